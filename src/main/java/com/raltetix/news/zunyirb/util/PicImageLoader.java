/*
 * Sets up the inherited image loader with the reserve and temporary storage paths from Settings.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;

import com.raltetix.news.zunyirb.common.Settings;

public class PicImageLoader extends ImageLoader {

    public PicImageLoader(Context context) {
        super(context, Settings.RESERVE_PATH, Settings.TEMP_PATH);
    }
}
