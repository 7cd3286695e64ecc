/*
 * Login screen: it prefills the stored user name and remember flag, sends credentials through
 * LoginClickListener, and opens external pages for registration and password reset. On a non-idle
 * reply through accept it stores the credentials and then forwards to the album list, when the app
 * was opened by sharing images, or to CrossroadsActivity. It finishes itself in both cases. The
 * remember flag is saved as soon as it is toggled.
 */
package net.melvirio.uploader.presentationLayer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.presentationLayer.operationListeners.LoginClickListener;
import net.melvirio.uploader.presentationLayer.operationListeners.RedirectUrlClickListener;
import net.melvirio.uploader.utils.AppSettings;
import net.melvirio.uploader.utils.CryptoUtils;
import net.melvirio.uploader.utils.ScreenSizeMetrics;

public class LoginActivity extends BaseActivity {

	@InjectView(R.id.loginTextView)
	EditText loginText;
	@InjectView(R.id.pswdTextView)
	EditText pswdText;
	@InjectView(R.id.rememberLoginSwitch)
	CheckBox loginSwitch;
	@InjectView(R.id.loginButton)
	Button loginButton;
	@InjectView(R.id.registerButton)
	Button registerButton;
	@InjectView(R.id.forgottenPswdButton)
	Button forgottenPswdButton;
	@InjectView(R.id.imageView)
	ImageView mImageView;
	@InjectView(R.id.backgroundImageView)
	ImageView backgroundImageView;

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Persists the flag right away, whether or not the login later succeeds.
			AppSettings.setStoredRemember(LoginActivity.this, isChecked);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);
		initContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void initContent() {
		getActionBar().hide();
		// Caps the background at the height below the status bar; with a 1920 px screen and a 75
		// px bar the cap is 1845 px.
		backgroundImageView.setMaxHeight(ScreenSizeMetrics
				.getScreenHeight(this) - getStatusBarHeight());
		loginSwitch.setChecked(AppSettings.getStoredRemember(this));

		// 24 dp, converted to pixels, is added to the existing left padding; the other three sides
		// keep their values.
		int paddingText = ScreenSizeMetrics.dpToPx(24, this);
		loginSwitch.setPadding(
				(loginSwitch.getPaddingLeft() + paddingText),
				loginSwitch.getPaddingTop(), 
				loginSwitch.getPaddingRight(),
				loginSwitch.getPaddingBottom());

		loginText.setText(AppSettings.getStoredName(this));
		loginSwitch.setChecked(AppSettings.getStoredRemember(this));
		// The listener is attached after the stored value is set, so restoring the check state
		// does not write it back through the listener.
		loginSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
		loginButton.setOnClickListener(new LoginClickListener(manager,
				loginText, pswdText, this, null));
		registerButton.setOnClickListener(new RedirectUrlClickListener(manager,
				this, "http://www.melvirio.idnes.cz/ucet/"));
		forgottenPswdButton.setOnClickListener(new RedirectUrlClickListener(
				manager, this, "http://www.melvirio.idnes.cz/heslo/"));
	}

	public int getStatusBarHeight() {
		// getIdentifier returns 0 when the platform has no such dimension, which leaves the height
		// at 0.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void accept(BusinessManager.CommunicationStatus status) {

		if (!isRunning())
			return;
		// Idle tells of a failed login, which the toast has shown already.
		if (status == BusinessManager.CommunicationStatus.Idle)
			return;

		// Credentials are saved only after a non-idle reply, so a failed login leaves the stored
		// ones unchanged.
		storeCredentials();

		// The intent that started this activity decides which screen comes next.
		Intent callingIntent = getIntent();
		// Get the Intent that started this activity
		String action = getIntent().getAction();
		String type = getIntent().getType();

		// Only image shares are forwarded. A send of another type enters a branch with no
		// redirect, so this screen stays open.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				// The original intent, with its shared content, is reused with its target class
				// changed to AlbumListActivity.
				performAlbumListRedirect(callingIntent);
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				performAlbumListRedirect(callingIntent);
			}
		} else {
			performCrossroadsRedirect();
		}
	}

	private void storeCredentials() {
		// With remember on, the name and an MD5 of the password are stored, and an empty password
		// field leaves the stored hash as it was. With remember off, the name is still stored but
		// the password is cleared.
		if (loginSwitch.isChecked()) {
			AppSettings.setStoredName(this, loginText.getText().toString());
			if (!pswdText.getText().toString().matches("")) {
				AppSettings.setStoredPassword(this, CryptoUtils.getMD5(pswdText
						.getText().toString()));
			}
		} else {
			AppSettings.setStoredName(this, loginText.getText().toString());
			AppSettings.setStoredPassword(this, "");
		}
	}

	private void performAlbumListRedirect(Intent receivedIntent) {
		receivedIntent.setClass(this, AlbumListActivity.class);
		startActivity(receivedIntent);
		// finish removes the login screen from the back stack, so Back does not return to it.
		finish();
	}

	private void performCrossroadsRedirect() {
		Intent intent = new Intent(LoginActivity.this, CrossroadsActivity.class);
		startActivity(intent);
		finish();
	}
}
