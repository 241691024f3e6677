/*
 * Binds comment items from an interaction detail result to rows showing a round avatar, a name, a
 * display time and the text. Rows are inflated only when no recycled view is supplied, and their
 * child views are cached in a ViewHolder tag. Each call then reads the four fields of the item at
 * that position and writes them all, so nothing from a recycled row's earlier item remains
 * visible. The constructor's list is kept by reference and read by every adapter callback.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.bean.InteractionDetailResult;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class InteractionDetailAdapter extends BaseAdapter {
    private final Context context;
    private final List<InteractionDetailResult.DataBean.CommentListBean.ItemsBean> detaillist;

    public InteractionDetailAdapter(final Context context, final List<InteractionDetailResult.DataBean.CommentListBean.ItemsBean> detaillist) {
        this.context = context;
        this.detaillist = detaillist;
    }

    @Override
    public int getCount() {
        return this.detaillist.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.detaillist.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // First-time path: inflate the row, look up the four children once, then keep them on the
        // view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.item_interactiondetail, null);
            holder.iv_comment_header = (ImageView) convertView.findViewById(R.id.iv_comment_header);
            holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_comment_text = (TextView) convertView.findViewById(R.id.tv_comment_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The four values are fetched once up front and then applied to the avatar and the three
        // text views.
        final String realName = this.detaillist.get(position).getRealName();
        final String image = this.detaillist.get(position).getImage();
        final String createDateShow = this.detaillist.get(position).getCreateDateShow();
        final String commentContent = this.detaillist.get(position).getCommentContent();
        // Same avatar handling as the other comment rows: circular crop, pic on error, 1000 ms
        // fade.
        Glide.with(this.context).load(image).error(R.drawable.pic).bitmapTransform(new Transformation[]{new CircleTransform(this.context)}).crossFade(1000).into(holder.iv_comment_header);
        holder.tv_comment_name.setText(realName);
        holder.tv_comment_time.setText(createDateShow);
        holder.tv_comment_text.setText(commentContent);
        return convertView;
    }

    /**
     * Caches one row's child views.
     */
    private class ViewHolder {
        ImageView iv_comment_header;
        TextView tv_comment_name;
        TextView tv_comment_text;
        TextView tv_comment_time;
    }
}
