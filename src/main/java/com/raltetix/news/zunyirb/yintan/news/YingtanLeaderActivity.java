/*
 * Inflates a fixed layout whose only wired control, the back view, finishes the screen; no extras
 * are read and nothing is loaded here.
 */
package com.raltetix.news.zunyirb.yintan.news;

import android.os.Bundle;
import android.view.View;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;

/** 领导页面 (articles of TypeValue 18 open it, with no extras). */
public class YingtanLeaderActivity extends BaseNewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtan_leader_activity);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
