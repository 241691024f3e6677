/*
 * Backs a grid of picked photo paths plus one trailing "add" tile, capped at maxSize images.
 * getCount reserves an extra cell for the add tile until the list is full. getView decides for
 * each position whether the cell is the add tile or a thumbnail, and wires three click paths:
 * adding goes through the shared PhotoChooseDialog, previewing opens AlbumActivity with the whole
 * list, and removal is handed to the listener registered with setOnDeleteImgListening. The adapter
 * keeps the caller's list rather than a copy.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.yintan.view.PhotoChooseDialog;
import com.bumptech.glide.Glide;
import com.obdedex.lib.image.DensityUtil;

import java.util.ArrayList;

public class AddImageAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<String> photoList;
    private int maxSize;
    private PhotoChooseDialog dialog;
    private int position;
    /**
     * Receives the list index of a thumbnail whose close icon was tapped; nothing in this adapter
     * removes entries from photoList itself.
     */
    OnDeleteImgListening mOnTestListening = null;
    public AddImageAdapter(Activity context, ArrayList<String> photoList,
            PhotoChooseDialog dialog, int maxSize) {
        this.context = context;
        this.photoList = photoList;
        this.dialog = dialog;
        this.maxSize = maxSize;
    }

    @Override
    public int getCount() {
        // One extra cell is added for the add tile while below the cap: with maxSize 9, 3 photos
        // give 4 cells and 9 photos give 9 cells with no add tile; an empty list gives 1 cell.
        return photoList.size() >= maxSize ? maxSize : photoList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Despite the name, this holds the full screen width in pixels.
        final int padding = dm.widthPixels;
        // A fresh item view is inflated every time; convertView is not reused.
        ImgHolder imgHolde = new ImgHolder();
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_add_img_new, null);
        imgHolde.imgadd = (ImageView) convertView.findViewById(R.id.imgadd);
        imgHolde.iv_close = (ImageView) convertView
                .findViewById(R.id.iv_close);
        imgHolde.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // Cells are squares of (screen width − 75dp) / 4 using integer division, e.g. 1080px at
        // density 3 gives (1080 − 225) / 4 = 213px.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((padding-DensityUtil.dp2px(context,75))/4,
                (padding - DensityUtil.dp2px(context,75))/4);
        convertView.setLayoutParams(layoutParams);

        // The visibility toggling only runs when photos exist; with an empty list the single cell
        // keeps the visibilities declared in the layout.
        if (photoList != null && photoList.size() != 0) {
            // The add tile is the cell at index photoList.size(), which exists only below the cap;
            // e.g. 3 photos with maxSize 9 make position 3 the add tile.
            if (photoList.size() < maxSize && position == photoList.size()) {
                imgHolde.iv_close.setVisibility(View.INVISIBLE);
                imgHolde.iv_pic.setVisibility(View.INVISIBLE);
                imgHolde.imgadd.setVisibility(View.VISIBLE);
            } else {
                imgHolde.imgadd.setVisibility(View.INVISIBLE);
                imgHolde.iv_close.setVisibility(View.VISIBLE);
                imgHolde.iv_pic.setVisibility(View.VISIBLE);
                Glide.with(context).load(
                        ("file://" + photoList.get(position))).into(
                        imgHolde.iv_pic);
            }
        }

        imgHolde.imgadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cap is checked against the list size at click time rather than when the cell
                // was built; at the cap, a short toast states the maxSize limit.
                if (photoList.size() < maxSize) {
                    dialog.choosePhoto();
                } else {
                    Toast.makeText(context,
                            "最多只能上传" + maxSize + "张图片", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
        imgHolde.iv_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumActivity.class);
                // Passes the tapped index and the whole path list as extras.
                intent.putExtra("EXTRA_ALBUM_INDEX", position);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", photoList);
                context.startActivity(intent);
            }
        });
        imgHolde.iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the final getView parameter captured at bind time, so this reports
                // the index the cell had when it was built.
                mOnTestListening.DeleteImgListening(position);
            }
        });
        return convertView;
    }
    private class ImgHolder {
        ImageView imgadd;
        ImageView iv_close;
        ImageView iv_pic;
    }
    /**
     * Callback for close-icon taps; id is the list index of the thumbnail.
     */
    public interface OnDeleteImgListening {
        void DeleteImgListening(int id);
    }
    public void setOnDeleteImgListening(OnDeleteImgListening listener) {
        mOnTestListening = listener;
    }
}
