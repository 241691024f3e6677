/*
 * Binds a list of help-request items to list rows, one inflated volunteer_item layout per row.
 * getView inflates a row only when no recycled view is given, caches the row's child views in a
 * VolunteerViewHolder stored as the view's tag, and then rebinds every field from the item at that
 * position. The adapter keeps the caller's list reference, so count and items always follow that
 * list's current contents.
 */
package com.raltetix.news.zunyirb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.yanbian.NeedHelp;
import com.bumptech.glide.Glide;

import java.util.List;

public class VolunteerAdapter extends BaseAdapter {

    /**
     * The caller's list is used as it is; getCount, getItem and getView all read it, so it must
     * not be null.
     */
    private List<NeedHelp.Needhelpbean> needhelpbeanList;
    private Context context;

    public VolunteerAdapter(Context context, List<NeedHelp.Needhelpbean> list) {
        this.context= context;
        this.needhelpbeanList = list;
    }



    @Override
    public int getCount() {
        return needhelpbeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return needhelpbeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VolunteerViewHolder holder;
        // A null convertView means there is no row to reuse, so the holder is built once per
        // inflated row and read back from the tag on reuse, which avoids repeated findViewById
        // calls.
        if (convertView == null) {
            holder = new VolunteerViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.volunteer_item, parent, false);
            holder.iv_pic = (ImageView) convertView
                    .findViewById(R.id.iv_pic);
            holder.iv_clock = (ImageView) convertView.findViewById(R.id.iv_clock);
            holder.tv_volunteer_text = (TextView) convertView.findViewById(R.id.tv_volunteer_text);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_state = (TextView) convertView
                    .findViewById(R.id.iv_state);
            holder.tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            convertView.setTag(holder);
        } else {
            holder = (VolunteerViewHolder) convertView.getTag();
        }
        holder.tv_volunteer_text.setText(needhelpbeanList.get(position).getTitle());
        // Personal help requests hide the time and the clock icon. INVISIBLE keeps their space, so
        // rows line up. Both branches set visibility because a recycled row may still carry the
        // other state.
        if("个人求助".equals(needhelpbeanList.get(position).getActivityType())){
            holder.tv_time.setVisibility(View.INVISIBLE);
            holder.iv_clock.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.iv_clock.setVisibility(View.VISIBLE);
            holder.tv_time.setText(needhelpbeanList.get(position).getActivityTime());
        }
        holder.tv_contact.setText(needhelpbeanList.get(position).getActivityType());


        // Glide loads the image into the reused ImageView, replacing whatever the row showed
        // before.
        Glide.with(context).load(needhelpbeanList.get(position).getImageSrc()).into(holder.iv_pic);

        // Only the three known status strings restyle the label. Any other status leaves the text,
        // colour and background this recycled row last had.
        if("部分认领".equals(needhelpbeanList.get(position).getStatus())){
            holder.iv_state.setText("部分认领");
            holder.iv_state.setTextColor(Color.parseColor("#428EFF"));
            holder.iv_state.setBackgroundResource(R.drawable.volunteer_selectoring);
        } else if("未认领".equals(needhelpbeanList.get(position).getStatus())){
            holder.iv_state.setText("未认领");
            holder.iv_state.setTextColor(Color.parseColor("#DF3031"));
            holder.iv_state.setBackgroundResource(R.drawable.volunteer_selector);
        }else if("已认领".equals(needhelpbeanList.get(position).getStatus())){
            holder.iv_state.setText("已认领");
            holder.iv_state.setTextColor(Color.parseColor("#999999"));
            holder.iv_state.setBackgroundResource(R.drawable.volunteer_selectored);
        }

        return convertView;
    }

    /**
     * Caches one row's child views. Note that iv_state holds a TextView.
     */
    class VolunteerViewHolder{
        ImageView iv_pic;
        TextView tv_volunteer_text;
        TextView tv_time;
        TextView tv_contact;
        TextView iv_state;
        ImageView iv_clock;
    }
}
