/*
 * Opens a screen made only of a TitleBar, titled from the "title" intent extra, whose back action
 * finishes the activity.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.os.Bundle;
import android.view.View;

import com.obdedex.lib.view.BaseClickListener;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.view.TitleBar;

/** The expert lecture screen (Aheading://SpecialistExplain/Index), under the title it is opened with. */
public class ExpertlectureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = new TitleBar(this);
        // If the "title" extra is missing, setTitle receives null.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnBackClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
        setContentView(titleBar);
    }
}
