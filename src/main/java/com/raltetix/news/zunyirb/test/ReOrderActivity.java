/*
 * Order confirmation screen for a single promotion item. On start it fetches the promotion detail,
 * which sets the unit price, the freight, the per-order quantity cap and whether a delivery
 * address is needed; for products that need an address it then fetches the user's saved addresses.
 * Plus and minus buttons move the quantity between 1 and the cap and keep the total (quantity
 * times unit price plus freight) shown in two labels. Pressing pay reads the note and posts the
 * order with the count, the total and the chosen or first address. On success it opens the result
 * screen for a zero price, or otherwise a dialog offering the pay ways the server returned. The
 * tasks, click handlers and adapter all share the activity's fields, so quantity, total and
 * address choice live in one place.
 */
package com.raltetix.news.zunyirb.test;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.FinalPayActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ZhiFuBaoPayActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.OrderIdParam;
import com.raltetix.news.zunyirb.net.data.OrdeIdResult;
import com.raltetix.news.zunyirb.tcact.AddNewAdressActivity;
import com.raltetix.news.zunyirb.tcparam.DingdanIdParam;
import com.raltetix.news.zunyirb.tcparam.DingdanIdResult;
import com.raltetix.news.zunyirb.newparam.QueryAddressParam;
import com.raltetix.news.zunyirb.result.QueryAddressResult;
import com.raltetix.news.zunyirb.result.QueryAddressResult.Data.Redata;
import com.raltetix.news.zunyirb.util.AndroidBug5497Workaround;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.DefineListview;
import com.raltetix.news.zunyirb.view.MyToast;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ReOrderActivity extends BaseActivity implements OnClickListener {
	private ImageButton back;
	private RelativeLayout niuyan_rl,ned_layout,adress_xiala_layout,fphone_layout, yunfei_item;
	private TextView name_receive, tele_receive, ress_receive, spname, textcount,yunfei_money;
	
	private ImageView add_nedress,jia,jian,imgla;
	private Button ure_pay;
	private EditText leave_hint;
	private TextView ordercount,dianputitle,sp_price,Present_price,view_money;
	private DefineListview list_view;
	private String hint;
	private listViewAdapte list_view_adapter;
	private String order_Idx;
	/**
	 * Quantity ordered; starts at 1, and the plus and minus handlers keep it between 1 and limit.
	 */
	private int amount = 1;
	/**
	 * Presentprice and Freight come from the detail response; money is their combined total,
	 * recomputed on every quantity change and sent as the order price.
	 */
	private double Presentprice,Freight,price,money;
	/**
	 * limit is the smaller of onceMaxCount and the remaining stock (maxCount minus soldCount),
	 * computed when the detail arrives.
	 */
	private long limit,onceMaxCount,maxCount,soldCount;
	/**
	 * nlist holds every address shown in the dropdown; flist holds only the first returned
	 * address, used when the user has not picked one.
	 */
	private List<Redata> nlist = new ArrayList<Redata>();
	private List<Redata> flist = new ArrayList<Redata>();
	private String NewsPaperGroup_Id;
	/**
	 * isShow tracks whether the address dropdown is open; select turns true once a row is tapped,
	 * making ressId the address sent with the order; the pay flags record which pay ways the last
	 * dialog enabled.
	 */
	private boolean isShow,
			  single_wx = false, single_zfb = false,all_pay = false,fag = false,len=true,select=false;
	public static final String TAG = "ReOrderActivity";
	private DingdanIdResult.Data matdata; 
	private int idx,ressId;
	private Dialog dialog;
	private IWXAPI api;
	private AheadNews2Application application;
	private int ProductType;
	private FrameLayout titleBg;
	private View line;
	private SharedPreferences settings;
	private String themeColor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);
		AndroidBug5497Workaround.assistActivity(this);
		settings = getSharedPreferences("PrefsFile", 0);
		// themeColor must be set before initViews and find, since both tint views with it.
		themeColor = initStatueBarColor(R.id.top_view);
		application =(AheadNews2Application)getApplication();
	    // Kept as a string and parsed with Integer.parseInt when the order is built.
	    NewsPaperGroup_Id = "2414";
		// Promotion id, falling back to 1 if the intent carries none; used both to fetch the
		// detail and as the coupon id of the order.
		idx = getIntent().getIntExtra("promotions_Idx", 1);
		// The task's onPostExecute runs on the main thread only after onCreate returns, so the
		// views set up below exist by the time the result is applied.
		new DiandanDatileTask().execute();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		initViews();	
		// find must follow initViews because it attaches a listener to imgla, which initViews
		// looks up.
		find();	
		
	}
	private void find() {
	    jian =(ImageView)findViewById(R.id.image_jian);
	    jia = (ImageView)findViewById(R.id.image_jia);
	    jia.setVisibility(View.VISIBLE);
	    // Here limit still holds 0, since the detail has not arrived yet; the plus and minus
	    // states are set again when it does.
	    if(limit==1) {
	    	jia.setImageDrawable(getResources().getDrawable(R.drawable.norenjia));
	    	jia.setClickable(false);
	    }
	    Logger.log("ReOrderActivity", Presentprice+">>Presentprice");
	    jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example with limit 3: taps take amount from 1 to 2, enabling minus, then from 2
				// to 3, where plus is disabled; further taps do nothing because limit > amount
				// fails.
				if (limit > amount) {
					amount++;
					if(amount==limit) {
						jia.clearColorFilter();
						jia.setClickable(false);
						len = false;
					}
					ordercount.setText(amount + "");
					if (amount >= 2) {
						jian.setColorFilter(Color.parseColor(themeColor));
						jian.setClickable(true);
					}
					// Only the addition goes through BigDecimal; for Presentprice 9.9, Freight 5
					// and amount 2, the labels show ￥24.8.
					money =add(amount*Presentprice, Freight);
					Present_price.setText("￥"+money);
					view_money.setText("￥"+money);
		         }
				
			}
		});
	    
	    // maxCount is still 0 when find runs, so the condition holds and the listener is attached.
	    if(maxCount!=1) {
		jian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any decrease leaves room below limit, so plus is re-enabled first.
				jia.setColorFilter(Color.parseColor(themeColor));
				jia.setClickable(true);
				len=true;
				// Dropping to 1 disables minus because the quantity never goes below 1; at amount
				// 1 the else branch only keeps minus disabled.
				if (amount == 2) {
					amount--;
					jian.clearColorFilter();
					jian.setClickable(false);
					ordercount.setText(amount + "");
				} else if (amount > 2) {
					amount--;
					ordercount.setText(amount + "");
					jian.setColorFilter(Color.parseColor(themeColor));
					jian.setClickable(true);
				}
				else {
					jian.clearColorFilter();
					jian.setClickable(false);
				}
				// The result is stored in the field money, which is what gets sent as the order
				// price.
				money =add(amount*Presentprice, Freight);
				Present_price.setText("￥"+money);
				view_money.setText("￥"+money);
				
			}
		});
	    }
	    
		imgla.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the address dropdown, flipping the arrow icon and showing or hiding both
				// the add-address row and the list.
				if(isShow) {
					imgla.setImageDrawable(getResources().getDrawable(R.drawable.down));
					ned_layout.setVisibility(View.GONE);
					list_view.setVisibility(View.GONE);	
					isShow = false;
				}else {
					imgla.setImageDrawable(getResources().getDrawable(R.drawable.xiangshang));
					ned_layout.setVisibility(View.VISIBLE);
					list_view.setVisibility(View.VISIBLE);	
					isShow = true;
				}
				
			}
		});
		// ordercount was already found in initViews; this lookup resets its text to the current
		// amount.
		ordercount =(TextView)findViewById(R.id.order_Textcount);
		ordercount.setText(amount+"");
		
	}
	
	/**
	 * Adds two doubles through their decimal string forms, so the sum carries no binary rounding
	 * drift: add(0.1, 0.2) yields 0.3, where plain double addition gives 0.30000000000000004.
	 */
	public static double add(double v1,double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

	private void initViews() {
		titleBg = (FrameLayout) findViewById(R.id.order_dingdan);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		ImageView image1=(ImageView)findViewById(R.id.imageView1);
		image1.setColorFilter(Color.parseColor(themeColor));
		ImageView img2 =(ImageView)findViewById(R.id.address);
		img2.setColorFilter(Color.parseColor(themeColor));
		ImageView img3=(ImageView)findViewById(R.id.xiala);
		img3.setColorFilter(Color.parseColor(themeColor));
		TextView all = (TextView)findViewById(R.id.all);
		all.setTextColor(Color.parseColor(themeColor));
		ImageView img4=(ImageView)findViewById(R.id.add_ress);
		img4.setColorFilter(Color.parseColor(themeColor));		
		back = (ImageButton) findViewById(R.id.imordersend_back);
		back.setOnClickListener(this);
		niuyan_rl = (RelativeLayout) findViewById(R.id.liuy);
		name_receive = (TextView) findViewById(R.id.shr_name);
		tele_receive = (TextView) findViewById(R.id.ordetele);
		ress_receive = (TextView) findViewById(R.id.adres);
		ure_pay = (Button) findViewById(R.id.sure_payment);
		// Casts the button's background to GradientDrawable; recoloring it keeps the shape and
		// changes only the fill.
		GradientDrawable sendDrawable = (GradientDrawable) ure_pay.getBackground();
		sendDrawable.setColor(Color.parseColor(themeColor));
		ure_pay.setOnClickListener(this);
		fphone_layout = (RelativeLayout) findViewById(R.id.fphone);
		adress_xiala_layout = (RelativeLayout)findViewById(R.id.adress_xiala);
		leave_hint = (EditText) findViewById(R.id.leave_edit);
		imgla = (ImageView)findViewById(R.id.xiala);
		ordercount = (TextView)findViewById(R.id.order_Textcount);
		ned_layout = (RelativeLayout)findViewById(R.id.add_nedress);
		ned_layout.setOnClickListener(this);
		list_view = (DefineListview)findViewById(R.id.relist);
		dianputitle = (TextView) findViewById(R.id.dianpu_title);	
		sp_price = (TextView) findViewById(R.id.the_price);
		yunfei_money = (TextView) findViewById(R.id.yunfei);
		TextView tv =(TextView)findViewById(R.id.xiaoji);
		tv.setTextColor(Color.parseColor(themeColor));
		view_money =(TextView)findViewById(R.id.ordernowview_money);	
		view_money.setTextColor(Color.parseColor(themeColor));
		TextView xiaoji =(TextView)findViewById(R.id.ddhj);
		xiaoji.setTextColor(Color.parseColor(themeColor));
		Present_price =(TextView)findViewById(R.id.order_Presentprice);
		Present_price.setTextColor(Color.parseColor(themeColor));
		line = (View)findViewById(R.id.line_novist);	
		yunfei_item = (RelativeLayout)findViewById(R.id.yunfeitm_layout);
	    list_view_adapter = new listViewAdapte();	
		list_view.setAdapter(list_view_adapter);
		// Picking a row fills the receiver labels, closes the dropdown and records the address id,
		// so the order uses this address instead of the first one.
		list_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Redata resss=list_view_adapter.getItem(position);
				      String  name=resss.getName();
					  String phone = resss.getPhoneNum();
					  String address = resss.getAddress();
					  name_receive.setText(name);
					  tele_receive.setText(phone);
					  ress_receive.setText(address);
					  imgla.setImageDrawable(getResources().getDrawable(R.drawable.down));
					  ned_layout.setVisibility(View.GONE);
						list_view.setVisibility(View.GONE);	
						isShow = false;	
                        select =true;
                        ressId = resss.getID();
				 }			
		});		
	}
  @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imordersend_back:
			finish();
			break;	
		case R.id.sure_payment:
			// The note is read here on the main thread because doInBackground must not touch
			// views.
			hint = leave_hint.getText().toString().trim();
			new ReChangeOrderIdTask().execute();
			break;
		case R.id.add_nedress:
			final Intent iqpa = new Intent(this, AddNewAdressActivity.class);
			// Request code 0 is matched in onActivityResult, which reloads the addresses after a
			// new one is saved.
			startActivityForResult(iqpa, 0);
			break;
		default:
			break;
		}
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// Only result code 200 triggers a reload; the login screen is also started with request
		// code 0, so a login return with any other code does nothing here.
		if(requestCode == 0 && resultCode == 200) {
			list_view_adapter.notifyDataSetChanged();
			new AddressTask().execute();
		}		
	}
	/**
	 * Posts the order and routes to payment; it reads amount, money, hint, select and the address
	 * lists straight from the activity fields.
	 */
	private class ReChangeOrderIdTask extends AsyncTask<URL, Void, OrdeIdResult> {
		@Override		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(ReOrderActivity.this, "请稍等...", Toast.LENGTH_SHORT).show();
		}
		@Override
		protected OrdeIdResult doInBackground(URL... params) {
			HttpRequester request = new HttpRequester(ReOrderActivity.this, 1);
			OrderIdParam param = new OrderIdParam();
			param.setNewsPaperGroupId(Integer.parseInt(NewsPaperGroup_Id)); 
		    param.setCoupon_Idx(idx);
			param.setCount(amount);
			if(hint!=null&&hint.length()>0) {
				param.setLeaveWord(hint);
			}else {
				param.setLeaveWord("");
			}
			param.setPrice(money);
		   // Only products of type 1 carry an address; type 0 orders are sent without one, and so
		   // are type 1 orders when no address was loaded.
		   if(ProductType ==1) {
			 if(nlist.size()>0) {
				if(select) {
				  param.setUserAddressIdx(ressId);
				}else {
				  // Without a tapped row, the first address from the latest query is used.
				  param.setUserAddressIdx(flist.get(0).getID()); 
				}
			   }
		   }else if(ProductType ==0) {
		   }   
			// The session token travels in the query string, while the order fields are passed as
			// param.
			OrdeIdResult gata = request.send("https://api.news.example/api/Pay/GenerateOrders?Token="+AppContents.getUserInfo().getSessionId(), param, OrdeIdResult.class);
			Logger.log("ReOrderActivity", "DDDDDDDDDDD---------");
			return gata;
		}
		@Override
		protected void onPostExecute(OrdeIdResult result) {
			super.onPostExecute(result);
			// The connectivity toast does not depend on the result and is shown before the result
			// is checked.
			if (!NetUtils.isConnected(ReOrderActivity.this)) {
				MyToast.showToast(ReOrderActivity.this, "网络不给力！").show();
			}
			if (result != null) {
				int	code =result.getCode();
				// Integer division groups the codes: any code from 40000 to 49999 (for example
				// 40102 / 10000 = 4) is treated as a lost session and sends the user to log in.
				if(code/10000==4) {
					Toast. makeText(ReOrderActivity.this, "请重新登录", Toast. LENGTH_SHORT).show();
					final Intent iit = new Intent(ReOrderActivity.this, LoginActivity.class);
					startActivityForResult(iit, 0);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					return;
				}
				else if(code ==0) {
					if (result != null) {
						if (result.getData() != null) {
							order_Idx = result.getData().getOrder_Idx();
							double price_order =result.getData().getPrice();
							// A zero total skips payment and opens the result screen directly with
							// the order id.
							if((price_order==.0)||(price_order==0.0)||(price_order==0)) {
								Intent res = new Intent(ReOrderActivity.this, RePayResAct.class);
								res.putExtra("OrderID", order_Idx);
								ReOrderActivity.this.startActivity(res);
								finish();
							}else {
								rechangdialog(result);
							}			
						}
					}
				}else {
					// Any other nonzero code shows the server's message; a null result shows
					// nothing beyond the connectivity toast.
					Toast.makeText(ReOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Shows the pay-method dialog for a created order; which icons are active and clickable
	 * follows the pay ways listed in the response.
	 */
	private void rechangdialog(final OrdeIdResult result){
		dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = dialog.getWindow()
			.getAttributes();
		// Sized to 45% of the display height and 90% of its width; for example, a 1920 x 1080
		// display gives a height of 864 and a width of 972.
		attributes.height = (int) (display.getHeight() * .45);
		attributes.width = (int) (display.getWidth() * .90);
		dialog.getWindow().setAttributes(attributes);
		dialog.show();
		TextView view =(TextView)dialog.findViewById(R.id.chose);
		view.setTextColor(Color.parseColor(themeColor));
		final ImageView zfbpay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		final ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);
		List<String> num = result.getData().getPayWays();
		int	aa = num.size();
		// A single entry enables just that method, "zfb" or "wx"; two entries enable both; none
		// greys out both. A list of any other size, or a single unrecognised entry, leaves the
		// flags as they were before.
		if(aa==1){
			String bb = num.get(0);
			if(bb!=null){
				if(bb.equals("zfb")){ 
					zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
					sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
					single_zfb =true;
					single_wx=false;
					all_pay=false;
				}else if(bb.equals("wx")){
					sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
					zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
					single_wx = true;
					single_zfb= false;
					all_pay =false;
				}
			}	
		}else if(aa==2){
			zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
			sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
			all_pay =true;
			single_wx = true;
			single_zfb =true;
		}else if(aa==0){
			sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
			zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
			all_pay =false;
			single_wx=false;
			single_zfb =false;
		}	
		// Listeners are attached only to enabled methods, so tapping a greyed icon does nothing.
		if (single_zfb|| all_pay ) {
           zfbpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	         						
				fag = false;
				zfbpay.setClickable(true);
				// Both pay paths pass the order id from order_Idx and finish this screen, so
				// backing out of payment does not return here.
				Intent bb = new Intent(ReOrderActivity.this, ZhiFuBaoPayActivity.class);
				bb.putExtra("OrderID",order_Idx);
				startActivity(bb);
				finish();
			}
		});	
		}
	  ImageView finish = (ImageView)dialog.findViewById(R.id.query);
	  finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();	
			}
		});
	  if (single_wx|| all_pay ) {
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fag =true;
					sure.setClickable(true);
					// WeChat pay needs the app installed and a supported API level; otherwise a
					// toast is shown and the dialog stays open.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(ReOrderActivity.this,
								"请检查是否安装微信", Toast.LENGTH_SHORT).show();
					} else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
						Toast.makeText(ReOrderActivity.this,
								"当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
					} else  {
	                    Intent fina = new Intent(ReOrderActivity.this, FinalPayActivity.class);
					    fina.putExtra("OrderID",order_Idx);
					    startActivity(fina);
					    finish();
						}
				}
		});
	  }


}

	/**
	 * Backs the address dropdown with nlist; AddressTask replaces nlist and notifies the adapter.
	 */
	public class listViewAdapte extends BaseAdapter {
		@Override
		public int getCount() {
			return nlist.size();
		}

		@Override
		public Redata getItem(int position) {
			return nlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoler holer = null;
			// Rows are recycled with a holder stored in the tag, so view lookups happen only when
			// a row is inflated.
			if (convertView == null) {
				holer = new ViewHoler();				
				convertView = View.inflate(getApplicationContext(),R.layout.item_rert, null);				
				holer.name = (TextView) convertView.findViewById(R.id.taborder_titley);
				holer.phone = (TextView) convertView.findViewById(R.id.orderold_pricey);
				holer.address = (TextView) convertView.findViewById(R.id.adresy);
				holer.img1=(ImageView)convertView.findViewById(R.id.imageView1);
				holer.img2=(ImageView)convertView.findViewById(R.id.address);
				convertView.setTag(holer);

			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			holer.img1.setColorFilter(Color.parseColor(themeColor));
			holer.img2.setColorFilter(Color.parseColor(themeColor));
			Redata  route =getItem(position);
			String t =route.getName();
			// Empty fields are skipped rather than cleared, so a recycled row keeps its earlier
			// text for that field.
			if(t!=null&&t.length()>0){
				holer.name.setText(t);
			}
			String tt =route.getPhoneNum();
			if(tt!=null&&tt.length()>0){
				holer.phone.setText(tt);
			}
			String ttt =route.getAddress();
			if(ttt!=null&&ttt.length()>0){
				holer.address.setText(ttt);
			}
			
			return convertView;
			    
		}

	}
	class ViewHoler  {
		public TextView name,phone, address;
		public ImageView img1,img2;
	}
	/**
	 * Loads the promotion detail and applies it: layout by product type, shop title, prices, total
	 * and the quantity cap.
	 */
	private class DiandanDatileTask extends AsyncTask<URL, Void, DingdanIdResult>{
		@Override
		protected DingdanIdResult doInBackground(URL... params) {
			HttpRequester request = new HttpRequester(ReOrderActivity.this, 2);
		    DingdanIdParam param = new DingdanIdParam();
		    param.setSPId(idx);  
		    param.setToken(AppContents.getUserInfo().getSessionId());
			DingdanIdResult data =request.send("https://api.news.example/api/Merchant/GetSalesPromotionsDetail", param, DingdanIdResult.class);
			return data;
		}
		@Override
		protected void onPostExecute(DingdanIdResult result) {
			super.onPostExecute(result);
			if (!NetUtils.isConnected(ReOrderActivity.this)) {
				MyToast.showToast(ReOrderActivity.this, "网络不给力！").show();
			}
			if(result!=null) {
				if(result.getCode()==0){
					matdata = result.getData();
					ProductType = result.getData().getProductType();
					// Type 1 needs delivery, so the address area and freight row are shown and
					// addresses are fetched; type 0 hides all of them.
					if(ProductType ==1) {
					  new AddressTask().execute();
					  niuyan_rl.setVisibility(View.VISIBLE);
					  line.setVisibility(View.VISIBLE);
					  yunfei_item.setVisibility(View.VISIBLE);
					}else if(ProductType ==0) {
					  niuyan_rl.setVisibility(View.GONE);
					  fphone_layout.setVisibility(View.GONE);
					  adress_xiala_layout.setVisibility(View.GONE);
					  ned_layout.setVisibility(View.GONE);
					  line.setVisibility(View.GONE);
					  yunfei_item.setVisibility(View.GONE);
					}
					String sname = result.getData().getMerchantsTitle();
					if(sname!=null&&sname.length()>0){
						dianputitle.setText(sname);
					}	
					Presentprice = result.getData().getPresentPrice();
					sp_price.setText(Presentprice+"");
					Freight = result.getData().getFreight();
					// Total for the starting quantity of 1.
					money = add(Presentprice, Freight);
					Present_price.setText("￥"+money);
					view_money.setText("￥"+money);
					yunfei_money.setText(Freight+"");
					onceMaxCount =result.getData().getOnceMaxCount();
					maxCount =result.getData().getMaxCount();
					soldCount =result.getData().getSoldCount();
					// The cap is the smaller of remaining stock and the per-order maximum:
					// maxCount 100, soldCount 97 and onceMaxCount 5 give mlong 3 and limit 3.
					long	mlong =maxCount-soldCount;
					if(mlong>onceMaxCount){
						limit =onceMaxCount;
					}else{
						limit=mlong;
					}
					// At a cap of 1 both buttons are off; above 1 only plus is on, since amount
					// starts at 1. A cap of 0 or below matches neither branch.
					if(limit==1) {
						jia.clearColorFilter();
						jia.setClickable(false);
						jian.clearColorFilter();
						jian.setClickable(false);
					}
			        if(limit>1){
					   jia.setColorFilter(Color.parseColor(themeColor));
					   jia.setClickable(true);
					   jian.clearColorFilter();
					   jian.setClickable(false);
			        }

				    Logger.log("ReOrderActivity", maxCount+">>maxCount"+soldCount+">>soldCount"+onceMaxCount+">> onceMaxCount");
					
				}
			}
		}	
	}

	/**
	 * Fetches the first page of up to 15 saved addresses, default or not.
	 */
	private class AddressTask extends AsyncTask<URL, Void, QueryAddressResult>{
		@Override
		protected QueryAddressResult doInBackground(URL... params) {
			HttpRequester request = new HttpRequester(ReOrderActivity.this, 2);
		    QueryAddressParam param = new QueryAddressParam();
		    param.setToken(AppContents.getUserInfo().getSessionId());  
		    param.setIsOnlyDefault(false);
		    param.setPage(1);
		    param.setPageSize(15);
			QueryAddressResult data =request.send("https://api.news.example/api/User/QueryAddress", param, QueryAddressResult.class);
			return data;
		}
		@Override
		protected void onPostExecute(QueryAddressResult result) {
			super.onPostExecute(result);
			if (!NetUtils.isConnected(ReOrderActivity.this)) {
				MyToast.showToast(ReOrderActivity.this, "网络不给力！").show();
			}
			if(result!=null) {
				if(result.getCode()==0){
					List<Redata> sname = result.getData().getData();
					// flist is emptied on every successful reply, while nlist is replaced only
					// when the reply has addresses.
					flist.clear();
					if(sname!=null) {
						if(sname.size()>0) {
							// The first returned address becomes the default receiver shown in the
							// labels.
							flist.add(result.getData().getData().get(0));
							nlist.clear();
							nlist.addAll(sname);
							list_view_adapter.notifyDataSetChanged();
						}
						if(flist.size()>0){
							fphone_layout.setVisibility(View.VISIBLE);
							adress_xiala_layout.setVisibility(View.VISIBLE);
							name_receive.setText(flist.get(0).getName());
							tele_receive.setText(flist.get(0).getPhoneNum());
							ress_receive.setText(flist.get(0).getAddress());
						}	
					} 				
				}
			}
		}	
	}
}
