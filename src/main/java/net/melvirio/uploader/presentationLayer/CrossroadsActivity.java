/*
 * Home screen after login: it shows the user's nick and wires buttons to upload, share, log out,
 * open a fixed web page and open the profile. Share and profile clicks ask the BusinessManager for
 * data, and the manager later calls accept with a CommunicationStatus. accept turns a GetUrl reply
 * into a browser redirect and a GetAlbumList reply into the album list.
 */
package net.melvirio.uploader.presentationLayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.presentationLayer.operationListeners.RedirectIntentClickListener;
import net.melvirio.uploader.presentationLayer.operationListeners.RedirectUrlClickListener;
import net.melvirio.uploader.utils.IntentUtils;

public class CrossroadsActivity extends BaseActivity {

	@InjectView(R.id.nameTextView)
	TextView mNameTextView;
	@InjectView(R.id.uploadButton)
	ImageButton mUploadButton;
	@InjectView(R.id.shareButton)
	ImageButton mShareButton;
	@InjectView(R.id.logoutButton)
	ImageButton mLogoutButton;
	@InjectView(R.id.profileImageView)
	ImageView mProfileImageView;
	@InjectView(R.id.melvirioImageButton)
	ImageButton mMelvirioImageButton;

	/**
	 * These listeners are created with the activity but read manager only when clicked, after
	 * onCreate has set it.
	 */
	View.OnClickListener onLogoutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			manager.performLogout(CrossroadsActivity.this);
		}
	};

	View.OnClickListener onShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fetches albums with the session token; the reply arrives later as
			// accept(GetAlbumList).
			manager.performGetAlbumList(manager.getToken(), 0, 100, CrossroadsActivity.this);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crossroads);

		// Must follow setContentView, or the injector finds none of the required views;
		// initContent then relies on the injected fields.
		ButterKnife.inject(this);

		initContent();
	}

	View.OnClickListener onProfileListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A URL the manager already holds opens at once. Otherwise one is requested for the
			// profile purpose and opened later from accept(GetUrl).
			String url = manager.getHeldUrl();
			if (url != null && !url.isEmpty()) {
				IntentUtils.redirectToUrl(url, CrossroadsActivity.this);
			} else {
				manager.performGetUrl(manager.getToken(), BusinessManager.PURPOSE_PROFILE,
						CrossroadsActivity.this, true);
			}
		}
	};

	protected void initContent() {
		getActionBar().hide();
		// Requires a logged-in user; the nick is read once here and is not refreshed.
		mNameTextView.setText(manager.getLoggedUser().getNick());
		mUploadButton.setOnClickListener(new RedirectIntentClickListener(
				manager, this, PhotoListActivity.class, false));
		mMelvirioImageButton.setOnClickListener(new RedirectUrlClickListener(
				manager, this, "http://www.melvirio.idnes.cz/"));
		mLogoutButton.setOnClickListener(onLogoutListener);
		mShareButton.setOnClickListener(onShareListener);
		// The name text and the profile picture share one profile listener.
		mNameTextView.setOnClickListener(onProfileListener);
		mProfileImageView.setOnClickListener(onProfileListener);
	}

	@Override
	public void accept(BusinessManager.CommunicationStatus stat) {
		// Replies that arrive after onStop are dropped.
		if (!isRunning())
			return;

		switch (stat) {
		case GetUrl:

			String url = manager.getHeldUrl();
			if (url != null && !url.isEmpty()) {
				IntentUtils.redirectToUrl(url, CrossroadsActivity.this);
			} else {
				Toast.makeText(this, R.string.error_on_server,
						Toast.LENGTH_LONG).show();
			}

			break;
		case GetAlbumList:
			Intent intent = new Intent(CrossroadsActivity.this,
					AlbumListActivity.class);
			Bundle b = new Bundle();
			// Sets AlbumListActivity's EXTRA_SHARE_ENUM flag, which the upload path through
			// PhotoListActivity does not set.
			b.putBoolean(AlbumListActivity.EXTRA_SHARE_ENUM, true);
			intent.putExtras(b);
			startActivity(intent);
			break;
		// Any other status is ignored on this screen.
		default:
			break;
		}
	}
}
