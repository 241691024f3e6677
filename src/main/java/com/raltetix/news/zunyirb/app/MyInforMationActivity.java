/*
 * Shows the signed-in user's profile and lets the user edit it: avatar, name, company, job, phone,
 * city and password. Starting values come from intent extras into the str* fields, and edits
 * overwrite those fields. Each field edit or city change starts NiChengTask, which posts all the
 * str* fields together and refreshes the matching label. A new avatar comes from the camera or the
 * album as a file path in mPhotoList. GetInteractiveContentTask then compresses it into
 * RESERVE_PATH, records it through NewsPhotoDao, uploads it and shows it. A password change is
 * checked in dialog() and sent by FeedbackTask as MD5 hashes.
 */
package com.raltetix.news.zunyirb.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.data.DisposeNewsContent;
import com.raltetix.news.zunyirb.data.NewsContent;
import com.raltetix.news.zunyirb.data.NewsPhoto;
import com.raltetix.news.zunyirb.db.dao.DisposeNewsDao;
import com.raltetix.news.zunyirb.db.dao.NewsPhotoDao;
import com.raltetix.news.zunyirb.net.StaticAccessor;
import com.raltetix.news.zunyirb.net.data.ApplyParam;
import com.raltetix.news.zunyirb.net.data.ApplyResult;
import com.raltetix.news.zunyirb.net.data.ChangePasswordParam;
import com.raltetix.news.zunyirb.net.data.CommonResults;
import com.raltetix.news.zunyirb.net.data.NewCurrentWeatherResult;
import com.raltetix.news.zunyirb.newparam.NiChengParam;
import com.raltetix.news.zunyirb.result.UserInResult;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.bumptech.glide.Glide;
import com.obdedex.lib.image.FileUtils;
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
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Every path out of this screen (dialog buttons, camera, album, city picker) ends in onClick or
 * onActivityResult, which start one of the AsyncTasks below.
 */
public class  MyInforMationActivity extends SlipRightActivity implements View.OnClickListener {
    private static final String TAG = "MyInforMationActivity";
    private ImageView back, imghead;
    private LinearLayout linehead, linename, linecompany, linepost, linephone, linecity,linepassword;
    private TextView textname, textcompany, textpost, textphone, textcity,textpassword;
    private SharedPreferences settings;
    /**
     * Current profile values. onCreate seeds them from intent extras, dia and the city results
     * overwrite them, and NiChengTask always sends every one of them, so an edit to one field also
     * resends the others as they stand.
     */
    private String strimage, strrealname, strusername, strjob, strcompany, strphone, strcity;
    private EditText pre_password,firm_pass,xing_password;
    /**
     * Filled from the password dialog's inputs when Sure is tapped and read later in
     * FeedbackTask.onPreExecute, so they must be set before that task starts.
     */
    private String newpass,oldpass,firmpas;
    /**
     * Last trimmed text entered in dia. NiChengTask shows it on the name label after a successful
     * "name" update.
     */
    private String result_text;
    private String themeColor;
    private CommonUtils commonUtils;
    private FrameLayout titleBg;
    /**
     * Sheet created by PopDialog. onRequestPermissionsResult passes it to takePicture so that the
     * late permission grant can still dismiss it.
     */
    private Dialog dialog;
    /**
     * Target of the latest camera shot. It survives activity recreation through
     * onSaveInstanceState, and onActivityResult and the CAMERA upload display both read it.
     */
    private File picFile;
    /**
     * Copy of the latest album pick in TEMP_PATH. Non-camera uploads display this file.
     */
    private File tempFile;
    private String mUuuid;
    //拍照存储的sd卡路径，以及建立图片文件
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    /**
     * takePicture only opens the camera while this is below 2; otherwise it shows the need_sc
     * toast.
     */
    private int mPictureNumber = 0;
    Uri mImageCaptureUri;
    private final static int MYINFORREQUEST_PERMISSION_CAMERA = 0;
    /**
     * Request codes for startActivityForResult. onActivityResult matches them to tell an album
     * pick from a camera shot, and GetInteractiveContentTask keeps one as its tag.
     */
    private final int ALBUM = 123;
    private final int CAMERA = 321;
    /**
     * File paths waiting to be uploaded as the avatar. Camera and album results append to it, and
     * GetInteractiveContentTask clears it after every attempt, whether or not the upload worked.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    /**
     * New random value for each upload run. It groups the NewsPhoto rows written in that run so
     * they can be queried back by PhotoUid.
     */
    private String mSubmitUuid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved in onSaveInstanceState. If the activity was
        // recreated while the camera app was open, the CAMERA result can then still find the
        // photo.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
        setContentView(R.layout.activity_my_information);
        // Theme colour from preferences tints the title bar and dialog buttons. The extras below
        // must be read before initview and initdata, which display them.
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "");
        strimage = getIntent().getStringExtra("MY_INFORMATION_HEAD");
        strrealname = getIntent().getStringExtra("MY_INFORMATION_REALNAME");
        strusername = getIntent().getStringExtra("MY_INFORMATION_USERNAME");
        strjob = getIntent().getStringExtra("MY_INFORMATION_POST");
        strcompany = getIntent().getStringExtra("MY_INFORMATION_COMPANY");
        strphone = getIntent().getStringExtra("MY_INFORMATION_PHONE");
        strcity = getIntent().getStringExtra("MY_INFORMATION_CITY");
        Logger.info("url", "strimage=" + strimage + "****strcity" + strcity);
        initview();
        initdata();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    /**
     * Looks up the views and sends all row clicks to this activity's onClick, which switches on
     * the view id.
     */
    private void initview() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        back = (ImageView) findViewById(R.id.infor_back);
        imghead = (ImageView) findViewById(R.id.img_head);
        linehead = (LinearLayout) findViewById(R.id.linear_head);
        linename = (LinearLayout) findViewById(R.id.linear_name);
        linecompany = (LinearLayout) findViewById(R.id.linear_company);
        linepost = (LinearLayout) findViewById(R.id.linear_post);
        linephone = (LinearLayout) findViewById(R.id.linear_phone);
        linecity = (LinearLayout) findViewById(R.id.linear_city);
        linepassword=(LinearLayout)findViewById(R.id.linear_password);
        textname = (TextView) findViewById(R.id.text_name);
        textcompany = (TextView) findViewById(R.id.text_company);
        textpost = (TextView) findViewById(R.id.text_post);
        textphone = (TextView) findViewById(R.id.text_phone);
        textcity = (TextView) findViewById(R.id.text_city);
        textpassword=(TextView)findViewById(R.id.text_password);
        back.setOnClickListener(this);
        linehead.setOnClickListener(this);
        linename.setOnClickListener(this);
        linecompany.setOnClickListener(this);
        linepost.setOnClickListener(this);
        linephone.setOnClickListener(this);
        linecity.setOnClickListener(this);
        linepassword.setOnClickListener(this);
    }

    /**
     * Fills the views from the values read in onCreate. themeColor must hold a colour string that
     * Color.parseColor accepts.
     */
    private void initdata() {
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        commonUtils = new CommonUtils();
        // The avatar URL is loaded as a circular bitmap unless it is empty or equals the image_xs
        // string resource; in those cases the bundled pic drawable is shown.
        if (strimage != null && strimage.length() > 0 && !strimage.equals(getResources().getString(R.string.image_xs))) {
            Glide.with(this)
                    .load(strimage)
                    .asBitmap()
                    .transform(new CircleTransform(this))
                    .into(imghead);
        } else {
            imghead.setImageDrawable(getResources().getDrawable(R.drawable.pic));
        }
        //显示真实姓名，为空则显示用户名
        if (strrealname.length() > 0) {
            textname.setText(strrealname);
        } else if (strusername.length() > 0) {
            textname.setText(strusername);
        } else {
            textname.setText("");
        }
        textcompany.setText(strcompany);
        textpost.setText(strjob);
        textphone.setText(strphone);
        textcity.setText(strcity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infor_back:
                finish();
                break;
            case R.id.linear_head:
                PopDialog();
                break;
            case R.id.linear_name:
                dia("修改名字", "name");
                break;
            case R.id.linear_company:
                dia("修改公司", "company");
                break;
            case R.id.linear_post:
                dia("修改职务", "post");
                break;
            case R.id.linear_phone:
                dia("修改手机", "phone");
                break;
            case R.id.linear_city:
                Intent intent_city = new Intent(MyInforMationActivity.this, SwitchWeatherCityActivity.class);
                startActivityForResult(intent_city, 2);
                break;
            case R.id.linear_password:
                dialog();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MYINFORREQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture(dialog);
            } else {
                //用户未赋予权限，拍摄功能不能使用
                Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates a file name from the current time plus PHOTO_TEMP_FILE in TEMP_PATH so each shot
     * gets a new file. On API 24 and up the capture is delegated to CommonUtils.doTakePhotoIn7
     * with the CAMERA code. Below that, a file Uri is passed as EXTRA_OUTPUT. The sheet is
     * dismissed in every case, including when mPictureNumber blocks the shot.
     */
    private void takePicture(Dialog mDialog) {
        if (mPictureNumber < 2) {
            //存放拍照的照片
            picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
            if (Build.VERSION.SDK_INT >= 24) {
                CommonUtils.doTakePhotoIn7(MyInforMationActivity.this, picFile.getAbsolutePath(), CAMERA);
            } else {
                //隐式跳转，使用相机拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mImageCaptureUri = Uri.fromFile(picFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, CAMERA);
            }
        } else {
            Toast.makeText(this, R.string.need_sc, Toast.LENGTH_SHORT).show();
        }
        mDialog.dismiss();
    }
    /**
     * Builds the bottom choose-photo sheet and stores it in the dialog field before wiring its
     * three buttons, so each button dismisses the same sheet.
     */
    private void PopDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_popdialog, null);
        //创建dialog
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置dialog动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsetting the window by the full display height, with x at zero and full width, places
        // the sheet along the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置dialog宽度
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        //设置点击其他部分dialog消失
        dialog.setCanceledOnTouchOutside(true);
        //最后显示dialog
        dialog.show();
        Button qup_dialog = (Button) dialog.findViewById(R.id.first_takep);
        qup_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Camera use waits for the permission. The callBack runs when the permission is
                // already held; a grant that arrives later is handled in
                // onRequestPermissionsResult.
                RequestPermissionUtil.request(MyInforMationActivity.this, MYINFORREQUEST_PERMISSION_CAMERA, new RequestPermissionUtil.RequestListener() {
                    @Override
                    public void callBack() {
                        takePicture(dialog);
                    }
                }, RequestPermissionUtil.CAMERA);
            }
        });

        Button choose_pic = (Button) dialog.findViewById(R.id.choose_bypic);//相册
        choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐式跳转，从相册选取图片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, ALBUM);
                dialog.dismiss();
            }
        });
        Button can_dialog = (Button) dialog.findViewById(R.id.canquit);//取消
        can_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CAMERA == requestCode && RESULT_OK == resultCode) {
            //拍摄图片的时候接受图片的逻辑
            mPhotoList.add(picFile.getPath());
            new GetInteractiveContentTask(CAMERA).execute();
        }
        if (ALBUM == requestCode && RESULT_OK == resultCode) {
            Uri uri = data.getData();
            //随机文件名
            String uuid = UUID.randomUUID().toString();
            String path;
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = idx >= 0 ? cursor.getString(idx) : null;
                } else {
                    path = null;
                }
            } else {
                path = null;
            }
            if (path != null) {
                // The picked image is copied into TEMP_PATH, and that copy is what gets queued and
                // later shown after the upload.
                tempFile = new File(Settings.TEMP_PATH, uuid + PHOTO_TEMP_FILE);
                FileUtils.copyFileBuffered(new File(path), tempFile);
                mPhotoList.add(tempFile.getPath());
                new GetInteractiveContentTask(ALBUM).execute();
            }
        }
        if (requestCode == 5 && resultCode == 5) {
            // Position of the photo to drop from mPhotoList; it defaults to 0 when the extra is
            // absent.
            int mPosition = data.getIntExtra("mPosition", 0);//选取的图片位置
            //删除选取的图片
            mPhotoList.remove(mPosition);
        }

        // Text returned by a scan screen, or empty when the extra is missing. It is only used by
        // the requestCode 1 branch.
        String reserve = "";
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            reserve = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        // Scan results: resultCode 1 fetches content for the scanned value through StaticAccessor,
        // 2 opens it as a link in WebServiceActivity, and 3 shows it as plain text in an alert.
        if (requestCode == 1) {  //扫一扫时获取页面返回值的逻辑
            switch (resultCode) {
                case 1:
                    NewsContent ic = new StaticAccessor(MyInforMationActivity.this).execute(reserve, null, NewsContent.class);
                    break;
                case 2: //扫描结果，对应Link类型
                    Intent intent = new Intent();
                    intent.setClass(this, WebServiceActivity.class);
                    intent.putExtra("INTENT_LINK_URL", reserve);
                    intent.putExtra("title", getString(R.string.browser));
                    startActivity(intent);
                    break;
                case 3: //扫描结果对应纯文本类型
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage(reserve);
                    alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    break;
            }
        }
        //更改城市后提交
        switch (resultCode)
        {
            case 4: //定位得到的城市
                strcity=AppContents.getDeviceInfo().getCity();
                new NiChengTask("https://news-api.example/api/User/Update", "city")
                        .execute();
                break;
            case  5:      //选择的天气城市
                strcity =AppContents.getParameters().getWeatherCity();
                new NiChengTask("https://news-api.example/api/User/Update", "city")
                        .execute();
                break;
        }
    }
    //缩小要上传的图片文件
    private Bitmap zoomBimtapFile(String path, BitmapFactory.Options options) {
        Bitmap zoomImg = null;
        if (options == null) {
            if (path == null || new File(path).exists() == false) {
                return null;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
        }
        // 尝试2次，规避OOM
        for (int i = 0; i < 2; i++) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                zoomImg = BitmapFactory.decodeStream(fis, null, options);
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                options.inSampleSize *= 2;    //图片尺寸/2
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                break;
            }
        }
        return zoomImg;
    }

    /**
     * 根据ByteArrayOutputStream实现图片压缩功能
     *
     * @param file 要压缩的图片文件
     * @return 压缩后的JPEG数据
     */
    private byte[] imageZoom(File file) {
        // 图片允许最大空间   单位：KB
        double maxSize = 150.00;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = zoomBimtapFile(file.getPath(), null);  //原图
        // 将字节换成KB
        long fileSize = file.length() / 1024;
        // Files over 150 KB are scaled by the square root of the size ratio in each dimension,
        // which keeps the aspect ratio and cuts the pixel count by the full ratio. For example,
        // 600 KB gives i = 4, and a 1000x800 image becomes 500x400 before JPEG quality 50.
        if (fileSize > maxSize) {
            // 获取bitmap大小 是允许最大大小的多少倍
            double i = fileSize / maxSize;
            try {
                // 开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍
                // （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
                Bitmap zoomed = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),
                        bitmap.getHeight() / Math.sqrt(i));
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                // 压缩好比例大小后再进行质量压缩
                zoomed.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                if (zoomed != null) {
                    zoomed.recycle();
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError e) {
                // 缩放失败时按原图进行质量压缩
            }
        }
        // Reached for files of 150 KB or less, or when scaling ran out of memory: the decoded
        // bitmap is JPEG-encoded at quality 70 without resizing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return baos.toByteArray();
    }
    /**
     * 压缩图片并写入目标文件
     *
     * @param src 源图片
     * @param dst 目标文件
     * @return 是否写入成功
     */
    public boolean copy2File(File src, File dst) {
        boolean result = false;
        if (src.exists()) {
            BufferedOutputStream baos = null;
            BufferedInputStream bis = null;
            try {
                dst.getParentFile().mkdirs();
                dst.createNewFile();
                baos = new BufferedOutputStream(new FileOutputStream(dst));
                byte[] imageZoom = imageZoom(src);
                if (imageZoom != null) {
                    baos.write(imageZoom);
                }
                baos.flush();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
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

        return result;
    }
    /**
     * 图片按比例大小压缩方法
     *
     * @param bitmap     （根据Bitmap图片压缩）
     * @param drawweight （目标宽）
     * @param drawheight （目标高）
     * @return 缩放后的图片
     */
    public Bitmap zoomImage(Bitmap bitmap, double drawweight, double drawheight) {
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float drawImgW = (float) drawweight;
        float drawImgH = (float) drawheight;
        float scaleWidth = (drawImgW ) / width;
        float scaleHeight = (drawImgH ) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap2;
    }
    /** 清除照片 */
    private void clearPhoto()
    {

        // Removes the single file named RESERVE_PATH plus ".jpg". GetInteractiveContentTask calls
        // this before each upload.
        File file = new File(Settings.RESERVE_PATH + ".jpg");
        file.delete();
    }
    /**
     * name is the dialog title and choose is the field key. The dialog takes 80% of the display
     * width and 29% of its height; on a 1920-pixel-high display that is 556 pixels.
     */
    private void dia(final String name ,final String choose)
    {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.nicheng_fit);
        dialog.setCancelable(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (display.getHeight() * 0.29);
        p.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
        dialog.show();
        Button mCell = (Button)dialog.findViewById(R.id.cell_image);
        GradientDrawable mbackgroundColor = (GradientDrawable) mCell.getBackground();
        mbackgroundColor.setColor(Color.parseColor(themeColor));
        // 按钮事件监听
        mCell.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View mView) {
                dialog.dismiss();
            }
        });

        final Button mSure = (Button)dialog.findViewById(R.id.sure_img);
        TextView titlename=(TextView)dialog.findViewById(R.id.updatenickname);
        titlename.setText(name);
        GradientDrawable mbackgroundColor1 = (GradientDrawable) mSure.getBackground();
        mbackgroundColor1.setColor(Color.parseColor(themeColor));
        final EditText retext = (EditText) dialog.findViewById(R.id.edni_text);
        mSure.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View mView) {
                result_text = retext.getText().toString().trim();
                // Empty input after trimming only shows a toast and leaves the dialog open.
                // Otherwise the matching str* field is replaced before NiChengTask starts, because
                // the task reads those fields.
                if (result_text.length() == 0) {
                    Toast.makeText(MyInforMationActivity.this, R.string.nullnc, Toast.LENGTH_SHORT).show();
                } else {
                    if ("name".equals(choose)) {
                        strrealname = result_text;
                    } else if ("company".equals(choose)) {
                        strcompany = result_text;
                    } else if ("post".equals(choose)) {
                        strjob = result_text;
                    } else if ("phone".equals(choose)) {
                        strphone = result_text;
                    }
                    dialog.dismiss();
                    new NiChengTask("https://news-api.example/api/User/Update", choose).execute();
                }
            }
        });

    }
    /**
     * Password dialog, 80% of the display width and 60% of its height. The three fields are stored
     * on the activity so the Sure listener can read them.
     */
    private void dialog()
    {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.modify_passlog);
        dialog.setCancelable(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (display.getHeight() * 0.6);
        p.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
        dialog.show();

        pre_password=(EditText) dialog.findViewById(R.id.pre_pass);
        xing_password=(EditText) dialog.findViewById(R.id.xing_pass);
        firm_pass=(EditText) dialog.findViewById(R.id.setfirm_pass);

        Button mCell = (Button)dialog.findViewById(R.id.qcell_image);
        GradientDrawable mbackgroundColor = (GradientDrawable) mCell.getBackground();
        mbackgroundColor.setColor(Color.parseColor(themeColor));
        // 按钮事件监听
        mCell.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View mView) {
                dialog.dismiss();
            }
        });

        final Button mSure = (Button) dialog.findViewById(R.id.psure_img);
        GradientDrawable mbackgroundColor1 = (GradientDrawable) mSure.getBackground();
        mbackgroundColor1.setColor(Color.parseColor(themeColor));
        mSure.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View mView) {
                oldpass=pre_password.getText().toString().trim();
                newpass=xing_password.getText().toString().trim();
                firmpas=firm_pass.getText().toString().trim();
                // Checks run in order: old password, new password, confirmation, then a match of
                // new and confirmation. The first failure shows its toast and returns, keeping the
                // dialog open with what was typed.
                if(oldpass.length()==0){
                    Toast.makeText(MyInforMationActivity.this,R.string.qiyumima,Toast.LENGTH_SHORT).show();
                    return;
                }
                else  if(newpass.length()==0){
                    Toast.makeText(MyInforMationActivity.this,R.string.innewmma,Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(firmpas.length()==0){
                    Toast.makeText(MyInforMationActivity.this,R.string.infirmpass,Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(!newpass.equals(firmpas)){
                    Toast.makeText(MyInforMationActivity.this,R.string.warn_inpass,Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                new FeedbackTask().execute();   //提交请求

            }
        });
    }

    /**
     * Runs after the checks in dialog() pass. It hashes both passwords, posts them with the
     * session id as Token, and closes this screen when the server replies with code 0.
     */
    private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {

        private ProgressDialog mProgressDialog;//进度条
        private String newencryption,oldencryption;

        @Override
        protected void onPreExecute() {
            // Hashing happens here on the UI thread, so the hashes are ready before doInBackground
            // builds ChangePasswordParam.
            newencryption=CommonUtils.MD5(newpass);
            oldencryption=CommonUtils.MD5(oldpass);
            mProgressDialog = new ProgressDialog(MyInforMationActivity.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected CommonResults doInBackground(URL... params) {
            HttpRequester hq = new HttpRequester(MyInforMationActivity.this, 1);
            ChangePasswordParam fparam=new ChangePasswordParam();
            fparam.setOldPwd(oldencryption);
            fparam.setNewPwd(newencryption);
            String name=AppContents.getUserInfo().getUserName();
            String id=AppContents.getUserInfo().getSessionId();
            return hq.request("https://news-api.example/api/User/UpdatePassword?Token=" + id, fparam, CommonResults.class);
        }

        @Override
        protected void onPostExecute(CommonResults result) {
            mProgressDialog.dismiss();
            // Code 0 shows the server message and closes the activity. Any other code shows the
            // message and stays. A null result only removes the progress dialog.
            if ((result != null) && (result.getCode() == 0)) {
                Toast.makeText(MyInforMationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            } else if (result != null) {

                Toast.makeText(MyInforMationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //城市天气
    private class GetWeatherTask extends AsyncTask<String, Void, NewCurrentWeatherResult> {
        private String mCity;
        Properties mProperties;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProperties = new Properties();
        }
        @Override
        protected NewCurrentWeatherResult doInBackground(String... params) {
            NewCurrentWeatherResult cwr = null;
            try {
                mProperties.load(getResources().openRawResource(R.raw.city));
                // A name missing from the properties falls back to the fixed default id given
                // here.
                String property = mProperties.getProperty(params[0], "101260201");
                mCity = params[0];
                mProperties.clear();
                HttpRequester hq = new HttpRequester(MyInforMationActivity.this, 2);
                cwr = hq.request("https://news-api.example/api/Region/GetWeather?Id=" + property, null, NewCurrentWeatherResult.class);
            } catch (Exception e) {

            }
            return cwr;
        }

        @Override
        protected void onPostExecute(NewCurrentWeatherResult result) {
            if (result != null) {
                textcity.setText(mCity);
                strcity =mCity;
            }
        }
    }

    /**
     * Sends the whole profile to the given update URL with the session id as token. choose only
     * decides which label is refreshed when the server reports success.
     */
    private class NiChengTask extends AsyncTask<Void, Void, UserInResult> {
        private String choose;
        private String mUrl;

        public NiChengTask(final String url, String choose) {
            mUrl = url;
            this.choose = choose;
        }

        @Override
        protected UserInResult doInBackground(Void... params) {
            NiChengParam parameter = new NiChengParam();
            parameter.setUser_RealName(strrealname);
            parameter.setNewsPaperGroupId(Integer.parseInt("2414"));
            parameter.setNewsPaperIdx(Integer.parseInt("2414"));
            parameter.setPhone(strphone);
            parameter.setJob(strjob);
            parameter.setCompany(strcompany);
            parameter.setUser_Addr(strcity);
            // The stored sex is a Boolean: true is sent as 1, false as 0, and null leaves the
            // parameter unset.
            if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex() == true) {
                parameter.setSex(1);
            } else if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex() == false) {
                parameter.setSex(0);
            }
            parameter.setUser_Name(strusername);

            HttpRequester hq = new HttpRequester(MyInforMationActivity.this, 1);
            return hq.request(mUrl + "?token=" + AppContents.getUserInfo().getSessionId(), parameter, UserInResult.class);
        }
        @Override
        protected void onPostExecute(UserInResult result) {
            super.onPostExecute(result);
            if (result != null) {
                int code = result.getCode();
                // Integer division by 10000 picks out the 40000 to 49999 range. For example, 40102
                // / 10000 = 4, which sends the user to LoginActivity.
                int num = code / 10000;
                if (num == 4) {
                    Toast.makeText(MyInforMationActivity.this,R.string.need_login, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MyInforMationActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else if (code == 0) {
                    // For "name" the label shows the last dialog input, and strusername is written
                    // to PREF_KEY_USERNAME. Any key other than the four field keys, such as
                    // "city", refreshes the city label.
                    if ("name".equals(choose)) {
                        textname.setText(result_text);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("PREF_KEY_USERNAME", strusername);
                        editor.commit();
                    } else if ("company".equals(choose)) {
                        textcompany.setText(strcompany);
                    } else if ("post".equals(choose)) {
                        textpost.setText(strjob);
                    } else if ("phone".equals(choose)) {
                        textphone.setText(strphone);
                    } else {
                        textcity.setText(strcity);
                    }
                }
            }
            // The server's message is shown for every non-null result, including the
            // login-required and success cases handled above.
            if (result != null) {
                Toast.makeText(MyInforMationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //上传头像的异步任务
    private class GetInteractiveContentTask extends AsyncTask<Integer, Void, Boolean> {
        ProgressDialog dialog;
        public int tag;

        public GetInteractiveContentTask(int tag) {
            this.tag = tag;
        }

        @Override
        protected void onPreExecute() {
            // The file removed here and the progress dialog are both set up on the UI thread
            // before any background work starts.
            clearPhoto();//   清除原有照片
            dialog = new ProgressDialog(MyInforMationActivity.this);
            dialog.cancel();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.being_submitted));
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            //更新标示的生成
            mSubmitUuid = UUID.randomUUID().toString();
            //照片的处理
            if (mPhotoList != null) {
                NewsPhotoDao dao = null;
                try {
                    // If the DAO cannot be built, dao stays null and the loop goes on to its
                    // createOrUpdate call.
                    dao = new NewsPhotoDao(MyInforMationActivity.this.getHelper());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < mPhotoList.size(); i++) {
                    if (mPhotoList.get(i) != null) {
                        //更新本地数据库文件
                        NewsPhoto photo = new NewsPhoto();
                        //图片的copy
                        String mImageSrcKey = UUID.randomUUID().toString();
                        File mTempFile = new File(Settings.RESERVE_PATH, mImageSrcKey + PHOTO_TEMP_FILE);
                        copy2File(new File(mPhotoList.get(i)), mTempFile);
                        //数据库的更新
                        photo.setPhotoUid(mSubmitUuid);
                        photo.setImageSrc(mTempFile.getPath());
                        Logger.debug(TAG, mTempFile.getPath() + ">>mTempFile.getPath()");
                        try {
                            dao.createOrUpdate(photo);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            //图片zip压缩包
            ApplyParam param = new ApplyParam();
            // A photo is attached only when RESERVE_PATH exists and is not empty and the queue has
            // entries. Only the first row stored under this run's mSubmitUuid is sent. Without
            // one, the request goes out with no file set.
            if (new File(Settings.RESERVE_PATH).exists() && new File(Settings.RESERVE_PATH).listFiles().length > 0) {
                //照片 >> 每次只上传一个
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    try {
                        NewsPhotoDao dao = new NewsPhotoDao(MyInforMationActivity.this.getHelper());
                        List<NewsPhoto> newsPhotos = dao.queryForEq("PhotoUid", mSubmitUuid);
                        param.setZipFile(new File(newsPhotos.get(0).getImageSrc()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            HttpRequester requester = new HttpRequester(MyInforMationActivity.this, 3);
            Boolean isSuccess = false;
            ApplyResult result = requester.request("https://news-api.example/api/User/UploadUserAvatar"
                    + "?Token=" + AppContents.getUserInfo().getSessionId(), param, ApplyResult.class);
            // Code 0 counts as success. An empty DisposeNewsContent row is then written through
            // DisposeNewsDao, and an SQLException there does not change the returned result.
            if (result != null && result.getCode() == 0) {
                isSuccess = true;
                DisposeNewsDao disposeNewsDao = null;
                try {
                    disposeNewsDao = new DisposeNewsDao(getHelper());
                    DisposeNewsContent content = new DisposeNewsContent();
                    disposeNewsDao.createOrUpdate(content);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dialog.dismiss();
            // On success the local image is shown in the avatar view in the same circular form as
            // at start-up. The queue is cleared on both outcomes, so a failed photo is not retried
            // with the next pick.
            if (aBoolean) {
                Toast.makeText(MyInforMationActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
                //显示上传的图片
                if (CAMERA == tag) {
                    Glide.with(MyInforMationActivity.this)
                            .load(picFile.getPath())
                            .asBitmap()//强制按静态图片显示
                            .transform(new CircleTransform(MyInforMationActivity.this))
                            .into(imghead);
                } else {
                    Glide.with(MyInforMationActivity.this)
                            .load(tempFile.getPath())
                            .asBitmap()//强制按静态图片显示
                            .transform(new CircleTransform(MyInforMationActivity.this))
                            .into(imghead);
                }
                mPhotoList.clear();
            } else {
                Toast.makeText(MyInforMationActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
                mPhotoList.clear();
            }
        }
    }
}
