/*
 * Shows a web page, whose address comes from the "Url" intent extra, in an embedded WebView under
 * a header tinted with the stored theme color. onCreate reads the preferences and the URL, then
 * initViews binds the views and findViews configures the WebView, starts loading and installs its
 * listeners. shouldOverrideUrlLoading routes each link. Video and package files go to outside
 * viewers. "SnapUp" links carrying a GoodsID open the order screen after a login check. A
 * bind-phone scheme shows a dialog, and every other link loads in place. The goods id taken from
 * the link stays in a field so onActivityResult can open the order screen again later.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.image.Logger;

public class WebShangpin extends BaseActivity {

    private static final String TAG = "WebShiChengBi";

    private WebView mWebService;
    private String mLinkUrl;
    private ImageView back;
    /**
     * Set from the text after the last "=" of the most recently clicked purchase link, and read
     * again in onActivityResult.
     */
    private String GoodsID;
    private FrameLayout titleBg;
    private SharedPreferences settings;
    private String themeColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webshan_cb);
        settings = getSharedPreferences("PrefsFile", 0);
        // Mode 0 is MODE_PRIVATE. Without a stored ThemeColor the default hex string is used, and
        // whatever is stored must be a string Color.parseColor accepts in initViews.
        themeColor = settings.getString("ThemeColor", "#e76414");

        mLinkUrl = getIntent().getStringExtra("Url");
        Logger.log(TAG, mLinkUrl + ">>");
        // initViews must run first, because findViews uses the mWebService it looks up.
        initViews();
        findViews();

    }

    private void initViews(){
        titleBg = (FrameLayout)findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        back = (ImageView) findViewById(R.id.webshan_back);

        mWebService = (WebView) findViewById(R.id.web_servicef);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used both for the login screen (via isLogin(0)) and for the order
        // screen. A result code of 6 from either one opens the order screen again with the last
        // stored GoodsID.
        if(requestCode==0&&resultCode==6){
            Intent i7=new Intent(WebShangpin.this, ChenbiOrder.class);
            i7.putExtra("GoodsID", GoodsID);
            startActivity(i7);
        }
    }

    private void findViews() {
        WebSettings webSettings = mWebService.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebService.loadUrl(mLinkUrl);
        Logger.log(TAG, mLinkUrl + ">走loadUrl>mLinkUrl");

        mWebService.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not kept in the page; the URL is passed to whichever app handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);
            }
        });

        mWebService.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // True tells the WebView the link was handled here. The video and package branches
                // set it to false after starting an outside viewer.
                boolean override = true;
                if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setDataAndType(uri, "video/*");
                    startActivity(intent);
                    override = false;
                } else if(url.endsWith(".apk")||url.endsWith(".APK")){

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    override = false;
                }else if (url.contains("SnapUp")
                        && (url.contains("GoodsID"))) {
                    // Example: for "...SnapUp?GoodsID=42" the last "=" is found and the substring
                    // after it gives "42". With no "=", index is -1 and the whole URL becomes the
                    // id.
                    int index = url.lastIndexOf("=");
                    int length = url.length();
                    GoodsID = url.substring(index + 1, length);

                    // When not logged in, isLogin has already launched the login screen with
                    // request code 0, and the order screen is not opened on this click.
                    if (isLogin(0)) {
                        Intent i7=new Intent(WebShangpin.this, ChenbiOrder.class);
                        i7.putExtra("GoodsID", GoodsID);
                        i7.putExtra("type", 1);
                        startActivityForResult(i7,0);

                    }

                } else if (url.contains("aheading://NeedBindUid")) {

                    new BindPhoneDialog(WebShangpin.this).showDialog();

                } else {
                    // The link is loaded into the same view by hand, and true is returned so the
                    // WebView does not load it again itself.
                    view.loadUrl(url);
                }

                return override;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });

        mWebService.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
            }
        });

    }

    /**
     * Counts the user as logged in when the stored session id is non-null and non-empty. Otherwise
     * it starts LoginActivity for a result, using witch as the request code and a slide-up
     * animation, and returns false.
     */
    private boolean isLogin(int witch) {
        boolean boo = false;
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0) {
            boo = true;
        } else {
            Intent login = new Intent(WebShangpin.this, LoginActivity.class);
            startActivityForResult(login, witch);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            boo = false;
        }
        return boo;
    }

}
