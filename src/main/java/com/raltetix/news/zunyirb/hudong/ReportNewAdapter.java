/*
 * Binds a list of report items to list rows: avatar, name, time, optional address, counters, like
 * icon, a follow-status badge, and media laid out by each item's three-digit showCode. Taps on
 * text, read count, like and comment go to callbacks the host registers through the setters; the
 * like and comment taps first pass a login check and a phone-number check. Sharing opens a bottom
 * dialog whose targets route through share() to SharePage. Only one row plays video at a time:
 * mCurViewHolder marks that row, and the host drives it through the stop, start, pause and restart
 * methods.
 */
package com.raltetix.news.zunyirb.hudong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.SettingLinkPhone;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.hudong.adapter.ReportGridViewAdapter;
import com.raltetix.news.zunyirb.hudong.bean.ReportItemsBean;
import com.raltetix.news.zunyirb.hudong.bean.StarResult;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.VideoUtils;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.yanbian.ExpandableTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportNewAdapter extends BaseAdapter {

    /**
     * Used both as a plain Context and as an Activity; the 010/110 layouts and share() cast it to
     * Activity, so the adapter must be built with one.
     */
    private Context context;
    private TextClick textClick;
    private ClickRead clickRead;
    private Clickcommen clickcommen;
    private Dialog dialog;
    private EditText editContent;
    private String mRealName;
    private String mContent;
    private Dialog dialogShare;
    private String mShareUrl;
    private boolean mIsGiveLiked;
    /**
     * The constructor replaces this empty list with the caller's list reference, so changes the
     * caller makes to that list show up after notifyDataSetChanged().
     */
    private List<ReportItemsBean> reportList = new ArrayList<>();
    private String mShowCode;
    private ReportZan mZan;
    /**
     * The one row whose video is playing or paused, or null; getView clears it when that row's
     * view is recycled for another position.
     */
    private ViewHolder mCurViewHolder;
    private OnFullScreenListener mOnFullScreenListener;

    /**
     * Keeps the list as given rather than copying it, so getCount and getView always read the
     * caller's current contents.
     */
    public ReportNewAdapter(Context context, List<ReportItemsBean> itemsBeans) {
        super();
        this.context = context;
        this.reportList = itemsBeans;
    }


    @Override
    public int getCount() {
        return reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    /**
     * Ids are only positions, so they change when items are inserted or removed before a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_interaction_list, null);
            holder.iv_play_interaction = (ImageView) convertView.findViewById(R.id.iv_play_interaction);
            holder.header = (ImageView) convertView.findViewById(R.id.iv_header_interaction);
            holder.tv_state_interaction = (TextView) convertView.findViewById(R.id.tv_state_interaction);
            holder.expandabletextview_interactionlist = (ExpandableTextView) convertView.findViewById(R.id.expandabletextview_interactionlist);
            holder.tv_name_interaction = (TextView) convertView.findViewById(R.id.tv_name_interaction);
            holder.tv_time_interaction = (TextView) convertView.findViewById(R.id.tv_time_interaction);
            holder.tv_address_interaction = (TextView) convertView.findViewById(R.id.tv_address_interaction);
            holder.tv_readqty_interaction = (TextView) convertView.findViewById(R.id.tv_readqty_interaction);
            holder.tv_givelikeqty_interaction = (TextView) convertView.findViewById(R.id.tv_givelikeqty_interaction);
            holder.tv_commentqty_interaction = (TextView) convertView.findViewById(R.id.tv_commentqty_interaction);
            holder.ivOne = (ImageView) convertView.findViewById(R.id.iv_one_interaction);
            holder.gridView = (GridView) convertView.findViewById(R.id.gridview_interaction);
            holder.rl_video_interaction = (RelativeLayout) convertView.findViewById(R.id.rl_video_interaction);
            holder.zan_ll = (LinearLayout) convertView.findViewById(R.id.ll_zan_interaction);
            holder.comment = (LinearLayout) convertView.findViewById(R.id.ll_comment_interaction);
            holder.share = (LinearLayout) convertView.findViewById(R.id.ll_share_interaction);
            holder.zan = (ImageView) convertView.findViewById(R.id.iv_zan_interaction);
            holder.top = (LinearLayout) convertView.findViewById(R.id.ll_interaction_top);
            // The like icon's tag starts at "0" only when the row is created and is passed
            // unchanged to the ReportZan callback, which may update it.
            holder.zan.setTag("0");
            holder.ll_address_interaction = (RelativeLayout) convertView.findViewById(R.id.ll_address_interaction);
            holder.ll_top_interaction = (RelativeLayout) convertView.findViewById(R.id.ll_top_interaction);
            holder.ll_look_num = (RelativeLayout) convertView.findViewById(R.id.ll_look_num);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.cover_image);
            holder.videoView = (PLVideoTextureView) convertView.findViewById(R.id.video_texture_view);
            holder.mediaController = (MediaController) convertView.findViewById(R.id.media_controller);
            holder.stopPlayImage = (ImageView) convertView.findViewById(R.id.cover_stop_play);
            holder.loadingView = (LinearLayout) convertView.findViewById(R.id.loading_view);
            holder.fullScreenImage = (ImageView) convertView.findViewById(R.id.full_screen_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view that was the playing row but now shows a different item must stop, or
        // the old video would keep playing under the new item's content.
        if (holder == mCurViewHolder && holder.position != position) {
            stopCurVideoView();
            mCurViewHolder = null;
        }
        // Records which item this view now shows, so the next bind can detect reuse by the check
        // above.
        holder.position = position;
        holder.ll_look_num.setOnClickListener(new View.OnClickListener() {
            // The clickRead callback must be set through readClick() before the user taps, because
            // it is called without a null check.
            @Override
            public void onClick(View v) {
                clickRead.readClick(position);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareDialog(position);
            }
        });
        holder.expandabletextview_interactionlist.setText(reportList.get(position).getContent());

        // An empty avatar URL shows the default picture directly; otherwise Glide loads it through
        // the circle transform and falls back to the same picture on error.
        String image = reportList.get(position).getImage();
        if (TextUtils.isEmpty(image)) {
            holder.header.setImageResource(R.drawable.pic);
        } else {
            Glide.with(context)

                    .load(image)
                    .bitmapTransform(new Transformation[]{new CircleTransform(context)})
                    .error(R.drawable.pic)//加载中显示的图片
                    .crossFade(1000)
                    .into(holder.header);
        }


        holder.tv_name_interaction.setText(reportList.get(position).getRealName());
        holder.tv_time_interaction.setText(reportList.get(position).getCreateDateShow());
        // Rows without an address hide the whole address block rather than showing an empty label.
        if (TextUtils.isEmpty(reportList.get(position).getAddress())) {
            holder.ll_address_interaction.setVisibility(View.GONE);
        } else {
            holder.ll_address_interaction.setVisibility(View.VISIBLE);
            holder.tv_address_interaction.setText(reportList.get(position).getAddress());
        }
        holder.tv_readqty_interaction.setText(String.valueOf(reportList.get(position).getReadQty()));
        holder.tv_givelikeqty_interaction.setText(String.valueOf(reportList.get(position).getGiveLikeQty()));
        holder.tv_commentqty_interaction.setText(String.valueOf(reportList.get(position).getCommentQty()));
        // This field is shared and overwritten on each bind, so it only holds the like state of
        // the last row bound.
        mIsGiveLiked = reportList.get(position).isGiveLiked();
        if (mIsGiveLiked) {
            holder.zan.setImageResource(R.drawable.zan_yellow);
        } else {
            holder.zan.setImageResource(R.drawable.zan_hz);
        }
        //FollowStatus：0待跟进，1跟进中，2已解决
        int followStatus = reportList.get(position).getFollowStatus();
        // Only status values 0, 1 and 2 set the badge; any other value leaves the text, color and
        // background from the row this view last showed.
        if (followStatus == 0) {
            holder.tv_state_interaction.setText("待跟进");
            holder.tv_state_interaction.setTextColor(Color.parseColor("#DF3031"));
            holder.tv_state_interaction.setBackgroundResource(R.drawable.shape_report_waitdone);
        } else if (followStatus == 1) {
            holder.tv_state_interaction.setText("跟进中");
            holder.tv_state_interaction.setTextColor(Color.parseColor("#45CF34"));
            holder.tv_state_interaction.setBackgroundResource(R.drawable.shape_report);
        } else if (followStatus == 2) {
            holder.tv_state_interaction.setText("已解决");
            holder.tv_state_interaction.setTextColor(Color.parseColor("#999999"));
            holder.tv_state_interaction.setBackgroundResource(R.drawable.shape_report_havedone);
        }

        holder.zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin() already opens the login screen when there is no session, so a false
                // result just drops the tap.
                boolean b = isLogin();
                if (b) {
                    // A logged-in user with no phone number is sent to SettingLinkPhone instead of
                    // liking.
                    if (TextUtils.isEmpty(AppContents.getUserInfo().getTel())) {
                        Intent setLink = new Intent(context, SettingLinkPhone.class);
                        context.startActivity(setLink);
                    } else {
                        // The tag, icon and count view are handed over so the callback can update
                        // this row in place without a full refresh.
                        mZan.zanClick(position, holder.zan.getTag().toString(), holder.zan, holder.tv_givelikeqty_interaction, reportList.get(position).isGiveLiked());

                    }
                }
            }
        });

        // Each digit selects a part of the layout: the first digit turns the text on or off, the
        // second sets the image count and grid, the third marks a video.
        String showCode = reportList.get(position).getShowCode(); //显示方式编码（3位数字）
        // A non-empty code must have at least three characters, or the substring calls below
        // throw; an empty or null code skips all layout changes.
        if (!TextUtils.isEmpty(showCode)) {
            String firstStr = showCode.substring(0, 1);
            String lastStr = showCode.substring(1, 2);
            String lastStr2 = showCode.substring(2, showCode.length());
            // The exact codes are checked first; the two prefix branches at the end only catch
            // codes none of these match.
            if (showCode.equals("100")) {
                holder.expandabletextview_interactionlist.setVisibility(View.VISIBLE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
            } else if (showCode.equals("020")) {
                holder.expandabletextview_interactionlist.setVisibility(View.GONE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                // Two images are laid out as a two-column grid.
                holder.gridView.setNumColumns(2);
            } else if (showCode.equals("040")) {
                holder.expandabletextview_interactionlist.setVisibility(View.GONE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.GONE);
                holder.gridView.setNumColumns(2);
                holder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("120")) {
                holder.expandabletextview_interactionlist.setVisibility(View.VISIBLE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.GONE);
                holder.gridView.setNumColumns(2);
                holder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("010")) {
                holder.expandabletextview_interactionlist.setVisibility(View.GONE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.GONE);
                // The single image takes a 16:9 height from the screen width minus 30dp of side
                // margins, the two 15dp margins set just below.
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Integer division runs before the multiply: if the width is 1080 and dip2px(30F)
                // gives 90, then 990 / 16 = 61 and 61 * 9 = 549 pixels.
                int y = (dm.widthPixels - DensityUtil.dip2px(context, 30F)) / 16 * 9;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, y);
                layoutParams.setMargins(DensityUtil.dip2px(context, 15F), 0, DensityUtil.dip2px(context, 15F), DensityUtil.dip2px(context, 10F));
                holder.ivOne.setLayoutParams(layoutParams);

                // Reads the first file without a size check, so a 010 item must carry at least one
                // file.
                Glide.with(context)
                        .load(reportList.get(position).getFiles().get(0).getUrl())
                        .asBitmap()
                        .centerCrop()
                        .into(holder.ivOne);
            } else if (showCode.equals("101")) {
                holder.expandabletextview_interactionlist.setVisibility(View.VISIBLE);

                holder.iv_play_interaction.setVisibility(View.VISIBLE);
                holder.rl_video_interaction.setVisibility(View.VISIBLE);
                holder.ivOne.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                // A video code needs at least one file; its URL is both the playback source and,
                // with the frame suffix, the cover image source.
                final String videoPath = reportList.get(position).getFiles().get(0).getUrl();
                Glide.with(context)
                        .load(videoPath + "?vframe/jpg/offset/0")
                        .error(R.drawable.default_image)
                        .placeholder(R.drawable.default_image)
                        .into(holder.coverImage);
                // 设置视频画面显示模式
                holder.videoView.setDisplayAspectRatio(1);
                // 配置视频渲染和编码选项
                holder.videoView.setAVOptions(VideoUtils.createAVOptions());

                // The loading view is shown by the player while buffering, and the media
                // controller is bound so the full-screen callback can take both.
                holder.videoView.setBufferingIndicator(holder.loadingView);
                holder.videoView.setMediaController(holder.mediaController);
                holder.videoView.setLooping(true);
                holder.videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        // 3：视频开始渲染
                        if (what == 3) {
                            // Once rendering starts the cover and stop icon are hidden so the
                            // video frame shows through.
                            holder.coverImage.setVisibility(View.GONE);
                            holder.stopPlayImage.setVisibility(View.GONE);
                            holder.mediaController.hide();
                        }
                    }
                });

                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stop must run before mCurViewHolder is replaced, so it acts on the
                        // previously playing row and not this one.
                        stopCurVideoView();
                        mCurViewHolder = holder;
                        startCurVideoView(videoPath);
                    }
                });
                holder.fullScreenImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens when no full-screen listener has been set through
                        // setOnFullScreenListener().
                        if (mOnFullScreenListener != null) {
                            mOnFullScreenListener.onFullScreen(holder.videoView, holder.mediaController);
                        }
                    }
                });
            } else if (showCode.equals("110")) {
                holder.expandabletextview_interactionlist.setVisibility(View.VISIBLE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.GONE);
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Same 16:9 sizing as the 010 case, here shown under the text.
                int y = (dm.widthPixels - DensityUtil.dip2px(context, 30F)) / 16 * 9;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, y);
                layoutParams.setMargins(DensityUtil.dip2px(context, 15F), 0, DensityUtil.dip2px(context, 15F), DensityUtil.dip2px(context, 10F));
                holder.ivOne.setLayoutParams(layoutParams);
                Glide.with(context)
                        .load(reportList.get(position).getFiles().get(0).getUrl())
                        .asBitmap()
                        .centerCrop()
                        .into(holder.ivOne);
            } else if (showCode.equals("140")) {
                holder.expandabletextview_interactionlist.setVisibility(View.VISIBLE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.GONE);
                holder.gridView.setNumColumns(2);
                holder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("001")) {
                // Video only: the text is hidden, and the player is set up the same way as in the
                // 101 case.
                holder.expandabletextview_interactionlist.setVisibility(View.GONE);
                holder.iv_play_interaction.setVisibility(View.VISIBLE);
                holder.rl_video_interaction.setVisibility(View.VISIBLE);
                holder.ivOne.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                final String videoPath = reportList.get(position).getFiles().get(0).getUrl();
                Glide.with(context)
                        .load(videoPath + "?vframe/jpg/offset/0")
                        .error(R.drawable.default_image)
                        .placeholder(R.drawable.default_image)
                        .into(holder.coverImage);

                // 设置视频画面显示模式
                holder.videoView.setDisplayAspectRatio(1);
                // 配置视频渲染和编码选项
                holder.videoView.setAVOptions(VideoUtils.createAVOptions());

                holder.videoView.setBufferingIndicator(holder.loadingView);
                holder.videoView.setMediaController(holder.mediaController);
                holder.videoView.setLooping(true);
                holder.videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        // 3：视频开始渲染
                        if (what == 3) {
                            holder.coverImage.setVisibility(View.GONE);
                            holder.stopPlayImage.setVisibility(View.GONE);
                            holder.mediaController.hide();
                        }
                    }
                });
                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopCurVideoView();
                        mCurViewHolder = holder;
                        startCurVideoView(videoPath);
                    }
                });

                holder.fullScreenImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnFullScreenListener != null) {
                            mOnFullScreenListener.onFullScreen(holder.videoView, holder.mediaController);
                        }
                    }
                });

            } else if (firstStr.equals("1") && lastStr2.equals("0")) {
                holder.expandabletextview_interactionlist.setVisibility(View.VISIBLE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.GONE);
                // A middle digit that is not a number makes Integer.valueOf throw a
                // NumberFormatException.
                if (Integer.valueOf(lastStr) == 3 || Integer.valueOf(lastStr) > 4) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setNumColumns(3);
                }
            } else if (firstStr.equals("0") && lastStr2.equals("0")) {
                holder.expandabletextview_interactionlist.setVisibility(View.GONE);
                holder.iv_play_interaction.setVisibility(View.GONE);
                holder.rl_video_interaction.setVisibility(View.GONE);
                holder.ivOne.setVisibility(View.GONE);
                if (Integer.valueOf(lastStr) == 3 || Integer.valueOf(lastStr) > 4) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setNumColumns(3);
                } else if (Integer.valueOf(lastStr) == 4) {
                    holder.expandabletextview_interactionlist.setVisibility(View.GONE);
                    holder.iv_play_interaction.setVisibility(View.GONE);
                    holder.ivOne.setVisibility(View.GONE);
                    holder.gridView.setNumColumns(2);
                    holder.gridView.setVisibility(View.VISIBLE);
                }
            }
        }

        // A fresh grid adapter is built on each bind with this item's files, so a recycled grid
        // never shows the previous item's images.
        ReportGridViewAdapter reportGridViewAdapter = new ReportGridViewAdapter(context, reportList.get(position).getFiles());
        holder.gridView.setAdapter(reportGridViewAdapter);
        // The text was already set at the top of getView; it is set again after the layout
        // branches.
        holder.expandabletextview_interactionlist.setText(reportList.get(position).getContent());
        // The textClick callback must be registered through textClick() beforehand; it is called
        // without a null check.
        holder.expandabletextview_interactionlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textClick.textClick(position);
            }
        });
        // Same login and phone checks as the like button before the comment callback runs.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = isLogin();
                if (b) {
                    if (TextUtils.isEmpty(AppContents.getUserInfo().getTel())) {
                        Intent setLink = new Intent(context, SettingLinkPhone.class);
                        context.startActivity(setLink);
                    } else {
                        clickcommen.commenClick(position);
                    }
                }
            }
        });
        // Captured once per bind so the grid click always opens this item's files, even after the
        // view is recycled.
        final List<ReportItemsBean.FilesBean> filesList = reportList.get(position).getFiles();
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                ArrayList<String> albumImageUrlList = new ArrayList<String>();
                for (ReportItemsBean.FilesBean file : filesList) {
                    albumImageUrlList.add(file.getUrl());
                }
                Intent albumIntent = new Intent(context, AlbumActivity.class);
                albumIntent.putExtra("EXTRA_ALBUM_INDEX", postion);
                albumIntent.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumImageUrlList);
                context.startActivity(albumIntent);
            }
        });
        holder.ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single-image view opens the album with only the first file, at index 0.
                ArrayList<String> albumImageUrlList = new ArrayList<>();
                albumImageUrlList.add(reportList.get(position).getFiles().get(0).getUrl());
                Intent albumIntent = new Intent(context, AlbumActivity.class);
                albumIntent.putExtra("EXTRA_ALBUM_INDEX", 0);
                albumIntent.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumImageUrlList);
                context.startActivity(albumIntent);
            }
        });

        holder.rl_video_interaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }


    /**
     * Registers the callback for taps on the report text; these four setters should be called
     * before the list is shown.
     */
    public void textClick(TextClick textClick) {
        this.textClick = textClick;
    }

    public void readClick(ClickRead readClick) {
        this.clickRead = readClick;
    }

    public void commen(Clickcommen commen) {
        this.clickcommen = commen;
    }


    public void zan(ReportZan zan) {
        this.mZan = zan;
    }

    /**
     * Caches a row's child views; position records the item last bound so getView can tell when
     * the playing row has been reused.
     */
    private class ViewHolder {
        ImageView iv_play_interaction;
        ImageView header;
        TextView tv_state_interaction;
        ExpandableTextView expandabletextview_interactionlist;
        TextView tv_name_interaction;
        TextView tv_time_interaction;
        TextView tv_address_interaction;
        ImageView ivOne;
        TextView tv_readqty_interaction;
        TextView tv_givelikeqty_interaction;
        TextView tv_commentqty_interaction;
        GridView gridView;
        RelativeLayout rl_video_interaction;
        LinearLayout zan_ll;
        LinearLayout comment;
        LinearLayout share;
        ImageView zan;
        LinearLayout top;
        RelativeLayout ll_address_interaction;
        RelativeLayout ll_top_interaction;
        RelativeLayout ll_look_num;
        ImageView coverImage;
        PLVideoTextureView videoView;
        MediaController mediaController;
        ImageView stopPlayImage;
        LinearLayout loadingView;
        ImageView fullScreenImage;
        int position;
    }

    public interface TextClick {
        void textClick(int position);
    }

    public interface ClickRead {
        void readClick(int position);
    }

    public interface Clickcommen {
        void commenClick(int position);
    }

    /**
     * Receives the row position, the like icon's current tag, the icon and count views, and the
     * item's like flag, so the host can toggle the like and update the row.
     */
    public interface ReportZan {
        void zanClick(int position, String tag, ImageView zan, TextView tv_givelikeqty_report, boolean isGiveLike);
    }


    /**
     * Builds a full-width dialog pinned to the bottom of the screen: setting y to the screen
     * height pushes the window down, and it closes on an outside tap or the close icon.
     */
    private void shareDialog(final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fenxiang, null);
        dialogShare = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = context.getResources().getDisplayMetrics().heightPixels;
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogShare.onWindowAttributesChanged(wl);
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();
        ImageView cancle = (ImageView) view.findViewById(R.id.shut_quit);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });
        RelativeLayout sina_weibo = (RelativeLayout) view.findViewById(R.id.hsina_weibo);
        RelativeLayout dingding_ll = (RelativeLayout) view.findViewById(R.id.hdingding);
        RelativeLayout kongjian_qq = (RelativeLayout) view.findViewById(R.id.hkongjian_qq);
        RelativeLayout weixin_click = (RelativeLayout) view.findViewById(R.id.hweixin_click);
        RelativeLayout weixin_penyou = (RelativeLayout) view.findViewById(R.id.hweixin_penyou);
        RelativeLayout qq_haoyou = (RelativeLayout) view.findViewById(R.id.hqq_haoyou);
        // Each target gets its own listener carrying the row position; the listener tells targets
        // apart by view id.
        sina_weibo.setOnClickListener(new ShareListner(position));
        dingding_ll.setOnClickListener(new ShareListner(position));
        kongjian_qq.setOnClickListener(new ShareListner(position));
        weixin_click.setOnClickListener(new ShareListner(position));
        weixin_penyou.setOnClickListener(new ShareListner(position));
        qq_haoyou.setOnClickListener(new ShareListner(position));

    }

    /**
     * Maps each share target's view id to a code string that share() turns back into a SharePage
     * call; an unknown id does nothing.
     */
    private class ShareListner implements View.OnClickListener {

        private final int position;

        public ShareListner(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.hkongjian_qq:
                    share(position, "1");
                    break;
                case R.id.hsina_weibo:
                    share(position, "4");
                    break;

                case R.id.hweixin_click:
                    share(position, "2");
                    break;
                case R.id.hweixin_penyou:
                    share(position, "3");
                    break;
                case R.id.hqq_haoyou:
                    share(position, "0");
                    break;
                case R.id.hdingding:
                    share(position, "5");
                    break;
            }

        }
    }


    /**
     * Needs dialogShare from shareDialog(), since it dismisses that dialog first.
     */
    private void share(int position, String value) {

        dialogShare.dismiss();
        mShareUrl = reportList.get(position).getShareUrl();
        mRealName = reportList.get(position).getRealName();
        List<ReportItemsBean.FilesBean> imgList = reportList.get(position).getFiles();
        // A null content falls back to a phrase built from the author's name, so the share always
        // has body text.
        if (reportList.get(position).getContent() != null) {
            mContent = reportList.get(position).getContent();
        } else {
            mContent = "来自" + mRealName + "的爆料";
        }
        String imgPath = "";
        mShowCode = reportList.get(position).getShowCode();
        // Codes shorter than three characters skip the image lookup and share with an empty image
        // path.
        if (mShowCode != null && mShowCode.length() >= 3) {
            // For a three-character code, lastStr is the middle digit and lastStr2 is the last
            // digit.
            String lastStr = mShowCode.substring(mShowCode.length() - 2, mShowCode.length() - 1);
            String lastStr2 = mShowCode.substring(2, mShowCode.length());
            // An image is attached only when the item is not a video and has at least one image:
            // 120 gives the first file's URL, while 101 and 100 give none.
            if (!lastStr2.equals("1") && !lastStr.equals("0")) {
                if (!(imgList == null || imgList.size() == 0)) {
                    if (!TextUtils.isEmpty(imgList.get(0).getUrl())) {
                        imgPath = reportList.get(position).getFiles().get(0).getUrl();
                    }
                }
            }
        }
        // The report id is converted to a string; the other SharePage arguments are fixed values
        // passed the same way for every target.
        SharePage share = new SharePage((Activity) context, mContent, "来自" + mRealName + "的报料", mShareUrl, imgPath, 3, reportList.get(position).getReportID() + "", 1);
        if (value.equals("4")) {
            share.shareSina();
        } else if (value.equals("1")) {
            share.shareqzone();
        } else if (value.equals("0")) {
            share.shareqq();
        } else if (value.equals("2")) {
            share.sharewx();
        } else if (value.equals("3")) {
            share.sharewxcircle();
        } else if (value.equals("5")) {
            share.shareDingDing();
        }

    }

    /**
     * Posts a like action for one row in the background; the tag string becomes the action type.
     */
    private class StarTask extends AsyncTask<Void, Void, StarResult> {

        private final int position;
        private final String tag;
        private final TextView tv_givelikeqty_report;

        public StarTask(int position, String tag, TextView tv_givelikeqty_report2) {

            this.position = position;
            this.tag = tag;
            this.tv_givelikeqty_report = tv_givelikeqty_report2;
        }

        /**
         * Only a result with code 0 refreshes the list and shows the server message; a null or
         * failed result changes nothing.
         */
        @Override
        protected void onPostExecute(StarResult starResult) {
            super.onPostExecute(starResult);
            if (starResult != null) {
                if (starResult.getCode() == 0) {
                    notifyDataSetChanged();
                    Toast.makeText(context, starResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected StarResult doInBackground(Void... params) {
            // The session id from AppContents goes in the query string, so this must run after
            // login.
            HttpRequester httpRequester = new HttpRequester(context, 5);
            String netUrl = "http://192.168.1.32:8901/api/Like/GiveLike?Token=" + AppContents.getUserInfo().getSessionId() + "&AuthorizationCode=YOUR_AUTHORIZATION_CODE";
            JSONObject jsonObject = new JSONObject();
            try {
                // The tag must be numeric text; otherwise Integer.valueOf throws a
                // NumberFormatException, which this JSONException catch does not handle.
                jsonObject.put("actionType", Integer.valueOf(tag));
                jsonObject.put("dataType", 3);
                jsonObject.put("dataKeyID", reportList.get(position).getReportID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return httpRequester.postJson(netUrl, jsonObject.toString(), StarResult.class);
        }
    }


    //判断是否登录
    private boolean isLogin() {
        // A null or empty session id counts as logged out; the login screen is started and the
        // caller's action is dropped.
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }

    }


    /**
     * Writes the bitmap once at quality 100, then rewrites it at 90, 80 and so on down to 0 while
     * the result is over 100 KB. Integer division means a size must reach 101 × 1024 bytes to
     * count as over: a 150 KB first pass retries at 90, and if that gives 95 KB the loop stops.
     * After the quality-0 pass options is -10, so the loop always ends. The result is a new bitmap
     * decoded from the last bytes written.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }


    //bitmap转string
    public String bitmapToString(Bitmap bit) {
        // PNG is lossless, so the quality value has no effect and the bytes reflect the full
        // bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT output contains line breaks, which the receiver of the string must
        // accept.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * When no listener is set, the full-screen button does nothing.
     */
    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        this.mOnFullScreenListener = onFullScreenListener;
    }

    /**
     * 停止当前视频播放并显示封面
     */
    public void stopCurVideoView() {
        // Resets display settings and stops playback but keeps mCurViewHolder set, so the caller
        // decides whether to clear or replace it.
        if (mCurViewHolder != null) {
            resetConfig();
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only works after mCurViewHolder has been set, as the cover click does; the loading view
     * stays visible until the player hides it or rendering starts.
     */
    public void startCurVideoView(String videoPath) {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.setVideoPath(videoPath);
            mCurViewHolder.videoView.start();
            mCurViewHolder.loadingView.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes the current row's player without setting a path, so it assumes an earlier start and
     * a pause rather than a stop.
     */
    public void restartCurVideoView() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.start();
            mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
        }

    }

    public boolean isCurVideoPlaying() {
        // False when no row is selected; otherwise it asks the player directly, so a paused row
        // reports false.
        return mCurViewHolder == null ? false : mCurViewHolder.videoView.isPlaying();
    }

    /**
     * True whenever a row is selected, even while paused, so the host can tell whether there is a
     * video to resume.
     */
    public boolean needBackstagePlay() {
        return mCurViewHolder != null;
    }

    /**
     * Pauses without showing the cover, so the paused frame stays visible.
     */
    public void pauseCurVideoView() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.pause();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts rotation, mirroring and aspect ratio back to the values getView sets, undoing any
     * changes made while the row played.
     */
    private void resetConfig() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.setRotation(0);
            mCurViewHolder.videoView.setMirror(false);
            mCurViewHolder.videoView.setDisplayAspectRatio(1);
        }
    }


    /**
     * Receives the playing row's player and controller so the host can show them full screen.
     */
    public interface OnFullScreenListener {
        public void onFullScreen(PLVideoTextureView videoView, MediaController mediaController);
    }

    /**
     * Pauses rather than stops, so restartCurVideoView() can resume the same video; the cover and
     * stop icon come back while it is off screen.
     */
    public void onViewDetachedFromWindow() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.pause();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }

    }

}
