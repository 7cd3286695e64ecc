/*
 * Runs the app as a normal launch would, from its launcher intent, against the server stub, with
 * the account taken from the melvirio.login, melvirio.password and melvirio.nick system
 * properties. After the splash delay, it launches each screen that the previous one started until
 * none starts another. It then prints the visible texts of the last screen and saves a PNG of it
 * under target/. It asserts nothing, and the server is stopped even when a step throws.
 */
package net.melvirio.uploader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import net.melvirio.stubs.MelvirioServer;
import net.melvirio.uploader.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric as the host launches the app as Android would, against the service
 * replacement with the account given by -Dmelvirio.login, -Dmelvirio.password, -Dmelvirio.nick.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        MelvirioServer server = new MelvirioServer(0, new MelvirioServer.Account(property("melvirio.login"),
                property("melvirio.password"), property("melvirio.nick")));
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The service URL is pointed at the stub before the first screen starts, so that
            // screen's requests reach it.
            AppSettings.setServiceUrl(app, server.getUrl());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launch(intent);
            // the splash waits 1.5 s, then asks for the next screen
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Each launched screen may itself start another. The chain ends at the first screen
            // that starts none, and that screen is the one printed and drawn.
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                screen = launch(next);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // The bitmap takes the decor view's size after setup's layout. A width or height of
            // zero would make createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The file is named after the screen class and written relative to the working
            // directory.
            String file = "target/" + screen.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file);
        } finally {
            server.stop();
        }
    }

    /**
     * A missing or empty property stops the run with a hint naming the -D option to give.
     */
    private static String property(String name) {
        String value = System.getProperty(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalStateException("give the account as -D" + name + "=…");
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The started intents name their target only through the component, so the class is loaded
        // by that name.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Walks the tree depth first and skips any view that is not visible, together with all of its
     * children. A text view prints its text, or its hint when the text is empty, and prints
     * nothing when both are empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
