/*
 * Lists the current user's submissions page by page, with pull-to-refresh and load-more. onCreate
 * colors the title and status bar, binds the list to an adapter over mItems, and refresh wires the
 * gestures and starts an automatic refresh. Each gesture creates a getHistoryTask. A refresh
 * resets the page index and asks for page 1, and a load-more asks for the next page. The task
 * fetches in the background and merges the results into mItems on the UI thread, switching between
 * the list and the empty view; a response that does not report success opens the re-login dialog.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.RebellionHistoryAdapter;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.HistoryBean;
import com.raltetix.news.zunyirb.newparam.HistoryRequestParam;
import com.raltetix.news.zunyirb.newparam.HistoryResultParam;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.VoiceManager;
import com.raltetix.news.zunyirb.view.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;

import java.util.ArrayList;
import java.util.List;

public class RebellionHistoryActivity extends BaseActivity {
	public static final String TAG = "RebellionHistoryActivity";
	private TextView title;
	private ListView mItemsView;

	private View noContent;
	private getHistoryTask historyTask;
	private RebellionHistoryAdapter mAdapter;
	/**
	 * Number of pages loaded so far; requests ask for mCurrentPageIndex + 1, so 0 means page 1 is
	 * next.
	 */
	private int mCurrentPageIndex = 0;
	private long mTotalPage;
	/**
	 * The adapter wraps this same list, so it is changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private List<HistoryBean> mItems = new ArrayList<HistoryBean>();

	private ImageView back;
	private RelativeLayout titleBg;
	private SharedPreferences settings;
	private String themeColor;
	private SmartRefreshLayout smartRefreshLayout;
	private Dialog dialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		settings = this.getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		// 状态栏着色
        StatusBarConfig.with(this).statusBarColor(themeColor).titleBar(R.id.top_view).init();

		initview();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void refresh() {
		// 添加下拉刷新的事件
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		smartRefreshLayout.autoRefresh();
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
//				页面刷新，判断网络连接状态
	        	if (!NetUtils.isConnected(RebellionHistoryActivity.this)) {
					MyToast.showToast(RebellionHistoryActivity.this,
							"网络不给力！")
							.show();
					refreshlayout.finishRefresh(100);
	        	} else {
	        		updateList();
	        	}
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){

			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// Load-more skips the connectivity check and keeps the page index, so it asks for
				// the page after the last one loaded.
				historyTask = new getHistoryTask(false);
				historyTask.execute();
			}
		});
	}

	private void initData() {
		mAdapter = new RebellionHistoryAdapter(mItems, this, themeColor);
		mItemsView.setAdapter(mAdapter);
		refresh();
	}

	private void initview() {
		titleBg = (RelativeLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		title = (TextView) findViewById(R.id.title_baoliao_history);
		if ("2414".equals("8002")) {
			title.setText("我的稿件");
		} else {
			title.setText(getResources()
					.getString(R.string.baoliaohistory));
		}
		noContent = findViewById(R.id.no_content);
		mItemsView = (ListView) findViewById(R.id.listview);
		back = (ImageView) findViewById(R.id.imgback);
		// Any playing voice clip is stopped before the screen closes.
		back.setOnClickListener(new BaseClickListener() {

			@Override
			public void doOnClick(View v) {
				// 停止播放语音
				VoiceManager voiceManager = VoiceManager
						.getInstance(RebellionHistoryActivity.this);
				if (voiceManager != null) {
					voiceManager.stopPlay();
				}
				RebellionHistoryActivity.this.finish();
			}
		});
	}

	protected void updateList() {
		// Passing true makes the constructor reset the page index to 0 before the task runs.
		historyTask = new getHistoryTask(true);
		historyTask.execute();
	}

	// 重新登录提示框
	private void imdia() {
		// Both buttons dismiss the dialog. Confirm always opens LoginActivity. Cancel opens it
		// only when mApplication.logcode is 1, and clears the session id on either branch.
		dialog1 = new Dialog(this, R.style.dia);
		dialog1.setContentView(R.layout.device_warn);
		dialog1.setCancelable(true);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lParams = dialog1.getWindow().getAttributes();
		// For example, a 1080 by 1920 display gives a dialog 864 pixels wide and 384 pixels high.
		lParams.height = (int) (display.getHeight() * 0.2);
		lParams.width = (int) (display.getWidth() * 0.8);
		dialog1.getWindow().setAttributes(lParams);
		dialog1.show();

		TextView text = (TextView) dialog1.findViewById(R.id.device_up);
		text.setText(R.string.relogin);
		Button cell = (Button) dialog1.findViewById(R.id.warn_cell);
		cell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				// 判断logcode是否为1

				// 如果为1，跳到登录页
				if (mApplication.logcode == 1) {
					Intent intent = new Intent(RebellionHistoryActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				}
				AppContents.getUserInfo().setSessionId("");
			}
		});
		Button okbutton = (Button) dialog1.findViewById(R.id.warn_sure);
		okbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				Intent intent = new Intent(RebellionHistoryActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
	}

	/**
	 * The constructor runs on the UI thread and, for a refresh, resets the page index and removes
	 * noContent from the list headers. doInBackground only records clearItems, state and newItems,
	 * and onPostExecute applies them. This keeps every change to mItems on the UI thread.
	 */
	private class getHistoryTask extends
			AsyncTask<Boolean, Void, Boolean> {
		private boolean isHeader;
		private int backcode;
		private boolean state;
		private boolean clearItems;
		private List<HistoryBean> newItems;

		public getHistoryTask(boolean isHeader) {
			this.isHeader = isHeader;
			if (this.isHeader) {
				mCurrentPageIndex = 0;
				if (noContent != null) {
					mItemsView.removeHeaderView(noContent);
				}
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (isHeader) {
				smartRefreshLayout.finishRefresh(100);
			} else {
				smartRefreshLayout.finishLoadMore(100);
			}
			// state keeps its default of false when no response came back, so a failed request
			// also opens the re-login dialog.
			if (!state) {
				imdia();
			}
			if (clearItems) {
				mItems.clear();
			}
			if (newItems != null) {
				mItems.addAll(newItems);
			}
			// A load-more that returns no rows and does not clear the list skips the adapter
			// notification.
			if (result || clearItems) {
				mAdapter.notifyDataSetChanged();
			}
			// For example, a refresh that returns no rows clears mItems and shows noContent in
			// place of the list.
			if (mItems == null || mItems.size() == 0) {
				noContent.setVisibility(View.VISIBLE);
				mItemsView.setVisibility(View.GONE);
			} else {
				// 隐藏缺省页面
				noContent.setVisibility(View.GONE);
				mItemsView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {

			boolean result = true;
			HttpRequester requester = new HttpRequester(
					RebellionHistoryActivity.this, 2);

			HistoryRequestParam requestParam = new HistoryRequestParam();
			// The group index is parsed from a fixed string, and 15 rows are asked for per page.
			// The token is the session id that the dialog's cancel button clears.
			requestParam.setNewspaperGroupIdx(Integer.parseInt("2414"));
			requestParam.setPage(mCurrentPageIndex + 1);
			requestParam.setPageSize(15);
			requestParam.setToken(AppContents.getUserInfo().getSessionId());

			HistoryResultParam resultParam = requester
					.request("https://api.example/api/Article/GetMyApplyList",
							requestParam, HistoryResultParam.class);
			// The index advances only once the page has come back, so a failed request asks for
			// the same page again on the next load.
			if (resultParam != null && resultParam.isState())
				mCurrentPageIndex = mCurrentPageIndex + 1;
			if (resultParam != null) {
				// Old items are cleared only after a non-null response, so a failed refresh keeps
				// the previous list. mItems is changed later on the UI thread.
				if (isHeader) {
					clearItems = true;
				}
				state = resultParam.isState();
				// Rows are taken only when the data list is non-empty. A successful response with
				// an empty list still advances the page index but returns false.
				if (!(resultParam.getModel().getData() == null)
						&& resultParam.getModel().getData().size() > 0) {
					newItems = resultParam.getModel().getData();
					mTotalPage = resultParam.getModel().getAllPage();
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			return result;
		}

	}

}
