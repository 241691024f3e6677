/*
 * A TextView styled in code as a rounded red label that starts hidden; show makes it visible, and
 * its text is set through the ordinary TextView methods. The constructor re-parents the target: it
 * records the target's index and layout params, then swaps in a FrameLayout holding the target and
 * the badge. The badge's FrameLayout gravity picks its corner.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count bubble over a target view. The target is put in a FrameLayout that takes its
 * place, layout params and id in its parent (so sibling layout rules still hold), with the bubble
 * on top of it.
 */
public class BadgeView extends TextView {
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    public BadgeView(Context context, View target) {
        super(context);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(16));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The FrameLayout params must be set before setBadgePosition, which casts getLayoutParams
        // to that type.
        setLayoutParams(lp);
        setBadgePosition(POSITION_TOP_RIGHT);
        // With no target, or one not yet in a ViewGroup, the badge is left unattached and the
        // caller must add it somewhere.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Read before removeView, so the container can be inserted at the target's old
            // position with its old params.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            container.setId(target.getId());
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the target, so the badge is drawn above it.
            container.addView(this);
            parent.addView(container, index, targetParams);
        }
    }

    /** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
    public void setBadgePosition(int position) {
        int gravity;
        switch (position) {
            case POSITION_TOP_LEFT: gravity = Gravity.TOP | Gravity.LEFT; break;
            case POSITION_BOTTOM_LEFT: gravity = Gravity.BOTTOM | Gravity.LEFT; break;
            case POSITION_BOTTOM_RIGHT: gravity = Gravity.BOTTOM | Gravity.RIGHT; break;
            case POSITION_CENTER: gravity = Gravity.CENTER; break;
            // Any other value falls back to top right.
            default: gravity = Gravity.TOP | Gravity.RIGHT;
        }
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
        requestLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    private int dp(int value) {
        // Example: 4 dp at density 2.0 gives 8 px; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
