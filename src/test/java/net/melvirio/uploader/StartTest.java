package net.melvirio.uploader;

import android.content.Intent;

import android.widget.TextView;

import net.melvirio.uploader.presentationLayer.CrossroadsActivity;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.presentationLayer.SplashActivity;
import net.melvirio.uploader.utils.AppSettings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void withoutRememberedAccountTheSplashLeadsToLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(1500);
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRememberedAccountLogsInFromTheSplash() {
        AppSettings.setStoredName(app(), "anna");
        AppSettings.setStoredPassword(app(), MD5_OF_SECRET);
        AppSettings.setStoredRemember(app(), true);
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(1500);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        CrossroadsActivity crossroads = follow(splash, CrossroadsActivity.class);
        assertEquals("Anna", ((TextView) crossroads.findViewById(R.id.nameTextView)).getText().toString());
    }
}
