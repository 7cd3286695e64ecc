/*
 * Binds the nine annotated view fields of UploadProgressActivity to views found in a layout
 * source. inject looks up each id through the Finder and writes the view into the target's field,
 * and reset clears those same fields to null. The description strings are passed along so that a
 * failed lookup or cast can name the field.
 */
package net.melvirio.uploader.presentationLayer;

import android.view.View;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class UploadProgressActivity$$ViewInjector<T extends net.melvirio.uploader.presentationLayer.UploadProgressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field is
    // non-null once inject completes.
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.countTextView, "field 'mCountTextView'");
    target.mCountTextView = finder.castView(view, R.id.countTextView, "field 'mCountTextView'");
    // The album-name field is bound to the generic textView id, matching the @InjectView on
    // mAlbumNameTextView.
    view = finder.findRequiredView(source, R.id.textView, "field 'mAlbumNameTextView'");
    target.mAlbumNameTextView = finder.castView(view, R.id.textView, "field 'mAlbumNameTextView'");
    // The four button fields are declared as plain View, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.uploadButtonRelativeLayout, "field 'mUploadNextButton'");
    target.mUploadNextButton = view;
    view = finder.findRequiredView(source, R.id.shareButtonRelativeLayout, "field 'mShareButton'");
    target.mShareButton = view;
    view = finder.findRequiredView(source, R.id.showButtonRelativeLayout, "field 'mShowButton'");
    target.mShowButton = view;
    view = finder.findRequiredView(source, R.id.cancelButtonRelativeLayout, "field 'mCancelButton'");
    target.mCancelButton = view;
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'mProgressBarRelativeLayout'");
    target.mProgressBarRelativeLayout = finder.castView(view, R.id.relativeLayout, "field 'mProgressBarRelativeLayout'");
  }

  /**
   * Drops the references to all nine views, so the target no longer holds the layout after reset.
   */
  @Override public void reset(T target) {
    target.mImageView = null;
    target.mProgressBar = null;
    target.mCountTextView = null;
    target.mAlbumNameTextView = null;
    target.mUploadNextButton = null;
    target.mShareButton = null;
    target.mShowButton = null;
    target.mCancelButton = null;
    target.mProgressBarRelativeLayout = null;
  }
}
