/*
 * Shows a paged list of the user's orders fetched with type 2 from an order query endpoint, with
 * pull-to-refresh and load-more driven by SmartRefreshLayout. A refresh or a load-more creates a
 * FeedbackTask, which posts the session token and the next page number in the background and, back
 * on the UI thread, appends the results to mList, the list that DollarAdapter renders.
 * mCurrentPageIndex is shared between the task and the activity: a refresh resets it to 0, each
 * request advances it, and a failed one steps it back. Tapping a row opens ItemCommentDetail; rows
 * with status 2 carry an icon that opens OutCommentActivity, and results from these screens
 * trigger a reload.
 */
package com.raltetix.news.zunyirb.tcact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.PayBackPararm;
import com.raltetix.news.zunyirb.order.ItemCommentDetail;
import com.raltetix.news.zunyirb.order.OutCommentActivity;
import com.raltetix.news.zunyirb.result.AllOrderJson;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

//待评论
public class NoCommentActivity extends BaseActivity {
    private ListView mDollarListView;
    private View noContent;
    /**
     * Page count reported by the server. It is updated only from a non-empty successful page, so
     * it stays 0 until one arrives; load-more is turned off once mCurrentPageIndex reaches it.
     */
    private long mTotalPage;

    private DollarAdapter mDollarAdapter;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Number of the last page counted as requested; the next request asks for this plus one.
     */
    private int mCurrentPageIndex;
    /**
     * Rows shown by DollarAdapter. A refresh clears it in onPostExecute, and every successful
     * non-empty page is appended to it.
     */
    private List<AllOrderJson.Data.SecondData> mList = new ArrayList<AllOrderJson.Data.SecondData>();
    private FeedbackTask getfeedbacktask;
    private AheadNews2Application application;

    /**
     * Pay-way strings from the latest non-empty page, replaced each time such a page arrives.
     */
    private ArrayList<String> temp = new ArrayList<String>();
    private String themeColor;
    private SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_comment);
        settings = getSharedPreferences("PrefsFile", 0);
        // Theme color string from the preferences file, later passed to Color.parseColor to tint
        // the comment icon; the default applies when nothing is stored.
        themeColor = settings.getString("ThemeColor", "#e76414");
        initViews();
    }

    private void initViews() {
        noContent = findViewById(R.id.no_content);
        mDollarListView = (ListView) findViewById(R.id.no_commentlist);

        application = (AheadNews2Application) this.getApplication();
        mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view returns the adapter's getItem result here, so the cast matches the
                // row's element in mList.
                AllOrderJson.Data.SecondData news = (AllOrderJson.Data.SecondData) parent.getItemAtPosition(position);
                if (news != null) {
                    Intent intent = new Intent(NoCommentActivity.this, ItemCommentDetail.class);
                    intent.putExtra("OrderID", news.getOrderID());
                    // Every launch from this screen uses request code 0, so onActivityResult tells
                    // them apart only by result code and extras.
                    startActivityForResult(intent, 0);
                }
            }
        });
        init();
    }

    private void init() {
        mDollarAdapter = new DollarAdapter();
        mDollarListView.setAdapter(mDollarAdapter);
        find();
    }

    private void find() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Starts the first load, which reaches updateList through the refresh listener set below.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts again from page one, so load-more, which may have been switched
                // off at the last page, is enabled again.
                smartRefreshLayout.setEnableLoadMore(true);
                updateList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // False keeps the page counter, so the next page is appended after the current
                // rows.
                getfeedbacktask = new NoCommentActivity.FeedbackTask(false);
                getfeedbacktask.execute();
            }
        });
    }

    private void updateList() {
        // True makes the task constructor reset the page counter to 0 and makes onPostExecute
        // clear the list before adding page one.
        getfeedbacktask = new FeedbackTask(true);
        getfeedbacktask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 redraws the current rows at once and then reloads; code 6 reloads; any
        // other result reloads only if the data carries Result equal to 10, since a missing extra
        // reads as 101.
        if (requestCode == 0 && resultCode == 0) {
            mDollarAdapter.notifyDataSetChanged();
            updateList();
        } else if (requestCode == 0 && resultCode == 6) {
            updateList();
        } else if (requestCode == 0 && data != null && data.getIntExtra("Result", 101) == 10) {
            updateList();
        }
    }

    public class DollarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public AllOrderJson.Data.SecondData getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHoler holer;
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = View.inflate(NoCommentActivity.this, R.layout.my_neworder_item, null);
                holer.orderimage = (ImageView) convertView.findViewById(R.id.tp_orderim);
                holer.ordername = (TextView) convertView.findViewById(R.id.ordername_textitem);
                holer.orderprice = (TextView) convertView.findViewById(R.id.textorderprice);
                holer.textamount = (TextView) convertView.findViewById(R.id.order_textamount);
                holer.nowdetail = (TextView) convertView.findViewById(R.id.text_nowdetail);
                holer.havause = (TextView) convertView.findViewById(R.id.textview_havause);
                holer.pingjia = (ImageView) convertView.findViewById(R.id.havapingjia);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            // The values are copied into final locals so that the click listener created below
            // keeps this row's order data.
            final AllOrderJson.Data.SecondData mall = getItem(position);
            final String Comment_OrderID = mall.getOrderID();
            final int orderStatus = mall.getOrderStatus();
            final int SalesIdx = mall.getSalesIdx();
            final String sp_name = mall.getOrderName();
            // Only status 2 rows get the label text, a hidden detail text and the icon tinted with
            // the theme color. The icon's click opens OutCommentActivity with the order name,
            // sales index and order id, and the order image is loaded in this branch too.
            if (orderStatus == 2) {
                holer.havause.setVisibility(View.VISIBLE);
                holer.havause.setText(getResources().getString(R.string.yisyong));
                holer.havause.setTextColor(getResources().getColor(R.color.hei_coulor));
                holer.nowdetail.setVisibility(View.INVISIBLE);
                holer.pingjia.setVisibility(View.VISIBLE);
                holer.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.certpinglun));
                holer.pingjia.setColorFilter(Color.parseColor(themeColor));
                holer.pingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(NoCommentActivity.this, OutCommentActivity.class);
                        intent.putExtra("spname", sp_name);
                        intent.putExtra("SalesIdx", SalesIdx);
                        intent.putExtra("Comment_OrderID", Comment_OrderID);
                        startActivityForResult(intent, 0);
                    }
                });
                Glide.with(NoCommentActivity.this).load(mall.getImage()).centerCrop().into(holer.orderimage);
            }
            // Name, price and count are set for every row, whatever its status.
            holer.ordername.setText(mall.getOrderName());
            holer.orderprice.setText("￥" + mall.getPrice());
            holer.textamount.setText("数量:" + mall.getCount());
            return convertView;
        }
    }

    /**
     * Holds the child views of one inflated row, stored as the row's tag so that recycled rows
     * skip the findViewById lookups.
     */
    class ViewHoler {
        public ImageView orderimage;
        public TextView ordername;
        public TextView orderprice;
        public TextView textamount;
        public TextView nowdetail;
        public TextView havause;
        public ImageView pingjia;
    }

    private class FeedbackTask extends AsyncTask<Boolean, Void, AllOrderJson> {
        private int backcode;
        private boolean isHeader;

        /**
         * The reset happens in the constructor, on the calling thread, before doInBackground reads
         * the counter.
         */
        public FeedbackTask(boolean isHeader) {
            this.isHeader = isHeader;
            if (this.isHeader) {
                mCurrentPageIndex = 0;
            }
        }

        @Override
        protected AllOrderJson doInBackground(Boolean... params) {
            HttpRequester request = new HttpRequester(NoCommentActivity.this, 4);
            PayBackPararm payBackPararm = new PayBackPararm();
            payBackPararm.setToken(AppContents.getUserInfo().getSessionId());
            payBackPararm.setNewspaperGroupIdx("2414");
            // With the counter at 0 after a refresh, page 1 is requested, with 15 rows per page.
            payBackPararm.setPage(mCurrentPageIndex + 1);
            payBackPararm.setPageSize(15);
            // The counter advances here; onPostExecute steps it back if the request fails, so the
            // same page is asked for again on the next attempt.
            mCurrentPageIndex = mCurrentPageIndex + 1;
            payBackPararm.setType(2);
            return request.requestJson("https://cms-api.example/api/Pay/QueryUserOrders", payBackPararm, AllOrderJson.class);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(AllOrderJson info) {
            super.onPostExecute(info);
            // Failure means no response, or a code whose ten-thousands digit is not 0. For
            // example, a load-more that moved the counter from 1 to 2 and then gets code 20001
            // sets it back to 1.
            if (info == null || info.getCode() / 10000 != 0) {
                mCurrentPageIndex = mCurrentPageIndex - 1;
            }
            // A refresh clears the old rows only after the response returns, so they stay visible
            // while the request runs.
            if (isHeader) {
                mList.clear();
                mDollarAdapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            if (info != null) {
                backcode = info.getCode();
                // result codes are grouped by their ten-thousands digit
                if (backcode / 10000 == 0) {
                    // An empty success page leaves the list, mTotalPage and temp untouched.
                    if (info.getData().getData().size() > 0) {
                        mList.addAll(info.getData().getData());
                        mTotalPage = info.getData().getAllPage();

                        if (temp != null && temp.size() > 0) {
                            temp.clear();
                        }
                        List<String> paywayList = info.getData().getPayWays();
                        temp.addAll(paywayList);
                        mDollarAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A code such as 40001 gives 4 here and sends the user to LoginActivity; any
                    // other non-zero group shows the server's message.
                    if (backcode / 10000 == 4) {
                        Toast.makeText(NoCommentActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(NoCommentActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    } else {
                        Toast.makeText(NoCommentActivity.this, info.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // The empty view appears only when the device is online. Offline, the views keep their
            // state and the toast below reports the network.
            if (mList == null || mList.size() == 0) {
                if (NetUtils.isConnected(NoCommentActivity.this)) {
                    noContent.setVisibility(View.VISIBLE);
                    mDollarListView.setVisibility(View.GONE);
                }
            } else {
                noContent.setVisibility(View.GONE);
                mDollarListView.setVisibility(View.VISIBLE);
            }
            // Example: after a refresh reports allPage 3, the counter is 1, so load-more stays on.
            // After pages 2 and 3 it is 3, and load-more is switched off until the next refresh.
            if (mCurrentPageIndex >= mTotalPage) {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            if (!NetUtils.isConnected(NoCommentActivity.this)) {
                MyToast.showToast(NoCommentActivity.this, "网络不给力！").show();
            }
        }

    }

}
