/*
 * Binds the three views of AlbumCreateActivity's layout to its fields. inject looks each id up in
 * the given source and casts it to the field's type. reset sets the same fields back to null so
 * the activity stops holding the views.
 */
package net.melvirio.uploader.presentationLayer;

import android.view.View;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

public class AlbumCreateActivity$$ViewInjector<T extends AlbumCreateActivity> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {

        View view;
        // Each lookup is required, so a layout lacking the id fails here rather than leaving a
        // null field; the quoted text names the field in that failure.
        view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");

        view = finder.findRequiredView(source, R.id.securitySwitch, "field 'securitySwitch'");
        target.securitySwitch = finder.castView(view, R.id.securitySwitch, "field 'securitySwitch'");

        view = finder.findRequiredView(source, R.id.uploadButton, "field 'uploadButton'");
        target.uploadButton = finder.castView(view, R.id.uploadButton, "field 'uploadButton'");
    }

    @Override
    public void reset(T target)
    {

        target.nameTextView = null;
        target.securitySwitch = null;
        target.uploadButton = null;
    }
}
