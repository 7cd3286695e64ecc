package net.melvirio.uploader.presentationLayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import net.melvirio.uploader.model.items.AlbumItem;
import net.melvirio.uploader.model.items.CustomSOAPObject;

/**
 * Rows of album names. filter narrows the given list itself, so position i of the list is always
 * row i; the full list comes back when the filter text is empty.
 */
public class AlbumAdapter extends BaseAdapter {
    private ArrayList<CustomSOAPObject> mAlbums;
    private ArrayList<CustomSOAPObject> mAllAlbums;
    private Context mContext;

    public AlbumAdapter(ArrayList<CustomSOAPObject> albums, Context context) {
        mContext = context;
        setAlbums(albums);
    }

    public void setAlbums(ArrayList<CustomSOAPObject> albums) {
        mAlbums = albums;
        mAllAlbums = null;
        notifyDataSetChanged();
    }

    /**
     * Keeps the albums whose name contains text, ignoring case.
     */
    public void filter(String text) {
        if (mAllAlbums == null) {
            // the first filter keeps the whole list, in its current order, to come back to
            mAllAlbums = new ArrayList<CustomSOAPObject>(mAlbums);
        }
        String query = text.toLowerCase(Locale.getDefault());
        mAlbums.clear();
        for (CustomSOAPObject album : mAllAlbums) {
            if (((AlbumItem) album).getAlbumName().toLowerCase(Locale.getDefault()).contains(query)) {
                mAlbums.add(album);
            }
        }
        if (query.isEmpty()) {
            mAllAlbums = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAlbums.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((AlbumItem) mAlbums.get(position)).getAlbumID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((AlbumItem) mAlbums.get(position)).getAlbumName());
        return convertView;
    }
}
