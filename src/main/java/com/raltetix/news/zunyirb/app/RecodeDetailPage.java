/*
 * Shows the details of one order, identified by the "OrderId" intent extra. onCreate applies the
 * theme color and looks up the views, then starts ExchangTask. That task sends the session token
 * and order index to the server, and onPostExecute fills in the views. The product type decides
 * the extra rows: type 0 shows an extraction-code row, type 1 shows recipient name, phone, address
 * and note rows. The task also stores Url and OrderNo, which the click handlers read later, so
 * those taps behave differently before and after the response arrives.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.ExChanTailParam;
import com.raltetix.news.zunyirb.result.ExchangTailResult;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class RecodeDetailPage extends BaseActivity {
	private TextView code_dhqm;      // textview 提取码
	private RelativeLayout itemlay_dhqm,conf_spname;
	private RelativeLayout rl_shname,tele_layout,address_layout,bzitem_layout;
	private TextView ress,text_bz,sh_username,zhi_tele;
	private RelativeLayout titleBg;
	private String themeColor;
	private SharedPreferences settings;
	private TextView valitme,zftime;        // TextView 有效日期  支付日期
	private TextView totice,spname;
	private TextView shulian;            //数量；
	/**
	 * Read from the intent in initViews, defaulting to -1 when the extra is missing, and sent
	 * unchanged as the request parameter.
	 */
	private int order_idx;               // 订单id
	private TextView danjia;            //单价
	private TextView zfcbvalue;
	private TextView dhao;
	/**
	 * Null until a successful response supplies the commodity URL; the commodity row's click
	 * handler checks it before opening WebShangpin.
	 */
	private String Url;
	/**
	 * Written by onPostExecute and read by the order-number dialog; it stays null until a response
	 * has data.
	 */
	private String OrderNo;            // 订单号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duihuang_shi);
		settings = getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		initViews();
		// Started after initViews, because the task reads order_idx and onPostExecute writes into
		// the views that initViews sets.
		new ExchangTask().execute();
	}
	private void initViews() {
		titleBg = (RelativeLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		// Tapping the order-number row opens a dialog showing the full order number.
		final RelativeLayout rl_nt = (RelativeLayout)findViewById(R.id.rl_ddhao);
		rl_nt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia();
			}
		});
		ImageButton back_img = (ImageButton) findViewById(R.id.isuccess_back);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
				// A missing extra is not rejected here; -1 is still sent to the server.
				order_idx = getIntent().getIntExtra("OrderId", -1);    
				spname = (TextView) findViewById(R.id.tbuy_name);
				sh_username = (TextView) findViewById(R.id.shuser);
				zhi_tele = (TextView) findViewById(R.id.telezhi);
				ress = (TextView) findViewById(R.id.add_shress);
				text_bz = (TextView) findViewById(R.id.beizhu);
				ImageView im = (ImageView) findViewById(R.id.ima_view);
				im.setColorFilter(Color.parseColor(themeColor));
				shulian = (TextView) findViewById(R.id.shulian_csh);
				shulian.setTextColor(Color.parseColor(themeColor));
				danjia = (TextView) findViewById(R.id.nuiew_danjia);
				danjia.setTextColor(Color.parseColor(themeColor));
				zfcbvalue = (TextView) findViewById(R.id.zhi_zfcb);
				zfcbvalue.setTextColor(Color.parseColor(themeColor));
				dhao = (TextView) findViewById(R.id.order_dhao);
				valitme = (TextView) findViewById(R.id.new_xtime);
				zftime = (TextView) findViewById(R.id.newzftime);
				totice = (TextView) findViewById(R.id.xf_totice);
				rl_shname = (RelativeLayout) findViewById(R.id.layout_username);
				tele_layout = (RelativeLayout) findViewById(R.id.shtele_layout);
				address_layout = (RelativeLayout) findViewById(R.id.ress_layout);
				bzitem_layout = (RelativeLayout) findViewById(R.id.beizhu_layout);
				TextView dhxm = (TextView) findViewById(R.id.dhxm);
				dhxm.setTextColor(Color.parseColor(themeColor));
				code_dhqm = (TextView) findViewById(R.id.dhqm_textview);
				code_dhqm.setTextColor(Color.parseColor(themeColor));
				itemlay_dhqm = (RelativeLayout)findViewById(R.id.dhqma_layout);
				conf_spname = (RelativeLayout) findViewById(R.id.conf_layout);
				conf_spname.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before the response arrives, or when it has no URL, the tap does
						// nothing.
						if(Url != null){
						Intent intent = new Intent(RecodeDetailPage.this,WebShangpin.class);
						intent.putExtra("Url", Url);
						startActivity(intent);
						}
					}
				});
	}
	/**
	 * Builds a cancelable dialog with the order number, sized from the display. For example, a
	 * 1080x1920 display gives a width of (int)(1080*0.8) = 864 and a height of (int)(1920*0.3) =
	 * 576, with fractions cut off by the int casts.
	 */
	protected void dia() {
		final Dialog dia_log = new Dialog(this,R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);
		//设置宽高
		Display disy = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lay_param = dia_log.getWindow().getAttributes();
		lay_param.height = (int) (disy.getHeight()*0.3);
		lay_param.width = (int) (disy.getWidth()*0.8);
		dia_log.getWindow().setAttributes(lay_param);
		dia_log.show();
		TextView orderhao_text = (TextView) dia_log.findViewById(R.id.orderhao_text);
		// If the detail has not loaded yet, OrderNo is null and the dialog shows empty text.
		orderhao_text.setText(OrderNo);
		TextView confir_btn = (TextView) dia_log.findViewById(R.id.dia_confirm);
		confir_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia_log.dismiss();
			}
		});
	}
	//兑换详情
			private class ExchangTask extends AsyncTask<URL, Void, ExchangTailResult>{
						@SuppressWarnings("unchecked")
						@Override
						protected ExchangTailResult doInBackground(URL... params) {
							ExChanTailParam parameter = new ExChanTailParam();
							// Unlike the address request, the token travels inside the parameter
							// object, together with the order index, not in the URL.
							parameter.setToken(AppContents.getUserInfo().getSessionId());
							parameter.setOrderIdx(order_idx);
							String url = "https://cmsapiv38.news.example/api/User/GetOrderDetail";
							HttpRequester httpRequester = new HttpRequester(RecodeDetailPage.this, 2);
							ExchangTailResult result = httpRequester.request(url, parameter, ExchangTailResult.class);
							return result;
						}
						@Override
						protected void onPostExecute(ExchangTailResult result) {
							super.onPostExecute(result);
							// A null response, a nonzero code or missing data leaves every view as
							// the layout defines it, and no message is shown.
							if(result != null){
							    if(result.getCode() == 0){
							    	if (result.getData() != null) {
							    		Url = result.getData().getCommodityUrl();
							    		String spnames = result.getData().getCommodityName();      // 商品名字
							    		ExchangTailResult.Data.UserAddress user_ress = result.getData().getUserAddress();
							    		// Only types 0 and 1 change row visibility; any other
							    		// value shows neither group.
							    		int orderType = result.getData().getProductType();
							    		String dhqm = result.getData().getExtractionCode();
							    		if(orderType == 0){
							    			// The extraction-code row is shown only when the
							    			// server sends a code.
							    			if(dhqm != null){
							    			itemlay_dhqm.setVisibility(View.VISIBLE);
							    			code_dhqm.setText(dhqm);
							    			}
							    		}else if(orderType == 1){
							    			// The four recipient rows become visible even when the
							    			// address object is null, and then keep their layout
							    			// text.
							    			rl_shname.setVisibility(View.VISIBLE);
							    			tele_layout.setVisibility(View.VISIBLE);
							    			address_layout.setVisibility(View.VISIBLE);
							    			bzitem_layout.setVisibility(View.VISIBLE);
							    			if(user_ress != null){    // 收货人相关的；
							    				String use_name = user_ress.getName();              // 收货人名字
							    				if(use_name != null){
							    					sh_username.setText(use_name);
							    				}
							    				String use_tele = user_ress.getPhoneNum();        // 收货人电话
							    				if(use_tele != null){
							    					zhi_tele.setText(use_tele);
							    				}
							    				String use_ress = user_ress.getAddress();         // 收货人地址
							    				if(use_ress != null){
							    					ress.setText(use_ress);
							    				}
							    				// The note is read only when the recipient address
							    				// is present, so a note without an address is not
							    				// shown.
							    				String orderbz = result.getData().getLeaveWord();      //  留言备注
							    				if(orderbz != null){
							    					text_bz.setText(orderbz);
							    				}
							    			}
							    		}
							    		if(spnames != null){
							    			spname.setText(spnames);
							    		}
											// Quantity, price, order number, dates and notice are
											// shown for every order type.
											{
												int shu_liang = result.getData().getCount();
												// Concatenating with "" makes a String; passing the
												// int itself to setText would treat it as a resource
												// id.
												shulian.setText(""+shu_liang);
												int danj_id = result.getData().getUnitPrice();
												danjia.setText(""+danj_id);
												String zovle_pr = result.getData().getTotalFee();  // 支付成本；
												// Shown as received; a null fee gives empty text.
												zfcbvalue.setText(zovle_pr);
												OrderNo = result.getData().getOrderNo(); // 订单号；
												if (OrderNo != null) {
													dhao.setText(OrderNo);
												}
												String order_yxt = result.getData().getValidTime();  // 有效日期；
												// Turns ISO-style timestamps into display text by
												// keeping the first 19 characters and swapping the T
												// for a space. For example,
												// "2020-01-02T03:04:05.123" becomes "2020-01-02
												// 03:04:05". Shorter strings, or strings without a
												// T, are shown as received. A null value is shown
												// as empty text.
												if(order_yxt != null && order_yxt.contains("T")){
													if (order_yxt.length() >= 19) {
														String a = order_yxt.substring(0, 19);    // 取前19个字符；
														String sure_yxt = a.replace("T", " ");
														valitme.setText(sure_yxt);
													}else{
														valitme.setText(order_yxt);
													}
												}else{
													valitme.setText(order_yxt);
												}
												String order_tiem = result.getData().getCreateDateTime();  //支付日期；
												// Same timestamp rule as the valid time above,
												// applied to the creation time.
												if(order_tiem != null && order_tiem.contains("T")){
													if (order_tiem.length() >= 19) {
														String a = order_tiem.substring(0, 19);    // 取前19个字符；
														String sure_yxt = a.replace("T", " ");
														zftime.setText(sure_yxt);
													}else{
														zftime.setText(order_tiem);
													}
												}else{
													zftime.setText(order_tiem);
												}
												String dhai_tice = result.getData().getNotice();   // 兑换提示；
												// The notice line is hidden when the text is null or
												// empty, so no blank line is left.
												if(dhai_tice != null && dhai_tice.length() > 0){
													totice.setText(dhai_tice);
												}else{
													totice.setVisibility(View.GONE);
												}
				                            }
										}
									}
							}
						}
		}
}
