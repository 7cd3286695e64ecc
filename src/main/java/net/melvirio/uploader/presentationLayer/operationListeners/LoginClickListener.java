/*
 * On a tap, reads the current text of the login and password fields and passes both to
 * BusinessManager.performLogin, together with false and the activity. The fields are read at click
 * time, so edits made after construction count. The extra constructor argument is dropped.
 */
package net.melvirio.uploader.presentationLayer.operationListeners;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import net.melvirio.uploader.bussinessLayer.BusinessManager;

/**
 * Logs in with the typed login and password.
 */
public class LoginClickListener implements View.OnClickListener {
    private BusinessManager manager;
    private EditText loginText;
    private EditText pswdText;
    private Activity activity;

    /**
     * @param extra not used
     */
    public LoginClickListener(BusinessManager manager, EditText loginText, EditText pswdText, Activity activity, Object extra) {
        this.manager = manager;
        this.loginText = loginText;
        this.pswdText = pswdText;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        manager.performLogin(loginText.getText().toString(), pswdText.getText().toString(), false, activity);
    }
}
