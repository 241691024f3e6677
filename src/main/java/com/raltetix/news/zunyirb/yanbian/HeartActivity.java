/*
 * Lets the user compose a note with a title, body text and up to nine attachments (photos from the
 * camera or gallery, picked videos, recorded audio), uploads the attachments to Qiniu storage and
 * then posts the note together with the upload keys. Attachments live in photolist, and the grid
 * adapter renders them plus a trailing add cell that opens a bottom picker dialog; picker results
 * come back through onActivityResult and are appended to photolist. On send, an empty photolist
 * goes straight to ReleaseTask. Otherwise getQiniuToken fetches an upload token, starts one upload
 * per attachment while filling PicVidList with the keys, and its shared completion handler starts
 * ReleaseTask once every upload has reported and none failed. Gallery photos are first rescaled
 * and re-encoded as JPEG into the temp folder, and only that copy is attached.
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
import android.widget.AbsListView;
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
import com.raltetix.news.zunyirb.newparam.PhotoParam;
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
import com.obdedex.lib.image.DensityUtil;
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

import org.json.JSONObject;

/**
 * 心得体会
 */
public class HeartActivity extends Activity implements OnClickListener {

    private View layoutAll;
    private GridView gv_heart;
    private EditText et_title;
    private EditText et_text;

    private boolean isVideo = false;// 是否上传视频
    private boolean isAudio = false; // 是否上传音频
    /**
     * isImage decides whether tapping a thumbnail opens the image viewer; all three flags are
     * cleared together whenever photolist becomes empty.
     */
    private boolean isImage = false; // 是否上传图片

    /**
     * Holds the views of one grid cell; getView fills a fresh holder on every call instead of
     * reusing convertView.
     */
    static class ImgHolder {
        RelativeLayout iv_close;
        ImageView imgadd;
        ImageView iv_pic;
        ImageView imgplay;
        TextView tv_audiotime;
    }

    private ImageAdapter adapter;
    /**
     * Attachments in the order they were added; PhotoParam type 1 marks an image and type 2 a
     * video or recorded audio, and grid position i maps directly to index i here.
     */
    private ArrayList<PhotoParam> photolist = new ArrayList<PhotoParam>();

    /**
     * dialog is the bottom picker sheet, dialog1 the media action dialog, and dialogLoad the
     * loading overlay shown on send and dismissed on every ending path of the publish flow.
     */
    private Dialog dialog, dialog1, dialogLoad;
    private RecordVoiceButton recordButton;
    private Uri mImageCaptureUri;

    /**
     * Holds the path of the last picked video or recorded audio, which showDialog uses for
     * playback and clears when attachments are wiped.
     */
    private String videoPath = null;// 视频的路径
    private String text, title;
    /**
     * Comes from the starting intent with 0 as the default when the extra is absent, and is sent
     * as a query parameter on publish.
     */
    private int volunteerId;// 获取传递过来的活动Id

    /**
     * ALBUM, CAMERA and VIDEO are request codes matched in onActivityResult; code 5 is used
     * separately for the image viewer's delete result.
     */
    private final int ALBUM = 123;// 从相册选取
    private final int CAMERA = 321;// 拍照
    private final int VIDEO = 456;// 选取视频

    /**
     * takePictureEvent only launches the camera while this counter stays below 10.
     */
    private int mPictureNumber = 0;

    private int screenWidth = 0;

    /**
     * Suffix appended to a timestamp or UUID so each temp image file gets its own name.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    private File picFile;
    private SharedPreferences settings;
    private String themeColor;
    private RelativeLayout titleBg;

    /**
     * Request codes handed to RequestPermissionUtil for the camera and recording permissions.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 0;// 相机
    private static final int REQUEST_PERMISSION_AUDIO = 1;// 录音

    private VoiceManager voiceManager;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path so that, if the activity is recreated while the camera app
        // is open, the CAMERA branch of onActivityResult can still find the written file.
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target saved in onSaveInstanceState before any result is delivered.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }

        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_heart);
        voiceManager = VoiceManager.getInstance(this);
        settings = getSharedPreferences("PrefsFile", 0);
        // Falls back to a fixed orange; initView passes the value to Color.parseColor, so any
        // stored value must be a colour string that method accepts.
        themeColor = settings.getString("ThemeColor", "#e76414");

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // The note is published against this activity id; 0 is used when the caller passed
        // nothing.
        volunteerId = getIntent().getIntExtra("VolunteerActivityId", 0);
        initView();
        initData();
    }

    private void initView() {
        titleBg = (RelativeLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.mode_byback).setOnClickListener(this);// 返回
        findViewById(R.id.tv_send).setOnClickListener(this);// 发送
        et_title = (EditText) findViewById(R.id.et_title);
        et_text = (EditText) findViewById(R.id.et_text);// 内容
        gv_heart = (GridView) findViewById(R.id.gv_heart);
        adapter = new ImageAdapter(this);
        gv_heart.setAdapter(adapter);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.tv_send:// 发表
            title = et_title.getText().toString().trim();
            text = et_text.getText().toString().trim();
            // Both fields are checked after trimming, so input made only of spaces counts as empty
            // and nothing is sent.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                Toast.makeText(HeartActivity.this, "标题或内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Clears keys left over from an earlier send attempt so the uploaded-file list holds
            // only this batch.
            PicVidList.clear();
            dialogLoad = new Dialog(HeartActivity.this, R.style.dia);
            dialogLoad.setContentView(R.layout.loading);
            dialogLoad.setCanceledOnTouchOutside(false);
            dialogLoad.show();
            // With no attachments there is nothing to upload, so the note is posted directly;
            // otherwise the token request starts the upload chain that ends in ReleaseTask.
            if (photolist.size() == 0) {
                new ReleaseTask().execute();
            } else {
                new getQiniuToken().execute();
            }
            break;
        case R.id.mode_byback:// 返回
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera app wrote the photo into picFile, so that path is attached as an image and
        // the media scanner broadcast makes the new file show up in the gallery.
        if (CAMERA == requestCode && RESULT_OK == resultCode) {
            PhotoParam param = new PhotoParam();
            param.setPath(picFile.getPath());
            param.setPhotoType(1);
            photolist.add(param);
            adapter.notifyDataSetChanged();

            isImage = true;
            Uri uri = Uri.fromFile(picFile);

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        }
        // Resolves a gallery pick to a filesystem path, reading the DATA column for content URIs,
        // then attaches a scaled, re-encoded copy stored under a random UUID name in the temp
        // folder rather than the original file.
        if (ALBUM == requestCode && RESULT_OK == resultCode) {
            Uri uri = data.getData();
            String fileName = UUID.randomUUID().toString();
            String filePaths = null;
            if ("file".equals(uri.getScheme())) {
                filePaths = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    filePaths = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
            }
            if (filePaths != null) {

                File curFile = new File(filePaths);
                File targetFile = new File(Settings.TEMP_PATH, fileName + PHOTO_TEMP_FILE);
                copy2File(curFile, targetFile);

                PhotoParam param = new PhotoParam();
                param.setPath(targetFile.getPath());
                param.setPhotoType(1);
                photolist.add(param);
                adapter.notifyDataSetChanged();

                isImage = true;
            }
        }
        // A picked video is attached by its original path; for content URIs its size is read from
        // the SIZE column, while for file URIs size stays 0 and the limit check below always
        // passes.
        if (VIDEO == requestCode && RESULT_OK == resultCode) {// 添加视频文件
            Uri uri = data.getData();
            String fileName = UUID.randomUUID().toString();
            String filePaths = null;// 存放视频文件的路径
            int size = 0;
            if ("file".equals(uri.getScheme()))
            {
                filePaths = uri.getPath();
            } else if ("content".equals(uri.getScheme()))
            {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    filePaths = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    String sizestr = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
                    // Converts bytes to whole megabytes and adds one, e.g. 150,000,000 bytes gives
                    // 143 after the two divisions, so size becomes 144.
                    size = (int) (Long.parseLong(sizestr) / 1024 / 1024) + 1;

                }
                cursor.close();
            }

            // Videos over 300 MB by the rounded-up count above are rejected with a toast and not
            // attached.
            if (size <= 300) {
                if (filePaths != null) {
                    videoPath = filePaths;
                    isVideo = true;

                    PhotoParam param = new PhotoParam();
                    param.setPath(videoPath);
                    param.setPhotoType(2);
                    photolist.add(param);
                    adapter.notifyDataSetChanged();

                }
            } else {
                Toast.makeText(HeartActivity.this, "请上传300M以内的视频文件!", Toast.LENGTH_SHORT).show();
            }
        }
        // ImageViewPagerActivity returns result 5 with the position to delete; a missing extra
        // falls back to index 0.
        if (requestCode == 5 && resultCode == 5) {// 删除单张照片
            int mPosition = data.getIntExtra("mPosition", 0);
            photolist.remove(mPosition);
            adapter.notifyDataSetChanged();

            // Resets the type flags only once the last attachment is gone, so mixed lists keep
            // their flags while any item remains.
            if (photolist.size() == 0) {
                isImage = false;
                isVideo = false;
                isAudio = false;
            }
        }
    }

    /**
     * Despite its name, writes the output of imageZoom rather than the raw source bytes, creating
     * parent folders first; it returns true only when the write and flush finish, and false when
     * the source is missing or any exception is thrown.
     */
    public boolean copy2File(File srcFile, File saveFile)
    {
        boolean rs = false;
        if (srcFile.exists())
        {
            BufferedOutputStream bufferedOutputStream = null;
            BufferedInputStream bis = null;
            try
                {
                saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(saveFile));

                /* 读取本地图片缩放部分 */
                byte[] imageByte = imageZoom(srcFile);

                // When imageZoom returns nothing, an empty file is left in place and rs still
                // becomes true.
                if (imageByte != null)
                {
                    bufferedOutputStream.write(imageByte);
                }

                bufferedOutputStream.flush();
                rs = true;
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
     * 大图片的缩放和压缩
     */
    private byte[] imageZoom(File file) {
        // Files at or under 150 KB are re-encoded at full size with JPEG quality 70; larger ones
        // are shrunk by the square root of the size ratio, so a 600 KB file gives a ratio of 4 and
        // halves both sides, quartering the pixel count.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        /* 压缩阈值：文件超过 150K 时按比例缩小 */
        double scale = 150;

        Bitmap bitmap = zoomBimtapFile(file.getPath(), null);
        // file.length() / 1024 is long division done before the conversion to double, so a
        // 1,500-byte file counts as 1 KB.
        double fileSize = file.length() / 1024;

        // If scaling throws OutOfMemoryError, the catch swallows it and execution falls through to
        // the full-size compression below.
        if (fileSize > scale) {
            double sizeRatio = fileSize / scale;
            try {
                Bitmap bm = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(sizeRatio),
                        bitmap.getHeight() / Math.sqrt(sizeRatio));
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (bm != null) {
                    bm.recycle();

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
     * Scales a bitmap to an exact target size through a Matrix; e.g. 4000x3000 scaled to 2000x1500
     * gives factors of 0.5 on both axes, and the final true turns on bilinear filtering.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Decodes a file at full resolution first; on OutOfMemoryError it doubles inSampleSize and
     * tries once more (nBuffer is 2, so sample sizes 1 and then 2), returning null for a missing
     * path or when both attempts fail.
     */
    private Bitmap zoomBimtapFile(String filePath, BitmapFactory.Options options) {
        FileInputStream inputStream = null;
        Bitmap bitmap = null;
        if (options == null) {

            if (filePath != null && new File(filePath).exists()) {
                options = new BitmapFactory.Options();
                options.inSampleSize = 1;
            } else {
                return null;
            }
        }
        int nBuffer = 2;
        for (int i = 0; i < nBuffer; i++) {
            try {
                inputStream = new FileInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                // The stream is closed here and again in finally; closing an already closed
                // FileInputStream is harmless.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                options.inSampleSize *= 2;
            } catch (FileNotFoundException e) {
                break;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * GridView 适配器
     */

    private class ImageAdapter extends BaseAdapter {

        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // Shows one cell per attachment plus one add cell until nine attachments exist, e.g. 3
            // attachments give 4 cells and 9 give exactly 9 with no add cell.
            return photolist.size() < 9 ? photolist.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return photolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            final ImgHolder viewHolder = new ImgHolder();
            // Inflates a new cell on every call, so no state is carried over from recycled views.
            view = LayoutInflater.from(HeartActivity.this).inflate(R.layout.yanbianitem_add_img, null);
            viewHolder.imgadd = (ImageView) view.findViewById(R.id.imgadd);
            viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.iv_close = (RelativeLayout) view.findViewById(R.id.iv_close);
            viewHolder.imgplay = (ImageView) view.findViewById(R.id.imgplay);
            viewHolder.tv_audiotime = (TextView) view.findViewById(R.id.tv_audiotime);
            DisplayMetrics dm = new DisplayMetrics();
            dm = mContext.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // Makes each cell a square a third of the screen width less 70 dp, e.g. a 1080 px
            // screen at density 3 gives (1080 − 210) / 3 = 290 px per side, so three fit per row.
            view.setLayoutParams(new AbsListView.LayoutParams((screenWidth - DensityUtil.dpToPx(mContext, 70)) / 3,
                    (screenWidth - DensityUtil.dpToPx(mContext, 70)) / 3));
            // 加载图片的地方，最后一格为添加文件按钮
            if ((photolist.size() < 9 && position == photolist.size())) {
                // The add cell hides the thumbnail and close button and shows only the add icon.
                viewHolder.iv_close.setVisibility(View.INVISIBLE);
                viewHolder.iv_pic.setVisibility(View.INVISIBLE);
                viewHolder.imgadd.setVisibility(View.VISIBLE);
                viewHolder.tv_audiotime.setVisibility(View.GONE);// 隐藏Image列表的时长

                viewHolder.imgadd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Checks the nine-item limit again at click time before opening the
                        // picker.
                        if (photolist.size() < 9) {

                            showImageDialog();

                        } else {
                            Toast.makeText(HeartActivity.this, "最多只能上传9个文件", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });
            } else {
                viewHolder.imgadd.setVisibility(View.INVISIBLE);
                viewHolder.iv_close.setVisibility(View.VISIBLE);
                viewHolder.iv_pic.setVisibility(View.VISIBLE);
                // The close button removes the item at the position captured when the cell was
                // bound; notifyDataSetChanged rebinds every cell, so later cells pick up their
                // shifted indices.
                viewHolder.iv_close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photolist.remove(position);
                        notifyDataSetChanged();

                        if (photolist.size() == 0) {
                            isImage = false;
                            isVideo = false;
                            isAudio = false;
                        }
                    }
                });
                // For type 2 a frame is pulled from the file with MediaMetadataRetriever; if that
                // throws, the entry is dropped from the list and the user is told to pick a video.
                if (photolist.get(position).getPhotoType() == 2) {
                    try {
                        android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
                        mmr.setDataSource(photolist.get(position).getPath());
                        Bitmap frame = mmr.getFrameAtTime();
                        viewHolder.iv_pic.setImageBitmap(frame);
                    } catch (Exception e) {
                        photolist.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(HeartActivity.this, "请选择视频文件!", Toast.LENGTH_SHORT).show();

                    }
                    viewHolder.imgplay.setVisibility(View.VISIBLE);
                    viewHolder.iv_pic.setVisibility(View.VISIBLE);
                    viewHolder.imgplay.setImageResource(R.drawable.videoplay);

                } else if (photolist.get(position).getPhotoType() == 1) {
                    viewHolder.imgplay.setVisibility(View.INVISIBLE);

                    Glide.with(HeartActivity.this) //
                            .load("file://" + photolist.get(position).getPath()) //
                            .transform(new BitmapTransformation[] { new GlideRoundTransform(HeartActivity.this, DensityUtil.toPixels(
                                    HeartActivity.this, 12)) }) //
                            .into(viewHolder.iv_pic);
                }
            }
            viewHolder.iv_pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The viewer opens only while isImage is set; it is started with request code
                    // 5 so a delete there comes back through onActivityResult.
                    if (isImage) {
                        Intent intent = new Intent(HeartActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", photolist.get(position).getPath());
                        intent.putExtra("mPosition", position);
                        startActivityForResult(intent, 5);
                    }
                }
            });
            return view;
        }

    }

    // 提交发布内容
    private class ReleaseTask extends AsyncTask<Void, Void, Addmodify> {

        /**
         * Runs the publish request off the main thread, using title and text captured in onClick
         * and the keys collected in PicVidList.
         */
        @Override
        protected Addmodify doInBackground(Void... params) {
            HttpRequester hr = new HttpRequester(HeartActivity.this, 1);

            // Attachments are sent as Gson JSON of PicVidList; with no attachments that list is
            // empty and serializes to an empty JSON array.
            ReleaseParam param = new ReleaseParam();
            param.setNoteType(2);
            param.setTitle(title);
            param.setDetail(text);
            param.setApplyPersonNoteFiles(changeJson(PicVidList));

            String json = changeJson(PicVidList);
            System.out.println(json);

            // The session id, activity id and type travel as query parameters, while the note
            // itself goes in the request body.
            Addmodify result = hr.request("https://cmsapi.example/api/VolunteerActivity/ApplyPersonNotePublish" + "?Token="
                    + AppContents.getUserInfo().getSessionId() + "&VolunteerActivityId=" + volunteerId
                    + "&type=2", param, Addmodify.class);

            return result;
        }

        @Override
        protected void onPostExecute(Addmodify result) {
            super.onPostExecute(result);
            // The loading dialog is dismissed on both branches; only the exact server message
            // checked below counts as success, and any other message leaves the activity open
            // without feedback.
            if (result != null) {
                dialogLoad.dismiss();
                String str = result.getMessage();
                System.out.println(str);
                if ("发布成功".equals(result.getMessage())) {
                    Toast.makeText(HeartActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Returns result code 335 to the caller before finishing so it can react to a
                    // successful publish.
                    HeartActivity.this.setResult(335, intent);
                    HeartActivity.this.finish();
                }
            } else {
                dialogLoad.dismiss();
            }
        }

    }

    /**
     * One entry per attachment holding its file type and Qiniu key, filled just before each upload
     * starts and cleared at the start of every send.
     */
    private List<ReleaseParam.ReleasePicVid> PicVidList = new ArrayList<ReleaseParam.ReleasePicVid>();
    /**
     * Reused for each attachment in the upload loop, so after the loop it holds only the last
     * generated key.
     */
    private String qiniuKey = "";
    private int type = 0;

    // 处理图片和视频
    private class getQiniuToken extends AsyncTask<URL, Void, GetQiniuTokenResult> {
        private File file;
        /**
         * Counts finished uploads, successes and failures alike; each send creates a new task, so
         * the count starts at 0 for every batch.
         */
        private int uploadedCount = 0; // 已完成上传（含失败）的文件个数
        private boolean uploadFailed = false;

        @Override
        protected GetQiniuTokenResult doInBackground(URL... params) {
            // Requests an upload token for the current session; a null result means the request
            // produced nothing usable.
            HttpRequester hr = new HttpRequester(HeartActivity.this, 2);
            // 调用接口获取七牛上传凭证
            String tokenurl = "https://cmsweb.example//api/Article/GetQiniuInfo" + "?NewsPaperGroupId=2414" //
                    + "&Token=" + AppContents.getUserInfo().getSessionId();
            GetQiniuTokenResult qn = hr.request(tokenurl, null,
                    GetQiniuTokenResult.class);

            return qn;
        }

        @Override
        protected void onPostExecute(GetQiniuTokenResult result) {
            super.onPostExecute(result);

            if (result != null) {

                // A token that is present but not flagged as successful shows the server message
                // and stops; a null result only hides the loading dialog.
                if (result.isResult()) {
                    String token = result.getToken();

                    // uploadedCount is still 0 at this point, so the loop runs whenever photolist
                    // is non-empty.
                    if (uploadedCount < photolist.size()) {
                        for (int i = 0; i < photolist.size(); i++) {
                            if (photolist.get(i).getPhotoType() == 1)
                            {

                                // Keys combine the user's phone number, a fixed segment, the
                                // current time and the list index; the index keeps keys distinct
                                // within one batch because the time string repeats within the same
                                // second.
                                qiniuKey = AppContents.getUserInfo().getTel() + ".2414." + getCurrentTime()
                                                + String.valueOf(i) + ".amr";

                            } else if (photolist.get(i).getPhotoType() == 2) {
                                qiniuKey = AppContents.getUserInfo().getTel() + ".2414." + getCurrentTime()
                                                + String.valueOf(i) + ".mp4";

                            }
                            // The entry is added before the upload begins, so PicVidList keeps the
                            // same order as photolist whatever order the uploads finish in.
                            ReleaseParam.ReleasePicVid relasepicvid = new ReleaseParam.ReleasePicVid();
                            relasepicvid.setFileType(photolist.get(i).getPhotoType());
                            relasepicvid.setImageUrl(qiniuKey);
                            PicVidList.add(relasepicvid);
                            upLoadFileToQiniu(new File(photolist.get(i).getPath()), qiniuKey, token);
                        }
                    }

                } else {
                    dialogLoad.dismiss();
                    Toast.makeText(HeartActivity.this, result.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                dialogLoad.dismiss();
            }
        }

        // 上传到七牛云的回调

        UpCompletionHandler handler = new UpCompletionHandler() {
            // Shared by every upload of this task; each completion is logged and counted, and the
            // last one to arrive decides whether to publish.
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Logger.log("qiniu", key + ",\r\n " + info + ",\r\n " + response);

                if (info.statusCode == 200) {

                    // Every completion bumps the counter. Once the counter reaches the number of
                    // attached files, the publish request starts only if no upload failed.
                    uploadedCount++;

                } else {
                    // Failed uploads still count toward the total and mark the batch as failed.
                    uploadedCount++;
                    uploadFailed = true;
                    Toast.makeText(HeartActivity.this, info.error, Toast.LENGTH_SHORT).show();

                    // 上传出错直接失败，不重传
                }
                // Publishes only when every attachment has reported; e.g. with 3 attachments where
                // one fails, the third report dismisses the loading dialog and no note is posted.
                if (uploadedCount >= photolist.size()) {
                    // 到这里为止已经传完
                    if (uploadFailed) {
                        dialogLoad.dismiss();
                    } else {
                        new ReleaseTask().execute();
                    }
                }
            }
        };

        /**
         * 上传文件到七牛云
         * 
         * @param file
         *            要上传的文件对象
         * @param keyName
         *            to save the file as
         * @param token
         *            上传凭证
         */
        public void upLoadFileToQiniu(File file, String keyName, String token) {
            // Builds a new UploadManager for each file with AutoZone, which lets the SDK pick the
            // storage region; the progress handler only logs the percentage.
            AutoZone zone = new AutoZone();
            Configuration config = (new Configuration.Builder()).zone(zone).build();
            UploadManager uploadManager = new UploadManager(config);
            uploadManager.put(file, keyName, token, handler, new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        public void progress(String key, double percent) {
                            Logger.log("qiniu", key + ": " + percent);
                            int i = (int) (percent * 100);
                        }
                    }, null));
        }

        // 当时的时间
        private String getCurrentTime() {
            // Formats the current local time with the pattern above; two calls within the same
            // second return the same string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssMM");// 设置日期格式
            Date date = new Date(System.currentTimeMillis());
            String str = sdf.format(date);
            return str;
        }
    }

    // 拍照状态
    private void takePictureEvent(Dialog dialog) {
        // Creates a timestamped target under the temp folder; on Android 7 and later the
        // CommonUtils helper launches the camera, while older versions pass a file Uri as
        // EXTRA_OUTPUT, and the picker dialog is dismissed in every case.
        if (mPictureNumber < 10) {
            picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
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
        dialog.dismiss();
    }

    private void showImageDialog() {

        // Builds the bottom picker sheet at full screen width, offering camera, gallery, video,
        // audio recording and cancel.
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater factor = getLayoutInflater();
        View view = factor.inflate(R.layout.dialog_upimage, null);
        TextView upTitle = (TextView) view.findViewById(R.id.upimg_title);
        upTitle.setText("照片选择");
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        recordButton = (RecordVoiceButton) dialog.findViewById(R.id.buttonaudio);
        recordButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        recordButton.setEnrecordVoiceListener(new RecordVoiceButton.EnRecordVoiceListener() {

            @Override
            public void onFinishRecord(long duration, String durationstr, String audioPath) {

                // A finished recording is attached as type 2 with its path also kept in videoPath;
                // a null path adds nothing.
                if (audioPath != null) {
                    videoPath = audioPath;
                    isAudio = true;

                    PhotoParam param = new PhotoParam();
                    param.setPhotoType(2);
                    param.setPath(videoPath);
                    photolist.add(param);
                    adapter.notifyDataSetChanged();

                }

            }
        });

        dialog.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The camera opens only from the permission callback, so takePictureEvent runs
                // only after RequestPermissionUtil calls back.
                RequestPermissionUtil.request(HeartActivity.this, REQUEST_PERMISSION_CAMERA,
                        new RequestPermissionUtil.RequestListener() {
                            @Override
                            public void callBack() {

                                takePictureEvent(dialog);// 拍照
                            }
                        }, RequestPermissionUtil.CAMERA);
            }
        });

        dialog.findViewById(R.id.button2).setOnClickListener(new OnClickListener() {// 图库

                    @Override
                    public void onClick(View arg0) {
                        // Opens the system gallery on external images; the pick returns through
                        // onActivityResult with ALBUM.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, ALBUM);
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.button4).setVisibility(View.VISIBLE);

        dialog.findViewById(R.id.button4).setOnClickListener(new OnClickListener() {// 视频

                    @Override
                    public void onClick(View arg0) {
                        String model = Build.MODEL;
                        Logger.log("release", model);
                        Intent intent = new Intent();
                        if (model.equals("M57AC")) {
                            intent.setType("video/*");// 设置为视频类型
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent.setAction(Intent.ACTION_PICK);
                            intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        }
                        startActivityForResult(intent, VIDEO);
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.button3).setOnClickListener(new OnClickListener() { // 取消

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    public void showDialog() {
        // Shows the media action dialog, whose title reflects audio first and then video, with one
        // button to clear every attachment and another to play the current media.
        dialog1 = new Dialog(HeartActivity.this, R.style.dia);
        dialog1.setContentView(R.layout.show_video_delete);
        dialog1.setCancelable(true);
        dialog1.show();
        TextView tv_message = (TextView) dialog1.findViewById(R.id.tv_message);
        if (isAudio) {
            tv_message.setText("音频操作");
        } else if (isVideo) {
            tv_message.setText("视频操作");
        }

        Button warn_cell = (Button) dialog1.findViewById(R.id.warn_cell);// 清空已选文件
        warn_cell.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog1.dismiss();

                        // Clearing wipes all attachments, every type flag and videoPath together,
                        // so the grid returns to a lone add cell.
                        photolist.clear();
                        adapter.notifyDataSetChanged();
                        isVideo = false;
                        isImage = false;
                        isAudio = false;
                        videoPath = null;
                    }
                });

        Button warn_sure = (Button) dialog1.findViewById(R.id.warn_sure);// 播放
        warn_sure.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (isVideo) {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(videoPath);
                            intent.setDataAndType(uri, "video/*");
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
     * 转为json 串
     **/
    public String changeJson(List<ReleaseParam.ReleasePicVid> list) {
        // Serializes the list with default Gson settings, so field names in the JSON follow the
        // Java field names of ReleasePicVid.
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    // 清除暂存文件
    private void clearPhoto() {
        // Deletes the zip next to RESERVE_PATH; the boolean result of delete is ignored, so a
        // missing file is not reported.
        File file = new File(Settings.RESERVE_PATH + ".zip");
        file.delete();
    }
}
