/*
 * Describes a pull-to-refresh header for the RefreshHeaderInfo base: the header layout, its child
 * view ids, and four status strings.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;

import com.raltetix.news.zunyirb.R;
import com.obdedex.lib.view.RefreshHeaderInfo;

public class RefreshHeaderViewInfo extends RefreshHeaderInfo {

	/**
	 * @param context
	 */
	public RefreshHeaderViewInfo(Context context) {
		super();
		layoutResId = R.layout.refresh_header;
		drawableResId = R.id.refresh_header_image;
		messageResId = R.id.refresh_header_text;
		progressResId = R.id.refresh_header_progress;
		lastRefreshResId = R.id.refresh_header_last_refresh;

		// The strings are read from resources once, in the constructor, using the passed context.
		tabMessage = context.getString(R.string.tab_for_refresh);
		pullMessage = context.getString(R.string.pull_down_for_refresh);
		releaseMessage = context.getString(R.string.release_for_refresh);
		loadingMessage = context.getString(R.string.loading);
	}

}
