/*
 * Hosts the main screen: a pager of five fragments under a row of five tab buttons, where the
 * selected tab gets the theme-color icon tint and text color. The current tab index lives in the
 * application object's tabHostId. Tab clicks, the broadcast receiver and setCurrentPage all write
 * that index, then setTabState recolors the row and the pager moves to it. onCreate must find the
 * pager before initFragment builds the adapter, and must call prepareView before tab 0 is tinted.
 * Startup also shows a dialog when offline, offers an update when the server version is newer, and
 * a second back press within two seconds ends the process.
 */
package com.raltetix.news.zunyirb.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.UserCenterActivity;
import com.raltetix.news.zunyirb.app.YuQingActivity;
import com.raltetix.news.zunyirb.app.ZhengqiActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.hudong.InteractionActivity;
import com.raltetix.news.zunyirb.page.mine.MineActivity;
import com.raltetix.news.zunyirb.test.ReTaoChengAct;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.ViewPagerNoScroll;
import com.raltetix.news.zunyirb.yanbian.YanBianZhiBoActivity;
import com.raltetix.news.zunyirb.yanbian.YanbianMainActivity;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.raltetix.news.zunyirb.yintan.HengyangMainActivityScroll;
import com.raltetix.news.zunyirb.yintan.YingtanActsActivity;
import com.obdedex.lib.image.Logger;

import java.util.ArrayList;

/**
 * 程序主窗口
 */
public class TransactionMainTabAct extends BaseNewActivity {

    /**
     * These static tab views are reassigned by prepareView on every onCreate. From mBut3 on, the
     * view suffix differs from the tab index: the mBut3/mIv3/mTv3 set is tab 2, the mBut4 set is
     * tab 3 and the mBut5 set is tab 4, as MyListener and setTabState show.
     */
    public static LinearLayout mBut0;
    public static LinearLayout mBut1;
    public static LinearLayout mBut2;
    public static View mBut3;
    public static LinearLayout mBut4;
    public static LinearLayout mBut5;
    public static ImageView mIv0;
    public static ImageView mIv1;
    public static ImageView mIv2;
    public static ImageView mIv3;
    public static ImageView mIv4;
    public static ImageView mIv5;
    public static TextView mTv0;
    public static TextView mTv1;
    public static TextView mTv2;
    public static TextView mTv3;
    public static TextView mTv4;
    public static TextView mTv5;
    /**
     * Pager pages in tab order; its size is the bound checked against a tabIndex arriving by
     * broadcast.
     */
    ArrayList<Fragment> fragments;
    private LinearLayout home_bottom;
    private View top_view;
    private View line;
    /**
     * The SecondtabActivity that setCurrentPage forwards the classify id to. It is only meaningful
     * while it is the same instance that was added to fragments.
     */
    private SecondtabActivity newsFragment;
    private ViewPagerNoScroll viewPager;

    private AheadNews2Application myApp;

    private String themeColor;

    /**
     * Starting colors only: onCreate overwrites the unselected text color for each layout and sets
     * both select colors to the theme color.
     */
    private String textUnselectColor = "#969696";
    private String textSelectColor = "#e76414";
    private String iconSelectColor = "#e76414";

    // 退出时的时间
    private long exitTime = 0;

    /**
     * Null means not registered; receiveBroadcast sets it once and onDestroy unregisters it and
     * sets it back to null.
     */
    private MessageBroadcastReceiver myReceiver = null;
    /**
     * Set only in the branch that loads the yanbian layout; when true, every page keeps a white
     * status bar with dark icons.
     */
    boolean isAllStatusBarWhite=false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Literal string comparisons choose the layout and the unselected text color. Because
        // "2414" equals itself, the first branch runs and loads the yingtan layout with #777777.
        if ("2414".equals("2414") || "2132".equals("2414")) {
            setContentView(R.layout.yingtan_main_tab_activity);
            textUnselectColor = "#777777";
        } else if ("8607".equals("2414")) {
            textUnselectColor = "#969696";
            setContentView(R.layout.activity_tabmain_jwt);
        } else if("9999".equals("2414")){
            setContentView(R.layout.activity_yanbian_tab);
            textUnselectColor = "#969696";
            isAllStatusBarWhite=true;
        }else {
            textUnselectColor = "#969696";
            setContentView(R.layout.activity_main_tab);
        }
        myApp = (AheadNews2Application) this.getApplication();
        // Parsed later with Color.parseColor, so it must be a color string that method accepts,
        // such as "#rrggbb". It colors the status bar and the selected tab.
        themeColor = AppContents.getParameters().getThemeColor();
        top_view = findViewById(R.id.top_view);
        line =  findViewById(R.id.line_main);

        // Either a white status bar with dark font or one tinted with the theme color; both
        // variants bind to top_view as the title bar.
        if(isAllStatusBarWhite) {
            StatusBarConfig.with(this).statusBarDarkFont(true, 0.2f)
                    .titleBar(R.id.top_view)
                    .statusBarColor(R.color.white)
                    .init();
        }else {
            StatusBarConfig.with(this).statusBarColor(themeColor)
                    .titleBar(R.id.top_view)
                    .init();
        }

        home_bottom = (LinearLayout) findViewById(R.id.home_bottom);
        viewPager = (ViewPagerNoScroll) findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();

        // Both icon and text of the selected tab use the theme color, and tab 0 starts as the
        // current tab, matching the pager's first page.
        textSelectColor = themeColor;
        iconSelectColor = themeColor;
        myApp.tabHostId = 0;

        receiveBroadcast();
        initFragment();
        prepareView();
        // Tinting tab 0 needs the views prepareView just found. setTabState is not called here, so
        // the other tabs keep the colors from the layout.
        mIv0.setColorFilter(Color
                .parseColor(iconSelectColor));
        mTv0.setTextColor(Color.parseColor(textSelectColor));

        // The offline dialog does not stop startup; the update check below still runs.
        if (!NetUtils.isConnected(this)) {
            dialog();
        }
        gotoUpdate();
    }

    /**
     * Finds the five tab buttons with their icons and labels, and gives all of them one shared
     * MyListener. The button ids main_tab3, main_tabf and main_tabv become tabs 2, 3 and 4.
     */
    private void prepareView() {
        mBut0 = (LinearLayout) findViewById(R.id.main_tab0);
        mIv0 = (ImageView) findViewById(R.id.transaction_main_tab0_iv);
        mTv0 = (TextView) findViewById(R.id.transaction_main_tab0_tv);
        mBut1 = (LinearLayout) findViewById(R.id.main_tab1);
        mIv1 = (ImageView) findViewById(R.id.transaction_main_tab1_iv);
        mTv1 = (TextView) findViewById(R.id.transaction_main_tab1_tv);
        mBut3 = findViewById(R.id.main_tab3);
        mIv3 = (ImageView) findViewById(R.id.transaction_main_tab3_iv);
        mTv3 = (TextView) findViewById(R.id.transaction_main_tab3_tv);
        if("9999".equals("2414")) {
            mTv3.setTextColor(Color.parseColor(textSelectColor));
            mIv3.setColorFilter(Color
                    .parseColor(iconSelectColor));
        }
        mBut4 = (LinearLayout) findViewById(R.id.main_tabf);
        mIv4 = (ImageView) findViewById(R.id.transaction_main_tab4);
        mTv4 = (TextView) findViewById(R.id.transaction_main_tv4);
        mBut5 = (LinearLayout) findViewById(R.id.main_tabv);
        mIv5 = (ImageView) findViewById(R.id.transaction_main_iv5);
        mTv5 = (TextView) findViewById(R.id.transaction_main_tv5);

        MyListener myListener = new MyListener();
        mBut0.setOnClickListener(myListener);
        mBut1.setOnClickListener(myListener);
        mBut3.setOnClickListener(myListener);
        mBut4.setOnClickListener(myListener);
        mBut5.setOnClickListener(myListener);
    }

    /**
     * Builds five pages in tab order for the chosen variant and binds them to the pager through
     * FragmentPagersAdapter. With the first condition true, the order is
     * HengyangMainActivityScroll, the news SecondtabActivity, NewspaperXYX, YingtanActsActivity
     * and MineActivity.
     */
    private void initFragment() {
        // 导航下的各个主要页面
        newsFragment = new SecondtabActivity();
        if("2414".equals("2414") || "2132".equals("2414")){
            fragments.clear();
            fragments.add(new HengyangMainActivityScroll());
            fragments.add(newsFragment);
            fragments.add(new NewspaperXYX());
            fragments.add(new YingtanActsActivity());
            fragments.add(new MineActivity());
        }else if ("8607".equals("2414")) {
            fragments.clear();
            fragments.add(newsFragment);
            fragments.add(new YuQingActivity());
            fragments.add(new ZhengqiActivity());
            fragments.add(new FirsttabActivity());
            fragments.add(new UserCenterActivity());
        }else if("9999".equals("2414")){
            fragments.clear();
            fragments.add(new YanbianMainActivity());
            fragments.add(new YanBianZhiBoActivity());
            fragments.add(new InteractionActivity());
            fragments.add(new FirsttabActivity());
            fragments.add(new MineActivity());
        }
        else {
            fragments.clear();
            newsFragment = new SecondtabActivity();
            fragments.add(newsFragment);
            fragments.add(new FirsttabActivity());
            fragments.add(new ReTaoChengAct());
            fragments.add(new FourthActivity());
            fragments.add(new MineActivity());
        }

        FragmentPagersAdapter fragmentPageAdapter = new FragmentPagersAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPageAdapter);
        // Five pages sit at most four positions apart, so a limit of 5 keeps every page alive and
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(5);
        // Only page selection is handled. The status bar is reset, then set white with dark font
        // for a MineActivity page or when isAllStatusBarWhite is true, and otherwise set back to
        // the theme color.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the page's type rather than its index gives the mine page the white bar
                // wherever it sits in the list.
                if (fragments.get(position) instanceof MineActivity) {
                    StatusBarConfig.with(TransactionMainTabAct.this).reset().statusBarDarkFont(true,0.2f)
                            .titleBar(R.id.top_view)
                            .statusBarColor(R.color.white)
                            .init();
                } else {
                    if (isAllStatusBarWhite) {
                        StatusBarConfig.with(TransactionMainTabAct.this).reset().statusBarDarkFont(true,0.2f)
                                .titleBar(R.id.top_view)
                                .statusBarColor(R.color.white)
                                .init();
                    } else {
                        StatusBarConfig.with(TransactionMainTabAct.this).reset().statusBarColor(themeColor)
                                .titleBar(R.id.top_view)
                                .init();
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Recolors all five tabs from tabHostId: the matching tab gets the icon tint and selected text
     * color, and the rest lose the tint and get the unselected text color. For example, tabHostId
     * 2 tints mIv3 and mTv3 and clears mIv0, mIv1, mIv4 and mIv5. A value outside 0..4 leaves
     * every tab unselected.
     */
    private void setTabState() {
        if (myApp.tabHostId == 0) {
            mIv0.setColorFilter(Color
                    .parseColor(iconSelectColor));
            mTv0.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv0.clearColorFilter();
            mTv0.setTextColor(Color.parseColor(textUnselectColor));
        }
        if (myApp.tabHostId == 1) {
            mIv1.setColorFilter(Color
                    .parseColor(iconSelectColor));
            mTv1.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv1.clearColorFilter();
            mTv1.setTextColor(Color.parseColor(textUnselectColor));
        }
        if (myApp.tabHostId == 2) {
            mIv3.setColorFilter(Color
                    .parseColor(iconSelectColor));
            mTv3.setTextColor(Color.parseColor(textSelectColor));
        } else {

            if("9999".equals("2414")) {
                mIv3.setColorFilter(Color
                        .parseColor(iconSelectColor));
            }else {
                mIv3.clearColorFilter();
            }

            mTv3.setTextColor(Color.parseColor(textUnselectColor));
        }
        if (myApp.tabHostId == 3) {
            mIv4.setColorFilter(Color
                    .parseColor(iconSelectColor));
            mTv4.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv4.clearColorFilter();
            mTv4.setTextColor(Color.parseColor(textUnselectColor));
        }
        // 个人中心
        if (myApp.tabHostId == 4) {
            mIv5.setColorFilter(Color
                    .parseColor(iconSelectColor));
            mTv5.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv5.clearColorFilter();
            mTv5.setTextColor(Color.parseColor(textUnselectColor));
        }
    }

    /**
     * 注册广播
     */
    private void receiveBroadcast() {
        // The null check stops a second call from registering another receiver.
        if (myReceiver == null) {
            myReceiver = new MessageBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MAIN");
            registerReceiver(myReceiver, filter);
        }
    }

    /**
     * Handles msg 0 by switching to tabIndex and passing classifyid to the news page; any other
     * msg value is ignored. Missing extras default to 0, so a broadcast carrying only the action
     * selects tab 0 with classify id 0.
     */
    public class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (intent.getAction().equals("android.intent.action.MAIN")) {
                    switch (intent.getIntExtra("msg", 0)) {
                        case 0:
                            int tabIndex = intent.getIntExtra("tabIndex",
                                    0);
                            int classifyId = intent.getIntExtra(
                                    "classifyid", 0);
                            // Indexes outside the page list are dropped here, so this path keeps
                            // tabHostId within 0..4. For example, tabIndex 5 with five fragments
                            // does nothing.
                            if (tabIndex < 0 || tabIndex >= fragments.size()) {
                                break;
                            }
                            setCurrentPage(tabIndex, classifyId);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as an intent with no action, is printed and logged under the
                // "url" tag instead of escaping onReceive.
                e.printStackTrace();
                Logger.log("url", e.getMessage());
            }

        }
    }

    /**
     * 设定当前主界面
     */
    public void setCurrentPage(int tabIndex, int classifyid) {
        // The index is stored before the pager moves so that setTabState recolors for the new tab.
        // classifyid goes to the news fragment whichever tab is shown.
        myApp.tabHostId = tabIndex;
        viewPager.setCurrentItem(myApp.tabHostId);
        setTabState();
        newsFragment.setCurrentPage(classifyid);
    }

    /**
     * 点击下方大分类监听
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Maps each button id to its tab index. An id not listed leaves tabHostId unchanged,
            // so the current tab is simply redrawn.
            switch (v.getId()) {
                case R.id.main_tab0:
                    myApp.tabHostId = 0;
                    break;
                case R.id.main_tab1:
                    myApp.tabHostId = 1;
                    break;
                case R.id.main_tab3:
                    myApp.tabHostId = 2;
                    break;
                case R.id.main_tabf:
                    myApp.tabHostId = 3;
                    break;
                case R.id.main_tabv:
                    myApp.tabHostId = 4;
                    break;
            }
            // 点击时刷新页面
            if (("2414".equals("2414") || "2132".equals("2414"))
                    && fragments.get(myApp.tabHostId) instanceof SecondtabActivity) {
                // Tapping the news tab also resets its classification to 0 through setCurrentPage.
                // That call already moves the pager and recolors, so the two calls below apply the
                // same state again.
                setCurrentPage(myApp.tabHostId, 0);
            }
            setTabState();
            viewPager.setCurrentItem(myApp.tabHostId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with receiveBroadcast; setting the field back to null lets a later call register
        // again.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * 更新app
     */
    public void gotoUpdate() {
        // Prompts only when the bundled version_name is lower than myApp.appVersion; an equal or
        // higher local version shows nothing.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        String localVersion = getResources().getString(R.string.version_name);
        String appVersion = myApp.appVersion;
        // The comparison is numeric for each dot-separated part, so "1.10" counts as higher than
        // "1.9". If appVersion is null, the comparison throws.
        if (compareVersions(localVersion, appVersion) < 0) {
            // The text comes from appUpdateInfo; String.valueOf turns an unset value into "null".
            // Literal backslash-r sequences are removed and literal backslash-n sequences become
            // real line breaks.
            alertDialog
                    .setTitle(R.string.app_name)
                    .setMessage(String.valueOf(myApp.appUpdateInfo).replace("\\r", "").replace("\\n","\n"))
                    .setPositiveButton(R.string.update_now,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Passes the download URL to the application's updateApk, then
                                    // closes the dialog.
                                    myApp.updateApk(myApp.appUrl);
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(R.string.update_wait,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * Compares trimmed dot-separated parts left to right and treats a missing part as "0", so
     * "2.0" equals "2" and "2.0.1" is higher. If either part is not a number, the pair is compared
     * as text ignoring case, so "1.b" against "1.a" is positive. Returns the first non-zero
     * result, or 0.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String s = i < x.length ? x[i].trim() : "0";
            String t = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(s).compareTo(Long.valueOf(t));
            } catch (NumberFormatException e) {
                c = s.compareToIgnoreCase(t);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 监听back键:双击事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back key-down is consumed. A first press, or one more than 2000 ms after the last,
        // shows a toast and records the time. A press within 2000 ms finishes this screen, clears
        // the app's activity list and exits the process. Other keys and back key-up get the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(),
                        R.string.warn_exit_msg, Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                myApp.clearActivityList();
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the no-network dialog at 80% of the screen width and 30% of its height, e.g. 864×576
     * on a 1080×1920 display. One button closes it; the other opens wireless settings and leaves
     * the dialog open.
     */
    private void dialog() {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.netcheck);
        dialog.setCancelable(true);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.3);
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
        dialog.show();
        Button cancle = (Button) dialog.findViewById(R.id.netcell);
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button set = (Button) dialog.findViewById(R.id.nonetset);
        set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                // API levels above 10 use the settings action; older levels name the wireless
                // settings activity directly.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setClassName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                }

                startActivity(intent);
            }
        });
    }

    /**
     * Hides the tab row, the top view and the divider together; titleVisible shows the same three
     * again.
     */
    public void titleGone() {
        home_bottom.setVisibility(View.GONE);
        top_view.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    public void titleVisible() {
        home_bottom.setVisibility(View.VISIBLE);
        top_view.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
}
