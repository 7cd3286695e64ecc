package net.melvirio.uploader.presentationLayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.utils.AppSettings;

public class SplashActivity extends BaseActivity {

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The SDKs are initialised before anything else on the splash screen runs.
        initPackages();
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is rescheduled on every resume and runs 1.5 s later on the main thread.
        postDelayed(1500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A splash left before its time does not go on; onResume posts the check again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initContent() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void accept(BusinessManager.CommunicationStatus status) {
        // Idle tells of a failed login, which leads to the login screen; any other status to the
        // crossroads screen.
        if (status == BusinessManager.CommunicationStatus.Idle) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            redirectAuthorizedUser();
        }
    }

    private void initPackages() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(this, new Crashlytics(), new Twitter(authConfig));
    }

    private void postDelayed(int timer) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = AppSettings.getStoredName(SplashActivity.this);
                String pswdHash = AppSettings.getStoredPswd(SplashActivity.this);
                // A logged user wins first. Stored credentials are used only when both are
                // non-empty and remember is set. Otherwise the login screen opens.
                if (manager.getLoggedUser() != null) {//Check was previously user Signed in
                    redirectAuthorizedUser();
                } else if (!"".equals(name) && !"".equals(pswdHash) &&
                        AppSettings.getStoredRemember(SplashActivity.this)) {//check is stored name and pswd available in shared prefs
                    manager.performLogin(name, pswdHash, true, SplashActivity.this);
                } else {//if not show login screen if credentials or user is not available
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    SplashActivity.this.startActivity(i);
                    finish();
                }
            }
        }, timer);
    }

    private void redirectAuthorizedUser() {//redirect to crossroads screen
        Intent intent = new Intent(this, CrossroadsActivity.class);
        startActivity(intent);
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }
}
