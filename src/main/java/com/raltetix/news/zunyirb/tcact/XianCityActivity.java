/*
 * Shows one subject page: a header image and description above a paged grid of products loaded
 * from a remote service. onCreate reads the theme color, then sets up the views through init and
 * findView, then starts a refresh. A refresh runs a GerXianCityTask that resets paging, and
 * load-more runs one that adds the next page. Each task sends its request on a background thread.
 * In onPostExecute it fills the header and adds products to the list that XianCityAdapter draws.
 * Tapping a grid cell opens DianPuUrlActivity with that product's id, link, image and title.
 */
package com.raltetix.news.zunyirb.tcact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.tcparam.TeSmailResult;
import com.raltetix.news.zunyirb.tcparam.TeSmailparam;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class XianCityActivity extends FragmentActivity {
	
	private TextView destext;
	private FrameLayout titleBg;
	/**
	 * Counts the pages requested so far; the next request asks for page mPageIndex + 1. A
	 * refreshing task sets it to 0, and a failed request steps it back.
	 */
	private int mPageIndex;
	private ImageView xiancity_back;
	private ImageView imageshow;
	/**
	 * Backing list for the grid. The adapter reads it, and onPostExecute clears it or adds to it
	 * on the main thread, then calls notifyDataSetChanged.
	 */
	private List<TeSmailResult.Data.tesmailgirdview> xian_city_girdview = new ArrayList<TeSmailResult.Data.tesmailgirdview>();
	private XianCityAdapter xiancAdapter;
	private DefineGirdView xian_ceng_girdview;
	public static final String TAG2 = "XianCityActivity";
	protected static final String TAG = null;

	private SmartRefreshLayout smartRefreshLayout;
	private GerXianCityTask getfeedbacktask;
	private String themeColor;
	private SharedPreferences settings;
	/**
	 * Subject id taken from the launching intent's Idx extra, -1 when absent. It is sent as the
	 * request's sub id.
	 */
	private int Idx;
	private String qTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xian_city);
		// themeColor must be read before init, because init parses it for the title bar
		// background. Color.parseColor throws on a stored value that is not a valid color string.
		settings = getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		StatusBarConfig.with(this).statusBarColor(themeColor)
				.titleBar(R.id.top_view).init();

		// init must run before findView, because findView attaches listeners to the back button
		// and the grid that init looks up.
		init();
		findView();
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		smartRefreshLayout.autoRefresh();
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				updateList();
			}
		});
		// Load-more passes false, so the page counter is kept and results are added to the list
		// instead of replacing it.
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				getfeedbacktask = new GerXianCityTask(false);
				getfeedbacktask.execute();
			}
		});

	}

	/**
	 * Starts a first-page load. The task constructor sets mPageIndex to 0 on this thread before
	 * execute, so the request asks for page 1.
	 */
	protected void updateList() {
		getfeedbacktask = new GerXianCityTask(true);
		getfeedbacktask.execute();
	}

	private void findView() {
		xiancity_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		xian_ceng_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition returns the entry from the backing list, so the cast matches
				// what XianCityAdapter.getItem gives back.
				TeSmailResult.Data.tesmailgirdview item = (TeSmailResult.Data.tesmailgirdview) parent
						.getItemAtPosition(position);
				String LinkUrl = item.getUrl();
				String my_image_url = item.getImage();
				String mytitle = item.getTitle();
				Intent detailIntent = new Intent(XianCityActivity.this,
						DianPuUrlActivity.class);
				 // The product id is put in as a string, not an int extra, so the receiving
				 // activity has to read it as a string.
				 detailIntent.putExtra("GoodsID",	String.valueOf(item.getProductId()));
				detailIntent.putExtra("INTENT_LINK_URL", LinkUrl);
				detailIntent.putExtra("Image", my_image_url);
				detailIntent.putExtra("Title", mytitle);
				startActivity(detailIntent);
			}

		});
		xiancAdapter = new XianCityAdapter();
		xian_ceng_girdview.setAdapter(xiancAdapter);

	}

	private void init() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		qTitle = getIntent().getStringExtra("qTitle");
		Idx = getIntent().getIntExtra("Idx", -1);
		TextView textTitle = (TextView) findViewById(R.id.title_text);
		if (qTitle != null) {
			textTitle.setText(qTitle);
		}

		xiancity_back = (ImageView) findViewById(R.id.xian_back);
		xian_ceng_girdview = (DefineGirdView) findViewById(R.id.xian_city_gridview);
		imageshow = (ImageView) findViewById(R.id.image_show);
		destext = (TextView) findViewById(R.id.descript);
	}

	private class GerXianCityTask extends
			AsyncTask<URL, Void,TeSmailResult> {
		/**
		 * True for a refresh that replaces the list, false for a load-more that adds to it.
		 */
		private boolean first;

		public GerXianCityTask(boolean first) {
			this.first = first;
			if (first) {
				mPageIndex = 0;
			}
		}

		@Override
		protected TeSmailResult doInBackground(URL... urls) {
			HttpRequester request = new HttpRequester(XianCityActivity.this, 2);
			TeSmailparam param = new TeSmailparam();
			param.setNewsPaperCodeIdx(Long.parseLong("2414"));
			// Example: after a refresh sets mPageIndex to 0, this asks for page 1 and leaves the
			// counter at 1; the next load-more asks for page 2. Each page holds at most 15 items.
			param.setPage(mPageIndex + 1);
			param.setPageSize(15);
			param.setSubId(Idx);
			// The counter advances before the result is known and is stepped back in
			// onPostExecute if the request fails.
			mPageIndex++;
			String url = "https://api.newsportal.example/api/Merchant/GetSujectsDatail";
			TeSmailResult result = request.fetchObject(url,param, TeSmailResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(TeSmailResult result) {
			super.onPostExecute(result);
			// The list is cleared on every refresh result, whether it succeeded or failed, so a
			// failed refresh leaves the grid empty. The 100 passed to finishRefresh and
			// finishLoadMore is a delay in milliseconds before the indicator closes.
			if (first) {
				xian_city_girdview.clear();
				xiancAdapter.notifyDataSetChanged();
				smartRefreshLayout.finishRefresh(100);
			} else {
				smartRefreshLayout.finishLoadMore(100);
			}
			// A null result or a non-zero code counts as a failure. Only then is the page counter
			// stepped back, so the same page is asked for again next time.
			if (result != null && result.getCode() == 0) {
				TeSmailResult.Data.Subject bean = result.getData().getSubject();
				if (bean!=null) {
					String imgurl = bean.getSubImage();
					String detail = bean.getDetail();
					// The description view is made visible only when there is text; otherwise it
					// keeps the visibility set by the layout.
					if (detail!=null &&detail.length()>0) {
						destext.setVisibility(View.VISIBLE);
						destext.setText(detail);
					}
					if (imgurl!=null &&imgurl.contains("http")) {
						Glide.with(getApplicationContext())
						.load(bean.getSubImage())
						.centerCrop()
						.into(imageshow);
					}else {
						Glide.with(getApplicationContext())
						.load(bean.getSubImage())
						.centerCrop()
						.into(imageshow);
					}
				}

				// Products are added after the existing ones, so load-more pages build up in the
				// order they were requested.
				if (result != null &&result.getData().getSubjectProducts().size()>0) {
					xian_city_girdview.addAll(result.getData().getSubjectProducts());
					xiancAdapter.notifyDataSetChanged();
				}
				
			} else {
				mPageIndex--;
			}
		}

	}
	

	// 专题商品网格适配器
	public class XianCityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return xian_city_girdview.size();
		}

		@Override
		public Object getItem(int position) {
			return xian_city_girdview.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so an item's id changes whenever a refresh changes
			// its place in the list.
			return position;
		}

		/**
		 * Reuses convertView through a ViewHolder stored as its tag, so findViewById runs only
		 * when a cell is first inflated. Every value is set again on each call, because a recycled
		 * cell still shows its previous item.
		 */
		@SuppressLint("ResourceAsColor") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(XianCityActivity.this,
						R.layout.xian_girdview, null);
				holder.xian_imag = (ImageView) convertView.findViewById(R.id.xian_image);
				holder.name = (TextView) convertView.findViewById(R.id.xian_name);
				holder.xianjia = (TextView) convertView.findViewById(R.id.xian_xianprise);
				holder.yuanjia = (TextView) convertView.findViewById(R.id.xian_yuanprise);
				holder.salenum = (TextView) convertView.findViewById(R.id.xian_souchu);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			TeSmailResult.Data.tesmailgirdview item = xian_city_girdview.get(position);
			holder.name.setText(item.getTitle());
			holder.xianjia.setText("￥"+item.getPresentPrice());
			holder.xianjia.setTextColor(getResources().getColor(R.color.red_comment));
			holder.yuanjia.setText("￥"+item.getOriginalPrice());
			// setFlags replaces all of the paint's flags, so anti-aliasing is set together with
			// strike-through. This keeps the crossed-out original price smooth.
			holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
			holder.salenum.setText("热销");
			holder.salenum.setTextColor(getResources().getColor(R.color.red_comment));
			// The image load shows default_image while loading and again if the load fails.
			if (item.getImage()!=null && item.getImage().contains("http://")) {
				Glide.with(getApplicationContext())
						.load(item.getImage())
						.error(R.drawable.default_image)
						.placeholder(R.drawable.default_image)
						.centerCrop()
						.into(holder.xian_imag);
			}else {
				Glide.with(getApplicationContext())
				.load(item.getImage())
				.error(R.drawable.default_image)
				.placeholder(R.drawable.default_image)
				.centerCrop()
				.into(holder.xian_imag);
			}
			return convertView;
		}
		/**
		 * Caches a cell's child views so they are looked up once per inflated cell.
		 */
		public class ViewHolder {
			ImageView xian_imag;
			TextView name;
			TextView xianjia;
			TextView yuanjia;
			TextView salenum;
		}
	}
}
