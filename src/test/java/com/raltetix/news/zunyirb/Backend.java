/*
 * Shared by the tests: one NewsServer for the whole run, a sign-in against it, and loops that pump
 * Robolectric's main looper until background work is done. server() must run before anything else
 * uses the server, because it publishes the url in the news.server property; signIn calls it
 * itself.
 */
package com.raltetix.news.zunyirb;

import android.os.Looper;

import com.obdedex.lib.communication.http.HttpRequester;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.LoginJsonParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonResult;
import com.raltetix.news.zunyirb.util.CommonUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import newsserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stand-in server, started once, with the app's HTTP layer pointed at it. */
public final class Backend {
	private static NewsServer server;

	/**
	 * Synchronized and lazy: the first call starts the server with start(0) and records its url,
	 * and later calls reuse the same instance.
	 */
	public static synchronized NewsServer server() throws Exception {
		if (server == null) {
			server = NewsServer.start(0);
			System.setProperty("news.server", server.url());
		}
		return server;
	}

	/** Signs a seed account (password 123456) in at the server and stores the login the way LoginActivity does. */
	public static void signIn(String uid, long id) throws Exception {
		server();
		LoginJsonParam param = new LoginJsonParam();
		param.setUid(uid);
		param.setPwd(CommonUtils.MD5("123456"));
		param.setNewsPaperGroupId("2414");
		LoginJsonResult result = new HttpRequester(RuntimeEnvironment.getApplication(), 1)
				.request("https://cmsapi.example/api/Auth/CheckUserPWD", param, LoginJsonResult.class);
		// The stored phone is 1380000000 followed by id minus 1000, so id 1001 gives 13800000001.
		AppContents.getUserInfo().setLoginInfo(uid, CommonUtils.MD5("123456"), id, result.getToken(), "1380000000" + (id - 1000));
	}

	/** Lets the AsyncTasks a test started finish on this test's looper, so none posts into the next test. */
	public static void settle() throws Exception {
		// Tasks still running or still queued in the AsyncTask pool keep the wait going.
		final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 30 seconds. Between checks the looper is idled and the thread sleeps 20
		// ms, so background threads can make progress.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A final idle runs whatever the step that made the condition true posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
