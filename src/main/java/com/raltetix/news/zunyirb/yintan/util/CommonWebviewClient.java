/*
 * Decides how links tapped inside a WebView are handled. shouldOverrideUrlLoading matches the URL
 * against custom schemes and plain http links. Depending on the match it collects image URLs,
 * opens the album at an index, requests call permission and dials, sends the user to login, opens
 * a map, or opens an article or generic web screen. Images gathered from "loadimages" links stay
 * on the instance and go to the album on a later "ShowImage" link, so both links must reach the
 * same instance in that order.
 */
package com.raltetix.news.zunyirb.yintan.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.MyMapActivity;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.image.Logger;

import java.util.ArrayList;

public class CommonWebviewClient {
    private Activity context;
    public static final int REQUEST_PERMISSION_CALLPHONE = 0;
    private String telphoneNum;

    public CommonWebviewClient(Activity context) {
        this.context = context;
    }

    /**
     * Grows across calls; nothing here clears it.
     */
    private ArrayList<String> albumPics = new ArrayList<String>();
    /**
     * Compared with the lower-cased URL, while index below is compared case-sensitively.
     */
    private String start = "aheading://loadimages/";
    private String index = "aheading://ShowImage/";


    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if (url.toLowerCase().startsWith(start)) {
            String[] url2 = url.substring(start.length(), url.length()).split(",");
            Logger.debug("webview链接", "url.toLowerCase().startsWith(start)嘿嘿嘿");
            for (int i = 0; i < url2.length; i++) {
                albumPics.add(url2[i]);
            }
        } else if (url.startsWith(index)) {
            Logger.debug("webview链接", "url.startsWith(index)我拿数据了");
            String position = url.substring(index.length(), url.length());
            int pos = Integer.parseInt(position);
            Intent it = new Intent(context, AlbumActivity.class);
            it.putExtra("EXTRA_ALBUM_INDEX", pos);
            it.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumPics);
            context.startActivity(it);
        } else if (url.toLowerCase().startsWith("tel:")) {
            // Stored because toCall, run later from the permission callback, reads it; the whole
            // "tel:" URL serves as the dial URI.
            this.telphoneNum = url;
            RequestPermissionUtil.request(context, REQUEST_PERMISSION_CALLPHONE,
                    new RequestPermissionUtil.RequestListener() {
                        @Override
                        public void callBack() {
                            toCall();
                        }
                    }, Manifest.permission.CALL_PHONE);
            return true;
        } else if (url.toLowerCase().contains("aheading://needlogin") || url.toLowerCase().contains("http://vote/")) {
            // Stored login info is cleared before the login screen opens, for both the login
            // scheme and the vote host.
            AppContents.getUserInfo().clearLoginInfo();
            Intent logIn = new Intent(context, LoginActivity.class);
            context.startActivityForResult(logIn, 0);
            context.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return true;
        } else if (url.toLowerCase().startsWith("aheading://www.raltetix.com/map")) {
            String params = "";
            if (url.contains("?")) {
                // Only the text after the first "?" goes to the parameter lookup.
                params = url.substring(url.indexOf("?") + 1, url.length());
            }
            String GPS_X = CommonMethod.getH5UrlParams(params, "GPS_X");
            String GPS_Y = CommonMethod.getH5UrlParams(params, "GPS_Y");
            Intent mapIntent = new Intent(context, MyMapActivity.class);
            // GPS_X is taken as longitude and GPS_Y as latitude; Double.parseDouble throws if
            // either is missing or not a number.
            mapIntent.putExtra("INTENT_LONGITUDE", Double.parseDouble(GPS_X));
            mapIntent.putExtra("INTENT_LATITUDE", Double.parseDouble(GPS_Y));
            context.startActivity(mapIntent);
            return true;
        } else if (url.startsWith("http")) {
            boolean flag = false;

            WebView.HitTestResult hitResult = webView.getHitTestResult();
            // A null hit test result is mapped to UNKNOWN_TYPE, so both cases fall through to
            // returning false.
            int inttype = hitResult == null ? WebView.HitTestResult.UNKNOWN_TYPE : hitResult.getType();

            // Only a known hit type starts a new screen and gives true; article reads instead
            // return whatever CommonMethod.isSkipWebdetail decides.
            if (hitResult != null && inttype != WebView.HitTestResult.UNKNOWN_TYPE) {
                flag = true;
                if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                    return CommonMethod.isSkipWebdetail(context, webView, url, 0);
                } else {
                    Intent intent1 = new Intent(context, DefaultWeb.class);
                    intent1.putExtra("INTENT_LINK_URL", url);
                    context.startActivity(intent1);
                }
            }
            return flag;
        }
        // Every branch other than http, including the two image schemes and unmatched URLs,
        // returns true.
        return true;
    }

    /**
     * Runs as the permission callback. IsLoginUtil.isLogin opens the login screen and returns
     * false when there is no session, so the call is placed only for a logged-in user. ACTION_CALL
     * dials directly rather than opening the dialer.
     */
    public void toCall() {
        if (IsLoginUtil.isLogin(context)) {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_CALL);
            it.setData(Uri.parse(telphoneNum));
            context.startActivity(it);
        }
    }
}
