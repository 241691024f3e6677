/*
 * Lists life-service entries, each showing a title, an image, a view-count label and a call button
 * tinted with the app's theme color. Rows are recycled through a ViewHolder kept in each row's
 * tag. Tapping call hands the entry's phone to the listener set with setOnCallPhoneListening when
 * the entry's isPut value is 0. Otherwise it only shows a toast saying the entry is taken down and
 * cannot be called. The adapter keeps the caller's list, not a copy.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LifeServiceListAdapter extends BaseAdapter {

    private Context context;

    private List<YingtanLifeResult.Model> datas = new ArrayList<>();

    OnCallPhoneListening mOnCallListening = null;

    public LifeServiceListAdapter(Context context, List<YingtanLifeResult.Model> lists) {
        this.context = context;
        this.datas = lists;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; reused rows get their
        // holder back from the tag, so every field below is reset on each bind.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.yingtan_item_life, null);
            holder.imageView = convertView.findViewById(R.id.item_img);
            holder.ask = convertView.findViewById(R.id.item_ask);
            holder.title = convertView.findViewById(R.id.item_title);
            holder.call = convertView.findViewById(R.id.item_call);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(datas.get(position).getTitle());
        // Only a read count of exactly "0" hides the label; any other value, including null, keeps
        // it visible. The text is set either way, e.g. "12" shows "12人浏览".
        if("0".equals(datas.get(position).getReadCount())) {
            holder.ask.setVisibility(View.GONE);
        } else {
            holder.ask.setVisibility(View.VISIBLE);
        }
        holder.ask.setText(datas.get(position).getReadCount() + "人浏览");
        // The default image serves both as the placeholder while loading and as the fallback if
        // the load fails.
        Glide.with(context).load(datas.get(position).getImage()).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image)
                .into(holder.imageView);
        // Color.parseColor throws IllegalArgumentException if the configured theme color string is
        // malformed.
        holder.call.setColorFilter(Color.parseColor(AppContents.getParameters().getThemeColor()));
        // isPut is read once at bind time and captured by the listener, while the phone number is
        // read from the list only when the button is clicked.
        final int isput = datas.get(position).getIsPut();
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isput == 0) {
                    mOnCallListening.CallPhoneListening(datas.get(position).getPhone());
                } else {
                    Toast.makeText(context, "已下架，暂不能拨打电话", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
        TextView title;
        TextView ask;
        ImageView call;
    }

    public interface OnCallPhoneListening {
        void CallPhoneListening(String url);
    }
    public void setOnCallPhoneListening(OnCallPhoneListening listener) {
        mOnCallListening = listener;
    }
}
