/*
 * Feeds a ListView with question-and-answer rows from an expert lecture detail result. getView
 * inflates item_question only for rows that have no view to reuse, and caches the row's child
 * views in a ViewHolder. It then fills the asker's avatar, name, date and question, and fills the
 * answer block when an answer exists. Avatars load through Glide with a circular transform,
 * falling back to local drawables.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> expertlecturelist;

    public QuestionAdapter(Context context, List<ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> expertlecturelist) {
        this.context = context;
        this.expertlecturelist = expertlecturelist;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return expertlecturelist == null ? 0 : expertlecturelist.size();
    }

    @Override
    public Object getItem(int position) {
        return expertlecturelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the row is inflated and its
        // lookups are cached in the tag; otherwise the holder stored earlier is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_question, null);
            holder.iv_image_question = (ImageView) convertView.findViewById(R.id.iv_image_question);
            holder.tv_realname_question = (TextView) convertView.findViewById(R.id.tv_realname_question);
            holder.tv_createdate_question = (TextView) convertView.findViewById(R.id.tv_createdate_question);
            holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            holder.iv_answerImage = (ImageView) convertView.findViewById(R.id.iv_answerImage);
            holder.tv_answerrealname = (TextView) convertView.findViewById(R.id.tv_answerrealname);
            holder.tv_answer_question = (TextView) convertView.findViewById(R.id.tv_answer_question);
            holder.ll_expertlecture_detail_bottom = (LinearLayout) convertView.findViewById(R.id.ll_expertlecture_detail_bottom);
            holder.tv_time_question = (TextView) convertView.findViewById(R.id.tv_time_question);
            holder.view_question = convertView.findViewById(R.id.view_question);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With no image the local default head is shown. Otherwise Glide loads the image, shows
        // the pic drawable on error, crops it round and fades it in over 1000 ms.
        if (TextUtils.isEmpty(expertlecturelist.get(position).getImage())) {
            holder.iv_image_question.setImageResource(R.drawable.manager_head);
        } else {
            Glide.with(context).load(expertlecturelist.get(position).getImage())
                    .error(R.drawable.pic)
                    .bitmapTransform(new Transformation[]{new CircleTransform(context)})
                    .crossFade(1000)
                    .into(holder.iv_image_question);
        }
        // An empty name shows a fixed placeholder text instead of a blank.
        if (TextUtils.isEmpty(expertlecturelist.get(position).getRealName())) {
            holder.tv_realname_question.setText("暂无");
        } else {
            holder.tv_realname_question.setText(expertlecturelist.get(position).getRealName());
        }
        holder.tv_createdate_question.setText(expertlecturelist.get(position).getCreateDateShow());
        holder.tv_question.setText(expertlecturelist.get(position).getQuestion());

        // Rows are reused, so both branches set visibility explicitly. An empty answer hides the
        // answer block and the divider view; otherwise both are shown, and the answer image, name
        // and text are filled.
        if (TextUtils.isEmpty(expertlecturelist.get(position).getAnswer())) {
            holder.ll_expertlecture_detail_bottom.setVisibility(View.GONE);
            holder.view_question.setVisibility(View.GONE);
        } else {
            holder.ll_expertlecture_detail_bottom.setVisibility(View.VISIBLE);
            Glide.with(context).load(expertlecturelist.get(position).getAnswerImage())
                    .error(R.drawable.pic)
                    .bitmapTransform(new Transformation[]{new CircleTransform(context)})
                    .crossFade(1000)
                    .into(holder.iv_answerImage);
            holder.tv_answerrealname.setText(expertlecturelist.get(position).getAnswerRealName());
            holder.tv_answer_question.setText(expertlecturelist.get(position).getAnswer());
            holder.view_question.setVisibility(View.VISIBLE);
        }
        // The answer time is set whether or not an answer exists.
        holder.tv_time_question.setText(expertlecturelist.get(position).getAnserTimeShow());


        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView iv_image_question;
        TextView tv_realname_question;
        TextView tv_createdate_question;
        TextView tv_question;
        ImageView iv_answerImage;
        TextView tv_answerrealname;
        TextView tv_answer_question;
        LinearLayout ll_expertlecture_detail_bottom;
        TextView tv_time_question;
        View view_question;


    }
}
