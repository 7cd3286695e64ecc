/*
 * Shows the progress of an upload run by UploadForegroundService and offers actions on the
 * uploaded album. onCreate injects the views, binds the service and wires the button listeners.
 * When the connection arrives, the activity registers itself as the service's listener and calls
 * sendInfo. The service reports back through onUploadStarted and onProgressChanged, which post UI
 * work to update the preview, percentage, progress bar, action bar and buttons. onStop unbinds and
 * clears the listener, and onRestart binds again; mService and isBound are the state every handler
 * reads.
 */
package net.melvirio.uploader.presentationLayer;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.model.UploadForegroundService;
import net.melvirio.uploader.utils.ScreenSizeMetrics;
import net.melvirio.uploader.utils.StorageUtils;

public class UploadProgressActivity extends BaseActivity implements UploadForegroundService.IBoundServiceListener{

    /**
     * Obtained from the local binder in onServiceConnected and nulled only in
     * onServiceDisconnected, so it can still be non-null after unBindService.
     */
    UploadForegroundService mService;
    /**
     * True from onServiceConnected until unBindService or onServiceDisconnected; updateButtons and
     * setupActionBar read it before touching mService.
     */
    boolean isBound;

    @InjectView(R.id.imageView)
    ImageView mImageView;
    @InjectView(R.id.progressBar)
    ProgressBar mProgressBar;
    @InjectView(R.id.countTextView)
    TextView mCountTextView;
    @InjectView(R.id.textView)
    TextView mAlbumNameTextView;
    @InjectView(R.id.uploadButtonRelativeLayout)
    View mUploadNextButton;
    @InjectView(R.id.shareButtonRelativeLayout)
    View mShareButton;
    @InjectView(R.id.showButtonRelativeLayout)
    View mShowButton;
    @InjectView(R.id.cancelButtonRelativeLayout)
    View mCancelButton;
    @InjectView(R.id.relativeLayout)
    RelativeLayout mProgressBarRelativeLayout;

    /** Defines callbacks for service binding, passed to bindService() */
    ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // Bound to the upload service, cast the IBinder and get the service instance
            UploadForegroundService.LocalBinder binder = (UploadForegroundService.LocalBinder) service;
            mService = binder.getService();
            // The listener is registered before requestInfo, so any callback that sendInfo
            // triggers can reach this activity.
            mService.setListener(UploadProgressActivity.this);
            isBound = true;
            requestInfo();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
            isBound = false;
        }
    };

    View.OnClickListener onCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            final Intent intent = new Intent(UploadProgressActivity.this, SplashActivity.class);
            // NEW_TASK with CLEAR_TASK starts SplashActivity as the root of a fresh task, removing
            // the activities already in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Unbinding comes before stopService because Android does not destroy a service while
            // an auto-create binding is still attached, so the stop would not take effect while
            // bound.
            unBindService();
            stopService(new Intent(UploadProgressActivity.this, UploadForegroundService.class));

            mService.killSelf();
            finish();
        }
    };

    /**
     * Listener pro otevøení share diaogu
     */
    View.OnClickListener onShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Intent intent = new Intent(UploadProgressActivity.this, ShareActivity.class);

            Bundle b = new Bundle();
            // The album URL and name are read from the service at click time, so the share screen
            // gets the current album.
            b.putString(ShareActivity.EXTRA_ALBUM_URL, mService.getAlbumUrl());
            b.putSerializable(ShareActivity.EXTRA_ALBUM_NAME, mService.getAlbumName());
            intent.putExtras(b);

            startActivity(intent);
            // The same popup_show animation is used for both the entering and the exiting
            // transition.
            overridePendingTransition(R.anim.popup_show, R.anim.popup_show);
        }
    };

    View.OnClickListener onUploadNextListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            //Pokud spinný opìt na pùvodní aktivitu a nahrej napøíklad dalí alba...
            Intent intent = new Intent(UploadProgressActivity.this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            // Only when the upload is not running, or the service is unreachable, is the service
            // killed and this activity unbound and finished; during an upload they are left as
            // they are.
            if (!isBound || mService == null || mService.isFinished()) {
                // killSelf needs a live reference, so it is skipped when the connection was never
                // made or was lost.
                if (mService != null) {
                    mService.killSelf();
                }
                unBindService();
                finish();
            }
        }
    };

    /**
     * Listener tlaèítek alert dialogu. Pøesmìruje do prohlíeèe aplikace nebo haló okno zavøe
     */
    DialogInterface.OnClickListener onButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Opens the album URL in any app that handles ACTION_VIEW for that URI.
                    final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(mService.getAlbumUrl()));
                    startActivity(intent);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    View.OnClickListener onRedirectListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The dialog shows the album URL as its title and asks for confirmation before
            // leaving; both buttons share onButtonClickListener, which tells them apart by the
            // which code.
            new AlertDialog.Builder(UploadProgressActivity.this)
                    .setTitle(mService.getAlbumUrl())
                    .setMessage(getString(R.string.are_you_sure))
                    .setPositiveButton(android.R.string.yes, onButtonClickListener)
                    .setNegativeButton(android.R.string.no, onButtonClickListener)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    };

    //region Settings

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home unbinds but does not stop the service, unlike the cancel button, then returns
            // to a fresh SplashActivity task.
            case android.R.id.home:
                unBindService();
                final Intent i = new Intent(UploadProgressActivity.this, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //endregion

    private void initService() {
        Intent intent = new Intent(this, UploadForegroundService.class);

        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected arrives
        // later on the main thread, not during this call.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // This runs before the binding completes, so isBound is still false here and the subtitle
        // starts as the in-progress text.
        setupActionBar();
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(" " + manager.getLoggedUser().getNick());
        // The subtitle reads upload_done only when bound and the service reports finished;
        // otherwise it reads upload_progress, including while unbound.
        actionBar.setSubtitle(" " + ((isBound && mService.isFinished()) ? getString(R.string.upload_done) : getString(R.string.upload_progress)));
        actionBar.setLogo(R.drawable.arrow_back);
    }

    private void requestInfo() {
        if (mService != null && isBound) {
            mService.sendInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_progress);
        // Views must be injected before initContent attaches listeners to them, or the fields
        // would still be null.
        ButterKnife.inject(this);
        initService();
        initContent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unbound the service, so a screen that comes back binds it again.
        initService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Until onRestart binds again, isBound is false.
        unBindService();
    }

    private void unBindService(){
        // The guard makes repeated calls harmless: onStop runs after the close, upload-next and
        // home handlers have already unbound, and unbindService on a connection that is not bound
        // throws IllegalArgumentException.
        if (isBound) {
            // The service outlives this screen, so it stops calling it.
            mService.setListener(null);
            unbindService(mConnection);
            isBound = false;
        }
    }

    private void updateButtons(){
        // A finished upload shows Upload next and hides Cancel, a running one shows only Cancel,
        // and when unbound the screen falls back to the finished layout.
        if(isBound && mService.isFinished()){
            mUploadNextButton.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(View.GONE);
        }
        else if (isBound && !mService.isFinished()){
            mUploadNextButton.setVisibility(View.GONE);
            mCancelButton.setVisibility(View.VISIBLE);
        }
        else{
            mUploadNextButton.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initContent() {
        mCancelButton.setOnClickListener(onCloseListener);
        mShareButton.setOnClickListener(onShareListener);
        mUploadNextButton.setOnClickListener(onUploadNextListener);
        mShowButton.setOnClickListener(onRedirectListenter);
    }

    @Override
    public void accept(BusinessManager.CommunicationStatus status) {
    }

    @Override
    public void onUploadStarted(final int number, final int count, final Uri uri) {
        // The service callbacks may arrive off the UI thread, so each view update is posted to
        // that view's own handler.
        mAlbumNameTextView.post(new Runnable() {
            @Override
            public void run() {
                mAlbumNameTextView.setText(mService.getAlbumName());
            }
        });
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Clearing first means a failed decode leaves the preview empty rather than
                    // showing the previous photo.
                    mImageView.setImageBitmap(null);

                    final Context context = UploadProgressActivity.this;
                    // The preview is decoded at full screen width and a third of the screen
                    // height; for example, a 1080x1920 screen gives 1080x640.
                    final int width =  ScreenSizeMetrics.getScreenWidth(context);
                    final int height = ScreenSizeMetrics.getScreenHeight(context) / 3;
                    Bitmap bitmap = StorageUtils.decodeURIPreview(uri.getPath(), width, height, context);

                    bitmap = StorageUtils.returnRotatedBitmap(uri.getPath(), bitmap);
                    mImageView.setImageBitmap(bitmap);
                } catch(Exception e){
                    // preview errors are ignored
                }
            }
        });
    }

    private void animateProgressBar(int position) {
        // ObjectAnimator exists from Honeycomb on; older devices jump straight to the new value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Animates the progress property from its current value to position over 500 ms at a
            // constant rate; each new call starts another animator from wherever the bar currently
            // is.
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", position);
            progressAnimator.setDuration(500);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        }
        else{
            mProgressBar.setProgress(position);
        }
    }

    @Override
    public void onProgressChanged(final int position) {
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                animateProgressBar(position);
            }
        });
        mCountTextView.post(new Runnable() {
            @Override
            public void run() {
                // position is shown as a percentage; for example, 42 becomes "42%".
                mCountTextView.setText(String.valueOf(position) + "%");
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At 100 the action bar is rebuilt, so the subtitle switches to upload_done if the
                // service now reports finished; the buttons are refreshed on every update.
                if(position == 100) {
                    setupActionBar();
                }
                updateButtons();
            }
        });
    }
}
