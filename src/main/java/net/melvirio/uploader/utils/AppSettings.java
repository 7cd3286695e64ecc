/*
 * Static getters and setters over one private SharedPreferences file, each reading or writing a
 * single key. The setters use commit, so the value is written synchronously before they return.
 * The getters fall back to defaults when a key was never stored: an empty name and password,
 * remember off, and DEFAULT_SERVICE_URL for the service address, which HttpUploader reads for each
 * upload.
 */
package net.melvirio.uploader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: remembered login, password hash, the remember flag and the
 * address of the Melvirio service.
 */
public class AppSettings {

    public static final String DEFAULT_SERVICE_URL = "https://www.melvirio.idnes.cz/liveAPI/index.php";

    /**
     * Renaming the file or any key leaves values already saved on devices unreachable, and the
     * defaults apply instead.
     */
    private static final String PREFS_NAME = "melvirio_settings";
    private static final String KEY_NAME = "storedName";
    private static final String KEY_PSWD = "storedPswd";
    private static final String KEY_REMEMBER = "storedRemember";
    private static final String KEY_SERVICE_URL = "serviceUrl";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStoredName(Context context) {
        return getPrefs(context).getString(KEY_NAME, "");
    }

    public static void setStoredName(Context context, String name) {
        getPrefs(context).edit().putString(KEY_NAME, name).commit();
    }

    /**
     * The stored password hash, or "" when none is stored.
     */
    public static String getStoredPswd(Context context) {
        return getPrefs(context).getString(KEY_PSWD, "");
    }

    public static void setStoredPassword(Context context, String pswd) {
        getPrefs(context).edit().putString(KEY_PSWD, pswd).commit();
    }

    public static boolean getStoredRemember(Context context) {
        return getPrefs(context).getBoolean(KEY_REMEMBER, false);
    }

    public static void setStoredRemember(Context context, boolean remember) {
        getPrefs(context).edit().putBoolean(KEY_REMEMBER, remember).commit();
    }

    /**
     * The address every request of the app is posted to.
     */
    public static String getServiceUrl(Context context) {
        // A stored url replaces the default until it is overwritten; setServiceUrl with
        // DEFAULT_SERVICE_URL restores the default.
        return getPrefs(context).getString(KEY_SERVICE_URL, DEFAULT_SERVICE_URL);
    }

    public static void setServiceUrl(Context context, String url) {
        getPrefs(context).edit().putString(KEY_SERVICE_URL, url).commit();
    }
}
