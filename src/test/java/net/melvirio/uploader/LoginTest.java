/*
 * Tests the login screen through typed input: a successful login with remember on moves to the
 * crossroads and stores the name and password hash, a login without remember clears the stored
 * hash, and a wrong password shows the server's message and stays on the screen. The register and
 * forgotten-password buttons open web pages.
 */
package net.melvirio.uploader;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import net.melvirio.uploader.presentationLayer.CrossroadsActivity;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.utils.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Fills both fields, sets the remember switch and clicks login. It returns without waiting,
     * because the login runs in the background.
     */
    private LoginActivity typeAndLogIn(String password, boolean remember) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.loginTextView)).setText("anna");
        ((EditText) login.findViewById(R.id.pswdTextView)).setText(password);
        ((CheckBox) login.findViewById(R.id.rememberLoginSwitch)).setChecked(remember);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void typedLoginSendsTheHashAndLanguageAndRemembersTheAccount() {
        LoginActivity login = typeAndLogIn("secret", true);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, CrossroadsActivity.class);
        // The server receives the hash MD5_OF_SECRET rather than the typed text, together with the
        // language "en".
        assertEquals(MD5_OF_SECRET, server.getLastParameters("login").get("password"));
        assertEquals("en", server.getLastParameters("login").get("lang"));
        assertEquals("anna", AppSettings.getStoredName(login));
        assertEquals(MD5_OF_SECRET, AppSettings.getStoredPswd(login));
        assertTrue(AppSettings.getStoredRemember(login));
    }

    @Test
    public void withoutRememberThePasswordIsCleared() {
        // A hash is stored beforehand, so clearing it is visible after a login without remember.
        AppSettings.setStoredPassword(app(), MD5_OF_SECRET);
        LoginActivity login = typeAndLogIn("secret", false);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("", AppSettings.getStoredPswd(login));
    }

    @Test
    public void aWrongPasswordShowsTheServiceMessageAndStays() {
        LoginActivity login = typeAndLogIn("wrong", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
        // A failed login starts no screen and leaves no logged user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(manager.getLoggedUser());
    }

    @Test
    public void registerAndForgottenPasswordOpenTheirPages() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.registerButton).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        // Both pages open as browser view intents.
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertEquals(Uri.parse("http://www.melvirio.idnes.cz/ucet/"), register.getData());
        login.findViewById(R.id.forgottenPswdButton).performClick();
        assertEquals(Uri.parse("http://www.melvirio.idnes.cz/heslo/"), shadowOf(login).getNextStartedActivity().getData());
    }
}
