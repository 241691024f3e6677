/*
 * Shows a service hall screen: a list of service entries under a header that holds a headline
 * gallery, a service image and a tabbed grid of service links. Loading runs in GetDataTask, which
 * returns cached JSON when a row exists and otherwise fetches from the network. A pull-to-refresh
 * first runs GetTimeStampTask, and the server timestamp it gets decides whether the cached row is
 * still current. The task's onPostExecute stores fresh JSON, parses it with Gson and passes it to
 * setDatas, which refills the shared lists that the list, gallery and dot adapters read, then
 * rebuilds the header. Service links that need a session send the user to login, and the saved
 * link is opened when a matching result comes back.
 */
package com.raltetix.news.zunyirb.yintan.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.SearchNewsActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.dao.CacheDao;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.util.GlideImageLoader;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.MyGallery;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.raltetix.news.zunyirb.yintan.adapter.ServiceAdapter;
import com.raltetix.news.zunyirb.yintan.adapter.ServiceGridAdapter;
import com.raltetix.news.zunyirb.yintan.param.YingtanServiceParam;
import com.raltetix.news.zunyirb.yintan.result.YingtanServiceResult;
import com.raltetix.news.zunyirb.yintan.view.NavigationBar;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hdhz.hezisdk.views.HzSDKBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.image.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are views, bound either once in initView or again on every header rebuild in
 * getHeader. Header-bound fields stay null until the first non-null result reaches setDatas.
 */
public class YingtanServiceActivity extends BaseNewActivity {
    private TextView back,backhall;
    private View noContent;
    private ListView listView;
    /**
     * Holds the latest load task; each getData call replaces it with a new task.
     */
    private GetDataTask getListTask;
    private View headview;
    private ServiceAdapter adapter;
    private Banner banner;
    private String themeColor;
    private NavigationBar navigationBar;
    private DefineGirdView gridView;
    private LinearLayout linearLayout, linearclassify;
    private RelativeLayout title_bg;
    private MyGallery mGallery;
    private FrameLayout fl_view;
    private GridView mDotGrid;
    private DotGridAdapter mDotGridAdapter;
    /**
     * Headline articles read by TopArticleAdapter and DotGridAdapter. setDatas clears and refills
     * this same list, so both adapters must be notified after it changes.
     */
    private List<Article> topArticles = new ArrayList<Article>();
    private TopArticleAdapter mTopArticleAdapter;
    /**
     * Backs ServiceAdapter. setDatas clears and refills it in place rather than replacing it, then
     * calls notifyDataSetChanged.
     */
    private List<YingtanServiceResult.Data> datas = new ArrayList<>();
    /**
     * Second-level classifications from the hall section. Only its emptiness is tested here, and
     * that decides whether the tabbed grid is shown.
     */
    private List<YingtanServiceResult.ClassifyTow> classifyTows = new ArrayList<>();
    private Gson mGson;
    private ImageView serviceImage;
    private TextView tvtitle;
    private View viewline,line1;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Link waiting on login. The adapter's login callback records it, and onActivityResult opens
     * it.
     */
    private String serviceUrl;
    /**
     * True when the last GetDataTask result came from the cache. onPostExecute writes to the cache
     * only when this is false.
     */
    private Boolean isCache = true;
    private CacheDao cachedao = null;
    /**
     * Cache key computed in doInBackground and reused in onPostExecute, so the fresh JSON is
     * stored under the same key it was looked up by.
     */
    private String querykey;
    private AheadNews2Application application;
    /**
     * Latest server timestamp from GetTimeStampTask. It stays empty until a refresh succeeds, and
     * while it is empty IsSameTimeStamp reports a match.
     */
    private String timeStamp = "";//时间戳
    /**
     * GetTimeStampTask sets this just before it calls getData. The next load that finds a cached
     * row reads it and clears it; loads that do not see it set use the cached row whenever one
     * exists.
     */
    private Boolean isJoinTimeStatmp = false;
    /**
     * The theme colour is read before initView because initView parses it for the title bar and
     * status bar. If CacheDao construction throws, the error is only printed and cachedao stays
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_service_activity);
        application = (AheadNews2Application) getApplication();
        themeColor = AppContents.getParameters().getThemeColor();
        try {
            cachedao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mGson = new Gson();
        initView();
    }
    private void initView() {
        title_bg= (RelativeLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws on a malformed string, so themeColor must be a colour string
        // such as #RRGGBB.
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        backhall = (TextView) findViewById(R.id.back_hall);
        backhall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On KitKat and later the floating back button is sized 30x30 dp. It gets a 10 dp left
        // margin and a top margin of the status bar height plus 8 dp, so it sits clear of the
        // status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(YingtanServiceActivity.this, 30),DensityUtil.dip2px(YingtanServiceActivity.this, 30));
            int staturBar = ScreenUtils.getStatusHeight(YingtanServiceActivity.this)+DensityUtil.dip2px(YingtanServiceActivity.this, 8);
            params1.setMargins(DensityUtil.dip2px(YingtanServiceActivity.this,10),staturBar,0,0);
            backhall.setLayoutParams(params1);
        }
        StatusBarConfig.with(YingtanServiceActivity.this).statusBarView(R.id.top_view).statusBarColor(themeColor).init();
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noContent = findViewById(R.id.no_content);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ServiceAdapter(this, datas);
        listView.setAdapter(adapter);
        // The adapter passes the link along with the login check. Storing it first lets
        // onActivityResult open it once login returns; isLogin answers true right away when a
        // session already exists.
        adapter.setLoginListener(new ServiceAdapter.HasLoginListener() {
            @Override
            public boolean HasLogin(int requestCode, String url) {
                serviceUrl = url;
                return isLogin(requestCode);
            }
        });
        // This first load starts before any timestamp is known, so it takes the cached row when
        // one exists and goes to the network only without one.
        getData();
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();
        // A pull fetches the server timestamp first. GetTimeStampTask then calls getData, and that
        // load compares the timestamp with the cached row.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new GetTimeStampTask().execute();
            }
        });
    }

    /**
     * Inflates a new header on each call and rebinds every header field to the new views, because
     * setDatas removes the previous header. The gallery and dot adapters are recreated as well.
     */
    private View getHeader() {
        headview = LayoutInflater.from(this).inflate(R.layout.yingtan_service_header, null);
        banner = (Banner) headview.findViewById(R.id.bannerview);
        fl_view = (FrameLayout) headview.findViewById(R.id.fl_view);
        mGallery = (MyGallery) headview
                .findViewById(R.id.headline_gallery);
        mDotGrid = (GridView) headview.findViewById(R.id.dot_grid);
        mTopArticleAdapter = new TopArticleAdapter();
        mDotGridAdapter = new DotGridAdapter();
        viewline = headview.findViewById(R.id.line);
        serviceImage = (ImageView) headview.findViewById(R.id.iv_service);
        tvtitle = (TextView) headview.findViewById(R.id.tv_title);
        linearclassify = (LinearLayout) headview.findViewById(R.id.linear_item);
        // The small tag image is tinted with the theme colour through a colour filter.
        ImageView ivService = (ImageView) headview.findViewById(R.id.line_tag);
        ivService.setColorFilter(Color.parseColor(themeColor));

        TextView search = (TextView) headview.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingtanServiceActivity.this, SearchNewsActivity.class);
                // Search opens with news type 7, the same type value the timestamp request sends.
                intent.putExtra("NEWS_TYPE", "7");
                startActivity(intent);
            }
        });
        navigationBar = (NavigationBar) headview.findViewById(R.id.linear_add_service);
        gridView = (DefineGirdView) headview.findViewById(R.id.gridview);
        line1 = headview.findViewById(R.id.line1);
        return headview;
    }

    /**
     * Builds up to three tabs from the hall's second-level links and fills the grid from the first
     * one. Switching tabs sets a new grid adapter over that tab's link list.
     */
    private void setNavigationBar(final YingtanServiceResult.ClassifyOne classifyOne) {
        tvtitle.setText(classifyOne.getServiceArticleType().getSerTypeName());
        navigationBar.setFirstSelectedPosition(0).setActiveColor(themeColor).setInActiveColor("#777777")
                             .setBackgroundSelect("#ffffff").setBackgroundUnSelect("#e7ebeb");
        navigationBar.setOnTabSelectedListener(new NavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The list is read from classifyOne at selection time, so the tab position indexes
                // the same list the tabs were built from.
                List<YingtanServiceResult.ClassifyTow> list = classifyOne.getServiceLink();
                YingtanServiceResult.ClassifyTow classifyHead1 = list.get(position);
                gridView.setAdapter(new ServiceGridAdapter(YingtanServiceActivity.this, classifyHead1.getServiceLinklist()));
            }
            @Override
            public void onTabUnselected(int position) {
            }
        });
        // Caps the tab count at three. Five links give 3 tabs and two links give 2; an empty list
        // leaves the count at 0, so no tab is added.
        int sumnumer = classifyOne.getServiceLink().size();
        if(sumnumer>3){
            sumnumer = 3;
        }else if(sumnumer>0) {
            sumnumer = classifyOne.getServiceLink().size();
        }
        for (int i = 0; i < sumnumer; i++) {
            final YingtanServiceResult.ClassifyTow classifyHead1 = classifyOne.getServiceLink().get(i);
            // The same image is passed for both the selected and unselected icon.
            navigationBar.addItem(classifyHead1.getDetail(), classifyHead1.getImageFile(), classifyHead1.getImageFile());
        }
        navigationBar.initialise();
        List<YingtanServiceResult.ClassifyTow> list = classifyOne.getServiceLink();
        // The grid starts on the first tab's links, matching setFirstSelectedPosition(0).
        if (list != null && list.size() != 0) {
            gridView.setAdapter(new ServiceGridAdapter(this, list.get(0).getServiceLinklist()));
        }
        // A link with a non-empty URL opens in the web screen. Any other link opens ItemActivity
        // with the link's id, title and type value.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceLink serviceLink = (ServiceLink) parent.getItemAtPosition(position);
                if(serviceLink!=null){
                    if(serviceLink.getUrl()!=null && !serviceLink.getUrl().equals("")){
                        Intent intent = new Intent(YingtanServiceActivity.this, DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL", serviceLink.getUrl());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(YingtanServiceActivity.this,ItemActivity.class);
                        intent.putExtra("columngetId",serviceLink.getId());
                        intent.putExtra("titlename",serviceLink.getDetail());
                        intent.putExtra("typevalue",serviceLink.getTypeValue());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Gives the banner parallel image and title lists, one entry per article, then starts autoplay
     * with a 4000 ms delay. A click opens the article at the clicked banner position.
     */
    public void setHeadBanner(final List<Article> topArticles) {
        List<String> images=new ArrayList<>();
        List<String> titles=new ArrayList<>();
        for(int i=0;i<topArticles.size();i++){
            String imageUrl=topArticles.get(i).getImgSrc();
            // Image paths without an http prefix get the CMS host prepended, so "/a.jpg" becomes
            // the host followed by "/a.jpg".
            if(!imageUrl.startsWith("http")){
                imageUrl="https://cms.news.example"+imageUrl;
            }
            images.add(imageUrl);
            titles.add(topArticles.get(i).getTitle());
        }
        banner.setImages(images)
                 .isAutoPlay(true)
                 .setBannerTitles(titles)
                 .setBannerStyle(5)
                 .setImageLoader(new GlideImageLoader())
                 .setDelayTime(4000).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Article article = topArticles.get(position);
                if (article != null) {
                    SkipNewsDetail skipNewsDetail = new SkipNewsDetail(article, YingtanServiceActivity.this, "", 0L);
                    skipNewsDetail.skipNewsDetailActivity();
                }
            }
        });
    }

    /**
     * With more than one article, the gallery starts near the middle of its 5000 virtual
     * positions, at a multiple of the article count, so it shows article 0, can scroll either way,
     * and its timer autoplays. With one article the dots are hidden and the timer is stopped.
     */
    public void setHeadGallery(final List<Article> topArticles) {//viewpager设置
        viewPagerItemSize = topArticles.size();
        mTopArticleAdapter.notifyDataSetChanged();
        if (topArticles.size() > 1) {
            // With 3 articles: 2500 % 3 is 1, so the selection is 2499, and 2499 % 3 is 0, the
            // first article.
            mGallery.setSelection(2500 - (2500 % topArticles.size()));
            mGallery.startTimer();
        } else {
            mDotGrid.setVisibility(View.GONE);
            mGallery.setSelection(0);
            mGallery.stopTimer();
        }
        // The dot grid's column count and width are set from the article count before the grid
        // gets its adapter.
        updateDotGrid();
        mGallery.setAdapter(mTopArticleAdapter);
        // Each selection change redraws the dots so that the highlighted dot follows the gallery.
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mDotGridAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions run past the list size, so they are folded back by modulo;
                // with 3 articles, position 7 opens article 1.
                if (position >= topArticles.size()) {
                    position = position % topArticles.size();
                }
                Article article = topArticles.get(position);
                if (article != null) {
                    SkipNewsDetail skipNewsDetail = new SkipNewsDetail(article, YingtanServiceActivity.this, "", 0L);
                    skipNewsDetail.skipNewsDetailActivity();
                }
            }
        });
        mDotGrid.setAdapter(mDotGridAdapter);
    }

    /**
     * Article count recorded by setHeadGallery.
     */
    private int viewPagerItemSize=0;
    //更新底部轮播图的圆点数量
    private void updateDotGrid() {
        mDotGrid.setNumColumns(mDotGridAdapter.getCount());
        // The width counts one 5 dp slot per dot plus one 5 dp gap between each pair; 4 articles
        // give 4*5 + 3*5 = 35 dp, converted to pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mDotGrid.getLayoutParams();
        //m + (n-1)*m
        params.width = mDotGridAdapter.getCount() * DensityUtil.dip2px(this, 5) + (mDotGridAdapter.getCount() - 1) * DensityUtil.dip2px(this, 5);
        mDotGrid.setLayoutParams(params);
        mDotGridAdapter.notifyDataSetChanged();
    }

    /**
     * Presents the headline list as a long looping sequence. getItem returns the folded index
     * rather than an Article, and getView uses that index to look up the article.
     */
    private class TopArticleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // More than one article gives 5000 positions so the gallery can scroll as a loop. One
            // article gives a single fixed item, and none gives an empty gallery.
            if (topArticles != null && topArticles.size() > 1) {
                return 100 * 50;
            } else if (topArticles != null && topArticles.size() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Folds a virtual position into the article range, so position 4 with 3 articles
            // returns 1. Positions below the list size pass through unchanged.
            if (position > 0 && position >= topArticles.size() && topArticles.size() > 0) {
                position = position % topArticles.size();
            }

            return position;
        }

        @Override
        public long getItemId(int position) {
            if (position > 0 && position >= topArticles.size() && topArticles.size() > 0) {
                position = position % topArticles.size();
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(YingtanServiceActivity.this).inflate(R.layout.news_headline_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.headline_image);
                holder.text = (TextView) convertView.findViewById(R.id.headline_text);
                holder.bannerView = (HzSDKBannerView) convertView.findViewById(R.id.banner);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Logger.e("index===", String.valueOf(position));
            // The index from getItem is turned into text and parsed back into an int to pick the
            // article.
            if (topArticles != null && topArticles.size() > 0) {
                String sMatPos = getItem(position).toString();
                int index = Integer.parseInt(sMatPos);
                Article article = topArticles.get(index);
                if (article != null) {
                    // The default image is set before Glide loads, so a recycled view does not
                    // keep showing the previous article's picture while the new one loads.
                    holder.image.setImageResource(R.drawable.default_image);
                    String imageUrl = article.getImgSrc();
                    if (!imageUrl.startsWith("http")) {
                        imageUrl = "https://cms.news.example" + imageUrl;
                    }
                    holder.text.setText(article.getTitle());
                    Glide.with(getApplicationContext()).load(imageUrl).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.image);
                }
            }
            return convertView;
        }

        /**
         * Holds a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolder {
            public ImageView image;
            public TextView text;
            public HzSDKBannerView bannerView;
        }
    }

    /**
     * Draws one small dot per article; getItem and getItemId carry no data. getView colours a dot
     * red when its position equals the gallery's selected position folded by the article count.
     */
    private class DotGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (topArticles != null && topArticles.size() > 0) {
                return topArticles.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New dots are created as 4 dp squares; recycled views keep that size.
            if (convertView == null) {
                convertView = new ImageView(YingtanServiceActivity.this);
                int wh = DensityUtil.dip2px(YingtanServiceActivity.this, 4.0F);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(wh, wh);
                convertView.setLayoutParams(params);
            }
            // With 3 articles and gallery position 2501, 2501 % 3 is 2, so dot 2 is red and the
            // others are white. getCount returns 0 for an empty list, so no dot is drawn and this
            // modulo is not reached.
            if ((mGallery.getSelectedItemPosition() % topArticles.size()) == position) {
                convertView.setBackgroundResource(R.drawable.point_red);
            } else {
                convertView.setBackgroundResource(R.drawable.point_white);
            }

            return convertView;
        }
    }

    /**
     * Each call starts a new GetDataTask. The task chooses between cache and network based on
     * isJoinTimeStatmp and whether a cached row exists.
     */
    private void getData() {
        getListTask = new GetDataTask();
        getListTask.execute();
    }

    /**
     * Compares a cached row's timestamp with the latest server timestamp, reporting a match when
     * no server timestamp exists yet. A cached "A" against a server "B" returns false, which
     * forces a network fetch.
     */
    private boolean IsSameTimeStamp(String timeStamp) {
        if (this.timeStamp == null || this.timeStamp.equals("")) {
            return true;
        }
        if (timeStamp.equals(this.timeStamp)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Makes the cache-or-network choice on a background thread and applies the resulting JSON on
     * the main thread. A cached row is used directly unless this load follows a timestamp fetch,
     * in which case a differing timestamp forces a network request; with no cached row the network
     * is used.
     */
    private class GetDataTask extends AsyncTask<Void, URL, String> {
        @Override
        protected String doInBackground(Void... params) {
            YingtanServiceParam param = new YingtanServiceParam();
            param.setNid("2414");
            // The key is built from the param JSON before the timestamp is set, so it stays the
            // same across timestamps and each refresh looks up the same row.
            querykey = "https://web.news.example/api/Article/Index" + mGson.toJson(param);
            param.setT(timeStamp);
            String data = "";
            CacheData cData = cachedao.queryData(querykey);
            if (cData != null) {
                // The flag is cleared as soon as it is read, so later loads without a new
                // timestamp fetch go back to plain cache reads.
                if (isJoinTimeStatmp) {
                    isJoinTimeStatmp = false;
                    if (IsSameTimeStamp(cData.getTimeStamp())) {//相等就读缓存
                        isCache = true;
                        data = cData.getJson();
                    } else {//不相等说明服务器数据有更新
                        isCache = false;
                        data = MainNetgetData(param);
                    }
                } else {
                    isCache = true;
                    data = cData.getJson();
                }
            } else {
                isCache = false;
                data = MainNetgetData(param);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Ends the pull-to-refresh indicator with a 100 ms delay for every result, including
            // an empty or null one.
            smartRefreshLayout.finishRefresh(100);
            if (result != null && result.length() > 0) {
                // Only network results are saved. Each is tagged with the timestamp in effect when
                // it was fetched, so the next refresh can compare against it, and it is written
                // through createOrUpdate under querykey.
                if (!isCache) {//判断是否为缓存数据如果不是就存储
                    CacheData data = new CacheData();
                    data.setKey(querykey);
                    data.setAddTime("");
                    data.setClassifyName("服务大厅");
                    data.setTimeStamp(timeStamp);
                    data.setJson(result);
                    try {
                        cachedao.createOrUpdate(data);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // Null or empty results skip parsing and leave the screen as it was.
                YingtanServiceResult serviceResult = mGson.fromJson(result, YingtanServiceResult.class);
                setDatas(serviceResult);
            }
        }
    }

    /**
     * Sends the param to the service-link endpoint on the calling background thread and returns
     * the raw response text, which GetDataTask then caches and parses.
     */
    private String MainNetgetData(YingtanServiceParam param) {
        HttpRequester httpRequester = new HttpRequester(this, 2);
        String mResult = httpRequester.request("https://web.news.example/api/ServiceLinkApi/Index", param);
        return mResult;
    }

    /**
     * Service image from the last result. It is kept in a field because the click listener reads
     * its link at tap time.
     */
    private YingtanServiceResult.ServiceImage Image;

    /**
     * Replaces all shared content from one parsed result, adds a newly built header, then sets
     * each header section's visibility from what the result holds. With a null result the lists
     * are emptied, the old header stays, and its sections are hidden.
     */
    private void setDatas(YingtanServiceResult mResult) {
        topArticles.clear();
        classifyTows.clear();
        datas.clear();
        Image=null;
        // Content is assumed present at first; the no-content view is shown again at the end only
        // if the final check finds everything empty.
        noContent.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (mResult != null) {
            List<YingtanServiceResult.Data> listData = mResult.getData();
            topArticles.addAll(mResult.getTopArticle());
            if (mResult.getClassFiysHall() != null) {
                classifyTows.addAll(mResult.getClassFiysHall().getServiceLink());
            }
            datas.addAll(listData);
            Image=mResult.getServiceImage();
            // When the hall type's isShow is 0, the title bar is hidden and only the floating back
            // button remains. Otherwise the title bar shows and the floating button is hidden.
            if (mResult.getClassFiysHall() != null && mResult.getClassFiysHall().getServiceArticleType().getIsShow() == 0) {
                backhall.setVisibility(View.VISIBLE);
                title_bg.setVisibility(View.GONE);
            } else {
                backhall.setVisibility(View.GONE);
                title_bg.setVisibility(View.VISIBLE);
            }
            // The old header is removed before the new one is added, so the list holds only one
            // header.
            if (headview != null){
                listView.removeHeaderView(headview);
            }
            listView.addHeaderView(getHeader());
            adapter.notifyDataSetChanged();
        }
        if (headview != null) {
            if (topArticles == null || topArticles.size() == 0) {
                banner.setVisibility(View.GONE);
                fl_view.setVisibility(View.GONE);
            } else {//viewpager更新
                // The banner stays hidden in both branches; headlines appear only through the
                // gallery frame.
                banner.setVisibility(View.GONE);
                fl_view.setVisibility(View.VISIBLE);
                setHeadGallery(topArticles);
            }
            if(Image!=null){
                // The image is shown only when isShow is 1, but the click listener is set either
                // way. A tap with an empty link shows a centred toast instead of opening the web
                // screen.
                if (mResult.getServiceImage().getIsShow() == 1) {
                    serviceImage.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(mResult.getServiceImage().getImageUrl()).centerCrop()
                            .error(R.drawable.default_image).placeholder(R.drawable.default_image).into(serviceImage);
                } else {
                    serviceImage.setVisibility(View.GONE);
                }
                serviceImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Image.getHttpUrl() == null || Image.getHttpUrl().length() == 0) {
                            Toast toast = Toast.makeText(YingtanServiceActivity.this, "市政府正在开发移动数据接口，敬请期待！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent intent = new Intent(YingtanServiceActivity.this, DefaultWeb.class);
                            intent.putExtra("INTENT_LINK_URL", Image.getHttpUrl());
                            startActivity(intent);
                        }
                    }
                });
            }else {
                serviceImage.setVisibility(View.GONE);
            }
            // The tab grid is built only when the result has a hall section with at least one
            // second-level entry.
            if (mResult == null || mResult.getClassFiysHall() == null || classifyTows == null || classifyTows.size() == 0) {
                linearclassify.setVisibility(View.GONE);
            } else {
                linearclassify.setVisibility(View.VISIBLE);
                setNavigationBar(mResult.getClassFiysHall());
            }
            // The divider between the gallery and the service image appears only when both are
            // visible.
            if(fl_view.getVisibility() == View.VISIBLE && serviceImage.getVisibility() == View.VISIBLE){
                viewline.setVisibility(View.VISIBLE);
            }else {
                viewline.setVisibility(View.GONE);
            }
            // The line under the header shows only when the list has rows.
            if(datas.size() == 0){
                line1.setVisibility(View.GONE);
            }else {
                line1.setVisibility(View.VISIBLE);
            }
        }
        // Because && binds tighter than ||, a null result on its own shows the no-content view.
        // Otherwise the view is shown only when headlines, hall links, list rows and a shown
        // service image are all absent and the device is online.
        if (mResult == null || (topArticles == null || topArticles.size() == 0)
                && (mResult.getClassFiysHall() == null || classifyTows == null || classifyTows.size() == 0)
                && (datas == null || datas.size() == 0) && (Image == null || Image.getIsShow() == 0)
                && NetUtils.isConnected(this)) {
            noContent.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // When offline, a toast reports the poor network after whatever content was applied.
        if (!NetUtils.isConnected(this)) {
            Toast toast = MyToast.showToast(YingtanServiceActivity.this, "网络不给力");
            toast.show();
        }
    }

    /**
     * A null or empty session id counts as logged out: LoginActivity opens for a result with the
     * caller's request code and a slide-up transition, and the method returns false. Any non-empty
     * session id returns true.
     */
    private boolean isLogin(int requestCode) {
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
            Intent intent = new Intent(YingtanServiceActivity.this, LoginActivity.class);
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 6 opens the saved link; any other result is
        // ignored.
        if (0 == requestCode && 6 == resultCode) {
            Intent intent = new Intent(this, DefaultWeb.class);
            // A link containing "#IsLogin" is opened as it is. Any other link gets the session id
            // appended as a Token parameter, so a link ending in "?id=1" becomes "?id=1&Token="
            // followed by the session id.
            if (serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") != -1) {
                intent.putExtra("INTENT_LINK_URL", serviceUrl);
            } else {//url后面追加参数
                intent.putExtra("INTENT_LINK_URL", serviceUrl +"&Token="+AppContents.getUserInfo().getSessionId());
            }
            startActivity(intent);
        }
    }
    /**
     * 获取时间戳
     */
    private class GetTimeStampTask extends AsyncTask<Void, URL, TimeStatempJsonResult> {
        /**
         * Requests the update timestamp with group id 2414, the same value the service load sends
         * as nid, and type value 7, then returns whatever the requester parses into
         * TimeStatempJsonResult.
         */
        @Override
        protected TimeStatempJsonResult doInBackground(Void... params) {
            TimeStampParam param = new TimeStampParam();
            param.setNewspaperGroupIdx(Integer.parseInt("2414"));
            param.setTypeValue("7");
            HttpRequester httpRequester = new HttpRequester(YingtanServiceActivity.this, 2);
            TimeStatempJsonResult mResult = httpRequester.request("https://api.news.example/api/Newspaper/GetUpdateTimeStamp", param, TimeStatempJsonResult.class);
            return mResult;
        }
        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {
            super.onPostExecute(result);
            // On success the timestamp and flag are set before getData, so the new load compares
            // against this timestamp. A null result only stops the refresh indicator and leaves
            // the screen unchanged.
            if (result != null) {
                timeStamp = result.getTimeStamp();
                isJoinTimeStatmp = true;
                getData();
            } else {
                smartRefreshLayout.finishRefresh(100);
            }
        }
    }
}
