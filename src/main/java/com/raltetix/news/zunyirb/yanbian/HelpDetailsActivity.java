/*
 * Shows one volunteer activity: the page from the launching intent is loaded into an embedded
 * WebView, while a background detail request decides which bottom buttons show and how the collect
 * icon looks. The WebView client turns special-scheme URLs from the page into native actions
 * (image album, map, phone call, share data, login, phone binding). It opens ordinary http links
 * in a new instance of this same activity. mVolunteer is replaced by each detail response and read
 * by the share, comment, collect and delete-collect actions. The four artical fields are written
 * by the page's share hook, the title callback and the detail response, then read when a share
 * target is tapped.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.ListCommentActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.MyMapActivity;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.NewsCommentParam;
import com.raltetix.news.zunyirb.net.data.NewsCommentResult;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.page.WlwzWebActivity;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.FloatDragView;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;
import com.umeng.socialize.UMShareAPI;

import java.net.URL;
import java.util.ArrayList;

/**
 * onCreate must call initView before initWebView, because initWebView configures the mWebView that
 * initView looks up. registerListener runs last because it attaches handlers to views found in
 * initView. Login state reaches the page only through setVoteConfig, which checks the page's host
 * first.
 */
public class HelpDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to RequestPermissionUtil when a tel: link is intercepted, and matched again in
     * onRequestPermissionsResult to place the call.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE = 123;
    private Dialog dialogShare;

    protected static final String TAG = "HelpDetailsActivity";
    private AheadNews2Application application;
    private String articalDescription;
    private String articalImageurl;
    private String articalName;
    private String articalUrl;
    private String fine_Url;
    private long mColumnId;
    private String mColumnName;
    private String mediaType;
    private SharedPreferences settings;
    private String telphoneNum;
    private String themeColor;
    private int mFontSize = 2;
    /**
     * Sent unchanged as the type value with every share, comment-list, comment, collect and
     * delete-collect request made from this screen.
     */
    private int TypeValue = 23;
    private UMShareAPI mShareAPI = null;
    /**
     * Each loadimages hook appends to this list and never replaces it. The whole list goes to
     * AlbumActivity together with the index from a ShowImage hook.
     */
    private ArrayList<String> albumPics = new ArrayList<>();
    /**
     * These four codes are compared with mediaType in initView to pick which bottom bar is visible
     * and what its button says.
     */
    private String MediaType_gen = "1";
    private String MediaType_yi = "2";
    private String MediaType_wei_shen = "3";
    private String MediaType_wei_baoming = "4";
    private RelativeLayout layoutAll;
    private WebView newWebview;
    private  String strSession;
    private int id;
    private LinearLayout ll_comment;
    private TextView tv_comment;
    private RelativeLayout sendMsg;
    private long m_intentTime = 0;
    private boolean isConnectNet;
    private RelativeLayout sendMsgtwo;
    private ImageView mShare;

    private ImageView mCollect;
    private WebView mWebView;
    private LinearLayout mLinearCollect;
    /**
     * Starts as an empty instance and is replaced only when Voldetails returns a non-null
     * response, so it always holds the latest successful detail.
     */
    private Volunteerdetails mVolunteer = new Volunteerdetails();
    private boolean ishasclick = false;
    private MyChromeClient chromeClient;
    private EditText edit_content;
    private Dialog dialog;
    private TextView tvSignUp;
    private TextView tvSignUpTwo;
    private LinearLayout linearBottom;
    private LinearLayout linearBottomTwo;
    private RelativeLayout rlReleaseDiary;
    /**
     * Read from the VolunteerId extra, 0 when absent. It is the activity id sent to the detail and
     * end requests and handed to the sign-up, diary and heart screens.
     */
    private int volunteerId;
    private UploadWebImage uploadWebImage;
    /**
     * Remembered from the last file-chooser request, so that a camera permission granted later
     * knows whether to record video or take a photo.
     */
    private String h5acceptType;
    /**
     * Keeps the first loaded URL, because the setpageshare hook may overwrite articalUrl.
     * setVoteConfig compares the current page's host against this URL's host.
     */
    private String startUrl;
    /**
     * Sets up the window, reads the theme colour and the link URL, then builds views, starts the
     * detail request, configures and loads the WebView, and attaches click handlers, in that
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect when it is called before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_help_details);
        mShareAPI = UMShareAPI.get(HelpDetailsActivity.this);
        application = (AheadNews2Application) getApplication();
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // This colour string goes to Color.parseColor in initView and in the comment dialog, so a
        // stored value it cannot parse would throw there.
        themeColor = settings.getString("ThemeColor", "#e76414");
        initStatueBarColor(R.id.top_view,"#00000000");
        layoutAll = (RelativeLayout) findViewById(R.id.layout_All);
        volunteerId = getIntent().getIntExtra("VolunteerId",0);
        // A mLinkUrl extra wins. Otherwise INTENT_LINK_URL is used, which is the key this activity
        // sets when it relaunches itself for a followed link.
        articalUrl = getIntent().hasExtra("mLinkUrl") ? getIntent().getStringExtra("mLinkUrl") : getIntent().getStringExtra("INTENT_LINK_URL");
        startUrl = articalUrl;
        initView();
        initData();
        initWebView();
        registerListener();
    }

    @SuppressLint({"ResourceAsColor", "WrongViewCast"})
    private void initView() {
        ll_comment = findViewById(R.id.ll_comment);
        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);

        tvSignUp = findViewById(R.id.tv_sign_up);
        tvSignUp.setOnClickListener(this);
        tvSignUpTwo = findViewById(R.id.tv_sign_up_two);
        tvSignUpTwo.setBackgroundColor(Color.parseColor(themeColor));

        rlReleaseDiary = findViewById(R.id.rl_release_diary);
        rlReleaseDiary.setOnClickListener(this);

        linearBottomTwo = findViewById(R.id.linear_bottom_two);
        linearBottom = findViewById(R.id.linear_bottom);

        sendMsg = findViewById(R.id.rl_comment);
        sendMsgtwo = findViewById(R.id.rl_comment_two);
        // The floating 30dp drag button works like back: it steps back through the WebView history
        // and only pauses and finishes the activity when there is no history left. mWebView is
        // assigned a few lines below, and the listener reads it only when it is clicked.
        FloatDragView.addFloatDragView(HelpDetailsActivity.this, layoutAll, R.drawable.yanbianback, DensityUtil.dpToPx(HelpDetailsActivity.this, 30.0F), DensityUtil.dpToPx(HelpDetailsActivity.this, 30.0F), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mWebView.onPause();
                    finish();
                }
            }
        });
        mShare = findViewById(R.id.share_btn);
        mCollect = findViewById(R.id.collect_btn);
        mLinearCollect = (LinearLayout) findViewById(R.id.linear_collect);
        mWebView = findViewById(R.id.web_news);


        // Only a mediaType equal to one of the four codes changes the bars. For any other value,
        // including null, both layouts keep their XML visibility.
        if(MediaType_wei_baoming.equals(mediaType)){
            linearBottom.setVisibility(View.GONE);
            linearBottomTwo.setVisibility(View.VISIBLE);
            tvSignUpTwo.setText("立即报名");
        }else if(MediaType_wei_shen.equals(mediaType)){
            linearBottom.setVisibility(View.GONE);
            linearBottomTwo.setVisibility(View.VISIBLE);
            tvSignUpTwo.setText("审核中");
            tvSignUpTwo.setBackgroundColor(R.color.red);

        }else if(MediaType_gen.equals(mediaType)){
            linearBottom.setVisibility(View.VISIBLE);
            linearBottomTwo.setVisibility(View.GONE);
        }else if(MediaType_yi.equals(mediaType)){
            linearBottom.setVisibility(View.GONE);
            linearBottomTwo.setVisibility(View.VISIBLE);
            tvSignUpTwo.setText("发布心得");
        }
    }

    /**
     * Reads VolunteerId again and starts the detail request. Together with the request in
     * onResume, a fresh launch therefore sends two detail requests.
     */
    private void initData() {
        volunteerId = getIntent().getIntExtra("VolunteerId",0);
        // Concatenating the int always gives a non-empty string, for example "0" when the extra is
        // missing, so the detail task starts on every call.
        if (!TextUtils.isEmpty("" + volunteerId)) {
            new Voldetails().execute();
        }
    }

    /**
     * Enables JavaScript, DOM storage, zoom and wide-viewport layout, tags the user agent, loads
     * the start URL, and installs the download, navigation and chrome clients.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        String userAgent = webSettings.getUserAgentString();
        String customerUserAgent = CommonMethod.UserAgent(userAgent);
        // The fixed tokens are appended straight after the string CommonMethod.UserAgent returns.
        // Their first word is separated from it only if that string already ends with a space.
        webSettings.setUserAgentString(customerUserAgent + "qianchen Aheading ImageSwitcher VideoCanFullScreen"+" SetPageShare openpageshare");
        mWebView.loadUrl(articalUrl);
        // Downloads are not handled inside the WebView. The URL is handed to whatever app resolves
        // ACTION_VIEW, and startActivity throws ActivityNotFoundException if no app can.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // start is matched against the lower-cased URL, so it must stay lowercase. index is
            // matched case-sensitively against the raw URL.
            private String start = "aheading://loadimages/";
            private String index = "aheading://ShowImage/";

            // Routes each navigation through the branches in order, and the first match wins.
            // Every path that does not return false ends in true, so the WebView itself loads
            // nothing unless a branch calls loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView Mwebview, String url) {
                if (url != null) {

                    if (url.toLowerCase().startsWith(start)) {
                        // For example, a URL made of the loadimages prefix followed by
                        // "a.jpg,b.jpg" splits into "a.jpg" and "b.jpg", and both are appended to
                        // albumPics.
                        String[] sPics = url.substring(start.length(), url.length()).split(",");
                        for (int i = 0; i < sPics.length; i++) {
                            albumPics.add(sPics[i]);
                        }

                    } else if (url.startsWith(index)) {
                        // A ShowImage URL ending in "3" opens the album at index 3. A suffix that
                        // is not a number makes parseInt throw NumberFormatException.
                        int iCurrentShow = Integer.parseInt(url.substring(index.length(), url.length()));
                        Intent albumIntent = new Intent(HelpDetailsActivity.this, AlbumActivity.class);
                        albumIntent.putExtra("EXTRA_ALBUM_INDEX", iCurrentShow);
                        albumIntent.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumPics);
                        startActivity(albumIntent);
                    }
                    else if (url.contains("aheading://NeedBindUid")) {
                        BindPhoneDialog dialog = new BindPhoneDialog(HelpDetailsActivity.this);
                        dialog.showDialog();
                        return true;
                    }
                    else if (url.startsWith("http://vote/")){
                        if (ReLogin()){
                            setVoteConfig();
                        }
                    }
                    else if (url.contains("isfullscreen=true")) {
                        Intent intent = new Intent(HelpDetailsActivity.this, WlwzWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("WLWZ_URL", url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("aheading://StartUp/DLD")) {
                        Intent intent = new Intent(HelpDetailsActivity.this, HelpDetailsActivity.class);
                        intent.putExtra("INTENT_LINK_URL", "http://appstore.partner.example/appdownload/zjclue?mobileType=1&appType=3");
                        startActivity(intent);
                        try {
                            Intent intent_dld = new Intent();
                            intent_dld.setData(Uri.parse("tianque://linkage"));
                            startActivity(intent_dld);
                        } catch (Exception e) {

                        }
                    } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                        String strParams = "";
                        if (url.contains("?")) {
                            strParams = url.substring(url.indexOf("?") + 1, url.length());
                        }
                        Logger.debug("setpageshare", strParams);
                        articalName = CommonMethod.getH5UrlParams(strParams, "Title");
                        articalDescription = CommonMethod.getH5UrlParams(strParams, "Description");
                        articalImageurl = CommonMethod.getH5UrlParams(strParams, "ImageUrl");
                        articalUrl = CommonMethod.getH5UrlParams(strParams, "HttpUrl");
                        Logger.debug("setpageshare", articalName + "----" + articalDescription + "----" + articalImageurl + "----" + articalUrl);
                        return true;
                    } else if (!url.equals("http://www.newsapp.example/")) {//不处理打开的链接现在的首页
                        do {

                            // Vote URLs that were not caught by the startsWith branch above,
                            // because the prefix appears later in the string, and needlogin URLs
                            // both get the config pushed without checking login.
                            if (url.toLowerCase().contains("aheading://needlogin") || url.toLowerCase().contains("http://vote/")) {
                                setVoteConfig();
                                return true;
                            }

                            /**
                             * 处理拨打电话
                             */
                            if (url.toLowerCase().startsWith("tel:")) {
                                // The whole tel: URI is stored, because toCall hands it straight
                                // to Uri.parse as the call data.
                                telphoneNum = url;
                                // toCall runs either from this callback or from
                                // onRequestPermissionsResult once CALL_PHONE is granted. Both
                                // paths read telphoneNum.
                                RequestPermissionUtil.request(HelpDetailsActivity.this, REQUEST_PERMISSION_CALLPHONE, new RequestPermissionUtil.RequestListener() {
                                    @Override
                                    public void callBack() {
                                        toCall();
                                    }
                                }, Manifest.permission.CALL_PHONE);

                                return true;
                            }
                            // 处理h5跳转到原生地图
                            if (url.toLowerCase().startsWith("aheading://www.raltetix.com/map")) {
                                // GPS_X becomes the longitude and GPS_Y the latitude. A missing or
                                // non-numeric value makes parseDouble throw before the map screen
                                // opens.
                                String strParams = "";
                                if (url.contains("?")) {
                                    strParams = url.substring(url.indexOf("?") + 1, url.length());
                                }
                                String longitude = CommonMethod.getH5UrlParams(strParams, "GPS_X");
                                String latitude = CommonMethod.getH5UrlParams(strParams, "GPS_Y");
                                Intent intent = new Intent(HelpDetailsActivity.this, MyMapActivity.class);
                                intent.putExtra("INTENT_LONGITUDE",Double.parseDouble(longitude));
                                intent.putExtra("INTENT_LATITUDE",Double.parseDouble(latitude));
                                startActivity(intent);
                                return true;
                            }

                            // Note-detail links open in HeartDetailsActivity and then fall through
                            // to the final return true, so the current page stays where it is.
                            if (url.contains("GetApplyPersonNoteDetail")) {
                                Intent intent = new Intent(HelpDetailsActivity.this, HeartDetailsActivity.class);
                                intent.putExtra("INTENT_LINK_URL", url);
                                startActivity(intent);
                            } else if (!url.startsWith("http")) {
                                // 非http链接不拦截
                                return false;
                            } else {
                                // When no tapped element is recorded, which is the case for
                                // redirects or script-driven navigation, the URL is loaded in
                                // place. break then leads to return true, because loadUrl already
                                // started the load.
                                WebView.HitTestResult result = Mwebview.getHitTestResult();
                                int type = result == null ? WebView.HitTestResult.UNKNOWN_TYPE : result.getType();
                                if (null == result || type == WebView.HitTestResult.UNKNOWN_TYPE) {
                                    Mwebview.loadUrl(url);
                                    break;
                                }
                                // 这里判断是否是新闻详情,若是新闻详情,则走我们自己的逻辑
                                if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                                    // Article pages are handed to CommonMethod.isSkipWebdetail,
                                    // and its boolean becomes this method's answer.
                                    return CommonMethod.isSkipWebdetail(HelpDetailsActivity.this, Mwebview, url, 0);
                                } else {
                                    // Any other tapped http link opens in a new instance of this
                                    // activity, so back on that screen returns to this page.
                                    Intent intent = new Intent(HelpDetailsActivity.this, HelpDetailsActivity.class);
                                    intent.putExtra("INTENT_LINK_URL", url);
                                    startActivity(intent);
                                    return true;
                                }
                            }
                        } while (false);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                setVoteConfig();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // 加载网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only while no share title exists. A title from
                // setpageshare or from the detail response is therefore not overwritten.
                if (articalName==null||articalName.length()==0){//未设置分享标题时使用网页标题
                    articalName = title;
                }

            }

            public void openFileChooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsgs5, String acceptType) {
                h5acceptType = acceptType;
                if (acceptType.equals("video/*")){
                    uploadWebImage = new UploadWebImage(HelpDetailsActivity.this, true);
                }else {
                    uploadWebImage = new UploadWebImage(HelpDetailsActivity.this, false);
                }
                uploadWebImage.selectImage(uploadMsg,uploadMsgs5);
            }

            // This one-argument form carries no accept type. It passes an empty string, which
            // selects image mode.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooseFile(uploadMsg, null, "");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                openFileChooseFile(uploadMsg, null, acceptType);
            }

            // Only the first accept type the page declares is used to choose between video and
            // image.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadMsgs5, FileChooserParams fileChooserParams) {
                openFileChooseFile(null, uploadMsgs5,fileChooserParams.getAcceptTypes()[0]);
                return true;
            }
        });

    }

    /**
     * ACTION_CALL dials at once without showing the dialer, so the callers invoke it only after
     * CALL_PHONE is granted.
     */
    public void toCall() {
        // 执行拨打电话
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse(telphoneNum));
        startActivity(phoneIntent);
    }

    /**
     * Calls the page's SetConfig function with user name, session id and device id. For example,
     * with a start host of a.example and a current page on b.example, it returns without
     * injecting. Each value is escaped because it sits inside double quotes in the script.
     */
    private void setVoteConfig() {
        String pageUrl = mWebView.getUrl();
        if (startUrl == null || pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(startUrl).getHost())) {
            return;
        }
        String userName = AppContents.getUserInfo().getUserName();
        String sessionId = AppContents.getUserInfo().getSessionId();
        String termid = CommonMethod.getDeviceId(HelpDetailsActivity.this);
        mWebView.loadUrl("javascript:SetConfig(\"" + CommonMethod.escapeJs(userName) + "\",\"" + CommonMethod.escapeJs(sessionId) + "\",\"" + CommonMethod.escapeJs(termid) + "\")");
    }

    /**
     * Treats an empty or null session id as logged out. In that case it starts LoginActivity with
     * request code 101 and returns false. onActivityResult reacts when code 101 comes back with
     * result 6.
     */
    private boolean ReLogin() {
        String group_id = AppContents.getUserInfo().getSessionId();
        boolean islogin=true;
        if (group_id == null || group_id.length() <= 0) {
            Intent intent = new Intent(HelpDetailsActivity.this, LoginActivity.class);
            startActivityForResult(intent, 101);
            this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            islogin=false;
        }
        return islogin;
    }

    /**
     * Fetches the detail again on every resume, so the bar reflects changes made on the sign-up,
     * diary or end screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        new Voldetails().execute();
    }

    /**
     * Clears form data and child views and hides the WebView, then releases the share API that
     * onCreate obtained.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
        mShareAPI.release();

    }

    private void registerListener() {
        application.PinLunID = Integer.parseInt(String.valueOf(id));

        // The comment entry opens the input dialog only after isLogin passes.
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    showImageDialog();
                }
            }
        });

        sharedia();
        //收藏

        mLinearCollect.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mVolunteer.getData().isCollect()) {
                    new DeleteTask(mVolunteer).execute();
                } else {
                    collection();
                }
            }
        });
    }

    protected void collection() {

        if (isLogin()) {
            new CollectTask().execute();
        }
    }

    public void sharedia() {

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * Builds a full-width dialog whose y offset equals the screen height, which places it at the
     * bottom. Each share target dismisses the dialog and then builds a SharePage from the artical
     * fields as they are at tap time, plus the activity idx from mVolunteer.
     */
    private void showShareDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View wei = inflater.inflate(R.layout.fenxiang, null);
        dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(wei, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        int x = 0;
        int y = getWindowManager().getDefaultDisplay().getHeight();

        wl.x = x;
        wl.y = y;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogShare.onWindowAttributesChanged(wl);
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();
        ImageView iv = (ImageView) dialogShare.findViewById(R.id.shut_quit);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShare.dismiss();
            }
        });

        RelativeLayout floatwol = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_click);
        //////////微信好友
        floatwol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                SharePage sharePage = new SharePage(HelpDetailsActivity.this, articalDescription, articalName, articalUrl, articalImageurl, TypeValue, String.valueOf(mVolunteer.getData().getIdx()));
                sharePage.sharewx();
            }
        });
        RelativeLayout floatwol2 = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_penyou);
        floatwol2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                SharePage sharePage = new SharePage(HelpDetailsActivity.this, articalDescription, articalName, articalUrl, articalImageurl, TypeValue, String.valueOf(mVolunteer.getData().getIdx()));
                sharePage.sharewxcircle();
            }
        });

        RelativeLayout floatwol3 = (RelativeLayout) dialogShare.findViewById(R.id.hqq_haoyou);
        floatwol3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                SharePage sharePage = new SharePage(HelpDetailsActivity.this, articalDescription, articalName, articalUrl, articalImageurl, TypeValue, String.valueOf(mVolunteer.getData().getIdx()));
                sharePage.shareqq();
            }
        });

        RelativeLayout floatwol6 = (RelativeLayout) dialogShare.findViewById(R.id.hkongjian_qq);
        floatwol6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                SharePage sharePage = new SharePage(HelpDetailsActivity.this, articalDescription, articalName, articalUrl, articalImageurl, TypeValue, String.valueOf(mVolunteer.getData().getIdx()));
                sharePage.shareqzone();
            }
        });

        RelativeLayout floatwol4 = (RelativeLayout) dialogShare
                .findViewById(R.id.hsina_weibo);
        floatwol4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                SharePage sharePage = new SharePage(HelpDetailsActivity.this, articalDescription, articalName, articalUrl, articalImageurl, TypeValue, String.valueOf(mVolunteer.getData().getIdx()));
                sharePage.shareSina();
            }
        });

        RelativeLayout floatwol5 = (RelativeLayout) dialogShare
                .findViewById(R.id.hdingding);
        floatwol5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                SharePage sharePage = new SharePage(HelpDetailsActivity.this, articalDescription, articalName, articalUrl, articalImageurl, TypeValue, String.valueOf(mVolunteer.getData().getIdx()));
                sharePage.shareDingDing();
            }
        });
    }

    /**
     * Opens the comment list for the current activity idx after the login check, passing TypeValue
     * under its own key.
     */
    private void

    gotoNewsCommentList() {
        if (isLogin()) {
            Intent intent = new Intent(HelpDetailsActivity.this,
                    ListCommentActivity.class);
            intent.putExtra("Id",
                    Integer.parseInt(String.valueOf(mVolunteer.getData().getIdx())));
            Logger.info(TAG, "gotoNewsCommentList里的mVolunteer.getId()" + mVolunteer.getData().getIdx());
            intent.putExtra("TypeValue_key", TypeValue);
            startActivity(intent);
        }
    }

    /**
     * Each call creates a new dialog and points edit_content at its input box. The second
     * setCanceledOnTouchOutside call, with true, is the one that applies.
     */
    private void showImageDialog() {
        Dialog dialog = new Dialog(HelpDetailsActivity.this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layoutlog_item_text, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        TextView cell = (TextView) dialog.findViewById(R.id.dia_fcell);
        cell.setTextColor(Color.parseColor(themeColor));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(themeColor));
        TextView comments = (TextView) dialog.findViewById(R.id.videosend_comments);
        comments.setTextColor(Color.parseColor(themeColor));
        edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);
        // trim never returns null, so only an empty or all-space entry gets the toast.
        // SubmitCommentTask copies the text when it is constructed here, on the UI thread, before
        // doInBackground runs.
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isLogin()) {
                    String content = edit_content.getText().toString().trim();
                    if (content != null && content.length() > 0) {
                        new SubmitCommentTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                HelpDetailsActivity.this.getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT)
                                .show();

                    }

                }
            }
        });

        dialog.show();
    }

    /**
     * Login success (101/6) pushes the config and reloads. A 123456/123 result or a diary/heart
     * return (334/335) just reloads. The share API and the uploader then see every result, because
     * they match their own request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
            mWebView.reload();
        }
        if(requestCode == 123456&&resultCode==123){
            mWebView.reload();
        }

            if (resultCode == 335 && requestCode == 334){
                mWebView.reload();
        }

        mShareAPI.onActivityResult(requestCode, resultCode, data);// qq回调是onActivityResult
        if (null != uploadWebImage){
            uploadWebImage.getResultCode(requestCode,resultCode,data);

        }


    }

    //权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first grant result is checked. A granted camera permission records video or
        // takes a photo according to h5acceptType. The call-phone check below runs independently
        // of this one.
        if (requestCode==UploadWebImage.WLWZWEBREQUEST_PERMISSION_CAMERA){
            if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                if (h5acceptType.equals("video/*")){
                    uploadWebImage.openRecordVideo();
                }else {
                    uploadWebImage.openCarcme();
                }
            }
            else {
                Toast.makeText(this,"您未赋予权限，拍摄功能不能使用",Toast.LENGTH_SHORT).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (requestCode==REQUEST_PERMISSION_CALLPHONE) {
            if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                toCall();
            }else {
                Toast.makeText(this,"您未赋予权限，不能拨打电话",Toast.LENGTH_SHORT).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mWebView.onPause();
            finish();
        }
    }

    /**
     * Asks the page to run its MediaPause script before pausing the WebView, so that media playing
     * in the page stops.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.loadUrl("javascript:MediaPause()");
        mWebView.onPause();
        Logger.info("hhhhhhhhhhhhhhhh", "onpause");
    }

    /**
     * The sign-up button acts on its current label, which Voldetails and showDialog set. A label
     * such as the under-review text matches no branch, so tapping it does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.rl_release_diary:
                Intent intent = new Intent(HelpDetailsActivity.this, DiaryOfActivity.class);
                intent.putExtra("VolunteerActivityId",volunteerId);
                // The diary screen is started with request 334, so a return with result 335
                // reloads the page in onActivityResult.
                startActivityForResult(intent, 334);
                break;
            case R.id.tv_comment:

                showImageDialog();
                break;
            case R.id.tv_sign_up:

                if (isLogin()){
                    String content = tvSignUp.getText().toString().trim();
                    if ("立即报名".equals(content)) {
                        Intent intent1 = new Intent(HelpDetailsActivity.this,ImmediatelyClaimActivity.class);
                        intent1.putExtra("VolunteerActivityId",volunteerId);
                        startActivity(intent1);
                    } else if ("发布心得".equals(content)) {
                        Intent intent2 = new Intent(HelpDetailsActivity.this, HeartActivity.class);
                        intent2.putExtra("VolunteerActivityId",volunteerId);
                        startActivityForResult(intent2, 334);
                    }else if ("立即结束".equals(content)){
                        showDialog();
                    }
                }
                break;

            default:
                break;
        }

    }
    /**
     * Shows a confirm dialog sized to 80% of the screen width and 20% of its height. On a
     * 1080×1920 display that gives 864×384. Confirming switches the button to the grey
     * under-review look before EndTask is even sent.
     */
    private void showDialog() {
        dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.device_warn);
        dialog.setCancelable(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 0.2);
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        TextView device_up = (TextView)dialog.findViewById(R.id.device_up);
        device_up.setText("确定要立即结束吗?");
        device_up.setTextColor(0xff333333);
        Button warn_cell = (Button)dialog.findViewById(R.id.warn_cell);
        warn_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button warn_sure = (Button)dialog.findViewById(R.id.warn_sure);
        warn_sure.setText("确定");
        warn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                tvSignUp.setText("审核中");
                tvSignUp.setTextColor(0xff999999);
                tvSignUp.setBackgroundResource(R.color.deep_gray_detail);

                new EndTask().execute();
            }
        });
    }

    /**
     * Sends the end request with the session token and activity id in the query string. The
     * response is passed to onPostExecute, which makes no use of it.
     */
    private class EndTask extends AsyncTask<Void,Void,Addmodify> {
        @Override
        protected Addmodify doInBackground(Void... params) {
            HttpRequester requester = new HttpRequester(HelpDetailsActivity.this, 2);
            String url = "https://cmsapi.example/api/VolunteerActivity/ApplyEndVolunteerActivity?Token=" + AppContents.getUserInfo().getSessionId() + "" +
                    "&VolunteerActivityId=" + volunteerId;
            Addmodify modifyResutl = requester.request(url, null, Addmodify.class);
            return modifyResutl;
        }

        @Override
        protected void onPostExecute(Addmodify modifyResutl) {
            super.onPostExecute(modifyResutl);


        }
    }

    //提交评论
    private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {
        /**
         * Copied once, when the task object is built on the UI thread, so doInBackground never
         * reads the view.
         */
        String mContent = edit_content.getText().toString().trim();

        /**
         * Fills the comment parameters from mVolunteer. The idx is used both as the article id and
         * as the idx, and the flow and floor values are fixed at "0".
         */
        @Override
        protected NewsCommentResult doInBackground(Void... params) {
            HttpRequester requester = new HttpRequester(HelpDetailsActivity.this, 1);
            NewsCommentParam param = new NewsCommentParam();
            param.setTitle(mVolunteer.getData().getTitle());//API传递的名字；
            param.setDetail(mContent);
            param.setU_Id((int) AppContents.getUserInfo().getUserId());
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setNid("2414");
            param.setArticleId(String.valueOf(mVolunteer.getData().getIdx()));
            param.setIdx(String.valueOf(mVolunteer.getData().getIdx()));
            param.setFlowIdx("0");
            param.setFloorIdx("0");
            param.setTypeValue(String.valueOf(TypeValue));
            String url = "https://cmsweb.example/api/Article/Comment";
            NewsCommentResult result = requester.request(url, param,NewsCommentResult.class);

            return result;

        }

        /**
         * Success is the result string "true". In that case the page reloads and the input is
         * cleared. Any other result shows the server message, and a null response shows a generic
         * failure toast.
         */
        @Override
        protected void onPostExecute(NewsCommentResult commentResult) {
            if (commentResult != null) {
                if ("true".equals(commentResult.getResult())) {
                    mWebView.reload();
                    Toast.makeText(HelpDetailsActivity.this, commentResult.getMessage(), Toast.LENGTH_SHORT).show();
                    edit_content.setText("");
                    edit_content.clearFocus();
                } else {
                    Toast.makeText(HelpDetailsActivity.this, commentResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(HelpDetailsActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //删除收藏
    private class DeleteTask extends AsyncTask<Integer, Void, CollectResult> {
        /**
         * Holds the detail object that was current when delete was tapped, and reads the idx from
         * it. The success step updates whatever mVolunteer is current at the time it runs.
         */
        private Volunteerdetails detail;

        public DeleteTask(Volunteerdetails detail) {
            this.detail = detail;
        }

        @Override
        protected CollectResult doInBackground(Integer... params) {
            CollectJsonParam param = new CollectJsonParam();
            param.setTypeValue(TypeValue);
            param.setTypeIndex(String.valueOf(detail.getData().getIdx()));
            param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setDeviceKey(CommonMethod.getDeviceId(HelpDetailsActivity.this));
            String url = "https://cmsweb.example/api/Article/DeleteCollection";
            HttpRequester requester = new HttpRequester(HelpDetailsActivity.this, 1);
            CollectResult collectResult = requester.request(url, param, CollectResult.class);
            return collectResult;
        }

        /**
         * Only a true result flips the flag and icon. A null result changes nothing and shows no
         * message.
         */
        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            if (result != null) {

                if (result.getResult()) {
                    mVolunteer.getData().setCollect(false);
                    mCollect.setImageResource(R.drawable.helpcollection);
                    Toast.makeText(HelpDetailsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HelpDetailsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //收藏
    private class CollectTask extends AsyncTask<URL, Void, CollectResult> {
        /**
         * Posts the collection for the current mVolunteer idx, using the same parameter shape as
         * DeleteTask.
         */
        @Override
        protected CollectResult doInBackground(URL... params) {
            CollectJsonParam param = new CollectJsonParam();
            param.setTypeValue(TypeValue);
            param.setTypeIndex(String.valueOf(mVolunteer.getData().getIdx()));
            param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setDeviceKey(CommonMethod.getDeviceId(HelpDetailsActivity.this));
            String url = "https://cmsweb.example/api/Article/PostCollection";
            HttpRequester requester = new HttpRequester(HelpDetailsActivity.this, 1);
            CollectResult result = requester.request(url, param, CollectResult.class);
            return result;
        }

        /**
         * Any reply carrying a non-empty message counts as success here, and the result flag is
         * not consulted.
         */
        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            if (null != result && null != result.getMessage() && result.getMessage().length() > 0) {
                mCollect.setImageResource(R.drawable.collection_start);
                mVolunteer.getData().setCollect(true);
                Toast.makeText(HelpDetailsActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles pages that open a new window. The new WebView it supplies sends the first URL it is
     * asked to load into a new instance of this activity.
     */
    public class MyChromeClient extends WebChromeClient {
        public MyChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        //处理a target=_blank打开新窗口
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {


            // The WebViewTransport carried in resultMsg receives this WebView, and sendToTarget
            // hands it back to the opening page.
            newWebview = new WebView(view.getContext());
            newWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(HelpDetailsActivity.this, HelpDetailsActivity.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                    return true;
                }
            });

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebview);
            resultMsg.sendToTarget();
            return true;
        }


        public void openFileChooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsgs5, String acceptType) {
            h5acceptType = acceptType;
            if (acceptType.equals("video/*")){
                uploadWebImage = new UploadWebImage(HelpDetailsActivity.this, true);
            }else {
                uploadWebImage = new UploadWebImage(HelpDetailsActivity.this, false);
            }
            uploadWebImage.selectImage(uploadMsg,uploadMsgs5);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooseFile(uploadMsg, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openFileChooseFile(uploadMsg, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> uploadMsgs5, FileChooserParams fileChooserParams) {
            openFileChooseFile(null, uploadMsgs5,fileChooserParams.getAcceptTypes()[0]);
            return true;
        }
    }

    /**
     * Requests the activity detail with volunteerId and the session token. A null response leaves
     * the views and mVolunteer as they were.
     */
    private class Voldetails extends AsyncTask<Void,Void,Volunteerdetails>{

        @Override
        protected Volunteerdetails doInBackground(Void... voids) {
            HttpRequester requester = new HttpRequester(HelpDetailsActivity.this,2);
            VoldetailParam param = new VoldetailParam();
            param.setVolunteerActivityId(volunteerId);
            param.setToken(AppContents.getUserInfo().getSessionId());
            String url = "https://cmsapi.example/api/VolunteerActivity/GetVolunteerActivityDetail";
            Volunteerdetails detailsResult = requester.request(url, param, Volunteerdetails.class);
            return detailsResult;
        }

        /**
         * Status 0 shows the sign-up bar. For an applicant there, apply status 0 gives under
         * review and 2 gives sign up now. Status 1 lets an applicant end the activity, or wait on
         * review while an end request is pending. Status 2 lets an applicant post a diary.
         * Non-applicants at status 1 or 2 see the comment bar instead.
         */
        @Override
        protected void onPostExecute(Volunteerdetails detailsModel) {
            super.onPostExecute(detailsModel);

            if (detailsModel != null) {
                if (detailsModel.getData().getStatus()==0){
                    linearBottom.setVisibility(View.VISIBLE);
                    ll_comment.setVisibility(View.INVISIBLE);
                    tvSignUp.setVisibility(View.VISIBLE);
                    if (detailsModel.getData().isApply()){
                        if (detailsModel.getData().getActivityAndApplyPersonStatus()==0){//审核中

                            tvSignUp.setVisibility(View.VISIBLE);
                            rlReleaseDiary.setVisibility(View.GONE);

                            tvSignUp.setText("审核中");
                            tvSignUp.setTextColor(0xff999999);
                            tvSignUp.setBackgroundResource(R.color.deep_gray_detail);

                        }else if (detailsModel.getData().getActivityAndApplyPersonStatus()==2){//立即报名

                            tvSignUp.setVisibility(View.VISIBLE);
                            rlReleaseDiary.setVisibility(View.GONE);

                            tvSignUp.setText("立即报名");
                            tvSignUp.setTextColor(0xffffffff);
                            tvSignUp.setBackgroundResource(R.color.blue_btn);
                        }

                    }else {
                        rlReleaseDiary.setVisibility(View.GONE);
                    }
                }else if (1==detailsModel.getData().getStatus()){
                    linearBottom.setVisibility(View.VISIBLE);
                    ll_comment.setVisibility(View.INVISIBLE);

                    if (detailsModel.getData().isApplyPerson()){
                        tvSignUp.setVisibility(View.VISIBLE);
                        rlReleaseDiary.setVisibility(View.VISIBLE);

                        // End status -1 or 2 both give the end-now label. Any other value shows
                        // the grey under-review look.
                        if (-1==detailsModel.getData().getRequestEndStatus()){
                            tvSignUp.setText("立即结束");
                        }else if (2==detailsModel.getData().getRequestEndStatus()){
                            tvSignUp.setText("立即结束");
                        }else {
                            tvSignUp.setText("审核中");
                            tvSignUp.setTextColor(0xff999999);
                            tvSignUp.setBackgroundResource(R.color.deep_gray_detail);
                        }
                    }else {
                        tvSignUp.setVisibility(View.GONE);
                        linearBottom.setVisibility(View.INVISIBLE);
                        ll_comment.setVisibility(View.VISIBLE);
                    }



                }else if (2==detailsModel.getData().getStatus()){
                    linearBottom.setVisibility(View.VISIBLE);
                    ll_comment.setVisibility(View.INVISIBLE);

                    rlReleaseDiary.setVisibility(View.GONE);


                   if (detailsModel.getData().isApplyPerson()){
                       tvSignUp.setVisibility(View.VISIBLE);
                       tvSignUp.setText("发布心得");
                   }else {
                       tvSignUp.setVisibility(View.GONE);
                       linearBottom.setVisibility(View.INVISIBLE);
                       ll_comment.setVisibility(View.VISIBLE);
                   }
                }


                // The new detail replaces mVolunteer before the icon is set. Its title, detail and
                // top image then overwrite the share fields, while articalUrl is left as it was.
                mVolunteer = detailsModel;
                if (mVolunteer.getData().isCollect()) {
                    mCollect.setImageResource(R.drawable.collection_start);
                } else {
                    mCollect.setImageResource(R.drawable.helpcollection);
                }
                articalName = detailsModel.getData().getTitle();
                articalDescription = detailsModel.getData().getDetail();
                articalImageurl = detailsModel.getData().getTopImageSrc();
            }
        }
    }

}
