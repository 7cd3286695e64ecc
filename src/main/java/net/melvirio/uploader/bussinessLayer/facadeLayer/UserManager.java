/*
 * Builds and starts the user-level SOAP requests, login and URL lookup, in the same way as the
 * album facade. Each method creates the task, fills a parameter map, attaches the IDataHandler,
 * builds a POST to the service URL and executes it. Any exception during this setup is reported
 * through handler.didFail().
 */
package net.melvirio.uploader.bussinessLayer.facadeLayer;

import android.content.Context;

import java.util.HashMap;

import net.melvirio.uploader.R;
import net.melvirio.uploader.model.interfaces.IDataHandler;
import net.melvirio.uploader.model.tasks.GetUrlTask;
import net.melvirio.uploader.model.tasks.LoginTask;
import net.melvirio.uploader.utils.AppSettings;
import net.melvirio.uploader.utils.CryptoUtils;
import net.melvirio.uploader.utils.CustomXMLSerializer;

/**
 * This is UserManager class.
 */
public class UserManager {

    public static void doLogin(String clientID, String version, String language, String email, String pass, boolean hashed, IDataHandler handler, Context contextToHandle){
        try{
            LoginTask task = new LoginTask(contextToHandle.getString(R.string.login_in), contextToHandle);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("clientID", clientID);
            params.put("currentVersion", version);
            params.put("lang", language);
            params.put("login", email);
            // The password is MD5-hashed here unless hashed says it already is, so a stored hash
            // passed with hashed set to true is not hashed twice.
            params.put("password", (hashed == false) ? CryptoUtils.getMD5(pass) : pass);

            task.setDataHandler(handler);
            task.buildSOAPPostRequestWithParams(AppSettings.getServiceUrl(contextToHandle), params, CustomXMLSerializer.CMD_LOGIN);
            task.execute("");
        } catch(Exception ex){
            handler.didFail();
        }
    }

    public static void doGetUrl(String heldToken, String heldTarget, IDataHandler handler, Context contextToHandle, boolean useLoadingDialog){
        try{
            GetUrlTask task;
            // Without a loading dialog the task is built with no message or context; the context
            // is still needed below for the service URL.
            if(useLoadingDialog){
                task = new GetUrlTask(contextToHandle.getString(R.string.loading), contextToHandle);
            } else {
                task = new GetUrlTask();
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", heldToken);
            // heldTarget names what the URL is for, such as BusinessManager.PURPOSE_PROFILE, which
            // is requested without a dialog right after a successful login.
            params.put("target", heldTarget);
            task.setDataHandler(handler);
            task.buildSOAPPostRequestWithParams(AppSettings.getServiceUrl(contextToHandle), params, CustomXMLSerializer.CMD_GET_URL);
            task.execute("");
        } catch(Exception ex){
            handler.didFail();
        }
    }
}
