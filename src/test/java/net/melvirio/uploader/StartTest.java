/*
 * Covers what the splash screen does once its wait is over. With no remembered account it goes to
 * login. With a remembered name and a stored hash the server rejects, it shows the server's
 * message and goes to login with no user logged in. With a matching hash it logs in and opens the
 * crossroads screen showing the nick. If the splash is paused before the wait ends it starts
 * nothing, and after it resumes it starts login just once.
 */
package net.melvirio.uploader;

import android.content.Intent;

import android.widget.TextView;

import net.melvirio.uploader.presentationLayer.CrossroadsActivity;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.presentationLayer.SplashActivity;
import net.melvirio.uploader.utils.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void withoutRememberedAccountTheSplashLeadsToLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Moves the main looper's clock 1500 ms so the splash's delayed step runs.
        idleFor(1500);
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeItsTimeStopsItAndComingBackLeadsOnOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        splash.pause();
        // While paused, letting the whole wait pass must start no screen.
        idleFor(1500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        idleFor(1500);
        follow(splash.get(), LoginActivity.class);
        // A second empty queue shows login was started once, not also for the wait that passed
        // while paused.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aRememberedAccountWhosePasswordChangedLeadsToLogin() {
        AppSettings.setStoredName(app(), "anna");
        // the hash of the password before it changed
        AppSettings.setStoredPassword(app(), "5f933566e6a228758725650790720349");
        AppSettings.setStoredRemember(app(), true);
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(1500);
        // The server's answer arrives asynchronously, so the test polls for the toast instead of
        // checking right after the clock moves.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
        follow(splash, LoginActivity.class);
        assertNull(manager.getLoggedUser());
    }

    @Test
    public void aRememberedAccountLogsInFromTheSplash() {
        AppSettings.setStoredName(app(), "anna");
        AppSettings.setStoredPassword(app(), MD5_OF_SECRET);
        AppSettings.setStoredRemember(app(), true);
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(1500);
        // peekNextStartedActivity leaves the intent in the queue, so follow can still read it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        CrossroadsActivity crossroads = follow(splash, CrossroadsActivity.class);
        assertEquals("Anna", ((TextView) crossroads.findViewById(R.id.nameTextView)).getText().toString());
    }
}
