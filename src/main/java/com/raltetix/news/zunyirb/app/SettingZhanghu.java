/*
 * Lets the signed-in user save a nickname, a sex and an invite code, and upload an avatar photo
 * taken with the camera or picked from the gallery. The save button starts SaveDataTask, which
 * posts the profile and closes the screen when the server answers with code 0. The photo button
 * opens a bottom dialog. A camera shot is written to picFile, and a gallery pick is copied into
 * Settings.TEMP_PATH. Either path is appended to mPhotoList and starts GetInteractiveContentTask,
 * which shrinks the newest entry into Settings.RESERVE_PATH, previews it in the avatar view and
 * uploads it with the session token.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.net.data.ApplyParam;
import com.raltetix.news.zunyirb.net.data.ApplyResult;
import com.raltetix.news.zunyirb.newparam.NiChengParam;
import com.raltetix.news.zunyirb.result.UserInResult;
import com.raltetix.news.zunyirb.util.AndroidBug5497Workaround;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

public class SettingZhanghu extends BaseActivity {
    private RadioButton checkNan;
    private RadioButton checkNv;
    private RadioGroup checkSex;
    /**
     * Holds 1 when the male button is checked and 0 when the female button is checked; it starts
     * at 1, so saving without touching the radio group sends 1.
     */
    private int sex = 1;
    private Button login;
    private LinearLayout skip;
    private EditText nickName,code;
    private SharedPreferences preferences;
    private FrameLayout title_bg;
    private ImageView pic;
    private String themeColor, mUuuid;
    private Uri mImageCaptureUri;
    private File picFile;
    /**
     * takePicture launches the camera only while this counter is below 2; otherwise it shows the
     * need_sc toast.
     */
    private int mPictureNumber = 0;
    /**
     * Passed to RequestPermissionUtil and matched again in onRequestPermissionsResult, so both
     * places must use the same value.
     */
    private static final int ZHANGHUREQUEST_PERMISSION_CAMERA = 0;
    private Dialog dialogtake;
    /**
     * ALBUM and CAMERA are the request codes that onActivityResult uses to tell a gallery pick
     * from a camera shot.
     */
    private final int ALBUM = 123;
    private final int CAMERA = 321;
    /**
     * Used as a suffix after a timestamp or a UUID, so every temp image gets a distinct name of
     * the form "<prefix>Image.jpg".
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";// 拍照保存时的文件名
    /**
     * Paths of images chosen on this screen, in order; only the last entry is uploaded.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to picFile; keep its path so the result still finds it
        // after the activity was recreated.
        if (picFile != null) {
            outState.putString("picFile", picFile.getPath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // picFile is restored before anything else because a CAMERA result can arrive in a
        // recreated activity and is read from picFile.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
        setContentView(R.layout.setting_zhanghu);
        AndroidBug5497Workaround.assistActivity(this);
        preferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // "#e76414" is used when no ThemeColor has been stored; the value is later passed to
        // Color.parseColor, so a stored value must be parseable by it.
        themeColor = preferences.getString("ThemeColor", "#e76414");
        initStatueBarColor(R.id.top_view, themeColor);
        initView();
    }

    private void initView() {
        title_bg = (FrameLayout) findViewById(R.id.title_bg);
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        pic = (ImageView) findViewById(R.id.pic_take);
        pic.setOnClickListener(clickListener);
        nickName = (EditText) findViewById(R.id.nick_name);
        code = (EditText) findViewById(R.id.code);
        checkSex = (RadioGroup) findViewById(R.id.check_sex);
        checkNan = (RadioButton) findViewById(R.id.check_nan);
        checkNv = (RadioButton) findViewById(R.id.check_nv);
        login = (Button) findViewById(R.id.save);
        login.setOnClickListener(clickListener);
        skip = (LinearLayout) findViewById(R.id.skip);
        skip.setOnClickListener(clickListener);
        TextView textView = (TextView) findViewById(R.id.skip_text);
        textView.setTextColor(Color.parseColor(themeColor));
        ImageView imageView = (ImageView) findViewById(R.id.skip_img);
        imageView.setColorFilter(Color.parseColor(themeColor));
        // Keeps the sex field in step with the radio group; any other checked id leaves sex
        // unchanged.
        checkSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.check_nan) {
                    sex = 1;
                }
                if (checkedId == R.id.check_nv) {
                    sex = 0;
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.save:
                    // Both fields are trimmed, and empty strings are still sent; no validation
                    // happens before the request.
                    String name = nickName.getText().toString().trim();
                    String userInviteCode = code.getText().toString().trim();
                    // The button is disabled until SaveDataTask.onPostExecute re-enables it, so
                    // repeated taps cannot start overlapping saves.
                    login.setText("正在提交···");
                    login.setClickable(false);
                    // The current sex value is copied into the task, so later radio changes do not
                    // affect a save that is already running.
                    new SaveDataTask(name,sex,userInviteCode).execute();
                    break;
                case R.id.skip:
                    // Skip closes the screen without sending anything.
                    finish();
                    break;
                case R.id.pic_take:
                    PopDialog();
                    break;
            }
        }
    };

    /**
     * Builds a full-width photo chooser dialog with three buttons: camera, gallery and cancel.
     */
    private void PopDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.photo_choose_popdialog, null);

        dialogtake = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogtake.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogtake.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The vertical position is set to the full display height, and the width and height below
        // make the window span the screen horizontally.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialogtake.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialogtake.setCanceledOnTouchOutside(true);
        dialogtake.show();
        Button takephoto = (Button) dialogtake
                .findViewById(R.id.first_takep);
        takephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The camera opens either through this callback or, after a runtime prompt, from
                // onRequestPermissionsResult under the same request code.
                RequestPermissionUtil.request(SettingZhanghu.this, ZHANGHUREQUEST_PERMISSION_CAMERA, new RequestPermissionUtil.RequestListener() {
                    @Override
                    public void callBack() {
                        takePicture(dialogtake);
                    }
                }, RequestPermissionUtil.CAMERA);
            }

        });
        Button takepic = (Button) dialogtake
                .findViewById(R.id.choose_bypic);
        takepic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                                /*
                                 * 激活系统图库，选择一张图片
								 */
                Intent intent = new Intent(Intent.ACTION_PICK);
                // The picked image comes back to onActivityResult under the ALBUM code as a file
                // or content Uri.
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 开启一个带有返回值的Activity，请求码为ALBUM
                startActivityForResult(intent, ALBUM);
                dialogtake.dismiss();
            }

        });
        Button quitpop = (Button) dialogtake.findViewById(R.id.canquit);
        quitpop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialogtake.dismiss();
            }

        });
    }

    /**
     * Creates a new temp file for the shot and starts the camera so that it writes into that file.
     * The dialog passed in is dismissed in every case.
     */
    private void takePicture(Dialog dialog) {
        if (mPictureNumber < 2) {
            String filepath = Settings.TEMP_PATH;
            // The millisecond prefix gives each capture its own file, so an earlier shot is not
            // overwritten.
            String filename = System.currentTimeMillis() + PHOTO_TEMP_FILE;
            picFile = new File(filepath, filename);
            if (Build.VERSION.SDK_INT >= 24) {
                CommonUtils.doTakePhotoIn7(this, picFile.getAbsolutePath(), CAMERA);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 激活相机
                // On older versions a plain file Uri is accepted as EXTRA_OUTPUT.
                mImageCaptureUri = Uri.fromFile(picFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri); // 标识着相机拍摄的照片存放到此处
                startActivityForResult(intent, CAMERA);
            }
        } else {
            Toast.makeText(this, R.string.need_sc,
                    Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 通过requestCode来识别是否同一个请求
        if (requestCode == ZHANGHUREQUEST_PERMISSION_CAMERA) {
            // 用户同意授权
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only the first grant result is checked, because the request covers the camera
                // permission alone.
                takePicture(dialogtake);
            } else {
                Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Request codes other than the camera one go to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera returns no data for EXTRA_OUTPUT shots; the image is already in picFile, so
        // its path is what gets recorded.
        if (CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
             mPhotoList.add(picFile.getPath());

            new GetInteractiveContentTask().execute();

        }

        if (ALBUM == requestCode && Activity.RESULT_OK == resultCode) {
            Uri mImageCropUri = data.getData();// 从图库选择的图片Uri

            String uuid = UUID.randomUUID().toString();
            String fileNameS = null;
            // A file Uri gives the path directly. A content Uri is looked up through its DATA
            // column. Any other scheme leaves fileNameS null, and the pick is then ignored.
            if ("file".equals(mImageCropUri.getScheme())) {
                fileNameS = mImageCropUri.getPath();
            } else if ("content".equals(mImageCropUri.getScheme())) {
                Cursor cursor = getContentResolver().query(mImageCropUri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column; that case
                    // gives null and nothing is uploaded.
                    fileNameS = idx >= 0 ? cursor.getString(idx) : null;
                } else {
                    fileNameS = null;
                }
            }
            if (fileNameS != null) {
                String filepath = Settings.TEMP_PATH;
                // A UUID prefix keeps each gallery copy distinct from earlier copies and from
                // camera shots.
                String filename = uuid + PHOTO_TEMP_FILE;
                File f = new File(filepath,filename);
                // The picked image is copied into the app's temp folder, and the copy, not the
                // gallery file, is what gets listed and processed.
                FileUtils.copyFileBuffered(new File(fileNameS), f);
                mPhotoList.add(f.getPath());
                // The upload runs only when the picked image was copied, so an earlier photo
                // left in mPhotoList is never sent in its place.
                new GetInteractiveContentTask().execute();
            }
        }
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String imageDirPath) {
        // Decodes the image at the given path in full; the result is null when the file is missing
        // or cannot be decoded.
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(imageDirPath);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Shows a blocking progress dialog, compresses and previews the newest photo on a worker
     * thread, uploads it, and then reports the server message.
     */
    private class GetInteractiveContentTask extends
            AsyncTask<Integer, Void, ApplyResult> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SettingZhanghu.this);
            progressDialog.cancel();
            // The dialog cannot be closed by touching outside it, so it stays up until
            // onPostExecute dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(SettingZhanghu.this.getString(R.string.being_submitted));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected ApplyResult doInBackground(Integer... params) {
            ApplyParam param = new ApplyParam();
            File outfile = null;
            // The photo is sent when mPhotoList holds at least one entry. Otherwise the upload
            // request still goes out, but with no file set on the param.
            if (mPhotoList != null) {
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    try {
                        String fileName = UUID.randomUUID().toString() + PHOTO_TEMP_FILE;
                        outfile = new File(Settings.RESERVE_PATH, fileName);
                        // Only the latest entry of mPhotoList is ever uploaded. The list is cleared
                        // after a response that carries a message.
                        File file = new File(mPhotoList.get(mPhotoList.size() - 1));
                        // copy2File writes a re-encoded JPEG produced by imageZoom, not a
                        // byte-for-byte copy, so the upload is the shrunken image.
                        copy2File(file, outfile);
                        param.setZipFile(outfile);

                        // The preview is decoded from the uncompressed source path, not from the
                        // compressed file that is sent.
                        final Bitmap bmp = getLoacalBitmap(mPhotoList.get(mPhotoList.size() - 1));
                        // 视图只能在主线程更新
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pic.setImageBitmap(bmp);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            HttpRequester contentRequester = new HttpRequester(SettingZhanghu.this, 3);
            final ApplyResult contentResult = contentRequester
                    .request("https://api.newsclient.example/api/User/UploadUserAvatar?Token="
                            + AppContents.getUserInfo().getSessionId(), param, ApplyResult.class);
            return contentResult;
        }

        @Override
        protected void onPostExecute(ApplyResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The list is cleared only when the server returns a message; after a null result its
            // entries stay, and the next run sends the same last entry again.
            if (result != null && result.getMessage() != null) {
                Toast.makeText(SettingZhanghu.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                mPhotoList.clear();

            }
        }
    }

    /**
     * Sends the nickname, sex and invite code captured at click time to the profile update
     * endpoint.
     */
    private class SaveDataTask extends AsyncTask<URL, Void, UserInResult> {
        private String nickName;
        private int sex;
        private String userInviteCode;

        public SaveDataTask(String nickName, int sex,String userInviteCode)
        {
            this.nickName = nickName;
            this.sex = sex;
            this.userInviteCode = userInviteCode;
        }

        @Override
        protected UserInResult doInBackground(URL... params) {
            NiChengParam nichengParam = new NiChengParam();
            nichengParam.setUser_RealName(nickName);
            nichengParam.setSex(sex);
            final boolean isMan = (sex == 1) ? true : false;
            // The locally cached user sex is updated before the request, whatever the server later
            // answers.
            AppContents.getUserInfo().setSex(isMan);
            nichengParam.setUserInviteCode(userInviteCode);
            HttpRequester resRequester;
            resRequester = new HttpRequester(SettingZhanghu.this, 1);
            // The token goes in the query string, and the profile fields go in the request body
            // through nichengParam.
            UserInResult postResultXml = resRequester.request("https://api.newsclient.example/api/User/Update" + "?token="
                    + AppContents.getUserInfo().getSessionId(), nichengParam, UserInResult.class);
            return postResultXml;
        }

        @Override
        protected void onPostExecute(UserInResult result) {
            super.onPostExecute(result);
            // A null result shows no toast, but the button below is still re-enabled so the user
            // can retry.
            if (null != result) {
                Toast.makeText(SettingZhanghu.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                // Code 0 is the only result that closes the screen; other codes leave the form
                // open with the server message shown.
                if (result.getCode() == 0)
                {
                    finish();
                }
            }
            login.setText("完成");
            login.setClickable(true);

        }

    }

    /**
     * Writes imageZoom's JPEG bytes for src into dst, creating parent folders first. It returns
     * true once the bytes are written and flushed, and false when src does not exist or any step
     * throws.
     */
    public boolean copy2File(File src, File dst) {
        boolean result = false;
        if (src.exists()) {
            BufferedInputStream inBuff = null;
            BufferedOutputStream outBuff = null;
            try {
                // mkdirs and createNewFile ensure that the FileOutputStream below can open dst
                // even on the first run.
                dst.getParentFile().mkdirs();
                dst.createNewFile();

                // 新建文件输出流并对它进行缓冲
                outBuff = new BufferedOutputStream(new FileOutputStream(dst));

                byte[] data = imageZoom(src);
                // imageZoom always returns a byte array, possibly empty, so an empty file can
                // still be written and reported as success.
                if (data != null) {
                    outBuff.write(data);
                }

                // 刷新此缓冲的输出流
                outBuff.flush();

                result = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关闭流
                if (outBuff != null) {
                    try {
                        outBuff.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inBuff != null) {
                    try {
                        inBuff.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    /**
     * Re-encodes an image to JPEG with a target of about 150 KB, based on the size of the source
     * file.
     */
    private byte[] imageZoom(File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap b = zoomBimtapFile(file.getPath(), null);
        // The size is in whole kilobytes because of integer division; for example, 150 KB plus a
        // few bytes still counts as 150 and takes the quality-70 branch.
        long streamSize = file.length() / 1024;
        if (streamSize > 150) {
            double yuanSize = streamSize;
            // Each side is divided by the square root of the ratio so that the pixel area drops by
            // the ratio. For example, 600 KB gives a ratio of 4, the square root is 2, and a
            // 4000x3000 image becomes 2000x1500 before quality-50 compression.
            double bili = yuanSize / 150;// 计算压缩的比率

            try {
                Bitmap newBit = zoomImage(b, b.getWidth() / Math.sqrt(bili),
                        b.getHeight() / Math.sqrt(bili));
                if (b != null) {
                    b.recycle();
                    b = null;
                }
                newBit.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                if (newBit != null) {
                    newBit.recycle();
                }
            } catch (OutOfMemoryError e) {
                // If scaling runs out of memory, the decoded image is re-encoded at quality 70 at
                // its current size.
                b.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (b != null) {
                    b.recycle();
                }
            }
        } else {
            // Files of 150 KB or less are only re-encoded at quality 70 and are not resized.
            b.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            if (b != null) {
                b.recycle();
            }
        }

        return baos.toByteArray();
    }

    /**
     * Decodes a file in up to two attempts, doubling inSampleSize after an out-of-memory error. It
     * returns null for a null or missing file, or when both attempts fail. When options are passed
     * in, the filename checks are skipped.
     */
    private Bitmap zoomBimtapFile(String filename, BitmapFactory.Options uriOptions) {
        BitmapFactory.Options options = uriOptions;
        if (null == options) {
            if (null == filename) {
                return null;
            }

            if (!(new File(filename).exists())) {
                return null;
            }

            options = new BitmapFactory.Options();
            // With the default options the first attempt reads the full size. The retry uses a
            // sample size of 2, which halves each side and quarters the memory needed.
            options.inSampleSize = 1; // 先设置sample为1，读取原始尺寸
        }

        Bitmap originalBitmap = null;

        FileInputStream is2 = null;
        int count = 2;
        for (int i = 0; i < count; i++) {
            try {
                is2 = new FileInputStream(filename);
                originalBitmap = BitmapFactory.decodeStream(is2, null, options);
                try {
                    is2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // The doubling changes the options object itself, so options passed in by a caller
                // keep the larger sample size afterwards.
                options.inSampleSize *= 2;
                try {
                    is2.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                // A missing file ends the loop with no retry, leaving originalBitmap null.
                break;
            }
        }

        return originalBitmap;
    }


    /**
     * Scales a bitmap to the requested width and height using separate horizontal and vertical
     * factors; fractional sizes are rounded down when the new bitmap is built.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // For example, a 1000x800 image with a target of 500x400 gives factors of 0.5 and 0.5;
        // unequal factors stretch the image.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The last argument turns on filtering, so the scaled pixels are smoothed instead of
        // picked from the nearest source pixel.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
