/*
 * Lets a signed-in user compose and submit a news tip. The form holds a name, phone, topic,
 * address, postal code and body text, plus either up to eight images or a single video.
 * Attachments come back from the camera, the image gallery or the video gallery through
 * onActivityResult and are kept as paths in mPhotoList, which ImageAdapter shows together with an
 * add tile; isImage and isVideo keep photos and video from being mixed. Submitting validates the
 * form and shows a loading dialog; for a video it first fetches an upload token and uploads the
 * file with the Qiniu SDK, whose completion handler then starts GetInteractiveContentTask. That
 * task records the attachments locally under one UUID, posts the form, and on success stores the
 * name and phone so onCreate can prefill them next time, while RessTask prefills the address and
 * postal code when the screen opens.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.data.DisposeNewsContent;
import com.raltetix.news.zunyirb.data.NewsPhoto;
import com.raltetix.news.zunyirb.data.NewsSite;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.DisposeNewsDao;
import com.raltetix.news.zunyirb.db.dao.NewsPhotoDao;
import com.raltetix.news.zunyirb.net.StaticAccessor;
import com.raltetix.news.zunyirb.net.data.ApplyParam;
import com.raltetix.news.zunyirb.net.data.ApplyResult;
import com.raltetix.news.zunyirb.net.data.GetQiniuTokenResult;
import com.raltetix.news.zunyirb.newparam.QueryAddressParam;
import com.raltetix.news.zunyirb.result.QueryAddressResult;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.GlideRoundTransform;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.view.DefineEditText;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements TextWatcher and OnFocusChangeListener itself, so this one instance handles text and
 * focus events for all six input fields registered in findViews.
 */
public class YiWuInteractiveActivity extends BaseActivity implements
		TextWatcher, View.OnFocusChangeListener {
	/**
	 * Suffix added to a timestamp or UUID to name each temp image under Settings.TEMP_PATH, so
	 * that every capture or gallery copy gets its own file.
	 */
	private static final String PHOTO_TEMP_FILE = "Image.jpg";

	/**
	 * Created lazily by getHelper. It is volatile because GetInteractiveContentTask calls
	 * getHelper from its background thread.
	 */
	private volatile DatabaseHelper mHelper;
	private Uri mImageCaptureUri;
	private GridView mGridview;
	private EditText mInputPhoneNumbers;
	private EditText mInputName;
	private EditText mInputCode;
	private DefineEditText mInPutContentHidd;

	private EditText mInputTopic;
	private EditText mInputAddress;
	private Button mSumbit;
	private ImageView mFinish, mImghistory;
	/**
	 * The camera only opens while this is below 6. The success path of the submit task resets it
	 * to 0.
	 */
	private int mPictureNumber = 0;// 图片标记
	private int mPictureNumbers = 0;

	private HorizontalScrollView srcollview;
	/**
	 * Paths of the chosen attachments in display order: recompressed image files, or the single
	 * video path when isVideo is set. The adapter, onActivityResult and the submit task all read
	 * and change this list.
	 */
	private ArrayList<String> mPhotoList = new ArrayList<String>();
	private ArrayList<String> mUploadFilePath = new ArrayList<String>();

	private Dialog dialog1;
	private int mDeleltFlag = 0;
	private TextView uploadPercentText;
	private int mEditFlag = 0;
	private FrameLayout mwWindowLayout;
	private SharedPreferences settings;
	private String mSauthor;
	private String mPhoneNumber;
	private int mPhotoCount;
	private String mSubmitUuid;
	private String mName;
	private String mTel;
	private TextView mTextCheck;
	private TextView mTextName;
	private TextView mTextNumber;
	private TextView mTextTopic;
	private TextView mTextHid;
	private TextView mTextAddress;
	private TextView mTextCode;
	private ImageAdapter adapter;
	private final int ALBUM = 123;
	private final int CAMERA = 321;
	private final int VIDEO = 456;
	/**
	 * Replaced with the file service URL from the site descriptor when getInteractiveInfos loads
	 * one.
	 */
	private String mFileServiceUrl = "http://files.example:9008";
	private Dialog dialog;
	private Dialog dialogLoad;
	private String mJsonDataListPhotoDraft = null;
	private RelativeLayout titleBg;
	private String themeColor;
	/**
	 * Target file of the pending camera capture. onSaveInstanceState keeps its path so that
	 * onActivityResult can still find the photo if the activity is recreated while the camera app
	 * is open.
	 */
	private File picFile;
	private int screenWidth = 0;
	private String uploadPercent;

	/**
	 * Once a video is picked, the adapter shows a single tile and submitting goes through the
	 * token fetch and upload before the form is posted.
	 */
	private boolean isVideo = false;// 是否有视频上传
	private boolean isImage = false;// 是否有图片上传
	/**
	 * Built by getQiniuToken before the upload starts, then sent as the file key in ApplyParam
	 * when a video is submitted.
	 */
	private String qiniuKey = "";// 七牛Key
	private String videoPath = null;// 视频路径
	private View layoutAll;
	/**
	 * 七牛的回调
	 */
	UpCompletionHandler handler = new UpCompletionHandler() {

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			Logger.log("qiniu", key + ",\r\n " + info + ",\r\n " + response);
			if (info.statusCode == 200) {
				new GetInteractiveContentTask().execute();
			} else {
				dialogLoad.dismiss();
				Toast.makeText(YiWuInteractiveActivity.this, info.error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return mHelper;
	}

	/**
	 * 返回键方法
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			outState.putString("picFile", picFile.getAbsolutePath());
		}
	}

	/**
	 * 活动生命周期开始管理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}
		setContentView(R.layout.activity_yiwuinteractive);
		settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		mSauthor = settings.getString("mStringAuthor", "");
		mPhoneNumber = settings.getString("mStringPhone", "");
		themeColor = initStatueBarColor(R.id.top_view);
		findViews();
		initViews();
		setTitle(R.string.news_story);
		clearPhoto();
		getAddress();
	}

	/**
	 * Starts the default-address lookup that fills the address and postal code fields.
	 */
	private void getAddress() {
		new RessTask().execute();
	}

	/**
	 * Binds the form views, prefills the name and phone from preferences, and wires the history
	 * button. It also registers this activity as the focus and text listener of all six inputs.
	 */
	public void findViews() {
		mFinish = (ImageView) findViewById(R.id.interactive_finish);
		mSumbit = (Button) findViewById(R.id.interactive_submit);
		mInPutContentHidd = (DefineEditText) findViewById(R.id.input_story_content_hid);
		mInputName = (EditText) findViewById(R.id.input_name);
		mInputPhoneNumbers = (EditText) findViewById(R.id.phone_number);
		mInputTopic = (EditText) findViewById(R.id.input_topic);
		mInputAddress = (EditText) findViewById(R.id.input_address);
		mInputName.setText(mSauthor);
		mInputPhoneNumbers.setText(mPhoneNumber);
		mInputCode = (EditText) findViewById(R.id.input_code);

		mTextCheck = (TextView) findViewById(R.id.textcheck);
		mTextName = (TextView) findViewById(R.id.text_name);
		mTextNumber = (TextView) findViewById(R.id.text_number);
		mTextTopic = (TextView) findViewById(R.id.text_topic);
		mTextAddress = (TextView) findViewById(R.id.text_address);
		mTextCode = (TextView) findViewById(R.id.text_code);
		mTextHid = (TextView) findViewById(R.id.text_hid);
		mImghistory = (ImageView) findViewById(R.id.history);
		mImghistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty session id counts as signed in. Without one, the login screen opens
				// instead of the history list.
				if (AppContents.getUserInfo().getSessionId() != null
						&& AppContents.getUserInfo().getSessionId().length() > 0) {
					Intent intent = new Intent(YiWuInteractiveActivity.this,
							RebellionHistoryActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				} else {
					Intent intent = new Intent();
					intent.setClass(YiWuInteractiveActivity.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				}
			}
		});
		// Starts with the name label in the theme colour and every other label in the title
		// colour.
		textChangeColor(mTextName, mTextNumber, mTextTopic, mTextHid,
				mTextAddress, mTextCode);
		mInPutContentHidd.setOnFocusChangeListener(this);
		mInputName.setOnFocusChangeListener(this);
		mInputTopic.setOnFocusChangeListener(this);
		mInputAddress.setOnFocusChangeListener(this);
		mInputCode.setOnFocusChangeListener(this);
		mInputPhoneNumbers.setOnFocusChangeListener(this);

		mInPutContentHidd.addTextChangedListener(this);
		mInputName.addTextChangedListener(this);
		mInputTopic.addTextChangedListener(this);
		mInputAddress.addTextChangedListener(this);
		mInputCode.addTextChangedListener(this);
		mInputPhoneNumbers.addTextChangedListener(this);
		srcollview = (HorizontalScrollView) findViewById(R.id.srcollview);
		mGridview = (GridView) findViewById(R.id.gridView);

	}

	/**
	 * 提示信息
	 * 
	 * @param msgid
	 */
	private void checkmsg(int msgid) {
		Toast.makeText(this, msgid, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 返回按钮方法，确定按钮方法
	 */
	private void initViews() {
		titleBg = (RelativeLayout) this.findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		mFinish.setOnClickListener(finish);
		mSumbit.setOnClickListener(titleListener);
		ViewGroup.LayoutParams lp = mGridview.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		screenWidth = getResources().getDisplayMetrics().widthPixels;// 获取屏幕的宽
		// The grid width is eight cells, each a quarter of the screen minus 40dp. For example, a
		// 1080 px wide screen at density 3 gives (1080 - 120) / 4 * 8 = 1920 px.
		lp.width = (screenWidth - DensityUtil.dipToPx(this, 40F)) / 4 * 8;
		adapter = new ImageAdapter(this);

		mGridview.setAdapter(adapter);
		mwWindowLayout = (FrameLayout) getWindow().findViewById(
				android.R.id.content);

	}

	/**
	 * Hides the soft keyboard before finishing, so it does not stay open over the screen that
	 * comes back into view.
	 */
	private View.OnClickListener finish = new BaseClickListener() {
		@Override
		public void doOnClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (null != imm) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}
	};

	/**
	 * Submit handler. When the network is up, all required fields are filled and the user is
	 * signed in, it shows a loading dialog and starts either the video upload or the form post.
	 * Otherwise it sends the user to login, or toasts the first problem it finds.
	 */
	private View.OnClickListener titleListener = new BaseClickListener() {
		@Override
		public void doOnClick(View v) {
			try {
				// checkNetworkState can throw SocketException, which is caught at the end of this
				// method.
				if (CommonUtils.checkNetworkState(YiWuInteractiveActivity.this)) {
					if (getContextNotNull()) {
						if (AppContents.getUserInfo().getSessionId() != null
								&& AppContents.getUserInfo().getSessionId()
										.length() > 0) {
							// A new loading dialog is made on every submit. uploadPercentText is
							// looked up here so the upload progress callback can write into it.
							dialogLoad = new Dialog(
									YiWuInteractiveActivity.this, R.style.dia);
							dialogLoad.setContentView(R.layout.loading);
							dialogLoad.setCanceledOnTouchOutside(false);
							uploadPercentText = (TextView) dialogLoad
									.findViewById(R.id.uploadPercent);
							dialogLoad.show();
							// A video must reach the storage service first, because the form only
							// carries its key; images travel with the form itself.
							if (isVideo) {
								new getQiniuToken(new File(videoPath))
										.execute();
							} else {
								new GetInteractiveContentTask().execute();
							}

						} else {
							Intent intent = new Intent();
							intent.setClass(YiWuInteractiveActivity.this,
									LoginActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_up_in,
									R.anim.push_up_out);
						}
					} else {
						// Reached when some required field is blank. The checks run in this order:
						// name, phone, address, phone format, topic, then body text, and only the
						// first failure is reported.
						if ((mInputName.getText().length()) != 0
								&& (mInputName.getText()) != null) {
							if ((mInputPhoneNumbers.getText()).length() != 0
									&& (mInputPhoneNumbers.getText()) != null) {
								if (mInputAddress.getText().length() != 0
										&& (mInputAddress.getText()) != null) {
									if (YiWuInteractiveActivity.isCellphone(mInputPhoneNumbers
											.getText().toString()) == false) {
										checkmsg(R.string.error_phone_number);
									} else {
										if ((mInputTopic.getText().length()) != 0
												&& (mInputTopic.getText()) != null) {
											if (mInPutContentHidd.getText()
													.length() == 0
													|| (mInPutContentHidd
															.getText()) == null) {
												Toast.makeText(
														YiWuInteractiveActivity.this,
														R.string.input_complete,
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(
													YiWuInteractiveActivity.this,
													R.string.input_story_topic,
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									checkmsg(R.string.input_address);
								}
							} else {
								checkmsg(R.string.input_phone_number);
							}
						} else {
							checkmsg(R.string.input_name);
						}
					}
				} else {
					Toast.makeText(YiWuInteractiveActivity.this,
							R.string.err_network, Toast.LENGTH_SHORT).show();
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 判断必填输入框是否都已填写
	 * 
	 * @return
	 */
	private boolean getContextNotNull() {
		return (mInPutContentHidd.getText() != null
				&& mInputPhoneNumbers.getText() != null
				&& mInputTopic.getText() != null
				&& mInputName.getText() != null
				&& mInputAddress.getText() != null
				&& !mInPutContentHidd.getText().toString().trim().equals("")
				&& !mInputPhoneNumbers.getText().toString().trim().equals("")
				&& !mInputTopic.getText().toString().trim().equals("")
				&& !mInputName.getText().toString().trim().equals("") && !mInputAddress
				.getText().toString().trim().equals(""));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String photoPath = null;
		if (CAMERA == requestCode && RESULT_OK == resultCode) {
			// The camera writes straight into picFile, so its path is added as is, without
			// recompressing.
			mPhotoList.add(picFile.getPath());
			adapter.notifyDataSetChanged();
			mTextCheck.setText("(" + mPhotoList.size() + "/8)");
			isImage = true;
			// Asks the media scanner to index the new photo so it also shows up in the gallery.
			Uri uri=Uri.fromFile(picFile);
			Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
			sendBroadcast(intent);
		}
		if (ALBUM == requestCode && RESULT_OK == resultCode) {
			String fileName;
			// A file URI gives the path directly. A content URI is resolved through the MediaStore
			// DATA column of its first row.
			Uri uri = data.getData();
			fileName = UUID.randomUUID().toString();
			if ("file".equals(uri.getScheme())) {
				photoPath = uri.getPath();
			} else if ("content".equals(uri.getScheme())) {
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);

				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					photoPath = cursor.getString(columnIndex);
				}
			}

			if (photoPath != null) {
				// This local picFile hides the field. copy2File writes a recompressed JPEG into
				// the temp folder under a UUID-based name, and that copy's path is what gets
				// attached.
				File picFile = new File(Settings.TEMP_PATH, fileName
						+ PHOTO_TEMP_FILE);
				copy2File(new File(photoPath), picFile);
				mPhotoList.add(picFile.getPath());
				adapter.notifyDataSetChanged();
				mTextCheck.setText("(" + mPhotoList.size() + "/8)");
				isImage = true;
			}
		}

		if (VIDEO == requestCode && RESULT_OK == resultCode) {
			String fileName;
			Uri uri = data.getData();
			fileName = UUID.randomUUID().toString();
			// Holds the video size in whole megabytes, rounded up. It stays 0 when the URI has the
			// file scheme, so such videos always pass the size check.
			int fant_s2 = 0;
			if ("file".equals(uri.getScheme())) {
				photoPath = uri.getPath();
			} else if ("content".equals(uri.getScheme())) {
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				cursor.moveToFirst();
				if (cursor.moveToFirst()) {
					photoPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.DATA));
					String sizeText = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.SIZE));
					long videoSize = Long.parseLong(sizeText);
					// For example, 314572800 bytes (exactly 300 MB) gives 300 + 1 = 301 and is
					// rejected, while a size between 299 and 300 MB gives 300 and is accepted.
					fant_s2 = (int) Math.min(videoSize / 1024 / 1024 + 1, Integer.MAX_VALUE);
				}
				cursor.close();
			}
			if (fant_s2 <= 300) {
				if (photoPath != null) {
					videoPath = photoPath;
					isVideo = true;
					mPhotoList.add(videoPath);
					adapter.notifyDataSetChanged();
					mTextCheck.setText("(" + mPhotoList.size() + "/8)");

				}
			} else {
				Toast.makeText(YiWuInteractiveActivity.this,"请上传300M以内的视频文件!", Toast.LENGTH_SHORT).show();
			}
		}

		// Code 5 comes back from ImageViewPagerActivity, which was started from a thumbnail click,
		// along with the index of the image to remove. An empty list resets both attachment flags.
		if (requestCode == 5 && resultCode == 5) {
			int mPosition = data.getIntExtra("mPosition", 0);
			mPhotoList.remove(mPosition);
			adapter.notifyDataSetChanged();
			if (mPhotoList.size() == 0) {
				isImage = false;
				isVideo = false;
				mTextCheck.setText(R.string.uplode_img_yivideo);
			} else {
				mTextCheck.setText("(" + mPhotoList.size() + "/8)");
			}

		}
	}

	/**
	 * 验证手机号码， 手机号码数字验证
	 * 
	 * @param cellphone
	 * @return
	 */
	public static boolean isCellphone(String cellphone) {
		String str = "[1][3456789]\\d{9}";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(cellphone);
		return m.matches();
	}

	/**
	 * 点击屏幕时隐藏键盘
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 清除图片缓存
	 */
	private void clearPhoto() {
		File coverfile = new File(Settings.RESERVE_PATH + ".zip");
		coverfile.delete();
	}

	/**
	 * Writes a recompressed JPEG of srcFile into destFile rather than a byte-for-byte copy. It
	 * returns true once the bytes are flushed, and false when the source is missing or any
	 * exception is thrown.
	 */
	public boolean copy2File(File srcFile, File destFile) {
		boolean rs = false;
		if (srcFile.exists()) {
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {

				// Creates the temp folder on first use, so the FileOutputStream below can open the
				// file.
				destFile.getParentFile().mkdirs();
				destFile.createNewFile();
				bos = new BufferedOutputStream(new FileOutputStream(destFile));

				byte[] bytesOfImg = imageZoom(srcFile);

				if (bytesOfImg != null)
					bos.write(bytesOfImg);
				bos.flush();
				rs = true;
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
		return rs;
	}

	/**
	 * Files over 150 KB are shrunk so the output lands near 150 KB. For example, 600 KB gives
	 * ratio 4 and scale 2, so width and height are halved and the pixel count drops to a quarter.
	 * All output is JPEG at quality 70.
	 */
	private byte[] imageZoom(File image) {

		byte[] bytesOfImg;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap SourceImg = zoomBimtapFile(image.getPath(), null);

		long fileSize = image.length() / 1024;

		if (fileSize > 150) {

			double ratio = (double) fileSize / (double) 150;
			// The square root is used because dividing both sides by s divides the pixel count,
			// and roughly the size, by s squared.
			double scaleSize = Math.sqrt(ratio);

			Bitmap bm = null;

			try {
				bm = zoomImage(SourceImg, SourceImg.getWidth() / scaleSize,
						SourceImg.getHeight() / scaleSize);
				if (SourceImg != null) {
					SourceImg.recycle();
					SourceImg = null;
				}

				bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);

				if (bm != null) {
					bm.recycle();
				}
				bytesOfImg = baos.toByteArray();

				return bytesOfImg;
			} catch (OutOfMemoryError e) {
			}
		}

		// Reached for files of 150 KB or less, or when scaling ran out of memory; the decoded
		// bitmap is then recompressed without resizing.
		SourceImg.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		if (SourceImg != null) {
			SourceImg.recycle();
		}
		bytesOfImg = baos.toByteArray();
		return bytesOfImg;
	}

	/**
	 * Scales the whole bitmap to the requested size through a Matrix, with filtering on. The
	 * source bitmap is left for the caller to recycle.
	 */
	public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

	/**
	 * Decodes a file into a bitmap. With no options given, it returns null for a null or missing
	 * path and otherwise decodes at full size.
	 */
	private Bitmap zoomBimtapFile(String path, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		if (options == null) {
			if (path == null)
				return null;
			File f = new File(path);
			if (!f.exists())
				return null;
			options = new BitmapFactory.Options();
			options.inSampleSize = 1;
		}
		// 内存不足时加大采样率重试一次
		for (int i = 0; i < 2; i++) {
			try {
				fis = new FileInputStream(path);
				bitmap = BitmapFactory.decodeStream(fis, null, options);
				break;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// For example, inSampleSize goes from 1 to 2, so the second try decodes at half
				// the width and height, a quarter of the pixels.
				options.inSampleSize = options.inSampleSize * 2;
			} catch (FileNotFoundException e) {
				// If the file cannot be opened, the loop stops and null is returned.
				break;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Bottom sheet offering the camera, the image gallery, the video gallery and cancel. It is
	 * stored in the dialog field so that onRequestPermissionsResult can pass it to
	 * takePictureEvent.
	 */
	private void showImageDialog() {
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(R.layout.dialog_upimage_yiwu,
				null);
		((TextView) view.findViewById(R.id.upimg_title)).setText("照片选择");
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setLayout(-1, -2);
		window.setGravity(Gravity.BOTTOM);
		// 调出照相机
		dialog.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the same request code that onRequestPermissionsResult checks, and
						// the listener opens the camera through takePictureEvent.
						RequestPermissionUtil.request(
								YiWuInteractiveActivity.this,
								YIWUREQUEST_PERMISSION_CAMERA,
								new RequestPermissionUtil.RequestListener() {

									@Override
									public void callBack() {
										takePictureEvent(dialog);
									}
								},
								RequestPermissionUtil.CAMERA);

					}
				});
		// 从相册中选取
		dialog.findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, ALBUM);
						dialog.dismiss();
					}

				});

		// 从视频中选取
		dialog.findViewById(R.id.button4).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Images and video are not mixed, so the video picker is refused once any
						// image is attached.
						if (isImage) {
							Toast.makeText(YiWuInteractiveActivity.this,
									"不能同时上传图片和视频", Toast.LENGTH_SHORT).show();
						} else {
							String mPhone = android.os.Build.MODEL;
							Logger.log("release", mPhone);
							Intent albumIntent = new Intent();
							// One specific device model gets a GET_CONTENT request with a video
							// MIME type; every other model picks from the MediaStore video
							// collection.
							if (mPhone.equals("M57AC")) {
								albumIntent.setType("video/*"); // 选择视频 （mp4
								// 3gp 是android支持的视频格式）
								albumIntent
										.setAction(Intent.ACTION_GET_CONTENT);
							} else {
								albumIntent.setAction(Intent.ACTION_PICK);
								albumIntent
										.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
							}
							startActivityForResult(albumIntent, VIDEO);
							dialog.dismiss();
						}
					}
				});

		dialog.findViewById(R.id.button3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Request code shared by the camera permission request and its result handler.
	 */
	private static final int YIWUREQUEST_PERMISSION_CAMERA = 0;
	/**
	 * 用于处理授权结果的函数
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == YIWUREQUEST_PERMISSION_CAMERA) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePictureEvent(dialog);
			} else {
				Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * Names each capture file with the current time in milliseconds, so every capture gets a fresh
	 * target.
	 */
	private void takePictureEvent(Dialog dialog) {
		if (mPictureNumber < 6) {
			picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis()
					+ PHOTO_TEMP_FILE);
			if (Build.VERSION.SDK_INT >= 24) {
				CommonUtils.doTakePhotoIn7(YiWuInteractiveActivity.this,
						picFile.getAbsolutePath(), CAMERA);
			} else {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				mImageCaptureUri = Uri.fromFile(picFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, CAMERA);
			}
		} else {
			Toast.makeText(YiWuInteractiveActivity.this,
					R.string.max_photo_numbers, Toast.LENGTH_SHORT)
					.show();
		}
		// The picker dialog closes whether or not the camera was started.
		dialog.dismiss();
	}

	/**
	 * Holds the views of one grid cell: the add icon, the thumbnail, the play overlay and the
	 * close button.
	 */
	static class ImgHolder {
		public ImageView imgadd;
		public ImageView iv_pic;
		public ImageView imgplay;
		public ImageView iv_close;
	}

	/**
	 * 显示删除窗口
	 */
	public void showDialog() {
		dialog1 = new Dialog(YiWuInteractiveActivity.this,
				R.style.dia);
		dialog1.setContentView(R.layout.show_video_delete);
		dialog1.setCancelable(true);
		dialog1.show();
		Button btCancle = (Button) dialog1.findViewById(R.id.warn_cell);
		btCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				mPhotoList.clear();
				adapter.notifyDataSetChanged();
				isVideo = false;
				isImage = false;
				videoPath = null;
			}
		});
		Button btSure = (Button) dialog1.findViewById(R.id.warn_sure);
		btSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(videoPath), "video/*");
				startActivity(intent);
				dialog1.dismiss();
			}
		});

	}

	/**
	 * 上传文件到七牛
	 * 
	 * @param file
	 * @param key
	 * @param mToken
	 */
	public void upLoadFileToQiniu(File file, String key, String mToken) {
		UploadManager uploadManager = new UploadManager();
		/**
		 * 上传文件，设置进度回调
		 * 
		 * @param data
		 *            上传的数据
		 * @param key
		 *            上传数据保存的文件名
		 * @param token
		 *            上传凭证
		 * @param completionHandler
		 *            上传完成后续处理动作
		 * @param options
		 *            上传数据可选属性
		 */
		uploadManager.put(file, key, mToken, handler, new UploadOptions(null,
				null, false, new UpProgressHandler() {
					// 当文件上传时进度
					@Override
					public void progress(String key, double percent) {
						Logger.log("qiniu", key + ": " + percent);
						// Percent runs from 0 to 1; for example, 0.457 is shown as 45%.
						uploadPercentText.setText((int) (percent * 100) + "%");
					}
				}, null));
	}

	/**
	 * 获取七牛token
	 */
	private class getQiniuToken extends AsyncTask<URL, Void, GetQiniuTokenResult> {
		private File file;

		public getQiniuToken(File file) {
			this.file = file;
		}

		@Override
		protected GetQiniuTokenResult doInBackground(URL... params) {

			HttpRequester httpRequester = new HttpRequester(
					YiWuInteractiveActivity.this, 2);
			// The request carries the fixed value 2414 and the current session id as query
			// parameters.
			GetQiniuTokenResult result = httpRequester.request(
					"https://cmsweb.example//api/Article/GetQiniuInfo?NewsPaperGroupId="
							+ Integer.parseInt("2414")
							+ "&Token="
							+ AppContents.getUserInfo().getSessionId(), null,
					GetQiniuTokenResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(GetQiniuTokenResult result) {
			super.onPostExecute(result);
			// A null result closes the loading dialog and reports the failure.
			if (result != null) {
				if (result.isResult()) {
					String token = result.getToken();
					// The key is the user's phone number, then .2414., then the 16-character
					// timestamp from getCurrentTime, then .mp4.
					qiniuKey = AppContents.getUserInfo().getTel() + ".2414."
							+ getCurrentTime() + ".mp4";
					upLoadFileToQiniu(file, qiniuKey, token);
				} else {
					dialogLoad.dismiss();
					Toast.makeText(YiWuInteractiveActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				dialogLoad.dismiss();
				Toast.makeText(YiWuInteractiveActivity.this,
						R.string.submit_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Adapter for the attachment grid. Its cells show image thumbnails, one video frame, or the
	 * trailing add tile, and every cell reads mPhotoList and the attachment flags directly.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * A video shows as one cell. With fewer than 8 images there is one extra cell for the add
		 * tile; for example, 3 images give 4 cells. With 8 images there are exactly 8 cells and no
		 * add tile.
		 */
		public int getCount() {
			if (isVideo == true) {
				return 1;
			} else if (mPhotoList.size() < 8) {
				return mPhotoList.size() + 1;
			} else {
				return 8;
			}
		}

		public Object getItem(int position) {
			return mPhotoList.get(position);

		}

		public long getItemId(int position) {
			return position;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// LayoutInflater.from(context).inflate(resource, root)
			// 把一个xml文件转换成一个view对象，这个xml文件一般只包括单个layout节点，也就是只有一个根节点的文件(相当于findViewById）
			// LayoutInflater.from(context).inflate(resource, root, attachToRoot)
			// 跟上面的不同之处在于这行多了个参数。查文档可以得到这个方法名里面的最后一个参数的真正作用
			// 此方法是把xml文件变为view $1root 参数是相当于root view的放置位置
			// $2此参数是相当于root
			// view的放置位置，但是，此方法中如果$1root不为null，则会给$1root添加一个子view并且返回子view，否则就直接返回这个view
			//
			ImgHolder holder = new ImgHolder();
			// 添加小图标
			LayoutInflater inflater = LayoutInflater
					.from(YiWuInteractiveActivity.this);
			// A fresh cell is inflated on every call instead of reusing convertView, so the
			// listeners set below always capture this cell's own position.
			convertView = inflater.inflate(R.layout.item_add_img, null);
			holder.imgadd = (ImageView) convertView.findViewById(R.id.imgadd);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			// 删除照片
			holder.iv_close = (ImageView) convertView
					.findViewById(R.id.iv_close);
			holder.imgplay = (ImageView) convertView.findViewById(R.id.imgplay);

			DisplayMetrics dm = new DisplayMetrics();
			int width = mContext.getResources().getDisplayMetrics().widthPixels;
			// Each cell is a square a quarter of the screen minus 60dp wide; for example, (1080 -
			// 180) / 4 = 225 px on a 1080 px screen at density 3.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					(width - DensityUtil.dipToPx(mContext, 60F)) / 4,
					(width - DensityUtil.dipToPx(mContext, 60F)) / 4);

			convertView.setLayoutParams(lp);
			// The position just past the last attachment becomes the add tile, as long as there is
			// room for more.
			if (mPhotoList.size() < 8 && position == mPhotoList.size()) {
				if (mPhotoList.size() == 0) {
					holder.imgplay.setVisibility(View.INVISIBLE);
				}
				holder.iv_close.setVisibility(View.INVISIBLE);
				holder.iv_pic.setVisibility(View.INVISIBLE);
				holder.imgadd.setVisibility(View.VISIBLE);
				holder.imgadd.setColorFilter(Color.parseColor(themeColor));
				holder.imgadd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (isVideo) {
							Toast.makeText(YiWuInteractiveActivity.this,
									"只能上传一个视频", Toast.LENGTH_SHORT).show();
						} else if (mPhotoList.size() < 8) {
							showImageDialog();
						} else {
							Toast.makeText(YiWuInteractiveActivity.this,
									"最多只能上传8张图片", Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				holder.imgadd.setVisibility(View.INVISIBLE);
				holder.iv_close.setVisibility(View.VISIBLE);
				holder.iv_pic.setVisibility(View.VISIBLE);

				// iv_close点击事件
				holder.iv_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Removing an entry shifts every later index down by one.
						// notifyDataSetChanged rebuilds the cells so that each listener gets its
						// new position.
						mPhotoList.remove(position);
						adapter.notifyDataSetChanged();
						if (mPhotoList.size() == 0) {
							isImage = false;
							isVideo = false;
							mTextCheck.setText(R.string.uplode_img_yivideo);
						} else {
							mTextCheck.setText("(" + mPhotoList.size()
									+ "/8)");
						}
					}
				});
				if (isVideo) {
					Bitmap bitmap;
					try {
						MediaMetadataRetriever retriever = new MediaMetadataRetriever();
						// The thumbnail is a frame taken from the video. If the path cannot be
						// read, the entry is dropped and the user is asked to pick a video file.
						retriever.setDataSource(mPhotoList.get(position));
						bitmap = retriever.getFrameAtTime();
						holder.iv_pic.setImageBitmap(bitmap);
					} catch (Exception e) {
						mPhotoList.remove(position);
						adapter.notifyDataSetChanged();
						Toast.makeText(YiWuInteractiveActivity.this,
								"请选择视频文件!", Toast.LENGTH_SHORT).show();
					}
					holder.imgplay.setVisibility(View.VISIBLE);
					holder.imgplay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showDialog();
						}
					});
				} else {
					// Images load from their local path with rounded corners, the radius given by
					// DensityUtil.toPixelSize for 12.
					Glide.with(YiWuInteractiveActivity.this)
							.load("file://" + mPhotoList.get(position))
							.transform(new BitmapTransformation[] { new GlideRoundTransform(
									YiWuInteractiveActivity.this, DensityUtil.toPixelSize(
											YiWuInteractiveActivity.this, 12F)) })

							.into(holder.iv_pic);
				}
			}
			// Tapping an image opens the viewer with request code 5, so a delete made there comes
			// back to onActivityResult. Video thumbnails ignore the tap.
			holder.iv_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!isVideo) {
						Intent intenta = new Intent(YiWuInteractiveActivity.this,
								ImageViewPagerActivity.class);
						intenta.putExtra("imgPath", mPhotoList.get(position));
						intenta.putExtra("mPosition", position);
						startActivityForResult(intenta, 5);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * 提交内容到发稿记录
	 */
	private class GetInteractiveContentTask extends
			AsyncTask<Integer, Void, Boolean> {
		/**
		 * These field initializers read the inputs when the task object is created, before
		 * doInBackground starts, so the background thread only sees these captured strings.
		 */
		String description = mInPutContentHidd.getText().toString().trim();
		String title = mInputTopic.getText().toString().trim();
		String address = mInputAddress.getText().toString().trim();
		String code = mInputCode.getText().toString().trim();
		String phoneNumber = mInputPhoneNumbers.getText().toString().trim();
		String inputName = mInputName.getText().toString().trim();

		@Override
		protected Boolean doInBackground(Integer... params) {
			// One UUID per submission ties the photo rows saved below to the draft record saved on
			// success.
			mSubmitUuid = UUID.randomUUID().toString();

			// 草稿箱图片地址
			if (mPhotoList != null) {
				NewsPhotoDao mContentHiddDao = null;
				try {
					// Every attachment path is stored before the request is sent, even if the post
					// later fails.
					mContentHiddDao = new NewsPhotoDao(getHelper());
				} catch (SQLException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < mPhotoList.size(); i++) {
					if (mPhotoList.get(i) != null) {
						NewsPhoto newsPhoto = new NewsPhoto();
						newsPhoto.setPhotoUid(mSubmitUuid);
						newsPhoto.setImageSrc(mPhotoList.get(i));
						try {
							mContentHiddDao.createOrUpdate(newsPhoto);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}

			}
			// HH is the 24-hour clock, so afternoon times stay distinct from morning ones.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String submitTimeText = dateFormat.format(new Date());
			// 新建普通对象传到服务器
			ApplyParam applyParam = new ApplyParam();
			// The same fixed value 2414 also appears in the token request and in the video key.
			applyParam.setNid("2414");
			applyParam.setUserName(inputName);
			applyParam.setTel(phoneNumber);
			applyParam.setSubject(title);
			applyParam.setAddress(address);
			applyParam.setZipCode(code);
			applyParam.setDetail(description);
			applyParam.setUid(String.valueOf(AppContents.getUserInfo()
					.getUserId()));
			if (isVideo) {
				applyParam.setQiniuFileKey(qiniuKey);
			} else {
				// Images are attached only when the temp folder exists and holds at least one file
				// and the attachment list is non-empty; otherwise no pictures are set.
				if (new File(Settings.TEMP_PATH).exists()
						&& new File(Settings.TEMP_PATH).listFiles().length > 0
						&& mPhotoList != null && mPhotoList.size() > 0) {
					// The array always has 8 slots. With 3 images, indices 0 to 2 hold files and 3
					// to 7 stay null.
					File[] files = new File[8];
					for (int i = 0; i < mPhotoList.size(); i++) {
						File f1 = new File(mPhotoList.get(i));
						files[i] = f1;
					}
					applyParam.setPictures(files);
					applyParam.setQiniuFileKey("");
				}
			}

			ApplyResult applyResult = null;
			HttpRequester ha = new HttpRequester(YiWuInteractiveActivity.this,
					3);
			applyResult = ha.request("https://cmsweb.example//api/Article/ApplyArticle",
					applyParam, ApplyResult.class);
			Boolean result = false;
			// Only an accepted submission (code 0) counts as success.
			if (applyResult != null && applyResult.getCode() == 0) {
				DisposeNewsDao mContentHiddDao = null;
				try {
					mContentHiddDao = new DisposeNewsDao(getHelper());
					// The local record reuses the submission UUID as its id, which links it to the
					// photo rows saved earlier.
					DisposeNewsContent contentHidd = new DisposeNewsContent();
					contentHidd.setContent(description);
					contentHidd.setTitle(title);
					contentHidd.setId(mSubmitUuid);
					contentHidd.setPublishDateTime(submitTimeText);
					mContentHiddDao.createOrUpdate(contentHidd);

				} catch (SQLException e) {
					e.printStackTrace();
				}
				Logger.log("apply", "," + applyResult.getMessage());
				result = true;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				dialogLoad.dismiss();
				SharedPreferences.Editor mEditor = settings.edit();
				mEditor.putString("mStringAuthor", String.valueOf(mInputName
						.getText()));
				mEditor.putString("mStringPhone", String
						.valueOf(mInputPhoneNumbers.getText()));
				mEditor.commit();
				mInputName.setText("");
				mInputPhoneNumbers.setText("");
				mInputAddress.setText("");
				mInputCode.setText("");
				Toast.makeText(YiWuInteractiveActivity.this,
						R.string.submission_success, Toast.LENGTH_SHORT).show();
				mInputTopic.setText("");
				mInputAddress.setText("");
				mInputCode.setText("");
				mInPutContentHidd.setText("");
				mDeleltFlag = 0;
				mPictureNumber = 0;
				mEditFlag = 0;
				mPictureNumbers = 0;
				mJsonDataListPhotoDraft = null;
				mPhotoCount = 0;
				mUploadFilePath.clear();
				mPhotoList.clear();
				srcollview.smoothScrollTo(0, 0);
				adapter.notifyDataSetChanged();
				// The rest of the state is reset after finish is called, which only asks for the
				// activity to close and returns at once.
				finish();
				isVideo = false;
				isImage = false;
				mTextCheck.setText(R.string.uplode_img_video);

			} else {
				Toast.makeText(YiWuInteractiveActivity.this,
						R.string.submit_failed, Toast.LENGTH_SHORT).show();
				mJsonDataListPhotoDraft = null;
				dialogLoad.dismiss();
			}

		}

	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime() {
		SimpleDateFormat dformat = new SimpleDateFormat("yyyyMMddHHmmssMM");
		String submittime = dformat.format(new Date(System.currentTimeMillis()));
		return submittime;
	}

	/**
	 * 文本颜色改变
	 * 
	 * @param mName
	 * @param mNumber
	 * @param mTopic
	 * @param mPhotowall
	 * @param mAddress
	 * @param mPostcode
	 */
	private void textChangeColor(TextView mName, TextView mNumber,
			TextView mTopic, TextView mPhotowall, TextView mAddress,
			TextView mPostcode) {
		mName.setTextColor(Color.parseColor(themeColor));
		mNumber.setTextColor(getResources().getColor(R.color.title));
		mTopic.setTextColor(getResources().getColor(R.color.title));
		mPhotowall.setTextColor(getResources().getColor(R.color.title));
		mAddress.setTextColor(getResources().getColor(R.color.title));
		mPostcode.setTextColor(getResources().getColor(R.color.title));
	}

	/**
	 * 更改HINT文本颜色
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.phone_number:
			if (hasFocus) {
				textChangeColor(mTextNumber, mTextName, mTextHid, mTextTopic,
						mTextAddress, mTextCode);
			}
			break;
		case R.id.input_topic:
			if (hasFocus) {
				textChangeColor(mTextTopic, mTextName, mTextNumber, mTextHid,
						mTextAddress, mTextCode);
			}
			break;
		case R.id.input_story_content_hid:
			if (hasFocus) {
				textChangeColor(mTextHid, mTextName, mTextNumber, mTextTopic,
						mTextAddress, mTextCode);
			}
			break;
		case R.id.input_address:
			if (hasFocus) {
				textChangeColor(mTextAddress, mTextCode, mTextTopic, mTextName,
						mTextNumber, mTextHid);
			}
			break;
		case R.id.input_code:
			if (hasFocus) {
				textChangeColor(mTextCode, mTextAddress, mTextNumber, mTextName, mTextHid,mTextTopic);
			}
			break;
		case R.id.input_name:
			if (hasFocus) {
				textChangeColor(mTextName, mTextHid, mTextNumber, mTextTopic,
						mTextAddress, mTextCode);
			}
			break;
		}
	}

	/**
	 * 检测编辑框内容是否为空
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		if (arg0.toString().trim().equals(""))
			arg0.clear();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 确定按钮颜色改变
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (getContextNotNull()) {
			GradientDrawable myGrad = (GradientDrawable) mSumbit
					.getBackground();
			myGrad.setColor(Color.parseColor(themeColor));
		} else {
			GradientDrawable myGrad = (GradientDrawable) mSumbit
					.getBackground();
			myGrad.setColor(Color.parseColor("#d3d3d3"));
		}

	}

	/**
	 * Loads the site descriptor in the background and, if it parses, replaces mFileServiceUrl with
	 * its file service URL. onPostExecute adds nothing.
	 */
	private class getInteractiveInfos extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			NewsSite newsSite = null;
			StaticAccessor accessor = new StaticAccessor(
					YiWuInteractiveActivity.this);
			newsSite = accessor.execute("http://files.example:9008/UserData/2414/Site.xml", null,
					NewsSite.class);
			if (newsSite != null) {
				mFileServiceUrl = newsSite.getFileServiceUrl();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Asks for the user's default address with the session id, page 1 and a page size of 15, then
	 * fills the address and postal code from the first entry in the reply.
	 */
	private class RessTask extends AsyncTask<URL, Void, QueryAddressResult> {

		@Override
		protected QueryAddressResult doInBackground(URL... params) {
			QueryAddressResult result = null;
			HttpRequester ha = new HttpRequester(YiWuInteractiveActivity.this,
					2);
			QueryAddressParam queryAddressParam = new QueryAddressParam();
			queryAddressParam.setToken(AppContents.getUserInfo().getSessionId());
			queryAddressParam.setIsOnlyDefault(true);
			queryAddressParam.setPage(1);
			queryAddressParam.setPageSize(15);
			result = ha.request("https://cmsapi.example/api/User/QueryAddress", queryAddressParam,
					QueryAddressResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(QueryAddressResult result) {
			super.onPostExecute(result);
			// Connectivity is checked after the request has returned, and an offline device gets
			// the weak-network toast instead of the result.
			if (!NetUtils.isConnected(YiWuInteractiveActivity.this)) {
				MyToast.showToast(YiWuInteractiveActivity.this, "网络不给力！")
						.show();
			} else if (result != null) {
				if (result.getCode() == 0) {
					if (result.getData() != null) {
						List<QueryAddressResult.Data.Redata> data = result.getData().getData();
						// Only a reply with code 0 and data reaches this point. An empty list asks
						// the user to type an address.
						if (data.size() > 0) {
							mInputAddress.setText(data.get(0).getAddress());
							mInputCode.setText(data.get(0).getZipCode());
						} else {
							MyToast.showToast(YiWuInteractiveActivity.this,
									"输入您的地址").show();
						}
					}
				}
			}
		}

	}
}
