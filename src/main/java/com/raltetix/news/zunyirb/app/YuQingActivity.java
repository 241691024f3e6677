/*
 * Fragment that shows a fixed start page in a DefineWebView under a themed title bar and routes
 * the links tapped inside it. onCreate reads the theme colour and sets the start link, and
 * onActivityCreated binds the views in findViews before configuring and loading the web view in
 * initViews. The WebViewClient opens detail pages in a separate DefaultWeb activity and keeps
 * other links in the same view. After each page finishes, it pushes vote settings through
 * SetConfig for pages on the start link's origin, or for vote links once a session exists. It then
 * injects scripts for font size, media and the footer.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;

public class YuQingActivity extends BaseFragment {
    private static final String TAG = "WebServiceActivity";
    private int max;
    private DefineWebView mWebView;
    private FrameLayout titleBg;
    private String themeColor;
    private TextView biaoti;
    private ImageView linkback;
    private String mLinkUrl;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = AppContents.getParameters().getThemeColor();
        // isOwnPage compares every finished page against this link's scheme, host and port.
        mLinkUrl="http://radar.example:82/biradarserver/m/index.html";
        Logger.log(TAG, mLinkUrl + ">>>>>????MMM");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.weblinkst, container, false);
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews assigns mWebView, so it must run before initViews uses it.
        findViews();
        initViews();
    }
    private void findViews() {
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        biaoti = (TextView) getView().findViewById(R.id.biaoti);
        biaoti.setText("舆 情");
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        linkback = (ImageView) getView().findViewById(R.id.link_back);
        linkback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    getActivity().finish();
            }
        });
        mWebView = (DefineWebView) getView().findViewById(R.id.web_service);
    }
    private void initViews() {
        mWebView.initWebView(getActivity(), null);
        mWebView.loadUrl(mLinkUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching URLs leave this fragment for DefaultWeb under the INTENT_LINK_URL
                // extra, and every other URL is loaded in the same view. Returning true in both
                // cases means the web view never handles the navigation itself.
                if(url.contains("biradarserver/hunanwap/detail.php")){
                    Intent intent = new Intent(getActivity(), DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isOwnPage(url)) {
                    setVoteConfig();
                }
                // For these links ReLogin either confirms a session, so the config is sent, or
                // opens LoginActivity and returns false, leaving the config unsent.
                if (url.startsWith("http://vote/")) {

                    if (ReLogin()) {
                        setVoteConfig();
                    }
                }
                // Each javascript: URL runs in the page that just finished; the font scale comes
                // from the stored preferences.
                mWebView.loadUrl("javascript:fontZoom(" + AppContents.getPreferences().getmFont() + ")");
                mWebView.loadUrl("javascript:stopAllMediaplay()");
                view.loadUrl("JavaScript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }
    /**
     * Null inputs give false. Uri.getPort returns -1 when a URL names no port, so a page on the
     * same host and scheme without an explicit port differs from a base link that has one, for
     * example 82 against -1.
     */
    private boolean isOwnPage(String url) {
        if (url == null || mLinkUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(mLinkUrl);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }

    /**
     * 投票相关参数配置
     */
    private void setVoteConfig() {
        String UserName = AppContents.getUserInfo().getUserName();
        String SessionID = AppContents.getUserInfo().getSessionId();

        String strDeviceId = CommonMethod.getDeviceId(getActivity());
        // Builds a call of the form SetConfig("name","session","device") from the current user and
        // the device ID; Java string concatenation turns a null field into the text null.
        String s = "javascript:SetConfig(\"" + UserName + "\",\"" + SessionID + "\",\"" + strDeviceId + "\")";
        mWebView.loadUrl(s);
    }


    /**
     * 判断是否已经登录
     */
    private boolean ReLogin() {
        boolean isLogin = false;

        // Uses the same session test as the activity's isLogin, but launches the login screen with
        // request code 101.
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            return isLogin = true;
        }
        Intent login = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(login, 101);
        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return isLogin;
    }
    BaseClickListener backs=new BaseClickListener() {
        @Override
        public void doOnClick(View view) {

            mWebView.reload();
        }

    };
}
