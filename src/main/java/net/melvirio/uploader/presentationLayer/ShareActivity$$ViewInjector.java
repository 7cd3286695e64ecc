/*
 * Binds the share screen's six views to the fields of a ShareActivity and clears them again.
 * inject looks up each view by its resource id in the source and casts it to the field's type.
 * reset sets every one of those fields back to null. The activity calls inject after its layout is
 * set, so each id must exist in that layout.
 */
package net.melvirio.uploader.presentationLayer;

import android.view.View;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class ShareActivity$$ViewInjector<T extends net.melvirio.uploader.presentationLayer.ShareActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView fetches the view, then castView converts it to
   * the field's type. The quoted field name is passed so that a missing or mistyped view can be
   * named when the lookup fails.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shareonfacebookbutton, "field 'mShareFBButton'");
    target.mShareFBButton = finder.castView(view, R.id.shareonfacebookbutton, "field 'mShareFBButton'");
    view = finder.findRequiredView(source, R.id.shareontwitterbutton, "field 'mShareTwitterButton'");
    target.mShareTwitterButton = finder.castView(view, R.id.shareontwitterbutton, "field 'mShareTwitterButton'");
    view = finder.findRequiredView(source, R.id.shareongoogleplusbutton, "field 'mShareGPlusButton'");
    target.mShareGPlusButton = finder.castView(view, R.id.shareongoogleplusbutton, "field 'mShareGPlusButton'");
    view = finder.findRequiredView(source, R.id.shareviamailbutton, "field 'mShareViaMailButton'");
    target.mShareViaMailButton = finder.castView(view, R.id.shareviamailbutton, "field 'mShareViaMailButton'");
    view = finder.findRequiredView(source, R.id.closeDialogButton, "field 'mCloseActivityButton'");
    target.mCloseActivityButton = finder.castView(view, R.id.closeDialogButton, "field 'mCloseActivityButton'");
    view = finder.findRequiredView(source, R.id.dialogTitle, "field 'mAlbumTitleText'");
    target.mAlbumTitleText = finder.castView(view, R.id.dialogTitle, "field 'mAlbumTitleText'");
  }

  /**
   * Drops the target's references to all six views, so the activity keeps no views once it is
   * reset.
   */
  @Override public void reset(T target) {
    target.mShareFBButton = null;
    target.mShareTwitterButton = null;
    target.mShareGPlusButton = null;
    target.mShareViaMailButton = null;
    target.mCloseActivityButton = null;
    target.mAlbumTitleText = null;
  }
}
