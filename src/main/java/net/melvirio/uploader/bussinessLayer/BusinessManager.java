package net.melvirio.uploader.bussinessLayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.facadeLayer.AlbumManager;
import net.melvirio.uploader.bussinessLayer.facadeLayer.UserManager;
import net.melvirio.uploader.model.interfaces.IDataHandler;
import net.melvirio.uploader.model.items.CustomSOAPObject;
import net.melvirio.uploader.presentationLayer.ApplicationContextProvider;
import net.melvirio.uploader.presentationLayer.LoginActivity;
import net.melvirio.uploader.utils.AppSettings;
import net.melvirio.uploader.utils.LocaleManager;

/**
 * This is class which splits business layer to facades.
 */
public class BusinessManager implements IDataHandler, Parcelable {
    private String mErrorMessage;
    private String mHeldToken;
    private int mHeldID;
    private String mHeldUrl;
    private String mHeldShareUrl;
    private DataHolder dataHolder;
    private CommunicationStatus mStatus;
    /**
     * One shared instance keeps the status, context and held values. Each perform call overwrites
     * them, so a callback is handled according to the most recent request.
     */
    private static BusinessManager sManager = null;
    private Context mContextToHandle;

    public static final String PURPOSE_PROFILE = "user-profile";
    public static final String PURPOSE_EMAIL_NOTIFICATION = "email-notifications";
    public static final String PURPOSE_SERVICE_NOTIFICATION = "service-notifications";

    /**
     * Creates protected instance of BusinessManager (via Singleton).
     */
    private BusinessManager(){
        dataHolder = new DataHolder();
    }

    /**
     * Reads must follow the order in writeToParcel: data holder, error message, held token, held
     * ID. URLs, status and context are not carried in a parcel and start as null.
     */
    protected BusinessManager(Parcel in) {
        dataHolder = in.readParcelable(DataHolder.class.getClassLoader());
        mErrorMessage = in.readString();
        mHeldToken = in.readString();
        mHeldID = in.readInt();
    }

    public static final Creator<BusinessManager> CREATOR = new Creator<BusinessManager>() {
        @Override
        public BusinessManager createFromParcel(Parcel in) {
            return new BusinessManager(in);
        }

        @Override
        public BusinessManager[] newArray(int size) {
            return new BusinessManager[size];
        }
    };

    /**
     * BusinessManager singleton getter
     * @return 		Singleton object of BusinessManager
     */
    public static BusinessManager getInstance() {
        // Created lazily on first call; later calls return the same object, not the one a parcel
        // produced.
        if (sManager == null) {
            sManager = new BusinessManager();
        }
        return sManager;
    }

    /**
     * Getter for holded ID.
     * @return	Holded ID
     */
    public int getHoldedID() {
        return mHeldID;
    }

    /**
     * Setter for holded ID.
     * @param holdedID	Held ID from UI
     */
    public void setHoldedID(int holdedID) {
        this.mHeldID = holdedID;
    }

    /**
     * Getter for holded token.
     * @return	Holded token
     */
    public String getHeldToken() {
        return mHeldToken;
    }

    /**
     * Setter for holded token.
     * @param     Held token from UI
     */
    public void setHeldToken(String holdedToken) {
        this.mHeldToken = holdedToken;
    }

    /**
     * Getter for Url.
     * @return                  Received URL
     */
    public String getHeldUrl() {
        return mHeldUrl;
    }

    /**
     * Setter for Url.
     * @param      Received url
     */
    public void setHeldUrl(String mHeldUrl) {
        this.mHeldUrl = mHeldUrl;
    }

    /**
     * Getter for Share Url.
     * @return                  Received  Share URL
     */
    public String getHeldShareUrl() {
        return mHeldShareUrl;
    }

    /**
     * Setter for Share Url.
     * @param     Received Share Url
     */
    public void setHeldShareUrl(String mHeldShareUrl) {
        this.mHeldShareUrl = mHeldShareUrl;
    }

    /**
     * Logouts to YesNo dialog.
     * @param     Context to use
     */
    public void performLogout(final Context context) {
        // The context must be an Activity, because a confirmed logout casts it to finish it.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // Clears the stored password before the login screen opens.
                        AppSettings.setStoredPassword(context,"");
                        Intent showContentIntent = new Intent(context, LoginActivity.class);
			            // NEW_TASK with CLEAR_TASK leaves the login screen as the only activity,
			            // so Back cannot return to the logged-in screens.
			            showContentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(showContentIntent);
                        ((Activity)context).finish();
                    break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                    break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.want_logout)).setPositiveButton(android.R.string.yes, dialogClickListener)
                .setNegativeButton(android.R.string.no, dialogClickListener).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Business method which will handle logging.
     * @param login			User's login.
     * @param pswd			User's password (or its MD5 hash).
     * @param isMD5			Flag to indicate that password is already hashed.
     * @param contextToHandle Context of view
     * @return     void no return
     */
    public void performLogin(String login,  String pswd, boolean isMD5, Context contextToHandle) {
        mStatus = CommunicationStatus.Login;
        mContextToHandle = contextToHandle;
        // Client ID and version are fixed; the language is "cs" when the Czech locale is enabled,
        // otherwise "en".
        UserManager.doLogin("RajceAndroidApp2", "1.0",LocaleManager.isCzechLocaleEnabled() ? "cs" : "en", login, pswd, isMD5, this, contextToHandle);
    }

    /**
     * Business method which will handle album list loading.
     * @param sessionToken Securing token session to identify
     * @param skipAmount	Amount of skipped items
     * @param limitAmount Amount of shown items
     * @param contextToHandle Context of view
     * @return     void no return
     */
    public void performGetAlbumList(String sessionToken, int skipAmount, int limitAmount, Context contextToHandle) {
        mStatus = CommunicationStatus.GetAlbumList;
        mContextToHandle = contextToHandle;
        AlbumManager.doGetAlbumList(sessionToken, skipAmount,  limitAmount, this, contextToHandle);
    }

    /**
     * Business method which will handle creating album.
     * @param sessionToken Securing token session to identify
     * @param albumName Desired album name
     * @param albumDescription Description of album
     * @param albumVisible	Flag to identify whether album is visible
     * @param secure   Flag to identify whether album is secured
     * @param secureName Username to use for secured album
     * @param securePass Password to use for secured album
     * @param contextToHandle Context of view
     * @return     void no return
     */
    public void performCreateAlbum(String sessionToken, String albumName, String albumDescription, boolean albumVisible, boolean secure, String secureName, String securePass, Context contextToHandle) {
        mStatus = CommunicationStatus.CreateAlbum;
        mContextToHandle = contextToHandle;
        AlbumManager.doCreateAlbum(sessionToken, albumName, albumDescription, albumVisible, secure, secureName, securePass, this, contextToHandle);
    }

    /**
     * Business method which will handle opening album.
     * @param sessionToken Securing token session to identify
     * @param heldID Desired album ID
     * @param contextToHandle Context of view
     * @return     void no return
     */
    public void performOpenAlbum(String sessionToken, long heldID, Context contextToHandle) {
        mStatus = CommunicationStatus.OpenAlbum;
        mContextToHandle = contextToHandle;
        AlbumManager.doOpenAlbum(sessionToken, heldID, this, contextToHandle);
    }

    /**
     * Getter method for search albums.
     * @param sessionToken Securing token session to identify
     * @param query Query for results
     * @param skipAmount	Amount of skipped items
     * @param limitAmount Amount of shown items
     * @param contextToHandle Context of view
     * @return     void no return
     */
    public void performSearchAlbums(String sessionToken, String query, int skipAmount, int limitAmount, Context contextToHandle) {
        // Uses the GetAlbumList status on purpose, so that search results land in
        // didSucceededWithList and replace the stored album list like a normal listing.
        mStatus = CommunicationStatus.GetAlbumList;
        mContextToHandle = contextToHandle;
        AlbumManager.doSearchAlbums(sessionToken, query, skipAmount,  limitAmount, this, contextToHandle);
    }

    /**
     * Business method which will handle closing album.
     * @param sessionToken Securing token session to identify
     * @param heldToken	Desired token
     * @param contextToHandle Context of view
     * @return     void no return
     */
    public void performCloseAlbum(String sessionToken, String heldToken, Context contextToHandle) {
        mStatus = CommunicationStatus.CloseAlbum;
        mContextToHandle = contextToHandle;
        AlbumManager.doCloseAlbum(sessionToken, heldToken, this, contextToHandle);
    }

    /**
     * Business method which will handle receiving Url.
     * @param sessionToken Securing token session to identify
     * @param heldTarget Desired target
     * @param contextToHandle Context of view
     * @return     void no return
     */
    public void performGetUrl(String sessionToken, String heldTarget, Context contextToHandle, boolean useLoading) {
        // With useLoading false, the request runs without a loading label, as in the profile URL
        // fetch that follows login.
        mStatus = CommunicationStatus.GetUrl;
        mContextToHandle = contextToHandle;
        UserManager.doGetUrl(sessionToken, heldTarget, this, contextToHandle, useLoading);
    }

    /**
     * Business method which will handle receiving Album Url.
     * @param sessionToken Securing token session to identify
     * @param albumToken Token of desired album
     * @param contextToHandle Context of view
     * @return     void no return
     */
    public void performGetAlbumUrl(String sessionToken, String albumToken, Context contextToHandle) {
        mStatus = CommunicationStatus.GetAlbumUrl;
        mContextToHandle = contextToHandle;
        AlbumManager.doGetAlbumUrl(sessionToken, albumToken, this, contextToHandle);
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    /**
     * Returns token from dataHolder.
     *
     * @return returns session token.
     */
    public String getToken() {
        // The token is set from the Authorization stored at login and can later be replaced by a
        // "sessionToken" entry in a result map.
        return dataHolder.getAuthorization().getSessionToken();
    }

    /**
     * Returns current user from data holder.
     *
     * @return returns user.
     */
    public Authorization getLoggedUser() {
        return dataHolder.getAuthorization();
    }

    /**
     * Returns holded data.
     *
     * @return returns holded data.
     */
    public DataHolder getDataHolder() {
        return dataHolder;
    }

    /**
     * List of possible actions through designed use case.
     * Idle = no action is processed
     * Login - User tries to log in to Rajče.net
     * GetAlbumList - User want to get album list
     * CreateAlbum - User want to create album
     * OpenAlbum - User want to open created album
     * CloseAlbum - User want to close opened album
     * GetUrl - User want to get url for given target
     * GetAlbumUrl - User want to reach website of Rajče to read album.
     */
    public enum CommunicationStatus implements Serializable {
        Idle,
        Login,
        GetAlbumList,
        CreateAlbum,
        OpenAlbum,
        CloseAlbum,
        GetUrl,
        GetAlbumUrl
    }

    /******************************************************
     * BEGIN OF IDataHandler METHODS
     ******************************************************/

    /**
     * Sets default status.
     */
    private void defaultNoDataHandle() {
        mStatus = CommunicationStatus.Idle;
    }

    /**
     * Handle of statuses and data set ups.
     * @param results		Hashmap as callback results
     */
    private void handleStatusAndData(HashMap<String, Object> results) {
        // Copies only the keys present, so values missing from a response keep their earlier
        // contents.
        if (results.containsKey("sessionToken")) {
            dataHolder.getAuthorization().setSessionToken((String) results.get("sessionToken"));
        }
        if (results.containsKey("albumToken")) {
            setHeldToken((String) results.get("albumToken"));
        }
        // Checked after "albumToken", so "token" wins when both are present. For example,
        // {albumToken: A, token: B} leaves B held.
        if (results.containsKey("token")) {
            setHeldToken((String) results.get("token"));
        }
        if (results.containsKey("url")) {
            setHeldUrl((String) results.get("url"));
        }
        if (results.containsKey("shareUrl")) {
            setHeldShareUrl((String) results.get("shareUrl"));
        }
    }


    /**
     * When task fails or error occurs during execution,
     * this method shows the stored error message (or unknown error) as toast.
     *
     * @return void no return
     */
    @Override
    public void didFail() {
        try {
            // A null or empty message falls back to the unknown-error text. mContextToHandle must
            // already be set by an earlier perform call.
            String errorToShow = (getErrorMessage() != null && !getErrorMessage().isEmpty()) ? getErrorMessage() : mContextToHandle.getString(R.string.unknown_error);
            Toast.makeText(mContextToHandle, errorToShow, Toast.LENGTH_SHORT).show();
        } finally {
            // Cleared even if the toast throws, so a later failure does not show stale text.
            setErrorMessage("");
        }
        // After a failed login nothing is in progress: the screens hear Idle, so one that waits
        // for the login can go on to the login screen.
        if (mStatus == CommunicationStatus.Login) {
            defaultNoDataHandle();
            ApplicationContextProvider.visitAllContents(mStatus);
        }
    }

    @Override
    public void assignErrorMessageToManager(String errorMessage){
        setErrorMessage(errorMessage);
    }

    /**
     * When task fails or error occurs during execution
     * this method shows given message as toast.
     *
     * @param message		Message as String from Exception
     * @return void no return
     */
    @Override
    public void didFailWithMessage(String message) {
        try {
            Toast.makeText(mContextToHandle, message, Toast.LENGTH_SHORT).show();
        } finally {
            setErrorMessage("");
        }
    }

    /**
     * When task finishes method forward [ArrayList] of [CustomSOAPObject]
     * object(s) to all instances where binder was bound.
     *
     * @param list			ArrayList of CustomSOAPObjects
     * @return void no return
     */
    @Override
    public void didSucceededWithList(ArrayList<CustomSOAPObject> list) {
        // Only GetAlbumList stores a list. Under any other status, a list result is ignored.
        switch (mStatus) {
            case GetAlbumList:
                dataHolder.setAlbumList(list);
                ApplicationContextProvider.visitAllContents(mStatus);
            break;
        }
    }

    /**
     * When task finishes method forward  single
     * {@link CustomSOAPObject} object
     * to all instances where binder was bound.
     *
     * @param object		Custom SOAP object of desired type
     * @return void no return
     */
    @Override
    public void didSucceededWithSingleObject(CustomSOAPObject object) {
        switch (mStatus) {
            case Login:
                // Login success is not announced to views directly. The chained GetUrl call
                // switches the status to GetUrl, and its result triggers visitAllContents.
                dataHolder.setAuthorization((Authorization) object);
                performGetUrl(getToken(),PURPOSE_PROFILE,mContextToHandle,false);
                break;
        }
    }

    @Override
    public void statusDone() {
        switch (mStatus) {
            case CloseAlbum:
                break;
        }
    }

    /**
     * Called when task reports error status; nothing is done here.
     *
     * @return void no return
     */
    @Override
    public void statusError() {

    }

    /**
     * When task finishes method forward [HashMap] of results
     * to all instances where binder was bound.
     *
     * @param results			HashMap of results
     * @return void no return
     */
    @Override
    public void didSucceededWithHashMap(HashMap<String, Object> results) {
        switch (mStatus) {
            case CreateAlbum:
                handleStatusAndData(results);
                // Views are visited while the status is still CreateAlbum. performGetAlbumUrl
                // below switches it to GetAlbumUrl.
                ApplicationContextProvider.visitAllContents(mStatus);
                // Must run after handleStatusAndData, because the album token from the create
                // response is what getHeldToken returns here.
                performGetAlbumUrl(getToken(), getHeldToken(), mContextToHandle);
                break;

            case OpenAlbum:
                handleStatusAndData(results);
                ApplicationContextProvider.visitAllContents(mStatus);
                break;

            case GetUrl:
                handleStatusAndData(results);
                ApplicationContextProvider.visitAllContents(mStatus);
                break;

            case GetAlbumUrl:
                handleStatusAndData(results);
                ApplicationContextProvider.visitAllContents(mStatus);
                break;
        }
    }

    @Override
	public void forceRefreshToken() {

	}

	@Override
	public void statusDoneWithPushArray(ArrayList<String> pushes) {

	}

    /******************************************************
     * END OF IDataHandler METHODS
     ******************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor.
        parcel.writeParcelable(dataHolder, i);
        parcel.writeString(mErrorMessage);
        parcel.writeString(mHeldToken);
        parcel.writeInt(mHeldID);
    }

}
