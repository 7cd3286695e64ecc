/*
 * Binds LoginActivity's eight fields for ButterKnife: the two text inputs, the remember check box,
 * three buttons and two image views. inject finds each id in the source, casts the view to the
 * field's type and assigns it, and reset clears all eight. The quoted description names the field
 * in the error raised when an id is missing or the view has another type.
 */
package net.melvirio.uploader.presentationLayer;

import android.view.View;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class LoginActivity$$ViewInjector<T extends net.melvirio.uploader.presentationLayer.LoginActivity>
		implements ButterKnife.Injector<T> {

	/**
	 * Lookups run in field order and each one is required. The first absent id therefore stops
	 * injection and leaves the later fields unset.
	 */
	@Override
	public void inject(ButterKnife.Finder finder, final T target,
			Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.loginTextView,
				"field 'loginText'");
		target.loginText = finder.castView(view, R.id.loginTextView,
				"field 'loginText'");
		view = finder.findRequiredView(source, R.id.pswdTextView,
				"field 'pswdText'");
		target.pswdText = finder.castView(view, R.id.pswdTextView,
				"field 'pswdText'");
		view = finder.findRequiredView(source, R.id.rememberLoginSwitch,
				"field 'loginSwitch'");
		target.loginSwitch = finder.castView(view, R.id.rememberLoginSwitch,
				"field 'loginSwitch'");
		view = finder.findRequiredView(source, R.id.loginButton,
				"field 'loginButton'");
		target.loginButton = finder.castView(view, R.id.loginButton,
				"field 'loginButton'");
		view = finder.findRequiredView(source, R.id.registerButton,
				"field 'registerButton'");
		target.registerButton = finder.castView(view, R.id.registerButton,
				"field 'registerButton'");
		view = finder.findRequiredView(source, R.id.forgottenPswdButton,
				"field 'forgottenPswdButton'");
		target.forgottenPswdButton = finder.castView(view,
				R.id.forgottenPswdButton, "field 'forgottenPswdButton'");
		view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
		target.mImageView = finder.castView(view, R.id.imageView,
				"field 'mImageView'");
		view = finder.findRequiredView(source, R.id.backgroundImageView,
				"field 'backgroundImageView'");
		target.backgroundImageView = finder.castView(view,
				R.id.backgroundImageView, "field 'backgroundImageView'");
	}

	/**
	 * Nulls every field that inject set, so the activity stops holding those views.
	 */
	@Override
	public void reset(T target) {
		target.loginText = null;
		target.pswdText = null;
		target.loginSwitch = null;
		target.loginButton = null;
		target.registerButton = null;
		target.forgottenPswdButton = null;
		target.mImageView = null;
		target.backgroundImageView = null;
	}
}
