/*
 * A title bar view that inflates its layout into itself, tints its background from a theme color
 * read from preferences, and offers setters for the title, a back icon and a right-hand button.
 * All three constructors run init before any setter can be called, so the child view fields are
 * filled first. The setters only change text, icons, click listeners and visibility.
 * dispatchTouchEvent tracks horizontal drift from the touch-down point and stops forwarding a move
 * event once it drifts sideways.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.obdedex.lib.view.BaseClickListener;

/**
 * 标题栏
 */
public class TitleBar extends FrameLayout {

    private TextView mTitleText;
    private ImageView mPullDownArrow;
    private ImageView mBack;

    private ImageButton mNavi;
    private LinearLayout mRightLoyout;
    private TextView mRightText;
    /**
     * X position of the latest ACTION_DOWN, used in dispatchTouchEvent as the reference for
     * measuring sideways drift.
     */
    private float mStartX;
    private LinearLayout mTitleLyout;
    private FrameLayout titleBg;
    /**
     * The stored color string must be in a form Color.parseColor accepts, otherwise init throws
     * IllegalArgumentException.
     */
    private String themeColor;

    private SharedPreferences settings;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Mode 0 is MODE_PRIVATE; when the "ThemeColor" key is absent, the default "#e76414" is
        // used.
        settings = getContext().getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");
        // Inflating with this as the root attaches the layout's children to this FrameLayout and
        // returns it, so view.findViewById and plain findViewById below search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this);

        titleBg = (FrameLayout) view.findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        mTitleText = (TextView) view.findViewById(R.id.title);
        mTitleLyout = (LinearLayout) findViewById(R.id.title_layout);
        mPullDownArrow = (ImageView) findViewById(R.id.pull_down_arrow);
        mBack = (ImageView) view.findViewById(R.id.title_back);
        mNavi = (ImageButton) view.findViewById(R.id.title_navi);
        mRightLoyout = (LinearLayout) view.findViewById(R.id.title_right);
        mRightText = (TextView) view.findViewById(R.id.title_right_text);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    /**
     * 设置标题
     *
     * @param id
     */
    public void setTitle(int id) {
        mTitleText.setText(id);
    }

    /**
     * 设置可点击的标题
     *
     * @param title
     * @param clickListener
     */
    public void setClickableTitle(CharSequence title, BaseClickListener clickListener) {
        mTitleText.setText(title);
        // The listener goes on the whole title layout, so a tap anywhere in it fires the listener,
        // and the arrow is shown as a cue; nothing in this class hides the arrow again.
        mTitleLyout.setOnClickListener(clickListener);
        mPullDownArrow.setVisibility(VISIBLE);
    }

    /**
     * 设置可点击的标题
     *
     * @param id
     * @param clickListener
     */
    public void setClickableTitle(int id, BaseClickListener clickListener) {
        mTitleText.setText(id);
        mTitleLyout.setOnClickListener(clickListener);
        mPullDownArrow.setVisibility(VISIBLE);
    }

    /**
     * 设置返回功能
     *
     * @param clickListener
     */
    public void setOnBackClickListener(BaseClickListener clickListener) {
        // The back icon becomes visible only when a listener is attached.
        mBack.setOnClickListener(clickListener);
        mBack.setVisibility(VISIBLE);
    }

    /**
     * 将返回图标替换为取消图标
     */
    public void setDeleteButton() {
        // Only the image is swapped; the listener and visibility are untouched, so
        // setOnBackClickListener is still needed to show the icon and make it act.
        mBack.setImageResource(R.drawable.common_cancle);
    }

    /**
     * 设置按钮（最右边）点击事件
     *
     * @param clickListener
     */
    public void setOnButtonClickListener(BaseClickListener clickListener) {
        // The same listener is set on the text and on its container, so a tap on either one
        // triggers it.
        mRightText.setOnClickListener(clickListener);
        mRightLoyout.setOnClickListener(clickListener);
    }

    /**
     * 设置按钮文字，当按钮文字设置为空时，不设置
     *
     * @param text
     */
    public void setButtonText(CharSequence text) {
        // Null or "" leaves the previous text and visibility in place; for example,
        // setButtonText("") after setButtonText("Save") keeps "Save" shown.
        if (text != null && !"".equals(text)) {
            mRightText.setText(text);
            mRightLoyout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置按钮文字
     *
     * @param resId
     */
    public void setButtonText(int resId) {
        // Unlike the CharSequence overload, this one has no empty check and always shows the
        // button.
        mRightText.setText(resId);
        mRightLoyout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏按钮
     */
    public void setButtonHided() {
        mRightLoyout.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action drops the pointer-index bits, so secondary-pointer events fall through
        // to the default dispatch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within 5 px of the down X are dispatched as usual. For example, down at
                // x=100: a move to 103 passes through, while a move to 106 returns false without
                // reaching the children. DOWN, UP and other actions always pass through.
                if (Math.abs(ev.getX() - mStartX) < 5) {
                    break;
                } else {
                    return false;
                }
        }
        return super.dispatchTouchEvent(ev);
    }
}
