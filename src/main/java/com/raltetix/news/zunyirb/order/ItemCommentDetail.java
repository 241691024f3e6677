/*
 * Shows the details of one paid order, picked by the "OrderID" extra, and lets the user comment on
 * it. onCreate loads a theme colour from preferences. initViews binds and tints the views and
 * reads the order id, and init wires the click handlers and starts OrderPayDetail. That task
 * requests the order detail off the main thread and fills the views in onPostExecute. It also
 * stores the product and shop link data, the sales index and the order number that the click
 * handlers and the order-number dialog read later, so these stay null or zero until a request
 * succeeds.
 */
package com.raltetix.news.zunyirb.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.OrderPayParam;
import com.raltetix.news.zunyirb.result.DetailJsResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class ItemCommentDetail extends BaseActivity {
	
	private ImageView back,jt1,jt2;
	private TextView shangpin_name,dianpu_name,shuliang,
	danjia,zfje,mode_payway,paytime,dingdanhao,danstate,every_notice,
	                 revice_name,revice_tele,revice_dizhi,beizhu,yun_fei;
	/**
	 * Both take getSalesIdx() in onPostExecute: SalesIdxp goes to the link screens as "GoodsID"
	 * and SalesIdx goes to the comment screen.
	 */
	private long SalesIdxp,SalesIdx;
	/**
	 * Set only in onPostExecute, so a tap on a row before the detail arrives passes null extras to
	 * the next screen.
	 */
	private String OrderID,Image,Title,Url,OrderNo,dUrl,dImage,dTitle,OrderName;
	private Button button_pinlun;
	private RelativeLayout lay_beizhu,lay_tele,lay_name,lay_ress,lay_yunfei,
	                                  lay_dingdanghao,sp_lay,dianpu_lay;
    /**
     * Sent back to the caller by the back handler; it stays 0 unless onActivityResult sees a sent
     * comment.
     */
    private int Result=0;
	private Dialog dia_log;
	private FrameLayout titleBg;
	private SharedPreferences settings;
	private String themeColor ;
	private View line_one,line_two,line_three,line_four;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_comentlay);
		settings = getSharedPreferences("PrefsFile",MODE_PRIVATE);
		// Color.parseColor throws IllegalArgumentException on an unparseable string, so whatever
		// stores "ThemeColor" must store a valid colour; with nothing stored, the default is used.
		themeColor = settings.getString("ThemeColor", "#e76414");
		// initViews must run first, because init attaches listeners to the views that initViews
		// binds and reads OrderID indirectly through the task it starts.
		initViews();
		init();
	}
	private void initViews(){

		titleBg = (FrameLayout)findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		jt1 = (ImageView)findViewById(R.id.ima_view);
		jt1.setColorFilter(Color.parseColor(themeColor));
		jt2 = (ImageView)findViewById(R.id.ima_view1);
		jt2.setColorFilter(Color.parseColor(themeColor));
		// OrderOrderPayDetail later passes this to Integer.parseInt, so a missing or non-numeric
		// extra makes the background request throw.
		Intent	intent= getIntent();
		OrderID = intent.getStringExtra("OrderID");
		back = (ImageView)findViewById(R.id.item_back);
		shangpin_name = (TextView)findViewById(R.id.sp_name);
		dianpu_name = (TextView)findViewById(R.id.dianpu_mat);
		revice_name = (TextView)findViewById(R.id.shr_name);
		revice_name.setTextColor(Color.parseColor(themeColor));
		revice_tele = (TextView)findViewById(R.id.shr_tele);
		revice_tele.setTextColor(Color.parseColor(themeColor));

		revice_dizhi = (TextView)findViewById(R.id.shr_dizhi);
		revice_dizhi.setTextColor(Color.parseColor(themeColor));
		beizhu = (TextView)findViewById(R.id.item_beizhu);
		beizhu.setTextColor(Color.parseColor(themeColor));
		shuliang = (TextView)findViewById(R.id.shu_liang);
		shuliang.setTextColor(Color.parseColor(themeColor));
		danjia = (TextView)findViewById(R.id.every_price);
		danjia.setTextColor(Color.parseColor(themeColor));
		yun_fei = (TextView)findViewById(R.id.yunfei);
		yun_fei.setTextColor(Color.parseColor(themeColor));
		zfje = (TextView)findViewById(R.id.pay_zfje);
		zfje.setTextColor(Color.parseColor(themeColor));

		mode_payway = (TextView)findViewById(R.id.pay_waym);
		mode_payway.setTextColor(Color.parseColor(themeColor));
		paytime = (TextView)findViewById(R.id.time_ofzf);
		paytime.setTextColor(Color.parseColor(themeColor));
		dingdanhao = (TextView)findViewById(R.id.dingdan_hao);
		danstate = (TextView)findViewById(R.id.dan_state);
		danstate.setTextColor(Color.parseColor(themeColor));
		button_pinlun = (Button)findViewById(R.id.button_pnitem);
		// The cast needs the layout to give the button a GradientDrawable background; any other
		// drawable type throws ClassCastException here.
		GradientDrawable myGrad = (GradientDrawable)  button_pinlun.getBackground();
		myGrad.setColor(Color.parseColor(themeColor));
		every_notice = (TextView)findViewById(R.id.itemevery_notice);
		lay_dingdanghao = (RelativeLayout)findViewById(R.id.layout_dingdanghao);
		lay_name = (RelativeLayout)findViewById(R.id.name_layout);
		lay_tele =  (RelativeLayout)findViewById(R.id.teleitem_layout);
		lay_ress = (RelativeLayout)findViewById(R.id.ress_layout);
		lay_beizhu = (RelativeLayout)findViewById(R.id.beizhu_layout);
		lay_yunfei =(RelativeLayout)findViewById(R.id.yunfei_layout);
		sp_lay = (RelativeLayout)findViewById(R.id.naconf_layout);
		dianpu_lay = (RelativeLayout)findViewById(R.id.dpconf_layout);
		line_one = findViewById(R.id.theline_one);
		line_two = findViewById(R.id.theline_two);
		line_three = findViewById(R.id.theline_three);
		line_four = findViewById(R.id.theline_four);
	}
	private void init(){
		// The product row opens the link screen with the product's URL, image and title from the
		// order detail.
		sp_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ItemCommentDetail.this,DianPuUrlActivity.class);
				intent.putExtra("INTENT_LINK_URL", Url);
				intent.putExtra("GoodsID", String.valueOf(SalesIdxp));
				intent.putExtra("Image", Image);
				intent.putExtra("Title", Title);
				startActivity(intent);
			}
		});
		// The shop row opens the same screen with the merchant's URL, image and name, but it still
		// passes the product's sales index as "GoodsID".
		dianpu_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ItemCommentDetail.this,DianPuUrlActivity.class);
				intent.putExtra("GoodsID", String.valueOf(SalesIdxp));
				intent.putExtra("INTENT_LINK_URL",dUrl );
				intent.putExtra("Image", dImage);
				intent.putExtra("Title", dTitle);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 0 with the Result extra; the caller gets 0 in Result unless a
				// comment was sent on this screen.
				Intent intent = new Intent();
				intent.putExtra("Result", Result);
				setResult(0,intent);
				finish();
			}
		});
		 button_pinlun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ItemCommentDetail.this,OutCommentActivity.class);
				// SalesIdx is a long, and the round trip through a String narrows it to int: a
				// value above Integer.MAX_VALUE, such as 3000000000, throws NumberFormatException
				// here.
				intent.putExtra("SalesIdx", Integer.parseInt(String.valueOf(SalesIdx)));
				intent.putExtra("Comment_OrderID", OrderID);
				intent.putExtra("spname", OrderName);
				// Request code 0 is the one that onActivityResult checks for.
				startActivityForResult(intent, 0);
			}
		});
		 lay_dingdanghao.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dia();
			}
		});
		 // The detail is fetched once per onCreate, and its result is applied on the main thread
		 // in onPostExecute.
		 new OrderPayDetail().execute();
	}
	 /**
	  * Builds a new dialog on each tap, sized from the default display to 80% of its width and 30%
	  * of its height; a 1080x1920 screen gives 864x576.
	  */
	 protected void dia() {
			dia_log = new Dialog(this,R.style.dia);
			dia_log.setContentView(R.layout.layoutorder_shop);
			dia_log.setCancelable(true);
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dia_log.getWindow().getAttributes();
			lp.height = (int) (display.getHeight() * 0.3);
			lp.width =(int) (display.getWidth() * 0.8);
			dia_log.getWindow().setAttributes(lp);
			dia_log.show();
			TextView dingdanhao = (TextView) dia_log.findViewById(R.id.orderhao_text);
			// OrderNo is null until the detail has loaded, so an early tap shows an empty number.
			dingdanhao.setText(OrderNo);
			TextView dia_confirm = (TextView) dia_log.findViewById(R.id.dia_confirm);
			dia_confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dia_log.dismiss();
				}
			});
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mintent) {
		super.onActivityResult(requestCode, resultCode, mintent);
		Intent intent = getIntent();
		// A result code of 0 with Result 10 (a sent comment) marks the order as commented; a
		// cancelled screen also gives 0, but no data. Result is read from this activity's own
		// launching intent, with 101 when that extra is absent.
		if(requestCode==0&&resultCode==0&&mintent!=null&&mintent.getIntExtra("Result", 101)==10){
			Result = intent.getIntExtra("Result", 101);
			button_pinlun.setText(getResources().getString(R.string.yi_pinlun));
			button_pinlun.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rad_bucorn));
		}
	}
	private class OrderPayDetail extends AsyncTask<URL, Void, DetailJsResult> {
		
		@Override
		protected DetailJsResult doInBackground(URL... params) {
			OrderPayParam payParam = new OrderPayParam();
			payParam.setOrderId(Integer.parseInt(OrderID));
			payParam.setToken(AppContents.getUserInfo().getSessionId());
			payParam.setNewsPaperGroupId("2414");	
			HttpRequester httpRequester = new HttpRequester(ItemCommentDetail.this,2);
			String mUrl = "https://cms.example/api/Pay/GetOrderPayDetail";
			DetailJsResult detailJsResult = httpRequester.request(mUrl, payParam, DetailJsResult.class);
			return detailJsResult;
		}
		
		@Override
		protected void onPostExecute(DetailJsResult result) {
			super.onPostExecute(result);
			// Views change only for a non-null result with code 0 and non-null data; otherwise the
			// screen keeps its layout defaults.
			if(result!=null&&result.getCode()==0){
				if(result.getData()!=null){
					int orderType = result.getData().getOrderType();
					// Type 1 shows the delivery rows, type 0 hides them together with the four
					// separator lines, and any other type leaves their visibility as set in the
					// layout.
					if(orderType== 1){
						lay_name.setVisibility(View.VISIBLE);
						lay_tele.setVisibility(View.VISIBLE);
						lay_ress.setVisibility(View.VISIBLE);
						lay_beizhu.setVisibility(View.VISIBLE);
						lay_yunfei.setVisibility(View.VISIBLE);
						DetailJsResult.Data.UserAddress userAddress = result.getData().getUserAddress();
						// The note and the freight are filled only inside this block, so an order
						// of type 1 without an address also shows neither of them.
						if(userAddress!=null){
							String name = userAddress.getName();
							if(name!=null&&name.length()>0){
								revice_name.setText(name);
							}
							String phoneNum = userAddress.getPhoneNum();
							if(phoneNum!=null&&phoneNum.length()>0){
								revice_tele.setText(phoneNum);
							}
							String address = userAddress.getAddress();
							if(address!=null&&address.length()>0){
								revice_dizhi.setText(address);
							}
						    String leaveWord = result.getData().getLeaveWord();
						    if(leaveWord!=null&&leaveWord.length()>0){
								   beizhu.setText(leaveWord);
							}
						    double freight = result.getData().getFreight();
						    // String concatenation uses Double.toString, so a freight of 5 shows
						    // as "5.0" and not "5.00"; the same holds for the unit price and the
						    // total below.
						    yun_fei.setText(""+freight);
						}
					}else if(orderType== 0){
						line_one.setVisibility(View.GONE);
						line_two.setVisibility(View.GONE);
						line_three.setVisibility(View.GONE);
						line_four.setVisibility(View.GONE);
						lay_name.setVisibility(View.GONE);
						lay_tele.setVisibility(View.GONE);
						lay_ress.setVisibility(View.GONE);
						lay_beizhu.setVisibility(View.GONE);
						lay_yunfei.setVisibility(View.GONE);
					}
					// SalesIdx is set even when the order type is neither 0 nor 1, so the comment
					// button works for any order type that loads.
					SalesIdx = result.getData().getSalesIdx();
					OrderName = result.getData().getOrderName();
					if(OrderName!=null&&OrderName.length()>0){
						shangpin_name.setText(OrderName);
					}
					String merchantName = result.getData().getMerchantName();
					if(merchantName!=null&&merchantName.length()>0){
						dianpu_name.setText(merchantName);
					}
					int count = result.getData().getCount();
					shuliang.setText(""+count);
					double unitPrice = result.getData().getUnitPrice();
					danjia.setText(""+unitPrice);
					double price = result.getData().getPrice();
					zfje.setText(""+price);
					// "WX" and "ZFB" get their own labels and any other code, or none, falls back
					// to the generic label.
					String payWay = result.getData().getPayWay();
					if("WX".equals(payWay)){
						mode_payway.setText("微信支付");
					}else if("ZFB".equals(payWay)){
						mode_payway.setText("支付宝支付");
					}else{
						mode_payway.setText("其它支付");
					}
					String payTime = result.getData().getPayTime();
					// cut an ISO timestamp down to seconds and replace the 'T' separator with a space
					if(payTime != null && payTime.contains("T")){
						// A value such as "YYYY-MM-DDTHH:MM:SS.fff" becomes "YYYY-MM-DD HH:MM:SS";
						// shorter values that contain 'T' are shown unchanged.
						if(payTime.length()>=19){
							payTime = payTime.substring(0, 19).replace("T", " ");
							paytime.setText(payTime);
						}else{
							paytime.setText(payTime);
						}
					}else {
						paytime.setText(payTime);
					}
					// These fields feed the two row click handlers and the dialog; Title repeats
					// the order name that is shown as the product name.
					Image = result.getData().getImage();
					Title = result.getData().getOrderName();
					Url = result.getData().getUrl();
					SalesIdxp = result.getData().getSalesIdx();
					dUrl = result.getData().getMerchantUrl();
					dTitle = result.getData().getMerchantName();
					dImage = result.getData().getMerchantImage();
					OrderNo = result.getData().getOrderNo();
					if(OrderNo!=null&&OrderNo.length()>0){
						dingdanhao.setText(OrderNo);
					}
					// The status label is a fixed text, set whenever data loads, whatever the
					// response holds.
					danstate.setText("交易成功");
					// The notice replaces the layout text only when it is non-empty; an empty or
					// null notice leaves the default text in place.
					String notice = result.getData().getNotice();
					if(notice!=null&&notice.length()>0){
						every_notice.setText(notice);
					}
				}
			}
		}
	}
}
