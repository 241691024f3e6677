/*
 * Shows the outcome of a paid order. onCreate takes the order ID from the "OrderID" extra, looks
 * up the views and starts PayResTask, which queries the pay-result endpoint with that ID and the
 * session token. onPostExecute fills the order name, order number and price, and picks rows by
 * order type: type 0 shows validity time and extraction code, type 1 shows freight instead. A null
 * result, or a code that is neither 0 nor in the re-login range, opens the error dialog, whose
 * confirm button closes the screen.
 */
package com.raltetix.news.zunyirb.test;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.ResultZhiFuOver;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class RePayResAct extends BaseActivity { 
	public static final String TAG="RePayResAct";
	private SharedPreferences settings;
	private FrameLayout titleBg;
	private String themeColor;
	private ImageView back,duihao;
	private TextView spname,transact_num,valit_time,xiaofqm;
	private TextView total_price,price_yunfei;
	private String morderId;
	private Dialog dialog1;
	private LinearLayout valit_lay,yf_layout,trsation_item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repay_act);
		settings = getSharedPreferences("PrefsFile", 0);
		// Must run before initViews, which parses the returned colour string for the title bar,
		// the check mark and the price label.
		themeColor = initStatueBarColor(R.id.top_view);
		// Read before PayResTask starts, because doInBackground concatenates it into the query
		// string.
		morderId=getIntent().getStringExtra("OrderID");
		initViews();
		new PayResTask().execute();
	}

	private void initViews() {
		titleBg=(FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		
		duihao=(ImageView) findViewById(R.id.duihao);
		duihao.setColorFilter(Color.parseColor(themeColor));
		TextView price=(TextView) findViewById(R.id.shop_hasprice);
		price.setTextColor(Color.parseColor(themeColor));
		spname=(TextView) findViewById(R.id.shophasedbuy);
		transact_num=(TextView) findViewById(R.id.transact_namber);
		valit_time=(TextView) findViewById(R.id.newvalit_time);
		xiaofqm=(TextView) findViewById(R.id.xfqma);
		total_price=(TextView) findViewById(R.id.totalprice);
		
		//有效期是否隐藏
		valit_lay=(LinearLayout) findViewById(R.id.valit_layout);
		yf_layout=(LinearLayout) findViewById(R.id.yunfei_layout);
		price_yunfei=(TextView) findViewById(R.id.yfprice);
		//核销码是否隐藏
		trsation_item=(LinearLayout) findViewById(R.id.trsation_layout);
		back=(ImageView) findViewById(R.id.bu_zfsucces);
		back.setColorFilter(Color.WHITE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * Error dialog sized to 80% of the screen width and 27% of its height. Its confirm button also
	 * closes the screen. Not shown once the user has left the screen.
	 */
	private void dialogg() {
		if (isFinishing()) {
			return;
		}
		dialog1 = new Dialog(RePayResAct.this, R.style.dia);
		dialog1.setContentView(R.layout.showerror);
		dialog1.setCancelable(true);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
		lp.height = (int) (display.getHeight() * 0.27);
		lp.width = (int) (display.getWidth() * 0.8);
		dialog1.getWindow().setAttributes(lp);
		dialog1.show();
		Button bu = (Button) dialog1.findViewById(R.id.buttonsure);
		bu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
				finish();
			}
		});
	}
	private class PayResTask extends  AsyncTask<URL, Void, ResultZhiFuOver>{
		@Override
		protected void onPreExecute() {
			Toast.makeText(RePayResAct.this, "加载中...", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected ResultZhiFuOver doInBackground(URL... url) {
			//支付返回结果
			HttpRequester requester = new HttpRequester(RePayResAct.this,2);
			// Order ID, token and IsPayYet=true all travel in the query string, which is why no
			// parameter object is passed.
			ResultZhiFuOver  zerzhi = requester.request("https://api.example/api/Pay/GetOrderPayResult"+"?OrderId="+morderId
					+"&Token="+AppContents.getUserInfo().getSessionId()
					+"&IsPayYet="+"true", null, ResultZhiFuOver.class);
			return zerzhi;
		}
		@Override
		protected void onPostExecute(ResultZhiFuOver result) {
			super.onPostExecute(result);
	  	     if(result!=null){
	  	    	 // Integer division picks out codes 40000 to 49999: 40102 / 10000 is 4 and shows
	  	    	 // the re-login toast, while 4010 / 10000 is 0 and falls through. This branch
	  	    	 // keeps the screen open with nothing filled in.
	  	    	 if(result.getCode()/10000==4){
	  	    		Toast.makeText(RePayResAct.this, "请重新登录", Toast.LENGTH_SHORT).show();
	  	    	 }else if(result.getCode()==0){
	  	    		int ordertype=result.getData().getOrderType();
	  	    		 // Type 0 shows the validity and extraction-code rows and hides freight; type
	  	    		 // 1 does the reverse. Any other type leaves the rows as the layout set them,
	  	    		 // but the name, number and price below are still filled.
	  	    		 if(ordertype==0){
	  	    			valit_lay.setVisibility(View.VISIBLE); 
	  	 	    		yf_layout.setVisibility(View.GONE);
	  	    		 String valittime=result.getData().getValidTime();
	  	    		 if(valittime!=null){
	  	    			 if(valittime.length()>0){
	  	 	    			 // A value containing T that is 19 or more characters long is cut to
	  	 	    			 // its first 19 and each T in that part becomes a space, so the shape
	  	 	    			 // yyyy-MM-ddTHH:mm:ss.fff turns into yyyy-MM-dd HH:mm:ss; shorter
	  	 	    			 // values and those without T are shown unchanged.
	  	 	    			 if(valittime.contains("T")){
	  	 	    				 if(valittime.length()>=19){
	  	 	 	    				String s1=valittime.substring(0, 19).replace("T", " ");
	  	 		    				valit_time.setText(s1);
	  	 	    				 }else{
	  	 		    				valit_time.setText(valittime);
	  	 	    				 }
	  	 	    			 }else{
	  	 	    				valit_time.setText(valittime);
	  	 	    			 }
	  	    			 }
	  	    		 }
	  	    		
	  	 	    	trsation_item.setVisibility(View.VISIBLE);
	  	    		String tranName=result.getData().getExtractionCode();
	  	    		if(tranName!=null){
	  	    			if(tranName.length()>0){
	  	    				xiaofqm.setText(tranName);
	  	    			}
	  	    		}
	  	    		 }else if(ordertype==1){
	  	    			 trsation_item.setVisibility(View.GONE);
	  	    			valit_lay.setVisibility(View.GONE); 
	  		 	    	yf_layout.setVisibility(View.VISIBLE);
	  		 	    	 trsation_item.setVisibility(View.GONE);
	  	 	    		 double freight=result.getData().getFreight();
	  	 	    		price_yunfei.setText("￥" + freight); 
	  	    		 }
  	    	     //名称
  	    	     String name=result.getData().getOrderName();
  	    	     // Name and order number are written only when non-empty, so a null or empty value
  	    	     // leaves the layout's default text in place.
  	    	     if(name!=null){
  	    	    	 if(name.length()>0){
  	    	    		 spname.setText(name);
  	    	    	 }
  	    	     }
  	    	    String tranName=result.getData().getOrderNo();
  	    		if(tranName!=null){
  	    			if(tranName.length()>0){
  	    				transact_num.setText(tranName);
  	    			}
  	    		}
	
	  	    	 double price =result.getData().getPrice();
	  	    	 // Concatenating a double keeps its decimal point: 12.0 shows as ￥12.0 and 12.5 as
	  	    	 // ￥12.5.
	  	    	 total_price.setText("￥" + price);

	  	    	 
	  	    	 }else{
	  	    		// Reached by every code that is neither 0 nor in the 40000 range; a null
	  	    		// result below takes the same path.
	  	    		dialogg();
	  	    	 }
	  	     }else{
	  	    	dialogg();
	  	     }
		}
	}
}
