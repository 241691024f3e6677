/*
 * Turns a list of comment items into list rows, each showing a round-cropped avatar, a name, a
 * display time and the comment text. getCount and getItem read straight from the list passed to
 * the constructor, so the adapter sees the caller's later changes to that list, and the list must
 * not be null. getView inflates a row only when no recycled view is offered and caches its child
 * views in a ViewHolder stored as the view's tag. It then fills every field from the item at that
 * position.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.bean.ReportDetailResult;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.obdedex.lib.image.Logger;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given and never copied; every callback indexes into it, so each position must stay
     * below its size.
     */
    private final List<ReportDetailResult.DataBean.CommentListBean.ItemsBeanX> commentlist;

    public CommentAdapter(final Context context, final List<ReportDetailResult.DataBean.CommentListBean.ItemsBeanX> commentlist) {
        this.context = context;
        this.commentlist = commentlist;
    }

    @Override
    public int getCount() {
        return this.commentlist.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.commentlist.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id follows the slot, not the item, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.item_comment_viewpager, null);
            holder.iv_report_comment_header = (ImageView) convertView.findViewById(R.id.iv_report_comment_header);
            holder.tv_report_comment_name = (TextView) convertView.findViewById(R.id.tv_report_comment_name);
            holder.tv_report_comment_time = (TextView) convertView.findViewById(R.id.tv_report_comment_time);
            holder.tv_report_commnent = (TextView) convertView.findViewById(R.id.tv_report_commnent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Logger.e("4651516516", "getView: " + this.commentlist.size());
        // Glide loads the avatar URL with a circular crop, falls back to the pic drawable on
        // error, and fades it in over 1000 ms.
        Glide.with(this.context).load(this.commentlist.get(position).getImage()).bitmapTransform(new Transformation[]{new CircleTransform(this.context)}).error(R.drawable.pic).crossFade(1000).into(holder.iv_report_comment_header);
        // Every text field is set on each call, because a recycled row still shows the previous
        // item's values until overwritten.
        holder.tv_report_comment_name.setText(this.commentlist.get(position).getRealName());
        holder.tv_report_comment_time.setText(this.commentlist.get(position).getCreateDateShow());
        holder.tv_report_commnent.setText(this.commentlist.get(position).getCommentContent());
        return convertView;
    }

    /**
     * Caches the four child views of one inflated row so rebinding skips the lookups.
     */
    private class ViewHolder {
        ImageView iv_report_comment_header;
        TextView tv_report_comment_name;
        TextView tv_report_comment_time;
        TextView tv_report_commnent;
    }
}
