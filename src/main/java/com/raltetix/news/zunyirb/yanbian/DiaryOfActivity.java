/*
 * A screen for writing a text note and publishing it against the activity id passed in the
 * launching intent, with optional attachments: images from the camera or gallery (the grid shows
 * at most nine), or one video, or one voice recording. Local paths of the attachments are kept in
 * mPhotoList, and the isImage, isVideo and isAudio flags decide what the grid shows and which
 * pickers are refused. onActivityResult fills the list from the camera, gallery, video picker and
 * the full-size viewer's delete result. On send, getQiniuToken fetches an upload token, uploads
 * each file with the Qiniu UploadManager and records the object keys in PicVidList. Its shared
 * completion handler then starts ReleaseTask, which posts the text with that list as JSON and, on
 * success, finishes with result code 335.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ImageViewPagerActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.net.data.GetQiniuTokenResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.GlideRoundTransform;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.VoiceManager;
import com.raltetix.news.zunyirb.view.RecordVoiceButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.communication.http.HttpRequester;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 发布日志页
 */
public class DiaryOfActivity extends Activity implements OnClickListener {
	private EditText et_text;
	private GridView gv_diary;
	private ImageAdapter adapter;
	private Dialog dialog;
	/**
	 * Suffix appended to a timestamp for camera shots or to a random UUID for gallery copies,
	 * giving file names under Settings.TEMP_PATH.
	 */
	private static final String PHOTO_TEMP_FILE = "Image.jpg";
	private Dialog dialogLoad;
	private String text;
	/**
	 * Where the camera app writes the photo; it is saved in onSaveInstanceState and restored in
	 * onCreate so the path survives the activity being recreated while the camera is in front.
	 */
	private File picFile;
	private Uri mImageCaptureUri;

	private VoiceManager voiceManager;
	private Dialog dialog1;
	private String themeColor;

	private RecordVoiceButton recordButton;
	private static final int REQUEST_PERMISSION_CAMERA = 0;
	private static final int REQUEST_PERMISSION_AUDIO  = 1;

	private SharedPreferences settings;
	private int volunteerId;  //活动id


	/**
	 * The pickers refuse a video or recording while isImage is set, and the add cell refuses any
	 * pick while isVideo or isAudio is set, so normally one kind is active; all three flags are
	 * cleared together when the list empties.
	 */
	private boolean isVideo = false;//上传视频
	private boolean isAudio = false;//上传录音

	private boolean isImage = false;//上传图片

	/**
	 * Indexes match grid positions; a video or recording is stored here as the single entry, with
	 * the same path also held in videoPath.
	 */
	private ArrayList<String> mPhotoList = new ArrayList<String>(); // 选取的图片


	private String videoPath = null;//视频或录音的本地路径
	/**
	 * Request codes that onActivityResult matches; code 5 is used separately for the full-size
	 * viewer.
	 */
	private final int ALBUM = 123;//相册

	private final int CAMERA = 321;//相机

	private final int VIDEO = 456;//视频

	/**
	 * Compared against 10 in takePictureEvent before the camera is started.
	 */
	private int mPictureNumber = 0;  // 已上传照片数量
	private int screenWidth = 0;


	/**
	 * 上传成功后的图片视频集合
	 */
	private List<ReleaseParam.ReleasePicVid> PicVidList = new ArrayList<>();

	/**
	 * Set while uploads are prepared; the video completion handler reads it back to record which
	 * object was uploaded.
	 */
	private String qiniuKey = "";
	private int type = 0;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			outState.putString("picFile", picFile.getAbsolutePath());
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target written by onSaveInstanceState, so a CAMERA result after
		// recreation still finds the photo path.
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}
		setContentView(R.layout.activity_diary_of);
		voiceManager = VoiceManager.getInstance(this);
		settings = getSharedPreferences("PrefsFile", 0);
		// The theme colour falls back to "#e76414" and is only used to tint the audio play icon in
		// the grid.
		themeColor = settings.getString("ThemeColor", "#e76414");
		// Defaults to 0 when the extra is absent; ReleaseTask sends it in the publish URL.
		volunteerId = getIntent().getIntExtra("VolunteerActivityId",0);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.mode_byback).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		et_text = (EditText) findViewById(R.id.et_text);
		gv_diary = (GridView) findViewById(R.id.gridView);
		adapter = new ImageAdapter(this);
		gv_diary.setAdapter(adapter);
	}



	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mode_byback:// 返回
			finish();
			break;
		// Sending requires non-blank text. With no attachments the note is published at once. With
		// a video, images or a recording, a Qiniu upload token is fetched first, and publishing
		// happens only after the uploads finish.
		case R.id.tv_send:// 发送
			text = et_text.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(DiaryOfActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Entries of an earlier attempt are dropped, so only the files of this send are listed.
			PicVidList.clear();
			dialogLoad = new Dialog(DiaryOfActivity.this, R.style.dia);
			dialogLoad.setContentView(R.layout.loading);
			dialogLoad.setCanceledOnTouchOutside(false);
			dialogLoad.show();
			// The video branch and the image or recording branch both just fetch a token;
			// getQiniuToken itself chooses the upload path from the flags.
			if(!TextUtils.isEmpty(text) && mPhotoList.size() == 0){
				new ReleaseTask().execute();
			}else if(isVideo){
				new getQiniuToken().execute();
			}else if(isImage || isAudio){
				new getQiniuToken().execute();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A fresh UUID per result names the gallery copy, so repeated gallery picks never
		// overwrite one another's temp file.
		String uuid = UUID.randomUUID().toString();
		if (CAMERA == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				// The camera wrote straight into picFile through its output path, so that path is
				// listed as is; the scan broadcast then makes the new photo appear in the device
				// gallery.
				mPhotoList.add(picFile.getPath());
				adapter.notifyDataSetChanged();
				isImage = true;
				Uri uri = Uri.fromFile(new File(picFile.getPath()));
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));//刷新图库
			}
		}
		if (ALBUM == requestCode) {
			if (Activity.RESULT_OK == resultCode) {

				Uri uri = data.getData();
				String imagePath = null;
				// A file Uri gives the path directly; a content Uri is resolved through the first
				// row's MediaStore DATA column; any other scheme leaves imagePath null and nothing
				// is added.
				if ("file".equals(uri.getScheme())) {
					imagePath = uri.getPath();
				} else if ("content".equals(uri.getScheme())) {
					Cursor cursor = getContentResolver().query(uri, null,
							null, null, null);
					if (cursor.moveToFirst()) {
						int index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						imagePath = cursor.getString(index);
					}
				}

				if (null != imagePath) {
					// The original is never listed: copy2File writes a recompressed JPEG under
					// TEMP_PATH, and the copy's path is what gets uploaded.
					File temp = new File(Settings.TEMP_PATH, uuid + PHOTO_TEMP_FILE);
					copy2File(new File(imagePath), temp);

					mPhotoList.add(temp.getPath());
					adapter.notifyDataSetChanged();

					isImage = true;
				}

			}
		}

		if (VIDEO == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				Uri uri = data.getData();
				String imagePath = null;
				int fileSize = 0;
				if ("file".equals(uri.getScheme())) {
					imagePath = uri.getPath();
				} else if ("content".equals(uri.getScheme())) {

					Cursor cursor = getContentResolver().query(uri, null,
							null, null, null);
					cursor.moveToFirst();
					if (cursor.moveToFirst()) {
						int index = cursor
								.getColumnIndex(MediaStore.Video.Media.DATA);
						imagePath = cursor.getString(index);
						int size = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
						String size2 = cursor.getString(size);
						// Bytes become whole megabytes by integer division plus one, e.g.
						// 157286400 bytes is 150 MB, giving 151, which passes; exactly 300 MB
						// gives 301 and is refused.
						fileSize = (int) (Long.parseLong(size2) / 1024 / 1024 + 1);
					}
					cursor.close();
				}

				// For a file Uri no size is read, so fileSize stays 0 and the limit always passes.
				if (fileSize <= 300) {
					if (null != imagePath) {
						videoPath = imagePath;
						isVideo = true;
						mPhotoList.add(videoPath);
						adapter.notifyDataSetChanged();

					}

				} else {
					Toast.makeText(DiaryOfActivity.this, "请上传300M以内的视频文件!", Toast.LENGTH_SHORT).show();

				}

			}
		}
		//从大图页面删除
		if (requestCode == 5 && resultCode == 5) {
			// ImageViewPagerActivity, opened from a grid tap with request code 5, returns result
			// code 5 and the position to delete; an empty list clears every flag so any kind can
			// be picked again.
			int mPosition = data.getIntExtra("mPosition", 0);
			mPhotoList.remove(mPosition);
			adapter.notifyDataSetChanged();
			if (mPhotoList.size()==0) {
				isImage = false;
				isVideo = false;
				isAudio = false;
			}
		}
	}

	// 复制文件并进行转化
	public boolean copy2File(File src, File dst) {
		boolean rst = false;

		if (src.exists()) {
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				// 创建父目录
				dst.getParentFile().mkdirs();
				// 创建文件
				dst.createNewFile();

				bos = new BufferedOutputStream(new FileOutputStream(dst));
				byte[] bs = imageZoom(src);
				if (bs != null) {
					bos.write(bs);
				}
				bos.flush();
				rst = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return rst;
	}

	private byte[] imageZoom(File file) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The size check below uses the source file's length in KB, not the decoded bitmap's size.
		Bitmap bitmap = zoomBimtapFile(file.getPath(), null);
		long s = file.length() / 1024;


		byte[] data = null;
		// Aims at roughly 150 KB: dividing each side by the square root of the ratio divides the
		// pixel count by the ratio, e.g. 600 KB gives ratio 4, so a 4000x3000 photo becomes
		// 2000x1500; files of 150 KB or less keep their size.
		if (s > 150) {
			double scale = s / 150.0;
			try {
				Bitmap zoomed = zoomImage(bitmap, bitmap.getWidth()
						/ Math.sqrt(scale), bitmap.getHeight()
						/ Math.sqrt(scale));
				if (bitmap != null) {
					bitmap.recycle();
				}
				bitmap = zoomed;
			} catch (OutOfMemoryError e) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70,
						baos);
				if (bitmap != null) {
					bitmap.recycle();
				}
				data = baos.toByteArray();

				return data;
			}
		}
		// Every path ends in JPEG at quality 70, and the bitmap is recycled once its bytes are in
		// the buffer.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		if (bitmap != null) {
			bitmap.recycle();
		}
		data = baos.toByteArray();

		return data;
	}

	/**
	 *
	 * @param bitmap
	 *            原图
	 * @param width
	 *            图片宽度
	 * @param height
	 *            图片高度
	 * @return Bitmap 新的图片
	 */

	public Bitmap zoomImage(Bitmap bitmap, double width, double height) {
		// 获取这个图片的宽和高
		float w = bitmap.getWidth();
		// Scale factors are target over actual size per axis, so the result has exactly the
		// requested dimensions, truncated to whole pixels; filtering smooths the resample and the
		// source is left for the caller to recycle.
		float h = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, (int) w, (int) h,
				matrix, true);
		return bitmap2;
	}

	/**
	 * With no options given, a missing file returns null; otherwise decoding starts at full
	 * resolution (inSampleSize 1).
	 */
	private Bitmap zoomBimtapFile(String path, BitmapFactory.Options options) {
		BitmapFactory.Options opt = options;
		if (opt == null) {
			if (path != null && new File(path).exists()) {
				opt = new BitmapFactory.Options();
				opt.inSampleSize = 1;
			} else {
				return null;
			}
		}

		Bitmap bitmap = null;
		FileInputStream fis = null;
		// At most two attempts: after an OutOfMemoryError the sample size doubles, so the retry
		// decodes at half width and height; a missing file ends the loop with null.
		for (int i = 0; i < 2; ++i) {
			try {
                fis = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(fis, null, opt);
				try {
					fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
				}
                break;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                opt.inSampleSize *= 2;
				try {
					fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (FileNotFoundException e) {
				break;
			}
		}
		return bitmap;
	}

	/**
	 * Filled anew on every getView call; it is never stored as a view tag.
	 */
	static class ImgHolder {
		ImageView imgadd;
		RelativeLayout iv_close;
		ImageView iv_pic;
		ImageView imgplay;
		TextView tv_audiotime;

	}

	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// Video or audio shows one tile; otherwise the images plus a trailing add cell, capped
			// at nine, e.g. 3 images give 4 cells and 9 images give 9 with no add cell.
			if (isVideo || isAudio) {
				return 1;
			}else {
				return mPhotoList.size()>=9?9:(mPhotoList.size()+1);
			}
		}

		public Object getItem(int position) {

			return mPhotoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ImgHolder holder = new ImgHolder();
			// convertView is always replaced by a fresh inflation, so every cell is rebuilt from
			// mPhotoList and the flags.
			convertView = LayoutInflater.from(DiaryOfActivity.this).inflate(R.layout.yanbianitem_add_img, null);
			holder.imgadd = (ImageView) convertView.findViewById(R.id.imgadd);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_close = (RelativeLayout) convertView.findViewById(R.id.iv_close);
			holder.imgplay = (ImageView) convertView.findViewById(R.id.imgplay);
			holder.tv_audiotime = (TextView) convertView.findViewById(R.id.tv_audiotime);
            DisplayMetrics dm = new DisplayMetrics();
            dm = mContext.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // Cells are square with side (screen width minus 70 dp) / 3, so three fit per row.
            convertView.setLayoutParams(new GridView.LayoutParams(
                    (screenWidth - DensityUtil.sizeDpToPx(mContext, 70)) / 3, (screenWidth - DensityUtil.sizeDpToPx(mContext, 70)) / 3));

			// The add cell is the position just past the last entry, only while fewer than nine
			// are listed; with an empty list it is position 0.
			if (mPhotoList.size() < 9 && position == mPhotoList.size()) {
				if (mPhotoList.size()==0) {
					holder.imgplay.setVisibility(View.INVISIBLE);
				}
				holder.iv_close.setVisibility(View.INVISIBLE);
				holder.iv_pic.setVisibility(View.INVISIBLE);
				holder.imgadd.setVisibility(View.VISIBLE);
				holder.tv_audiotime.setVisibility(View.GONE);
				holder.imgadd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isVideo) {
							Toast.makeText(DiaryOfActivity.this, "只能上传一个视频", Toast.LENGTH_SHORT).show();
							return;
						}else if (isAudio) {
							Toast.makeText(DiaryOfActivity.this, "只能上传一个音频", Toast.LENGTH_SHORT).show();
						}
						else{
							if (mPhotoList.size() < 9) {
								showImageDialog();
							}else {
								Toast.makeText(DiaryOfActivity.this, "最多只能上传9张图片", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			} else {
				holder.imgadd.setVisibility(View.INVISIBLE);
				holder.iv_close.setVisibility(View.VISIBLE);
				holder.iv_pic.setVisibility(View.VISIBLE);
				holder.iv_close.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Removes by the position captured when this cell was built; a recording's
						// playback is stopped because its file is no longer listed.
						mPhotoList.remove(position);
						notifyDataSetChanged();
						if (isAudio) {
							if (voiceManager != null) {
								voiceManager.stopPlay();
							}

						}
						if (mPhotoList.size()==0) {
							isImage = false;
							isVideo = false;
							isAudio = false;
						}
					}
				});
				if (isVideo) {
					try {
						// The thumbnail is a frame taken by MediaMetadataRetriever; if the path
						// cannot be read as a video the entry is dropped again with a prompt.
						MediaMetadataRetriever media = new MediaMetadataRetriever();
						media.setDataSource(mPhotoList.get(position));// videoPath
						Bitmap bitmap = media.getFrameAtTime();
						holder.iv_pic.setImageBitmap(bitmap);
					} catch (Exception e) {
						mPhotoList.remove(position);
						notifyDataSetChanged();
						Toast.makeText(DiaryOfActivity.this, "请选择视频文件!",Toast.LENGTH_SHORT).show();
					}
					holder.imgplay.setVisibility(View.VISIBLE);
					holder.imgplay.setImageResource(R.drawable.videoplay);
					holder.imgplay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog();

						}
					});
				} else if (isAudio) {
					holder.iv_pic.setVisibility(View.GONE);
					holder.imgplay.setVisibility(View.VISIBLE);
					holder.imgplay.setImageResource(R.drawable.audioplay);
					holder.tv_audiotime.setVisibility(View.VISIBLE);
					// The duration shown comes from RecordVoiceButton's static audiotime, i.e. the
					// last recording made, not from the listed file.
					String audiotime = CommonMethod.AudioTimeToShow(RecordVoiceButton.audiotime);
					holder.tv_audiotime.setText(audiotime);
					holder.imgplay.setColorFilter(Color.parseColor(themeColor));
					holder.imgplay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog();
						}
					});
				}else {
					// Images load through Glide with rounded corners of a 12 dp radius.
					Glide.with(DiaryOfActivity.this)
							.load("file://" + mPhotoList.get(position))
							.transform(new BitmapTransformation[]{new GlideRoundTransform(DiaryOfActivity.this, DensityUtil.radiusDpToPx(DiaryOfActivity.this, 12))})
							.into(holder.iv_pic);

				}
			}

			holder.iv_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only images open the full-size viewer; request code 5 pairs with the delete
					// handling in onActivityResult.
					if (isImage) {
						Intent intent = new Intent(DiaryOfActivity.this, ImageViewPagerActivity.class);
						intent.putExtra("imgPath",mPhotoList.get(position));
						intent.putExtra("mPosition",position);
						startActivityForResult(intent, 5);
					}

				}
			});
			return convertView;
		}
	}

	public void showDialog() {

		// Action dialog for a video or recording: one button discards all attachments and resets
		// every flag and videoPath, the other plays the file.
		dialog1 = new Dialog(DiaryOfActivity.this, R.style.dia);
		dialog1.setContentView(R.layout.show_video_delete);
		dialog1.setCancelable(true);
		dialog1.show();
		TextView tvAlert = (TextView) dialog1.findViewById(R.id.tv_message);
		if(isAudio){
			tvAlert.setText("音频操作");
		}else if(isVideo){
			tvAlert.setText("视频操作");
		}

		((Button) dialog1.findViewById(R.id.warn_cell)).setOnClickListener((new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				mPhotoList.clear();
				adapter.notifyDataSetChanged();
				isVideo = false;
				isImage = false;
				isAudio = false;
				videoPath = null;
			}
		}));
		((Button) dialog1.findViewById(R.id.warn_sure)).setOnClickListener((new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isVideo) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(videoPath), "video/*");
					startActivity(intent);
					dialog1.dismiss();
				}else if (isAudio) {
					if (videoPath != null && !"".equals(videoPath)) {
						voiceManager.startPlay(videoPath);
					}
					dialog1.dismiss();
				}
			}
		}));

	}



	/**
	 * 显示上传图片的对话框
	 */
	private void showImageDialog() {
		// Bottom sheet with a recorder, camera, gallery, video and cancel buttons; each choice
		// dismisses it.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(R.layout.dialog_upimage, null);
		((TextView) view.findViewById(R.id.upimg_title)).setText("照片选择");
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);



		recordButton = (RecordVoiceButton) dialog.findViewById(R.id.buttonaudio);
		recordButton.setOnClickListener(new OnClickListener() {//开始语音录制
			@Override
			public void onClick(View arg0) {
				// A recording is refused while images are listed; after the audio permission
				// callback the recorder dialog starts.
				if (isImage) {
					Toast.makeText(DiaryOfActivity.this, "不能同时上传图片和音频", Toast.LENGTH_SHORT).show();
					return;
				}else{
					RequestPermissionUtil.request(DiaryOfActivity.this, REQUEST_PERMISSION_AUDIO,
							new RequestPermissionUtil.RequestListener() {
								@Override
								public void callBack() {
									Logger.log("record","我已经申请了录制音频的权限前");
									recordButton.startRecordDialog();
									dialog.dismiss();
									Logger.log("record","我已经申请了录制音频的权限后");
								}
							},RequestPermissionUtil.AUDIO);
				}




			}
		});
		recordButton.setEnrecordVoiceListener(new RecordVoiceButton.EnRecordVoiceListener() {
			@Override
			public void onFinishRecord(long time, String length, String voicePath) {

				// A finished recording becomes the only list entry and switches the grid to the
				// single audio tile.
				if (voicePath != null) {
					videoPath = voicePath;
					isAudio = true;
					mPhotoList.add(videoPath);
					adapter.notifyDataSetChanged();

				}

			}
		});


		dialog.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera starts only from the permission callback, so takePictureEvent runs
				// after the permission is granted.
				RequestPermissionUtil.request(DiaryOfActivity.this, REQUEST_PERMISSION_CAMERA,
						new RequestPermissionUtil.RequestListener() {
							@Override
							public void callBack() {
								takePictureEvent(dialog);
							}
						},RequestPermissionUtil.CAMERA);

			}
		});
		dialog.findViewById(R.id.button2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, ALBUM);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button4).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.button4).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isImage) {
					Toast.makeText(DiaryOfActivity.this, "不能同时上传图片和视频", Toast.LENGTH_SHORT).show();
				}else {
					String str = Build.MODEL;
					Logger.log("release", str);
					Intent intent = new Intent();
					if (str.equals("M57AC")) {
						intent.setType("video/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
					} else {
						intent.setAction(Intent.ACTION_PICK);
						intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(intent, VIDEO);
					dialog.dismiss();
				}

			}
		});

		dialog.findViewById(R.id.button3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 拍照选择图片
	 */
	private void takePictureEvent(Dialog mDialog) {
		// The photo file is named by the current milliseconds; from Android N on, launching is
		// left to CommonUtils.doTakePhotoIn7 with the same path and request code, while older
		// versions pass a file Uri as the capture output.
		if(mPictureNumber < 10){
			// 调起系统相机
			picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                CommonUtils.doTakePhotoIn7(this, picFile.getAbsolutePath(), CAMERA);
            }else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                mImageCaptureUri = Uri.fromFile(picFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, CAMERA);
            }

		}else{
			Toast.makeText(this, R.string.max_photo_numbers, Toast.LENGTH_SHORT).show();
		}

		// The chooser dialog is dismissed even when the limit blocks the camera.
		mDialog.dismiss();
	}

	/**
	 * 清楚照片上传产生的中间文件
	 */
	private void clearPhoto() {
		// Deletes the archive at Settings.RESERVE_PATH plus ".zip", if present.
		File file = new File(Settings.RESERVE_PATH + ".zip");
		file.delete();
	}

	/**
	 * 任务：发布一条日志
	 */
	private class ReleaseTask extends AsyncTask<Void, Void, Addmodify> {
		@Override
		protected Addmodify doInBackground(Void... params) {
			HttpRequester httpRequester = new HttpRequester(DiaryOfActivity.this,1);
			ReleaseParam releaseParam = new ReleaseParam();
			// Note type 1 with an empty title; the trimmed text checked in onClick becomes the
			// detail.
			releaseParam.setNoteType(1);//日志的type
			releaseParam.setTitle("");
			releaseParam.setDetail(text);
			// PicVidList holds one entry per uploaded object, typed 1 for images or a recording and
			// 2 for video. It is sent as a JSON array string.
			releaseParam.setApplyPersonNoteFiles(changeJson(PicVidList));
			String notePath = changeJson(PicVidList);
			System.out.println(notePath);

			// The session token, volunteerId and type=1 travel in the query string, the
			// ReleaseParam as the request body.
			return httpRequester.request("https://cmsapi.news.example/api/VolunteerActivity/ApplyPersonNotePublish?" +
					"Token=" + AppContents.getUserInfo().getSessionId() +
					"&VolunteerActivityId=" + volunteerId + "&type=1", releaseParam,Addmodify.class);
		}

		@Override
		protected void onPostExecute(Addmodify result) {
			super.onPostExecute(result);
			if (result != null){
				String msg = result.getMessage();
				System.out.println(msg);
				// Success is decided by exact match on the server's message text; it returns 335
				// to the caller and closes the screen, while every other outcome only closes the
				// loading dialog, with a prompt for the empty-content reply.
				if("发布成功".equals(result.getMessage())){
					dialogLoad.dismiss();
					Toast.makeText(DiaryOfActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					setResult(335, intent);
					finish();
				}else if("内容不可为空".equals(result.getMessage())){
					Toast.makeText(DiaryOfActivity.this, "内容不可为空", Toast.LENGTH_SHORT).show();
					dialogLoad.dismiss();
				}else{
					dialogLoad.dismiss();
				}
			}else{
				dialogLoad.dismiss();
			}

		}
	}

	public String changeJson(List<ReleaseParam.ReleasePicVid> list) {
		// Gson writes the list as a JSON array, so an empty list becomes "[]".
		Gson gson = new Gson();
		String jsonlist = gson.toJson(list);
		return jsonlist;
	}

	/**
	 * A new instance per send, so the counters below start at zero for each attempt.
	 */
	private class getQiniuToken extends AsyncTask<URL, Void,GetQiniuTokenResult> {
		private File file;
		private int uploadedCount = 0;
		private boolean uploadFailed = false;

		@Override
		protected GetQiniuTokenResult doInBackground(URL... urls) {
			HttpRequester httpRequester = new HttpRequester(DiaryOfActivity.this,2);
			// Requests the upload token with a fixed group id and the current session token.
			return httpRequester.request("https://cmsweb.news.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + Integer.parseInt("2414") + "&Token=" + AppContents.getUserInfo().getSessionId(), null, GetQiniuTokenResult.class);
		}
		@Override
		protected void onPostExecute(GetQiniuTokenResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isResult()) {
					String token = result.getToken();


					if (isVideo) {
						// A video gets one key built from the user's phone number, the group id
						// and the current time; its PicVidList entry is added only once the upload
						// completes.
						qiniuKey = AppContents.getUserInfo().getTel() + ".2414." + getCurrentTime() + ".mp4";
						file = new File(videoPath);

						upLoadFileToQiniu(file, qiniuKey, token);
					}else {
						System.out.println(uploadedCount);
						// If nothing is listed, publishing starts without any upload.
						if (uploadedCount >= mPhotoList.size()) {
							new ReleaseTask().execute();
						}else {
							for (int i = 0; i<mPhotoList.size(); i++) {
								// All keys of one send share the same timestamp, so the loop index
								// appended to it keeps them distinct.
								qiniuKey = AppContents.getUserInfo().getTel() + ".2414." + getCurrentTime() + String.valueOf(i) + ".amr";
								ReleaseParam.ReleasePicVid releasePicVid = new ReleaseParam.ReleasePicVid();
								releasePicVid.setFileType(1);
								releasePicVid.setImageUrl(qiniuKey);
								// Entries are added before each upload starts, so PicVidList
								// follows mPhotoList order whatever order the uploads finish in.
								PicVidList.add(releasePicVid);
								upLoadFileToQiniu(new File(mPhotoList.get(i)), qiniuKey, token);
							}
						}
					}

				}else{
					dialogLoad.dismiss();
					Toast.makeText(DiaryOfActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}else{
				dialogLoad.dismiss();
			}

		}



		private String getCurrentTime() {
			String timeStr = "";
			// Formats the current time with the pattern shown; the text only goes into object
			// keys.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssMM");
			timeStr = sdf.format(new Date(System.currentTimeMillis()));

			return timeStr;
		}

		public void upLoadFileToQiniu(File file, String qiniuKey, String token) {

			// A new UploadManager with automatic zone selection is built per file; every upload
			// reports to the shared handler, and progress is only logged.
			AutoZone zone = new AutoZone();
			Configuration config = new Configuration.Builder().zone(zone).build();
			UploadManager uploadManager = new UploadManager(config);
			uploadManager.put(file, qiniuKey, token,
					handler,
					new UploadOptions(null, null, false, new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							Logger.log("qiniu", key + ": " + percent);
							int i = (int) (percent * 100);
						}
					}, null));

		}

		UpCompletionHandler handler = new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject res) {
				Logger.log("qiniu", key + ",\r\n " + info + ",\r\n " + res);
				if(info.isOK()){
					// Every completion, success or failure, bumps the count, so it reaches the
					// list size once all uploads have answered.
					uploadedCount++;
					// A video publishes on its single success, typed 2 and keyed by qiniuKey.
					if (isVideo) {
						ReleaseParam.ReleasePicVid releasePicVid = new ReleaseParam.ReleasePicVid();
						releasePicVid.setFileType(2);
						releasePicVid.setImageUrl(qiniuKey);
						PicVidList.add(releasePicVid);
						new ReleaseTask().execute();
					}else{
						// Images or the recording publish once the count reaches the number of
						// entries, provided no upload failed.
						if((isImage || isAudio) && !uploadFailed && uploadedCount >= mPhotoList.size()){
							new ReleaseTask().execute();
						}
					}
				}else{
					// One failure blocks publishing for this send, e.g. with three images success,
					// failure, success, the count reaches 3 but uploadFailed keeps ReleaseTask
					// from starting.
					uploadedCount++;
					uploadFailed = true;
					dialogLoad.dismiss();
					String error = info.error;
					System.out.println(error);
					Toast.makeText(DiaryOfActivity.this, info.error, Toast.LENGTH_SHORT).show();

				}
			}
		};

	}

		}
