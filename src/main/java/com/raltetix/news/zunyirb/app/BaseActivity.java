/*
 * Every screen built on this class joins the application's list in onCreate and leaves it in
 * onDestroy; clearActivityList relies on that to finish all screens. The database helper is
 * created on the first getHelper call and reused after that. Sign-in checks, the share panel and
 * keyboard hiding are shared helpers that subclasses call from their own handlers.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.util.StatueColorUtils;

/**
 * Base of most screens: registers the screen with the application (so exit can finish it), opens
 * the ORMLite helper on first use and tints the status bar with the theme colour.
 */
public class BaseActivity extends FragmentActivity {
    protected AheadNews2Application mApplication;
    /**
     * Volatile, so a helper set on one thread is seen by the others.
     */
    private volatile DatabaseHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (AheadNews2Application) getApplication();
        mApplication.addActivity(this);
    }

    public DatabaseHelper getHelper() {
        // Fetched from OpenHelperManager only on the first call; later calls return the same
        // helper.
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    /** Tints the status bar with the theme colour, pads the view with this id below it and returns the colour. */
    public String initStatueBarColor(int id) {
        return StatueColorUtils.initStatueBarColor(this, id);
    }

    /** The same with the given colour. */
    public void initStatueBarColor(int id, String color) {
        StatueColorUtils.initStatueBarColor(this, id, color);
    }

    /**
     * True when signed in; otherwise opens the sign-in screen for result 101 (screens answer a
     * successful sign-in, result 6, by handing the session to their page) and returns false.
     */
    public boolean isLogin() {
        String sessionId = AppContents.getUserInfo().getSessionId();
        // Both a null and an empty session id count as signed out.
        if (sessionId != null && sessionId.length() > 0) {
            return true;
        }
        startActivityForResult(new Intent(this, LoginActivity.class), 101);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return false;
    }

    /** Hides the soft keyboard. */
    public void hintKeyBoard() {
        View focus = getCurrentFocus();
        // With nothing focused there is no window token to use, so nothing is done.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Shows the share panel at the bottom; each platform hands the page to SharePage. */
    public void showShareDialog(final SharePage sharePage) {
        // The panel fills the screen width, sits at the bottom with its own animation, and closes
        // on a touch outside it.
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.fenxiang, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is closed first for every button, before any sharing starts.
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.hweixin_click) {
                    sharePage.sharewx();
                } else if (id == R.id.hweixin_penyou) {
                    sharePage.sharewxcircle();
                } else if (id == R.id.hqq_haoyou) {
                    sharePage.shareqq();
                } else if (id == R.id.hkongjian_qq) {
                    sharePage.shareqzone();
                } else if (id == R.id.hsina_weibo) {
                    sharePage.shareSina();
                } else if (id == R.id.hdingding) {
                    sharePage.shareDingDing();
                }
            }
        };
        // shut_quit matches no branch in the listener, so it only closes the panel.
        for (int id : new int[]{R.id.shut_quit, R.id.hweixin_click, R.id.hweixin_penyou, R.id.hqq_haoyou,
                R.id.hkongjian_qq, R.id.hsina_weibo, R.id.hdingding}) {
            // All seven ids must exist in the fenxiang layout, because the result of findViewById
            // is used directly.
            dialog.findViewById(id).setOnClickListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the application's list limited to live screens.
        mApplication.removeActivity(this);
    }
}
