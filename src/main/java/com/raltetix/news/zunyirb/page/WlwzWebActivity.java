/*
 * Shows one web page in an embedded WebView, loaded from the "WLWZ_URL" intent extra. onCreate
 * reads that address. initWebView then configures the view, loads the page and installs a client
 * that handles custom share links, reply and list routes, full-screen links and one resource host.
 * When a page on the same scheme, host and port as the entry address finishes loading, the user's
 * name, session id and device id are passed into it through a script call. File picks from the
 * page go to an UploadWebImage helper, which the permission and activity-result callbacks later
 * resume.
 */
package com.raltetix.news.zunyirb.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.yintan.util.CommonWebviewClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.image.Logger;
import com.umeng.socialize.UMShareAPI;

/**
 * 网络问政
 */
public class WlwzWebActivity extends BaseActivity {
    /**
     * Entry address, also the reference origin for isSameOrigin, so it has to be set before
     * initWebView runs.
     */
    private String wlwzUrl;
    private WebView webView;
    private CommonWebviewClient webviewClient;

    /**
     * Created again for each file request and kept, so later permission and activity results reach
     * the same helper.
     */
    private UploadWebImage uploadWebImage;
    /**
     * Accept type of the latest file request; after a permission grant it chooses between video
     * recording and the camera.
     */
    private String h5acceptType;

    /**
     * Set by a setpageshare link and read when an openpageshare link opens sharing; until then
     * only shareUrl holds a value.
     */
    private String shareName, shareUrl, shareImageurl, shareDescription;

    private String themeColor;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wlwz_webview);
        preferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = preferences.getString("ThemeColor", "#e76414");
        findViewById(R.id.layout_All);

        StatusBarConfig.with(this)
                .statusBarDarkFont(true)
                .init();
        wlwzUrl = getIntent().getStringExtra("WLWZ_URL");
        // Sharing defaults to the entry address until the page supplies its own link.
        shareUrl = wlwzUrl;
        initView();
        initWebView();
    }

    public void initView() {
        webView = (WebView) findViewById(R.id.wlwz_webview);

    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // Fallback handler for links that none of the checks below claim.
        webviewClient = new CommonWebviewClient(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.requestFocus();
        // Adds fixed capability tokens to the agent string built by CommonMethod.UserAgent.
        webSettings.setUserAgentString(CommonMethod.UserAgent(webSettings.getUserAgentString())+ "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        webView.loadUrl(wlwzUrl);
        shareUrl = wlwzUrl;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent it;
                boolean handled;
                // The Title, Description, ImageUrl and HttpUrl parameters are read from the text
                // after the first '?'. Without a '?', an empty string is parsed instead.
                if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                    String ShareParamstr = "";
                    if (url.contains("?")) {
                        ShareParamstr = url.substring(url.indexOf("?")+1, url.length());
                    }
                    shareName = CommonMethod.getH5UrlParams(ShareParamstr, "Title");
                    shareDescription = CommonMethod.getH5UrlParams(ShareParamstr, "Description");
                    shareImageurl = CommonMethod.getH5UrlParams(ShareParamstr, "ImageUrl");
                    shareUrl = CommonMethod.getH5UrlParams(ShareParamstr, "HttpUrl");
                    handled = true;
                } else if (url.toLowerCase().startsWith("aheading://openpageshare")) {
                    // Opens sharing with the values stored by the most recent setpageshare link.
                    CommonMethod.OpenShare(WlwzWebActivity.this, url, shareDescription, shareName, shareUrl, shareImageurl, 0 , "0");
                    handled = true;
                } else {
                    WebView.HitTestResult htr = webView.getHitTestResult();
                    int htrType = htr == null ? WebView.HitTestResult.UNKNOWN_TYPE : htr.getType();
                    // When the hit test is missing or of unknown type, the load goes to the
                    // WebView with no further checks.
                    if (htr == null || htrType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        handled = false;
                    } else if (url.contains("#/allReply")) {//全部回复
                        handled = false;
                        finish();
                    } else if (url.contains("#/reply")) {//回复列表
                        handled = false;
                        finish();
                    } else if (url.contains("#/list")) {//列表
                        handled = false;
                        finish();
                    } else if (url.contains("isfullscreen=true") && isSameOrigin(url)) {
                        it = new Intent(WlwzWebActivity.this, WlwzWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("WLWZ_URL", url);
                        it.putExtras(bundle);
                        startActivity(it);
                        handled = true;
                    } else if (url.startsWith("http") && url.contains("//qn.res.newsapp.example/")) {
                        it = new Intent(WlwzWebActivity.this, DefaultWeb.class);
                        it.putExtra("INTENT_LINK_URL", url);
                        startActivity(it);
                        handled = true;
                    } else {
                        handled = webviewClient.shouldOverrideUrlLoading(webView, url);
                    }
                }
                return handled;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Identity values are injected only into pages on the entry origin.
                if (isSameOrigin(url)) {
                    setVoteConfig();
                }
                Logger.e("WlwzWebActivity", "#########" + url);
                WebView.HitTestResult htr = webView.getHitTestResult();
                int htrType = htr == null ? WebView.HitTestResult.UNKNOWN_TYPE : htr.getType();
                // The same route checks run after each load, so these routes close the screen here
                // as well.
                if (htr == null || htrType == WebView.HitTestResult.UNKNOWN_TYPE) {
                } else if (url.contains("#/allReply")) {
                    finish();
                } else if (url.contains("#/reply")) {
                    finish();
                } else if (url.contains("#/list")) {
                    finish();
                }
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * 判断页面地址是否与入口地址属于同一来源
     */
    private boolean isSameOrigin(String url) {
        // With no page or entry address there is no origin to compare, so the result is false.
        if (url == null || wlwzUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(wlwzUrl);
        String pageHost = page.getHost();
        String pageScheme = page.getScheme();
        return pageHost != null && pageHost.equalsIgnoreCase(base.getHost())
                && pageScheme != null && pageScheme.equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }

    /**
     * 设置投票参数
     */
    private void setVoteConfig(){
        String name = AppContents.getUserInfo().getUserName();
        String sid = AppContents.getUserInfo().getSessionId();
        String deviceid =  CommonMethod.getDeviceId(this);
        // Each value is escaped so a quote or line break cannot end the JS string early. A null
        // value comes back from escapeJs as null, and string concatenation writes it as the text
        // "null".
        webView.loadUrl("javascript:SetConfig(\""+escapeJs(name)+"\",\""+escapeJs(sid)+"\",\""+escapeJs(deviceid)+"\")");
    }

    /**
     * 转义字符串，使其可安全放入 JS 双引号字符串中
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // The backslash is replaced first; otherwise the backslashes added for quotes would be
        // doubled again. For example, a"b becomes a\"b.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }


    private class MyWebChromeClient extends WebChromeClient {
        public void openFileChooseFile(ValueCallback<Uri> fillUri, ValueCallback<Uri[]> fillUris, String acceptType) {
            h5acceptType = acceptType;
            if (acceptType.equals("video/*")){
                uploadWebImage = new UploadWebImage(WlwzWebActivity.this, true);
            }else {
                uploadWebImage = new UploadWebImage(WlwzWebActivity.this, false);
            }
            uploadWebImage.selectImage(fillUri, fillUris);
        }

        public void openFileChooser(ValueCallback<Uri> fillUri) {
            openFileChooseFile(fillUri, null,"");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> fillUri, String acceptType, String capture) {
            openFileChooseFile(fillUri, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> fillUris, FileChooserParams fileChooserParams) {
            // Only the first accepted type is used.
            openFileChooseFile(null, fillUris, fileChooserParams.getAcceptTypes()[0]);
            return true;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is treated as the capture permission result for the latest file request;
        // other codes go to the base class.
        if(requestCode == 0){
            if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
                if (h5acceptType.equals("video/*")){
                    uploadWebImage.openRecordVideo();
                }else {
                    uploadWebImage.openCarcme();
                }
            }else{
                Toast.makeText( WlwzWebActivity.this,"您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share SDK first, then to the upload helper once a file request has
        // created it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (uploadWebImage!=null){
            uploadWebImage.getResultCode(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Form data and content are cleared and child views removed before the WebView is
        // destroyed.
        webView.clearFormData();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page's web history first; the activity closes only when there is
        // no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
