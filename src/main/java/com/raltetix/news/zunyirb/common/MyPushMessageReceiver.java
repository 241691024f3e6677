/*
 * Declares a class with no fields, methods or supertype beyond Object.
 */
package com.raltetix.news.zunyirb.common;

public class MyPushMessageReceiver  {
}
