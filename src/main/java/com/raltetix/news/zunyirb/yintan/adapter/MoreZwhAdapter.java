/*
 * Lists articles with a title, a formatted post time, an optional parent-category flag and a
 * cropped thumbnail. Rows are recycled through a ViewHolder stored in each row's tag. Relative
 * image paths are resolved against a fixed host before Glide loads them. The adapter keeps the
 * caller's article list rather than a copy.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.util.DateUtils;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MoreZwhAdapter extends BaseAdapter {

    private Context context;

    private List<Article> articleList = new ArrayList<>();

    public MoreZwhAdapter(Context context, List<Article> articleList) {
        this.context = context;
        this.articleList = articleList;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is offered for reuse; a recycled row brings its holder
        // back through the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.yingtan_item_life_cnxh, null);
            holder.imageView = convertView.findViewById(R.id.item_img);
            holder.time = convertView.findViewById(R.id.item_time);
            holder.title = convertView.findViewById(R.id.item_title);
            holder.flag = convertView.findViewById(R.id.item_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String flag = articleList.get(position).getParentClassName();
        // A null or empty parent class name hides the flag. setText still runs in both cases, so a
        // hidden flag never keeps a previous article's label.
        if(flag == null || flag.length() == 0) {
            holder.flag.setVisibility(View.GONE);
        } else {
            holder.flag.setVisibility(View.VISIBLE);
        }
        holder.flag.setText(articleList.get(position).getParentClassName());
        holder.title.setText(articleList.get(position).getTitle());
        try {
            // If DateUtils.get throws ParseException, the stack trace is printed and the time view
            // keeps its current text, which on a recycled row is the earlier article's time.
            holder.time.setText(DateUtils.get(articleList.get(position).getPostDateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Paths containing "http" anywhere are used as they are, other paths get the fixed host
        // prepended, and a null path leaves the empty string for Glide.
        String imgSrc = "";
        if(articleList.get(position).getImgSrc() != null) {
            if(!articleList.get(position).getImgSrc().contains("http")) {
                imgSrc = "https://cms.example" + articleList.get(position).getImgSrc();
            } else {
                imgSrc = articleList.get(position).getImgSrc();
            }
        }
        Glide.with(context).load(imgSrc).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image)
                .into(holder.imageView);
        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
        TextView title;
        TextView time;
        TextView flag;
    }
}
