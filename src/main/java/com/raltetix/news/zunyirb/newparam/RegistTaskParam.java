package com.raltetix.news.zunyirb.newparam;

/**
 * 注册入参
 */

public class RegistTaskParam {

}
