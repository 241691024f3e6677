package com.raltetix.news.zunyirb.service;

import com.obdedex.lib.communication.http.HttpRequester;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.LoginJsonParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonResult;
import com.raltetix.news.zunyirb.util.CommonUtils;

import org.robolectric.RuntimeEnvironment;

/** Signs the seed account in and stores the login the way LoginActivity does. */
final class Session {
	static void signIn() {
		LoginJsonParam param = new LoginJsonParam();
		param.setUid("zunyi01");
		param.setPwd(CommonUtils.MD5("123456"));
		param.setNewsPaperGroupId("2414");
		LoginJsonResult result = new HttpRequester(RuntimeEnvironment.getApplication(), 1)
				.request("https://cmsapi.example/api/Auth/CheckUserPWD", param, LoginJsonResult.class);
		AppContents.getUserInfo().setLoginInfo("zunyi01", CommonUtils.MD5("123456"), 1001, result.getToken(), "13800000001");
	}
}
