package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.statusbar.config.StatusBarConfig;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the screens built around a web page: hands the session to the page's vote script and
 * places the phone calls that pages ask for with tel: links. Subclasses keep their page in
 * mWebView and their status bar set-up in mImmersionBar.
 */
public class BaseWebActivity extends BaseActivity {
    private static final int PERMISSION_CALLPHONE = 123;
    protected DefineWebView mWebView;
    protected StatusBarConfig mImmersionBar;
    protected AheadNews2Application application;
    private String telphoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = mApplication;
    }

    /** The page asked for a signed-in user (needlogin or vote) and one is signed in. */
    public void needLogin() {
        setVoteConfig();
    }

    /** Passes user name, session and device id to the page's SetConfig script (the first web view on the screen). */
    public void setVoteConfig() {
        WebView webView = findWebView(findViewById(android.R.id.content));
        if (webView != null) {
            webView.loadUrl("javascript:SetConfig(\"" + CommonMethod.escapeJs(AppContents.getUserInfo().getUserName()) + "\",\""
                    + CommonMethod.escapeJs(AppContents.getUserInfo().getSessionId()) + "\",\""
                    + CommonMethod.escapeJs(CommonMethod.getDeviceId(this)) + "\")");
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text with all white space (spaces, tabs, line breaks) taken out. */
    public String replaceAllBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    /** Calls the number of a tel: link once the call permission is granted. */
    public void toRequestCall(String url) {
        telphoneNum = url;
        RequestPermissionUtil.request(this, PERMISSION_CALLPHONE, new RequestPermissionUtil.RequestListener() {
            @Override
            public void callBack() {
                toCall();
            }
        }, RequestPermissionUtil.CALL_PHONE);
    }

    protected void toCall() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telphoneNum));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLPHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toCall();
        }
    }
}
