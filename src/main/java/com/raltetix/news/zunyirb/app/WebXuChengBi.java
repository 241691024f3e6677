/*
 * Shows a web page from the launching intent's "Url" extra in a DefineWebView, intercepts snap-up
 * links to open an order screen, and offers a bottom share sheet. onCreate reads the stored IsTemp
 * flag and the theme colour, then initViews binds the views before findViews configures and loads
 * the web view. A snap-up click passes through isLogin, which starts LoginActivity when no session
 * exists, and then either starts ChenbiOrder or shows a phone-binding dialog. The share button
 * opens showDialog, and every tap in that sheet goes through clickListener, which fills a missing
 * title and description from the link before calling SharePage.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBean;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBeanListener;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.image.Logger;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;

public class WebXuChengBi extends BaseWebActivity {
    private static final String TAG = "WebXuChengBi";
    private String mLinkUrl;
    private ImageView back;
    private ImageButton share;
    private String articalName, articalDescription = "";
    private String articalImageurl = "";
    private String GoodsID;
    private FrameLayout titleBg;
    private String themeColor;
    private Dialog dialog;
    private SharedPreferences settings ;
    /**
     * Read once in onCreate from PrefsFile with default 0; only the value 0 lets a logged-in user
     * go to the order screen, and any other value shows BindPhoneDialog instead.
     */
    private int IsTemp;//游客要绑定手机号码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webshan_cb);
        settings = getSharedPreferences("PrefsFile", 0);
        // Must run before initViews, which passes this string to Color.parseColor; a value it
        // cannot parse throws IllegalArgumentException there.
        themeColor = initStatueBarColor(R.id.top_view);
        IsTemp = settings.getInt("IsTemp",0);

        // If the intent lacks these extras, the fields stay null.
        mLinkUrl = getIntent().getStringExtra("Url");
        articalImageurl = getIntent().getStringExtra("Image");
        Logger.log(TAG, mLinkUrl + "<<");
        // initViews must come first because it assigns mWebView, which findViews uses straight
        // away.
        initViews();
        findViews();
    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        back = (ImageView) findViewById(R.id.webshan_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (DefineWebView) findViewById(R.id.web_servicef);
        share = (ImageButton) findViewById(R.id.share_newspaper);
        share.setOnClickListener(clickListener);

    }

    private void findViews() {
        mWebView.initWebView(this, null);
        // When offline only a toast is shown and no page is loaded, but the web view client and
        // the link interceptor below are still installed.
        if (!NetUtils.isConnected(getApplicationContext())) {
            MyToast.showToast(this, "网络不给力！").show();
        } else {
            mWebView.loadUrl(mLinkUrl);
        }
        mWebView.setDefaultWebViewClient(true);
        //拦截抢购链接，取出商品ID后进入下单页面
        mWebView.setWebInterceptBean(new WebInterceptBean(new WebInterceptBeanListener() {
            @Override
            public boolean doSomeThing(WebView view, String url) {
                // The goods ID is everything after the last '=' in the URL, so a link ending in
                // "SnapUp?GoodsID=1024" yields "1024".
                if(url.contains("SnapUp")&&url.contains("GoodsID")){
                    int start = url.lastIndexOf("=");
                    int end  = url.length();
                    GoodsID = url.substring(start+1, end);
                    //判断是否登录过
                    if(isLogin()){
                        if(IsTemp==0){
                            Intent intent = new Intent(WebXuChengBi.this, ChenbiOrder.class);
                            intent.putExtra("GoodsID",GoodsID);
                            startActivity(intent);
                        }else{
                            new BindPhoneDialog(WebXuChengBi.this).showDialog();
                        }
                    }
                }
                // Returns true for every URL, whether it matched the snap-up test or not.
                return true;
            }
        }));
    }

    /**
     * 判断是否已经登录
     */
    public boolean isLogin() {
        boolean isLogin = false;
        // A session ID that is non-null and non-empty counts as logged in; only otherwise is the
        // login screen launched, with request code 0, whose result reaches onActivityResult below.
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            return isLogin = true;
        }
        Intent login = new Intent(WebXuChengBi.this, LoginActivity.class);
        startActivityForResult(login, 0);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return isLogin;
    }

    /**
     * Builds a new share sheet on every call and stores it in dialog, which the sheet's buttons
     * later dismiss; the window spans the screen width, and y is set to the display height.
     */
    public void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.fenxiang, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageView shut = (ImageView) dialog.findViewById(R.id.shut_quit);
        shut.setOnClickListener(clickListener);
        RelativeLayout wchat = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
        RelativeLayout penyou = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
        RelativeLayout qqhaoyou = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
        RelativeLayout qzone = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
        RelativeLayout sina = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
        RelativeLayout dingding = (RelativeLayout) dialog.findViewById(R.id.hdingding);
        wchat.setOnClickListener(clickListener);
        penyou.setOnClickListener(clickListener);
        qqhaoyou.setOnClickListener(clickListener);
        qzone.setOnClickListener(clickListener);
        sina.setOnClickListener(clickListener);
        dingding.setOnClickListener(clickListener);
    }

    /**
     * Shared by the toolbar share button and every sheet item. Before switching on the view ID it
     * fills a missing title with the link's host, or with the whole link when it cannot be parsed
     * as a URL, and a missing description with the link itself. Once filled, these values are kept
     * for later taps.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            URL url = null;
            try {
                url = new URL(mLinkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (articalName != null && articalName.length() != 0) {
            } else {
                articalName = url != null ? url.getHost() : mLinkUrl;
            }
            if (articalDescription != null && articalDescription.length() != 0) {
            } else {
                articalDescription = mLinkUrl;
            }

            switch (v.getId()) {
                case R.id.share_newspaper:
                    showDialog();
                    break;
                // These cases call dismiss on the dialog built by showDialog, so they can only run
                // after the sheet has been shown.
                case R.id.shut_quit:
                    dialog.dismiss();
                    break;
                case R.id.hweixin_click:
                    dialog.dismiss();
                    // Each target builds a fresh SharePage with the same description, title, link
                    // and image, differing only in the share method called.
                    new SharePage(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0").sharewx();
                    break;
                case R.id.hweixin_penyou:
                    dialog.dismiss();
                    new SharePage(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0").sharewxcircle();
                    break;
                case R.id.hqq_haoyou:
                    dialog.dismiss();
                    new SharePage(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0").shareqq();
                    break;
                case R.id.hkongjian_qq:
                    dialog.dismiss();
                    new SharePage(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0").shareqzone();
                    break;
                case R.id.hsina_weibo:
                    dialog.dismiss();
                    new SharePage(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0").shareSina();
                    break;
                case R.id.hdingding:
                    dialog.dismiss();
                    new SharePage(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0").shareDingDing();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the login request with code 0, to the share SDK so it
        // can complete share flows that return to this activity.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }
}
