/*
 * Runs the upload service against the in-memory server. The setup logs a user in, opens an album
 * for photos, writes a 400×300 and a 100×80 JPEG, and sets limits of 200×200. The tests check four
 * things: both photos reach the album with the large one scaled to fit; the notification goes from
 * progress to done and is shown again on reload; stop, kill and the progress screen's cancel end
 * the service before the second photo is sent; and the bound progress screen shows the finished
 * upload and starts sharing, the album page or a new upload.
 */
package net.melvirio.uploader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import net.melvirio.stubs.MelvirioServer;
import net.melvirio.uploader.model.UploadForegroundService;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.presentationLayer.ShareActivity;
import net.melvirio.uploader.presentationLayer.SplashActivity;
import net.melvirio.uploader.presentationLayer.UploadProgressActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * big is larger than the 200×200 limits and must be scaled; small already fits them.
     */
    private File big, small;
    private MelvirioServer.Album album;
    private NotificationManager notificationManager;
    private ShadowNotificationManager notifications;

    @Before
    public void anOpenAlbumAndTwoPhotos() throws Exception {
        big = Photos.jpeg(folder.newFile("big.jpg"), 400, 300, 0);
        small = Photos.jpeg(folder.newFile("small.jpg"), 100, 80, 0);
        // The limits are set before logging in, so they are in place for that login.
        account.maxWidth = 200;
        account.maxHeight = 200;
        LoginActivity screen = launch(LoginActivity.class, new Intent());
        logIn(screen);
        album = server.addAlbum("anna", "Holiday", 0, 0);
        // Opening the album gives it a new album token; the wait below matches the server's token
        // with the one the manager holds, so startUpload hands the service the current one.
        manager.performOpenAlbum(manager.getToken(), album.id, screen);
        waitFor(() -> album.openToken != null && album.openToken.equals(manager.getHeldToken()));
        notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(notificationManager);
    }

    /**
     * The upload service as AlbumListActivity starts it, with a photo shared by another app as
     * content:// and a picked one as a file path.
     */
    private UploadForegroundService startUpload() {
        Uri shared = Uri.parse("content://media/external/images/media/8");
        // The supplier cannot throw a checked IOException, so opening the file wraps it in a
        // RuntimeException.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(shared, () -> {
            try {
                return new FileInputStream(small);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        // imageUris lists big first and the shared photo second; the limits passed here match the
        // account's, and userMaxQuality 80 is below the account's 85.
        Intent start = new Intent(UploadForegroundService.START_SERVICE)
                .putExtra("imageUris", new ArrayList<Uri>(Arrays.asList(Uri.parse(big.getPath()), shared)))
                .putExtra("sessionToken", manager.getToken())
                .putExtra("openedAlbumToken", manager.getHeldToken())
                .putExtra(UploadForegroundService.EXTRA_NAME, "Holiday")
                .putExtra(UploadForegroundService.EXTRA_URL, server.albumUrl(album))
                .putExtra("maxWidth", 200).putExtra("maxHeight", 200).putExtra("userMaxQuality", 80);
        // create() then startCommand(0, 1) delivers the start intent with start id 1, the way the
        // system starts a service; later commands in the tests use id 2.
        return Robolectric.buildService(UploadForegroundService.class, start).create().startCommand(0, 1).get();
    }

    private static String text(Notification notification) {
        // Reads the text line kept in the notification's extras; the notification passed must have
        // a text set, or toString is called on null.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void eachPhotoReachesTheServiceScaledToTheLimitsWithProgressThenDone() throws Exception {
        UploadForegroundService service = startUpload();
        Notification first = shadowOf(service).getLastForegroundNotification();
        assertEquals("Uploading photos…", text(first));
        assertEquals(0, first.extras.getInt(Notification.EXTRA_PROGRESS));
        // The upload runs off the main thread, so the test polls until the notification under the
        // service's id says it is done.
        waitFor(() -> text(notifications.getNotification(UploadForegroundService.NOTIFICATION_ID)).equals("Upload finished"));
        assertEquals(2, album.photos.size());
        // The first stored photo is small's exact bytes even though big is listed first: a photo
        // within the limits goes to the server unchanged.
        assertArrayEquals(Files.readAllBytes(small.toPath()), album.photos.get(0).bytes);
        // 400×300 scaled into 200×200 keeps its 4:3 shape: the width ratio 200/400 = 0.5 gives
        // 200×150, well inside the height limit.
        assertEquals(200, album.photos.get(1).width);
        assertEquals(150, album.photos.get(1).height);

        notificationManager.cancelAll();
        // Once the notification is cleared, RELOAD_SERVICE sent to the same service posts the
        // finished notice again from what the service kept.
        service.onStartCommand(new Intent(UploadForegroundService.RELOAD_SERVICE), 0, 2);
        assertEquals("Upload finished", text(notifications.getNotification(UploadForegroundService.NOTIFICATION_ID)));

        // a service that the system made anew has no upload to show
        notificationManager.cancelAll();
        Robolectric.buildService(UploadForegroundService.class).create().get()
                .onStartCommand(new Intent(UploadForegroundService.RELOAD_SERVICE), 0, 1);
        assertNull(notifications.getNotification(UploadForegroundService.NOTIFICATION_ID));
    }

    @Test
    public void cancelAndTheStopActionStopTheServiceAndRemoveTheNotification() throws InterruptedException {
        UploadForegroundService stopped;
        // holding the service replacement's lock keeps the first photo waiting for its answer
        synchronized (server) {
            stopped = startUpload();
            // The album name becomes non-empty once the service has read its start intent, so the
            // stop comes during the upload and not before it begins.
            waitFor(() -> !stopped.getAlbumName().isEmpty());
            stopped.onStartCommand(new Intent(UploadForegroundService.STOP_SERVICE), 0, 2);
        }
        // The lock is released here, so the held first photo is answered only after the stop.
        assertTrue(shadowOf(stopped).isStoppedBySelf());
        waitFor(() -> album.photos.size() == 1);
        // The half second gives a second photo time to arrive, if one were sent, before the count
        // is checked.
        Thread.sleep(500);
        assertEquals("the second photo went after stop", 1, album.photos.size());
        assertNull(notifications.getNotification(UploadForegroundService.NOTIFICATION_ID));

        UploadForegroundService cancelled = startUpload();
        // killSelf, the cancel path, both stops the service and asks for the foreground
        // notification to be removed, which the shadow records.
        cancelled.killSelf();
        assertTrue(shadowOf(cancelled).isStoppedBySelf());
        assertTrue(shadowOf(cancelled).getNotificationShouldRemoved());
    }

    /** The progress screen, bound to the service as Android binds it. */
    private ActivityController<UploadProgressActivity> progressScreen(UploadForegroundService service) {
        // Registers this service's binder for its component, so the activity's bindService
        // connects to this very instance rather than a new one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), UploadForegroundService.class), service.onBind(null));
        ActivityController<UploadProgressActivity> progress = Robolectric.buildActivity(UploadProgressActivity.class, new Intent()).setup();
        // The title field fills only once the service connection has arrived, so a non-empty title
        // shows the binding is done.
        waitFor(() -> ((TextView) progress.get().findViewById(R.id.textView)).getText().length() > 0);
        return progress;
    }

    @Test
    public void theProgressScreenShowsTheUploadAndSharesOrShowsTheAlbum() {
        UploadForegroundService service = startUpload();
        waitFor(service::isFinished);
        UploadProgressActivity progress = progressScreen(service).get();
        assertEquals("Holiday", ((TextView) progress.findViewById(R.id.textView)).getText().toString());
        // 100% with both photos uploaded; the cancel button is hidden once the upload has
        // finished.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.countTextView)).getText().toString());
        assertNotNull(((ImageView) progress.findViewById(R.id.imageView)).getDrawable());
        assertEquals(View.GONE, progress.findViewById(R.id.cancelButtonRelativeLayout).getVisibility());

        progress.findViewById(R.id.shareButtonRelativeLayout).performClick();
        Intent share = shadowOf(progress).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Holiday", share.getStringExtra(ShareActivity.EXTRA_ALBUM_NAME));
        assertEquals(server.albumUrl(album), share.getStringExtra(ShareActivity.EXTRA_ALBUM_URL));

        progress.findViewById(R.id.showButtonRelativeLayout).performClick();
        // The album-page button first asks in a dialog titled with the album address; after
        // confirm, the started intent carries that address as its data.
        assertEquals(server.albumUrl(album), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        assertEquals(Uri.parse(server.albumUrl(album)), shadowOf(progress).getNextStartedActivity().getData());

        // Starting a new upload opens the splash, finishes this screen and stops the finished
        // service.
        progress.findViewById(R.id.uploadButtonRelativeLayout).performClick();
        Intent start = shadowOf(progress).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(progress.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void cancelOnTheProgressScreenStopsARunningUpload() throws InterruptedException {
        UploadForegroundService service;
        UploadProgressActivity progress;
        // holding the service replacement's lock keeps the first photo waiting for its answer
        synchronized (server) {
            service = startUpload();
            waitFor(() -> !service.getAlbumName().isEmpty());
            progress = progressScreen(service).get();
            // Cancel is shown while the first photo is still waiting for the server.
            assertEquals(View.VISIBLE, progress.findViewById(R.id.cancelButtonRelativeLayout).getVisibility());
            progress.findViewById(R.id.cancelButtonRelativeLayout).performClick();
        }
        // After the lock is released, the service must have stopped itself with only the first
        // photo stored.
        waitFor(() -> shadowOf(service).isStoppedBySelf() && album.photos.size() == 1);
        Thread.sleep(500);
        assertEquals("the second photo went after cancel", 1, album.photos.size());
        // Cancelling takes the user back to the splash.
        assertEquals(SplashActivity.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProgressScreenThatComesBackDuringTheUploadFollowsItToTheEnd() {
        UploadForegroundService service;
        ActivityController<UploadProgressActivity> progress;
        synchronized (server) {
            service = startUpload();
            waitFor(() -> !service.getAlbumName().isEmpty());
            progress = progressScreen(service);
            // the share screen comes over it and goes again
            progress.pause().stop().restart().resume();
            // idleFor(0) runs the tasks the restart queued on the main looper while the upload is
            // still held at its first photo.
            idleFor(0);
        }
        waitFor(service::isFinished);
        // The upload button appears only when the upload has ended, so seeing it on the restarted
        // screen shows the screen kept following the service.
        waitFor(() -> progress.get().findViewById(R.id.uploadButtonRelativeLayout).getVisibility() == View.VISIBLE);
        assertEquals(" Upload finished", progress.get().getActionBar().getSubtitle().toString());
    }
}
