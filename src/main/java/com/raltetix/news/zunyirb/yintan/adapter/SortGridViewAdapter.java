/*
 * Shows one page of life-service categories from a shared list. Page index and page size number
 * select the entries from index*number up to min(number*(index+1), size). getCount rebuilds the
 * page list on every call, and getItem and getView read from that page list, so getCount must have
 * run first, as AdapterView does before requesting views. A tap on a category routes by its URL:
 * "IsLogin" URLs pass a login check first, other URLs open DefaultWeb unchanged, and categories
 * without a URL open LifeServiceListActivity.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.yintan.life.LifeServiceListActivity;
import com.raltetix.news.zunyirb.yintan.result.LifeClassify;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SortGridViewAdapter extends BaseAdapter {

    private ArrayList<LifeClassify> names = new ArrayList<LifeClassify>();
    private Context context;
    /**
     * Holds the current page's entries; it is replaced each time getCount runs and is null until
     * then.
     */
    private ArrayList<LifeClassify> list;
    private int index;
    private int number;
    private HasLoginListener loginListener;

    public SortGridViewAdapter(Context context, ArrayList<LifeClassify> names, int index, int number) {
        this.context = context;
        this.names = names;
        this.index = index;
        this.number = number;
    }

    @Override
    public int getCount() {
        // Example: with 10 names and number 8, index 1 copies entries 8 and 9, giving 2 cells.
        // Index 2 starts at 16, which is not below the clamped max of 10, so the page is empty.
        list = new ArrayList<LifeClassify>();
        int max = number * (index + 1);
        if (max > names.size()) {
            max = names.size();
        }
        for (int i = index * number; i < max; i++) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.yingtan_item_sort, null);
            viewHolder.icon = convertView.findViewById(R.id.sort_icon);
            viewHolder.name = convertView.findViewById(R.id.sort_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads from the page list, so position is relative to the page, not to the full names
        // list.
        viewHolder.name.setText(list.get(position).getName());
        Glide.with(context).load(list.get(position).getImage()).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image)
                .into(viewHolder.icon);

        // The listener is replaced on every bind and reads the category from list when clicked,
        // using the position this row was bound with.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = list.get(position).getUrl();
                if(url!=null && url.length()!=0) {
                    // HasLogin receives 0 and the URL. When it returns false, nothing opens.
                    if(url.indexOf("IsLogin") != -1) {
                        boolean result = loginListener.HasLogin(0, url);
                        if(result) {
                            Intent intent = new Intent(context, DefaultWeb.class);
                            // In effect, a URL containing "#IsLogin" is opened unchanged, and any
                            // other IsLogin URL gets "&Token=" plus the session id appended.
                            if(url.contains("#IsLogin")) {
                                if(url.indexOf("#IsLogin") != -1) {
                                    intent.putExtra("INTENT_LINK_URL",
                                            url);
                                } else {
                                    intent.putExtra("INTENT_LINK_URL",
                                            url + "&Token=" + AppContents.getUserInfo().getSessionId());
                                }
                            } else {
                                intent.putExtra("INTENT_LINK_URL",
                                        url + "&Token=" + AppContents.getUserInfo().getSessionId());
                            }
                            context.startActivity(intent);
                        }
                    } else {
                        // URLs without "IsLogin" are opened exactly as given, with no token added.
                        Intent intent = new Intent(context, DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL",
                                url);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LifeServiceListActivity.class);
                    // Categories without a URL open their service list, keyed by the category's
                    // idx under CLASSFYID.
                    intent.putExtra("CLASSFYID", list.get(position).getIdx());
                    context.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
    }

    public interface HasLoginListener{
        boolean HasLogin(int position,String url);
    }

    public void setLoginListener(HasLoginListener loginListener){
        this.loginListener = loginListener;
    }
}
