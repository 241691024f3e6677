/*
 * Serves a web view's file-chooser request. The user can take a photo, pick an image, pick a video
 * or record a video, and the resulting Uri goes back through whichever callback was supplied.
 * selectImage stores the two callbacks and shows a bottom dialog, and each button launches an
 * activity for result with its own request code. The hosting activity must forward its
 * onActivityResult values to getResultCode, which turns the request code into a Uri and answers
 * and clears the pending callback. While a callback is held, selectImage returns at once, so a
 * callback must be answered and cleared before the next request can start.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.argtool.ImageUtil;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil.RequestListener;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;

public class UploadWebImage {
	private Activity context;
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mValueCallback;
	/**
	 * The picker intent is kept so that getResultCode can pass it to ImageUtil.retrievePath when
	 * it resolves the chosen image.
	 */
	private Intent mSourceIntent;
	/**
	 * File Uri the camera is told to write to; getResultCode returns it as the result for
	 * REQ_CAMERA.
	 */
	private Uri cameraUri;

	/** 请求相机权限 */
	public static final int WLWZWEBREQUEST_PERMISSION_CAMERA = 0;
	/** 请求相机 */
	private static final int REQ_CAMERA = 2;
	/** 请求相冊 */
	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	/**
	 * Request codes 0, 2, 3 and 4 are the cases getResultCode switches on, so each of them must
	 * stay distinct.
	 */
	private static final int REQUEST_CODE_PICK_VIDEO = 3;
	private static final int REQUEST_CODE_PICK_CAMERA_VIDEO = 4;

	public static final int FILECHOOSER_RESULTCODE = 1;// 选择图片、
	/**
	 * Absolute path of the latest camera photo. openCarcme sets it and afterOpenCamera reads it
	 * back.
	 */
	private String imagePaths;
	private Dialog dialogtake;
	/** 是否显示视频 */
	private boolean isShowVideoBtn;

	/**
	 * isShowVideoBtn picks which button pair the dialog shows: the two video buttons when true,
	 * the two photo buttons when false.
	 */
	public UploadWebImage(Activity context, boolean isShowVideoBtn) {
		this.context = context;
		this.isShowVideoBtn = isShowVideoBtn;
	}

	public final void selectImage(
			ValueCallback<Uri> uploadMsg,
			ValueCallback<Uri[]> p_value) {
		// While a request is pending, the newly passed callbacks are neither stored nor answered.
		if (mUploadMessage != null || mValueCallback != null)
			return;
		mUploadMessage = uploadMsg;
		mValueCallback = p_value;
		// When storage is not mounted both callbacks are answered with null and cleared, so
		// later selectImage calls can proceed.
		if (checkSDcard()) {
			PopDialog();// 菜单
		} else {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			if (mValueCallback != null) {
				mValueCallback.onReceiveValue(null);
				mValueCallback = null;
			}
		}

	};

	private void PopDialog() {
		LayoutInflater minflater = context.getLayoutInflater();
		View layout = minflater.inflate(R.layout.photo_choose_popdialog, null);
		dialogtake = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialogtake.setContentView(layout, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialogtake.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// y is set to the display height and the width to full screen, which pushes the dialog to
		// the bottom edge as a full-width menu.
		wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialogtake.onWindowAttributesChanged(wl);
		// 点击外围不解散
		dialogtake.setCanceledOnTouchOutside(false);
		dialogtake.show();
		// 拍照
		Button add_takeimg = (Button) dialogtake.findViewById(R.id.first_takep);
		add_takeimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The camera is launched from the permission callback, and openCarcme dismisses
				// the dialog itself.
				RequestPermissionUtil.request(context, WLWZWEBREQUEST_PERMISSION_CAMERA,
					new RequestListener() {
						@Override
						public void callBack() {
							openCarcme();
						}
				}, RequestPermissionUtil.CAMERA);
				
			}
		});
		// 照片
		Button choose_bypic = (Button) dialogtake.findViewById(R.id.choose_bypic);
		choose_bypic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes without answering the callbacks. They wait for getResultCode,
				// which needs mSourceIntent for this case.
				mSourceIntent = ImageUtil.choosePicture();
				context.startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
				dialogtake.dismiss();
			}
		});

		// 视频
		Button choose_byvideo = (Button) dialogtake.findViewById(R.id.choose_byvideo);
		choose_byvideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String modle = android.os.Build.MODEL;

				Intent intent = new Intent();
				if ("M57AC".equals(modle)) {
					intent.setType("video/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
				} else {
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				}

				context.startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO);
				dialogtake.dismiss();
			}
		});

		// 录制视频
		Button choose_byCameraVideo = (Button) dialogtake
				.findViewById(R.id.choose_byCameraVideo);
		choose_byCameraVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestPermissionUtil.request(context, WLWZWEBREQUEST_PERMISSION_CAMERA,
					new RequestListener() {
						@Override
						public void callBack() {
							openRecordVideo();
						}
				}, RequestPermissionUtil.CAMERA);
			}
		});

		// 取消
		Button canquit = (Button) dialogtake.findViewById(R.id.canquit);
		canquit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel answers only one callback: the single-Uri one if it is present, otherwise
				// the array one.
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				} else if (mValueCallback != null) {
					mValueCallback.onReceiveValue(null);
					mValueCallback = null;
				}
				dialogtake.dismiss();
			}
		});
		TextView linepic = (TextView) dialogtake.findViewById(R.id.linepic);
		TextView linevideo = (TextView) dialogtake.findViewById(R.id.linevideo);
		// Exactly one divider line is hidden, matching the button pair that is hidden.
		if (isShowVideoBtn) {
			choose_byvideo.setVisibility(View.VISIBLE);
			choose_byCameraVideo.setVisibility(View.VISIBLE);
			choose_bypic.setVisibility(View.GONE);
			add_takeimg.setVisibility(View.GONE);
			linepic.setVisibility(View.GONE);

		} else {
			choose_byvideo.setVisibility(View.GONE);
			choose_byCameraVideo.setVisibility(View.GONE);
			choose_bypic.setVisibility(View.VISIBLE);
			add_takeimg.setVisibility(View.VISIBLE);
			linevideo.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when external storage is mounted. Otherwise it shows a toast asking for a
	 * storage card and returns false.
	 */
	public final boolean checkSDcard() {
		boolean flag = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			flag = true;
		} else {
			Toast.makeText(context, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/**
	 * 开启照相机
	 */
	public void openCarcme() {
		// Each photo gets a name built from the current time in milliseconds, under demo_app/temp
		// on external storage.
		imagePaths = Environment.getExternalStorageDirectory().getPath()
				+ "/demo_app/temp/" + System.currentTimeMillis() + ".jpg";
		File file = new File(imagePaths);
		// For a new path the parent directories are created. A leftover file with the same name is
		// deleted so the camera writes a fresh one.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		cameraUri = Uri.fromFile(file);

		// From API 24 on, file Uris cannot be handed to other apps, so the raw path goes to
		// CommonUtils.doTakePhotoIn7. Older versions pass the file Uri as EXTRA_OUTPUT.
		if (Build.VERSION.SDK_INT >= 24) {
			CommonUtils.doTakePhotoIn7(context, file.getAbsolutePath(), REQ_CAMERA);
		} else {
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			context.startActivityForResult(takeIntent, REQ_CAMERA);
		}

		if (dialogtake != null)
			dialogtake.dismiss();
	}

	/**
	 * 开启视频录制
	 */
	public void openRecordVideo() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// 限制录制视频大小100M
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024);
		context.startActivityForResult(intent, REQUEST_CODE_PICK_CAMERA_VIDEO);
		if (dialogtake != null)
			dialogtake.dismiss();
	}

	public void getResultCode(int resultCode, int resultCode2, Intent data) {
		Uri result = null;
		// resultCode is the request code and resultCode2 is the activity result. Any non-OK
		// result, such as the user backing out, answers both callbacks with null and clears them.
		if (resultCode2 != Activity.RESULT_OK) {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			if (mValueCallback != null) {
				mValueCallback.onReceiveValue(null);
				mValueCallback = null;
			}
			return;
		}
		switch (resultCode) {
		case REQUEST_CODE_PICK_IMAGE:
			try {
				String path = ImageUtil.retrievePath(context, mSourceIntent, data);
				if (!TextUtils.isEmpty(path)
						&& new File(path).exists())
					result = Uri.fromFile(new File(path));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQ_CAMERA:
			// The photo is registered in the gallery, and the Uri prepared in openCarcme is
			// returned; the returned intent is not read.
			afterOpenCamera();
			result = cameraUri;
			break;
		case REQUEST_CODE_PICK_VIDEO:
			try {
				// 查找视频,获取视频路径和大小
				Uri uri = data.getData();
				String realPath = null;
				// For a file Uri the path is used directly. For a content Uri the resolver is
				// queried and the path is read from the DATA column.
				if ("file".equals(uri.getScheme())) {
					realPath = uri.getPath();
				} else if ("content".equals(uri.getScheme())) {
					Cursor cursor = context.getContentResolver().query(uri, null, null,
							null, null);
					cursor.moveToFirst();// 指定游标到第一条数据
					if (cursor.moveToFirst()) {
						// 根据Video.Media.DATA列来获取视频文件保存在sdcard上的路径
						realPath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
						String strSize = cursor.getString(cursor
								.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
						int maxSize = (int) (Long.parseLong(strSize) / 1024 / 1024) + 1;

					}

					cursor.close();
				}

				// If realPath is still null, for example with any other scheme, new File throws.
				// The catch then leaves result null.
				result = Uri.fromFile(new File(realPath));

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case REQUEST_CODE_PICK_CAMERA_VIDEO:
			// A recorded video comes back as the returned intent's data Uri. A null intent leaves
			// result null.
			if (data != null) {
				result = data.getData();
			}
			break;
		}

		// Only one callback is answered, and the single-Uri one takes priority. The array callback
		// gets a one-element array, whose element may be null.
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (mValueCallback != null) {
			Uri[] uri = { result };
			mValueCallback.onReceiveValue(uri);
			mValueCallback = null;
		}
	}

	/**
	 * 拍照完成后操作
	 */
	private void afterOpenCamera() {
		File f = new File(imagePaths);
		addImageGallery(f);
	}

	/**
	 * 拍照完成后存入手机相册
	 * 
	 * @param file
	 */
	private void addImageGallery(File file) {
		// Inserts a MediaStore row that points at the photo's existing path so the photo shows in
		// the gallery. The file itself is not copied.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}
}
