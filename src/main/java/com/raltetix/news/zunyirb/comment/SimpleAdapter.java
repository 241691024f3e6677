/*
 * Binds each BigComment to a list row that shows one main comment (avatar, name, relative post
 * time, praise count and collapsible text) above its remaining layer comments, which go in a
 * nested DefineListview driven by a TextAdapter kept per row view. getView picks the main comment
 * out of the layer list the first time a row is bound and stores it on the model. Taps on the
 * comment text or on a nested comment go to the one MainCommentListener set through
 * setMainCommentListener. A tap on the praise icon updates the model at once and runs a
 * PraiseTask, which sends the praise on a background thread and shows the server's message as a
 * toast on the UI thread.
 */
package com.raltetix.news.zunyirb.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.BigComment;
import com.raltetix.news.zunyirb.newparam.LayerComment;
import com.raltetix.news.zunyirb.newparam.PraiseParam;
import com.raltetix.news.zunyirb.result.PraiseJsonResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.DateUtils;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.DefineListview;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obdedex.lib.communication.http.HttpRequester;

import java.text.ParseException;
import java.util.List;

@SuppressWarnings("ResourceType")
public class SimpleAdapter extends BaseAdapter {
    private final String TAG = "SimpleAdapter";
    /**
     * Held by reference from the constructor; getView changes these items in place (main comment,
     * layer list, praise and expand flags), so those changes reach whoever owns the list.
     */
    private List<BigComment> mItems ;
    private final LayoutInflater layoutInflater;
    private Context mContext;
    private MainCommentListener mcommentListener;
    private SharedPreferences settings;
    private String themeColor;
    /**
     * Value of getIsMostBottom that marks the layer comment to promote to a row's main comment.
     */
    private static final int IsMostBottom = 1;
    /**
     * Character count above which the expand control may appear; 56 equals NUMBER_PRE_LINE times
     * VIDEO_CONTENT_DESC_MAX_LINE (14 × 4).
     */
    public  static  final int TOTAL = 56;
    private static final int NUMBER_PRE_LINE = 14;//每行的字数
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 4;//超过4行就显示阅读全文

    public SimpleAdapter(List<BigComment> items, Context ctx) {
        mItems = items;
        mContext = ctx;
        layoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BigComment getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The position doubles as the ID, so IDs follow list order rather than identifying a comment.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Each row view is inflated once, its child views are cached in a ViewHolder stored as the
        // tag, and it gets its own TextAdapter that is reused for every item later bound to that
        // view.
        if(view == null){
            view = layoutInflater.inflate(R.layout.item_list, null);
            holder = new ViewHolder();
            holder.tupian_pinlun=(ImageView)view.findViewById(R.id.tupian_pinlun);
            holder.nicheng_text=(TextView) view.findViewById(R.id.nicheng_text);
            holder.dian_zanimg=(ImageView)view.findViewById(R.id.dian_zanimg);
            holder.pinlun_shutext=(TextView)view.findViewById(R.id.pinlun_shutext);
            holder.postime_pinlun=(TextView)view.findViewById(R.id.postime_pinlun);
            holder.pinlun_detail=(TextView)view.findViewById(R.id.pinlun_detail);
            holder.mListView = (DefineListview) view.findViewById(R.id.list_for_scroll);
            holder.mAdapter = new TextAdapter(mContext);
            holder.mListView.setAdapter(holder.mAdapter);
            holder.rel_look=(RelativeLayout)view.findViewById(R.id.rellook);
            holder.allshow=(ImageView)view.findViewById(R.id.allshow);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final BigComment data = getItem(position);

        // On first bind, the first layer comment whose flag equals IsMostBottom becomes the main
        // comment and is removed from the layer list so the nested list does not show it again.
        // For example, [A(0), B(1), C(1)] gives main B and list [A, C]. Later binds skip this
        // search because the model now holds the result. The layer list must be non-null here,
        // since size() is called on it without a check.
        if (data.getMainComment() == null) {
            for(int i = 0; i < data.getLayerCommentList().size(); i ++) {
               if (data.getLayerCommentList().get(i).getIsMostBottom() == IsMostBottom) {
                   data.setMainComment(data.getLayerCommentList().get(i));
                   // The break right after remove stops the index loop from walking onto shifted
                   // elements, and it ensures only the first match is promoted.
                   data.getLayerCommentList().remove(i);
                   break;
               }
            }
        }



        // Every main-comment view is made visible again because a recycled row may have been
        // hidden by the else branch below.
        if (data.getMainComment() != null) {
            holder.tupian_pinlun.setVisibility(View.VISIBLE);
            holder.nicheng_text.setVisibility(View.VISIBLE);
            holder.dian_zanimg.setVisibility(View.VISIBLE);
            holder.pinlun_shutext.setVisibility(View.VISIBLE);
            holder.pinlun_detail.setVisibility(View.VISIBLE);
            holder.postime_pinlun.setVisibility(View.VISIBLE);
            String img = data.getMainComment().getHeadImg();
            // Paths without an http prefix get the image host prepended; absolute URLs and null
            // are passed through unchanged.
            if (img != null && !img.startsWith("http")) {
                img = "https://images.newsapp.example" + img;
            }
            // Avatars are cropped to a circle, and the default avatar serves as both placeholder
            // and error image.
            Glide.with(mContext).load(img).
            transform(new BitmapTransformation[]{new CircleTransform(mContext)}).
            centerCrop().
            error(R.drawable.touxiang).
            placeholder(R.drawable.touxiang).
            into(holder.tupian_pinlun);
            holder.pinlun_detail.setText(data.getMainComment().getDetail());

            if (data.getMainComment().getDetail() != null && !"".equals(data.getMainComment().getDetail())) {
                // The expand control shows only for long text that is currently collapsed. For
                // example, 80 characters collapsed shows it, 80 characters expanded hides it, and
                // 40 characters hides it.
                if (data.getMainComment().getDetail().length() > TOTAL) {
                    if(!data.getMainComment().ishasMore()){
                        holder.rel_look.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.rel_look.setVisibility(View.GONE);
                    }
                } else {
                    holder.rel_look.setVisibility(View.GONE);
                }
            }



            // ishasMore true means expanded, so there is no line limit; false clamps to four
            // lines. requestLayout makes a recycled TextView apply the new limit.
            if(!data.getMainComment().ishasMore()){
                holder.pinlun_detail.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                holder.pinlun_detail.requestLayout();
            }
            else{
                holder.pinlun_detail.setMaxLines(Integer.MAX_VALUE);
                holder.pinlun_detail.requestLayout();
            }

           // The expand state lives on the comment model, not on the view, so it survives
           // recycling. notifyDataSetChanged rebinds the row, which reapplies the line limit and
           // the control's visibility.
           holder.allshow.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // 切换全文的展开与收起
                   data.getMainComment().sethasMore(!data.getMainComment().ishasMore());
                   notifyDataSetChanged();
               }
           });

            String name = data.getMainComment().getUserName();
            holder.nicheng_text.setText(name);
            String postdate = data.getMainComment().getPostDate();
            try {
                // DateUtils.get is called up to three times with the same input. When it throws
                // ParseException the raw post date is shown.
                if (!"".equals(DateUtils.get(postdate)) && DateUtils.get(postdate).length() > 0 ) {
                    holder.postime_pinlun.setText(DateUtils.get(postdate));
                    holder.postime_pinlun.setVisibility(View.VISIBLE);
                } else {
                    holder.postime_pinlun.setVisibility(View.GONE);
                }
            } catch (ParseException ex) {
                holder.postime_pinlun.setText(postdate);
            }
            // The count is turned into a String first; passing an int to setText would be read as
            // a string resource ID.
            holder.pinlun_shutext.setText("" + data.getMainComment().getZambiaCount());

            // A praise already recorded on the server (IsPraised 1) also sets ishasclick, so a
            // later tap does not add to the count again.
            if (1 == data.getMainComment().getIsPraised()) {
                holder.dian_zanimg.setImageResource(R.drawable.icon_comment_zan_red);
                holder.pinlun_shutext.setTextColor(ContextCompat.getColor(mContext, R.color.red_comment));
                data.getMainComment().setIshasclick(true);
            } else {
                holder.dian_zanimg.setImageResource(R.drawable.icon_comment_zan_gray);
                holder.pinlun_shutext.setTextColor(Color.parseColor("#bbbbbb"));
            }
            holder.dian_zanimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PraiseTask runs on every tap. Only the local update below is guarded by
                    // ishasclick and happens once. For example, a count of 7 becomes 8, and the
                    // rebind then takes the red branch above.
                    new PraiseTask(data.getMainComment(),holder.dian_zanimg).execute();
                    if (!data.getMainComment().isIshasclick()) {
                        holder.pinlun_shutext.setTextColor(ContextCompat.getColor(mContext, R.color.red_comment));
                        holder.dian_zanimg.setImageResource(R.drawable.icon_comment_zan_red);
                        Animation animation = AnimationUtils.loadAnimation(mContext, com.raltetix.news.zunyirb.R.anim.trans_click_a_like);
                        holder.dian_zanimg.startAnimation(animation);
                        data.getMainComment().setIshasclick(true);
                        data.getMainComment().setIsPraised(1);
                        data.getMainComment().setZambiaCount(data.getMainComment().getZambiaCount() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.pinlun_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The author's index is compared with the logged-in user's ID cast to int;
                    // matching comments are ignored and all others go to the listener.
                    if (data.getMainComment().getUserIdx() == (int) AppContents.getUserInfo().getUserId()) {
                        // 不能回复自己的评论
                    } else {
                        if (mcommentListener != null) {
                            int idx = data.getMainComment().getIdx();
                            System.out.print("这是主回复里面的回复id" + idx);
                            mcommentListener.MainComment(data.getMainComment());
                        }
                    }
                }
            });
        } else {
            // Clearing the click listeners keeps a recycled row with no main comment from acting
            // on the data captured by an earlier binding.
            holder.tupian_pinlun.setVisibility(View.GONE);
            holder.nicheng_text.setVisibility(View.GONE);
            holder.dian_zanimg.setVisibility(View.GONE);
            holder.pinlun_shutext.setVisibility(View.GONE);
            holder.pinlun_detail.setVisibility(View.GONE);
            holder.postime_pinlun.setVisibility(View.GONE);
            holder.rel_look.setVisibility(View.GONE);
            holder.allshow.setOnClickListener(null);
            holder.dian_zanimg.setOnClickListener(null);
            holder.pinlun_detail.setOnClickListener(null);
        }

        // The row's reused TextAdapter is given this item and a fresh listener on each bind, and
        // that listener routes nested taps to the same MainCommentListener.
        if (data.getLayerCommentList() != null && data.getLayerCommentList().size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            holder.mAdapter.setLayerComment(data);
            holder.mAdapter.setLayCommentListener(new TextAdapter.LayCommentListener() {
                @Override
                public void LayComment(LayerComment layerComment) {
                    if (mcommentListener != null) {
                        mcommentListener.MainComment(layerComment);
                    }
                }
            });

            // Needed because the adapter may still be showing the layer comments of the item this
            // view held before.
            holder.mAdapter.notifyDataSetChanged();
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * Only one listener is held, and each call replaces the last; while it is null, taps on text
     * and nested comments do nothing.
     */
    public void  setMainCommentListener(MainCommentListener mcommentListener){
        this.mcommentListener=mcommentListener;
    }

    /**
     * The same callback receives either a row's main comment or one of its nested layer comments.
     */
    public interface MainCommentListener{
        void MainComment(LayerComment mainComment);
    }


    class ViewHolder {
        public TextView nicheng_text;
        public ImageView tupian_pinlun;
        public ImageView dian_zanimg;
        public TextView pinlun_shutext;
        public TextView pinlun_detail;
        public TextView postime_pinlun;
        DefineListview mListView;
        TextAdapter mAdapter;
        RelativeLayout rel_look;
        BigComment model;
        ImageView allshow;
    }

    /**
     * Sends one praise request for the given comment off the UI thread and reports the reply on
     * the UI thread; the ImageView is stored but not used by the task's own code.
     */
    private class PraiseTask extends AsyncTask<Void,Void, PraiseJsonResult> {
        private LayerComment mainComment;
        ImageView dian_zanimg;
        public PraiseTask(LayerComment mainComment,ImageView dian_zanimg) {
            this.mainComment =mainComment;
            this.dian_zanimg=dian_zanimg;
        }

        @Override
        protected PraiseJsonResult doInBackground(Void... voids) {

            // The request carries the comment's idx, the logged-in user's ID and session token,
            // the device ID, and fixed type and group values. A null reply from the requester is
            // passed on as null.
            HttpRequester httpSender = new HttpRequester(mContext, 1);
            PraiseParam _param = new PraiseParam();
            _param.setTypeValue(11);
            _param.setTypeIndex(mainComment.getIdx());  // 主回复的ID
            _param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            _param.setToken(AppContents.getUserInfo().getSessionId());
            _param.setDeviceKey(CommonMethod.getDeviceId(mContext));
            _param.setNewspaperGroupIdx(Integer.parseInt("2414"));
            PraiseJsonResult jsonResult = httpSender.request("https://api.newsapp.example/api/Article/PostArticleZambia", _param, PraiseJsonResult.class);
            if (jsonResult == null) {
                return null;
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(PraiseJsonResult jsonResult) {
            super.onPostExecute(jsonResult);
            // A null reply or an empty message shows nothing. On success with a positive integral,
            // an image toast shows the points; otherwise the server message is toasted. The count
            // and colour changed in the click handler stay as they are, whatever the outcome.
            if (jsonResult != null && jsonResult.getMessage() != null && jsonResult.getMessage().length() > 0) {
                if (jsonResult.Result) {
                    if (jsonResult.getIntegral() > 0) {
                        MyToast.showImageToast(mContext, R.drawable.icon_toast_xwdz, "新闻点赞", jsonResult.getIntegral()).show();
                    } else {
                        Toast.makeText(mContext, jsonResult.Message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, jsonResult.Message, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


}
