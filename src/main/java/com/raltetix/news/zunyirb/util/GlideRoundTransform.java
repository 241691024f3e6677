/*
 * Glide bitmap transformation in two passes. First the input is centre-cropped to the requested
 * size. Then it is painted through a clamped BitmapShader into a second bitmap of the same size as
 * a rounded rectangle, so only the area inside the corner arcs is drawn.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/** Glide transformation: crops the picture to the view's size and rounds its corners. */
public class GlideRoundTransform extends BitmapTransformation {
    private final int radius;

    /** radius: corner radius in pixels */
    public GlideRoundTransform(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The pool may have no bitmap of this size and config to reuse, in which case a new one is
        // created.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys its cache on this id, so each radius gets its own entry: radius 8 gives
        // "GlideRoundTransform8".
        return "GlideRoundTransform" + radius;
    }
}
