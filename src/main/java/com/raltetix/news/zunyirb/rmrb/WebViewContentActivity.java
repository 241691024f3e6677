/*
 * Content page used by the news SDK: it lays out the article screen, reads the share data from the
 * SDK's JSON and offers a bottom share dialog. onCreate parses the JSON through onLoaded into the
 * title, itemid, imagesUrl and clickUrl fields, wires the back and share buttons, then lets the
 * base class show the content. Tapping share builds a new dialog. Each of its platform buttons
 * checks clickUrl, dismisses the dialog and calls the matching SharePage method, while
 * onActivityResult passes results to UMShareAPI.
 */
package com.raltetix.news.zunyirb.rmrb;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.yintan.result.RmrbJsonType;
import com.google.gson.Gson;
import com.stonesun.newssdk.activity.ContentViewActivity;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 内容页，点击分享弹出分享窗口
 */
public class WebViewContentActivity extends ContentViewActivity {
    private ImageView web_news_return, img_share;
    private Gson mGson;  //解析数据
    /**
     * Filled by onLoaded; clickUrl holds the share URL rather than the click URL, and all four
     * stay null if the JSON was null.
     */
    private String itemid, title, clickUrl, imagesUrl;
    /**
     * Points to the most recent dialog built by HightDialog; each share tap replaces it with a new
     * one.
     */
    private Dialog dialogShare; //分享窗口对象
    public WebViewContentActivity() {
        super("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stonesun_app_content);
        //设置状态栏显示
        StatusBarConfig.with(this).statusBarColor("#000000").titleBar(R.id.top_view).init();
        // mGson must exist before onLoaded, which parses with it.
        mGson = new Gson();
        // The fields are filled here, and the share click reads them only at tap time, so a tap
        // always sees the parsed values.
        onLoaded(super.getJson());
        initView();
        // Display is left to the base class once this layout and its listeners are in place.
        super.showView();
    }

    /**
     * 加载界面
     */
    private void initView() {
        web_news_return = (ImageView) findViewById(R.id.web_news_return);//返回
        img_share = (ImageView) findViewById(R.id.img_share);//分享

        //分享
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current field values; HightDialog's parameters shadow the fields, and
                // the listeners inside capture these copies.
                HightDialog(title, imagesUrl, itemid, clickUrl);//屏幕底部弹窗(分享至)
            }
        });
        //返回
        web_news_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewContentActivity.this.finish();
            }
        });
    }

    public void onLoaded(String shareText) {
        if (shareText != null) {
            RmrbJsonType rmrbJsonType = mGson.fromJson(shareText, RmrbJsonType.class);
            title = rmrbJsonType.getTitle();
            // Fallback title: when the title is null or empty, the host of getClickUrl becomes the
            // title, so a click URL whose host part is h yields the title h. A malformed URL only
            // prints a stack trace and leaves the title as it was.
            if (title == null ||title.length() == 0){
                URL url = null;
                try {
                    url = new URL(rmrbJsonType.getClickUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (url != null) {
                    title = url.getHost();
                }
            }

            itemid = rmrbJsonType.getItemid();
            // The share image and URL come from the dedicated share fields, while the fallback
            // title uses the click URL.
            imagesUrl = rmrbJsonType.getShareimg();
            clickUrl = rmrbJsonType.getShareurl();
        }

    }

    /**
     * 底部弹窗
     */
    private void HightDialog(final String title, final String imagesUrl, final String itemId, final String clickUrl) {
        View view = getLayoutInflater().inflate(R.layout.fenxiang, null);
        // Each call inflates a fresh fenxiang layout into a new Dialog with the transparent frame
        // style, so repeated taps create separate dialogs.
        dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // A y offset of the full display height pushes the window down to the screen's bottom
        // edge, and the MATCH_PARENT width spans it edge to edge.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogShare.onWindowAttributesChanged(lp);
        // Touching outside the dialog cancels it, as does the close icon below.
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();
        //关闭窗口
        ImageView shutquit = (ImageView) dialogShare.findViewById(R.id.shut_quit);
        shutquit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });

        //微信好友
        RelativeLayout hweixinclick = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_click);
        // The same rule holds for every platform button: a null or empty clickUrl shows a toast
        // and keeps the dialog open; otherwise the dialog closes and a fresh SharePage is built
        // with title as both title and text.
        hweixinclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrl != null && clickUrl.length() > 0){
                    dialogShare.dismiss();
                    SharePage shares = new SharePage(WebViewContentActivity.this, title, title, clickUrl, imagesUrl, 0, "0");
                    shares.sharewx();
                }else {
                    Toast.makeText(WebViewContentActivity.this,"分享地址不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //微信朋友圈
        RelativeLayout hweixinpenyou = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_penyou);
        hweixinpenyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrl != null && clickUrl.length() > 0){
                    dialogShare.dismiss();
                    SharePage shares = new SharePage(WebViewContentActivity.this, title, title, clickUrl, imagesUrl, 0, "0");
                    shares.sharewxcircle();
                }else {
                    Toast.makeText(WebViewContentActivity.this,"分享地址不能为空",Toast.LENGTH_SHORT).show();
                }

            }
        });
        //QQ好友
        RelativeLayout hqqhaoyou = (RelativeLayout) dialogShare.findViewById(R.id.hqq_haoyou);
        hqqhaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrl != null && clickUrl.length() > 0){
                    dialogShare.dismiss();
                    SharePage shares = new SharePage(WebViewContentActivity.this, title, title, clickUrl, imagesUrl, 0, "0");
                    shares.shareqq();
                }else {
                    Toast.makeText(WebViewContentActivity.this,"分享地址不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //QQ空间
        RelativeLayout hkongjianqq = (RelativeLayout) dialogShare.findViewById(R.id.hkongjian_qq);
        // QQ Zone and DingDing are offered here, but Share's switch has no case for either.
        hkongjianqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrl != null && clickUrl.length() > 0){
                    dialogShare.dismiss();
                    SharePage shares = new SharePage(WebViewContentActivity.this, title, title, clickUrl, imagesUrl, 0, "0");
                    shares.shareqzone();
                }else {
                    Toast.makeText(WebViewContentActivity.this,"分享地址不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //新浪微博
        RelativeLayout hsinaweibo = (RelativeLayout) dialogShare.findViewById(R.id.hsina_weibo);
        hsinaweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrl != null && clickUrl.length() > 0){
                    dialogShare.dismiss();
                    SharePage shares = new SharePage(WebViewContentActivity.this, title, title, clickUrl, imagesUrl, 0, "0");
                    shares.shareSina();
                }else {
                    Toast.makeText(WebViewContentActivity.this,"分享地址不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //钉钉
        RelativeLayout hdingding = (RelativeLayout) dialogShare.findViewById(R.id.hdingding);
        hdingding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrl != null && clickUrl.length() > 0){
                    dialogShare.dismiss();
                    SharePage shares = new SharePage(WebViewContentActivity.this, title, title, clickUrl, imagesUrl, 0, "0");
                    shares.shareDingDing();
                }else {
                    Toast.makeText(WebViewContentActivity.this,"分享地址不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result this activity receives is forwarded to UMShareAPI after the base class
        // handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
