// Stand-in for Facebook's SDK start-up: the SDK comes only as AARs with resources here.
// Starting does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
