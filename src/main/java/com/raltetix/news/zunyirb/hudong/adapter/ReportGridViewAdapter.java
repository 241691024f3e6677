/*
 * Supplies image cells for a report list entry's files and picks one of two layouts by how many
 * files there are. A list of two or four files makes every cell type 1 and inflates
 * item_gridview_report_new. Any other size uses item_gridview_report. Cells are cached through a
 * ViewHolder tag, and Glide loads each file URL with default_image shown while loading and on
 * failure.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.bean.ReportItemsBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReportGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReportItemsBean.FilesBean> files;

    public ReportGridViewAdapter(final Context context, final List<ReportItemsBean.FilesBean> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.files.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    // Grids of two or four images use the alternate item layout
    @Override
    public int getItemViewType(final int position) {
        // For example, 4 files give 1 at every position, while 1 or 9 files give 0.
        return (this.files.size() == 2 || this.files.size() == 4) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two pools, one per layout, so a cell is only reused with the same layout.
        return 2;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        final int itemViewType = this.getItemViewType(position);
        ViewHolder holder;
        // The view parameter is final, so the row to return is held here; for a recycled row it is
        // that same object.
        View itemView;
        if (view == null) {
            holder = new ViewHolder();
            if (itemViewType == 1) {
                itemView = View.inflate(this.context, R.layout.item_gridview_report_new, null);
                holder.iv_gridview_item4 = (ImageView) itemView.findViewById(R.id.iv_gridview_item4);
            } else {
                itemView = View.inflate(this.context, R.layout.item_gridview_report, null);
                holder.iv_gridview_reportlist = (ImageView) itemView.findViewById(R.id.iv_gridview_reportlist);
            }
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            itemView = view;
        }
        // This branch mirrors the inflation choice, so the image goes into the field that was
        // actually looked up.
        if (itemViewType == 1) {
            Glide.with(this.context).load(this.files.get(position).getUrl()).error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.iv_gridview_item4);
        } else {
            Glide.with(this.context).load(this.files.get(position).getUrl()).error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.iv_gridview_reportlist);
        }
        return itemView;
    }

    /**
     * Only the field for the inflated layout is assigned.
     */
    private class ViewHolder {
        ImageView iv_gridview_item4;
        ImageView iv_gridview_reportlist;
    }
}
