/*
 * Declares no fields or methods, so an instance carries no data at all.
 */
package com.raltetix.news.zunyirb.net.data;

public class GetUserInfoParam {

}
