/*
 * Receives share requests from the news SDK as a JSON string, parses it with Gson into
 * RmrbJsonType, and forwards the title, image, link and platform name to a SharePage call for that
 * platform. A null string does nothing.
 */
package com.raltetix.news.zunyirb.rmrb;

import android.app.Activity;
import android.content.Context;

import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.yintan.result.RmrbJsonType;
import com.google.gson.Gson;
import com.stonesun.android.tools.TLog;
import com.stonesun.newssdk.sharesdk.NewsSDKShare;

/**
 * 实现分享功能,继承NewsSDKShare
 */
public class Share extends NewsSDKShare {
    /**
     * 覆写父类的方法实现分享
     */
    @Override
    public void showShare(String shareText, Context context) {
        TLog.log("a..................==" + shareText);
        if (shareText != null) {
            Gson mGson = new Gson();
            RmrbJsonType rmrbJsonType = mGson.fromJson(shareText, RmrbJsonType.class);
            final String mEditString = rmrbJsonType.getTitle();
            String imgUrl = rmrbJsonType.getImg();
            String itemId = rmrbJsonType.getItemid();
            String uri = rmrbJsonType.getUri();
            String shareType = rmrbJsonType.getShareType();//分享平台
            HightDialog(mEditString, imgUrl, itemId, uri, shareType, context);
        }
    }

    /**
     * 按分享平台直接调用对应的分享
     * @param title   分享的标题
     * @param imgUrl  分享的图片链接
     * @param itemId  条目id
     * @param uri   分享的链接
     * @param sharetype 分享平台
     */
    private void HightDialog(final String title, final String imgUrl, final String itemId, final  String uri, final String sharetype, Context context) {
        // context must be an Activity, since SharePage is built with act; any other Context makes
        // this cast throw ClassCastException.
        Activity act = (Activity) context;
        // Platform names are matched exactly and case-sensitively against Wechat, QQ,
        // WechatMoments and SinaWeibo; any other value falls through the switch and nothing is
        // shared.
        switch (sharetype){
            case "Wechat":{
                // Every branch builds SharePage with the same arguments, with title used as both
                // of the first two strings, and differs only in the share method it calls.
                SharePage share = new SharePage(act,title,title,uri,imgUrl,0,"0");
                share.sharewx();
                break;
            }
            case "QQ":{
                SharePage share = new SharePage(act,title,title,uri,imgUrl,0,"0");
                share.shareqq();
                break;
            }
            case "WechatMoments":{
                SharePage share = new SharePage(act,title,title,uri,imgUrl,0,"0");
                share.sharewxcircle();
                break;
            }
            case "SinaWeibo":{
                SharePage share = new SharePage(act,title,title,uri,imgUrl,0,"0");
                share.shareSina();
                break;
            }
        }
    }
}
