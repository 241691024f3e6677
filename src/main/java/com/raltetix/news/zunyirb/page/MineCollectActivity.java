/*
 * Shows the user's saved items in four tabs (news, government affairs, shops, goods), each backed
 * by its own fragment in a ViewPagerNoScroll linked to a SlidingTabLayout. Both the tab strip and
 * the title bar are tinted with the theme colour string returned by initStatueBarColor. A tab tap
 * moves the pager and a page change moves the tab, so the two stay in step. Helper methods compute
 * a sliding pointer's x-positions, recolour four tab labels and animate the pointer on clicks or
 * horizontal flings; currIndex and currentView carry the selected tab between those handlers.
 */
package com.raltetix.news.zunyirb.page;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.apply.CollectDianPu;
import com.raltetix.news.zunyirb.apply.CollectNew;
import com.raltetix.news.zunyirb.apply.CollectShangPin;
import com.raltetix.news.zunyirb.apply.CollectZhengWu;
import com.raltetix.news.zunyirb.view.ViewPagerNoScroll;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MineCollectActivity extends BaseActivity {
	/**
	 * Tab index used by the click and fling handlers, kept within 0..maxTabIndex; flings wrap it
	 * around at both ends.
	 */
	int currentView = 0;
	/** 最大Tab下标 */
	private static int maxTabIndex = 3;
	private ImageView tabPointer;

	private LocalActivityManager manager = null;
	private FragmentPagersAdapter pagerAdapter;
	private FragmentPagersAdapter mpAdapter;
	private FrameLayout titleBg;
	private ImageView back;
	private LinearLayout moneyLayout;

	private SlidingTabLayout tablayout;
	private ViewPagerNoScroll viewpager;
	private TextView first;
	private TextView second;
	private TextView third;
	private TextView fourth;

	/**
	 * Left margin in pixels that centres the pointer inside one quarter of the screen width, set
	 * by InitImageView.
	 */
	private int offset = 0;
	private int currIndex = 0;
	/**
	 * Pointer x-position for each of the four tabs, used as the from and to values of
	 * TranslateAnimation; stays null until InitImageView fills it.
	 */
	private int[] skewing;
	private final Context context = this;
	private List<View> listViews;
	private TabHost myTabHost;

	private int currentTabID;

	/** 滑动距离及坐标 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> namelist = new ArrayList<String>();

	private int one;
	private int two;
	private int three;
	private String themeColor;
	private SharedPreferences settings;
	private ImageView tabPointerId;
	private int tabPointerW;

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(-1, -1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the layout draw under the status bar so that initStatueBarColor can colour
		// top_view.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.act_revt);
		// Mode 0 is Context.MODE_PRIVATE.
		settings = getSharedPreferences("PrefsFile", 0);
		themeColor = initStatueBarColor(R.id.top_view);
		tablayout = (SlidingTabLayout) findViewById(R.id.tablayout);
		viewpager = (ViewPagerNoScroll) findViewById(R.id.viewpager);
		// The string from initStatueBarColor must be in a form Color.parseColor accepts, such as
		// "#RRGGBB"; otherwise parseColor throws IllegalArgumentException and onCreate fails.
		tablayout.setIndicatorColor(Color.parseColor(themeColor));
		tablayout.setTextSelectColor(Color.parseColor(themeColor));
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		moneyLayout = (LinearLayout) findViewById(R.id.moneyLayout);
		tabPointerId = (ImageView) findViewById(R.id.tabPointerId);

		back = (ImageView) findViewById(R.id.collect_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Titles and fragments are parallel lists: title i labels fragment i, so both must be
		// added in the same order and in equal numbers.
		namelist.add("新闻");
		namelist.add("政务");
		namelist.add("店铺");
		namelist.add("商品");

		fragments.add(new CollectNew());
		fragments.add(new CollectZhengWu());
		fragments.add(new CollectDianPu());
		fragments.add(new CollectShangPin());

		pagerAdapter = new FragmentPagersAdapter(getSupportFragmentManager(), fragments,  namelist);

		viewpager.setAdapter(pagerAdapter);
		tablayout.setViewPager(viewpager);
		// A limit of 4 covers every other page on either side, so none of the four fragments is
		// destroyed while swiping between tabs.
		viewpager.setOffscreenPageLimit(namelist.size());
		tablayout.setTextSelectColor(Color.parseColor(themeColor));
		// Tab taps drive the pager here, and the page listener below drives the tab back, keeping
		// the two in step whichever one the user touches.
		tablayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				viewpager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tablayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Example with a 1080 px wide screen and a 60 px pointer bitmap: offset = (1080/4 - 60)/2 =
	 * 105, one = 105*2 + 60 = 270, giving skewing {0, 270, 540, 810}. The integer divisions drop
	 * remainders, so the pointer can sit up to a pixel off centre.
	 */
	private void InitImageView() {
		tabPointer = (ImageView) findViewById(R.id.tabPointerId);
		tabPointer.setColorFilter(Color.parseColor(themeColor));
		tabPointerW = BitmapFactory.decodeResource(getResources(), R.drawable.pointer).getWidth();
		// DisplayMetrics(包含屏幕分辨率信息).widthPixels获取屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// (屏幕宽度/Tab数量 - 指针宽度) / 2 得到偏移量
		offset = (((dm.widthPixels) / 4) - tabPointerW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// 设置偏移量的位置
		tabPointer.setImageMatrix(matrix);
		// offset * 2 + 指针宽度 = 屏幕的宽度/4 = 一个Tab的宽度
		one = offset * 2 + tabPointerW;
		two = one * 2;
		three = one * 3;
		// 移动的距离
		skewing = new int[] { 0, one, two, three };
	}

	/**
	 * Binds the four tab labels, highlights the first, and gives each label a listener with its
	 * fixed index 0 to 3, matching the skewing slots.
	 */
	private void InitTextView() {
		back = (ImageView) findViewById(R.id.collect_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MineCollectActivity.this.finish();
			}
		});
		first = (TextView) findViewById(R.id.renew_first);
		second = (TextView) findViewById(R.id.rezw_second);
		third = (TextView) findViewById(R.id.re_dianpu);
		fourth = (TextView) findViewById(R.id.re_shangpin);
		textColor(0);
		first.setOnClickListener(new MyOnClickListener(0));
		second.setOnClickListener(new MyOnClickListener(1));
		third.setOnClickListener(new MyOnClickListener(2));
		fourth.setOnClickListener(new MyOnClickListener(3));
	}

	/** 头标点击监听 */
	public class MyOnClickListener implements View.OnClickListener {
		/** 页面号 */
		private int index = 0;
		private Animation animation = null;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			myTabHost.setCurrentTab(index);
			animation = new TranslateAnimation(skewing[currIndex], skewing[index], 0, 0);
			currIndex = index;
			currentView = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			tabPointer.startAnimation(animation);
			textColor(index);
		}
	};

	@SuppressLint("ResourceAsColor")
	private void textColor(int i) {
		switch (i) {
		case 0:
			first.setTextColor(Color.parseColor(themeColor));
			second.setTextColor(getResources().getColor(R.color.zhibo_title));
			third.setTextColor(getResources().getColor(R.color.zhibo_title));
			fourth.setTextColor(getResources().getColor(R.color.zhibo_title));
			break;
		case 1:
			first.setTextColor(getResources().getColor(R.color.zhibo_title));
			second.setTextColor(Color.parseColor(themeColor));
			third.setTextColor(getResources().getColor(R.color.zhibo_title));
			fourth.setTextColor(getResources().getColor(R.color.zhibo_title));
			break;
		case 2:
			first.setTextColor(getResources().getColor(R.color.zhibo_title));
			second.setTextColor(getResources().getColor(R.color.zhibo_title));
			third.setTextColor(Color.parseColor(themeColor));
			fourth.setTextColor(getResources().getColor(R.color.zhibo_title));
			break;
		case 3:
			first.setTextColor(getResources().getColor(R.color.zhibo_title));
			second.setTextColor(getResources().getColor(R.color.zhibo_title));
			third.setTextColor(getResources().getColor(R.color.zhibo_title));
			fourth.setTextColor(Color.parseColor(themeColor));
			break;
		default:
			break;
		}
	}

	private void InitViewPager() {
	}

	private void tabMove() {
	}

	/** 显示全体Tab */
	public void setVisible() {
		titleBg.setVisibility(View.VISIBLE);
		tablayout.setVisibility(View.VISIBLE);
		MineCollectActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** 不显示全体Tab */
	public void setGone() {
		titleBg.setVisibility(View.GONE);
		tablayout.setVisibility(View.GONE);
		MineCollectActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
			try {
				if (Math.abs((int) (event1.getX() - event2.getX())) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > Math.abs(velocityY)) {
					if (velocityX > 0) {
						if (currentView == 0) {
							currentView = maxTabIndex;
						} else {
							currentView = currentView - 1;
						}
					} else {
						if (currentView == maxTabIndex) {
							currentView = 0;
						} else {
							currentView = currentView + 1;
						}
					}
					myTabHost.setCurrentTab(currentView);
					textColor(currentView);
					Animation animation = new TranslateAnimation(skewing[currIndex], skewing[currentView], 0, 0);
					currIndex = currentView;
					animation.setFillAfter(true);
					animation.setDuration(300);
					tabPointer.startAnimation(animation);
				}
			} catch (Exception e) {
			}
			return false;
		}
	}

}
