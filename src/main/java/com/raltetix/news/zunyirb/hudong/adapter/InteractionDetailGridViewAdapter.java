/*
 * Supplies image cells for an interaction's attached files and uses one of two header layouts
 * depending on list size. Two or four files make every cell type 1, which inflates
 * gridview_header_new. Any other count makes them type 0, which inflates gridview_header. The
 * declared type count of two keeps recycling within a layout. Each cell's image is loaded from the
 * file URL with Glide, with no placeholder or error drawable configured here.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.bean.InteractionDetailResult;
import com.bumptech.glide.Glide;

import java.util.List;

public class InteractionDetailGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<InteractionDetailResult.DataBean.InteractionInfoBean.FilesBean> files;

    public InteractionDetailGridViewAdapter(final Context context, final List<InteractionDetailResult.DataBean.InteractionInfoBean.FilesBean> files) {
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
        // Examples: one file gives 0, four files give 1, five files give 0.
        return (this.files.size() == 2 || this.files.size() == 4) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Computed once and used both to pick the layout and to pick which holder field receives
        // the image, which keeps the two choices in step.
        final int itemViewType = this.getItemViewType(position);
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            if (itemViewType == 1) {
                convertView = View.inflate(this.context, R.layout.gridview_header_new, null);
                hodler.iv_gridview_item3 = (ImageView) convertView.findViewById(R.id.iv_gridview_item3);
            } else {
                convertView = View.inflate(this.context, R.layout.gridview_header, null);
                hodler.iv_interaction_detail_gridview = (ImageView) convertView.findViewById(R.id.iv_interaction_detail_gridview);
            }
            convertView.setTag(hodler);
        } else {
            // A recycled view comes from the same type's pool, so its holder has the field this
            // type needs.
            hodler = (ViewHodler) convertView.getTag();
        }
        if (itemViewType == 1) {
            Glide.with(this.context).load(this.files.get(position).getUrl()).into(hodler.iv_gridview_item3);
        } else {
            Glide.with(this.context).load(this.files.get(position).getUrl()).into(hodler.iv_interaction_detail_gridview);
        }
        return convertView;
    }

    /**
     * Only the field for the inflated layout is assigned; the other stays null.
     */
    public class ViewHodler {
        ImageView iv_gridview_item3;
        ImageView iv_interaction_detail_gridview;
    }
}
