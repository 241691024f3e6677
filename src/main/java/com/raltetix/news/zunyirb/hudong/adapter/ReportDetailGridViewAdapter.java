/*
 * Provides image cells for a report's attached files and switches between two item layouts by list
 * size. Exactly two or four files make every cell type 1, which inflates
 * item_gridview_report_detail_new. Other counts give type 0, which inflates
 * item_gridview_report_detail. A view type count of two keeps recycled cells within their own
 * layout. getView builds or reuses the cell, takes its ImageView from the ViewHolder tag and loads
 * the file URL with Glide, without a placeholder or error drawable.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.bean.ReportDetailResult;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReportDetailGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReportDetailResult.DataBean.ReportInfoBean.FilesBean> filesBeanList;

    public ReportDetailGridViewAdapter(final Context context, final List<ReportDetailResult.DataBean.ReportInfoBean.FilesBean> filesBeanList) {
        this.context = context;
        this.filesBeanList = filesBeanList;
    }

    @Override
    public int getCount() {
        return this.filesBeanList.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.filesBeanList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    // Grids of two or four images use the alternate item layout
    @Override
    public int getItemViewType(final int position) {
        // Depends only on list size: 2 files give 1 for both cells, 3 files give 0 for all three.
        return (this.filesBeanList.size() == 2 || this.filesBeanList.size() == 4) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final int itemViewType = this.getItemViewType(position);
        ViewHolder holder;
        // convertView is final here, so the row to return is tracked in this separate local.
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            if (itemViewType == 1) {
                view = View.inflate(this.context, R.layout.item_gridview_report_detail_new, null);
                holder.iv_gridview_item6 = (ImageView) view.findViewById(R.id.iv_gridview_item6);
            } else {
                view = View.inflate(this.context, R.layout.item_gridview_report_detail, null);
                holder.iv_gridview_reportdetail = (ImageView) view.findViewById(R.id.iv_gridview_reportdetail);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Writes into whichever holder field the inflation for this type set; the other field is
        // null.
        if (itemViewType == 1) {
            Glide.with(this.context).load(this.filesBeanList.get(position).getUrl()).into(holder.iv_gridview_item6);
        } else {
            Glide.with(this.context).load(this.filesBeanList.get(position).getUrl()).into(holder.iv_gridview_reportdetail);
        }
        return view;
    }

    /**
     * Exactly one of the two fields is filled, depending on the inflated layout.
     */
    private class ViewHolder {
        ImageView iv_gridview_item6;
        ImageView iv_gridview_reportdetail;
    }
}
