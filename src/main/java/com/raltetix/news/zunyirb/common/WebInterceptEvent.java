/*
 * Turns URLs that an embedded web page tries to open into native app actions, such as map, video,
 * album, share, login, call and newspaper screens, or sends them back to the web view.
 * setInterceptEvent tests each URL against one ordered chain of substring, prefix and equality
 * checks. The first match picks both the action and the boolean returned, so the order of the
 * branches decides the winner when a URL fits several. Share text comes from setArticle and can be
 * replaced later by a share-setting command from the page. Album images gathered by one command
 * are the ones a later show-image command opens, so those commands must arrive in that order.
 */
package com.raltetix.news.zunyirb.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseWebActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.MyMapActivity;
import com.raltetix.news.zunyirb.app.ShangChenbiActivity;
import com.raltetix.news.zunyirb.app.YuQingDetailActivity;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.fragment.WebviewNewspaper;
import com.raltetix.news.zunyirb.page.Video;
import com.raltetix.news.zunyirb.page.WlwzWebActivity;
import com.raltetix.news.zunyirb.test.ReOrderActivity;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.view.webview.WebInterceptAbstractEventListener;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.image.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance serves one activity. Its fields carry share text, the album list and a launch
 * timestamp across successive setInterceptEvent calls, so a fresh instance per URL would lose that
 * state.
 */
public class WebInterceptEvent {
    protected static final String TAG = "WebInterceptBean";
    private Activity mActivity;
    /**
     * Rebuilt on every showShareDialog call and kept so the click handlers can dismiss it.
     */
    private Dialog dialogShare;
    /**
     * Share title, description, image and link. setArticle fills them and the setpageshare command
     * overwrites them. Sharing reads them, and articalUrl is also the host reference for the
     * header and fullscreen checks.
     */
    private String articalName;
    private String articalDescription;
    private String articalImageurl;
    private String articalUrl;
    /**
     * Starts as an empty Article, so the share paths have an object to read type and id from
     * before setArticle is called.
     */
    private Article mArticle = new Article();
    /**
     * Time in milliseconds of the last video launch, used to drop repeated video requests. Its
     * start value of zero lets the first request through.
     */
    private long m_intentTime = 0;
    /**
     * Optional; every use is null-checked, so without it the hook-based commands are consumed
     * silently.
     */
    private WebInterceptAbstractEventListener mWebInterceptEventListener;
    /**
     * Image URLs from the latest load-images command. The list is cleared and refilled each time,
     * then handed whole to the album screen on show-image.
     */
    private ArrayList<String> albumPics = new ArrayList<>();

    public WebInterceptEvent(Activity activity) {
        this.mActivity = activity;
    }

    public void setWebInterceptEventListener(WebInterceptAbstractEventListener webInterceptEventListener) {
        this.mWebInterceptEventListener = webInterceptEventListener;
    }

    /**
     * Copies the article's four share fields at once. A null article throws here because its
     * getters are called right away.
     */
    public void setArticle(Article article) {
        this.mArticle = article;
        articalName = mArticle.getTitle();
        articalDescription = mArticle.getDescription();
        articalImageurl = mArticle.getImgSrc();
        articalUrl = mArticle.getUrl();
    }

    /**
     * Returns true when the URL was consumed here. Returns false for empty URLs, package and mp4
     * launches, failed loose map parsing, and most http outcomes. Several branches start another
     * activity before returning.
     */
    public boolean setInterceptEvent(WebView view, String url) {
        // Null or empty URLs produce false and no action.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Package downloads go to the system viewer. The check ignores case, so a ".APK" suffix
        // matches here too.
        if (url.toLowerCase().endsWith(".apk")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
            return false;
        }

        // Quick-purchase links act only for a logged-in user. isLogin opens the login screen
        // otherwise, and true is returned in every case.
        if (url.contains("SnapUp") && url.contains("GoodsID")) {//快抢
            boolean isLoginFlag = isLogin();
            // Stored flag, defaulting to 0. Zero sends the user to the ordering screen; any other
            // value shows the phone-binding dialog instead.
            int isTemp = mActivity.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                    .getInt("IsTemp", 0);
            if (isLoginFlag) {
                // The promotion id is all text after the last '=', e.g. "...GoodsID=42" gives
                // "42". parseInt below needs that tail to be digits.
                String promotionIdx = url.substring(url.lastIndexOf("=") + 1, url.length());
                if (isTemp == 0) {
                    Intent intent = new Intent(mActivity, ReOrderActivity.class);
                    intent.putExtra("promotions_Idx", Integer.parseInt(promotionIdx));
                    mActivity.startActivity(intent);
                } else {
                    new BindPhoneDialog(mActivity).showDialog();
                }
            }

            return true;
        } else if (url.contains("Map") && url.contains("GPS_X") && url.contains("GPS_Y") && url.contains("Name") && url.contains("address")) {//地图
            String location = "";
            try {
                // If decoding fails, location stays empty.
                location = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Worked trace for "Map?GPS_X=106.9&GPS_Y=27.7&Name=Shop&address=Road". x is "106.9",
            // taken between the first '=' and the first '&'. The rest is
            // "GPS_Y=27.7&Name=Shop&address=Road", which yields y "27.7". Then
            // "Name=Shop&address=Road" yields name "Shop" and address "Road".
            int locationXLength = location.indexOf("=");
            int locationXLengthLast = location.indexOf("&");
            String locationx = location.substring(locationXLength + 1, locationXLengthLast);
            String location_last_temp = location.substring(locationXLengthLast + 1, location.length());
            int locationYLength = location_last_temp.indexOf("=");
            int locationYLengthLast = location_last_temp.indexOf("&");
            String locationy = location_last_temp.substring(locationYLength + 1, locationYLengthLast);
            String location_x_temp = location_last_temp.substring(locationYLengthLast + 1, location_last_temp.length());
            String Name = location_x_temp.substring(location_x_temp.indexOf("=") + 1, location_x_temp.indexOf("&"));
            // The address is taken after the last '=', so an address that itself contains '='
            // keeps only its final piece.
            String address = location_x_temp.substring(location_x_temp.lastIndexOf("=") + 1, location_x_temp.length());
            try {
                Intent intent = new Intent(this.mActivity, MyMapActivity.class);
                intent.putExtra("INTENT_LONGITUDE", Double.parseDouble(locationx));
                intent.putExtra("INTENT_LATITUDE", Double.parseDouble(locationy));
                intent.putExtra("INTENT_SHOP_NAME", Name);
                intent.putExtra("INTENT_SHOP_ADDRESS", address);
                mActivity.startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("Map") || url.contains("GPS_X") || url.contains("GPS_Y")) {
            String location = "";
            try {
                location = java.net.URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int locationXLength = location.indexOf("=");
                int locationXLengthLast = location.indexOf("&");
                String locationx = location.substring(locationXLength + 1, locationXLengthLast);
                String location_last_temp = location.substring(locationXLengthLast + 1, location.length());
                int locationYLength = location_last_temp.indexOf("=");
                int locationYLengthLast = location_last_temp.indexOf("&");
                String locationy = location_last_temp.substring(locationYLength + 1, locationYLengthLast);
                String location_x_temp = location_last_temp.substring(locationYLengthLast + 1, location_last_temp.length());
                String Name = location_x_temp.substring(location_x_temp.indexOf("=") + 1, location_x_temp.indexOf("&"));
                String address = location_x_temp.substring(location_x_temp.lastIndexOf("=") + 1, location_x_temp.length());
                Intent intent = new Intent(this.mActivity, MyMapActivity.class);
                intent.putExtra("INTENT_LONGITUDE", Double.parseDouble(locationx));
                intent.putExtra("INTENT_LATITUDE", Double.parseDouble(locationy));
                intent.putExtra("INTENT_SHOP_NAME", Name);
                intent.putExtra("INTENT_SHOP_ADDRESS", address);
                mActivity.startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } else if (url.toLowerCase().startsWith("aheading://www.raltetix.com/map")) {
            //地图
            String params = "";
            if (url.contains("?")) {
                params = url.substring(url.indexOf("?") + 1, url.length());
            }
            String x = CommonMethod.getH5UrlParams(params, "GPS_X");
            String y = CommonMethod.getH5UrlParams(params, "GPS_Y");
            Intent intent = new Intent(this.mActivity, MyMapActivity.class);
            intent.putExtra("INTENT_LONGITUDE", Double.parseDouble(x));
            intent.putExtra("INTENT_LATITUDE", Double.parseDouble(y));
            mActivity.startActivity(intent);
            return true;
        } else if (url.toLowerCase().contains("aheading://needlogin") || url.toLowerCase().contains("http://vote/")) {
            if (mActivity instanceof BaseWebActivity) {
                if (isLogin()) {
                    ((BaseWebActivity) mActivity).needLogin();
                }
            } else {
                if (mWebInterceptEventListener != null) {
                    mWebInterceptEventListener.vote();
                }
            }
            return true;
        } else if (url.toLowerCase().startsWith("aheading://autologin")) {
            if (mWebInterceptEventListener != null) {
                mWebInterceptEventListener.autologin(view, url);
            }
            return true;
        } else if (url.toLowerCase().equals("aheading://jumpregister")) {
            mActivity.finish();
            return true;
        } else if (url.toLowerCase().equals("aheading://associateuid")) {
            if (mWebInterceptEventListener != null) {
                mWebInterceptEventListener.associateuid(view, url);
            }
            return true;
        } else if (url.toLowerCase().startsWith("aheading://loadimages/")) {
            albumPics.clear();
            String[] image = url.substring(new String("aheading://loadimages/").length(), url.length()).split(",");
            Logger.info(TAG, "url.toLowerCase().startsWith(start)嘿嘿嘿");
            for (int i = 0; i < image.length; i++) {
                albumPics.add(image[i]);
            }
            return true;
        } else if (url.toLowerCase().startsWith("aheading://showimage/")) {
            Logger.info(TAG, "url.startsWith(index)我拿数据了");
            // The index is the tail after the prefix, e.g. ".../2" gives 2. The album gets
            // whatever albumPics holds, which is empty if no load-images command came first.
            int index = Integer.parseInt(url.substring(new String("aheading://showimage/").length(), url.length()));
            Intent intent = new Intent(mActivity, AlbumActivity.class);
            intent.putExtra("EXTRA_ALBUM_INDEX", index);
            intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumPics);
            mActivity.startActivity(intent);
            return true;
        } else if (url.startsWith("aheading://NeedBindUid")) {

            new BindPhoneDialog(mActivity).showDialog();
            return true;
        } else if (url.equals("http://vote/")) {
            // The login path returns early. Otherwise the vote hook runs, and true is returned
            // either way.
            if (mActivity instanceof BaseWebActivity && isLogin()) {
                ((BaseWebActivity) mActivity).needLogin();
                return true;
            }
            if (mWebInterceptEventListener != null) {
                mWebInterceptEventListener.vote();
            }
            return true;
        } else if (url.contains("JumpToIntegralIndex")) {
            Intent intent = new Intent(mActivity, ShangChenbiActivity.class);
            mActivity.startActivity(intent);

        } else if (url.equals("http://www.raltetix.com/")) {
            // Only this exact address triggers the comment-list hook.
            if (mWebInterceptEventListener != null) {
                mWebInterceptEventListener.gotoNewsCommentList();
            }
            return true;
        } else if (url.startsWith("aheading://StartUp/DLD")) {
            //调起自定义浏览器
            Intent intentDummy = new Intent(mActivity, DefaultWeb.class);
            intentDummy.putExtra("INTENT_LINK_URL", "http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
            mActivity.startActivity(intentDummy);
            // Failure here, such as no app registered for the scheme, is swallowed, and the
            // browser screen stays open.
            try {
                Intent intent = new Intent();
                Uri data = Uri.parse("tianque://linkage");
                intent.setData(data);
                mActivity.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
            // Reads four named query parameters and overwrites the article's share fields. A later
            // open-share command or dialog click uses the new values.
            String params = "";
            if (url.contains("?")) {
                params = url.substring(url.indexOf("?") + 1, url.length());
            }

            Logger.debug(TAG, "setpageshare  " + params);
            articalName = CommonMethod.getH5UrlParams(params, "Title");
            articalDescription = CommonMethod.getH5UrlParams(params, "Description");
            articalImageurl = CommonMethod.getH5UrlParams(params, "ImageUrl");
            articalUrl = CommonMethod.getH5UrlParams(params, "HttpUrl");
            Logger.debug(TAG, "setpageshare" + articalName + "----" + articalDescription + "----" + articalImageurl + "----" + articalUrl);

            return true;
        } else if (url.toLowerCase().startsWith("aheading://openpageshare")) {
            // The share target is the text after the last '/'. Matching is case-sensitive, and a
            // tail such as "Other" matches no label and opens the dialog instead.
            String shareType = url.substring(url.lastIndexOf("/") + 1, url.length());
            SharePage page = new SharePage(mActivity, articalDescription, articalName, articalUrl, articalImageurl
                    , mArticle.getTypeValue(), String.valueOf(mArticle.getId()));
            // There is no return after this switch, so the branch reaches the final return true.
            switch (shareType) {
                case "WeChat":
                    page.sharewx();
                    break;
                case "WeChatMoments":
                    page.sharewxcircle();
                    break;
                case "QQ":
                    page.shareqq();
                    break;
                case "QQZone":
                    page.shareqzone();
                    break;
                case "Weibo":
                    page.shareSina();
                    break;
                case "DingDing":
                    page.shareDingDing();
                    break;
                default:
                    this.showShareDialog();
            }

        } else if (url.toLowerCase().startsWith("aheading://addlikecount/")) {        //点赞

            // The listener receives the full URL and parses the like details from it.
            if (mWebInterceptEventListener != null) {
                mWebInterceptEventListener.addlikecount(url);
            }
            return true;
        } else if (url.indexOf("#IsLogin") != -1) {
            //已登录时附带用户信息请求头加载页面（仅限文章所在主机）
            if (isLogin()) {
                HashMap<String, String> arg0 = new HashMap<String, String>();
                // The user id and token are sent only when the URL's host matches the article's.
                // Other hosts are loaded with an empty header map.
                if (CommonMethod.isSameHost(url, articalUrl)) {
                    arg0.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
                    arg0.put("UserToken", String.valueOf(AppContents.getUserInfo().getSessionId()));
                }
                view.loadUrl(url, arg0);
            }
            return true;

        } else if (url.startsWith("aheading://mediaPlayer/")) {
            // Everything after the prefix is passed unchanged as the video address.
            String vedioUrl = url.substring(new String("aheading://mediaPlayer/").length());

            // Launches closer than 2000 ms are dropped but still return true. Example: a launch at
            // 10000 and a request at 11500 differ by 1500, so the second is ignored.
            if (System.currentTimeMillis() - m_intentTime > 2000) {
                m_intentTime = System.currentTimeMillis();
                Intent intent = new Intent(mActivity, Video.class);
                intent.putExtra("video_url", vedioUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mActivity.startActivity(intent);
            }
            return true;
        } else if (url.endsWith(".apk") || url.endsWith(".APK")) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
            return false;
        } else if (url.toLowerCase().endsWith(".mp4")) {
            // The typed video intent lets the system pick a player; false is returned afterwards.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(url), "video/*");
            mActivity.startActivity(i);
            return false;
        } else if (url.contains("app=qiancheng")) {
            // 跳转到电子报
            Intent intent = new Intent(mActivity, WebviewNewspaper.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            return true;
        } else if (url.toLowerCase().startsWith("tel:")) {

            // BaseWebActivity hosts handle the dial request themselves; other hosts delegate to
            // the listener.
            if (mActivity instanceof BaseWebActivity) {
                ((BaseWebActivity) mActivity).toRequestCall(url);
            } else {
                if (mWebInterceptEventListener != null) {
                    mWebInterceptEventListener.toRequestCall(url);
                }
            }
            return true;
        } else if (url.contains("isfullscreen=true") && CommonMethod.isSameHost(url, articalUrl)) {
            //全屏参数，传值到全屏界面
            Intent intent = new Intent(mActivity, WlwzWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("WLWZ_URL", url);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            return true;
        } else if (url.startsWith("http")) {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // A null hit-test result counts as unknown.
            int hitType = hitTestResult == null ? WebView.HitTestResult.UNKNOWN_TYPE : hitTestResult.getType();
            // A known hit type means an element on the page was hit. Otherwise the URL is loaded
            // in place and false is returned.
            if (hitTestResult != null && hitType != WebView.HitTestResult.UNKNOWN_TYPE) {
                if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                    // Article links take their result from isSkipWebdetail, with the current
                    // article id narrowed to int.
                    return CommonMethod.isSkipWebdetail(mActivity, view, url, (int) mArticle.getId());
                } else {
                    if (url.toLowerCase().contains("hongyalive")) {//舆情详情外链
                        // After launching the detail screen, this path reaches the return false
                        // below, not return true.
                        Intent intent = new Intent(mActivity, YuQingDetailActivity.class);
                        intent.putExtra("YUQING_DETIAL", url);
                        mActivity.startActivity(intent);
                    } else {
                        //默认用自定义浏览器打开
                        Intent intent = new Intent(mActivity, DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        mActivity.startActivity(intent);
                        return true;
                    }
                }
            } else {
                view.loadUrl(url);
            }
            return false;
        }
        // Anything unmatched, such as an unknown custom scheme, is consumed with true.
        return true;
    }

    /**
     * Builds the share sheet from the fenxiang layout and wires a close button plus one button per
     * share target.
     */
    private void showShareDialog() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.fenxiang, null);

        //默认dialog的样式显示
        dialogShare = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //设置dialog属性
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); //设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Full width, with the y offset set to the display height. The resulting position depends
        // on the gravity supplied by the dialog style.
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the edited attributes to the window so the size and offset take effect.
        dialogShare.onWindowAttributesChanged(wl);
        dialogShare.setCanceledOnTouchOutside(true);

        dialogShare.show();

        //添加控件事件
        ImageView hshut_quit = (ImageView) dialogShare.findViewById(R.id.shut_quit);
        hshut_quit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });

        RelativeLayout hweixin_click = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_click);
        // Each target dismisses first, then builds a new SharePage from the fields at click time.
        // A setpageshare command that arrives while the sheet is open is therefore reflected.
        hweixin_click.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogShare.dismiss();
                new SharePage(mActivity, articalDescription, articalName, articalUrl, articalImageurl
                        , mArticle.getTypeValue(), String.valueOf(mArticle.getId()))
                        .sharewx();
            }
        });

        RelativeLayout hweixin_penyou = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_penyou);
        hweixin_penyou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                new SharePage(mActivity, articalDescription, articalName, articalUrl, articalImageurl,
                        mArticle.getTypeValue(), String.valueOf(mArticle.getId()))
                        .sharewxcircle();
            }
        });

        RelativeLayout hqq_haoyou = (RelativeLayout) dialogShare.findViewById(R.id.hqq_haoyou);
        hqq_haoyou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                new SharePage(mActivity, articalDescription, articalName, articalUrl, articalImageurl
                        , mArticle.getTypeValue(), String.valueOf(mArticle.getId()))
                        .shareqq();
            }
        });
        RelativeLayout hkongjian_qq = (RelativeLayout) dialogShare.findViewById(R.id.hkongjian_qq);
        hkongjian_qq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                new SharePage(mActivity, articalDescription, articalName, articalUrl, articalImageurl
                        , mArticle.getTypeValue(), String.valueOf(mArticle.getId()))
                        .shareqzone();
            }
        });
        RelativeLayout hsina_weibo = (RelativeLayout) dialogShare.findViewById(R.id.hsina_weibo);
        hsina_weibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                new SharePage(mActivity, articalDescription, articalName, articalUrl, articalImageurl
                        , mArticle.getTypeValue(), String.valueOf(mArticle.getId()))
                        .shareSina();
            }
        });
        RelativeLayout hdingding = (RelativeLayout) dialogShare.findViewById(R.id.hdingding);
        hdingding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                new SharePage(mActivity, articalDescription, articalName, articalUrl, articalImageurl
                        , mArticle.getTypeValue(), String.valueOf(mArticle.getId()))
                        .shareDingDing();
            }
        });
    }

    /**
     * 判断是否登陆了，如果没有登陆的话就打开登陆界面
     */
    private boolean isLogin() {
        // A null or empty session id counts as logged out. It opens the login screen with request
        // code 0 and a slide animation, then returns false; this side effect happens on every
        // check.
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivityForResult(intent, 0);
            mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        } else {
            return true;
        }
    }
}
