/*
 * Starts sharing through Twitter, Google+, Facebook or an email app chooser. Each method builds
 * its request from its arguments and at once shows the dialog or starts the activity. The methods
 * keep no state, and only Google+ sends a result back to the caller.
 */
package net.melvirio.uploader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.URL;

import net.melvirio.uploader.R;

/**
 * Utility class with methods that handle sharing of albums by different social networks
 */
public class SharerUtils {

    public static void shareOnTwitter(String statusText, Uri imagePath, URL url, Context context) {
        TweetComposer.Builder builder = new TweetComposer.Builder(context);
        builder.text(statusText);

        // Text is always set, while image and link are attached only when non-null.
        if (null != imagePath) {
            builder.image(imagePath);
        }
        if (null != url) {
            builder.url(url);
        }

        builder.show();
    }

    public static void shareViaGooglePlus(Context sharingContext,
                                          String sharingText,
                                          Uri imagePath,
                                          int REQUIRED_CALLBACK,
                                          Activity callbackActivity) {
        // Launch the Google+ share dialog.
        PlusShare.Builder share = new PlusShare.Builder(sharingContext);
        share.setText(sharingText);
        share.addStream(imagePath);
        // The MIME type is fixed to PNG, whatever the Uri points to.
        share.setType("image/png");
        // The result arrives in callbackActivity's onActivityResult under REQUIRED_CALLBACK, so
        // the caller matches on that code.
        callbackActivity.startActivityForResult(share.getIntent(), REQUIRED_CALLBACK);
    }

    public static void shareViaFacebook(Activity activity2share, String albumUrl) {
        // Uri.parse does not validate, so the string reaches the dialog as given.
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(albumUrl))
                .build();

        ShareDialog shareDialog = new ShareDialog(activity2share);
        shareDialog.show(shareContent);
    }

    public static void shareViaEmail(Context sharingContext, String emailBody) {
        assert null != sharingContext;

        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setType("text/plain");
        Email.putExtra(Intent.EXTRA_EMAIL, "");
        Email.putExtra(Intent.EXTRA_TEXT, emailBody);

        // The chooser, titled with share_app_text, lists every app that handles text/plain sends.
        sharingContext.startActivity(Intent.createChooser(Email, sharingContext.getString(R.string.share_app_text)));
    }
}
