package net.melvirio.uploader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import java.time.Duration;
import java.util.EmptyStackException;
import java.util.function.BooleanSupplier;

import net.melvirio.stubs.MelvirioServer;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.presentationLayer.ApplicationContextProvider;
import net.melvirio.uploader.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the service replacement on loopback, with the account anna / secret.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static final String MD5_OF_SECRET = "5ebe2294ecd0e0f08eab7690d2a6ee69";
    protected MelvirioServer server;
    protected MelvirioServer.Account account;
    protected BusinessManager manager = BusinessManager.getInstance();

    @Before
    public void startService() throws Exception {
        account = new MelvirioServer.Account("anna", "secret", "Anna");
        server = new MelvirioServer(0, account);
        AppSettings.setServiceUrl(app(), server.getUrl());
        // the app's statics outlive a test in Robolectric's sandbox: start each test logged out
        manager.getDataHolder().setAuthorization(null);
        manager.getDataHolder().setAlbumList(null);
        manager.setHeldUrl(null);
        try {
            while (true) {
                ApplicationContextProvider.popVisitable();
            }
        } catch (EmptyStackException e) {
            // all gone
        }
    }

    @After
    public void stopService() {
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the app's background tasks run until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that from asked for, launched as Android would: with the intent parceled. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return launch(screen, Intent.CREATOR.createFromParcel(parcel));
    }

    /** Answers yes to the dialog on screen. */
    protected static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Logs in through the manager as the app does after the login button. */
    protected void logIn(Activity context) {
        manager.performLogin("anna", "secret", false, context);
        waitFor(() -> manager.getHeldUrl() != null);
        // the login screen asks for the next screen; the tests launch the one they need themselves
        shadowOf(context).clearNextStartedActivities();
    }
}
