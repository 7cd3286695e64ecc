/*
 * Binds PhotoListActivity's grid and upload button for ButterKnife. inject finds and casts each
 * required view from the source and fails with the quoted field name if one is missing, and reset
 * nulls both fields.
 */
package net.melvirio.uploader.presentationLayer;

import android.view.View;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class PhotoListActivity$$ViewInjector<T extends net.melvirio.uploader.presentationLayer.PhotoListActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target,
			Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.imageGridView,
				"field 'imageGridView'");
		target.imageGridView = finder.castView(view, R.id.imageGridView,
				"field 'imageGridView'");
		view = finder.findRequiredView(source, R.id.uploadButton,
				"field 'uploadButton'");
		target.uploadButton = finder.castView(view, R.id.uploadButton,
				"field 'uploadButton'");
	}

	@Override
	public void reset(T target) {
		target.imageGridView = null;
		target.uploadButton = null;
	}
}
