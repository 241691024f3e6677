/*
 * Shows a warning dialog asking the user to bind a phone number, sized relative to the screen. Its
 * cancel button only closes the dialog; its confirm button closes it and opens SettingLinkPhone.
 * showDialog builds a new Dialog on each call and keeps it in a field so both click handlers can
 * dismiss it. The views are looked up after show(), once the content layout is attached.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.SettingLinkPhone;

/**
 * 未绑定手机警告
 */
public class BindPhoneDialog {
	/**
	 * Must be an Activity because both getWindowManager and startActivity are called on it.
	 */
	private Activity context;
	private Dialog dialog;

	public BindPhoneDialog(Activity context) {
		this.context = context;

	}

	public void showDialog() {
		dialog = new Dialog(context, R.style.dia);
		dialog.setContentView(R.layout.device_warn);
		dialog.setCancelable(true);
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The size is a fraction of the display, truncated to int; for example, a 1920 px tall
		// screen gives 384 and a 1080 px wide one gives 864.
		lp.height = (int) (display.getHeight() * 0.2); // 高度设置为屏幕的0.2
		lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		TextView up = (TextView) dialog.findViewById(R.id.device_up);
		up.setText("请先绑定手机号");
		Button cell = (Button) dialog.findViewById(R.id.warn_cell);
		cell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button sure = (Button) dialog.findViewById(R.id.warn_sure);
		sure.setText("立即绑定");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 跳绑定界面
				Intent intent = new Intent(context, SettingLinkPhone.class);
				context.startActivity(intent);
			}
		});
	}
}
