/*
 * Displays one local image file whose path arrives in the launching intent, decoding it at reduced
 * size so large photos fit in memory. The left button and the back key simply close the screen.
 * The right button asks for confirmation and then finishes with result code 5 and the position it
 * was started with, leaving the caller to act on that entry. The file itself is not touched here.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raltetix.news.zunyirb.R;
import com.obdedex.lib.image.Logger;

import java.io.File;

public class ImageViewPagerActivity extends Activity {

    /* 定义变量 */
    private String imgPath;
    private int screenWidth = 0;
    private int mPosition = 0;

    /* 定义控件对象 */
    private Button title_left_btn;
    private Button title_right_btn;
    private ImageView img;
    LayoutInflater inflater;
    Bitmap defaultbmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.push_image_viewpager_layout);
        inflater = this.getLayoutInflater();
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        title_left_btn = (Button) this.findViewById(R.id.push_image_left);
        title_right_btn = (Button) this.findViewById(R.id.push_image_right);
        img = (ImageView) this.findViewById(R.id.imageView);

        /* 获得图片路径 */
        imgPath = this.getIntent().getStringExtra("imgPath");
        // Defaults to 0 when absent; this value is only echoed back to the caller on delete.
        mPosition = this.getIntent().getIntExtra("mPosition",0);
        // 设置返回按钮的监听对象
        title_left_btn.setOnClickListener(new LeftButtonClickListener());

        title_right_btn.setOnClickListener(new RightButtonClickListener());
        File file = new File(imgPath);
        // When the file is missing the image view keeps whatever the layout gives it.
        if (file.exists()) {
            Bitmap bitmap = dealPic(imgPath);
            img.setImageBitmap(bitmap);
        }

    }

    /**
     * Only the back key is consumed; other keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack=false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                isBack=true;
                break;
        }

        return isBack;
    }

    /**
     * A null drawable yields null; a non-null drawable that is not a BitmapDrawable makes the cast
     * throw ClassCastException.
     */
    public Bitmap drawToBmp(Drawable drawable) {
        if (drawable != null) {
            BitmapDrawable bmd = (BitmapDrawable) drawable;
            return bmd.getBitmap();
        }
        return null;
    }

    /**
     * 返回按钮的监听对象
     */
    class LeftButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ImageViewPagerActivity.this.finish();
        }
    }

    /**
     * 删除按钮的监听对象类
     */
    class RightButtonClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // The negative button's listener is empty because the dialog dismisses itself on any
            // button.
            new AlertDialog.Builder(ImageViewPagerActivity.this).setMessage("要删除这张照片吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent();
                    i.putExtra("mPosition", mPosition);
                    Logger.e("mPosition==", "" + mPosition);
                    // The custom code 5, not RESULT_OK, is what the caller's onActivityResult must
                    // match to know a delete was confirmed.
                    ImageViewPagerActivity.this.setResult(5, i);
                    ImageViewPagerActivity.this.finish();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();

        }
    }

    /**
     * 缩放图片
     */
    private Bitmap dealPic(String path) {
        int w = 640, h = 780;// 将原图片的宽度和高度控制在640和780以下
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels, which the
        // sample size below is computed from.
        bfOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bfOptions);
        bfOptions.inJustDecodeBounds = false;
        bfOptions.inSampleSize = 1;
        // The longer side picks the limit, with square images using the width branch. For a
        // 3000x4000 photo the sample size is floor(4000/780) = 5, though the decoder may round it
        // down to a power of two. A side under twice its limit, such as a 1500-pixel height, still
        // gives 1, so the result can exceed 640x780.
        if (bfOptions.outHeight > bfOptions.outWidth) {
            if (bfOptions.outHeight >= h)
                bfOptions.inSampleSize = (int) Math.floor(bfOptions.outHeight / (h + 0.0));
        } else {
            if (bfOptions.outWidth >= w)
                bfOptions.inSampleSize = (int) Math.floor(bfOptions.outWidth / (w + 0.0));
        }
        //根据bfOptions的配置从path的文件读取一张bitmap图片
        int ws = bfOptions.inSampleSize;
        // If the file cannot be decoded, the bounds are -1, the sample size stays 1, and this
        // returns null.
        return BitmapFactory.decodeFile(path, bfOptions);
    }
}
