/*
 * Builds page indicator dots for a ViewPager inside a given LinearLayout and keeps them in step
 * with page changes. The first dot starts selected. On each page selection every dot is restyled,
 * so only the one at the selected index shows the selected drawable.
 */
package com.raltetix.news.zunyirb.yintan.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetix.news.zunyirb.R;

public class ViewpagerDot {

    public static void addViewpagerDot(Context context,ViewPager viewPager,LinearLayout linearLayout, int pageSize) {
        // Clears earlier dots so a repeat call on the same layout does not stack them.
        linearLayout.removeAllViews();
        final ImageView imageViews[];
        imageViews = new ImageView[pageSize];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10-pixel left margin spaces the dots; the first dot gets it too.
        params.setMargins(10, 0, 0, 0);
        int pictureSize = imageViews.length;
        for (int i = 0; i < pictureSize; i++) {
            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
            imageViews[i] = imageView;
            // Page 0 shows as selected before any page change arrives.
            if (i == 0) {
                imageViews[i]
                        .setBackgroundResource(R.drawable.yingtan_dot_seclect);
            } else {
                imageViews[i]
                        .setBackgroundResource(R.drawable.yingtan_dot_unseclect);
            }
            linearLayout.addView(imageViews[i], params);
            // The listener reads the shared imageViews array, so by the time it runs all dots
            // exist; with pageSize 0 no dot and no listener is added.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Example with pageSize 3 and page 1 selected: dot 1 gets the selected
                    // drawable, and dots 0 and 2 get the unselected one.
                    for (int j = 0; j < pageSize; j++) {
                        if (i == j) {
                            imageViews[j]
                                    .setBackgroundResource(R.drawable.yingtan_dot_seclect);
                        } else {
                            imageViews[j]
                                    .setBackgroundResource(R.drawable.yingtan_dot_unseclect);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }
}
