/*
 * Shows a static about screen. Its title bar is tinted with the theme colour returned by
 * initStatueBarColor, and the screen closes when the back image is tapped.
 */
package com.raltetix.news.zunyirb.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.obdedex.lib.view.BaseClickListener;

public class AboutActivity extends BaseNewActivity {

	private String contact = "      由某省示例州委宣传部、示例互联网信息中心主办，示例日报、示例晨报承办的掌上示例客户端，是示例州委、州政府指定的新媒体信息发布平台。作为示例第一新闻客户端，自2015年正式上线后，迅捷、准确、权威地对全州重大事件、新闻进行了全方位立体式播报，是示例人民喜爱的“指尖”信息窗口。先后蝉联全国新闻APP五十强，获“全国最具本土传播力品牌”、2016-2017年度全国新媒体创新典型案例、全国地市网络媒体十强手机客户端称号等荣誉。";
	private String contact_mode = "新闻热线：0000-1234567\n商务合作：0000-1234568\n联系地址：某省示例市示例街1号";
	private TextView tv_content, tv_contact_mode;
	private SharedPreferences settings;
	private FrameLayout titleBg;
	private String themeColor;//主题色

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// themeColor must be a string that Color.parseColor accepts. Otherwise the next lines
		// throw IllegalArgumentException before the back listener is set.
		themeColor = initStatueBarColor(R.id.top_view);
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));

		ImageView about_payback = (ImageView) findViewById(R.id.about_back);
		about_payback.setOnClickListener(new BaseClickListener() {

			@Override
			public void doOnClick(View v) {
				// Tapping back just finishes the activity, and no result is returned to the
				// caller.
				finish();

			}
		});

	}

}
