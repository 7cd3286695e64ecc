// Stand-in for the Crashlytics crash-report kit: not served here. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
