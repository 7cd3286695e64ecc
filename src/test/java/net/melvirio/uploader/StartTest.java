package net.melvirio.uploader;

import android.content.Intent;

import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.presentationLayer.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void withoutRememberedAccountTheSplashLeadsToLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(1500);
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
