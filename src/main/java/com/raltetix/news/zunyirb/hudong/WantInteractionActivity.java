/*
 * Lets the user write a post of up to 500 characters, pick a location and attach up to nine
 * photos, or one video, or one recorded audio clip, and then publishes it. Attachments arrive
 * through the picker dialog and onActivityResult as local paths in mPhotoList, and the isImage,
 * isVideo and isAudio flags decide how ImageAdapter draws the grid and which attachments may still
 * be added. On send, text with no attachments goes straight to RawPostTask. Otherwise
 * getQiniuToken fetches an upload token and domain, uploads each file, and records each remote URL
 * in interactionList; its completion handler then starts RawPostTask. RawPostTask posts the text,
 * coordinates, address and file list as JSON, and on code 0 returns RESULT_OK and finishes.
 * Coordinates come from an AMap client that runs from initData until onDestroy, or from
 * LocationSelectActivity.
 */
package com.raltetix.news.zunyirb.hudong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ImageViewPagerActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.hudong.bean.WantInteractionBean;
import com.raltetix.news.zunyirb.hudong.bean.WantInteractionParam;
import com.raltetix.news.zunyirb.hudong.bean.WantInteractionParam.Interaction;
import com.raltetix.news.zunyirb.net.data.GetQiniuTokenResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.GlideRoundTransform;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.VoiceManager;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.RecordVoiceButton;
import com.raltetix.news.zunyirb.yintan.life.LocationSelectActivity;
import com.statusbar.config.StatusBarConfig;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.FileUtils;
import com.obdedex.lib.image.Logger;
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

import org.json.JSONException;
import org.json.JSONObject;

//我想互动
public class WantInteractionActivity extends Activity implements View.OnClickListener {
    private SharedPreferences settings;
    private EditText et_text;//内容
    
    /**
     * ALBUM, CAMERA and VIDEO are request codes that onActivityResult matches. It also handles 5,
     * from the photo viewer, and ADDRESS_CODE.
     */
    private final int ALBUM = 123;// 调用相册的值
    private final int CAMERA = 321;// 调用相机的值
    private final int VIDEO = 456;// 调用视频的值
    /**
     * Appended to a timestamp or a random UUID, so that each captured or copied photo gets a
     * distinct name under Settings.TEMP_PATH.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";// 照片缓存文件名
    private Dialog dialog;// 上图片的dialog
    private static final int REQUEST_PERMISSION_CAMERA = 0;
    private static final int REQUEST_PERMISSION_AUDIO = 1;
    
    private int mPictureNumber = 0;// 图片数量
    private RecordVoiceButton recordButton;
    private TextView tv_location;//定位显示地址
    private DefineGirdView gv_diary;// 上传图片
    private ImageAdapter adapter;// 显示照片资源的适配器
    /**
     * isVideo or isAudio shrinks the grid to a single cell and blocks further adds. All three
     * flags are reset together whenever mPhotoList becomes empty.
     */
    private boolean isVideo = false;// 判断是否视频标识
    private boolean isAudio = false;// 判断是否是音频
    private boolean isImage = false; // 判断是否有图片
    /**
     * Local file paths in grid order, which is also upload order. It holds either photos, which
     * are copies or camera output, or a single video or audio path.
     */
    private ArrayList<String> mPhotoList = new ArrayList<String>();// 图片集合;
    /**
     * Set before the camera is launched and read when its result arrives. It is saved in
     * onSaveInstanceState so that it survives the activity being recreated in between.
     */
    private File picFile;// 拍照的照片文件
    /**
     * Despite its name, this also holds the recorded audio path set in onFinishRecord. It is
     * cleared by the delete button in showDialog.
     */
    private String videoPath = null;// 选择视频的地址

    private Uri mImageCaptureUri;// 调用相机时的一个Uri标识
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    
    /**
     * lat and lon are overwritten by every successful location fix and by the
     * LocationSelectActivity result. address is set only by that result, so it stays "" unless the
     * user picks a place.
     */
    private double lat;//纬度
    private double lon;//经度
    private String address="";//定位地址
    private String text;
    private Dialog dialog1; // 播放视频或音频的dialog

    /**
     * Rebuilt on each send: onClick clears it, and one entry per uploaded file is then added.
     * Photos and audio get file type 1 and video gets 2. RawPostTask serializes it as "files".
     */
    private List<Interaction> interactionList = new ArrayList<WantInteractionParam.Interaction>();
 
    private Dialog dialogLoad;
    /**
     * Key of the current upload. The photo loop overwrites it for each file. The video branch
     * reads it back in the completion handler to build the stored URL.
     */
    private String qiniuKey = "";// 上传到七牛的文件key值
    private String domain;//七牛上返回的域名
    private String themeColor;//主题色
    private VoiceManager voiceManager = null;// 声音
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring picFile here lets a CAMERA result that arrives after recreation still find the
        // file written by the camera app.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
        setContentView(R.layout.activity_want_interaction);
        // initView must run before initData so that the adapter and views exist before any
        // location callback or activity result touches them.
        voiceManager = VoiceManager.getInstance(this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        et_text = (EditText) findViewById(R.id.et_text);
        tv_location = (TextView) findViewById(R.id.tv_location);
        // 沉浸式状态栏
        StatusBarConfig.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f)
                .titleBar(R.id.top_view).statusBarColor(R.color.white).init();
        tv_location.setOnClickListener(this);
        gv_diary = (DefineGirdView) findViewById(R.id.gridView);
        adapter = new ImageAdapter(this);
        gv_diary.setAdapter(adapter);
        // Attaches the watcher that cuts the text down to MAX_NUM characters.
        et_text.addTextChangedListener(watcher);
    }

    private void initData() {
        //启动定位
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(mapLocationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped first and then destroyed, so that its resources are released
        // together with the activity.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }
    
    //字数限制
  	TextWatcher watcher = new TextWatcher() {

  		@Override
  		public void onTextChanged(CharSequence s, int start, int before,
  				int count) {
            Logger.debug("onTextChanged", s.toString());
  		}

  		@Override
  		public void beforeTextChanged(CharSequence s, int start, int count,
  				int after) {
  			Logger.debug("beforeTextChanged", s.toString());
  		}

  		@Override
  		public void afterTextChanged(Editable s) {
  			// Truncation runs after the edit has been applied. For example, pasting 30 characters
  			// into 480 gives a length of 510, so characters 500 to 509 are deleted. The deletion
  			// triggers afterTextChanged again, which now sees 500 and stops.
  			Logger.debug("afterTextChanged", s.toString());
  			/** 得到文字的长度 */
  			if (s.length() > MAX_NUM) {
  				// 截取得到500的文字
  				s.delete(MAX_NUM, s.length());
  				Toast.makeText(WantInteractionActivity.this, "内容不能超过500字", Toast.LENGTH_SHORT).show();
  			}
  		}
  	};

  	/**
  	 * Declared after the watcher but static, so it is initialized before any instance field and
  	 * the watcher always sees 500.
  	 */
  	private static final int MAX_NUM = 500;

    /**
	 * 定位获取当前位置信息
	 */
	AMapLocationListener mapLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Only a fix with error code 0 updates lat and lon. The other values read here are not
			// stored, and address is left as chosen in LocationSelectActivity.
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					// 定位成功回调信息，设置相关消息
					@SuppressWarnings("unused")
					int locationType = amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
					lat = amapLocation.getLatitude();// 获取纬度
					lon = amapLocation.getLongitude();// 获取经度
					 amapLocation.getAccuracy();// 获取精度信息
					String address2 = amapLocation.getAddress();
					System.out.println(address2);// 地址
					 amapLocation.getCountry();// 国家信息
					 amapLocation.getProvince();// 省信息
					 amapLocation.getCity();// 城市信息
					 amapLocation.getDistrict();// 城区信息
					 amapLocation.getStreet();// 街道信息
					 amapLocation.getStreetNum();// 街道门牌号信息
					 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 定位时间
					 df.format(new Date(amapLocation.getTime()));// 定位时间
				} else {
					// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
					 Logger.error("AmapError", "location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
				}
			}
		}
	};
	    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mode_byback:
                finish();//返回
                break;
            case R.id.tv_location:
        		// The current coordinates are handed over so the picker can start there. The
        		// choice comes back with ADDRESS_CODE as both the request code and the result
        		// code.
        		Intent intent = new Intent(this,LocationSelectActivity.class);
        		Bundle bundle = new Bundle();
        		bundle.putDouble("latitude", lat);
        		bundle.putDouble("longitude", lon);
        		intent.putExtras(bundle);
        		startActivityForResult(intent, ADDRESS_CODE);
        		break;
            case R.id.tv_send://发布
            	text = et_text.getText().toString().trim();
            	// A post needs either non-blank text or at least one attachment. Text is trimmed
            	// first, so whitespace alone counts as empty.
            	if (TextUtils.isEmpty(text)&&mPhotoList.size()==0) {
        			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        		} else {
        			// Touching outside does not close the loading dialog. It is dismissed by the
        			// failure paths of getQiniuToken and the upload handler, or by RawPostTask.
        			dialogLoad = new Dialog(this, R.style.dia);
        			dialogLoad.setContentView(R.layout.loading);
        			dialogLoad.setCanceledOnTouchOutside(false);
        			dialogLoad.show();
        			// Cleared so that a second attempt after a failed send does not repeat file
        			// entries from the first.
        			interactionList.clear();
        			// Text with no attachments is posted directly with an empty "files" list.
        			// Every case with attachments first goes through the token request and the
        			// uploads.
        			if (!TextUtils.isEmpty(text)&&mPhotoList.size()==0) {
        				new RawPostTask().execute();
					}else {
						new getQiniuToken().execute();
					}
        		}
                break;
            default:
                break;
        }
    }

    /**
     * Used as both request code and result code for the LocationSelectActivity round trip.
     */
    private static final int ADDRESS_CODE = 2;//地址回传的标识符
    @SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 返回操作
		// Video size in megabytes, rounded up. It stays 0 for a file: Uri, so such videos always
		// pass the 300 MB check.
		int videoSize = 0;
		// 拿到调用照相机返回的图片缓存路径
		if (CAMERA == requestCode && RESULT_OK == resultCode) {
			// The camera has written to picFile. The scan broadcast makes the new photo visible to
			// the system media library.
			mPhotoList.add(picFile.getPath());
			adapter.notifyDataSetChanged();
			isImage = true;
			// 扫描刚刚拍照的图片并更新媒体数据库
			Uri uri = Uri.fromFile(picFile);
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			this.sendBroadcast(scanIntent);
		}
		// 拿到调用相册返回的图片缓存路径
		if (ALBUM == requestCode && RESULT_OK == resultCode) {
			String filePath = null;
			// The path is resolved from a file: Uri directly, or from the DATA column of the first
			// row for a content: Uri. Any other scheme leaves filePath null, and nothing is added.
			Uri selectedImageUri = data.getData();
			String randomName = UUID.randomUUID().toString();
			if ("file".equals(selectedImageUri.getScheme())) {

				filePath = selectedImageUri.getPath();

			} else if ("content".equals(selectedImageUri.getScheme())) {
				   Cursor cursor = getContentResolver().query(
						selectedImageUri, null, null, null, null);
		            if (cursor.moveToFirst()) {
		                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		                filePath = cursor.getString(idx);
		            }
			}
			if (filePath != null) {
				// 将相册获取到的图片进行复制
				File source = new File(filePath);
				// The photo is copied, compressed, into the temp folder under a random name. The
				// original stays untouched, and the upload uses the smaller copy.
				File dest = new File(Settings.TEMP_PATH, randomName
						+ PHOTO_TEMP_FILE);

				copy2File(source, dest);

				mPhotoList.add(dest.getPath());
				adapter.notifyDataSetChanged();
				isImage = true;
			}
		}
		// 拿到视频数据
		if (VIDEO == requestCode && RESULT_OK == resultCode) { // 视频
			String filePath = null;
			Uri selectedImageUri = data.getData();
			String randomName = UUID.randomUUID().toString();
			if ("file".equals(selectedImageUri.getScheme())) {
				filePath = selectedImageUri.getPath();
			} else if ("content".equals(selectedImageUri.getScheme())) {
				Cursor cursor = getContentResolver().query(selectedImageUri,
						null, null, null, null);
				cursor.moveToFirst();
				 if (cursor.moveToFirst()) {
		                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		                filePath = cursor.getString(idx);
		                // 获取到视频的大小
		                videoSize = (int) (Long.parseLong(cursor.getString(cursor
		                        .getColumnIndex(MediaStore.Video.Media.SIZE))) / 1024 / 1024) + 1;
		            }
				cursor.close();
			}

			if (videoSize <= 300) {
				if (filePath != null) {
					videoPath = filePath;
					isVideo = true;
					mPhotoList.add(videoPath);
					adapter.notifyDataSetChanged();
				}

			} else {
				Toast.makeText(this, "请上传300M以内的视频文件!", Toast.LENGTH_SHORT).show();
			}
		}

		// Result from ImageViewPagerActivity, opened by tapping a photo. It returns the position
		// to remove, defaulting to 0.
		if (requestCode == 5 && resultCode == 5) {
			int mPosition = data.getIntExtra("mPosition", 0);
			mPhotoList.remove(mPosition);
			adapter.notifyDataSetChanged();
			if (mPhotoList.size() == 0) {
				// Once the last item is gone, all flags reset so the add cell offers every media
				// type again.
				isImage = isVideo = isAudio=false;
			}
		}
		if (requestCode == ADDRESS_CODE && resultCode == ADDRESS_CODE) {
			lat = data.getDoubleExtra("latitude", 0);
			lon = data.getDoubleExtra("longitude", 0);
			address = data.getStringExtra("address");
			// The picked address replaces the location text and is sent with the post.
			tv_location.setText(address);
		}
		
	}

    /**
	 * 展示播放dialog，包括视频播放和音频播放
	 */
	public void showDialog() {
		// Action dialog for the single video or audio item. Delete clears the list and flags. The
		// other button plays the file: a video in an external viewer, an audio clip through
		// VoiceManager.
		dialog1 = new Dialog(WantInteractionActivity.this, R.style.dia);
		dialog1.setContentView(R.layout.show_video_delete);
		dialog1.setCancelable(true);
		dialog1.show();
		TextView titleView = (TextView) dialog1.findViewById(R.id.tv_message);
		if (isAudio) {
			titleView.setText("音频操作");
		} else if (isVideo) {
			titleView.setText("视频操作");
		}
		Button delete = (Button) dialog1.findViewById(R.id.warn_cell);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				// Clearing the whole list is correct here because a video or audio item is always
				// the only entry.
				mPhotoList.clear();
				adapter.notifyDataSetChanged();
				isVideo = false;
				isImage = false;
				isAudio = false;
				videoPath = null;
			}
		});
		Button showImg = (Button) dialog1.findViewById(R.id.warn_sure);
		showImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isVideo) {
					// 播放视频
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(videoPath), "video/*");
					startActivity(intent);
					dialog1.dismiss();
				} else if (isAudio) {
					if (videoPath != null && !"".equals(videoPath)) {
						voiceManager.startPlay(videoPath);
					}
					 dialog1.dismiss();
				}
			}
		});
	}
    /**
	 * 展示音频和照片添加的dialog
	 */
	private void showImageDialog() {
		// Bottom sheet offering camera, album, video, audio recording and cancel. Every choice
		// except recording dismisses it straight away. Recording dismisses it once permission is
		// granted.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_upimage, null);
		((TextView) dialogView.findViewById(R.id.upimg_title)).setText("照片选择");
		dialog.setContentView(dialogView);

		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		recordButton = (RecordVoiceButton) dialog.findViewById(R.id.buttonaudio);
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Audio is refused once a photo is present. Otherwise the recorder dialog opens
				// only after the audio permission callback fires.
				if (isImage) {
					Toast.makeText(WantInteractionActivity.this, "不能同时上传图片和音频", Toast.LENGTH_SHORT).show();
				} else {
					RequestPermissionUtil.request(WantInteractionActivity.this, REQUEST_PERMISSION_AUDIO,
							new RequestPermissionUtil.RequestListener() {
								@Override
								public void callBack() {
									Logger.debug("record", "我已经申请了录制音频的权限前");
									recordButton.startRecordDialog();
									dialog.dismiss();
									Logger.debug("record", "我已经申请了录制音频的权限后");
								}
							}, RequestPermissionUtil.AUDIO);
				}
			}
		});
		recordButton.setEnrecordVoiceListener(new RecordVoiceButton.EnRecordVoiceListener() {
			@Override
			public void onFinishRecord(long timeInterval, String pamrAddress,
                           String str) {
				// A null path means no recording was produced, so nothing is added.
				if (str != null) {
					videoPath = str;
					isAudio = true;
					mPhotoList.add(videoPath);
					adapter.notifyDataSetChanged();
				}
			}
		});
		dialog.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The camera is opened only from the permission callback, so
						// takePictureEvent runs once the camera permission is granted.
						RequestPermissionUtil.request(WantInteractionActivity.this,
								REQUEST_PERMISSION_CAMERA,
								new RequestPermissionUtil.RequestListener() {
									@Override
									public void callBack() {
										takePictureEvent(dialog);
									}
								},
								RequestPermissionUtil.CAMERA);
					}
				});
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 调用相册来获取图片
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent
						.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				WantInteractionActivity.this.startActivityForResult(intent, ALBUM);

				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button4).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.button4).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// A video cannot be added next to photos. The recorded-audio case is
						// already blocked by the grid's add cell.
						if (isImage) {
							Toast.makeText(WantInteractionActivity.this, "不能同时上传图片和视频", Toast.LENGTH_SHORT)
									.show();
						} else {
							// 调用视频来获取视频
							String model = android.os.Build.MODEL;
              Logger.debug("release", model);
							Intent intent = new Intent();
							if (model.equals("M57AC")) {
								intent.setType("video/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);

							} else {
								intent.setAction(Intent.ACTION_PICK);
								intent
										.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
							}
							WantInteractionActivity.this.startActivityForResult(intent, VIDEO);
							dialog.dismiss();
						}
					}
				});
		dialog.findViewById(R.id.button3).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	 private void takePictureEvent(Dialog dialog) {
			// 如果超过最大张数，提示用户
			if (mPictureNumber < 10) {
				// The file name is timestamped. On Android 7.0 and later, capture goes through
				// CommonUtils.doTakePhotoIn7 with the path. Earlier versions pass a file Uri in
				// the "output" extra.
				picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					CommonUtils.doTakePhotoIn7(WantInteractionActivity.this,picFile.getAbsolutePath(),CAMERA);
				} else {
					// 如果sdk版本低于7.0 直接
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					mImageCaptureUri = Uri.fromFile(picFile);
					intent.putExtra("output", mImageCaptureUri);
					WantInteractionActivity.this.startActivityForResult(intent, CAMERA);
				}
			} else {
				Toast.makeText(this, R.string.max_photo_numbers, Toast.LENGTH_SHORT).show();
			}
			// The picker dialog closes whether or not the camera was launched.
			dialog.dismiss();
		}
     /**图片压缩*/
 	private byte[] imageZoom(File file) {
 		// Scales the image so its file size roughly drops to 150 KB, then re-encodes it as JPEG at
 		// quality 70. For a 600 KB file, zoom is 4, so each side is divided by 2 and a quarter of
 		// the pixels remain. Files of 150 KB or less are re-encoded without scaling.
 		ByteArrayOutputStream baos = new ByteArrayOutputStream();
 		Bitmap bitmap = zoomBimtapFile(file.getPath(), null);
 		// The division is done on longs before widening, so 1,500 bytes gives 1, not 1.46.
 		double size = file.length() / 1024;
 		double imageZoom = 150;
 		if (size > imageZoom) { // 文件大于150K
 			double zoom = size / 150;// 进行压缩
 			try {
 				Bitmap scaled = FileUtils.scaleBitmap(bitmap, bitmap.getWidth()
 						/ Math.sqrt(zoom), bitmap.getHeight() / Math.sqrt(zoom));
 				if (bitmap != null) {
 					bitmap.recycle();
 					bitmap = null;
 				}
 				scaled.compress(Bitmap.CompressFormat.JPEG, 70, baos);
 				if (scaled != null) {
 					scaled.recycle();
 				}
 				return baos.toByteArray();
 			} catch (OutOfMemoryError e) {
 			}
 		}
 		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
 		if (bitmap != null) {
 			bitmap.recycle();
 		}
 		return baos.toByteArray();

 	}

 	/**
 	 * 根据文件获取bitmap
 	 * 
 	 * @param path
 	 * @param options
 	 * @return
 	 */
 	private Bitmap zoomBimtapFile(String path, BitmapFactory.Options options) {
 		// With no options given, a null path or missing file returns null. Decoding is tried at
 		// most twice: after an OutOfMemoryError, inSampleSize doubles from 1 to 2, halving width
 		// and height. A missing file ends the loop. The result is null if neither attempt produced
 		// a bitmap.
 		Bitmap bitmap = null;
 		if (options == null) {
 			if (path == null) {
 				return null;
 			}
 			File file = new File(path);
 			if (!file.exists()) {
 				return null;
 			}
 			options = new BitmapFactory.Options();
 			options.inSampleSize = 1;
 		}
 		FileInputStream fileInpugStream = null;
 		for (int iLoop = 0; iLoop < 2; iLoop++) {
 			try {
 				fileInpugStream = new FileInputStream(path);
 				bitmap = BitmapFactory.decodeStream(fileInpugStream, null,
 						options);
 				try {
 					fileInpugStream.close();
 				} catch (IOException e) {
 					e.printStackTrace();
 				}
 				break;
 			} catch (OutOfMemoryError e) {
 				// 内存不足时加大采样率重试
 				e.printStackTrace();
 				options.inSampleSize *= 2;
 				try {
 					fileInpugStream.close();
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
 	 * 选择的照片压缩后复制到APP中
 	 * 
 	 * @param source
 	 * @param dest
 	 * @return
 	 */
 	public boolean copy2File(File source, File dest) {

 		// Returns false if the source is missing or anything throws. Instead of a byte copy, dest
 		// receives the compressed JPEG bytes from imageZoom, with its parent folders created
 		// first.
 		boolean result = false;
 		if (!source.exists()) {
 			return result;

 		}
 		BufferedOutputStream bufferedOutputStream = null;
 		BufferedInputStream bufferedInputStream = null;
 		try {
 			dest.getParentFile().mkdirs();
 			dest.createNewFile();

 			bufferedOutputStream = new BufferedOutputStream(
 					new FileOutputStream(dest));
 			byte[] content = imageZoom(source);
 			if (content != null) {
 				bufferedOutputStream.write(content);
 			}
 			bufferedOutputStream.flush();
 			result = true;
 		} catch (Exception e) {
 			e.printStackTrace();
 		} finally {
 			if (bufferedOutputStream != null) {
 				try {
 					bufferedOutputStream.close();
 				} catch (IOException e) {
 					e.printStackTrace();
 				}
 			}
 			if (bufferedInputStream != null) {
 				try {
 					bufferedInputStream.close();
 				} catch (IOException e) {
 					e.printStackTrace();
 				}
 			}
 		}
 		return result;
 	}
    
	/**
	 * Gson turns the list into a JSON array string. An empty list gives "[]".
	 */
	public String changeJson(List<Interaction> list) {
		Gson gson = new Gson();
		String json = gson.toJson(list);
		return json;
	}

  	/**
  	 * Requests an upload token and domain using the session id, then in onPostExecute starts the
  	 * uploads. The counters and handler fields belong to this task instance, so each send starts
  	 * from zero.
  	 */
  	private class getQiniuToken extends AsyncTask<URL,Void,GetQiniuTokenResult> {   		
  		private File file;
  		@Override
  		protected GetQiniuTokenResult doInBackground(URL... params) {
  			HttpRequester requester = new HttpRequester(
  					WantInteractionActivity.this, 2);
  			String newsPaperGroupId = "2414";
  		    int NewsPaperGroupId = Integer.parseInt(newsPaperGroupId);
  			StringBuilder url = new StringBuilder();
  			url.append("https://api.newsapp.example//api/Article/GetQiniuInfo");
  			url.append("?NewsPaperGroupId=").append(NewsPaperGroupId);
  			url.append("&Token=").append(AppContents.getUserInfo().getSessionId());
  			GetQiniuTokenResult temp = requester.request(url.toString(), null,
  					GetQiniuTokenResult.class);
  			return temp;
  			
  		}  
  		@Override
  		protected void onPostExecute(GetQiniuTokenResult result) {
  			super.onPostExecute(result);
  			// A null result, or one reporting failure, closes the loading dialog. Only the failure
  			// case shows the server message.
  			if(result != null){
  				if(result.isResult()){
					String uploadToken = result.getToken();
					domain = result.getDomain();
					
					if(isVideo){			
						// The key joins the user's phone number, the group id used in the request
						// and a timestamp. The stored URL is domain plus this key.
						qiniuKey = AppContents.getUserInfo().getTel() 
								+ "."
								+ "2414"
								+ "."
								+ getCurrentTime() 
								+ ".mp4";
  						file = new File(videoPath);
  						upLoadFileToQiniu(file, qiniuKey, uploadToken);
  					}else{
  						System.out.println(uploadCount);
  						if(uploadCount >= mPhotoList.size()){
  							new RawPostTask().execute();
  						}else{
  							// Index i is appended to each key so that files formatted in the same
  							// second still get distinct keys. URLs are added before uploading, so
  							// "files" follows mPhotoList order, not completion order.
  							for (int i = 0; i < mPhotoList.size(); i++) {
  								qiniuKey = AppContents.getUserInfo().getTel() 
  										+ "."
  										+ "2414"
  										+ "."
  										+ getCurrentTime() 
  										+ String.valueOf(i)
  										+ ".amr";
  								
  								Interaction interaction = new WantInteractionParam.Interaction();
 								interaction.setFileType(1);
 								interaction.setUrl(domain+qiniuKey);
 								interactionList.add(interaction);
  								
  								// 使用七牛上传文件
  								upLoadFileToQiniu(new File(mPhotoList.get(i)), qiniuKey,
  		  								uploadToken);
  							}
  						}
  					}
  				}else{
  					dialogLoad.dismiss();
  					Toast.makeText(WantInteractionActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
  				}
  			}else{
  				dialogLoad.dismiss();
  			}
  			
  		}
  		
  		/**
  		 * Shared by every upload this task starts. Each callback increments uploadCount, whether
  		 * it succeeded or not. After one failure, uploadFailed stops any later post.
  		 */
  		private int uploadCount = 0;
  		private boolean uploadFailed = false;
  		/**
  		 * 七牛上传完成回调，计数并在全部上传后发布
  		 */
  		UpCompletionHandler handler = new UpCompletionHandler() {
  			@Override
  			public void complete(String key, ResponseInfo info,
  					JSONObject response) {
  				Logger.debug("qiniu", key + ",\r\n " + info + ",\r\n " + response);
  				// A video is a single upload, so its success posts at once. Photos and audio wait
  				// until the count reaches the list size: with 3 photos, the third completion
  				// posts.
  				if (info.isOK()) {
  					uploadCount++;
  					// Once a failure has closed the dialog, later successes are counted but do not
  					// start a post.
  					if (uploadFailed) {
  						return;
  					}
  					if(isVideo){
  						//拼接成功的videoKey
  						Interaction interaction = new WantInteractionParam.Interaction();
  						interaction.setFileType(2);
  						interaction.setUrl(domain+qiniuKey);
  						interactionList.add(interaction);
  						new RawPostTask().execute();//发布文章
  					}else{
  						//判断是否是图文或者语音图片
  						if(isImage || isAudio){
  							if(uploadCount >= mPhotoList.size())	{			
  			  					//图片上传完成
  								new RawPostTask().execute();//发布文章
  			  				}
  						}	  										
  					}
  				} else {
  					// The failure is counted too. The dialog closes, and the upload error text is
  					// shown.
  					uploadCount++;
  					uploadFailed = true;
  					dialogLoad.dismiss();
  					System.out.println(info.error);
  					Toast.makeText(WantInteractionActivity.this, info.error,Toast.LENGTH_SHORT).show();
  				}
  			}
  		  		};

  		@SuppressLint("SimpleDateFormat")
  		private String getCurrentTime() {
  			// Second resolution: keys built in the same second share this part, which is why photo
  			// keys also get their index appended.
  			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssMM");
  			return df.format(new Date(System.currentTimeMillis()));
  		}

  		/**
  		 * 上传七牛云
  		 * 
  		 * @param file
  		 * @param key
  		 * @param uploadToken
  		 */
  		public void upLoadFileToQiniu(File file, String key, String uploadToken) {
  			// 创建Region对象
  			AutoZone z = new AutoZone();
  			// 创建配置对象，并指定区域
  			Configuration configuration = new Configuration.Builder().zone(z).build();
  			// AutoZone lets the upload region follow the token. Each put runs asynchronously and
  			// reports to the shared handler.
  			UploadManager uploadManager = new UploadManager(configuration);
  			// 创建上传对象
  			uploadManager.put(file, key, uploadToken, handler,
  					new UploadOptions(null, null, false, new UpProgressHandler() {
  						@Override
  						public void progress(String key, double percent) {
  							//上传进度
  							Logger.debug("qiniu", key + ": " + percent);
  							int progress = (int) (percent * 100);
  							
  						}
  					}, null));
  		}
  	}
  	
  	private class ReleaseTask extends  AsyncTask<Void,Void,WantInteractionBean> {   		
  		@Override
  		 protected WantInteractionBean doInBackground(Void... params) {
  			// Builds the publish request as a WantInteractionParam bean, with files serialized to
  			// a JSON string, for the same endpoint as RawPostTask. Its onPostExecute does nothing
  			// with the response.
  			HttpRequester requester = new HttpRequester(WantInteractionActivity.this, 5);
			WantInteractionParam detailParam = new WantInteractionParam();
			detailParam.setContent(text);
			detailParam.setLng(lon);
			detailParam.setLat(lat);
			detailParam.setAddress(address);
			String list = changeJson(interactionList);
			System.out.println(list);
			detailParam.setFiles(list);
			String url = "http://192.168.1.32:8901/api/Interaction/InteractionPublish";
			StringBuilder url1 = new StringBuilder();
			url1.append(url);
			url1.append("?Token=")
					.append(AppContents.getUserInfo().getSessionId())
					.append("&AuthorizationCode=")
					.append("YOUR_AUTHORIZATION_CODE");
			WantInteractionBean bean = requester
					.request(url1.toString(), detailParam,WantInteractionBean.class);
  			return bean;
  		}
  		@Override
  		protected void onPostExecute(WantInteractionBean result) {
  			super.onPostExecute(result);  			
  		}
  	}
  	/**
  	 * Publishes the post as a JSON body on a background thread. "files" is put as a string, so it
  	 * appears as an escaped array inside the object, for example "files":"[{...}]".
  	 */
  	private class RawPostTask extends AsyncTask<Void, Void, WantInteractionBean> {
		@Override
		protected WantInteractionBean doInBackground(Void... params) {
			HttpRequester requester = new HttpRequester(
					WantInteractionActivity.this, 5);
			String url = "http://192.168.1.32:8901/api/Interaction/InteractionPublish";
			StringBuilder url1 = new StringBuilder();
			url1.append(url);
			url1.append("?Token=")
					.append(AppContents.getUserInfo().getSessionId())
					.append("&AuthorizationCode=")
					.append("YOUR_AUTHORIZATION_CODE");
			String list = changeJson(interactionList);
			System.out.println(list);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("content", text);
				jsonObject.put("lng",lon);
			    jsonObject.put("lat", lat);
			    jsonObject.put("address", address);
			    // With no attachments, interactionList is empty and "files" becomes the string
			    // "[]".
			    jsonObject.put("files", changeJson(interactionList));
			} catch (JSONException e) {
				e.printStackTrace();
      }
			String pli=jsonObject.toString();
			System.out.println(pli);
			WantInteractionBean bean = requester
					.request(url1.toString(), pli,WantInteractionBean.class);
			return bean;
		}

		@SuppressLint("NewApi") @Override
		protected void onPostExecute(WantInteractionBean result) {
			super.onPostExecute(result);
			if (result != null) {
				// The dialog closes on any response. Only code 0 shows the message and finishes
				// with RESULT_OK; any other code leaves the screen open for another try.
				dialogLoad.dismiss();
				if (result.getCode()==0) {
					Toast.makeText(WantInteractionActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					// The intent only carries the result back to the caller; it is not started.
					Intent intent = new Intent(WantInteractionActivity.this,InteractionActivity.class);
				    setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}else{
				dialogLoad.dismiss();
			}			
		}
	}
    @SuppressWarnings("deprecation")
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			this.mContext = context;
		}

		/**
		 * One cell for a video or audio item. For photos, the count is size plus one for the add
		 * cell, capped at 9: 0 photos gives 1 cell (add only), 8 gives 9, and 9 gives 9 with no
		 * add cell.
		 */
		public int getCount() {
			if (isVideo||isAudio) {
				return 1;
			} else {
				if (mPhotoList.size() >= 9) {
					return 9;
				} else {
					return mPhotoList.size() + 1;
				}

			}
		}

		public Object getItem(int position) {
			return mPhotoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int locate, View view,
				ViewGroup parent) {
			// A fresh row view is inflated on every call, so all listeners below are rebound each
			// time the grid refreshes.
			ImgHolder holder = new ImgHolder();

			View convertView = LayoutInflater.from(WantInteractionActivity.this)
					.inflate(R.layout.yanbianitem_add_img, null);
			holder.imgadd = (ImageView) convertView.findViewById(R.id.imgadd);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_close = (RelativeLayout) convertView
					.findViewById(R.id.iv_close);
			holder.imgplay = (ImageView) convertView
					.findViewById(R.id.imgplay);
			holder.tv_audiotime = (TextView) convertView
					.findViewById(R.id.tv_audiotime);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// Get device dimensions
			int gridWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			// Square cells a third of (screen width minus 70 dp). For example, on a 1080 px screen
			// at density 3, (1080 - 210) / 3 = 290 px.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					(gridWidth - DensityUtil.dpToPx(mContext,70.0F)) / 3,
					(gridWidth - DensityUtil.dpToPx(mContext,70.0F)) / 3);
			convertView.setLayoutParams(layoutParams);
			// The position one past the last item is the add cell while there are fewer than nine
			// items. A single video or audio item gives one cell at position 0, so it never
			// reaches this branch.
			if (mPhotoList.size() < 9 && locate == mPhotoList.size()) {
				if (mPhotoList.size() == 0) {
					holder.imgplay.setVisibility(View.INVISIBLE);
				}
				holder.iv_close.setVisibility(View.INVISIBLE);
				holder.iv_pic.setVisibility(View.INVISIBLE);
				holder.imgadd.setVisibility(View.VISIBLE);
				holder.tv_audiotime.setVisibility(View.GONE);
				holder.imgadd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isVideo) {
							Toast.makeText(WantInteractionActivity.this, "只能上传一个视频", Toast.LENGTH_SHORT).show();
						} else if (isAudio) {
							Toast.makeText(WantInteractionActivity.this, "只能上传一个音频", Toast.LENGTH_SHORT).show();
						} else {
							if (mPhotoList.size() < 9) {
								 showImageDialog();
							} else {
								Toast.makeText(WantInteractionActivity.this, "最多只能上传9张图片",Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			} else {
				holder.imgadd.setVisibility(View.INVISIBLE);
				holder.iv_close.setVisibility(View.VISIBLE);
				holder.iv_pic.setVisibility(View.VISIBLE);
				holder.iv_close
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes by the position captured when the row was bound, then
								// redraws. Removing the audio item also stops its playback.
								mPhotoList.remove(locate);
								WantInteractionActivity.this.adapter.notifyDataSetChanged();
								if (isAudio && voiceManager != null) {
									voiceManager.stopPlay();
								}
								if (mPhotoList.size() == 0) {
									isImage = isVideo = isAudio = false;
								}
							}
						});
				if (isVideo) {
					try {
						// The thumbnail comes from a frame of the video. If the file cannot be
						// read, the entry is removed and the user is asked to choose a video file.
						MediaMetadataRetriever media = new MediaMetadataRetriever();
						media.setDataSource(mPhotoList.get(locate));
						Bitmap bitmapp = media.getFrameAtTime();
						holder.iv_pic.setImageBitmap(bitmapp);
					} catch (Exception e) {
						mPhotoList.remove(locate);
						notifyDataSetChanged();
						Toast.makeText(WantInteractionActivity.this, "请选择视频文件!", Toast.LENGTH_SHORT)
								.show();
					}
					holder.imgplay.setVisibility(View.VISIBLE);
					holder.imgplay.setImageResource(R.drawable.videoplay);
					holder.imgplay.setOnClickListener(new View.OnClickListener() {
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
					// The duration is read from RecordVoiceButton's static audiotime, meaning the
					// most recent recording.
					String audioTime = CommonMethod.AudioTimeToShow(RecordVoiceButton.audiotime);
					holder.tv_audiotime.setText(audioTime);
					if (!TextUtils.isEmpty(themeColor)) {
						holder.imgplay.setColorFilter(Color.parseColor(themeColor));
					}
					holder.imgplay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog();
						}
					});
				} else {
					// Photos load from the local path with corners rounded by 12 dp.
					Glide.with(WantInteractionActivity.this)
							.load("file://" + mPhotoList.get(locate))
							.transform(new GlideRoundTransform(WantInteractionActivity.this,DensityUtil.dpToPxRadius(WantInteractionActivity.this,12.0F))).into(holder.iv_pic);
				}
			}
			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only photos open the full-screen viewer. Its result, code 5, removes the
					// photo at this position.
					if (isImage) {
						Intent intent = new Intent(WantInteractionActivity.this,
								ImageViewPagerActivity.class);
						intent.putExtra("imgPath", mPhotoList.get(locate));
						intent.putExtra("mPosition", locate);
						startActivityForResult(intent, 5);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the views of one grid cell while getView sets them up.
	 */
	static class ImgHolder {
		ImageView imgadd;
		ImageView iv_pic;
		RelativeLayout iv_close;
		ImageView imgplay;
		TextView tv_audiotime;
	}
   
}
