/*
 * Runs a form for sending a news tip: four text fields (name, phone, topic, details) plus a
 * horizontal grid holding either up to five photos, one video or one recorded audio clip. The
 * camera, gallery, video picker and recorder report back through onActivityResult or a record
 * listener, which add paths to mPhotoList and set the isImage/isVideo/isAudio flags that the grid
 * adapter, the chooser dialog and the submit path all branch on. Submitting checks the network,
 * the four fields, the phone format and the login session. Photos go straight to
 * GetInteractiveContentTask; a video or audio file first gets a Qiniu token through getQiniuToken,
 * uploads through upLoadFileToQiniu, and only when the upload answers HTTP 200 runs
 * GetInteractiveContentTask with the stored qiniuKey. When the server accepts the tip, a history
 * row is saved locally and the form is reset.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Activity;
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
import android.support.annotation.Nullable;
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
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.GlideRoundTransform;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.VoiceManager;
import com.raltetix.news.zunyirb.view.DefineEditText;
import com.raltetix.news.zunyirb.view.RecordVoiceButton;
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
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The one fragment instance is the text watcher and focus listener for all four input fields, so
 * its callbacks cannot tell which field fired and always re-check every field.
 */
public class InteractiveFragment extends BaseFragment implements TextWatcher, View.OnFocusChangeListener {
    //权限申请自定义码
    private static final int REQUEST_PERMISSION_CAMERA=0;
    /**
     * Both codes are handed to RequestPermissionUtil and come back in onRequestPermissionsResult,
     * which uses them to decide whether to open the camera or start a recording once permission is
     * granted.
     */
    private static final int REQUEST_PERMISSION_AUDIO=1;

    /**
     * dialog is the bottom media chooser built in showImageDialog. It is kept in a field because
     * permission callbacks dismiss it after the system answers. dialog1 is the play-or-delete
     * dialog for a video or audio item.
     */
    private Dialog dialog, dialog1;
    /**
     * Created lazily by getHelper and then reused by both DAOs in GetInteractiveContentTask, which
     * reads it from a background thread.
     */
    private volatile DatabaseHelper mHelper;

    private TextView mBaoliao;
    private View view;
    /**
     * mPictureNumber is the camera limit checked in takePictureEvent (photos only while it is
     * below 6). It and the counters and flags below are all zeroed together after a successful
     * submission.
     */
    private int mPictureNumber = 0;
    private int mPictureNumbers = 0;
    private GridView mGridview;
    private ImageAdapter adapter;
    private FrameLayout mwWindowLayout;
    /**
     * Paths shown in the grid and sent on submit: up to five image files, or exactly one video or
     * audio path. List indexes match grid positions, and the close buttons and the viewer's
     * request-code 5 result remove entries by that index.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    private ArrayList<String> mUploadFilePath = new ArrayList<>();
    private int mDeleltFlag = 0;
    private int mEditFlag = 0;

    /**
     * Request codes that onActivityResult uses to tell results apart. The album branch compares
     * against the literal 123, so ALBUM must keep that value; the image viewer uses request code
     * 5.
     */
    private final int ALBUM = 123;
    private final int CAMERA = 321;
    private final int VIDEO = 456;
    /**
     * Only set on API levels below 24, where the camera intent receives a file Uri for picFile as
     * EXTRA_OUTPUT.
     */
    private Uri mImageCaptureUri;
    private File[] pictures;
    /**
     * Suffix for generated temp image names. A timestamp (camera) or a UUID (album copy) is put in
     * front so each capture gets its own file in Settings.TEMP_PATH.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    private Button mSumbit;
    private ImageView mFinish, mImghistory;
    /**
     * Replaced by the file service URL from the site descriptor when getInteractiveInfos gets a
     * non-null result.
     */
    private String mFileServiceUrl = "http://fileserver.example:9008";

    private RelativeLayout titleBg;
    private EditText mInputName, mInputTopic, mInputPhoneNumbers;
    private DefineEditText mInPutContentHidd;
    private String mJsonDataListPhotoDraft = null;

    private String mUuuid;
    private String mSubmitUuid;
    private String mName;
    private String mTel;
    /**
     * Target file of the photo being taken. It is saved in onSaveInstanceState and restored in
     * onCreate so the CAMERA branch of onActivityResult still has the path if the fragment is
     * recreated while the camera app is in front.
     */
    private File picFile;
    private int mPhotoCount;
    private int screenWidth = 0;
    private TextView mTextName, mTextNumber, mTextTopic, mTextHid, uploadPercentText;
    /**
     * These three flags describe what mPhotoList holds. The adapter's cell count, the chooser's
     * record and video buttons and the submit branch all read them, and every path that empties
     * the list clears all three together.
     */
    private boolean isVideo = false;   //判断是否为视频文件
    private boolean isAudio = false;//判断是否为音频
    private boolean isImage = false;//判断是否为图片
    private SharedPreferences settings;
    /**
     * A hex colour string read in onCreate. Each use goes through Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private String themeColor;
    /**
     * Set in getQiniuToken.onPostExecute before the upload starts and read by
     * GetInteractiveContentTask. It stays empty for photo submissions, which send an empty key.
     */
    private String qiniuKey = "";
    /**
     * Path of the single video or audio item. The submit listener uploads it, and showDialog plays
     * it.
     */
    private String videoPath = null;//视频，音频播放路径
    private TextView mTextCheck;
    private String uploadPercent;
    private HorizontalScrollView srcollview;
    private View layoutAll;
    /**
     * Built anew on each submit that passes validation. It is dismissed by whichever step ends the
     * chain: a token error, an upload error, or GetInteractiveContentTask finishing.
     */
    private Dialog dialogLoad;//自定义进度框
    /**
     * Looked up from the chooser dialog's layout, so it is reassigned each time showImageDialog
     * runs; onRequestPermissionsResult uses the latest one.
     */
    private RecordVoiceButton recordButton;
    private VoiceManager voiceManager;

    /**
     * The first call gets the helper from OpenHelperManager for the hosting activity; later calls
     * return the same stored instance.
     */
    @Override
    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getActivity(),
                    DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_interactive, container, false);
        // Must run before initViews, which uses mSumbit and mGridview assigned here. Both run
        // after onCreate, so themeColor is already loaded when they apply it.
        findViews();
        initViews();
        getActivity().setTitle(R.string.news_story);
        // Deletes the zip file under Settings.RESERVE_PATH each time the view is created.
        clearPhoto();
        if (AppContents.getPreferences().ismGuideInteraAddFlg()) {
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a capture in progress needs saving; picFile is null until takePictureEvent has run.
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera target written by onSaveInstanceState, so a result that
        // arrives after recreation can be matched to its file.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
        settings = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // Falls back to "#e76414" when the preference is missing. onCreate runs before
        // onCreateView, so this colour is ready for findViews and initViews.
        themeColor = settings.getString("ThemeColor", "#e76414");
        voiceManager = VoiceManager.getInstance(getActivity());
    }

    public void findViews() {
        mFinish = (ImageView) view.findViewById(R.id.interactive_finish);
        mBaoliao = (TextView) view.findViewById(R.id.text_baoliao);
        if ("8012".equals("2414")) {
            mBaoliao.setText("拍客");
        } else {
            mBaoliao.setText("报料");
        }
        mSumbit = (Button) view.findViewById(R.id.interactive_submit);
        mInPutContentHidd = (DefineEditText) view.findViewById(R.id.input_story_content_hid);
        mInputName = (EditText) view.findViewById(R.id.input_name);
        mInputTopic = (EditText) view.findViewById(R.id.input_topic);
        mInputPhoneNumbers = (EditText) view.findViewById(R.id.phone_number);
        mTextCheck = (TextView) view.findViewById(R.id.textcheck);
        mTextName = (TextView) view.findViewById(R.id.text_name);
        mTextNumber = (TextView) view.findViewById(R.id.text_number);
        mTextTopic = (TextView) view.findViewById(R.id.text_topic);
        mTextHid = (TextView) view.findViewById(R.id.text_hid);
        mImghistory = (ImageView) view.findViewById(R.id.history);
        mImghistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any audio playing is stopped before leaving for another screen.
                if (voiceManager != null&&voiceManager.isPlaying()){
                    voiceManager.stopPlay();
                }
                // A non-empty session id counts as logged in. Without one, the user goes to
                // LoginActivity instead of the history list.
                if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
                    Intent i = new Intent(getActivity(), RebellionHistoryActivity.class);
                    startActivity(i);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The first argument gets the theme colour and the rest the normal title colour, so the
        // name label starts highlighted; onFocusChange moves the highlight later.
        textChangeColor(mTextName, mTextNumber, mTextTopic, mTextHid);
        mInPutContentHidd.setOnFocusChangeListener(this);
        mInputName.setOnFocusChangeListener(this);
        mInputTopic.setOnFocusChangeListener(this);
        mInputPhoneNumbers.setOnFocusChangeListener(this);
        // The same watcher is added to all four fields, so any edit re-runs the enable check in
        // onTextChanged.
        mInPutContentHidd.addTextChangedListener(this);
        mInputName.addTextChangedListener(this);
        mInputTopic.addTextChangedListener(this);
        mInputPhoneNumbers.addTextChangedListener(this);
        srcollview = (HorizontalScrollView) view.findViewById(R.id.srcollview);
        mGridview = (GridView) view.findViewById(R.id.gridView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text made only of whitespace is cleared, so "   " becomes empty. The fields therefore
        // never keep spaces that getContextNotNull would reject anyway.
        if (s.toString().trim().equals("")) {
            s.clear();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The submit button is enabled and shown in the theme colour only while all four fields
        // are non-blank; otherwise it turns grey (#d3d3d3) and is disabled. The background must be
        // a GradientDrawable or the cast fails.
        if (getContextNotNull()) {
            GradientDrawable drawable = (GradientDrawable) mSumbit.getBackground();
            drawable.setColor(Color.parseColor(themeColor));
            mSumbit.setEnabled(true);
        } else {
            GradientDrawable drawable = (GradientDrawable) mSumbit.getBackground();
            drawable.setColor(Color.parseColor("#d3d3d3"));
            mSumbit.setEnabled(false);
        }
    }

    private void initViews() {
        titleBg = (RelativeLayout) view.findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        mSumbit.setOnClickListener(titleListener);

        ViewGroup.LayoutParams lp = mGridview.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The grid is made five cells wide inside the HorizontalScrollView. For example, a
        // 1080-pixel screen where toPx gives 120 for 40 yields (1080 - 120) / 4 * 5 = 240 * 5 =
        // 1200 pixels, wider than the screen, so it scrolls.
        lp.width = (screenWidth - DensityUtil.toPx(getActivity(), 40)) / 4 * 5;

        adapter = new ImageAdapter(getActivity());
        mGridview.setAdapter(adapter);
        // The activity's content frame, which showGuide uses to lay an overlay over the whole
        // screen.
        mwWindowLayout = (FrameLayout) getActivity().getWindow().findViewById(android.R.id.content);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground, so a recording started from
        // showDialog does not keep playing.
        if (voiceManager != null) {
            voiceManager.stopPlay();
        }
    }

    private void checkmsg(int id) {
        // Takes a string resource id, not text, and shows it as a short toast.
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();

    }

    /**
     * 显示添加报料的引导图，点击后移除并不再显示
     */
    private void showGuide() {
        // The overlay appears only when ismGuideHomeLeftFlg is set. Its click handler clears a
        // different flag (setmGuideInteraAddFlg).
        if (AppContents.getPreferences().ismGuideHomeLeftFlg()) {
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            final RelativeLayout guideLayout = new RelativeLayout(getActivity());
            // The layout is added to the activity's content frame rather than the fragment's view,
            // so it covers everything. The click handler removes this same layout instance.
            mwWindowLayout.addView(guideLayout, params);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView guideImage = new ImageView(getActivity());
            guideImage.setTag(Integer.valueOf(9999));
            guideImage.setBackgroundResource(R.drawable.guide_intera_add);
            guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            guideImage.setLayoutParams(imageParams);
            guideLayout.addView(guideImage);
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mwWindowLayout.removeView(guideLayout);
                    AppContents.getPreferences().setmGuideInteraAddFlg(false);
                }
            });
        }
    }

    /**
     * 报料上传监听事件
     */
    private View.OnClickListener titleListener = new BaseClickListener() {
        @Override
        public void doOnClick(View v) {
            // checkNetworkState may throw SocketException. It is caught at the end, and then
            // nothing else in the handler runs.
            try {
                if (CommonUtils.checkNetworkState(getActivity())) {
                    // With all four fields filled, only the phone format and the login state
                    // remain to check before uploading; otherwise the else branch reports the
                    // first empty field.
                    if (getContextNotNull()) {

                        if (voiceManager != null) {
                            voiceManager.stopPlay();
                        }
                        // Checked again here because a filled phone field may still fail the
                        // 11-digit pattern in isCellphone.
                        if (!isCellphone(mInputPhoneNumbers.getText().toString())) {
                            checkmsg(R.string.error_phone_number);
                        } else {
                            //用户登录状态
                            if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
                                // 自定义进度框
                                dialogLoad = new Dialog(getActivity(), R.style.dia);
                                dialogLoad.setContentView(R.layout.loading);
                                dialogLoad.setCanceledOnTouchOutside(false);
                                // Looked up inside the loading dialog so the Qiniu progress
                                // callback in upLoadFileToQiniu can write the percentage into it.
                                uploadPercentText = (TextView) dialogLoad.findViewById(R.id.uploadPercent);
                                // 显示进度框
                                dialogLoad.show();

                                // Video and audio follow the same chain: token, then Qiniu upload,
                                // then form submit. getQiniuToken.onPostExecute picks the .mp4 or
                                // .amr key from isVideo.
                                if (isVideo) {
                                    new getQiniuToken(new File(videoPath)).execute();
                                } else if (isAudio) {
                                    new getQiniuToken(new File(videoPath)).execute();
                                } else {
                                    // Photos, or no media at all, go straight to the form submit;
                                    // the pictures are attached inside the task.
                                    new GetInteractiveContentTask().execute();
                                }

                            /**
                             * 按钮点击后防止多次点击
                             */
                                mSumbit.setEnabled(false);
                                // The button is disabled while the chain runs. onTextChanged turns
                                // it back on when a field changes, and getQiniuToken does so when
                                // its request returns null. A successful submit clears the fields,
                                // so it stays disabled.
                                GradientDrawable drawable = (GradientDrawable) mSumbit.getBackground();
                                drawable.setColor(Color.parseColor("#d3d3d3"));
                            } else {
                                Intent i = new Intent();
                                i.setClass(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    } else {
                        // Messages are checked in this order: name, phone, phone format, topic,
                        // details. Only the first failing check shows a toast.
                        if (mInputName.getText().length() == 0 || mInputName.getText() == null) {
                            Toast.makeText(getActivity(), R.string.input_name, Toast.LENGTH_SHORT).show();
                        } else if (mInputPhoneNumbers.getText().length() == 0 || mInputPhoneNumbers.getText() == null) {
                            checkmsg(R.string.input_phone_number);
                        } else if (!isCellphone(mInputPhoneNumbers.getText().toString())) {
                            checkmsg(R.string.error_phone_number);
                        } else if (mInputTopic.getText().length() == 0 || mInputTopic.getText() == null) {
                            Toast.makeText(getActivity(), R.string.input_story_topic, Toast.LENGTH_SHORT).show();
                        } else if (mInPutContentHidd.getText().length() == 0 || mInPutContentHidd.getText() == null) {
                            Toast.makeText(getActivity(), R.string.input_complete, Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CAMERA == requestCode && Activity.RESULT_OK == resultCode) {

            // picFile is the file the camera wrote. It was set by takePictureEvent, or restored in
            // onCreate after recreation.
            mPhotoList.add(picFile.getPath());
            adapter.notifyDataSetChanged();
            //上传图片索引
            mTextCheck.setText("(" + mPhotoList.size() + "/5)");
            isImage = true;
            //update image to gallery
            Uri localUri = Uri.fromFile(picFile);
            // Sends a media-scanner broadcast so the new photo is indexed and shows up in the
            // device gallery.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            getActivity().sendBroadcast(localIntent);
        }
        if (VIDEO == requestCode && Activity.RESULT_OK == resultCode) {
            String path = null;
            // Size in megabytes, rounded up. It stays 0 for file: Uris because no size is read for
            // them, so those always pass the 300 MB check below.
            int pSize = 0;
            Uri uri = data.getData();
            String tempFileName = UUID.randomUUID().toString();
            // A file: Uri already holds the path. A content: Uri is resolved through a MediaStore
            // query for the DATA and SIZE columns.
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    // Bytes are divided by 1024 twice, and 1 is added to round up. Example:
                    // 250,000,000 bytes gives 238 + 1 = 239, which is accepted.
                    pSize = (int) (Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))) / 1024 / 1024 + 1);
                }
                cursor.close();

            }
            // Videos up to 300 MB are accepted; larger ones show a toast and change nothing. A
            // picked video becomes the single list entry and sets isVideo.
            if (pSize <= 300) {
                if (path != null) {
                    videoPath = path;
                    isVideo = true;
                    mPhotoList.add(videoPath);
                    adapter.notifyDataSetChanged();
                    mTextCheck.setText("(" + mPhotoList.size() + "/5)");
                }
            } else {
                Toast.makeText(getActivity(), "请上传300M以内的视频文件!", Toast.LENGTH_SHORT).show();
            }
        }
        // Result of ImageViewPagerActivity, started from a photo cell with request code 5. A
        // result code of 5 means remove the photo at the returned position, which defaults to 0.
        if (requestCode == 5 && resultCode == 5) {
            int mPosition = data.getIntExtra("mPosition", 0);
            mPhotoList.remove(mPosition);
            adapter.notifyDataSetChanged();
            // Emptying the list resets all three media flags, so any kind of media can be added
            // next.
            if (mPhotoList.size() == 0) {
                isImage = false;
                isVideo = false;
                isAudio = false;
                mTextCheck.setText(R.string.uplode_img_video);
            } else {
                mTextCheck.setText("(" + mPhotoList.size() + "/5)");
            }
        }
        // Album result (ALBUM is 123). The picked image is not used where it is: copy2File
        // re-encodes it into the temp folder, and that copy is what gets listed and uploaded.
        if (123 == requestCode && Activity.RESULT_OK == resultCode) {
            Uri uri = data.getData();
            String path = null;
            String tempFileName = UUID.randomUUID().toString();
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
            if (path != null) {

                File source = new File(path);
                // A random UUID in front of PHOTO_TEMP_FILE keeps repeated picks of the same
                // picture from overwriting each other.
                File result = new File(Settings.TEMP_PATH, tempFileName + PHOTO_TEMP_FILE);
                copy2File(source, result);
                mPhotoList.add(result.getPath());
                adapter.notifyDataSetChanged();
                //上传图片
                mTextCheck.setText("(" + mPhotoList.size() + "/5)");
                isImage = true;
            }
        }
    }


    private boolean getContextNotNull() {

        // All four fields must be non-null and non-blank after trimming. Example: a topic of "  "
        // fails, but " a " passes.
        return mInPutContentHidd.getText() != null && mInputPhoneNumbers.getText() != null
                && mInputTopic.getText() != null && mInputName.getText() != null
                && !mInPutContentHidd.getText().toString().trim().equals("") && !mInputPhoneNumbers.getText().toString().trim().equals("")
                && !mInputTopic.getText().toString().trim().equals("") && !mInputName.getText().toString().trim().equals("");
    }

    public static boolean isCellphone(String str) {
        // matches() needs the whole string to be a 1 followed by exactly ten digits: "12345678901"
        // passes, while "+8612345678901" or a number with spaces fails.
        String regex = "[1]\\d{10}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 按下时隐藏软键盘
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on ACTION_DOWN when a view in the activity has focus. Every
        // event is then passed to the activity's own onTouchEvent, and its return value is
        // returned.
        InputMethodManager manager = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {

                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.getActivity().onTouchEvent(event);
    }


    private void clearPhoto() {

        File file = new File(Settings.RESERVE_PATH + ".zip");
        // File.delete returns false when the file is absent, and that result is ignored, so a
        // missing zip is not an error.
        file.delete();
    }

    /**
     * Writes a recompressed JPEG of source into target, not its raw bytes. It returns false when
     * source does not exist or any step throws, and true once the bytes are flushed. When
     * imageZoom returns null, an empty file is left.
     */
    public boolean copy2File(File source, File target) {


        boolean succ = false;

        if (source.exists()) {
            BufferedInputStream input = null;
            BufferedOutputStream output = null;

            try {
                // The temp folder may not exist yet, so its parents are created before the output
                // stream opens.
                target.getParentFile().mkdirs();
                target.createNewFile();
                output = new BufferedOutputStream(new FileOutputStream(target));

                byte[] buf = imageZoom(source);
                if (buf != null) output.write(buf);
                output.flush();
                succ = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }

        }
        return succ;
    }

    /**
     * Decodes the file and re-encodes it as JPEG at quality 70. Files over 150 KB are first scaled
     * down so the pixel count shrinks by the file-size ratio.
     */
    private byte[] imageZoom(File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Bitmap bm = zoomBimtapFile(file.getPath(), null);

        // file.length() / 1024 is integer division before becoming a double, so a 153,700-byte
        // file counts as 150 KB and is not scaled.
        double fNum = file.length() / 1024;

        if (fNum > 150) {


            try {

                // Each side is divided by the square root of the size ratio. A 600 KB photo gives
                // x = 4 and sqrt(x) = 2, so a 4000x3000 bitmap becomes 2000x1500, a quarter of the
                // pixels.
                double x = fNum / 150;
                double fWidth = bm.getWidth() / Math.sqrt(x);
                double fHeight = bm.getHeight() / Math.sqrt(x);

                Bitmap tempBm = zoomImage(bm, fWidth, fHeight);
                if (bm != null) {
                    bm.recycle();
                    bm = null;
                }


                tempBm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (tempBm != null) {
                    tempBm.recycle();
                    tempBm = null;
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError e) {

            }
        }
        // Reached for files of 150 KB or less, and when scaling ran out of memory; the bitmap is
        // then compressed at its decoded size.
        bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        if (bm != null) {
            bm.recycle();
            bm = null;
        }
        return baos.toByteArray();
    }

    /**
     * Scales bgimage to newWidth x newHeight using a matrix with per-axis ratios. Example: 4000 px
     * to 2000 px gives a scale of 0.5. Filtering is on for smoother downscaling.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth,
                            double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    private Bitmap zoomBimtapFile(String filePath, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        // Without caller options, a missing file returns null before any decode, and decoding
        // starts at full resolution (inSampleSize 1). Caller options skip the existence check.
        if (options == null) {
            if (filePath == null || !(new File(filePath)).exists()) {
                return bitmap;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
        }

        // At most two attempts: one at the current sample size, and one after an OutOfMemoryError
        // has doubled it. A second failure leaves bitmap null.
        for (int i = 0; i < 2; i++) {
            try {
                fis = new FileInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(fis, null, options);
                try {
                    fis.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
                break;
            } catch (OutOfMemoryError e) {

                e.printStackTrace();
                // Doubling inSampleSize halves each dimension on the retry, so 1 becomes 2 and a
                // 4000x3000 image decodes at 2000x1500.
                options.inSampleSize *= 2;
                try {
                    fis.close();
                } catch (IOException e1) {

                    e1.printStackTrace();
                }
            } catch (FileNotFoundException e) {

                // A missing file ends the loop at once, and null is returned.
                break;
            }
        }
        return bitmap;
    }

    /**
     * The views of one grid cell: the add tile, close button, picture, play icon and audio
     * duration label, all shown or hidden by ImageAdapter.getView.
     */
    static class ImgHolder {
        ImageView imgadd;
        ImageView iv_close;
        ImageView iv_pic;
        ImageView imgplay;
        TextView tv_audiotime;
    }


    /**
     * Bottom-anchored chooser with record, camera, album, video and cancel buttons. Each action
     * dismisses it once it starts, and the permission paths dismiss it through the dialog field.
     */
    private void showImageDialog() {
        dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater factory = getActivity().getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_upimage, null);
        TextView uploadtitle = (TextView) view.findViewById(R.id.upimg_title);
        uploadtitle.setText("照片选择");

        dialog.setContentView(view);
        Window win = dialog.getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        // The record button lives in this dialog's layout, so the field is refreshed on every open
        // for use in onRequestPermissionsResult.
        recordButton = (RecordVoiceButton) dialog.findViewById(R.id.buttonaudio);//自定义录音按钮
        recordButton.setOnClickListener(new View.OnClickListener() {//开始录音监听

            @Override
            public void onClick(View view) {

                // A grid that already holds photos cannot take audio; the same rule blocks video
                // on the video button.
                if (isImage) {
                    Toast.makeText(getActivity(), "不能同时上传图片和音频", Toast.LENGTH_SHORT).show();
                } else {
                    // The callback starts the recording at once. If the system asks the user,
                    // onRequestPermissionsResult does the same thing for REQUEST_PERMISSION_AUDIO
                    // once it is granted.
                    RequestPermissionUtil.request(getActivity(), REQUEST_PERMISSION_AUDIO, new RequestPermissionUtil.RequestListener() {
                        @Override
                        public void callBack() {
                            Logger.log("record","我已经申请了录制音频的权限前");
                            recordButton.startRecordDialog();
                            dialog.dismiss();
                            Logger.log("record","我已经申请了录制音频的权限后");

                        }
                    }, RequestPermissionUtil.AUDIO);
                }

            }
        });

        recordButton.setEnrecordVoiceListener(new RecordVoiceButton.EnRecordVoiceListener() {
            @Override
            public void onFinishRecord(long time, String audioName, String audioPath) {
                // A finished recording becomes the single list entry: videoPath points at it and
                // isAudio switches the grid to its one-cell audio layout.
                if (audioPath != null) {
                    videoPath = audioPath;
                    isAudio = true;
                    mPhotoList.add(videoPath);
                    adapter.notifyDataSetChanged();
                    mTextCheck.setText("(" + mPhotoList.size() + "/5)");
                }
            }
        });
        dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拍照
                RequestPermissionUtil.request(getActivity(), REQUEST_PERMISSION_CAMERA, new RequestPermissionUtil.RequestListener() {
                    @Override
                    public void callBack() {
                        takePictureEvent(dialog);
                    }
                }, RequestPermissionUtil.CAMERA);
            }
        });
        dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至系统相册

                Intent intent = new Intent(Intent.ACTION_PICK);
                // The album button has no media-type check; the add tile that opens this dialog is
                // hidden from use while a video or audio item is present.
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, ALBUM);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImage) {
                    Toast.makeText(getActivity(), "不能同时上传图片和视频", Toast.LENGTH_SHORT).show();
                } else {
                    String model = android.os.Build.MODEL;
                    Logger.log("release", model);
                    Intent intent = new Intent();
                    if (model.equals("M57AC")) {  //判断不同手机型号兼容性
                        intent.setType("video/*");
                        intent.setAction(intent.ACTION_GET_CONTENT);
                    } else {
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    }
                    startActivityForResult(intent, VIDEO);
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // The grant is only acted on when the first result is PERMISSION_GRANTED; an empty
            // result array counts as denied and shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePictureEvent(dialog);
            } else {
                Toast.makeText(getActivity(), "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == REQUEST_PERMISSION_AUDIO) {
            Logger.log("record","回调我已经申请了录制音频的权限");

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.log("record","回调我已经申请了录制音频的权限前");
                // Uses the record button from the most recent showImageDialog, so the chooser must
                // have been opened before this result can arrive.
                recordButton.startRecordDialog();
                dialog.dismiss();
                Logger.log("record","回调我已经申请了录制音频的权限后");

            } else {
                Toast.makeText(getActivity(), "您未赋予权限，录音功能不能使用", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Codes not issued by this fragment go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 调用系统相机拍照
     */
    private void takePictureEvent(Dialog dialog) {

        // The camera opens only while mPictureNumber is below 6; otherwise a max-photo toast is
        // shown. The chooser is dismissed either way.
        if (mPictureNumber < 6) {
            // A millisecond timestamp in the name gives each capture its own file in
            // Settings.TEMP_PATH.
            picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
            if (Build.VERSION.SDK_INT >= 24) {
                CommonUtils.doTakePhotoIn7(getActivity(), picFile.getAbsolutePath(), CAMERA);
            } else {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mImageCaptureUri = Uri.fromFile(picFile);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(imageCaptureIntent, CAMERA);
            }
        } else {
            Toast.makeText(getActivity(), R.string.max_photo_numbers, Toast.LENGTH_SHORT).show();
        }
        //关闭弹框
        dialog.dismiss();
    }

    public void showDialog() {//视频播放或删除

        // Play-or-delete dialog opened from the play icon of a video or audio cell. The title text
        // depends on which flag is set.
        dialog1 = new Dialog(getActivity(), R.style.dia);
        dialog1.setContentView(R.layout.show_video_delete);
        dialog1.setCancelable(true);
        dialog1.show();
        TextView mtv_message = (TextView) dialog1.findViewById(R.id.tv_message);
        if (isAudio) {
            mtv_message.setText("音频操作");
        } else if (isVideo) {
            mtv_message.setText("视频操作");
        }

        Button button1 = (Button) dialog1.findViewById(R.id.warn_cell);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Delete empties the whole list and all media flags, which fits because a video or
                // audio item is always the only entry.
                mPhotoList.clear();
                adapter.notifyDataSetChanged();
                isVideo = false;
                isImage = false;
                isAudio = false;
                videoPath = null;
                mTextCheck.setText(R.string.uplode_img_video);
            }
        });
        Button button2 = (Button) dialog1.findViewById(R.id.warn_sure);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideo) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoPath), "video/*");
                    startActivity(intent);
                    dialog1.dismiss();
                } else if (isAudio) {
                    if (videoPath != null && !"".equals(videoPath)) {
                        // Audio plays in place through voiceManager. onPause and the history
                        // button stop it.
                        voiceManager.startPlay(videoPath);
                    }
                    dialog1.dismiss();
                }

            }
        });

    }

    /**
     * Sends the tip form. The four field values are read and trimmed when the task object is
     * constructed, before execute, so later edits do not affect a submission in progress.
     */
    private class GetInteractiveContentTask extends AsyncTask<Integer, Void, Boolean> {
        String description = mInPutContentHidd.getText().toString().trim();
        String title = mInputTopic.getText().toString().trim();
        String PhoneNumbers = mInputPhoneNumbers.getText().toString().trim();
        String inputName = mInputName.getText().toString().trim();

        @Override
        protected Boolean doInBackground(Integer... params) {
            // One UUID per submission ties the NewsPhoto rows written here to the
            // DisposeNewsContent history row written after success.
            mSubmitUuid = UUID.randomUUID().toString();
            if (mPhotoList != null) {
                NewsPhotoDao newsPhotoDao = null;
                try {
                    newsPhotoDao = new NewsPhotoDao(getHelper());
                } catch (java.sql.SQLException e) {

                    e.printStackTrace();
                }
                // Each non-null path is stored as a NewsPhoto under mSubmitUuid before the request
                // is sent, so these rows remain even when the server rejects the submission.
                for (int i = 0; i < mPhotoList.size(); i++) {
                    if (mPhotoList.get(i) != null) {
                        NewsPhoto newsPhoto = new NewsPhoto();
                        newsPhoto.setPhotoUid(mSubmitUuid);
                        newsPhoto.setImageSrc(mPhotoList.get(i));
                        try {
                            newsPhotoDao.createOrUpdate(newsPhoto);
                        } catch (java.sql.SQLException e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
            // "HH" is the 24-hour clock, so a morning and an evening submission at the same
            // clock time store different time strings.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeDatetime = format.format(new Date());
            ApplyParam param = new ApplyParam();
            param.setNid("2414");
            param.setUserName(inputName);
            param.setTel(PhoneNumbers);
            param.setSubject(title);
            param.setDetail(description);
            param.setUid(String.valueOf(AppContents.getUserInfo().getUserId()));


            // Video and audio are sent as a Qiniu key with a type number (2 for video, 4 for
            // audio). Audio also sends the recorded length from the static
            // RecordVoiceButton.audiotime.
            if (isVideo) {
                param.setQiniuFileKey(qiniuKey);
                param.setQiniuFileType(2);
                param.setQiniuFileTime(0);

            } else if (isAudio) {
                param.setQiniuFileKey(qiniuKey);
                param.setQiniuFileType(4);
                param.setQiniuFileTime(RecordVoiceButton.audiotime);
            } else {//图片
                // Photos are attached only when the temp folder exists and holds at least one
                // file, and the list is not empty.
                if (new File(Settings.TEMP_PATH).exists()) {
                    if (new File(Settings.TEMP_PATH).listFiles().length > 0) {
                        if (mPhotoList != null && mPhotoList.size() > 0) {
                            // Eight slots, filled from index 0 in list order. With three photos,
                            // slots 0 to 2 hold files and slots 3 to 7 stay null.
                            File[] pictures = new File[8];
                            Logger.log("FileTest2", "" + mPhotoList.size());
                            for (int i = 0; i < mPhotoList.size(); i++) {
                                pictures[i] = new File(mPhotoList.get(i));
                                Logger.log("FileTest2", pictures[i].getName());
                            }

                            param.setPictures(pictures);
                            param.setQiniuFileKey("");
                        }
                    }
                }
            }


            HttpRequester http = new HttpRequester(getActivity(), 3);
            ApplyResult result = http.request("https://cms.example/" + "/api/Article/ApplyArticle", param, ApplyResult.class);
            // Only an accepted submission (code 0) counts as success; the local history row is
            // written only in this case.
            if (result != null && result.getCode() == 0) {
                try {
                    DisposeNewsDao disposeNewsDao = new DisposeNewsDao(getHelper());
                    DisposeNewsContent disposeNewsContent = new DisposeNewsContent();
                    disposeNewsContent.setContent(description);
                    disposeNewsContent.setTitle(title);
                    disposeNewsContent.setId(mSubmitUuid);
                    disposeNewsContent.setPublishDateTime(timeDatetime);
                    disposeNewsDao.createOrUpdate(disposeNewsContent);
                } catch (SQLException e) {

                    e.printStackTrace();
                }
                Logger.log("qiancheng", "," + result.getMessage());
                return true;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Success resets the form: all fields, counters, the list, the media flags and the
            // scroll position. Clearing the fields also greys out the submit button through
            // onTextChanged.
            if (aBoolean) {
                dialogLoad.dismiss();
                mInputPhoneNumbers.setText("");
                mInputName.setText("");
                Toast.makeText(getActivity(), R.string.submit_success, Toast.LENGTH_SHORT).show();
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
                // Scrolls the emptied grid back to its start so the add tile is visible.
                srcollview.smoothScrollTo(0, 0);
                adapter.notifyDataSetChanged();
                isVideo = false;
                isImage = false;
                isAudio = false;
                mTextCheck.setText(R.string.uplode_img_video);

            } else {
                // Failure keeps the typed fields and the media so the user can submit again.
                Toast.makeText(getActivity(), R.string.submit_failed, Toast.LENGTH_SHORT).show();
                mJsonDataListPhotoDraft = null;
                dialogLoad.dismiss();
            }
        }
    }

    /**
     * Feeds the media grid from mPhotoList and the media flags of the fragment. Removing items and
     * launching dialogs happen in its cell click handlers.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {

            // Video or audio always takes exactly one cell. Photos take one cell each plus an add
            // tile, up to five cells: three photos give 4 cells, and five photos give 5 with no
            // add tile.
            if (isVideo || isAudio) {
                return 1;
            }
            if (mPhotoList.size() >= 5) {
                return 5;
            } else {
                return mPhotoList.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return mPhotoList.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell and holder.
            final ImgHolder imgHolder = new ImgHolder();
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_img, null);
            imgHolder.imgadd = (ImageView) v.findViewById(R.id.imgadd);
            imgHolder.iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            imgHolder.iv_close = (ImageView) v.findViewById(R.id.iv_close);
            imgHolder.imgplay = (ImageView) v.findViewById(R.id.imgplay);
            imgHolder.tv_audiotime = (TextView) v.findViewById(R.id.tv_audiotime);

            DisplayMetrics dm = new DisplayMetrics();
            dm = mContext.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // Square cells a quarter of the screen less 60 units wide. For a 1080-pixel screen
            // where toPx gives 180 for 60, each side is (1080 - 180) / 4 = 225 pixels.
            v.setLayoutParams(new AbsListView.LayoutParams((screenWidth - DensityUtil.toPx(mContext, 60)) / 4, (screenWidth - DensityUtil.toPx(mContext, 60)) / 4));

            // The cell just past the last path is the add tile; it only exists while fewer than
            // five paths are listed.
            if (mPhotoList.size() < 5 && position == mPhotoList.size()) {
                if (mPhotoList.size() == 0) {
                    imgHolder.imgplay.setVisibility(View.INVISIBLE);
                }
                imgHolder.iv_close.setVisibility(View.INVISIBLE);
                imgHolder.iv_pic.setVisibility(View.INVISIBLE);
                imgHolder.imgadd.setVisibility(View.VISIBLE);
                imgHolder.tv_audiotime.setVisibility(View.GONE);
                imgHolder.imgadd.setColorFilter(Color.parseColor(themeColor));//imageview设置颜色
                imgHolder.imgadd.setOnClickListener(new View.OnClickListener() {//添加报料图片及添加上限（5张）

                    @Override
                    public void onClick(View v) {

                        // The add tile refuses a second video or audio item and a sixth photo;
                        // otherwise it opens the media chooser.
                        if (isVideo) {
                            Toast.makeText(getActivity(), "只能上传一个视频", Toast.LENGTH_SHORT).show();
                        } else if (isAudio) {
                            Toast.makeText(getActivity(), "只能上传一个音频", Toast.LENGTH_SHORT).show();
                        } else if (mPhotoList.size() < 5) {
                            showImageDialog();
                        } else {
                            Toast.makeText(getActivity(), "最多只能上传5张图片", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                imgHolder.imgadd.setVisibility(View.INVISIBLE);
                imgHolder.iv_close.setVisibility(View.VISIBLE);
                imgHolder.iv_pic.setVisibility(View.VISIBLE);

                imgHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when this cell was bound;
                        // notifyDataSetChanged then rebinds every cell so later positions move
                        // down by one.
                        mPhotoList.remove(position);
                        adapter.notifyDataSetChanged();
                        // Stops playback when the removed item was audio, so the deleted file is
                        // not still playing.
                        if (isAudio) {
                            if (voiceManager != null) {
                                voiceManager.stopPlay();
                            }
                        }
                        if (mPhotoList.size() == 0) {
                            isImage = false;
                            isVideo = false;
                            isAudio = false;
                            mTextCheck.setText(R.string.uplode_img_video);
                        } else {
                            mTextCheck.setText("(" + mPhotoList.size() + "/5)");
                        }

                    }
                });
                if (isVideo) {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        // getFrameAtTime with no argument returns a frame the retriever chooses,
                        // used here as the video thumbnail.
                        media.setDataSource(mPhotoList.get(position));
                        Bitmap bitmap = media.getFrameAtTime();
                        imgHolder.iv_pic.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        // A path from which no frame can be read is taken out of the list, and
                        // the video flag is cleared so other media can be added.
                        mPhotoList.remove(position);
                        isVideo = false;
                        videoPath = null;
                        mTextCheck.setText(R.string.uplode_img_video);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "请选择视频文件!", Toast.LENGTH_SHORT).show();
                    }
                    imgHolder.imgplay.setVisibility(View.VISIBLE);
                    imgHolder.imgplay.setImageResource(R.drawable.videoplay);
                    imgHolder.imgplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();

                        }
                    });
                } else if (isAudio) {
                    // An audio cell shows no picture: a theme-tinted play icon and the length
                    // formatted from RecordVoiceButton.audiotime, the last recording's length.
                    imgHolder.iv_pic.setVisibility(View.GONE);
                    imgHolder.imgplay.setVisibility(View.VISIBLE);
                    imgHolder.imgplay.setImageResource(R.drawable.audioplay);
                    imgHolder.tv_audiotime.setVisibility(View.VISIBLE);
                    String audiotime = CommonMethod.AudioTimeToShow(RecordVoiceButton.audiotime);
                    imgHolder.tv_audiotime.setText(audiotime);
                    imgHolder.imgplay.setColorFilter(Color.parseColor(themeColor));
                    imgHolder.imgplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();

                        }
                    });
                } else {
                    Glide.with(getActivity()).load("file://" + mPhotoList.get(position))
                            .transform(new BitmapTransformation[]{new GlideRoundTransform(getActivity(), DensityUtil.toRadiusPx(getActivity(), 12))}).into(imgHolder.iv_pic);
                }
            }
            imgHolder.iv_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Only photos open the viewer. Its result comes back under request code 5 with
                    // the position to delete.
                    if (isImage) {
                        Intent intent = new Intent(getActivity(), ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", mPhotoList.get(position));
                        intent.putExtra("mPosition", position);
                        startActivityForResult(intent, 5);
                    }
                }
            });

            return v;
        }
    }

    private class getInteractiveInfos extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Fetches the site descriptor XML for the fixed site path through StaticAccessor. The
            // onPostExecute here only calls through to the superclass.
            String url = "http://fileserver.example:9008" + "/UserData/" + "2414" + "/Site.xml";
            StaticAccessor p = new StaticAccessor(getActivity());
            NewsSite newsSite = p.execute(url, null, NewsSite.class);
            if (newsSite != null) {
                // A null descriptor leaves mFileServiceUrl at its default.
                mFileServiceUrl = newsSite.getFileServiceUrl();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Gives the first label the theme colour and the other three the title colour from resources,
     * so exactly one label is highlighted after each call.
     */
    private void textChangeColor(TextView t1, TextView t2, TextView t3, TextView t4) {
        t1.setTextColor(Color.parseColor(themeColor));
        t2.setTextColor(getResources().getColor(R.color.title));
        t3.setTextColor(getResources().getColor(R.color.title));
        t4.setTextColor(getResources().getColor(R.color.title));

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, a field's own label is passed first so it takes the theme colour.
        // Losing focus changes nothing, because the next field's gain repaints all four labels.
        switch (v.getId()) {
            case R.id.input_story_content_hid:
                if (hasFocus) textChangeColor(mTextHid, mTextName, mTextNumber, mTextTopic);
                break;
            case R.id.input_name:
                if (hasFocus) textChangeColor(mTextName, mTextHid, mTextNumber, mTextTopic);
                break;
            case R.id.phone_number:
                if (hasFocus) textChangeColor(mTextNumber, mTextName, mTextHid, mTextTopic);
                break;
            case R.id.input_topic:
                if (hasFocus) textChangeColor(mTextTopic, mTextName, mTextNumber, mTextHid);
                break;
        }

    }

    /**
     * 获取服务端七牛token
     */
    private class getQiniuToken extends AsyncTask<URL, Void, GetQiniuTokenResult> {
        /**
         * The video or audio file to upload once the token arrives; it is passed through to
         * upLoadFileToQiniu.
         */
        private File file;

        public getQiniuToken(File file) {
            this.file = file;
        }

        @Override
        protected GetQiniuTokenResult doInBackground(URL... params) {
            GetQiniuTokenResult newsListResult = null;
            HttpRequester http = new HttpRequester(getActivity(), 2);
            String siteName = "2414";
            // The token request carries the login session id, so it depends on the session check
            // in the submit listener. The site number is parsed from the fixed string.
            String url = "https://cms.example/" + "/api/Article/GetQiniuInfo?NewsPaperGroupId=" + Integer.parseInt(siteName) + "&Token=" + AppContents.getUserInfo().getSessionId();
            newsListResult = http.request(url, null, GetQiniuTokenResult.class);
            return newsListResult;
        }

        @Override
        protected void onPostExecute(GetQiniuTokenResult result) {
            super.onPostExecute(result);
            // A null result closes dialogLoad, reports the failure and enables the submit button
            // again.
            if (result != null) {
                // Only a result that reports success carries a token; otherwise the loading dialog
                // closes and the server's message is shown.
                if (result.isResult()) {
                    String qiniuToken = result.getToken();
                    if (isVideo) {
                        // The key is the user's phone, the fixed site number and the 16-character
                        // time from getCurrentTime, joined by dots. It ends in .mp4 for video and
                        // .amr for audio recordings.
                        qiniuKey = AppContents.getUserInfo().getTel() + "." + "2414" + "." + getCurrentTime() + ".mp4";
                    } else {
                        qiniuKey = AppContents.getUserInfo().getTel() + "." + "2414" + "." + getCurrentTime() + ".amr";
                    }
                    // The same key is kept in qiniuKey, so GetInteractiveContentTask sends the
                    // name the file was uploaded under.
                    upLoadFileToQiniu(file, qiniuKey, qiniuToken);
                } else {//请求失败，弹出失败信息
                    dialogLoad.dismiss();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                dialogLoad.dismiss();
                Toast.makeText(getActivity(), R.string.submit_failed, Toast.LENGTH_SHORT).show();
                GradientDrawable drawable = (GradientDrawable) mSumbit.getBackground();
                drawable.setColor(Color.parseColor(themeColor));
                mSumbit.setEnabled(true);
            }
        }
    }

    public void upLoadFileToQiniu(File file, String key, String token) {
        UploadManager uploadManager = new UploadManager();
        // Uploads file to Qiniu under key with the server-issued token. Completion goes to
        // handler, and progress updates the loading dialog's label.
        uploadManager.put(file, key, token, handler, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Logger.log("qiniu", key + ": " + percent);
                // percent runs from 0 to 1; 0.456 shows as "45%" because the int cast truncates.
                uploadPercentText.setText((int) (percent * 100) + "%");

            }
        }, null));
    }

    /**
     * Completion of the Qiniu upload, the last step before the form is submitted for video and
     * audio.
     */
    UpCompletionHandler handler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            Logger.log("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            // Only HTTP 200 moves on to submitting the form with qiniuKey. Any other status closes
            // the loading dialog and shows the upload error text.
            if (info.statusCode == 200) {
                //上传七牛成功，提交接口
                new GetInteractiveContentTask().execute();

            } else {
                dialogLoad.dismiss();
                Toast.makeText(getActivity(), info.error, Toast.LENGTH_SHORT).show();
            }

        }
    };

    private String getCurrentTime() {
        // Year, month, day, hours, minutes, seconds, and then the month again at the end, making a
        // 16-digit string for the Qiniu key.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssMM");
        Date now = new Date(System.currentTimeMillis());
        String timeString = dateFormat.format(now);
        return timeString;
    }
}
