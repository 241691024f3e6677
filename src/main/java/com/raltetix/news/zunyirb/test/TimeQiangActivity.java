/*
 * Shows a paged list of timed sale products from a server in two tabs, each with its own countdown
 * display. A tab click calls switchData, which records the tab in mCurrentResId, installs that
 * tab's adapter and starts a first-page GetSquareListTask. The task reads mCurrentResId to pick
 * the request type and where to write its timestamp and start text. The timestamp is split into
 * day, hour, minute and second fields by time(), and a CountDownTimer then posts a message each
 * second to a Handler. That Handler decrements the shared fields with computeTime and reloads the
 * first page when all four reach zero. Both adapters read the one shared mList, and both handlers
 * share the same four counter fields.
 */
package com.raltetix.news.zunyirb.test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.raltetix.news.zunyirb.tcparam.QiangCityParam;
import com.raltetix.news.zunyirb.tcparam.QiangCityResult;
import com.raltetix.news.zunyirb.util.CacheImageLoader;
import com.raltetix.news.zunyirb.util.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.util.ArrayList;
import java.util.List;

public class TimeQiangActivity extends BaseActivity {
    private TextView day_fill, shi_fill, fen_fill, miao_fill;
    private TextView sethday_fill, sethshi_fill, sethfen_fill, sethmiao_fill;
    private String themeColor;
    /**
     * Rows for whichever tab is showing; both adapters read it and it is changed only on the main
     * thread (onPostExecute and switchData).
     */
    List<QiangCityResult.Data.qiangCity> mList = new ArrayList<>();
    private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
    /**
     * Count of pages already requested; a header task resets it to 0 and each request asks for
     * mCurrentPageIndex + 1.
     */
    private int mCurrentPageIndex;
    private long mTotalPage;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout first_layout, second_layout;
    private FrameLayout titleBg;
    private TextView ftitle, setitle, second_shijian, heng_timef, qcTxt;
    private ImageView back;
    private ListView mListView;
    private CommentListAdapter mfirstListAdapter;
    private secondListAdapter msecondListAdapter;
    private SharedPreferences settings;
    public static final String TAG = "TimeQiangActivity";
    /**
     * Selected tab as a layout id; -1 until init() calls switchData, so a task that runs before
     * then matches neither branch and returns false.
     */
    private int mCurrentResId = -1;
    private boolean isRun = true;
    /**
     * Remaining seconds from the last response of each tab; a value of 0 means no countdown is
     * started.
     */
    private double firstTimeStamp, secondTimeStamp;
    private LinearLayout change_timelay, changsert_second;
    private String AnotherTime_cone, Another_secondtime;
    private int result_day, result_hour, result_fen,
            result_miao;

    /**
     * Remaining time split into units, seeded by time() and decremented by computeTime; both timer
     * handlers share these four fields.
     */
    private long mDay;
    private long mHour;
    private long mMin;
    private long mSecond;
    private String qcStr="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_qian);
        // Mode 0 is private storage; the stored theme color, or the orange default, is later
        // passed to Color.parseColor, which throws on a string it cannot parse.
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");
        // The optional title must be read before initViews, which copies it into the title view
        // when it is not empty.
        if (getIntent() != null) {
            if (getIntent().hasExtra("qTitle")) {
                qcStr = getIntent().getStringExtra("qTitle");
            }
        }
        // 初始化
        initViews();
        //刷新
        refresh();
        // 设置item的点击
        init();
    }

    /**
     * Stops both tickers and drops messages already queued, so no handler touches this activity's
     * views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        mCountDownTimer1.cancel();
        mCountDownTimer2.cancel();
        timeHandler.removeCallbacksAndMessages(null);
        timesecondHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        // themeColor must already be loaded here, which is why onCreate reads preferences before
        // calling this.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        StatusBarConfig.with(this).statusBarColor(themeColor).titleBar(R.id.top_view).enabled(true).init();
        back = (ImageView) findViewById(R.id.qc_back);
        qcTxt= (TextView) findViewById(R.id.qc_title);
       if (!TextUtils.isEmpty(qcStr)){
           qcTxt.setText(qcStr);
       }
        first_layout = (LinearLayout) findViewById(R.id.firstview_layout);
        second_layout = (LinearLayout) findViewById(R.id.secend_layout);
        ftitle = (TextView) findViewById(R.id.text_ftitle);
        day_fill = (TextView) findViewById(R.id.day_warn);
        shi_fill = (TextView) findViewById(R.id.shi_warn);
        fen_fill = (TextView) findViewById(R.id.fen_warn);
        miao_fill = (TextView) findViewById(R.id.miao_warn);
        setitle = (TextView) findViewById(R.id.text_setitle);
        mListView = (ListView) findViewById(R.id.list_view);
        second_shijian = (TextView) findViewById(R.id.second_shi);
        change_timelay = (LinearLayout) findViewById(R.id.change_timef);
        heng_timef = (TextView) findViewById(R.id.heng_timetext);
        changsert_second = (LinearLayout) findViewById(R.id.chang_textsert);
        sethday_fill = (TextView) findViewById(R.id.second_tian);
        sethshi_fill = (TextView) findViewById(R.id.second_shitime);
        sethfen_fill = (TextView) findViewById(R.id.second_fentime);
        sethmiao_fill = (TextView) findViewById(R.id.second_miaotime);
    }

    /**
     * Must run after initViews and before any GetSquareListTask, because the tasks call
     * finishRefresh and finishLoadMore on smartRefreshLayout.
     */
    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();
        // Pull-down starts a header task that resets paging and replaces the list; pull-up appends
        // the next page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new GetSquareListTask(true).execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                new GetSquareListTask(false).execute();
            }
        });
    }

    private void init() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Selects the first tab without fetching; isRefresh is false so no extra task is started
        // alongside the refresh layout's auto refresh.
        switchData(R.id.firstview_layout, false);
        first_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both handlers decrement the same counter fields, so the other tab's ticker is
                // stopped before this tab's countdown is started by its reload.
                mCountDownTimer2.cancel();
                switchData(R.id.firstview_layout, true);
            }
        });

        second_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCountDownTimer1.cancel();
                switchData(R.id.secend_layout, true);
            }
        });
        initListView();
    }

    /**
     * Splits whole seconds into units; the double is truncated, e.g. 93784.9 becomes 93784, giving
     * 1 day (86400), 2 hours (7200 of the remaining 7384), 3 minutes (180 of 184) and 4 seconds.
     */
    private void time(double timestap) {
        int time = (int) timestap;
        result_day = time / (24 * 60 * 60);
        result_hour = (time % (24 * 60 * 60)) / (60 * 60);
        // Remaining seconds after whole days and hours, divided into minutes.
        result_fen = (time % (24 * 60 * 60)) %
                (60 * 60) / (60);
        result_miao = (time % (24 * 60 * 60)) % (60 * 60) % 60;
        mDay = result_day;
        mHour = result_hour;
        mMin = result_fen;
        mSecond = result_miao;
    }

    /**
     * Does nothing if resId is already the selected tab, so a second tap on the active tab neither
     * rebuilds the adapter nor reloads.
     */
    private void switchData(int resId, boolean isRefresh) {
        if (mCurrentResId != resId) {
            switch (resId) {
                case R.id.firstview_layout:
                    mCurrentResId = R.id.firstview_layout;
                    // Highlights the chosen tab with the drawable and resets the other tab to a
                    // plain color.
                    first_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiang_red));
                    second_layout.setBackgroundColor(getResources().getColor(R.color.hei_qianc));
                    ftitle.setText(getResources().getString(R.string.jie_shu));
                    setitle.setText(getResources().getString(R.string.kai_qian));
                    // A new adapter is created on every switch; both adapters read the same mList.
                    mfirstListAdapter = new CommentListAdapter();
                    mListView.setAdapter(mfirstListAdapter);
                    change_timelay.setVisibility(View.VISIBLE);
                    heng_timef.setVisibility(View.GONE);
                    second_shijian.setVisibility(View.VISIBLE);
                    changsert_second.setVisibility(View.GONE);
                    // The list is cleared before the reload, so old rows from the other tab are
                    // not shown while the request is in flight.
                    if (isRefresh) {
                        mList.clear();
                        new GetSquareListTask(true).execute();
                    }
                    break;
                case R.id.secend_layout:
                    mCurrentResId = R.id.secend_layout;
                    second_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiang_red));
                    first_layout.setBackgroundColor(getResources().getColor(R.color.hei_qianc));
                    setitle.setText(getResources().getString(R.string.star_kaishi));
                    ftitle.setText(getResources().getString(R.string.yikai_qian));
                    msecondListAdapter = new secondListAdapter();
                    mListView.setAdapter(msecondListAdapter);
                    change_timelay.setVisibility(View.GONE);
                    heng_timef.setVisibility(View.VISIBLE);
                    second_shijian.setVisibility(View.GONE);
                    changsert_second.setVisibility(View.VISIBLE);
                    // Same as the first tab: clear the old rows and fetch page 1 of this tab's
                    // request type.
                    if (isRefresh) {
                        mList.clear();
                        new GetSquareListTask(true).execute();
                    }
                    break;
            }
        }
    }

    private void initListView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getItemAtPosition goes through the adapter's getItem, so the item comes
                // from mList; both tabs open the same detail screen with the same extras.
                if (mCurrentResId == R.id.firstview_layout) {
                    QiangCityResult.Data.qiangCity item = (QiangCityResult.Data.qiangCity) parent.getItemAtPosition(position);
                    if (item != null) {

                        String urlImg = item.getImage();
                        String titleOb = item.getTitle();
                        String url = item.getUrl();
                        Intent intent = new Intent(TimeQiangActivity.this, DianPuUrlActivity.class);
                        // The product id is sent as a String, while the reorder screen in the
                        // first adapter receives it as a number.
                        intent.putExtra("GoodsID", String.valueOf(item.getProductId()));
                        intent.putExtra("Image", urlImg);
                        intent.putExtra("Title", titleOb);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                    }
                } else if (mCurrentResId == R.id.secend_layout) {
                    QiangCityResult.Data.qiangCity item = (QiangCityResult.Data.qiangCity) parent.getItemAtPosition(position);
                    if (item != null) {

                        String urlImg = item.getImage();
                        String titleOb = item.getTitle();
                        String url = item.getUrl();
                        Intent intent = new Intent(TimeQiangActivity.this, DianPuUrlActivity.class);
                        intent.putExtra("GoodsID", String.valueOf(item.getProductId()));
                        intent.putExtra("Image", urlImg);
                        intent.putExtra("Title", titleOb);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Loads one page off the main thread and merges it into mList in onPostExecute; isHeader
     * chooses between replacing the list (refresh) and appending (load more).
     */
    private class GetSquareListTask extends AsyncTask<Void, String, Boolean> {
        private boolean isHeader;
        /**
         * Each task buffers its own page here, so mList itself is only changed on the main thread.
         */
        private final List<QiangCityResult.Data.qiangCity> mPage = new ArrayList<>();

        public GetSquareListTask(boolean isHeader) {
            this.isHeader = isHeader;
            // The reset happens in the constructor, on the calling thread, before doInBackground
            // reads the index.
            if (this.isHeader) {
                mCurrentPageIndex = 0;
            }

        }

        @Override
        protected void onPreExecute() {
            if (!isHeader) {

            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpRequester httpRequester = new HttpRequester(TimeQiangActivity.this, 2);
            QiangCityParam param = new QiangCityParam();
            param.setNewspaperGroupIdx(Integer.parseInt("2414"));
            // Pages start at 1: after a header reset the index is 0, so page 1 is requested and
            // the index becomes 1; a following load-more requests page 2.
            param.setPage(mCurrentPageIndex + 1);
            param.setPageSize(15);
            mCurrentPageIndex = mCurrentPageIndex+1;
            // The selected tab decides the request type: 0 for the first tab, 1 for the second,
            // with the same endpoint and parameters otherwise.
            if (mCurrentResId == R.id.firstview_layout) {
                param.setGrapType(0);
                QiangCityResult cityResult = httpRequester.request("https://api.newsapp.example/api/Merchant/GrabProducts", param, QiangCityResult.class);
                if (cityResult != null) {
                    if (isHeader) {
                        // The indicator is closed with a 100 ms delay as soon as any response
                        // arrives, whatever its code.
                        smartRefreshLayout.finishRefresh(100);
                    } else {
                        smartRefreshLayout.finishLoadMore(100);
                    }

                    // Only a zero code with data fills the page buffer and the timestamp; a
                    // response that fails this check still returns true, so a header load then
                    // leaves mList empty.
                    if (cityResult.getCode() == 0 && cityResult.getData() != null) {
                        if (cityResult.getData().getGrapProducts().size() > 0) {
                        mPage.addAll(cityResult.getData().getGrapProducts());}
                        // The start text is kept in a field and shown later by onPostExecute.
                        AnotherTime_cone = cityResult.getData().getAnotherStartTime();
                        firstTimeStamp = cityResult.getData().getTimeStamp();
                        Logger.debug(TAG, firstTimeStamp+">firstTimeStamp");
                        // A zero timestamp leaves the counters as they were and starts no ticker.
                        if (firstTimeStamp != 0) {
                            if (firstTimeStamp != 0) {
                                if (firstTimeStamp != 0) {
                                    if (firstTimeStamp != 0) {
                                        time(firstTimeStamp);
                                        startfirstRun();
                                    }
                                }
                            }
                        }

                    }
                    // True means a response arrived, not that it carried rows.
                    return true;
                }

            } else if (mCurrentResId == R.id.secend_layout) {
                param.setGrapType(1);
                QiangCityResult cityResult = httpRequester.request("https://api.newsapp.example/api/Merchant/GrabProducts", param, QiangCityResult.class);
                if (cityResult != null) {
                    if (isHeader) {
                        smartRefreshLayout.finishRefresh(100);
                    } else {
                        smartRefreshLayout.finishLoadMore(100);
                    }
                    if (cityResult.getCode() == 0 && cityResult.getData() != null) {
                        if (cityResult.getData().getGrapProducts().size() > 0) {
                            mPage.addAll(cityResult.getData().getGrapProducts());}
                        // Second tab keeps its own start text and timestamp fields, shown in
                        // heng_timef and counted into the sethXXX views.
                        Another_secondtime = cityResult.getData().getAnotherStartTime();
                        secondTimeStamp = cityResult.getData().getTimeStamp();
                        if (secondTimeStamp != 0) {
                            if (secondTimeStamp != 0) {
                                if (secondTimeStamp != 0) {
                                    if (secondTimeStamp != 0) {
                                        time(secondTimeStamp);
                                        startsecondRun();
                                    }
                                }
                            }
                        }



                    }
                    return true;
                }
            }
            // Reached when the request returns null or no tab is selected. In that case only the
            // refresh or load-more indicator is closed.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A successful header load replaces the list; a load-more appends the buffered page
            // after the existing rows.
            if (aBoolean) {
                if (isHeader) {
                    mList.clear();
                }
                mList.addAll(mPage);
                // Only the adapter of the selected tab is notified; the other adapter field may be
                // null if that tab was never opened.
                if (mCurrentResId == R.id.firstview_layout) {
                    mfirstListAdapter.notifyDataSetChanged();

                    // A start time with a T between date and time is shown with a space in its
                    // place; any other value, including null, is passed to setText as is.
                    if (AnotherTime_cone != null && AnotherTime_cone.contains("T")) {
                        String oldstr1 = AnotherTime_cone.replace("T", " ");
                        second_shijian.setText(oldstr1);
                    } else {
                        second_shijian.setText(AnotherTime_cone);
                    }
                } else if (mCurrentResId == R.id.secend_layout) {
                    msecondListAdapter.notifyDataSetChanged();

                    if (Another_secondtime != null && Another_secondtime.contains("T")) {
                        String oldstr2 = Another_secondtime.replace("T", " ");
                        heng_timef.setText(oldstr2);
                    } else {
                        heng_timef.setText(Another_secondtime);
                    }
                }
            } else if (isHeader) {
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
        }

    }

    /**
     * Adapter for the first tab; rows come from the shared mList and each row shows title,
     * merchant, current price, struck-through original price, a state icon and an image.
     */
    public class CommentListAdapter extends BaseAdapter {
        private ImageView state_tp;


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public QiangCityResult.Data.qiangCity getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The product id doubles as the row id.
            return mList.get(position).getProductId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are recycled: a new row is inflated and its child views cached in a
            // ViewHolder tag, and a reused row takes its holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.qiang_city_girdview, parent, false);
                holder.qiangCity_imag = (ImageView) convertView.findViewById(R.id.qiang_news_image);

                holder.shangpin_name = (TextView) convertView.findViewById(R.id.qiang_news_title);
                holder.dianpu_name = (TextView) convertView.findViewById(R.id.qiang_name);
                holder.xianjia = (TextView) convertView.findViewById(R.id.qiang_news_description);
                holder.yuanjia = (TextView) convertView.findViewById(R.id.qiang_yuan);
                // The state image is kept in the holder so each recycled row updates its own view.
                holder.state_tp = (ImageView) convertView.findViewById(R.id.state_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final QiangCityResult.Data.qiangCity data = mList.get(position);
            holder.shangpin_name.setText(data.getTitle());
            holder.dianpu_name.setText(data.getMerchantName());
            // Prices are prefixed with the yuan sign and the current price takes the theme color.
            holder.xianjia.setText("￥" + data.getPresentPrice());
            holder.xianjia.setTextColor(Color.parseColor(themeColor));
            holder.yuanjia.setText("￥" + data.getOriginalPrice());
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, drawing
            // a line through the original price.
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // A positive count shows a tinted, tappable icon that opens ReOrderActivity for this
            // product; the else branch must undo each of these settings because a recycled row may
            // carry them from an earlier item.
            if (data.getExitCount() > 0) {
                holder.state_tp.setImageDrawable(getResources().getDrawable(R.drawable.hqian));
                holder.state_tp.setColorFilter(Color.parseColor(themeColor));
                holder.state_tp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TimeQiangActivity.this, ReOrderActivity.class);
                        intent.putExtra("promotions_Idx", data.getProductId());
                        startActivity(intent);
                    }
                });

            } else {
                // Plain icon, no tint, no listener and not clickable for items whose count is zero
                // or less.
                holder.state_tp.setImageDrawable(getResources().getDrawable(R.drawable.yiqianw));
                holder.state_tp.clearColorFilter();
                holder.state_tp.setOnClickListener(null);
                holder.state_tp.setClickable(false);

            }

            if (data.getImage() != null && data.getImage().contains("http://")) {
                mCacheImageLoader.loadImage(data.getImage(),
                        holder.qiangCity_imag, true,
                        new ImageLoader.OnLoadListener() {
                            @Override
                            public void onLoad(Bitmap bitmap, View view) {
                                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
            } else {

                mCacheImageLoader.loadImage(data.getImage(),
                        holder.qiangCity_imag, false,
                        new ImageLoader.OnLoadListener() {
                            @Override
                            public void onLoad(Bitmap bitmap, View view) {
                                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView qiangCity_imag;
            ImageView state_tp;
            TextView shangpin_name, dianpu_name, xianjia, yuanjia, shengyu;
        }
    }

    /**
     * Runs for Integer.MAX_VALUE milliseconds (about 24.8 days), so it stops only when cancelled;
     * the remaining time is tracked by computeTime, not by millisUntilFinished.
     */
    CountDownTimer mCountDownTimer1 = new CountDownTimer(2147483647, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Each one-second tick posts what = 1 to timeHandler, which updates the first tab's
            // countdown views.
            Message m = Message.obtain();
            m.what = 1;
            timeHandler.sendMessage(m);
        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * Same ticker for the second tab, posting what = 2 to timesecondHandler.
     */
    CountDownTimer mCountDownTimer2 = new CountDownTimer(2147483647, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message m = Message.obtain();
            m.what = 2;
            timesecondHandler.sendMessage(m);
        }

        @Override
        public void onFinish() {

        }
    };

    //开始启动倒计时
    private void startfirstRun() {
        // Started from doInBackground after time() has set the counters, so the first tick already
        // counts down from the fresh value.
        mCountDownTimer1.start();
    }

    private void startsecondRun() {
        mCountDownTimer2.start();
    }

    /**
     * Decrements the shared counters once per message and writes them to the first tab's views as
     * two-digit text.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                computeTime();
                // Pads to two digits: 7 becomes "07" and 12 stays "12"; values of 100 or more are
                // shown in full.
                if (mDay >= 10) {
                    day_fill.setText(mDay+"");
                } else {
                    day_fill.setText("0" + mDay);
                }
                if (mHour >= 10) {
                    shi_fill.setText(mHour+"");
                } else {
                    shi_fill.setText("0" + mHour);
                }
                if (mMin >= 10) {
                    fen_fill.setText(mMin+"");
                } else {
                    fen_fill.setText("0" + mMin);
                }

                if (mSecond >= 10) {
                    miao_fill.setText(mSecond+"");
                } else {
                    miao_fill.setText("0" + mSecond);
                }
                // When the countdown reaches zero the first page is reloaded, which also fetches a
                // new timestamp and restarts the ticker.
                if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
                    new GetSquareListTask(true).execute();
                }
            }
        }
    };
    /**
     * Mirror of timeHandler for the second tab's views, using the same shared counters and the
     * same reload at zero.
     */
    private Handler timesecondHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {

                computeTime();
                if (mDay >= 10) {
                    sethday_fill.setText(mDay+"");

                } else {
                    sethday_fill.setText("0" + mDay);
                }
                if (mHour >= 10) {
                    sethshi_fill.setText(mHour+"");
                } else {
                    sethshi_fill.setText("0" + mHour);
                }
                if (mMin >= 10) {
                    sethfen_fill.setText(mMin+"");
                } else {
                    sethfen_fill.setText("0" + mMin);
                }
                if (mSecond >= 10) {
                    sethmiao_fill.setText(mSecond+"");
                } else {
                    sethmiao_fill.setText("0" + mSecond);
                }
                if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
                    new GetSquareListTask(true).execute();
                }

            }
        }
    };

    //计算时间
    private void computeTime() {
        // Subtracts one second with borrows: 1 day 00:00:00 becomes second -1, minute -1 and hour
        // -1, which roll to 59, 59 and 23 with day 0, giving 0 days 23:59:59.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                }
            }
        }
    }

    /**
     * Adapter for the second tab; it uses the same row layout and fields as the first adapter, but
     * the state icon is never tappable.
     */
    public class secondListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public QiangCityResult.Data.qiangCity getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mList.get(position).getProductId();
        }

        /**
         * Same recycling pattern as the first adapter: inflate and tag a holder once, then reuse
         * it from the tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final secondListAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.qiang_city_girdview, parent, false);
                holder = new secondListAdapter.ViewHolder();
                holder.qiangCity_imag = (ImageView) convertView.findViewById(R.id.qiang_news_image);
                holder.shangpin_name = (TextView) convertView.findViewById(R.id.qiang_news_title);
                holder.dianpu_name = (TextView) convertView.findViewById(R.id.qiang_name);
                holder.xianjia = (TextView) convertView.findViewById(R.id.qiang_news_description);
                holder.yuanjia = (TextView) convertView.findViewById(R.id.qiang_yuan);

                holder.stateimg = (ImageView) convertView.findViewById(R.id.state_image);
                convertView.setTag(holder);
            } else {
                holder = (secondListAdapter.ViewHolder) convertView.getTag();
            }
            final QiangCityResult.Data.qiangCity data = mList.get(position);
            holder.shangpin_name.setText(data.getTitle());
            holder.dianpu_name.setText(data.getMerchantName());
            holder.xianjia.setText("￥" + data.getPresentPrice());
            holder.xianjia.setTextColor(Color.parseColor(themeColor));
            holder.yuanjia.setText("￥" + data.getOriginalPrice());
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Both branches set the same drawable, so every row in this tab shows one icon
            // whatever its count.
            if (data.getExitCount() > 0) {
                holder.stateimg.setImageDrawable(getResources().getDrawable(R.drawable.huiqiang));
            } else {
                holder.stateimg.setImageDrawable(getResources().getDrawable(R.drawable.huiqiang));
            }

            if (data.getImage() != null && data.getImage().contains("http://")) {
                mCacheImageLoader.loadImage(data.getImage(),
                        holder.qiangCity_imag, true,
                        new ImageLoader.OnLoadListener() {
                            @Override
                            public void onLoad(Bitmap bitmap, View view) {
                                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
            } else {

                mCacheImageLoader.loadImage(data.getImage(),
                        holder.qiangCity_imag, false,
                        new ImageLoader.OnLoadListener() {
                            @Override
                            public void onLoad(Bitmap bitmap, View view) {
                                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
            }
            return convertView;
        }

        /**
         * Caches the row's child views; stateimg holds the state icon for this tab.
         */
        public class ViewHolder {
            ImageView qiangCity_imag;
            public ImageView stateimg;
            TextView shangpin_name, dianpu_name, xianjia, yuanjia, shengyu;
        }
    }
}
