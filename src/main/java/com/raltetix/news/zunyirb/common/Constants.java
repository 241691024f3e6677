/*
 * Static fields shared between screens: the string keys are fixed, while usefragment and the
 * SIGNUP_ values are mutable slots that one screen fills before another reads them.
 */
package com.raltetix.news.zunyirb.common;

import android.support.v4.app.Fragment;

/**
 * Intent keys and values handed between screens through static fields.
 */
public class Constants {
    /** Extras of BaseFragmentActivity: show the back button, show the title bar, its title. */
    public static final String INTENT_FRAGMENT_SHOWBACK = "INTENT_FRAGMENT_SHOWBACK";
    public static final String INTENT_FRAGMENT_TITLEBAR = "INTENT_FRAGMENT_TITLEBAR";
    public static final String INTENT_FRAGMENT_TITLE = "INTENT_FRAGMENT_TITLE";

    /** The fragment BaseFragmentActivity shows next; set just before it is started. */
    public static Fragment usefragment;

    /**
     * The order waiting for a WeChat payment result: "1" a sign-up, "2" an order paid from
     * FinalPayActivity; with what WXPayEntryActivity passes on to the result screen.
     */
    public static String SIGNUP_FLAG = "";
    public static String SIGNUP_ORDERID = "";
    public static String SIGNUP_ACTIVITYNAME = "";
    public static String SIGNUP_DESCRIPTION = "";
    public static String SIGNUP_IMAGEURL = "";
    public static String SIGNUP_FINEURL = "";
    /**
     * Starts at 0, unlike the strings above, which start empty; being static, all of these last
     * only as long as the app process.
     */
    public static int SIGNUP_ACTIONID;
}
