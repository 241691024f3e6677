/*
 * Binds follow-up entries to list rows that show a round avatar, a name, a time, and then text, an
 * image or both. getView recycles rows through a ViewHolder tag. It chooses which of the text and
 * image views to show from whether the item's content and img strings are present. It also
 * attaches a click listener to the image that opens AlbumActivity with that single image. The list
 * passed to the constructor is used directly, so the adapter reflects later changes the caller
 * makes to it.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.hudong.bean.ReportDetailResult;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

public class FollowUpAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReportDetailResult.DataBean.ReportFollowListBean.ItemsBean> followlist;

    public FollowUpAdapter(final Context context, final List<ReportDetailResult.DataBean.ReportFollowListBean.ItemsBean> followlist) {
        this.context = context;
        this.followlist = followlist;
    }

    @Override
    public int getCount() {
        return this.followlist.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.followlist.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the five findViewById lookups happen only for a fresh row; a recycled row
        // hands back its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.item_follow_viewpager, null);
            holder.iv_follow_header = (ImageView) convertView.findViewById(R.id.iv_follow_header);
            holder.tv_follow_name = (TextView) convertView.findViewById(R.id.tv_follow_name);
            holder.tv_follow_time = (TextView) convertView.findViewById(R.id.tv_follow_time);
            holder.tv_follow_content = (TextView) convertView.findViewById(R.id.tv_follow_content);
            holder.iv_follow_image = (ImageView) convertView.findViewById(R.id.iv_follow_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar loads with a circular crop, the pic drawable on failure and a 1000 ms
        // cross-fade.
        Glide.with(this.context).load(this.followlist.get(position).getImage()).bitmapTransform(new Transformation[]{new CircleTransform(this.context)}).error(R.drawable.pic).crossFade(1000).into(holder.iv_follow_header);
        holder.tv_follow_name.setText(this.followlist.get(position).getRealName());
        holder.tv_follow_time.setText(this.followlist.get(position).getCreateDateShow());
        final String content = this.followlist.get(position).getContent();
        final String img = this.followlist.get(position).getImg();
        // Image-only case: content is null or empty and img is non-empty, so the text view is
        // hidden and only the picture is loaded.
        if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(img)) {
            holder.tv_follow_content.setVisibility(View.GONE);
            holder.iv_follow_image.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(img).into(holder.iv_follow_image);
        } else if (content != null && img == null) {
            holder.tv_follow_content.setVisibility(View.VISIBLE);
            holder.iv_follow_image.setVisibility(View.GONE);
            holder.tv_follow_content.setText(content);
        } else {
            holder.tv_follow_content.setVisibility(View.VISIBLE);
            holder.iv_follow_image.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(img).into(holder.iv_follow_image);
            holder.tv_follow_content.setText(content);
        }
        // A new listener replaces the old one on each bind, so a recycled row opens the image of
        // the item it currently shows.
        holder.iv_follow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ArrayList<String> arrayList = new ArrayList<String>();
                // Reads img again at click time through the captured position, so the image opened
                // is whatever the list holds at that position when tapped.
                arrayList.add(FollowUpAdapter.this.followlist.get(position).getImg());
                // The preview opens a one-image album starting at index 0; the extra keys must
                // match what AlbumActivity reads.
                FollowUpAdapter.this.context.startActivity(new Intent(FollowUpAdapter.this.context, AlbumActivity.class).putExtra("EXTRA_ALBUM_INDEX", 0).putStringArrayListExtra("EXTRA_ALBUM_DATA", arrayList));
            }
        });
        return convertView;
    }

    /**
     * Holds the five child views of one row.
     */
    private class ViewHolder {
        ImageView iv_follow_header;
        ImageView iv_follow_image;
        TextView tv_follow_content;
        TextView tv_follow_name;
        TextView tv_follow_time;
    }
}
