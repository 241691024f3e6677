/*
 * Shows a paged list of articles for one subject and lets the user share that subject or play list
 * videos full screen. The page reads the subject id and title from the launching intent, and the
 * shared article from the "NEWS_DATA_LIST" extra. Pull-to-refresh and load-more each start a
 * GetArticleTask, which fetches a page in the background and rebuilds or appends to mArticleList.
 * The list adapter calls back through onFullScreen, which flips the screen orientation.
 * onConfigurationChanged then moves the playing video between its list row and mFullScreenGroup,
 * and onPause and onResume pause and restart it.
 */
package com.raltetix.news.zunyirb.page;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.NewNewsArticleListAdapter;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.newparam.ZhuangTiParam;
import com.raltetix.news.zunyirb.result.GetZhuangTiResult;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class ZhuangTiNew extends BaseActivity implements NewNewsArticleListAdapter.OnFullScreenListener {
	public static final String TAG = "repairnew";
	/**
	 * Zero-based index of the last page that returned articles; reset to 0 by a refresh and
	 * advanced only when a page is not empty.
	 */
	private int mPageIndex;
	private String linkURL = "";
	/**
	 * Set in onPause when a video was playing and was paused rather than stopped, so onResume
	 * knows to restart it.
	 */
	private boolean mNeedRestart;
	private List<Article> mArticleList = new ArrayList<Article>();
	private ListView mNewsList;
	private View mHeadView;
	private int subjectId;
	private String ztTitle;
	private Article mArticle;
	private String column_name = "新闻";
	private Long column_getId;
	private SmartRefreshLayout smartRefreshLayout;
	private GetArticleTask mArticleTask;
	private ImageView back;
	private ImageView share;
	private TextView ztName;
	private NewNewsArticleListAdapter mNewsListAdapter;
	private FrameLayout mFullScreenGroup;
	private FrameLayout titleBg;
	/**
	 * The shared article's link with its query string removed; this is the address handed to every
	 * share target.
	 */
	private String fine_Url;
	private MediaController mLandscapeMC;
	/**
	 * Row container the video was taken from when going landscape; onPortraitChanged puts the
	 * video back into it.
	 */
	private ViewGroup mCurViewHolder;
	private PLVideoTextureView mCurVideoView;
	private MediaController mPortraitMC;
	private String themeColor;
	private UMShareAPI mShareAPI = null;
	private ImageButton mImageback;
	private Dialog dialogShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The later steps depend on this order: themeColor must exist before initViews paints the
		// title bar, and initViews must find mNewsList before initListView sets its adapter.
		setContentView(R.layout.zttate_list);
		Logger.debug(TAG, "我进来了");
		mShareAPI = UMShareAPI.get(this);
		themeColor = initStatueBarColor(R.id.top_view);
		// May be null when the extra is absent; initUrl then keeps linkURL as the empty string.
		mArticle=(Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
		initUrl();
		initViews();
		find();
		refresh();
	}


	public void refresh() {
		smartRefreshLayout=findViewById(R.id.smartRefreshLayout);
		mNewsList =(ListView) findViewById(R.id.found_listnew);
		// Starts the first load; the listeners below run the fetch for this and every later pull
		// or load-more.
		smartRefreshLayout.autoRefresh();
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {


			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// Only one fetch is kept at a time: a still-running task is cancelled before a new
				// one replaces it, so its late result does not mix with the new page.
				if (isTaskRunninged()) {
					mArticleTask.cancel(true);
				}
				mArticleTask = new GetArticleTask(true);
				mArticleTask.execute();

			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				if (isTaskRunninged()) {
					mArticleTask.cancel(true);
				}
				mArticleTask = new GetArticleTask(false);
				mArticleTask.execute();
			}
		});
	}

	/**
	 *链接地址
	 */
	private void initUrl() {
		if (mArticle!=null){
			linkURL=mArticle.getUrl();
		}
		// 去掉链接中的查询参数
		if (linkURL.contains("?")) {
			int WenHao = linkURL.indexOf("?");
			fine_Url = linkURL.substring(0, WenHao);
		}
		else {
			fine_Url = linkURL;
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		titleBg=(FrameLayout)findViewById(R.id.title_bg);
		// Color.parseColor throws IllegalArgumentException if the stored color string is not in a
		// form it accepts.
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		subjectId=getIntent().getIntExtra("SubjectId",0);
		ztTitle=getIntent().getStringExtra("title");
		share=(ImageView) findViewById(R.id.share_zt);
		share.setColorFilter(Color.parseColor("#ffffff"));
		share.setOnClickListener(clickListener);
		ztName=(TextView) findViewById(R.id.name_zt);
		ztName.setText(ztTitle);
		mNewsList =(ListView) findViewById(R.id.found_listnew);
		back=(ImageView) findViewById(R.id.lit_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// getItemAtPosition counts header views too, so on the header row the cast may not yield
		// an Article; the null check skips rows that give no item.
		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				/** 进入内容详情 */
				Article ModelBean = (Article) adapterView.getItemAtPosition(i);
				if(ModelBean!=null){
					new SkipNewsDetail(ModelBean, ZhuangTiNew.this,column_name,column_getId).skipNewsDetailActivity();
				}
			}
		});
		mFullScreenGroup=(FrameLayout)findViewById(R.id.full_screen_group) ;
		mFullScreenGroup.setVisibility(View.GONE);
		// Controller used only while the video fills the screen; onLandscapeChanged attaches it to
		// the video.
		mLandscapeMC=(MediaController) findViewById(R.id.media_controller);
		mImageback=(ImageButton)findViewById(R.id.back_image_btn) ;
		mImageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only requests portrait; the layout is restored when onConfigurationChanged sees
				// the new orientation.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
	}

	private void find() {
		initListView(); // 新闻列表
	}
	private void initListView() {
		mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean scrollFlag = false;// 滑动标志位
			private int lastFirstVisibleItem;
			private int lastVisibleItem;
			private View firstView;
			private View lastView;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only touch scrolls and flings set the flag, so list changes that move rows
				// without a gesture never stop the video.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						scrollFlag = false;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						scrollFlag = true;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with 5 rows visible, moving from first item 3 to 4 means the row that
				// was on top has left, so the remembered firstView is passed on; scrolling back
				// the other way checks the bottom row instead.
				if (scrollFlag) {
					// 视频条目滑出屏幕时停止播放
					if (lastFirstVisibleItem < firstVisibleItem) {
						gcView(firstView);
					} else if (lastVisibleItem > firstVisibleItem
							+ visibleItemCount - 1) {
						gcView(lastView);
					}

					lastFirstVisibleItem = firstVisibleItem;
					lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

					// The edge rows are saved after the check, so the next scroll event compares
					// against this event's rows.
					firstView = view.getChildAt(0);
					lastView = view.getChildAt(visibleItemCount - 1);
				}
			}

			private void gcView(View view) {
				// Stops whatever video the adapter is currently playing; the passed view is only
				// checked for null.
				if (view != null && mNewsListAdapter != null) {
					mNewsListAdapter.stopCurVideoView();
				}
			}
		});
		mNewsListAdapter = new NewNewsArticleListAdapter(this, mArticleList, false, true);
		// 新闻列表全屏监听
		mNewsListAdapter.setOnFullScreenListener(ZhuangTiNew.this);
		mNewsList.setAdapter(mNewsListAdapter);
	}
	private boolean isTaskRunninged() {
		// A task that is pending, not yet running, counts as not running here.
		return (mArticleTask != null && mArticleTask.getStatus() == AsyncTask.Status.RUNNING) ? true : false;
	}
	/**
	 *
	 * clicklistener 对view 控制
	 */
	private View.OnClickListener clickListener =new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.share_zt:
					showDialog();
					break;
				case R.id.hweixin_click:
					dialogShare.dismiss();
					// Each target closes the dialog first and then builds the same share content
					// from mArticle: its description, its title with a fixed prefix, fine_Url, its
					// image, its type and its id as text. Only the final send method differs.
					new SharePage(
							ZhuangTiNew.this,mArticle.getDescription(),"专题:"+mArticle.getTitle()
							,fine_Url,mArticle.getImgSrc(),mArticle.getTypeValue()
							,String.valueOf(mArticle.getId())).sharewx();
					break;
				case R.id.hweixin_penyou:
					dialogShare.dismiss();
					new SharePage(
							ZhuangTiNew.this,mArticle.getDescription(),"专题:"+mArticle.getTitle()
							,fine_Url,mArticle.getImgSrc(),mArticle.getTypeValue()
							,String.valueOf(mArticle.getId())).sharewxcircle();
					break;
				case R.id.hqq_haoyou:
					dialogShare.dismiss();
					new SharePage(
							ZhuangTiNew.this,mArticle.getDescription(),"专题:"+mArticle.getTitle()
							,fine_Url,mArticle.getImgSrc(),mArticle.getTypeValue()
							,String.valueOf(mArticle.getId())).shareqq();
					break;
				case R.id.hkongjian_qq:
					dialogShare.dismiss();
					new SharePage(
							ZhuangTiNew.this,mArticle.getDescription(),"专题:"+mArticle.getTitle()
							,fine_Url,mArticle.getImgSrc(),mArticle.getTypeValue()
							,String.valueOf(mArticle.getId())).shareqzone();
					break;
				case R.id.hsina_weibo:
					dialogShare.dismiss();
					new SharePage(
							ZhuangTiNew.this,mArticle.getDescription(),"专题:"+mArticle.getTitle()
							,fine_Url,mArticle.getImgSrc(),mArticle.getTypeValue()
							,String.valueOf(mArticle.getId())).shareSina();
					break;
				case R.id.hdingding:
					dialogShare.dismiss();
					new SharePage(
							ZhuangTiNew.this,mArticle.getDescription(),"专题:"+mArticle.getTitle()
							,fine_Url,mArticle.getImgSrc(),mArticle.getTypeValue()
							,String.valueOf(mArticle.getId())).shareDingDing();
					break;
			}
		}
	};
	private class GetArticleTask extends AsyncTask<Void, Void, GetZhuangTiResult> {

		private HttpRequester mJsonAccessor;
		private boolean isHeader;
		private int mPage;

		public GetArticleTask(boolean isHeader) {
			this.isHeader = isHeader;
		}

		@Override
		protected void onPreExecute() {
			if (isHeader) {
				// A refresh restarts paging at 0, while a load-more asks for the page after the
				// last loaded one. The index stays zero-based here, and the request adds 1.
				mPage=0;
			}
			else {
				mPage=mPageIndex+1;
			}
		}

		@Override
		protected GetZhuangTiResult doInBackground(Void... params) {
			ZhuangTiParam param = new ZhuangTiParam();
			param.setNewspaperIdx(Integer.parseInt("2414"));
			param.setSubjectId(subjectId);
			param.setPageIndex(mPage+1);
			// Each request asks for 15 articles.
			param.setPageSize(15);
			mJsonAccessor = new HttpRequester(ZhuangTiNew.this, 2);
			GetZhuangTiResult response = mJsonAccessor.request("https://cmsweb.news.example/api/Article/SubjectList", param, GetZhuangTiResult.class);
			// The requester is dropped once the call returns, so it is not kept alive by the task
			// after the request.
			mJsonAccessor = null;
			return response;
		}

		@Override
		protected void onPostExecute(GetZhuangTiResult result) {
			// On a refresh the old header and all rows are removed before the new result is
			// applied, so headers and articles never pile up across refreshes.
			if (isHeader) {
				if (mHeadView != null) {
					mNewsList.removeHeaderView(mHeadView);
				}
				mArticleList.clear();
				mPageIndex=0;
				mNewsListAdapter.notifyDataSetChanged();
				// The argument is a delay in milliseconds before the refresh indicator closes.
				smartRefreshLayout.finishRefresh(100);
			}
			else {
				smartRefreshLayout.finishLoadMore(100);
			}
			// The header is built only on a refresh and only when the subject has a non-empty big
			// image.
			if(isHeader&&result!=null&& result.getSubjectArticle()!=null){
				String imgurl=result.getSubjectArticle().getBigImg();
				if (imgurl.length()>0) {
					mHeadView = View.inflate(ZhuangTiNew.this, R.layout.renews_headline_item, null);
					ImageView headlineImage = (ImageView) mHeadView.findViewById(R.id.headline_image);
					TextView headlineText = (TextView) mHeadView.findViewById(R.id.headline_text);
					headlineText.setText(result.getSubjectArticle().getDescription());
					//设置图片的高度为屏幕宽度的9/16
					final int nW = ScreenUtils.getScreenW(ZhuangTiNew.this);
					// Height is nine sixteenths of the screen width in pixels with integer
					// division, e.g. 1080 wide gives 1080*9/16 = 607.
					final int nH = nW * 9 / 16;
					headlineImage.setLayoutParams(new FrameLayout.LayoutParams(nW, nH));
					// A relative image path gets the site host prefixed; a path that already
					// starts with "http" is used as is.
					if (!(imgurl.startsWith("http"))) {
						imgurl = "https://cms.news.example" + imgurl;
					}
					Glide.with(getApplicationContext()).load(imgurl)
							.error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(headlineImage);
					mNewsList.addHeaderView(mHeadView);
				}
			}
			// An empty or failed page leaves mPageIndex unchanged, so the next load-more asks for
			// the same page again.
			if (result!=null&&result.getArticleList()!=null&&result.getArticleList().size()>0) {
				mArticleList.addAll(result.getArticleList());
				// Example: after a refresh mPage is 0 and page 1 was requested; a load-more then
				// sets mPage to 1, requests page 2, and on success stores 1 here.
				mPageIndex=mPage;
				mNewsListAdapter.notifyDataSetChanged();
			}

			mArticleTask = null;
			// The network check runs after every fetch whatever its result, and shows a toast when
			// there is no connection.
			if (!NetUtils.isConnected(ZhuangTiNew.this)) {
				MyToast.showToast(ZhuangTiNew.this, "网络不给力！").show();
			}
		}
	}

	/**
	 *
	 * 对Dialog
	 */
	public void showDialog(){
		LayoutInflater factory = getLayoutInflater();
		View layout = factory.inflate(R.layout.fenxiang, null);// 获取自定义布局
		// A new dialog is built on each call and kept in dialogShare, so the share click handler
		// can dismiss the one currently showing.
		dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialogShare.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialogShare.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams marginparam = window.getAttributes();
		// 设置位置
		marginparam.x = 0;
		// Setting y to the full display height pushes the dialog to the bottom edge of the screen.
		marginparam.y = ZhuangTiNew.this.getWindowManager().getDefaultDisplay().getHeight(); // 底部
		// 设置宽高
		marginparam.width = WindowManager.LayoutParams.MATCH_PARENT;
		marginparam.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogShare.onWindowAttributesChanged(marginparam);
		// 点击外边可消失
		dialogShare.setCanceledOnTouchOutside(true);
		dialogShare.show();
		/** dialog上的控件 */
		ImageView imHuifu = (ImageView) dialogShare.findViewById(R.id.shut_quit);
		imHuifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogShare.dismiss();
			}
		});
		/** 第一排 ，微信连击事件*/
		RelativeLayout wxclick=(RelativeLayout)dialogShare.findViewById(R.id.hweixin_click);
		wxclick.setOnClickListener(clickListener);
		RelativeLayout pyouclick=(RelativeLayout)dialogShare.findViewById(R.id.hweixin_penyou);
		pyouclick.setOnClickListener(clickListener);
		RelativeLayout qqclick=(RelativeLayout)dialogShare.findViewById(R.id.hqq_haoyou);
		qqclick.setOnClickListener(clickListener);
		RelativeLayout qqkongjian=(RelativeLayout)dialogShare.findViewById(R.id.hkongjian_qq);
		qqkongjian.setOnClickListener(clickListener);
		RelativeLayout sinaweibo=(RelativeLayout)dialogShare.findViewById(R.id.hsina_weibo);
		sinaweibo.setOnClickListener(clickListener);
		RelativeLayout dingding=(RelativeLayout)dialogShare.findViewById(R.id.hdingding);
		dingding.setOnClickListener(clickListener);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the share targets' screens are passed to the share API so it can finish the
		// share flow.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mShareAPI.release();
		if (mNewsListAdapter != null) {
			mNewsListAdapter.stopCurVideoView();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Does nothing when the adapter reports that the video should keep playing in the
		// background; otherwise a playing video is paused so it can resume, and an idle one is
		// stopped.
		if (mNewsListAdapter != null && !mNewsListAdapter.needBackstagePlay()) {
			mNeedRestart = mNewsListAdapter.isCurVideoPlaying();
			if (mNeedRestart) {
				mNewsListAdapter.pauseCurVideoView();
			} else {
				mNewsListAdapter.stopCurVideoView();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (mNewsListAdapter != null && mNeedRestart) {
			mNewsListAdapter.restartCurVideoView();
			mNeedRestart = false;
		}
	}
	@Override
	public void onFullScreen(PLVideoTextureView videoView, MediaController localMC) {
		if (videoView != null) {
			mCurVideoView = videoView;
			mPortraitMC = localMC;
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
		// Any orientation that is not portrait is treated as landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			onPortraitChanged();
		} else {
			onLandscapeChanged();
		}
	}
	/**
	 * Reverses onLandscapeChanged: it empties the full-screen group, shows the list and title bar,
	 * leaves full-screen window mode and puts the video back into mCurViewHolder with the portrait
	 * controller.
	 */
	private void onPortraitChanged() {
		if (mCurVideoView != null) {
			mFullScreenGroup.setVisibility(View.GONE);
			mFullScreenGroup.removeAllViews();
			smartRefreshLayout.setVisibility(View.VISIBLE);
			mNewsList.setVisibility(View.VISIBLE);
			titleBg.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mCurVideoView.setDisplayAspectRatio(1);
			mCurViewHolder.addView(mCurVideoView, FrameLayout.LayoutParams.MATCH_PARENT);
			mCurVideoView.setMediaController(mPortraitMC);
			mPortraitMC.setAnchorView(mCurVideoView);
		}
	}
	private void onLandscapeChanged() {
		if (mCurVideoView != null) {
			final ViewGroup parent = (ViewGroup) mCurVideoView.getParent();
			// Removes every child of the video's row container, not only the video, so that
			// container is left empty until portrait mode puts the video back.
			parent.removeAllViews();

			smartRefreshLayout.setVisibility(View.GONE);
			mNewsList.setVisibility(View.GONE);
			titleBg.setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mCurViewHolder = parent;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			mFullScreenGroup.addView(mCurVideoView, layoutParams);
			mFullScreenGroup.setVisibility(View.VISIBLE);

			mCurVideoView.setDisplayAspectRatio(1);

			mCurVideoView.setMediaController(mLandscapeMC);
		}
	}
}
