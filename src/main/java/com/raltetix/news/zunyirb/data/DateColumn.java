package com.raltetix.news.zunyirb.data;

/**
 * A coupon of CouponCountResult.
 */
public class DateColumn {

}
