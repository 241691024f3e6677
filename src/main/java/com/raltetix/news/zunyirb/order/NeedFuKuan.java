/*
 * Shows the details of one order loaded from the server and lets the user start paying for it.
 * onCreate registers the WeChat API and reads the theme colour, then initViews binds and tints the
 * views and reads the OrderID and PayWay extras, and find starts OrderPayDetail. That task posts
 * the order id, the session token and a group id in the background, then fills the views and
 * stores the product, merchant and order-number fields. The click handlers read those fields
 * later, so they hold null or 0 until the task has finished. The pay button opens a dialog whose
 * active payment icons depend on the PayWay list.
 */
package com.raltetix.news.zunyirb.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.net.URL;
import java.util.ArrayList;

public class NeedFuKuan extends BaseActivity implements OnClickListener{
	protected static final String TAG = null;
	private FrameLayout titleBg;
	private ImageView jt1, jt2;
	private String OrderID;
	/**
	 * The "PayWay" extra, which is null when the extra is absent; dialog1 reads its size and, for
	 * a single entry, whether that entry is "zfb" or "wx".
	 */
	private ArrayList shang_temp;
	private TextView name_sp, dianpu_xq, name_shr, shr_phone, shr_dz, beizhu,
			shuliang, textprice, yun_fei, zfje, dan_hao, state;
	private RelativeLayout shrname_layout, teleitem, item_ress, item_beizhu,
			item_yunfei;
	private TextView notice;
	/**
	 * Image, Title, Url and SalesIdx are filled by onPostExecute and forwarded by the naconf
	 * click; before then SalesIdx is 0, so the GoodsID extra is "0".
	 */
	private String Image;
	private String Title;
	private String Url;
	/**
	 * Shown by dia; it stays null until the detail request returns data.
	 */
	private String OrderNo;
	private long SalesIdx;
	private RelativeLayout dingdanghao;
	private Button paymoney;
	private Dialog dia_log;
	private IWXAPI api;
	/**
	 * Set to true when the wx icon is tapped and to false for the zfb icon.
	 */
	private boolean fag = false;
	private SharedPreferences settings;
	private String themeColor;
	/**
	 * Merchant page link, name and image from the response, forwarded by the dpconf click.
	 */
	private String dUrl, dTitle, dImage;
	private RelativeLayout conf, dpconf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.need_fukuan);
		// The API must be registered here, before dialog1 calls isWXAppInstalled and
		// getWXAppSupportAPI on it.
		api = WXAPIFactory.createWXAPI(NeedFuKuan.this,
				"YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // Falls back to "#e76414" when no colour is stored; every Color.parseColor call below
        // throws IllegalArgumentException if the stored string is not a valid colour.
        themeColor = settings.getString("ThemeColor", "#e76414");
		// initViews must run before find, because the task reads OrderID and writes into the views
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
		// Must be a decimal integer string, because doInBackground passes it to Integer.parseInt.
		OrderID = getIntent().getStringExtra("OrderID");
		shang_temp = getIntent().getStringArrayListExtra("PayWay");
		findViewById(R.id.orser_back).setOnClickListener(this);
		name_sp = (TextView) findViewById(R.id.sp_name);
		dianpu_xq = (TextView) findViewById(R.id.dianpu_mat);
		name_shr = (TextView) findViewById(R.id.shr_name);
		name_shr.setTextColor(Color.parseColor(themeColor));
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
		paymoney = (Button) findViewById(R.id.image_paymoney);
		// The cast requires the button's background in the layout to be a GradientDrawable (a
		// shape); the tint then replaces its fill colour.
		GradientDrawable pp = (GradientDrawable) paymoney.getBackground();
		pp.setColor(Color.parseColor(themeColor));
		paymoney.setOnClickListener(this);
		conf = (RelativeLayout) findViewById(R.id.naconf_layout);
		conf.setOnClickListener(this);
		dpconf = (RelativeLayout) findViewById(R.id.dpconf_layout);
		dpconf.setOnClickListener(this);
	}

	private void find() {
		new OrderPayDetail().execute();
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
		case R.id.image_paymoney:
			dialog1();
			break;
		case R.id.naconf_layout:
			Intent conf_intent = new Intent(NeedFuKuan.this, DianPuUrlActivity.class);
			conf_intent.putExtra("INTENT_LINK_URL", Url);
			conf_intent.putExtra("GoodsID", String.valueOf(SalesIdx));
			conf_intent.putExtra("Image", Image);
			conf_intent.putExtra("Title", Title);
			startActivity(conf_intent);
			break;
		case R.id.dpconf_layout:
			Intent dpconf_intent = new Intent(NeedFuKuan.this, DianPuUrlActivity.class);
			dpconf_intent.putExtra("INTENT_LINK_URL", dUrl);
			dpconf_intent.putExtra("GoodsID", String.valueOf(SalesIdx));
			dpconf_intent.putExtra("Image", dImage);
			dpconf_intent.putExtra("Title", dTitle);
			startActivity(dpconf_intent);
			break;
		default:
			break;
		}

	}

	/**
	 * These fields start false and keep their values between dialog openings, so when shang_temp
	 * is null or has more than two entries, no case below runs and the earlier values decide which
	 * icons react.
	 */
	private boolean single_zfb = false, single_wx = false, all_pay = false;

	private void dialog1() {
		final Dialog dialog = new Dialog(NeedFuKuan.this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Sizes the dialog from the display; for example, a 1080x1920 display gives a height of
		// 864 and a width of 972.
		p.height = (int) (d.getHeight() * 0.45);
		p.width = (int) (d.getWidth() * 0.9);
		dialog.getWindow().setAttributes(p);
		dialog.show();
		TextView text_choose = (TextView) dialog.findViewById(R.id.chose);
		text_choose.setTextColor(Color.parseColor(themeColor));
		ImageView zfb = (ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView wx = (ImageView) dialog.findViewById(R.id.WXPay);
		if (shang_temp != null) {
			// For one entry, only that method's icon is coloured and the other is greyed, and an
			// unknown string changes neither icons nor flags. For two entries, both are enabled
			// whatever they contain. For zero entries, both are greyed.
			switch (shang_temp.size()) {
			case 1:
				String dd = (String) shang_temp.get(0);
				if (dd != null) {
					if (dd.equals("zfb")) {
						zfb.setImageDrawable(getResources().getDrawable(
								R.drawable.zhifubao));
						wx.setImageDrawable(getResources().getDrawable(
								R.drawable.weixinhuise));
						single_zfb = true;
						single_wx = false;
						all_pay = false;
					} else if (dd.equals("wx")) {
						wx.setImageDrawable(getResources().getDrawable(
								R.drawable.weixin));
						zfb.setImageDrawable(getResources().getDrawable(
								R.drawable.zhifubaohuise));
						single_wx = true;
						single_zfb = false;
						all_pay = false;
					}
				}
				break;
			case 2:
				zfb.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubao));
				wx.setImageDrawable(getResources()
						.getDrawable(R.drawable.weixin));
				all_pay = true;
				single_wx = true;
				single_zfb = true;
				break;
			case 0:
				wx.setImageDrawable(getResources().getDrawable(
						R.drawable.weixinhuise));
				zfb.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubaohuise));
				all_pay = false;
				single_wx = false;
				single_zfb = false;
				break;
			}
		}

		// A listener is attached only to an enabled method, so a greyed icon does nothing when
		// tapped.
		if (single_zfb || all_pay == true) {
			zfb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fag = false;
					dialog.dismiss();
					Intent zfb_pay = new Intent(NeedFuKuan.this,
							ZhiFuBaoPayActivity.class);
					zfb_pay.putExtra("OrderID", OrderID);
					startActivity(zfb_pay);
					// finish removes this screen, so Back from the payment screen does not return
					// here.
					finish();
				}
			});
		}
		ImageView close = (ImageView) dialog.findViewById(R.id.query);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (single_wx || all_pay == true) {
			wx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fag = true;
					dialog.dismiss();
					// The checks run in order: installed, then supported API level. Only when both
					// pass does FinalPayActivity start; otherwise a toast is shown and this screen
					// stays open with the dialog already dismissed.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(NeedFuKuan.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
						Logger.log(TAG, ">没有安装微信");
					} else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
						Toast.makeText(NeedFuKuan.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
						Logger.log(TAG, "当前版本不支持支付功能");
					} else {
						Intent zhifu1 = new Intent(NeedFuKuan.this,
								FinalPayActivity.class);
						zhifu1.putExtra("OrderID", OrderID);
						startActivity(zhifu1);
						finish();
					}
				}
			});
		}

	}

	/**
	 * The dia_log field is replaced on each call. If the details have not loaded yet,
	 * setText(null) leaves the order-number text empty.
	 */
	protected void dia() {
		dia_log = new Dialog(NeedFuKuan.this, R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dia_log.getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.3);
		p.width = (int) (d.getWidth() * 0.8);
		dia_log.getWindow().setAttributes(p);
		dia_log.show();
		TextView orhao = (TextView) dia_log.findViewById(R.id.orderhao_text);
		orhao.setText(OrderNo);
		TextView orhao1 = (TextView) dia_log.findViewById(R.id.dia_confirm);
		orhao1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia_log.dismiss();
			}
		});
	}

	/**
	 * doInBackground runs off the UI thread and touches no views; onPostExecute runs on the UI
	 * thread, which is why all view updates happen there.
	 */
	private class OrderPayDetail extends
			AsyncTask<URL, Void, DetailJsResult> {
		@Override
		protected DetailJsResult doInBackground(URL... params) {
			OrderPayParam m = new OrderPayParam();
			m.setOrderId(Integer.parseInt(OrderID));
			m.setToken(AppContents.getUserInfo().getSessionId());
			m.setNewsPaperGroupId("2414");
			// The second constructor argument is passed through as given.
			HttpRequester hr = new HttpRequester(NeedFuKuan.this, 2);
			DetailJsResult jr = hr.request(
					"https://api.example/api/Pay/GetOrderPayDetail", m,
					DetailJsResult.class);
			return jr;
		}

		@Override
		protected void onPostExecute(DetailJsResult result) {
			super.onPostExecute(result);
			// no response, e.g. when the request failed
			if (result == null) {
				return;
			}
			// A result code of 0 means success; only then are the product, merchant and address
			// fields read.
			boolean isOK = result != null & result.getCode() == 0;
			if (isOK) {
				// Type 1 shows and fills the address, note and freight rows, and type 0 hides
				// them. Any other type leaves their visibility as the layout set it.
				int type = result.getData().getOrderType();
				if (type == 1) {
					shrname_layout.setVisibility(View.VISIBLE);
					teleitem.setVisibility(View.VISIBLE);
					item_ress.setVisibility(View.VISIBLE);
					item_beizhu.setVisibility(View.VISIBLE);
					item_yunfei.setVisibility(View.VISIBLE);
					String strr = result.getData().getUserAddress().getName();
					// Null or empty values are skipped, so the layout's default text stays.
					if (strr != null && strr.length() > 0) {
						name_shr.setText(strr);
					}
					String strr1 = result.getData().getUserAddress()
							.getPhoneNum();
					if (strr1 != null && strr1.length() > 0) {
						shr_phone.setText(strr1);
					}
					String strr2 = result.getData().getUserAddress()
							.getAddress();
					if (strr2 != null && strr2.length() > 0) {
						shr_dz.setText(strr2);
					}
					String strr3 = result.getData().getLeaveWord();
					if (strr3 != null && strr3.length() > 0) {
						beizhu.setText(strr3);
					}
					double freight = result.getData().getFreight();
					// Concatenation uses Double.toString, so 12.5 shows "12.5" and 10 shows
					// "10.0".
					yun_fei.setText(freight + "");
				} else if (type == 0) {
					shrname_layout.setVisibility(View.GONE);
					teleitem.setVisibility(View.GONE);
					item_ress.setVisibility(View.GONE);
					item_beizhu.setVisibility(View.GONE);
					item_yunfei.setVisibility(View.GONE);
				}
				// These are stored for the two click handlers that open DianPuUrlActivity.
				Image = result.getData().getImage();
				Title = result.getData().getOrderName();
				Url = result.getData().getUrl();
				SalesIdx = result.getData().getSalesIdx();
				dUrl = result.getData().getMerchantUrl();
				dTitle = result.getData().getMerchantName();
				dImage = result.getData().getMerchantImage();
				String str7 = result.getData().getOrderName();
				if (str7 != null && str7.length() > 0) {
					name_sp.setText(str7);
				}
				String str8 = result.getData().getMerchantName();
				if (str8 != null && str8.length() > 0) {
					dianpu_xq.setText(str8);
				}
				int count = result.getData().getCount();
				shuliang.setText(count + "");
			}
			// The price, order number, state and notice below are set even when the code is
			// non-zero, as long as a result with data came back.
			if (result.getData() == null) {
				return;
			}
			// The unit price and total use the same formatting, for example 9.9 becomes "9.9".
			double pan = result.getData().getUnitPrice();
			textprice.setText(pan + "");
			double jie = result.getData().getPrice();
			zfje.setText(jie + "");

			// Kept in a field so that dia can show it later.
			OrderNo = result.getData().getOrderNo();
			if (OrderNo != null && OrderNo.length() > 0) {
				dan_hao.setText(OrderNo);
			}
			// The state label is always set to R.string.weifk whenever the response carries data.
			state.setText(getResources().getString(R.string.weifk));
			String str = result.getData().getNotice();
			if (str != null && str.length() > 0) {
				notice.setText(str);
			}
		}
	}

}
