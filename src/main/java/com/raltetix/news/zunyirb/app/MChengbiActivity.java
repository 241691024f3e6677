/*
 * Shows the user's point count, passed in by the caller as the chengbishu extra, under a title bar
 * and icons tinted with the saved theme color. Tapping the rows opens the task list or the
 * exchange shop. onCreate reads the color first because initView parses it, then find registers
 * click handlers on the views initView looked up.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;

/**
 *          我的积分界面
 **/
public class MChengbiActivity extends BaseActivity implements View.OnClickListener{

	private ImageView  back,img1, img2,cbi;
	private RelativeLayout first_item,second_item;
	private SharedPreferences settings;
	private String themeColor;
	private FrameLayout titleBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_chenbi);
		
		settings = getSharedPreferences("PrefsFile", Activity.MODE_PRIVATE);
		// Falls back to #e76414 when no theme color has been saved.
		themeColor = settings.getString("ThemeColor","#e76414");

		initView();
		find();
	}

	private void find() {
		back.setOnClickListener(this);
		first_item.setOnClickListener(this);
		second_item.setOnClickListener(this);
	}

	private void initView() {
		
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		
		
		Intent it = getIntent();
		// Shows 0 when the caller passes no chengbishu extra.
		int chengbi = it.getIntExtra("chengbishu", 0);

		back = (ImageView) findViewById(R.id.titlecb_back);// 返回按钮

		first_item = (RelativeLayout) findViewById(R.id.renwup_first);//任务区域
		second_item = (RelativeLayout) findViewById(R.id.second_cbitem);//商城兑换

		TextView text = (TextView) findViewById(R.id.text_cbshu);//显示当前积分数
		text.setTextColor(Color.parseColor(themeColor));
		// Concatenating with an empty string passes text; setText with a bare int would look it up
		// as a string resource id.
		text.setText(""+chengbi);
		
		cbi = (ImageView) findViewById(R.id.tuxiang);
		cbi.setColorFilter(Color.parseColor(themeColor));


		img1 = (ImageView) findViewById(R.id.img1);// 任务完成箭头
		img1.setColorFilter(Color.parseColor(themeColor));
		img2 = (ImageView) findViewById(R.id.img2);// 商城兑换箭头
		img2.setColorFilter(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlecb_back:
			this.finish();
			break;
		case R.id.renwup_first:
			Intent mTaskTo = new Intent(MChengbiActivity.this,
					MineTaskToActivity.class);
			// Sends type 1 to the task screen.
			mTaskTo.putExtra("type", 1);
			startActivity(mTaskTo);
			break;
		case R.id.second_cbitem:
			Intent mChengBi1 = new Intent(MChengbiActivity.this,
					ShangChenbiActivity.class);
			startActivity(mChengBi1);
			break;
		default:
			break;
		}

	}
}
