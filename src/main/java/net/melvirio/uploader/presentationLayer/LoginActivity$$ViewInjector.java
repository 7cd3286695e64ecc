package net.melvirio.uploader.presentationLayer;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class LoginActivity$$ViewInjector<T extends net.melvirio.uploader.presentationLayer.LoginActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target,
			Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.loginTextView,
				"field 'loginText'");
		target.loginText = (EditText) finder.castView(view, R.id.loginTextView,
				"field 'loginText'");
		view = finder.findRequiredView(source, R.id.pswdTextView,
				"field 'pswdText'");
		target.pswdText = (EditText) finder.castView(view, R.id.pswdTextView,
				"field 'pswdText'");
		view = finder.findRequiredView(source, R.id.rememberLoginSwitch,
				"field 'loginSwitch'");
		target.loginSwitch = (CheckBox) finder.castView(view, R.id.rememberLoginSwitch,
				"field 'loginSwitch'");
		view = finder.findRequiredView(source, R.id.loginButton,
				"field 'loginButton'");
		target.loginButton = (Button) finder.castView(view, R.id.loginButton,
				"field 'loginButton'");
		view = finder.findRequiredView(source, R.id.registerButton,
				"field 'registerButton'");
		target.registerButton = (Button) finder.castView(view, R.id.registerButton,
				"field 'registerButton'");
		view = finder.findRequiredView(source, R.id.forgottenPswdButton,
				"field 'forgottenPswdButton'");
		target.forgottenPswdButton = (Button) finder.castView(view,
				R.id.forgottenPswdButton, "field 'forgottenPswdButton'");
		view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
		target.mImageView = (ImageView) finder.castView(view, R.id.imageView,
				"field 'mImageView'");
		view = finder.findRequiredView(source, R.id.backgroundImageView,
				"field 'backgroundImageView'");
		target.backgroundImageView = (ImageView) finder.castView(view,
				R.id.backgroundImageView, "field 'backgroundImageView'");
	}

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
