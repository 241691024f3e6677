/*
 * Binds a list of interaction posts into RecyclerView rows: each row shows an avatar, name, time,
 * optional address, read, like and comment counts, and either text, images or a video, chosen from
 * the item's show code. Taps are forwarded to listeners the host registers (item, read, comment,
 * like, full screen), or handled here by opening the album screen or a share dialog whose buttons
 * call share() with a platform tag. Like and comment taps first require a session and a phone
 * number, and otherwise open the login or phone-linking screen. Video playback is tracked through
 * one shared holder, mCurViewHolder, so at most one row's player is started by this adapter at a
 * time, and the host drives it through the start, stop, pause and restart methods.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.raltetix.news.zunyirb.hudong.bean.ItemsBean;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.VideoUtils;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.yanbian.ExpandableTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.obdedex.lib.image.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The host builds the adapter with the item list, then registers its callbacks through zan(),
 * commen(), readClick(), setOnFullScreenListener() and setOnItemClickListener(); a callback left
 * unset is skipped when its view is tapped.
 */
public class InteractionRVAdapter  extends RecyclerView.Adapter<InteractionRVAdapter.VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the holder's item view and its current layout position when a row itself is tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<ItemsBean> list;
    private Context context;
    /**
     * The most recently shown share dialog; share() dismisses it, so share() relies on
     * shareDialog() having run first.
     */
    private Dialog dialogShare;
    private ClickRead clickRead;
    /**
     * Written by share() with the show code of the item being shared; only that method reads it.
     */
    private String mShowCode;
    private boolean isState;
    /**
     * Called on like taps once the login and phone checks pass; it is handed the like icon and
     * count views so it can update them itself.
     */
    private InteractionZan mZan;
    private Clickcommen clickcommen;
    /**
     * The one holder whose player this adapter last started; every video control method works on
     * it and does nothing while it is null.
     */
    private VH mCurViewHolder;
    private OnFullScreenListener mOnFullScreenListener;
    /**
     * Overwritten on each bind, so it holds the liked flag of whichever item was bound last, not
     * of any particular row.
     */
    private boolean mIsGiveLiked;


    /**
     * When isState is true, each row shows its audit status badge and sharing is only allowed for
     * items whose status is "1".
     */
    public InteractionRVAdapter(Context context, List<ItemsBean> list, boolean isState) {
        this.context = context;
        this.list = list;
        this.isState = isState;
    }

    /**
     * Every row uses the same layout, and the parent is passed with attachToRoot false so the row
     * gets the parent's layout params without being added twice.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_interaction_list, parent, false);
        final VH viewHolder = new VH(view);
        return viewHolder;
    }

    /**
     * Fills one row from list.get(position) and attaches all its click handlers. Because holders
     * are recycled, each bind sets visibility on the content views and replaces earlier listeners.
     * Click handlers capture the bind-time position, while the row click reads getLayoutPosition()
     * at tap time.
     */
    @Override
    public void onBindViewHolder(final VH viewHolder, final int position) {
        // If this recycled holder is the one whose video is playing, playback is stopped before
        // the row is reused for another item, so the old video does not keep running under new
        // content.
        if (viewHolder == mCurViewHolder) {
            stopCurVideoView();
        }

        //设置条目点击的事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = viewHolder.getLayoutPosition();
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(viewHolder.itemView,layoutPosition);
                }

            }
        });

        viewHolder.tv_state.setVisibility(View.GONE);
        //填充数据
        String url = list.get(position).getImage();
        // An empty image URL shows the default avatar directly; otherwise Glide loads it cropped
        // to a circle with the same drawable as placeholder and error image.
        if (TextUtils.isEmpty(url)) {
            viewHolder.header.setImageResource(R.drawable.pic);
        } else {
            Glide.with(context).load(url).bitmapTransform(new Transformation[]{new CircleTransform(context)}).error(R.drawable.pic).placeholder(R.drawable.pic).crossFade(1000).into(viewHolder.header);
        }
        viewHolder.tv_name.setText(list.get(position).getRealName());
        viewHolder.tv_time.setText(list.get(position).getCreateDateShow());
        // The address row is hidden for an empty address and shown again otherwise, so a recycled
        // row never keeps a previous item's address.
        if (TextUtils.isEmpty(list.get(position).getAddress())) {
            viewHolder.ll_address.setVisibility(View.GONE);
        } else {
            viewHolder.ll_address.setVisibility(View.VISIBLE);
            viewHolder.tv_address.setText(list.get(position).getAddress());
        }
        viewHolder.tv_readqty.setText(String.valueOf(list.get(position).getReadQty()));
        viewHolder.tv_givelikeqty.setText(String.valueOf(list.get(position).getGiveLikeQty()));
        viewHolder.tv_commentqty.setText(String.valueOf(list.get(position).getCommentQty()));

        // The like icon reflects the item's own liked flag: zan_yellow when liked, zan_hz when
        // not.
        mIsGiveLiked = list.get(position).isGiveLiked();
        if (mIsGiveLiked) {
            viewHolder.zan.setImageResource(R.drawable.zan_yellow);

        } else {
            viewHolder.zan.setImageResource(R.drawable.zan_hz);
        }

        // The show code is first compared to the exact codes handled below, and only if none
        // matches do the first and last parts decide the layout. For example "040" matches exactly
        // and shows a 2-column grid, while "030" falls through to the start-"0", end-"0" branch
        // and shows a 3-column grid.
        String showCode = list.get(position).getShowCode();
        if (!TextUtils.isEmpty(showCode)) {
            // For a three-character code, start is the first character, middle the second and end
            // the rest; "120" gives "1", "2" and "0".
            String start = showCode.substring(0, 1);
            String middle = showCode.substring(1, 2);
            String end = showCode.substring(2, showCode.length());
            if (showCode.equals("100")) {
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
            } else if (showCode.equals("020")) {
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.VISIBLE);
                viewHolder.gridView.setNumColumns(2);
            } else if (showCode.equals("040")) {
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("120")) {
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("010")) {
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.VISIBLE);
                viewHolder.gridView.setVisibility(View.GONE);

                // Reads the screen metrics of the hosting activity, so this branch needs the
                // context to be an Activity.
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int heigh=0;
                // The single image gets a 16:9 height from the screen width minus 30dp of side
                // margins. With a 1080-pixel width and 90 pixels for those margins, (1080 - 90) /
                // 16 is 61 after integer division, times 9 gives 549.
                heigh=((dm.widthPixels - DensityUtil.dip2px(context, 30.0F)) / 16 * 9);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heigh);
                // The 15dp left and right margins match the 30dp subtracted in the height, so the
                // image width and height stay in the 16:9 ratio.
                params.setMargins(DensityUtil.dip2px(context, 15.0F),0,DensityUtil.dip2px(context, 15.0F),DensityUtil.dip2px(context, 10.0F));//4个参数按顺序分别是左、上、右、下
                viewHolder.ivOne.setLayoutParams(params);

                // Only the first file is loaded, so this branch expects the item to have at least
                // one file.
                Glide.with(context).load(list.get(position).getFiles().get(0).getUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(viewHolder.ivOne);
            } else if (showCode.equals("101")) {
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.rl_video.setVisibility(View.VISIBLE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
                // The first file's URL is both the player source and the base for the cover image
                // URL below.
                final String videoPath = list.get(position).getFiles().get(0).getUrl();
                // The cover shows a still image loaded from the video URL with a suffix appended,
                // until rendering starts and the listener below hides it.
                Glide.with(context)
                        .load(videoPath + "?vframe/jpg/offset/0")
                        .error(R.drawable.default_image)
                        .placeholder(R.drawable.default_image)
                        .into(viewHolder.coverImage);
                // The player is set up on every bind of a video row, with its buffering view and
                // media controller from the same holder and looping on.
                viewHolder.videoView.setAVOptions(VideoUtils.createAVOptions());
                viewHolder.videoView.setBufferingIndicator(viewHolder.loadingView);
                viewHolder.videoView.setMediaController(viewHolder.mediaController);
                viewHolder.videoView.setDisplayAspectRatio(1);
                viewHolder.videoView.setLooping(true);
                // When the player reports 3 (rendering started) the cover and stop icons are
                // hidden along with the controller, uncovering the video surface; other codes are
                // ignored.
                viewHolder.videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        switch (what) {
                            case 3: // video rendering started
                                viewHolder.coverImage.setVisibility(View.GONE);
                                viewHolder.stopPlayImage.setVisibility(View.GONE);
                                viewHolder.mediaController.hide();//隐藏控制器
                                break;
                        }
                    }
                });

                // Tapping the cover stops any playing row, makes this holder current, then starts
                // it. mCurViewHolder has to be assigned before startCurVideoView(), which acts
                // only on the current holder.
                viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopCurVideoView();
                        mCurViewHolder = viewHolder;
                        startCurVideoView(videoPath);
                    }
                });

                // Full screen is left entirely to the host, which receives this row's player and
                // controller.
                viewHolder.fullScreenImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnFullScreenListener != null) {
                            mOnFullScreenListener.onFullScreen(viewHolder.videoView, viewHolder.mediaController);
                        }
                    }
                });

            } else if (showCode.equals("110")) {
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.VISIBLE);
                viewHolder.gridView.setVisibility(View.GONE);
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int heigh=0;
                heigh=((dm.widthPixels - DensityUtil.dip2px(context, 30.0F)) / 16 * 9);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heigh);
                params.setMargins(DensityUtil.dip2px(context, 15.0F),0,DensityUtil.dip2px(context, 15.0F),DensityUtil.dip2px(context, 10.0F));//4个参数按顺序分别是左、上、右、下
                viewHolder.ivOne.setLayoutParams(params);

                Glide.with(context).load(list.get(position).getFiles().get(0).getUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(viewHolder.ivOne);
            } else if (showCode.equals("140")) {
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("001")) {
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.VISIBLE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
                // Same video setup as the "101" branch, without the text.
                final String videoPath = list.get(position).getFiles().get(0).getUrl();
                Glide.with(context)
                        .load(videoPath + "?vframe/jpg/offset/0")
                        .error(R.drawable.default_image)
                        .placeholder(R.drawable.default_image)
                        .into(viewHolder.coverImage);
                viewHolder.videoView.setAVOptions(VideoUtils.createAVOptions());
                viewHolder.videoView.setBufferingIndicator(viewHolder.loadingView);
                viewHolder.videoView.setMediaController(viewHolder.mediaController);
                viewHolder.videoView.setDisplayAspectRatio(1);
                viewHolder.videoView.setLooping(true);
                viewHolder.videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        switch (what) {
                            case 3: // video rendering started
                                viewHolder.coverImage.setVisibility(View.GONE);
                                viewHolder.stopPlayImage.setVisibility(View.GONE);
                                viewHolder.mediaController.hide();//隐藏控制器
                                break;
                        }
                    }
                });

                viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopCurVideoView();
                        mCurViewHolder = viewHolder;
                        startCurVideoView(videoPath);
                    }
                });

                viewHolder.fullScreenImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnFullScreenListener != null) {
                            mOnFullScreenListener.onFullScreen(viewHolder.videoView, viewHolder.mediaController);
                        }
                    }
                });

            } else if (start.equals("1") && end.equals("0")) {
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                if ((Integer.valueOf(middle) == 3) || Integer.valueOf(middle) > 4) {
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setNumColumns(3);
                }

            } else if (start.equals("0") && end.equals("0")) {
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                if (Integer.valueOf(middle) == 3 || Integer.valueOf(middle) > 4) {
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setNumColumns(3);
                } else if (Integer.valueOf(middle) == 4) {
                    viewHolder.tv_expandable.setVisibility(View.GONE);
                    viewHolder.ivOne.setVisibility(View.GONE);
                    viewHolder.gridView.setNumColumns(2);
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                }
            }
        }

        // With isState on, audit status "0" shows "awaiting review", "1" "passed" and "2" "not
        // passed", each with its own background; the badge stays hidden otherwise.
        String auditStatus = list.get(position).getAuditStatus();
        if (isState) {
            viewHolder.tv_state.setVisibility(View.VISIBLE);
            if (auditStatus.equals("0")) {
                viewHolder.tv_state.setText("待审核");
                viewHolder.tv_state.setBackgroundResource(R.drawable.bg_ask_waitshenhe);
            } else if (auditStatus.equals("1")) {
                viewHolder.tv_state.setText("已通过");
                viewHolder.tv_state.setBackgroundResource(R.drawable.bg_ask_passed);
            } else if (auditStatus.equals("2")) {
                viewHolder.tv_state.setText("未通过");
                viewHolder.tv_state.setBackgroundResource(R.drawable.bg_ask_rufuse);
            }
        } else {
            viewHolder.tv_state.setVisibility(View.GONE);
        }
        // Visibility was decided above, so the text is filled only on rows that show it. The
        // pre-draw listener waits until layout has given the view a width, removes itself so it
        // runs once per bind, then passes the content without line breaks and that width to the
        // expandable view.
        if (viewHolder.tv_expandable.getVisibility() == View.VISIBLE) {
            ViewTreeObserver vto = viewHolder.tv_expandable.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.tv_expandable.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = viewHolder.tv_expandable.getWidth();
                    viewHolder.tv_expandable.updateForRecyclerView(list.get(position).getContent().replaceAll("\r|\n", ""), width, 0);

                    return true;
                }
            });
        }

        // A new GridViewAdapter is built over the item's files on each bind where the grid is
        // visible.
        if (viewHolder.gridView.getVisibility() == View.VISIBLE) {
            GridViewAdapter gridViewAdapter = new GridViewAdapter(context, list.get(position).getFiles());
            viewHolder.gridView.setAdapter(gridViewAdapter);
        }

        // Tapping the text or the read-count area both report the bind-time position to the read
        // listener.
        viewHolder.tv_expandable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickRead != null) {
                    clickRead.readClick(position);
                }

            }
        });

        viewHolder.ll_look_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickRead != null) {
                    clickRead.readClick(position);
                }
            }
        });
        // With isState on, sharing opens the dialog only for status "1"; status "0" shows an
        // "awaiting review" toast and "2" a "rejected" toast. Without isState every item can be
        // shared.
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isState) {
                    String status = list.get(position).getAuditStatus();
                    if (status.equals("0")) {
                        Toast.makeText(context, "待审核", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("1")) {
                        shareDialog(position);
                    } else if (status.equals("2")) {
                        Toast.makeText(context, "已拒绝", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    shareDialog(position);
                }

            }
        });
        // isLogin() opens the login screen itself when there is no session, so nothing else
        // happens here in that case; a logged-in user without a phone number is sent to link one
        // first.
        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if (TextUtils.isEmpty(AppContents.getUserInfo().getTel())) {
                        Intent intent = new Intent(context, SettingLinkPhone.class);
                        context.startActivity(intent);
                    } else {
                        if (clickcommen != null) {
                            clickcommen.commenClick(position);
                        }
                    }
                }
            }
        });
        // Captured once per bind so the grid tap below sends the whole file list of this item.
        final List<ItemsBean.FilesBean> files = list.get(position).getFiles();
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int numPosition, long id) {
                ArrayList<String> imgs = new ArrayList<>();
                for (ItemsBean.FilesBean file : files) {
                    imgs.add(file.getUrl());
                }
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", numPosition);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", imgs);
                context.startActivity(intent);
            }
        });

        // The single image opens the album with a one-entry list at index 0.
        viewHolder.ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(list.get(position).getFiles().get(0).getUrl());
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", 0);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", imgs);
                context.startActivity(intent);
            }
        });
        // Applies the same login and phone checks as the comment button before handing the
        // position, icon, count view and current liked flag from the list to the like listener.
        viewHolder.zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if (TextUtils.isEmpty(AppContents.getUserInfo().getTel())) {
                        Intent intent = new Intent(context, SettingLinkPhone.class);
                        context.startActivity(intent);
                    } else {
                        if (mZan != null) {
                            Object tag = viewHolder.zan.getTag();
                            String string = String.valueOf(tag);
                            System.out.println(string);
                            mZan.zanClick(position, viewHolder.zan, viewHolder.tv_givelikeqty, list.get(position).isGiveLiked());
                        }
                    }
                }
            }
        });

        // An empty listener still makes the video area clickable, so taps on it are consumed there
        // and do not reach the row's item click.
        viewHolder.rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * One row per list entry; the list is kept by reference, so changes to it show after the host
     * notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    public void zan(InteractionZan zanListener) {
        mZan = zanListener;
    }


    public void commen(Clickcommen clickcommen) {
        this.clickcommen = clickcommen;
    }

    public void readClick(ClickRead clickRead) {
        this.clickRead = clickRead;
    }

    /**
     * Holds the views of one row, found once by id when the holder is created so binding does not
     * search the view tree again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        ExpandableTextView tv_expandable;
        LinearLayout top;
        LinearLayout zan_ll;
        LinearLayout comment;
        LinearLayout share;
        ImageView zan;
        GridView gridView;
        ImageView header;
        TextView tv_name;
        TextView tv_time;
        ImageView ivOne;
        TextView tv_address;
        TextView tv_readqty;
        TextView tv_givelikeqty;
        TextView tv_commentqty;
        RelativeLayout rl_video;
        RelativeLayout ll_address;
        RelativeLayout ll_top;
        RelativeLayout ll_look_num;
        TextView tv_state;
        ImageView coverImage;
        PLVideoTextureView videoView;
        MediaController mediaController;
        ImageView stopPlayImage;
        LinearLayout loadingView;
        ImageView fullScreenImage;

        /**
         * Each field is looked up in the inflated item layout; top and ll_top are found here but
         * not used by the adapter.
         */
        public VH(View view) {
            super(view);
            tv_expandable = (ExpandableTextView) view.findViewById(R.id.expandabletextview_interactionlist);
            top = (LinearLayout) view.findViewById(R.id.ll_interaction_top);
            zan_ll = (LinearLayout) view.findViewById(R.id.ll_zan_interaction);
            comment = (LinearLayout) view.findViewById(R.id.ll_comment_interaction);
            share = (LinearLayout) view.findViewById(R.id.ll_share_interaction);
            zan = (ImageView) view.findViewById(R.id.iv_zan_interaction);
            gridView = (GridView) view.findViewById(R.id.gridview_interaction);
            header = (ImageView) view.findViewById(R.id.iv_header_interaction);
            tv_name = (TextView) view.findViewById(R.id.tv_name_interaction);
            tv_time = (TextView) view.findViewById(R.id.tv_time_interaction);
            ivOne = (ImageView) view.findViewById(R.id.iv_one_interaction);
            tv_address = (TextView) view.findViewById(R.id.tv_address_interaction);
            tv_readqty = (TextView) view.findViewById(R.id.tv_readqty_interaction);
            tv_givelikeqty = (TextView) view.findViewById(R.id.tv_givelikeqty_interaction);
            tv_commentqty = (TextView) view.findViewById(R.id.tv_commentqty_interaction);
            rl_video = (RelativeLayout) view.findViewById(R.id.rl_video_interaction);
            ll_address = (RelativeLayout) view.findViewById(R.id.ll_address_interaction);
            ll_top = (RelativeLayout) view.findViewById(R.id.ll_top_interaction);
            ll_look_num = (RelativeLayout) view.findViewById(R.id.ll_look_num);
            tv_state = (TextView) view.findViewById(R.id.tv_state_interaction);
            coverImage = (ImageView) view.findViewById(R.id.cover_image);
            videoView = (PLVideoTextureView) view.findViewById(R.id.video_texture_view);
            mediaController = (MediaController) view.findViewById(R.id.media_controller);
            stopPlayImage = (ImageView) view.findViewById(R.id.cover_stop_play);
            loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
            fullScreenImage = (ImageView) view.findViewById(R.id.full_screen_image);
        }
    }
    /**
     * Receives the row position, the like icon and count views and the liked flag as stored in the
     * list, so the implementer can update the row without rebinding.
     */
    public interface InteractionZan {
        void zanClick(int position, ImageView zan, TextView tv_givelikeqty, boolean isGiveLiked);
    }

    public interface Clickcommen {
        void commenClick(int position);
    }

    public interface ClickRead {
        void readClick(int position);
    }

    //分享对话框
    private void shareDialog(final int position) {
        // Inflates the share layout into a dialog, positions it at the bottom of the screen and
        // sets a click handler on each platform button. The dialog is stored in dialogShare so the
        // close button and share() can dismiss it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fenxiang, null);
        dialogShare = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full screen height pushes the window as far down as it can go, so the
        // full-width dialog sits at the bottom.
        wl.y = context.getResources().getDisplayMetrics().heightPixels;
        //设置窗口的宽和高
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogShare.onWindowAttributesChanged(wl);
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();
        ImageView tv_quit = (ImageView) v.findViewById(R.id.shut_quit);
        tv_quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });
        RelativeLayout xinlang = (RelativeLayout) v.findViewById(R.id.hsina_weibo);
        RelativeLayout dingding = (RelativeLayout) v.findViewById(R.id.hdingding);
        RelativeLayout qzone = (RelativeLayout) v.findViewById(R.id.hkongjian_qq);
        RelativeLayout weixin = (RelativeLayout) v.findViewById(R.id.hweixin_click);
        RelativeLayout weixin_circle = (RelativeLayout) v.findViewById(R.id.hweixin_penyou);
        RelativeLayout qq = (RelativeLayout) v.findViewById(R.id.hqq_haoyou);
        // Each button gets its own listener holding the same position; the listener tells the
        // platforms apart by the clicked view's id.
        xinlang.setOnClickListener(new ShareListner(position));
        dingding.setOnClickListener(new ShareListner(position));
        qzone.setOnClickListener(new ShareListner(position));
        weixin.setOnClickListener(new ShareListner(position));
        weixin_circle.setOnClickListener(new ShareListner(position));
        qq.setOnClickListener(new ShareListner(position));
    }

    private class ShareListner implements View.OnClickListener {
        private int position;

        public ShareListner(int position) {
            this.position = position;
        }

        /**
         * Maps the clicked button's id to the tag string that share() tests; an id not listed does
         * nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hsina_weibo:
                    //sina
                    share(position, "4");
                    break;
                case R.id.hdingding:
                    //dingding
                    share(position, "5");
                    break;
                case R.id.hkongjian_qq:
                    //QZone
                    share(position, "1");
                    break;
                case R.id.hweixin_click:
                    //weixin
                    share(position, "2");
                    break;
                case R.id.hweixin_penyou:
                    //weixin_circle
                    share(position, "3");
                    break;
                case R.id.hqq_haoyou:
                    //qq
                    share(position, "0");
                    break;
            }
        }
    }



    /**
     * Dismisses the dialog, then builds a SharePage from the item's share URL, text, title and
     * first image, and calls the method matching the tag. Empty content falls back to text built
     * from the author's real name; the title always uses that name.
     */
    private void share(int position, String tag) {
        dialogShare.dismiss();
        String shareUrl = list.get(position).getShareUrl();
        String realName = list.get(position).getRealName();
        final List<ItemsBean.FilesBean> files = list.get(position).getFiles();
        String text = "";
        if (TextUtils.isEmpty(list.get(position).getContent()) || list.get(position).getContent() == null) {
            text = "来自" + realName + "的互动";
        } else {
            text = list.get(position).getContent();
        }
        mShowCode = list.get(position).getShowCode();
        String imagePath = "";
        // No image is sent for a missing or short code, for video codes (last part "1"), for codes
        // with no images (middle digit "0"), or when there is no usable first file URL. The middle
        // digit is the second-to-last character, so "120" gives "2".
        if (mShowCode == null || mShowCode.length() < 3
                || mShowCode.substring(2, mShowCode.length()).equals("1")
                || mShowCode.substring(mShowCode.length() - 2, mShowCode.length() - 1).equals("0")
                || files == null || files.size() == 0 || TextUtils.isEmpty(files.get(0).getUrl())) {
            // Sharing goes ahead without an image in these cases, with an empty path passed on.
            imagePath = "";
        } else {
            imagePath = list.get(position).getFiles().get(0).getUrl();
        }
        SharePage sharePage = null;
        // The interaction id is turned into a string by appending an empty string.
        sharePage = new SharePage((Activity) context, text, "来自" + realName + "的互动", shareUrl, imagePath, 2, list.get(position).getInteractionID() + "", 1);
        if (tag.equals("4")) {
            //新浪分享
            sharePage.shareSina();
        } else if (tag.equals("1")) {
            //QQ空间分享
            sharePage.shareqzone();
        } else if (tag.equals("0")) {
            //QQ分享
            sharePage.shareqq();
        } else if (tag.equals("2")) {
            //微信分享
            sharePage.sharewx();
        } else if (tag.equals("3")) {
            //微信朋友圈分享
            sharePage.sharewxcircle();
        }else if(tag.equals("5")){
            //钉钉分享
            sharePage.shareDingDing();
        }
    }


    /**
     * Resets rotation, mirroring and aspect ratio on the current player, stops it and shows the
     * cover and stop icons again. mCurViewHolder is kept, so the same row can be restarted later.
     */
    public void stopCurVideoView() {
        if (mCurViewHolder != null) {
            resetConfig();
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 重置配置
     */
    private void resetConfig() {
        // Restores the values the bind step sets, so a later start begins without rotation or
        // mirroring and with aspect ratio 1.
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.setRotation(0);
            mCurViewHolder.videoView.setMirror(false);
            mCurViewHolder.videoView.setDisplayAspectRatio(1);
        }
    }

    /**
     * Sets the source and starts the current holder's player, showing the loading view until the
     * player's buffering indicator and info listener take over.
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
     * Resumes the current player without setting the path again, for use after
     * pauseCurVideoView().
     */
    public void restartCurVideoView() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.start();
            mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
        }
    }

    /**
     * False when no row has been started or the current player is not playing, such as after a
     * pause.
     */
    public boolean isCurVideoPlaying() {
        return (mCurViewHolder != null) && mCurViewHolder.videoView.isPlaying();
    }

    /**
     * True as soon as any row has been made current, even if it is paused or was stopped, since
     * stopping does not clear mCurViewHolder.
     */
    public boolean needBackstagePlay() {
        return (mCurViewHolder != null);
    }

    /**
     * Pauses the current player and hides the loading view, leaving the cover hidden so the paused
     * frame stays visible.
     */
    public void pauseCurVideoView() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.pause();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the host the row's player and controller so it can show them full screen.
     */
    public interface OnFullScreenListener {
        void onFullScreen(PLVideoTextureView videoView, MediaController mediaController);
    }

    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        this.mOnFullScreenListener = onFullScreenListener;
    }

    /**
     * A non-empty session id means logged in. Otherwise the login screen is opened here and false
     * is returned, so callers only need to skip their action.
     */
    private boolean isLogin() {
        String sessionId = AppContents.getUserInfo().getSessionId();
        if (sessionId != null && sessionId.length() > 0) {
            //说明已经登录
            return true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
    }

    /**
     * A row leaving the screen pauses its player and shows its cover again, whether or not it is
     * the current one; mCurViewHolder is not cleared, so the current row can still be resumed.
     */
    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        holder.videoView.pause();
        holder.loadingView.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.stopPlayImage.setVisibility(View.VISIBLE);
    }
    /**
     * Replaces any earlier item click listener; passing null turns row clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
