/*
 * Collects a citizen report (name, phone, up to 500 characters of text, a location and
 * attachments) and submits it to the server. Attachments live in mPhotoList as local paths, while
 * isImage, isVideo and isAudio record which single kind the list holds: up to nine images, or one
 * video, or one audio recording. The grid adapter and the chooser dialogs read these flags, so
 * they must change together with the list. On send, a text-only report is posted at once.
 * Otherwise getQiniuToken fetches an upload token, uploads every file with the Qiniu SDK and
 * collects URLs in interactionList, and then RawPostTask posts the JSON body.
 */
package com.raltetix.news.zunyirb.hudong;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ImageViewPagerActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.hudong.bean.WantInteractionBean;
import com.raltetix.news.zunyirb.hudong.bean.WantInteractionParam;
import com.raltetix.news.zunyirb.net.data.GetQiniuTokenResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.GlideRoundTransform;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.VoiceManager;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.RecordVoiceButton;
import com.raltetix.news.zunyirb.yintan.life.LocationSelectActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.FileUtils;
import com.obdedex.lib.image.Logger;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class WantReportMainActivity extends Activity implements View.OnClickListener {

    /**
     * Suffix joined to a timestamp for camera shots or to a random UUID for album copies, so every
     * file in Settings.TEMP_PATH gets a distinct name.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    /**
     * The three attachment-kind flags are reset together whenever mPhotoList becomes empty. The
     * chooser dialog refuses audio or video while isImage is set, and the add tile refuses
     * anything more once isVideo or isAudio is set.
     */
    private boolean isVideo = false;
    private boolean isAudio = false;
    private boolean isImage = false;

    /**
     * Request codes for startActivityForResult, each matched in onActivityResult. The image viewer
     * uses the literal 5 and the location picker uses ADDRESS_CODE.
     */
    private final int ALBUM = 123;
    private final int CAMERA = 321;
    private final int VIDEO = 456;
    private static final int MAX_NUM = 500;
    /**
     * Only the pre-N camera path fills this; it is handed to the camera as EXTRA_OUTPUT.
     */
    private Uri mImageCaptureUri;
    /**
     * Target file for the camera shot. It is written to the saved instance state so the CAMERA
     * result can still read its path if the activity is recreated while the camera app is in
     * front.
     */
    private File picFile;
    private DefineGirdView gv_diary;
    private TextView tv_location;
    private int mPictureNumber = 0;
    private EditText et_name,et_phone,et_content;

    private ImageAdapter adapter;
    private Dialog dialog;
    private String themeColor;
    public AMapLocationClientOption mLocationOption = null;
    private VoiceManager voiceManager;
    private RecordVoiceButton recordButton;
    /**
     * Local paths of the attachments in the order they were added. A grid position equals a list
     * index, and for video or audio the list holds exactly one entry.
     */
    private ArrayList<String> mPhotoList = new ArrayList<String>();
    private Dialog dialog1;
    /**
     * Holds the chosen video path or the recorded audio path. Both upload and playback read it
     * from here.
     */
    private String videoPath = null;
    /**
     * One entry (file type and final URL) per uploaded file, sent as the "files" field. It is
     * cleared at the start of every send so a retry does not repeat entries.
     */
    private List<WantInteractionParam.Interaction> interactionList = new ArrayList<WantInteractionParam.Interaction> ();

    /**
     * Captured and trimmed when send is pressed, so the background post uses exactly the values
     * that passed validation.
     */
    private String name,phone,text;
    /**
     * domain comes from the token response and is prefixed to an upload key to form the stored
     * URL. qiniuKey is overwritten for every upload, so it holds the last key built.
     */
    private String domain, qiniuKey = "";
    private Dialog dialogLoad;

    /**
     * Set only by the location picker result. The location listener has a local variable of the
     * same name that never reaches this field, so the field stays null until a place is picked.
     */
    private String address;
    private static final int ADDRESS_CODE = 2;
    /**
     * Written by every successful location fix and by the picker result, so whichever arrives last
     * wins. Both stay 0 if neither has arrived.
     */
    private double lat, lon;


    /**
     * Request codes passed to RequestPermissionUtil for the camera and microphone prompts.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 0; // 开启摄像头
    private static final int REQUEST_PERMISSION_AUDIO = 1; // 开启录音

    private SharedPreferences settings;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the camera target path is preserved. The attachment list and flags are not put into
        // the bundle.
        super.onSaveInstanceState(outState);
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is built, so a pending CAMERA result can add the file to the
        // list.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
        setContentView(R.layout.activity_want_report_main);
        initView();
        initData();
    }

    /**
     * Binds the views, attaches the grid adapter, pre-fills the phone field from the logged-in
     * user and installs the length watcher on the content field.
     */
    private void initView(){
        findViewById(R.id.mode_byback).setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_location = (TextView) findViewById(R.id.tv_location);
        // Makes the status bar transparent with dark icons and pads the top_view title bar beneath
        // it.
        StatusBarConfig.with(this).transparentStatusBar().statusBarDarkFont(true,0.2f).titleBar(R.id.top_view).statusBarColor(R.color.white).init();
        tv_location.setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);


        gv_diary = (DefineGirdView) findViewById(R.id.gridView);
        // The adapter reads mPhotoList and the flags directly rather than holding a copy. Every
        // change to them must be followed by notifyDataSetChanged.
        adapter = new ImageAdapter(this);
        gv_diary.setAdapter(adapter);

        //如果有登录
        String tel = AppContents.getUserInfo().getTel();
        // The phone field is pre-filled only when the user record has a number; the user can still
        // edit it before sending.
        if (!TextUtils.isEmpty(tel)) {
            et_phone.setText(tel);
        }

        et_content.addTextChangedListener(watcher);
    }

    /**
     * Starts continuous AMap positioning in high-accuracy mode with a fix every 2000 ms. It keeps
     * running until onDestroy stops it.
     */
    private void initData(){
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(mapLocationListener);
        //设置定位模式为高精度模式
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();

    }

    /**
     * Created in initData; stopped and destroyed in onDestroy.
     */
    public AMapLocationClient mlocationClient;
    /**
     * Of each fix, only latitude and longitude are kept, by copying them into lat and lon. The
     * other getter calls here discard their results.
     */
    AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                // An error code of 0 means success. Any other code is only logged, and lat and lon
                // keep their previous values.
                if (location.getErrorCode() == 0) {
                    location.getLocationType();//获取当前定位结果来源
                        lat = location.getLatitude();// 纬度
                        lon = location.getLongitude();// 经度
                    location.getAccuracy();// 获取精度信息

                    // This local variable shadows the address field and is only printed, so the
                    // submitted address comes solely from the picker.
                    String address = location.getAddress();
                    //地址信息
                    System.out.println(address);
                    location.getCountry();// 国家信息
                    location.getProvince();// 省信息
                    location.getCity();// 城市信息
                    location.getDistrict();// 城区信息
                    location.getStreet();// 街道信息
                    location.getStreetNum();// 街道门牌号信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = df.format(new Date(location.getTime()));

                } else {
                    //定位失败
                    Logger.e("AmapError","location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };

    //编辑框的监听
    TextWatcher watcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.debug("onTextChanged", s.toString());
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Logger.debug("beforeTextChanged", s.toString());
        }

        public void afterTextChanged(Editable text) {
            Logger.debug("afterTextChanged", text.toString());
            // Truncates anything past MAX_NUM. For example, pasting 520 characters runs
            // delete(500, 520) and leaves 500. The delete fires this watcher again, but the length
            // is then 500, so it does not loop.
            if (text.length() > MAX_NUM) {
                text.delete(MAX_NUM, text.length());
                Toast.makeText(WantReportMainActivity.this,"内容不能超过500字",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back button closes the form without saving anything.
            case R.id.mode_byback:
                finish();
                break;
            case R.id.tv_location:
                //跳转
                Intent intent = new Intent(WantReportMainActivity.this, LocationSelectActivity.class);
                // Passes the current coordinates so the picker opens at the last fix. The picker
                // answers with ADDRESS_CODE as both request and result code.
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", lat);
                bundle.putDouble("longitude", lon);
                intent.putExtras(bundle);
                startActivityForResult(intent, ADDRESS_CODE);
                break;
            case R.id.tv_send:
                //判断
                name = et_name.getText().toString().trim();
                // Checks run in a fixed order: name and phone must be non-empty, then there must
                // be text or at least one attachment, and finally the phone must match
                // isChinaPhoneLegal. The first check that fails shows its message and aborts the
                // send.
                phone = et_phone.getText().toString().trim();
                text = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)){
                    Toast.makeText(WantReportMainActivity.this,"姓名或电话不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(text) && mPhotoList.size() == 0){
                    Toast.makeText(WantReportMainActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isChinaPhoneLegal(phone)){
                    Toast.makeText(WantReportMainActivity.this,"请填写正确的手机号",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Modal loading dialog that ignores outside taps. It is dismissed only by a task's
                // onPostExecute or by an upload failure.
                dialogLoad = new Dialog(this, R.style.dia);
                dialogLoad.setContentView(R.layout.loading);
                dialogLoad.setCanceledOnTouchOutside(false);
                dialogLoad.show();
                // Entries from a previous failed attempt are dropped so the list describes only
                // this send.
                interactionList.clear();
                //是否有文字和图片
                if (!TextUtils.isEmpty(text) && mPhotoList.size() == 0){
                    // Text with no attachments skips uploading and posts an empty "files" list.
                    // Reaching the else branch implies at least one attachment, because empty text
                    // with no attachment was already rejected.
                    new RawPostTask().execute();
                }else {
                    new getQiniuToken().execute();
                }


                break;
        }
    }

    /**
     * Serializes the list to a JSON array string with Gson. An empty list gives "[]".
     */
    public String changeJson(List<WantInteractionParam.Interaction> point_list){
        Gson gson = new Gson();
        String json = gson.toJson(point_list);
        return json;
    }

    /**
     * Applies the result of whichever screen returned: an added photo, an album image or a video,
     * a deletion from the image viewer, or a picked location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (CAMERA == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The camera wrote into picFile. The path is added to the grid, and a
                // media-scanner broadcast makes the new file visible to gallery apps.
                mPhotoList.add(picFile.getPath());
                adapter.notifyDataSetChanged();
                isImage = true;
                Uri localUri = Uri.fromFile(picFile);// 返回file地址
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                sendBroadcast(localIntent);
            }
        }
        if (ALBUM == requestCode) {
            if (RESULT_OK == resultCode) {
                // A file URI already carries the path. A content URI is resolved through
                // MediaStore's DATA column. Any other scheme leaves fileP null, and nothing is
                // added.
                Uri uri = data.getData();
                String fileName = UUID.randomUUID().toString();

                String fileP = null;
                if ("file".equals(uri.getScheme())) {
                    fileP = uri.getPath();
                } else if ("content".equals(uri.getScheme())) {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        fileP = cursor.getString(columnIndex);
                    }
                }

                if (fileP != null) {
                    File f = new File(fileP);
                    // The album image is re-encoded into a new temp file (a UUID plus
                    // "Image.jpg"). The copy is what gets shown and uploaded, so the original is
                    // never altered.
                    File t = new File(Settings.TEMP_PATH, fileName + PHOTO_TEMP_FILE);
                    copy2File(f, t);
                    mPhotoList.add(t.getPath());
                    adapter.notifyDataSetChanged();
                    isImage = true;
                }
            }
        }

        if (VIDEO == requestCode) {
            if (RESULT_OK == resultCode) {
                // Only content URIs provide a size. A file URI leaves size at 0, so it always
                // passes the limit check.
                Uri uri = data.getData();
                String org = UUID.randomUUID().toString();
                String path = null;
                int size = 0;
                if ("file".equals(uri.getScheme())) {
                    path = uri.getPath();
                } else if ("content".equals(uri.getScheme())) {
                    String[] filed = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.SIZE};
                    Cursor cursor = getContentResolver().query(uri, null,
                            null, null, null);
                    cursor.moveToFirst();
                    if (cursor.moveToFirst()) {
                        int column_path = cursor.getColumnIndex(filed[0]);
                        path = cursor.getString(column_path);
                        int column_size = cursor.getColumnIndex(filed[3]);
                        // Converts bytes to whole MiB by integer division, then adds 1. For
                        // example, 314572799 bytes gives 299 + 1 = 300 and is accepted, while
                        // exactly 314572800 bytes gives 300 + 1 = 301 and is rejected.
                        size = (int) (Long.parseLong(cursor.getString(column_size)) / 1024 / 1024) + 1;
                    }
                    cursor.close();
                }
                // The video becomes the only attachment and sets isVideo, which makes the grid
                // show a single cell.
                if (size <=300){
                    if (path != null) {
                        videoPath = path;
                        isVideo = true;
                        mPhotoList.add(videoPath);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    Toast.makeText(this,"请上传300M以内的视频文件!",Toast.LENGTH_SHORT).show();
                }
            }
        }
        if(requestCode == 5 && resultCode == 5){
            // The image viewer returns result code 5 with the index to delete. If the extra is
            // missing, index 0 is removed.
            int mPosition = data.getIntExtra("mPosition",0);
            mPhotoList.remove(mPosition);
            adapter.notifyDataSetChanged();
            if (mPhotoList.size() == 0){
                isImage = false;
                isVideo = false;
                isAudio = false;
            }
        }
        if (requestCode == ADDRESS_CODE && resultCode == ADDRESS_CODE) {
            // If the picker omits the coordinates, they fall back to 0. The address text is also
            // shown in the location row.
            lat = data.getDoubleExtra("latitude", 0);
            lon = data.getDoubleExtra("longitude", 0);
            address = data.getStringExtra("address");
            tv_location.setText(address);
        }
    }

    /**
     * Groups the views of one grid cell. A new holder is built on every getView call, so it is
     * never reused through a view tag.
     */
    static class ImgHolder {
        ImageView imgadd, iv_pic, imgplay;
        RelativeLayout iv_close;
        TextView tv_audiotime;
    }

    /*
     * 根据选中或者拍下的图片路径进行显示
     */
    private class ImageAdapter extends BaseAdapter {
        private Context mContext;

        /**
         * Builds grid cells from mPhotoList: one cell per attachment, plus an "add" tile after the
         * last attachment while fewer than nine are present.
         */
        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getCount() {
            // A video or audio attachment fills the grid alone, with no add tile.
            if (isVideo || isAudio){
                return 1;
            }
            // Attachments plus one add tile, capped at nine cells. For example, 3 photos give 4
            // cells (the last is the add tile), 8 give 9, and 9 give 9 cells with no add tile.
            return mPhotoList.size() >= 9 ? 9 : mPhotoList.size() + 1;
        }
        /**
         * Valid only for positions below mPhotoList.size(); the add tile has no backing item.
         */
        @Override
        public Object getItem(int arg0) {
            return mPhotoList.get(arg0);
        }
        /**
         * Inflates a fresh view each time and ignores convertView. The cell is sized as a square
         * of (screen width minus dpToPx(70)) / 3. For example, a 1080 px screen with 210 px of
         * margin gives 290 px cells.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ImgHolder holder = new ImgHolder();
            View view = LayoutInflater.from(WantReportMainActivity.this).inflate(R.layout.yanbianitem_add_img, null);
            holder.imgadd = (ImageView) view.findViewById(R.id.imgadd);
            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.iv_close = (RelativeLayout) view.findViewById(R.id.iv_close);
            holder.imgplay = (ImageView) view.findViewById(R.id.imgplay);
            holder.tv_audiotime = (TextView) view.findViewById(R.id.tv_audiotime);
            DisplayMetrics dm = new DisplayMetrics();
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            view.setLayoutParams(new AbsListView.LayoutParams((screenWidth - DensityUtil.dpToPx(mContext, 70)) / 3, (screenWidth - DensityUtil.dpToPx(mContext, 70)) / 3));//宽度和高度即设置
            // The cell just past the last attachment is the add tile. It only exists while fewer
            // than nine attachments are present.
            if ((mPhotoList.size() < 9 && position == mPhotoList.size())) {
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
                        // The add tile refuses more input once a video or audio is attached.
                        // Otherwise it opens the source chooser while there is room for another
                        // image.
                        if (isVideo) {
                            Toast.makeText(WantReportMainActivity.this, "只能上传一个视频", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (isAudio) {
                            Toast.makeText(WantReportMainActivity.this, "只能上传一个音频", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (mPhotoList.size() < 9) {
                            showImageDialog();
                        } else {
                            Toast.makeText(WantReportMainActivity.this, "最多只能上传9张图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                holder.imgadd.setVisibility(View.INVISIBLE);
                holder.iv_close.setVisibility(View.VISIBLE);
                holder.iv_pic.setVisibility(View.VISIBLE);

                holder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when this cell was bound. The rebind
                        // triggered by notifyDataSetChanged recomputes every cell's index.
                        mPhotoList.remove(position);
                        notifyDataSetChanged();
                        // Stops any audio still playing before the recording disappears from the
                        // list.
                        if (isAudio && voiceManager != null) {
                            voiceManager.stopPlay();
                        }
                        // Once the list is empty, all three flags are cleared so any attachment
                        // kind can be chosen again.
                        if (mPhotoList.size() == 0) {
                            isImage = false;
                            isVideo = false;
                            isAudio = false;
                        }
                    }
                });

                // The video thumbnail is the frame MediaMetadataRetriever returns. If the path
                // cannot be read as video, the item is removed and the user is asked to pick a
                // video file.
                if (isVideo) {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(mPhotoList.get(position));
                        Bitmap bitmap = media.getFrameAtTime();
                        holder.iv_pic.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        mPhotoList.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(WantReportMainActivity.this, "请选择视频文件!", Toast.LENGTH_SHORT).show();
                    }

                    holder.imgplay.setVisibility(View.VISIBLE);
                    holder.imgplay.setImageResource(R.drawable.videoplay);
                    holder.imgplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });

                }else if (isAudio){
                    // An audio cell has no picture. It shows a play icon and the duration read
                    // from RecordVoiceButton.audiotime, formatted by CommonMethod.
                    holder.iv_pic.setVisibility(View.GONE);

                    holder.imgplay.setVisibility(View.VISIBLE);
                    holder.imgplay.setImageResource(R.drawable.audioplay);
                    holder.tv_audiotime.setVisibility(View.VISIBLE);
                    String audiotime = CommonMethod.AudioTimeToShow(RecordVoiceButton.audiotime);
                    holder.tv_audiotime.setText(audiotime);

                    // 未设置主题色时保留图标原色
                    if (themeColor != null) {
                        holder.imgplay.setColorFilter(Color.parseColor(themeColor));
                    }
                    holder.imgplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else {
                    Glide.with(WantReportMainActivity.this).load("file://" + mPhotoList.get(position))
                            .transform(new BitmapTransformation[]{new GlideRoundTransform(WantReportMainActivity.this, DensityUtil.radiusToPx(WantReportMainActivity.this, 12))})
                            .into(holder.iv_pic);
                }
            }
            // Only images open the viewer. Request code 5 lets the viewer send back a position to
            // delete.
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isImage) {
                        Intent i = new Intent(WantReportMainActivity.this, ImageViewPagerActivity.class);
                        i.putExtra("imgPath", mPhotoList.get(position));
                        i.putExtra("mPosition", position);
                        startActivityForResult(i, 5);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Action dialog for the single video or audio attachment. The cancel button removes the
     * attachment, and the confirm button plays it.
     */
    public void showDialog() {

        dialog1 = new Dialog(this, R.style.dia);
        dialog1.setContentView(R.layout.show_video_delete);
        dialog1.setCancelable(true);
        dialog1.show();
        TextView tv_mes = (TextView) dialog1.findViewById(R.id.tv_message);

        // The title names the attachment kind. Audio is checked first, although the chooser rules
        // keep the two kinds from being set together.
        if(isAudio){
            tv_mes.setText("音频操作");
        }else if(isVideo){
            tv_mes.setText("视频操作");
        }
        Button warn_cell = (Button) dialog1.findViewById(R.id.warn_cell);
        Button warn_sure = (Button) dialog1.findViewById(R.id.warn_sure);


        warn_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears the whole list rather than one item, because a video or audio is always
                // the sole attachment. It also resets every flag and videoPath.
                dialog1.dismiss();
                mPhotoList.clear();
                adapter.notifyDataSetChanged();
                isVideo = false;
                isImage = false;
                isAudio = false;
                videoPath = null;
            }
        });
        warn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (isVideo) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(videoPath);
                    it.setDataAndType(uri, "video/*");
                    startActivity(it);
                    dialog1.dismiss();
                } else if (isAudio) {
                    if (videoPath != null && !"".equals(videoPath) && voiceManager != null){

                        voiceManager
                                .startPlay(videoPath);
                    }
                    dialog1.dismiss();
                }
            }
        });

    }

    /**
     * Bottom-anchored chooser with buttons for recording audio, taking a photo, picking from the
     * album, picking a video and cancelling. Each source returns through onActivityResult or the
     * record listener.
     */
    private void showImageDialog() {
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_upimage, null);
        ((TextView) inflate.findViewById(R.id.upimg_title)).setText("照片选择");
        dialog.setContentView(inflate);

        // Stretches the dialog to full width and pins it to the bottom edge of the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        recordButton = (RecordVoiceButton) dialog.findViewById(R.id.buttonaudio);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Audio cannot be mixed with images. Otherwise the microphone permission is
                // requested, and recording starts only in the granted callback.
                if (isImage) {
                    Toast.makeText(WantReportMainActivity.this, "不能同时上传图片和音频", Toast.LENGTH_SHORT).show();
                } else {
                    RequestPermissionUtil.request(WantReportMainActivity.this, REQUEST_PERMISSION_AUDIO, new RequestPermissionUtil.RequestListener() {
                        @Override
                        public void callBack() {
                            Logger.debug("record","我已经申请了录制音频的权限前");
                            recordButton.startRecordDialog();
                            dialog.dismiss();
                            Logger.debug("record","我已经申请了录制音频的权限后");
                        }
                    }, RequestPermissionUtil.AUDIO);
                }
            }
        });
        recordButton.setEnrecordVoiceListener(new RecordVoiceButton.EnRecordVoiceListener() {
            @Override
            public void onFinishRecord(long duration, String path, String filePath) {
                // A finished recording is stored in videoPath and becomes the only attachment. A
                // null file path adds nothing.
                if (filePath != null) {
                    videoPath = filePath;
                    isAudio = true;
                    mPhotoList.add(videoPath);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The camera permission is requested first. takePictureEvent runs only in the
                // granted callback, and it closes the dialog itself.
                RequestPermissionUtil.request(WantReportMainActivity.this, REQUEST_PERMISSION_CAMERA, new RequestPermissionUtil.RequestListener() {
                    @Override
                    public void callBack() {
                        takePictureEvent(dialog);
                    }
                }, RequestPermissionUtil.CAMERA);
            }
        });
        dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Picks from external images. The result comes back under ALBUM.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, ALBUM);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.button4).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Video cannot be mixed with images. The device check below only chooses between
                // two pick intents, and both return under VIDEO.
                if (isImage) {
                    Toast.makeText(WantReportMainActivity.this, "不能同时上传图片和视频", Toast.LENGTH_SHORT).show();
                } else {
                    String model = Build.MODEL;
                    Logger.debug("release", model);
                    Intent intent = new Intent();
                    if (model.equals("M57AC")) {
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

        dialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void takePictureEvent(Dialog dialog) {
        // mPictureNumber is compared with 10 before a shot is allowed. Above that, a toast is
        // shown instead.
        if (mPictureNumber < 10) {
            // Names the shot with the current milliseconds so successive photos do not overwrite
            // each other.
            picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
            // From Android N on, the capture is delegated to CommonUtils.doTakePhotoIn7 with the
            // file path and the CAMERA code. Older versions pass a file URI directly as
            // EXTRA_OUTPUT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                CommonUtils.doTakePhotoIn7(this, picFile.getAbsolutePath(), CAMERA);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mImageCaptureUri = Uri.fromFile(picFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, CAMERA);
            }
        } else {
            Toast.makeText(this, R.string.max_photo_numbers, Toast.LENGTH_SHORT).show();
        }
        // The chooser closes in both branches, including when the limit blocks the shot.
        dialog.dismiss();
    }

    /**
     * Writes a re-encoded JPEG of the source rather than its raw bytes. It returns true once the
     * write and flush complete, and false when the source is missing or an exception is thrown.
     */
    @SuppressWarnings("unused")
    public boolean copy2File(File file, File tarFile) {
        boolean mResult = false;
        if (file.exists()) {
            BufferedInputStream fis = null;
            BufferedOutputStream fos = null;
            try {
                // Creates the temp directory if needed before the target file is created.
                tarFile.getParentFile().mkdirs();
                tarFile.createNewFile();
                {
                    fos = new BufferedOutputStream(new FileOutputStream(tarFile));

                    byte[] buffer = imageZoom(file);
                    // If imageZoom returns no bytes, an empty target file is left behind and the
                    // method still reports success.
                    if (buffer != null) {
                        fos.write(buffer);
                    }
                    fos.flush();
                    mResult = true;
                }
            } catch (Exception e) {
                mResult = false;
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mResult;
    }

    /**
     * Re-encodes an image as JPEG at quality 70. Files over 150 KB are also shrunk so the pixel
     * count drops by the size ratio.
     */
    private byte[] imageZoom(File src) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = zoomBimtapFile(src.getPath(), null);
        long length = src.length();
        // Integer division, so any file below 151 KB counts as at most 150 and skips the scaling
        // step.
        long kbSize = length / 1024;
        if (kbSize > 150) {
            // Each side is divided by the square root of the ratio, so the area shrinks by the
            // ratio. For example, 600 KB gives a rate of 4, each side is halved, and 4000x3000
            // becomes 2000x1500.
            double rate = kbSize / 150D;
            try {
                Bitmap tmpBitmap = FileUtils.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(rate), bitmap.getHeight() / Math
                        .sqrt(rate));
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                // The full-size bitmap is recycled first, so only the scaled copy is compressed.
                tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (tmpBitmap != null) {
                    tmpBitmap.recycle();
                }

                return baos.toByteArray();
            } catch (OutOfMemoryError e) {
            }
        }
        // Reached for files of 150 KB or less, or when scaling ran out of memory. The decoded
        // bitmap is then compressed at its own size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        if (bitmap != null) {
            bitmap.recycle();
        }

        return baos.toByteArray();
    }

    /**
     * Decodes a file into a bitmap. It returns null when the name is null, the file is missing, or
     * both decode attempts run out of memory.
     */
    private Bitmap zoomBimtapFile(final String fileName, BitmapFactory.Options opts) {
        if (opts == null) {
            if (fileName == null || !new File(fileName).exists()) {
                return null;
            }
            opts = new BitmapFactory.Options();
            // Starts at full resolution; each out-of-memory failure doubles the sample size.
            opts.inSampleSize = 1;
        }
        Bitmap bitmap = null;
        FileInputStream fs = null;
        // At most two attempts are made: first at sample size 1, then at 2, which halves both
        // width and height.
        for (int index = 0; index < 2; index++) {
            try {
                fs = new FileInputStream(fileName);
                bitmap = BitmapFactory.decodeStream(fs, null, opts);
                try {
                    fs.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                break;
            } catch (FileNotFoundException oe) {
                // A file that vanished between the existence check and opening gives null at once,
                // without a retry.
                return null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Doubles the sample size for the next attempt, for example from 1 to 2.
                opts.inSampleSize = opts.inSampleSize * 2;
                try {
                    fs.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 中国手机号正则表达式
     */
    public static boolean isChinaPhoneLegal(String phone) throws PatternSyntaxException {
        // Requires exactly eleven digits: one of the listed three-digit prefixes, then eight more
        // digits. For example, "13812345678" and "14712345678" match, while "15412345678" fails
        // because the 15x range excludes 4.
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops continuous positioning and releases the client created in initData.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Hides the keyboard if a field still has focus as the screen closes.
        hintKeyBoard();
    }

    /**
     * Hides the soft keyboard for the focused view. It does nothing when the input method is
     * inactive or nothing has focus.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }











    /**
     * Fetches an upload token in the background, then starts one upload per attachment from
     * onPostExecute. A new instance is made for every send, so the counters below start fresh.
     */
    private class getQiniuToken extends AsyncTask<URL, Void, GetQiniuTokenResult> {

        /**
         * Counts finished uploads, successful or failed. It is compared with mPhotoList.size() to
         * detect that the last image or audio upload has completed.
         */
        private int uploadedCount = 0;
        /**
         * Set by the first failed upload. Later successes then return early, so the report is
         * never posted with missing files.
         */
        private boolean uploadFailed = false;
        private File file;
        @Override
        protected GetQiniuTokenResult doInBackground(URL... urls) {
            // Runs off the main thread and returns the parsed token response. A null result is
            // treated as a failed request.
            HttpRequester requester = new HttpRequester(WantReportMainActivity.this, 2);

            // The query carries the current user's session id.
            String url = "https://cms.example//api/Article/GetQiniuInfo?NewsPaperGroupId="+Integer.parseInt("2414")+"&Token="+AppContents.getUserInfo().getSessionId();

            GetQiniuTokenResult result = requester.request(url, null, GetQiniuTokenResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GetQiniuTokenResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // A false result flag shows the server's message and closes the loader; a null
                // response only closes the loader.
                if (result.isResult()) {
                    String token = result.getToken();
                    domain = result.getDomain();
                    if (isVideo) {

                        // The video key joins the user's phone number, a fixed middle part, the
                        // current time and ".mp4". Its interaction entry is added only after the
                        // upload succeeds.
                        qiniuKey = AppContents.getUserInfo().getTel()+".2414."+getCurrentTime() + ".mp4";
                        file = new File(videoPath);
                        upLoadFileToQiniu(file, qiniuKey, token);
                    } else {
                        System.out.println(uploadedCount);
                        if (uploadedCount >= mPhotoList.size()) {
                            new RawPostTask().execute();
                        }else {
                            // Every image (or the single audio file) gets a key ending in its list
                            // index, so keys built within the same timestamp still differ. Each
                            // entry is recorded as file type 1 before its upload starts, so
                            // interactionList follows mPhotoList order.
                            for (int i = 0; i < mPhotoList.size(); i++) {
                                qiniuKey = AppContents.getUserInfo().getTel()+".2414."+getCurrentTime() + i+".amr";

                                WantInteractionParam.Interaction item = new WantInteractionParam.Interaction();
                                item.setFileType(1);
                                item.setUrl(domain + qiniuKey);
                                interactionList.add(item);

                                upLoadFileToQiniu(new File(mPhotoList.get(i)), qiniuKey, token);
                            }
                        }
                    }
                } else {
                    dialogLoad.dismiss();
                    Toast.makeText(WantReportMainActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                dialogLoad.dismiss();
            }
        }

        /**
         * Formats the current time with the given pattern for use inside upload keys.
         */
        private String getCurrentTime() {
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmssMM");
            Date curDate = new Date(System.currentTimeMillis());
            return formatter.format(curDate);
        }

        /**
         * One handler is shared by every upload this task starts, and the completion order decides
         * when the report is posted.
         */
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                Logger.debug("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                // Success counts the upload. A video posts immediately, as there is only one file.
                // For images or audio, the post waits until every upload has completed: with 3
                // images the third success brings the count to 3 and triggers it.
                if (info.isOK()) {
                    uploadedCount++;
                    if (uploadFailed) {
                        return;
                    }
                    // The video's entry uses file type 2 and reads qiniuKey, which still holds the
                    // video key because only one upload runs.
                    if (isVideo) {
                        WantInteractionParam.Interaction item = new WantInteractionParam.Interaction();
                        item.setFileType(2);
                        item.setUrl(domain+qiniuKey);
                        interactionList.add(item);
                        new RawPostTask().execute();
                    }else {
                        if ((isImage || isAudio) && uploadedCount >= mPhotoList.size()) {
                            new RawPostTask().execute();
                        }
                    }
                }else {
                    // A failure counts as finished, marks the batch failed, closes the loader and
                    // shows the SDK's error text. For example, if the second of three images
                    // fails, the third success returns early and nothing is posted.
                    uploadedCount++;
                    uploadFailed = true;
                    dialogLoad.dismiss();
                    String s = info.error;
                    System.out.println(s);
                    Toast.makeText(WantReportMainActivity.this, info.error, Toast.LENGTH_SHORT).show();
                }
            }
        };

        /**
         * Builds a new UploadManager with automatic zone selection for each file. Progress is only
         * logged, and the outcome goes to upCompletionHandler.
         */
        public void upLoadFileToQiniu(File file, String key, final String token) {
            AutoZone z = new AutoZone();
            Configuration config = new Configuration.Builder().zone(z).build();

            UploadManager uploadManager = new UploadManager(config);

            // No custom parameters or MIME type, CRC checking off, a logging progress handler and
            // no cancellation signal.
            UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    Logger.debug("qiniu", key + ": " + percent);

                    int num = (int) (percent * 100);
                }
            }, null);

            uploadManager.put(file, key, token, upCompletionHandler, uploadOptions);
        }
    }


    /**
     * Posts the report body and, on success, closes the form with RESULT_OK. A failure keeps the
     * form open so the user can send again.
     */
    private class RawPostTask extends AsyncTask<Void, Void, WantInteractionBean> {
        @Override
        protected WantInteractionBean doInBackground(Void... params) {
            HttpRequester requester = new HttpRequester(WantReportMainActivity.this, 5);
            // The session id of the logged-in user is appended as a query parameter.
            String url = "http://192.168.1.32:8901/api/Report/ReportPublish?Token="
                    +AppContents.getUserInfo().getSessionId()
                    +"&AuthorizationCode=YOUR_AUTHORIZATION_CODE";


            String interListStr = changeJson(interactionList);

            System.out.println(interListStr);


            // The body holds the trimmed fields, the coordinates (0 when no fix arrived), the
            // picked address and the file list.
            JSONObject jsonBodyObj = new JSONObject();
            try {
                jsonBodyObj.put("name",name);
                jsonBodyObj.put("tel",phone);
                jsonBodyObj.put("content",text);
                jsonBodyObj.put("lng",lon);
                jsonBodyObj.put("lat",lat);
                // JSONObject.put with a null value removes the key, so "address" is absent when no
                // location was picked.
                jsonBodyObj.put("address",address);
                // The file list is stored as a JSON string value, not as a nested array. The
                // server receives, for example, "[]" as text for a text-only report.
                jsonBodyObj.put("files",changeJson(interactionList));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String strJsonBody = jsonBodyObj.toString();
            System.out.println(strJsonBody);

            // The request's parsed response is handed to onPostExecute, where null means the post
            // failed.
            WantInteractionBean result = requester.request(url, strJsonBody, WantInteractionBean.class);
            return result;
        }

        @Override
        protected void onPostExecute(WantInteractionBean result) {
            super.onPostExecute(result);
            if(result != null){
                dialogLoad.dismiss();
                // Code 0 is success: the server's message is shown, RESULT_OK is returned to the
                // caller and the screen closes.
                if(result.getCode() == 0 ){
                    Toast.makeText(WantReportMainActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(WantReportMainActivity.this,InteractionActivity.class);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    // Any other code shows the server's message and leaves the form intact. The
                    // next send uploads the attachments again.
                    Toast.makeText(WantReportMainActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }else {
               dialogLoad.dismiss();
            }
        }
    }
}
