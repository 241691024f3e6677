/*
 * Shows a paged list of classified entries for the city and category given in the starting Intent,
 * loading 15 per page over HTTP. onCreate reads the saved theme color, initView reads the extras
 * and finds the views, and find attaches the adapter and the refresh layout. A pull-to-refresh
 * runs SortListTask with isHeader true, which restarts at page 1 and replaces the list; load-more
 * runs it with false and appends the next page. The task and adapter share pList,
 * pCurrentPageIndex and pTotalPage, and tapping a row hands that entry's fields to
 * SortbyDetailActivity.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.newparam.SortParam;
import com.raltetix.news.zunyirb.result.SortResultData;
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

public class SortListNeActivity extends BaseActivity {

    private ListView sorty_list;
    private String name;
    private int classifyId;
    private int mCityId;
    private static final String TAG = "SortListNeActivity";
    /**
     * Backing list for the adapter; it is cleared and filled only in onPostExecute, which runs on
     * the main thread, so the adapter never sees it change mid-layout.
     */
    List<SortResultData.Data.ListSort> pList = new ArrayList<SortResultData.Data.ListSort>();
    private SortListAdapter adapter;
    /**
     * Page count reported by the last non-empty response; it stays 0 until such a response
     * arrives.
     */
    private long pTotalPage;
    /**
     * Number of pages loaded so far; the next request asks for this value plus one.
     */
    private int pCurrentPageIndex;

    private SortListTask sorttask;
    private SharedPreferences settings;
    private SmartRefreshLayout smartRefreshLayout;
    private FrameLayout titleBg;
    private String themeColor;
    private  View  noContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortlist_item);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // Falls back to "#e76414" when no color was saved; initView passes this string to
        // Color.parseColor, so it must be read before initView runs.
        themeColor = settings.getString("ThemeColor", "#e76414");
        StatusBarConfig.with(this).statusBarView(R.id.top_view).statusBarColor(themeColor).init();
        // initView must come before find, because find uses sorty_list, which initView looks up.
        initView();
        find();

    }
    private void find() {
        adapter = new SortListAdapter();
        sorty_list.setAdapter(adapter);
        initListView();
    }

    private void initListView() {
        sorty_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // getItemAtPosition goes through SortListAdapter.getItem, so this is the pList
                // entry for the tapped row.
                SortResultData.Data.ListSort that = (SortResultData.Data.ListSort) parent.getItemAtPosition(position);
                if(that!= null){
                    Intent in = new Intent(SortListNeActivity.this, SortbyDetailActivity.class);
                    in.putExtra("sort_url",that.getImage());
                    in.putExtra("sort_title",that.getTitle());
                    in.putExtra("sort_address",that.getAddress());
                    in.putExtra("sort_Phone",that.getPhone());
                    in.putExtra("sort_detail",that.getDetail());
                    in.putExtra("GPS_X",that.getGPS_X());
                    in.putExtra("GPS_Y",that.getGPS_Y());
                    startActivity(in);
                }
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();//首次自动进入下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more may have been switched off when the last page was reached; a refresh
                // starts again from page 1, so it is switched back on.
                smartRefreshLayout.setEnableLoadMore(true);

                updatesecond();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false keeps pCurrentPageIndex, so the task fetches the page after the last one
                // loaded and appends it.
                sorttask = new SortListTask(false);
                sorttask.execute();
            }
        });
    }
    protected void updatesecond() {
        // Each load needs a new task, because an AsyncTask instance can be executed only once.
        sorttask = new SortListTask(true);
        sorttask.execute();
    }
    private void initView() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        ImageView imageView = (ImageView) findViewById(R.id.centback);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noContent = findViewById(R.id.no_content);
        sorty_list = (ListView) findViewById(R.id.sortylist_view);
        // Missing extras fall back to city 0 and category 1.
        mCityId = getIntent().getIntExtra("CityID", 0);
        classifyId = getIntent().getIntExtra("ClassifyId", 1);
        name = getIntent().getStringExtra("name");
        TextView texView =(TextView) findViewById(R.id.title_textview);
        texView.setText(name);
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHoler{
        private ImageView sortlist_image;
        public  TextView img_title;
        public  TextView phone;
        public  TextView text_dep;



    }

    public class SortListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return  pList.size();
        }

        @Override
        public SortResultData.Data.ListSort getItem(int position) {
            return  pList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHoler viewhodler = null;
            // A null convertView means no row is available for reuse, so one is inflated and its
            // holder is attached; otherwise the holder is read back from the tag.
            if (convertView == null) {
                viewhodler = new ViewHoler();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.sortdata_item_list, null);
                viewhodler.sortlist_image = (ImageView) convertView.findViewById(R.id.sortlist_img);
                viewhodler.img_title =(TextView) convertView.findViewById(R.id.listimg_title);
                viewhodler.phone = (TextView) convertView.findViewById(R.id.list_phone);
                viewhodler.text_dep =(TextView) convertView.findViewById(R.id.list_des);
                convertView.setTag(viewhodler);
            } else {
                viewhodler = (ViewHoler) convertView.getTag();
            }
            SortResultData.Data.ListSort that =getItem(position);


            Glide.with(getApplicationContext())
                    .load(that.getImage()).centerCrop().into(viewhodler.sortlist_image);

            viewhodler.img_title.setText(that.getTitle());
            viewhodler.phone.setText(that.getPhone());

            // The third text field shows the address, not the detail text.
            viewhodler.text_dep.setText(that.getAddress());

            return  convertView;
        }
    }
    private class SortListTask extends AsyncTask<Boolean, Void, SortResultData> {
        private  boolean isHeader;
        public SortListTask(boolean isHeader) {
            this.isHeader =isHeader;
            // Resetting the index here runs on the main thread before execute, so doInBackground
            // asks for page 1.
            if (isHeader) {
                pCurrentPageIndex = 0;
            }
        }
        @Override
        protected  void onPreExecute(){

        }
        @Override
        protected void onPostExecute(SortResultData asyncRet ) {
            super.onPostExecute(asyncRet);

            // 完成刷新
            if(isHeader){
                // The list is cleared only when the response arrives, so old rows stay on screen
                // during the refresh; it is cleared even when the request fails.
                pList.clear();
                adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            }else{
                smartRefreshLayout.finishLoadMore(100);
            }
            if (asyncRet != null) {
                if (asyncRet.getCode() == 0) {
                    // An empty page adds nothing and leaves pTotalPage unchanged.
                    if (asyncRet.getData().getData().size() > 0) {

                        pList.addAll(asyncRet.getData().getData());
                        pTotalPage = asyncRet.getData().getAllPage();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(SortListNeActivity.this, asyncRet.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
            // Undoes the step made in doInBackground. For example, with 2 pages loaded a load-more
            // moves the index to 3; if it fails, the index returns to 2 and the next try asks for
            // page 3 again.
            if (asyncRet == null || asyncRet.getCode() != 0) {
                pCurrentPageIndex -= 1;
            }
            // With getAllPage 3, the third successful page leaves the index at 3, and 3 >= 3
            // disables load-more. If the first refresh returns no rows, pTotalPage is still 0, so
            // index 1 >= 0 also disables it.
            if (pCurrentPageIndex >= pTotalPage) {
                smartRefreshLayout.setEnableLoadMore(false);
            }

            // When offline, only the toast is shown and the empty-view toggle is skipped, so the
            // previous visibility stays.
            if (!NetUtils.isConnected(SortListNeActivity.this)) {
                MyToast.showToast(SortListNeActivity.this,"网络不给力！").show();
            }else {
                if(pList==null||pList.size()==0){
                    noContent.setVisibility(View.VISIBLE);
                    sorty_list.setVisibility(View.GONE);
                }else {
                    noContent.setVisibility(View.GONE);
                    sorty_list.setVisibility(View.VISIBLE);
                }
            }

        }
        @Override
        protected SortResultData doInBackground(Boolean... arg0) {

            HttpRequester Requester = new HttpRequester(SortListNeActivity.this, 2);
            SortParam Param = new SortParam();
            Param.setNewspaperCodeIdx(Integer.parseInt("2414"));
            Param.setCityID(mCityId);
            Param.setClassifyId(classifyId);
            // The server page number is 1-based, and pCurrentPageIndex counts pages already
            // loaded.
            Param.setPage(pCurrentPageIndex + 1);
            Param.setPageSize(15);
            // The index moves forward here; onPostExecute steps it back when the request fails, so
            // the same page is requested again on the next try.
            pCurrentPageIndex += 1;
            return Requester.request("https://cmsapi.example/api/ClassifiedAds/QueryPage", Param, SortResultData.class);

        }

    };

}
