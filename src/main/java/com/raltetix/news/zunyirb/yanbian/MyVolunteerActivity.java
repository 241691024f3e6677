/*
 * Hosts two tab pages, a collection list and a participated list, inside a TabActivity whose own
 * tab indicators are left blank. Two text labels act as the tab buttons. Each MyOnClickListener
 * switches the tab, slides the underline image from its current slot to the new one and recolours
 * the labels. onCreate must set themeColor before InitTextView and InitImageView, since both parse
 * it. InitImageView also computes the slot positions that the listeners later read from skewing.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.util.StatueColorUtils;

@SuppressWarnings("deprecation")
public class MyVolunteerActivity extends TabActivity {

    /**
     * Index of the selected tab, written by MyOnClickListener together with currIndex.
     */
    int currentView = 0;
    private TextView id_collection;
    private TextView tv_participate_in;

    private Button first_bu;
    private Button second_bu;

    private FrameLayout titleBg;
    private SharedPreferences settings;
    private TabHost myTabHost;
    private LocalActivityManager manager = null;
    private ImageView tabPointer;
    /**
     * Tab the underline currently rests on; the next animation starts from this slot.
     */
    private int currIndex = 0;
    /**
     * Left margin that centres the underline within the first half of the screen.
     */
    private int offset = 0;// 动画图片偏移量
    private int tabPointerW;
    private int one;
    private int two;
    /**
     * X positions of the underline for each slot, filled in InitImageView.
     */
    private int[] skewing;
    private String themeColor;


    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_my_volunteer);
        // Mode 0 is Context.MODE_PRIVATE.
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = StatueColorUtils.initStatueBarColor(this,R.id.top_view);

        myTabHost = getTabHost();
        // The indicators are empty; the labels in the layout serve as the tab bar.
        myTabHost.addTab(myTabHost
                .newTabSpec("VolunteerCollectionActivity")
                .setIndicator("")
                .setContent(
                        new Intent(this, VolunteerCollectionActivity.class)));
        myTabHost.addTab(myTabHost
                .newTabSpec("VolunteerParticipateInActivity")
                .setIndicator("")
                .setContent(
                        new Intent(this, VolunteerParticipateInActivity.class)));

        // Passing true puts the manager in single mode, so only one child activity runs at a time.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);

        InitTextView();
        InitImageView();
        InitViewPager();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        tabPointer = (ImageView) findViewById(R.id.tabPointerId);
        tabPointer.setColorFilter(Color.parseColor(themeColor));

        Bitmap bmpPointer = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_line);
        // 获取图片宽度
        tabPointerW = bmpPointer.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 px screen and a 200 px icon give offset (540 - 200) / 2 = 170, which
        // centres the line in the first half.
        offset = (dm.widthPixels / 2 - tabPointerW) / 2;
        // imgageview设置平移，使下划线平移到初始位置（平移一个offset）
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        tabPointer.setImageMatrix(matrix);
        // one equals half the screen width, 170 * 2 + 200 = 540 in the example, so the slots sit
        // at 0, 540 and 1080.
        one = offset * 2 + tabPointerW;
        two = one * 2;
        skewing = new int[]{0, one, two};
    }

    private void InitTextView() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        ImageView backImage = (ImageView) findViewById(R.id.co_mylog);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyVolunteerActivity.this.finish();
            }
        });
        first_bu = (Button) findViewById(R.id.first_item);
        second_bu = (Button) findViewById(R.id.second_item);
        id_collection = (TextView) findViewById(R.id.id_collection);
        tv_participate_in = (TextView) findViewById(R.id.tv_participate_in);
        // Starts with the first label highlighted, matching the first tab, which the TabHost shows
        // after it is added.
        textColor(0);
        id_collection.setOnClickListener(new MyOnClickListener(0));
        tv_participate_in.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * 点击菜单字体变色
     */
    @SuppressLint("ResourceAsColor")
    private void textColor(int index) {
        // Only indices 0 and 1 change colours; any other value leaves both labels as they are.
        switch (index) {
            case 0:
                id_collection.setTextColor(Color.parseColor(themeColor));
                tv_participate_in.setTextColor(getResources().getColor(
                        R.color.zhibo_title));
                break;
            case 1:
                id_collection.setTextColor(getResources().getColor(
                        R.color.zhibo_title));
                tv_participate_in.setTextColor(Color.parseColor(themeColor));
                break;

        }
    }


    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        private Animation animation = null;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            myTabHost.setCurrentTab(index);
            // 设置动画
            animation = new TranslateAnimation(skewing[currIndex],
                    skewing[index], 0, 0);
            // Updated only after the animation is built, because the start point must read the old
            // value.
            currIndex = index;
            currentView = index;
            animation.setFillAfter(true);
            animation.setDuration(300);// 动画时间
            tabPointer.startAnimation(animation);
            textColor(index);

        }
    }

    private void InitViewPager() {
    }

    /**
     * Builds a rounded background. The radii are given per corner in the order top-left,
     * top-right, bottom-right, bottom-left, each used for both x and y. When isXiaoshi is true the
     * fill is the theme colour; when it is false the fill is white with a 2 px theme-coloured
     * border.
     */
    public void setShape(View view, boolean isXiaoshi, float tl, float tr,
                         float br, float bl) {
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        if (isXiaoshi) {
            myGrad.setColor(Color.parseColor(themeColor));
        } else {
            myGrad.setColor(Color.parseColor("#ffffff"));
            myGrad.setStroke(2, Color.parseColor(themeColor));
        }

        view.setBackgroundDrawable(myGrad);
    }

    // 单位转换
    private int dp2px(Context context, float dpValue) {
        // Adds 0.5 before truncating so the result rounds: 15 dp at density 1.5 gives 22.5 + 0.5 =
        // 23 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
