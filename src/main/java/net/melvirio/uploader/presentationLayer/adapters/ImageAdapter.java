/*
 * Feeds a sticky-header grid with device photos and opens a new header whenever a photo's
 * formatted day differs from the photo before it. Photos of one day that are not adjacent in the
 * list therefore get separate headers. groupByDay rebuilds mHeaders and mCount from mPhotos, once
 * in the constructor and again in every notifyDataSetChanged, and all header indexes refer to that
 * table. Selection is kept by Uri in mSelected and is toggled by cell taps and by
 * selectImagesForHeaderId. mSelectedHeaders only decides which headers are highlighted.
 */
package net.melvirio.uploader.presentationLayer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;

import net.melvirio.uploader.R;
import net.melvirio.uploader.model.items.PhotoItem;
import net.melvirio.uploader.utils.ScreenSizeMetrics;
import net.melvirio.uploader.utils.StorageUtils;

/**
 * Photo cells under one header per day, in the order of the given list. A tapped cell toggles the
 * selection of its photo. Each header view carries its index as tag R.string.position.
 */
public class ImageAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    private ArrayList<PhotoItem> mPhotos;
    private Context mContext;
    /**
     * Keyed by Uri rather than by position, so a selection stays with its photo when the list is
     * regrouped.
     */
    private HashSet<Uri> mSelected = new HashSet<Uri>();
    /**
     * selectImagesForHeaderId does not change this set, so it is updated separately through
     * addSelectedHeader and removeSelectedHeader.
     */
    private HashSet<Integer> mSelectedHeaders = new HashSet<Integer>();
    /** first position and photo count of each day, taken on notifyDataSetChanged */
    private ArrayList<int[]> mHeaders = new ArrayList<int[]>();
    /**
     * Photo count as of the last groupByDay, so getCount agrees with mHeaders even if mPhotos
     * changes before notifyDataSetChanged is called.
     */
    private int mCount;

    public ImageAdapter(ArrayList<PhotoItem> photos, Context context) {
        mPhotos = photos;
        mContext = context;
        groupByDay();
    }

    private String dayOf(PhotoItem photo) {
        // All photos without a date share the empty day, so they form a header with an empty
        // label. The default date style keeps the time out, so two photos taken on the same
        // calendar day format to the same string.
        return photo.getDate() == null ? "" : DateFormat.getDateInstance().format(photo.getDate());
    }

    private void groupByDay() {
        mHeaders.clear();
        String lastDay = null;
        for (int i = 0; i < mPhotos.size(); i++) {
            String day = dayOf(mPhotos.get(i));
            // lastDay starts as null, so the first photo always opens a header, and an empty list
            // gives no headers. Example: days A, A, B, A give the headers {0,2}, {2,1} and {3,1}.
            if (!day.equals(lastDay)) {
                mHeaders.add(new int[]{i, 0});
                lastDay = day;
            }
            // Counts this photo into the header that was opened last.
            mHeaders.get(mHeaders.size() - 1)[1]++;
        }
        mCount = mPhotos.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Regroups first, so the grid reads the new counts and header views.
        groupByDay();
        super.notifyDataSetChanged();
    }

    /**
     * Selects all photos of the header, or deselects them when all are selected already.
     *
     * @return whether the photos of the header are now selected
     */
    public boolean selectImagesForHeaderId(int header) {
        int[] range = mHeaders.get(header);
        boolean allSelected = true;
        // First pass: checks whether every photo of the header is already selected.
        for (int i = range[0]; i < range[0] + range[1]; i++) {
            allSelected &= mSelected.contains(mPhotos.get(i).getUri());
        }
        for (int i = range[0]; i < range[0] + range[1]; i++) {
            if (allSelected) {
                mSelected.remove(mPhotos.get(i).getUri());
            } else {
                mSelected.add(mPhotos.get(i).getUri());
            }
        }
        // Example: with 2 of 3 photos selected, all 3 become selected and the method returns true;
        // a second call clears them and returns false. Cells are not refreshed here.
        return !allSelected;
    }

    public void addSelectedHeader(int header) {
        mSelectedHeaders.add(header);
    }

    public void removeSelectedHeader(int header) {
        mSelectedHeaders.remove(header);
    }

    public void deselectAll() {
        // Views keep their highlight until the adapter is next notified.
        mSelected.clear();
        mSelectedHeaders.clear();
    }

    /**
     * @return Uris of the selected photos, in list order
     */
    public ArrayList<Uri> getSelectedPositions() {
        // Walks mPhotos rather than mSelected, so the result follows list order and leaves out any
        // selected Uri that is no longer in the list.
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (PhotoItem photo : mPhotos) {
            if (mSelected.contains(photo.getUri())) {
                uris.add(photo.getUri());
            }
        }
        return uris;
    }

    @Override
    public int getCountForHeader(int header) {
        return mHeaders.get(header)[1];
    }

    @Override
    public int getNumHeaders() {
        return mHeaders.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(dayOf(mPhotos.get(mHeaders.get(position)[0])));
        // The header highlight comes only from mSelectedHeaders, not from whether its photos are
        // selected.
        convertView.setBackgroundColor(mSelectedHeaders.contains(position)
                ? mContext.getResources().getColor(R.color.selected) : Color.TRANSPARENT);
        // The tag lets a click handler find which header a recycled view stands for.
        convertView.setTag(R.string.position, position);
        return convertView;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.cell_photo, parent, false);
        }
        final Uri uri = mPhotos.get(position).getUri();
        // 100 dp in pixels; decodeURIPreview samples the photo down only while it stays at least
        // this size.
        int size = ScreenSizeMetrics.dpToPx(100, mContext);
        // The preview is decoded again on every bind, with uri.getPath() used as a file path.
        cell.setImageBitmap(StorageUtils.decodeURIPreview(uri.getPath(), size, size, mContext));
        cell.setBackgroundColor(mSelected.contains(uri)
                ? mContext.getResources().getColor(R.color.selected) : Color.TRANSPARENT);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the Uri was not selected, and that case adds it, so
                // one tap toggles the selection.
                if (!mSelected.remove(uri)) {
                    mSelected.add(uri);
                }
                // Redraws the grid so the cell background shows the new state; this also regroups
                // the headers.
                notifyDataSetChanged();
            }
        });
        return cell;
    }
}
