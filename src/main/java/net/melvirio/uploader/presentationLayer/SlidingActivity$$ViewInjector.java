/*
 * Binds the sliding screen's drawer layout and side menu list to the target's fields on inject,
 * and sets both back to null on reset.
 */
package net.melvirio.uploader.presentationLayer;

import android.view.View;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class SlidingActivity$$ViewInjector<T extends net.melvirio.uploader.presentationLayer.SlidingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'navigationDrawer'");
    target.navigationDrawer = finder.castView(view, R.id.drawer_layout, "field 'navigationDrawer'");
    view = finder.findRequiredView(source, R.id.slider_list, "field 'sideMenuListView'");
    target.sideMenuListView = finder.castView(view, R.id.slider_list, "field 'sideMenuListView'");
  }

  @Override public void reset(T target) {
    target.navigationDrawer = null;
    target.sideMenuListView = null;
  }
}
