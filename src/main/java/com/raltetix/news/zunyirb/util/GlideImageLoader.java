/*
 * Lets the banner library load its images through Glide, showing default_image while loading and
 * on failure, with the image center-cropped to the ImageView.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        //Glide 加载图片简单用法
        Glide.with(context.getApplicationContext()).load(path)
                .placeholder(R.drawable.default_image).error(R.drawable.default_image).centerCrop().into(imageView);

    }
}
