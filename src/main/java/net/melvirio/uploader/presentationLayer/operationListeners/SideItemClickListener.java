/*
 * Turns a drawer row tap into ISlidingDrawerChanged calls. didChangeTo always receives the row
 * index, and a Profile entry then also triggers openUserProfile. Of the constructor's arguments,
 * only the listener is kept.
 */
package net.melvirio.uploader.presentationLayer.operationListeners;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import net.melvirio.uploader.model.items.SideMenuItem;
import net.melvirio.uploader.presentationLayer.listeners.ISlidingDrawerChanged;

/**
 * Reports the chosen entry of the side drawer.
 */
public class SideItemClickListener implements AdapterView.OnItemClickListener {
    private ISlidingDrawerChanged listener;

    public SideItemClickListener(Context context, ISlidingDrawerChanged listener, FragmentManager fragmentManager) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Requires the list's adapter to return a SideMenuItem from getItem, as SideMenuAdapter
        // does.
        SideMenuItem item = (SideMenuItem) parent.getItemAtPosition(position);
        listener.didChangeTo(position);
        if (item.getType() == SideMenuItem.EnumSideItemType.Profile) {
            listener.openUserProfile();
        }
    }
}
