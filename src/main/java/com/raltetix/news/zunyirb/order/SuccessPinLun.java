/*
 * Loads one order's payment details from the server in the background, keyed by the "OrderID"
 * intent extra, and fills a theme-coloured detail screen with them. onCreate sets up the WeChat
 * API handle and reads the theme colour from preferences, initViews binds and tints the views, and
 * find starts OrderPayDetail. Its onPostExecute runs on the UI thread, writes the views and stores
 * the product and merchant fields that onClick later puts into intents for DianPuUrlActivity. The
 * order-number row opens a dialog showing OrderNo, and dialog1 builds a pay-way chooser from the
 * "PayWay" extra that starts one of two payment activities and finishes this one.
 */
package com.raltetix.news.zunyirb.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.FinalPayActivity;
import com.raltetix.news.zunyirb.app.ZhiFuBaoPayActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.OrderPayParam;
import com.raltetix.news.zunyirb.result.DetailJsResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;

/**
 * Listens for its own clicks; onClick picks the action by view id, so each clickable view
 * registered in initViews needs a matching case.
 */
public class SuccessPinLun extends BaseActivity implements OnClickListener {
	protected static final String TAG = null;
	/** 支付宝交易成功或微信支付成功用以评论对象 */
	private TextView name_sp, dianpu_xq, dan_hao, shr_phone, shr_dz,
			shuliang, yun_fei, zf_time, notice, pay_modeway, zfje, state,
			shr_name, beizhu, textprice;
	/**
	 * These rows, with the xian_ separator lines, are shown or hidden as a group by order type in
	 * onPostExecute.
	 */
	private RelativeLayout shrname_layout, teleitem, item_ress, item_beizhu,
			item_yunfei, dpconf;
	private IWXAPI api;
	/**
	 * Filled only when the detail request succeeds; a tap on a link row before then puts null
	 * extras into the intent.
	 */
	private String OrderNo, Title, Url, dUrl, dTitle, dImage, Image;
	private ImageView paymoney, jt1, jt2;
	private RelativeLayout dingdanghao, conf;
	/**
	 * Parsed with Integer.parseInt in the background task, so it must be a decimal integer string;
	 * a missing or non-numeric extra throws there.
	 */
	private String OrderID;
	/**
	 * Set to false on the first pay path and true on the WeChat path, before the dialog is
	 * dismissed.
	 */
	private boolean fag = false;
	/**
	 * Raw list from the "PayWay" extra; dialog1 casts its entries to String and compares them with
	 * "zfb" and "wx".
	 */
	private ArrayList shang_temp;
	private AheadNews2Application application;
	/**商品id*/
	private long SalesIdx;
	private Dialog dia_log;
	private String themeColor;
	private SharedPreferences settings;
	private FrameLayout titleBg;
	private View xian_one, xian_two, xian_three, xian_four;
	/**
	 * Decided by dialog1 from shang_temp and read right after to attach the click listeners; all
	 * start false and keep their previous values when the list matches none of its cases.
	 */
	private boolean all_pay, single_wx, single_zfb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hastui_money);
		// The handle must be registered with the same id before isWXAppInstalled and
		// getWXAppSupportAPI are used in dialog1.
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
		api.registerApp("WX_APP_ID");
		application = (AheadNews2Application) getApplication();
		// Mode 0 is private to the app; a stored colour that Color.parseColor cannot read throws
		// in initViews.
		settings = getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		// initViews must run before find, because the task's onPostExecute writes into the views
		// bound there.
		initViews();
		find();
	}

	private void initViews() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		jt1 = (ImageView) findViewById(R.id.ima_view);
		jt1.setColorFilter(Color.parseColor(themeColor));
		jt2 = (ImageView) findViewById(R.id.ima_view1);
		jt2.setColorFilter(Color.parseColor(themeColor));
		Intent intent = getIntent();
		OrderID = intent.getStringExtra("OrderID");
		// Null when the extra is absent; dialog1 then leaves the icons and flags untouched.
		shang_temp = intent.getStringArrayListExtra("PayWay");
		ImageView back = (ImageView) findViewById(R.id.orser_back);
		back.setOnClickListener(this);
		name_sp = (TextView) findViewById(R.id.sp_name);
		dianpu_xq = (TextView) findViewById(R.id.dianpu_mat);
		shr_name = (TextView) findViewById(R.id.shr_name);
		shr_name.setTextColor(Color.parseColor(themeColor));
		shr_phone = (TextView) findViewById(R.id.shr_tele);
		shr_phone.setTextColor(Color.parseColor(themeColor));
		shr_dz = (TextView) findViewById(R.id.shr_dizhi);
		shr_dz.setTextColor(Color.parseColor(themeColor));
		beizhu = (TextView) findViewById(R.id.item_beizhu);
		beizhu.setTextColor(Color.parseColor(themeColor));
		shuliang = (TextView) findViewById(R.id.shu_liang);
		shuliang.setTextColor(Color.parseColor(themeColor));
		textprice = (TextView) findViewById(R.id.every_price);
		textprice.setTextColor(Color.parseColor(themeColor));
		yun_fei = (TextView) findViewById(R.id.yunfei);
		yun_fei.setTextColor(Color.parseColor(themeColor));
		zfje = (TextView) findViewById(R.id.pay_zfje);
		zfje.setTextColor(Color.parseColor(themeColor));
		dan_hao = (TextView) findViewById(R.id.dingdan_hao);
		state = (TextView) findViewById(R.id.dan_state);
		state.setTextColor(Color.parseColor(themeColor));
		shrname_layout = (RelativeLayout) findViewById(R.id.name_layout);
		teleitem = (RelativeLayout) findViewById(R.id.teleitem_layout);
		item_ress = (RelativeLayout) findViewById(R.id.ress_layout);
		item_beizhu = (RelativeLayout) findViewById(R.id.beizhu_layout);
		item_yunfei = (RelativeLayout) findViewById(R.id.yunfei_layout);
		dingdanghao = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
		dingdanghao.setOnClickListener(this);
		notice = (TextView) findViewById(R.id.weifukuan_notice);
		paymoney = (ImageView) findViewById(R.id.image_paymoney);
		conf = (RelativeLayout) findViewById(R.id.naconf_layout);
		conf.setOnClickListener(this);
		dpconf = (RelativeLayout) findViewById(R.id.dpconf_layout);
		dpconf.setOnClickListener(this);
		pay_modeway = (TextView) findViewById(R.id.pay_waym);
		pay_modeway.setTextColor(Color.parseColor(themeColor));
		zf_time = (TextView) findViewById(R.id.time_ofzf);
		zf_time.setTextColor(Color.parseColor(themeColor));
		paymoney.setImageDrawable(getResources().getDrawable(
				R.drawable.shitp_yipn));
		xian_one = (View) findViewById(R.id.line_textone);
		xian_two = (View) findViewById(R.id.line_texttwo);
		xian_three = (View) findViewById(R.id.line_reird);
		xian_four = (View) findViewById(R.id.line_textfour);
	}

	/**
	 * AsyncTask instances run once, so a new task is built for every load.
	 */
	private void find() {
		OrderPayDetail task1 = new OrderPayDetail();
		task1.execute();
	}

	private class OrderPayDetail extends
			AsyncTask<URL, Void, DetailJsResult> {

		@Override
		protected DetailJsResult doInBackground(URL... params) {
			OrderPayParam par = new OrderPayParam();
			par.setOrderId(Integer.parseInt(OrderID));

			// The session token comes from the stored user info, which must already exist when
			// this runs.
			par.setToken(AppContents.getUserInfo().getSessionId());
			par.setNewsPaperGroupId("2414");
			HttpRequester httpRequester = new HttpRequester(
					SuccessPinLun.this, 2);

			// The result is either a parsed DetailJsResult or null, and onPostExecute handles
			// both.
			DetailJsResult jsResult = httpRequester.request(
					"https://api.example/api/Pay/GetOrderPayDetail", par,
					DetailJsResult.class);
			return jsResult;
		}

		@Override
		protected void onPostExecute(DetailJsResult result) {
			super.onPostExecute(result);
			// With no result, the screen keeps its layout defaults and the link fields stay null.
			if (result == null) {
				return;
			}

			boolean issuccess = result != null & result.getCode() == 0;
			if (issuccess) {
				// Type 1 shows the recipient, phone, address, note and freight rows; type 0 hides
				// them and the four separator lines; any other value leaves the layout's own
				// visibility. Type 1 reads getUserAddress without a null check.
				int orderType = result.getData().getOrderType();
				if (orderType == 1) {
					shrname_layout.setVisibility(View.VISIBLE);
					teleitem.setVisibility(View.VISIBLE);
					item_ress.setVisibility(View.VISIBLE);
					item_beizhu.setVisibility(View.VISIBLE);
					item_yunfei.setVisibility(View.VISIBLE);
					String name = result.getData().getUserAddress().getName();
					if (name != null && name.length() > 0) {
						shr_name.setText(name);
					}
					String phone = result.getData().getUserAddress()
							.getPhoneNum();
					if (phone != null && phone.length() > 0) {
						shr_phone.setText(phone);
					}
					String address = result.getData().getUserAddress()
							.getAddress();
					if (address != null && address.length() > 0) {
						shr_dz.setText(address);
					}
					String item_bz = result.getData().getLeaveWord();
					if (item_bz != null && item_bz.length() > 0) {
						beizhu.setText(item_bz);
					}
					double yun = result.getData().getFreight();
					// Freight is shown as Java prints a double, so 5 becomes "5.0".
					yun_fei.setText("" + yun);
				} else if (orderType == 0) {
					xian_one.setVisibility(View.GONE);
					xian_two.setVisibility(View.GONE);
					xian_three.setVisibility(View.GONE);
					xian_four.setVisibility(View.GONE);
					shrname_layout.setVisibility(View.GONE);
					teleitem.setVisibility(View.GONE);
					item_ress.setVisibility(View.GONE);
					item_beizhu.setVisibility(View.GONE);
					item_yunfei.setVisibility(View.GONE);
				}

				// Only "WX" and "ZFB" are told apart, and the comparison is case sensitive; a null
				// pay way shows the generic label.
				String zfpay = result.getData().getPayWay();
				if ("WX".equals(zfpay)) {
					pay_modeway.setText("微信支付");
				} else if ("ZFB".equals(zfpay)) {
					pay_modeway.setText("支付宝支付");
				} else {
					pay_modeway.setText("其它支付");
				}
				// For a value like yyyy-MM-ddTHH:mm:ss.fff, the first 19 characters are kept and
				// the T becomes a space, giving "yyyy-MM-dd HH:mm:ss"; shorter values with a T,
				// and values without one, are shown unchanged.
				String zf_date = result.getData().getPayTime();
				if (zf_date != null && zf_date.contains("T")) {
					if (zf_date.length() >= 19) {
						String zfdate = zf_date.substring(0, 19);
						String whole_date = zfdate.replace("T", " ");
						zf_time.setText(whole_date);
					} else {
						zf_time.setText(zf_date);
					}

				} else {
					zf_time.setText(zf_date);
				}
				// Kept for onClick: the product fields feed the product row and the merchant
				// fields feed the shop row.
				Image = result.getData().getImage();
				Title = result.getData().getOrderName();
				Url = result.getData().getUrl();
				SalesIdx = result.getData().getSalesIdx();
				dUrl = result.getData().getMerchantUrl();
				dTitle = result.getData().getMerchantName();
				dImage = result.getData().getMerchantImage();
				String name_s = result.getData().getOrderName();
				if (name_s != null && name_s.length() > 0) {
					name_sp.setText(name_s);
				}
				String dianpu = result.getData().getMerchantName();
				if (dianpu != null && dianpu.length() > 0) {
					dianpu_xq.setText(dianpu);
				}
				// The count is shown as a whole number, so 3 becomes "3".
				int shu_liang = result.getData().getCount();
				shuliang.setText("" + shu_liang);

			}
			// These lines run even when the code is not 0, whenever a data object is present. The
			// status text is always set to "交易成功", whatever the code.
			if (result.getData() == null) {
				return;
			}
			// Unit price and total are printed as doubles, so 12.5 shows "12.5" and 10 shows
			// "10.0".
			double price = result.getData().getUnitPrice();
			textprice.setText("" + price);
			double zf_money = result.getData().getPrice();
			zfje.setText(zf_money + "");
			OrderNo = result.getData().getOrderNo();
			if (OrderNo != null && OrderNo.length() > 0) {
				dan_hao.setText(OrderNo);
			}
			state.setText("交易成功");
			String item_notice = result.getData().getNotice();
			if (item_notice != null && item_notice.length() > 0) {
				notice.setText(item_notice);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orser_back:
			finish();
			break;
		case R.id.layout_dingdanghao:
			dia();
			break;
		// The product page gets the order's URL, image and title; SalesIdx is sent as text and
		// reads "0" before the details load.
		case R.id.naconf_layout:
			Intent confirm = new Intent(SuccessPinLun.this,
					DianPuUrlActivity.class);
			confirm.putExtra("INTENT_LINK_URL", Url);
			confirm.putExtra("Image", Image);
			confirm.putExtra("Title", Title);
			confirm.putExtra("GoodsID", String.valueOf(SalesIdx));
			startActivity(confirm);
			break;
		// The merchant page uses the same extra keys as the product page, filled with the
		// merchant's URL, image and title.
		case R.id.dpconf_layout:
			Intent dpconf = new Intent(SuccessPinLun.this,
					DianPuUrlActivity.class);
			dpconf.putExtra("GoodsID", String.valueOf(SalesIdx));
			dpconf.putExtra("INTENT_LINK_URL", dUrl);
			dpconf.putExtra("Image", dImage);
			dpconf.putExtra("Title", dTitle);
			startActivity(dpconf);
			break;
		default:
			break;
		}
	}

	/** 支付方式判断弹层 */
	private void dialog1() {
		// The window is sized from the display: 90% of the width and 45% of the height, so a
		// 1080x1920 display gives 972x864 pixels.
		final Dialog dialog = new Dialog(SuccessPinLun.this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);

		Display disp = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
		para.height = (int) (disp.getHeight() * 0.45);
		para.width = (int) (disp.getWidth() * 0.9);
		dialog.getWindow().setAttributes(para);
		dialog.show();
		TextView choos_style = (TextView) dialog.findViewById(R.id.chose);
		choos_style.setTextColor(Color.parseColor(themeColor));
		/** 支付显示判断 */
		ImageView zfb_pay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView wx_pay = (ImageView) dialog.findViewById(R.id.WXPay);

		// One entry, "zfb" or "wx" (case-sensitive), lights that icon and greys the other; exactly
		// two entries light both whatever they contain; an empty list greys both. Any other size,
		// or another single value, changes nothing.
		if (shang_temp != null) {
			int length = shang_temp.size();
			if (length == 1) {
				String style = (String) shang_temp.get(0);
				if (style != null) {
					if (style.equals("zfb")) {
						zfb_pay.setImageDrawable(getResources().getDrawable(
								R.drawable.zhifubao));
						wx_pay.setImageDrawable(getResources().getDrawable(
								R.drawable.weixinhuise));

						single_zfb = true;
						single_wx = false;
						all_pay = false;
					} else if (style.equals("wx")) {
						wx_pay.setImageDrawable(getResources().getDrawable(
								R.drawable.weixin));
						zfb_pay.setImageDrawable(getResources().getDrawable(
								R.drawable.zhifubaohuise));

						single_zfb = false;
						single_wx = true;
						all_pay = false;
					}
				}
			} else if (length == 2) {
				zfb_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubao));
				wx_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.weixin));
				all_pay = true;
				single_zfb = true;
				single_wx = true;
			} else if (length == 0) {
				wx_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.weixinhuise));
				zfb_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubaohuise));
				all_pay = false;
				single_zfb = false;
				single_wx = false;
			}
		}
		// A listener is attached only when the flags allow that way; otherwise tapping its icon
		// does nothing.
		if (single_zfb || all_pay) {
			zfb_pay.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					fag = false;
					dialog.dismiss();
					Intent it1 = new Intent(SuccessPinLun.this,
							ZhiFuBaoPayActivity.class);
					it1.putExtra("OrderID", OrderID);
					startActivity(it1);
					// Finishing after starting the payment screen keeps Back from returning to
					// this one.
					finish();

				}
			});
		}

		ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		if (single_wx || all_pay) {
			wx_pay.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					fag = true;
					dialog.dismiss();
					// Payment starts only if WeChat is installed and its supported API level
					// reaches the SDK's pay minimum; otherwise a toast and a log entry explain
					// why, and the user stays here with the dialog closed.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(SuccessPinLun.this, "请检查是否安装微信", Toast.LENGTH_SHORT)
								.show();
						Logger.log(TAG, ">没有安装微信");
					} else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
						Toast.makeText(SuccessPinLun.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT)
								.show();
						Logger.log(TAG, "当前版本不支持支付功能");
					} else {

						Intent moncon = new Intent(SuccessPinLun.this,
								FinalPayActivity.class);
						moncon.putExtra("OrderID", OrderID);

						startActivity(moncon);
						finish();
					}
				}
			});
		}

	}

	/** 订单号弹层 */
	protected void dia() {

		// Built anew on each tap and kept in the field so the confirm button can dismiss it; sized
		// to 80% of the display width and 30% of its height, so 1080x1920 gives 864x576.
		dia_log = new Dialog(SuccessPinLun.this, R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);

		Display disp = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams para = dia_log.getWindow().getAttributes();
		para.height = (int) (disp.getHeight() * 0.3);
		para.width = (int) (disp.getWidth() * 0.8);
		dia_log.getWindow().setAttributes(para);
		dia_log.show();
		TextView dia_text = (TextView) dia_log.findViewById(R.id.orderhao_text);
		// OrderNo is null until the details have loaded, so an early tap shows no number.
		dia_text.setText(OrderNo);
		TextView dia_confirm = (TextView) dia_log
				.findViewById(R.id.dia_confirm);
		dia_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dia_log.dismiss();
			}
		});
	}

}
