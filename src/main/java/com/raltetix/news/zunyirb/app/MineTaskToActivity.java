/*
 * Opens one of several web pages in an in-app web view, picked by the integer "type" extra, with
 * the title and address chosen per type and the user id from the stored user info put into the
 * address where needed. The title bar is tinted with the theme color, and the page loads only when
 * the network is connected. For type 4 the title follows each loaded page's title, and both the
 * back button and the system back key step through the web view's history before closing; other
 * types close at once.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.image.Logger;

public class MineTaskToActivity extends BaseWebActivity {
    private ImageView back;
    private String link_url;
    private static final String TAG = "MineTaskToActivity";
    private String mLinkUrl;
    private FrameLayout titleBg;
    /**
     * 获取当前主题色
     */
    private String themeColor;
    private SharedPreferences settings;
    private int max;
    /**
     * 标题文本
     */
    private TextView text_bt;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weblinkst);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // The returned string becomes the title bar's background color in findViews, so it must be
        // set before that call.
        themeColor = initStatueBarColor(R.id.top_view);

       text_bt = (TextView) findViewById(R.id.biaoti);
        Intent intent = getIntent();
         // Defaults to -1 when the extra is missing; any value outside 1 to 4 leaves mLinkUrl null
         // and the title unset.
         type=intent.getIntExtra("type",-1);
        if (type ==1){
            text_bt.setText(getResources().getString(R.string.mytask));
            mLinkUrl = "https://cmsui.example/Activity/UserCoinDetails/" + AppContents.getUserInfo().getUserId() + "?type=day";
        }else if (type == 2){
            text_bt.setText(getResources().getString(R.string.hdgz));
            mLinkUrl = "https://cmsui.example/Activity/rules/2414";
        } else if (type ==3){
            text_bt.setText(getResources().getString(R.string.cbmx));
            mLinkUrl = "https://cmsui.example/Activity/UserCoinDetails/" + AppContents.getUserInfo().getUserId() + "?type=all";
        } else if (type == 4){
            text_bt.setText("我的积分");
            mLinkUrl = "https://cmsui.example/Activity/UserNewCoinDetails/" + AppContents.getUserInfo().getUserId() + "?type=day";
        }
        Logger.log(TAG,mLinkUrl+">>>>>????MMM");
        // findViews must run before initViews, since initViews uses the web view that findViews
        // looks up.
        findViews();
        initViews();
    }

    private void findViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        mWebView = (DefineWebView) findViewById(R.id.web_service);
        back = (ImageView) findViewById(R.id.link_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 4){
                    // 判断是否可以返回
                    if (mWebView.canGoBack()) {
                        // 返回上一页面
                        mWebView.goBack();
                    } else {
                        // 退出
                        finish();
                    }
                }else {
                    finish();
                }



            }
        });
    }

    private void initViews() {
            // When offline only a toast is shown; the web view is left uninitialized and no page
            // is loaded.
            if (!NetUtils.isConnected(this)) {
                MyToast.showToast(this, "网络不给力！").show();
            } else {
                mWebView.initWebView(this, null);
                mWebView.loadUrl(mLinkUrl);
                mWebView.setDefaultWebViewClient(true);
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        // Only type 4 replaces the fixed title with the page's own title; other
                        // types keep the one set in onCreate.
                        if (type == 4){
                            text_bt.setText(s);
                        }
                    }
                });
            }

    }
    /**
     * Matches the back button's handling, so the system back key behaves the same way for each
     * type.
     */
    @Override
    public void onBackPressed() {
        if (type == 4){
            // 判断是否可以返回
            if (mWebView.canGoBack()) {
                // 返回上一页面
                mWebView.goBack();
            } else {
                // 退出
                finish();
            }
        }else {
            super.onBackPressed();
        }
    }


}
