package com.raltetix.news.zunyirb.newparam;

/**
 * 用户下单返回结果
 */

public class RePayResParam {
}
