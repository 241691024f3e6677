/*
 * Checks for a session and, when there is none, sends the user to the login screen.
 */
package com.raltetix.news.zunyirb.yintan.util;

import android.app.Activity;
import android.content.Intent;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;

public class IsLoginUtil {
	public static boolean isLogin(Activity context) {
		// A null or empty session id counts as logged out; the login activity is started for
		// result with request code 0, and false is returned.
		if (AppContents.getUserInfo().getSessionId() == null
				|| AppContents.getUserInfo().getSessionId().length() <= 0) {
			context.startActivityForResult(new Intent(context, LoginActivity.class),0);
			context.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
		return true;
	}
}
