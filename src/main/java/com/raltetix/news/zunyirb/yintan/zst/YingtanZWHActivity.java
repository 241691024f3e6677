/*
 * Shows one government account: a header with its name, image, description and a follow button,
 * above a tab strip of its child categories. onCreate reads the launch extras, initView binds an
 * adapter to the shared fragments and namelist lists, and GetColumnTask then fetches the account
 * detail. That task refills the lists in place, fills the header through setHeader and selects the
 * tab whose id matches the CURRENTID extra. The follow button runs AddFollowTask or
 * RemoveFollowTask depending on dbfollow. On leaving, result 123 with an ISFOLLOW extra is set
 * only when the follow state differs from the one the activity was opened with.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.fragment.WebViewFragment;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
import com.raltetix.news.zunyirb.page.FragmentPagersAdapter;
import com.raltetix.news.zunyirb.page.ReNewFragment;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.result.FollowResult;
import com.raltetix.news.zunyirb.yintan.result.ZwhClassifyResult;
import com.raltetix.news.zunyirb.yintan.util.ChangeZwhFollowIds;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;

public class YingtanZWHActivity extends BaseActivity {

	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private FragmentPagersAdapter pagerAdapter;
	private String themeColor;
	private ImageView back;
	/**
	 * Holds only the fragment being built in the current loop pass of GetColumnTask; each page is
	 * kept in fragments.
	 */
	private Fragment  Vnewfragment;
	/**
	 * mUrls, namelist and ColumnIdlist are parallel lists: index i of each describes tab i.
	 */
	private ArrayList<String>  mUrls = new ArrayList<String>();
	/**
	 * ViewPager title
	 */
	private ArrayList<String> namelist = new ArrayList<String>();
	private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();

	/**
	 * Compared with each column id to choose the first tab shown; defaults to 0 when the extra is
	 * absent.
	 */
	private int currentid;
	/**
	 * Sent as Pidx when loading the detail, and put into the add and remove follow URLs.
	 */
	private int serviceid;
	/**
	 * Sent as TypeId, and parsed to an int as the flag for pages that have no URL.
	 */
	private String zhengqiType;
	private TextView zwh_name;//政务号名称
	private TextView zwh_follow;//是否关注
	private TextView zwh_detail;// 放简介
	private TextView text_title;
	private ImageView zwh_image;// 政务号图片
	/**
	 * True shows the detailed header and hides the plain title; false does the reverse.
	 */
	private boolean isshow;
	private FrameLayout title_bg;
	private View top_view;
	private ImageView ivshowdetail;
	private ImageView ivhidedetail;
	/**
	 * Follow state at launch; it is never changed, so it serves as the baseline for the result
	 * check.
	 */
	private boolean isfollow;
	/**
	 * Background of the follow button; the follow tasks restroke this same object, so it exists
	 * only after setHeader has run.
	 */
	private GradientDrawable gd;
	/**
	 * Current follow state, updated from the server response and after each successful follow
	 * call.
	 */
	private boolean dbfollow;
	private LinearLayout linearLayout;
	/**
	 * This exact list instance is given to the adapter, so it is cleared and refilled in place,
	 * never reassigned.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ZwhClassifyResult classifydetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtan_zwh_activity);
		themeColor = AppContents.getParameters().getThemeColor();
		StatusBarConfig.with(this).reset()
		.statusBarDarkFont(true, 0.2f).titleBar(R.id.top_view)
		.statusBarColor(themeColor).init();
		
		currentid=getIntent().getIntExtra("CURRENTID",0);
		serviceid=getIntent().getIntExtra("SERVICEID",0);
		zhengqiType=getIntent().getStringExtra("EXTRA_ALBUM_INDEX");
		isshow=getIntent().getBooleanExtra("ISSHOW", true);
		isfollow=getIntent().getBooleanExtra("ISFOLLOW", true);
		// Starting equal to isfollow means no result is set unless a follow call changes the
		// state.
		dbfollow=isfollow;
		initView();
		new GetColumnTask().execute();
		
	}

	private void initView() {
		title_bg=(FrameLayout) findViewById(R.id.title_bg);
		title_bg.setBackgroundColor(Color.parseColor(themeColor));
		text_title=(TextView)findViewById(R.id.text_title);
		linearLayout=(LinearLayout)findViewById(R.id.linear_detail);
		top_view= findViewById(R.id.top_view);
		if(isshow){
			linearLayout.setVisibility(View.VISIBLE);
			text_title.setVisibility(View.GONE);
		}else{
			linearLayout.setVisibility(View.GONE);
			text_title.setVisibility(View.VISIBLE);
		}
		tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
		tabLayout.setIndicatorColor(android.graphics.Color
				.parseColor("#ffffff"));
	
		tabLayout.setTextSelectColor(Color.parseColor(themeColor));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same check as onBackPressed: the caller gets code 123 only if the user changed
				// the follow state here.
				if (isfollow!= dbfollow) {
					Intent intent = getIntent();
					intent.putExtra("ISFOLLOW", dbfollow);
					setResult(123, intent);
				}
				finish();
			}
		});
		zwh_name = (TextView) findViewById(R.id.zwh_name);
		zwh_follow = (TextView) findViewById(R.id.zwh_follow);
		zwh_detail = (TextView) findViewById(R.id.zwh_detail);
		
		zwh_image = (ImageView) findViewById(R.id.zwh_img);
		ivshowdetail = (ImageView) findViewById(R.id.iv_show);
		ivhidedetail = (ImageView) findViewById(R.id.iv_hide);
		// The adapter keeps references to fragments and namelist, so later edits to those lists
		// show after notifyDataSetChanged.
		pagerAdapter = new FragmentPagersAdapter(getSupportFragmentManager(),
				fragments, namelist);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
	
	}

	private void setHeader(final ZwhClassifyResult zhwdetail) {

		zwh_name.setText(zhwdetail.getName());
		String detail = zhwdetail.getDescription();
		// A null or empty description hides the text and both arrows, so there is nothing to
		// expand.
		if (detail == null || detail.length() == 0) {
			zwh_detail.setVisibility(View.GONE);
			ivhidedetail.setVisibility(View.GONE);
			ivshowdetail.setVisibility(View.GONE);
		} else {
			// A followed account starts with the description collapsed and the expand arrow shown;
			// an unfollowed one starts expanded.
			if (zhwdetail.isFollow()) {
				zwh_detail.setVisibility(View.GONE);
				ivhidedetail.setVisibility(View.GONE);
				ivshowdetail.setVisibility(View.VISIBLE);

			} else {
				zwh_detail.setVisibility(View.VISIBLE);
				ivhidedetail.setVisibility(View.VISIBLE);
				ivshowdetail.setVisibility(View.GONE);

			}

		}
		ivshowdetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zwh_detail.setVisibility(View.VISIBLE);
				ivhidedetail.setVisibility(View.VISIBLE);
				ivshowdetail.setVisibility(View.GONE);
			}
		});
		ivhidedetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zwh_detail.setVisibility(View.GONE);
				ivhidedetail.setVisibility(View.GONE);
				ivshowdetail.setVisibility(View.VISIBLE);
			}
		});

		zwh_detail.setText(zhwdetail.getDescription());
		String imgUrl = zhwdetail.getImageurl();
		// A relative path such as /img/a.png gets the CMS host prepended; absolute http or https
		// URLs are used as they are.
		if (!imgUrl.startsWith("http")) {
			imgUrl = "https://cms.example" + imgUrl;

		}

		Glide.with(getApplicationContext()).load(imgUrl).asBitmap()
				.placeholder(R.drawable.default_image)
				.error(R.drawable.default_image).into(zwh_image);
		gd = new GradientDrawable();
		// A radius of 90 on a small button rounds the ends into a pill shape.
		gd.setCornerRadius(90);
		gd.setColor(ContextCompat.getColor(this, R.color.white));
		zwh_follow.setBackgroundDrawable(gd);

		if (zhwdetail.isFollow()) {
			gd.setStroke(1,
					ContextCompat.getColor(this, R.color.deep_gray));
			zwh_follow.setTextColor(ContextCompat.getColor(this, R.color.deep_gray));
			zwh_follow.setText("已关注");
		} else {
			gd.setStroke(1, Color.parseColor(themeColor));
			zwh_follow.setTextColor(Color.parseColor(themeColor));
			zwh_follow.setText("+ 关注");

		}
		zwh_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isLogin()) {
					// The choice rests on dbfollow, not on the button text, and nothing happens
					// unless isLogin() returns true.
					if (dbfollow) {
						new RemoveFollowTask().execute();
					}else{
						new AddFollowTask().execute();
					}
					
				}
			}
		});

	}
	@Override
	public void onBackPressed() {
		if (isfollow!= dbfollow) {
			Intent intent = getIntent();
			intent.putExtra("ISFOLLOW", dbfollow);
			setResult(123, intent);
		}
		super.onBackPressed();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 answered with result 6 reloads the detail and then sends an add-follow
		// request.
		if (requestCode== 0&& resultCode== 6) {
			new GetColumnTask().execute();
			new AddFollowTask().execute();
		}
	}
	/**
	 * 加载政务的分类详细
	 */
	
	private class GetColumnTask extends AsyncTask<Long, Void, ZwhClassifyResult> {

		
		@Override
		protected ZwhClassifyResult doInBackground(Long... arg0) {
			HttpRequester request = new HttpRequester(YingtanZWHActivity.this, 2);
			ClassifyParam classP = new ClassifyParam();
			classP.setNid("2414");
			classP.setTypeId(zhengqiType);
			classP.setPidx(String.valueOf(serviceid));
			classP.setToken(AppContents.getUserInfo().getSessionId());
			return request.request("https://api.example/api/Article/ClassifyDetail",classP,ZwhClassifyResult.class);
		}
		@Override
		protected void onPostExecute(ZwhClassifyResult result) {
			// Emptying all lists and notifying first drops the old pages on a reload before the
			// new ones are added.
			namelist.clear();
			ColumnIdlist.clear();
			 mUrls.clear();
			fragments.clear();
			pagerAdapter.notifyDataSetChanged();
			tabLayout.notifyDataSetChanged();
			if (result != null) {
				classifydetail=result;
				text_title.setText(result.getName());
				// The server's follow flag replaces the launch value, so the back check compares
				// it with isfollow.
				dbfollow = result.isFollow();
				setHeader(result);
				if (result.getChildClassifys()!=null&&result.getChildClassifys().size()>0) {
					for(ZwhClassifyResult.Classify clfy:result.getChildClassifys()){
						String classifyname = clfy.getName();
						namelist.add(classifyname);
						long mid = clfy.getId();
						ColumnIdlist.add(mid);
						String muri = clfy.getUrl();
						mUrls.add(muri);

					}
					
					
					for (int i = 0; i < namelist.size(); i++) {

						Bundle bundle = new Bundle();
						bundle.putLong("columngetId", ColumnIdlist.get(i));
						bundle.putString("titlename", namelist.get(i));
						bundle.putString("mUrls", mUrls.get(i));
						// A tab with an empty URL gets a native list page flagged with
						// zhengqiType; any other URL opens in a web page under INTENT_LINK_URL.
						if (mUrls.get(i).equals("")) {
							Vnewfragment = new ReNewFragment();
							int type = Integer.parseInt(zhengqiType);
							bundle.putInt("flag", type);
							Vnewfragment.setArguments(bundle);
						} else {
							Vnewfragment = new WebViewFragment();
							bundle.putString("INTENT_LINK_URL", mUrls.get(i));
							Vnewfragment.setArguments(bundle);
						}
						fragments.add(Vnewfragment);

					}

					pagerAdapter.notifyDataSetChanged();
					tabLayout.notifyDataSetChanged();
					// Setting the limit to the tab count keeps every page alive; with 4 tabs the
					// limit is 4.
					viewPager.setOffscreenPageLimit(namelist.size());
					for (int i=0;i<namelist.size();i++) {
						// The int currentid is widened to long for the comparison; with no match
						// the first tab stays selected, and if several ids match, the last match
						// is selected.
						if (currentid== ColumnIdlist.get(i)) {
							tabLayout.setCurrentTab(i, true);
						}
						
					}

				} else {
					Toast.makeText(YingtanZWHActivity.this, "暂无相应数据", Toast.LENGTH_SHORT).show();
			    }

			} else {
				// A null result gives a network warning when offline, otherwise the same no-data
				// toast as an empty category list.
				if (!NetUtils.isConnected(YingtanZWHActivity.this)) {

					MyToast myToast = MyToast.showToast(YingtanZWHActivity.this,
							"网络不给力");
					myToast.show();

				} else {

					Toast.makeText(YingtanZWHActivity.this, "暂无相应数据", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void titleGone() {
		// Full-screen mode plus hiding the header, tabs and title bar leaves only the pager
		// visible; titleVisible undoes each step.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		top_view.setVisibility(View.GONE);
		linearLayout.setVisibility(View.GONE);
		tabLayout.setVisibility(View.GONE);
		title_bg.setVisibility(View.GONE);
	}

	public void titleVisible() {
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		top_view.setVisibility(View.VISIBLE);
		linearLayout.setVisibility(View.VISIBLE);
		tabLayout.setVisibility(View.VISIBLE);
		title_bg.setVisibility(View.VISIBLE);
	}

	private class RemoveFollowTask extends AsyncTask<Void, URL, FollowResult> {

		@Override
		protected FollowResult doInBackground(Void... params) {
			HttpRequester requester = new HttpRequester(YingtanZWHActivity.this, 2);
			return requester.request("https://api.example/api/GovWindowLinkApi/RemoveFollow/"
					+ serviceid
					+ "?Token=" + AppContents.getUserInfo().getSessionId(), null,
					FollowResult.class);
		}

		@Override
		protected void onPostExecute(FollowResult result) {

			super.onPostExecute(result);
			if (result != null) {

				if (result.isResult()) {
					// On success the id is dropped from ChangeZwhFollowIds, the cached detail and
					// dbfollow are set to unfollowed, and the button gets theme colours again.
					ChangeZwhFollowIds.RemoveZwhFollowIds(serviceid+"");
					classifydetail.setFollow(false);
					dbfollow = false;

					gd.setStroke(1, Color.parseColor(themeColor));
					zwh_follow.setTextColor(Color.parseColor(themeColor));
					zwh_follow.setText("+ 关注");
				}

				// The server message is shown whether the call succeeded or not; a null response
				// shows nothing.
				Toast.makeText(YingtanZWHActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	private class AddFollowTask extends AsyncTask<Void, URL, FollowResult> {

		@Override
		protected FollowResult doInBackground(Void... params) {
			HttpRequester requester = new HttpRequester(YingtanZWHActivity.this, 2);
			return requester.request("https://api.example/api/GovWindowLinkApi/AddFollow/"
					+ serviceid
					+ "?Token=" + AppContents.getUserInfo().getSessionId(), null,
					FollowResult.class);
		}

		@Override
		protected void onPostExecute(FollowResult result) {

			super.onPostExecute(result);
			if (result != null) {

				if (result.isResult()) {
					// On success the cached detail and dbfollow are set to followed, and the
					// button turns grey with the followed label.
					classifydetail.setFollow(true);
					dbfollow = true;

					gd.setStroke(1,
							ContextCompat.getColor(YingtanZWHActivity.this, R.color.deep_gray));
					zwh_follow.setTextColor(ContextCompat.getColor(YingtanZWHActivity.this, R.color.deep_gray));
					zwh_follow.setText("已关注");
				}
				Toast.makeText(YingtanZWHActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();

			}

		}
	}
}
