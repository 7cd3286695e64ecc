/*
 * Application class that, on start, sets up Fabric with Twitter and Crashlytics and keeps the
 * application context in a static field for code without a Context of its own. It also holds a
 * static stack of IVisitable listeners. visitAllContents hands a communication status to each
 * listener from the bottom of the stack to the top. Trackers are looked up per TrackerName in a
 * map.
 */
package net.melvirio.uploader.presentationLayer;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Stack;

import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.bussinessLayer.interfaces.IVisitable;

public class ApplicationContextProvider extends Application{
    private static Context sContext = null;
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    private static Stack<IVisitable> sVisitables = new Stack<>();

    private static final String TWITTER_KEY = "TWITTER_KEY_PLACEHOLDER";
    private static final String TWITTER_SECRET = "TWITTER_SECRET_PLACEHOLDER";

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());

        // getContext returns null until this line has run.
        sContext = getApplicationContext();
    }

    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Returns app context
     */
    public static Context getContext() {
        return sContext;
    }

    public static void visitAllContents(BusinessManager.CommunicationStatus state){
        // size is read again on each pass, so a listener pushed during a callback is visited too.
        for (int i = 0; i < sVisitables.size(); i++) {
            sVisitables.get(i).accept(state);
        }
    }

    public static void pushVisitable(IVisitable visitable){
        sVisitables.push(visitable);
    }

    public static IVisitable popVisitable(){
        return sVisitables.pop();
    }

    /**
     * Removes the given listener wherever it sits in the stack, not only from the top. The
     * no-argument overload removes the top and throws EmptyStackException on an empty stack.
     */
    public static void popVisitable(IVisitable visitable){
        sVisitables.remove(visitable);
    }
}
