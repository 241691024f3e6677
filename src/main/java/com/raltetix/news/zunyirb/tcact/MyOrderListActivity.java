/*
 * Hosts four order-list activities as tabs with empty indicators and drives them from four custom
 * buttons that act as a segmented control. onCreate takes the theme colour from StatueColorUtils,
 * adds the tabs in a fixed order and then runs InitTextView. InitTextView paints the frame and
 * divider lines and binds one MyOnClickListener per button index. A click switches the TabHost to
 * that index and calls textColor, which restyles all four buttons through setShape. Every colour
 * call parses themeColor, so it must be set before InitTextView runs.
 */
package com.raltetix.news.zunyirb.tcact;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.util.StatueColorUtils;

public class MyOrderListActivity extends TabActivity {

	/**
	 * Buttons map to tab indices 0 to 3 in this order, matching the order in which the tabs are
	 * added.
	 */
	private Button first_bu, second_bu, third_bu, fourth; // 标签按钮
	private TabHost myTabHost;
	/**
	 * Set to the selected index on every click, as is currIndex.
	 */
	int currentView = 0;
    private SharedPreferences settings;
	private String themeColor;
    private LinearLayout titleBg;
	private LocalActivityManager manager = null; // 声明LocalActivityManager
	private RelativeLayout layout;
	private int currIndex = 0;
	private View line1,line2,line3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.myorderlist);
		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// The colour returned here feeds every Color.parseColor call in this class, so it must be
		// assigned before any painting.
		themeColor = StatueColorUtils.initStatueBarColor (this,R.id.top_view);
		titleBg = (LinearLayout) findViewById( R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		myTabHost = this.getTabHost();
		// 获取tabHost对象
		myTabHost
				.addTab(myTabHost
						.newTabSpec("AllOrderList")
						.setIndicator("")
						.setContent(
								new Intent(MyOrderListActivity.this,
										AllOrderList.class)));

		myTabHost
				.addTab(myTabHost
						.newTabSpec("WeiFuActivity")
						.setIndicator("")
						.setContent(
								new Intent(MyOrderListActivity.this, WeiFuActivity.class)));
		myTabHost
				.addTab(myTabHost.newTabSpec("NoUseActivity")
						.setIndicator("")
						.setContent(new Intent(MyOrderListActivity.this, NoUseActivity.class)));
		myTabHost.addTab(myTabHost.newTabSpec("NoCommentActivity")
				.setIndicator("")
				.setContent(new Intent(this, NoCommentActivity.class)));
		manager = new LocalActivityManager(this, true);
		// 使用当前this
		manager.dispatchCreate(savedInstanceState); // 调用dispatchCreate()方法
		InitTextView(); // 初始化Button按钮
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	private void InitTextView() { 
		layout  = (RelativeLayout) findViewById(R.id.all_re);
		// Type 0 adds the theme-coloured stroke and way false gives a white fill, with 5-pixel
		// radii on all four corners: the outline around the button group.
		setShape(layout, 0, false, 5f, 5f, 5f,5f);

		line1 = findViewById (R.id.line1);
		line1.setBackgroundColor(Color.parseColor(themeColor));

		line2 = findViewById (R.id.line2);
		line2.setBackgroundColor(Color.parseColor(themeColor));

		line3 = findViewById (R.id.line3);
		line3.setBackgroundColor(Color.parseColor(themeColor));
		ImageView back = (ImageView) findViewById(R.id.order_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		first_bu = (Button) findViewById(R.id.button_shangquan);
		second_bu = (Button) findViewById(R.id.bu_nopayment);
		third_bu = (Button) findViewById(R.id.button_nouse);
		fourth = (Button) findViewById(R.id.button_talkabout);

		// Starts with button 0 highlighted, matching the first tab added, which the TabHost shows
		// first.
		textColor(0);

		first_bu.setOnClickListener(new MyOnClickListener(0));
		second_bu.setOnClickListener(new MyOnClickListener(1));
		third_bu.setOnClickListener(new MyOnClickListener(2));
		fourth.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * 改变按钮颜色
	 * 
	 * @param i 选中的按钮序号
	 */
	@SuppressLint("ResourceAsColor")
	private void textColor(int i) {
		// In each case the selected button gets a theme-colour fill with white text, and the
		// others get a white fill with theme-colour text. The corner radii depend only on
		// position: the first rounds its left corners, the fourth its right ones, and the middle
		// two stay square.
		switch (i) {
		case 0:
			first_bu.setTextColor(Color.WHITE);
			setShape(first_bu, 1, true, 5f, 0f, 0f,5f);

			second_bu.setTextColor(Color.parseColor(themeColor));
			setShape(second_bu, 1, false, 0f, 0f, 0f,0f);
			third_bu.setTextColor(Color.parseColor(themeColor));
			setShape(third_bu, 1, false, 0f, 0f, 0f,0f);
			fourth.setTextColor(Color.parseColor(themeColor));
			setShape(fourth, 1, false, 0f, 5f, 5f,0f);
			break;
		case 1:
			first_bu.setTextColor(Color.parseColor(themeColor));
			setShape(first_bu, 1, false, 5f, 0f, 0f,5f);
			second_bu.setTextColor(Color.WHITE);
			setShape(second_bu, 1, true, 0f, 0f, 0f,0f);
			third_bu.setTextColor(Color.parseColor(themeColor));
			setShape(third_bu, 1, false, 0f, 0f, 0f,0f);
			fourth.setTextColor(Color.parseColor(themeColor));
			setShape(fourth, 1, false, 0f, 5f, 5f,0f);
			break;
		case 2:
			first_bu.setTextColor(Color.parseColor(themeColor));
			setShape(first_bu, 1, false, 5f, 0f, 0f,5f);
			second_bu.setTextColor(Color.parseColor(themeColor));
			setShape(second_bu, 1, false, 0f, 0f, 0f,0f);

			third_bu.setTextColor(Color.WHITE);
			setShape(third_bu, 1, true, 0f, 0f, 0f,0f);
			fourth.setTextColor(Color.parseColor(themeColor));
			setShape(fourth, 1, false, 0f, 5f, 5f,0f);
			break;
		case 3:

			first_bu.setTextColor(Color.parseColor(themeColor));
			setShape(first_bu, 1, false, 5f, 0f, 0f,5f);
			second_bu.setTextColor(Color.parseColor(themeColor));
			setShape(second_bu, 1, false, 0f, 0f, 0f,0f);
			third_bu.setTextColor(Color.parseColor(themeColor));
			setShape(third_bu, 1, false, 0f, 0f,0f,0f);
			fourth.setTextColor(Color.WHITE);
			setShape(fourth, 1, true, 0f, 5f, 5f,0f);
			break;

		// Any other index leaves all four buttons as they are.
		default:
			break;
		}
	}


	/**
	 * 按钮设置背景
	 * @param last 要设置背景的控件
	 * @param type 为0时加描边
	 * @param way 为true时用主题色填充，否则用白色
	 * @param luRadius 左上圆角
	 * @param ruRadius 右上圆角
	 * @param rdRadius 右下圆角
	 * @param ldRadius 左下圆角
	 */
	public void setShape(View last, int type, boolean way, float luRadius, float ruRadius, float rdRadius, float ldRadius){
		GradientDrawable fdrawable1 = new GradientDrawable();
		// GradientDrawable takes an x,y radius pair per corner in the order top-left, top-right,
		// bottom-right, bottom-left. For example, (5, 0, 0, 5) rounds only the two left corners of
		// the first button.
		fdrawable1.setCornerRadii(new float[]{luRadius,luRadius,ruRadius,ruRadius,rdRadius,rdRadius,ldRadius,ldRadius});
		if(way){
			fdrawable1.setColor(Color.parseColor(themeColor));
		}else{
			fdrawable1.setColor(Color.parseColor("#ffffff"));
		}

		if(type == 0 ) {
			// Only type 0 gets the 3-pixel border; the buttons pass type 1 and so have none.
			fdrawable1.setStroke(3, Color.parseColor(themeColor));
		}

		last.setBackgroundDrawable(fdrawable1);
	}

	/**
	 * @description 监听器
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		private Animation animation = null;
		public MyOnClickListener(int i) {
			index = i;

		}

		@Override
		public void onClick(View v) {
			// The index must be 0 to 3, one of the four tabs added in onCreate.
			myTabHost.setCurrentTab(index);
			currIndex = index;
			currentView = index;
			textColor(index);
		}
	}

}
