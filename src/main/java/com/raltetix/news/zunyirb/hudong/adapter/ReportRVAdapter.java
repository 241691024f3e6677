/*
 * Binds a list of report items into RecyclerView rows, each with avatar, name, time, an optional
 * address, read/like/comment counters, like state, a status badge and a media area chosen by the
 * item's three-character show code: text, a picture grid, one 16:9 picture or an inline video
 * player. Taps on comment, like, full text, full screen and the whole row are passed to callbacks
 * the host registers through setters. Comment and like first require a session id and a phone
 * number, and open the login or phone-link screen when one is missing. mCurViewHolder remembers
 * the row whose video cover was last tapped, and the stop, start, pause and restart methods act
 * only on that row, so a host can drive playback from outside. Sharing opens a bottom dialog whose
 * targets map to type codes that share() turns into a SharePage call.
 */
package com.raltetix.news.zunyirb.hudong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.raltetix.news.zunyirb.hudong.bean.ReportItemsBean;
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
 * Adapter over a list supplied by the caller and held by reference. The context is cast to
 * Activity when sizing single pictures and when sharing, so it must be an Activity for those rows
 * and actions.
 */
public class ReportRVAdapter extends RecyclerView.Adapter<ReportRVAdapter.VH> {
    private Context context;
    private List<ReportItemsBean> list;
    /**
     * Each callback stays null until the host sets it, and every click handler checks for null and
     * then does nothing.
     */
    private Clickcommen clickcommen;
    private TextClick textClick;
    private ReportZan mZan;
    /**
     * Row whose cover was last tapped to play. It is set on that tap, and stopCurVideoView does
     * not clear it, so the playback methods keep acting on that row afterwards.
     */
    private VH mCurViewHolder;
    private OnFullScreenListener mOnFullScreenListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * True shows the audit status (pending, passed, rejected) and makes sharing depend on it;
     * false shows the follow-up status with its own text color.
     */
    private boolean isState;
    /**
     * 点击分享后跳出的对话框
     */
    private Dialog dialogShare;
    /**
     * These share fields are filled by share() from the item being shared and are overwritten on
     * each share.
     */
    private String mShareUrl;
    private String mRealName;
    private String mShowCode;
    private String mContent;
    /**
     * Overwritten on every bind with the bound item's flag; the like handler reads the flag from
     * the list at click time, not from this field.
     */
    private boolean mIsGiveLiked;


    public ReportRVAdapter(Context context, List<ReportItemsBean> list, boolean isState) {
        this.context = context;
        this.list = list;
        this.isState = isState;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. Every row
        // uses one layout, and onBindViewHolder switches the media area by visibility.
        View view = LayoutInflater.from(context).inflate(R.layout.item_interaction_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH viewHolder, final int position) {

        // A recycled holder that was the playing row now shows another item, so its playback is
        // stopped and its cover restored before the new data is bound.
        if (viewHolder == mCurViewHolder) {
            stopCurVideoView();
        }
        String image = list.get(position).getImage();
        // A null or empty avatar URL shows the default picture directly, with no Glide request.
        if (TextUtils.isEmpty(image)) {
            viewHolder.header.setImageResource(R.drawable.pic);
        } else {
            // Glide crops the avatar round and fades it in over 1000 ms; the same default picture
            // covers both loading and failure.
            Glide.with(context)
                    .load(image)
                    .bitmapTransform(new Transformation[]{new CircleTransform(context)})//圆形头像
                    .error(R.drawable.pic)
                    .placeholder(R.drawable.pic)//异常的时候显示的图片
                    .crossFade(1000)
                    .into(viewHolder.header);
        }
        viewHolder.tv_name.setText(list.get(position).getRealName());
        viewHolder.tv_time.setText(list.get(position).getCreateDateShow());
        // The address row is hidden for a null or empty address, so no blank line is left.
        if (TextUtils.isEmpty(list.get(position).getAddress())) {
            viewHolder.ll_address.setVisibility(View.GONE);
        } else {
            viewHolder.ll_address.setVisibility(View.VISIBLE);
            viewHolder.tv_address.setText(list.get(position).getAddress());
        }
        // Counters are converted with String.valueOf because setText with a bare int would be read
        // as a string resource id.
        viewHolder.tv_readqty.setText(String.valueOf(list.get(position).getReadQty()));
        viewHolder.tv_givelikeqty.setText(String.valueOf(list.get(position).getGiveLikeQty()));
        viewHolder.tv_commentqty.setText(String.valueOf(list.get(position).getCommentQty()));

        mIsGiveLiked = list.get(position).isGiveLiked();
        if (mIsGiveLiked) {
            viewHolder.zan.setImageResource(R.drawable.zan_yellow);
        } else {
            viewHolder.zan.setImageResource(R.drawable.zan_hz);
        }
        //标识显示的类型，必须三位数
        String showCode = list.get(position).getShowCode();
        // The code is read by position: hundreds means text, tens the picture count, units video.
        // For example "120" is text with two pictures and "101" is text with a video. A null or
        // empty code leaves the media views' visibility unchanged, and a non-empty code shorter
        // than two characters makes substring(1, 2) throw.
        if (!TextUtils.isEmpty(showCode)) {
            // The units part is everything from index 2 onward, so a longer code such as "1201"
            // gives "01", which equals neither "0" nor "1".
            String one = showCode.substring(0, 1);   //百位数
            String two = showCode.substring(1, 2);   //十位数
            String three = showCode.substring(2, showCode.length());  //个位数
            // Exact codes are matched first; only codes not listed here reach the two generic
            // checks at the end of the chain.
            if (showCode.equals("100")) {
                //只有文字
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
            } else if (showCode.equals("020")) {
                //只有图片
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.VISIBLE);
                viewHolder.gridView.setNumColumns(2);
            } else if (showCode.equals("040")) {
                //只有图片，四宫格
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("120")) {
                //文字，两张图片
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("010")) {
                //单图片
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.VISIBLE);
                viewHolder.gridView.setVisibility(View.GONE);
                //重新设置布局参数，16：9
                WindowManager wm = ((Activity) context).getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int screenWidth = outMetrics.widthPixels - DensityUtil.dip2px(context, 30);
                int height = screenWidth / 16 * 9;

                LinearLayout.LayoutParams ivParm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                ivParm.setMargins(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 10));
                viewHolder.ivOne.setLayoutParams(ivParm);

                // Only the first file is shown. If an item has this code but no files, get(0)
                // throws.
                Glide.with(context).load(list.get(position).getFiles().get(0).getUrl()).asBitmap()
                        .centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image)
                        .into(viewHolder.ivOne);
            } else if (showCode.equals("101")) {
                //视频，文字
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.VISIBLE);
                viewHolder.rl_video.setVisibility(View.VISIBLE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
                // Held final so the cover's click listener can start this row's URL later; the
                // cover picture loads from the same URL with a fixed query suffix.
                final String videoPath = list.get(position).getFiles().get(0).getUrl();
                //缩略图
                Glide.with(context).load(videoPath + "?vframe/jpg/offset/0").error(R.drawable.default_image).placeholder(R.drawable.default_image).into(viewHolder.coverImage);
                //视频播放器初始化相关
                //设置用于显示视频的纵横比调
                viewHolder.videoView.setDisplayAspectRatio(1);
                // Options, buffering view and controller are set again on each bind because the
                // holder may come from a row of another type.
                viewHolder.videoView.setAVOptions(VideoUtils.createAVOptions());
                viewHolder.videoView.setBufferingIndicator(viewHolder.loadingView);
                viewHolder.videoView.setMediaController(viewHolder.mediaController);
                // Looping keeps the clip repeating until stopCurVideoView stops it or a detach
                // pauses it.
                viewHolder.videoView.setLooping(true);
                //播放器事件监听
                viewHolder.videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int state, int i) {
                        // Only the state value decides here; the second argument is ignored.
                        if(state == 3){
                            // 视频第一帧加载完成后，去掉封面
                            viewHolder.coverImage.setVisibility(View.GONE);
                            viewHolder.stopPlayImage.setVisibility(View.GONE);
                            // 隐藏媒体控制框
                            viewHolder.mediaController.hide();
                        }
                    }
                });
                //视频缩略图播放按钮监听
                viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 停止非当前播放的视频
                        stopCurVideoView();
                        // The order matters. The old row is stopped while mCurViewHolder still
                        // points at it, then the field is repointed, then start acts on whatever
                        // the field now holds.
                        mCurViewHolder = viewHolder;
                        // 开始播放
                        startCurVideoView(videoPath);
                    }
                });
                //视频全屏播放
                viewHolder.fullScreenImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The host receives this row's live player and controller views; with no
                        // listener set, the button does nothing.
                        if (mOnFullScreenListener != null)
                            mOnFullScreenListener.onFullScreen(viewHolder.videoView, viewHolder.mediaController);
                    }
                });


            } else if (showCode.equals("110")) {
                //文字，单图片
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.VISIBLE);
                viewHolder.gridView.setVisibility(View.GONE);
                //重新设置布局参数，16：9
                WindowManager wm = ((Activity) context).getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int screenWidth = outMetrics.widthPixels - DensityUtil.dip2px(context, 30);
                int height = screenWidth / 16 * 9;
                LinearLayout.LayoutParams ivParm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);

                ivParm.setMargins(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 10));
                viewHolder.ivOne.setLayoutParams(ivParm);
                Glide.with(context).load(list.get(position).getFiles().get(0).getUrl()).asBitmap().centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image)
                        .into(viewHolder.ivOne);
            } else if (showCode.equals("140")) {
                //文字，图片
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setVisibility(View.VISIBLE);
            } else if (showCode.equals("001")) {
                //只有视频
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.iv_play.setVisibility(View.VISIBLE);
                viewHolder.rl_video.setVisibility(View.VISIBLE);
                viewHolder.ivOne.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
                final String videoPath = list.get(position).getFiles().get(0).getUrl();
                //封面
                Glide.with(context).load(videoPath + "?vframe/jpg/offset/0").error(R.drawable.default_image).placeholder(R.drawable.default_image).into(viewHolder.coverImage);
                //视频播放器初始化相关
                //设置用于显示视频的纵横比调
                viewHolder.videoView.setDisplayAspectRatio(1);
                viewHolder.videoView.setAVOptions(VideoUtils.createAVOptions());
                viewHolder.videoView.setBufferingIndicator(viewHolder.loadingView);
                viewHolder.videoView.setMediaController(viewHolder.mediaController);
                viewHolder.videoView.setLooping(true);
                //播放器事件监听
                viewHolder.videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int state, int i) {
                        if(state == 3){
                            // 视频第一帧加载完成后，去掉封面
                            viewHolder.coverImage.setVisibility(View.GONE);
                            viewHolder.stopPlayImage.setVisibility(View.GONE);
                            // 隐藏媒体控制框
                            viewHolder.mediaController.hide();
                        }
                    }
                });
                //视频缩略图播放按钮监听
                viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 停止非当前播放的视频
                        stopCurVideoView();
                        mCurViewHolder = viewHolder;
                        // 开始播放
                        startCurVideoView(videoPath);
                    }
                });
                //视频全屏播放
                viewHolder.fullScreenImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnFullScreenListener != null)
                            mOnFullScreenListener.onFullScreen(viewHolder.videoView, viewHolder.mediaController);
                    }
                });

            } else if (one.equals("1") && three.equals("0")) {
                //图片，文字
                viewHolder.tv_expandable.setVisibility(View.VISIBLE);
                // Reached for codes that start with 1 and end with 0 but were not matched exactly.
                // Three pictures, or more than four, get a three-column grid: "130" and "190" both
                // give 3 columns. A middle character that is not a digit makes Integer.valueOf
                // throw NumberFormatException.
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                //图片要分 三张，和多张
                if (Integer.valueOf(two) == 3 || Integer.valueOf(two) > 4) {
                    //默认显示九宫格
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setNumColumns(3);
                }
            } else if (one.equals("0") && three.equals("0")) {
                //只有图片
                viewHolder.tv_expandable.setVisibility(View.GONE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.rl_video.setVisibility(View.GONE);
                viewHolder.ivOne.setVisibility(View.GONE);
                // For picture-only codes, three pictures or more than four give three columns, and
                // exactly four give two, which forms a 2×2 block.
                if (Integer.valueOf(two) == 3 || Integer.valueOf(two) > 4) {
                    //默认显示九宫格
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setNumColumns(3);
                } else if (Integer.valueOf(two) == 4) {
                    //默认显示四宫格
                    viewHolder.tv_expandable.setVisibility(View.GONE);
                    viewHolder.iv_play.setVisibility(View.GONE);
                    viewHolder.ivOne.setVisibility(View.GONE);
                    viewHolder.gridView.setNumColumns(2);
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                }
            }
        }


        if (isState) {
            // Audit status is compared with equals on the string, so a null status throws here.
            // Values other than "0", "1" and "2" leave the badge's text and background unchanged.
            String auditStatus = list.get(position).getAuditStatus();
            if (auditStatus.equals("0")) {
                //0 待审核 1 审核通过 2 已拒绝
                viewHolder.tv_state.setText("待审核");
                viewHolder.tv_state.setBackgroundResource(R.drawable.bg_ask_waitshenhe);
            } else if (auditStatus.equals("1")) {
                viewHolder.tv_state.setText("已通过");
                viewHolder.tv_state.setBackgroundResource(R.drawable.bg_ask_passed);
            } else if (auditStatus.equals("2")) {
                viewHolder.tv_state.setText("未通过");
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setBackgroundResource(R.drawable.bg_ask_rufuse);
            }
        } else {
            //0 待跟进   1 跟进中     2 已解决
            int followStatus = list.get(position).getFollowStatus();
            // Each follow-up state sets its own text, text color and background; values outside 0
            // to 2 leave the badge unchanged.
            if (followStatus == 0) {
                viewHolder.tv_state.setText("待跟进");
                viewHolder.tv_state.setTextColor(Color.parseColor("#DF3031"));
                viewHolder.tv_state.setBackgroundResource(R.drawable.shape_report_waitdone);
            } else if (followStatus == 1) {
                viewHolder.tv_state.setText("跟进中");
                viewHolder.tv_state.setTextColor(Color.parseColor("#45CF34"));
                viewHolder.tv_state.setBackgroundResource(R.drawable.shape_report);
            } else if (followStatus == 2) {
                viewHolder.tv_state.setText("已解决");
                viewHolder.tv_state.setTextColor(Color.parseColor("#999999"));
                viewHolder.tv_state.setBackgroundResource(R.drawable.shape_report_havedone);
            }
        }
        //展开收起
        if(viewHolder.tv_expandable.getVisibility() == View.VISIBLE){
            //布局绘制完成才能调用展开收起方法
            viewHolder.tv_expandable.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the measuring runs once per bind
                    // instead of on every frame.
                    viewHolder.tv_expandable.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The width is only known after layout, which is why this waits for the
                    // pre-draw pass instead of reading it during bind.
                    int contentWidth = viewHolder.tv_expandable.getWidth();
                    // Carriage returns and line feeds are stripped before the text is laid out for
                    // collapsing. A null content makes replaceAll throw. The position used is the
                    // one captured at bind time.
                    viewHolder.tv_expandable.updateForRecyclerView(list.get(position).getContent().replaceAll("\r|\n",""), contentWidth, 0);
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }

        if (viewHolder.gridView.getVisibility() == View.VISIBLE) {
            // A new grid adapter is built on every bind where the grid is visible, wrapping the
            // item's own file list.
            ReportGridViewAdapter adapter = new ReportGridViewAdapter(context, list.get(position).getFiles());
            viewHolder.gridView.setAdapter(adapter);
        }


        //查看全文和浏览次数
        viewHolder.ll_look_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the count row and the text pass the bind-time position to the host's
                // full-text callback, with no login check.
                if (textClick != null) {
                    textClick.textClick(position);
                }
            }
        });
        //查看全文
        viewHolder.tv_expandable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textClick != null) {
                    textClick.textClick(position);
                }
            }
        });
        //评论
        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLogin has already opened the login screen when it returns false, so nothing
                // else happens then. A logged-in user with no phone number is sent to the
                // phone-link screen instead of the comment callback.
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

        // Captured at bind, so the grid's click handler builds the album from this item's files.
        final List<ReportItemsBean.FilesBean> filesList = list.get(position).getFiles();
        //点击gridView查看大图
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
                // Every file URL goes into the album and the tapped cell's index becomes the start
                // page: tapping the third of five cells opens the album at index 2 of five URLs.
                ArrayList<String> photoList = new ArrayList<>();
                for (ReportItemsBean.FilesBean bean : filesList) {
                    photoList.add(bean.getUrl());
                }
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", pos);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", photoList);
                context.startActivity(intent);
            }
        });

        //点击ivOne查看大图
        viewHolder.ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single picture opens an album holding only the first file, starting at index
                // 0.
                ArrayList<String> bigImage = new ArrayList<>();
                bigImage.add(list.get(position).getFiles().get(0).getUrl());
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", 0);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", bigImage);
                context.startActivity(intent);
            }
        });

        // The empty listener still makes the video area clickable, so taps on it are consumed here
        // and do not reach the row's own click listener.
        viewHolder.rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //点赞
        viewHolder.zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isLogin()) {
                    if (TextUtils.isEmpty(AppContents.getUserInfo().getTel())) {
                        Intent intent = new Intent(context, SettingLinkPhone.class);
                        context.startActivity(intent);
                    } else {
                        if (mZan != null) {
                            // The like flag is read from the list at click time and passed along
                            // with this row's icon and counter views, so the host can update those
                            // views directly.
                            mZan.zanClick(position, viewHolder.zan, viewHolder.tv_givelikeqty, list.get(position).isGiveLiked());
                        }
                    }
                }
            }
        });
        //分享
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In audit mode only approved items ("1") can be shared; pending and rejected
                // items show a toast, and any other status does nothing. Outside audit mode every
                // item opens the share dialog.
                if (isState) {
                    String auditStatus = list.get(position).getAuditStatus();
                    if (auditStatus.equals("0")) {
                        //0 待审核 1 审核通过 2 已拒绝
                        Toast.makeText(context, "待审核", Toast.LENGTH_SHORT).show();

                    } else if (auditStatus.equals("1")) {
                        shareDialog(position);
                    } else if (auditStatus.equals("2")) {
                        Toast.makeText(context, "已拒绝", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    shareDialog(position);
                }
            }
        });


        //条目点击
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, this reads the layout position at click time, so it
                // reflects moves made since binding; the local variable shadows the bound position
                // parameter.
                int position = viewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list's size at call time, so the list must not be null.
        return list.size();
    }

    /**
     * 评论
     */
    public interface Clickcommen {
        /**
         * Receives the bind-time position of the row whose comment button was tapped, once the
         * login and phone checks pass.
         */
        void commenClick(int i);
    }

    /**
     * Registers the comment callback; passing null makes the button do nothing after the login and
     * phone checks.
     */
    public void commen(Clickcommen commen) {
        this.clickcommen = commen;
    }

    public interface TextClick {
        /**
         * Called with the bind-time row position when the text or the read-count row is tapped.
         */
        void textClick(int i);
    }

    public void textClick(TextClick click) {
        this.textClick = click;
    }

    /**
     * 点赞
     */
    public interface ReportZan {
        /**
         * pos is the bind-time position, zan and tv are that row's like icon and like-count views,
         * and isZan is the item's current like flag.
         */
        void zanClick(int pos, ImageView zan, TextView tv, boolean isZan);
    }

    public void zan(ReportZan zan) {
        this.mZan = zan;
    }

    /**
     * Looks up the row's views once, so binding avoids repeated findViewById calls; the
     * package-private fields are read directly by the adapter.
     */
    public static class VH extends RecyclerView.ViewHolder {
        ImageView header, zan, ivOne;
        GridView gridView;
        TextView tv_name, tv_time, tv_address, tv_readqty, tv_givelikeqty, tv_commentqty, tv_state;
        ImageView iv_play;
        ExpandableTextView tv_expandable;
        RelativeLayout ll_address, ll_top, ll_look_num, rl_video;
        LinearLayout top, zan_ll, share, comment;
        ImageView coverImage;
        /**
         * Every row contains a player view, but only rows with the video codes make it visible and
         * configure it.
         */
        PLVideoTextureView videoView;
        MediaController mediaController;
        ImageView stopPlayImage;
        LinearLayout loadingView;
        ImageView fullScreenImage;
        public VH(View v) {
            super(v);
            tv_expandable = (ExpandableTextView) v.findViewById(R.id.expandabletextview_interactionlist);
            top = (LinearLayout) v.findViewById(R.id.ll_interaction_top);
            comment = (LinearLayout) v.findViewById(R.id.ll_comment_interaction);
            zan_ll = (LinearLayout) v.findViewById(R.id.ll_zan_interaction);
            share = (LinearLayout) v.findViewById(R.id.ll_share_interaction);

            zan = (ImageView) v.findViewById(R.id.iv_zan_interaction);
            gridView = (GridView) v.findViewById(R.id.gridview_interaction);
            header = (ImageView) v.findViewById(R.id.iv_header_interaction);
            tv_name = (TextView) v.findViewById(R.id.tv_name_interaction);
            tv_time = (TextView) v.findViewById(R.id.tv_time_interaction);
            ivOne = (ImageView) v.findViewById(R.id.iv_one_interaction);
            tv_address = (TextView) v.findViewById(R.id.tv_address_interaction);
            tv_readqty = (TextView) v.findViewById(R.id.tv_readqty_interaction);
            tv_givelikeqty = (TextView) v.findViewById(R.id.tv_givelikeqty_interaction);
            tv_commentqty = (TextView) v.findViewById(R.id.tv_commentqty_interaction);

            iv_play = (ImageView) v.findViewById(R.id.iv_play_interaction);
            rl_video = (RelativeLayout) v.findViewById(R.id.rl_video_interaction);
            ll_address = (RelativeLayout) v.findViewById(R.id.ll_address_interaction);
            ll_top = (RelativeLayout) v.findViewById(R.id.ll_top_interaction);
            ll_look_num = (RelativeLayout) v.findViewById(R.id.ll_look_num);
            tv_state = (TextView) v.findViewById(R.id.tv_state_interaction);

            coverImage = (ImageView) v.findViewById(R.id.cover_image);
            videoView = (PLVideoTextureView) v.findViewById(R.id.video_texture_view);
            mediaController = (MediaController) v.findViewById(R.id.media_controller);
            stopPlayImage = (ImageView) v.findViewById(R.id.cover_stop_play);
            loadingView = (LinearLayout) v.findViewById(R.id.loading_view);
            fullScreenImage = (ImageView) v.findViewById(R.id.full_screen_image);

        }
    }
    /**
     * After this call the row shows its cover again. Playing it later goes through
     * startCurVideoView, which sets the path again.
     */
    public void stopCurVideoView() {
        if (mCurViewHolder != null) {
            // Display settings are reset before stopping, so the next start on this row uses
            // rotation 0, no mirroring and the same aspect ratio that binding sets.
            resetConfig();
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            // 展示开始播放的缩略图
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }
    private void resetConfig() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.setRotation(0);
            mCurViewHolder.videoView.setMirror(false);
            mCurViewHolder.videoView.setDisplayAspectRatio(1);
        }
    }
    /**
     * 播放当前视频
     */
    public void startCurVideoView(String videoPath) {
        // The caller must point mCurViewHolder at the target row first, as the cover click does;
        // with no row set, the call is ignored. The cover stays visible until the info listener
        // hides it.
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.setVideoPath(videoPath);
            //进行开始播放的方法
            mCurViewHolder.videoView.start();
            // 显示缓冲进度条
            mCurViewHolder.loadingView.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
        }
    }

    /**
     * 重新开始播放当前视频
     */
    public void restartCurVideoView() {
        // Calls start without setting a path and does not show the loading view again.
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.start();
            mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
        }
    }

    public boolean isCurVideoPlaying() {
        // False when no row has been chosen yet; otherwise it returns the player's own playing
        // state.
        return mCurViewHolder != null && mCurViewHolder.videoView.isPlaying();
    }
    /**
     * 是否需要在后台继续播放
     */
    public boolean needBackstagePlay() {
        // True once any row has been chosen to play, even after it is stopped, because
        // stopCurVideoView leaves the field set.
        return mCurViewHolder != null;
    }

    /**
     * 暂停RecyclerView中的视频播放
     */
    public void pauseCurVideoView() {
        // Unlike stopCurVideoView, this neither resets display settings nor shows the cover, so
        // restartCurVideoView can continue on the same row.
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.pause();
            // 暂停时隐藏缓冲进度条
            mCurViewHolder.loadingView.setVisibility(View.GONE);
        }
    }

    public interface OnFullScreenListener {
        /**
         * Called with the tapped row's player view and media controller.
         */
        void onFullScreen(PLVideoTextureView videoView, MediaController mediaController);
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        mOnFullScreenListener = listener;
    }

    /**
     * 是否登录
     */
    private boolean isLogin() {
        // 未登录
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
            // Both a null and an empty session id count as logged out. In that case this method
            // opens the login screen itself and returns false, so callers only need to skip their
            // action.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        // Runs for every detached row, not only the current one, and pauses rather than stops.
        // mCurViewHolder stays set, so a later stopCurVideoView or a rebind of that holder still
        // acts on it.
        holder.videoView.pause();
        // 隐藏在屏幕外时，去掉缓冲进度条
        holder.loadingView.setVisibility(View.GONE);
        // 展示开始播放的缩略图
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.stopPlayImage.setVisibility(View.VISIBLE);
    }

    // 点击 item 的监听事件
    public interface OnItemClickListener {
        /**
         * position is the row's layout position at click time.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 点击分享后跳出的对话框
     */
    private void shareDialog(final int position) {
        // A new dialog is built on every share tap and stored in dialogShare, so share() can
        // dismiss it once a target is chosen.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fenxiang, null);
        dialogShare = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y is set to the full screen height, so the window sits at the lowest position it allows,
        // and x 0 keeps it at the left edge.
        wl.y = context.getResources().getDisplayMetrics().heightPixels;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The edited attributes are applied to the dialog's window by passing them here.
        dialogShare.onWindowAttributesChanged(wl);
        dialogShare.setCanceledOnTouchOutside(true);
        // The dialog is shown before its buttons get listeners; both steps run within this call on
        // the UI thread.
        dialogShare.show();

        ImageView image = (ImageView) view.findViewById(R.id.shut_quit);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });
        RelativeLayout sina_weibo = (RelativeLayout) view.findViewById(R.id.hsina_weibo);
        RelativeLayout tengxun_weibo = (RelativeLayout) view.findViewById(R.id.hdingding);
        RelativeLayout qzone = (RelativeLayout) view.findViewById(R.id.hkongjian_qq);
        RelativeLayout weixin_click = (RelativeLayout) view.findViewById(R.id.hweixin_click);
        RelativeLayout weixin_penyouquan = (RelativeLayout) view.findViewById(R.id.hweixin_penyou);
        RelativeLayout qq_haoyou = (RelativeLayout) view.findViewById(R.id.hqq_haoyou);
        // Each target gets its own listener holding the position; ShareListner picks the type code
        // from the id of the view that was clicked.
        sina_weibo.setOnClickListener(new ShareListner(position));
        tengxun_weibo.setOnClickListener(new ShareListner(position));
        qzone.setOnClickListener(new ShareListner(position));
        weixin_click.setOnClickListener(new ShareListner(position));
        weixin_penyouquan.setOnClickListener(new ShareListner(position));
        qq_haoyou.setOnClickListener(new ShareListner(position));

    }

    private class ShareListner  implements View.OnClickListener {
        /**
         * The position captured when the dialog opened, so the shared item is the one whose share
         * button was tapped.
         */
        private final int position;

        public ShareListner(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // Maps each target's view id to the type code that share() acts on; an unknown id does
            // nothing and leaves the dialog open.
            switch (v.getId()) {
                case R.id.hsina_weibo://新浪微博  4
                    share(position, "4");
                    break;
                case R.id.hkongjian_qq://QQ空间 1
                    share(position, "1");
                    break;
                case R.id.hweixin_click://微信分享 2
                    share(position, "2");
                    break;
                case R.id.hweixin_penyou://朋友圈 3
                    share(position, "3");
                    break;
                case R.id.hqq_haoyou://QQ 好友 0
                    share(position, "0");
                    break;
                case R.id.hdingding://钉钉 5
                    share(position, "5");
                    break;

                default:
                    break;
            }
        }
    }

    private void share(int position, String type) {
        // Dismisses the dialog that shareDialog stored before this listener was created.
        dialogShare.dismiss();
        mShareUrl = list.get(position).getShareUrl();
        mRealName = list.get(position).getRealName();
        List<ReportItemsBean.FilesBean> files = list.get(position).getFiles();
        // Only null content falls back to the generated text; an empty content string is shared as
        // it is.
        if (list.get(position).getContent() != null){
            mContent = list.get(position).getContent();
        }else {
            mContent = "来自" + mRealName + "的爆料";
        }
        //倒数第二位表示图片数，0没图片
        mShowCode = list.get(position).getShowCode();
        // An empty string means no picture is attached to the share.
        String image = "";
        // A picture is attached only when the item has a code of three characters, no video
        // (units part not "1"), a non-zero picture count (second-to-last character, "2" for
        // "120"), and a non-empty first file URL. Otherwise the image stays empty.
        if (mShowCode != null && mShowCode.length() >= 3
                && !(mShowCode.substring(2, mShowCode.length()).equals("1"))  //无视频
                && !(mShowCode.substring(mShowCode.length()-2,mShowCode.length()-1).equals("0"))             //是否有图片
                && files != null
                && files.size() != 0
                && !TextUtils.isEmpty(files.get(0).getUrl())){
            //分享的图片的链接
            image = list.get(position).getFiles().get(0).getUrl();
        }
        // The content is the description, the title is built from the author's name, and the
        // report id is passed as a string.
        SharePage page = new SharePage((Activity) context, mContent, "来自" + mRealName + "的报料",
                mShareUrl, image, 3, list.get(position).getReportID() + "",
                1);
        // Codes match ShareListner: "4" calls shareSina, "1" shareqzone, "0" shareqq, "2" sharewx,
        // "3" sharewxcircle and "5" shareDingDing. Any other code builds the page but shares
        // nothing.
        if (type.equals("4")) {
            page.shareSina();
        } else if (type.equals("1")) {
            page.shareqzone();
        } else if (type.equals("0")) {
            page.shareqq();
        } else if (type.equals("2")) {
            page.sharewx();
        } else if (type.equals("3")) {
            page.sharewxcircle();
        } else if (type.equals("5")) {
            page.shareDingDing();
        }

    }
}
