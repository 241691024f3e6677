package com.raltetix.news.zunyirb;

import android.os.AsyncTask;
import android.os.Looper;

import com.obdedex.lib.communication.http.HttpRequester;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.LoginJsonParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonResult;
import com.raltetix.news.zunyirb.util.CommonUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import newsserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stand-in server, started once, with the app's HTTP layer pointed at it. */
public final class Backend {
	private static NewsServer server;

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
		AppContents.getUserInfo().setLoginInfo(uid, CommonUtils.MD5("123456"), id, result.getToken(), "1380000000" + (id - 1000));
	}

	/** Lets the AsyncTasks a test started finish on this test's looper, so none posts into the next test. */
	public static void settle() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the tasks started so far have delivered their results (execute() runs them one after another). */
	public static void drain() throws Exception {
		boolean[] done = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}

			@Override
			protected void onPostExecute(Void none) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	/**
	 * Waits until the stand-in has answered and the background requests are done, without running
	 * the main looper: their results wait there until the test idles it.
	 */
	public static void answeredButNotDelivered(Callable<Boolean> answered) throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 30000;
		while (!(answered.call() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Test steps, which may throw. */
	public interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps with the stand-in unreachable (a closed local port), as when the network is down. */
	public static void unreachable(Steps steps) throws Exception {
		String server = System.getProperty("news.server");
		System.setProperty("news.server", "http://127.0.0.1:1");
		try {
			steps.run();
		} finally {
			System.setProperty("news.server", server);
		}
	}
}
