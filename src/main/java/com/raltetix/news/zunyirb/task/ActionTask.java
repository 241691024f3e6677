/*
 * Sends an ActionParam to a fixed Action endpoint on a background thread and ignores the response,
 * so the task yields nothing to its caller.
 */
package com.raltetix.news.zunyirb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.zunyirb.net.data.ActionParam;
import com.obdedex.lib.communication.http.HttpRequester;

public class ActionTask extends AsyncTask<ActionParam, Void, Void> {

	private Context mContext;

	public ActionTask(Context context) {
		mContext = context;
	}

	@Override
	protected Void doInBackground(ActionParam... params) {
		// Only the first parameter is sent; execute must be given at least one.
		ActionParam param = params[0];
		HttpRequester requester = new HttpRequester(mContext, 1);
		requester.setIgnoreResponse(true);
		String url = "http://umapi.news-app.example:85/Action";
		requester.request(url, param, null);
		return null;
	}

}
