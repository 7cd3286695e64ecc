package net.melvirio.uploader.presentationLayer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.melvirio.uploader.R;

/**
 * Binds the three AlbumCreateActivity fields by view id. Every view is required, so a layout
 * missing one fails during inject.
 */
public class AlbumCreateActivity$$ViewInjector<T extends AlbumCreateActivity> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {

        View view;
        view = (View)finder.findRequiredView(source, R.id.nameTextView, "field \'nameTextView\'");
        target.nameTextView = (TextView)finder.castView(view, R.id.nameTextView, "field \'nameTextView\'");

        view = (View)finder.findRequiredView(source, R.id.securitySwitch, "field \'securitySwitch\'");
        target.securitySwitch = (CheckBox)finder.castView(view, R.id.securitySwitch, "field \'securitySwitch\'");

        view = (View)finder.findRequiredView(source, R.id.uploadButton, "field \'uploadButton\'");
        target.uploadButton = (ImageButton)finder.castView(view, R.id.uploadButton, "field \'uploadButton\'");
    }

    /**
     * Clears the bindings so the target no longer holds the views.
     */
    @Override
    public void reset(T target)
    {

        target.nameTextView = null;
        target.securitySwitch = null;
        target.uploadButton = null;
    }
}
