package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.obdedex.lib.image.DensityUtil;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.view.ShowShareDialog;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Helpers shared by the screens: device id, page link parameters, share, sizes. */
public class CommonMethod {

    /** The id the back end knows this device by (the device's Android id). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.length() == 0 ? "000000000000000" : id;
    }

    /** The value escaped for a double-quoted JavaScript string ("null" for null). */
    public static String escapeJs(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Whether the page is on the host of the screen's own start page; only such pages are handed the user. */
    public static boolean isSameHost(String url, String startUrl) {
        String host = Uri.parse(String.valueOf(startUrl)).getHost();
        return url != null && host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * The value of one parameter of a page link's query ("Title=a&HttpUrl=b"), URL-decoded; ""
     * when the query lacks it.
     */
    public static String getH5UrlParams(String params, String key) {
        if (params == null) {
            return "";
        }
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(key)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return "";
    }

    /** The web view's user agent, ready for the app's own tokens to be appended. */
    public static String UserAgent(String userAgent) {
        return (userAgent == null ? "" : userAgent) + " ";
    }

    /** Seconds of a recording shown as mm:ss. */
    public static String AudioTimeToShow(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int dp2px(float dp, Context context) {
        return DensityUtil.dip2px(context, dp);
    }

    /** Opens the share panel with what the page last set through setpageshare. */
    public static void OpenShare(Activity activity, String url, String description, String title,
                                 String shareUrl, String imageUrl, int typeValue, String id) {
        new ShowShareDialog(activity, description, title, shareUrl, imageUrl, typeValue, id).showDialog();
    }

    /**
     * A tapped link to another article (".../Article/ArticleRead/<id>") opens that article's own
     * screen; returns true when it did, false to let the page load the link (the same article, or
     * no id in the link).
     */
    public static boolean isSkipWebdetail(Context context, WebView view, String url, int id) {
        String rest = url.substring(url.indexOf("/Article/ArticleRead/") + "/Article/ArticleRead/".length());
        long articleId = -1;
        for (String part : rest.split("[/?&#]")) {
            if (part.matches("\\d+")) {
                articleId = Long.parseLong(part);
            }
        }
        if (articleId < 0 || articleId == id) {
            return false;
        }
        Article article = new Article();
        article.setId(articleId);
        article.setUrl(url);
        Intent intent = new Intent(context, WebNewsHasCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST", article);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return true;
    }
}
