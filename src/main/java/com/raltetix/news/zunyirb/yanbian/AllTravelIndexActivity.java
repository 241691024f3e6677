/*
 * Builds a themed title bar and hosts one ReNewFragment whose arguments come from the launching
 * intent. The intent carries either a ready "data" bundle or only a "Title" string, and in both
 * cases a "flag" int is added before the fragment sees the bundle.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.ReNewFragment;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;

/** A list page opened from the travel page: hosts a ReNewFragment with the caller's "data" (column, title, link). */
public class AllTravelIndexActivity extends BaseNewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_framelayout);
		SharedPreferences settings = getSharedPreferences("PrefsFile", 0);
		RelativeLayout titleBg = (RelativeLayout) findViewById(R.id.title_bg);
		// The stored "ThemeColor" preference colors the bar, and the literal fallback is used when
		// nothing is stored; a malformed stored value makes parseColor throw.
		titleBg.setBackgroundColor(Color.parseColor(settings.getString("ThemeColor", "#e76414")));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle data = getIntent().getBundleExtra("data");
		// A caller that passes no bundle gets a new one holding only the title, so the fragment
		// then receives just "titlename" and "flag".
		if (data == null) {
			data = new Bundle();
			data.putString("titlename", getIntent().getStringExtra("Title"));
		}
		// This overwrites any "flag" already in the bundle, and the fragment gets 7 when the
		// intent has none.
		data.putInt("flag", getIntent().getIntExtra("flag", 7));
		((TextView) findViewById(R.id.title)).setText(data.getString("titlename"));
		ReNewFragment fragment = new ReNewFragment();
		fragment.setArguments(data);
		// commitAllowingStateLoss lets the replace go through even if the activity state has
		// already been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
	}
}
