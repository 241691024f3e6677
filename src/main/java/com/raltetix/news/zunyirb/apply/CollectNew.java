/*
 * Shows the signed-in user's collected articles in a swipeable list with pull-to-refresh and
 * load-more, lets the user remove a collection by swiping a row, and moves an inline video into a
 * full-screen container when the screen turns landscape. The refresh layout's listeners start a
 * GetArticleTask, which fixes mPageIndex on the UI thread, fetches one page of 15 in the
 * background and merges it into mArticleList, the same list the NewNewsArticleListAdapter draws
 * from. DeleteTask removes an article from that list once the server confirms it. For full screen,
 * the adapter calls onFullScreen, which only requests an orientation; onConfigurationChanged then
 * moves the video view between its row and mFullScreenGroup. Server codes are grouped by code /
 * 10000: 0 is success and 4 asks the user to log in again.
 */
package com.raltetix.news.zunyirb.apply;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.NewNewsArticleListAdapter;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.CollectNewsResult;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectNewParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.page.MineCollectActivity;
import com.raltetix.news.zunyirb.util.CacheImageLoader;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.ImageLoader;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyGallery;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenu;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuCreator;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuItem;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuListView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's full-screen callback so that a playing row can hand its video view and
 * portrait controller to this fragment.
 */
public class CollectNew extends BaseFragment implements
        NewNewsArticleListAdapter.OnFullScreenListener {

    protected AheadNews2Application mApplication;
    public static final String TAG_ITEM = "CollectNewItem";

    public static final String TAG = TAG_ITEM;

    private Article mVoteArticle;
    /**
     * Backs the headline gallery and its dot indicators; the gallery's item count and every
     * position-to-index mapping depend on this list's size.
     */
    private List<Article> mTopArticleList = new ArrayList<Article>();
    /**
     * Shared by reference with the list adapter, so every change made here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private List<Article> mArticleList = new ArrayList<Article>();
    private int mScreenWidth;
    private float mScreenDensity;
    private ImageButton mImageback;
    private CacheImageLoader mImageLoader;
    /**
     * Zero-based page counter; requests send mPageIndex + 1, so a refresh sets it to 0 and asks
     * for page 1, and the first load-more raises it to 1 and asks for page 2.
     */
    private int mPageIndex = 0;

    private View mHeadline;
    private MyGallery mGallery;
    private RelativeLayout mPhotoTitleLayout;
    private LinearLayout mPointPhotoLayout;
    /**
     * Holds one dot per top article, in the same order, so a gallery index can be used directly to
     * pick the dot to highlight.
     */
    private List<ImageView> mPointImageList = new ArrayList<ImageView>();
    private MyGalleryAdapter mMyGalleryAdapter;
    private NewNewsArticleListAdapter mNewsListAdapter;
    private SwipeMenuListView mNewsList;
    /**
     * The most recently started load task, cleared in its onPostExecute; the two status helpers
     * check it to tell whether a load is in progress.
     */
    private GetArticleTask mArticleTask;
    /**
     * Passed unchanged, together with column_getId, to SkipNewsDetail whenever an article is
     * opened from this screen.
     */
    private String column_name = "";
    private Long column_getId;
    private String fortime;
    private SmartRefreshLayout smartRefreshLayout;
    private View noContent;

    private FrameLayout mFullScreenGroup;
    /**
     * The video currently in full screen and its row controller, both recorded by onFullScreen and
     * needed to put the video back when the screen returns to portrait.
     */
    private PLVideoTextureView mCurVideoView;
    private MediaController mLandscapeMC;
    private MediaController mPortraitMC;
    /**
     * The row container the video was taken out of in landscape; onPortraitChanged adds the video
     * back into it.
     */
    private ViewGroup mCurViewHolder;
    /**
     * Set in onPause when a video was playing and had to be paused, then consumed and cleared by
     * onResume.
     */
    private boolean mNeedRestart;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = new AheadNews2Application();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.collect_new, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image loader is created before findViews because the headline gallery's getView uses
        // it to fetch pictures.
        mImageLoader = new CacheImageLoader(getActivity());
        // findViews resolves the list view, initViews builds the adapter on it, and refresh then
        // starts loading, which needs the adapter to exist; swapping the order would leave the
        // tasks notifying a null adapter.
        findViews();
        initViews();
        refresh();
    }

    /**
     * Looks up the refresh layout, list and empty-state view, starts the automatic refresh
     * animation, and wires pull-down and load-more to new load tasks.
     */
    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(
                R.id.smartRefreshLayout);
        mNewsList = (SwipeMenuListView) getView().findViewById(
                R.id.create_newlist);
        noContent = getView().findViewById(R.id.mNoContent);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A fresh task is built each time because an AsyncTask instance can be executed
                // only once; true marks a pull-down that restarts from the first page.
                mArticleTask = new GetArticleTask(true);
                mArticleTask.execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false marks a load-more, which advances mPageIndex by one in onPreExecute.
                mArticleTask = new GetArticleTask(false);
                mArticleTask.execute();
            }
        });
    }

    /**
     * Resolves the list and full-screen container, hides the container until a video goes
     * landscape, and takes the landscape controller from the layout; the portrait controller comes
     * from the adapter.
     */
    private void findViews() {
        mNewsList = (SwipeMenuListView) getView().findViewById(
                R.id.create_newlist);
        mFullScreenGroup = (FrameLayout) getView().findViewById(R.id.full_screen_group);
        mFullScreenGroup.setVisibility(View.GONE);
        mLandscapeMC = (MediaController) getView().findViewById(R.id.media_controller);

        mImageback = (ImageButton) getView().findViewById(R.id.back_image_btn);
        mImageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forcing portrait is enough to leave full screen, since the resulting
                // configuration change runs onPortraitChanged and returns the video to its row.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        initHeadlineView();
    }

    @Override
    public void onPause() {
        // The headline carousel stops advancing while the fragment is not in the foreground.
        mGallery.stopTimer();
        super.onPause();

        // When background playback is not allowed, a playing video is paused and remembered for
        // onResume, while an idle one is stopped outright.
        if (mNewsListAdapter != null && !mNewsListAdapter.needBackstagePlay()) {
            // 播放视频后程序处于后台且不允许后台播放的逻辑
            mNeedRestart = mNewsListAdapter.isCurVideoPlaying();
            if (mNeedRestart) {
                mNewsListAdapter.pauseCurVideoView();
            } else {
                mNewsListAdapter.stopCurVideoView();
            }
        }

    }

    @Override
    public void onResume() {
        // The timer starts only with more than one top article, the only case in which the gallery
        // reports its looping count of 500.
        if (mTopArticleList != null && mTopArticleList.size() > 1) {
            mGallery.startTimer();
        }
        super.onResume();

        // 播放视频后程序处于后台且不允许后台播放的逻辑
        if (mNewsListAdapter != null && mNeedRestart) {
            mNewsListAdapter.restartCurVideoView();
            mNeedRestart = false;
        }
    }

    /**
     * Builds the headline carousel: a gallery of top articles with a row of dots that follows the
     * selection and opens an article when tapped.
     */
    private void initHeadlineView() {
        mHeadline = View.inflate(getActivity(), R.layout.headview_item, null);
        mPhotoTitleLayout = (RelativeLayout) mHeadline
                .findViewById(R.id.photo_title_layoutt);
        mPointPhotoLayout = (LinearLayout) mHeadline
                .findViewById(R.id.point_image_layoutt);
        mGallery = (MyGallery) mHeadline.findViewById(R.id.service_galleryt);
        mMyGalleryAdapter = new MyGalleryAdapter();
        mGallery.setAdapter(mMyGalleryAdapter);

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The gallery reports positions up to 499, so they are folded onto article
                // indexes; with 3 articles, position 7 becomes 7 % 3 = 1.
                if (position >= mTopArticleList.size()) {
                    position = position % mTopArticleList.size();
                }
                // Only the dot whose index equals the folded position gets the selected drawable;
                // every other dot is reset.
                for (int i = 0; i < mPointImageList.size(); i++) {
                    if (i == position) {
                        mPointImageList.get(i).setBackgroundResource(
                                R.drawable.point_selected);
                    } else {
                        mPointImageList.get(i).setBackgroundResource(
                                R.drawable.point_unselected);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Folded the same way as in selection, so position 499 with 3 articles opens
                // article 1.
                if (position >= mTopArticleList.size()) {
                    position = position % mTopArticleList.size();
                }

                new SkipNewsDetail(mTopArticleList.get(position), getActivity(), column_name, column_getId).skipNewsDetailActivity();
            }
        });
    }

    private void initViews() {
        // Both lists are emptied before the adapter is created, so the first load starts from an
        // empty screen.
        mTopArticleList.clear();
        mArticleList.clear();
        initListView();
    }

    private void initListView() {

        // Stops the current video whenever a row scrolls off screen during a touch drag or fling.
        mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            private View firstView;
            private int lastFirstVisibleItem;
            private View lastView;
            private int lastVisibleItem;
            private boolean scrollFlag;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动状态：0禁止 1Touch 2Fling
                switch (scrollState) {
                    case 0:
                        // Tracking runs only while the user is scrolling, so layout passes while
                        // the list is idle never stop playback.
                        scrollFlag = false;
                        break;
                    case 1:
                        scrollFlag = true;
                        break;
                    case 2:
                        scrollFlag = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (scrollFlag) {
                    // A larger first visible index means the previous top row left the screen; for
                    // example, a change from 2 to 3 means row 2 is gone.
                    if (lastFirstVisibleItem < firstVisibleItem) {// 滑出屏幕item
                        gcView(firstView);
                    } else {// 移进来item
                        // Scrolling back up drops the previous bottom row; with a last visible
                        // index of 8, first 2 and count 6, the new last is 7, so row 8 has left.
                        if (lastVisibleItem > firstVisibleItem + visibleItemCount - 1) {
                            gcView(lastView);
                        }
                    }
                    // The current bounds and edge views are stored for comparison on the next
                    // scroll callback.
                    lastFirstVisibleItem = firstVisibleItem;
                    lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                    firstView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                }
            }

            // The passed view is only checked for null; the adapter then stops whichever video it
            // is currently playing, not a video tied to that view.
            private void gcView(View view) {
                if (view != null) {
                    if (mNewsListAdapter != null)
                        mNewsListAdapter.stopCurVideoView();
                }
            }

        });

        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is taken from the AdapterView rather than by index into mArticleList,
                // so the list resolves the position itself.
                Article item = (Article) parent.getItemAtPosition(position);
                if (item != null) {
                    // Marking the article as read before opening it lets the adapter draw it as
                    // read when the list is shown again.
                    item.setIsReaded(1);
                    new SkipNewsDetail(item, getActivity(), column_name, column_getId).skipNewsDetailActivity();

                }
            }
        });

        // 设置列表的适配器
        mNewsListAdapter = new NewNewsArticleListAdapter(getActivity(), mArticleList,
                false, false);
        mNewsListAdapter.setOnFullScreenListener(this);
        mNewsList.setAdapter(mNewsListAdapter);
        // The swipe menu is set up only after the adapter is attached.
        CancelCollection();
    }

    //请求服务器删除 删除成功后删除内存的那个数据
    private void delete(Article article, int position) {
        try {
            new DeleteTask(article, position).execute();
        } catch (Exception e) {
        }
    }

    //取消收藏
    private void CancelCollection() {
// step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets a single red button 90dp wide, so the menu index is always 0 for it.
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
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

        mNewsList.setMenuCreator(creator);
        // step 2. listener item click event
        mNewsList
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        // The menu position is used directly as an index into mArticleList.
                        Article item = mArticleList.get(position);
                        switch (index) {
                            case 0:
                                // delete
                                delete(item, position);
                                break;
                        }
                        return false;
                    }
                });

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
        mNewsList
                .setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                    @Override
                    public void onMenuOpen(int position) {
                    }

                    @Override
                    public void onMenuClose(int position) {

                    }
                });

        // Long presses only show a short toast with the position and return false, leaving the
        // event unconsumed.
        mNewsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                Toast.makeText(getActivity().getApplicationContext(),
                        position + " long click", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    /**
     * True when no load task exists or the last one is no longer running; isTaskRunninged returns
     * the opposite answer.
     */
    private boolean getLoadCondition() {
        if ((mArticleTask == null || mArticleTask.getStatus() != AsyncTask.Status.RUNNING)) {
            return true;
        }
        return false;
    }

    private boolean isTaskRunninged() {
        if (mArticleTask != null
                && mArticleTask.getStatus() == AsyncTask.Status.RUNNING) {
            return true;
        }
        return false;
    }

    /**
     * Loads one page of collected articles; isHeader chooses between replacing the list
     * (pull-down) and appending to it (load-more).
     */
    private class GetArticleTask extends AsyncTask<Void, Void, CollectNewsResult> {
        private boolean isHeader = true;
        private HttpRequester mJsonAccessor;

        public GetArticleTask(boolean isHeader) {
            this.isHeader = isHeader;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the page index is fixed
            // before the request reads it.
            if (isHeader) {
                mPageIndex = 0;
            } else {
                mPageIndex++;
            }
        }

        @Override
        protected CollectNewsResult doInBackground(Void... params) {
            CollectNewParam collectNewParam = new CollectNewParam();
            // The request is tied to the current session token and asks for 15 items on the
            // one-based page mPageIndex + 1.
            collectNewParam.setToken(AppContents.getUserInfo().getSessionId());
            collectNewParam.setTypeValue(4);
            collectNewParam.setPage(mPageIndex + 1);
            collectNewParam.setPageSize(15);
            mJsonAccessor = new HttpRequester(getActivity(), 2);
            CollectNewsResult collectNewsResult = mJsonAccessor.request("https://api.example/api/Article/QueryUserCollections",
                    collectNewParam, CollectNewsResult.class);
            // The requester is dropped once the response is back, so the task holds no reference
            // to it afterwards.
            mJsonAccessor = null;
            return collectNewsResult;
        }

        @Override
        protected void onPostExecute(CollectNewsResult pCollectNewsResult) {
            // If the fragment has already left its activity, all UI work is skipped, including
            // finishing the refresh animation.
            if (getActivity() == null) {
                return;
            }
            if (isHeader) {
                // The list is cleared only when the refresh succeeds; a failed pull-down keeps it.
                if (pCollectNewsResult != null && pCollectNewsResult.getCode() / 10000 == 0) {
                    mArticleList.clear();
                }
                // 下拉刷新完成
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
                // A failed load-more steps back, so the next one asks for the same page again.
                if (pCollectNewsResult == null || pCollectNewsResult.getCode() / 10000 != 0) {
                    mPageIndex--;
                }
            }
            // Codes are grouped by their ten-thousands digit: 123 gives 0 and counts as success,
            // 40001 gives 4 and triggers login, and 20003 gives 2 and shows the server message.
            if (pCollectNewsResult != null) {
                int code = pCollectNewsResult.getCode();
                if (code / 10000 == 0) {
                    // An empty or missing page leaves the list unchanged, but the adapter is still
                    // notified.
                    if (pCollectNewsResult.getData().getArticleList() != null && pCollectNewsResult.getData().getArticleList().size() > 0) {
                        if (isHeader) {
                            mArticleList.clear();
                        }
                        mArticleList.addAll(pCollectNewsResult.getData().getArticleList());
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                } else if (code / 10000 == 4) {
                    // Login is started with request code 100, which onActivityResult checks before
                    // reloading.
                    Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    //当前是在fragment中,必须使用startActivityForResult方法
                    startActivityForResult(intent, 100);
                    //按“加载”动画
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {

                    Toast.makeText(getActivity(), pCollectNewsResult.getMessage(), Toast.LENGTH_SHORT).show();


                }

            }
            // Clearing the field lets the status helpers report that no load is running.
            mArticleTask = null;


            // Without a network only a toast is shown and visibility is left as it was; otherwise
            // the empty-state view replaces the list when nothing is loaded.
            if (!NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            } else if (mArticleList == null || mArticleList.size() == 0) {
                noContent.setVisibility(View.VISIBLE);
                mNewsList.setVisibility(View.GONE);
            } else {
                noContent.setVisibility(View.GONE);
                mNewsList.setVisibility(View.VISIBLE);
            }
        }

    }

    //删除收藏
    private class DeleteTask extends AsyncTask<Integer, Void, CollectResult> {
        /**
         * The article identifies which collection to remove on the server and which entry to drop
         * from the list afterwards.
         */
        private Article article;
        private int position;

        public DeleteTask(Article article, int position) {
            this.article = article;
            this.position = position;
        }

        @Override
        protected CollectResult doInBackground(Integer... params) {

            CollectJsonParam collectJsonParam = new CollectJsonParam();
            // The collection is identified by the article's type value and id, alongside the user
            // id, session token and device id.
            collectJsonParam.setTypeValue(article.getTypeValue());
            collectJsonParam.setTypeIndex(String.valueOf(article.getId()));
            collectJsonParam.setUserIdx(String
                    .valueOf(AppContents.getUserInfo().getUserId()));
            collectJsonParam.setToken(AppContents.getUserInfo().getSessionId());
            collectJsonParam.setDeviceKey(CommonMethod
                    .getDeviceId(getActivity()));

            HttpRequester jsonAccessor = new HttpRequester(getActivity(), 1);
            return jsonAccessor.request("https://api.example/api/Article/DeleteCollection",
                    collectJsonParam, CollectResult.class);
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            // A null result, such as a failed request, leaves the list unchanged and shows no
            // message.
            if (result != null) {
                if (result.getResult()) {
                    // The article itself is removed, so the right row goes even if the list has
                    // changed in the meantime.
                    mArticleList.remove(article);
                    mNewsListAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // onActivityForResult回调的方法

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with result code 6 starts a new first-page load; that task is not
        // stored in mArticleTask.
        switch (requestCode) {
            case 100:
                if (resultCode == 6) {
                    // 用户登录后重新加载
                    new GetArticleTask(true).execute();
                }
                break;
            default:
                break;
        }
    }

    /***
     * 初始化头条滚动图片图标
     */

    private void getPointImage() {
        // Rebuilds the dots from scratch, one per top article, with the first one selected to
        // match the gallery's starting item.
        mPointImageList.clear();
        mPointPhotoLayout.removeAllViews();
        for (int i = 0; i < mTopArticleList.size(); i++) {
            ImageView img = new ImageView(getActivity());
            // Each dot is 8dp square with 3dp margins on both sides, so three articles take 3 × 14
            // = 42dp of the row.
            int width = DensityUtil.dip2px(getActivity(), 8.0F);
            int margin = DensityUtil.dip2px(getActivity(), 3.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, width);
            params.setMargins(margin, 0, margin, 0);
            if (i == 0) {
                img.setBackgroundResource(R.drawable.point_selected);
            } else {
                img.setBackgroundResource(R.drawable.point_unselected);
            }
            img.setScaleType(ImageView.ScaleType.CENTER);
            img.setLayoutParams(params);
            mPointPhotoLayout.addView(img);
            mPointImageList.add(img);
        }
    }

    private class MyGalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            // More than one article reports 500 items so the gallery appears to loop; a single
            // article reports exactly 1, and an empty list reports 0.
            if (mTopArticleList != null && mTopArticleList.size() > 1) {
                return 500;
            } else if (mTopArticleList != null && mTopArticleList.size() == 1) {
                return mTopArticleList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns an article index rather than an Article: with 3 articles, position 5 maps to
            // 2, and positions below the list size are returned unchanged.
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(),
                        R.layout.new_co_hh, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.topservice_image);
                holder.text = (TextView) convertView
                        .findViewById(R.id.headline_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getItem's boxed index is turned back into an int to fetch the article to show.
            Article topArticle = mTopArticleList.get(Integer.parseInt(getItem(
                    position).toString()));
            holder.text.setText(topArticle.getTitle());

            // The placeholder is set first so that a recycled view does not keep showing the
            // previous picture while the new one loads.
            holder.imageView.setImageResource(R.drawable.default_image);
            mImageLoader.loadImage(topArticle.getImgSrc(), holder.imageView, false, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoad(Bitmap bitmap, View target) {
                    // Scaling switches to center crop only once a loaded bitmap arrives, so the
                    // placeholder keeps its own scaling.
                    ImageView image = (ImageView) target;
                    image.setImageBitmap(bitmap);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            public TextView text;
        }
    }

    @Override
    public void onFullScreen(PLVideoTextureView videoView, MediaController mc) {
        // A null video view is ignored, so the stored video and controller stay unchanged.
        if (videoView == null) {
            return;
        }
        mCurVideoView = videoView;
        mPortraitMC = mc;

        // The call only toggles the requested orientation based on whether full screen is showing;
        // the views are moved later in onConfigurationChanged.
        if (mFullScreenGroup.getVisibility() != View.VISIBLE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
     * Undoes onLandscapeChanged: it hides the full-screen container, shows the list and the host's
     * chrome again (which requires the host to be a MineCollectActivity), and returns the video to
     * the saved row with the portrait controller. It relies on mCurViewHolder having been set by
     * an earlier landscape switch.
     */
    private void onPortraitChanged() {
        if (mCurVideoView != null) {
            mFullScreenGroup.setVisibility(View.GONE);
            // The video must leave the full-screen container first, because a view with a parent
            // cannot be added to another ViewGroup.
            mFullScreenGroup.removeAllViews();
            smartRefreshLayout.setVisibility(View.VISIBLE);
            mNewsList.setVisibility(View.VISIBLE);
            ((MineCollectActivity) getActivity()).setVisible();

            mCurVideoView.setDisplayAspectRatio(1);
            mCurViewHolder.addView(mCurVideoView, ViewGroup.LayoutParams.MATCH_PARENT);
            mCurVideoView.setMediaController(mPortraitMC);
            // Re-anchoring places the portrait controller back over the video inside its row.
            mPortraitMC.setAnchorView(mCurVideoView);
        }
    }

    private void onLandscapeChanged() {
        if (mCurVideoView != null) {
            // The row's container is emptied so the video can move, then saved so portrait mode
            // can return the video there.
            ViewGroup holder = (ViewGroup) mCurVideoView.getParent();
            holder.removeAllViews();

            smartRefreshLayout.setVisibility(View.GONE);
            mNewsList.setVisibility(View.GONE);
            mCurViewHolder = holder;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The video fills the full-screen container and is centered in it.
            layoutParams.gravity = Gravity.CENTER;
            mFullScreenGroup.addView(mCurVideoView, layoutParams);
            mFullScreenGroup.setVisibility(View.VISIBLE);
            mCurVideoView.setDisplayAspectRatio(1);

            ((MineCollectActivity) getActivity()).setGone();
            // In landscape the video is driven by the controller from this fragment's own layout
            // instead of the row's controller.
            mCurVideoView.setMediaController(mLandscapeMC);
        }

    }

    /**
     * Lets the host stop playback from outside, for example when another page is shown.
     */
    public void stopVideo() {
        if (mNewsListAdapter != null) {
            mNewsListAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any video still held by the adapter is stopped once the fragment is destroyed.
        if (mNewsListAdapter != null) {
            mNewsListAdapter.stopCurVideoView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, so playback is stopped only once an
        // activity exists and the page is hidden.
        if (!isVisibleToUser && getActivity() != null) {
            stopVideo();
        }
    }
}
