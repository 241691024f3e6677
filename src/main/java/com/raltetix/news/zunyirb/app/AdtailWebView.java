/*
 * Shows an article's page in a custom web view with a back button, and links the page to native
 * screens. onCreate reads connectivity, then runs initView, initData, registerListener and
 * initWebView in that order. The views must exist before initData passes the article to the web
 * view, and the article must be read before the listener setup and the page load use it. Each time
 * a page finishes, a callback stops media, may set up voting, reads a type key from the URL for
 * the comment list, hands video and APK links to other apps, and applies the saved font size once.
 * Lifecycle, result and permission callbacks are passed on to the web view and the image uploader.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.util.AndroidBug5497Workaround;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.raltetix.news.zunyirb.view.webview.WebInterceptAbstractEventListener;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class AdtailWebView extends BaseWebActivity {

    /**
     * Request code for the phone-call permission; onRequestPermissionsResult checks for it and
     * then calls toCall.
     */
    private static final int PERMISSION_CALLPHONE = 123;
    /**
     * 这一个activity有些奇怪的地方，要修改的话最好先研究下逻辑
     */
    protected static final String TAG = "WebNewsActivity";

    /**
     * Stays true until the first page finishes, so the font zoom script runs only once for each
     * activity instance.
     */
    private boolean isFirstFont = true;
    /**
     * Set from the saved font preference: "1.2" gives 1, "0.8" gives 3, and any other value gives
     * 2.
     */
    private int mFontSize = 2;
    private long m_intentTime = 0L;

    private Article mArticle;
    private AheadNews2Application application;
    private boolean isConnectNet;
    private long mColumnId;
    private String mColumnName;
    private int mModuleId;
    private boolean mMenuVisible;
    private SharedPreferences settings;
    private ImageView mBack;
    private DefineWebView mWebView;
    private FrameLayout mwWindowLayout;
    private String shareUrl;
    private String shareDescription;
    private String shareName;
    private String shareImageurl;
    /**
     * The value between the first "=" and the first "&" of a decoded page URL, passed on to the
     * comment list. It stays null until a matching page has finished.
     */
    private String TypeValue_key;
    private String telphoneNum;

    private FrameLayout titleBg;
    private String themeColor;//主题色

    private UploadWebImage uploadWebImage;
    private String h5acceptType;

    @Override
    public void onBackPressed() {
        // Back closes the activity at once and does not step back through the page history.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adtail_web);
        application = (AheadNews2Application) this.getApplication();
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // initView reads themeColor to colour the title bar, so it must be set before initView
        // runs.
        themeColor = initStatueBarColor(R.id.top_view);
        AndroidBug5497Workaround.assistActivity(this); // 当键盘弹起时，H5布局能够跟随调整。

        // Connectivity is checked only here; initWebView loads the page only if this was true, and
        // it does not retry.
        isConnectNet = NetUtils.isConnected(this);

        initView();
        initData();
        registerListener();
        initWebView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        }
        return super.dispatchTouchEvent(event);

    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView.initWebView(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        // 此类自定义的Webview的用法是这样的，先调用基本的初始化方法，再loadurl。
        HashMap<String, String> ma = new HashMap<String, String>();
        // Headers sent with the first request, carrying the current user's id and session id.
        ma.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
        ma.put("UserToken", String.valueOf(AppContents.getUserInfo().getSessionId()));

        // 定制 UA
        String uaKey = "user-agent";
        String uaValue = "qianchen";
        // A fixed user-agent entry, added to the same header map.
        ma.put(uaKey, uaValue);

        // 加载的url
        if (isConnectNet) {
            mWebView.loadUrl(mArticle.getUrl(), ma);
        } else {
            // When offline, only a toast is shown; the page listeners below are still registered.
            MyToast.showToast(this, "网络不给力！").show();
        }

        //Webview的删减版处理
        mWebView.setDefaultWebViewClient(true);

        //网页的事件回调
        mWebView.setWebInterceptEventListener(new WebInterceptAbstractEventListener() {
            @Override
            public void gotoNewsCommentList() {
                super.gotoNewsCommentList();
                AdtailWebView.this.gotoNewsCommentList();

            }
        });

        //  Webview加载完成的回调
        mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientAddListener() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // Returning false lets the web view load every URL itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                // Stops media playback through a page script each time a page finishes.
                mWebView.loadUrl("javascript:stopAllMediaplay()");

                // Vote setup runs only when the finished page has the same host as the article
                // URL.
                if (CommonMethod.isSameHost(url, mArticle.getUrl())) {
                    setVoteConfig();
                }

                try {
                    String urlDecoder = URLDecoder.decode(url, "UTF-8");

                    if (urlDecoder.contains("TypeValue")
                            && urlDecoder.contains("MediaType")
                            && urlDecoder.contains("ImgSrc")
                            && urlDecoder.contains("Title")
                            && urlDecoder.contains("Description")) {
                        // Example: with a decoded URL "p?TypeValue=12&MediaType=1…", the text
                        // between the first "=" and the first "&" is "12". If "&" comes before
                        // "=", substring throws, the catch below handles it, and the previous key
                        // is kept.
                        int positionOne = urlDecoder.indexOf("=");
                        int positionTwo = urlDecoder.indexOf("&");
                        TypeValue_key = urlDecoder.substring(positionOne + 1,
                                positionTwo);
                        Logger.log(TAG, TypeValue_key + ">sub我调了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(url.endsWith(".mp4") || url.endsWith(".MP4")){
                    Intent intentMP4 = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intentMP4.setDataAndType(uri, "video/*");
                    startActivity(intentMP4);
                }else if (url.endsWith(".apk") || url.endsWith(".APK")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                   startActivity(it);
                } else if (mArticle.getType() == 5 || url.indexOf("#IsLogin") != -1) {
                    Logger.log(TAG, "调了zlARTICLE_TYPE_VOTEvvvvvvvvvvvvvvvvvvvvvv");

                    try {
                        String urlDecoder = URLDecoder.decode(url, "UTF-8");
                        if (urlDecoder.contains("MediaType")) {
                            // Example: from "p?TypeValue=12&MediaType=5&ImgSrc=…", the text after
                            // the first "&" is "MediaType=5&ImgSrc=…", and the value between its
                            // "=" and the next "&" is "5", which triggers vote setup.
                            String urlSubstring = urlDecoder.substring(urlDecoder.indexOf("&") + 1,
                                    urlDecoder.length());
                            String valueString = urlSubstring.substring(
                                    urlSubstring.indexOf("=") + 1,
                                    urlSubstring.indexOf("&"));

                            int value = Integer.parseInt(valueString);

                            Logger.log(TAG, valueString + "调了>>value");
                            if (value == 5) {
                                setVoteConfig();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // The raw preference string, not mFontSize, is what gets passed to the page's
                // fontZoom script.
                if (isFirstFont) {
                    isFirstFont = false;
                    String ssf = AppContents.getPreferences().getmFont();
                    if ("1.2".equals(ssf)) {
                        mFontSize = 1;
                    } else if ("0.8".equals(ssf)) {
                        mFontSize = 3;
                    } else {
                        mFontSize = 2;
                    }
                    //加载字体
                    mWebView.loadUrl("javascript:fontZoom( " + ssf + ")");
                }

            }
        });

    }

    /**
     * 在这里获取外部传入的变量，并赋值给这个activity的参数。
     */
    private void initData() {
        // 从上一个页面获取的。
        try {
            // Extras from the calling screen. Any exception is swallowed, so fields not read yet
            // keep their defaults.
            mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
            mModuleId = getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
            mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
            mMenuVisible = getIntent().getBooleanExtra("MENU_VISIBLE", false);
        } catch (Exception e) {

        }

        // Share fields are copied once from the article, so later page navigation does not change
        // them.
        shareUrl = mArticle.getUrl();
        shareName = mArticle.getTitle();
        shareImageurl = mArticle.getImgSrc();
        shareDescription = mArticle.getDescription();
        mWebView.setArticle(mArticle);   // 初始化文章

    }

    private void initView() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        // Color.parseColor needs themeColor to be a valid colour string, so onCreate sets it
        // before this runs.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        mBack = (ImageView) findViewById(R.id.cbsho_mylog);
        // The window's root content frame, taken from the window rather than from the layout.
        mwWindowLayout = (FrameLayout) getWindow().findViewById(android.R.id.content);
        mWebView = (DefineWebView) findViewById(R.id.addbase_web);
    }

    private void registerListener() {
        // Stores the article id on the application object, converted to int through its string
        // form.
        application.PinLunID = Integer.parseInt(String.valueOf(mArticle.getId()));

        mBack.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                finish();
            }

        });

    }

    private void gotoNewsCommentList() {
        // Opens the native comment list only when the user is logged in, passing the article id
        // and the type key taken from the URL.
        if(isLogin()){
            //网页跳转到原生（评论列表）
            Intent intent = new Intent(AdtailWebView.this, ListCommentActivity.class);
            intent.putExtra("Id", Integer.parseInt(String.valueOf(mArticle.getId())));
            intent.putExtra("TypeValue_key", TypeValue_key);
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();// 登录完之后回来自动投票
        }

        // 这里是图片的回调。 如果调用了拍照或者文件夹。 否则直接是开始的这个菜单选项。
        if(uploadWebImage!=null){
            // Every result is passed on, whatever its request code, once an uploader exists.
            uploadWebImage.getResultCode(requestCode,resultCode,data);
        }

    }

    /**
     * 6.0的动态权限申请结果回调
     *
     * @param requestCode
     * @param permissions:     传递过来的各种权限，一个数组。
     * @param grantResults：   各种权限，是否同意结果的数组。同意和禁止。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera permission for the uploader; when it is granted, h5acceptType decides between
        // recording video and taking a photo.
        if (requestCode == UploadWebImage.WLWZWEBREQUEST_PERMISSION_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*")) {
                    uploadWebImage.openRecordVideo();
                } else {
                    uploadWebImage.openCarcme();//授权了，拍照
                }
            } else {
                Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }

        } else if(requestCode == PERMISSION_CALLPHONE){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();//授权了，拨号
            } else {
                Toast.makeText(this, "您未赋予权限，拨打功能不能使用", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Request codes not handled here go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity finishes tearing down.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the web view in step with the activity, so page timers and media
        // follow what is visible.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

}
