/*
 * Hosts a single ReNewFragment under a themed title bar. onCreate reads the saved theme color and
 * paints the status bar and title background with it. It makes the back button finish the activity
 * and shows the "titlename" extra as the title. It then hands the launching intent's extras to the
 * fragment as its arguments.
 */
package com.raltetix.news.zunyirb.yintan.service;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.ReNewFragment;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;

public class ItemActivity extends BaseNewActivity {
	private String themeColor;
	private SharedPreferences settings;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_framelayout);
		settings = getSharedPreferences("PrefsFile", 0);
		// Uses the default hex color when no theme has been saved; Color.parseColor below throws
		// IllegalArgumentException if the stored string is not a valid color.
		themeColor = settings.getString("ThemeColor","#e76414");
		StatusBarConfig.with(this).statusBarColor(themeColor).titleBar(R.id.top_view).init();
		RelativeLayout titleBg = (RelativeLayout) this.findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		TextView back = (TextView) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView  tv = (TextView) findViewById(R.id.title);
		String titleName = getIntent().getStringExtra("titlename");
		tv.setText(titleName);
		ReNewFragment fragement = new ReNewFragment();
		Bundle data = new Bundle();
		// The column id arrives as an int extra (0 when absent) and is stored as a long; the
		// fragment's "flag" comes from the "typevalue" extra and defaults to 7.
		data.putLong("columngetId", getIntent().getIntExtra("columngetId", 0));
		data.putString("titlename", titleName);
		data.putInt("flag",getIntent().getIntExtra("typevalue",7));
		fragement.setArguments(data);
		// commitAllowingStateLoss lets the replace go through even if the activity state has
		// already been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragement).commitAllowingStateLoss();
	}
}
