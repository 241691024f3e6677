package com.raltetix.news.zunyirb.newparam;

/**
 * 单点登录入参
 */

public class LoginInParam {

}
