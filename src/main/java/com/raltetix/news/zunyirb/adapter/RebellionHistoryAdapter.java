/*
 * Backs a list of submitted reports: each row shows the subject, content, submitter name and
 * phone, a review-status badge, a formatted creation time and, when the record carries media, a
 * nested grid. getView fills a recycled ViewHolder from the HistoryBean at that position. It then
 * hands the row's image URLs, file type, media URL and duration to the row's own ImageAdapter.
 * That adapter draws square thumbnails and wires taps to the album screen, an external video
 * player or VoiceManager audio playback. The list passed in is kept by reference, so callers
 * change it and then notify the adapter.
 */
package com.raltetix.news.zunyirb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.newparam.HistoryBean;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.DateUtils;
import com.raltetix.news.zunyirb.util.GlideRoundTransform;
import com.raltetix.news.zunyirb.util.VoiceManager;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.bumptech.glide.Glide;
import com.obdedex.lib.image.DensityUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 爆料历史记录listview的适配器
 */
public class RebellionHistoryAdapter extends BaseAdapter {
    /**
     * Held by reference and never copied; getCount and getItem read it directly, so it must not be
     * null, and any change to it needs notifyDataSetChanged.
     */
    private List<HistoryBean> mItems;
    private Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Must be a string that Color.parseColor accepts, such as "#D81E06"; it is parsed on every
     * getView call, and an invalid value throws IllegalArgumentException there.
     */
    private String themeColor;

    private final String TAG = "SimpleAdapter";

    public RebellionHistoryAdapter(List<HistoryBean> items, Context context, String themColor) {
        mItems = items;
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.themeColor = themColor;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public HistoryBean getItem(int positon) {
        return mItems.get(positon);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a newly inflated row looks up its views, creates its ImageAdapter and sizes its
        // grid; a recycled row gets all of that back through the tag.
        if (convertView == null) {
            // The two literals differ, so this test is always false and item_history_listview is
            // always inflated; the same constant test picks the five-cell branches further down.
            if ("2414".equals("8002")) {
                convertView = layoutInflater.inflate(R.layout.item_yiwuhistory_listview, null);
            } else {
                convertView = layoutInflater.inflate(R.layout.item_history_listview, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.texttitle);
            viewHolder.img_examine = (ImageView) convertView.findViewById(R.id.imgexamine);
            viewHolder.text_context = (TextView) convertView.findViewById(R.id.textcontext);
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.textname);
            viewHolder.text_phone = (TextView) convertView.findViewById(R.id.textphone);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.texttime);
            viewHolder.gridview = (DefineGirdView) convertView.findViewById(R.id.grid_view);
            // Each row keeps one ImageAdapter for as long as the row view lives; later bindings
            // replace its data through addData instead of creating a new adapter.
            viewHolder.adapter = new ImageAdapter();
            viewHolder.gridview.setAdapter(viewHolder.adapter);
            ViewGroup.LayoutParams params = viewHolder.gridview.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            if ("2414".equals("8002")) {
                params.width = (screenWidth - DensityUtil.dipToPx(mContext, 60.0F)) / 4 * 8 + DensityUtil.dipToPx(mContext, 8.0F) * 8;
            } else {
                // Makes the grid wide enough for five square cells plus 8dp per cell. At 1080px
                // wide and density 3, 60dp is 180px and 8dp is 24px, so (1080 − 180) / 4 = 225,
                // 225 × 5 = 1125, plus 24 × 5 = 120, gives 1245px. The integer division matches
                // the cell size ImageAdapter uses.
                params.width = (screenWidth - DensityUtil.dipToPx(mContext, 60.0F)) / 4 * 5 + DensityUtil.dipToPx(mContext, 8.0F) * 5;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.text_title.setText(getItem(position).getSubject());
        viewHolder.text_title.setTextColor(Color.parseColor(themeColor));
        viewHolder.text_context.setText(getItem(position).getContent());
        viewHolder.text_name.setText(getItem(position).getApplyName());
        viewHolder.text_phone.setText(getItem(position).getApplyTel());

        // Status 0 shows the notaudited badge and 1 the alreadypassed badge; any other value,
        // negative ones included, shows notthrough.
        int status = getItem(position).getStatus();
        if("2414".equals("8002")){
            if (status == 0) {
                viewHolder.img_examine.setImageResource(R.drawable.notconsult);
            } else if (status == 1) {
                viewHolder.img_examine.setImageResource(R.drawable.throughissue);
            } else {
                viewHolder.img_examine.setImageResource(R.drawable.hasconsult);
            }
        }else {
            if (status == 0) {
                viewHolder.img_examine.setImageResource(R.drawable.notaudited);
            } else if (status == 1) {
                viewHolder.img_examine.setImageResource(R.drawable.alreadypassed);
            } else {
                viewHolder.img_examine.setImageResource(R.drawable.notthrough);
            }
        }

        String time = getItem(position).getCreateDate();
        try {
            // A non-empty formatted time is shown and an empty one hides the field; if DateUtils
            // cannot parse the raw date, the catch shows the raw createDate text instead.
            if (!"".equals(DateUtils.getRebellionTime(time)) && DateUtils.getRebellionTime(time).length() > 0)
                viewHolder.text_time.setText(DateUtils.getRebellionTime(time));
            else
                viewHolder.text_time.setVisibility(View.GONE);
        } catch (ParseException e) {
            viewHolder.text_time.setText(time);
        }
        // Builds the grid's image list from the file type. Type 3 copies all picture URLs. Types 2
        // and 4 add the single thumbnail URL and take the media file URL, and 4 also takes the
        // duration. Any other type leaves the list empty, which hides the grid below.
        List<String> list = new ArrayList<>();
        int fileType = getItem(position).getFileType();
        String video = "";
        int durationtime = 0;
        if (fileType == 3) {
            list.addAll(getItem(position).getPictrueList());
        } else if (fileType == 2) {
            list.add(getItem(position).getQiniuVideoThumbnailUrl());
            video = getItem(position).getQiniuFile();
        } else if (fileType == 4) {
            list.add(getItem(position).getQiniuVideoThumbnailUrl());
            video = getItem(position).getQiniuFile();
            durationtime = getItem(position).getQiniuFileTime();
        }
        // The list is created above and is never null, so only its size decides whether the grid
        // is shown.
        boolean flag = (list != null) & (list.size() > 0);
        if (flag) {
            viewHolder.gridview.setVisibility(View.VISIBLE);
            // addData replaces whatever an earlier row left in this recycled adapter before the
            // refresh.
            viewHolder.adapter.addData(list, fileType, video, durationtime);
            viewHolder.adapter.notifyDataSetChanged();
        } else
            viewHolder.gridview.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        public TextView text_title;
        public ImageView img_examine;
        public TextView text_context;
        public TextView text_name;
        public TextView text_phone;
        public TextView text_time;
        public DefineGirdView gridview;
        public ImageAdapter adapter;
    }

    /**
     * Fills one row's grid. addData must be called before the grid is shown; getCount and getView
     * then read the copied URL list, while mFileType, video and filetime decide which overlay and
     * tap action each cell gets.
     */
    private class ImageAdapter extends BaseAdapter {
        private int mFileType;
        private String video;
        private int filetime;
        private ArrayList<String> mPhotoList = new ArrayList<>();

        /**
         * Clears and copies, so the caller's list is not retained; the album intent later sends
         * this copy.
         */
        public void addData(List<String> list, int filetype, String videourl, int duration) {
            mPhotoList.clear();
            mPhotoList.addAll(list);
            mFileType = filetype;
            video = videourl;
            filetime = duration;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Caps the cells shown. In the second branch, which is the one always taken, more than
         * five URLs show only the first five, so seven pictures give a count of 5; five or fewer
         * are shown as they are.
         */
        public int getCount() {
            int count = 0;
            if ("2414".equals("8002")) {
                if (mPhotoList.size() > 8) {
                    count = 8;
                } else {
                    count = mPhotoList.size();
                }
            } else {
                if (mPhotoList.size() > 5) {
                    count = 5;
                } else {
                    count = mPhotoList.size();
                }
            }
            return count;
        }

        public Object getItem(int position) {
            return mPhotoList.get(position);
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            ImgHolder imgHolder;
            // New cells are squares of (screen width − 60dp) / 4, the same size the row used when
            // it set the grid width, so five cells fill that width.
            if (convertView == null) {
                imgHolder = new ImgHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history_gridview, null);
                imgHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                imgHolder.imgplay = (ImageView) convertView.findViewById(R.id.imgplay);
                imgHolder.tv_audiotime = (TextView) convertView.findViewById(R.id.tv_audiotime);
                DisplayMetrics dm = new DisplayMetrics();
                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams((screenWidth - DensityUtil.dipToPx(mContext, 60.0F)) / 4, (screenWidth - DensityUtil.dipToPx(mContext, 60.0F)) / 4);
                convertView.setLayoutParams(params);
                convertView.setTag(imgHolder);
            } else {
                imgHolder = (ImgHolder) convertView.getTag();
            }
            // For pictures, the whole cell opens AlbumActivity at the tapped index with all the
            // row's URLs. The play icon is INVISIBLE, so it still takes layout space, while the
            // duration text is GONE.
            if (mFileType == 3) {
                imgHolder.tv_audiotime.setVisibility(View.GONE);
                imgHolder.imgplay.setVisibility(View.INVISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AlbumActivity.class);
                        intent.putExtra("EXTRA_ALBUM_INDEX", position);
                        intent.putExtra("SHOW_ALBUM_BOTTOM", 1);
                        intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", mPhotoList);
                        mContext.startActivity(intent);
                    }
                });
            } else if (mFileType == 2) {
                // For video, only the play icon is tappable, and only when a media URL exists; a
                // tap hands the URL to playVideo.
                imgHolder.tv_audiotime.setVisibility(View.GONE);
                imgHolder.imgplay.setVisibility(View.VISIBLE);
                imgHolder.imgplay.setImageResource(R.drawable.videoplay);
                if (video != null && video.length() > 0)
                    imgHolder.imgplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVideo(video);
                        }
                    });
            } else if (mFileType == 4) {
                // For audio, the play icon and the duration formatted from filetime are shown, and
                // a tap plays the media URL through the shared VoiceManager instance.
                imgHolder.imgplay.setVisibility(View.VISIBLE);
                imgHolder.imgplay.setImageResource(R.drawable.audioplay);
                imgHolder.tv_audiotime.setVisibility(View.VISIBLE);
                String audiotime = CommonMethod.AudioTimeToShow(filetime);
                imgHolder.tv_audiotime.setText(audiotime);
                if (video != null && video.length() > 0) {
                    imgHolder.imgplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            (VoiceManager.getInstance(mContext)).startPlay(video);
                        }
                    });
                }
            }
            // Every cell, whatever its type, loads its URL into iv_pic through Glide with a 12dp
            // GlideRoundTransform; for video and audio that URL is the thumbnail.
            Glide.with(mContext).load(mPhotoList.get(position)).transform(new GlideRoundTransform(mContext, DensityUtil.dipToPxRadius(mContext, 12.0F))).into(imgHolder.iv_pic);
            return convertView;
        }
    }

    class ImgHolder {
        ImageView iv_pic;
        ImageView imgplay;
        TextView tv_audiotime;
    }

    protected void playVideo(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        mContext.startActivity(intent);
    }
}
