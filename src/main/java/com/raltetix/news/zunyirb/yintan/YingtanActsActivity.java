package com.raltetix.news.zunyirb.yintan;

import com.raltetix.news.zunyirb.page.FourthActivity;

/**
 * The activities tab of the main screen (the place FourthActivity takes in the other tab set).
 */
public class YingtanActsActivity extends FourthActivity {
}
