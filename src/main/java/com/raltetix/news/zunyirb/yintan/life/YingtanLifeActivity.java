/*
 * Shows a pull-to-refresh, paged list of items under a header that holds a paged grid of all
 * categories, a grid of hot categories and a section title. Control starts in onCreate, which sets
 * up the theme color, the cache DAO and the views; initListView then loads page one and wires
 * refresh and load-more. A refresh first runs GetTimeStampTask, whose success starts GetListTask;
 * GetListTask returns cached JSON or fetches it from the server, caches fresh responses, and
 * passes the parsed result to setDatas. The tasks share pageIndex, timeStamp, isJoinTimeStatmp,
 * isCache and querykey: the background step writes some of these, and the UI-thread callbacks then
 * read them. A category tap that needs a login stores serviceUrl and opens the login screen, and
 * onActivityResult later opens that URL in a web page.
 */
package com.raltetix.news.zunyirb.yintan.life;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.dao.CacheDao;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.adapter.LifeCnxhAdapter;
import com.raltetix.news.zunyirb.yintan.adapter.PageAdapter;
import com.raltetix.news.zunyirb.yintan.adapter.SortGridViewAdapter;
import com.raltetix.news.zunyirb.yintan.param.YingtanLifeParam;
import com.raltetix.news.zunyirb.yintan.result.LifeClassify;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;
import com.raltetix.news.zunyirb.yintan.util.ViewpagerDot;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every piece of loading state lives in this Activity's fields, because the inner tasks are
 * non-static and read and write them directly.
 */
public class YingtanLifeActivity extends BaseActivity {
    private ListView listView;
    private View sortview;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Last page number requested: set to 1 on refresh, incremented on load more, and rolled back
     * when a response is empty.
     */
    private int pageIndex = 0;
    private LifeCnxhAdapter adapter;
    /**
     * Rows accumulated across pages. They are cleared only when a refresh result arrives, so
     * load-more pages append to them.
     */
    private ArrayList<YingtanLifeResult.Model> datas = new ArrayList<>();
    /**
     * Category lists that feed the header. Like datas, they are cleared on refresh and appended to
     * on every successful page.
     */
    ArrayList<LifeClassify> alllist = new ArrayList<>();
    ArrayList<LifeClassify> hotlist = new ArrayList<>();
    private TextView back;
    private GetListTask getListTask;
    private Gson mGson;
    private View noContent;
    private String serviceUrl;
    /**
     * Set in GetListTask.doInBackground to tell onPostExecute whether the string came from the
     * cache, so that only network responses are written back.
     */
    private Boolean isCache = true;
    private CacheDao cachedao = null;
    /**
     * Cache key for the current page, built from the URL plus the JSON of the request before the
     * timestamp and token are added. Because of that order, the key depends only on the page and
     * filters.
     */
    private String querykey;
    /**
     * Latest server timestamp. It stays empty until a GetTimeStampTask succeeds, and
     * IsSameTimeStamp treats empty as a match.
     */
    private String timeStamp = "";
    /**
     * One-shot flag: when it is true, the next cached lookup compares timestamps and then clears
     * the flag.
     */
    private Boolean isJoinTimeStatmp = false;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_activity);
        themeColor = AppContents.getParameters().getThemeColor();
        initStatueBarColor(R.id.top_view, themeColor);
        try {
            // If the DAO cannot be created, the exception is only printed and cachedao stays null.
            cachedao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mGson = new Gson();
        initView();
    }

    private void initView() {
        RelativeLayout rl_titlebg = (RelativeLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if the configured theme color is not a
        // color string it understands.
        rl_titlebg.setBackgroundColor(Color.parseColor(themeColor));
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YingtanLifeActivity.this.finish();
            }
        });

        TextView tv_search = (TextView) findViewById(R.id.search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeSearchActivity.class);
                startActivity(intent);
            }
        });


        listView = (ListView) findViewById(R.id.listview);
        ImageView submit = (ImageView) findViewById(R.id.submit);
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(themeColor));
        myGrad.setCornerRadius(135);
        submit.setBackgroundDrawable(myGrad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeSubmitActivity.class);
                startActivity(intent);
            }
        });
        noContent = findViewById(R.id.no_content);

        initListView();
    }

    private void initListView() {
        adapter = new LifeCnxhAdapter(this, datas);
        listView.setAdapter(adapter);
        // This first load runs with isJoinTimeStatmp still false, so any cached page one is shown
        // without a timestamp check.
        getData(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addHeaderView(view) registers the header with null data, so a tap on the header
                // yields null here and is ignored.
                YingtanLifeResult.Model obj = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if (obj != null) {
                    Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeDetailWebview.class);
                    Bundle mBudle = new Bundle();
                    mBudle.putSerializable("MODEL", obj);
                    intent.putExtras(mBudle);
                    startActivity(intent);
                }
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh does not reload the list directly; GetTimeStampTask reloads it only
                // after a timestamp arrives.
                new GetTimeStampTask().execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load more also checks the cached page against the last known server timestamp.
                isJoinTimeStatmp = true;
                getData(false);
            }
        });


    }


    /**
     * Inflates a new header from the given lists each time it is called. cnxh only decides whether
     * the section title is shown.
     */
    private View addHeader(ArrayList<LifeClassify> all, ArrayList<LifeClassify> hot, ArrayList<YingtanLifeResult.Model> cnxh) {

        // Categories per ViewPager page.
        final int PEPAGE_SIZE = 8;
        ArrayList<GridView> grids = new ArrayList<GridView>();
        sortview = LayoutInflater.from(YingtanLifeActivity.this).inflate(R.layout.yingtan_life_header, null);
        LinearLayout linear_sort = (LinearLayout) sortview.findViewById(R.id.linear_sort);
        LinearLayout linear_hotsort = (LinearLayout) sortview.findViewById(R.id.linear_hotsort);

        ImageView line_tag = (ImageView) sortview.findViewById(R.id.line_tag);
        line_tag.setColorFilter(Color.parseColor(themeColor));

        RelativeLayout linear_cnxh = (RelativeLayout) sortview.findViewById(R.id.linear_cnxh);

        RelativeLayout rl_sort = (RelativeLayout) sortview.findViewById(R.id.rl_sort);
        ViewPager viewpager = (ViewPager) sortview.findViewById(R.id.viewpager);
        LinearLayout linear = (LinearLayout) sortview.findViewById(R.id.dot_linear);


        GridView gridview = (GridView) sortview.findViewById(R.id.gridview);

        //显示所有分类
        if (all != null && all.size() != 0) {

            // Fewer than five categories are given a 100dp-tall area with no page dots.
            if (all.size() < 5) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(YingtanLifeActivity.this, 100));
                rl_sort.setLayoutParams(params);
                linear.setVisibility(View.GONE);
            }

            // Pages needed, rounded up: 17 categories give ceil(17/8) = 3 pages, while 8 give 1
            // page, so the dots are hidden.
            int allcount = (int) Math.ceil(all.size() * 1.0 / PEPAGE_SIZE);
            if (allcount < 2) {
                linear.setVisibility(View.GONE);
            } else {
                linear.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < allcount; i++) {
                GridView gv = (GridView) LayoutInflater.from(YingtanLifeActivity.this).inflate(
                        R.layout.yingtan_gridview, viewpager, false);
                // Each page's adapter gets the whole list together with its page index and the
                // page size.
                SortGridViewAdapter mhogv = new SortGridViewAdapter(YingtanLifeActivity.this, all, i, PEPAGE_SIZE);
                gv.setAdapter(mhogv);
                grids.add(gv);
                mhogv.setLoginListener(new SortGridViewAdapter.HasLoginListener() {
                    @Override
                    public boolean HasLogin(int requestCode, String mServiceUrl) {
                        // The URL is kept in a field because the login result comes back later
                        // through onActivityResult.
                        serviceUrl = mServiceUrl;
                        return isLogin(requestCode);
                    }
                });
            }
            viewpager.setAdapter(new PageAdapter(grids));
            ViewpagerDot.addViewpagerDot(YingtanLifeActivity.this, viewpager, linear, allcount);
        } else {
            linear_sort.setVisibility(View.GONE);
        }

        //显示热门内容
        if (hot != null && hot.size() != 0) {
            // The hot grid is a single page: page 0 with size 4.
            SortGridViewAdapter hotadapter = new SortGridViewAdapter(YingtanLifeActivity.this, hot, 0, 4);
            gridview.setAdapter(hotadapter);
            hotadapter.setLoginListener(new SortGridViewAdapter.HasLoginListener() {
                @Override
                public boolean HasLogin(int requestCode, String mServiceUrl) {
                    serviceUrl = mServiceUrl;
                    return isLogin(requestCode);
                }
            });
        } else {
            linear_hotsort.setVisibility(View.GONE);
        }

        if (cnxh != null && cnxh.size() != 0) {
            linear_cnxh.setVisibility(View.VISIBLE);
        } else {
            linear_cnxh.setVisibility(View.GONE);
        }

        return sortview;
    }


    private void getData(boolean flag) {
        getListTask = new GetListTask(flag);
        getListTask.execute();
    }

    /**
     * 判断缓存数据的时间戳和服务器数据的时间戳是否相同
     *
     * @param timestamp 缓存数据的时间戳
     * @return 服务器时间戳为空或两者相同时返回true
     */
    private boolean IsSameTimeStamp(String timestamp) {
        // For example, a server value of "" returns true whatever is cached, and equal strings
        // return true. Only two different non-empty values force a network fetch.
        if (timeStamp == null || timeStamp.equals("")) {//服务器时间戳为空
            return true;
        } else if (timestamp.equals(timeStamp)) {//相等
            return true;
        } else {
            return false;
        }
    }

    private String NetgetData(YingtanLifeParam mParam) {

        HttpRequester hr = new HttpRequester(this, 2);
        String jsonString = hr.request("https://cms.example/api/ClassifiedAds/GetLifePepsiHomeList", mParam);
        return jsonString;

    }

    private void setDatas(boolean isReflash, YingtanLifeResult alldata) {
        if (isReflash) {
            datas.clear();
            alllist.clear();
            hotlist.clear();
        }
        if (NetUtils.isConnected(this)) {
            noContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // A code of "0" marks success; any other code, or a null result, leaves the lists and
        // adapter untouched.
        if (alldata != null && "0".equals(alldata.getCode())) {//请求成功
            List<YingtanLifeResult.Model> cnxh = alldata.getData().getLifePepsiList();

            ArrayList<LifeClassify> all = alldata.getData().getAllCList();
            // Categories are appended on every page, but the header is rebuilt only on refresh, so
            // categories from load-more pages never reach the header.
            alllist.addAll(all);
            ArrayList<LifeClassify> hot = alldata.getData().getHotCList();
            hotlist.addAll(hot);

            datas.addAll(cnxh);
            if (isReflash) {
                // The old header is removed first so that repeated refreshes leave only one
                // header.
                if (sortview != null)
                    listView.removeHeaderView(sortview);
                listView.addHeaderView(addHeader(alllist, hotlist, datas));
            }

            adapter.notifyDataSetChanged();
        }

        // The empty view appears only after a refresh that produced no categories, no hot items
        // and no rows while the device is online. Offline, the list stays visible and a toast is
        // shown.
        if (isReflash && (alllist == null || alllist.size() == 0) && (hotlist == null || hotlist.size() == 0) && (datas == null || datas.size() == 0) && NetUtils.isConnected(this)) {
            noContent.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (!NetUtils.isConnected(this)) {
            MyToast.showToast(this, "网络不给力").show();
        }

    }


    /**
     * Returns false and starts the login screen with the caller's request code when there is no
     * session id; returns true when a session exists.
     */
    private boolean isLogin(int requestCode) {
        boolean flag = false;
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {// 没有登录信息
            Intent mIntent = new Intent(YingtanLifeActivity.this, LoginActivity.class);
            startActivityForResult(mIntent, requestCode);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return flag;
        } else {
            flag = true;
            return flag;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair opens the URL stored by a grid listener.
        if (requestCode == 0 && 6 == resultCode) {
            //跳转H5
            Intent intent = new Intent(YingtanLifeActivity.this, DefaultWeb.class);
            // A URL containing "#IsLogin" is passed unchanged; otherwise the session id is
            // appended, so "...?a=1" becomes "...?a=1&Token=<session>".
            if (serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") != -1) {
                intent.putExtra("INTENT_LINK_URL", serviceUrl);
            } else {
                intent.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
            }
            startActivity(intent);
        }
    }


    /**
     * 刷新触发判断更新时间戳异步加载任务
     */
    private class GetTimeStampTask extends AsyncTask<Void, URL, TimeStatempJsonResult> {
        @Override
        protected TimeStatempJsonResult doInBackground(Void... params) {
            TimeStampParam mParam = new TimeStampParam();
            mParam.setNewspaperGroupIdx(Integer.parseInt("2414"));
            mParam.setTypeValue("3");
            HttpRequester hr = new HttpRequester(YingtanLifeActivity.this, 2);
            return hr.request("https://cms.example/api/Newspaper/GetUpdateTimeStamp", mParam, TimeStatempJsonResult.class);
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {
            super.onPostExecute(result);
            // On success the list is reloaded with timestamp checking enabled. On failure only the
            // refresh animation stops, and the list and timeStamp stay as they were.
            if (result != null) {
                timeStamp = result.getTimeStamp();
                isJoinTimeStatmp = true;
                getData(true);
            } else {
                smartRefreshLayout.finishRefresh(100);
            }
        }
    }


    private class GetListTask extends AsyncTask<Void, URL, String> {

        private boolean isReflash;
        private int previousPageIndex;

        public GetListTask(boolean isReflash) {
            this.isReflash = isReflash;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept so that an empty response can undo the change: on page 3, load more sets 4, and
            // an empty result restores 3.
            previousPageIndex = pageIndex;
            if (isReflash) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            YingtanLifeParam mParam = new YingtanLifeParam();
            mParam.setCityId(0);
            mParam.setClassifyId(0);
            mParam.setKeyWords("");
            mParam.setPageIndex(pageIndex);
            // The key is built before the timestamp and token are set, so the same page maps to
            // the same entry across sessions and refreshes.
            querykey = "https://cms.example/api/ClassifiedAds/GetLifePepsiHomeList" + mGson.toJson(mParam);

            mParam.setT(timeStamp);
            mParam.setToken(AppContents.getUserInfo().getSessionId());
            String result = null;
            // The cache is read on the background thread; the result also decides isCache for
            // onPostExecute.
            CacheData cachedata = cachedao.queryData(querykey);

            if (cachedata != null) {
                if (isJoinTimeStatmp) {//需要比较时间戳
                    // Cleared at once so that later loads use the cache without comparing
                    // timestamps until the next refresh or load more sets the flag again.
                    isJoinTimeStatmp = false;
                    if (IsSameTimeStamp(cachedata.getTimeStamp())) {//相等
                        isCache = true;
                        result = cachedata.getJson();
                        return result;
                    } else {
                        isCache = false;
                        result = NetgetData(mParam);
                        return result;
                    }
                } else {
                    // Without the flag, a cached page is returned even if the server has newer
                    // data.
                    isCache = true;
                    result = cachedata.getJson();
                    return result;
                }


            } else {
                isCache = false;
                result = NetgetData(mParam);
                return result;
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops whichever animation started this task, even when the result is empty.
            if (isReflash) {
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            if (s != null && s.length() > 0) {
                // Only network results are stored, tagged with the timeStamp current at this
                // point; the createOrUpdate call replaces any earlier entry for the same key.
                if (!isCache) {
                    //添加到缓存
                    CacheData cachedata = new CacheData();
                    cachedata.setKey(querykey);
                    cachedata.setAddTime("");
                    cachedata.setClassifyName("生活百事");
                    cachedata.setTimeStamp(timeStamp);
                    cachedata.setJson(s);
                    try {
                        cachedao.createOrUpdate(cachedata);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                // The JSON is parsed here whether it came from the cache or the network, so both
                // paths feed setDatas the same way.
                YingtanLifeResult liferesult = mGson.fromJson(s, YingtanLifeResult.class);
                setDatas(isReflash, liferesult);
            } else {
                // Nothing was shown, so the failed page is requested again next time.
                pageIndex = previousPageIndex;
            }
        }

  }
}
