/*
 * Builds toasts whose view is a rounded, translucent dark box made in code. Both factories share
 * box() and only return the toast. The reward variant adds an icon above the text and centres the
 * toast on screen.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** The app's toasts: a plain message, and a reward toast (icon, task name, "+N 积分"). Callers call show(). */
public class MyToast extends Toast {

    public MyToast(Context context) {
        super(context);
    }

    /**
     * Despite the name, this does not show the toast; the caller must call show() on it.
     */
    public static MyToast showToast(Context context, CharSequence text) {
        MyToast toast = new MyToast(context);
        toast.setView(box(context, null, text));
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    public static MyToast showImageToast(Context context, int iconRes, String title, int integral) {
        MyToast toast = new MyToast(context);
        // The text is the title, two spaces, then the points: ("签到", 5) gives "签到  +5 积分".
        toast.setView(box(context, iconRes, title + "  +" + integral + " 积分"));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * iconRes is an Integer so null can mean "no icon"; the int from showImageToast is boxed.
     */
    private static LinearLayout box(Context context, Integer iconRes, CharSequence text) {
        // 12dp in pixels sets the vertical padding. Horizontal padding is twice that, and the
        // corner radius is half of it.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        if (iconRes != null) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        return layout;
    }
}
