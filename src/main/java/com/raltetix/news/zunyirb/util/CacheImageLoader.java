/*
 * Image loader tied to the app's fixed cache and temporary folders from Settings, which it passes
 * straight to ImageLoader.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;

import com.raltetix.news.zunyirb.common.Settings;

public class CacheImageLoader extends ImageLoader {

  public CacheImageLoader(Context context) {
    super(context, Settings.CACHE_PATH, Settings.TEMP_PATH);
  }

}
