/*
 * Collects a news tip: four text fields (name, phone, topic, description) plus attachments, which
 * are either up to five photos, one picked video, or one recorded audio clip, and sends it to a
 * server. The attachment paths live in mPhotoList, and the flags isImage, isVideo and isAudio
 * record which kind they are. ImageAdapter draws the grid from that state. onActivityResult and
 * the recorder callback add entries; the close buttons, the image viewer result and showDialog
 * remove them. On submit, titleListener validates and shows a loading dialog. For video or audio,
 * getQiniuToken fetches an upload token, upLoadFileToQiniu uploads the file, and the completion
 * handler starts GetInteractiveContentTask. For photos that task starts directly, saves local
 * records through OrmLite DAOs and posts the form.
 */
package com.raltetix.news.zunyirb.app;

import android.app.ActionBar;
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
import android.graphics.Rect;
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
import android.view.WindowManager;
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
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.GlideRoundTransform;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.VoiceManager;
import com.raltetix.news.zunyirb.view.DefineEditText;
import com.raltetix.news.zunyirb.view.RecordVoiceButton;
import com.bumptech.glide.Glide;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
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
import java.util.UUID;

import org.json.JSONObject;

/**
 * Acts as the TextWatcher and focus listener for all four input fields, so one onTextChanged and
 * one onFocusChange serve every field.
 */
public class InteractiveActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
	private SharedPreferences settings;
	private ImageView mFinish;
	private Button mSumbit;
	private DefineEditText mInPutContentHidd;
	private ImageView mImghistory;
	private EditText mInputName, mInputTopic, mInputPhoneNumbers;
	private TextView mTextName, mTextNumber, mTextTopic, mTextHid, mTextCheck, mBaoliao;
	private GridView mGridview;
	private HorizontalScrollView srcollview;
	private View layoutAll;
	/**
	 * Compared against 6 in takePictureEvent and reset to 0 after a successful submit.
	 */
	private int mPictureNumber = 0;
	private int mPictureNumbers = 0;
	private String mName;
	private String mTel;
	/**
	 * Absolute paths of the chosen attachments in display order. When isVideo or isAudio is set it
	 * holds that single file. The adapter, the upload task and the delete handlers all read and
	 * change this same list on the UI thread.
	 */
	private ArrayList<String> mPhotoList = new ArrayList<String>();
	private String mUuuid;
	/**
	 * Set afresh for each submission so that the NewsPhoto rows and the DisposeNewsContent history
	 * record share one id.
	 */
	private String mSubmitUuid;
	private ImageAdapter adapter;
	private ArrayList<String> mUploadFilePath = new ArrayList<String>();
	private int mDeleltFlag = 0;
	private int mEditFlag = 0;
	/**
	 * Created on first use by getHelper and then reused for every DAO in this activity.
	 */
	private volatile DatabaseHelper mHelper;

	/**
	 * Fetches the OrmLite helper from OpenHelperManager only once; later calls, including those
	 * from GetInteractiveContentTask on a background thread, return the cached instance.
	 */
	@Override
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return mHelper;
	}

	/**
	 * Request codes handed to RequestPermissionUtil and matched again in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSION_CAMERA = 0;
	private static final int REQUEST_PERMISSION_AUDIO = 1;
	/**
	 * Activity request codes matched in onActivityResult. Code 5 is used separately for the image
	 * viewer.
	 */
	private final int ALBUM = 123;
	private final int CAMERA = 321;
	private final int VIDEO = 456;

	private Dialog dialog;
	private Dialog dialog1;
	private Uri mImageCaptureUri;
	/**
	 * Suffix added to a timestamp (camera) or a UUID (album) so that each temp file under
	 * Settings.TEMP_PATH gets a distinct name.
	 */
	private static final String PHOTO_TEMP_FILE = "Image.jpg";
	private File[] pictures;
	/**
	 * Target file for the camera. It must still be set when the CAMERA result arrives, which is
	 * why it is written into and restored from the saved instance state.
	 */
	private File picFile;
	/**
	 * Replaced with the site's file service URL when getInteractiveInfos runs and gets back a
	 * non-null site.
	 */
	private String mFileServiceUrl = "http://files.example:9008";
	private String mJsonDataListPhotoDraft = null;
	private RelativeLayout titleBg;
	/**
	 * Colour string from initStatueBarColor, parsed with Color.parseColor for the title bar, the
	 * enabled submit button, the focused label and the add icon.
	 */
	private String themeColor;
	private int screenWidth = 0;
	private FrameLayout mwWindowLayout;
	private RecordVoiceButton recordButton;
	private boolean isVideo = false;//默认未选择视频
	/**
	 * The three kind flags are cleared together whenever the attachment list becomes empty, and
	 * they decide how getCount and getView draw the grid.
	 */
	private boolean isAudio = false;
	private boolean isImage = false;
	private VoiceManager voiceManager;
	/**
	 * Path of the single video or audio attachment. It is used both as the upload source and for
	 * playback in showDialog.
	 */
	private String videoPath = null;
	private Dialog dialogLoad;
	private TextView uploadPercentText;
	private String uploadPercent;
	/**
	 * Object key for the uploaded media. getQiniuToken sets it before the upload, and
	 * GetInteractiveContentTask sends it with the form.
	 */
	private String qiniuKey = "";

	/**
	 * Sets up the screen in a fixed order: it restores the camera file, inflates the layout, reads
	 * the theme colour, binds and styles the views, then deletes the leftover zip.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera target when the activity is recreated while the camera app
		// is in front, so onActivityResult can still read picFile.
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}
		setContentView(R.layout.activity_interactive);
		settings = getSharedPreferences("PrefsFile", 0);
		// Must run before findViews and initViews, because both parse themeColor and
		// Color.parseColor would fail on a null string.
		themeColor = initStatueBarColor(R.id.top_view);
		voiceManager = VoiceManager.getInstance(this);//实例化音频播放和录制类
		findViews();
		initViews();
		setTitle(R.string.news_story);
		// Removes the zip in the reserve folder left over from an earlier session.
		clearPhoto();
		if (AppContents.getPreferences().ismGuideInteraAddFlg()) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			outState.putString("picFile", picFile.getPath());
		}
	}

	/**
	 * Binds the form views, wires the history button and registers this activity as the focus and
	 * text listener on the four inputs.
	 */
	public void findViews() {
		mFinish = (ImageView) findViewById(R.id.interactive_finish);
		mBaoliao = (TextView) findViewById(R.id.text_baoliao);
		// Compares two different fixed strings, so the test is false and the label is always set
		// to the else text.
		if ("8012".equals("2414")) {
			mBaoliao.setText("拍客");
		} else {
			mBaoliao.setText("报料");
		}
		mSumbit = (Button) findViewById(R.id.interactive_submit);
		mInPutContentHidd = (DefineEditText) findViewById(R.id.input_story_content_hid);
		mInputName = (EditText) findViewById(R.id.input_name);
		mInputTopic = (EditText) findViewById(R.id.input_topic);
		mInputPhoneNumbers = (EditText) findViewById(R.id.phone_number);
		mTextCheck = (TextView) findViewById(R.id.textcheck);
		mTextName = (TextView) findViewById(R.id.text_name);
		mTextNumber = (TextView) findViewById(R.id.text_number);
		mTextTopic = (TextView) findViewById(R.id.text_topic);
		mTextHid = (TextView) findViewById(R.id.text_hid);
		mImghistory = (ImageView) findViewById(R.id.history);
		mImghistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Stops any audio preview before leaving this screen.
				if (voiceManager != null && voiceManager.isPlaying()) {
					voiceManager.stopPlay();
				}
				// A non-empty session id counts as logged in and opens the history screen;
				// otherwise the login screen opens.
				if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
					Intent intent = new Intent(InteractiveActivity.this, RebellionHistoryActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				} else {
					Intent intent = new Intent();
					intent.setClass(InteractiveActivity.this, LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}
		});
		// Starts with the name label highlighted in the theme colour and the other three labels in
		// the default title colour.
		textChangeColor(mTextName, mTextNumber, mTextTopic, mTextHid);
		// Every field goes through onFocusChange for label highlighting and through onTextChanged
		// for enabling the submit button.
		mInPutContentHidd.setOnFocusChangeListener(this);
		mInputName.setOnFocusChangeListener(this);
		mInputTopic.setOnFocusChangeListener(this);
		mInputPhoneNumbers.setOnFocusChangeListener(this);
		mInPutContentHidd.addTextChangedListener(this);
		mInputName.addTextChangedListener(this);
		mInputTopic.addTextChangedListener(this);
		mInputPhoneNumbers.addTextChangedListener(this);
		srcollview = (HorizontalScrollView) findViewById(R.id.srcollview);
		mGridview = (GridView) findViewById(R.id.gridView);
	}

	/**
	 * Shows a short toast for a string resource id.
	 */
	private void checkmsg(int s) {
		Toast.makeText(InteractiveActivity.this, s, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Finishes right away; unlike the close button, it does not stop audio playback first.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Colours the title bar, wires the close and submit buttons and sizes the attachment grid.
	 */
	private void initViews() {
		titleBg = (RelativeLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		mFinish.setOnClickListener(finish);
		mSumbit.setOnClickListener(titleListener);
		ViewGroup.LayoutParams params = mGridview.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Column width is a quarter of the screen minus 40dp. For example, 1080px wide with 40dp =
		// 120px gives (1080 - 120) / 4 = 240px. The grid is then made 5 × 240 = 1200px wide, which
		// is wider than the screen, inside the horizontal scroll view.
		int mGridviewWidth = (screenWidth - DensityUtil.dipToPx(InteractiveActivity.this, 40)) / 4;
		params.width = mGridviewWidth * 5;
		adapter = new ImageAdapter(InteractiveActivity.this);
		mGridview.setAdapter(adapter);
		// The window content frame; showGuide adds its overlay to this view.
		mwWindowLayout = (FrameLayout) getWindow().findViewById(android.R.id.content);
	}

	/**
	 * Close button: stops any playback before finishing, which the back key does not do.
	 */
	private View.OnClickListener finish = new BaseClickListener() {
		@Override
		public void doOnClick(View view) {
			if (voiceManager != null) {
				voiceManager.stopPlay();
			}
			finish();
		}
	};
	/*
	 * 显示引导遮罩
	 */
	private void showGuide() {
		// Shown only while the preferences flag is set. It lays a full-screen image over the
		// content, and one tap removes it and clears the add-guide flag so the overlay is not
		// shown again.
		if (AppContents.getPreferences().ismGuideHomeLeftFlg()) {
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

			// 添加布局
			final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.CENTER;
			final RelativeLayout relativeLayout = new RelativeLayout(this);
			// The overlay is added as a child of the content frame rather than as a separate
			// window, so removing the view is enough to dismiss it.
			mwWindowLayout.addView(relativeLayout, params);

			// 添加图片
			RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(this);
			imageView.setTag(9999);
			imageView.setBackgroundResource(R.drawable.guide_intera_add);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(imageparams);
			relativeLayout.addView(imageView);
			// The tap listener sits on the whole layout, so a tap anywhere on the image dismisses
			// it.
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mwWindowLayout.removeView(relativeLayout);
					AppContents.getPreferences().setmGuideInteraAddFlg(false);
				}
			});
		}
	}

	/**
	 * Submit handler. It checks the network, then either runs the full send path or, when a field
	 * is blank, toasts the first problem it finds.
	 */
	private View.OnClickListener titleListener = new BaseClickListener() {

		@Override
		public void doOnClick(View view) {
			try {
				// checkNetworkState may throw SocketException, which the catch at the end only
				// logs.
				if (CommonUtils.checkNetworkState(InteractiveActivity.this)) {
					// getContextNotNull is true only when all four fields hold non-blank text.
					if (getContextNotNull()) {
						if (voiceManager != null) {
							voiceManager.stopPlay();
						}
						// Even with every field filled, a phone number that fails isCellphone
						// stops the submit here.
						if (!isCellphone(mInputPhoneNumbers.getText().toString())) {
							checkmsg(R.string.error_phone_number);
						} else {
							if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
								// Non-cancellable loading dialog. Its uploadPercent text is
								// updated by the Qiniu progress callback and it is dismissed by
								// whichever step ends the flow.
								dialogLoad = new Dialog(InteractiveActivity.this,R.style.dia);
								dialogLoad.setContentView(R.layout.loading);
								dialogLoad.setCanceledOnTouchOutside(false);
								uploadPercentText = (TextView)dialogLoad.findViewById(R.id.uploadPercent);
								dialogLoad.show();
								// Video and audio both upload the file at videoPath to Qiniu
								// first; the form is posted only from the upload completion
								// handler. Photos skip straight to the form task.
								if(isVideo){
									new getQiniuToken(new File(videoPath)).execute();
								}else if (isAudio){
									new getQiniuToken(new File(videoPath)).execute();
								}else{
									new GetInteractiveContentTask().execute();
								}
								// Disables and greys the button while the request runs so that
								// repeated taps do not start more tasks. Any later text edit runs
								// onTextChanged, which enables it again.
								mSumbit.setEnabled(false);
								((GradientDrawable) (mSumbit.getBackground())).setColor(Color.parseColor("#d3d3d3"));
							} else {
								Intent intent = new Intent();
								intent.setClass(InteractiveActivity.this, LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

							}
						}
					} else {
						// Validation order is name, phone, phone format, topic, then description,
						// and only the first failure is toasted.
						if (mInputName.getText().length() != 0 && mInputName.getText() != null) {
							if (mInputPhoneNumbers.getText().length() != 0 && mInputPhoneNumbers.getText() != null) {
								if (!isCellphone(mInputPhoneNumbers.getText().toString())) {
									checkmsg(R.string.error_phone_number);
								} else if (mInputTopic.getText().length() != 0 && mInputTopic.getText() != null) {
									if (mInPutContentHidd.getText().length() == 0
											|| mInPutContentHidd.getText() == null) {
										Toast.makeText(InteractiveActivity.this, R.string.input_complete,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(InteractiveActivity.this, R.string.input_story_topic,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								checkmsg(R.string.input_phone_number);
							}
						} else {
							Toast.makeText(InteractiveActivity.this, R.string.input_name, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(InteractiveActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 判断四项输入框不为空
	 * 
	 * @return
	 */
	private boolean getContextNotNull() {
		// Trims each field before testing it, so text made only of spaces counts as empty.
		// afterTextChanged also clears such text as it is typed.
		boolean flg = true;
		if (mInPutContentHidd.getText() != null && mInputPhoneNumbers.getText() != null
				&& mInputTopic.getText() != null && mInputName.getText() != null
				&& !mInPutContentHidd.getText().toString().trim().equals("")
				&& !mInputPhoneNumbers.getText().toString().trim().equals("")
				&& !mInputTopic.getText().toString().trim().equals("") && !mInputName.getText().toString().trim().equals("")) {
			return flg;
		} else {
			flg = false;
		}
		return flg;
	}
	/**
	 * Handles four results: the camera photo, an album image, a picked video, and a deletion
	 * returned by the image viewer. A result code of -1 is Activity.RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照的返回
		if (CAMERA == requestCode && -1 == resultCode) {
			// The camera wrote straight into picFile, so its path is stored as is. The media scan
			// broadcast makes the new file show up in the gallery.
			mPhotoList.add(picFile.getPath());
			adapter.notifyDataSetChanged();
			mTextCheck.setText("(" + mPhotoList.size() + "/5)");
			isImage = true;
			Uri uri = Uri.fromFile(picFile);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		}
		// 相册的返回
		if (ALBUM == requestCode && -1 == resultCode) {
			// Turns the returned Uri into a file path: a file Uri gives its path directly, and a
			// content Uri is resolved through the DATA column of the first cursor row.
			Uri uri = data.getData();
			String uuidselect = UUID.randomUUID().toString();
			String imagePath = null;
			if ("file".equals(uri.getScheme())) {
				imagePath = uri.getPath();
			} else if ("content".equals(uri.getScheme())) {
				Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					imagePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			// 从相册选择图片再保存一份到temp文件夹
			if (imagePath != null) {
				// The album image is stored as a recompressed JPEG copy in TEMP_PATH under a UUID
				// name, so the original is never changed and the smaller copy is the one uploaded.
				File imageFile = new File(Settings.TEMP_PATH, uuidselect + PHOTO_TEMP_FILE);
				// 文件复制一份
				copy2File(new File(imagePath), imageFile);

				// The copy's path is added even if copy2File returned false.
				mPhotoList.add(imageFile.getPath());
				adapter.notifyDataSetChanged();
				mTextCheck.setText("(" + mPhotoList.size() + "/5)");
				isImage = true;
			}
		}
		//选择完视频的返回值
		if(VIDEO == requestCode && -1 == resultCode){
			// Stays 0 for a file Uri, so only content Uris are checked against the size limit.
			int filenumber = 0;
			Uri uri = data.getData();
			String uuidselect = UUID.randomUUID().toString();
			String imagePath = null;
			if ("file".equals(uri.getScheme())) {
				imagePath = uri.getPath();
			} else if ("content".equals(uri.getScheme())) {
				Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
				cursor.moveToFirst();
				if (cursor.moveToFirst()) {
					imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					String mVideoSize = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
					// The size is parsed into a long, so files above about 2 GB are handled too.
					long videoSize = Long.parseLong(mVideoSize);
					// Converts bytes to whole megabytes and adds 1. For example, 157,286,400 bytes
					// / 1024 = 153,600 KB, / 1024 = 150 MB, and 150 + 1 = 151, which passes the
					// 300 limit. A 300.5 MB file gives 300 + 1 = 301 and is refused.
					long n = videoSize / 1024;
					long n2 = n / 1024;
					filenumber = (int) (n2 + Integer.parseInt("1"));
				}
				cursor.close();
			}
			// A video is added only when its path resolved and the size test passed; it sets
			// isVideo and becomes the single list entry.
			if (filenumber <= 300) {
				if (imagePath != null) {
					videoPath = imagePath;
					isVideo = true;
					mPhotoList.add(videoPath);
					adapter.notifyDataSetChanged();
					mTextCheck.setText("(" + mPhotoList.size() + "/5)");
				}
			}else {
				Toast.makeText(this, "请上传300M以内的视频文件!", Toast.LENGTH_SHORT).show();
			}
		}
		// ImageViewPagerActivity returns result code 5 with the index to delete. It defaults to 0
		// when the extra is missing.
		if (requestCode == 5 && resultCode == 5) {
			int mPosition = data.getIntExtra("mPosition", 0);
			mPhotoList.remove(mPosition);
			adapter.notifyDataSetChanged();
			if (mPhotoList.size() == 0) {
				isImage = false;
				isVideo = false;
				isAudio = false;
				mTextCheck.setText(R.string.uplode_img_video);
			}else {
				mTextCheck.setText("(" + mPhotoList.size() + "/5)");
			}
		}
	}
	/**
	 * 判断手机号的正则表达式
	 * 
	 * @param input
	 * @return
	 */
	public static boolean isCellphone(String input) {
		// Matches the whole string: a 1 followed by exactly ten digits. For example, "12345678901"
		// passes, while "1234567890" (10 digits) and "+12345678901" fail. A null input would throw
		// from String.matches.
		String regex = "[1]\\d{10}";
		if (!input.matches(regex)) {
			return false;
		}
		return true;
	}

	/**
	 * 提交报料
	 */
	private class GetInteractiveContentTask extends
			AsyncTask<Integer, Void, Boolean> {

		/**
		 * These field initialisers run when the task is constructed on the UI thread, so
		 * doInBackground never has to read the EditTexts itself.
		 */
		String description = mInPutContentHidd.getText().toString().trim();
		String title = mInputTopic.getText().toString().trim();
		String PhoneNumbers = mInputPhoneNumbers.getText().toString().trim();
		String inputName = mInputName.getText().toString().trim();

		@Override
		protected Boolean doInBackground(Integer... params) {
			// Written to the activity field from the background thread; the photo rows and the
			// history record both use this value.
			mSubmitUuid = UUID.randomUUID().toString();

			// Every non-null attachment path is saved as a NewsPhoto row before the request is
			// sent, whether or not the request later succeeds.
			if (mPhotoList != null) {
				NewsPhotoDao photoDao = null;
				try {
					photoDao = new NewsPhotoDao(getHelper());
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				for (int j = 0; j < mPhotoList.size(); j++) {
					if (mPhotoList.get(j) != null) {
						NewsPhoto newsPhoto = new NewsPhoto();
						newsPhoto.setPhotoUid(mSubmitUuid);
						newsPhoto.setImageSrc(mPhotoList.get(j));
						try {
							photoDao.createOrUpdate(newsPhoto);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// "HH" is the 24-hour clock, so a 14:00 submission is stored as 14:00.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The timestamp is taken before the request and stored in the history record only on
			// success.
			String date = simpleDateFormat.format(new java.util.Date());

			ApplyParam param = new ApplyParam();
			// Fixed id sent with every submission; the same literal also appears in the token URL
			// and the Qiniu key.
			param.setNid("2414");
			param.setUserName(inputName);
			param.setTel(PhoneNumbers);
			param.setSubject(title);
			param.setDetail(description);
			param.setUid(String.valueOf(AppContents.getUserInfo().getUserId()));
			// Video sends the Qiniu key with type 2 and time 0. Audio sends type 4 with the
			// recorded length from RecordVoiceButton.audiotime. Only the photo case attaches local
			// files.
			if(isVideo) {
				param.setQiniuFileKey(qiniuKey);
				param.setQiniuFileType(2);
				param.setQiniuFileTime(0);
			}else if (isAudio){
				param.setQiniuFileKey(qiniuKey);
				param.setQiniuFileType(4);
				param.setQiniuFileTime(RecordVoiceButton.audiotime);
			} else {
				// Files are attached only when the temp folder exists and is non-empty and the
				// list has entries; otherwise no pictures or key are set.
				File file = new File(Settings.TEMP_PATH);
				if (file.exists() && (file.listFiles().length > 0) && (mPhotoList != null) && (mPhotoList.size() > 0)) {
					// Array of fixed length 8. Slots past the list size stay null, so five photos
					// leave the last three empty.
					File[] fileArray = new File[8];

					Logger.log("FileTest2", mPhotoList.size() + "");
					for(int i = 0; i < mPhotoList.size(); i++ ) {
						fileArray[i] = new File(mPhotoList.get(i));
						Logger.log("FileTest2", fileArray[i].getName());
					}
					param.setPictures(fileArray);
					param.setQiniuFileKey("");
				}
			}

			// Posts the form and maps the reply to ApplyResult. A null result is treated the same
			// as a rejected one below.
			ApplyResult result = new HttpRequester(InteractiveActivity.this, 3).request("https://cms.example//api/Article/ApplyArticle", param, ApplyResult.class);
			Boolean bool = false;

			// Only an accepted submission (code 0) counts as success. Only then is the local history
			// record written.
			if (result != null && result.getCode() == 0) {
				bool = true;
				try {
					DisposeNewsDao disposeNewsDao = new DisposeNewsDao(getHelper());
					DisposeNewsContent content = new DisposeNewsContent();
					content.setContent(description);
					content.setTitle(title);
					content.setId(mSubmitUuid);
					content.setPublishDateTime(date);
					disposeNewsDao.createOrUpdate(content);
				} catch (SQLException consued) {
					consued.printStackTrace();
				}
				Logger.log("qiancheng", "," + result.getMessage());

			}
			return bool;
		}

		/**
		 * Runs on the UI thread with the outcome of doInBackground.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success clears the four fields, which runs onTextChanged and greys the button. It
			// then resets every counter, list and flag and finishes the activity.
			if (result) {
				dialogLoad.dismiss();
				mInputPhoneNumbers.setText("");
				mInputName.setText("");
				Toast.makeText(InteractiveActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
				mInputTopic.setText("");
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
				finish();
				isVideo = false;
				isImage = false;
				isAudio = false;
				mTextCheck.setText(R.string.uplode_img_video);
			} else {
				// On failure the form and attachments are kept, so the user can submit again after
				// the next edit enables the button.
				Toast.makeText(InteractiveActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
				mJsonDataListPhotoDraft = null;
				dialogLoad.dismiss();
			}

		}
	}

	/**
	 * Reset to 0 on success.
	 */
	private int mPhotoCount;

	/**
	 * Loads the site description XML through StaticAccessor on a background thread and, when it
	 * parses, replaces mFileServiceUrl.
	 */
	private class getInteractiveInfos extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = "http://files.example:9008/UserData/2414/Site.xml";

			StaticAccessor staticAccessor = new StaticAccessor(InteractiveActivity.this);
			NewsSite site = staticAccessor.execute(url, null, NewsSite.class);

			if (site != null) {
				mFileServiceUrl = site.getFileServiceUrl();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * A touch-down that reaches the activity, meaning no child view consumed it, hides the soft
	 * keyboard from the focused view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}
	/**
	 * 删除保留目录的zip文件
	 */
	private void clearPhoto() {
		// The zip path is the reserve folder path with ".zip" appended, and the file is deleted
		// only if it exists.
		File file = new File(Settings.RESERVE_PATH + ".zip");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Writes a recompressed JPEG of fileIn to fileOut rather than copying its bytes. It returns
	 * true once the data is flushed, and false when fileIn is missing or any step throws.
	 */
	public boolean copy2File(File fileIn, File fileOut) {
		boolean flag = false;

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		// fileOut is created empty before decoding, so a failed decode still leaves an empty file
		// behind.
		if (fileIn.exists()) {
			try {
				fileOut.getParentFile().mkdirs();
				fileOut.createNewFile();

				bos = new BufferedOutputStream(new FileOutputStream(fileOut));

				// 写入压缩后的图片数据
				byte[] buffer = imageZoom(fileIn);
				// When the source cannot be decoded, imageZoom throws a NullPointerException, the
				// catch below sets flag to false, and the output stays empty.
				if (buffer != null) {
					bos.write(buffer);
				}

				bos.flush();
				flag = true;
			} catch (Exception e) {
				flag = false;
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

		return flag;

	}

	/**
	 * bitmap压缩
	 * 
	 * @param srcFile
	 * @return
	 */
	private byte[] imageZoom(File srcFile) {
		// Produces JPEG bytes at quality 70, scaling the image down first when the file is larger
		// than 150 KB.
		ByteArrayOutputStream baos = null;
		baos = new ByteArrayOutputStream();

		String pathname = srcFile.getPath();
		Bitmap bit = zoomBimtapFile(pathname, null);
		// 超过150KB时按比例缩小
		double srcLength = srcFile.length() / 1024;
		// srcLength is whole kilobytes, because the long division happens before the widening to
		// double. So 154,000 bytes gives 150 and is not scaled, while 154,624 bytes gives 151 and
		// is.
		if (srcLength > 150) {
			double ratio = srcLength / 150;
			try {
				// The square root is taken because the pixel count shrinks with both sides. For a
				// 600 KB file, the ratio is 4 and its root is 2, so 4000×3000 becomes 2000×1500,
				// which is a quarter of the pixels.
				ratio = Math.sqrt(ratio);
				double boundSize = bit.getWidth() / ratio;
				double boundSizeY = bit.getHeight() / ratio;
				Bitmap bitNew = zoomImage(bit, boundSize, boundSizeY);
				if (bit != null) {
					bit.recycle();
					bit = null;
				}
				bitNew.compress(Bitmap.CompressFormat.JPEG, 70, baos);
				if (bitNew != null) {
					bitNew.recycle();
				}
				return baos.toByteArray();
			} catch (OutOfMemoryError e) {
			}
		}
		// Reached for files of 150 KB or less, and also when zoomImage runs out of memory, since
		// the original bitmap is recycled only after zoomImage returns.
		bit.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		if (bit != null) {
			bit.recycle();
		}

		return baos.toByteArray();
	}

	/**
	 * Scales by the ratio of the target size to the current size on each axis. For example, 4000 →
	 * 2000 gives 0.5. The filter flag makes createBitmap smooth the result.
	 */
	public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);

		return bitmap;
	}

	/**
	 * 图片缩放
	 * 
	 * @param pathname
	 * @param op
	 * @return
	 */
	private Bitmap zoomBimtapFile(String pathname, BitmapFactory.Options op) {
		// Decodes the file into a bitmap. It returns null for a null or missing path, for
		// FileNotFoundException, or when both decode attempts run out of memory.
		Bitmap bit = null;
		// Path checks and default options apply only when the caller passes no options; the caller
		// here always passes null.
		if (op == null) {
			if (pathname == null || !new File(pathname).exists()) {
				return null;
			}

			op = new BitmapFactory.Options();
			op.inSampleSize = 1;
		}

		// Two attempts at most: the first at full size, and after an OutOfMemoryError a second
		// with inSampleSize doubled to 2, which halves each side.
		for (int i = 0; i < 2; i++) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(pathname);
				bit = BitmapFactory.decodeStream(fis, null, op);
				break;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				op.inSampleSize *= 2;
			} catch (FileNotFoundException e) {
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

		return bit;
	}

	/**
	 * 显示选择框
	 */
	private void showImageDialog() {
		// Bottom-anchored sheet offering audio recording, the camera, the album, a video and
		// cancel. It is rebuilt on every open and stored in dialog, which
		// onRequestPermissionsResult dismisses later.
		dialog = new Dialog(InteractiveActivity.this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		
		View view = getLayoutInflater().inflate(R.layout.dialog_upimage, null);
		((TextView)view.findViewById(R.id.upimg_title)).setText("照片选择");
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		
		dialogWindow.setLayout(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Recording is refused once photos are attached. Otherwise, after the audio permission is
		// granted, the recorder dialog starts and this sheet closes.
		recordButton = (RecordVoiceButton) dialog.findViewById(R.id.buttonaudio);
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isImage){
					Toast.makeText(InteractiveActivity.this, "不能同时上传图片和音频", Toast.LENGTH_SHORT).show();
				}else{
					RequestPermissionUtil.request(InteractiveActivity.this, REQUEST_PERMISSION_AUDIO, new RequestPermissionUtil.RequestListener() {
						@Override
						public void callBack() {
							Logger.log("record", "我已经申请了录制音频的权限前");
							recordButton.startRecordDialog();
							dialog.dismiss();
							Logger.log("record", "我已经申请了录制音频的权限后");
						}
					}, RequestPermissionUtil.AUDIO);
				}
			}
		});
		// 获取到音频录制完的路径回调
		recordButton.setEnrecordVoiceListener(new RecordVoiceButton.EnRecordVoiceListener() {
			// A finished recording becomes the single attachment: its path goes to videoPath and
			// mPhotoList, and isAudio switches the grid to the one audio cell.
			@Override
			public void onFinishRecord(long lenthTime, String recordName, String filePath) {
				if (filePath != null ) {
					videoPath = filePath;
					isAudio = true;
					mPhotoList.add(videoPath);
					adapter.notifyDataSetChanged();
					mTextCheck.setText("(" + mPhotoList.size() + "/5)");
				}
			}
		});
		// 从拍摄获取
		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			// takePictureEvent runs right away when the camera permission is already held;
			// otherwise onRequestPermissionsResult calls it.
			@Override
			public void onClick(View v) {
				RequestPermissionUtil.request(InteractiveActivity.this, REQUEST_PERMISSION_CAMERA, new RequestPermissionUtil.RequestListener() {
					@Override
					public void callBack() {
						takePictureEvent(dialog);
					}
				}, RequestPermissionUtil.CAMERA);
			}
		});
		// 从相册获取
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, ALBUM);
				dialog.dismiss();
			}
		});
		//上传视频
		dialog.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking a video is refused once photos are attached, because the grid holds
				// either images or one media file.
				if(isImage) {
					Toast.makeText(InteractiveActivity.this, "不能同时上传图片和视频", Toast.LENGTH_SHORT).show();
				} else {
					String model = android.os.Build.MODEL;
					Logger.log("release", model);

					Intent intent = new Intent();
					// One specific device model gets a GET_CONTENT chooser filtered to video;
					// every other model gets a PICK on the video media store.
					if (model.equals("M57AC")) {
						intent.setType("video/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
					} else {
						intent.setAction("android.intent.action.PICK");
						intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(intent, VIDEO);
					dialog.dismiss();
				}
			}
		});

		// 点击取消
		dialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * 回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles the system reply when RequestPermissionUtil had to ask the user. Only the first
		// grant result is checked, and the code relies on dialog and recordButton still pointing
		// at the sheet that asked.
		if (requestCode == REQUEST_PERMISSION_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePictureEvent(dialog);
			} else {
				Toast.makeText(InteractiveActivity.this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
			}
		}else if (requestCode == REQUEST_PERMISSION_AUDIO) {
			Logger.log("record", "回调我已经申请了录制音频的权限");
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.log("record", "回调我已经申请了录制音频的权限前");
				recordButton.startRecordDialog();
				dialog.dismiss();
				Logger.log("record", "回调我已经申请了录制音频的权限后");
			}else{
				Toast.makeText(InteractiveActivity.this, "您未赋予权限，录音功能不能使用", Toast.LENGTH_SHORT).show();
			}
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 拍照
	 */
	private void takePictureEvent(Dialog dialog) {
		// Builds a file named with the current timestamp in TEMP_PATH and opens the camera with it
		// as the output. API 24 and above goes through CommonUtils.doTakePhotoIn7; older versions
		// pass a file Uri in EXTRA_OUTPUT.
		if (mPictureNumber < 6) {
			picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
			if (Build.VERSION.SDK_INT >= 24) {
				CommonUtils.doTakePhotoIn7(InteractiveActivity.this, picFile.getAbsolutePath(), CAMERA);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				mImageCaptureUri = Uri.fromFile(picFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, CAMERA);
			}
		} else {
			Toast.makeText(InteractiveActivity.this, R.string.max_photo_numbers, Toast.LENGTH_SHORT).show();
		}
		// The passed sheet is dismissed in every case, including when the limit toast is shown.
		dialog.dismiss();
	}

	/**
	 * Draws the attachment grid straight from mPhotoList and the kind flags, and its click
	 * handlers change that shared state.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * In photo mode the count is the list size plus one add cell, up to 5: three photos give 4
		 * cells and five give 5 with no add cell. Video or audio always gives exactly 1 cell.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (!isVideo && !isAudio) {
				if (mPhotoList.size() >= 5) {
					count = 5;
				} else {
					count = mPhotoList.size() + 1;
				}
			}else {
				count = 1;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return mPhotoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new cell and ignores convertView, so no holder is reused.
			ImgHolder holder = new ImgHolder();
			convertView = LayoutInflater.from(InteractiveActivity.this).inflate(R.layout.item_add_img, null);
			holder.imgadd = (ImageView) convertView.findViewById(R.id.imgadd);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
			holder.imgplay = (ImageView) convertView.findViewById(R.id.imgplay);
			holder.tv_audiotime = (TextView) convertView.findViewById(R.id.tv_audiotime);
			
			DisplayMetrics dm = new DisplayMetrics();
			int CellwidthOut = mContext.getResources().getDisplayMetrics().widthPixels;
			// Square cells a quarter of the screen minus 60dp wide. For example, 1080px with 60dp
			// = 180px gives 225px per side.
			convertView.setLayoutParams(new AbsListView.LayoutParams((CellwidthOut - DensityUtil.dipToPx(mContext, 60)) / 4,
					(CellwidthOut - DensityUtil.dipToPx(mContext, 60)) / 4));

			// 按钮点击事件
			//上传图片
			if (mPhotoList.size() < 5 && position == mPhotoList.size()) {
				// The add cell is the one just past the last attachment, shown only while there
				// are fewer than five. Its play icon is hidden only when the list is empty.
				if(mPhotoList.size() == 0)
					holder.imgplay.setVisibility(View.INVISIBLE);
				holder.iv_close.setVisibility(View.INVISIBLE);
				holder.iv_pic.setVisibility(View.INVISIBLE);
				holder.imgadd.setVisibility(View.VISIBLE);
				holder.tv_audiotime.setVisibility(View.GONE);

				holder.imgadd.setColorFilter(Color.parseColor(themeColor));
				holder.imgadd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The add button refuses a second video or audio item, and in photo mode
						// it opens the picker sheet while fewer than five are attached.
						if(isVideo){
							Toast.makeText(InteractiveActivity.this, "只能上传一个视频", Toast.LENGTH_SHORT).show();
						}else if(isAudio){
							Toast.makeText(InteractiveActivity.this, "只能上传一个音频", Toast.LENGTH_SHORT).show();
						}else{
							if (mPhotoList.size() < 5) {
								showImageDialog();
							} else {
								Toast.makeText(InteractiveActivity.this, "最多只能上传5张图片", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

			} else {
				// Attachment cell: shows the preview and a close button that removes this
				// position.
				holder.imgadd.setVisibility(View.INVISIBLE);
				holder.iv_close.setVisibility(View.VISIBLE);
				holder.iv_pic.setVisibility(View.VISIBLE);

				holder.iv_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing the last entry clears all three kind flags, so the next pick
						// can be of any kind.
						mPhotoList.remove(position);
						notifyDataSetChanged();
						if (isAudio && voiceManager != null) {
							voiceManager.stopPlay();
						}
						if (mPhotoList.size() == 0) {
							isImage = false;
							isVideo = false;
							isAudio = false;
							mTextCheck.setText(R.string.uplode_img_video);
						}else {
							mTextCheck.setText("(" + mPhotoList.size() + "/5)");
						}
					}
				});

				// A video cell shows the first frame found by MediaMetadataRetriever. If the path
				// cannot be read as a video, the entry is removed, the video state is reset and
				// the user is asked to pick a video file.
				if (isVideo) {
					Bitmap value = null;
					try {
						MediaMetadataRetriever media = new MediaMetadataRetriever();
						media.setDataSource(mPhotoList.get(position));
						value = media.getFrameAtTime();
						holder.iv_pic.setImageBitmap(value);
					} catch (Exception e) {
						mPhotoList.remove(position);
						isVideo = false;
						videoPath = null;
						mTextCheck.setText(R.string.uplode_img_video);
						notifyDataSetChanged();
						Toast.makeText(InteractiveActivity.this, "请选择视频文件!", Toast.LENGTH_SHORT).show();
					}

					holder.imgplay.setVisibility(View.VISIBLE);
					holder.imgplay.setImageResource(R.drawable.videoplay);
					holder.imgplay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog();

						}
					});
				}else if(isAudio){
					// An audio cell has no picture; it shows a tinted play icon and the recorded
					// length formatted by CommonMethod.AudioTimeToShow.
					holder.iv_pic.setVisibility(View.GONE);
					holder.imgplay.setVisibility(View.VISIBLE);
					holder.imgplay.setImageResource(R.drawable.audioplay);
					holder.tv_audiotime.setVisibility(View.VISIBLE);

					String audiotime = CommonMethod.AudioTimeToShow(RecordVoiceButton.audiotime);
					holder.tv_audiotime.setText(audiotime);
					holder.imgplay.setColorFilter(Color.parseColor(themeColor));
					holder.imgplay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog();
						}
					});
				} else {
					// Photos load from their file path with rounded corners through Glide.
					Glide.with(InteractiveActivity.this)
					 .load("file://"+mPhotoList.get(position))
					 .bitmapTransform(new GlideRoundTransform(InteractiveActivity.this, DensityUtil.cornerRadius(InteractiveActivity.this, 12)))
					 .into(holder.iv_pic);
				}
			}

			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only photo cells open the full-screen viewer. It is started for result code
					// 5 so that a deletion made there comes back to onActivityResult.
					if (isImage) {
						Intent intent = new Intent(InteractiveActivity.this, ImageViewPagerActivity.class);
						intent.putExtra("imgPath", mPhotoList.get(position));
						intent.putExtra("mPosition", position);
						startActivityForResult(intent, 5);
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Action dialog for the single video or audio attachment. One button removes it and resets
	 * every kind flag; the other plays it.
	 */
	public void showDialog() {
		dialog1 = new Dialog(InteractiveActivity.this,R.style.dia);
		dialog1.setContentView(R.layout.show_video_delete);
		dialog1.setCancelable(true);
		dialog1.show();
		TextView message = (TextView) dialog1.findViewById(R.id.tv_message);
		if(isAudio){
			message.setText("音频操作");
		}else if (isVideo){
			message.setText("视频操作");
		}
		Button btnReject = (Button) dialog1.findViewById(R.id.warn_cell);
		Button btnSure = (Button) dialog1.findViewById(R.id.warn_sure);
		// Deleting here clears the whole list and videoPath, which returns the grid to a single
		// add cell.
		btnReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				mPhotoList.clear();
				adapter.notifyDataSetChanged();
				isVideo = false;
				isImage = false;
				isAudio = false;
				videoPath = null;
				mTextCheck.setText(R.string.uplode_img_video);
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isVideo) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(videoPath), "video/*");
					InteractiveActivity.this.startActivity(intent);
					dialog1.dismiss();
				} else if (isAudio) {
					// Audio plays inside this app through VoiceManager, and only when a path is
					// set.
					if (videoPath != null && !"".equals(videoPath)) {
						//点击开始播放
						voiceManager.startPlay(videoPath);
					}
					dialog1.dismiss();
				}
			}
		});
	}

	/**
	 * Holds the five views of one grid cell. getView creates a new one for every call.
	 */
	static class ImgHolder {
		ImageView imgadd, iv_pic, iv_close, imgplay;
		TextView tv_audiotime;
	}

	/**
	 * Requests a Qiniu upload token for one media file, then starts the upload. The URL varargs
	 * are not read; the file comes in through the constructor.
	 */
	private class getQiniuToken extends AsyncTask<URL, Void, GetQiniuTokenResult> {
		private File file;
		public getQiniuToken (File file) {
			super();
			this.file = file;
		}
		@Override
		protected GetQiniuTokenResult doInBackground(URL... urls) {
			// The token request carries the current session id, so it is only meaningful after the
			// login check in titleListener.
			GetQiniuTokenResult result = new HttpRequester(InteractiveActivity.this, 2).request( "https://cms.example//api/Article/GetQiniuInfo?NewsPaperGroupId="+ Integer.parseInt("2414")+"&Token="+AppContents.getUserInfo().getSessionId(),null,GetQiniuTokenResult.class);

			return result;
		}

		@Override
		protected void onPostExecute(GetQiniuTokenResult result) {
			super.onPostExecute(result);
			// A null result closes the loading dialog, reports the failure and enables the submit
			// button again.
			if(result != null) {
				if (result.isResult()) {
					String token = result.getToken();
					if (isVideo){
						// The key is the user's phone, the fixed id and a timestamp, with ".mp4"
						// for video and ".amr" for audio. It must be set before the upload because
						// GetInteractiveContentTask reads qiniuKey afterwards.
						qiniuKey = AppContents.getUserInfo().getTel()+".2414."+getCurrentTime()+".mp4";
					}else{
						qiniuKey = AppContents.getUserInfo().getTel()+".2414."+getCurrentTime()+".amr";
					}
					upLoadFileToQiniu(file, qiniuKey, token);
				} else {
					dialogLoad.dismiss();
					Toast.makeText(InteractiveActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				dialogLoad.dismiss();
				Toast.makeText(InteractiveActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
				((GradientDrawable) (mSumbit.getBackground())).setColor(Color.parseColor(themeColor));
				mSumbit.setEnabled(true);
			}
		}
	}

	//上传音视频文件
	public void upLoadFileToQiniu(File file, String key, String token){
		// A new UploadManager is made for each upload. The progress handler writes the percentage
		// into the loading dialog, and the shared completion handler decides what happens next.
		final UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, key, token, handler,new UploadOptions(null,null,false,
				new UpProgressHandler(){
					@Override
					public void progress(String key, double percent){
						Logger.log("qiniu", key + ": " + percent);
						// percent runs from 0 to 1 and is shown as a whole number, so 0.456
						// displays as "45%".
						uploadPercentText.setText(((int)(percent*100))+"%");
					}
				} ,null));
	}

	/**
	 * A 200 status continues with the form post, which now carries qiniuKey. Any other status
	 * dismisses the loading dialog and toasts the upload error text.
	 */
	UpCompletionHandler handler = new UpCompletionHandler() {
		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			Logger.log("qiniu", (key + ",\r\n "+info + ",\r\n "+response));
			if(info.statusCode == 200){
				new GetInteractiveContentTask().execute();
			}else{
				dialogLoad.dismiss();
				Toast.makeText(InteractiveActivity.this, info.error, Toast.LENGTH_SHORT).show();
			}
		}
	};

	//时间格式化
	private String getCurrentTime() {
		// Gives fourteen date and time digits followed by two more; the trailing MM in the pattern
		// is the month again.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssMM");
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}

	/**
	 * Clears any field whose text is only whitespace, so a field never keeps text that
	 * getContextNotNull would treat as empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().equals("")) {
			s.clear();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Runs on every change to any of the four fields and recomputes the submit button state from
	 * all of them, not just the field that changed.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enabled with the theme colour when every field is non-blank; otherwise grey and
		// disabled.
		if (getContextNotNull()) {
			((GradientDrawable) (mSumbit.getBackground())).setColor(Color.parseColor(themeColor));
			mSumbit.setEnabled(true);
		} else {
			((GradientDrawable) (mSumbit.getBackground())).setColor(Color.parseColor("#d3d3d3"));
			mSumbit.setEnabled(false);
		}
	}

	/**
	 * The first label gets the theme colour and the other three get R.color.title, so the order of
	 * the last three arguments makes no difference.
	 */
	private void textChangeColor(TextView mTextName2, TextView mTextNumber2, TextView mTextTopic2,
			TextView mTextHid2) {
		mTextName2.setTextColor(Color.parseColor(themeColor));
		mTextNumber2.setTextColor(getResources().getColor(R.color.title));
		mTextTopic2.setTextColor(getResources().getColor(R.color.title));
		mTextHid2.setTextColor(getResources().getColor(R.color.title));
	}

	/**
	 * Highlights the label of the field that gained focus. Losing focus changes nothing, so the
	 * highlight stays until another field takes focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.input_name:
			if (hasFocus) {
				textChangeColor(mTextName, mTextHid, mTextNumber, mTextTopic);
			}
			break;
		case R.id.input_story_content_hid:
			if (hasFocus) {
				textChangeColor(mTextHid, mTextName, mTextNumber, mTextTopic);
			}
			break;
		case R.id.input_topic:
			if (hasFocus) {
				textChangeColor(mTextTopic, mTextName, mTextNumber, mTextHid);
			}
			break;
		case R.id.phone_number:
			if (hasFocus) {
				textChangeColor(mTextNumber, mTextName, mTextHid, mTextTopic);
			}
			break;

		}

	}
}
