/*
 * Loads a remote image for a view from one of three places: a soft-referenced memory cache keyed
 * by file name and size, a file already in cacheDir, or a new download. Downloads are shared by
 * file name through a static map of running tasks, and later requests add their targets to the
 * running task. Each view's tag holds the key it last asked for, so a finished download only calls
 * back views that still want that image. display starts an AsyncTask, so it is meant to be called
 * on the UI thread.
 */
package com.obdedex.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.obdedex.lib.communication.request.DownloadRequest;
import com.obdedex.lib.communication.access.DownloadExecutor;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步加载网络图片
 */
public class ImageLoader2 {
	public interface ImageCallback {
		public void onImageLoaded(Bitmap bitmap, View view);
	}

	private Context context;
	/**
	 * Soft references let the collector reclaim bitmaps under memory pressure. An entry whose
	 * reference was cleared counts as a miss.
	 */
	private Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Static, so it is shared by every instance. It is keyed by file name alone, so requests for
	 * one file at different sizes share one download.
	 */
	private static Map<String, DownloadTask> loadingTasks = new HashMap<String, DownloadTask>();
	private String cacheDir;
	private String tempDir;

	public ImageLoader2(Context context, String cacheDir, String tempDir) {
		super();
		this.context = context;
		this.cacheDir = cacheDir;
		this.tempDir = tempDir;
	}
	
	/**
	 * 下载图片
	 * @param url
	 * @param view
	 * @param width
	 * @param height
	 * @param callback
	 */
	public void display(String url, View view, int width, int height, ImageCallback callback) {
		if (url == null || url.length() <= 0)
			return;
		String fileName = FileUtils.getUrlFileName(url);
		String key = buildKey(fileName, width, height);
		// The tag is set before any lookup, so a later call for another image on the same view
		// replaces this request.
		view.setTag(key);
		if (memoryCache.containsKey(key) && memoryCache.get(key).get() != null) {
			if (callback != null) {
				callback.onImageLoaded(memoryCache.get(key).get(), view);
			}
		} else {
			File file = new File(cacheDir, fileName);
			if (file.exists()) {
				Bitmap bmp = BitmapUtils.decodeSampledFile(file, width, height);
				memoryCache.put(key, new SoftReference<Bitmap>(bmp));
				if (callback != null) {
					callback.onImageLoaded(bmp, view);
				}
			} else {
				LoadTarget target = new LoadTarget();
				target.view = view;
				target.height = height;
				target.width = width;
				target.callback = callback;
				// A joining target is later decoded at its own width and height.
				if (loadingTasks.containsKey(fileName)) {
					loadingTasks.get(fileName).addTarget(target);
				} else {
					DownloadTask task = new DownloadTask(url, fileName);
					task.addTarget(target);
					// execute runs onPreExecute right away, which registers the task, so an
					// immediate second request for the same file joins it.
					task.execute();
				}
			}
		}
	}
	
	/**
	 * 下载图片,不压缩
	 * @param url
	 * @param view
	 * @param callback
	 */
	public void display(String url, View view, ImageCallback callback) {
		display(url, view, 0, 0, callback);
	}

	private class DownloadTask extends AsyncTask<Void, Void, String> {
		private List<LoadTarget> pending = new ArrayList<LoadTarget>();
		private String url;
		private String fileName;

		public DownloadTask(String url, String fileName) {
			super();
			this.url = url;
			this.fileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			loadingTasks.put(fileName, this);
		}

		public void addTarget(LoadTarget target) {
			pending.add(target);
		}

		@Override
		protected String doInBackground(Void... params) {
			// This local hides the field. It stays null unless the download reports success, and
			// then it holds the save path.
			String fileName = null;
			if(url!=null && url.length()>0){
				DownloadRequest request = new DownloadRequest();
				request.setSavePath(cacheDir + File.separator + this.fileName);
				request.setTempPath(tempDir + File.separator + this.fileName);
				DownloadExecutor executor = new DownloadExecutor(context);
				// A null result counts as failure.
				Boolean result = executor.execute(url, request);
				if(result!=null && result){
					fileName = request.getSavePath();
				}
			}
			return fileName;
		}

		@Override
		protected void onPostExecute(String filePath) {
			notifyTargets(filePath);
		}

		protected void notifyTargets(String filePath) {
			// The task is removed whatever the outcome, so a failed download can be retried by the
			// next display. On failure, pending targets get no callback.
			loadingTasks.remove(fileName);
			if (filePath != null) {
				for (LoadTarget target : pending) {
					String key = buildKey(fileName, target.width, target.height);
					Bitmap bmp = BitmapUtils.decodeSampledFile(new File(filePath), target.width, target.height);
					memoryCache.put(key, new SoftReference<Bitmap>(bmp));
					// Example: a view asked for a.jpg and then b.jpg, so its tag is the b.jpg key.
					// The finished a.jpg is cached, but no callback is made.
					if (target.view != null && key.equals(target.view.getTag())) {
						if (target.callback != null) {
							target.callback.onImageLoaded(bmp, target.view);
						}
					}
				}
				pending.clear();
			}
		}
	}
	
	private String buildKey(String fileName, int width, int height){
		// Both sizes must be nonzero to get a sized key such as "img.png_100x80". Otherwise the
		// key is the plain file name, matching the unsampled decode.
		if(width!=0 && height!=0){
			return fileName + "_" + width + "x" + height;
		}
		return fileName;
	}

	private class LoadTarget {
		public View view;
		public ImageCallback callback;
		public int width;
		public int height;
	}
}
