/*
 * Shows the details of one redeemed order. onCreate colors the views with the theme, reads the
 * order id and type from the intent, then starts a background request for the order detail. The
 * reply fills the name, number, creation time and total fee, and the type decides the rest. Type 1
 * shows the delivery contact block; type 0 shows the pickup code with its validity time and hides
 * the address block. Any other type, including the default -1 when no extra is given, leaves those
 * sections as laid out.
 */
package com.raltetix.news.zunyirb.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.ExChanTailParam;
import com.raltetix.news.zunyirb.result.ExchangTailResult;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class Exchangesucceed extends BaseActivity {
	private ImageView back;
	private TextView order_name,order_namber,time,qm,ps_user;//订单名称，订单编号，兑换时间
	private TextView tele_user,address,chenbi;
	private String order_idx;//订单id
	private LinearLayout layout_qmitem,valit_lay;//兑奖码
	private TextView valit_time;//有效期
	private int type;
	private LinearLayout psmation_layout;
	private SharedPreferences settings;
	private String themeColor;
	private LinearLayout titleBg;
	private RelativeLayout ress_mat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchang_sucess);
		settings = getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		initViews();
		find();
		// Started after initViews, because the task reads order_idx and every view it fills from
		// fields that initViews sets.
		new ExchangTask().execute();
	}
	
	private void find() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initViews() {
		titleBg = (LinearLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		back = (ImageView) findViewById(R.id.bulash_dh);
		back.setColorFilter(Color.WHITE);
		ImageView duihao = (ImageView) findViewById(R.id.duihao);
		duihao.setColorFilter(Color.parseColor(themeColor));
		order_idx = getIntent().getStringExtra("order_idx"); //接收订单id
		order_name = (TextView) findViewById(R.id.exchangname);//订单名称
		order_namber = (TextView) findViewById(R.id.tract_namber);//订单编号
		time = (TextView) findViewById(R.id.exlit_time);//兑换时间
		chenbi = (TextView) findViewById(R.id.total_chenbi);
		chenbi.setTextColor(Color.parseColor(themeColor));
		ImageView ss = (ImageView) findViewById(R.id.imageView2);
		ss.setColorFilter(Color.parseColor(themeColor));
		TextView order_title = (TextView) findViewById(R.id.order_title1);
		order_title.setTextColor(Color.parseColor(themeColor));
		qm = (TextView) findViewById(R.id.duihuang_qm);
		layout_qmitem = (LinearLayout) findViewById(R.id.qm_layout);
		valit_time = (TextView) findViewById(R.id.tvalit_time);//兑奖码有效期
		// Defaults to -1 when the intent carries no type, and -1 matches neither display branch in
		// onPostExecute.
		type = getIntent().getIntExtra("type", -1);
		valit_lay = (LinearLayout) findViewById(R.id.valit_layout);
		
		psmation_layout = (LinearLayout) findViewById(R.id.psxx_layout);
		ps_user = (TextView) findViewById(R.id.ps_name);
		tele_user = (TextView) findViewById(R.id.shuser_ntele);
		address = (TextView) findViewById(R.id.ress_shr);
		ress_mat = (RelativeLayout) findViewById(R.id.ress_mation);
	}
	
	private class ExchangTask extends AsyncTask<URL, Void, ExchangTailResult> {

		@Override
		protected ExchangTailResult doInBackground(URL... arg0) {
			ExChanTailParam tailparam = new ExChanTailParam();
			tailparam.setToken(AppContents.getUserInfo().getSessionId());
			// order_idx must hold decimal integer text, because Integer.parseInt throws
			// NumberFormatException on the worker thread for null or non-numeric text.
			tailparam.setOrderIdx(Integer.parseInt(order_idx));
			HttpRequester request = new HttpRequester(Exchangesucceed.this, 2);
			ExchangTailResult tailresult = request.request("https://api.newsapp.example/api/User/GetOrderDetail", tailparam, ExchangTailResult.class);
			return tailresult;
		}
		@Override
		protected void onPostExecute(ExchangTailResult result) {
			super.onPostExecute(result);
			
			// The connectivity check runs after the request has finished and only adds a toast.
			// The result is still handled below whatever the check reports.
			if (!NetUtils.isConnected(Exchangesucceed.this)) {// 判断网络是否可用
				MyToast.showToast(Exchangesucceed.this, "网络不给力！").show();
			}
			if (result !=null) {
				// Only a zero code with non-null data changes the screen; in every other case the
				// views keep their layout text.
				if (result.getCode()== 0) {
					if (result.getData()!=null) {
						String stringname = result.getData().getCommodityName();
						// A null or empty name, order number or fee keeps the text already in the
						// layout rather than blanking it.
						if (stringname !=null && stringname.length()>0) {
							order_name.setText(stringname);
						}
						String namber = result.getData().getOrderNo();
						if (namber !=null && namber.length()>0) {
							order_namber.setText(namber);
						}
						String timestring = result.getData().getCreateDateTime();//创建订单时间
						// Cuts ISO style stamps to seconds and swaps the separator, e.g.
						// "2019-05-01T10:20:30.123" becomes "2019-05-01 10:20:30"; shorter or
						// T-less text is shown as is, and a null stamp as empty text.
						if (timestring != null && timestring.contains("T")) {
							if (timestring.length() >= 19) {
								timestring = timestring.substring(0, 19);
								String newString= timestring.replace("T", " ");
								time.setText(newString);
							}else {
								time.setText(timestring);
							}
						}else {
							time.setText(timestring);
						}
						// Type 1 is a delivered item. The contact block is shown, and only when an
						// address came back is it filled and the validity row hidden.
						if (type == 1) {
							psmation_layout.setVisibility(View.VISIBLE);
							if (result.getData().getUserAddress()!=null) {
								ps_user.setText(result.getData().getUserAddress().getName());
								tele_user.setText(result.getData().getUserAddress().getPhoneNum());
								address.setText(result.getData().getUserAddress().getAddress());
								valit_lay.setVisibility(View.GONE);
							}
						}else {
							// Type 0 is a pickup code. Its row is shown and the address block
							// hidden, whether or not a code came back.
							if (type == 0) {
								String qmstring = result.getData().getExtractionCode();
								layout_qmitem.setVisibility(View.VISIBLE);
								ress_mat.setVisibility(View.GONE);
								if (qmstring !=null) {
									qm.setText(qmstring);
								}
								//有效期
								String valittime = result.getData().getValidTime();
								valit_lay.setVisibility(View.VISIBLE);
								// The validity stamp is trimmed like the creation time, but a null
								// stamp leaves the row's layout text instead of setting empty
								// text.
								if (valittime !=null) {
									if (valittime.contains("T")) {
										if (valittime.length() >= 19) {
											valittime = valittime.substring(0, 19);
											String newValit = valittime.replace("T", " ");
											valit_time.setText(newValit);
										}else {
											valit_time.setText(valittime);
										}
									}else {
										valit_time.setText(valittime);
									}
								}
							}
						}
						// The fee text is shown exactly as the server sends it, with no number
						// formatting.
						String cb = result.getData().getTotalFee();
						if (cb !=null && cb.length()>0) {
							chenbi.setText(cb);
						}
					}
				}
			}
		}
	}
	
}
