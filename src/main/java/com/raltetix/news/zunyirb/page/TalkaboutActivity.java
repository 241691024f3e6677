/*
 * Hosts two embedded comment screens as tabs and switches between them with two buttons styled as
 * a joined pair in the theme colour. The TabHost holds MyCommentActivity as tab 0 and
 * CommentMineActivity as tab 1. Each button's MyOnClickListener selects its tab by index and
 * restyles both buttons through textColor and setShape. Button index and tab index must stay in
 * step with the order the tabs are added.
 */
package com.raltetix.news.zunyirb.page;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.util.StatueColorUtils;

public class TalkaboutActivity extends TabActivity {
    private Button first_bu;
    private Button second_bu;
    private FrameLayout titleBg;
    private TabHost myTabHost;
    private SharedPreferences settings;
    private String themeColor;

    int currentView = 0;
    private LocalActivityManager manager = null;

    private int currIndex = 0;// 当前页卡编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.talk_about);
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // The colour string returned here is parsed for the title bar and reused for every button
        // style, so it must be set before InitTextView.
        themeColor = StatueColorUtils.initStatueBarColor(this, R.id.top_view);
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        myTabHost = this.getTabHost();
        // Tabs get empty indicators, so the two buttons are the only visible way to switch.
        myTabHost.addTab(myTabHost.newTabSpec("MyCommentActivity").setIndicator("")
                .setContent(new Intent(this, MyCommentActivity.class)));
        myTabHost.addTab(myTabHost.newTabSpec("CommentMineActivity").setIndicator("")
                .setContent(new Intent(this, CommentMineActivity.class)));
        manager = new LocalActivityManager(this,true);
        manager.dispatchCreate(savedInstanceState);
        // 初始化顶部切换按钮
        InitTextView();
        // 初始化View
        InitViewPager();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化滑动切换的上部文字
     */
    private void InitTextView() {
        ImageView wo_ba = (ImageView) findViewById(R.id.co_mylog);
        wo_ba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        first_bu = (Button) findViewById(R.id.first_item);
        second_bu = (Button) findViewById(R.id.second_item);
        // Index 0 matches the TabHost's default first tab, so the first button starts selected.
        textColor(0);
        first_bu.setOnClickListener(new MyOnClickListener(0));
        second_bu.setOnClickListener(new MyOnClickListener(1));

    }

    @SuppressLint("ResourceAsColor")
    private void textColor(int index) {
        switch (index) {
            case 0:
                first_bu.setTextColor(Color.WHITE);
                setShape(first_bu, true, 5, 0, 0, 5);
                second_bu.setTextColor(Color.parseColor(themeColor));
                setShape(second_bu, false, 0, 5, 5, 0);
                break;
            case 1:
                first_bu.setTextColor(Color.parseColor(themeColor));
                setShape(first_bu, false, 5, 0, 0, 5);
                second_bu.setTextColor(Color.WHITE);
                setShape(second_bu, true, 0, 5, 5, 0);
                break;
        }

    }

    /**
     * 初始化点开的视图……
     */
    private void InitViewPager() {

    }

    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The tab index this button selects, 0 or 1 as passed in InitTextView.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View arg0) {
            myTabHost.setCurrentTab(index);
            currIndex = index;
            currentView = index;
            textColor(index);
        }
    }

    public void setShape(View view, boolean isFull, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // setCornerRadii takes x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left. For example, 5, 0, 0, 5 becomes {5,5,0,0,0,0,5,5}, rounding
        // only the left side.
        gd.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});


        if (isFull) {
            gd.setColor(Color.parseColor(themeColor));
        } else {
            gd.setColor(Color.parseColor("#ffffff"));
            // The 2-pixel stroke outlines the unselected button so its shape stays visible on
            // white.
            gd.setStroke(2, Color.parseColor(themeColor));//边框粗细及颜色
        }
        view.setBackgroundDrawable(gd);
    }
}
