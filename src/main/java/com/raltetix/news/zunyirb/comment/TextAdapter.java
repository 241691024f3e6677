/*
 * Turns the replies under one main comment into list rows, with a collapsed mode and per-row
 * praise and expand controls. setLayerComment stores the BigComment, its reply list and its main
 * comment. getCount, getViewTypeCount, getItemViewType and getItem all read the main comment's
 * open flag, so a collapsed long thread shows four rows: two replies, a "more" row at position 2
 * and the last reply at position 3. Tapping the more row sets the flag and starts OpenCommentTask,
 * which fetches the full list and swaps it into mItems on the UI thread. Tapping a praise icon
 * starts PraiseTask and also updates the row in place.
 */
package com.raltetix.news.zunyirb.comment;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.BigComment;
import com.raltetix.news.zunyirb.newparam.LatestCommentParam;
import com.raltetix.news.zunyirb.newparam.LayerComment;
import com.raltetix.news.zunyirb.newparam.OpenCommentsResult;
import com.raltetix.news.zunyirb.newparam.PraiseParam;
import com.raltetix.news.zunyirb.result.PraiseJsonResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Row content comes from mItems, and the collapsed or open layout comes from
 * mainLaycomm.isOpenMore(); both must be set through setLayerComment before rows are bound.
 */
public class TextAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;
    /**
     * A reply whose detail is longer than this many characters gets the rel_look expand control,
     * so 48 characters stay plain and 49 show the control.
     */
    public static final int TOTAL = 48;
    private static final int NUMBER_PRE_LINE = 12;
    private static final int SPREAD_STATE = 2;
    private static final int SHRINK_UP_STATE = 1;
    /**
     * Line cap for a reply's detail text while that reply is not expanded.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 4;
    /**
     * Value of getIsMostBottom() that marks the entry OpenCommentTask drops from a fetched list.
     */
    private static final int IsMostBottom = 1;
    /**
     * Starts as an empty list so getCount returns 0 before setLayerComment runs; afterwards it
     * holds the list reference returned by the BigComment.
     */
    private List<LayerComment> mItems = new ArrayList<>();
    private Context mContext;
    private LayerComment mainLaycomm;
    private LayCommentListener commentListener;
    private BigComment bigcomment;
    private final LayoutInflater layoutInflater;
    private static int mState = SHRINK_UP_STATE;

    public TextAdapter(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * Only stores references and does not call notifyDataSetChanged, so the caller must refresh
     * the list; a null argument throws here.
     */
    public void setLayerComment(BigComment bigcomment) {
        this.bigcomment = bigcomment;
        this.mItems = bigcomment.getLayerCommentList();
        this.mainLaycomm = bigcomment.getMainComment();
    }

    @Override
    public int getCount() {
        // With no BigComment set, layCount stays 0 and the count falls through to mItems.size().
        int layCount = 0;
        if (bigcomment != null) {
            layCount = bigcomment.getLayerCount();
        }
        // Collapsing needs more than four replies and a closed main comment: with layCount 10 the
        // list shows 4 rows, and with layCount 4 it shows every entry in mItems. The collapsed
        // count does not check mItems.size(), so mItems must still hold at least the first two
        // replies plus one last entry.
        if (layCount > 4 && mainLaycomm != null && !mainLaycomm.isOpenMore()) {
            return 4;
        }
        return mItems.size();
    }

    @Override
    public int getViewTypeCount() {
        // The second type exists only while the main comment is closed and more than three rows
        // are counted. That also covers a closed thread whose mItems holds exactly four entries,
        // even though getCount did not collapse it.
        if (mainLaycomm != null && !mainLaycomm.isOpenMore() && getCount() > 3) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // while collapsed, the third row is the "show more" row
        if (getViewTypeCount() == 2 && position == 2) {
            return TYPE_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewMoreHolder viewHolder2 = null;
        int type = getItemViewType(position);
        // A recycled view is reused only when its tag matches the type needed now. Otherwise a
        // fresh layout is inflated, because a "more" row cannot be bound as a reply and a reply
        // row cannot be bound as a "more" row.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    viewHolder = new ViewHolder();
                    convertView = layoutInflater.inflate(R.layout.item_text, null);
                    viewHolder.nicheng = (TextView) convertView.findViewById(R.id.nicheng_text);
                    viewHolder.pinlun_shutext = (TextView) convertView.findViewById(R.id.pinlun_shutext);
                    viewHolder.dian_zanimg = (ImageView) convertView.findViewById(R.id.dian_zanimg);
                    viewHolder.pindetail = (TextView) convertView.findViewById(R.id.pinlun_detail);
                    viewHolder.number = (TextView) convertView.findViewById(R.id.number);
                 viewHolder.allshow = (ImageView) convertView.findViewById(R.id.allshow);
                viewHolder.rel_look = (RelativeLayout) convertView.findViewById(R.id.rellook);
                viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.tupian_pinlun);
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_MORE:
                    viewHolder2 = new ViewMoreHolder();
                    convertView = layoutInflater.inflate(R.layout.item_more, null);
                    viewHolder2.line_more = (LinearLayout) convertView.findViewById(R.id.line_more);
                    convertView.setTag(viewHolder2);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ITEM:
                    if (convertView.getTag() instanceof ViewHolder) {
                        viewHolder = (ViewHolder) convertView.getTag();
                    } else {
                        viewHolder = new ViewHolder();
                        convertView = layoutInflater.inflate(R.layout.item_text, null);
                        viewHolder.nicheng = (TextView) convertView.findViewById(R.id.nicheng_text);
                        viewHolder.pinlun_shutext = (TextView) convertView.findViewById(R.id.pinlun_shutext);
                        viewHolder.dian_zanimg = (ImageView) convertView.findViewById(R.id.dian_zanimg);
                        viewHolder.pindetail = (TextView) convertView.findViewById(R.id.pinlun_detail);
                        viewHolder.number = (TextView) convertView.findViewById(R.id.number);
                        viewHolder.allshow = (ImageView) convertView.findViewById(R.id.allshow);
                        viewHolder.rel_look = (RelativeLayout) convertView.findViewById(R.id.rellook);
                        viewHolder.allshow = (ImageView) convertView.findViewById(R.id.allshow);
                        viewHolder.rel_look = (RelativeLayout) convertView.findViewById(R.id.rellook);
                        viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.tupian_pinlun);
                        convertView.setTag(viewHolder);
                    }
                    break;
                case TYPE_MORE:
                    if (convertView.getTag() instanceof ViewMoreHolder) {
                        viewHolder2 = (ViewMoreHolder) convertView.getTag();
                    } else {
                        viewHolder2 = new ViewMoreHolder();
                        convertView = layoutInflater.inflate(R.layout.item_more, null);
                        viewHolder2.line_more = (LinearLayout) convertView.findViewById(R.id.line_more);
                        convertView.setTag(viewHolder2);
                    }
                    break;
            }
        }
        switch (type) {
            case TYPE_ITEM:
                // Shows the expand control for long text; the hasMore check further down can hide
                // it again once the reply is expanded.
                if (getItem(position) != null) {
                    if (getItem(position).getDetail().length() > TOTAL) {
                        viewHolder.rel_look.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.rel_look.setVisibility(View.GONE);
                    }
                }
                // Once the thread is open, every position binds its own reply directly.
                if (mainLaycomm != null && mainLaycomm.isOpenMore()) {

                    viewHolder.pindetail.setText(getItem(position).getDetail());
                    viewHolder.number.setText("" + getItem(position).getLayerRowNum());
                    viewHolder.nicheng.setText(getItem(position).getUserName());
                    viewHolder.pinlun_shutext.setText("" + getItem(position).getZambiaCount());
                    viewHolder.pindetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only replies written by someone other than the signed-in user reach
                            // the listener, so tapping your own reply does nothing. The user id is
                            // narrowed to int before the comparison.
                            if (getItem(position).getUserIdx() != (int) AppContents.getUserInfo().getUserId()){
                                if (commentListener != null) {
                                 commentListener.LayComment(getItem(position));
                              }
                         }
                        }
                    });
                } else if (3 == position) {
                    viewHolder.pindetail.setText(getItem(mItems.size() - 1).getDetail());
                    viewHolder.number.setText("" + getItem(mItems.size() - 1).getLayerRowNum());
                    viewHolder.nicheng.setText(getItem(mItems.size() - 1).getUserName());
                    viewHolder.pinlun_shutext.setText("" + getItem(mItems.size() - 1).getZambiaCount());
                    viewHolder.pindetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getItem(mItems.size() - 1).getUserIdx() != (int) AppContents.getUserInfo().getUserId()){
                                 if (commentListener != null) {
                                     commentListener.LayComment(getItem(mItems.size() - 1));
                               }
                          }
                        }
                    });
                } else {

                    viewHolder.pindetail.setText(getItem(position).getDetail());
                    viewHolder.number.setText("" + getItem(position).getLayerRowNum());
                    viewHolder.nicheng.setText(getItem(position).getUserName());
                    viewHolder.pinlun_shutext.setText("" + getItem(position).getZambiaCount());
                    viewHolder.pindetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getItem(position).getUserIdx() != (int) AppContents.getUserInfo().getUserId()){
                                if (commentListener != null) {
                                   int idx = getItem(position).getIdx();
                                   System.out.print("这是子回复里面的回复id" + idx);
                                    commentListener.LayComment(getItem(position));
                               }
                            }
                        }
                    });
                }

                    // A reply the server reports as praised is also marked as clicked, so a later
                    // tap on its icon will not raise the count again.
                    if (1 == getItem(position).getIsPraised()) {
                    viewHolder.pinlun_shutext.setTextColor(ContextCompat.getColor(mContext,R.color.red_comment));
                        viewHolder.dian_zanimg.setImageResource(R.drawable.icon_comment_zan_red);
                   getItem(position).setIshasclick(true);
                } else {
                    viewHolder.dian_zanimg.setImageResource(R.drawable.icon_comment_zan_gray);
                    viewHolder.pinlun_shutext.setTextColor(Color.parseColor("#bbbbbb"));

                }
                // The holder and its image are copied into final locals because the click listener
                // below outlives this call and cannot read the non-final viewHolder variable.
                final ImageView clicklikeimg = viewHolder.dian_zanimg;
                final ViewHolder finalViewHolder = viewHolder;
                viewHolder.dian_zanimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A request goes out on every tap. The red icon, the animation and the
                        // count increase happen only while ishasclick is false, so a reply already
                        // praised locally keeps its count. For example, with 5 praises the first
                        // tap shows 6, and a second tap still shows 6.
                        new PraiseTask(getItem(position),clicklikeimg).execute();

                        if (!getItem(position).isIshasclick()) {
                                finalViewHolder.pinlun_shutext.setTextColor(ContextCompat.getColor(mContext,R.color.red_comment));
                                clicklikeimg.setImageResource(R.drawable.icon_comment_zan_red);
                                Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.trans_click_a_like);
                            clicklikeimg.startAnimation(alphaAnimation);
                               getItem(position).setIshasclick(true);
                           getItem(position).setIsPraised(1);
                          getItem(position).setZambiaCount(getItem(position).getZambiaCount() + 1);
                           // Rebinding through the adapter makes the new count and color come from
                           // the model, so a recycled row does not keep stale values.
                           notifyDataSetChanged();

                              }
                      }
                });
                TextView textView = viewHolder.pindetail;
                // An expanded reply shows its full text and hides the expand control. A collapsed
                // reply is capped at four lines.
                if (!getItem(position).ishasMore()) {
                    textView.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    textView.requestLayout();

                } else {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.requestLayout();
                    viewHolder.rel_look.setVisibility(View.GONE);

                }
                viewHolder.allshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                      // Toggles the reply's expanded flag and rebinds, so the max-line logic above
                      // decides how the text is drawn.
                      getItem(position).sethasMore(!getItem(position).ishasMore());
                     notifyDataSetChanged();
                    }
                });
                String imgPath = getItem(position).getHeadImg();
                // A relative head image path gets the image host prepared in front of it, while
                // absolute http or https paths and null are passed to Glide unchanged. If loading
                // fails, the default avatar drawable is shown.
                if (imgPath != null && !imgPath.startsWith("http")) {
                    imgPath = "https://images.example" + imgPath;
                }
                Glide.with(mContext).load(imgPath)
                        .transform(new CircleTransform(mContext))
                        .centerCrop()
                        .error(R.drawable.touxiang)
                        .placeholder(R.drawable.touxiang)
                        .into(viewHolder.iv_pic);
                break;
            case TYPE_MORE:

                viewHolder2.line_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is set before the fetch, so the next layout pass already uses
                        // the open branches of getCount and getItem, even if the request fails.
                        mainLaycomm.setOpenMore(true);

                        new OpenCommentTask().execute();
                    }
                });
                break;
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Bounds follow getCount, so callers should only pass positions below that count.
     */
    @Override
    public LayerComment getItem(int position) {
        // In the collapsed layout, position 3 returns the last element of mItems, the same reply
        // getView's position-3 branch binds text from via getItem(mItems.size() - 1). Any other
        // position maps straight to the list, so mItems must hold at least position + 1 entries.
        if (mainLaycomm != null && !mainLaycomm.isOpenMore() && getCount() > 3) {
            if (position == 3) {
                return mItems.get(mItems.size() - 1);
            }
        }
        return mItems.get(position);
    }

    public void setLayCommentListener(LayCommentListener onlayCommentCilck) {
        this.commentListener = onlayCommentCilck;
    }

    public static interface LayCommentListener {
        public void LayComment(LayerComment layerComment);
    }

    /**
     * Resetting the layer count to 1 drops the collapse rule, so getCount falls through to the
     * size of the now-empty list. Callers must refresh the list themselves, and a BigComment must
     * have been set first.
     */
    public void clear() {
        bigcomment.setLayerCount(1);
        mItems.clear();
    }

    /**
     * Caches the views of one reply row, looked up once when the row layout is inflated.
     */
    class ViewHolder {
       TextView nicheng;
        TextView pinlun_shutext;
        TextView pindetail;
        RelativeLayout rel_look;
        TextView number;
        ImageView dian_zanimg;
        ImageView allshow;
       ImageView iv_pic;
   }
    /**
     * Caches the clickable container of the "more" row.
     */
    class ViewMoreHolder {
        LinearLayout line_more;
    }
    /**
     * Sends one praise request for a single reply off the UI thread and reports the server's
     * answer as a toast.
     */
    private class PraiseTask extends AsyncTask<Void, Void, PraiseJsonResult> {
        private LayerComment mainComment;
        ImageView dian_zanimg;

        /**
         * The image argument is stored but not read anywhere in this task.
         */
        public PraiseTask(LayerComment mainComment,ImageView clicklikeimg) {
            this.mainComment = mainComment;
            dian_zanimg = clicklikeimg;
        }

        @Override
        protected PraiseJsonResult doInBackground(Void... params) {

          HttpRequester httpRequester = new HttpRequester(mContext, 1);
            PraiseParam param = new PraiseParam();
            // The request names the praised reply by its idx, together with the signed-in user's
            // id, session token and device id.
            param.setTypeValue(11);

            param.setTypeIndex(mainComment.getIdx());

            param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setDeviceKey(CommonMethod.getDeviceId(mContext));
            param.setNewspaperGroupIdx(Integer.parseInt("2414"));
            PraiseJsonResult result = httpRequester.request("https://api.example/api/Article/PostArticleZambia",
                    param, PraiseJsonResult.class);
            // A null result from the requester means nothing is shown in onPostExecute.
            if (result == null) {
                return null;
            } else {
                return result;
            }
        }

        @Override
        protected void onPostExecute(PraiseJsonResult result) {
            super.onPostExecute(result);
            // Nothing is shown for a null result or an empty message. A success with points earned
            // shows the image toast with the integral; any other success or failure shows the
            // server message.
            if (result != null) {
                if (result.getMessage() != null
                        && result.getMessage().length() > 0) {

                    if (result.Result) {
                        if (result.getIntegral() > 0) {
                            MyToast.showImageToast(mContext, R.drawable.icon_toast_xwdz, "新闻点赞", result.getIntegral()).show();
                        } else {
                            Toast.makeText(mContext, result.Message, Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(mContext, result.Message, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }


    /**
     * Fetches every reply under the main comment off the UI thread. It runs only after the more
     * row has opened the thread.
     */
    private class OpenCommentTask extends AsyncTask<Boolean, Void, Boolean> {
        private List<LayerComment> loaded;

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // isOk becomes true for any non-null response, even a failed status or an empty list.
            // In that case loaded stays null, and onPostExecute only refreshes the rows already in
            // mItems.
            boolean isOk = false;
            HttpRequester httpRequester = new HttpRequester(mContext, 2);
            LatestCommentParam param = new LatestCommentParam();
            param.setId(mainLaycomm.getIdx());
            param.setToken(AppContents.getUserInfo().getSessionId());
            OpenCommentsResult result = httpRequester.request("https://api.example/api/CommentApi/GetLayarList/", param, OpenCommentsResult.class);
            if (result != null) {
                isOk = true;
                if (result.isStatus() && result.getData().size() > 0) {
                    List<LayerComment> layerCommentList = result.getData();
                    // mItems is cleared and refilled on the UI thread in onPostExecute, since the
                    // same list backs the adapter there.
                    for (int i = 0; i < layerCommentList.size(); i++) {
                        LayerComment layerComment = layerCommentList.get(i);
                        if (layerComment.getIsMostBottom() == IsMostBottom) {
                            result.getData().remove(i);
                            break;
                        }
                    }
                    loaded = result.getData();
                }

            }
            return isOk;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A false result, meaning no response at all, leaves the adapter untouched even though
            // the main comment is already marked open.
            if (aBoolean) {
                if (loaded != null) {
                    // Replaces the contents in place instead of reassigning, so mItems keeps
                    // pointing at the same list object.
                    mItems.clear();
                    mItems.addAll(loaded);
                }
                notifyDataSetChanged();
            }
        }

    }
}
