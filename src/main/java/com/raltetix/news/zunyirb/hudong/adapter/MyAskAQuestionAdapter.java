/*
 * Binds a list of asked questions to rows showing an avatar, a name, an audit status badge, the
 * question, a title and a time. getView recycles rows through a ViewHolder tag and loads the
 * avatar with Glide. It maps the item's auditStatus string to a label and background drawable for
 * the badge, then writes the remaining text fields. The list from the constructor is kept by
 * reference and indexed by every callback.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.bean.MyAskQuestionResult;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class MyAskAQuestionAdapter extends BaseAdapter
{
    private Dialog dialog;
    private Dialog dialogShare;
    private EditText editContent;
    private final Context context;
    /**
     * Kept by reference; every callback indexes this list, so it must be non-null and positions
     * must stay within its size.
     */
    private final List<MyAskQuestionResult.DataBean.ItemsBean> myaskquestionlist;
    
    public MyAskAQuestionAdapter(final Context context, final List<MyAskQuestionResult.DataBean.ItemsBean> myaskquestionlist) {
        this.context = context;
        this.myaskquestionlist = myaskquestionlist;
    }
    
    @Override
    public int getCount() {
        return this.myaskquestionlist.size();
    }
    
    @Override
    public Object getItem(final int position) {
        return this.myaskquestionlist.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // Position doubles as the id.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // The seven child views are looked up once per inflated row and then reused through the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.item_myask_question, null);
            holder.iv_image_ask = (ImageView)convertView.findViewById(R.id.iv_image_ask);
            holder.tv_name_ask = (TextView)convertView.findViewById(R.id.tv_name_ask);
            holder.tv_state_ask = (TextView)convertView.findViewById(R.id.tv_state_ask);
            holder.tv_question_ask = (TextView)convertView.findViewById(R.id.tv_question_ask);
            holder.tv_title_ask = (TextView)convertView.findViewById(R.id.tv_title_ask);
            holder.tv_time_ask = (TextView)convertView.findViewById(R.id.tv_time_ask);
            holder.iv_state_ask = (ImageView)convertView.findViewById(R.id.iv_state_ask);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Circle-cropped avatar with a 1000 ms fade; pic serves both as the placeholder while
        // loading and as the fallback on error.
        Glide.with(this.context).load(this.myaskquestionlist.get(position).getImage()).bitmapTransform(new Transformation[] { new CircleTransform(this.context) }).crossFade(1000).error(R.drawable.pic).placeholder(R.drawable.pic).into(holder.iv_image_ask);
        holder.tv_name_ask.setText(this.myaskquestionlist.get(position).getRealName());
        // The status is compared as a string: "0", "1" and "2" each select a label and background.
        // Any other value leaves the badge unchanged, so a recycled row keeps its previous label.
        final String auditStatus = this.myaskquestionlist.get(position).getAuditStatus();
        // "0" selects the bg_ask_waitshenhe background.
        if (auditStatus.equals("0")) {
            holder.tv_state_ask.setText("\u5f85\u5ba1\u6838");
            holder.tv_state_ask.setBackgroundResource(R.drawable.bg_ask_waitshenhe);
        }
        else if (auditStatus.equals("1")) {
            holder.tv_state_ask.setText("\u5df2\u901a\u8fc7");
            holder.tv_state_ask.setBackgroundResource(R.drawable.bg_ask_passed);
        }
        else if (auditStatus.equals("2")) {
            holder.tv_state_ask.setText("\u672a\u901a\u8fc7");
            holder.iv_state_ask.setVisibility(View.GONE);
            holder.tv_state_ask.setVisibility(View.VISIBLE);
            holder.tv_state_ask.setBackgroundResource(R.drawable.bg_ask_rufuse);
        }
        // The three text fields are rewritten on every bind, whatever the status.
        holder.tv_question_ask.setText(this.myaskquestionlist.get(position).getQuestion());
        holder.tv_title_ask.setText(this.myaskquestionlist.get(position).getTitle());
        holder.tv_time_ask.setText(this.myaskquestionlist.get(position).getCreateDateShow());
        return convertView;
    }
    
    /**
     * Holds one row's seven cached child views.
     */
    private class ViewHolder
    {
        ImageView iv_image_ask;
        ImageView iv_state_ask;
        TextView tv_name_ask;
        TextView tv_question_ask;
        TextView tv_state_ask;
        TextView tv_time_ask;
        TextView tv_title_ask;
    }
}
