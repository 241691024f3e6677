/*
 * Static helpers over InputMethodManager that show the soft keyboard for an EditText, hide it
 * through a view's window token, and estimate whether it is showing.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordUtil {

	/** 打开软键盘 */
	public static void openKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		// 这个方法设置一个标志，强制显示键盘，如果设置HIDE_IMPLICIT_ONLY第二个参数则隐藏键盘
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void closeKeybord(Activity mActivity, View v) {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With a null view nothing is hidden and the call returns quietly.
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 判断输入法是否显示着
	 */
	public static boolean isSoftInputShow(Activity mActivity) {
		// 判断view是否为空
		View view = mActivity.getWindow().peekDecorView();
		// peekDecorView does not create the decor, so before the window is set up this returns
		// false.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isActive = inputmanger.isActive();
			// The result is true only when the input method is active and the window has a focused
			// view. It is an estimate, since it does not query keyboard visibility directly.
			boolean isActive2 = isActive
					&& mActivity.getWindow().getCurrentFocus() != null;
			return isActive2;
		}
		return false;
	}
}
