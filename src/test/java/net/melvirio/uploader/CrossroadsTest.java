/*
 * Tests the crossroads screen after a login: the name and the profile picture open the profile
 * page, the logo opens the website, a confirmed logout clears the stored hash and restarts the
 * login screen in a fresh task, and share leads to the album list, whose rows open the share
 * sheet. Each test builds the screen through the crossroads helper.
 */
package net.melvirio.uploader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import net.melvirio.uploader.presentationLayer.AlbumListActivity;
import net.melvirio.uploader.presentationLayer.CrossroadsActivity;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.presentationLayer.ShareActivity;
import net.melvirio.uploader.utils.AppSettings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrossroadsTest extends AppTest {

    /**
     * logIn waits until a URL is held, so the screen starts with it already available.
     */
    private CrossroadsActivity crossroads() {
        logIn(launch(LoginActivity.class, new Intent()));
        return launch(CrossroadsActivity.class, new Intent());
    }

    @Test
    public void nameAndPictureOpenTheProfileAndTheLogoTheWebsite() {
        CrossroadsActivity crossroads = crossroads();
        // The profile URL is the service URL with the API path replaced by "/profile/" plus the
        // login.
        Uri profile = Uri.parse(server.getUrl().replace("/liveAPI/index.php", "/profile/anna"));
        // With the URL already held, the name click starts the browser at once, without waiting.
        crossroads.findViewById(R.id.nameTextView).performClick();
        assertEquals(profile, shadowOf(crossroads).getNextStartedActivity().getData());

        // Clearing the held URL makes the picture click fetch it from the server first, so its
        // browser intent arrives later and has to be waited for.
        manager.setHeldUrl(null);
        crossroads.findViewById(R.id.profileImageView).performClick();
        waitFor(() -> shadowOf(crossroads).peekNextStartedActivity() != null);
        Intent fetched = shadowOf(crossroads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fetched.getAction());
        assertEquals(profile, fetched.getData());

        crossroads.findViewById(R.id.melvirioImageButton).performClick();
        assertEquals(Uri.parse("http://www.melvirio.idnes.cz/"), shadowOf(crossroads).getNextStartedActivity().getData());
    }

    @Test
    public void logoutAsksThenClearsThePasswordAndLeavesLoginAlone() {
        CrossroadsActivity crossroads = crossroads();
        // A hash is stored first, so its clearing can be observed.
        AppSettings.setStoredPassword(crossroads, MD5_OF_SECRET);
        crossroads.findViewById(R.id.logoutButton).performClick();
        confirm();
        assertEquals("", AppSettings.getStoredPswd(crossroads));
        Intent login = shadowOf(crossroads).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen starts in a new task that clears the old one, so back cannot return to
        // the crossroads.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(crossroads.isFinishing());
    }

    @Test
    public void shareLoadsTheAlbumsAndATappedAlbumOpensTheShareSheet() {
        server.addAlbum("anna", "Holiday", 1000, 2000);
        CrossroadsActivity crossroads = crossroads();
        crossroads.findViewById(R.id.shareButton).performClick();
        waitFor(() -> shadowOf(crossroads).peekNextStartedActivity() != null);
        AlbumListActivity albums = follow(crossroads, AlbumListActivity.class);
        // When the album list is reached through share, the add-album button is hidden. From the
        // photo list it is shown.
        assertEquals(View.GONE, albums.findViewById(R.id.addAlbumButton).getVisibility());

        // Here a tap opens the share screen directly, with no confirmation dialog, passing the
        // album's name and share URL.
        tapRow((ListView) albums.findViewById(R.id.albumListView), 0);
        Intent share = shadowOf(albums).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Holiday", share.getStringExtra(ShareActivity.EXTRA_ALBUM_NAME));
        assertEquals(server.albumUrl(server.getAlbums("anna").get(0)), share.getStringExtra(ShareActivity.EXTRA_ALBUM_URL));
    }
}
