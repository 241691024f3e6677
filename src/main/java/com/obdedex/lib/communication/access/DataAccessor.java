/*
 * Runs one JSON request for an accessor and maps its answer. Both execute and access hand the url,
 * the body object and the timeout fixed at construction to HttpRequester.exchange, then pass the
 * text to HttpRequester.map. Any exception goes to onException and the result becomes null.
 */
package com.obdedex.lib.communication.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdedex.lib.communication.http.HttpRequester;

/**
 * Base of the app's accessors: access() posts the object as JSON (GET when null) through
 * HttpRequester's transport and maps the answer with Gson; a failure goes to onException and gives null.
 */
public class DataAccessor {
	protected final Context mContext;
	/**
	 * Bound to the main thread's looper, so anything posted to it runs on the UI thread.
	 */
	protected final Handler mHandler = new Handler(Looper.getMainLooper());
	protected final int mTimeout;

	public DataAccessor(Context context, int mode) {
		mContext = context;
		mTimeout = HttpRequester.timeoutOf(mode);
	}

	public <T> T execute(String url, Object object, Class<T> type) {
		try {
			return access(url, object, type);
		} catch (Exception e) {
			onException(e);
			return null;
		}
	}

	protected <T> T access(String url, Object object, Class<T> type) throws Exception {
		try {
			return HttpRequester.map(HttpRequester.exchange(url, object, mTimeout), type);
		} catch (Exception e) {
			onException(e);
			return null;
		}
	}

	protected void onException(Exception e) {
		Log.w(getClass().getSimpleName(), e);
	}
}
