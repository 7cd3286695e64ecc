/*
 * Drives the album list screen through Robolectric against the server stub, seeding three albums
 * for the test account before each test. Helpers launch the screen and wait for its list adapter,
 * read the row names, and tap a row and confirm the dialog to capture the upload service intent
 * and the progress screen start. The tests cover sorting and search filtering, sort and search
 * input given before the albums arrive, the extras handed to the upload service, uploading into a
 * newly created album, and shared-photo intents that either pass through the login screen or log
 * in with stored credentials.
 */
package net.melvirio.uploader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;

import net.melvirio.stubs.MelvirioServer;
import net.melvirio.uploader.model.UploadForegroundService;
import net.melvirio.uploader.model.items.AlbumItem;
import net.melvirio.uploader.presentationLayer.AlbumCreateActivity;
import net.melvirio.uploader.presentationLayer.AlbumListActivity;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.presentationLayer.UploadProgressActivity;
import net.melvirio.uploader.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumListTest extends AppTest {
    /**
     * Passed as the "uris" extra by loggedInAlbumList; the upload tests expect the service's
     * "imageUris" extra to equal this list in the same order.
     */
    private final ArrayList<Uri> photos = new ArrayList<Uri>(Arrays.asList(Uri.parse("/sdcard/a.jpg"), Uri.parse("/sdcard/b.jpg")));
    /**
     * Kept so the tests can compare the server's open token, id and share URL for these albums;
     * the third album is only checked by name and position.
     */
    private MelvirioServer.Album holiday, hiking;

    @Before
    public void albumsOnTheService() {
        // The sort assertions follow these numbers: newest-first orders by the third argument
        // descending (Birthday 3000, Hiking 2000, Holiday 1000), and last-edit orders by the
        // fourth descending (Hiking 6000, Holiday 5000, Birthday 4000). The insertion order here
        // matches neither, so a sort that did nothing would fail.
        holiday = server.addAlbum("anna", "Holiday", 1000, 5000);
        server.addAlbum("anna", "Birthday", 3000, 4000);
        hiking = server.addAlbum("anna", "Hiking", 2000, 6000);
    }

    /**
     * The adapter is set only after the album list has been loaded, so waiting for it lets callers
     * read rows or tap them straight away.
     */
    private AlbumListActivity albumList(Intent intent) {
        AlbumListActivity albums = launch(AlbumListActivity.class, intent);
        waitFor(() -> albums.<ListView>findViewById(R.id.albumListView).getAdapter() != null);
        return albums;
    }

    /**
     * Logging in first gives the screen a session to load albums with; the "uris" extra carries
     * the photos the upload will send.
     */
    private AlbumListActivity loggedInAlbumList() {
        logIn(launch(LoginActivity.class, new Intent()));
        return albumList(new Intent().putExtra("uris", photos));
    }

    /**
     * Searches depth first, checking the view itself before its children, and returns the first
     * match or null when no view in the tree is of that class. The search box is reached this way,
     * by class from the window's decor view, rather than by id.
     */
    private static <T extends View> T find(View view, Class<T> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop before any
        // cast is made.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the album names in adapter order, separated by single spaces, and trims the trailing
     * space, so an empty adapter gives "". The adapter must already be set or this throws, which
     * is why callers wait for it first.
     */
    private static String rows(AlbumListActivity albums) {
        ListView list = albums.findViewById(R.id.albumListView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((AlbumItem) list.getAdapter().getItem(i)).getAlbumName()).append(' ');
        }
        return names.toString().trim();
    }

    /** Taps the row, says yes, and waits for the upload to be asked for. */
    private Intent uploadInto(AlbumListActivity albums, int row) {
        tapRow(albums.findViewById(R.id.albumListView), row);
        confirm();
        // The service is started after the confirmation runs in the background, so it is polled
        // for instead of read at once.
        waitFor(() -> shadowOf(albums).peekNextStartedService() != null);
        Intent upload = shadowOf(albums).getNextStartedService();
        // Reading the next service and the next activity consumes both, so later peeks in the same
        // test see only newer starts.
        assertEquals(UploadForegroundService.START_SERVICE, upload.getAction());
        assertEquals(UploadProgressActivity.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
        return upload;
    }

    @Test
    public void albumsAreSortedByLastEditOrNewestAndTheSearchNarrowsTheRows() {
        AlbumListActivity albums = loggedInAlbumList();
        // With no sort chosen, the rows come in last-edit order.
        assertEquals("Hiking Holiday Birthday", rows(albums));
        // the columns asked for, one <column> each
        assertEquals("viewCountisFavouritedescriptionHtmlcoverPhotoID", server.getLastParameters("getAlbumList").get("columns"));
        shadowOf(albums).clickMenuItem(R.id.action_sort_newest);
        assertEquals("Birthday Hiking Holiday", rows(albums));
        shadowOf(albums).clickMenuItem(R.id.action_sort_edit);
        assertEquals("Hiking Holiday Birthday", rows(albums));

        SearchView search = find(albums.getWindow().getDecorView(), SearchView.class);
        // "OL" keeps only Holiday: neither Hiking nor Birthday contains "ol", and the match
        // ignores case, because an upper-case query still finds the lower-case letters.
        search.setQuery("OL", false);
        assertEquals("Holiday", rows(albums));
        // Row 0 of the filtered list must mean Holiday, not Hiking, which is row 0 of the full
        // list. The dialog text proves that taps map to the filtered rows.
        tapRow(albums.findViewById(R.id.albumListView), 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Holiday"));
        // Clearing the query brings back all three rows in the sort last chosen, which is last
        // edit.
        search.setQuery("", false);
        assertEquals("Hiking Holiday Birthday", rows(albums));
    }

    @Test
    public void sortingAndSearchingWhileTheAlbumsLoadWaitForThem() {
        logIn(launch(LoginActivity.class, new Intent()));
        AlbumListActivity albums;
        // holding the service replacement's lock keeps the album list waiting for its answer
        synchronized (server) {
            albums = launch(AlbumListActivity.class, new Intent().putExtra("uris", photos));
            // The sort choice and the query are made while the load is still held back. The
            // assertion after loading expects all three rows in last-edit order, so neither input
            // is applied to the rows that arrive.
            shadowOf(albums).clickMenuItem(R.id.action_sort_newest);
            find(albums.getWindow().getDecorView(), SearchView.class).setQuery("OL", false);
        }
        AlbumListActivity loaded = albums;
        // The wait happens outside the lock, so the held request can now be answered.
        waitFor(() -> loaded.<ListView>findViewById(R.id.albumListView).getAdapter() != null);
        assertEquals("Hiking Holiday Birthday", rows(albums));
    }

    @Test
    public void uploadOpensTheAlbumAndStartsTheServiceWithPhotosTokenAndLimits() {
        // The limits are set on the server's account before login; the service is expected to
        // receive them as maxWidth, maxHeight and userMaxQuality.
        account.maxWidth = 800;
        account.maxHeight = 600;
        account.maxQuality = 70;
        AlbumListActivity albums = loggedInAlbumList();
        // Row 1 in the default last-edit order is Holiday.
        Intent upload = uploadInto(albums, 1);
        assertEquals(photos, upload.getSerializableExtra("imageUris"));
        assertEquals(manager.getToken(), upload.getStringExtra("sessionToken"));
        // The open token only exists once the server has opened the album, so this checks that the
        // album was opened before the upload was asked for.
        assertEquals(holiday.openToken, upload.getStringExtra("openedAlbumToken"));
        assertEquals("Holiday", upload.getStringExtra(UploadForegroundService.EXTRA_NAME));
        assertEquals(server.albumUrl(holiday), upload.getStringExtra(UploadForegroundService.EXTRA_URL));
        assertEquals(800, upload.getIntExtra("maxWidth", 0));
        assertEquals(600, upload.getIntExtra("maxHeight", 0));
        assertEquals(70, upload.getIntExtra("userMaxQuality", 0));
    }

    @Test
    public void aCreatedAlbumTakesTheUploadAtOnce() {
        AlbumListActivity albums = loggedInAlbumList();
        // The add button starts the create form for a result, with request code 0.
        albums.findViewById(R.id.addAlbumButton).performClick();
        ShadowActivity.IntentForResult form = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(0, form.requestCode);
        // Robolectric does not run the started form, so it is launched by hand from the captured
        // intent.
        AlbumCreateActivity create = launch(AlbumCreateActivity.class, form.intent);
        create.<EditText>findViewById(R.id.nameTextView).setText("Lake");
        create.<CheckBox>findViewById(R.id.securitySwitch).setChecked(true);
        create.findViewById(R.id.uploadButton).performClick();
        waitFor(create::isFinishing);
        // With the security switch checked, the create request is expected to send albumVisible as
        // "1".
        assertEquals("1", server.getLastParameters("createAlbum").get("albumVisible"));
        // The three seeded albums come first, so the created one is expected at index 3.
        MelvirioServer.Album lake = server.getAlbums("anna").get(3);
        assertEquals("Lake", lake.name);

        // The form's result is delivered by hand. The service start is then read with no wait and
        // no dialog, so a created album must start its upload at once.
        shadowOf(albums).receiveResult(form.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Intent upload = shadowOf(albums).getNextStartedService();
        assertEquals("Lake", upload.getStringExtra(UploadForegroundService.EXTRA_NAME));
        assertEquals(lake.openToken, upload.getStringExtra("openedAlbumToken"));
        // The share URL is the service URL with the API path replaced by "/share/" plus the new
        // album's id.
        assertEquals(server.getUrl().replace("/liveAPI/index.php", "/share/" + lake.id), upload.getStringExtra(UploadForegroundService.EXTRA_URL));
        assertEquals(UploadProgressActivity.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSharedPhotoGoesThroughTheLoginScreenWhenNobodyIsLoggedIn() {
        Uri shared = Uri.parse("content://media/external/images/media/7");
        AlbumListActivity asked = launch(AlbumListActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared));
        // follow parcels the login intent, so the shared stream has to survive being written to a
        // parcel and read back.
        LoginActivity login = follow(asked, LoginActivity.class);
        login.<EditText>findViewById(R.id.loginTextView).setText("anna");
        login.<EditText>findViewById(R.id.pswdTextView).setText("secret");
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AlbumListActivity albums = follow(login, AlbumListActivity.class);
        waitFor(() -> albums.<ListView>findViewById(R.id.albumListView).getAdapter() != null);
        // A single shared Uri reaches the service as a one-element list; row 0 is Hiking.
        assertEquals(Arrays.asList(shared), uploadInto(albums, 0).getSerializableExtra("imageUris"));
    }

    @Test
    public void sharedPhotosLogInWithTheRememberedAccount() {
        // With a stored name and hash, the list screen logs in on its own, and no login screen
        // appears in between.
        AppSettings.setStoredName(app(), "anna");
        AppSettings.setStoredPassword(app(), MD5_OF_SECRET);
        ArrayList<Uri> shared = new ArrayList<Uri>(Arrays.asList(Uri.parse("content://media/external/images/media/7"),
                Uri.parse("content://media/external/images/media/8")));
        AlbumListActivity albums = albumList(new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared));
        assertEquals(shared, uploadInto(albums, 0).getSerializableExtra("imageUris"));
        // The opened album's id shows that row 0 was Hiking.
        assertEquals(String.valueOf(hiking.id), server.getLastParameters("openAlbum").get("albumID"));
    }

    @Test
    public void aSharedPhotoGoesToTheLoginScreenWhenTheRememberedAccountFails() {
        AppSettings.setStoredName(app(), "anna");
        // the hash of the password before it changed
        AppSettings.setStoredPassword(app(), "5f933566e6a228758725650790720349");
        Uri shared = Uri.parse("content://media/external/images/media/7");
        AlbumListActivity asked = launch(AlbumListActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared));
        // The stored login is tried in the background; the login screen starts only after it
        // fails.
        waitFor(() -> shadowOf(asked).peekNextStartedActivity() != null);
        LoginActivity login = follow(asked, LoginActivity.class);
        // The login screen receives the shared Uri under the same stream key, so the share can
        // continue after the user logs in.
        assertEquals(shared, login.getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
