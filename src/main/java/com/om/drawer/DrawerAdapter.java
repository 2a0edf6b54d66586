/*
 * Turns a list of DrawerItem objects into drawer rows. Each row inflates drawer_list_item and
 * fills its icon, title and counter views.
 */
package com.om.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.om.apphabits.R;

import java.util.ArrayList;

/**
 * Nothing special, just ye olde adapter
 */
public final class DrawerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list kept by reference, so later changes by the caller show on the next refresh. Every
     * element must be a DrawerItem, because getView casts each one.
     */
    private ArrayList items;

    public DrawerAdapter(Context context, ArrayList navDrawerItems) {
        this.context = context;
        this.items = navDrawerItems;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView gets a freshly inflated layout.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
        }

        //Load up whats here
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        TextView txtCounter = (TextView) convertView.findViewById(R.id.counter);
        imgIcon.setImageResource(((DrawerItem) items.get(position)).iconRes);
        txtTitle.setText(((DrawerItem) items.get(position)).title);

        // displaying count
        // check whether it set visible or not
        if (((DrawerItem) items.get(position)).counterVisible) {
            txtCounter.setText(((DrawerItem) items.get(position)).counterText);
            txtCounter.setVisibility(View.VISIBLE);
        } else {
            // hide the counter view
            txtCounter.setVisibility(View.GONE);
        }

        return convertView;
    }
}
