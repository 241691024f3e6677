/*
 * One tab of the navigation bar: an inflated layout holding an icon loaded through Glide, a title
 * and an underline, which switch between a selected and an unselected look. Call
 * addNavigationBarItem once after construction. It inflates the layout, keeps the colors and icon
 * URLs, and shows the unselected look; change then swaps looks using the stored values. Every
 * color string goes through Color.parseColor, so each must be a valid color or the call throws.
 */
package com.raltetix.news.zunyirb.yintan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.bumptech.glide.Glide;

public class NavigationBarItem extends LinearLayout {
    private String ActiveColor;
    private String InActiveColor;
    private String IconUrl;
    private String SelectedIconUrl;
    private ImageView barImgView;
    private TextView barTextView;
    private View line;
    private View viewItem;
    private String backgroundSelect;
    private String backgroundUnSelect;
    /**
     * Kept for the CircleTransform created on each icon load.
     */
    private Context context;

    public NavigationBarItem(Context context) {
        super(context);
        this.context = context;
    }

    public NavigationBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public NavigationBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    public NavigationBarItem addNavigationBarItem(String Title,String ActiveColor, String InActiveColor, String SelectedIconUrl, String IconUrl, String backgroundSelect, String backgroundUnSelect) {
        this.ActiveColor = ActiveColor;
        this.InActiveColor = InActiveColor;
        this.IconUrl = IconUrl;
        this.SelectedIconUrl = SelectedIconUrl;
        this.backgroundSelect = backgroundSelect;
        this.backgroundUnSelect = backgroundUnSelect;
        // Set on the inflated root below; NavigationBar then replaces them with its own params on
        // this item.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        // With this item as root, the layout is attached to it and inflate returns this item, so
        // viewItem and this are the same view.
        viewItem = LayoutInflater.from(getContext()).inflate(R.layout.yingtan_item_service_head, this);
        // Starts in the unselected look; a call to change, from initialise or a click, switches
        // it.
        viewItem.setBackgroundColor(Color.parseColor(backgroundUnSelect));
        barTextView = (TextView) viewItem.findViewById(R.id.navigation_bar_title);
        barTextView.setText(Title);
        barTextView.setTextColor(Color.parseColor(InActiveColor));
        barImgView = (ImageView) viewItem.findViewById(R.id.navigation_bar_icon);
        line = viewItem.findViewById(R.id.item_line);
        // The underline takes the unselected background color, so it is indistinguishable from the
        // item background until the item is selected.
        line.setBackgroundColor(Color.parseColor(backgroundUnSelect));
        // The application context ties the request to the application lifecycle, not to an
        // activity; the default circle image shows while loading and if the load fails.
        Glide.with(getContext().getApplicationContext())
                .load(IconUrl)
                .centerCrop()
                .transform(new CircleTransform(context))
                .error(R.drawable.default_image_circle)
                .placeholder(R.drawable.default_image_circle)
                .into(barImgView);
        viewItem.setLayoutParams(params);
        return this;
    }

    /**
     * Selected loads SelectedIconUrl and paints the text and underline with ActiveColor on the
     * backgroundSelect background. Unselected loads IconUrl, uses InActiveColor for the text, and
     * paints the underline and background in backgroundUnSelect. Each call starts a fresh Glide
     * load into barImgView.
     */
    public void change(boolean seclected) {
        if (seclected) {
            Glide.with(getContext().getApplicationContext())
                    .load(SelectedIconUrl)
                    .centerCrop()
                    .transform(new CircleTransform(context))
                    .error(R.drawable.default_image_circle)
                    .placeholder(R.drawable.default_image_circle)
                    .into(barImgView);
            barTextView.setTextColor(Color.parseColor(ActiveColor));
            line.setBackgroundColor(Color.parseColor(ActiveColor));
            viewItem.setBackgroundColor(Color.parseColor(backgroundSelect));
        } else {
            Glide.with(getContext().getApplicationContext())
                    .load(IconUrl)
                    .centerCrop()
                    .transform(new CircleTransform(context))
                    .error(R.drawable.default_image_circle)
                    .placeholder(R.drawable.default_image_circle)
                    .into(barImgView);
            barTextView.setTextColor(Color.parseColor(InActiveColor));
            line.setBackgroundColor(Color.parseColor(backgroundUnSelect));
            viewItem.setBackgroundColor(Color.parseColor(backgroundUnSelect));
        }
    }
}
