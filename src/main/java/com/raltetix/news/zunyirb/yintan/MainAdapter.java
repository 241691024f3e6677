/*
 * Turns a list of strings into rows and marks one index, mPosition, with a different background
 * and the theme color as text color. mPosition starts at 0, so the first row is marked until
 * setmPosition is called.
 */
package com.raltetix.news.zunyirb.yintan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;

import java.util.List;

/**
 * List of type names that highlights the selected row.
 */
public class MainAdapter extends BaseAdapter {

    private Context context;
    private List<String> strs;
    private int mPosition;

    public MainAdapter(Context context, List<String> strs) {
        this.context = context;
        this.strs = strs;
    }

    /**
     * This only stores the index; the rows change once the list view redraws, for example after
     * notifyDataSetChanged.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public int getCount() {
        return strs.size();
    }

    @Override
    public Object getItem(int position) {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so colors set for another position never carry over
        // into this one.
        convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(strs.get(position));
        if (position == mPosition) {
            tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The theme color is read from AppContents each time a marked row is drawn.
            tv.setTextColor(Color.parseColor(AppContents.getParameters().getThemeColor()));
        } else {
            tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tv.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }
}
