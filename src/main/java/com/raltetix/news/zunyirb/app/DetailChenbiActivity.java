/*
 * Shows a static detail screen whose title bar is tinted with the "ThemeColor" saved in the
 * "PrefsFile" preferences, defaulting to "#e76414". Tapping the back image finishes the activity.
 */
package com.raltetix.news.zunyirb.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;

public class DetailChenbiActivity extends BaseActivity implements	View.OnClickListener {
	private SharedPreferences settings;
	private ImageView data_back;
	private String themeColor;
	private FrameLayout titleBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail_chenbi);
		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		themeColor = settings.getString("ThemeColor", "#e76414");
		initViews();
		find();
	}

	/**
	 * initViews must run first, because data_back is still null until it has been found there.
	 */
	private void find() {
		data_back.setOnClickListener(this);

	}

	private void initViews() {
		titleBg = (FrameLayout) this.findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		data_back = (ImageView) this.findViewById(R.id.mingxi_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mingxi_back:
			this.finish();
			break;

		default:
			break;
		}

	}

}
