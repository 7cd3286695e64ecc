/*
 * Lists the logged-in user's albums and lets the user pick one to receive images, or one to share.
 * initContent reads the launching intent to collect image URIs and choose upload or share mode,
 * then shows the held album list. With no held list it asks the manager to load albums; with no
 * logged user it first logs in from stored credentials. The manager answers through accept, which
 * moves login on to loading and loading on to display. A confirmed pick, or a created album
 * returned from AlbumCreateActivity, starts the upload service with the URIs and opens the
 * progress screen.
 */
package net.melvirio.uploader.presentationLayer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.model.UploadForegroundService;
import net.melvirio.uploader.model.items.AlbumItem;
import net.melvirio.uploader.model.items.CustomSOAPObject;
import net.melvirio.uploader.presentationLayer.adapters.AlbumAdapter;
import net.melvirio.uploader.presentationLayer.operationListeners.RedirectIntentClickListener;
import net.melvirio.uploader.utils.AppSettings;

public class AlbumListActivity extends BaseActivity {
	/**
	 * Key of the boolean extra that, when true, puts the screen in share mode.
	 */
	public static final String EXTRA_SHARE_ENUM = "Upload";

    /**
     * Upload mode asks for confirmation and then sends the images; Share mode opens ShareActivity
     * for the tapped album instead.
     */
    private enum ActionEnum{
        Upload,
        Share
    }

    /**
     * None leaves the list in the order it arrived; the other two values name the date the list
     * was last sorted on.
     */
    private enum SortEnum{
        None,
        Newest,
        LastEdited
    }

	@InjectView(R.id.albumListView)
    ListView albumListView;
    @InjectView(R.id.addAlbumButton)
    ImageView addAlbumButton;

	/**
	 * Both click listeners read the tapped album from this list by row position.
	 */
	ArrayList<CustomSOAPObject> mAlbumList;
	AlbumAdapter mAlbumAdapter;
	/**
	 * Image URIs to upload, taken from the launching intent and handed to the upload service.
	 * Stays null when a redirect intent carries no uris extra.
	 */
	ArrayList<Uri> mImageUris;
    /**
     * The album picked in the list. startUploadService clears it, and while it is null the created
     * album's name and URL are used instead.
     */
    AlbumItem mSelectedItem;	
    ActionEnum actionEnum;
    SortEnum sortState;
    /**
     * Name and share URL sent back by AlbumCreateActivity.
     */
    String mCreatedItemName;
    String mAlbumShareUrl;
    SearchView mSearchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Requested before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

		setContentView(R.layout.activity_album_list);
        ButterKnife.inject(this);
		initContent();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK continues; a cancelled creation leaves this list open. The returned name
		// and URL label the upload, and this screen closes once the progress screen starts.
		if (resultCode == RESULT_OK) {				
    		mCreatedItemName = data.getStringExtra("result");
            mAlbumShareUrl = data.getStringExtra("shareUrl");

			startUploadService();				

			Intent intent = new Intent(this, UploadProgressActivity.class);			
			startActivity(intent);	
			this.finish();		
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        //handle selection of item
        switch(item.getItemId()){
            case R.id.action_sort_newest:
                // Until the albums have loaded there is nothing to sort, and the check mark stays.
                if (mAlbumList == null) {
                    break;
                }
                sortNewestAlbums();
                item.setChecked(!item.isChecked());
                break;

            case R.id.action_sort_edit:
                if (mAlbumList == null) {
                    break;
                }
                sortLastEditedAlbums();
                item.setChecked(!item.isChecked());
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        try {
            getMenuInflater().inflate(R.menu.activity_album_list_actions, menu);
            // Get SearchView object.
            mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

            // Finds the search box's inner text field by its framework resource name. If the name
            // resolves to nothing, the cast or the calls below throw, and the catch skips the rest
            // of the styling.
            int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            EditText searchPlate = (EditText) mSearchView.findViewById(searchPlateId);

            searchPlate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        // Clears the action bar logo and icon once the search field gains focus;
                        // losing focus does not restore them.
                        getActionBar().setLogo(0);
                        getActionBar().setIcon(null);
                    }
                }

            });
            searchPlate.setTextColor(getResources().getColor(R.color.white));
            searchPlate.setHintTextColor(getResources().getColor(R.color.white_transparent));
            searchPlate.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchPlate.setHint(R.string.search_albums);

            int plateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            // The plate is the box behind the search text; its background is replaced with the
            // app's edit text drawable.
            mSearchView.findViewById(plateId).setBackgroundResource(R.drawable.edittext_custom_style);

            // SearchView's private close button field is read by reflection to swap its image; a
            // missing field throws and lands in the catch.
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            ImageView closeBtn = (ImageView) searchField.get(mSearchView);
            closeBtn.setImageResource(R.drawable.cancel);

            Field voiceField = SearchView.class.getDeclaredField("mVoiceButton");
            voiceField.setAccessible(true);
            // The image given the search drawable is the view found under the framework's
            // search_button id.
            int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
            ImageView voiceBtn = (ImageView) mSearchView.findViewById(searchImgId);
            voiceBtn.setImageResource(R.drawable.search);

        } catch (Exception ex) {
            // Failures while styling are only logged, so the sort check marks below are still set.
            ex.printStackTrace();
            Log.e(AlbumListActivity.class.getName(),"onCreateOptionsMenu error");
        }

        // Restores the check mark for the current sort order each time the menu is built.
        switch(sortState ){
            case LastEdited:
                menu.findItem(R.id.action_sort_edit).setChecked(true);
                break;

            case None:
                //nothing to do
                break;

            case Newest:
                menu.findItem(R.id.action_sort_newest).setChecked(true);
                break;
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to SearchView's default handling, since
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, once the albums have loaded. Returning true marks the
                // change as handled.
                if (mAlbumAdapter != null) {
                    mAlbumAdapter.filter(newText);
                }
                return true;
            }
        });

        // Opening the search hides the checkable group and closing it shows the group again;
        // returning false lets the SearchView close as usual.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                setItemsVisibility(menu, true);
                return false;
            }
        });

        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemsVisibility(menu, false);
            }
        });

        return true;
    }

	@Override
	protected void initContent() {
        ActionBar actionBar = getActionBar();

        actionBar.setHomeButtonEnabled(true);
        // The leading space pads the text away from the logo; with no logged user the title is
        // just that space.
        actionBar.setTitle(" " + (manager.getLoggedUser() != null ? manager.getLoggedUser().getNick() : ""));
        actionBar.setSubtitle(" " + getString(R.string.your_albums));
        actionBar.setLogo(R.drawable.arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Every call resets the order to last edited, including the call from accept after albums
        // load.
        sortState = SortEnum.LastEdited;


        Intent intent = getIntent();
        String action = getIntent().getAction();
        String type = getIntent().getType();

        // In share mode the add button is hidden, and album taps go to the share listener set
        // below.
        if(intent.getBooleanExtra(EXTRA_SHARE_ENUM,false)){
            actionEnum = ActionEnum.Share;
            addAlbumButton.setVisibility(View.GONE);
        }else{
            actionEnum = ActionEnum.Upload;
        }

        // A send from another app supplies images in EXTRA_STREAM; any other intent is read as a
        // redirect carrying a uris extra. A send whose type is not an image leaves mImageUris
        // untouched.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        } else {
            handleRedirect(intent);
        }

        if (manager.getLoggedUser() != null) {
            // On the first call the manager's list is taken as is; on later calls, such as the one
            // after GetAlbumList, its albums are appended to the list already held.
            if(mAlbumList == null){
                mAlbumList = manager.getDataHolder().getAlbumList();
            }else{
                mAlbumList.addAll(manager.getDataHolder().getAlbumList());
            }

			// A null list means albums were never fetched, so a load is requested and this method
			// runs again when accept receives GetAlbumList.
			if (mAlbumList != null) {
                if (mAlbumAdapter == null) {
                    mAlbumAdapter = new AlbumAdapter(mAlbumList, this);
                } else {
                    mAlbumAdapter.setAlbums(mAlbumList);
                }
				albumListView.setAdapter(mAlbumAdapter);
                if(actionEnum == ActionEnum.Upload){
                    albumListView.setOnItemClickListener(onItemClickListener);
                }else{
                    albumListView.setOnItemClickListener(onShareItemClickListener);
                }

                addAlbumButton.setOnClickListener(new RedirectIntentClickListener(
                        manager,
                        this,
                        AlbumCreateActivity.class,
                        null,
                        false,
                        true,
                        0));

                sortAlbums();
			} else {
				//get album list from server
				performLoadAlbums();
			}
		} else {
			performLogin();
		}
	}

    /**
     * Shows or hides every item of the group_checkable menu group at once.
     */
    private void setItemsVisibility(Menu menu, boolean visible) {
         menu.setGroupVisible(R.id.group_checkable, visible);
    }

    /**
     * Sort albums by current state in enum
     */
    private void sortAlbums() {
        switch(sortState ){
            case LastEdited:
                sortLastEditedAlbums();
                break;

            case None:
                //no preferences from user, do nothing
                break;

            case Newest:
                sortNewestAlbums();
                break;
        }
    }

    /**
     * Sort albums by name from Z to A
     */
    private void sortAlbumsByName() {
        Collections.sort(mAlbumList, new Comparator<CustomSOAPObject>() {
            public int compare(CustomSOAPObject o1, CustomSOAPObject o2) {
                AlbumItem a1 = (AlbumItem)o1;
                AlbumItem a2 = (AlbumItem)o2;
                return a2.getAlbumName().compareToIgnoreCase(a1.getAlbumName());
            }
        });
    }

    /**
     * Sort albums by newest state
     */
    private void sortNewestAlbums() {
        // Compares the second album's date to the first's, so the newest comes first. With create
        // dates 2 and 5, comparing a1=2 to a2=5 gives a positive result, placing 5 ahead. Every
        // entry is cast to AlbumItem.
        Collections.sort(mAlbumList, new Comparator<CustomSOAPObject>() {
            public int compare(CustomSOAPObject o1, CustomSOAPObject o2) {
                AlbumItem a1 = (AlbumItem)o1;
                AlbumItem a2 = (AlbumItem)o2;
                return a2.getCreateDate().compareTo(a1.getCreateDate());
            }
        });

        sortState = SortEnum.Newest;
        // The adapter must exist here; the menu handlers guard on mAlbumList, which initContent
        // sets before it creates the adapter.
        mAlbumAdapter.notifyDataSetChanged();
    }

    /**
     * Sort albums by last edit date
     */
    private void sortLastEditedAlbums() {
        // Same reversed comparison as the newest sort, on the update date, so the most recently
        // edited album comes first.
        Collections.sort(mAlbumList, new Comparator<CustomSOAPObject>() {
            public int compare(CustomSOAPObject o1, CustomSOAPObject o2) {
                AlbumItem a1 = (AlbumItem)o1;
                AlbumItem a2 = (AlbumItem)o2;
                return a2.getUpdateDate().compareTo(a1.getUpdateDate());
            }
        });

        sortState = SortEnum.LastEdited;
        mAlbumAdapter.notifyDataSetChanged();
    }


    /**
     * Get image uri from intent
     * @param intent
     */
	private void handleSendImage(Intent intent) {
		// A single send yields a one-element list, or an empty one when the stream extra is
		// missing.
		Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		mImageUris = new ArrayList<Uri>();
		if (imageUri != null) {
			mImageUris.add(imageUri);
		}
	}

    /**
     * Get multiple image uri's from intent
     * @param intent
     */
	private void handleSendMultipleImages(Intent intent) {
		ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		mImageUris = new ArrayList<Uri>();
		if (imageUris != null) {
			mImageUris.addAll(imageUris);
		}
	}

    /**
     * Fetch image uris from intent
     * @param intent
     */
	private void handleRedirect(Intent intent) {
		// Unlike the two send paths, this leaves mImageUris null when the extra is absent.
		mImageUris = (ArrayList<Uri>) intent.getSerializableExtra("uris");
	}
	
	private void performLogin() {
        String name = AppSettings.getStoredName(this);
        String pswd = AppSettings.getStoredPswd(this);

        if(name != "" && pswd != ""){
            // The manager reports the outcome through accept, which loads albums on success or
            // returns to the login screen on Idle.
            manager.performLogin(name, pswd, true, this);
        }else{
            //back to login screen
            Intent intent = getIntent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        }
	}
	
	private void performLoadAlbums() {
		// The album list comes back later through accept as GetAlbumList, not as a return value.
		manager.performGetAlbumList(manager.getToken(), 0, 100, this);
	}

    AdapterView.OnItemClickListener onShareItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(AlbumListActivity.this, ShareActivity.class);
            // The tapped row's album is read by position, and its URL and name go to ShareActivity
            // as extras.
            mSelectedItem = (AlbumItem) mAlbumList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString(ShareActivity.EXTRA_ALBUM_URL, mSelectedItem.getUrl());
            bundle.putString(ShareActivity.EXTRA_ALBUM_NAME, mSelectedItem.getAlbumName());
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.popup_show,R.anim.popup_show);
        }
    };

    DialogInterface.OnClickListener onButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int button) {
            switch (button) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Yes asks the manager to open the picked album; the upload starts only when
                    // accept receives OpenAlbum.
                    manager.performOpenAlbum(
                            manager.getToken(),
                            mSelectedItem.getAlbumID(),
                            AlbumListActivity.this);
                    dialog.dismiss();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // No just closes the dialog; mSelectedItem keeps the album until the next pick
                    // or upload.
                    dialog.dismiss();
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            mSelectedItem = (AlbumItem) mAlbumList.get(position);

            new AlertDialog.Builder(AlbumListActivity.this)
                    .setTitle("Upload")
                    .setMessage("Are you sure you want to upload photos to this album: " +
                     mSelectedItem.getAlbumName() + "?")
                    .setPositiveButton(android.R.string.yes, onButtonClickListener)
                    .setNegativeButton(android.R.string.no, onButtonClickListener)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    };

    @Override
    public void onBackPressed() {
        // While the search field has focus, back collapses the search instead of leaving the
        // screen.
        if(mSearchView.hasFocus()){
            mSearchView.onActionViewCollapsed();
        }else{
            super.onBackPressed();
        }
    }

	@Override
	public void accept(final BusinessManager.CommunicationStatus status) {
		// Answers are acted on only while isRunning is true; any other time they are dropped.
		if(isRunning()){
            switch (status) {
                // A login reports its success as GetUrl, the profile address fetched right after it.
                case GetUrl:
                case Login:
                    performLoadAlbums();
                    break;

                // A failed login goes back to the login screen, as when nothing is stored.
                case Idle:
                    Intent loginIntent = getIntent();
                    loginIntent.setClass(this, LoginActivity.class);
                    startActivity(loginIntent);
                    this.finish();
                    break;

                case GetAlbumList:
                    //fill everything with data
                    initContent();
                    sortAlbums();
                    break;

                case OpenAlbum:
                    // mSelectedItem is still set here, so its name and URL label the upload.
                    startUploadService();

                    Intent intent = new Intent(this,UploadProgressActivity.class);
                    startActivity(intent);
                    this.finish();
                    break;
            }

		}
	}

    private void startUploadService(){

        try {

            // Image URIs, both tokens, the album name and URL, and the user's size and quality
            // limits all travel as extras of one START_SERVICE intent.
            Intent startIntent = new Intent(getApplicationContext(), UploadForegroundService.class);
            startIntent.setAction(UploadForegroundService.START_SERVICE);

            Bundle bundle = new Bundle();
            bundle.putSerializable("imageUris", mImageUris);
            bundle.putString("sessionToken", manager.getToken());
            bundle.putString("openedAlbumToken", manager.getHeldToken());

            // With no picked album, the created album's name and URL from onActivityResult are
            // used instead.
            bundle.putString(UploadForegroundService.EXTRA_NAME, (mSelectedItem == null) ? mCreatedItemName : mSelectedItem.getAlbumName());
            bundle.putString(UploadForegroundService.EXTRA_URL, (mSelectedItem == null) ? mAlbumShareUrl: mSelectedItem.getUrl());
            bundle.putInt("maxWidth", manager.getLoggedUser().getMaxWidth());
            bundle.putInt("userMaxImgSize", manager.getLoggedUser().getMaxWidth());
            bundle.putInt("maxHeight", manager.getLoggedUser().getMaxHeight());
            bundle.putInt("quality", manager.getLoggedUser().getMaxQuality());
            bundle.putInt("userMaxQuality", manager.getLoggedUser().getMaxQuality());

            startIntent.putExtras(bundle);
            this.startService(startIntent);

        }finally {
            // Cleared in finally, so even a failed start leaves no album picked for the next
            // upload.
            mSelectedItem = null;
        }
    }

}
