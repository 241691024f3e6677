/*
 * Builds a themed title bar and places a MainFragment for column "10" into the activity's
 * container.
 */
package com.raltetix.news.zunyirb.yintan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;

/**
 * 政企之窗: the service types of column 10 and their links, shown by MainFragment.
 */
public class YinTanZhengqiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yintan_zhengqi_activity);
        // initStatueBarColor returns the theme color it applied; that color then paints the title
        // bar and is handed to the fragment.
        String themeColor = initStatueBarColor(R.id.top_view);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A plain commit is used, which is allowed here because onCreate runs before any state is
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.zhengqi_container, MainFragment.newInstance("10", themeColor))
                .commit();
    }
}
