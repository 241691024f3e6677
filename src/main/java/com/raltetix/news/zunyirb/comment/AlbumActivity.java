/*
 * Shows a swipeable gallery: the extras give the picture list and start index, a PagerAdapter
 * makes one Glide-loaded ImageView per page, and a page listener keeps the counter text in step
 * with the pager.
 */
package com.raltetix.news.zunyirb.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.zunyirb.R;

import java.util.ArrayList;

/**
 * Full-screen pictures (web addresses or local paths) from the EXTRA_ALBUM_DATA list, opened at
 * EXTRA_ALBUM_INDEX; swipe between them, "n/N" shows where one is, a tap closes the screen.
 * Layout activity_album: ViewPager album_pager, TextView album_index.
 */
public class AlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ArrayList<String> list = getIntent().getStringArrayListExtra("EXTRA_ALBUM_DATA");
        // A missing list becomes an empty one, so getCount returns 0 and the counter stays blank.
        final ArrayList<String> pictures = list == null ? new ArrayList<String>() : list;
        int index = getIntent().getIntExtra("EXTRA_ALBUM_INDEX", 0);
        final TextView indexText = (TextView) findViewById(R.id.album_index);
        ViewPager pager = (ViewPager) findViewById(R.id.album_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so a view belongs to a page
                // exactly when it is that object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for every page; pages are not reused, and destroyItem
                // removes them from the pager.
                ImageView image = new ImageView(AlbumActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide.with(this activity) ties the load to the activity's lifecycle, so loads
                // stop when the screen closes.
                Glide.with(AlbumActivity.this).load(pictures.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The counter is also set directly below, because when the start page is already the
        // current one (index 0), no selection fires.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position counts from 0 but the text from 1: position 2 of 5 shows "3/5".
                indexText.setText((position + 1) + "/" + pictures.size());
            }
        });
        // Clamps the start index: 7 with 5 pictures becomes min(7, 4) = 4, and -2 becomes 0; an
        // empty list gives max(0, -1) = 0.
        index = Math.max(0, Math.min(index, pictures.size() - 1));
        pager.setCurrentItem(index);
        // An empty list shows "" rather than "1/0".
        indexText.setText(pictures.isEmpty() ? "" : (index + 1) + "/" + pictures.size());
    }
}
