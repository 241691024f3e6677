/*
 * Feeds a ListView with article rows. It picks one of seven row layouts from each article's media
 * type, type and image type. getView inflates a layout only when no recycled view is passed in and
 * caches its child views in a ViewHolder. On every call it rebinds title, summary, counters, post
 * time, source, corner tags and images, using flags read from the "PrefsFile" shared preferences.
 * Inline video is tracked through the shared pair mCurViewHolder/mCurArticle: a cover click stops
 * the previous row, records the new one and starts it, and the public stop, start, pause and
 * restart methods act on that pair. Full-screen requests are passed to an optional listener.
 */
package com.raltetix.news.zunyirb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.DateUtils;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.util.VideoUtils;
import com.bumptech.glide.Glide;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.obdedex.lib.image.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each row is built from the article's fields and the global display flags, so the same article
 * can render differently when those preferences change.
 */
public class NewNewsArticleListAdapter extends BaseAdapter {
	private Activity context;
	private List<Article> newsList = new ArrayList<Article>();
	/**
	 * When true, the comment count, the hot tag and most corner tags are hidden, and the source
	 * label shows the parent class name instead of the source URL.
	 */
	private boolean isZQParentClassname;
	/**
	 * Scratch value written by getTime and read back within the same call; it is shared by every
	 * row.
	 */
	private String fortime;
	private String themeColor;
	/**
	 * Master switch for the source label: when false the label is hidden whatever the IsShowSource
	 * preference says.
	 */
	private boolean isDisplay;
	public NewNewsArticleListAdapter(Activity context, List<Article> lists,boolean isZQParentClassnam,boolean isShowSource) {
		// The list is kept as given, not copied, so callers that change it must call
		// notifyDataSetChanged for the rows to follow.
		this.newsList = lists;
		this.context = context;
		this.isZQParentClassname=isZQParentClassnam;
		this.themeColor = AppContents.getParameters().getThemeColor();
		this.isDisplay=isShowSource;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	/**
	 * Maps an article to a row type from 0 to 6. Non-video articles use image type 1 for text plus
	 * one image (4 when type is 8), image type 2 for one big image (5 when type is 8), image type
	 * 3 for three images, and anything else for text only (0). For example, media type 3 with
	 * image type 2 and type -8 gives 5.
	 */
	@Override
	public int getItemViewType(int position) {
		if(Math.abs(newsList.get(position).getMediaType()) == 2){
			// Only media type 2 or -2 with type 2 or -2 and a non-empty media URL gets the video row; a
			// video article without a URL falls back to the single big image row 2. A null media
			// URL would throw here.
			if(Math.abs(newsList.get(position).getType())==2&&newsList.get(position).getMediaUrl().length()>0)//视频类型
				return 6;
			else
				return 2;
		}else{
			if (newsList.get(position).getImageType() == 1) {
                if(Math.abs(newsList.get(position).getType())==8){
                    return 4;
                }else {
                    return 1;
                }
			} else if (newsList.get(position).getImageType() == 2) {
                if(Math.abs(newsList.get(position).getType())==8){
                    return 5;
                }else {
                    return 2;
                }
			} else if (newsList.get(position).getImageType() == 3) {
				return 3;
			}else{
				//没有图片
				return 0;
			}
		}
	}

	@Override
	public int getViewTypeCount() {

		// Must stay one above the largest value getItemViewType returns (6), or ListView recycling
		// breaks when a new type is added.
		return 7;
	}
	/**
	 * The row currently bound to the player; null when nothing has been started or after a
	 * recycled row was stopped.
	 */
	private ViewHolder mCurViewHolder;
	/**
	 * The article whose video mCurViewHolder is playing, used to tell whether a recycled holder
	 * now shows a different article.
	 */
	private Article mCurArticle;
	private OnFullScreenListener mOnFullScreenListener;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ListView only passes back a convertView of the same type, so a recycled holder always
		// has the fields this type filled in.
		int type = getItemViewType(position);
		ViewHolder holder = null;

		// Inflation and findViewById happen only for new views; recycled views reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Only the video layout fills the player fields; the video binding further down runs
			// only under the same conditions that produce type 6, so those fields are set there.
			if (type == 6) {		//6为视频类型
				convertView = View.inflate(context,
						R.layout.item_news_video, null);
				holder.ivImage = (ImageView) convertView.findViewById(R.id.item_news_img);
				holder.rlImgsTag = (RelativeLayout) convertView.findViewById(R.id.item_news_imgstag);
				holder.ivVideoTag=(ImageView) convertView.findViewById(R.id.item_news_videotag);
                holder.linearLayoutBottom = (LinearLayout) convertView.findViewById(R.id.item_bottom_linearlayout);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.cover_image);
                holder.videoView = (PLVideoTextureView) convertView.findViewById(R.id.video_texture_view);
                holder.mediaController = (MediaController) convertView.findViewById(R.id.media_controller);
                holder.stopPlayImage = (ImageView) convertView.findViewById(R.id.cover_stop_play);
                holder.loadingView = (LinearLayout) convertView.findViewById(R.id.loading_view);
                holder.fullScreenImage = (ImageView) convertView.findViewById(R.id.full_screen_image);
                holder.rl_news_big_oneimg = (RelativeLayout) convertView.findViewById(R.id.rl_news_big_oneimg);
			} else if (type == 3) {	//三张图片模式
				convertView = View.inflate(context,
						R.layout.item_news_threeimgs, null);
				holder.ivImgsOne = (ImageView) convertView.findViewById(R.id.item_news_img1);
				holder.ivImgsTow = (ImageView) convertView.findViewById(R.id.item_news_img2);
				holder.ivImgsThree = (ImageView) convertView.findViewById(R.id.item_news_img3);
				holder.rlImgsTag = (RelativeLayout) convertView.findViewById(R.id.item_news_imgstag);
				holder.tvImgsCount = (TextView) convertView.findViewById(R.id.item_news_imgcount);
				holder.ivVideoTag=(ImageView) convertView.findViewById(R.id.item_news_videotag);
                holder.linearLayoutBottom = (LinearLayout) convertView.findViewById(R.id.item_bottom_linearlayout);
			} else if (type == 2) {		//一张图片模式
				convertView = View.inflate(context,
						R.layout.item_news_big_oneimg, null);
				holder.ivImage = (ImageView) convertView.findViewById(R.id.item_news_img);
				holder.ivPlay = (ImageView) convertView.findViewById(R.id.item_news_play);
				holder.rlImgsTag = (RelativeLayout)convertView.findViewById(R.id.item_news_imgstag);
				holder.tvImgsCount = (TextView) convertView.findViewById(R.id.item_news_imgcount);
				holder.ivVideoTag=(ImageView) convertView.findViewById(R.id.item_news_videotag);
                holder.linearLayoutBottom = (LinearLayout) convertView.findViewById(R.id.item_bottom_linearlayout);
			} else if (type == 5) { 	//直播大图
				convertView = View.inflate(context,
						R.layout.item_news_zhibo_big, null);
				holder.ivImage = (ImageView) convertView.findViewById(R.id.item_news_img);
				holder.tvZhiboNumOrTime = (TextView) convertView.findViewById(R.id.item_news_zbnumortime);
                holder.linearLayoutBottom = (LinearLayout) convertView.findViewById(R.id.item_bottom_linearlayout);
			} else if(type == 4){
                convertView = View.inflate(context,
                        R.layout.item_news_zhibo_small, null);
                holder.tvDescription = (TextView) convertView.findViewById(R.id.item_news_description);
                holder.ivImage = (ImageView) convertView.findViewById(R.id.item_news_img);
                holder.tvZhiboNumOrTime = (TextView) convertView.findViewById(R.id.item_news_zbnumortime);
            } else {
				// Types 1 and 0 share the description, image, video tag and bottom bar lookups
				// below; only the image layout forces its image visible.
				if (type == 1) {
					convertView = View.inflate(context,
							R.layout.item_news_text_oneimg, null);
					holder.ivImage = (ImageView) convertView.findViewById(R.id.item_news_img);
					holder.ivImage.setVisibility(View.VISIBLE);
				} else {
					convertView = View.inflate(context,
							R.layout.item_news_text_noimg, null);
				}
				holder.tvDescription = (TextView) convertView.findViewById(R.id.item_news_description);
				holder.ivImage = (ImageView) convertView.findViewById(R.id.item_news_img);
				holder.ivVideoTag=(ImageView) convertView.findViewById(R.id.item_news_videotag);
				holder.linearLayoutBottom = (LinearLayout) convertView.findViewById(R.id.item_bottom_linearlayout);
			}
			// These lookups run for every layout, and any id a layout lacks leaves the field null,
			// which is why later code checks several of them.
			holder.tvParentClass = (TextView) convertView.findViewById(R.id.item_news_parentclassname);
			holder.ivNewsHotTag = (ImageView) convertView.findViewById(R.id.item_news_hottag);
			holder.tvCommentNum = (TextView) convertView.findViewById(R.id.item_news_commentnum);
			holder.tvPostTime = (TextView) convertView.findViewById(R.id.item_news_posttime);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_news_title);
            holder.ivNewsTag = (ImageView) convertView.findViewById(R.id.item_news_tag);
			holder.tv_source=(TextView) convertView.findViewById(R.id.tv_source);
            holder.item_news_readnum=(TextView) convertView.findViewById(R.id.item_news_readnum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The article is read only after the holder is ready; all binding below must reset state,
		// because a recycled view still shows the previous article's settings.
		final Article news = newsList.get(position);
		String parentClassname = news.getParentClassName();
		if (holder.ivImage != null) {
			// Image width is the screen width less 30 dp of margins. With a 1080 px screen at
			// density 3 that is 1080 - 90 = 990, giving a 16:9 height of 556 and a 20:69 height of
			// 286 after integer division.
			int screenW = (ScreenUtils.getScreenW(context) -  CommonMethod.dp2px(30, context));

			int imgH = screenW*9/16;

			int imgSmallH = screenW*20/69;

			RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(screenW, imgH);
			RelativeLayout.LayoutParams  layoutSmallParams = new RelativeLayout.LayoutParams(screenW, imgSmallH);

			// Only the big-image rows are resized; type 4 articles with type value 15 get the
			// flatter 20:69 banner height.
			if(type == 2 || type==5){
				if(news.getType()==4&&news.getTypeValue()==15){
					holder. ivImage.setLayoutParams(layoutSmallParams);
				}else{
					holder. ivImage.setLayoutParams(layoutParams);
				}
			}
			String newsImgsrc = news.getImgSrc();
			String url = null;
			// Relative image paths are prefixed with the CMS host; getImgSrc must not return null
			// here.
			if(!newsImgsrc.startsWith("http")){
				url = "https://cmsv3.raltetix.com"+newsImgsrc;
			}else{
				url = newsImgsrc;
			}
			Glide.with(context).load(url).error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.ivImage);

		}
		// The flags are re-read from preferences on every getView call, so a changed setting shows
		// up on the next scroll or refresh.
		int isshow= (context.getSharedPreferences("PrefsFile", 0)).getInt("IsShowSummary", 0);
		String shortTitle = news.getTitle();
		holder.tvTitle.setText(shortTitle);
		// A summary appears only when both the global flag and the article's own flag are 1, the
		// layout has a description view and the text is non-empty. The title then stays on one
		// line with its padding cleared.
		if(isshow==1){
			if(news.getIsShowSummary()==1){

				holder.tvTitle.setSingleLine(true);
				if(holder.tvDescription != null){
					if(news.getDescription() == null || news.getDescription().length() == 0){
						holder.tvDescription.setVisibility(View.GONE);
						setTitleLine(holder.tvTitle,type);
					}else{
						holder.tvDescription.setVisibility(View.VISIBLE);
						holder.tvDescription.setText(newsList.get(position).getDescription());

						holder.tvTitle.setSingleLine(true);
						holder.tvTitle.setPadding(0, 0, 0, 0);
					}

				}else if(type != 2 && type != 3){
					if(type == 5){


						holder.tvTitle.setSingleLine(true);
						holder.tvTitle.setPadding(0, 0, 0, 0);
					}else{
						setTitleLine(holder.tvTitle,type);
					}
				}else{

					holder.tvTitle.setSingleLine(false);
					holder.tvTitle.setMaxLines(2);
				}
			}else{
				// Hidden explicitly because a recycled view may still show the previous article's
				// summary.
				if(holder.tvDescription != null){
					holder.tvDescription.setVisibility(View.GONE);

				}
				if(type == 5){


					holder.tvTitle.setSingleLine(true);
					holder.tvTitle.setPadding(0, 0, 0, 0);
				}else{
					setTitleLine(holder.tvTitle,type);
				}
			}


		}else{
			if(holder.tvDescription != null){
				holder.tvDescription.setVisibility(View.GONE);
			}
			if(type == 5){


				holder.tvTitle.setSingleLine(true);
				holder.tvTitle.setPadding(0, 0, 0, 0);
			}else{
				setTitleLine(holder.tvTitle,type);
			}
		}

		// A value of 1 shows the read count in place of the comment count, and 0 shows the comment
		// count. Any other value leaves both views as the previous binding left them.
		int isShowReadCout=(context.getSharedPreferences("PrefsFile", 0)).getInt("IsShowReadCount", 0);
		if(isShowReadCout==1){
			if(holder.item_news_readnum != null){
				holder.item_news_readnum.setVisibility(View.VISIBLE);
				holder.tvCommentNum.setVisibility(View.GONE);
				// A zero or negative read count hides the label instead of showing 0.
				if(news.getReadCount() > 0){
					holder.item_news_readnum.setVisibility(View.VISIBLE);
					holder.item_news_readnum.setText(news.getReadCount()+"");
				}else{
					holder.item_news_readnum.setVisibility(View.GONE);
				}
			}
		}else if(isShowReadCout==0){
			if(holder.tvCommentNum != null){
				holder.tvCommentNum.setVisibility(View.VISIBLE);
				holder.item_news_readnum.setVisibility(View.GONE);
				if(isZQParentClassname){
					holder.tvCommentNum.setVisibility(View.GONE);
				}else {
					holder.tvCommentNum.setVisibility(View.VISIBLE);
					if(news.getCommentCount() > 0){
						// Counts under 10000 are shown in full with the comp_plun suffix. Larger
						// counts are divided by 10000 with integer division and use the wplun
						// suffix, so 25300 shows as 2.
						if(news.getCommentCount()<10000){
							holder.tvCommentNum.setText(news.getCommentCount()+context.getResources().getString(R.string.comp_plun));
						}else{
							int ws = news.getCommentCount()/10000;
							holder.tvCommentNum.setText(ws+context.getResources().getString(R.string.wplun));
						}

					}else{
						holder.tvCommentNum.setVisibility(View.GONE);
					}
				}
			}
		}

		// Post time is shown only when the global flag is 1 and the article's own flag is nonzero.
		int isshow_posttime= (context.getSharedPreferences("PrefsFile", 0)).getInt("IsShowPostDateTime", 0);
		int showPostTime=news.getIsShowPostDateTime();

		if(holder.tvPostTime != null) {
			if (isshow_posttime == 1) {
				if (showPostTime == 0) {
					holder.tvPostTime.setVisibility(View.GONE);
				} else {
					holder.tvPostTime.setVisibility(View.VISIBLE);
					try {
						holder.tvPostTime.setText(DateUtils.get(news
								.getPostDateTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}else {
				holder.tvPostTime.setVisibility(View.GONE);
			}
		}

		int isShowSourse=(context.getSharedPreferences("PrefsFile", 0)).getInt("IsShowSource", 0);
        // With isDisplay on, the IsShowSource preference decides visibility, and
        // isZQParentClassname chooses between parent class name and source URL as the text.
        if(isDisplay) {
            if (holder.tv_source != null) {
                if (isShowSourse == 0) {
                    holder.tv_source.setVisibility(View.GONE);
                } else {
                    holder.tv_source.setVisibility(View.VISIBLE);
                    if (isZQParentClassname) {
                        holder.tv_source.setText(parentClassname);
                    } else {
                        holder.tv_source.setText(news.getSourceUrl());
                    }
                }
            }
        }else{
            holder.tv_source.setVisibility(View.GONE);
        }
		// The image-count badge and play icon are hidden on every bind and shown again only by the
		// media-type branches below.
		if(holder.rlImgsTag != null){
			holder.rlImgsTag.setVisibility(View.GONE);
		}
		if(holder.ivPlay != null){
			holder.ivPlay.setVisibility(View.GONE);
		}
		// The corner tag starts visible and each media-type branch either sets its image or hides
		// it; the video tag starts hidden for the same recycling reason.
		if(holder.ivNewsTag != null){
			if(holder.ivVideoTag!=null)
                holder.ivVideoTag.setVisibility(View.GONE);
            holder.ivNewsTag.setVisibility(View.VISIBLE);
			// Live articles (media type 8) set a tag and a caption only on layouts with the live
			// caption view. Status 1 shows the start time from getTime, and statuses 2 and 3 show
			// the participant count. Other statuses leave both unchanged.
			if(Math.abs(news.getMediaType())==8){	//8为直播类型
				if(holder.tvZhiboNumOrTime != null){
					switch(news.getLiveStatus()){		//1  预告 ,2  直播  3 回顾
					case 1:holder.ivNewsTag.setImageResource(R.drawable.item_news_tag_live_yg);String  time = getTime(news.getLiveStartTime());holder.tvZhiboNumOrTime.setText(time);
					break;
					case 2:holder.ivNewsTag.setImageResource(R.drawable.item_news_tag_live_zb);holder.tvZhiboNumOrTime.setText(news.getParNum()+"人参与");
					break;
					case 3:holder.ivNewsTag.setImageResource(R.drawable.item_news_tag_live_hg);holder.tvZhiboNumOrTime.setText(news.getParNum()+"人参与");
					break;
					}

				}}else if (Math.abs(newsList.get(position).getMediaType())==7) {
                holder.ivNewsTag.setVisibility(View.VISIBLE);
				holder.ivNewsTag.setImageResource(R.drawable.item_news_tag_subject);
						//专题类型角标
				}else if(isZQParentClassname){
				holder.ivNewsTag.setVisibility(View.GONE);
			}else if (Math.abs(newsList.get(position).getMediaType()) == 2) {	//非专题类型
				if (Math.abs(newsList.get(position).getType()) == 2) {	//视频类型
					//点视频
					final String url = newsList.get(position).getMediaUrl();
					if(url.length() > 0){
                        holder.rl_news_big_oneimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
						// A recycled holder that is still the playing row but now shows another
						// article is stopped and cleared, so the old video does not keep playing
						// under the new content.
						if(holder == mCurViewHolder && mCurArticle != news) {
							stopCurVideoView();
							mCurViewHolder = null;
							mCurArticle = null;
						}
						// The cover uses the same host-prefix rule as the row image but without
						// centerCrop.
						if(!newsList.get(position).getImgSrc().startsWith("http")) {
							Glide.with(context).load("https://cmsv3.raltetix.com"+newsList.get(position).getImgSrc()).error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.coverImage);
						}else{
							Glide.with(context).load(newsList.get(position).getImgSrc()).error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.coverImage);
						}
						//七牛播放器
                        holder. videoView. setAVOptions(VideoUtils.createAVOptions());
                        // Player options, indicator, controller and looping are reapplied on each
                        // bind because the holder may have been recycled from another video row.
                        holder. videoView. setBufferingIndicator(holder.loadingView);
                        holder. videoView. setMediaController(holder.mediaController);
                        holder. videoView. setDisplayAspectRatio(1);
                        holder. videoView.setLooping(true);
                        // A final copy of the holder for the anonymous listeners, since holder
                        // itself is reassigned.
                        final   ViewHolder videoHolder=holder;
                        holder.videoView.setOnInfoListener(new PLOnInfoListener() {
                            @Override
                            public void onInfo(int what, int extra) {
                                // The cover, stop icon and controller stay over the video until
                                // the player reports info code 3.
                                if (what == 3) {
                                    videoHolder.coverImage.setVisibility(View.GONE);
                                    videoHolder.stopPlayImage.setVisibility(View.GONE);
                                    videoHolder.mediaController.hide();
                                }
                            }
                        });
                        holder.coverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.e("视频路径","onClick: "+newsList.get(position).getMediaUrl()+"------------"+position);
                                // The order matters: the old row is stopped while mCurViewHolder
                                // still points to it, then the new row is recorded, and only then
                                // started, because startCurVideoView acts on mCurViewHolder.
                                stopCurVideoView();
                                mCurViewHolder=videoHolder;
                                mCurArticle=news;
                                startCurVideoView(url);

                            }
                        });
                        holder.fullScreenImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nothing happens unless a listener was registered; it receives
                                // this row's own player view and controller.
                                if (mOnFullScreenListener!=null){
                                    mOnFullScreenListener.onFullScreen(videoHolder.videoView, videoHolder.mediaController);
                                }
                            }
                        });
					}
				}else if(Math.abs(newsList.get(position).getType()) == 1){	//新闻视频
					if(holder.ivVideoTag != null){
						holder.ivVideoTag.setVisibility(View.VISIBLE);
						holder.ivVideoTag.setImageResource(R.drawable.item_news_tag_newsvideo);
					}
					holder.ivNewsTag.setVisibility(View.GONE);
				}else{
					holder.ivNewsTag.setVisibility(View.VISIBLE);
					holder.ivNewsTag.setImageResource(R.drawable.item_news_tag_video);
					// The play overlay exists only in the big single-image layout, so it is shown
					// only for type 2 rows.
					if(type == 2){
						holder.ivPlay.setVisibility(View.VISIBLE);
						}
				}
			} else if (Math.abs(newsList.get(position).getMediaType()) == 3) {	//图片新闻
				// Picture articles replace the corner tag with an image-count badge, on layouts
				// that have one.
				holder.ivNewsTag.setVisibility(View.GONE);
				if(holder.rlImgsTag != null){
					holder. rlImgsTag.setVisibility(View.VISIBLE);
					holder. tvImgsCount.setText(newsList.get(position).getImageCount()+"图");
				}
			} else if (Math.abs(newsList.get(position).getMediaType()) == 6) {	//音频新闻
				// Audio articles of type 1 get the small news-audio badge; the others get the
				// audio corner tag.
				if(Math.abs(newsList.get(position).getType())==1){
					if(holder.ivVideoTag != null){
						holder.ivVideoTag.setVisibility(View.VISIBLE);
						holder.ivVideoTag.setImageResource(R.drawable.item_news_tag_newsaudio);
					}
					holder.ivNewsTag.setVisibility(View.GONE);
				}else{
					holder.ivNewsTag.setVisibility(View.VISIBLE);
					holder.ivNewsTag.setImageResource(R.drawable.item_news_tag_audio);
				}

			} else if (Math.abs(newsList.get(position).getMediaType()) == 5) {	//投票类型
				// The vote tag keeps the visibility set above, so it shows.
				holder.ivNewsTag.setImageResource(R.drawable.item_news_tag_vote);
			} else{
				holder.ivNewsTag.setVisibility(View.GONE);
			}
		}
		if(holder.ivNewsHotTag != null){
			if(isZQParentClassname){
				holder.ivNewsHotTag.setVisibility(View.GONE);
			}else {
				String tag = news.getTag();
				// A tag path of one character or less hides the hot tag; longer relative paths get
				// the host prefix. Glide is still called in both cases.
				if(tag!=null&&tag.length()>1) {
					if(!tag.startsWith("http")) {
						tag ="https://cmsv3.raltetix.com"+ tag;
					}
					holder.ivNewsHotTag.setVisibility(View.VISIBLE);
				}else {
					holder.ivNewsHotTag.setVisibility(View.GONE);
				}

				Glide.with(context).load(tag).error(R.drawable.default_image).placeholder(R.drawable.default_image). centerCrop().into(holder.ivNewsHotTag);
			}
		}
		
		if(type == 3&& news.getImgSrcs()!=null&&news.getImgSrcs().length()!=0){
			// Each of the three images is (screen width - 40 dp) / 3 wide at a 4:3 ratio. On 1080
			// px at density 3 that is (1080 - 120) / 3 = 320 by 240.
			int ivImagesW = (ScreenUtils.getScreenW(context) - CommonMethod.dp2px(40, context))/3;
			int imgsH = ivImagesW * 3/4;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ivImagesW, imgsH);
			LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
					ivImagesW, imgsH);
			// Only the second and third images get the 5 dp left margin; the first uses params0 so
			// it sits flush.
			params.setMargins( CommonMethod.dp2px(5, context), 0, 0, 0);

			// A comma-separated list fills as many of the three slots as it has entries, up to
			// three. For example, "a.jpg,b.jpg" loads the first two. A single path without a comma
			// loads only the first slot, and the other two are given an empty path.
			if(news.getImgSrcs().indexOf(",")!= -1){
				String[] imgs = news.getImgSrcs().split(",");
				holder.ivImgsOne.setLayoutParams(params0);
				holder.ivImgsTow.setLayoutParams(params);
				holder.ivImgsThree.setLayoutParams(params);
				if(imgs.length >= 1){
					if(imgs.length < 2){
						setImage(holder.ivImgsOne,imgs[0]);
					}else if(imgs.length < 3){
						setImage(holder.ivImgsOne,imgs[0]);
						setImage(holder.ivImgsTow,imgs[1]);
					}else{
						setImage(holder.ivImgsOne,imgs[0]);
						setImage(holder.ivImgsTow,imgs[1]);
						setImage(holder.ivImgsThree,imgs[2]);
					}
				}
			}else{
				holder.ivImgsOne.setLayoutParams(params0);
				setImage(holder.ivImgsOne,news.getImgSrcs());
				setImage(holder.ivImgsTow,"");
				setImage(holder.ivImgsThree,"");
			}
		}
		if (type != 5) {
			// Titles of already-read articles are greyed and others set to black; live big rows
			// (5) keep the layout's own title colour.
			int isReaded = AppContents.getParameters().getNewsIsreadIds().indexOf(news.getId() + "");
			if (isReaded != -1) {
                holder.tvTitle.setTextColor(Color.parseColor("#777777"));
			} else {
				holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
			}
		}
		// The bottom bar is collapsed when none of its children ended up visible, so rows with no
		// metadata do not leave an empty strip. Live big rows ignore the corner tag in this test.
		if (holder.linearLayoutBottom != null) {
			if (type != 5) {
				if (holder.ivNewsTag.getVisibility() == View.VISIBLE
						|| holder.ivNewsHotTag.getVisibility() == View.VISIBLE
						|| holder.tvPostTime.getVisibility() == View.VISIBLE
						|| holder.tvCommentNum.getVisibility() == View.VISIBLE
						|| (holder.ivVideoTag != null && holder.ivVideoTag.getVisibility() == View.VISIBLE)
						|| holder.tvParentClass.getVisibility() == View.VISIBLE || holder.tv_source.getVisibility()==View.VISIBLE) {
					holder.linearLayoutBottom.setVisibility(View.VISIBLE);
				} else {
					holder.linearLayoutBottom.setVisibility(View.GONE);//非直播
				}
			} else {
				if (holder.ivNewsHotTag.getVisibility() == View.VISIBLE
						|| holder.tvPostTime.getVisibility() == View.VISIBLE
						|| holder.tvCommentNum.getVisibility() == View.VISIBLE
						|| (holder.ivVideoTag != null && holder.ivVideoTag.getVisibility() == View.VISIBLE)
						|| holder.tvParentClass.getVisibility() == View.VISIBLE || holder.tv_source.getVisibility()==View.VISIBLE) {
					holder.linearLayoutBottom.setVisibility(View.VISIBLE);
				} else {
					holder.linearLayoutBottom.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * 加载图片
	 * @param image
	 * @param url
	 */
	private void setImage(ImageView image,String url) {
		// Applies the same host-prefix rule as getView; url must not be null.
		String url1 = null;
		if(!url.startsWith("http")){
			url1 = "https://cmsv3.raltetix.com"+url;
		}else{
			url1 = url;
		}

		Glide.with(context).load(url1).error(R.drawable.default_image).placeholder(R.drawable.default_image). centerCrop().into(image);
	}
	/**
	 * Which fields are set depends on the row type; fields a layout lacks stay null.
	 */
	private class ViewHolder {
		TextView tvTitle;
		TextView tvParentClass;
		TextView tvCommentNum;
		TextView tvPostTime;
		TextView tvImgsCount;
		TextView tvZhiboNumOrTime;
		ImageView ivImage;
		ImageView ivVideoTag;
		ImageView ivImgsOne;
		ImageView ivImgsTow;
		ImageView ivImgsThree;
		ImageView ivNewsHotTag;
		ImageView ivNewsTag;
		TextView tv_source;
		ImageView ivPlay;
		LinearLayout linearLayoutBottom;//条目最底部的布局
		RelativeLayout rlImgsTag;
		TextView tvDescription;
        TextView item_news_readnum;
        LinearLayout loadingView;
        PLVideoTextureView videoView;
        MediaController mediaController;
        ImageView coverImage;
        ImageView stopPlayImage;
        ImageView fullScreenImage;
        RelativeLayout rl_news_big_oneimg;
	}
	/**
	 * Allows two lines; rows of type 1 and 4 also get a 20 px top padding. Other types keep
	 * whatever padding the view had, which is why the type 5 paths clear it themselves.
	 */
	private void setTitleLine(TextView tvTitle, int type) {
		tvTitle.setSingleLine(false);
		tvTitle.setMaxLines(2);

		if(tvTitle != null && (type == 1||type==4)){
			tvTitle.setPadding(0, 20, 0, 0);
		}
	}
    /**停止视频播放*/
    public void stopCurVideoView() {
        // Rotation, mirroring and aspect ratio are reset before stopping, and the cover and stop
        // icon are shown again. mCurViewHolder itself is not cleared here, so isCurVideoPlaying
        // and needBackstagePlay still see the row.
        if (mCurViewHolder != null) {
			resetConfig();
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }

    /**开始播放*/
    public void startCurVideoView(String videoUrl) {
        // mCurViewHolder must be set first, as the cover click does; otherwise the call does
        // nothing. The loading view is shown until buffering updates it.
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.setVideoPath(videoUrl);
            mCurViewHolder.videoView.start();
            mCurViewHolder.loadingView.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
        }
    }
	/**重置配置*/
	private void resetConfig() {
		// Returns the player to no rotation and no mirroring, with the aspect-ratio setting that
		// getView applies.
		if (mCurViewHolder != null) {
			mCurViewHolder.videoView.setRotation(0);
			mCurViewHolder.videoView.setMirror(false);
			mCurViewHolder.videoView.setDisplayAspectRatio(1);
		}

	}
	/**
	 * Implemented by the host screen to move the given player view and controller into a
	 * full-screen container.
	 */
	public interface OnFullScreenListener{
		void onFullScreen(PLVideoTextureView view, MediaController controller);
	}

	public void setOnFullScreenListener(OnFullScreenListener listener){
		mOnFullScreenListener = listener;
	}
	/**重新播放*/
    public void restartCurVideoView() {
        // Resumes the current row without setting the path again, so it continues from where
        // pauseCurVideoView left it.
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.start();
			mCurViewHolder.stopPlayImage.setVisibility(View.GONE);

        }
    }
    /**视频是否播放中*/
    public boolean isCurVideoPlaying(){
        // False both when no row is tracked and when the tracked row is paused or stopped.
        return mCurViewHolder!=null&&mCurViewHolder.videoView.isPlaying();
    }
    /**是否需要在后台继续播放
     * mCurViewHolder不为空时,允许在后台播放
     * */
    public boolean needBackstagePlay() {
        // True whenever a row has been started and not cleared, even if it is paused or stopped.
        return mCurViewHolder != null;
    }

    /**暂停当前视频*/
    public void pauseCurVideoView() {
        // Keeps mCurViewHolder, so restartCurVideoView can resume the same row.
        if (mCurViewHolder != null) {
			mCurViewHolder.videoView.pause();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
        }
    }
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss", with an optional "T" separator, and compares it with 23:59:59
	 * today. A time before that reads "今天HH:mm开始". A time within the next 24 hours reads
	 * "明天HH:mm开始". For example, tomorrow 09:00:00 is 9 h 1 s later, so days is 0. Later times show
	 * "MM-dd HH:mm开始". A parse failure returns null.
	 */
	private String getTime(String liveTime) {
		String newliveTime = null;
		try {
		int wq = liveTime.length();
		if(liveTime.contains("T")){
			fortime=liveTime.replace("T", " ");
		}else{
			fortime=liveTime;
		}
		SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String format = mdf.format(date);
		//当天23:59:59
		Date date_after = mdf.parse(format.substring(0, 10)+" 23:59:59");
		Date date_live = mdf.parse(fortime);
		if (date_after.compareTo(date_live)>0) {
			// With a 19-character input, substring(wq-8, wq-3) takes the HH:mm part; past start
			// times also fall in this branch.
			newliveTime = "今天"+fortime.substring(wq-8, wq-3)+"开始";

		}else {
			long l = date_live.getTime() - date_after.getTime();
			long days=l/(24*60*60*1000);
			long hours=(l-days*(24*60*60*1000))/(60*60*1000);
			if (days==0&&hours<24) {
				newliveTime = "明天"+fortime.substring(wq-8, wq-3)+"开始";

			}else if (days>0) {
				// substring(5, wq-3) drops the year and the seconds, so "2020-03-07 10:00:00"
				// would become "03-07 10:00".
				newliveTime = fortime.substring(5, wq-3)+"开始";
			}
		}

			} catch (ParseException e) {
			e.printStackTrace();
			}

			return newliveTime;
			}
	private int dp2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel, so 30 dp at density 2.75 gives
		// 82.5 + 0.5 = 83.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
    }
