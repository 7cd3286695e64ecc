/*
 * Calls the business manager directly against the server stub, with a launched login screen
 * serving as the context for every call. Before each test, the screen is taken off the
 * application's visitable stack and a recorder is pushed in its place, so the manager's
 * communication statuses collect in a list. The tests cover searching albums, rejecting an upload
 * into a closed album, the query of a delete request, and the toasts shown for an expired session
 * and for an unreachable service.
 */
package net.melvirio.uploader;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.melvirio.stubs.MelvirioServer;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.model.exceptions.SOAPErrorException;
import net.melvirio.uploader.model.items.AlbumItem;
import net.melvirio.uploader.model.tasks.LoginTask;
import net.melvirio.uploader.presentationLayer.ApplicationContextProvider;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.utils.CustomXMLSerializer;
import net.melvirio.uploader.utils.HttpUploader;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BusinessManagerTest extends AppTest {
    /**
     * Passed as the context to each manager call.
     */
    private LoginActivity screen;
    /**
     * Collects every status the manager reports to the top visitable; a test clears it before the
     * step it checks.
     */
    private final List<BusinessManager.CommunicationStatus> told = new ArrayList<BusinessManager.CommunicationStatus>();

    @Before
    public void aScreenThatListens() {
        screen = launch(LoginActivity.class, new Intent());
        // Pushing told::add makes the recorder the visitable that receives status reports instead
        // of the screen.
        ApplicationContextProvider.popVisitable(screen);
        ApplicationContextProvider.pushVisitable(told::add);
    }

    @Test
    public void searchReplacesTheHeldAlbumsWithTheMatchesAndTellsTheScreens() {
        server.addAlbum("anna", "Holiday", 0, 0);
        server.addAlbum("anna", "Hiking", 0, 0);
        logIn(screen);
        // A full list is loaded first, so the search has a held list to replace. Clearing told
        // means the later check sees only what the search reported.
        manager.performGetAlbumList(manager.getToken(), 0, 100, screen);
        waitFor(() -> manager.getDataHolder().getAlbumList() != null);
        told.clear();

        // Of Holiday and Hiking, only Hiking matches "hik". The wait is on the size becoming 1,
        // because the held list is non-null from before.
        manager.performSearchAlbums(manager.getToken(), "hik", 0, 10, screen);
        waitFor(() -> manager.getDataHolder().getAlbumList().size() == 1);
        assertEquals("Hiking", ((AlbumItem) manager.getDataHolder().getAlbumList().get(0)).getAlbumName());
        assertEquals("hik", server.getLastParameters("getAlbumList").get("query"));
        // The search asks for a longer column list than the album list screen does, using
        // isMyFavourite and adding the thumbnail and date columns.
        assertEquals("viewCountisMyFavouritedescriptionHtmlcoverPhotoIDthumbUrlthumbUrlBestcreateDate",
                server.getLastParameters("getAlbumList").get("columns"));
        assertTrue(told.contains(BusinessManager.CommunicationStatus.GetAlbumList));
    }

    @Test
    public void aClosedAlbumTakesNoMorePhotos() throws Exception {
        MelvirioServer.Album album = server.addAlbum("anna", "Holiday", 0, 0);
        logIn(screen);
        manager.performOpenAlbum(manager.getToken(), album.id, screen);
        // The wait is on the server's token matching the held one, because the token is held only
        // after the open request has been answered.
        waitFor(() -> album.openToken != null && album.openToken.equals(manager.getHeldToken()));
        String albumToken = manager.getHeldToken();
        manager.performCloseAlbum(manager.getToken(), albumToken, screen);
        waitFor(() -> album.openToken == null);

        // An add-photo request is built by hand with the closed album's token, bypassing the
        // manager, to show that the server itself refuses it.
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("token", manager.getToken());
        request.put("albumToken", albumToken);
        File photo = Photos.jpeg(File.createTempFile("photo", ".jpg"), 20, 20, 0);
        try {
            HttpUploader.upload(Uri.parse(photo.getPath()), screen.getContentResolver(),
                    CustomXMLSerializer.getXml(CustomXMLSerializer.CMD_ADD_PHOTO, request), 20, 20, 80, false);
            fail("a closed album took a photo");
        } catch (SOAPErrorException e) {
            // The server's refusal text reaches the caller inside the exception's error item.
            assertEquals("The album is not open", e.getErrorItem().getResult());
        }
        assertTrue(album.photos.isEmpty());
    }

    @Test
    public void aDeleteRequestCarriesTheSessionToken() {
        HttpUriRequest[] built = new HttpUriRequest[1];
        // An anonymous subclass with an instance initializer is used to reach the request builder
        // and its request field. The one-element array lets the initializer hand the request out,
        // because it cannot assign a local variable.
        new LoginTask() {{
            buildDeleteRequestWithParams(server.getUrl(), Arrays.<NameValuePair>asList(new BasicNameValuePair("albumID", "7")), "session");
            built[0] = request;
        }};
        // The session token is appended after the given parameters.
        assertEquals("albumID=7&token=session", built[0].getURI().getQuery());
    }

    @Test
    public void anExpiredSessionShowsTheServiceMessageAndAnUnreachableServiceTheUnknownError() {
        // The server answers the "expired" token with its own message, which is shown as a toast,
        // and no URL is held.
        manager.performGetUrl("expired", BusinessManager.PURPOSE_PROFILE, screen, true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your session has expired, log in again", ShadowToast.getTextOfLatestToast());
        assertNull(manager.getHeldUrl());

        server.stop();
        // The earlier toast is reset, so the wait below sees only the failed login's toast.
        ShadowToast.reset();
        manager.performLogin("anna", "secret", false, screen);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // With the server stopped, the connection fails and the app's generic unknown_error string
        // is shown; no user stays logged in.
        assertEquals(screen.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertNull(manager.getLoggedUser());
    }
}
