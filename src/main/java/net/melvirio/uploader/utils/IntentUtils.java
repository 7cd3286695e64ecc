package net.melvirio.uploader.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent helpers.
 */
public class IntentUtils {

    /**
     * Opens url in the app that views it, usually the browser.
     */
    public static void redirectToUrl(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
