/*
 * Shows the device's images in a grid with sticky headers, lets the user select them one by one or
 * by header, and sends the selection to the album list. Each onStart clears the shared list and
 * the selection. Two background tasks then query the internal and external media stores and append
 * file paths to that list on the UI thread. The external task's completion dates the items by file
 * modification time, sorts them newest first and refreshes the adapter. Upload asks the manager
 * for albums, and its reply through accept opens AlbumListActivity with the selected URIs.
 */
package net.melvirio.uploader.presentationLayer;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Stack;

import net.melvirio.uploader.R;
import net.melvirio.uploader.bussinessLayer.BusinessManager;
import net.melvirio.uploader.model.items.PhotoItem;
import net.melvirio.uploader.presentationLayer.adapters.ImageAdapter;

public class PhotoListActivity extends BaseActivity {

	ImageAdapter mImageAdapter;
	/**
	 * The adapter holds this same list, so clearing or appending here and then calling
	 * notifyDataSetChanged updates the grid.
	 */
	ArrayList<PhotoItem> mImageUris;
	@InjectView(R.id.imageGridView)
	StickyGridHeadersGridView imageGridView;
	@InjectView(R.id.uploadButton)
	ImageButton uploadButton;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_list);
		ButterKnife.inject(this);
		initContent();
	}

	protected void initContent() {
		mImageUris = new ArrayList<PhotoItem>();
		mImageAdapter = new ImageAdapter(mImageUris, this);

		imageGridView.setAdapter(mImageAdapter);
		imageGridView
				.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener() {

					@Override
					public void onHeaderClick(AdapterView<?> parent,
							View header, long id) {
						// The header view carries its section position as a tag under the
						// R.string.position key.
						int position = (Integer) header
								.getTag(R.string.position);
						// The adapter reports whether the header's images are now selected, and
						// the header's own selected state follows that result.
						boolean select = mImageAdapter
								.selectImagesForHeaderId(position);

						if (select)
							mImageAdapter.addSelectedHeader(position);
						else
							mImageAdapter.removeSelectedHeader(position);

						mImageAdapter.notifyDataSetChanged();
					}
				});

		uploadButton.setOnClickListener(onUploadClicked);
	}

	View.OnClickListener onUploadClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Albums are requested only when something is selected; with nothing selected, a toast
			// asks the user to choose a photo.
			Stack<Uri> selectedUris = getSelectedUris();
			if (selectedUris.size() > 0)
				manager.performGetAlbumList(manager.getToken(), 0, 100,
						PhotoListActivity.this);
			else
				Toast.makeText(PhotoListActivity.this, R.string.choose_photo,
						Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Runs for any status received while visible, and reads the selection at reply time rather
	 * than at click time.
	 */
	public void accept(BusinessManager.CommunicationStatus stat) {
		if (!isRunning())
			return;

		Intent intent = new Intent(PhotoListActivity.this,
				AlbumListActivity.class);

		Bundle b = new Bundle();
		// The selected URIs travel as a Stack under the "uris" key.
		b.putSerializable("uris", getSelectedUris());
		intent.putExtras(b);
		startActivity(intent);
	}

	public Stack<Uri> getSelectedUris() {
		Stack<Uri> uris = new Stack<Uri>();
		// Copies the adapter's selection into a new Stack, so later selection changes do not alter
		// the one returned.
		uris.addAll(mImageAdapter.getSelectedPositions());
		return uris;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		// The custom action bar is built here, when the panel is created, rather than in onCreate.
		setupActionBar();
		return true;
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces all the display flags, leaving
		// just the custom view shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent, so the params below give its width and height in
		// the bar.
		View v = inflator.inflate(R.layout.menu_activity_photo_list, null);

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

		ImageButton finishBtn = (ImageButton) v
				.findViewById(R.id.backImageButton);
		ImageButton logoutBtn = (ImageButton) v
				.findViewById(R.id.logoutImageButton);

		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		logoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.performLogout(PhotoListActivity.this);
			}
		});

		TextView topTextView = (TextView) v.findViewById(R.id.topTextView);
		TextView bottomTextView = (TextView) v
				.findViewById(R.id.bottomTextView);

		// Requires a logged-in user, since the nick is read here.
		topTextView.setText(manager.getLoggedUser().getNick());
		bottomTextView.setText(getString(R.string.your_photos));

		actionBar.setCustomView(v, params);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading on every start rebuilds the grid each time the screen becomes visible again.
		loadImages();
	}

	public void loadImages() {
		Log.e(PhotoListActivity.class.getName(), "LoadImages called");

		/*
		 * Make sure clear selected items and views
		 */
		mImageUris.clear();
		// The selection is cleared along with the list, so no selected entry refers to an item
		// that is gone.
		mImageAdapter.deselectAll();
		mImageAdapter.notifyDataSetChanged();

		// This task only appends the internal store's paths; it does not date them, sort them or
		// notify the adapter.
		new ImageLoaderTask(MediaStore.Images.Media.INTERNAL_CONTENT_URI)
				.execute();

		new ImageLoaderTask(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				// Dates come from File.lastModified on the stored path. A missing file gives 0,
				// the epoch, so it sorts last.
				for (PhotoItem photoItem : mImageUris) {
					File file = new File(photoItem.getUri().getPath());
					Date date = new Date(file.lastModified());
					photoItem.setDate(date);

				}

				// Newest photos first
				Collections.sort(mImageUris, new Comparator<PhotoItem>() {
					@Override
					public int compare(PhotoItem object1, PhotoItem object2) {
						// The arguments are reversed: for dates 10:00 and 11:00, compare(10:00,
						// 11:00) is positive, which places 11:00 first.
						return object2.getDate().compareTo(object1.getDate());
					}
				});

				if (mImageAdapter != null)
					mImageAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * Collects rows into its own list on the background thread and merges them into mImageUris
	 * only in onPostExecute, on the UI thread. This way the shared list is not touched from two
	 * threads.
	 */
	class ImageLoaderTask extends AsyncTask<Uri, Integer, Integer> {
		ArrayList<PhotoItem> myImageUris;
		Uri uri;

		protected ImageLoaderTask(Uri uri) {
			this.uri = uri;
		}

		@Override
		protected Integer doInBackground(Uri... params) {

			// Only the DATA column, which holds the file path, is read.
			String[] projection = new String[] {
					MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, projection, null,
					null, null);

			// A null cursor leaves myImageUris null, so the task reports 0 and onPostExecute adds
			// nothing.
			if (cursor != null) {
				myImageUris = new ArrayList<PhotoItem>(cursor.getCount());
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);

					int index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					String filePath = cursor.getString(index);
					// The path is kept as a parsed Uri, and the date step later turns its getPath
					// back into a File.
					Uri tempUri = Uri.parse(filePath);
					// Dates start null and are filled in when the external task completes.
					myImageUris.add(new PhotoItem(tempUri, null));
				}
				cursor.close();
			}
			return myImageUris != null ? myImageUris.size() : 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer result) {
			if (myImageUris != null)
				mImageUris.addAll(myImageUris);
		}
	}
}
