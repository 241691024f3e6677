/*
 * Lists life-service ads for one classification id, paged through pull-to-refresh and load-more on
 * a SmartRefreshLayout. Each refresh or load-more starts a GetListTask, which moves pageIndex
 * before the request and fetches one page in the background. It then replaces or appends rows in
 * the shared datas list that the adapter reads. Item taps open a detail page, the header opens the
 * search and submit pages, and the adapter's call action dials only after a CALL_PHONE permission
 * request. The number is kept in a field so the permission result can still dial it.
 */
package com.raltetix.news.zunyirb.yintan.life;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.adapter.LifeServiceListAdapter;
import com.raltetix.news.zunyirb.yintan.param.YingtanLifeParam;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;
import com.raltetix.news.zunyirb.yintan.util.IsLoginUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务目录
 *
 */
public class LifeServiceListActivity extends BaseActivity {

	private TextView back;
	private List<YingtanLifeResult.Model> datas = new ArrayList<YingtanLifeResult.Model>();
	private LifeServiceListAdapter adapter;
	private SmartRefreshLayout smartRefreshLayout;
	private ListView listView;
	/**
	 * Starts at 0 and becomes 1 on a refresh. Load-more adds one, and a failed fetch restores the
	 * value held before the task.
	 */
	private int pageIndex = 0;
	/**
	 * Request code that onRequestPermissionsResult matches to pick out the answer to the call
	 * permission request.
	 */
	public static final int REQUEST_PERMISSION_CALLPHONE = 0;
	/**
	 * The last number the adapter asked to call; it is kept here because the permission result
	 * arrives later in a separate callback.
	 */
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtan_life_service_list_activity);
		// initView passes this string to Color.parseColor, which throws on a value it can't parse,
		// so it must be set before initView runs.
		themeColor = initStatueBarColor(R.id.top_view);
		// Without the extra the classification id is 0, and that value is sent in every request.
		classfyid = getIntent().getIntExtra("CLASSFYID", 0);
		initView();
	}

	private GetListTask getListTask;
	private int classfyid;
	private View noContent;
	private String themeColor;

	private void initView() {
		((RelativeLayout) findViewById(R.id.title_bg)).setBackgroundColor(Color.parseColor(themeColor));
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView searchView = (TextView) findViewById(R.id.search);
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LifeServiceListActivity.this, YingtanLifeSearchActivity.class);
				intent.putExtra("CLASSFYID", classfyid);
				startActivity(intent);
			}
		});

		ImageView imageView = (ImageView) findViewById(R.id.submit);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor(themeColor));
		// The large corner radius rounds the submit button's background, which is filled with the
		// theme color.
		gradientDrawable.setCornerRadius(135f);
		imageView.setBackgroundDrawable(gradientDrawable);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LifeServiceListActivity.this, YingtanLifeSubmitActivity.class);
				startActivity(intent);
			}
		});
		noContent = findViewById(R.id.no_content);
		listView = (ListView) findViewById(R.id.listview);

		initListView();
	}

	private void initListView() {
		// The adapter gets the same datas list that GetListTask fills, so notifyDataSetChanged is
		// enough to redraw it.
		adapter = new LifeServiceListAdapter(this, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
				if (model != null) {
					Intent intent = new Intent(LifeServiceListActivity.this, YingtanLifeDetailWebview.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MODEL", model);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			}
		});

		adapter.setOnCallPhoneListening(new LifeServiceListAdapter.OnCallPhoneListening() {
			@Override
			public void CallPhoneListening(String mobile) {
				LifeServiceListActivity.this.phoneNum = mobile;
				// Both this callback and onRequestPermissionsResult dial phoneNum, so the number
				// must be stored before the request starts.
				RequestPermissionUtil.request(LifeServiceListActivity.this, REQUEST_PERMISSION_CALLPHONE, new RequestPermissionUtil.RequestListener() {
					@Override
					public void callBack() {
						toCall(phoneNum);

					}
				}, Manifest.permission.CALL_PHONE);
			}
		});

		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		smartRefreshLayout.autoRefresh();
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// Refresh asks for page 1 and replaces the list; load-more below asks for the next
				// page and appends to it.
				getData(true);
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				getData(false);
			}
		});
	}

	private void toCall(String mobile) {
		// Dialing happens only when IsLoginUtil.isLogin returns true; otherwise the call request
		// ends here.
		if (IsLoginUtil.isLogin(LifeServiceListActivity.this)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + mobile);
			intent.setData(data);
			startActivity(intent);
		}
	}

	/**
	 * Each call starts a new task, and getListTask keeps only the latest one.
	 */
	private void getData(boolean isReflash) {
		getListTask = new GetListTask(isReflash);
		getListTask.execute();
	}

	private class GetListTask extends AsyncTask<Void, URL, YingtanLifeResult>
	{

		private boolean isReflash;
		private int previousPageIndex;

		public GetListTask(boolean isReflash) {
			this.isReflash = isReflash;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The old page is saved before pageIndex moves so that onPostExecute can restore it on
			// failure. Example: after pages 1 and 2, a failed load-more moves pageIndex to 3 and
			// then back to 2, so the next load-more asks for page 3 again.
			previousPageIndex = pageIndex;

			if (isReflash) {
				pageIndex = 1;
			} else {
				pageIndex += 1;
			}
		}

		@Override
		protected YingtanLifeResult doInBackground(Void... params) {
			YingtanLifeParam param = new YingtanLifeParam();
			// The request covers every city with no keyword and is narrowed only by classification
			// and page.
			param.setCityId(0);
			param.setClassifyId(classfyid);
			param.setKeyWords("");
			param.setPageIndex(pageIndex);
			HttpRequester request = new HttpRequester(LifeServiceListActivity.this, 2);
			YingtanLifeResult result = request.fetch("https://cmsapi.news.example/api/ClassifiedAds/GetLifePepsiHomeList", param, YingtanLifeResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(YingtanLifeResult result) {
			super.onPostExecute(result);
			// A refresh clears the list only after a successful result. A failed refresh keeps the
			// items already shown.
			if (isReflash) {
				if (NetUtils.isConnected(LifeServiceListActivity.this)) {
					noContent.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				// Every outcome closes the matching indicator with a 100 ms delay, whether the
				// fetch succeeded or not.
				smartRefreshLayout.finishRefresh(100);
			} else {
				smartRefreshLayout.finishLoadMore(100);
			}

			// Code "0" marks success, and only then are the page's items added.
			if (result != null && "0".equals(result.getCode())) {
				List<YingtanLifeResult.Model> data = result.getData().getLifePepsiList();
				if (isReflash) {
					datas.clear();
				}
				datas.addAll(data);
				adapter.notifyDataSetChanged();
			} else {
				pageIndex = previousPageIndex;
			}
			// The empty view appears only after a refresh that leaves no items while the network
			// is up. When offline, the list stays visible and the toast below is shown.
			if (isReflash && (datas == null || datas.size() == 0)
					&& NetUtils.isConnected(LifeServiceListActivity.this)) {
				noContent.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				noContent.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			if (!NetUtils.isConnected(LifeServiceListActivity.this)) {
				// The toast is shown after every result while offline, whether or not the fetch
				// succeeded.
				MyToast.showToast(LifeServiceListActivity.this, "\u7f51\u7edc\u4e0d\u7ed9\u529b").show();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
			// Dials the stored number only when the first result is granted. An empty result
			// array, as with a cancelled request, counts as denied.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				toCall(phoneNum);
			} else {
				Toast.makeText(this, "\u60a8\u672a\u8d4b\u4e88\u6743\u9650\uff0c\u4e0d\u80fd\u62e8\u6253\u7535\u8bdd", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Any other request code goes to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
