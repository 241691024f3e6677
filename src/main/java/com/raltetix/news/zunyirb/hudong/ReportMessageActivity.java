/*
 * Shows a paged list of messages about the user's reports, fetched from a remote API fifteen at a
 * time and shown in a ListView. onCreate builds the views, then starts a ReportMessageTask for
 * page 1 with read status "0". Each task's onPostExecute appends rows to reportmessagelist, which
 * ReportMessageAdapter renders, and then sets the footer's click action for the next page. The
 * status "0" task uses mPageIndex and the status "1" task uses newPageIndex. When the total count
 * allows fewer than two full status "0" pages, a footer click clears the list and switches to
 * status "1" pages until that count is reached. Tapping a row opens ReportDetailChangeActivity for
 * that report.
 */
package com.raltetix.news.zunyirb.hudong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.hudong.bean.InteractionListParam;
import com.raltetix.news.zunyirb.hudong.bean.ReportMessageResult;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.MoreFooter;
import com.bumptech.glide.Glide;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class ReportMessageActivity extends Activity {
    /**
     * One-based page number for the read-status "0" requests; ReportMessageTask.onPreExecute
     * resets it to 1 or increments it before each fetch.
     */
    private int mPageIndex = 0;
    private LinearLayout mLlBack;
    /**
     * Backing rows shared by the adapter and both tasks; it is only changed in onPostExecute and
     * click handlers, so always on the UI thread.
     */
    private List<ReportMessageResult.DataBean.ItemsBean> reportmessagelist = new ArrayList<>();
    private ListView mListview;
    private View mFooterView;
    private MoreFooter mFooter;
    private TextView mTvFooter;
    private TextView mTvBottomText;
    private static final int DRAG_INDEX = 1;
    private static final int LOADMORE_INDEX = 2;
    /**
     * Page number for the read-status "1" requests, kept apart from mPageIndex so switching status
     * restarts paging at 1.
     */
    private int newPageIndex = 0;
    private ReportMessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_report);
        // The status bar is configured after setContentView, because titleBar refers to the
        // R.id.top_view view from that layout.
        StatusBarConfig.with(this).reset().statusBarDarkFont(true, 0.2F).titleBar(R.id.top_view).statusBarColor(R.color.white).init();
        // initView must run before initData, which uses mLlBack, mListview and mFooterView.
        initView();
        initData();
    }

    private void initData() {
        /**
         * 点击返回
         */
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action finishes with RESULT_OK and an intent naming ReportMaterial, so
                // the caller receives a result rather than a cancel.
                Intent intent = new Intent(ReportMessageActivity.this, ReportMaterial.class);
                ReportMessageActivity.this.setResult(RESULT_OK, intent);
                ReportMessageActivity.this.finish();
            }
        });


        // Loads the first status "0" page; isFirst=true makes onPreExecute set mPageIndex to 1.
        ReportMessageTask task = new ReportMessageTask(true, "0");
        task.execute();

        // The footer is added as a non-selectable row; its text view becomes the "load more"
        // control that each finished task sets up.
        mListview.addFooterView(mFooterView, null, false);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastindex = view.getLastVisiblePosition() + 1;
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastindex == view.getAdapter().getCount()) {
                    boolean noRemind = mListview.getFooterViewsCount() > 0;
                    if (noRemind) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Finds the activity's views and attaches the adapter over reportmessagelist, which starts
     * empty, so the list shows no rows until the first task finishes.
     */
    private void initView() {
        mListview = (ListView) findViewById(R.id.reaglistview_report);
        mLlBack = (LinearLayout) findViewById(R.id.ll_reportmessage_back);
        mTvBottomText = (TextView) findViewById(R.id.tv_bottom_text_report);
        mFooter = new MoreFooter(this);
        mFooterView = getFooterView();
        mAdapter = new ReportMessageAdapter(this);
        mListview.setAdapter(mAdapter);
    }

    /**
     * Inflates the footer without a parent and also stores it and its text view in fields, so
     * later code can reach mTvFooter directly.
     */
    private View getFooterView() {
        mFooterView = LayoutInflater.from(this)
                .inflate(R.layout.report_message_footer, null);
        mTvFooter = (TextView) mFooterView.findViewById(R.id.tv_bottom_text_report);
        return mFooterView;
    }


    /**
     * Caches one row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        public ImageView iv_report_message_header;
        public TextView tv_report_message_name;
        public TextView tv_report_message_time;
        public TextView tv_report_message_content;
        public ImageView iv_report_message_zan;
        public ImageView iv_report_message_image;
        public TextView tv_report_message_detail;
        public ImageView iv_play_message_report;
        RelativeLayout rl_image_right_report;
        LinearLayout ll_message_report_all;
    }


    /**
     * Renders reportmessagelist rows; it reads the outer list on every call, so
     * notifyDataSetChanged after any change to that list is enough to refresh it.
     */
    class ReportMessageAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;

        public ReportMessageAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return reportmessagelist.size();
        }

        @Override
        public Object getItem(int position) {
            return reportmessagelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable when the list is cleared
            // and refilled.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder viewHolder;
            // A new row is inflated only when the ListView supplies no recycled view; otherwise
            // the holder comes from the tag set below.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_message_report, null);
                viewHolder.iv_report_message_header = (ImageView) view.findViewById(R.id.iv_report_message_header);
                viewHolder.tv_report_message_name = (TextView) view.findViewById(R.id.tv_report_message_name);
                viewHolder.tv_report_message_time = (TextView) view.findViewById(R.id.tv_report_message_time);
                viewHolder.tv_report_message_content = (TextView) view.findViewById(R.id.tv_report_message_content);
                viewHolder.iv_report_message_zan = (ImageView) view.findViewById(R.id.iv_report_message_zan);
                viewHolder.iv_report_message_image = (ImageView) view.findViewById(R.id.iv_report_message_image);
                viewHolder.tv_report_message_detail = (TextView) view.findViewById(R.id.tv_report_message_detail);
                viewHolder.iv_play_message_report = (ImageView) view.findViewById(R.id.iv_play_message_report);
                viewHolder.rl_image_right_report = (RelativeLayout) view.findViewById(R.id.rl_image_right_report);
                viewHolder.ll_message_report_all = (LinearLayout) view.findViewById(R.id.ll_message_report_all);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The avatar is cropped by CircleTransform and falls back to R.drawable.pic while
            // loading or on error.
            Glide.with(context)
                    .load(reportmessagelist.get(position).getImage())
                    .transform(new CircleTransform(context))
                    .crossFade(1000)
                    .error(R.drawable.pic)
                    .placeholder(R.drawable.pic)
                    .into(viewHolder.iv_report_message_header);
            viewHolder.tv_report_message_name.setText(reportmessagelist.get(position).getRealName());
            viewHolder.tv_report_message_time.setText(reportmessagelist.get(position).getCreateDateShow());
            // showCode is read by character: the first, the second, and the rest. Example "030"
            // gives "0", "3" and "0"; that matches the last branch and shows a plain image.
            String showCode = reportmessagelist.get(position).getShowCode();
            if (!TextUtils.isEmpty(showCode)) {
                String substring1 = showCode.substring(0, 1);
                String substring2 = showCode.substring(1, 2);
                String substring3 = showCode.substring(2, showCode.length());
                // "100" shows only the text detail and hides every media view.
                if ("100".equals(showCode)) {
                    viewHolder.tv_report_message_detail.setVisibility(View.VISIBLE);
                    viewHolder.tv_report_message_detail.setText(reportmessagelist.get(position).getContent());
                    viewHolder.iv_report_message_image.setVisibility(View.GONE);
                    viewHolder.iv_play_message_report.setVisibility(View.GONE);
                    viewHolder.rl_image_right_report.setVisibility(View.GONE);
                } else if ("101".equals(showCode)) {
                    viewHolder.tv_report_message_detail.setVisibility(View.GONE);
                    viewHolder.iv_report_message_image.setVisibility(View.VISIBLE);
                    viewHolder.iv_play_message_report.setVisibility(View.VISIBLE);
                    viewHolder.rl_image_right_report.setVisibility(View.VISIBLE);
                    String videoFrameUrl = reportmessagelist.get(position).getFiles().get(0).getUrl() + "?vframe/jpg/offset/0";
                    Glide.with(context)
                            .load(videoFrameUrl)
                            .error(R.drawable.default_image)
                            .placeholder(R.drawable.default_image)
                            .into(viewHolder.iv_report_message_image);
                } else if ("001".equals(showCode)) {
                    viewHolder.tv_report_message_detail.setVisibility(View.GONE);
                    viewHolder.iv_report_message_image.setVisibility(View.VISIBLE);
                    viewHolder.iv_play_message_report.setVisibility(View.VISIBLE);
                    viewHolder.rl_image_right_report.setVisibility(View.VISIBLE);
                    String videoFrameUrl = reportmessagelist.get(position).getFiles().get(0).getUrl() + "?vframe/jpg/offset/0";
                    Glide.with(context)
                            .load(videoFrameUrl)
                            .error(R.drawable.default_image)
                            .placeholder(R.drawable.default_image)
                            .into(viewHolder.iv_report_message_image);
                } else if (substring1.equals("0") && (Integer.valueOf(substring2) > 0) && substring3.equals("0")) {
                    viewHolder.tv_report_message_detail.setVisibility(View.GONE);
                    viewHolder.iv_report_message_image.setVisibility(View.VISIBLE);
                    viewHolder.iv_play_message_report.setVisibility(View.GONE);
                    viewHolder.rl_image_right_report.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(reportmessagelist.get(position).getFiles().get(0).getUrl())
                            .error(R.drawable.default_image)
                            .placeholder(R.drawable.default_image)
                            .into(viewHolder.iv_report_message_image);
                }
            } else {
                // With no showCode, both the text detail and the right-hand image block are
                // hidden.
                viewHolder.tv_report_message_detail.setVisibility(View.GONE);
                viewHolder.rl_image_right_report.setVisibility(View.GONE);
            }
                // The message type picks what shows beside the row: "1" shows the icon image and
                // hides the text, while "2" and "3" both show the comment text.
                String msgDataType = reportmessagelist.get(position).getMsgDataType();
                if (msgDataType.equals("1")) {
                    viewHolder.iv_report_message_zan.setVisibility(View.VISIBLE);
                    viewHolder.tv_report_message_content.setVisibility(View.GONE);
                } else if (msgDataType.equals("2")) {
                    viewHolder.iv_report_message_zan.setVisibility(View.GONE);
                    viewHolder.tv_report_message_content.setVisibility(View.VISIBLE);
                    viewHolder.tv_report_message_content.setText(reportmessagelist.get(position).getCommentContent());
                } else if (msgDataType.equals("3")) {
                    viewHolder.iv_report_message_zan.setVisibility(View.GONE);
                    viewHolder.tv_report_message_content.setVisibility(View.VISIBLE);
                    viewHolder.tv_report_message_content.setText(reportmessagelist.get(position).getCommentContent());
                }
                // The listener captures the final position and reads the list when tapped, opening
                // the detail screen for that report with the "gototop" tag.
                viewHolder.ll_message_report_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("reportId", reportmessagelist.get(position).getReportID());
                        intent.putExtra("reportdetailtag", "gototop");
                        intent.setClass(context, ReportDetailChangeActivity.class);
                        context.startActivity(intent);
                    }
                });
            return view;
        }
    }

    /**
     * 判断是否登录
     */
    private boolean isLogin() {
        // A session id counts as logged in only when it is non-null and non-empty; the tasks add
        // the token to requests only in that case.
        return (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0);
    }

    //第一页
    private class ReportMessageTask extends AsyncTask<Void, Void, ReportMessageResult> {
        /**
         * True restarts paging at page 1; false advances to the next page.
         */
        private boolean isFirst;
        private String msgReadStatus;

        public ReportMessageTask(boolean isFirst, String msgReadStatus) {
            this.isFirst = isFirst;
            this.msgReadStatus = msgReadStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the page number sent in
            // the request is already updated.
            if (isFirst) {//是不是从零还是1开始
                mPageIndex = 1;
            } else {
                mPageIndex++;
            }
        }

        @Override
        protected void onPostExecute(ReportMessageResult results) {
            super.onPostExecute(results);
            if (results != null) {
                // Rows are appended, never replaced, so each page adds to the rows already shown;
                // an empty or null item list appends nothing.
                if (results.getCode() == 0) {
                    List<ReportMessageResult.DataBean.ItemsBean> items = results.getData().getItems();
                    if (items != null && items.size() != 0) {
                        reportmessagelist.addAll(items);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // A failed response or a missing data block leaves the footer's existing click
                // action unchanged.
                if (results.getCode() != 0 || results.getData() == null) {
                    return;
                }
                // Integer division by the page size of 15: a count of 40 gives 2, so the footer
                // fetches more status "0" pages; a count of 20 gives 1, so the footer switches to
                // status "1".
                int i = results.getData().getCount() / 15;
                if (i > 1) {
                    mTvFooter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReportMessageTask liveTask = new ReportMessageTask(false, "0");
                            liveTask.execute();
                        }
                    });
                } else {
                    mTvFooter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //下一页的时候赋值清零
                            reportmessagelist.clear();
                            mAdapter.notifyDataSetChanged();
                            //下一页
                            NewReportMessageTask task = new NewReportMessageTask(true, "1");
                            task.execute();
                        }
                    });
                }
            }
        }

        @Override
        protected ReportMessageResult doInBackground(Void... params) {
            // Sends the session token when logged in, the read status, the current page and a page
            // size of 15, and returns the parsed result, or whatever fetch yields on failure, to
            // onPostExecute.
            HttpRequester request = new HttpRequester(ReportMessageActivity.this, 2);
            InteractionListParam parma = new InteractionListParam();

            if (isLogin()) {
                parma.setToken(AppContents.getUserInfo().getSessionId());
            }
            parma.setAuthorizationCode("YOUR_AUTHORIZATION_CODE");
            parma.setMsgReadStatus(msgReadStatus);
            parma.setPageIndex(mPageIndex);
            parma.setPageSize(15);
            ReportMessageResult listData = request.fetch("http://192.168.1.32:8901/api/Report/GetReportMsgDetail", parma, ReportMessageResult.class);
            return listData;
        }
    }

    //最新那一页
    private class NewReportMessageTask extends AsyncTask<Void, Void, ReportMessageResult> {
        private boolean isFirst;
        private String msgReadStatus;

        public NewReportMessageTask(boolean isFirst, String msgReadStatus) {
            this.isFirst = isFirst;
            this.msgReadStatus = msgReadStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same rule as ReportMessageTask, but applied to newPageIndex.
            if (isFirst) {//是不是从零还是1开始
                newPageIndex = 1;
            } else {
                newPageIndex++;
            }
        }

        @Override
        protected void onPostExecute(ReportMessageResult results) {
            super.onPostExecute(results);
            mAdapter.notifyDataSetChanged();
            // Only a successful response with a data block appends rows and updates the footer;
            // otherwise the footer keeps its previous action.
            if (results != null && results.getCode() == 0 && results.getData() != null) {
                if (reportmessagelist != null && results.getData().getItems() != null) {
                    reportmessagelist.addAll(results.getData().getItems());
                }
                mAdapter.notifyDataSetChanged();
                int count = results.getData().getCount();
                int i = count / 15;
                // Pages loaded times 15 is compared with the total count. With count 32, page 2
                // gives 30, so the footer stays active; page 3 gives 45, so it reads "no more
                // messages" and is disabled.
                if (newPageIndex * 15 >= count) {
                    mTvFooter.setText("没有消息了...");
                    mTvFooter.setEnabled(false);
                }
                // The footer's click action is replaced after every successful page, and each
                // click fetches the following status "1" page.
                mTvFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewReportMessageTask task = new NewReportMessageTask(false, "1");
                        task.execute();
                    }
                });
            }
        }

        @Override
        protected ReportMessageResult doInBackground(Void... params) {
            HttpRequester request = new HttpRequester(ReportMessageActivity.this, 2);
            InteractionListParam parma = new InteractionListParam();
            if (isLogin()) {
                parma.setToken(AppContents.getUserInfo().getSessionId());
            }
            parma.setAuthorizationCode("YOUR_AUTHORIZATION_CODE");
            parma.setMsgReadStatus(msgReadStatus);
            // Sends the same parameters as ReportMessageTask, except that the page number comes
            // from newPageIndex.
            parma.setPageIndex(newPageIndex);
            parma.setPageSize(15);
            ReportMessageResult listData = request.fetch("http://192.168.1.32:8901/api/Report/GetReportMsgDetail", parma, ReportMessageResult.class);
            return listData;
        }
    }

    /**
     * Wraps the given bitmap in a BitmapDrawable and returns it.
     */
    public Drawable convertBitmap2Drawable(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        return bd;
    }

}
