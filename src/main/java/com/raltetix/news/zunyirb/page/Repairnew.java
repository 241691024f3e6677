/*
 * Shows a paged list of recommended news articles fetched from a web service, with pull-to-refresh
 * and load-more, and lets list rows play inline video that can go full screen. The refresh
 * layout's two listeners each start a GetArticleTask. That task picks the page in onPreExecute,
 * requests it off the main thread and merges the result into mArticleList before notifying the
 * adapter. One task is tracked in mArticleTask at a time, and a running one is cancelled before a
 * new one starts. Full screen works in two steps: onFullScreen only requests an orientation, and
 * onConfigurationChanged then moves the video view between its list row and mFullScreenGroup.
 */
package com.raltetix.news.zunyirb.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.NewNewsArticleListAdapter;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.GetArticleListResult;
import com.raltetix.news.zunyirb.newparam.TuiJianParam;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:推荐新闻
 */
public class Repairnew extends BaseActivity implements NewNewsArticleListAdapter.OnFullScreenListener {
    public static final String TAG = "repairnew";
    private ImageView back;
    private ImageButton mImageback;
    private View noContent;
    /**
     * column_getId and column_name are handed to SkipNewsDetail with every clicked article.
     */
    private Long column_getId;

    //头部view
    private View mHeadline;
    private FrameLayout mFullScreenGroup;
    /**
     * The row container the playing video was taken from when going landscape; onPortraitChanged
     * puts the video back into it.
     */
    private ViewGroup mCurViewHolder;
    private FrameLayout titleBg;
    private View top_view;
    private SharedPreferences settings;
    private String themeColor;
    //新闻ListView
    private ListView mNewsList;
    private NewNewsArticleListAdapter mNewsListAdapter;
    //分页加载初始页
    private int mPageIndex;
    /**
     * Set in onPause to whether the video was playing when it was paused.
     */
    private boolean mNeedRestart;
    /**
     * The load task this activity tracks; onPostExecute sets it back to null when a load finishes.
     */
    private GetArticleTask mArticleTask;

    private List<Article> mArticleList = new ArrayList<Article>();
    /**
     * Sent as the classify index of every request; it stays 0 in this code.
     */
    private int classifyIndex = 0;

    private List<Article> mTopArticleList = new ArrayList<Article>();
    private String column_name = "新闻";
    private SmartRefreshLayout smartRefreshLayout;
    //横屏时转回竖屏控制播放的组件
    private MediaController mPortraitMC;
    private MediaController mLandscapeMC;
    //当前视频播放View
    private PLVideoTextureView mCurVideoView;
    private Article mVoteArticle;
    private String fortime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foundnew_list);
        // The theme colour must be read before initViews, which parses it for the title bar.
        // "#e76414" is used when no colour has been saved, and a malformed saved value makes
        // Color.parseColor throw.
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor", "#e76414");
        StatusBarConfig.with(this).statusBarColor(themeColor).titleBar(R.id.top_view).init();
        initViews();
        find();
        refresh();
    }

    /**
     * Binds the refresh layout, starts an automatic refresh for the first page and registers the
     * two load listeners.
     */
    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mNewsList = (ListView) findViewById(R.id.found_listnew);
        noContent = findViewById(R.id.mNoContent);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // cancel(true) is only called on a RUNNING task. A cancelled AsyncTask gets
                // onCancelled instead of onPostExecute, so the new task is the one that finishes
                // the refresh animation and updates the list.
                if (isTaskRunninged()) {
                    mArticleTask.cancel(true);
                }
                // true marks a refresh, which restarts paging at the first page.
                mArticleTask = new GetArticleTask(true);
                mArticleTask.execute();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isTaskRunninged()) {
                    mArticleTask.cancel(true);
                }
                // false marks load-more, which asks for the page after the last one loaded.
                mArticleTask = new GetArticleTask(false);
                mArticleTask.execute();
            }
        });
    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        top_view = findViewById(R.id.top_view);
        mHeadline = View.inflate(this, R.layout.headview_item, null);
        mNewsList = (ListView) findViewById(R.id.found_listnew);
        TextView tit_name = (TextView) findViewById(R.id.tit_name);
        tit_name.setText(getResources().getString(R.string.tjnew_itle));
        back = (ImageView) findViewById(R.id.lit_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The null check skips positions that hold no Article; a real article opens its
                // detail screen.
                Article article = (Article) parent.getItemAtPosition(position);
                if (null != article) {
                    new SkipNewsDetail(article, Repairnew.this
                            , column_name, column_getId).skipNewsDetailActivity();
                }


            }
        });
        mFullScreenGroup = (FrameLayout) findViewById(R.id.full_screen_group);
        mFullScreenGroup.setVisibility(View.GONE);
        mLandscapeMC = (MediaController) findViewById(R.id.media_controller);
        // The full-screen back button only asks for portrait; the layout itself is restored in
        // onPortraitChanged when the configuration change arrives.
        mImageback = (ImageButton) findViewById(R.id.back_image_btn);
        mImageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    private void find() {
        initListView();
    }


    private void initListView() {
        /*
         * 滚动时若播放中的视频移出屏幕，停止当前视频
         */
        mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Scroll positions from the previous onScroll call, used to tell which edge of the
            // list a row left from.
            private int lastFirstVisibleItem;
            private int lastVisibleItem;
            private View firstView;
            private View lastView;
            private boolean scrollFlag;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only scrolls driven by touch or fling are tracked, so layout-driven onScroll
                // calls cannot stop the video.
                if (!scrollFlag) {
                    return;
                }
                // If the first visible index grew, for example from 3 to 4, the old top row
                // scrolled off. Otherwise the old bottom row scrolled off when the old last index
                // is past the new one, for example rows 2..8 becoming 1..7, where 8 > 7.
                if (lastFirstVisibleItem < firstVisibleItem) {
                    gcView(firstView);
                } else if (lastVisibleItem > firstVisibleItem + visibleItemCount - 1) {
                    gcView(lastView);
                }
                lastFirstVisibleItem = firstVisibleItem;
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                firstView = view.getChildAt(0);
                lastView = view.getChildAt(visibleItemCount - 1);
            }

            // Stops the adapter's current video whichever row left. It only needs the departed
            // view to be non-null, which it is not on the first tracked scroll.
            private void gcView(View view) {
                if (view != null && mNewsListAdapter != null) {
                    mNewsListAdapter.stopCurVideoView();
                }
            }
        });

        // The adapter is built from mArticleList, which the load task later clears and appends to
        // before calling notifyDataSetChanged; this activity receives its full-screen requests.
        mNewsListAdapter = new NewNewsArticleListAdapter(this, mArticleList, false, true);
        mNewsListAdapter.setOnFullScreenListener(this);
        mNewsList.setAdapter(mNewsListAdapter);

    }


    /**
     * 新闻列表加载任务，下拉刷新和上滑加载。
     */
    private class GetArticleTask extends AsyncTask<Void, Void, GetArticleListResult> {
        private HttpRequester mJsonAccessor;
        /**
         * True for a pull-down refresh, false for load-more.
         */
        private boolean isHeader = true;

        public GetArticleTask( boolean isHeader) {
            this.isHeader = isHeader;
        }

        @Override
        protected void onPreExecute() {
            // Worked example: a refresh sets 0 and requests page 1; two load-mores then set 1 and
            // 2 and request pages 2 and 3.
            if (isHeader) {
                mPageIndex = 0;
            } else {
                mPageIndex++;
            }

        }


        @Override
        protected GetArticleListResult doInBackground(Void... params) {

            TuiJianParam mTuiJianParam = new TuiJianParam();
            int siteId = Integer.parseInt(2414 + "");
            mTuiJianParam.setNewspaperIdx(siteId);
            mTuiJianParam.setIsFound(1);
            mTuiJianParam.setPageIndex(mPageIndex + 1);
            // Pages hold 15 articles; the page number sent is one more than mPageIndex.
            mTuiJianParam.setPageSize(15);
            mTuiJianParam.setClassifyType(4);
            mTuiJianParam.setClassifyIdx(classifyIndex);
            mJsonAccessor = new HttpRequester(Repairnew.this, 2);

            // A blocking request on the background thread; its result, which may be null, goes to
            // onPostExecute on the main thread.
            GetArticleListResult result = mJsonAccessor.request("https://newscms.example/api/Article/List",
                    mTuiJianParam, GetArticleListResult.class);
            mJsonAccessor = null;
            return result;
        }

        @Override
        protected void onPostExecute(GetArticleListResult result) {

            // The list is cleared only once the refresh result arrives. Until then the old items
            // stay visible, and a failed refresh keeps them.
            if (isHeader) {
                if (result != null && result.getArticleList() != null) {
                    mArticleList.clear();
                }
                // Ends the header animation after a 100 ms delay whether or not the load worked.
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }

            // A null, missing or empty page adds nothing. A failed load-more steps mPageIndex
            // back, so the next load-more asks for the same page again.
            if (result != null && result.getArticleList() != null
                    && result.getArticleList().size() > 0) {
                mArticleList.addAll(result.getArticleList());
                mNewsListAdapter.notifyDataSetChanged();
            } else if (!isHeader && (result == null || result.getArticleList() == null)) {
                mPageIndex--;
            }

            //异步任务结束
            mArticleTask = null;
            // When offline, only a toast is shown, and the list and empty view keep their current
            // visibility.
            if (!NetUtils.isConnected(Repairnew.this)) {
                MyToast.showToast(Repairnew.this, "网络不给力！").show();
            } else {
                // When online, the empty view replaces the list whenever no article is held,
                // including after a failed first refresh.
                if (mArticleList == null || mArticleList.size() == 0) {
                    noContent.setVisibility(View.VISIBLE);
                    mNewsList.setVisibility(View.GONE);
                } else {
                    noContent.setVisibility(View.GONE);
                    mNewsList.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    private boolean getLoadCondition() {
        return mArticleTask == null || mArticleTask.getStatus() != AsyncTask.Status.RUNNING;
    }

    private boolean isTaskRunninged() {
        // True only while the tracked task is RUNNING; a PENDING or FINISHED task does not count.
        return mArticleTask != null && mArticleTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public void onFullScreen(final PLVideoTextureView view, MediaController mc) {
        // Stores the video and its portrait controller, then toggles orientation by whether full
        // screen is showing: hidden asks for landscape, visible asks for portrait.
        if (view != null) {
            mCurVideoView = view;
            mPortraitMC = mc;
            if (mFullScreenGroup.getVisibility() != View.VISIBLE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, is handled as landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortraitChanged();
        } else {
            onLandscapeChanged();
        }
    }

    /**
     * Undoes onLandscapeChanged. It hides and empties the full-screen group, shows the list and
     * title bars again, leaves full-screen window mode, and puts the video back into
     * mCurViewHolder with the portrait controller. It relies on onLandscapeChanged having stored
     * that holder first.
     */
    private void onPortraitChanged() {
        if (mCurVideoView != null) {
            mFullScreenGroup.setVisibility(View.GONE);
            mFullScreenGroup.removeAllViews();
            smartRefreshLayout.setVisibility(View.VISIBLE);
            mNewsList.setVisibility(View.VISIBLE);
            titleBg.setVisibility(View.VISIBLE);
            top_view.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            mCurVideoView.setDisplayAspectRatio(1);
            mCurViewHolder.addView(mCurVideoView, FrameLayout.LayoutParams.MATCH_PARENT);
            mCurVideoView.setMediaController(mPortraitMC);
            mPortraitMC.setAnchorView(mCurVideoView);

        }
    }


    /**
     * Moves the playing video out of its row into mFullScreenGroup, centred at full size, then
     * hides the list and title bars and sets the full-screen window flag. The row holder is kept
     * in mCurViewHolder for the way back, and all of its children are removed, not only the video.
     */
    private void onLandscapeChanged() {
        if (mCurVideoView != null) {
            ViewGroup holder = (ViewGroup) mCurVideoView.getParent();
            holder.removeAllViews();
            smartRefreshLayout.setVisibility(View.GONE);
            mNewsList.setVisibility(View.GONE);
            mCurViewHolder = holder;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mFullScreenGroup.addView(mCurVideoView, params);
            mFullScreenGroup.setVisibility(View.VISIBLE);

            mCurVideoView.setDisplayAspectRatio(1);
            titleBg.setVisibility(View.GONE);
            top_view.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Controls switch to the landscape controller in the full-screen layout, while
            // mPortraitMC is kept for the return.
            mCurVideoView.setMediaController(mLandscapeMC);
        }
    }

    /**
     * Lets other code stop the list's current video.
     */
    public void stopVideo() {
        if (mNewsListAdapter != null) {
            mNewsListAdapter.stopCurVideoView();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback so the video does not outlive the activity.
        if (mNewsListAdapter != null) {
            mNewsListAdapter.stopCurVideoView();
        }
    }

    /**
     * If the video was playing and background play is off, it is paused, otherwise it is stopped.
     * With background play on, the video plays on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mNewsListAdapter != null && !mNewsListAdapter.needBackstagePlay()) {

            mNeedRestart = mNewsListAdapter.isCurVideoPlaying();
            if (mNeedRestart) {
                mNewsListAdapter.pauseCurVideoView();
            } else {
                mNewsListAdapter.stopCurVideoView();
            }

        }
    }

}
