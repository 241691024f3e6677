/*
 * Shows a scrolling news home page inside a fragment: a banner of top articles, paged grids of
 * head modules, two flipping marquees or an inline list of news articles, and a pull-to-refresh
 * list of government-channel entries, plus a weather widget in the title bar. GetListTask loads
 * one page of the home feed, taking the JSON from CacheDao when a cached copy exists and is
 * accepted, otherwise from the network, and hands the parsed YingtanMainResult to setDatas, which
 * fills four lists and shows or hides each header section. A pull-to-refresh first runs
 * GetTimeStampTask, whose server stamp is kept in timeStamp and compared with the cached entry's
 * stamp on the next load, so the cache is bypassed once content changes. The fields pageIndex,
 * timeStamp, isJoinTimeStatmp, isCache and querykey are shared between these tasks and the UI
 * thread. initView must run after the view exists, and the list header must be built before the
 * first load because setDatas writes into its views.
 */
package com.raltetix.news.zunyirb.yintan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.raltetix.news.zunyirb.util.UPMarqueeView;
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
import com.bumptech.glide.Glide;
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
 * Clicks on the scan, search and more-channels buttons arrive through onClick; every other view
 * registers its own listener.
 */
public class HengyangMainActivityScroll extends BaseFragment implements View.OnClickListener {

    // 头布局
    private View headerView;
    private Banner banner;
    private RelativeLayout relativeLayout; //政务号
    private LinearLayout linearnews;//时政新闻
    private DefineListview listViewNews;
    private LinearLayout dotLinear;
    private TextView tvSao, tvSearch;
    private TextView tvMore;
    private LinearLayout relativezwh;//政务号
    private ViewPager viewPager;
    private ArrayList<GridView> views;
    private UPMarqueeView upmarquee_viewtwo;//滚动时政新闻
    private UPMarqueeView upmarquee_viewone;
    private ListView listView;
    private GetListTask getListTask;
    private SmartRefreshLayout smartRefreshLayout;
    private YingtanMainNewsAdapter newsAdapter;
    private RelativeLayout title_bg;
    private String themeColor;
    private LinearLayout llearWeather;
    private ImageView mWeatherIcon;
    private TextView mWeatherCity;
    private TextView mWeatherTemp;
    /**
     * Request code for the weather city picker; on return, result 4 or 5 selects which city to
     * reload.
     */
    private int REQUEST_CODE_WEATHER = 2;
    /**
     * Request code for the scanner; onActivityResult also treats request code 1 with result 6 as a
     * finished login for the pending serviceUrl.
     */
    private int REQUEST_CODE_SAO = 1;

    /**
     * Backing lists for the banner, head-module grid, news marquee or list, and government list;
     * they are cleared and refilled in place, followed by notifyDataSetChanged on the adapters
     * built with them.
     */
    private List<Article> topArticles = new ArrayList<>();
    private List<YingtanMainResult.Heads> HeadModules = new ArrayList<>();
    private List<YingtanMainResult.News> newsArticles = new ArrayList<>();
    private List<YingtanMainResult.News> zhengArticles = new ArrayList<>();

    /**
     * One-based page number of the feed; GetListTask.onPreExecute resets it to 1 on refresh and
     * increments it on load-more before the request is built.
     */
    private int pageIndex = 0;
    /**
     * Set by GetListTask.doInBackground to record whether the JSON came from the cache;
     * onPostExecute writes the JSON back to the cache only when it is false.
     */
    private Boolean isCache = true;
    private Gson mGson;
    /**
     * Stays null if constructing the DAO fails in onCreate.
     */
    private CacheDao cachedao = null;
    private YingtanMainZhengAdapter adapter;
    /**
     * Empty-state view shown instead of the list when a refresh made while online returns nothing.
     */
    private View noContent;


    /**
     * Views fed to the two marquees and rebuilt by setView; index i of each list holds one of the
     * pair of articles at 2i and 2i+1 modulo the news count.
     */
    List<View> scrollviewsone = new ArrayList<>();
    List<View> scrollviewstwo = new ArrayList<>();


    /**
     * Latest update stamp from GetTimeStampTask; empty until the first successful stamp fetch, and
     * stored with every network response written to the cache.
     */
    private String timeStamp = "";
    //读取缓存时候是否加上timetatmp验证
    private Boolean isJoinTimeStatmp = false;
    /**
     * Records that onPause stopped the marquees, so onResume restarts them only after a pause.
     */
    private Boolean isStopInPause = false;

    /**
     * Article last opened through goToDetail; GetColumnTask reads its classify idx when it
     * finishes.
     */
    private YingtanMainResult.News newscontext;


    private View view_line;
    private TextView tv_sortone, tv_sorttwo; //时政分类
    private TextView tv_titleone, tv_titletwo; //时政标题
    private ImageView item_iconone, item_icontwo;

    /**
     * News count used as the modulus by setView and its click listeners.
     */
    private int datasize;

    /**
     * Service link from a head-module grid that asked for login; read when the login result
     * returns to onActivityResult.
     */
    private String serviceUrl;

    /**
     * Parallel lists filled by GetColumnTask, one entry per classify at the same index, and passed
     * to ModeNewActivity.
     */
    private ArrayList<Integer> ColumnIdlist = new ArrayList<>();//专题标题Id
    private ArrayList<String> namelist = new ArrayList<>();//专题名称
    private ArrayList<String> mUrls = new ArrayList<>();// 专题图片
    private ClassifyList mClassifys = new ClassifyList();
    /**
     * Cache key of the current GetListTask: the endpoint URL followed by the JSON of the paging
     * parameters, computed before the token and timestamp are set so neither is part of the key.
     */
    private String querykey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = AppContents.getParameters().getThemeColor();

        try {
            cachedao = new CacheDao(getHelper());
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
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        title_bg = (RelativeLayout) getView().findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if the configured theme color is not a
        // valid color string.
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        llearWeather = (LinearLayout) getView().findViewById(R.id.ll_weather);
        llearWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                startActivityForResult(intent, REQUEST_CODE_WEATHER);
            }
        });
        mWeatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        // Tints the weather icon opaque white, whatever drawable GetWeatherTask sets later.
        mWeatherIcon.setColorFilter(0xffffffff);
        mWeatherCity = (TextView) getView().findViewById(R.id.tv_weather_city);
        mWeatherTemp = (TextView) getView().findViewById(R.id.text_temp);
        tvSao = (TextView) getView().findViewById(R.id.tv_sao);
        tvSao.setOnClickListener(this);
        tvSearch = (TextView) getView().findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        listView = (ListView) getView().findViewById(R.id.listview);
        noContent = getView().findViewById(R.id.no_content);
        // Weather is requested before the list so the city label is filled at once; initListView
        // then builds the header and starts the first load.
        showWeather();
        initListView();
    }


    /**
     * Builds one marquee item per news article for each of the two marquees, pairing articles by
     * index. Item i of the first marquee shows article 2i mod n and item i of the second shows
     * 2i+1 mod n; with n = 3 the pairs are (0,1), (2,0), (1,2), so every article appears twice and
     * the pairs wrap around. setDatas calls it only when there are more than two articles.
     */
    private void setView() {
        datasize = newsArticles.size();


        scrollviewsone.clear();
        scrollviewstwo.clear();

        for (int i = 0; i < datasize; i++) {

            // Captured by the click listeners so each item opens the same article it displays.
            final int currentposition = i;

            // Fresh views per item; the fields tv_titleone and the others point at the current
            // pair only while this loop body runs.
            View itemViewOne = LayoutInflater.from(getContext()).inflate(R.layout.yingtan_main_header_scrollone, null);
            View itemViewTwo = LayoutInflater.from(getContext()).inflate(R.layout.yingtan_main_header_scrolltwo, null);

            tv_titleone = (TextView) itemViewOne.findViewById(R.id.tv_titleone);
            tv_titletwo = (TextView) itemViewTwo.findViewById(R.id.tv_titletwo);
            tv_sortone = (TextView) itemViewOne.findViewById(R.id.tv_sortone);
            tv_sorttwo = (TextView) itemViewTwo.findViewById(R.id.tv_sorttwo);
            item_iconone = (ImageView) itemViewOne.findViewById(R.id.item_iconone);
            item_icontwo = (ImageView) itemViewTwo.findViewById(R.id.item_icontwo);

            itemViewOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same index formula as the title shown in this item, so the tap opens the
                    // displayed article.
                    YingtanMainResult.News news = newsArticles.get(currentposition * 2 % datasize);
                    if (news != null) {
                        goToDetail(news);
                    }
                }
            });

            itemViewTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YingtanMainResult.News news = newsArticles.get((currentposition * 2 + 1) % datasize);
                    if (news != null) {
                        goToDetail(news);
                    }
                }
            });


            // Titles are trimmed; with n = 4, i = 3 gives articles 2 and 3 (6 mod 4 and 7 mod 4).
            String titleOne = (newsArticles.get(i * 2 % datasize)).getArticle().getTitle().toString().trim();
            String titleTwo = (newsArticles.get((i * 2 + 1) % datasize)).getArticle().getTitle().toString().trim();

            tv_titleone.setText(titleOne);
            tv_titletwo.setText(titleTwo);

            tv_sortone.setText((newsArticles.get(i * 2 % datasize)).getClassify().getName());
            tv_sorttwo.setText((newsArticles.get((i * 2 + 1) % datasize)).getClassify().getName());

            Article articleOne = (newsArticles.get(i * 2 % datasize)).getArticle();
            Article articleTwo = (newsArticles.get((i * 2 + 1) % datasize)).getArticle();
            String tagOne = articleOne.getTag();
            String tagTwo = articleTwo.getTag();

            // A tag longer than one character is treated as an icon path: relative paths get the
            // media host prefixed, the icon is shown and the title is padded with two ideographic
            // spaces, a tab and a space to leave room for the icon.
            if (tagOne != null && tagOne.length() > 1) {
                if (!tagOne.startsWith("http")) {
                    tagOne = "https://media.newsapp.example" + tagOne;
                }
                item_iconone.setVisibility(View.VISIBLE);
                titleOne = "\u3000\u3000\t " + titleOne;
            } else {
                item_iconone.setVisibility(View.GONE);
            }

            // Type 7, in either sign, always shows the icon, pads the title only if the tag branch
            // did not already, and uses a fixed label drawable as placeholder and on load failure.
            if (7 == Math.abs(articleOne.getType())) {
                if (item_iconone.getVisibility() == View.GONE) {
                    titleOne = "\u3000\u3000\t " + titleOne;
                }
                item_iconone.setVisibility(View.VISIBLE);
                Glide.with(this).load(tagOne).centerCrop().error(R.drawable.list_label_zhuanti).placeholder(R.drawable.list_label_zhuanti).into(item_iconone);
            } else {
                // Other types load the tag with no placeholder; when the tag was too short the
                // view is already hidden.
                Glide.with(this).load(tagOne).centerCrop().into(item_iconone);
            }
            // Set again because the title may have been padded after the first setText.
            tv_titleone.setText(titleOne);


            // Same tag, type and padding handling for the second article of the pair.
            if (tagTwo != null && tagTwo.length() > 1) {
                if (!tagTwo.startsWith("http")) {
                    tagTwo = "https://media.newsapp.example" + tagTwo;
                }
                item_icontwo.setVisibility(View.VISIBLE);
                titleTwo = "\u3000\u3000\t " + titleTwo;
            } else {
                item_icontwo.setVisibility(View.GONE);
            }

            if (7 == Math.abs(articleTwo.getType())) {
                if (item_icontwo.getVisibility() == View.GONE) {
                    titleTwo = "\u3000\u3000\t " + titleTwo;
                }
                item_icontwo.setVisibility(View.VISIBLE);
                Glide.with(this).load(tagTwo).centerCrop().error(R.drawable.list_label_zhuanti).placeholder(R.drawable.list_label_zhuanti).into(item_icontwo);
            } else {
                Glide.with(this).load(tagTwo).centerCrop().into(item_icontwo);
            }
            tv_titletwo.setText(titleTwo);

            scrollviewsone.add(itemViewOne);
            scrollviewstwo.add(itemViewTwo);
        }

    }

    /**
     * Routes a news item by its classify type value: 16, 17 and 10 open the channel page with the
     * classify's parent and own idx, 7 loads the columns under the parent idx through
     * GetColumnTask before opening ModeNewActivity, and any other value broadcasts ACTION_MAIN
     * asking the host to switch tabs. The item is stored in newscontext first because
     * GetColumnTask reads it when it finishes.
     */
    private void goToDetail(YingtanMainResult.News news) {
        String typesStr = String.valueOf(news.getClassify().getTypeValue());
        newscontext = news;
        //判断是政务号,微信,微博
        if ("16".equals(typesStr) || "17".equals(typesStr) || "10".equals(typesStr)) {
            Intent intent = new Intent(getActivity(), YingtanZWHActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("SERVICEID", news.getClassify().getPIdx());
            mBundle.putInt("CURRENTID", news.getClassify().getIdx());
            mBundle.putString("EXTRA_ALBUM_INDEX", typesStr);
            intent.putExtras(mBundle);
            getActivity().startActivity(intent);
        } else if ("7".equals(typesStr)) {
            // The fixed type 7 and the parent idx become the typeId and pidx of the classify
            // request; the classify name becomes the title of the next screen.
            new GetColumnTask("https://web.newsapp.example/api/Article/Classify",news.getClassify().getName()).execute(7L, (long) news.getClassify().getPIdx());
        } else {
            // Searches the activity's fragments for SecondtabActivity and sends its index in the
            // fragment list as tabIndex, with the classify idx to select; one broadcast goes out
            // per matching fragment, none if there is no match.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            if (manager.getFragments() != null) {
                for (int j = 0; j < manager.getFragments().size(); j++) {
                    Fragment fragment = manager.getFragments().get(j);
                    if (fragment instanceof SecondtabActivity) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.putExtra("msg", 0);
                        intent.putExtra("tabIndex", j);
                        intent.putExtra("classifyid", news.getClassify().getIdx());
                        getActivity().sendBroadcast(intent);
                    }
                }
            }
        }
    }


    @Override
    public void onPause() {
        // Stops both marquees, which exist once onActivityCreated has built the header.
        super.onPause();
        isStopInPause = true;
        upmarquee_viewone.stopFlipping();
        upmarquee_viewtwo.stopFlipping();
    }

    @Override
    public void onResume() {
        // Restarts flipping only when onPause stopped it earlier.
        super.onResume();
        if (isStopInPause) {
            upmarquee_viewone.startFlipping();
            upmarquee_viewtwo.startFlipping();
        }

    }

    //********************************************ListView*****************************************************************************
    private void initListView() {
        // The list adapter shows zhengArticles and the header holds all other sections; getHeader
        // must run before getData because setDatas writes into header views.
        adapter = new YingtanMainZhengAdapter(getContext(), zhengArticles);
        listView.setAdapter(adapter);
        listView.addHeaderView(getHeader());
        // First load with isJoinTimeStatmp still false, so any cached page 1 is shown without
        // checking its stamp.
        getData(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the header's data, which is null for a header added
                // without data, so tapping the header does nothing here.
                YingtanMainResult.News zhengContent = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (zhengContent != null) {
                    Intent intent = new Intent(getActivity(), YingtanZWHActivity.class);
                    Bundle mBundle = new Bundle();
                    // Unlike goToDetail, this passes the classify's own idx as SERVICEID and sends
                    // no CURRENTID.
                    mBundle.putInt("SERVICEID", zhengContent.getClassify().getIdx());
                    mBundle.putString("EXTRA_ALBUM_INDEX", "" + zhengContent.getClassify().getTypeValue());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Offline refresh only shows a toast and closes the refresh header after 100 ms;
                // the data already on screen stays.
                if (!NetUtils.isConnected(getActivity())) {
                    MyToast.showToast(getActivity(), "网络不给力").show();
                    refreshLayout.finishRefresh(100);
                } else {
                    // Refresh runs in two steps: GetTimeStampTask fetches the server stamp and
                    // then starts GetListTask for page 1; the weather is reloaded alongside.
                    new GetTimeStampTask().execute();
                    showWeather();
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more checks a cached page's stamp against timeStamp, so a stale cached page
                // is fetched again from the network.
                isJoinTimeStatmp = true;
                getData(false);
            }
        });
    }

    private View getHeader() {
        // Inflates the header and keeps references to its sections in fields; the inline news list
        // uses newsAdapter over newsArticles and is shown when there are at most two news items.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yingtan_main_headerscroll, null);
        banner = (Banner) headerView.findViewById(R.id.bannerview);
        views = new ArrayList<>();
        view_line = headerView.findViewById(R.id.view_line);
        relativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zwh);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        dotLinear = (LinearLayout) headerView.findViewById(R.id.dot_linear);
        tvMore = (TextView) headerView.findViewById(R.id.yingtan_main_moreZWH);
        tvMore.setOnClickListener(this);
        linearnews = (LinearLayout) headerView.findViewById(R.id.linear_news);
        relativezwh = (LinearLayout) headerView.findViewById(R.id.relative_zwh);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.line_tag);
        imageView.setColorFilter(Color.parseColor(themeColor));
        listViewNews = (DefineListview) headerView.findViewById(R.id.listview_sort);
        upmarquee_viewone = (UPMarqueeView) headerView.findViewById(R.id.upmarquee_viewone);
        upmarquee_viewtwo = (UPMarqueeView) headerView.findViewById(R.id.upmarquee_viewtwo);

        newsAdapter = new YingtanMainNewsAdapter(getActivity(), newsArticles);
        listViewNews.setAdapter(newsAdapter);
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YingtanMainResult.News news = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (news != null) {
                    goToDetail(news);
                }
            }
        });
        return headerView;
    }

    //********************************************** banner*****************************************************************************
    public void setHeadBanner(final List<Article> topArticles) {
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < topArticles.size(); i++) {
            String imgSrc = topArticles.get(i).getImgSrc();
            if (!imgSrc.startsWith("http")) {
                imgSrc = "https://media.newsapp.example" + imgSrc;
            }
            images.add(imgSrc);
            titles.add(topArticles.get(i).getTitle());
        }
        banner.setImages(images)
                .isAutoPlay(true)
                .setBannerTitles(titles)
                .setBannerStyle(5)
                .setImageLoader(new GlideImageLoader()).setDelayTime(4000)
                .start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                final Article content = topArticles.get(position);
                if (content != null) {
                    SkipNewsDetail skip = new SkipNewsDetail(content, getActivity(), "", 0L);
                    skip.skipNewsDetailActivity();
                }

            }
        });
    }


    //******首页按钮设置*****************************************
    @Override
    public void onClick(View v) {
        // The scanner returns to onActivityResult under REQUEST_CODE_SAO; search opens with type
        // -1; the channel list needs a non-empty session id and returns under request code 123,
        // where result 123 reloads the page.
        switch (v.getId()) {
            case R.id.tv_sao:
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE_SAO);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.tv_search://搜索
                Intent searchIntent = new Intent(getActivity(), SearchNewsActivity.class);
                searchIntent.putExtra("NEWS_TYPE", "-1");
                startActivity(searchIntent);
                break;
            case R.id.yingtan_main_moreZWH:
                if (isLogin(0)) {
                    Intent intent = new Intent(getActivity(), YingtanMyFollowActivity.class);
                    intent.putExtra("titlename", "我的频道");
                    startActivityForResult(intent, 123);
                }
                break;
            default:
                break;
        }
    }

    //********************************************异步获取数据*****************************************************************************
    private boolean isTaskRunninged() {
        // True while the most recent GetListTask has started and not finished; false when none was
        // created.
        return getListTask != null && getListTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    private void getData(boolean isRefresh) {
        // Each call starts a new task and replaces the reference, so isTaskRunninged reflects only
        // the latest one.
        getListTask = new GetListTask(isRefresh);
        getListTask.execute();
    }

    /**
     * Applies one page. A refresh clears all four lists first; only a refresh fills the banner,
     * head-module and news lists, while government articles are appended on every page, so
     * load-more grows only the bottom list. With a null result on refresh the lists stay empty and
     * each section hides.
     */
    private void setDatas(boolean isRefresh, YingtanMainResult result) {

        if (isRefresh) {
            topArticles.clear();
            HeadModules.clear();
            newsArticles.clear();
            zhengArticles.clear();
        }
        if (result != null) {
            if (isRefresh) {
                topArticles.addAll(result.getTopArticle());
                HeadModules.addAll(result.getHeadModule());
                newsArticles.addAll(result.getNewsClassifyArticle());
            }
            zhengArticles.addAll(result.getGovsClassifyArticle());

            adapter.notifyDataSetChanged();

            // More than two news items go to the flipping marquees, two articles per step; one or
            // two show in the inline list instead.
            if (newsArticles.size() > 2) {
                setView();
                upmarquee_viewone.setVisibility(View.VISIBLE);
                upmarquee_viewtwo.setVisibility(View.VISIBLE);
                upmarquee_viewone.setViews(scrollviewsone);
                upmarquee_viewtwo.setViews(scrollviewstwo);
                listViewNews.setVisibility(View.GONE);
            } else {
                upmarquee_viewone.setVisibility(View.GONE);
                upmarquee_viewtwo.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                listViewNews.setVisibility(View.VISIBLE);
            }
        }

        view_line.setVisibility(View.VISIBLE);
        if (newsArticles == null || newsArticles.size() == 0) {
            linearnews.setVisibility(View.GONE);
        } else {
            linearnews.setVisibility(View.VISIBLE);
        }
        if (zhengArticles == null || zhengArticles.size() == 0) {
            relativezwh.setVisibility(View.GONE);
        } else {
            relativezwh.setVisibility(View.VISIBLE);
        }
        if (topArticles == null || topArticles.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // Rebuilt on every call, load-more pages included, from the same topArticles.
            setHeadBanner(topArticles);
        }
        if (HeadModules == null || HeadModules.size() == 0) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            // Rebuilds the paged head-module grid before showing its section.
            getHeaderData(HeadModules);
            relativeLayout.setVisibility(View.VISIBLE);
        }
        // The empty page shows only after a refresh that produced nothing while the device is
        // online; offline, the list stays visible and the toast below is shown.
        if (isRefresh && (result == null || (topArticles.size() == 0 && HeadModules.size() == 0
                && newsArticles.size() == 0 && zhengArticles.size() == 0)) && NetUtils.isConnected(getActivity())) {
            noContent.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (!NetUtils.isConnected(getActivity())) {
            MyToast.showToast(getActivity(), "网络不给力").show();
        }
    }

    private String MainNetgetData(YingtanMainParam param) {
        // Blocking request returning the raw JSON; only called from GetListTask.doInBackground.
        HttpRequester requester = new HttpRequester(getActivity(), 2);
        return requester.requestJson("https://web.newsapp.example/api/Article/Index", param);
    }

    private boolean IsSameTimeStamp(String timestamp) {
        // A cached entry counts as current when no stamp is known yet (null or empty) or when it
        // equals the latest stamp; before any refresh the cache is always reused, and after a
        // stamp change an entry saved under the old stamp is rejected.
        return timeStamp == null || timeStamp.equals("") || timestamp.equals(timeStamp);
    }

    //********************************************异步获取缓存数据*****************************************************************************

    private class GetListTask extends AsyncTask<Void, URL, String> {
        /**
         * True for a refresh of page 1, false for load-more.
         */
        private boolean isReflash;

        public GetListTask(boolean isReflash) {
            this.isReflash = isReflash;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so pageIndex is updated before
            // doInBackground reads it.
            super.onPreExecute();
            if (isReflash) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            YingtanMainParam param = new YingtanMainParam();
            param.setPage(pageIndex);
            // Top classify ids come from the saved followed-channel setting, so a changed follow
            // list also changes the cache key.
            param.setTopClassifyIds(AppContents.getParameters().getYtMyFollowZwhTopId());
            param.setPageSize(5);

            querykey = "https://web.newsapp.example/api/Article/Index" + mGson.toJson(param);

            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setT(timeStamp);
            // Cache decision: no entry goes to the network; an entry with isJoinTimeStatmp false
            // is used as is; with it true the flag is cleared and the entry is used only if
            // IsSameTimeStamp accepts its stamp, otherwise the network is asked. isCache records
            // which path ran.
            CacheData cacheData = cachedao.queryData(querykey);
            String s;
            if (cacheData != null) {
                if (isJoinTimeStatmp) {
                    isJoinTimeStatmp = false;
                    if (IsSameTimeStamp(cacheData.getTimeStamp())) {
                        isCache = true;
                        s = cacheData.getJson();
                    } else {
                        isCache = false;
                        s = MainNetgetData(param);
                    }
                } else {
                    isCache = true;
                    s = cacheData.getJson();
                }
            } else {
                isCache = false;
                s = MainNetgetData(param);
            }
            return s;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // Ends the matching animation after 100 ms whatever the result.
            if (isReflash) {
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }

            // Null or empty JSON, as from a failed request, leaves the lists and views untouched.
            if (json != null && json.length() > 0) {
                // Network responses are stored under querykey with the current timeStamp, so the
                // next stamp-checked load reuses them until the server stamp changes; a write
                // failure only prints a stack trace.
                if (!isCache) {
                    CacheData cacheData = new CacheData();

                    cacheData.setKey(querykey);
                    cacheData.setAddTime("");
                    cacheData.setClassifyName("首页");
                    cacheData.setTimeStamp(timeStamp);

                    cacheData.setJson(json);
                    try {
                        cachedao.createOrUpdate(cacheData);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                YingtanMainResult result = mGson.fromJson(json, YingtanMainResult.class);
                setDatas(isReflash, result);
            }
        }
    }

    //********************************************头部滚动条*****************************************************************************

    private void getHeaderData(List<YingtanMainResult.Heads> list) {
        // Splits head modules into pages of five, each a 5-column grid in the ViewPager; 12
        // modules give ceil(12/5) = 3 pages holding 5, 5 and 2, and dots show only for two or more
        // pages. views is cleared and a new PageAdapter set each time, so repeated refreshes do
        // not stack pages.
        views.clear();
        int size = list.size();
        int screens = (int) Math.ceil(size * 1.0 / 5);
        if (screens < 2) {
            dotLinear.setVisibility(View.GONE);
        } else {
            dotLinear.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < screens; i++) {
            GridView gridView = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.yingtan_gridview, viewPager, false);
            gridView.setNumColumns(5);
            // Each adapter gets the whole list plus its page index and page size.
            MyHomeScrollAdapter adapter = new MyHomeScrollAdapter(getActivity(), list, i, 5);
            gridView.setAdapter(adapter);
            views.add(gridView);
            // When a module needs login, its link is kept in serviceUrl and isLogin decides with
            // the module's type, which also becomes the request code of the login screen.
            adapter.setLoginListener(new MyHomeScrollAdapter.HasLoginListener() {
                @Override
                public boolean HasLogin(int type, String url) {
                    serviceUrl = url;
                    return isLogin(type);
                }
            });
        }
        viewPager.setAdapter(new PageAdapter(views));
        ViewpagerDot.addViewpagerDot(getContext(), viewPager, dotLinear, screens);
    }


    //********************************************天气功能*****************************************************************************

    private void showWeather() {
        // Prefers the device's located city, saving it as the weather city, and falls back to the
        // saved weather city; the label shows the name at once and GetWeatherTask fills
        // temperature and icon later.
        String cityname = "";
        if (AppContents.getDeviceInfo().getCity() != null && AppContents.getDeviceInfo().getCity().length() > 0) {
            new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
            AppContents.getParameters().setWeatherCity(AppContents.getDeviceInfo().getCity());
            cityname = AppContents.getDeviceInfo().getCity();
        } else {
            new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
            cityname = AppContents.getParameters().getWeatherCity();
        }
        mWeatherCity.setText(cityname);
        mWeatherCity.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the city's id in the bundled city properties, requests current weather and updates
     * the title bar; any exception yields null and leaves the widget as it was.
     */
    private class GetWeatherTask extends AsyncTask<String, Void, NewCurrentWeatherResult> {

        private String mCity;

        Properties mProperties;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProperties = new Properties();
        }

        @Override
        protected NewCurrentWeatherResult doInBackground(String... params) {
            NewCurrentWeatherResult ret = null;
            try {
                mProperties.load(getResources().openRawResource(R.raw.city));
                String cityId = mProperties.getProperty(
                        params[0], "101260201");
                String routeUrl = "https://api.newsapp.example/api/Region/GetWeather?Id=" + cityId;
                mCity = params[0];
                // Frees the loaded table once the id has been read.
                mProperties.clear();
                HttpRequester requester = new HttpRequester(getActivity(), 2);
                ret = requester.request(routeUrl, null, NewCurrentWeatherResult.class);
            } catch (Exception e) {
            }
            return ret;
        }

        @Override
        protected void onPostExecute(NewCurrentWeatherResult weather) {
            // Code 0 is treated as success; other codes or a null result leave the widget
            // unchanged.
            if (weather != null && weather.getCode() == 0) {
                mWeatherIcon.setVisibility(View.VISIBLE);
                String type = weather.getData().getType();
                String tempLow = weather.getData().getTempLow();
                String tempHight = weather.getData().getTempHigh();
                mWeatherCity.setText(mCity);
                // Shown as low℃~high℃, so 12 and 20 give 12℃~20℃.
                mWeatherTemp.setText(tempLow + "℃" + "~" + tempHight + "℃");
                // The type is compared with localized resource strings in order; the first match
                // wins, unmatched types get the sunny icon, and an empty type keeps the current
                // icon.
                if (type != null && type.length() > 0) {
                    if (type.equals(getResources().getString(R.string.baoyu))) {
                        mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon_big);
                    } else if (type.equals(getResources().getString(
                            R.string.dayu))) {
                        mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon);
                    } else if (type.equals(getResources().getString(
                            R.string.zhongyu))) {
                        mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                    } else if (type.equals(getResources().getString(
                            R.string.leizhengyu))) {
                        mWeatherIcon.setImageResource(R.drawable.thunder_shower_icon);
                    } else if (type.equals(getResources().getString(
                            R.string.zhyu))) {
                        mWeatherIcon.setImageResource(R.drawable.showers);
                    } else if (type.equals(getResources().getString(
                            R.string.xiaoyu))) {
                        mWeatherIcon.setImageResource(R.drawable.light_rain_icon);
                    } else if (type.equals(getResources().getString(
                            R.string.yujiaxue))) {
                        mWeatherIcon.setImageResource(R.drawable.sleet_icon);
                    } else if (type.equals(getResources().getString(
                            R.string.yuyu))) {
                        mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                    } else if (type.equals(getResources().getString(
                            R.string.baoxue))) {
                        mWeatherIcon.setImageResource(R.drawable.heavy_snow_big);
                    } else if (type.equals(getResources().getString(
                            R.string.daxue))) {
                        mWeatherIcon.setImageResource(R.drawable.heavy_snow);
                    } else if (type.equals(getResources().getString(
                            R.string.zhongxue))) {
                        mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                    } else if (type.equals(getResources().getString(
                            R.string.xiaoxuey))) {
                        mWeatherIcon.setImageResource(R.drawable.light_snow);
                    } else if (type.equals(getResources()
                            .getString(R.string.xuey))) {
                        mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                    } else if (type.equals(getResources().getString(
                            R.string.taifen))) {
                        mWeatherIcon.setImageResource(R.drawable.typhoon_icon);
                    } else if (type.equals(getResources().getString(
                            R.string.duoyun))) {
                        mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                    } else if (type.equals(getResources().getString(
                            R.string.yiny))) {
                        mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                    } else {
                        mWeatherIcon.setImageResource(R.drawable.sunny_icon);
                    }
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four sources by request code. The scanned text is read from
        // INTENT_SCAN_CODE_RESULT for every result and stays empty when absent. Request code 1 is
        // checked twice, once as the scanner and once as the login for serviceUrl.
        super.onActivityResult(requestCode, resultCode, data);
        String str = "";
        if (data != null) {
            if (data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
                str = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
            }
        }
        if (requestCode == REQUEST_CODE_SAO) {
            switch (resultCode) {
                case 1: {
                    // Result 1 hands the scanned text to StaticAccessor.execute as a NewsContent
                    // request.
                    StaticAccessor access = new StaticAccessor(getContext());
                    NewsContent content = access.execute(str, null, NewsContent.class);
                    break;
                }
                case 2: {
                    // Result 2 opens the scanned text as a link in WebServiceActivity; result 3
                    // shows it in a dialog.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebServiceActivity.class);
                    intent.putExtra("INTENT_LINK_URL", str);
                    intent.putExtra("title", getString(R.string.browser));
                    startActivity(intent);
                    break;
                }
                case 3: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(str);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                }
                default: {
                    break;
                }
            }
        }
        if (requestCode == REQUEST_CODE_WEATHER) {
            switch (resultCode) {
                case 4: {
                    // Result 4 reloads weather for the device city and result 5 for the saved
                    // weather city, each only when online.
                    if (!NetUtils.isConnected(getActivity())) {
                        MyToast.showToast(getActivity(), "当前网络出错,获取不到天气").show();
                    } else {
                        new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
                    }
                    break;
                }
                case 5: {
                    if (!NetUtils.isConnected(getActivity())) {
                        MyToast.showToast(getActivity(), "当前网络出错,获取不到天气").show();
                    } else {
                        new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
                    }
                    break;
                }
                default: {
                }
            }
        }
        if (requestCode == 1 && 6 == resultCode) {
            // Login finished for a head-module service: URLs containing #IsLogin open as they are,
            // others get &Token= and the session id appended.
            Intent intent = new Intent(getActivity(), DefaultWeb.class);
            if (serviceUrl.contains("#IsLogin")
                    && serviceUrl.indexOf("#IsLogin") != -1) {
                intent.putExtra("INTENT_LINK_URL", serviceUrl);
            } else {
                intent.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
            }
            startActivity(intent);
        }
        if (requestCode == 123 && resultCode == 123) {
            // The followed-channel screen returns 123 when it changed; page 1 is reloaded, and
            // since the top classify ids are part of the cache key the new follow list is queried.
            getData(true);
        }
    }

    //********************************************专题*****************************************************************************

    /**
     * 获取栏目信息
     */
    private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {

        /**
         * Endpoint and title for ModeNewActivity, set per task; execute takes the type id and an
         * optional parent idx.
         */
        private String mUrl;
        private String title;


        public GetColumnTask(String mUrl,String title) {
            super();
            this.mUrl = mUrl;
            this.title = title;
        }



        @Override
        protected List<ClassifyInfo> doInBackground(Long... params) {
            // params[0] is the type id and the optional params[1] the parent idx; the newspaper id
            // is fixed. Any exception is printed and null returned.
            List<ClassifyInfo> classify = null;
            try {
                HttpRequester requester = new HttpRequester(getActivity(), 2);
                long type = params[0];

                ClassifyParam param;
                param = new ClassifyParam();

                param.setNid(String.valueOf("2414"));
                param.setTypeId(String.valueOf(type));
                if (params.length > 1) {
                    param.setPidx(String.valueOf(params[1]));
                }

                // ClassifyList is received as a List<ClassifyInfo>.
                classify = requester.request(mUrl, param,
                        ClassifyList.class);
                if (classify == null) {
                    classify = null;
                } else if (classify == null) {
                    classify = null;
                } else if (classify.size() > 0) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return classify;
        }

        @Override
        protected void onPostExecute(List<ClassifyInfo> result) {
            // The three lists are cleared for every result, so a failed request still opens
            // ModeNewActivity with empty lists; mClassifys is replaced only when classifies
            // arrive.
            namelist.clear();
            ColumnIdlist.clear();
            mUrls.clear();
            if (result != null && result.size() > 0) {
                for (ClassifyInfo classifyInfo : result) {
                    String columnName = classifyInfo.getName();
                    namelist.add(columnName);
                    // Ids are narrowed to int for putIntegerArrayListExtra.
                    int columnId = (int) classifyInfo.getId();
                    ColumnIdlist.add(columnId);
                    String mUrl = classifyInfo.getUrl();
                    mUrls.add(mUrl);
                }
                mClassifys.clear();
                mClassifys.addAll(result);
            }
            Intent intent = new Intent(getActivity(),
                    ModeNewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("flag", 7);
            intent.putStringArrayListExtra("namelist", namelist);
            intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
            intent.putStringArrayListExtra("mUrls", mUrls);
            // newscontext is the article goToDetail stored before starting this task.
            intent.putExtra("SERVICEID",
                    newscontext.getClassify().getIdx());
            startActivity(intent);
        }
    }

    /**
     * 判断是否登陆
     */
    private boolean isLogin(int requestCode) {
        // Logged in means the session id is longer than requestCode characters, so isLogin(0)
        // needs any non-empty id. Otherwise the login screen opens with the same value as its
        // request code and false is returned, leaving the caller's action to onActivityResult.
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > requestCode) {
            return true;
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    //********************************************获取时间戳*****************************************************************************

    private class GetTimeStampTask extends AsyncTask<Void, URL, TimeStatempJsonResult> {

        @Override
        protected TimeStatempJsonResult doInBackground(Void... voids) {
            //读取状态值
            HttpRequester requester = new HttpRequester(getActivity(), 2);
            // Asks for the server's update stamp for the fixed newspaper group and type value 0.
            TimeStampParam timeStampParam = new TimeStampParam();
            timeStampParam.setNewspaperGroupIdx(Integer.parseInt("2414"));
            timeStampParam.setTypeValue("0");
            TimeStatempJsonResult jsonBase = requester.request("https://api.newsapp.example/api/Newspaper/GetUpdateTimeStamp", timeStampParam, TimeStatempJsonResult.class);
            return jsonBase;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult jsonstamp) {
            super.onPostExecute(jsonstamp);
            // On success the stamp is stored, the next load is told to check it against the cached
            // page, and page 1 is reloaded, which ends the refresh; on failure only the refresh
            // animation is closed.
            if (jsonstamp != null) {
                timeStamp = jsonstamp.getTimeStamp();
                isJoinTimeStatmp = true;
                getData(true);
            } else {
                smartRefreshLayout.finishRefresh(100);
            }
        }
    }


}
