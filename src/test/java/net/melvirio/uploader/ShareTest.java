/*
 * Drives the share sheet, which is started with an album name and an address. The mail button must
 * start a system chooser that wraps an ACTION_SEND carrying the address, and the close button must
 * finish the screen. The Facebook, Twitter and Google+ buttons stay GONE until a package of each
 * name is registered in Robolectric's package manager; after that, each click starts an intent
 * aimed at that package with the address in its text.
 */
package net.melvirio.uploader;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import net.melvirio.uploader.presentationLayer.ShareActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTest {
    private static final String URL = "http://127.0.0.1/album/1";

    private ShareActivity shareSheet() {
        return launch(ShareActivity.class, new Intent()
                .putExtra(ShareActivity.EXTRA_ALBUM_NAME, "Holiday").putExtra(ShareActivity.EXTRA_ALBUM_URL, URL));
    }

    /**
     * Only a PackageInfo with the name is registered, which is enough for the package manager to
     * list that package as installed.
     */
    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(app);
    }

    @Test
    public void mailOffersAChooserWithTheAddressAndCloseLeaves() {
        ShareActivity share = shareSheet();
        assertEquals("Holiday", share.<TextView>findViewById(R.id.dialogTitle).getText().toString());
        share.findViewById(R.id.shareviamailbutton).performClick();
        // getNextStartedActivity returns the oldest intent the activity started and removes it
        // from the queue, so this is what the mail click started.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(URL, mail.getStringExtra(Intent.EXTRA_TEXT));
        share.findViewById(R.id.closeDialogButton).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void socialButtonsShowOnlyForInstalledAppsAndHandThemTheAddress() {
        ShareActivity without = shareSheet();
        assertEquals(View.GONE, without.findViewById(R.id.shareonfacebookbutton).getVisibility());
        assertEquals(View.GONE, without.findViewById(R.id.shareontwitterbutton).getVisibility());
        assertEquals(View.GONE, without.findViewById(R.id.shareongoogleplusbutton).getVisibility());

        install(ShareActivity.FB_PACKAGE_NAME);
        install(ShareActivity.TWITTER_PACKAGE_NAME);
        install(ShareActivity.G_PLUS_PACKAGE_NAME);
        // A second sheet is launched after the installs, so its buttons are set up while the apps
        // are present.
        ShareActivity share = shareSheet();
        int[] buttons = {R.id.shareonfacebookbutton, R.id.shareontwitterbutton, R.id.shareongoogleplusbutton};
        String[] apps = {ShareActivity.FB_PACKAGE_NAME, ShareActivity.TWITTER_PACKAGE_NAME, ShareActivity.G_PLUS_PACKAGE_NAME};
        // buttons[i] and apps[i] pair up; because each intent is taken off the queue, every pass
        // reads only the intent its own click started.
        for (int i = 0; i < buttons.length; i++) {
            View button = share.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(apps[i], sent.getPackage());
            // contains rather than equals, so other text may surround the address.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
        }
    }
}
