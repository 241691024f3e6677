package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 分享上报的应答, 调用方不读其内容
 */
public class ShareBean {
}
