/*
 * Binds CrossroadsActivity's six view fields for ButterKnife. When ButterKnife.inject(activity)
 * runs, inject finds each id in the given source, casts the view to the field's type and stores
 * it, and reset sets the same six fields back to null. The quoted field description goes into the
 * error raised when a view is missing or has the wrong type.
 */
package net.melvirio.uploader.presentationLayer;

import android.view.View;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class CrossroadsActivity$$ViewInjector<T extends net.melvirio.uploader.presentationLayer.CrossroadsActivity>
		implements ButterKnife.Injector<T> {

	/**
	 * Each lookup is required, so a layout lacking any of these ids fails injection at the first
	 * missing one instead of leaving a null field.
	 */
	@Override
	public void inject(ButterKnife.Finder finder, final T target,
			Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.nameTextView,
				"field 'mNameTextView'");
		target.mNameTextView = finder.castView(view, R.id.nameTextView,
				"field 'mNameTextView'");
		view = finder.findRequiredView(source, R.id.uploadButton,
				"field 'mUploadButton'");
		target.mUploadButton = finder.castView(view, R.id.uploadButton,
				"field 'mUploadButton'");
		view = finder.findRequiredView(source, R.id.shareButton,
				"field 'mShareButton'");
		target.mShareButton = finder.castView(view, R.id.shareButton,
				"field 'mShareButton'");
		view = finder.findRequiredView(source, R.id.logoutButton,
				"field 'mLogoutButton'");
		target.mLogoutButton = finder.castView(view, R.id.logoutButton,
				"field 'mLogoutButton'");
		view = finder.findRequiredView(source, R.id.profileImageView,
				"field 'mProfileImageView'");
		target.mProfileImageView = finder.castView(view, R.id.profileImageView,
				"field 'mProfileImageView'");
		view = finder.findRequiredView(source, R.id.melvirioImageButton,
				"field 'mMelvirioImageButton'");
		target.mMelvirioImageButton = finder.castView(view, R.id.melvirioImageButton,
				"field 'mMelvirioImageButton'");
	}

	/**
	 * Clears only the references; listeners already set on the views stay attached.
	 */
	@Override
	public void reset(T target) {
		target.mNameTextView = null;
		target.mUploadButton = null;
		target.mShareButton = null;
		target.mLogoutButton = null;
		target.mProfileImageView = null;
		target.mMelvirioImageButton = null;
	}
}
