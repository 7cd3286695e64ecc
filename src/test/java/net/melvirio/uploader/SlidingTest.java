/*
 * Opens the screen with the side drawer and checks three things: its list holds one Profile entry,
 * the drawer opens, and tapping that row closes the drawer again.
 */
package net.melvirio.uploader;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import net.melvirio.uploader.model.items.SideMenuItem;
import net.melvirio.uploader.presentationLayer.SlidingActivity;
import net.melvirio.uploader.utils.FragmentMapperUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SlidingTest extends AppTest {

    /** Runs the frames of the drawer's slide, as the screen's drawing does. */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms move the clock about a second. Each computeScroll advances the
        // drawer's slide to the current clock, so the slide has ended before the open state is
        // checked.
        for (int frame = 0; frame < 60; frame++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void theDrawerHoldsTheProfileEntryAndChoosingItClosesTheDrawer() {
        SlidingActivity sliding = launch(SlidingActivity.class, new Intent());
        ListView list = sliding.findViewById(R.id.slider_list);
        DrawerLayout drawer = sliding.findViewById(R.id.drawer_layout);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(SideMenuItem.EnumSideItemType.Profile, ((SideMenuItem) list.getAdapter().getItem(0)).getType());

        drawer.openDrawer(list);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(list));
        tapRow(list, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(list));
        // no entry has a fragment of its own yet
        assertNull(FragmentMapperUtils.createFragment(0));
    }
}
