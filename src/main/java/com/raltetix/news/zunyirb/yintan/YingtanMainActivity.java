/*
 * Builds the home tab of the news app. At the top is a themed title bar with weather, scan and
 * search. Below it is a refreshable list whose header holds an image banner, a paged grid of
 * shortcut modules and a short news list; the list rows show a second article list. GetListTask
 * supplies the page data, either as cached JSON keyed by the request parameters or fetched over
 * HTTP, and setDatas refills the shared article lists and shows or hides each section.
 * Pull-to-refresh first runs GetTimeStampTask, whose timestamp decides whether the cached page is
 * reused. Weather, login prompts, scan results and column navigation go through their own
 * AsyncTasks and onActivityResult request codes.
 */
package com.raltetix.news.zunyirb.yintan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.app.CaptureActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.app.SearchNewsActivity;
import com.raltetix.news.zunyirb.app.SwitchWeatherCityActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.view.DefineListview;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.data.NewsContent;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.dao.CacheDao;
import com.raltetix.news.zunyirb.net.StaticAccessor;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
import com.raltetix.news.zunyirb.net.data.NewCurrentWeatherResult;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.page.SecondtabActivity;
import com.raltetix.news.zunyirb.util.GlideImageLoader;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.adapter.PageAdapter;
import com.raltetix.news.zunyirb.yintan.adapter.YingtanMainNewsAdapter;
import com.raltetix.news.zunyirb.yintan.adapter.YingtanMainZhengAdapter;
import com.raltetix.news.zunyirb.yintan.param.YingtanMainParam;
import com.raltetix.news.zunyirb.yintan.result.YingtanMainResult;
import com.raltetix.news.zunyirb.yintan.util.ViewpagerDot;
import com.raltetix.news.zunyirb.yintan.zst.MyHomeScrollAdapter;
import com.raltetix.news.zunyirb.yintan.zst.YingtanMyFollowActivity;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZWHActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.communication.http.HttpRequester;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 鹰潭的界面
 * */
public class YingtanMainActivity extends BaseFragment implements View.OnClickListener {

    /**
     * Read once in onCreate and handed to Color.parseColor for the title bar and the header tag
     * icon, so it must be a colour string that method accepts or it throws
     * IllegalArgumentException.
     */
    private String themeColor;
    private RelativeLayout title_bg;
    private TextView tvSao;// 扫
    private TextView tvSearch;// 搜索
    private LinearLayout llearWeather;// 去切换天气
    private ImageView mWeatherIcon;// 天气icon
    private TextView mWeatherCity;// 城市
    private TextView mWeatherTemp;// 温度
    private RelativeLayout relativeLayout;//政务通
    private ViewPager viewPager;//GRIDview轮播
    private LinearLayout dotLinear;//轮播线
    private LinearLayout relativezwh;//政务通的布局
    private LinearLayout linearnews;//列表新闻的布局
    private ListView listView;//列表新闻
    private ArrayList<GridView> views;
    private Banner banner; // 轮播图
    private SharedPreferences settings;
    /**
     * Request code for the city picker; onActivityResult then reads result code 4 or 5 to choose
     * which city to query.
     */
    private int REQUEST_CODE_WEATHER = 2;
    /**
     * Request code for the scanner. Its value 1 is the same number the serviceUrl block in
     * onActivityResult tests, so both blocks run for a result with request code 1.
     */
    private int REQUEST_CODE_SAO = 1;
    /**
     * Set by the grid adapter's login callback just before the login check; onActivityResult later
     * opens this URL when login returns result code 6.
     */
    private String serviceUrl;
    private DefineListview listViewNews;//新闻列表listview
    private YingtanMainZhengAdapter adapter;
    private YingtanMainNewsAdapter newsAdapter;

    /**
     * Banner articles; filled only on a refresh, so a load-more never changes the banner contents.
     */
    private List<Article> topArticles = new ArrayList<>();
    /**
     * Modules for the paged shortcut grid, rebuilt by getHeaderData whenever this list is
     * non-empty.
     */
    private List<YingtanMainResult.Heads> HeadModules = new ArrayList<>();
    /**
     * Rows of the header news list; like the banner, replaced only on a refresh.
     */
    private List<YingtanMainResult.News> newsArticles = new ArrayList<>();
    /**
     * Rows of the main ListView; cleared on a refresh and appended to on each load-more, so it
     * holds every page fetched so far.
     */
    private List<YingtanMainResult.News> zhengArticles = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private GetListTask getListTask;
    /**
     * 1-based page number sent to the index API: a refresh resets it to 1 and each load-more adds
     * 1 (1, 2, 3, ...).
     */
    private int pageIndex = 0;
    private TextView tvMore;
    private View noContent;
    private View headerView;
    /**
     * The last item opened through goToDetail; GetColumnTask reads its parent idx after its
     * request finishes.
     */
    private YingtanMainResult.News newscontext;
    private Gson mGson;
    /**
     * Stays null if the CacheDao constructor throws in onCreate.
     */
    private CacheDao cachedao=null;
    /**
     * Written by GetListTask in the background and read in its onPostExecute: true means the JSON
     * came from the cache and must not be written back.
     */
    private Boolean isCache=true;
    /**
     * Cache key of the latest list request: the endpoint followed by the JSON of the paging
     * parameters, taken before the token and timestamp are set.
     */
    private String querykey;
    /**
     * Update stamp from the last successful GetTimeStampTask; empty until one succeeds, and stored
     * with each cached response.
     */
    private String timeStamp="";
    /**
     * One-shot flag: when true, the next GetListTask checks the cached entry's stamp instead of
     * trusting it, then clears the flag.
     */
    private Boolean isJoinTimeStatmp=false;
    /**
     * ColumnIdlist, namelist and mUrls are parallel lists filled in the same order by
     * GetColumnTask, so index i in each describes the same column.
     */
    private ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
    private ArrayList<String> namelist = new ArrayList<String>();
    private ArrayList<String> mUrls = new ArrayList<String>();
    private ClassifyList mClassifys = new ClassifyList();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = AppContents.getParameters().getThemeColor();
        // A failure here is only logged, and the fragment continues without a cache DAO.
        try {
            cachedao=new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mGson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_yingtan_main, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The views are looked up here and not in onCreate because getView() only returns the
        // inflated layout after onCreateView.
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // Every lookup in initView goes through getView(), so initView must run after onCreateView
        // has returned its layout.
        title_bg = (RelativeLayout) getView().findViewById(R.id.title_bg);
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        llearWeather = (LinearLayout) getView().findViewById(R.id.ll_weather);
        llearWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openWeatherCityIntent = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                startActivityForResult(openWeatherCityIntent, REQUEST_CODE_WEATHER);
            }
        });
        mWeatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        // Tints the weather icon white so every icon chosen later in GetWeatherTask shows in white
        // on the themed bar.
        mWeatherIcon.setColorFilter(Color.WHITE);
        mWeatherCity = (TextView) getView().findViewById(R.id.tv_weather_city);
        mWeatherTemp = (TextView) getView().findViewById(R.id.text_temp);
        tvSao = (TextView) getView().findViewById(R.id.tv_sao);
        tvSao.setOnClickListener(this);
        tvSearch = (TextView) getView().findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        listView = (ListView) getView().findViewById(R.id.listview);
        noContent = getView().findViewById(R.id.no_content);
        // Starts the weather request before the list loads; the two run independently.
        showWeather();
        initListView();
    }

    private void initListView() {
        //政务通
        adapter = new YingtanMainZhengAdapter(getActivity(),zhengArticles);
        listView.setAdapter(adapter);
        // getHeader creates banner, viewPager, tvMore and the section layouts that setDatas uses,
        // so it must run before any list data arrives.
        listView.addHeaderView(getHeader());
        // Loads page 1 straight away, without the timestamp check, so cached content can appear
        // before any pull.
        getData(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header; a header added with addHeaderView(View) has null
                // data, so taps on it fail the null check below and do nothing.
                YingtanMainResult.News mZwlist = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (mZwlist != null) {
                    Intent intent = new Intent(getActivity(), YingtanZWHActivity.class);
                    // 传递你需要的参数
                    Bundle bundle = new Bundle();
                    // The main list passes the item's own classify idx as SERVICEID. goToDetail
                    // passes the parent idx there instead.
                    bundle.putInt("SERVICEID", mZwlist.getClassify().getIdx());
                    bundle.putString("EXTRA_ALBUM_INDEX", mZwlist.getClassify().getTypeValue()+"");//栏目类型
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout = (SmartRefreshLayout)getView().findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // When offline, the spinner closes after 100 ms and nothing is requested, so the
                // lists keep their current content.
                if (!NetUtils.isConnected(getActivity())) {
                    MyToast.showToast(getActivity(), "网络不给力").show();
                    refreshlayout.finishRefresh(100);
                } else {
                    //下拉刷新 先请求时间戳的接口
                    new GetTimeStampTask().execute();
                    showWeather();
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Forces the timestamp comparison, so a cached later page is reused only when its
                // stored stamp matches the current one.
                isJoinTimeStatmp = true;
                //加载更多 直接拿接口进行加载
                getData(false);
            }
        });
    }

    //添加头布局
    private View getHeader() {
        // The header scrolls with the list because initListView passes this view to addHeaderView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yingtan_main_header, null);
        //轮播角标
        banner = (Banner) headerView.findViewById(R.id.bannerview);
        // Holds one GridView per page of shortcut modules; getHeaderData clears and refills it on
        // each update.
        views = new ArrayList<>();
        relativeLayout=(RelativeLayout) headerView.findViewById(R.id.rl_zwh);
        viewPager=(ViewPager) headerView.findViewById(R.id.viewpager);
        dotLinear=(LinearLayout) headerView.findViewById(R.id.dot_linear);//viewpager轮播线
        listViewNews = (DefineListview) headerView.findViewById(R.id.listview_sort);

        tvMore = (TextView) headerView.findViewById(R.id.yingtan_main_moreZWH);
        tvMore.setOnClickListener(this);//更多政务通
        linearnews = (LinearLayout)headerView.findViewById(R.id.linear_news);//列表新闻的布局
        relativezwh = (LinearLayout)headerView.findViewById(R.id.relative_zwh);//政务通的布局

        ImageView imgTag = (ImageView)headerView.findViewById(R.id.line_tag);

        // Tints the section tag icon with the theme colour, the same colour as the title bar.
        imgTag.setColorFilter(Color.parseColor(themeColor));

        newsAdapter = new YingtanMainNewsAdapter(getActivity(),newsArticles);
        listViewNews.setAdapter(newsAdapter);
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of this inner list are the header news articles; taps go to goToDetail,
                // which chooses the target by classify type.
                YingtanMainResult.News content = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (content != null) {
                    goToDetail(content);
                }
            }
        });
        return headerView;
    }

    @SuppressLint("RestrictedApi")
    private void goToDetail(YingtanMainResult.News content) {
        // The numeric type value is turned into a string so it can be compared with the string
        // literals below; for example a type value of 16 gives "16" and takes the first branch.
        String sType = String.valueOf(content.getClassify().getTypeValue());
        // Must be stored before GetColumnTask starts, because that task's onPostExecute reads the
        // parent idx from this field.
        newscontext=content;//别的地方用到
        if("16".equals(sType)||"17".equals(sType)||"10".equals(sType)){
            //政务类栏目
            Intent intent = new Intent(getActivity(), YingtanZWHActivity.class);
            // 传递你需要的参数
            Bundle bundle = new Bundle();
            // This path sends the parent idx as SERVICEID and the item's own idx as CURRENTID; the
            // main-list click only sends the own idx.
            bundle.putInt("SERVICEID", content.getClassify().getPIdx());
            bundle.putInt("CURRENTID", content.getClassify().getIdx());
            bundle.putString("EXTRA_ALBUM_INDEX", sType);//栏目类型
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }else {
            //频道
            if("7".equals(sType)){
                // The Long array carries the type id 7 first and the parent idx second;
                // GetColumnTask reads them as params[0] and params[1].
                new GetColumnTask("https://cmsweb.news.example/api/Article/Classify", content.getClassify().getName())
                        .execute(new Long[]{7l,(long)content.getClassify().getPIdx()});
            }else{
                // Any other type switches tabs by broadcast and does not start an activity from
                // here.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                //点击新闻跳转到第二个窗口
                if(null!=fm.getFragments()){
                    //遍历FragmentManager中所有的Fragment
                    for (int i = 0; i < fm.getFragments().size(); i++) {
                        // For each fragment of type SecondtabActivity, one broadcast goes out
                        // carrying that fragment's index in the manager's list as tabIndex, plus
                        // the classify idx to show.
                        if(fm.getFragments().get(i) instanceof SecondtabActivity){
                            //发广播
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.putExtra("msg", 0);
                            intent.putExtra("tabIndex", i);
                            intent.putExtra("classifyid", content.getClassify().getIdx());
                            getActivity().sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }
    /**
     * Rebuilds and restarts the banner. setDatas calls this after every update with a non-empty
     * banner list, including load-more, and each call sets a new click listener over the list
     * passed in.
     */
    public void setHeadBanner(final List<Article> banners) {
        List<String> list_imgUrl = new ArrayList<>();//图片的地址
        List<String> title = new ArrayList<>();//轮播标题
        for (int i = 0; i < banners.size(); i++) {
            String url = banners.get(i).getImgSrc();
            // Relative image paths get the CMS host put in front. For example "/img/a.jpg" becomes
            // the host plus "/img/a.jpg". Anything starting with "http", which includes "https",
            // is left as is.
            if (!url.startsWith("http"))
                url = "https://cms.news.example" + url;
            list_imgUrl.add(url);
            // Titles are added in the same loop as the URLs, so the title at index i captions
            // image i.
            title.add(banners.get(i).getTitle());
        }
        banner.setImages(list_imgUrl)
                .isAutoPlay(true)
                .setBannerTitles(title)
                .setBannerStyle(5)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(4000)
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the list given to this call. When the caller passes
                // topArticles, that is the live field list, and a later refresh clears and refills
                // it.
                Article content = banners.get(position);
                if (content != null) {
                    SkipNewsDetail skipNewsDetail = new SkipNewsDetail(content, getActivity(), "", 0L);
                    skipNewsDetail.skipNewsDetailActivity();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sao:
                // Uses REQUEST_CODE_SAO so the scan result lands in the scan switch of
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE_SAO);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.tv_search:
                Intent intentSearch = new Intent(getActivity(), SearchNewsActivity.class);
                // "-1" is passed as the search's news type.
                intentSearch.putExtra("NEWS_TYPE", "-1");
                startActivity(intentSearch);
                break;
            case R.id.yingtan_main_moreZWH:
                //政务通--更多政务通
                if(isLogin(0)){
                    Intent intentGov = new Intent(getActivity(), YingtanMyFollowActivity.class);
                    intentGov.putExtra("titlename","政商通");
                    // Request code 123 here, and a result code of 123, makes onActivityResult
                    // reload page 1.
                    startActivityForResult(intentGov, 123);
                }
                break;
        }
    }

    private void getData(boolean isReflash) {
        // Each call creates a new task and overwrites getListTask; earlier tasks are not
        // cancelled.
        getListTask = new GetListTask(isReflash);
        getListTask.execute();
    }

    private class GetListTask extends AsyncTask<Void, URL, String> {
        private boolean isReflash;
        public GetListTask(boolean isReflash) {
            this.isReflash = isReflash;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The page number is changed on the UI thread before doInBackground reads it, so it is
            // set before the request is built.
            if (isReflash) {
                pageIndex = 1;
            } else {
                pageIndex += 1;
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            YingtanMainParam param = new YingtanMainParam();
            param.setPage(pageIndex);
            param.setTopClassifyIds(AppContents.getParameters().getYtMyFollowZwhTopId());
            // Pages hold five items; load-more asks for the next five.
            param.setPageSize(5);
            String json="";
            // The key is built before the token and timestamp are set below, so it depends only on
            // page, page size and top classify ids. The same page therefore shares one cache entry
            // across sessions and timestamps.
            querykey="https://cmsweb.news.example/api/Article/Index"+mGson.toJson(param);

            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setT(timeStamp);
            // Cached JSON is used without the stamp check unless isJoinTimeStatmp is set; with no
            // cached entry the page always goes to the network.
            CacheData cachedata=cachedao.queryData(querykey);
            if(cachedata!=null){
                if(isJoinTimeStatmp){
                    //如果不空就判断时间戳是否一样
                    isJoinTimeStatmp=false;
                    // The cached page is reused only if IsSameTimeStamp accepts its stored stamp;
                    // otherwise it is fetched again and, being non-cached, written back with the
                    // new stamp.
                    if(IsSameTimeStamp(cachedata.getTimeStamp())){
                        isCache=true;
                        json = cachedata.getJson();
                    }else {
                        isCache=false;
                        json=MainNetgetData(param);
                    }
                }else {
                    isCache=true;
                    json = cachedata.getJson();
                }
            }else {
                isCache=false;
                json=MainNetgetData(param);
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(isReflash) {
                // Ends the matching spinner after 100 ms, whether or not the request produced
                // data.
                smartRefreshLayout.finishRefresh(100);
            }else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // A null or empty response stops here, so the lists and sections keep what they showed
            // before.
            if(null== result||result.length() <= 0){
                return;
            }else {
                // Only network responses are stored; createOrUpdate replaces the entry with the
                // same key, keeping one row per page key.
                if(!isCache){
                    //如果不是从缓存读取 存入缓存
                    CacheData cacheData = new CacheData();
                    cacheData.setKey(querykey);
                    cacheData.setAddTime("");
                    cacheData.setClassifyName("首页");
                    // The stamp current at save time is stored so a later refresh can compare it
                    // with a newer one.
                    cacheData.setTimeStamp(timeStamp);
                    cacheData.setJson(result);
                    try {
                        cachedao.createOrUpdate(cacheData);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The parsed result is applied whether it came from the cache or the network.
            YingtanMainResult datas = mGson.fromJson(result,YingtanMainResult.class);
            setDatas(isReflash, datas);
        }
    }

    private void setDatas(boolean isReflash, YingtanMainResult mode) {
        // A refresh empties all four lists before filling them, so when the result is null every
        // section ends up hidden.
        if(isReflash) {
            topArticles.clear();
            HeadModules.clear();
            newsArticles.clear();
            zhengArticles.clear();
        }
        if(mode != null ){
            // The banner, shortcut grid and header news list come only from a refresh; a load-more
            // response only appends to the main list.
            if(isReflash) {
                topArticles.addAll(mode.getTopArticle());//轮播角标
                HeadModules.addAll(mode.getHeadModule());//政务通
                newsArticles.addAll(mode.getNewsClassifyArticle());//新闻列表
            }
            zhengArticles.addAll(mode.getGovsClassifyArticle());//政商通
            newsAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        // Each section is shown only when its list has data; the news and main-list header areas
        // are toggled separately.
        if(newsArticles==null || newsArticles.size()==0){
            linearnews.setVisibility(View.GONE);
        }else {
            linearnews.setVisibility(View.VISIBLE);
        }
        if(zhengArticles==null || zhengArticles.size()==0){
            relativezwh.setVisibility(View.GONE);
        }else {
            relativezwh.setVisibility(View.VISIBLE);
        }
        // A non-empty banner list restarts the banner each time this runs, also after a load-more.
        if (topArticles != null && topArticles.size() != 0) {
            banner.setVisibility(View.VISIBLE);
            setHeadBanner(topArticles);
        }else {
            banner.setVisibility(View.GONE);
        }
        if(HeadModules!=null && HeadModules.size()!=0){
            // The grid pages are built before the layout becomes visible.
            getHeaderData(HeadModules);
            relativeLayout.setVisibility(View.VISIBLE);
        }else {
            relativeLayout.setVisibility(View.GONE);
        }
        // When offline, a toast is shown and the empty view and list visibility are left as they
        // were.
        if (!NetUtils.isConnected(getActivity())) {
            MyToast.showToast(getActivity(), "网络不给力").show();
        } else {
            // The no-content view replaces the list only when all four lists are empty.
            if (topArticles.size() == 0 && HeadModules.size()==0 && newsArticles.size() == 0 && zhengArticles.size()==0) {
                noContent.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noContent.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     *  获取http 数据
     * */
    private String MainNetgetData(YingtanMainParam param){
        // Posts the full parameters, including token and timestamp, to the index endpoint and
        // returns the raw response text that GetListTask caches and parses.
        String mainUrl = "https://cmsweb.news.example/api/Article/Index";
        return new HttpRequester(getActivity(),2).request(mainUrl,param);
    }

    /**
     * 比较时间戳返回值
     * */
    private boolean IsSameTimeStamp(String cacheTimeStamp){
        // Returns true when no current stamp is known, null or empty, or when the cached stamp
        // equals it. So before any successful stamp request, a cached page counts as current.
        if(timeStamp==null || timeStamp.equals("") || cacheTimeStamp.equals(timeStamp)){
            return true;
        }else {
            return false;
        }
    }
    /**
     * 政务通
     * **/
    private void getHeaderData(List<YingtanMainResult.Heads> list) {
        // Without this clear, each update would add another full set of grid pages on top of the
        // old ones.
        views.clear();//清空，不然会重复生成
        // Five modules per page, rounded up. For example 7 modules give ceil(1.4) = 2 pages and
        // the dots show; 5 modules give 1 page and the dots hide.
        int PageCount = (int) Math.ceil(list.size() * 1.0 / 5);
        if(PageCount>=2){
            dotLinear.setVisibility(View.VISIBLE);
        }else {
            dotLinear.setVisibility(View.GONE);
        }
        for (int i = 0; i < PageCount; i++) {
            // Each page is inflated against viewPager for layout params but not attached;
            // PageAdapter adds it later.
            GridView view = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.yingtan_gridview, viewPager, false);
            view.setNumColumns(5);
            // Each page's adapter gets the whole list plus the page index i and page size 5, so it
            // can work out its own slice.
            MyHomeScrollAdapter adapter = new MyHomeScrollAdapter(getActivity(), list, i, 5);
            view.setAdapter(adapter);
            views.add(view);
            //是否登录
            adapter.setLoginListener(new MyHomeScrollAdapter.HasLoginListener() {
                @Override
                public boolean HasLogin(int requestCode, String serviceurl) {
                    serviceUrl = serviceurl;
                    return isLogin(requestCode);
                }
            });

        }
        viewPager.setAdapter(new PageAdapter(views));
        // Builds one dot per page in dotLinear, which is hidden when there is only one page.
        ViewpagerDot.addViewpagerDot(getActivity(),viewPager, dotLinear, PageCount);
    }

    /**
     * 设置天气控件
     * */
    private void showWeather() {
        // The located city, when present, is used and also written into the saved parameters;
        // otherwise the saved city is used. The label is set at once, before any weather arrives.
        String city = "";
        if (AppContents.getDeviceInfo().getCity() != null && AppContents.getDeviceInfo().getCity().length() > 0) {
            new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());// 直接使用定位的城市
            AppContents.getParameters().setWeatherCity(AppContents.getDeviceInfo().getCity());//修改缓存中的天气城市
            city = AppContents.getDeviceInfo().getCity();
        } else {
            new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
            city = AppContents.getParameters().getWeatherCity();//直接用缓存中的
        }
        mWeatherCity.setText(city);
        mWeatherCity.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the city's weather id in a raw properties file, requests current weather, and
     * updates the icon and temperature range on the UI thread.
     */
    private class GetWeatherTask extends AsyncTask<String, Void, NewCurrentWeatherResult> {
        private String mCity;
        //选择城市
        Properties mProperties;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProperties = new Properties();
        }

        @Override
        protected NewCurrentWeatherResult doInBackground(String... params) {
            NewCurrentWeatherResult weatherResult = null;
            try {
                // The file is loaded again on every run and cleared after the lookup.
                mProperties.load(getResources().openRawResource(R.raw.city));

                // A city missing from the file falls back to the default id given here.
                String cityID = mProperties.getProperty(params[0], "101260201");
                mCity = params[0];

                mProperties.clear();
                //新天气接口ID
                weatherResult = new HttpRequester(getActivity(), 2).request("https://cmsapi.news.example/api/Region/GetWeather?Id=" + cityID, null, NewCurrentWeatherResult.class);
            } catch (Exception e) {
                // Any failure, from a missing resource to a network error, returns null, and
                // onPostExecute then leaves the widgets unchanged.
                return weatherResult;
            }
            return weatherResult;
        }

        @Override
        protected void onPostExecute(NewCurrentWeatherResult result) {
            // Only a response with code 0 updates the view; anything else, or null, keeps the
            // previous icon and temperature.
            if (result != null && result.getCode() == 0) {
                mWeatherIcon.setVisibility(View.VISIBLE);

                String currentWeather = result.getData().getType();
                String mLowTemp = result.getData().getTempLow();
                String mHeightTemp = result.getData().getTempHigh();

                // The label is set again to the city this request was made for, overwriting the
                // text showWeather set.
                mWeatherCity.setText(mCity);

                // Shows the range as low then high, for example low "5" and high "12" give
                // "5℃~12℃".
                mWeatherTemp.setText(mLowTemp + "℃~" + mHeightTemp + "℃");

                // An empty or null weather type leaves the current icon in place; a type that
                // matches none of the string resources falls through to the sunny icon.
                if (currentWeather != null && currentWeather.length() > 0) {
                    // 根据当前的天气状况展示不同的图标
                    if (currentWeather.equals(getResources().getString(R.string.baoyu))) {// 暴雨
                        mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon_big);
                    } else if (currentWeather.equals(getResources().getString(R.string.dayu))) {// 大雨
                        mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon);
                    } else if (currentWeather.equals(getResources().getString(R.string.zhongyu))) {// 中雨
                        mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                    } else if (currentWeather.equals(getResources().getString(R.string.leizhengyu))) {// 雷阵雨
                        mWeatherIcon.setImageResource(R.drawable.thunder_shower_icon);
                    } else if (currentWeather.equals(getResources().getString(R.string.zhyu))) {// 阵雨
                        mWeatherIcon.setImageResource(R.drawable.showers);
                    } else if (currentWeather.equals(getResources().getString(R.string.xiaoyu))) {// 小雨
                        mWeatherIcon.setImageResource(R.drawable.light_rain_icon);
                    } else if (currentWeather.equals(getResources().getString(R.string.yujiaxue))) {// 雨夹雪
                        mWeatherIcon.setImageResource(R.drawable.sleet_icon);
                    } else if (currentWeather.equals(getResources().getString(R.string.yuyu))) {// 阴转雨
                        mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                    } else if (currentWeather.equals(getResources().getString(R.string.baoxue))) {// 暴雪
                        mWeatherIcon.setImageResource(R.drawable.heavy_snow_big);
                    } else if (currentWeather.equals(getResources().getString(R.string.daxue))) {// 大雪
                        mWeatherIcon.setImageResource(R.drawable.heavy_snow);
                    } else if (currentWeather.equals(getResources().getString(R.string.zhongxue))) {// 中雪
                        mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                    } else if (currentWeather.equals(getResources().getString(R.string.xiaoxuey))) {// 小雪
                        mWeatherIcon.setImageResource(R.drawable.light_snow);
                    } else if (currentWeather.equals(getResources().getString(R.string.xuey))) {// 小雪
                        mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                    } else if (currentWeather.equals(getResources().getString(R.string.taifen))) {// 台风
                        mWeatherIcon.setImageResource(R.drawable.typhoon_icon);
                    } else if (currentWeather.equals(getResources().getString(R.string.duoyun))) {// 多云
                        mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                    } else if (currentWeather.equals(getResources().getString(R.string.yiny))) {// 阴有
                        mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                    } else {// 其他状况真晴天
                        mWeatherIcon.setImageResource(R.drawable.sunny_icon);
                    }
                }

            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = "";
        // Extras are read only when present; otherwise result stays "" for the scan cases.
        if (data!=null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            result = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        // Scan result codes: 2 opens the scanned text as a link in the in-app browser, 3 shows it
        // in a dialog, and any other code does nothing here.
        if (requestCode == REQUEST_CODE_SAO) {
            switch (resultCode) {
                case 1:
                    StaticAccessor staticAccessor = new StaticAccessor(getActivity());
                    NewsContent content = staticAccessor.execute(result, null, NewsContent.class);
                    break;
                case 2:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebServiceActivity.class);
                    intent.putExtra("INTENT_LINK_URL", result);
                    intent.putExtra("title", getString(R.string.browser));
                    startActivity(intent);
                    break;
                case 3:
                    // The dialog shows the raw scanned text under the app name, with a single
                    // confirm button that dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(result);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                default:
                    break;
            }
        }

        // Result 4 queries the located city and 5 the saved city; offline, both show a toast and
        // send no request.
        if (requestCode == REQUEST_CODE_WEATHER) {
            // 根据选择定位或者是其他城市更改天气内容
            // 选择定位的城市
            switch (resultCode) {
                case 4:
                    if (!NetUtils.isConnected(getActivity())) {
                        MyToast.showToast(getActivity(), "当前网络出错,获取不到天气").show();
                    } else {
                        new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
                    }
                    break;
                // 选择其他城市
                case 5:
                    if (!NetUtils.isConnected(getActivity())) {
                        MyToast.showToast(getActivity(), "当前网络出错,获取不到天气").show();
                    } else {
                        new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
                    }
                    break;
                default:
                    break;
            }
        }
        // This block handles returns from the login started by the grid adapter's callback; result
        // code 6 opens serviceUrl in DefaultWeb.
        if (requestCode == 1) {

            // A URL containing "#IsLogin" is passed as is; any other URL gets "&Token=" plus the
            // session id appended, which assumes it already has a query string.
            if (6 == resultCode) {
                Intent webIntent = new Intent(getActivity(), DefaultWeb.class);
                if (serviceUrl.contains("#IsLogin")) {
                    if (serviceUrl.indexOf("#IsLogin") != -1) {
                        webIntent.putExtra("INTENT_LINK_URL", serviceUrl);
                    } else {
                        webIntent.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
                    }
                } else {
                    webIntent.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
                }
                startActivity(webIntent);
            }
        }
        // The more-list reports changes by returning result code 123, which reloads page 1 and so
        // rebuilds every section.
        if (requestCode == 123) {
            if (resultCode == 123) {
                getData(true);
            }
        }

    }

    //跳转登录
    private boolean isLogin(int requestCode) {
        // The request code doubles as a length limit: the user counts as logged out when the
        // session id is null or its length is at most requestCode. With 0 from the more button,
        // that means an empty id. The login screen is started with the same request code, so its
        // result returns here.
        boolean islogin = true;
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= requestCode) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            islogin = false;
        }
        return islogin;
    }
    /**
     * 获取时间戳
     * 只有下拉刷新时才执行
     * */
    private class GetTimeStampTask extends AsyncTask<Void, URL, TimeStatempJsonResult> {
        @Override
        protected TimeStatempJsonResult doInBackground(Void... params) {
            // Asks for the update stamp of a fixed newspaper group with type value "0"; the group
            // id is the same one GetColumnTask sends as nid.
            TimeStampParam param=new TimeStampParam();
            param.setNewspaperGroupIdx(Integer.parseInt("2414"));//nid
            param.setTypeValue("0");
            String url="https://cmsapi.news.example/api/Newspaper/GetUpdateTimeStamp";
            return new HttpRequester(getActivity(),2).request(url, param, TimeStatempJsonResult.class);
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult timeStatempResult) {
            super.onPostExecute(timeStatempResult);
            // On success the stamp is stored and the flag set before reloading, so the next
            // GetListTask compares its cached stamp with this one.
            if(null!=timeStatempResult){
                //在首页进行赋值
                timeStamp=timeStatempResult.getTimeStamp();
                isJoinTimeStatmp =true;
                getData(true);
            }else {
                // When no stamp is returned, the spinner is closed here because no list request
                // follows that would close it.
                smartRefreshLayout.finishRefresh(100);
                return;
            }
        }
    }

    /**
     * 获取栏目列表并打开栏目页
     */
    private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {
        /**
         * Set from goToDetail: the classify endpoint and the column name shown as the new screen's
         * title.
         */
        private String mUrl;
        private String title;
        public GetColumnTask(String mUrl, String title) {
            this.mUrl = mUrl;
            this.title = title;
        }

        @Override
        protected List<ClassifyInfo> doInBackground(Long... params) {
            // Stays null on a network or parse failure; onPostExecute then sends empty lists.
            List<ClassifyInfo> headlist = null;
            try {
                HttpRequester requester = new HttpRequester(getActivity(), 2);
                // params[0] is the type id; params[1], when given, is the parent idx sent as pidx.
                long typeId = params[0];
                ClassifyParam classifyParam = new ClassifyParam();
                classifyParam.setNid("2414");
                classifyParam.setTypeId(String.valueOf(typeId));
                if (params.length > 1) {
                    classifyParam.setPidx(String.valueOf(params[1]));
                }
                // ClassifyList is used as the response type and assigned to a List of
                // ClassifyInfo.
                headlist = requester.request(mUrl, classifyParam, ClassifyList.class);// 当前频道
                if (headlist == null || headlist == null) {
                    return headlist;
                } else {
                    int size = headlist.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return headlist;
            }

            return headlist;
        }

        @Override
        protected void onPostExecute(List<ClassifyInfo> result) {
            // The lists are cleared first so each run sends only this result's columns.
            namelist.clear();
            ColumnIdlist.clear();
            mUrls.clear();
            // mClassifys is replaced only for a non-empty result; otherwise it keeps the previous
            // columns.
            if (result != null && result.size() > 0) {
                for (ClassifyInfo classifyInfo : result) {
                    String name = classifyInfo.getName();
                    namelist.add(name);
                    // The id is cast to int for the integer list extra.
                    int id = (int) classifyInfo.getId();// 当前频道
                    ColumnIdlist.add(id);
                    String url = classifyInfo.getUrl();// 当前频道
                    mUrls.add(url);
                }
                mClassifys.clear();
                mClassifys.addAll(result);
            }
            // The column screen opens even when the request failed, with empty lists.
            Intent intent = new Intent(getActivity(), ModeNewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("flag", 7);
            intent.putStringArrayListExtra("namelist", namelist);
            intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
            intent.putStringArrayListExtra("mUrls", mUrls);
            // Takes the parent idx from the item stored in goToDetail, which must already be set
            // when this runs.
            intent.putExtra("SERVICEID", newscontext.getClassify().getPIdx());//nav
            startActivity(intent);

        }
    }
}
