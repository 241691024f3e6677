/*
 * Feeds a grid with one page of a longer list. The constructor takes the full list plus a page
 * index and page size. getCount copies that page's slice into a private list, and getItem and
 * getView read from that slice. Each cell shows a name and a Glide-loaded image, and a tap opens
 * YingtanZWHActivity for a result with request code 123 on the hosting Activity.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.yintan.result.MoreZwhResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyZwhAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Slice of the current page, rebuilt on every getCount call. getItem and getView therefore
     * rely on the adapter having counted first, as a list view does before it asks for cells.
     */
    private ArrayList<MoreZwhResult.ViewClass> list;
    private List<MoreZwhResult.ViewClass> names = new ArrayList<>();
    private int index;
    private int number;

    public MyZwhAdapter(Activity context, List<MoreZwhResult.ViewClass> names, int index, int number) {
        this.context = context;
        this.names = names;
        this.index = index;
        this.number = number;
    }

    // 仅显示一页的数据，不是全部数据
    @Override
    public int getCount() {
        list = new ArrayList<>();
        // End of the slice, capped at the list size. For example, index 2, number 8 and 20 names
        // give min(24, 20) = 20, so the loop copies items 16 to 19 and the count is 4. An index
        // past the end gives an empty page.
        int length = (index + 1) * number < names.size() ? (index + 1) * number : names.size();
        for (int i = index * number; i < length; i++) {
            list.add(names.get(i));
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled cells keep their looked-up views in the tag, so findViewById runs only when a
        // cell is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.eveygird_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.service_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置文本和图片，然后返回这个view，用于在gridview中显示
        viewHolder.name.setText(list.get(position).getName());
        // The placeholder and error image are the same default image, so a reused cell shows it
        // while the new image loads and keeps it if loading fails.
        Glide.with(context).load(list.get(position).getImageUrl()).centerCrop().error(R.drawable.default_image)
                .placeholder(R.drawable.default_image).into(viewHolder.icon);
        // A new listener replaces the old one on each bind, so a recycled cell opens the item now
        // at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("SERVICEID", list.get(position).getIdx());
                // The id goes as an int, while the type value is turned into a string by
                // concatenation.
                bundle.putString("EXTRA_ALBUM_INDEX", "" + list.get(position).getTypeValue());
                intent.putExtras(bundle);
                context.startActivityForResult(intent, 123);

            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        ImageView icon;
    }

}
