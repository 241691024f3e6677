/*
 * Hosts the default recommendation list on a screen with a themed title bar whose back button
 * closes it. onCreate initializes the news SDK with debug logging and registers Share as the share
 * handler and WebViewContentActivity as the content page under the key 详情页面. It then creates a
 * recommendation fragment under 默认推荐 tied to that page key and adds it into fl_main.
 */
package com.raltetix.news.zunyirb.rmrb;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.stonesun.android.MAgent;
import com.stonesun.newssdk.NewsAgent;

public class RmrbWebActivity extends BaseActivity {
    private ImageView img_back;
    private RelativeLayout title_bg;
    private SharedPreferences settings;
    private String themeColor;//主题颜色

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_rmrbweb);

        settings = getSharedPreferences("PrefsFile", 0);
        themeColor =initStatueBarColor(R.id.top_view);

        title_bg = (RelativeLayout) findViewById(R.id.title_bg);
        // themeColor must be a string Color.parseColor accepts, such as #RRGGBB, or this throws
        // IllegalArgumentException.
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        //返回
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //全局注册SDK,集成相关页面
        NewsAgent.init(this);
        MAgent.setDebugMode(true);
        NewsAgent.setDebugMode(true);

        NewsAgent.setShowShare(new Share(),"详情页面");
        NewsAgent.setContentViewActivity(new WebViewContentActivity(),"详情页面");
        NewsAgent.createDefaultRecomFragment("默认推荐","zhangshangeerduosi","详情页面");
        NewsAgent.getDefaultRecomFragment("默认推荐");

        // The lookup key must match the one passed to createDefaultRecomFragment above.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, NewsAgent.getDefaultRecomFragment("默认推荐")).commit();
    }

}
