/*
 * Builds its layout in code: a vertical LinearLayout holding an optional TitleBar above a
 * FrameLayout that takes all remaining height. The fragment is then added into that frame. Callers
 * must store the fragment in Constants.usefragment before starting this activity, because it is
 * read from that static field and not from the intent.
 */
package com.raltetix.news.zunyirb.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdedex.lib.view.BaseClickListener;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.view.TitleBar;

/**
 * Shows one fragment as a screen: the fragment set in Constants.usefragment before the start,
 * under a title bar when INTENT_FRAGMENT_TITLEBAR is set (INTENT_FRAGMENT_TITLE, with a back
 * button when INTENT_FRAGMENT_SHOWBACK).
 */
public class BaseFragmentActivity extends BaseActivity {
    /**
     * A framework id reused as the container id. It only has to match between setId and the
     * fragment transaction.
     */
    private static final int CONTAINER_ID = android.R.id.widget_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra(Constants.INTENT_FRAGMENT_TITLEBAR, false)) {
            TitleBar titleBar = new TitleBar(this);
            titleBar.setTitle(getIntent().getStringExtra(Constants.INTENT_FRAGMENT_TITLE));
            if (getIntent().getBooleanExtra(Constants.INTENT_FRAGMENT_SHOWBACK, false)) {
                titleBar.setOnBackClickListener(new BaseClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        finish();
                    }
                });
            }
            root.addView(titleBar);
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        // Height 0 with weight 1 makes the frame fill whatever height the title bar leaves, or the
        // whole screen without one.
        root.addView(container, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        Fragment fragment = Constants.usefragment;
        // On recreation the fragment manager restores the earlier fragment itself, so adding it
        // again would stack a second copy. A null usefragment leaves the frame empty.
        if (savedInstanceState == null && fragment != null) {
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }
}
