/*
 * Subclasses Umeng's DingCallBack without adding any members.
 */
package com.raltetix.news.zunyirb.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
