/*
 * Runs a points-redemption order screen for one item. It loads the item's details, lets the user
 * pick a quantity and, for items that need delivery, a saved address, then submits the order after
 * a confirmation dialog. onCreate wires the views and starts DityDetailTask, whose result sets the
 * unit price, the product type and the per-order cap held in limit; type 1 chains RessTask, which
 * loads addresses into hList and shows the first one as the default. The stepper, address list and
 * dialog write shared fields (amount, Price, select, ressId, flist, main_word) that GenerateTask
 * reads on a background thread to build the request. A successful submission opens the success
 * screen and closes this one, and server codes from 40000 to 49999 open the login screen.
 */
package com.raltetix.news.zunyirb.app;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.GenerateTaskParam;
import com.raltetix.news.zunyirb.newparam.QueryAddressParam;
import com.raltetix.news.zunyirb.result.DityDetailResult;
import com.raltetix.news.zunyirb.result.GenerateTaskResult;
import com.raltetix.news.zunyirb.result.QueryAddressResult;
import com.raltetix.news.zunyirb.result.QueryAddressResult.Data.Redata;
import com.raltetix.news.zunyirb.test.AddShouHuoInfo;
import com.raltetix.news.zunyirb.util.AndroidBug5497Workaround;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.DefineListview;
import com.raltetix.news.zunyirb.view.MyToast;
import com.statusbar.config.StatusBarConfig;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the confirm button; every other view gets its own anonymous
 * listener.
 */
public class ChenbiOrder extends BaseActivity implements OnClickListener {
	private DefineListview listview;
	private String goodsID;
	private ImageView back,jia, xia,img1,img2,img3,jian;
	private List<Redata> mdata;
	private TextView ordercount, sp_title, textco, adres, tele, shname,
			totalcb, text1;
	private Button sure_dui;
	private EditText leword;
	/**
	 * Backing list for ListAdapter. RessTask replaces its contents and notifies the adapter from
	 * onPostExecute, so it changes only on the UI thread.
	 */
	private List<QueryAddressResult.Data.Redata> hList = new ArrayList<QueryAddressResult.Data.Redata>();
	private SharedPreferences settings;
	private RelativeLayout add_dizhi, gvst;
	/**
	 * amount is the chosen quantity, starting at 1 and kept between 1 and limit by the plus and
	 * minus buttons; type comes from the detail response, and type 1 is the case that loads
	 * addresses.
	 */
	private int amount = 1, edit_Id,type;
	/**
	 * ressId holds the ID of the address row the user tapped; Price is the per-unit point cost
	 * used for the displayed total.
	 */
	private int ressId,Price;
	private double presentPrice;
	/**
	 * select turns true once the user taps an address row, which tells GenerateTask to send ressId
	 * instead of the default held in flist.
	 */
	private boolean len = true, select = false;
	/**
	 * Holds only the first address of the last RessTask response, used as the default delivery
	 * address.
	 */
	private List<QueryAddressResult.Data.Redata> flist = new ArrayList();
	private String main_word,themeColor;
	/**
	 * limit is the most the user may order: the smaller of onceMaxCount and nowCount, where
	 * nowCount is max minus soldCount.
	 */
	private int max, soldCount, limit, onceMaxCount, nowCount;
	/**
	 * False until the arrow button expands the address list; the arrow and row clicks flip it back
	 * when collapsing.
	 */
	private boolean isShow;
	private static final String TAG = "ChenbiOrder";
	private ListAdapter adapter;
	private FrameLayout titleBg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chengbi_order);

		AndroidBug5497Workaround.assistActivity(this);

		settings = getSharedPreferences("PrefsFile",
				Context.MODE_PRIVATE);

		// Must run before initViews and init, which parse themeColor for tints; Color.parseColor
		// throws on a null or malformed string.
		themeColor = initStatueBarColor(R.id.top_view);

		initViews();
		find();
		// The task posts its result only after onCreate returns, so init below still sees limit
		// and max as 0; the task's onPostExecute applies the limit check again itself.
		new DityDetailTask().execute();
		init();
	}

	/**
	 * Sets up the quantity buttons and the add-address row. Because limit is still 0 here, the
	 * else branch runs and plus starts tinted and clickable; the detail result disables it later
	 * if limit turns out to be 1.
	 */
	private void init() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));

		jian = (ImageView) findViewById(R.id.need_jian);
		jia = (ImageView) findViewById(R.id.need_jia);
		jia.setVisibility(View.VISIBLE);

		if (limit == 1) {
			jia.clearColorFilter();
			jia.setClickable(false);
		} else {

			jia.setColorFilter(Color.parseColor(themeColor));
			jia.setClickable(true);
		}

		jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increments only while below limit. Example: with limit 3, taps take amount from
				// 1 to 2 to 3, and at 3 the button is greyed and made unclickable.
				if (limit > amount) {
					amount++;

					if (amount == limit) {
						jia.clearColorFilter();
						jia.setClickable(false);
						len = false;
					}
					ordercount.setText(""+amount);

					// From 2 upward the minus button becomes usable again.
					if (amount >= 2) {
						jian.setColorFilter(Color.parseColor(themeColor));
						jian.setClickable(true);
					}
					// The total is recomputed from the integer price, e.g. amount 3 times a Price
					// of 50 shows 150; the confirm dialog reads this text back.
					totalcb.setText(""+amount*Price);
				}

			}
		});

		// max is still 0 when init runs, so this block registers the minus and add-address
		// listeners.
		if (max != 1) {
			jian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					jia.setColorFilter(Color.parseColor(themeColor));
					jia.setClickable(true);
					len = true;
					// Any press re-enables plus. Above 2 it simply decrements; at 2 or 1 it sets
					// amount to 1 and disables minus, so amount never drops below 1.
					if (amount > 2) {
						amount=amount-1;
						ordercount.setText(""+amount);
					} else {
						amount=1;
						ordercount.setText(""+amount);
						jian.clearColorFilter();
						jian.setClickable(false);
					}
					totalcb.setText(""+amount*Price);
				}
			});
			// Request code 100 is the value onActivityResult checks before reloading the address
			// list.
			add_dizhi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChenbiOrder.this,
					  AddShouHuoInfo.class);
					startActivityForResult(intent, 100);
				}
			});
		}
	}

	/**
	 * Wires back, confirm and the arrow that toggles the address list; initViews must already have
	 * found these views.
	 */
	private void find() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sure_dui.setOnClickListener(this);

		jia.setVisibility(View.VISIBLE);
		xia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapsing hides both the list and the add-address row and shows the down arrow;
				// expanding reverses both, and isShow records which state is current.
				if (isShow) {// 折叠

					xia.setImageDrawable(getResources().getDrawable(R.drawable.down));
					listview.setVisibility(View.GONE);
					add_dizhi.setVisibility(View.GONE);
					isShow=false;
				} else {// 展开
					xia.setImageDrawable(getResources().getDrawable(R.drawable.xiangshang));
					listview.setVisibility(View.VISIBLE);
					add_dizhi.setVisibility(View.VISIBLE);
					isShow=true;
				}

			}
		});
	}

	/**
	 * Finds views, tints them with themeColor and creates the adapter over hList before any data
	 * arrives, so the list starts empty.
	 */
	private void initViews() {
		add_dizhi = (RelativeLayout) findViewById(R.id.rl_dizhi);
		back = (ImageView) findViewById(R.id.voder_back);
		sp_title = (TextView) findViewById(R.id.spm);
		textco = (TextView) findViewById(R.id.order_Textco);
		shname = (TextView) findViewById(R.id.der_tname);
		tele = (TextView) findViewById(R.id.orde_tele);
		adres = (TextView) findViewById(R.id.adres_psh);
		gvst = (RelativeLayout) findViewById(R.id.rl_gvst);
		jia = (ImageView) findViewById(R.id.need_jia);
		jian = (ImageView) findViewById(R.id.need_jian);

		ordercount = (TextView) findViewById(R.id.order_Textcou);

		// The GoodsID extra feeds the detail URL and is later parsed with Integer.parseInt in
		// GenerateTask, so it must be a numeric string.
		goodsID = getIntent().getStringExtra("GoodsID");
		Logger.debug(TAG,goodsID+">>");

		sure_dui = (Button) findViewById(R.id.button_dui);
		// The cast requires the button background to be a GradientDrawable; recolouring it tints
		// the confirm button with the theme.
		GradientDrawable myGrad = (GradientDrawable) sure_dui.getBackground();
		myGrad.setColor(Color.parseColor(themeColor));

		leword = (EditText) findViewById(R.id.leave_word);
		listview = (DefineListview) findViewById(R.id.shou_viewlist);

		xia = (ImageView) findViewById(R.id.axia_ress);
		xia.setColorFilter(Color.parseColor(themeColor));
		img1 = (ImageView) findViewById(R.id.imageView1);
		img1.setColorFilter(Color.parseColor(themeColor));
		img2 = (ImageView) findViewById(R.id.address);
		img2.setColorFilter(Color.parseColor(themeColor));
		img3 = (ImageView) findViewById(R.id.add_dz);
		img3.setColorFilter(Color.parseColor(themeColor));
		totalcb= (TextView) findViewById(R.id.total_money);
		totalcb.setTextColor(Color.parseColor(themeColor));
		text1= (TextView) findViewById(R.id.order_title1);
		text1.setTextColor(Color.parseColor(themeColor));
		img3 = (ImageView) findViewById(R.id.imageView2);
		img3.setColorFilter(Color.parseColor(themeColor));
		 
		adapter = new ListAdapter();
		listview.setAdapter(adapter);
		
		
	}

	/**
	 * Shows each entry of hList as a row; tapping a row copies that address into the header
	 * fields, collapses the list and records its ID for the order.
	 */
	public class ListAdapter extends BaseAdapter {

		public ListAdapter() {

		}

		@Override
		public int getCount() {
			return hList.size();
		}

		@Override
		public QueryAddressResult.Data.Redata getItem(int position) {
			return hList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer;
			// Rows are inflated once and reused; the holder stored in the tag saves repeated
			// findViewById calls on recycled views.
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = View.inflate(getApplicationContext(), R.layout.item_order_submit, null);

				holer.name = (TextView) convertView.findViewById(R.id.der_title);
				holer.tele = (TextView) convertView
						.findViewById(R.id.orderold_tele);
				holer.address_pd = (TextView) convertView
						.findViewById(R.id.adres_pd);
				holer.img1 = (ImageView) convertView
						.findViewById(R.id.name_img);
				holer.img2 = (ImageView) convertView
						.findViewById(R.id.addr_img);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			final Redata data = getItem(position);
			edit_Id = data.getID();

			holer.name.setText(data.getName());
			holer.tele.setText(data.getPhoneNum());
			holer.address_pd.setText(data.getAddress());

			holer.img1.setColorFilter(Color.parseColor(themeColor));
			holer.img2.setColorFilter(Color.parseColor(themeColor));

			// A new listener is set on each bind, so a recycled row always acts on the address it
			// currently shows.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String ad_name = data.getName();
					String ad_tele = data.getPhoneNum();
					String ad_addres = data.getAddress();
					shname.setText(ad_name);
					tele.setText(ad_tele);
					adres.setText(ad_addres);
					xia.setImageDrawable(getResources().getDrawable(R.drawable.down));
					listview.setVisibility(View.GONE);
					add_dizhi.setVisibility(View.GONE);
					isShow=false;
					 // Marks the choice so GenerateTask uses ressId rather than the first-address
					 // default.
					 select = true;
					ressId = data.getID();

				}
			});

			return convertView;
		}
	}



	/**
	 * Captures the trimmed leave-word text before the dialog opens, because GenerateTask reads
	 * main_word from its background thread instead of the EditText.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_dui:
			main_word = leword.getText().toString().trim();
			dialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Asks the user to confirm using the total shown in totalcb; only the dialog's confirm button
	 * starts GenerateTask, and cancel just closes the dialog.
	 */
	private void dialog() {
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.duihuan_log);
		dialog.setCancelable(true);

		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Example: a 1080 by 1920 screen gives a dialog 864 wide and 384 tall.
		p.height = (int) (d.getHeight() * 0.2); // 高度设置为屏幕的0.2
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog.getWindow().setAttributes(p);
		dialog.show();

		TextView dextView = (TextView) dialog.findViewById(R.id.duihuang_text);
		// Reads the displayed total rather than recomputing it, so it matches what the stepper
		// last wrote.
		String XX =totalcb.getText().toString().trim();
		dextView.setText("此次兑换将使用" + XX + "积分，确认兑换？");

		Button cancel_dui = (Button) dialog.findViewById(R.id.cell_imagedui);
		Button sure_dui = (Button) dialog.findViewById(R.id.sure_imdui);
		cancel_dui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure_dui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new GenerateTask().execute();
			}
		});

	}

	class ViewHoler {
		public TextView name;
		public TextView tele;
		public TextView address_pd;
		public ImageView img1;
		public ImageView img2;
		public Button delete;
	}
	
	
	/**
	 * Fetches the item details on a background thread, then derives the price, product type and
	 * quantity cap on the UI thread.
	 */
	private class DityDetailTask extends
			 AsyncTask<URL, Void, DityDetailResult> {
		@Override
		protected DityDetailResult doInBackground(URL... params) {

			HttpRequester requester = new HttpRequester(ChenbiOrder.this,
			 2);
			
			String url = "https://cms.news.example/api/User/GetIntegralCommodityDetail?Id=" + goodsID;
			
			DityDetailResult result = requester.request(url,
			 null, DityDetailResult.class);

			return result;
		}

		@Override
		protected void onPostExecute(DityDetailResult result) {
			super.onPostExecute(result);

			// The offline toast is shown regardless of the result; a null result or nonzero code
			// simply skips the block below.
			if (!NetUtils.isConnected(ChenbiOrder.this)) {
				MyToast.showToast(ChenbiOrder.this, "网络不给力！").show();
			}

			if (null != result && 0 == result.getCode()) {
				type = result.getData().getProductType();
				// Only type 1 loads addresses; every other type hides the address section and the
				// leave-word box.
				if (type == 1){// 需要地址
					new RessTask().execute();
				}else{
					gvst.setVisibility(View.GONE);
					leword.setVisibility(View.GONE);	

				} 
				String title = result.getData().getTitle();
				Price = result.getData().getPresentPrice();
				// amount is still 1 here, since plus does nothing while limit is 0, so the total
				// starts equal to the unit price.
				totalcb.setText(""+amount*Price);
				if (null != title) {
					sp_title.setText(title);
				}
				textco.setText(""+Price);
				
				max = result.getData().getMaxCount();
				soldCount = result.getData().getSoldCount();
				presentPrice = result.getData().getPresentPrice();
				onceMaxCount = result.getData().getOnceMaxCount();
				nowCount = max - soldCount;

				// Example: max 10, soldCount 8 and onceMaxCount 5 give nowCount 2, so limit is 2;
				// with onceMaxCount 1 instead, limit is 1 and plus is disabled below.
				if (nowCount > onceMaxCount) {
					limit = onceMaxCount;
				} else {
					limit = nowCount;
				}
				if (limit ==1){
					jia.clearColorFilter();
					jia.setClickable(false);
				}
				

			}
		}
	}
	
	/**
	 * Loads the user's saved addresses: the first page of up to 15 entries, not only the default
	 * one.
	 */
	private class RessTask extends AsyncTask<URL, Void, QueryAddressResult> {
		@Override
		protected QueryAddressResult doInBackground(URL... params) {

			HttpRequester requester = new HttpRequester(ChenbiOrder.this,
			 2);
			QueryAddressParam param = new QueryAddressParam();
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setIsOnlyDefault(false);
			param.setPage(1);
			param.setPageSize(15);
			QueryAddressResult result = requester.request(
			  "https://cms.news.example/api/User/QueryAddress", param,
			  QueryAddressResult.class);

			return result;
		}

		@Override
		protected void onPostExecute(QueryAddressResult result) {
			super.onPostExecute(result);

			if (!NetUtils.isConnected(ChenbiOrder.this)) {
				MyToast.showToast(ChenbiOrder.this, "网络不给力！").show();
			}

			if (null != result && 0 == result.getCode()) {
				if (null != result.getData()) {
					mdata = result.getData().getData();
					// An empty list leaves the address section, hList and flist as they were.
					if (mdata.size() > 0){ // 显示第一条地址
						gvst.setVisibility(View.VISIBLE);
						Redata data = mdata.get(0);
					
						String name = data.getName();
						shname.setVisibility(View.VISIBLE);
						shname.setText(name);
						String phoneNum = data.getPhoneNum();
						tele.setVisibility(View.VISIBLE);
						tele.setText(phoneNum);
						String address = data.getAddress();
						adres.setVisibility(View.VISIBLE);
						adres.setText(address);

						// Replaces rather than appends, so reloading after adding an address does
						// not duplicate rows.
						hList.clear();
						hList.addAll(mdata);
						adapter.notifyDataSetChanged();

						// flist keeps only the first address, used as the fallback at submission.
						flist.clear();
						flist.add(mdata.get(0));

					} 

				}
			}
		}
	}
	
	/**
	 * Builds and posts the order from the shared fields; it runs only from the confirm dialog,
	 * after onClick has set main_word.
	 */
	private class GenerateTask extends
			AsyncTask<URL, Void, GenerateTaskResult> {
		@Override
		protected GenerateTaskResult doInBackground(URL... params) {

			GenerateTaskParam param = new GenerateTaskParam();
			param.setNewsPaperGroupId(Integer.parseInt("2414"));
			// Throws NumberFormatException if goodsID is null or not numeric.
			param.setCoupon_Idx(Integer.parseInt(goodsID));
			param.setCount(amount);
			// An address ID is sent only for type 1 and only when RessTask returned at least one
			// address; otherwise none is set.
			if (type ==1){
				if (mdata != null && mdata.size() > 0){
					if (select){
						param.setUserAddressIdx(ressId);
					}else{

						Redata data = flist.get(0);
						int adr_id = data.getID();
						param.setUserAddressIdx(adr_id);
					}
				}

			} else if(type==0){

			}
			// main_word is trimmed text and never null here, so an empty message is sent as an
			// empty string.
			if (main_word.length() > 0) {
				param.setLeaveWord(main_word);
			} else {
				main_word = "";
				param.setLeaveWord(main_word);
			}

			HttpRequester requester = new HttpRequester(ChenbiOrder.this,
					1);
			GenerateTaskResult result = requester.request(
			  "https://cms.news.example/api/User/GenerateIntegralOrders"
					+ "?Token="
					+ AppContents.getUserInfo().getSessionId(),
					param, GenerateTaskResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(GenerateTaskResult result) {
			super.onPostExecute(result);

			if (!NetUtils.isConnected(ChenbiOrder.this)) {
				MyToast.showToast(ChenbiOrder.this, "网络不给力！\n请稍后重试···").show();
			}

			if (null != result) {
                // Integer division groups the codes: 40000 to 49999 all give 4 and open the login
                // screen, and since none of them is 0 the success branch below does not also run.
                if (result.getCode()/10000==4){    //需要重新登录
                                  	
        			Intent intent = new Intent(ChenbiOrder.this,
        			  LoginActivity.class);
        			startActivityForResult(intent, 0);
        			overridePendingTransition(R.anim.push_up_in,
                      R.anim.push_up_out);
                    
                                    
                }
				if (0 == result.getCode()) {// 服务器请求成功
					Intent intent = new Intent(ChenbiOrder.this,
					  Exchangesucceed.class);
					intent.putExtra("order_idx",
							result.getData().getOrder_Idx());
					intent.putExtra("type", type);
					startActivity(intent);
					finish();

				}
				// The server message is toasted for any non-null result, including a success right
				// after finish.
				String message = result.getMessage();
				Toast.makeText(ChenbiOrder.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only the add-address screen, request 100, returning result code 0 triggers a reload, and
	 * only for type 1 items; the list is collapsed before RessTask refills it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode ==0) {
			if (type == 1){
				listview.setVisibility(View.GONE);
				add_dizhi.setVisibility(View.GONE);
				new RessTask().execute();

			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the status-bar configuration before the base class tears the activity down.
		StatusBarConfig.with(this).destroy();
		super.onDestroy();
	}
}
