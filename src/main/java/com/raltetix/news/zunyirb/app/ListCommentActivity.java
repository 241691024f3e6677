/*
 * Shows one article's comments as a paged list and lets a signed-in user post a top-level comment
 * or a reply to a listed comment. onCreate takes the article id and comment type from a VIEW link
 * or from intent extras, and initview wires the buttons. Each onResume builds the adapter and the
 * refresh layout, whose refresh listener loads page one. LatestCommentTask fills mItems, which the
 * adapter shares, 15 comments per page; mCurrentPageIndex and mTotalPage decide when load-more is
 * turned off. A bottom dialog collects the text, and SubmitLayCommentTask posts it and refreshes
 * the list when the post succeeds.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.SimpleAdapter;
import com.raltetix.news.zunyirb.comment.SimpleAdapter.MainCommentListener;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.NewsCommentResult;
import com.raltetix.news.zunyirb.newparam.BigComment;
import com.raltetix.news.zunyirb.newparam.EditCommentParam;
import com.raltetix.news.zunyirb.newparam.LatestCommentParam;
import com.raltetix.news.zunyirb.newparam.LatestCommentsResult;
import com.raltetix.news.zunyirb.newparam.LayerComment;
import com.raltetix.news.zunyirb.view.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;

import java.util.ArrayList;
import java.util.List;

public class ListCommentActivity extends Activity {
	/**
	 * Backing list shared with SimpleAdapter; the tasks clear or extend it and then call
	 * notifyDataSetChanged.
	 */
	private List<BigComment> mItems = new ArrayList<BigComment>();
	private ListView mItemsView;
	private static final String TAG = "ListCommentActivity";
	/**
	 * Tag passed into the dialog: MAIN posts against the article id and typeValue_key, OTHER posts
	 * against a listed comment's idx with type 11.
	 */
	private static final int MAIN = 1;
	private static final int OTHER = 0;
	private SmartRefreshLayout smartRefreshLayout;
	private LatestCommentTask getfeedbacktask;
	private TextView send_comment;//提交按钮
	private TextView textcomment;
	private EditText edit_content;//评论内容
	private BigComment bigcomment;
	private TextView pinlun;//评论按钮
	/**
	 * Page count from the last non-empty successful response; load-more is turned off once
	 * mCurrentPageIndex reaches it.
	 */
	private long mTotalPage;
	/**
	 * Last page requested; it is 0 before the first load and after a refresh resets it.
	 */
	private int mCurrentPageIndex;
	private SimpleAdapter mAdapter;
	/**
	 * Stays -1 when the intent carries no "Id" extra.
	 */
	private int id;//文章id
	private String typeValue_key;//评论类型
	private int mScreenHeight;
	private ImageView back;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listcomment);
		Intent intent = this.getIntent();
		//通过链接打开时从uri中读取参数
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// The whole link is lowercased first, so the query names must be matched as "id" and
			// "typevalue".
			Uri uri = Uri.parse(intent.getData().toString().toLowerCase());
			if (uri != null) {
				this.id = Integer.parseInt(uri.getQueryParameter("id"));
				this.typeValue_key = uri.getQueryParameter("typevalue");
			}
		} else {
			this.id = getIntent().getIntExtra("Id", -1);
			this.typeValue_key = getIntent().getStringExtra("TypeValue_key");
		}
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from LoginActivity, so the adapter is rebuilt
		// and the list reloads from page one.
		initData();
	}

	private void initListView() {
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		// autoRefresh shows the refresh header and fires onRefresh, which loads the first page.
		smartRefreshLayout.autoRefresh();
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Turns load-more back on, since onPostExecute turns it off once the last page has
				// been reached.
				smartRefreshLayout.setEnableLoadMore(true);
				updateList();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// false keeps the page index and the items, so the next page is appended.
				getfeedbacktask = new LatestCommentTask(false);
				getfeedbacktask.execute();

			}
		});
	}

	private void initData() {
		mAdapter = new SimpleAdapter(mItems, this);
		mItemsView.setAdapter(mAdapter);
		mAdapter.setMainCommentListener(new MainCommentListener() {

			@Override
			public void MainComment(LayerComment LayerComment) {
				
				// A reply is posted with the tapped comment's idx as its article id.
				showImageDialog(LayerComment.getIdx(), OTHER);
			}
		});
		initListView();
	}

	private void initview() {
		textcomment = (TextView) findViewById(R.id.text_comment);
		mItemsView = (ListView) findViewById(R.id.listview);
		pinlun = (TextView) findViewById(R.id.pn);
		back = (ImageView) findViewById(R.id.listactivityback);
		textcomment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No login check here; the login check on send still applies.
				showImageDialog(id,MAIN);
			}
		});
		pinlun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When there is no session, isLogin opens LoginActivity and the dialog is not
				// shown.
				if (isLogin()) {
				showImageDialog(id,MAIN);
				
				}
			}
		});
		back.setOnClickListener(new BaseClickListener() {
			
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 更新评论列表
	 */
	protected void updateList() {
			// The true flag makes the constructor reset mCurrentPageIndex to 0, so doInBackground
			// asks for page 1.
			getfeedbacktask = new LatestCommentTask(true);
			getfeedbacktask.execute();
	}

	private void showImageDialog(final int id,final int tag) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.layoutlog_item_text,
				null);
		dialog.setContentView(view);
		Window win = dialog.getWindow();
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // 设置窗口大小
		win.setGravity(Gravity.BOTTOM); // 底部显示
		TextView cell = (TextView) dialog.findViewById(R.id.dia_fcell);// 取消
		cell.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// These fields are replaced on each dialog; SubmitLayCommentTask reads edit_content when
		// it is constructed.
		send_comment = (TextView) dialog.findViewById(R.id.videosend_comments);
		edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交评论
				dialog.dismiss();
				if (isLogin()) {
					String s =  edit_content.getText().toString().trim();
					// The text is trimmed first, so whitespace-only input shows the needcentpn
					// toast and nothing is sent.
					if (!TextUtils.isEmpty(s) && s.length() > 0) {
						new SubmitLayCommentTask(id,tag).execute();
					}else{
						Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * 发表回复这个弹出提示登录页面
	 */
	private boolean isLogin() {
		// A null or empty session id counts as logged out; LoginActivity starts with request code
		// 0.
		if (AppContents.getUserInfo().getSessionId() == null
				|| AppContents.getUserInfo().getSessionId().length() <= 0) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		} else {
			return true;
		}
	}

	private class SubmitLayCommentTask extends
			AsyncTask<Void, Void, NewsCommentResult> {
		private int subid;
		/**
		 * The initializer runs on the UI thread when the task is created, so the text is read
		 * before doInBackground runs.
		 */
		private String str_content = edit_content.getText().toString().trim();
		private int tag;
		private long typevlaue;

		public SubmitLayCommentTask(int subid ,int tag) {
			this.subid = subid;
			this.tag = tag;
		}

		@Override
		protected NewsCommentResult doInBackground(Void... arg0) {
			HttpRequester requester = new HttpRequester(ListCommentActivity.this,
					1);
			EditCommentParam p = new EditCommentParam();
			p.setIdx(0);
			p.setTitle("");
			p.setDetail(str_content);
			p.setU_Id((int) AppContents.getUserInfo().getUserId());
			p.setToken(AppContents.getUserInfo().getSessionId());
			p.setNid(Integer.parseInt("2414"));
			p.setArticleId(subid);
			p.setFlowIdx(0);
			p.setFloorIdx(0);
			// For MAIN, the type is set only when typeValue_key is non-empty; Integer.parseInt
			// needs it to be numeric.
			if (MAIN ==tag) {
				if (typeValue_key != null && typeValue_key.length() > 0  && !"".equals(typeValue_key)) {
					p.setTypeValue(Integer.parseInt(typeValue_key));
				}
			}else {
				p.setTypeValue(11);
			}
			typevlaue = p.getTypeValue();
			NewsCommentResult result = requester.request(
					"https://cms.example/api/Article/Comment", p, NewsCommentResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(NewsCommentResult result) {
			// A null result means the request itself failed; a result other than "true" shows the
			// server's message.
			if (result != null) {
				if ("true".equals(result.getResult())) {
					// A positive integral shows the image toast with the points earned; otherwise
					// the server message is shown.
					if (result.getIntegral() > 0) {
						MyToast.showImageToast(ListCommentActivity.this,
								R.drawable.icon_toast_fbpl, "发布评论",
								result.getIntegral()).show();
					} else {
						Toast.makeText(ListCommentActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// After a successful post, the list reloads from page one and the input is
					// cleared and its keyboard hidden.
					updateList();
					edit_content.setText("");
			    	edit_content.clearFocus();
			    	 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
				} else {
					Toast.makeText(ListCommentActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ListCommentActivity.this, "服务器请求失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class LatestCommentTask extends
	AsyncTask<Boolean, Void, LatestCommentsResult> {
		private boolean isHeader;
		private int backcode;

		/**
		 * The constructor runs on the UI thread before execute, so the reset takes effect before
		 * doInBackground increments the index.
		 */
		public LatestCommentTask(boolean isHeader) {
			this.isHeader = isHeader;
			if (this.isHeader){
				mCurrentPageIndex = 0;
			}
			
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(LatestCommentsResult response) {
			super.onPostExecute(response);
			// On refresh, the old items are cleared only when the response arrives, even if the
			// request failed, so the list stays visible during loading.
			if (isHeader) {
				mItems.clear();
				mAdapter.notifyDataSetChanged();
				smartRefreshLayout.finishRefresh(100);
			}else {
				smartRefreshLayout.finishLoadMore(100);
			}
			// A failed load undoes the increment from doInBackground, so the next load asks for
			// the same page again.
			if (response == null || !response.isStatus()) {
				mCurrentPageIndex--;
			}
			if (response != null && response.isStatus()) {
				// 加载列表数据
				if(response.getData().size()>0){
					mItems.addAll(response.getData());
					mTotalPage = response.getAllPage();
				}
				mAdapter.notifyDataSetChanged();
				if(mItems.size()>0&&mItems!=null){
					textcomment.setVisibility(View.GONE);
				}else{
					textcomment.setVisibility(View.VISIBLE);
				}
			}
			// Example: with mTotalPage 3, after page 3 loads the index is 3, and 3 >= 3 turns
			// load-more off. A failed first refresh leaves the index at 0 and mTotalPage at 0,
			// which also turns it off until the next refresh.
			if (mCurrentPageIndex >= mTotalPage){
				smartRefreshLayout.setEnableLoadMore(false);//不能加载数据了
			}
		}

		@Override
		protected LatestCommentsResult doInBackground( Boolean... arg0) {
			HttpRequester requester = new HttpRequester(ListCommentActivity.this,
					2);

			LatestCommentParam p;
			p = new LatestCommentParam();

			p.setId(id);
			
			// Without a type key from the intent, the list is requested with type 4.
			if (typeValue_key !=null && !"".equals(typeValue_key) && typeValue_key.length()>0) {
				p.setTypeValue(Integer.parseInt(typeValue_key));
			}else {
				p.setTypeValue(4);
			}
			// The page index is advanced before the request, so a refresh that reset it to 0 asks
			// for page 1; onPostExecute moves it back when the request fails.
			mCurrentPageIndex = mCurrentPageIndex + 1;
			p.setPage(mCurrentPageIndex);
			// Page size is fixed at 15 comments per request.
			p.setPageSize(15);
			p.setToken(AppContents.getUserInfo().getSessionId());
			LatestCommentsResult response = requester.request(
					"https://cms.example/api/CommentApi/GetCommentList/", p, LatestCommentsResult.class);
			return response;
		}
	}
	/**
	 * 取当前窗口可见区域的底部位置
	 */
	private int getDecorViewHeight() {
		Rect rect = new Rect();
		ListCommentActivity.this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// getWindowVisibleDisplayFrame excludes areas covered by system windows, so the bottom
		// value drops while the soft keyboard is shown.
		return rect.bottom;
	}

}
