/*
 * Logs in and loads two albums, then saves the login screen's state and rebuilds the screen from
 * it. Between the two, the saved Bundle goes through a Parcel, as the system does when a process
 * is recreated. The rebuilt screen must hold a different manager that still has the user, the
 * session token and both albums.
 */
package net.melvirio.uploader.presentationLayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import net.melvirio.uploader.AppTest;
import net.melvirio.uploader.bussinessLayer.BusinessManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class SavedStateTest extends AppTest {

    @Test
    public void aRecreatedScreenKeepsTheLoggedUserAndTheAlbumsThroughTheParcel() {
        server.addAlbum("anna", "Holiday", 0, 0);
        server.addAlbum("anna", "Hiking", 0, 0);
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class, new Intent());
        logIn(first.setup().get());
        manager.performGetAlbumList(manager.getToken(), 0, 100, first.get());
        waitFor(() -> manager.getDataHolder().getAlbumList() != null);

        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();
        // Writing into a real Parcel and reading it back pushes everything in the bundle through
        // its Parcelable form, which reusing the same Bundle object would skip.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written instead of from its
        // end.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // A bundle read from a parcel needs the app's class loader to rebuild the app's own
        // classes.
        restored.setClassLoader(BusinessManager.class.getClassLoader());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent())
                .create(restored).start().restoreInstanceState(restored).resume().get();
        assertNotSame(manager, again.manager);
        assertEquals("Anna", again.manager.getLoggedUser().getNick());
        assertEquals(manager.getToken(), again.manager.getToken());
        assertEquals(2, again.manager.getDataHolder().getAlbumList().size());
    }
}
