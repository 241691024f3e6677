/*
 * Shows the help screen with its title bar tinted in the theme color saved in preferences, and
 * closes the screen when the back image is tapped.
 */
package com.raltetix.news.zunyirb.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;
import com.obdedex.lib.view.BaseClickListener;

public class HelpActivity extends SlipRightActivity {

	private FrameLayout titleBg;
	private String themeColor;
	private SharedPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_help);
		
		// Mode 0 is Context.MODE_PRIVATE, so only this app reads this preferences file.
		settings = getSharedPreferences("PrefsFile", 0);
    	themeColor = settings.getString("ThemeColor", "");
		
    	titleBg = (FrameLayout) this.findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		
		
		ImageView returnimg = (ImageView)this.findViewById(R.id.about_back);
		returnimg.setOnClickListener(new BaseClickListener() {

			@Override
			public void doOnClick(View button) {
				// The help screen keeps no state, so finishing is all the back image needs to do.
				finish();
			}
		});
		
	}
	
}
