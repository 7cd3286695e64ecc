/*
 * Shows a share dialog for one album. onCreate sets the layout, binds the views and then calls
 * initContent, which reads the album name and URL from the launching intent and attaches click
 * listeners. The mail and close buttons always get a listener. The Facebook, Twitter and Google+
 * buttons each get one only if that app's package is installed, and are hidden otherwise. Each
 * share listener passes the stored album URL to SharerUtils, and every close goes through finish
 * with a popup-hide animation.
 */
package net.melvirio.uploader.presentationLayer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.net.MalformedURLException;
import java.net.URL;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.utils.SharerUtils;

public class ShareActivity extends BaseActivity {

    /**
     * Intent extra keys the caller must fill. getStringExtra yields null for a missing extra,
     * which leaves the title blank and the URL null.
     */
    public static final String EXTRA_ALBUM_NAME = "albumName";
    public static final String EXTRA_ALBUM_URL = "albumUrl";

    /**
     * Package names checked by isPackageExistent to decide whether each social share button is
     * shown.
     */
    public static final String FB_PACKAGE_NAME = "com.facebook.katana";
    public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    public static final String G_PLUS_PACKAGE_NAME = "com.google.android.apps.plus";

    public static final int OFFLINE_BTN_DIM = Color.argb(255, 255, 255, 15);

    @InjectView(R.id.shareonfacebookbutton)
    ImageButton mShareFBButton;
    @InjectView(R.id.shareontwitterbutton)
    ImageButton mShareTwitterButton;
    @InjectView(R.id.shareongoogleplusbutton)
    ImageButton mShareGPlusButton;
    @InjectView(R.id.shareviamailbutton)
    ImageButton mShareViaMailButton;
    @InjectView(R.id.closeDialogButton)
    ImageButton mCloseActivityButton;

    @InjectView(R.id.dialogTitle)
    TextView mAlbumTitleText;


    /**
     * Set once in initContent and read by every share listener when it is clicked.
     */
    String mAlbumUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Injection has to follow setContentView because the views are looked up in the inflated
        // layout. initContent comes last because it uses the bound fields.
        ButterKnife.inject(this);
        initContent();
    }


    @Override
    protected void initContent() {
        final Intent intent = getIntent();
        mAlbumTitleText.setText(intent.getStringExtra(EXTRA_ALBUM_NAME));
        mAlbumUrl = intent.getStringExtra(EXTRA_ALBUM_URL);
        mShareViaMailButton.setOnClickListener(onMailClicked);
        mCloseActivityButton.setOnClickListener(onCloseClicked);
        // GONE rather than INVISIBLE, so a missing app's button takes no space in the dialog.
        if (isPackageExistent(FB_PACKAGE_NAME)) {
            mShareFBButton.setOnClickListener(onFBClicked);
        } else {
            mShareFBButton.setVisibility(View.GONE);
        }
        if (isPackageExistent(TWITTER_PACKAGE_NAME)) {
            mShareTwitterButton.setOnClickListener(onTwitterClicked);
        } else {
            mShareTwitterButton.setVisibility(View.GONE);
        }
        if (isPackageExistent(G_PLUS_PACKAGE_NAME)) {
            mShareGPlusButton.setOnClickListener(onGooglePlusClicked);
        } else {
            mShareGPlusButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void accept(BusinessManager.CommunicationStatus status) {

    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That
     * exception is the only path to false.
     */
    private boolean isPackageExistent(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Overriding finish puts the same popup_hide animation on every exit, including the close
     * button. The transition must be set right after super.finish to take effect.
     */
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.popup_hide, R.anim.popup_hide);
    }


    /**
     * The listener fields are assigned when the activity is constructed, so they exist before
     * onCreate calls initContent.
     */
    View.OnClickListener onCloseClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    View.OnClickListener onFBClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SharerUtils.shareViaFacebook(ShareActivity.this, mAlbumUrl);
        }
    };

    View.OnClickListener onTwitterClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The URL is parsed on each click. A string that cannot be parsed only prints a
                // stack trace, and nothing is shared.
                SharerUtils.shareOnTwitter("", null, new URL(mAlbumUrl),ShareActivity.this);
            } catch (MalformedURLException e) {
                e.printStackTrace();

                //TODO handle no url exception.
            }
        }
    };

    View.OnClickListener onGooglePlusClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            SharerUtils.shareViaGooglePlus(ShareActivity.this,mAlbumUrl,null,0,ShareActivity.this);

        }
    };

    View.OnClickListener onMailClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SharerUtils.shareViaEmail(ShareActivity.this,mAlbumUrl);
        }
    };
}
