/*
 * Shows the signed-in user's unpaid and closed orders in a paged pull-to-refresh list and lets the
 * user pay for one of them. Refresh and load-more both run FeedbackTask. It fetches the next page
 * using the shared counter mCurrentPageIndex, then on the UI thread appends rows, records the page
 * count and replaces the accepted pay ways in temp. Tapping a row opens NeedFuKuan or
 * OrderClosedDetailActivity depending on its status. A row's pay button stores its order in
 * hold_orderID and opens dialogsq, whose payment buttons are enabled from temp. A login-expired
 * code opens LoginActivity, and result code 6 from it reloads the list from page 1.
 */
package com.raltetix.news.zunyirb.tcact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.FinalPayActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ZhiFuBaoPayActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.PayBackPararm;
import com.raltetix.news.zunyirb.order.NeedFuKuan;
import com.raltetix.news.zunyirb.order.OrderClosedDetailActivity;
import com.raltetix.news.zunyirb.result.AllOrderJson;
import com.raltetix.news.zunyirb.result.AllOrderJson.Data.SecondData;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class WeiFuActivity extends BaseActivity {
	private ListView mDollarListView;
	/**
	 * Rows behind DollarAdapter. Only a header (refresh) result clears it; load-more pages are
	 * appended.
	 */
	private List<SecondData> mList = new ArrayList<SecondData>();
	private DollarAdapter mDollarAdapter;
	private SmartRefreshLayout smartRefreshLayout;
	/**
	 * Number of pages already requested. It is 0 before the first load, and each request asks for
	 * this value plus one.
	 */
	private int mCurrentPageIndex;
	/**
	 * Page count from the last successful non-empty page. Once mCurrentPageIndex reaches it,
	 * load-more is switched off.
	 */
	private long mTotalPage;
	private View noContent;
	private String themeColor;
	/**
	 * Pay-way codes from the latest non-empty page, such as "zfb" or "wx". They are passed to
	 * NeedFuKuan and read by dialogsq to decide which buttons work.
	 */
	private ArrayList<String> temp = new ArrayList<String>();
	private Dialog dialog;
	/**
	 * Set by dialogsq from temp. They decide which dialog buttons get click listeners.
	 */
	private boolean single_zfb, single_wx, all_pay;
	private IWXAPI api;
	/**
	 * Set to true by the WeChat button and to false by the ZhiFuBaoPayActivity button.
	 */
	private boolean fag = false;
	/**
	 * Order sent to the payment screens. getView writes it for every unpaid row it binds, and the
	 * pay button sets it again just before dialogsq, so the dialog pays the tapped row.
	 */
	private String hold_orderID;
	private SharedPreferences settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weifu_act);
		settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		// Used with Color.parseColor in getView, so any stored value must be a parseable colour
		// string.
		themeColor = settings.getString("ThemeColor", "#e76414");
		initViews();
	}

	private void initViews() {
		noContent = findViewById(R.id.no_content);
		mDollarListView = (ListView) findViewById(R.id.orderwei_list);
		// The WeChat API is created and registered once here. The dialog uses it to check that
		// WeChat is installed and supports pay.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		init();
	}

	private void init() {
		mDollarAdapter = new DollarAdapter();
		mDollarListView.setAdapter(mDollarAdapter);
		find();
	}

	private void find() {
		mDollarListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's getItem result, which is the mList entry
				// at that position.
				SecondData secondData = (SecondData) parent.getItemAtPosition(position);
				if (secondData != null) {
					int orderStatus = secondData.getOrderStatus();
					Logger.log("WeiFuActivity","未支付页面订单编号"+secondData.getOrderID());
					// Status 0 (unpaid) opens the pay screen along with the current pay ways, and
					// -1 (closed) opens the closed-order detail. Any other status does nothing.
					if(orderStatus==0){
						Intent intent = new Intent(WeiFuActivity.this,NeedFuKuan.class);
						intent.putStringArrayListExtra("PayWay", temp);
						intent.putExtra("OrderID", secondData.getOrderID());
						startActivity(intent);
					}else if(orderStatus==-1){
						Intent intent = new Intent(WeiFuActivity.this,OrderClosedDetailActivity.class);
						intent.putExtra("OrderID", secondData.getOrderID());
						startActivity(intent);
					}
				}
			}
		});
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		smartRefreshLayout.autoRefresh();
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// onPostExecute disables load-more after the last page, so a refresh must turn it
				// back on before reloading from page 1.
				smartRefreshLayout.setEnableLoadMore(true);
				updateList();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// A non-header task keeps the counter and the existing rows, so the next page is
				// appended.
				getfeedbacktask = new FeedbackTask(false);
				getfeedbacktask.execute();
			}
		});
	}

	private FeedbackTask getfeedbacktask;

	private void updateList() {
		getfeedbacktask = new FeedbackTask(true);
		getfeedbacktask.execute();
	}

	private class FeedbackTask extends AsyncTask<Boolean, Void, AllOrderJson> {
		private boolean isHeader;
		private int backcode;

		/**
		 * Runs on the UI thread before execute. A header task resets the counter so that
		 * doInBackground asks for page 1.
		 */
		public FeedbackTask(boolean isHeader) {
			this.isHeader = isHeader;
			if (this.isHeader) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(AllOrderJson result) {
			super.onPostExecute(result);
			// A refresh drops the old rows before any new ones are added. Both branches close the
			// refresh or load-more animation after 100 ms.
			if (isHeader) {
				mList.clear();
				mDollarAdapter.notifyDataSetChanged();
				smartRefreshLayout.finishRefresh(100);
			} else {
				smartRefreshLayout.finishLoadMore(100);
			}
			if (result != null) {
				backcode = result.getCode();
				// Codes are grouped by ten-thousands. Codes 0 to 9999 divide to 0 and count as
				// success, 40000 to 49999 divide to 4 and require a new login, and everything else
				// shows the server's message. For example, 40001 / 10000 = 4.
				if (backcode / 10000 == 0) {
					// An empty page adds nothing and leaves mTotalPage and temp as the previous
					// page set them.
					if (result.getData().getData().size() > 0) {
						mList.addAll(result.getData().getData());
						mTotalPage = result.getData().getAllPage();
						// The list is cleared before adding, so temp holds only the pay ways of
						// the latest page instead of piling up across pages.
						if (temp != null) {
							if (temp.size() > 0) {
								temp.clear();
							}
						}
						List<String> payWays = result.getData().getPayWays();
						temp.addAll(payWays);
						mDollarAdapter.notifyDataSetChanged();
					}
				} else if (backcode / 10000 == 4) {
					Toast.makeText(WeiFuActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(WeiFuActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					
				} else {
					Toast.makeText(WeiFuActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			// The empty view is shown only while online. Offline, the views stay as they were and
			// the toast below explains why.
			if ((mList == null || mList.size() == 0)) {
				if (NetUtils.isConnected(WeiFuActivity.this)) {
					noContent.setVisibility(View.VISIBLE);
					mDollarListView.setVisibility(View.GONE);
				}
			} else {
				noContent.setVisibility(View.GONE);
				mDollarListView.setVisibility(View.VISIBLE);
			}
			// Undoes the increment made in doInBackground so the same page is retried. For
			// example, with the counter at 2, the request for page 3 fails, and the counter goes 2
			// → 3 → 2.
			if (result == null || result.getCode() / 10000 != 0) {
				mCurrentPageIndex--;
			}
			// For example, with mTotalPage 3, the counter reaches 3 after the third page succeeds,
			// and load-more is turned off.
			if (mCurrentPageIndex >= mTotalPage) {
				smartRefreshLayout.setEnableLoadMore(false);
			}
			if (!NetUtils.isConnected(WeiFuActivity.this)) {
				MyToast.showToast(WeiFuActivity.this, "网络不给力！").show();

			}
		}

		@Override
		protected AllOrderJson doInBackground(Boolean... params) {
			HttpRequester httpRequester = new HttpRequester(WeiFuActivity.this, 4);
			PayBackPararm mypayitem = new PayBackPararm();
			// Requires a logged-in user, because the session id is read directly from
			// AppContents.getUserInfo().
			mypayitem.setToken(AppContents.getUserInfo().getSessionId());
			mypayitem.setNewspaperGroupIdx("2414");
			// The server's pages start at 1, so a counter of 0 requests page 1, with 15 orders per
			// page.
			mypayitem.setPage(mCurrentPageIndex + 1);
			mypayitem.setPageSize(15);
			// The counter is advanced on the background thread before the response arrives;
			// onPostExecute steps it back when the request fails.
			mCurrentPageIndex++;
			mypayitem.setType(-1);
			return httpRequester.request("https://cms.newsapp.example/api/Pay/QueryUserOrders", mypayitem, AllOrderJson.class);
		}

	}

	/**
	 * 支付方式选择对话框
	 */
	private void dialogsq() {
		dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams l = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		l.height = (int) (d.getHeight() * 0.45); // 高度设置为屏幕的0.45
		l.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialog.getWindow().setAttributes(l);
		dialog.show();
		ImageView zfbpay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView wxpay = (ImageView) dialog.findViewById(R.id.WXPay);
		// Two pay ways enable both buttons. One enables only the button matching "zfb" or "wx",
		// and zero greys both out. Each branch sets the three flags that the listener code below
		// checks.
		if (temp != null) {
			int size = temp.size();
			switch (size) {
			case 2:
				zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
				wxpay.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
				all_pay = true;
				single_wx = true;
				single_zfb = true;
				break;
			case 1:
				String wpay = temp.get(0);
				if (wpay != null) {
					if (wpay.equals("zfb")) {
						zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
						wxpay.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
						single_zfb = true;
						single_wx = false;
						all_pay = false;
					} else if (wpay.equals("wx")) {
						wxpay.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
						zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
						single_wx = true;
						single_zfb = false;
						all_pay = false;
					}
				}
				break;
			case 0:// 没有值，都变灰色
				wxpay.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
				zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
				all_pay = false;
				single_wx = false;
				single_zfb = false;
				break;
			}
		}
		// A disabled button gets no listener, so tapping its grey image does nothing. The dialog
		// and its views are new on each call, so no older listener remains.
		if (single_zfb || all_pay) {
			zfbpay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fag = false;
					dialog.dismiss();
					// 跳转支付宝界面
					Intent intent = new Intent(WeiFuActivity.this, ZhiFuBaoPayActivity.class);
					intent.putExtra("OrderID", hold_orderID);
					startActivity(intent);
				}
			});
		}
		ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		if (single_wx || all_pay) {
			wxpay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fag = true;
					dialog.dismiss();
					// The dialog is dismissed first, then WeChat must be installed and must report
					// a pay-capable API level before FinalPayActivity opens.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(WeiFuActivity.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();;
					} else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
						Toast.makeText(WeiFuActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();;
					} else {
						Intent intent = new Intent(WeiFuActivity.this, FinalPayActivity.class);
						intent.putExtra("OrderID", hold_orderID);
						startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在onActivityResult中处理登录成功的返回
		if (requestCode == 0) {
			// Request code 0 is the login started from onPostExecute. Only result code 6 reloads
			// the list, via a header task starting at page 1.
			if (resultCode == 6) {
				updateList();
			}
		}

	}
	/**
	 * 未支付
	 */
	public class DollarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public SecondData getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles row views: the child views are looked up once and cached in the tag.
			ViewHoler vh;
			if (convertView == null) {
				vh = new ViewHoler();
				convertView = View.inflate(WeiFuActivity.this, R.layout.my_neworder_item, null);
				vh.orderimage = (ImageView) convertView.findViewById(R.id.tp_orderim);
				vh.ordername = (TextView) convertView.findViewById(R.id.ordername_textitem);
				 vh.orderprice = (TextView) convertView.findViewById(R.id.textorderprice);
				vh.textamount = (TextView) convertView.findViewById(R.id.order_textamount);
				vh.nowdetail = (TextView) convertView.findViewById(R.id.text_nowdetail);
				vh.havause = (TextView) convertView.findViewById(R.id.textview_havause);
				vh.pingjia = (ImageView) convertView.findViewById(R.id.havapingjia);
				convertView.setTag(vh);
			} else {
				vh = (ViewHoler) convertView.getTag();
			}
			final SecondData item = getItem(position);
			int orderStatus = item.getOrderStatus();
			// Recycled rows keep their previous state, so the shared parts are reset here, and the
			// status branches below set the rest.
			vh.havause.setVisibility(View.INVISIBLE);
			vh.pingjia.setVisibility(View.VISIBLE);
			if(orderStatus==0){
				hold_orderID = item.getOrderID();
				Logger.log("WeiFuActivity","这是未支付界面hold_orderID"+hold_orderID);
				vh.nowdetail.setVisibility(View.INVISIBLE);
				vh.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.certfukuang));
				vh.pingjia.setColorFilter(Color.parseColor(themeColor));
				vh.pingjia.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 支付当前这一行的订单
						hold_orderID = item.getOrderID();
						dialogsq();
					}
				});
			}
			// Closed rows remove the colour filter and click listener a recycled unpaid row may
			// have left, so their button becomes inert.
			if(orderStatus==-1){
				vh.nowdetail.setVisibility(View.VISIBLE);
				vh.nowdetail.setText(getResources().getString(R.string.hasclosed));
				vh.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.closefukuang));
				vh.pingjia.clearColorFilter();
				vh.pingjia.setOnClickListener(null);
				vh.pingjia.setClickable(false);
			}
			Glide.with(WeiFuActivity.this).load(item.getImage()).centerCrop().into(vh.orderimage);
			 vh.ordername.setText(item.getOrderName());
			// The price is shown after a yuan sign, and the count after a "数量:" label.
			vh.orderprice.setText("￥"+item.getPrice());
			vh.textamount.setText("数量:" + item.getCount());
			return convertView;
		}

	}

	/**
	 * Holds one row's child views so getView avoids repeated findViewById lookups.
	 */
	class ViewHoler {
		public ImageView pingjia,orderimage;
		public TextView ordername, orderprice, havause, textamount, nowdetail;
	}


	
}
