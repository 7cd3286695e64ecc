/*
 * On each tap, opens the stored url through IntentUtils.redirectToUrl from the given activity. The
 * manager argument is not kept.
 */
package net.melvirio.uploader.presentationLayer.operationListeners;

import android.app.Activity;
import android.view.View;

import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.utils.IntentUtils;

/**
 * Opens a web page.
 */
public class RedirectUrlClickListener implements View.OnClickListener {
    private Activity activity;
    private String url;

    public RedirectUrlClickListener(BusinessManager manager, Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // If no app can view the url, startActivity throws ActivityNotFoundException.
        IntentUtils.redirectToUrl(url, activity);
    }
}
