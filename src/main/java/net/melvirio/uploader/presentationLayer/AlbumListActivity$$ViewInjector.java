/*
 * Binds AlbumListActivity's list view and add-album button to its fields by id, casting each found
 * view to the field's type, and reset nulls both fields again.
 */
package net.melvirio.uploader.presentationLayer;

import android.view.View;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class AlbumListActivity$$ViewInjector<T extends AlbumListActivity> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {

        View view;
        // Both lookups are required, so a layout lacking either id fails here instead of leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.albumListView, "field 'albumListView'");
        target.albumListView = finder.castView(view, R.id.albumListView, "field 'albumListView'");

        view = finder.findRequiredView(source, R.id.addAlbumButton, "field 'addAlbumButton'");
        target.addAlbumButton = finder.castView(view, R.id.addAlbumButton, "field 'addAlbumButton'");
    }

    @Override
    public void reset(T target)
    {

        target.albumListView = null;
        target.addAlbumButton = null;
    }
}
