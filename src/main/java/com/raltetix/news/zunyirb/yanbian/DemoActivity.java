/*
 * Shows nothing but a TitleBar whose back action finishes the activity; the bar itself is the
 * content view, so there is no layout resource.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.os.Bundle;
import android.view.View;

import com.obdedex.lib.view.BaseClickListener;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.view.TitleBar;

/** The demo screen that the services tab's title bar opens. */
public class DemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setOnBackClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
        setContentView(titleBar);
    }
}
