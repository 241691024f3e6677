package com.raltetix.news.zunyirb;

import android.os.Looper;

import java.util.concurrent.Callable;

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

	/** Lets the AsyncTasks a test started finish on this test's looper, so none posts into the next test. */
	public static void settle() throws Exception {
		final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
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
}
