/*
 * Supplies image cells for a grid of file items and picks one of two cell layouts by how many
 * files the whole list holds. getItemViewType returns 1 when the list has exactly two or four
 * entries and 0 otherwise. getViewTypeCount declares two types, so the grid only recycles a cell
 * into a slot of the same layout. getView inflates the matching layout, caches its single
 * ImageView in a ViewHolder, and loads the file URL with default_image as both placeholder and
 * error image.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.bean.ItemsBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<ItemsBean.FilesBean> filelist;

    public GridViewAdapter(final Context context, final List<ItemsBean.FilesBean> filelist) {
        this.context = context;
        this.filelist = filelist;
    }

    @Override
    public int getCount() {
        return this.filelist.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.filelist.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    // Grids of two or four images use the alternate item layout
    @Override
    public int getItemViewType(final int position) {
        // The result depends on list size, not position, so all cells in one grid share a type: 4
        // files give type 1 for each cell, 3 files give type 0 for each.
        return (this.filelist.size() == 2 || this.filelist.size() == 4) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest value getItemViewType returns, since the framework
        // keeps one recycle pool per type index.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final int itemViewType = this.getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (itemViewType == 1) {
                convertView = View.inflate(this.context, R.layout.item_gridview_new, null);
                holder.iv_gridview_item1 = (ImageView) convertView.findViewById(R.id.iv_gridview_item1);
            } else {
                convertView = View.inflate(this.context, R.layout.item_gridview, null);
                holder.iv_gridview_item = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only one of the holder's two fields is set for a given cell, so this branch must match
        // the one taken at inflation; using the same type value keeps them in step.
        if (itemViewType == 1) {
            Glide.with(this.context).load(this.filelist.get(position).getUrl()).error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.iv_gridview_item1);
        } else {
            Glide.with(this.context).load(this.filelist.get(position).getUrl()).error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.iv_gridview_item);
        }
        return convertView;
    }

    /**
     * Exactly one field is non-null per holder, depending on which layout was inflated.
     */
    private class ViewHolder {
        ImageView iv_gridview_item;
        ImageView iv_gridview_item1;
    }
}
