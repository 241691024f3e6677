/*
 * Shows the user's paged list of integral orders, tinted with a theme colour read from shared
 * preferences. onCreate builds the views, attaches the adapter and starts an automatic refresh.
 * Pull-to-refresh and load-more each run a RecordTask, which fetches one page of 15 records in the
 * background and then merges it into mList on the UI thread. mList is the single store shared by
 * the adapter, the row click handler and the task, while mCurrentPageIndex counts the pages loaded
 * so far. Tapping a row opens the detail page for that row's order id.
 */
package com.raltetix.news.zunyirb.app;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.TalkPararm;
import com.raltetix.news.zunyirb.result.RecordJsonResult;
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

public class RecordMocbActivity extends BaseActivity implements View.OnClickListener {
    private ImageView dui_back;

    private View noContent;
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listview;
    private ListAdapter adapter;
	private LinearLayout titleBg;
    private RecordTask gettask;

    private long mTotalPage;
    /**
     * Number of pages loaded so far; a refresh resets it to 0, and each request asks for this
     * value plus one.
     */
    private int mCurrentPageIndex;
    /**
     * Backing list for the adapter; it is read and changed only in view callbacks and in
     * onPostExecute, all of which run on the UI thread.
     */
    private List<RecordJsonResult.Data.RecordData> mList = new ArrayList<>();
    private SharedPreferences settings;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_mocb);
		settings = getSharedPreferences("PrefsFile", 0);
		// Falls back to the default hex colour when no theme is saved; the value is passed to
		// Color.parseColor in several places, so it has to be a parseable colour string.
		themeColor = settings.getString("ThemeColor", "#e76414");
        initViews();

        find();
    }

    private void initViews() {
		titleBg = (LinearLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
        dui_back=(ImageView)findViewById(R.id.duihuan_back);
        listview=(ListView) findViewById(R.id.coplist);
    }

    private void find() {
        dui_back.setOnClickListener(this);
        noContent=findViewById(R.id.no_content);
        adapter = new ListAdapter();
        listview.setAdapter(adapter);

        initListView();
    }

    private void initListView() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly because getCount and getItem read the same list.
                RecordJsonResult.Data.RecordData data = mList.get(position);
                if (data!=null){
					Intent intent = new Intent(RecordMocbActivity.this,RecodeDetailPage.class);
					// The detail page receives only the order id, under the key OrderId.
					intent.putExtra("OrderId",data.getOrderId());
					startActivity(intent);
                }
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Starts the first load without a user pull; the load itself runs through the refresh
        // listener set just below.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                updateList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // false keeps mCurrentPageIndex, so the task asks for the page after the last one
                // loaded; after a refresh that loaded page 1 the index is 1, and this call
                // requests page 2.
                gettask = new RecordTask(false);
                gettask.execute();
            }
        });
    }
    protected void updateList() {
        // true makes the constructor reset mCurrentPageIndex to 0 before execute, so the request
        // asks for page 1.
        gettask = new RecordTask(true);
        gettask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.duihuan_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Keeps a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHoler {
        public TextView title, num;
        public ImageView image, Image_state;
        private ImageView img1;
        private ImageView img2;
    }

    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public RecordJsonResult.Data.RecordData getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer = null;
            // A null convertView means a new row has to be inflated; otherwise the recycled row's
            // holder is reused, and every field set below overwrites what it showed for an earlier
            // item.
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = View.inflate(getApplicationContext(), R.layout.record_getitem, null);
                holer.title = (TextView) convertView.findViewById(R.id.duih_title);
                holer.image = (ImageView) convertView.findViewById(R.id.duihuan_photos);
                holer.num = (TextView) convertView.findViewById(R.id.duihuan_cbi_num);
                holer.Image_state = (ImageView) convertView.findViewById(R.id.duihuang_result);
				holer.img1 = (ImageView)convertView.findViewById(R.id.duihuang_cbi);
				holer.img2 = (ImageView)convertView.findViewById(R.id.duihuang_run);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            RecordJsonResult.Data.RecordData data = getItem(position);
			 // The tint is applied on every bind, not only at inflation, so recycled rows also get
			 // it.
			 holer.img1.setColorFilter(Color.parseColor(themeColor));
			 holer.img2.setColorFilter(Color.parseColor(themeColor));
            if (data!=null){
                String title = data.getCommodityName();
                holer.title.setText(title);
                holer.num.setText(data.getTotalFee()+"");
				holer.num.setTextColor(Color.parseColor(themeColor));
                if (data.getOrdersState()==0){
                }
                String url = data.getCommodityImage();
                // An empty url shows the bundled placeholder, a url containing http is loaded as
                // it is, and any other value is treated as a path and appended to the image host,
                // so /a.jpg becomes the host followed by /a.jpg.
                if(url.equals("")){
                    holer.image.setImageResource(R.drawable.default_image);
                }else if(url.contains("http")){
                    Glide.with(RecordMocbActivity.this).load(url).centerCrop().into(holer.image);
                }else{
                    Glide.with(RecordMocbActivity.this).load("https://images.example"+url).centerCrop().into(holer.image);
                }
            }
            return convertView;
        }
    }
    private class RecordTask extends AsyncTask<Boolean, Void, RecordJsonResult> {
        private boolean isHeader;
        private int Code;
        public RecordTask(boolean isHeader) {
            super();
            this.isHeader = isHeader;

            // The reset runs on the UI thread when the task is built, before execute, so
            // doInBackground already sees index 0.
            if(this.isHeader)
                mCurrentPageIndex = 0;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final RecordJsonResult result) {
            super.onPostExecute(result);
            // A refresh drops the old rows only once the response is in, so they stay on screen
            // during the request; both branches stop their spinner after a 100 ms delay.
            if(isHeader){
                mList.clear();
                adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            }else{
                smartRefreshLayout.finishLoadMore(100);
            }
            if (result != null) {
                Code=result.getCode();
                // Integer division groups codes by their ten-thousands digit: 0 to 9999 count as
                // success (200 / 10000 = 0), 40000 to 49999 send the user to login (40001 / 10000
                // = 4), and any other code shows the server message. Negative codes down to -9999
                // also give 0, because Java division truncates toward zero.
                if(Code / 10000 == 0){
                    // An empty page leaves mList and mTotalPage unchanged; after a refresh the
                    // list has already been cleared, so that case reaches the empty-state check
                    // below.
                    if(result.getData().getData().size() > 0){
                        mList.addAll(result.getData().getData());
                        mTotalPage = result.getData().getAllPage();
                        adapter.notifyDataSetChanged();
                    }
                } else if(Code / 10000 == 4){
                    Toast.makeText(RecordMocbActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RecordMocbActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else{
                    Toast.makeText(RecordMocbActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // The empty view is shown only while online; offline, the existing visibility stays
            // and the toast below appears instead.
            if (mList==null || mList.size() == 0) {
                if (NetUtils.isConnected(RecordMocbActivity.this)) {
                    noContent.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            } else{
                noContent.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }
            if (!NetUtils.isConnected(RecordMocbActivity.this)) {
                MyToast.showToast(RecordMocbActivity.this,"网络不给力！").show();
            }
        }

        @Override
        protected RecordJsonResult doInBackground(Boolean... params) {
            HttpRequester request = new HttpRequester(RecordMocbActivity.this, 2);
            TalkPararm pararm =new TalkPararm();
            pararm.setToken(AppContents.getUserInfo().getSessionId());
            // Pages are 1-based in the request, so an index of 0 asks for page 1.
            pararm.setPage(mCurrentPageIndex + 1);
            pararm.setPageSize(15);
            RecordJsonResult jsonResult = request.request("https://api.example/api/User/QueryMyIntegralOrders", pararm, RecordJsonResult.class);
            // Advances the index only once the page has come back, so a failed request asks for
            // the same page again on the next load.
            if (jsonResult != null && jsonResult.getCode() / 10000 == 0)
                mCurrentPageIndex += 1;
            return jsonResult;
        }

    }
}
