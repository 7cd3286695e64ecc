// Stand-in for Google Analytics' tracker: play-services-analytics comes only as AARs here.
// It tracks nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
