/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.raltetix.news.zunyirb.newparam;

public class LoginJsPara {

}
