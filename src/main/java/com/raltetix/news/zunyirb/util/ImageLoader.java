/*
 * Chooses between two loading paths for one picture. Addresses go to the inherited display method
 * with a callback, and local paths are decoded directly with BitmapFactory on the calling thread.
 * Either way the listener is called only with a non-null bitmap, so a failed load produces no call
 * at all.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.obdedex.lib.image.ImageLoader2;

/**
 * Loads a picture for a view: an address is downloaded once into the cache folder (through the
 * library's ImageLoader2), a local path is read from the file; the listener gets the bitmap.
 */
public class ImageLoader extends ImageLoader2 {

    public interface OnLoadListener {
        void onLoad(Bitmap bitmap, View view);
    }

    public ImageLoader(Context context, String cacheDir, String tempDir) {
        super(context, cacheDir, tempDir);
    }

    /**
     * @param isHttp the caller's own test for an "http://" address; any http or https address is
     *               downloaded, anything else is read as a local file
     */
    public void loadImage(String url, View view, boolean isHttp, final OnLoadListener listener) {
        if (url == null || url.length() == 0) {
            return;
        }
        // The startsWith check also sends "https" addresses, and any other "http" prefix, down the
        // download path even when isHttp is false.
        if (isHttp || url.startsWith("http")) {
            display(url, view, new ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, View target) {
                    if (bitmap != null && listener != null) {
                        listener.onLoad(bitmap, target);
                    }
                }
            });
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null && listener != null) {
                listener.onLoad(bitmap, view);
            }
        }
    }
}
