/*
 * Shows the detail of one unused order whose id arrives as the "OrderID" intent extra. onCreate
 * reads a theme color from preferences, initViews binds and tints the views, then find starts
 * OrderPayDetail, which fetches the detail off the UI thread and fills the views in onPostExecute.
 * Order type 1 shows recipient, address, note and freight rows; type 0 hides them and shows an
 * extraction code and validity time, plus a refund button when the price is nonzero. A refund goes
 * through the diapaly confirmation dialog and then ApplyTask, and the resulting Result value is
 * returned to the caller when the screen is left with the back arrow or the back key.
 */
package com.raltetix.news.zunyirb.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.ApplyJsonResult;
import com.raltetix.news.zunyirb.newparam.OrderPayParam;
import com.raltetix.news.zunyirb.result.DetailJsResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class NotUseActivityDetail extends BaseActivity implements View.OnClickListener {
	private TextView dianpu_xq, name_sp, shr_phone,shr_dz;
	private RelativeLayout item_ress;
	private TextView textprice, dan_hao, state;
	/**
	 * Raw string extra; OrderPayDetail parses it with Integer.parseInt, and ApplyTask puts it
	 * unparsed into the refund query string.
	 */
	private String OrderID;
	private TextView shuliang, yun_fei, beizhu;
	private TextView zfje, name_shr;
	/**
	 * Filled only after the detail loads; dia() shows whatever it holds at the time the
	 * order-number row is tapped.
	 */
	private String OrderNo;
	private ImageView jt1, jt2;
	private ImageView apply_image;
	/**主题颜色*/
	private String themeColor;
	private FrameLayout titleBg;
	private Dialog dia_log;
	private TextView zfmode, data_zftime;
	private TextView quan_ma, valit_time;
	private SharedPreferences settings;
	private RelativeLayout shrname_layout, teleitem, item_beizhu, item_yunfei;
	private TextView notice;
	private RelativeLayout malayout;
	/**
	 * Image, Title, Url and SalesIdx describe the product and are set only when the detail code is
	 * 0; until then the buy row passes null values and a GoodsID of "0".
	 */
	private String Image;
	private String Title;
	private String Url;
	private long SalesIdx;
	private RelativeLayout conf,dpconf;
    /**
     * Starts at 0 and becomes 10 only after a refund request returns code 0; it is sent back under
     * the "Result" extra whenever the screen closes.
     */
    private int Result = 0;
    /**
     * Merchant image, link and name, captured with the product fields and used only by the shop
     * row.
     */
    private String dImage,dUrl,dTitle;
	private RelativeLayout dingdanghao;
	//线
	private View line_third,line_four,line_fth,line_seth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notuse);
		 
		// Mode 0 is Context.MODE_PRIVATE.
		settings = getSharedPreferences("PrefsFile",0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		OrderID = getIntent().getStringExtra("OrderID");
		// initViews must run before find, because onPostExecute writes into the views it binds.
		initViews();
		find();

	}

	/**
	 * Binds every view and tints the value texts and the two arrow icons with the theme color.
	 * apply_image gets no listener here; one is attached only for paid type 0 orders.
	 */
	private void initViews() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		jt1 = (ImageView) findViewById(R.id.ima_view);
		jt1.setColorFilter(Color.parseColor(themeColor)); 
		jt2 = (ImageView) findViewById(R.id.ima_view1);
		jt2.setColorFilter(Color.parseColor(themeColor));
 
		ImageView orser_back = (ImageView) findViewById(R.id.orser_back);
		orser_back.setOnClickListener(this);
		name_sp = (TextView) findViewById(R.id.sp_name);// 名称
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
		zfmode = (TextView) findViewById(R.id.pay_zfmode);
		zfmode.setTextColor(Color.parseColor(themeColor));
		data_zftime = (TextView) findViewById(R.id.pay_zfdata);
		data_zftime.setTextColor(Color.parseColor(themeColor));

		quan_ma = (TextView) findViewById(R.id.qma);
		quan_ma.setTextColor(Color.parseColor(themeColor));

		malayout = (RelativeLayout) findViewById(R.id.quan_malayout);

		valit_time = (TextView) findViewById(R.id.valitdata);
		
		valit_time.setTextColor(Color.parseColor(themeColor));

		apply_image = (ImageView) findViewById(R.id.image_paymoney);
		// 立即购买
		conf = (RelativeLayout) findViewById(R.id.naconf_layout);
		conf.setOnClickListener(this);
		// 店铺
		dpconf = (RelativeLayout) findViewById(R.id.dpconf_layout);
		dpconf.setOnClickListener(this);
		
		line_fth = findViewById(R.id.theline_fth);
		line_seth = findViewById(R.id.theline_seth);
		line_third = findViewById(R.id.theline_tre);
		line_four = findViewById(R.id.fourth_line);
		
	}

	/**
	 * The task is started with no URLs; doInBackground ignores its params and builds its own
	 * request.
	 */
	private void find() {
		new OrderPayDetail().execute();
	}

	// 支付成功还可以申请退货
	private void diapaly() {
		// Confirmation dialog for a refund, sized from the default display to 80% of its width and
		// 30% of its height; on a 1080 by 1920 screen that is 864 by 576 pixels.
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.applyforback);
		dialog.setCancelable(true);

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = (int) (display.getHeight() * 0.3);
		params.width = (int) (display.getWidth() * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.show();

		Button forcellBtn = (Button) dialog.findViewById(R.id.apply_forcell);
		forcellBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button ensure_btn = (Button) dialog
				.findViewById(R.id.applyfor_ensure);
		// Confirm dismisses the dialog first and then starts the refund request; cancel only
		// dismisses it.
		ensure_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 申请
				new ApplyTask().execute();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.naconf_layout:
			// Opens the product page with the fields taken from the detail response. GoodsID is
			// SalesIdx turned into a string.
			Intent inttent = new Intent(NotUseActivityDetail.this,DianPuUrlActivity.class);
			inttent.putExtra("INTENT_LINK_URL", Url);
			inttent.putExtra("GoodsID", String.valueOf(SalesIdx));
			inttent.putExtra("Image", Image);
			inttent.putExtra("Title", Title);
			startActivity(inttent);
			break;
		case R.id.dpconf_layout:
			// Opens the merchant page. It sends the same product SalesIdx as GoodsID, but the
			// merchant link, image and name.
			Intent inttent1 = new Intent(NotUseActivityDetail.this,DianPuUrlActivity.class);
			inttent1.putExtra("GoodsID", String.valueOf(SalesIdx));
			inttent1.putExtra("INTENT_LINK_URL", dUrl);
			inttent1.putExtra("Image", dImage);
			inttent1.putExtra("Title", dTitle);
			startActivity(inttent1);
			break;
		case R.id.orser_back:
			 // The back arrow always reports RESULT_CANCELED; the caller tells a refunded order
			 // apart only by the "Result" extra.
			 Intent data = new Intent();
	            data.putExtra("Result", Result);				
	            setResult( RESULT_CANCELED , data);
	            
			
			finish();
			break;
			
		case R.id.layout_dingdanghao:
			dia();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does the same as the back arrow and returns true so the default
		// back handling does not run.
		if(keyCode == KeyEvent.KEYCODE_BACK){  
            Intent data = new Intent();
            data.putExtra("Result", Result);				
            setResult( RESULT_CANCELED , data);
            finish();
            return true;
        } 	 
        return super.onKeyDown(keyCode, event);
	} 
	
	/**
	 * Shows the order number in a dialog sized like the refund dialog; its confirm text only
	 * dismisses it.
	 */
	protected void dia() {
		dia_log = new Dialog(this, R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dia_log.getWindow().getAttributes();
		params.height = (int) (display.getHeight() * 0.3);
		params.width = (int) (display.getWidth() * 0.8);
		dia_log.getWindow().setAttributes(params);
		dia_log.show();
		TextView matTextView = (TextView) dia_log
				.findViewById(R.id.orderhao_text);
		matTextView.setText(OrderNo);
		TextView texttextView = (TextView) dia_log
				.findViewById(R.id.dia_confirm);
		texttextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia_log.dismiss();

			}
		});
	}

	// 异步
	private class OrderPayDetail extends
			AsyncTask<URL, Void, DetailJsResult> {

		@Override
		protected DetailJsResult doInBackground(URL... params) {
			// Request parameters: the numeric order id, the session id of the current user as
			// token, and a fixed group id.
			OrderPayParam op = new OrderPayParam();
			op.setOrderId(Integer.parseInt(OrderID));
			op.setToken(AppContents.getUserInfo().getSessionId());
			op.setNewsPaperGroupId("2414");

			HttpRequester hr = new HttpRequester(NotUseActivityDetail.this,
					2);
			// Sends op and maps the response into DetailJsResult. onPostExecute handles a null
			// result by leaving every view as the layout defined it.
			DetailJsResult log1 = hr.request("https://cms.newsapp.example/api/Pay/GetOrderPayDetail", op,
					DetailJsResult.class);
			return log1;
		}

		@Override
		protected void onPostExecute(DetailJsResult result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}
			// The null case has already returned above, so this only checks that the code is 0. On
			// any other code the block is skipped, but the unit price, order number, state and
			// notice below are still filled from the data when there is any.
			boolean IsReached = (result != null)&(result.getCode() == 0);
			if (IsReached) {
				// Only types 1 and 0 change the layout; any other type skips both branches, but
				// the payment, link, name, merchant and count fields below are still filled.
				int type = result.getData().getOrderType();
				if(type == 1){
					apply_image.setImageDrawable(getResources().getDrawable(R.drawable.appalynor));
					shrname_layout.setVisibility(View.VISIBLE);
					teleitem.setVisibility(View.VISIBLE);
					item_ress.setVisibility(View.VISIBLE);
					item_beizhu.setVisibility(View.VISIBLE);
					item_yunfei.setVisibility(View.VISIBLE);
					malayout.setVisibility(View.GONE);
					// 收货人信息
					String nameString = result.getData().getUserAddress()
							.getName();
					// 支付金额
					double payAmount = result.getData().getPrice();
					// Concatenating a double gives Java's default text, so a price of 10 is shown
					// as "10.0" and 12.5 as "12.5".
					zfje.setText(payAmount + "");
					if (nameString != null && nameString.length() > 0) {
						name_shr.setText(nameString);
					}
					String phoneString = result.getData().getUserAddress()
							.getPhoneNum();

					if (phoneString != null && phoneString.length() > 0) {
						shr_phone.setText(phoneString);
					}

					String resString = result.getData().getUserAddress()
							.getAddress();
					if (resString != null && resString.length() > 0) {
						shr_dz.setText(resString);
					}

					String beizhuString = result.getData().getLeaveWord();
					if (beizhuString != null && beizhuString.length() > 0) {
						beizhu.setText(beizhuString);
					}
					// 运费
					double yunfei = result.getData().getFreight();
					yun_fei.setText(yunfei+"");

				}else if(type == 0){
					
					line_fth.setVisibility(View.GONE);
					line_seth.setVisibility(View.GONE);
					line_third.setVisibility(View.GONE);
					line_four.setVisibility(View.GONE);
					shrname_layout.setVisibility(View.GONE);
					teleitem.setVisibility(View.GONE);
					item_ress.setVisibility(View.GONE);
					item_beizhu.setVisibility(View.GONE);
					item_yunfei.setVisibility(View.GONE); 
					malayout.setVisibility(View.VISIBLE);
					// 支付金额
					double payAmount = result.getData().getPrice();
					zfje.setText(payAmount + "");
					// 退款按钮

					if (payAmount == 0) {
						apply_image
								.setImageDrawable(getResources().getDrawable(
										R.drawable.appalynor));
					} else {
						// 可以退款
						apply_image
								.setImageDrawable(getResources().getDrawable(
										R.drawable.appalytuikuang));
						apply_image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 申请退货弹出框
								diapaly();
							}
						});
					}
					
					// 验证码
					String quan_text = result.getData().getExtractionCode();
					if (quan_text != null && quan_text.length() > 0) {
						quan_ma.setText(quan_text);
					}
					// 有效期
					String data = result.getData().getValidTime();
					if (data != null && data.length() > 0) {
						// A value holding "T" that is at least 19 characters long is cut to its
						// first 19 characters and the "T" becomes a space. A 23-character
						// date-time with fractional seconds therefore loses the fraction. Shorter
						// values, and values with no "T", are shown as they arrive.
						if (data.contains("T")) {
							if (data.length() >= 19) {
								String wancheng = data
										.substring(0, 19);
								String wc = wancheng.replace("T", " ");
								valit_time.setText(wc);
							} else
								valit_time.setText(data);
						} else
							valit_time.setText(data);
					}

				}
				
				// 支付方式
				String zfStr = result.getData().getPayWay();
				// "WX" and "ZFB" each map to their own payment label; any other value, including
				// null, gets the generic "other payment" label.
				if ("WX".equals(zfStr)) {
					zfmode.setText("微信支付");
				} else if ("ZFB".equals(zfStr)) {
					zfmode.setText("支付宝支付");
				} else {
					zfmode.setText("其它支付");
				}
				// 支付时间
				String data_str = result.getData().getPayTime();
				// Same trimming as the validity time: the first 19 characters with the "T" made a
				// space. A null pay time is shown as empty.
				if (data_str != null && data_str.contains("T")) {
					if (data_str.length() >= 19) {
						String wancheng = data_str.substring(0, 19);
						String wc = wancheng.replace("T", " ");
						data_zftime.setText(wc);
					} else
						data_zftime.setText(data_str);
				} else
					data_zftime.setText(data_str);
				
				//立即购买，和店铺
				Image = result.getData().getImage();
				//名称
				Title = result.getData().getOrderName();
				Url = result.getData().getUrl();
				SalesIdx = result.getData().getSalesIdx();
				
				//商家
				dUrl = result.getData().getMerchantUrl();
				dTitle = result.getData().getMerchantName();
				dImage = result.getData().getMerchantImage();
				
				// 名称
				String name = result.getData().getOrderName();
				if (name != null && name.length() > 0) {
					name_sp.setText(name);
				}
				// 店铺
				String dianpu = result.getData().getMerchantName();
				if (dianpu != null && dianpu.length() > 0) {
					dianpu_xq.setText(dianpu);
				}
				

				// 数量
				int shuliang_int = result.getData().getCount();
				// The count is shown even when it is 0, unlike the text fields above, which keep
				// their layout text when empty.
				shuliang.setText(shuliang_int + "");
			}

			// This part runs for every non-null result whatever its code, so the unit price, order
			// number, state and notice can still appear when the code is not 0.
			if (result.getData() == null) {
				return;
			}

			// 单价
			double every_price = result.getData().getUnitPrice();
			textprice.setText(every_price + "");

			// 订单号
			OrderNo = result.getData().getOrderNo();
			if (OrderNo != null && OrderNo.length() > 0) {
				dan_hao.setText(OrderNo);
			}

			// 订单状态
			state.setText(getResources().getString(R.string.wsy));

			// 提示
			String notice_text = result.getData().getNotice();
			if (notice_text != null && notice_text.length() > 0) {
				notice.setText(notice_text);
			}

		}

	}

	/**
	 * 申请退款
	 * */
	private class ApplyTask extends AsyncTask<URL, Void, ApplyJsonResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ApplyJsonResult doInBackground(URL... params) {
			HttpRequester hr = new HttpRequester(NotUseActivityDetail.this,
					2);
			// Order id and session token travel in the query string, so the request is sent with a
			// null parameter object.
			String url = "https://cms.newsapp.example/api/Pay/Order/refund" + "?OrderId="+ OrderID + "&Token="+ AppContents.getUserInfo().getSessionId();
			ApplyJsonResult applyResult = hr.request(url, null, ApplyJsonResult.class);
			return applyResult;
		}

		@Override
		protected void onPostExecute(ApplyJsonResult applyResult) {
			super.onPostExecute(applyResult);
			if (applyResult != null) {
				int code = applyResult.getCode();
				// Integer division groups codes: 40000 through 49999 all give 4 (for example 40100
				// / 10000 = 4) and show a "log in again" toast. A negative code such as -40000
				// gives -4 and does not match.
				if(code / 10000 == 4){
					Toast.makeText(NotUseActivityDetail.this, "请重新登录", Toast.LENGTH_SHORT).show();
				} else if(code == 0){
					state.setText("退款中");
					apply_image.setImageDrawable(getResources().getDrawable(R.drawable.intuikuang));
					Result = 10;
				}
				
			}
		}
	}

}
