// Stand-in for the immersive status-bar helper (ImmersionBar style) that the code names StatusBarConfig:
// colours the window's status bar, picks light or dark icons and makes room for it
// above the given title view.
package com.statusbar.config;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class StatusBarConfig {
    private static final Map<Activity, StatusBarConfig> CONFIGS = new WeakHashMap<>();
    /** Top padding each title view had before the status bar height was added to it. */
    private static final Map<View, Integer> TITLE_PADDING = new WeakHashMap<>();

    private final Activity activity;
    private int color;
    private boolean darkFont;
    private float darkAlpha;
    private int titleBarId;
    private int statusBarViewId;
    private boolean fits;
    private boolean enabled = true;

    private StatusBarConfig(Activity activity) {
        this.activity = activity;
        reset();
    }

    /** The activity's one config: later calls change and re-apply the same settings. */
    public static StatusBarConfig with(Activity activity) {
        StatusBarConfig config = CONFIGS.get(activity);
        if (config == null) {
            config = new StatusBarConfig(activity);
            CONFIGS.put(activity, config);
        }
        return config;
    }

    public static StatusBarConfig with(Fragment fragment) {
        return with(fragment.getActivity());
    }

    /** Back to the defaults: transparent bar, light icons, no title view. */
    public StatusBarConfig reset() {
        color = Color.TRANSPARENT;
        darkFont = false;
        darkAlpha = 0;
        titleBarId = 0;
        statusBarViewId = 0;
        fits = false;
        enabled = true;
        return this;
    }

    public StatusBarConfig transparentStatusBar() {
        color = Color.TRANSPARENT;
        return this;
    }

    public StatusBarConfig statusBarColor(String colorString) {
        color = Color.parseColor(colorString);
        return this;
    }

    public StatusBarConfig statusBarColor(int colorRes) {
        color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public StatusBarConfig statusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark, 0);
    }

    /** Dark icons; where the system can't draw them (before API 23) the colour is darkened by alpha instead. */
    public StatusBarConfig statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        darkAlpha = alpha;
        return this;
    }

    /** The view under the status bar: it grows by the bar's height so its content stays below the bar. */
    public StatusBarConfig titleBar(int viewId) {
        titleBarId = viewId;
        return this;
    }

    /** A placeholder view that is given the bar's height and colour. */
    public StatusBarConfig statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    /** Content starts below the status bar (used when no title or placeholder view is given). */
    public StatusBarConfig fitsSystemWindows(boolean fitsSystemWindows) {
        fits = fitsSystemWindows;
        return this;
    }

    public StatusBarConfig enabled(boolean on) {
        enabled = on;
        return this;
    }

    public StatusBarConfig hideStatusBar() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    /** Applies the settings to the activity's window and views. */
    public void init() {
        if (!enabled) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean lightBar = darkFont && Build.VERSION.SDK_INT >= 23;
        int barColor = color;
        if (darkFont && !lightBar) {
            barColor = blend(color, darkAlpha);
        }
        window.setStatusBarColor(barColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        int height = statusBarHeight();
        View title = titleBarId != 0 ? activity.findViewById(titleBarId) : null;
        View placeholder = statusBarViewId != 0 ? activity.findViewById(statusBarViewId) : null;
        if (title != null) {
            Integer top = TITLE_PADDING.get(title);
            if (top == null) {
                top = title.getPaddingTop();
                TITLE_PADDING.put(title, top);
                ViewGroup.LayoutParams lp = title.getLayoutParams();
                if (lp != null && lp.height > 0) {
                    lp.height += height;
                    title.setLayoutParams(lp);
                }
            }
            title.setPadding(title.getPaddingLeft(), top + height, title.getPaddingRight(), title.getPaddingBottom());
        } else if (placeholder != null) {
            ViewGroup.LayoutParams lp = placeholder.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                placeholder.setLayoutParams(lp);
            }
            placeholder.setBackgroundColor(barColor);
        } else if (fits) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
            root.setPadding(root.getPaddingLeft(), height, root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    /** Forgets the activity's config. */
    public void destroy() {
        CONFIGS.remove(activity);
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blend(int color, float alpha) {
        float keep = 1 - alpha;
        return Color.argb(Math.max(Color.alpha(color), (int) (255 * alpha)),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
