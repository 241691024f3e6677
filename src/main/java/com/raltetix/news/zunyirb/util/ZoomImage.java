/*
 * Recompresses an image file into a smaller JPEG copy. copy2File decodes the source through
 * zoomBimtapFile, which doubles the sample size and retries after an OutOfMemoryError. imageZoom
 * then either scales the bitmap down and encodes it at quality 50, or encodes it unscaled at
 * quality 70. The resulting bytes are written to the target file, and zoomImage does the actual
 * scaling with a Matrix.
 */
package com.raltetix.news.zunyirb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放
 * 
 */
public class ZoomImage {

	public boolean copy2File(File inFile, File outFile) {
		boolean _Is = false;
		BufferedInputStream bInputs = null;
		BufferedOutputStream bOutputs = null;
		try {
			// A missing source returns false. Any exception, including a failed decode inside
			// imageZoom, is caught and also gives false, possibly after an empty output file has
			// already been created.
			if (inFile.exists()) {
				// 创建目标文件
				outFile.getParentFile().mkdirs();
				outFile.createNewFile();
				bOutputs = new BufferedOutputStream(new FileOutputStream(
						outFile));

				// /图片压缩
				byte[] btInput = imageZoom(inFile);
				if (btInput != null)
					bOutputs.write(btInput);
				bOutputs.flush();
				_Is = true;
			}
		} catch (Exception _Exp) {
			_Exp.printStackTrace();
		} finally {
			if (bOutputs != null) {
				try {
					bOutputs.close();
				} catch (IOException _Exp) {
					_Exp.printStackTrace();
				}
			}
			if (bInputs != null) {
				try {
					bInputs.close();
				} catch (IOException _Exp) {
					_Exp.printStackTrace();
				}
			}
		}
		return _Is;
	}

	/**
	 * 打开图片，内存不足时缩小采样后重试
	 */
	private Bitmap zoomBimtapFile(String filePath, Options opfoptions) {
		// With default options there are two attempts, at sample size 1 and then 2. If both run
		// out of memory, the method returns null.
		int maxloop = 2;// 循环最大次数
		Bitmap bitmap = null;
		Options options = opfoptions;
		// A caller-supplied Options skips the existence check, and its inSampleSize is doubled in
		// place after each failure.
		if (opfoptions == null) {
			if (filePath == null || !new File(filePath).exists())
				return null;
			options = new BitmapFactory.Options();
			options.inSampleSize = 1; // 初始为1,表示原尺寸
		}
		FileInputStream fileInputStream = null;
		for (int i = 0; i < maxloop; i++) {
			try {
				fileInputStream = new FileInputStream(filePath);
				bitmap = BitmapFactory.decodeStream(fileInputStream, null,
						options);
				break;
			} catch (OutOfMemoryError errOOM) {
				options.inSampleSize *= 2;
				bitmap = null;
				errOOM.printStackTrace();
			} catch (FileNotFoundException exp) {
				// A missing file ends the loop with a null bitmap.
				break;
			} finally {
				try {
					// Each attempt closes its own stream, so a retry opens the file from the
					// start.
					if (fileInputStream != null)
						fileInputStream.close();
				} catch (IOException exp) {
					exp.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 图片压缩
	 */
	private byte[] imageZoom(File inFile) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		Bitmap bitmap = zoomBimtapFile(inFile.getPath(), null);

		// 压缩阈值，单位KB
		double maxSize = 150;

		// 文件超过阈值时，按 文件大小/阈值 的平方根缩小宽高
		long fileSize = inFile.length() / 1024;
		if (fileSize > maxSize) {
			double divide = fileSize / maxSize;
			try {
				// If creating the scaled bitmap runs out of memory, the empty catch lets control
				// fall through to encoding the original at quality 70.
				Bitmap newBitmap = zoomImage(bitmap, bitmap.getWidth()
						/ Math.sqrt(divide), bitmap.getHeight()
						/ Math.sqrt(divide));
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				if (newBitmap != null) {
					newBitmap.recycle();
					newBitmap = null;
				}
				return baos.toByteArray();
			} catch (OutOfMemoryError errOOM) {

			}

		}

		// 否则直接以70的质量压缩后返回
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		return baos.toByteArray();
	}

	/**
	 * 将图片缩放到指定宽高
	 * 
	 * @param bitmapOrg
	 *            原图
	 * @param x
	 *            目标宽度
	 * @param y
	 *            目标高度
	 * @return 缩放后的图片
	 */
	public Bitmap zoomImage(Bitmap bitmapOrg, double x, double y) {
		// 获取这个图片的宽和高
		float width = bitmapOrg.getWidth();
		float height = bitmapOrg.getHeight();

		// 定义预转换成的图片的宽度和高度
		float newWidth = (float) x;
		float newHeight = (float) y;

		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;

		// 创建操作图片用的矩阵对象
		Matrix matrix = new Matrix();

		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		// The whole source goes through the matrix, so the result is about x by y pixels, with
		// filtering on. For example, 1000×800 with x=500 and y=400 gives scale 0.5 on each axis
		// and a 500×400 result.
		Bitmap bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}
}
