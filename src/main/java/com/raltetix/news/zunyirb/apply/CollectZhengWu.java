/*
 * Shows a paged list of the user's collected articles, fetched over HTTP with the session token,
 * and lets each row be swiped to remove that article from the collection on the server.
 * onActivityCreated wires the views, starts a first GetArticleTask and hooks up the
 * SmartRefreshLayout, so pull-to-refresh reloads page 1 and load-more appends the next page. Each
 * task's onPostExecute updates mArticleList in place and then notifies the list adapter. An
 * expired-login result code opens LoginActivity for a result, and that result triggers a reload.
 * Inline videos from the list adapter are paused, stopped or moved into a full-screen container as
 * the fragment's lifecycle, visibility and screen orientation change.
 */
package com.raltetix.news.zunyirb.apply;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.NewNewsArticleListAdapter;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.data.CollectNewsResult;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ArticleDao;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectNewParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.page.MineCollectActivity;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyGallery;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenu;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuCreator;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuItem;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives full-screen requests from NewNewsArticleListAdapter through onFullScreen. The host
 * activity must be MineCollectActivity, because the orientation handlers cast to it.
 */
public class CollectZhengWu extends BaseFragment implements
        NewNewsArticleListAdapter.OnFullScreenListener {


    protected AheadNews2Application mApplication;
    private LayoutInflater mLayoutInflater;
    private ImageButton back;
    /**
     * Created lazily by getHelper; volatile makes the lazily assigned reference visible across
     * threads.
     */
    private volatile DatabaseHelper mHelper;
    /**
     * Local article table, created once in onCreate. It marks rows as read on click and clears a
     * column's rows before a pull-to-refresh.
     */
    private ArticleDao dao;
    private ClassifyDao classifyDao;
    public static final int SET_NEWSLIST = 0;
    private static final String TAG = "NewsDetailFragment";
    private SwipeMenuListView mNewsList;
    private NewNewsArticleListAdapter mNewsListAdapter;

    /**
     * Zero-based page counter; requests send mPageIndex + 1, so 0 asks the server for page 1.
     * Load-more increments it before the task runs, and GetArticleTask rolls it back when that
     * page fails.
     */
    private int mPageIndex = 0;
    private TopArticleAdapter mTopArticleAdapter;

    /**
     * Rows shown by the list adapter. Every change to it in this class happens on the main thread,
     * in listeners or in an onPostExecute, and is followed by notifyDataSetChanged.
     */
    private List<Article> mArticleList = new ArrayList<Article>();
    /**
     * Feeds both the headline gallery and the dot indicator; their counts and modulo index mapping
     * all derive from its size.
     */
    private List<Article> mTopArticleList = new ArrayList<Article>();
    private MyGallery mGallery;
    private GridView mDotGrid;
    private View mHeadline;
    private int mScreenWidth;
       
    private float mScreenDensity;
    private DotGridAdapter mDotGridAdapter;
    private GetArticleTask mArticleTask;
    /**
     * Column id passed to the DAO's deleteList on refresh and to the detail screen when an article
     * opens; it stays 0 in this class.
     */
    private long column_getId = 0;
    Activity activity;
    int channel_id;
    ImageView detail_loading;
    String text;

    private int position;
    private ArrayList<Long> ColumnIdlist = new ArrayList<>();
    /**
     * Column title handed to SkipNewsDetail, together with column_getId, whenever an article is
     * opened.
     */
    private String column_name = "推荐新闻";
    private long columnId = -1L;
    private ClassifyList mClassifys = new ClassifyList();
    private ArrayList<String> namelist = new ArrayList<>();
    private View noContent;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Screen metrics are read before any view exists. The DAO needs the database helper, so
     * getHelper runs here and opens the helper on first use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenDensity = dm.density;
        try {
            dao = new ArticleDao(getHelper());
        } catch (SQLException e) {

        }
        mApplication = new AheadNews2Application();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collect_new,
                container, false);
        return view;
    }


    /**
     * findViews must run first, because initViews builds the headline and the list around
     * mNewsList. refresh runs last, yet the first GetArticleTask started in initViews still finds
     * smartRefreshLayout and noContent assigned, because its onPostExecute cannot run until this
     * main-thread callback returns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initViews();
        refresh();

    }

    private int found = 1;

    /**
     * Looks up the refresh container, list and empty-state view, then triggers an automatic
     * refresh. A pull clears the local rows for column_getId and reloads from page 1; a load-more
     * fetches the next page.
     */
    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        mNewsList = (SwipeMenuListView) getView().findViewById(R.id.create_newlist);
        noContent = getView().findViewById(R.id.mNoContent);

        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                try {
                    // A failure to clear the local rows is only logged, and the reload still goes
                    // ahead.
                    dao.deleteList(column_getId);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Any tab value other than 2 resets paging, so 0 here means a full reload.
                refreshArticleData(0);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshArticleData(2);
            }
        });
    }

    @Override
    public DatabaseHelper getHelper() {
        // 如果mHelper为空，则从OpenHelperManager中初始化mHelper
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    public void onResume() {
        // Both adapters are created in onActivityCreated, which precedes onResume, so they are set
        // by now.
        mTopArticleAdapter.notifyDataSetChanged();
        mNewsListAdapter.notifyDataSetChanged();

        // A single headline item does not scroll, so the rotation timer runs only with two or more
        // items.
        if (mTopArticleList != null && mTopArticleList.size() > 1) {
            mGallery.startTimer();
        }

        super.onResume();
        // onPause sets mNeedRestart only when a video was playing, so only that case restarts
        // here, and the flag is then cleared.
        if (mNewsListAdapter != null && mNeedRestart) {
            mNewsListAdapter.restartCurVideoView();
            mNeedRestart = false;
        }
    }

    @Override
    public void onPause() {
        // 停止定时器
        mGallery.stopTimer();
        super.onPause();
        // When the adapter does not keep playing in the background, a video that was playing is
        // paused and remembered for onResume, and any other video is stopped.
        if (mNewsListAdapter != null && !mNewsListAdapter.needBackstagePlay()) {
            mNeedRestart = mNewsListAdapter.isCurVideoPlaying();
            if (mNeedRestart) {
                mNewsListAdapter.pauseCurVideoView();
            } else {
                mNewsListAdapter.stopCurVideoView();
            }
        }
    }


    private void initViews() {
        // The lists are emptied and a running fetch is cancelled before a new first-page task
        // starts, so the cancelled task's onPostExecute is skipped and cannot add rows to the
        // fresh list.
        mTopArticleList.clear();
        mArticleList.clear();
        if (isTaskRunninged()) {
            mArticleTask.cancel(true);
        }
        mArticleTask = new GetArticleTask(1);
        mArticleTask.execute();

        initHeadlineView();
        initListView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the login screen that GetArticleTask opens on an expired session;
        // result code 6 reloads the first page.
        if (requestCode == 100) {
            switch (resultCode) {
                case 6:
                    new GetArticleTask(1).execute();
                    break;
            }
        }

    }


    /**
     * Refreshes the headline gallery only when the article list is empty. With n headline items,
     * the selection goes to 2500 minus 2500 mod n, the largest multiple of n not above the middle
     * of the 5000-slot gallery. That slot shows item 0 and leaves room to scroll both ways: for n
     * = 3 it is 2499, and 2499 % 3 = 0.
     */
    private void updateArticleData() {
        boolean listIsNull = mArticleList == null || mArticleList.size() <= 0;
        if (listIsNull) {

            if (mHeadline != null) {
                mTopArticleAdapter.notifyDataSetChanged();
                if (mTopArticleList.size() > 1) {
                    mGallery.setSelection(2500
                            - 2500 % (mTopArticleList.size()));
                    mGallery.startTimer();
                } else {
                    mGallery.setSelection(0);
                    mGallery.stopTimer();
                }
                updateDotGrid();
            }
            mNewsList.setSelection(1);
        }
        mNewsListAdapter.notifyDataSetChanged();
    }

    /**
     * Sizes the dot grid to fit n dots of 8dp with 7dp gaps between them, so 4 dots need 4*8 + 3*7
     * = 53dp.
     */
    private void updateDotGrid() {
        // 跟新点DotGrid
        mDotGrid.setNumColumns(mDotGridAdapter.getCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDotGrid.getLayoutParams();
        params.width = mDotGridAdapter.getCount()
                * DensityUtil.dp2px(getActivity(), 8.0F)
                + DensityUtil
                .dp2px(getActivity(), 7.0F)
                * (mDotGridAdapter.getCount() - 1);
        mDotGrid.setLayoutParams(params);
        mDotGridAdapter.notifyDataSetChanged();
    }

    /**
     * Only a task in the RUNNING state counts; a task that was created but has not started
     * executing is reported as not running.
     */
    private boolean isTaskRunninged() {
        if (mArticleTask != null
                && mArticleTask.getStatus() == AsyncTask.Status.RUNNING) {
            return true;
        } else {
            return false;
        }
    }

    private void initListView() {

        // Stops the adapter's video when a row leaves the screen during a user scroll or fling.
        mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            private View firstView;
            private View lastView;
            private boolean scrollFlag;
            private int lastFirstVisibleItem;
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int state)
            {

                // scrollFlag gates onScroll, so scroll callbacks that arrive while the list is
                // idle do not stop playback.
                switch (state) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,

                                 int visibleItemCount, int totalItemCount)
            {
                if (scrollFlag)
                {
                    // A larger first visible index means the top row has left, so the view
                    // recorded as first is passed on. A smaller last visible index means the
                    // bottom row has left. For example, moving from rows 3–7 to rows 4–8 takes the
                    // first branch.
                    if (lastFirstVisibleItem < firstVisibleItem)
                    {
                        gcView(firstView);
                    } else if (lastVisibleItem > (firstVisibleItem + visibleItemCount - 1))
                    {
                        gcView(lastView);
                    }
                    // The visible range and edge views are recorded only while scrolling, so the
                    // first comparison after an idle period uses the values from the previous
                    // scroll.
                    lastFirstVisibleItem = firstVisibleItem;
                    lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                    firstView = absListView.getChildAt(0);
                    lastView = absListView.getChildAt(visibleItemCount - 1);
                }
            }

            // Stops whatever video the adapter is currently playing. The view argument is only
            // checked for null and is not matched against the playing row.
            private void gcView(View view)
            {

                if (view != null && mNewsListAdapter != null)
                {

                    mNewsListAdapter.stopCurVideoView();

                }

            }
        });

        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is marked read and saved locally before the detail screen opens. A
                // database error is logged and does not block navigation.
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null) {
                    article.setIsReaded(1);
                    try {
                        dao.update(article);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    new SkipNewsDetail(article, getActivity(), column_name, column_getId).skipNewsDetailActivity();
                }
            }
        });
        // The adapter is given mArticleList, which the tasks fill in place, and the fragment
        // registers itself for full-screen callbacks.
        mNewsListAdapter = new NewNewsArticleListAdapter(getActivity(),
                mArticleList, false, false);
        mNewsListAdapter.setOnFullScreenListener(this);
        mNewsList.setAdapter(mNewsListAdapter);

        CancelCollection();

    }

    /**
     * Starts a DeleteTask; any exception thrown while starting it is swallowed, and the row stays
     * in the list.
     */
    private void delete(Article article, final int position) {
        try {

            new DeleteTask(article, position).execute();
        } catch (Exception e) {
        }
    }

    /**
     * Configures the swipe menu: each row gets one 90dp red button, and pressing it, at menu index
     * 0, removes that article from the collection through delete.
     */
    private void CancelCollection() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // set item width
                deleteItem.setWidth(CommonMethod.dp2px(90, getActivity()));
                // set item title
                deleteItem.setTitle("取消收藏");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mNewsList.setMenuCreator(creator);

        // listener item click event
        mNewsList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position is used directly as an index into mArticleList, so list
                // positions must match that list one to one.
                Article article = mArticleList.get(position);
                switch (index) {
                    case 0:
                        delete(article, position);
                        break;
                }
                return false;
            }
        });

        // set SwipeListener
        mNewsList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // set MenuStateChangeListener
        mNewsList
                .setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                    @Override
                    public void onMenuOpen(int position) {
                    }

                    @Override
                    public void onMenuClose(int position) {
                    }
                });

        // other setting
        mNewsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows a toast with the pressed position; returning false leaves the long press
                // unconsumed.
                Toast.makeText(getActivity().getApplicationContext(), position + " long click",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    /**
     * Removes one article from the server-side collection in the background and, on success, from
     * the visible list. The request carries the article's type value and id, plus the user id and
     * session token from AppContents and the device id from CommonMethod.
     */
    private class DeleteTask extends
            AsyncTask<Integer, Void, CollectResult> {

        private Article article;
        private int position;

        public DeleteTask(Article article, int position) {
            this.article = article;
            this.position = position;
        }

        @Override
        protected CollectResult doInBackground(Integer... arg0) {
            CollectJsonParam param = new CollectJsonParam();
            param.setTypeValue(article.getTypeValue());
            param.setTypeIndex(String.valueOf(article.getId()));
            param.setUserIdx(String.valueOf(AppContents.getUserInfo()
                    .getUserId()));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setDeviceKey(CommonMethod.getDeviceId(getActivity()));
            HttpRequester mJsonAccessor = new HttpRequester(getActivity(),
                    1);
            CollectResult newsResult = mJsonAccessor
                    .request(
                            "https://cmsweb.newsportal.example/api/Article/DeleteCollection",
                            param, CollectResult.class);
            return newsResult;
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            // A null result leaves the list untouched and shows nothing. Otherwise the server's
            // message is shown, whether or not the removal succeeded.
            if (result != null) {
                if (result.getResult()) {

                    // The article itself is removed after the network call, so the right row goes
                    // even if the list has changed in the meantime.
                    mArticleList.remove(article);
                    mNewsListAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Tab 2 advances to the next page. Any other tab restarts at page 0, empties the headline list
     * and stops the gallery timer before the new task starts.
     */
    private void refreshArticleData(int tab) {
        if (tab == 2) { // load more
            mPageIndex++;
        } else {
            mPageIndex = 0;
            mTopArticleList.clear();
            mGallery.stopTimer();
        }
        mArticleTask = new GetArticleTask(tab);
        mArticleTask.execute();

    }

    /**
     * Fetches one page of collections; tab 2 appends to mArticleList, and any other value replaces
     * it. The page number is read from mPageIndex when doInBackground runs, not when the task is
     * created.
     */
    private class GetArticleTask extends
            AsyncTask<Void, Void, CollectNewsResult> {

        private int tab;
        private HttpRequester mJsonAccessor;

        public GetArticleTask(int tab) {
            this.tab = tab;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected CollectNewsResult doInBackground(Void... arg0) {
            CollectNewParam param = new CollectNewParam();
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setTypeValue(710);
            // Server pages are one-based, so mPageIndex 0 requests page 1, with 15 items per page.
            param.setPage(mPageIndex + 1);
            param.setPageSize(15);

            mJsonAccessor = new HttpRequester(getActivity(),
                    2);
            CollectNewsResult newsResult = mJsonAccessor
                    .request(
                            "https://cmsweb.newsportal.example/api/Article/QueryUserCollections",
                            param, CollectNewsResult.class);
            mJsonAccessor = null;
            return newsResult;
        }

        @Override
        protected void onPostExecute(CollectNewsResult result) {
            // A result that arrives after the fragment has detached is discarded, because
            // everything below needs the activity.
            if (getActivity() == null) {
                return;
            }
            if (tab == 2) { // load more
                // Result codes are grouped by code / 10000: 0 means success (codes 0 to 9999), and
                // 4 means the login must be renewed (40000 to 49999). A failed load-more, such as
                // code 40001 giving 4, undoes the page increment, so the next attempt asks for the
                // same page.
                smartRefreshLayout.finishLoadMore(100);
                if (result == null || result.getCode() / 10000 != 0) {
                    mPageIndex--;
                }
            } else {
                // A full reload empties the list before the result is checked, so a failed refresh
                // leaves the list empty.
                mArticleList.clear();
                mNewsListAdapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            }

            if (result != null) {
                if (result.getCode() / 10000 == 0) {
                    // A missing or empty page adds nothing, but the adapter is still notified.
                    if (result.getData().getArticleList() != null
                            && result.getData().getArticleList().size() > 0) {
                        if (tab != 2) {
                            mArticleList.clear();
                        }
                        mArticleList.addAll(result.getData().getArticleList());
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                } else if (result.getCode() / 10000 == 4) {
                    Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT)
                            .show();
                    Intent loginIntent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(loginIntent, 100);
                    getActivity().overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                } else {
                    Toast.makeText(getActivity(), result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Cleared so that a later initViews finds no task to cancel.
            mArticleTask = null;

            // The empty-state view is toggled only when the device is online. Offline, the
            // previous visibility stays and a warning toast appears instead.
            if (!NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            } else {
                if (mArticleList != null && mArticleList.size() != 0) {
                    noContent.setVisibility(View.GONE);
                    mNewsList.setVisibility(View.VISIBLE);
                } else {

                    noContent.setVisibility(View.VISIBLE);
                    mNewsList.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Inflates the headline gallery with its dot indicator and wires them together: a selection
     * change redraws the dots, and a click opens the matching headline article. mNewsList must
     * already be found, because it is handed to the gallery as its parent view.
     */
    private void initHeadlineView() {
        mHeadline = View.inflate(getActivity(), R.layout.news_headline, null);
        mGallery = (MyGallery) mHeadline.findViewById(R.id.headline_gallery);
        mDotGrid = (GridView) mHeadline.findViewById(R.id.dot_grid);
        mTopArticleAdapter = new TopArticleAdapter();
        mGallery.setParentView(mNewsList);
        mGallery.setAdapter(mTopArticleAdapter);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                mDotGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The gallery has up to 5000 slots cycling over the headline list, so positions
                // past its end wrap around: with 3 headlines, position 2500 opens item 2500 % 3 =
                // 1.
                int index = position >= mTopArticleList.size() ?
                        position % mTopArticleList.size() :
                        position;
                new SkipNewsDetail(mTopArticleList.get(index), getActivity(), column_name, column_getId).skipNewsDetailActivity();
            }
        });

        mDotGridAdapter = new DotGridAdapter();
        mDotGrid.setAdapter(mDotGridAdapter);
    }

    /**
     * Draws one 8dp dot per headline item. The dot whose position equals the gallery's selected
     * slot modulo the headline count gets the selected drawable: slot 2501 with 3 headlines
     * highlights dot 2.
     */
    private class DotGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mTopArticleList != null && mTopArticleList.size() > 0)
                return mTopArticleList.size();
            else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(getActivity());
                int size = DensityUtil.dp2px(getActivity(), 8.0F);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        size, size);
                convertView.setLayoutParams(params);
            }
            int index = mGallery.getSelectedItemPosition()
                    % mTopArticleList.size();
            if (index == position) {
                convertView.setBackgroundResource(R.drawable.point_selected);
            } else {
                convertView.setBackgroundResource(R.drawable.point_unselected);
            }
            return convertView;
        }
    }

    /**
     * Presents the headline list as a looping strip. With two or more items the count is a fixed
     * 5000, so the gallery can keep scrolling, and getItem and getItemId fold each slot back onto
     * a list index with modulo. One item gives a single slot, and no items give none.
     */
    private class TopArticleAdapter extends BaseAdapter {

        private class ViewHolder {
            public TextView text;
            public ImageView image;
        }

        @Override
        public int getCount() {
            if (mTopArticleList != null && mTopArticleList.size() > 1) {
                return 5000;
            } else if (mTopArticleList != null && mTopArticleList.size() == 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Slots below the list size map to themselves, and larger slots wrap: slot 7 with 3
            // items gives 1. The value is returned as an Integer, which getView parses back into
            // an index.
            if (position > 0 && position >= mTopArticleList.size()
                    && mTopArticleList.size() > 0) {
                return position % mTopArticleList.size();
            }
            return position;
        }

        @Override
        public long getItemId(int position) {
            if (position > 0 && position >= mTopArticleList.size()
                    && mTopArticleList.size() > 0) {
                return position % mTopArticleList.size();
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.news_headline_item, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.headline_image);
                viewHolder.text = (TextView) convertView
                        .findViewById(R.id.headline_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            int index = Integer.parseInt(getItem(position).toString());
            Logger.e("index===", String.valueOf(position));
            if (mTopArticleList != null && mTopArticleList.size() > 0) {
                Article article = mTopArticleList.get(index);
                viewHolder.text.setText(article.getTitle());
                // The placeholder is set first, so a recycled view does not keep showing the
                // previous headline's image while Glide loads the new one.
                viewHolder.image.setImageResource(R.drawable.default_image);
                String url = article.getImgSrc();
                Logger.e("NewsFragment TopArticleAdapter image url ==== ", url);
                // The article's image path is appended to a fixed host prefix. Glide.with(this
                // fragment) ties the request to the fragment's lifecycle.
                Glide.with(CollectZhengWu.this)
                        .load("https://cms.newsportal.example" + url)
                        .centerCrop().into(viewHolder.image);
            }

            return convertView;
        }
    }

    /**
     * The video currently taken over for full screen. onFullScreen sets it, together with the
     * portrait controller it used, and onPortraitChanged puts both back.
     */
    private PLVideoTextureView mCurVideoView;
    private MediaController mPortraitMC;
    private MediaController mLandscapeMC;
    private FrameLayout mFullScreenGroup;
    /**
     * The container the video was taken from when the screen went landscape; onPortraitChanged
     * puts the video back into it.
     */
    private ViewGroup mCurViewHolder;
    private ImageButton mImageback;
    /**
     * Set in onPause when a video was playing, so that onResume can restart it.
     */
    private boolean mNeedRestart;

    /**
     * Looks up the list, the full-screen container (hidden at first) and the landscape media
     * controller. The back button only requests portrait orientation; the video moves back through
     * onPortraitChanged once the configuration change reaches this fragment.
     */
    private void findViews() {
        mNewsList = (SwipeMenuListView) getView().findViewById(R.id.create_newlist);
        mFullScreenGroup = (FrameLayout) getView().findViewById(R.id.full_screen_group);
        mFullScreenGroup.setVisibility(View.GONE);
        mLandscapeMC = (MediaController) getView().findViewById(R.id.media_controller);
        mImageback = (ImageButton) getView().findViewById(R.id.back_image_btn);
        mImageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVideo();
    }

    /**
     * Callback from the list adapter. It remembers the video and its portrait controller, then
     * toggles orientation: landscape while the full-screen container is hidden, portrait while it
     * is shown. The views are actually moved in onConfigurationChanged.
     */
    @Override
    public void onFullScreen(PLVideoTextureView videoView, MediaController mc) {
        if (videoView != null) {
            mCurVideoView = videoView;
            mPortraitMC = mc;

            if (mFullScreenGroup.getVisibility() != View.VISIBLE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than portrait is treated as landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortraitChanged();
        } else {
            onLandscapeChanged();
        }
    }

    /**
     * Reverses onLandscapeChanged: empties the full-screen container, shows the list again and
     * re-adds the video with its portrait controller anchored to it. Requires an earlier landscape
     * change to have set mCurViewHolder, and the host to be MineCollectActivity.
     */
    private void onPortraitChanged() {
        if (mCurVideoView != null) {
            mFullScreenGroup.setVisibility(View.GONE);
            mFullScreenGroup.removeAllViews();
            smartRefreshLayout.setVisibility(View.VISIBLE);
            mNewsList.setVisibility(View.VISIBLE);
            ((MineCollectActivity) getActivity()).setVisible();
            mCurVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
            // Index -1 appends the video as the last child of its old container.
            mCurViewHolder.addView(mCurVideoView, -1);
            mCurVideoView.setMediaController(mPortraitMC);
            mPortraitMC.setAnchorView(mCurVideoView);
        }
    }

    /**
     * Moves the current video into the full-screen container, centred and filling it, hides the
     * refresh layout and the list, and switches to the landscape controller. The video's previous
     * parent is kept in mCurViewHolder for the way back.
     */
    private void onLandscapeChanged() {
        if (mCurVideoView != null) {
            ViewGroup vh = (ViewGroup) mCurVideoView.getParent();
            // removeAllViews empties the whole parent, not just the video. The video must be
            // detached from its parent before it can be added to mFullScreenGroup.
            vh.removeAllViews();
            smartRefreshLayout.setVisibility(View.GONE);
            mNewsList.setVisibility(View.GONE);
            mCurViewHolder = vh;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            mFullScreenGroup.addView(mCurVideoView, lp);
            mFullScreenGroup.setVisibility(View.VISIBLE);
            mCurVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
            ((MineCollectActivity) getActivity()).setGone();
            mCurVideoView.setMediaController(mLandscapeMC);
        }
    }

    /**
     * Stops the adapter's current video; does nothing if the adapter has not been created yet.
     */
    public void stopVideo() {
        if (mNewsListAdapter != null) {
            mNewsListAdapter.stopCurVideoView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops playback when the fragment is no longer visible to the user; the activity check
        // skips calls made before the fragment is attached.
        if (!isVisibleToUser && getActivity() != null) {
            stopVideo();
        }
    }
}
