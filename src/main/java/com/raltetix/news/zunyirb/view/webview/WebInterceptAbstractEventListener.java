/*
 * Base class for the events forwarded to WebInterceptEvent, with an empty body for each, so a
 * subclass overrides only the events it handles.
 */
package com.raltetix.news.zunyirb.view.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * webview拦截事件
 */
public abstract class WebInterceptAbstractEventListener {

    public void associateuid(WebView webView, String url){}

    //点赞事件
    public void addlikecount(String url){}

    //投票事件
    public void vote(){}

    //自动登陆
    public void autologin(WebView webView, String url){}

    //进入评论
    public void gotoNewsCommentList(){}

    public void toRequestCall(String telPhone){}

}
