/*
 * Shows side drawer entries as single text rows in the platform's simple_list_item_1 layout. Each
 * row's text comes from SideMenuItem.getTitle, so an entry without a title shows its type's name.
 * getItem returns the SideMenuItem itself, which SideItemClickListener casts back to read its
 * type.
 */
package net.melvirio.uploader.presentationLayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.melvirio.uploader.model.items.SideMenuItem;

/**
 * Rows of the side drawer menu.
 */
public class SideMenuAdapter extends BaseAdapter {
    private ArrayList<SideMenuItem> mItems;
    private Context mContext;

    public SideMenuAdapter(ArrayList<SideMenuItem> items, Context context) {
        mItems = items;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row is only re-labelled; the root of this layout is the TextView cast
            // below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mItems.get(position).getTitle());
        return convertView;
    }
}
