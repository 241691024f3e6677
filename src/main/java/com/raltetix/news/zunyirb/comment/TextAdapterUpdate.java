/*
 * Backs a list of replies under one main comment and switches it between a collapsed and a full
 * layout. setLayerComment must run first. It supplies the BigComment whose layer count and main
 * comment decide, through getCount, getViewTypeCount and getItemViewType, whether the list shows
 * four rows with a "more" row at position 2 or shows every entry of mItems. getView binds each row
 * and wires its taps: the detail text goes to a LayCommentListener, the praise icon starts a
 * PraiseTask, the allshow icon toggles line limits, and the "more" row starts an OpenCommentTask
 * that reloads mItems. Both tasks call the server in the background, then update rows and call
 * notifyDataSetChanged on the UI thread.
 */
package com.raltetix.news.zunyirb.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class TextAdapterUpdate extends BaseAdapter {

    /**
     * Row types returned by getItemViewType; TYPE_MORE is used only for position 2 while the list
     * is collapsed with more than three rows.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;
    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    /**
     * Value of getIsMostBottom() that marks the entry OpenCommentTask drops from freshly loaded
     * replies.
     */
    private static final int IsMostBottom = 1;
    private static int mState = SHRINK_UP_STATE;
    private Context mContext;
    private final LayoutInflater layoutInflater;
    private LayCommentListener commentListener;
    /**
     * Starts empty and is replaced by setLayerComment; OpenCommentTask later clears and refills
     * whichever list it holds at that time.
     */
    private List<LayerComment> mItems = new ArrayList();
    /**
     * Its isOpenMore flag selects the collapsed or full layout in getCount, getViewTypeCount and
     * getView.
     */
    private LayerComment mainLaycomm;
    private BigComment bigcomment;
    private static final int NUMBER_PRE_LINE = 12;
    /**
     * Detail length above which rel_look is shown: 4 * 12 = 48 characters, so a 60-character reply
     * shows it and a 48-character one does not.
     */
    public static final int TOTAL = 4 * NUMBER_PRE_LINE;
    // 视频简介最大显示行数
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 4;

    public TextAdapterUpdate(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Call before the list queries the adapter, since getCount reads bigcomment and mainLaycomm
     * directly. mItems takes the list returned by getLayerCommentList.
     */
    public void setLayerComment(BigComment bigcomment) {
        this.bigcomment = bigcomment;
        mItems = bigcomment.getLayerCommentList();
        this.mainLaycomm = bigcomment.getMainComment();
    }

    /**
     * Collapsed with a layer count above four, the list shows exactly four rows: reply 0, reply 1,
     * the more row and the last reply. Otherwise it shows one row per entry of mItems. Example:
     * layer count 10, not opened, mItems of 10 gives 4; after setOpenMore(true) it gives 10.
     */
    @Override
    public int getCount() {
        return bigcomment.getLayerCount() > 4 && mainLaycomm != null && !mainLaycomm.isOpenMore() ? 4 : mItems
                .size();
    }

    /**
     * Two view types exist only while the list is collapsed with more than three rows, so an
     * opened list, or one of at most three rows, never contains the more row.
     */
    public int getViewTypeCount() {

        return mainLaycomm != null && !mainLaycomm.isOpenMore() && getCount() > 3 ? 2 : 1;
    }

    /**
     * With four collapsed rows the layout is reply 0, reply 1, more, last reply.
     */
    public int getItemViewType(int position) {
        // 判断显示不同类型的条目返回不同的索引
        return getViewTypeCount() == 2 && position == 2 ? TYPE_MORE : TYPE_ITEM;
    }

    /**
     * Builds or reuses the row view for its type, then binds data and click handlers. Each
     * listener captures position, so it acts on whatever getItem(position) returns at click time.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewMoreHolder viewmore = null;
        int type = getItemViewType(position);

        // A fresh row gets a holder stored as its tag, so later reuses skip the findViewById
        // lookups.
        if (convertView == null) {// 创建一个新的view
            switch (type) {
                case TYPE_ITEM:
                    holder = new ViewHolder();
                    convertView = layoutInflater.inflate(R.layout.item_text, null);
                    holder.nicheng = (TextView) convertView.findViewById(R.id.nicheng_text);
                    holder.pinlun_shutext = (TextView) convertView.findViewById(R.id.pinlun_shutext);
                    holder.dian_zanimg = (ImageView) convertView.findViewById(R.id.dian_zanimg);
                    holder.pindetail = (TextView) convertView.findViewById(R.id.pinlun_detail);
                    holder.number = (TextView) convertView.findViewById(R.id.number);
                    holder.allshow = (ImageView) convertView.findViewById(R.id.allshow);
                    holder.rel_look = (RelativeLayout) convertView.findViewById(R.id.rellook);
                    convertView.setTag(holder);
                    break;
                case TYPE_MORE:
                    viewmore = new ViewMoreHolder();
                    convertView = layoutInflater.inflate(R.layout.item_more, null);
                    viewmore.line_more = (LinearLayout) convertView.findViewById(R.id.line_more);
                    convertView.setTag(viewmore);// 通过setTag将Moreview与其绑定
                    break;
            }
        } else {
            // The type count switches between one and two when the list opens, so a recycled view
            // may carry the other type's holder. The instanceof checks inflate a new layout in
            // that case instead of casting the wrong tag.
            switch (type) {
                case TYPE_ITEM:
                    if (!(convertView.getTag() instanceof ViewHolder)) {
                        holder = new ViewHolder();
                        convertView = layoutInflater.inflate(R.layout.item_text, null);
                        holder.nicheng = (TextView) convertView.findViewById(R.id.nicheng_text);
                        holder.pinlun_shutext = (TextView) convertView.findViewById(R.id.pinlun_shutext);
                        holder.dian_zanimg = (ImageView) convertView.findViewById(R.id.dian_zanimg);
                        holder.pindetail = (TextView) convertView.findViewById(R.id.pinlun_detail);
                        holder.number = (TextView) convertView.findViewById(R.id.number);
                        holder.allshow = (ImageView) convertView.findViewById(R.id.allshow);
                        holder.rel_look = (RelativeLayout) convertView.findViewById(R.id.rellook);
                        holder.allshow = (ImageView) convertView.findViewById(R.id.allshow);
                        holder.rel_look = (RelativeLayout) convertView.findViewById(R.id.rellook);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    break;
                case TYPE_MORE:
                    if (!(convertView.getTag() instanceof ViewMoreHolder)) {
                        viewmore = new ViewMoreHolder();
                        convertView = layoutInflater.inflate(R.layout.item_more, null);
                        viewmore.line_more = (LinearLayout) convertView.findViewById(R.id.line_more);
                        convertView.setTag(viewmore);// 通过setTag将Moreview与其绑定
                    } else {
                        viewmore = (ViewMoreHolder) convertView.getTag();// 将Tag的附加数据返回
                    }
                    break;
            }
        }
        switch (type) {
            case TYPE_ITEM:
                if (getItem(position) != null) {
                    // Example: a 60-character detail exceeds TOTAL (48), so rel_look becomes
                    // visible; the else branch hides it again on recycled rows.
                    if (getItem(position).getDetail().length() > TOTAL) {
                        holder.rel_look.setVisibility(View.VISIBLE);

                    } else {
                        holder.rel_look.setVisibility(View.GONE);
                    }
                }

                // In the opened list, row n shows mItems entry n directly, because getItem maps
                // positions one to one once there is a single view type.
                if (mainLaycomm != null && mainLaycomm.isOpenMore()) {
                    holder.pindetail.setText(getItem(position).getDetail());
                    holder.number.setText(getItem(position).getLayerRowNum() + "");
                    holder.nicheng.setText(getItem(position).getUserName());
                    holder.pinlun_shutext.setText(getItem(position).getZambiaCount() + "");

                    holder.pindetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentListener != null) {
                                commentListener.LayComment(getItem(position));
                            }
                        }
                    });
                } else {
                    // In the collapsed list, row 3 binds the last entry of mItems, matching
                    // getItem; for a list of 10 that is entry 9.
                    if (3 == position) {
                        holder.pindetail.setText(getItem(mItems.size() - 1).getDetail());
                        holder.number.setText(getItem(mItems.size() - 1).getLayerRowNum() + "");
                        holder.nicheng.setText(getItem(mItems.size() - 1).getUserName());
                        holder.pinlun_shutext.setText(getItem(mItems.size() - 1).getZambiaCount()
                                + "");
                        holder.pindetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commentListener != null) {
                                    commentListener.LayComment(getItem(mItems.size() - 1));
                                }
                            }
                        });
                    } else {
                        holder.pindetail.setText(getItem(position).getDetail());
                        holder.number.setText(getItem(position).getLayerRowNum() + "");
                        holder.nicheng.setText(getItem(position).getUserName());
                        holder.pinlun_shutext.setText(getItem(position).getZambiaCount() + "");

                        holder.pindetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commentListener != null) {
                                    commentListener.LayComment(getItem(position));
                                }
                            }
                        });
                    }
                }
                // The tint is set or cleared on every bind so a recycled icon does not keep the
                // previous row's praised state.
                if (1 == getItem(position).getIsPraised()) {
                    holder.dian_zanimg.setColorFilter(Color.parseColor("#FF0000"));
                } else {
                    holder.dian_zanimg.clearColorFilter();
                }
                // The icon is captured in a final local so the PraiseTask can tint and animate
                // this exact view when the server answers.
                final ImageView clicklikeimg = holder.dian_zanimg;
                holder.dian_zanimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PraiseTask(getItem(position), clicklikeimg).execute();
                    }
                });
                final TextView view = holder.pindetail;
                // The line limit follows the ishasMore flag kept on the comment, so an expanded
                // reply stays expanded after its view is recycled. A false flag caps the text at
                // four lines; a true flag removes the cap.
                if (!getItem(position).ishasMore()) {
                    view.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    view.requestLayout();
                } else {
                    view.setMaxLines(Integer.MAX_VALUE);
                    view.requestLayout();
                }
                holder.allshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Flips the flag and rebinds through notifyDataSetChanged, which applies
                        // the new max lines above.
                        getItem(position).sethasMore(!getItem(position).ishasMore());
                        notifyDataSetChanged();
                    }
                });
                break;
            case TYPE_MORE:
                viewmore.line_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Marks the main comment as opened before loading; from the next redraw
                        // getCount returns mItems.size() and the more row disappears.
                        mainLaycomm.setOpenMore(true);
                        new OpenCommentTask().execute();
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    public long getItemId(int position) {
        return position;
    }

    public LayerComment getItem(int position) {
        LayerComment Comments = null;
        // When the "more" row is shown, row 3 is served from the last entry of mItems; every
        // other position maps straight to mItems. This must stay consistent with getCount and
        // getItemViewType.
        if (getViewTypeCount() == 2 && position == 3) {
            Comments = mItems.get(mItems.size() - 1);
        } else {
            Comments = mItems.get(position);
        }
        return Comments;
    }

    class ViewHolder {
        TextView nicheng;
        TextView pinlun_shutext, pindetail, number;
        ImageView dian_zanimg;
        ImageView allshow;
        RelativeLayout rel_look;
    }

    class ViewMoreHolder {
        LinearLayout line_more;
    }

    /**
     * Loads the full reply list for mainLaycomm in the background and passes it to onPostExecute
     * through loaded.
     */
    private class OpenCommentTask extends AsyncTask<Boolean, Void, Boolean> {
        private List<? extends LayerComment> loaded;

        @Override
        protected Boolean doInBackground(Boolean... arg0) {
            boolean result = false;
            HttpRequester httpRequester = new HttpRequester(mContext, 2);

            LatestCommentParam latestcommentParam = new LatestCommentParam();

            // The request carries the main comment's index and the current session token.
            latestcommentParam.setId(mainLaycomm.getIdx());
            latestcommentParam.setToken(AppContents.getUserInfo().getSessionId());

            OpenCommentsResult openCommentsResult = httpRequester.request(
                    "https://cms.example/api/CommentApi/GetLayarList/",
                    latestcommentParam, OpenCommentsResult.class);
            // result only records that a response arrived. loaded is set only when the status is
            // true and the data is non-empty, so an empty or failed answer leaves mItems
            // untouched.
            if (openCommentsResult != null) {
                result = true;
                if (openCommentsResult.isStatus()) {
                    if (openCommentsResult.getData().size() > 0) {
                        // Removes only the first entry flagged IsMostBottom, then stops; for
                        // example, data [a, b(flagged), c] becomes [a, c]. Breaking right after
                        // remove also means no index is read after the list shifts.
                        for (int i = 0; i < openCommentsResult.getData().size(); i++) {
                            if (openCommentsResult.getData().get(i).getIsMostBottom() == IsMostBottom) {
                                openCommentsResult.getData().remove(i);
                                break;
                            }
                        }
                        loaded = openCommentsResult.getData();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // mItems is replaced and redrawn here on the UI thread, so the list is never changed
            // off the main thread.
            if (loaded != null) {
                mItems.clear();
                mItems.addAll(loaded);
            }
            // Redraws whenever a response arrived, including one with a false status, which
            // repaints the opened layout over the unchanged mItems.
            if (result) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The stored listener may be null; each detail-click handler checks it before calling.
     */
    public void setLayCommentListener(LayCommentListener commentlistener) {
        commentListener = commentlistener;
    }

    /**
     * Receives the reply whose detail text was tapped, already resolved through getItem.
     */
    public interface LayCommentListener {

        void LayComment(LayerComment laycomment);
    }

    /**
     * 点赞任务
     */
    private class PraiseTask extends AsyncTask<Void, Void, PraiseJsonResult> {
        /**
         * Sends a praise request for one reply and, on success, updates the tapped icon and that
         * reply's count.
         */
        private LayerComment mainComment;
        ImageView dian_zanimg;

        public PraiseTask(LayerComment maincomment, ImageView dian_zanimg) {
            mainComment = maincomment;
            this.dian_zanimg = dian_zanimg;
        }

        @Override
        protected PraiseJsonResult doInBackground(Void... params) {
            HttpRequester httpRequester = new HttpRequester(mContext, 1);

            PraiseParam praiseParam = new PraiseParam();
            // The fixed type value and group index are sent as they are, together with the reply
            // index, user id, session token and device id.
            praiseParam.setTypeValue(11);
            praiseParam.setTypeIndex(mainComment.getIdx());
            praiseParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            praiseParam.setToken(AppContents.getUserInfo().getSessionId());
            praiseParam.setDeviceKey(getDeviceId());
            praiseParam.setNewspaperGroupIdx(Integer.parseInt("2414"));

            PraiseJsonResult praiseJsonResult = httpRequester
                    .request("https://cms.example/api/Article/PostArticleZambia", praiseParam,
                            PraiseJsonResult.class);

            // Returns the parsed response, or null when the request produced none.
            return praiseJsonResult == null ? null : praiseJsonResult;
        }

        @Override
        protected void onPostExecute(PraiseJsonResult praiseJsonResult) {
            super.onPostExecute(praiseJsonResult);
            // Nothing is shown or changed when no response or an empty message comes back.
            if (null != praiseJsonResult && null != praiseJsonResult.getMessage()
                    && praiseJsonResult.getMessage().length() > 0) {
                // On success the reply is marked praised and its count rises, for example from 5
                // to 6. notifyDataSetChanged then rebinds pinlun_shutext with the new count, and
                // later binds keep the red tint through getIsPraised.
                if (praiseJsonResult.Result) {// 点赞成功
                    dian_zanimg.setColorFilter(Color.parseColor("#FF0000"));
                    dian_zanimg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.trans_click_a_like));
                    mainComment.setIsPraised(1);
                    mainComment.setZambiaCount(mainComment.getZambiaCount() + 1);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, praiseJsonResult.Message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(mContext, praiseJsonResult.Message, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Reads the device id from TelephonyManager and returns a fixed fallback string of zeros when
     * that id is null.
     */
    private String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId() != null ? tm.getDeviceId() : "000000000000000";
    }

    /**
     * Resets the layer count to 0 and empties mItems, so getCount returns 0 until new data is set.
     * It does not call notifyDataSetChanged itself.
     */
    public void clear() {
        bigcomment.setLayerCount(0);
        mItems.clear();
    }

}
