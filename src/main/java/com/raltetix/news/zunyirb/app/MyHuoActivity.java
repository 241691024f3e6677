/*
 * Shows two activities in a TabHost behind a pair of buttons styled as a segmented control, with
 * CollectHuoDeng in the first tab and PartactFrag in the second. onCreate adds both tabs, and then
 * InitTextView wires up the back image and the two buttons. Each button's MyOnClickListener
 * switches the TabHost to its index and calls textColor. textColor swaps the fill, outline and
 * text color between the two buttons through setShape. Every color comes from the theme color read
 * once in onCreate.
 */
package com.raltetix.news.zunyirb.app;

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
import com.raltetix.news.zunyirb.fragment.CollectHuoDeng;
import com.raltetix.news.zunyirb.fragment.PartactFrag;
import com.raltetix.news.zunyirb.util.StatueColorUtils;

/**
 * @Description 我参加的活动
 */
public class MyHuoActivity extends TabActivity {
    private Button first_bu;
    private Button second_bu;
    private TabHost myTabHost;
    int currentView = 0;
    private LocalActivityManager manager = null;
    private int currIndex = 0;
    private FrameLayout titleBg;
    private SharedPreferences settings;
    private String themeColor;

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that the layout can extend under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.myhuo_partact);
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // Returns the theme color string that every later Color.parseColor call in this class
        // relies on, so it must be read before InitTextView runs.
        themeColor = StatueColorUtils.initStatueBarColor(this, R.id.top_view);
        myTabHost = this.getTabHost();
        // The indicators are empty because the two buttons act as the visible tab headers; the
        // TabHost shows tab 0 first.
        myTabHost.addTab(myTabHost.newTabSpec("CollectHuoDeng").setIndicator("").setContent(new Intent(this, CollectHuoDeng.class)));
        myTabHost.addTab(myTabHost.newTabSpec("PartactFragment").setIndicator("").setContent(new Intent(this, PartactFrag.class)));
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        InitTextView();
        InitViewPager();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        ImageView myLog = (ImageView) findViewById(R.id.co_mylog);
        myLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        first_bu = (Button) findViewById(R.id.first_item);
        second_bu = (Button) findViewById(R.id.second_item);
        // Styles the first button as selected to match the TabHost's initial tab.
        textColor(0);
        first_bu.setOnClickListener(new MyOnClickListener(0));
        second_bu.setOnClickListener(new MyOnClickListener(1));
    }
    /**
     * 头标点击监听
     */

    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The tab index this listener switches to: 0 for the first button, 1 for the second.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // setCurrentTab swaps the hosted activity, and currIndex and currentView both record
            // the same index.
            myTabHost.setCurrentTab(index);
            currIndex = index;
            currentView = index;
            textColor(index);

        }

    }

    @SuppressLint("ResourceAsColor")
    private void textColor(int i) {
        // Case 0 fills the first button and outlines the second, and case 1 is the mirror image;
        // any other value changes nothing.
        switch (i) {
            case 0:
                first_bu.setTextColor(Color.WHITE);
                // Radii 5,0,0,5 round only the first button's left corners and 0,5,5,0 only the
                // second button's right corners, so together the two buttons form one pill.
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
     * 为ViewPager配置适配器
     */
    private void InitViewPager() {

    }

    public void setShape(View view, boolean state, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        GradientDrawable gradient = new GradientDrawable();
        // GradientDrawable takes an x and a y radius for each corner, clockwise from top-left,
        // which is why each argument appears twice.
        gradient.setCornerRadii(new float[]{leftTop, leftTop, rightTop,
                rightTop, rightBottom, rightBottom, leftBottom, leftBottom});
        // A selected button gets a solid theme-color fill; an unselected one gets a white fill
        // with a 2-pixel theme-color outline.
        if (state) {
            gradient.setColor(Color.parseColor(themeColor));//背景色
        } else {
            gradient.setColor(Color.parseColor("#ffffff"));//背景色
            gradient.setStroke(2, Color.parseColor(themeColor));
        }
        view.setBackgroundDrawable(gradient);

    }

}
