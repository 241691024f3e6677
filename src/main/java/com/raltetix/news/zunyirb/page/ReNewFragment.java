/*
 * Shows one column's news list with pull-to-refresh, load-more paging, an optional headline
 * gallery and module grid as list headers, and inline videos that can go full screen.
 * Pull-to-refresh first fetches the column's last-post timestamp (GetTimeStamp), then reloads page
 * one; load-more asks for the next page. GetArticleListTask reads each page from a local cache
 * keyed by request parameters, or from the network when there is no entry or the cached timestamp
 * differs. Its result is merged into shared lists behind the adapter on the UI thread. Full screen
 * works by moving the playing video view between its list row and a full-screen frame as the
 * orientation changes, hiding or restoring the host activity's title views.
 */
package com.raltetix.news.zunyirb.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.MyGalleryAdapter;
import com.raltetix.news.zunyirb.adapter.NewNewsArticleListAdapter;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.data.GetArticleListResult;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ArticleDao;
import com.raltetix.news.zunyirb.db.dao.CacheDao;
import com.raltetix.news.zunyirb.net.data.GetArticleListParam;
import com.raltetix.news.zunyirb.newparam.UpdateDateJson;
import com.raltetix.news.zunyirb.newparam.UpdateDateParam;
import com.raltetix.news.zunyirb.util.GestureControllerListener;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.adapter.PageAdapter;
import com.raltetix.news.zunyirb.yintan.result.YingtanMainResult;
import com.raltetix.news.zunyirb.yintan.util.ViewpagerDot;
import com.raltetix.news.zunyirb.yintan.zst.MyHomeScrollAdapter;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZWHActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.hdhz.hezisdk.HzSDK;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.communication.http.HttpRequester;
import com.statusbar.config.StatusBarConfig;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:推荐页面
 */

public class ReNewFragment extends Fragment implements View.OnTouchListener, NewNewsArticleListAdapter.OnFullScreenListener {

    private static final String TAG = ReNewFragment.class.getSimpleName();

    protected AheadNews2Application mApplication;
    private SmartRefreshLayout smartRefreshLayout;
    private View noContent;
    private LayoutInflater mLayoutInflater;

    private ListView mNewsList;
    private View mHeadline;
    private View headerView;
    /**
     * Page number of the most recent request: a first-page task resets it to 1 and each load-more
     * task adds one before running, so it always names the page being fetched.
     */
    private int mPageIndex = 0;

    /**
     * Rows backing the list adapter; load-more results are appended, and a first-page result
     * clears it before adding.
     */
    private List<Article> mArticleList = new ArrayList<Article>();
    /**
     * Headline articles for the gallery header; filled only from first-page results.
     */
    private List<Article> mTopArticleList = new ArrayList<Article>();
    /**
     * Module entries for the grid header; filled only when hasChannel is set.
     */
    private List<YingtanMainResult.Heads> mHeadModuleList = new ArrayList<>();
    private NewNewsArticleListAdapter mNewsListAdapter;
    private GetArticleListTask mArticleTask;
    private boolean isConnectNet;

    private Long column_getId;
    private String column_name;

    private boolean hasChannel;
    // 栏目页面传过来的flag值
    private int flag;

    /**
     * Video view last handed over by onFullScreen; it stays null until then, and both orientation
     * handlers do nothing while it is null.
     */
    private PLVideoTextureView mCurVideoView;
    /**
     * Parent row of the video, saved in onLandscapeChanged so onPortraitChanged can put the video
     * back into the same container.
     */
    private ViewGroup mCurViewHolder;
    private FrameLayout mFullScreenGroup;
    private MediaController mLandscapeMC;
    private MediaController mPortraitMC;
    private GestureDetector mGestureDetector;
    /**
     * Set in onPause when a video was playing and was paused instead of stopped; onResume restarts
     * it and clears the flag.
     */
    private boolean mNeedRestart;
    private LinearLayout layout;
    private Context context;

    private int mScreenWidth;
    private float mScreenDensity;

    private ImageButton mImageback;
    private ArticleDao dao;
    private volatile DatabaseHelper mHelper;

    private Gson mGson;
    private String ResultJson;
    private String querykey;//接口地址，关键字，请求接口时的构造

    private ArrayList<GridView> views;
    private RelativeLayout relativeLayout;
    private ViewPager viewPager;
    private LinearLayout dotLinear;
    private String serviceUrl;//模块服务地址，登录成功后打开
    private String themeColor;
    private SharedPreferences settings;

    private ArrayList<Long> ColumnIdlist = new ArrayList<>();
    /**
     * Written by each background list task; true means the JSON came from the cache and must not
     * be written back.
     */
    private Boolean isCache = true;//用来判断数据是否来自缓存
    private CacheDao cachedao = null;
    /**
     * Timestamp from the last successful GetTimeStamp call; it is stored with each new cache entry
     * and sent as the request's T parameter.
     */
    private String timeStamp = "";

    /**
     * 用来判断是否需要拼时间戳
     */
    private Boolean isJoinTimeStatmp = false;


    /**
     * Reads the theme colour, column arguments and screen metrics, and opens the two DAOs; the
     * arguments are read before onCreateView starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The global parameters' colour takes priority; the preferences value, with its default,
        // is used only when that colour is missing or empty.
        if (AppContents.getParameters() != null && !TextUtils.isEmpty(AppContents.getParameters().getThemeColor())) {
            themeColor = AppContents.getParameters().getThemeColor();
        } else {
            settings = getActivity().getSharedPreferences("PrefsFile", 0);
            themeColor = settings.getString("ThemeColor", "#e76414");
        }
        // Without arguments, column_getId stays null and hasChannel false, so requests carry no
        // column id and the module grid is never filled.
        if (getArguments() != null) {
            column_getId = getArguments().getLong("columngetId");
            column_name = getArguments().getString("titlename");
            hasChannel = getArguments().getBoolean("hasChannel", false);
            flag = getArguments().getInt("flag");
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenDensity = dm.density;
        try {
            // Both DAOs share the one helper from getHelper; the list task calls cachedao without
            // a null check, so it needs these lines to succeed.
            dao = new ArticleDao(getHelper());
            cachedao = new CacheDao(getHelper());
        } catch (SQLException e) {
        }
        mGson = new Gson();
    }

    /**
     * 返回到顶部
     */
    public void gototop() {
        // Jumps to row 0 without animation; header views count as rows, so the top header is
        // shown.
        if (mNewsList != null) {
            mNewsList.setSelection(0);
        }
    }

    /**
     * 根据可见条目的高度估算列表的滚动距离
     */
    public int getScrollY(int number) {
        // Estimates the scroll offset as the first visible position times the height of the child
        // at the given index, plus how far the top child is scrolled off screen; every row is
        // assumed to share that child's height.
        View c = mNewsList.getChildAt(number);
        if (c == null) {
            return 0;
        }
        int firstPosition = mNewsList.getFirstVisiblePosition();
        int top = -c.getTop();
        // For example, first position 3, child height 200 and top -50 give 3 * 200 + 50 = 650
        // pixels; the method returns 0 when no child exists at that index.
        return firstPosition * c.getHeight() + top;
    }

    @Override
    public void onAttach(Activity activity) {
        context = getActivity();
        super.onAttach(activity);
        Logger.log("hhh", "onAttach");
    }

    /**
     * Gets the OrmLite helper from OpenHelperManager on first use and keeps it in the volatile
     * field for later calls.
     */
    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    public View onCreateView(LayoutInflater mLayoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: findViews binds the list and header, initViews attaches the adapter to
        // that list, and refresh then starts loading.
        this.mLayoutInflater = mLayoutInflater;
        View view = mLayoutInflater.inflate(R.layout.news_fragment, container, false);
        mApplication = new AheadNews2Application();
        findViews(view);
        initViews(mLayoutInflater);
        //设置监听
        refresh(view);
        return view;
    }

    public void refresh(View view) {
        // Starts a first-page load at once, without setting isJoinTimeStatmp, so a cached first
        // page is shown when one exists.
        new GetArticleListTask(true).execute();
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        noContent = view.findViewById(R.id.no_content);
        mNewsList = (ListView) view.findViewById(R.id.create_newlist);
        // The refresh and load-more listeners are registered after autoRefresh; any refresh they
        // handle goes through GetTimeStamp first.
        smartRefreshLayout.autoRefresh();

        // A pull-to-refresh never loads directly: GetTimeStamp updates timeStamp and then starts
        // the first-page task itself.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新时间戳
                new GetTimeStamp().execute();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Asks the next page task to compare timestamps, so a cached page is reused only
                // if it was stored under the current timeStamp.
                isJoinTimeStatmp = true;
                new GetArticleListTask(false).execute();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible after resuming, it only warns about a missing network; any
        // other call stops the playing video.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            //当前页面视图可见
            if (!NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            }
        } else {//包含setUserVisibleHint()执行时fragment的View还未创建的情况
            // This branch can run before the view exists, so it checks for the activity and the
            // adapter before stopping the video.
            if (getActivity() != null && mNewsListAdapter != null) {
                mNewsListAdapter.stopCurVideoView();
            }
        }
        Logger.log("hhh", "setUserVisibleHint==" + isVisibleToUser);
    }

    private void findViews(View view) {
        // The list is bound here and bound again in refresh; both lookups use the same id.
        mNewsList = (ListView) view.findViewById(R.id.create_newlist);

        // Builds the module-grid header but does not add it; GetArticleListTask adds it only when
        // modules arrive.
        headerView = getHeader();

        mFullScreenGroup = (FrameLayout) view.findViewById(R.id.full_screen_group);
        // The full-screen frame starts hidden; onFullScreen uses its visibility to decide which
        // way to rotate.
        mFullScreenGroup.setVisibility(View.GONE);

        mLandscapeMC = (MediaController) view.findViewById(R.id.media_controller);
        // The landscape controller's touches reach onTouch, which passes them to the gesture
        // detector.
        mLandscapeMC.setOnTouchListener(this);

        mImageback = (ImageButton) view.findViewById(R.id.back_image_btn);
        mImageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting portrait leads to onPortraitChanged when the configuration change
                // arrives, and that returns the video to its row.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换回竖屏
            }
        });
    }

    /**
     * Creates the adapter over mArticleList, so later changes to that list followed by
     * notifyDataSetChanged show up in the list.
     */
    private void initViews(LayoutInflater layoutInflater) {
        isConnectNet = NetUtils.isConnected(getActivity());
        mNewsListAdapter = new NewNewsArticleListAdapter(getActivity(), mArticleList, false, true);
        mNewsListAdapter.setOnFullScreenListener(this);
        mNewsList.setAdapter(mNewsListAdapter);
        mGestureDetector = new GestureDetector(new GestureControllerListener(getActivity()));

        // Starts from empty lists so a recreated view does not keep rows from an earlier one.
        mArticleList.clear();
        mTopArticleList.clear();
        if (hasChannel) {
            mHeadModuleList.clear();//清空头部模块数组
        }
        // 有正在下载任务先停掉
        if (isTaskRunninged()) {
            mArticleTask.cancel(true);
        }
        // 清空
        if (mArticleList != null && mArticleList.size() > 0) {
            mArticleList.clear();
        }

        initListView();
    }

    /**
     * Inflates the module header without a parent and keeps references to its container, pager and
     * dot row for getHeaderData.
     */
    private View getHeader() {
        views = new ArrayList<>();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yanbian_main_header, null);
        relativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zwh);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        dotLinear = (LinearLayout) headerView.findViewById(R.id.dot_linear);
        return headerView;
    }

    //判断时间戳是否相同 true表示相同
    private boolean IsSameTimeStamp(String checktimeStamp) {
        // Counts as a match when no timestamp has been fetched yet (null or empty field), so a
        // cached page is used; otherwise the cached and current timestamps must be equal.
        if (timeStamp == null || timeStamp.equals("")) {
            return true;
        } else {
            return checktimeStamp.equals(timeStamp);
        }
    }

    //网络请求
    private String MainNetgetData(GetArticleListParam param) {
        // Sends the list parameters and keeps the raw response in ResultJson as well as returning
        // it.
        HttpRequester _client = new HttpRequester(getActivity(), 2);

        // The condition compares two fixed, different string literals, so it is always false and
        // the List endpoint is the one requested.
        if ("9999".equals("2414")) {
            ResultJson = _client.request("https://cmsapi.example/api/Article/ListYanBian", param);
        } else {
            ResultJson = _client.request("https://cmsapi.example/api/Article/List", param);
        }
        return ResultJson;
    }

    //动态添加头部数据
    private void getHeaderData(List<YingtanMainResult.Heads> list) {
        // Splits the modules into pager pages of five icons, one GridView per page, and replaces
        // any pages built earlier.
        views.clear();
        int size = list.size();
        // 该页总数
        int pageCount = (int) Math.ceil(size * 1.0 / 5);
        if (pageCount < 2) {
            dotLinear.setVisibility(View.GONE);
        } else {
            dotLinear.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.yingtan_gridview, viewPager, false);
            gridView.setNumColumns(5);
            // Each adapter gets the full module list together with its page index and page size,
            // from which it selects its own five entries.
            MyHomeScrollAdapter adapter = new MyHomeScrollAdapter(getActivity(), list, i, 5);
            gridView.setAdapter(adapter);
            views.add(gridView);
            /**模块登录回调*/
            adapter.setLoginListener(new MyHomeScrollAdapter.HasLoginListener() {
                @Override
                public boolean HasLogin(int pos, String url) {
                    serviceUrl = url;
                    return isLogin(pos);
                }
            });
        }
        viewPager.setAdapter(new PageAdapter(views));
        // The dot count matches the page count, so it must be built after the pager adapter is
        // set.
        ViewpagerDot.addViewpagerDot(getActivity(), viewPager, dotLinear, pageCount);
    }

    /**
     * 模块登录的回调
     */
    private boolean isLogin(int pos) {
        // Counts as logged in when the session id is longer than pos; otherwise it opens the login
        // screen with pos as the request code.
        boolean isLogin = AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > pos;
        if (!isLogin) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // onActivityResult acts on request code 1 for modules, so only a module at position 1
            // is opened once login returns.
            startActivityForResult(intent, pos);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return isLogin;
    }

    private boolean isTaskRunninged() {
        // True only while the task is in the RUNNING state; a finished or never-started task
        // returns false.
        return (mArticleTask != null && mArticleTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    private void initListView() {
        // Stops the playing video when a row scrolls off either edge during a drag or fling;
        // offsets changed by code are ignored.
        mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean scrollFlag = false;// 标记是否滑动
            private int lastFirstVisibleItem;// 标记上次滑动位置
            private int lastVisibleItem;
            private View firstView; // 上次屏幕中的第一个view
            private View lastView;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Only the idle state clears the flag, so onScroll stops tracking once scrolling
                // has settled.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 惯性滚动
                        scrollFlag = true;
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 正在滚动
                        scrollFlag = true;
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
                        scrollFlag = false;
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Positions and edge views are recorded only while the user scrolls, so the
                // comparisons use values from the previous scroll callback.
                if (scrollFlag) {
                    // For example, visible rows 3–7 becoming 4–8 means the old first row left the
                    // top; rows 4–8 becoming 3–7 lowers the last index from 8 to 7, so the old
                    // last row left the bottom.
                    if (lastFirstVisibleItem < firstVisibleItem) {// 向上拖动，拖出屏幕的view回收
                        gcView(firstView);
                    } else if (lastVisibleItem > firstVisibleItem
                            + visibleItemCount - 1) {
                        gcView(lastView);
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                    lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                    firstView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                }

            }

            // The view is used only as a non-null check: the adapter's current video is stopped
            // whichever row left the screen.
            private void gcView(View view) {
                if (view != null && mNewsListAdapter != null) {
                    mNewsListAdapter.stopCurVideoView();
                }
            }
        });
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views added with addHeaderView(View) carry null data, so taps on headers
                // are skipped.
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null) {
                    // 缓存已读新闻ID
                    if (!(AppContents.getParameters().getNewsIsreadIds().contains(article.getId() + ""))) {
                        AppContents.getParameters().setNewsIsreadIds(article.getId() + "");
                    }
                    // 自定义跳转的方法类
                    SkipNewsDetail skipat = new SkipNewsDetail(article, getActivity(), column_name, column_getId);
                    skipat.skipNewsDetailActivity();
                    mNewsListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 在ondestroy 释放资源
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ad SDK's display and any video when the fragment is destroyed.
        HzSDK.getInstance().stopShow();
        if (mNewsListAdapter != null) {
            mNewsListAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onResume() {
        // The ad SDK's resume and pause calls mirror the fragment's own lifecycle.
        super.onResume();
        // 开启广告
        HzSDK.getInstance().onActivityResume(getActivity());
        //回到前台时恢复之前暂停的视频
        if (mNewsListAdapter != null && mNeedRestart) {
            // Resumes only a video that onPause paused; stopped videos stay stopped.
            mNewsListAdapter.restartCurVideoView();
            mNeedRestart = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停掉广告之间调度
        HzSDK.getInstance().onActivityPause(getActivity());
        // Videos that may play in the background are left alone; otherwise a playing video is
        // paused so it can resume, and any other is stopped.
        if (mNewsListAdapter != null && !mNewsListAdapter.needBackstagePlay()) {
            mNeedRestart = mNewsListAdapter.isCurVideoPlaying();
            if (mNeedRestart) {
                mNewsListAdapter.pauseCurVideoView();
            } else {
                mNewsListAdapter.stopCurVideoView();
            }
        }

    }

    /**
     * Login check for the headline gallery: any non-empty session id counts; otherwise login opens
     * with request code 101.
     */
    public boolean IsLogin() {
        boolean isLogin = AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0;
        if (!isLogin) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 101);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return isLogin;
    }

    /**
     * 登录成功返回后刷新列表或打开模块页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 6 after the headline login (101) reloads through GetTimeStamp, so the list
        // is refreshed with the new session.
        if (requestCode == 101 && resultCode == 6) {
            new GetTimeStamp().execute();
        }

        // After a successful module login, the saved serviceUrl opens in the in-app web page.
        if (requestCode == 1 && 6 == resultCode) {
            Intent i = new Intent(getActivity(), DefaultWeb.class);
            // A URL with the login marker is passed unchanged; any other URL gets the session id
            // appended as a Token query parameter.
            if (serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") != -1) {
                i.putExtra("INTENT_LINK_URL", serviceUrl);
            } else {
                i.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
            }
            startActivity(i);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation other than portrait is handled as landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切回竖屏
            onPortraitChanged();
        } else {
            // 切换横屏
            onLandscapeChanged();
        }
    }

    /**
     * 切换为竖屏
     */
    private void onPortraitChanged() {
        // Reverses onLandscapeChanged: empties the full-screen frame, shows the list again,
        // restores the host activity's title views, and puts the video back into its saved row
        // with the portrait controller.
        if (mCurVideoView != null) {
            mFullScreenGroup.setVisibility(View.GONE);
            mFullScreenGroup.removeAllViews();
            smartRefreshLayout.setVisibility(View.VISIBLE);
            mNewsList.setVisibility(View.VISIBLE);
            // Each host activity type has its own title views; an unknown host only gets the video
            // and list restored.
            if (context instanceof TransactionMainTabAct) {//首页
                TransactionMainTabAct tabAct_ = ((TransactionMainTabAct) context);
                tabAct_.titleVisible();
                // The same fixed literal comparison as in MainNetgetData is always false, so the
                // theme-colour status bar and the title_bg and ll_tab views are used.
                if ("9999".equals("2414")) {
                    StatusBarConfig.with(getActivity())
                            .statusBarDarkFont(true, 0.2f)
                            .titleBar(R.id.top_view)
                            .statusBarColor(R.color.white)
                            .init();
                    LinearLayout ll_tab_title = getActivity().findViewById(R.id.ll_tab_title);
                    if (ll_tab_title != null) {
                        ll_tab_title.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout title_bg_top = getActivity().findViewById(R.id.title_bg_top);
                    if (title_bg_top != null) {

                        title_bg_top.setVisibility(View.VISIBLE);
                    }
                    FrameLayout title_bg_zhibo = getActivity().findViewById(R.id.title_bg_zhibo);
                    if (title_bg_zhibo != null) {
                        title_bg_zhibo.setVisibility(View.VISIBLE);
                    }
                } else {
                    StatusBarConfig.with(this)
                            .statusBarColor(themeColor)
                            .titleBar(R.id.top_view)
                            .init();
                    FrameLayout titleBg = getActivity().findViewById(R.id.title_bg);
                    if (titleBg != null) {
                        titleBg.setVisibility(View.VISIBLE);
                    }
                    LinearLayout ll_tab = getActivity().findViewById(R.id.ll_tab);
                    if (ll_tab != null) {
                        ll_tab.setVisibility(View.VISIBLE);
                    }
                }
                View category_line = getActivity().findViewById(R.id.category_line);
                if (category_line != null) {
                    category_line.setVisibility(View.VISIBLE);
                }
            } else if (context instanceof ModeNewActivity) {//模式新闻
                ModeNewActivity modeNewActivity = (ModeNewActivity) context;
                RelativeLayout title_bg = ((ModeNewActivity) context).findViewById(R.id.title_bg);
                LinearLayout col_linear = ((ModeNewActivity) context).findViewById(R.id.columnm_linear);
                title_bg.setVisibility(View.VISIBLE);
                col_linear.setVisibility(View.VISIBLE);
                modeNewActivity.titleVisible();
            } else if (context instanceof YingtanZWHActivity) {
                YingtanZWHActivity yingTanZwhActivity = (YingtanZWHActivity) context;
                FrameLayout title_bg = (FrameLayout) yingTanZwhActivity.findViewById(R.id.title_bg);
                SlidingTabLayout tablayout = (SlidingTabLayout) yingTanZwhActivity.findViewById(R.id.tablayout);
                title_bg.setVisibility(View.VISIBLE);
                tablayout.setVisibility(View.VISIBLE);
                yingTanZwhActivity.titleVisible();
            }

            // The video is re-added at index -1, which appends it to the end of the saved
            // container.
            mCurVideoView.setDisplayAspectRatio(1);
            mCurViewHolder.addView(mCurVideoView, -1);
            mCurVideoView.setMediaController(mPortraitMC);
            // The portrait controller is re-anchored because the video has a new parent.
            mPortraitMC.setAnchorView(mCurVideoView);
        }
    }

    /**
     * 切换为横屏
     */
    private void onLandscapeChanged() {
        // The video can only have one parent, so it is taken out of its row before it is added to
        // the full-screen frame.
        if (mCurVideoView != null) {
            // The parent is saved for onPortraitChanged; removeAllViews empties that whole
            // container, not only the video.
            mCurViewHolder = (ViewGroup) mCurVideoView.getParent();
            mCurViewHolder.removeAllViews();
            smartRefreshLayout.setVisibility(View.GONE);
            mNewsList.setVisibility(View.GONE);

            // The video fills the frame and is centred in it.
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            mFullScreenGroup.addView(mCurVideoView, lp);
            mFullScreenGroup.setVisibility(View.VISIBLE);
            mCurVideoView.setDisplayAspectRatio(1);
            // On the main tab host the status bar is hidden through both the status-bar library
            // and the decor view's fullscreen flag.
            if (context instanceof TransactionMainTabAct) {//首页
                TransactionMainTabAct tabAct_ = ((TransactionMainTabAct) context);
                tabAct_.titleGone();
                StatusBarConfig.with(tabAct_).hideStatusBar();//隐藏状态栏
                Window _window = tabAct_.getWindow();
                View decorView = _window.getDecorView();
                // Hide the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
                if ("9999".equals("2414")) {
                    LinearLayout ll_tab_title = getActivity().findViewById(R.id.ll_tab_title);
                    if (ll_tab_title != null) {
                        ll_tab_title.setVisibility(View.GONE);
                    }
                    RelativeLayout title_bg_top = getActivity().findViewById(R.id.title_bg_top);
                    if (title_bg_top != null) {

                        title_bg_top.setVisibility(View.GONE);
                    }
                    FrameLayout title_bg_zhibo = getActivity().findViewById(R.id.title_bg_zhibo);
                    if (title_bg_zhibo != null) {
                        title_bg_zhibo.setVisibility(View.GONE);
                    }
                } else {
                    FrameLayout titleBg = getActivity().findViewById(R.id.title_bg);
                    if (titleBg != null) {
                        titleBg.setVisibility(View.GONE);
                    }
                    LinearLayout ll_tab = getActivity().findViewById(R.id.ll_tab);
                    if (ll_tab != null) {
                        ll_tab.setVisibility(View.GONE);
                    }
                }
                View category_line = getActivity().findViewById(R.id.category_line);
                if (category_line != null) {
                    category_line.setVisibility(View.GONE);
                }
            } else if (context instanceof ModeNewActivity) {//模式新闻
                ModeNewActivity modeNewActivity = (ModeNewActivity) context;
                RelativeLayout title_bg = ((ModeNewActivity) context).findViewById(R.id.title_bg);
                LinearLayout col_linear = ((ModeNewActivity) context).findViewById(R.id.columnm_linear);
                title_bg.setVisibility(View.GONE);
                col_linear.setVisibility(View.GONE);
                modeNewActivity.titleGone();
            } else if (context instanceof YingtanZWHActivity) {
                YingtanZWHActivity yingTanZwhActivity = (YingtanZWHActivity) context;
                yingTanZwhActivity.titleGone();
            }

            // The landscape controller, whose touches go to the gesture detector, replaces the
            // row's portrait controller.
            mCurVideoView.setMediaController(mLandscapeMC);
        }
    }

    // 全屏播放接口
    @Override
    public void onFullScreen(PLVideoTextureView videoView, MediaController mc) {
        // A null video is ignored and leaves the earlier video and controller in place.
        if (videoView != null) {
            mCurVideoView = videoView;
            mPortraitMC = mc;
        } else {
            return;
        }
        // The frame's visibility works as a toggle: hidden means enter landscape, shown means
        // return to portrait; the layout changes follow in onConfigurationChanged.
        if (mFullScreenGroup.getVisibility() != View.VISIBLE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 切换为横屏
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 切回竖屏
        }
    }

    /**
     * 停止当前播放的视频
     */
    public void stopVideo() {
        if (mNewsListAdapter != null) {
            mNewsListAdapter.stopCurVideoView();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the landscape media controller's touches reach the gesture detector.
        switch (v.getId()) {
            case R.id.media_controller:
                mGestureDetector.onTouchEvent(event);
                break;
        }
        // Returns false so the touched view still handles the event itself.
        return false;
    }


    /**
     * 功能描述：获取新闻列表
     */
    private class GetArticleListTask extends AsyncTask<Void, Void, GetArticleListResult> {
        /**
         * True for page one (initial load or refresh), which replaces the lists and headers; false
         * for load-more, which appends.
         */
        private boolean isFirst;

        public GetArticleListTask(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The page index is set on the UI thread before doInBackground reads it.
            if (isFirst) {
                mPageIndex = 1;
            } else {
                mPageIndex++;
            }
        }

        @Override
        protected GetArticleListResult doInBackground(Void... params) {
            GetArticleListParam param = new GetArticleListParam();
            param.setClassifyIdx(column_getId);
            // The classify type comes straight from the arguments, so this assumes the fragment
            // was created with arguments.
            param.setClassifyType(getArguments().getInt("flag"));
            // Fixed page size of 15 rows per request.
            param.setPageSize(15);
            param.setPageIndex(mPageIndex);


            //缓存机制（timeStamp控制刷新的时间，如果时间戳相同，则先调取本地缓存，时间戳不同，则调取网路数据）
            //动态生成缓存数据的key（参数）
            if ("9999".equals("2414")) {
                // The cache key is the endpoint plus the parameters as JSON, built before setT, so
                // the timestamp is not part of the key and a page keeps one entry across
                // refreshes.
                querykey = "https://cmsapi.example/api/Article/ListYanBian" + mGson.toJson(param);
            } else {
                querykey = "https://cmsapi.example/api/Article/List" + mGson.toJson(param);
            }


            // The timestamp is sent to the server but compared only against the one stored in the
            // cache entry.
            param.setT(timeStamp);
            //根据key，去数据库查找数据
            CacheData cachedata = cachedao.queryData(querykey);
            // A cached page is used unless timestamp checking is requested and the stored
            // timestamp differs; with no entry the network is always called.
            if (cachedata != null) {//不为空
                // The flag is cleared as soon as it is read, so each refresh or load-more checks
                // the timestamp only once.
                if (isJoinTimeStatmp) {
                    //需要拼时间戳时才比较时间戳
                    isJoinTimeStatmp = false;

                    // For example, a page cached under timestamp A while timeStamp is now B goes
                    // to the network; an empty timeStamp always uses the cache.
                    if (IsSameTimeStamp(cachedata.getTimeStamp())) {//时间戳相同，则使用本地缓存
                        isCache = true;
                        ResultJson = cachedata.getJson();
                    } else {//时间戳不同，则联网获取数据
                        isCache = false;
                        ResultJson = MainNetgetData(param);
                    }
                } else {//其他情况调取本地缓存文件
                    isCache = true;
                    ResultJson = cachedata.getJson();
                }
            } else {//没有缓存，则联网获取数据
                isCache = false;
                // The network reply replaces ResultJson; a null or empty reply leaves the result
                // null.
                ResultJson = MainNetgetData(param);
            }
            GetArticleListResult result = null;

            if (ResultJson != null && ResultJson.length() > 0) {

                //不是缓存数据，则将数据插入到本地数据库
                if (!isCache) {
                    // Only network replies are cached, under the same key with the current
                    // timestamp and add time, so a later request with an unchanged timestamp can
                    // reuse them.
                    CacheData newCache = new CacheData();
                    newCache.setKey(querykey);//设置key
                    newCache.setAddTime(System.currentTimeMillis() + "");
                    newCache.setClassifyName(column_name);
                    newCache.setTimeStamp(timeStamp);
                    newCache.setJson(ResultJson);
                    try {
                        // createOrUpdate overwrites the earlier entry for the same key.
                        cachedao.createOrUpdate(newCache);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // Parsing happens on the background thread; onPostExecute receives only the parsed
                // result.
                result = mGson.fromJson(ResultJson, GetArticleListResult.class);
            }
            return result;
        }

        //显示数据
        @Override
        protected void onPostExecute(GetArticleListResult result) {
            super.onPostExecute(result);
            // Page one clears all data and removes both headers before new data arrives, so they
            // are not added twice.
            if (isFirst) {
                mTopArticleList.clear();
                mArticleList.clear();
                if (hasChannel) {
                    mHeadModuleList.clear();//清空头部模块数组
                }
                // Ends the refresh or load-more animation even when the result is null.
                smartRefreshLayout.finishRefresh(100);
                //刷新页面
                if (mHeadline != null)
                    mNewsList.removeHeaderView(mHeadline);
                if (headerView != null)
                    mNewsList.removeHeaderView(headerView);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            if (result != null) {
                // Rows are added only if at least one part of the result is non-empty; modules
                // count only when hasChannel is set.
                if ((result.getTopArticle().size() > 0 || result.getArticleList().size() > 0 || (hasChannel && result.getHeadModule().size() > 0))) {
                    mArticleList.addAll(result.getArticleList());

                    // Headlines and modules come only from page one, so later pages add list rows
                    // only.
                    if (isFirst) {//判断是头条列表的数据
                        mTopArticleList.addAll(result.getTopArticle());
                        if (hasChannel && result.getHeadModule() != null) {
                            mHeadModuleList.addAll(result.getHeadModule());
                        }
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                }

            }

            // The empty-content view replaces the list only when all three lists are empty, so an
            // empty load-more page keeps the earlier rows.
            if (mTopArticleList.size() == 0 && mArticleList.size() == 0 && mHeadModuleList.size() == 0) {
                noContent.setVisibility(View.VISIBLE);
                mNewsList.setVisibility(View.GONE);

            } else {
                noContent.setVisibility(View.GONE);
                mNewsList.setVisibility(View.VISIBLE);
            }
            // Clears the task field once the result is handled.
            mArticleTask = null;
            // Headers are rebuilt only for page one and only while the fragment is attached.
            if (getActivity() != null && isFirst) {
                //头条不为空
                if (mTopArticleList != null && mTopArticleList.size() != 0) {
                    //头条布局view初始化
                    MyGalleryAdapter myGalleryAdapter = new MyGalleryAdapter(mTopArticleList, getActivity(),
                            mLayoutInflater,
                            column_name, column_getId);
                    /**头条模块登录回调*/
                    myGalleryAdapter.setLoginCommentListener(new MyGalleryAdapter.HasLoginListener() {
                        @Override
                        public boolean HasLogin() {
                            return IsLogin();
                        }
                    });
                    // The gallery header uses the column's flag and is added above the module
                    // header because it is added first.
                    mHeadline = myGalleryAdapter.initView(flag);
                    mNewsList.addHeaderView(mHeadline);
                }
                // With modules but no hasChannel, the grid is filled and shown but its header is
                // not added to the list.
                if (mHeadModuleList != null && mHeadModuleList.size() != 0) {
                    if (hasChannel) {
                        mNewsList.addHeaderView(headerView);
                    }
                    relativeLayout.setVisibility(View.VISIBLE);
                    getHeaderData(mHeadModuleList);
                } else {
                    // Without modules the module header is removed and its container hidden.
                    mNewsList.removeHeaderView(headerView);
                    relativeLayout.setVisibility(View.GONE);
                }
            }
            // Redraws the list after the headers change, including when nothing was added.
            mNewsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ！----------------任务功能描述:获取时间戳------------！
     */
    private class GetTimeStamp extends AsyncTask<URL, Void, UpdateDateJson> {
        @Override
        protected UpdateDateJson doInBackground(URL... uls) {
            // Asks for the column's last-post date, passing a fixed newspaper index and the column
            // id.
            HttpRequester _client = new HttpRequester(getActivity(), 2);
            UpdateDateParam param = new UpdateDateParam();
            param.setNewspaperIdx(Integer.parseInt("2414"));
            param.setClassifyIdx(column_getId);
            UpdateDateJson result = _client.request("https://cmsapi.example/api/Article/GetClassifyLastPostDate",
                    param, UpdateDateJson.class);
            return result;
        }

        @Override
        protected void onPostExecute(UpdateDateJson result) {
            super.onPostExecute(result);

            if (result != null) {
                // Stores the new timestamp and sets the flag so the first-page task compares it
                // with the cached entry before choosing cache or network.
                timeStamp = result.getTimeStamp() + "";
                //如果获取的时间戳不为空，则进入下拉刷新，拼时间戳，
                isJoinTimeStatmp = true;
                new GetArticleListTask(true).execute();
            } else {
                // Without a timestamp no reload starts, so the refresh animation is ended here.
                smartRefreshLayout.finishRefresh(100);
            }
        }
    }

}
