package com.obdedex.lib.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

/**
 * 位图操作工具类
 */
public class BitmapUtils {

	/**
	 * 按比例缩放位图
	 * @param src
	 * @param ratio
	 * @return
	 */
	public final static Bitmap scale(Bitmap src, float ratio){
		// Recycles src, so the caller must not use src after this call; the whole bitmap is kept
		// and only scaled.
		return cropRotateScale(src, 0, 0, src.getWidth(), 
				src.getHeight(), 0, ratio);
	}
	
	/**
	 * 旋转位图
	 * @param src
	 * @param degrees
	 * @return
	 */
	public final static Bitmap rotate(Bitmap src, int degrees){
		// Recycles src as well; rotation is about the origin, and createBitmap shifts the result
		// so it stays fully in view.
		return cropRotateScale(src, 0, 0, src.getWidth(), 
				src.getHeight(), degrees, 1.0f);
	}

	/**
	 * 裁剪位图
	 * @param src
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param width 宽度
	 * @param height 高度
	 * @return
	 */
	public final static Bitmap crop(Bitmap src, int x, int y, int width, int height){
		Bitmap dest = Bitmap.createBitmap(src, x, y, width, height);
		// The source is recycled unless createBitmap returns the same object for a full-size
		// crop, so callers must only use the returned bitmap.
		if (dest != src) {
			src.recycle();
		}
		return dest;
	}
	
	/**
	 * 裁剪位图并旋转、缩放
	 * @param src 源位图
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param degress 旋转角度
	 * @param ratio 缩放比例
	 * @return
	 */
	public final static Bitmap cropRotateScale(Bitmap src, int x, 
			int y, int width, int height, int degress, float ratio){
		Matrix matrix = new Matrix();
		// Rotation is applied before scaling because of post* order; each later post call
		// multiplies after the earlier ones.
		matrix.postRotate(degress);
		matrix.postScale(ratio, ratio);
		Bitmap dest = Bitmap.createBitmap(src, x, y, width, height, matrix, false);
		// Callers must not touch src after this; with degrees 0 and ratio 1 createBitmap may hand
		// back src itself, which is then kept rather than recycled.
		if (dest != src) {
			src.recycle();
		}
		return dest;
	}
	
	/**
	 * 设置圆角位图
	 * @param bitmap
	 * @param roundPx
	 * @return
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int roundPx) { 
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), 
	    		bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
	    final Canvas canvas = new Canvas(output); 
	    final Paint paint = new Paint(); 
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); 
	    final RectF rectF = new RectF(rect); 
	    paint.setAntiAlias(true); 
	    // Clears the canvas to fully transparent so the corners outside the rounded rectangle stay
	    // see-through.
	    canvas.drawARGB(0, 0, 0, 0); 
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 
	    // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which clips the
	    // bitmap to rounded corners; it must be set after drawRoundRect.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
	    canvas.drawBitmap(bitmap, rect, rect, paint); 
	    return output; 
	}
	
	/**
	 * 根据文件对象压缩位图
	 * @param file
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		if(file!=null && file.exists()){
			BitmapFactory.Options options = null;
			// Without a positive size on both sides, options stays null and the file is decoded at
			// full size.
			if(reqWidth>0 && reqHeight>0){
				options = new BitmapFactory.Options();
		        options.inJustDecodeBounds = true;
		        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
		        // sample size can be computed.
		        BitmapFactory.decodeFile(file.getPath(), options);
		        options.inSampleSize = calculateSampleSize(options, 
		        		Math.min(reqWidth, reqHeight),
		        		reqWidth * reqHeight);
		        options.inJustDecodeBounds = false;
		        options.inInputShareable = true;
		        options.inPurgeable = true;
			}
	        bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		}
		return bitmap;
	}
	
	private static int calculateSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeRawSampleSize(options, 
				minSideLength, maxNumOfPixels);
		int roundedSize;
		// Rounds small sizes up to a power of two, e.g. 5 gives 8; larger sizes round up to a
		// multiple of 8, e.g. 13 gives 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeRawSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps pixels within the budget: a 4000x3000 image
		// with 20000 pixels allowed gives ceil(sqrt(600)) = 25.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// upperBound is the largest factor that keeps both sides at least minSideLength, e.g.
		// 3000/100 = 30; -1 means no limit and uses 128.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			// When both limits are set and overlap, the larger factor wins, so the image is made
			// smaller.
			return upperBound;
		}
	}
	
	/**
	 * 载入压缩位图图片
	 * @param res
	 * @param resId 资源ID
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledResource(Resources res,
            int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, 
        		Math.min(reqWidth, reqHeight),
        		reqWidth * reqHeight);
        // Must be reset before the second decode, or only bounds would be read and null returned.
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;

        return BitmapFactory.decodeResource(res, resId, options);
    }
}
