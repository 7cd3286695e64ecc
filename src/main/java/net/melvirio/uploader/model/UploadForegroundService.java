/*
 * Runs as an Android started-and-bound service that uploads a batch of images in the background
 * and reports progress through a notification and an optional listener. onStartCommand dispatches
 * on the intent action: start builds an UploadTask from the intent extras and runs it, stop
 * cancels and stops the service, and reload re-posts the progress notification. Once running, the
 * task stores itself in the shared task field, pops one URI at a time, builds an add-photo XML
 * body and hands it to HttpUploader. After each upload it updates mCount, mIsFinished, the
 * listener and the notification. Bound clients reach the instance through LocalBinder to read
 * album info, set a listener, replay state with sendInfo or cancel.
 */
package net.melvirio.uploader.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.bussinessLayer.interfaces.IVisitable;
import net.melvirio.uploader.presentationLayer.ApplicationContextProvider;
import net.melvirio.uploader.presentationLayer.UploadProgressActivity;
import net.melvirio.uploader.utils.CustomXMLSerializer;
import net.melvirio.uploader.utils.HttpUploader;

public class UploadForegroundService extends Service implements IVisitable {

    /**
     * Intent actions that onStartCommand switches on.
     */
    public static final String START_SERVICE = "start_service";
    public static final String STOP_SERVICE = "stop_service";
    public static final String RELOAD_SERVICE = "reload_service";

    /**
     * Extra keys read on start; the values stay in the task and are returned by getAlbumName and
     * getAlbumUrl.
     */
    public static final String EXTRA_NAME = "albumName";
    public static final String EXTRA_URL = "albumUrl";

    public final static int NOTIFICATION_ID = 1;
    /**
     * Result codes passed from doInBackground to onPostExecute.
     */
    private static final String RESULT_CANCELED = "canceled";
    private static final String RESULT_SUCCESS = "success";
    private static final String RESULT_ERROR = "error";
    private NotificationManager mNotificationManager;

    /**
     * Assigned by the task itself inside doInBackground, not at creation, so until the worker
     * thread starts, the getters return empty strings and cancelUpload does nothing.
     */
    private UploadTask task;

    /**
     * Set false while images remain and true once the last image is handled; buildNotification
     * uses it to switch to the done text and drop the progress bar.
     */
    private boolean mIsFinished;

    /**
     * URI of the image being uploaded, replayed to a client by sendInfo.
     */
    private Uri mCurrentUri;

    public String getAlbumName() {
        if(task!=null) {
            return task.mAlbumName;
        }
        else {
            return "";
        }
    }

    public String getAlbumUrl() {
        if(task!=null) {
            return task.mAlbumUrl;
        }
        else {
            return "";
        }

    }

    public void cancelUpload() {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * cancelUpload only raises a flag that the task checks between uploads, so an upload already
     * in progress runs to its end after the service stops.
     */
    public void killSelf() {
        stopForeground(true);
        cancelUpload();
        stopSelf();
    }

    private final IBinder mBinder = new LocalBinder();

    public boolean isFinished() {
        return mIsFinished;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // Registration failures are swallowed so that service creation still completes.
        try{
            ApplicationContextProvider.pushVisitable(this);
        }
        catch (Exception e) {

        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
            // Undoes the registration made in onCreate.
            ApplicationContextProvider.popVisitable(this);
        }
        catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it recreates a sticky service after its process was
        // killed; that case is treated as a stop.
        String action = STOP_SERVICE;
        if(intent !=null) {
            action = intent.getAction();
        }
        ArrayList<Uri> imageUris;
        String sessionToken;
        String openedAlbumToken;
        int maxWidth;
        int userMaxImgSize;
        int maxHeight;
        int quality;
        int userMaxQuality;

        Notification notification;
        switch (action) {
            case START_SERVICE:
                String albumName = intent.getStringExtra(EXTRA_NAME);
                String albumUrl = intent.getStringExtra(EXTRA_URL);
                notification = buildNotification(false, 0);
                imageUris = (ArrayList<Uri>) intent.getSerializableExtra("imageUris");
                sessionToken = intent.getStringExtra("sessionToken");
                openedAlbumToken = intent.getStringExtra("openedAlbumToken");
                // Missing int extras default to 0.
                maxWidth = intent.getIntExtra("maxWidth", 0);
                userMaxImgSize = intent.getIntExtra("userMaxImgSize", 0);
                maxHeight = intent.getIntExtra("maxHeight", 0);
                quality = intent.getIntExtra("quality", 0);
                userMaxQuality = intent.getIntExtra("userMaxQuality", 0);

                // the task registers itself as the current task once it starts running
                new UploadTask(this, imageUris, sessionToken, openedAlbumToken,
                        maxWidth, userMaxImgSize, maxHeight, quality, userMaxQuality, albumName, albumUrl).execute();
                // The task runs on a worker thread, so the service is put in the foreground with
                // the 0% notification while the upload proceeds.
                startForeground(NOTIFICATION_ID, notification);
                break;
            case STOP_SERVICE:
                stopForeground(true);
                cancelUpload();
                stopSelf();
                break;
            case RELOAD_SERVICE:
                // Only a task that has started and has at least one image has a progress to show.
                if (task != null && task.mTotal > 0) {
                    // Integer percent, e.g. 3 of 8 images gives 3*100/8 = 37.
                    updateNotification(task.mCount*100/task.mTotal);
                }
                break;
        }
        // START_STICKY lets the system recreate the service, which arrives with the null intent
        // handled above.
        return START_STICKY;
    }

    @SuppressWarnings("deprecation")
    private Notification buildNotification(boolean isFinished, int progress) {
        Intent notificationIntent = new Intent(this, UploadProgressActivity.class);
        // Tapping the notification opens UploadProgressActivity; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                .setContentTitle("Melvirio")
                .setContentText(isFinished ? getString(R.string.upload_done) : getString(R.string.uploading))
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(!isFinished);

        // A finished notification has no progress bar and can be swiped away, because ongoing is
        // false.
        if (!isFinished) {
            notification.setProgress(100, progress, false);
        }
        return notification.build();
    }

    /**
     * Callbacks from the upload loop run on the task's worker thread, so implementations that
     * touch views must switch to the main thread. onUploadStarted gets a 1-based image index.
     */
    public interface IBoundServiceListener {
        public void onUploadStarted(int currentUpload, int totalUploads, Uri currentName);

        public void onProgressChanged(int percent);
    }

    /**
     * Only one listener is held; setListener replaces it, and null disables callbacks.
     */
    private IBoundServiceListener mListener;

    private void updateNotification(int progress) {
        // Reposting under the same ID replaces the foreground notification in place.
        mNotificationManager.notify(NOTIFICATION_ID, buildNotification(mIsFinished, progress));
        //TODO aktualizovat UI
    }

    public void sendInfo() {
        // The mTotal check avoids division by zero for an empty batch and skips a task that has
        // not started.
        if(task!=null && mListener!=null && task.mTotal>0) {
            mListener.onUploadStarted(task.mCount, task.mTotal, mCurrentUri);
            mListener.onProgressChanged(task.mCount * 100 / task.mTotal);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void accept(BusinessManager.CommunicationStatus status) {

    }

    /**
     * Binder for same-process clients; it hands out the service instance itself.
     */
    public class LocalBinder extends Binder {

        public UploadForegroundService getService() {
            // Return this instance of the service so clients can call public methods
            return UploadForegroundService.this;
        }
    }

    public void setListener(IBoundServiceListener listener) {
        mListener = listener;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread.
     */
    private class UploadTask extends AsyncTask<Void, Void, String> {

        Service mService;
        Stack<Uri> mImageUris;
        String mSessionToken;
        String mOpenedAlbumToken;
        int mMaxWidth;
        int mUserMaxImgSize;
        int mMaxHeight;
        int mQuality;
        int mUserMaxQuality;
        int mTotal;
        int mCount;
        boolean mCanceled;
        String mAlbumName;
        String mAlbumUrl;

        private UploadTask(Service service, ArrayList<Uri> imageUris, String sessionToken,
                           String openedAlbumToken, int maxWidth, int userMaxImgSize, int maxHeight, int quality, int userMaxQuality,
                           String albumName, String albumUrl) {
            mService = service;
            // The stack pops the last list element first, so the URIs [a, b, c] upload as c, b, a.
            mImageUris = new Stack<>();
            mImageUris.addAll(imageUris);
            mSessionToken = sessionToken;
            mOpenedAlbumToken = openedAlbumToken;
            mMaxWidth = maxWidth;
            mUserMaxImgSize = userMaxImgSize;
            mMaxHeight = maxHeight;
            mQuality = quality;
            mUserMaxQuality = userMaxQuality;
            mCanceled = false;
            mAlbumName = albumName;
            mAlbumUrl = albumUrl;
        }

        /**
         * Only raises the flag; doInBackground checks it before and after each upload.
         */
        private void cancel() {
            mCanceled = true;
        }

        @Override
        protected String doInBackground(Void... voids) {

            mCount = 0;
            mTotal = mImageUris.size();
            String photoName;
            String description;
            // Publishes this task so that the getters, cancelUpload, sendInfo and RELOAD_SERVICE
            // can see it.
            task = this;
            try {
                while (mImageUris.size() > 0) {
                    if(mCanceled) {
                        return RESULT_CANCELED;
                    }
                    mIsFinished = false;
                    // Incremented before the upload, so the count includes the image in progress.
                    mCount++;

                    Uri fileUri = mImageUris.pop();
                    File file = new File(fileUri.getPath());
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the dimensions without allocating pixels; if
                    // decoding fails, outWidth and outHeight are -1.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    int height = opts.outHeight;
                    int width = opts.outWidth;
                    photoName = "";
                    description = "";
                    HashMap<String, Object> myParams = new HashMap<>();
                    myParams.put("token", mSessionToken);
                    myParams.put("albumToken", mOpenedAlbumToken);
                    myParams.put("photoName", photoName);
                    myParams.put("width", width);
                    myParams.put("height", height);
                    myParams.put("fullFileName", file.getAbsolutePath());
                    myParams.put("description", description);
                    // Photo name and description are sent as empty strings.
                    String xmlBody = CustomXMLSerializer.getXml(CustomXMLSerializer.CMD_ADD_PHOTO, myParams);

                    // Stored before the callback so that sendInfo from another client reports the
                    // same image.
                    mCurrentUri = fileUri;
                    if(mListener!=null) {
                        mListener.onUploadStarted(mCount, mTotal, mCurrentUri);
                    }



                    // Target size is clamped to the maxima, and the flag is true when either side
                    // exceeds its limit, e.g. 4000x3000 against 1920x1080 gives 1920, 1080 and
                    // true.
                    HttpUploader.upload(fileUri, mService.getContentResolver(), xmlBody,
                            Math.min(width, mMaxWidth), Math.min(height, mMaxHeight),
                            mUserMaxQuality, (height > mMaxHeight || width > mMaxWidth));

                    // A cancel raised during an upload is seen only after it returns; that image
                    // is already counted.
                    if (mCanceled) {
                        return RESULT_CANCELED;
                    } else {
                        if (mListener != null) {
                            mListener.onProgressChanged(mCount * 100 / mTotal);
                        }

                        // Set before the notification update, so the last update already shows the
                        // done text.
                        if (mImageUris.size() < 1) {
                            mIsFinished = true;
                        }

                        //TODO kontrola jestli bylo upravdu uploadnuto
                        //TODO blbe prekleslovani na postExecute?
                        updateNotification(mCount * 100 / mTotal);
                    }
                }
                return RESULT_SUCCESS;
            } catch (Exception e) {
                return RESULT_ERROR;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Cancel and error both leave the foreground and stop the service. After success it
            // keeps running with the done notification until a stop action or killSelf.
            switch (result) {
                case RESULT_CANCELED:
                    stopForeground(true);
                    stopSelf();
                    break;
                case RESULT_SUCCESS:
                    //TODO asi nic
                    break;
                case RESULT_ERROR:
                    stopForeground(true);
                    stopSelf();
                    break;
            }
        }
    }



}
