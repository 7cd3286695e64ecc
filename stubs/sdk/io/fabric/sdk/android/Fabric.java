// Stand-in for Fabric's start-up call: the Fabric SDK is not served here. Starting does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
