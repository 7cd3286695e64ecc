/*
 * Tests the photo list screen against a content provider registered under the MediaStore
 * authority, which serves three JPEGs from a temporary folder. Two are dated three days back, a
 * minute apart, and one is dated now. The grid is measured and laid out at 480 by 2000 pixels each
 * time it is read, so its cells and day headers exist as child views. The tests cover grouping by
 * day, closing of the provider's cursors, choosing photos by header and cell for upload,
 * deselecting a day, and the action bar's logout and back buttons.
 */
package net.melvirio.uploader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melvirio.uploader.presentationLayer.AlbumListActivity;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.presentationLayer.PhotoListActivity;
import net.melvirio.uploader.utils.AppSettings;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoListTest extends AppTest {
    /**
     * One day in milliseconds; the L suffix makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File older, old, newest;

    /** The device's MediaStore: lists the image files of the test on external storage. */
    public static class DevicePhotos extends ContentProvider {
        /**
         * Static, so the test can hand data to the provider instance that Robolectric builds.
         * handedOut records every cursor returned, so the test can check that each one was closed.
         */
        static List<File> files = new ArrayList<File>();
        static List<Cursor> handedOut = new ArrayList<Cursor>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (File file : files) {
                    cursor.addRow(new Object[]{file.getPath()});
                }
            }
            handedOut.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void photosOnTheDevice() throws Exception {
        long now = System.currentTimeMillis();
        older = Photos.jpeg(folder.newFile("a.jpg"), 40, 30, now - 3 * DAY);
        old = Photos.jpeg(folder.newFile("b.jpg"), 40, 30, now - 3 * DAY + 60000);
        newest = Photos.jpeg(folder.newFile("c.jpg"), 40, 30, now);
        // Listed out of date order, so the screen's grouping and order cannot just follow the
        // provider's order.
        DevicePhotos.files = Arrays.asList(older, newest, old);
        DevicePhotos.handedOut.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(DevicePhotos.class).create(info);
    }

    private PhotoListActivity photoList() {
        logIn(launch(LoginActivity.class, new Intent()));
        PhotoListActivity photos = launch(PhotoListActivity.class, new Intent());
        waitFor(() -> cells(photos).size() == 3);
        return photos;
    }

    private static StickyGridHeadersGridView grid(PhotoListActivity photos) {
        StickyGridHeadersGridView grid = photos.findViewById(R.id.imageGridView);
        // Children exist only after layout, so the grid is measured and laid out at a fixed size
        // before each read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        return grid;
    }

    /** The photo cells, laid out on a 480 px wide screen. */
    private static List<ImageView> cells(PhotoListActivity photos) {
        ViewGroup grid = grid(photos);
        List<ImageView> cells = new ArrayList<ImageView>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each grid child wraps its content; only children whose first view is an ImageView
            // count as photo cells.
            View cell = ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            if (cell instanceof ImageView) {
                cells.add((ImageView) cell);
            }
        }
        return cells;
    }

    private static List<View> headers(PhotoListActivity photos) {
        StickyGridHeadersGridView grid = grid(photos);
        List<View> headers = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Several positions can return the same header view, so duplicates are skipped. The
            // tests expect two headers, one per day.
            View header = grid.getHeaderAt(i);
            if (header != null && !headers.contains(header)) {
                headers.add(header);
            }
        }
        return headers;
    }

    /** Taps the header of the day, as the grid does on a touch. */
    private static void tapHeader(PhotoListActivity photos, int day) {
        // Headers are indexed newest day first, so day 1 is the day three days back, holding old
        // and older.
        grid(photos).performHeaderClick(headers(photos).get(day), day);
    }

    @Test
    public void photosAreGroupedByDayNewestFirstAndUploadOpensTheAlbumListWithTheChosen() {
        PhotoListActivity photos = photoList();
        assertEquals(2, headers(photos).size());
        // The test expects two queries, and every returned cursor must be closed once loading is
        // done.
        assertEquals(2, DevicePhotos.handedOut.size());
        for (Cursor cursor : DevicePhotos.handedOut) {
            assertTrue("a media store cursor was left open", cursor.isClosed());
        }
        photos.findViewById(R.id.uploadButton).performClick();
        // Uploading with nothing chosen only shows the choose_photo toast.
        assertEquals(photos.getString(R.string.choose_photo), ShadowToast.getTextOfLatestToast());

        // Header 1 selects old and older, and cell 0, the newest photo, adds newest.
        tapHeader(photos, 1);
        cells(photos).get(0).performClick();
        photos.findViewById(R.id.uploadButton).performClick();
        waitFor(() -> shadowOf(photos).peekNextStartedActivity() != null);
        AlbumListActivity albums = follow(photos, AlbumListActivity.class);
        // The chosen photos are passed newest first: newest, then old, then older.
        assertEquals(Arrays.asList(Uri.parse(newest.getPath()), Uri.parse(old.getPath()), Uri.parse(older.getPath())),
                albums.getIntent().getSerializableExtra("uris"));
        // Reached from the photo list, the album list shows its add button.
        assertEquals(View.VISIBLE, albums.findViewById(R.id.addAlbumButton).getVisibility());
    }

    @Test
    public void aDaySelectedTwiceIsDeselectedAgain() {
        PhotoListActivity photos = photoList();
        tapHeader(photos, 1);
        // A second tap on the same header deselects its photos, so nothing is left to upload.
        tapHeader(photos, 1);
        photos.findViewById(R.id.uploadButton).performClick();
        assertEquals(photos.getString(R.string.choose_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAndLogoutLeavesForLogin() {
        PhotoListActivity photos = photoList();
        // Logout and back live in the action bar's custom view, not in the content layout.
        View bar = photos.getActionBar().getCustomView();
        // A hash is stored first, so clearing it on logout is observable.
        AppSettings.setStoredPassword(photos, MD5_OF_SECRET);
        bar.findViewById(R.id.logoutImageButton).performClick();
        confirm();
        assertEquals("", AppSettings.getStoredPswd(photos));
        assertEquals(LoginActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
        // Back finishes the screen without starting another.
        bar.findViewById(R.id.backImageButton).performClick();
        assertTrue(photos.isFinishing());
    }
}
