/*
 * Hosts a navigation drawer with a side menu list. onCreate binds the views and calls initContent,
 * which fills the list from getSideItems, routes item clicks to a SideItemClickListener and
 * attaches an ActionBarDrawerToggle. When the drawer opens, the action bar shows the app name;
 * when it closes, the title saved by setTitle returns. didChangeTo records the chosen item and
 * closes the drawer.
 */
package net.melvirio.uploader.presentationLayer;

import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.model.items.SideMenuItem;
import net.melvirio.uploader.presentationLayer.adapters.SideMenuAdapter;
import net.melvirio.uploader.presentationLayer.listeners.ISlidingDrawerChanged;
import net.melvirio.uploader.presentationLayer.operationListeners.SideItemClickListener;

public class SlidingActivity extends BaseActivity implements ISlidingDrawerChanged {

    private SideMenuAdapter sideMenuAdapter;

    @InjectView(R.id.slider_list)
    ListView sideMenuListView;
    @InjectView(R.id.drawer_layout)
    DrawerLayout navigationDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mTitle;
    private int selectedState;

    /**
     * The menu holds a single Profile entry with both other constructor arguments null.
     */
    private ArrayList<SideMenuItem> getSideItems() {
        ArrayList<SideMenuItem> items = new ArrayList<SideMenuItem>();
        items.add(new SideMenuItem(null, null, SideMenuItem.EnumSideItemType.Profile));
        return items;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is stored so that onDrawerClosed can restore it after the drawer showed the
        // app name. A null title fails at toString.
        mTitle = title.toString();
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain drawer_layout and slider_list, or injection fails on the next
        // line.
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        initContent();
    }

    @Override
    protected void initContent() {
        sideMenuAdapter = new SideMenuAdapter(getSideItems(), this);
        sideMenuListView.setAdapter(sideMenuAdapter);
        sideMenuListView.setOnItemClickListener(new SideItemClickListener(this, this, getSupportFragmentManager()));
        // Both title swaps call invalidateOptionsMenu so the options menu is rebuilt for the
        // drawer's new state.
        mDrawerToggle = new ActionBarDrawerToggle(
                this, navigationDrawer, R.drawable.abc_btn_check_to_on_mtrl_015,R.string.app_name, R.string.app_name
        ) {
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(mTitle);
                invalidateOptionsMenu();
            }
            public void onDrawerOpened(View drawerView) {
                getActionBar().setTitle(R.string.app_name);
                invalidateOptionsMenu();
            }
        };
        navigationDrawer.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void didChangeTo(int itemIndex) {
        // Stores the index shifted down by one; for example, itemIndex 1 becomes selectedState 0.
        selectedState = itemIndex - 1;
        // Closing the drawer fires onDrawerClosed, which puts the saved title back.
        navigationDrawer.closeDrawer(sideMenuListView);
    }

    @Override
    public void openUserProfile() {

    }

    @Override
    public void accept(BusinessManager.CommunicationStatus status) {

    }
}
