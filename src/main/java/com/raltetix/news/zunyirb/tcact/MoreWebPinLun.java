/*
 * Shows a paged, pull-to-refresh list of comments for one item, which is chosen by the "Id" and
 * "Type" intent extras. onCreate paints the title bar in the saved theme colour and binds
 * ListAdapter to the shared tlist. It then calls refresh(), which starts an automatic
 * pull-to-refresh. A refresh runs HotCommentTask(true), which resets the page counter; a load-more
 * runs HotCommentTask(false). Each task requests page mCurrentPageIndex + 1 with 15 rows and
 * advances the counter. onPostExecute merges the rows into tlist, notifies the adapter and toggles
 * the empty-content view.
 */
package com.raltetix.news.zunyirb.tcact;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.newparam.MoreWebParam;
import com.raltetix.news.zunyirb.result.MoreWebParamResult;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 商户评论列表
 */
public class MoreWebPinLun extends BaseActivity {

	private static final String TAG = "MoreWebPinLun";
    private SharedPreferences settings;
	private String themeColor;

	private ListView listview;
	private ListAdapter adapter;
	private ImageView pinlun_back;
	private View noContent;
	private String Id;//拿到的id

	private SmartRefreshLayout smartRefreshLayout;  //下拉刷新
	private FrameLayout titleBg;
	/**
	 * Rows that ListAdapter renders; HotCommentTask changes them only in onPostExecute, followed
	 * by notifyDataSetChanged so the adapter's count stays in step.
	 */
	private List<MoreWebParamResult.Data.JsonData> tlist = new ArrayList<>();

	/**
	 * Number of pages requested so far; the page sent is this value plus one, so requests are
	 * 1-based (first page is 1).
	 */
	private int mCurrentPageIndex;
	private long mTotalPage;
	private HotCommentTask getfeedbacktask;
	private String Type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreweb_pinlun);
		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// Falls back to the default when no colour is saved; the value must be a string
		// Color.parseColor accepts, because it is parsed in findView.
		themeColor = settings.getString("ThemeColor","#e76414");
		StatusBarConfig.with(this).titleBar(R.id.top_view).statusBarColor(themeColor).statusBarDarkFont(true,0.2f).init();
		findView();
		refresh();
	}

	private void findView() {
		titleBg = (FrameLayout) findViewById(R.id.pinglun_flayout);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		// Kept as strings here; doInBackground parses both with Integer.parseInt, so both extras
		// must be present and numeric or the task throws.
		Id = getIntent().getStringExtra("Id");
		Type = getIntent().getStringExtra("Type");
		pinlun_back = (ImageView) findViewById(R.id.pinlun_back);
		listview = (ListView) findViewById(R.id.comment_list);
		adapter = new ListAdapter();
		listview.setAdapter(adapter);
		initListView();
		Logger.log(TAG,Type+">>Type");
	}

	public void refresh(){
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		noContent = findViewById(R.id.mNoContent);
		smartRefreshLayout.autoRefresh();
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				updateList();

			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// Passing false keeps mCurrentPageIndex, so after pages 1 and 2 this fetches page
				// 3 and appends it.
				getfeedbacktask = new HotCommentTask(false);
				getfeedbacktask.execute();
			}
		});

	}

	private void initListView() {
		pinlun_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}



	protected void updateList()
	{
		// Passing true resets mCurrentPageIndex to 0 in the constructor, so page 1 is fetched and,
		// on success, replaces the rows.
		getfeedbacktask = new HotCommentTask(true);
		getfeedbacktask.execute();
	}
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tlist.size();
		}



		@Override
		public MoreWebParamResult.Data.JsonData getItem(int position) {
			return tlist.get (position);
		}



		@Override
		public long getItemId(int position) {
			return position;
		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoler holder;

			// A recycled row reuses the ViewHoler stored in its tag, so the findViewById lookups
			// run once per inflated row.
			if (convertView == null) {
				holder = new ViewHoler();
				convertView = View.inflate(MoreWebPinLun.this,
						R.layout.conpinlun, null);
				holder.image = (ImageView) convertView.findViewById(R.id.img_tp);
				holder.name = (TextView) convertView.findViewById(R.id.user_temp);
				holder.rjtemp = (TextView) convertView.findViewById(R.id.ren_juntemp);
				holder.time = (TextView) convertView.findViewById(R.id.time_text);
				holder.detail = (TextView) convertView.findViewById(R.id.text_detail);
				holder.score = (RatingBar)convertView.findViewById(R.id.pingfen);
				convertView.setTag(holder);

			} else {
				holder = (ViewHoler) convertView.getTag();
			}

			MoreWebParamResult.Data.JsonData  info2 = tlist.get(position);

			// Non-positive scores hide the bar with INVISIBLE rather than GONE, so the row keeps
			// the same layout either way.
			if(info2.getValue()>0){
				holder.score.setVisibility(View.VISIBLE);
				holder.score.setProgress(info2.getValue());
			}else{
				holder.score.setVisibility(View.INVISIBLE);
			}
			// Values that already contain an http or https scheme load as they are; any other
			// value is treated as a path and prefixed with the server base before loading.
			if((info2.getImage()!=null)&&((info2.getImage()).contains("http://")||(info2.getImage()).contains("https://"))){
				Glide.with(MoreWebPinLun.this)
						.load(info2.getImage())
						.centerCrop()
						.transform(new BitmapTransformation[]{new CircleTransform(MoreWebPinLun.this)})
						.error(R.drawable.pic)
						.placeholder(R.drawable.pic)
						.into(holder.image);
			}else{
				Glide.with(MoreWebPinLun.this)
						.load("https://cmsv3.newsapp.example"+info2.getImage())
						.centerCrop()
						.transform(new BitmapTransformation[]{new CircleTransform(MoreWebPinLun.this)})
						.error(R.drawable.pic)
						.placeholder(R.drawable.pic)
						.into(holder.image);
			}
			String userName = info2.getUserName();
			String userIdx;
			if(userName!=null&&userName.length()>0){
				holder.name.setText(info2.getUserName());
			}else{
				// Anonymous names show at most two leading digits of the user index, e.g. 12345
				// becomes "12****" and 7 becomes "7****".
				userIdx = ""+info2.getUserIdx();
				holder.name.setText(userIdx.substring(0,Math.min(2,userIdx.length()))+"****");
			}
			// Shown through double-to-string conversion, so an expense of 30 displays as
			// "人均:30.0".
			double expense =info2.getExpense();
			holder.rjtemp.setText("人均:"+expense);

			String time = info2.getPostDate();
			if(time!=null&&time.length()>0){
				// A value containing "T" and longer than 10 characters keeps only its first 10
				// characters. A null or empty time sets nothing, so a recycled row keeps the time
				// of its previous item.
				if(time.contains("T")){
					if(time.length()>10){
						String time2 = time.substring(0,10);
						time2 = time2.replace("T", " ");
						holder.time.setText(time2);
					}else{
						holder.time.setText(time);
					}

				}else{
					holder.time.setText(time);
				}

			}
			String detail = info2.getDetail();
			if(detail!=null&&detail.length()>0){
				holder.detail.setText(detail);
			}else{
				// Cleared explicitly so a recycled row does not show the previous item's detail.
				holder.detail.setText("");
			}
			return convertView;
		}

	}
	class ViewHoler {
		public TextView name;//昵称
		public ImageView image;//头像
		public TextView time;//时间
		public TextView rjtemp;//人均
		public TextView detail;
		public RatingBar score;

	}
	private class HotCommentTask extends
			AsyncTask<Boolean, Void, MoreWebParamResult> {
		private boolean isHeader;
		private int backcode;


		/**
		 * The reset runs in the constructor, on the calling thread, before execute() starts the
		 * background work.
		 */
		public HotCommentTask(boolean isHeader) {
			this.isHeader = isHeader;

			if (this.isHeader) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			if (!isHeader) {

			}
		}

		@Override
		protected MoreWebParamResult doInBackground(Boolean... params) {

			HttpRequester request = new HttpRequester(MoreWebPinLun.this,
					2);

			MoreWebParam param = new MoreWebParam();
			param.setType(Integer.parseInt(Type));
			param.setId(Integer.parseInt(Id));
			param.setPage(mCurrentPageIndex + 1);
			param.setPageSize(15);
			// The counter advances before the request is sent, whatever the result turns out to
			// be.
			mCurrentPageIndex = mCurrentPageIndex + 1;
			MoreWebParamResult result = request.send("https://cmsapiv38.newsapp.example/api/Merchant/QueryComments", param, MoreWebParamResult.class);

			return result;
		}

		@Override
		protected void onPostExecute(MoreWebParamResult result) {
			super.onPostExecute(result);

			// The old rows are cleared here, on the UI thread, only once a refresh has succeeded.
			// Until then, and after a failed refresh, the previous list stays visible.
			if (isHeader) {
				// Stops the refresh or load-more indicator after a 100 ms delay, whether or not
				// the request succeeded.
				smartRefreshLayout.finishRefresh(100);
			} else {
				smartRefreshLayout.finishLoadMore(100);
			}

			// Only a non-null result with code 0 changes tlist. Any other outcome keeps the
			// current rows, but the visibility check below still runs.
			if (result != null) {
				if (result.getCode()==0) {
					if (isHeader) {
						tlist.clear();
					}
					// An empty page adds nothing and leaves mTotalPage unchanged.
					if(result.getData().getData().size()>0){
						tlist.addAll(result.getData().getData());

						mTotalPage = result.getData().getAllPage();
					}
					adapter.notifyDataSetChanged();
				}
			}
			// When offline, only the toast shows and the visibility of the list and empty view is
			// left as it was.
			if (!NetUtils.isConnected(MoreWebPinLun.this)) {
				MyToast.showToast (MoreWebPinLun.this, "网络不给力！").show ();
			}else{

				if (tlist == null || tlist.size() == 0 ) {
					noContent.setVisibility (View.VISIBLE);
					listview.setVisibility (View.GONE);
				} else {
					noContent.setVisibility (View.GONE);
					listview.setVisibility (View.VISIBLE);
				}
			}
		}
	}

}
