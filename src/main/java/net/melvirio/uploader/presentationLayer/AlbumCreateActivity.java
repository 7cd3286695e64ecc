/*
 * Screen for creating a new album: the user types a name, ticks the security box and presses the
 * upload button, which asks the shared manager to create the album with this activity as the
 * callback. The manager answers later through accept. On GetAlbumUrl the screen hands the typed
 * name and the held share URL back to its caller as RESULT_OK and closes. The soft keyboard is
 * forced up on every resume and toggled again when a menu item is picked.
 */
package net.melvirio.uploader.presentationLayer;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.utils.ScreenSizeMetrics;

public class AlbumCreateActivity extends BaseActivity {
    @InjectView(R.id.nameTextView)
    TextView nameTextView;
    @InjectView(R.id.securitySwitch)
    CheckBox securitySwitch;
    @InjectView(R.id.uploadButton)
    ImageButton uploadButton;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // toggleSoftInput flips the keyboard's current state, so while the keyboard forced up by
        // onResume is showing, picking a menu item closes it.
        InputMethodManager imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

        return super.onOptionsItemSelected(item);
    }

    protected View.OnClickListener onCreateAlbumClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the name and the checkbox come from the screen; the other text arguments go out
            // empty and the other flag false. Passing this activity lets the manager answer
            // through accept.
            manager.performCreateAlbum(
                    manager.getToken(),
                    nameTextView.getText().toString(),
                    "",
                    securitySwitch.isChecked(),
                    false,
                    "",
                    "",
                    AlbumCreateActivity.this);
        }
    };

    private void focusNameTextView() {
        InputMethodManager imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_create);
        // Must run after setContentView, because the views are looked up in the inflated layout,
        // and before initContent, which uses those fields.
        ButterKnife.inject(this);
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        focusNameTextView();
    }

    @Override
    protected void initContent() {
        ActionBar actionBar = getActionBar();

        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(manager.getLoggedUser().getNick());
        actionBar.setSubtitle(R.string.new_album);
        actionBar.setLogo(R.drawable.arrow_back);

        //set left padding for securityCheckBox
        int pxImageToName = ScreenSizeMetrics.dpToPx(24, this);
        // Adds 24 dp, converted to this screen's pixels, on top of the current left padding and
        // keeps the other three sides unchanged.
        securitySwitch.setPadding(securitySwitch.getPaddingLeft() + pxImageToName,
                securitySwitch.getPaddingTop(),
                securitySwitch.getPaddingRight(),
                securitySwitch.getPaddingBottom());
        uploadButton.setOnClickListener(onCreateAlbumClicked);
    }

    @Override
    public void accept(BusinessManager.CommunicationStatus status) {
        switch (status) {
            case GetAlbumUrl:
                // Reuses the intent that started this screen, so the extras it arrived with go
                // back to the caller along with the name and share URL.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("result", nameTextView.getText().toString());
                returnIntent.putExtra("shareUrl", manager.getHeldShareUrl());
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
        }
    }
}
