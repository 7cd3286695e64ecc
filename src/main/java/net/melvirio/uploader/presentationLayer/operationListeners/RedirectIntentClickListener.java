/*
 * Starts the target activity class from the given activity on a tap. Extras, starting for a result
 * and finishing the current screen afterwards are each optional. The short constructor adds no
 * extras, starts plainly and passes request code 0. The manager argument is accepted but not kept.
 */
package net.melvirio.uploader.presentationLayer.operationListeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.melvirio.uploader.bussinessLayer.BusinessManager;

/**
 * Opens another screen of the app.
 */
public class RedirectIntentClickListener implements View.OnClickListener {
    private Activity activity;
    private Class<?> target;
    private Bundle extras;
    private boolean finishActivity;
    private boolean forResult;
    private int requestCode;

    public RedirectIntentClickListener(BusinessManager manager, Activity activity, Class<?> target, boolean finishActivity) {
        // The request code 0 is never used here, because forResult is false.
        this(manager, activity, target, null, finishActivity, false, 0);
    }

    /**
     * @param extras         put into the intent when not null
     * @param finishActivity finishes activity after starting target
     * @param forResult      starts target for a result with requestCode
     */
    public RedirectIntentClickListener(BusinessManager manager, Activity activity, Class<?> target, Bundle extras,
                                       boolean finishActivity, boolean forResult, int requestCode) {
        this.activity = activity;
        this.target = target;
        this.extras = extras;
        this.finishActivity = finishActivity;
        this.forResult = forResult;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // With forResult set, the result arrives in the activity's onActivityResult under
        // requestCode.
        if (forResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // finish runs after the start call, so the new screen has already been requested when this
        // one closes.
        if (finishActivity) {
            activity.finish();
        }
    }
}
