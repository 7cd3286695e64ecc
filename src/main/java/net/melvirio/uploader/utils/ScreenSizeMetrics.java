/*
 * Reads pixel sizes and the density from the context's display metrics.
 */
package net.melvirio.uploader.utils;

import android.content.Context;

/**
 * Screen size in pixels and dp conversion.
 */
public class ScreenSizeMetrics {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 100 dp at density 1.5 gives 150 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
