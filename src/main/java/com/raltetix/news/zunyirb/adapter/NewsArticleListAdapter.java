/*
 * Binds a list of Article objects to the rows of a swipeable list. getItemViewType sorts each
 * article into a layout category from its type, media type, typeValue and comma-separated image
 * list. getView inflates the matching layout once, caches its child views in a ViewHolder stored
 * as the view's tag, then on every call fills in the title, summary, relative publish time, live
 * status, count label, media badge, read colour and images. All remote images go through setImage.
 * The theme colour read once at construction tints the badges, and the isShow flag switches the
 * count slot to the parent class name and hides icon badges.
 */
package com.raltetix.news.zunyirb.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.widget.listview.BaseSwipListAdapter;
import com.bumptech.glide.Glide;
import com.obdedex.lib.image.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsArticleListAdapter extends BaseSwipListAdapter{
	/**
	 * Holds the time string with any "T" replaced by a space; getView and getTime both overwrite
	 * it before parsing, so it only ever carries the value from the most recent call.
	 */
	private String fortime;
	public static final String TAG = "NewsArticleListAdapter";
	private Activity context;
	private List<Article> newsList = new ArrayList<Article>();
	private SharedPreferences settings;
	/**
	 * Read once from "PrefsFile" with default "#e76414"; every badge tint passes it to
	 * Color.parseColor, so a stored value that parseColor rejects throws at bind time.
	 */
	private String themeColor;
	private boolean isShow;
	public NewsArticleListAdapter(Activity context, List<Article> newsList, boolean isShow) {
		super();
		// The caller's list is kept by reference, so later changes to it are seen by getCount and
		// getItem.
		this.newsList = newsList;
		this.context = context;
		this.isShow = isShow;
		settings = context.getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
	}
	@Override
	public int getCount() {
		return newsList.size();
	}
	@Override
	public Article getItem(int position) {
		return newsList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Row position doubles as the item id.
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// Declared count of layout kinds for view recycling; getItemViewType returns 0, 1, 3 to 9
		// and -7.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		// Rules in order, for example: type 3 with no comma in imgSrcs gives 0; any imgSrcs
		// containing a comma gives 3 whatever the type; type 2 with media 2 gives 4; media 6 gives
		// 1 with a single image or 5 without; then type 7 gives 6, type -7 gives -7, typeValue 15
		// gives 7, type 8 gives 8, type -8 gives 9; anything else stays 1.
		int viewType=1;
		if (getItem(position).getType()==3&&getItem(position).getImgSrcs().indexOf(",")==-1){
			viewType=0;
		}else if(getItem(position).getImgSrcs().length()>0&&getItem(position).getImgSrcs().indexOf(",")!=-1){
			viewType=3;
		}else {
			if (getItem(position).getType()==2&&getItem(position).getMediaType()==2){
				viewType=4;
			}
			else if (getItem(position).getMediaType() == 6 ){
				if (getItem(position).getImgSrc().length()!=0){
					viewType=1;
				}else {
					viewType=5;

				}

			}
            else if (getItem(position).getType()==7){
                viewType=6;
            }
			else if (getItem(position).getType()==-7){
				viewType=-7;
			}
			else if (getItem(position).getTypeValue()==15){
				viewType=7;
			}
			else if (getItem(position).getType()==8){
				viewType=8;
			}
			else if (getItem(position).getType()==-8){
				viewType=9;
			}
		}
		return viewType;
	}
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		// Computed up front because it selects the layout for a new view and also drives the
		// type-specific binding below.
		int viewType = getItemViewType(position);
		// A recycled view keeps the holder from its tag; fields a layout does not contain stay
		// null, which is why many bindings below check them first.
		if (view == null) {
			holder = new ViewHolder();
			if (viewType==0){
				view = View.inflate(context, R.layout.pic_news_item, null);
				holder.im_media = (ImageView) view.findViewById(R.id.media_type);
				holder.icon = (ImageView) view.findViewById(R.id.news_icon);

				holder.textamout=(TextView) view.findViewById(R.id.phto_imamout);

			}else if (viewType == 3) {
				view = View.inflate(context, R.layout.addnew_item, null);
				holder.first_image = (ImageView) view.findViewById(R.id.suofirst_image);
				holder.second_image = (ImageView) view.findViewById(R.id.susecond_image);
				holder.thid_image = (ImageView) view.findViewById(R.id.thid_newsimg);
				holder.textamout=(TextView) view.findViewById(R.id.phto_imamout);
				holder.im_media = (ImageView) view.findViewById(R.id.media_type);
			}else if(viewType==4){
				view = View.inflate(context, R.layout.pic_splayout, null);
				holder.textamout = (TextView) view.findViewById(R.id.phto_imamout);
				ImageView imshipin= (ImageView) view.findViewById(R.id.shipin_icon);
				imshipin.setColorFilter(Color.parseColor(themeColor));
			}else if (viewType==-7){
				view = View.inflate(context, R.layout.item_zt_big, null);
				holder.news_title=(TextView)view.findViewById(R.id.news_title);
				holder.textcount=(TextView)view.findViewById(R.id.textcount);
				holder.news_image=(ImageView)view.findViewById(R.id.news_image);
			}else if (viewType==5){
				view = View.inflate(context, R.layout.yinpinitem_layout, null);
				holder.image = (ImageView) view.findViewById(R.id.news_image);
				holder.title = (TextView) view.findViewById(R.id.news_title);
				holder.description = (TextView) view.findViewById(R.id.news_description);
				holder.textamout=(TextView) view.findViewById(R.id.text_imamout);
				holder.pulic_time=(TextView)view.findViewById(R.id.post_dtime);
				ImageView imvist=(ImageView)view.findViewById(R.id.media);
				imvist.setColorFilter(Color.parseColor(themeColor));
			}else if (viewType==6){
				view = View.inflate(context, R.layout.ztewitem_layout, null);
				holder.description = (TextView) view.findViewById(R.id.news_description);
				holder.pulic_time = (TextView) view.findViewById(R.id.post_dtime);
			}else if (viewType==7){
                view = View.inflate(context, R.layout.asd_detil, null);
                holder.newad_image=(ImageView)view.findViewById(R.id.news_image);

            }else if(viewType==8){
				view = View.inflate(context, R.layout.zhiboitem_big_layout, null);
				holder.im_media = (ImageView) view.findViewById(R.id.media_type);
				holder.zhiboTime = (TextView) view.findViewById(R.id.zhibo_time);
				holder.title = (TextView) view.findViewById(R.id.news_title);
			}else if(viewType==9){
				view = View.inflate(context, R.layout.zhiboitem_small_layout, null);
				holder.description = (TextView) view.findViewById(R.id.news_description);
				holder.im_media = (ImageView) view.findViewById(R.id.media_type);
				holder.zhiboTime = (TextView) view.findViewById(R.id.zhibo_time);
			}else{
				view = View.inflate(context, R.layout.newitem_layout, null);
				holder.description = (TextView) view.findViewById(R.id.news_description);
				holder.textamout=(TextView) view.findViewById(R.id.text_imamout);
				holder.im_media = (ImageView) view.findViewById(R.id.media_type);
				holder.im_media.setColorFilter(Color.parseColor(themeColor));
				holder.im_media.setVisibility(View.GONE);
				holder.pulic_time=(TextView)view.findViewById(R.id.post_dtime);

			}
			// These three lookups run for every layout and overwrite any earlier lookup of the
			// same ids; a layout lacking an id leaves that field null.
			holder.icon = (ImageView) view.findViewById(R.id.news_icon);
			holder.image = (ImageView) view.findViewById(R.id.news_image);
			holder.title = (TextView) view.findViewById(R.id.news_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Article news = getItem(position);

		String tag=news.getParentClassName();
		// Rows with typeValue 15 load their picture into the separate newad_image slot.
		if (getItem(position).getTypeValue()==15){
			if(holder.newad_image!=null){
				String imgUrl = news.getImgSrc();
				setImage(holder.newad_image, imgUrl);
			}
		}
		int isshow=news.getIsShowPostDateTime();
		// Only view types 1, 5 and 6 get a relative publish time; all others hide the label.
		if(viewType==6||viewType == 1||viewType==5){
			if (holder.pulic_time!=null){
				if (isshow==0){
					holder.pulic_time.setVisibility(View.GONE);
				}else {
					holder.pulic_time.setVisibility(View.VISIBLE);
					String pulic_time=news.getPostDateTime();
					try {
						// Server times may use the ISO "T" separator; replacing it gives the
						// "yyyy-MM-dd HH:mm:ss" form the parser below expects.
						if (pulic_time.contains("T")) {
							fortime = pulic_time.replace("T", " ");
						} else {
							fortime = pulic_time;
						}
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date d1 = null;
						Date d2 = null;
						// The current time is formatted and reparsed so both dates share second
						// precision and the same format and time zone.
						String date = format.format(new Date(System.currentTimeMillis()));
						d1 = format.parse(date);// 系统当前时间
						d2 = format.parse(fortime);// 服务器时间转为date类型用于下列方法的计算

						long diff = d1.getTime() - d2.getTime();

						// Example: a 45 minute gap falls into the half-hour label, a 3 hour gap
						// gives "3 hours ago", a 30 hour gap gives days 1 and shows the month-day
						// slice of fortime, and 15 days or more hides the label; any gap of one
						// minute or less, negative included, shows the one-minute label.
						long days = diff / (1000 * 86400);
						long hours = diff / (1000 * 60 * 60);
						long minutes = diff / (1000 * 60);
						String Publictime = null;
						if (minutes<1||minutes==1){
							Publictime="1分钟前";
						}else{
							if (minutes<30){
								Publictime=minutes+"分钟前";
							}else if (minutes>29&&minutes<60){
								Publictime="半小时前";
							}else if (hours>0&&hours<12){
								Publictime=hours+"小时前";
							}else if (hours>11&&hours<24){
								Publictime="12小时前";
							}else if (days>0&&days<15){
								Publictime = fortime.substring(5, 10);
							}else {
								holder.pulic_time.setVisibility(View.GONE);
							}
						}

						holder.pulic_time.setText(Publictime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (holder.pulic_time!=null){
				holder.pulic_time.setVisibility(View.GONE);
			}
		}
		// With the summary flag set, a non-empty description forces a single-line unpadded title,
		// while an empty one falls back to setTitleLine.
		if (news.getIsShowSummary() == 1) {
			holder.title.setSingleLine(true);
			holder.title.setText(news.getTitle());
			if (holder.description != null) {
				if (news.getDescription() != null
						&& news.getDescription().length() != 0) {
					holder.description.setVisibility(View.VISIBLE);
					holder.description.setText(news.getDescription());
					holder.title.setSingleLine(true);
					holder.title.setPadding(0, 0, 0, 0);
				} else {
					holder.description.setVisibility(View.GONE);
					setTitleLine(holder.title,viewType);
				}
			}
		} else {
			if (holder.description != null) {
				holder.description.setVisibility(View.GONE);
			}
			setTitleLine(holder.title,viewType);
			holder.title.setText(news.getTitle());
		}
		// Live rows: status 1 shows the preview icon and the start time from getTime; statuses 2
		// and 3 show the participant number with a people icon; other statuses leave the views
		// untouched.
		if (viewType==8||viewType==9){
			if (news.getMediaType()==8||news.getMediaType()==-8){
			    switch(news.getLiveStatus()){
				    case 1://预告
				    	holder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.zhibo_preview));
				    	String zhiboTime = getTime(news.getLiveStartTime());
				    	holder.zhiboTime.setText(zhiboTime);
				    	break;
				    case 2://正在直播中
				    	holder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.zhibo_now));
				    	holder.zhiboTime.setText(""+news.getParNum());
                        setTextviewDraw(holder.zhiboTime, R.drawable.peo_num);
				    	break;
				    case 3://直播结束--回看
					    holder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.zhibo_over));
				    	holder.zhiboTime.setText(""+news.getParNum());
					    setTextviewDraw(holder.zhiboTime, R.drawable.peo_num);
				    	break;
			    }
			}
		}
//		评论数显示
		if (holder.textamout!=null){
			holder.textamout.setVisibility(View.VISIBLE);
			if (isShow){
				if (tag!=null&&tag.length()!=0){
					holder.textamout.setText(tag);
					holder.textamout.setVisibility(View.VISIBLE);
				}else {
					holder.textamout.setVisibility(View.GONE);
				}
			}else if (news.getCommentCount()>0){
				if (news.getCommentCount()<9999){
					holder.textamout.setText(news.getCommentCount()+ context.getResources().getString(R.string.pi));
				}else {
				   int plsa=news.getCommentCount()/10000;
					holder.textamout.setText(plsa+context.getResources().getString(R.string.wpi));
				}

			}else {
				holder.textamout.setVisibility(View.GONE);
			}
		}
//		显示视频、图集
       if( news.getMediaType() ==8&&holder.im_media!=null){
		   holder.im_media.setVisibility(View.VISIBLE);
	   }else if(isShow&&holder.im_media!=null){
		   holder.im_media.setVisibility(View.GONE);
	   }else if (holder.im_media!=null){
		   if (news.getMediaType() == 1){
			   holder.im_media.setVisibility(View.GONE);
		   }else if (news.getMediaType() == 5){
			   holder.im_media.setVisibility(View.VISIBLE);
			   holder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.type_vistit));
			   holder.im_media.setColorFilter(Color.parseColor(themeColor));
		   }else if (news.getMediaType() == 6&&holder.im_media!=null){
			   holder.im_media.setVisibility(View.VISIBLE);
			   holder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.imtesttest));
			   holder.im_media.setColorFilter(Color.parseColor(themeColor));
		   }
		   else {
			   switch(news.getMediaType()){
				   case 2:
					   if (news.getType()!=2){
						   holder.im_media.setVisibility(View.VISIBLE);
						   holder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.media_shipin));
						   holder.im_media.setColorFilter(Color.parseColor(themeColor));
					   }
					   break;
				   case 3:holder.im_media.setVisibility(View.VISIBLE);
					   holder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.tj_img));
					   holder.im_media.setColorFilter(Color.parseColor(themeColor));
					   break;
				   default:
					   if (holder.im_media!=null){
						   holder.im_media.setVisibility(View.GONE);
					   }


			   }
		   }

	   }
//		文章是否读过
		if (news.getType()!=8){
			if (news.getIsReaded() == 1) {
				holder.title.setTextColor(context.getResources().getColor(R.color.read_text));
				if (holder.description != null) {
					holder.description.setTextColor(context.getResources()
							.getColor(R.color.read_text));
				}
			} else {
				holder.title.setTextColor(context.getResources().getColor(R.color.black));
				if (holder.description != null) {
					holder.description.setTextColor(context.getResources()
							.getColor(R.color.text_mtab));
				}
			}
		}
		// Three-image rows bind only when the list splits into exactly three parts. Example:
		// screen width 1080 and dp2px(30) returning 90 give 330 wide by 247 high per image, with
		// side margins only on the middle one.
		if (viewType==3){
			if (news.getImgSrcs().indexOf(",")!=-1){
				String urls [] = news.getImgSrcs().split(",");
				if (urls.length==3){
					int dipu = (ScreenUtils.getScreenW(context)-CommonMethod.dp2px(30,context))/3;
					int dipminw = dipu*3/4;
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dipu,dipminw);
					layoutParams.setMargins(CommonMethod.dp2px(5,context),0,CommonMethod.dp2px(5,context),0);
					holder.first_image.setLayoutParams(new LinearLayout.LayoutParams(dipu,dipminw));
					holder.second_image.setLayoutParams(layoutParams);
					holder.thid_image.setLayoutParams(new LinearLayout.LayoutParams(dipu,dipminw));
					setImage(holder.first_image, urls[0]);
					setImage(holder.second_image, urls[1]);
					setImage(holder.thid_image, urls[2]);
				}
			}
		}
		// Debug log of the title and image path for each bound row.
		Logger.debug(TAG, news.getTitle()+"Q1>>http://portal.example"+news.getImgSrc());
        // Single-image rows: width is screen width minus 20, and types 4 and 0 get a 2:1 height,
        // e.g. 1080 becomes 1060 by 530.
        if(viewType!=3){
          int nmwe = ScreenUtils.getScreenW(context)-20;
          int widthfr = nmwe;

          if (viewType==4){
              holder.image.setLayoutParams(new FrameLayout.LayoutParams(widthfr, widthfr / 2));
          }
          if (viewType==0){
              holder.image.setLayoutParams(new LinearLayout.LayoutParams(widthfr, widthfr / 2));
          }

//		图片比例设置然后加载
          holder.image.setVisibility(View.VISIBLE);
          // Reset first so a recycled row never keeps the previous article's picture.
          holder.image.setImageResource(R.drawable.default_image);
          if (news.getImgSrc() != null && news.getImgSrc().length() > 0) {
              String imgUrl = news.getImgSrc();
              setImage(holder.image, imgUrl);
          } else {
              // Without an image, types 0, 4 and 8 keep the placeholder visible; the rest hide the
              // image.
              if(viewType==0||viewType==4||viewType==8){
                  holder.image.setVisibility(View.VISIBLE);
              }else {
                  holder.image.setVisibility(View.GONE);
              }

          }
      }

		// The article's tag string is loaded as an image URL into the small icon, except when
		// isShow is set or the article is type 7.
		if (holder.icon != null) {
			if (isShow) {
				holder.icon.setVisibility(View.GONE);
			} else {

				if (getItem(position).getType()==7){
					holder.icon.setVisibility(View.GONE);
				}else {
					if (!TextUtils.isEmpty(news.getTag())) {
						holder.icon.setVisibility(View.VISIBLE);
						String imgUrl = news.getTag();
						setImage(holder.icon, imgUrl);
					} else {
						holder.icon.setVisibility(View.GONE);
					}
				}

			}
		}
		// Audio rows always hide the image, overriding the visibility set above.
		if (viewType==5){
			holder.image.setVisibility(View.GONE);
		}
		// Large topic rows fill their own title, count and image, the image sized to screen width
		// minus 20 at a 2:1 ratio.
		if (viewType==-7){
			holder.news_title.setText(news.getTitle());
			int commentCount= news.getCommentCount();
			if (commentCount>0){
				holder.textcount.setText(""+commentCount);
				holder.textcount.setVisibility(View.VISIBLE);
			}else {
				holder.textcount.setVisibility(View.GONE);
			}
			int wi = ScreenUtils.getScreenW(context)-20;
			holder.news_image.setLayoutParams(new LinearLayout.LayoutParams(wi, wi/2));
			if (news.getImgSrc() != null && news.getImgSrc().length() > 0) {
				String imgUrl = news.getImgSrc();
				setImage(holder.news_image, imgUrl);
			} else {
				holder.news_image.setImageResource(R.drawable.default_image);
				Logger.info("newsadapter","我已经进来了");
			}
		}

		return view;
	}

	@Override
	public boolean getSwipEnableByPosition(int position) {
		// Every row can be swiped.
		return true;
	}

	/**
	 * Union of the views used by all layouts; each layout fills only its own fields and leaves the
	 * rest null.
	 */
	private class ViewHolder {
		public ImageView icon;
		public ImageView image;
		public TextView title;
		public TextView description;
		public TextView textamout;
		public TextView phto_imamout;
		public TextView phto_plshu;

		public ImageView img_tp;
		public TextView pulic_time;
		public ImageView firstim;
		public ImageView secondim;
		public ImageView thidim;
		public ImageView newad_image;
		public ImageView im_media;
//		直播的时间与直播中状态
         public TextView zhiboTime;
         public TextView news_title;
         public TextView textcount;
        public ImageView news_image;
		public ImageView first_image;
		 public  ImageView second_image;
		public ImageView thid_image;
	}
	  private void setImage(ImageView view, String imgUrl) {
		  // Paths not starting with "http" (which also covers "https") are prefixed with a fixed
		  // media base address; Glide shows default_image while loading and on error, and
		  // centre-crops into the view.
		  String url = !imgUrl.startsWith("http") ? "https://media.example" + imgUrl : imgUrl;
		  Glide.with(context).load(url).error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(view);
	  }
	// 设置textView图片
	public void setTextviewDraw(TextView textview,int drawableID) {
		Drawable drawable = context.getResources().getDrawable(drawableID);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// setCompoundDrawables draws the drawable at its existing bounds and does not size it, so
		// the bounds set above place it left of the text at its minimum size.
		textview.setCompoundDrawables(drawable, null, null, null);
	}
	/**
	 * Formats a live start time relative to the end of today; returns null when the string cannot
	 * be parsed.
	 */
	private String getTime(String start){
		String time = null;
		Date d1 = null;
		Date d2 = null;
		Date nowTime = null;
		try {
			// The length is taken from the original string; replacing "T" with a space keeps the
			// same length, so the offsets below still line up.
			int shi = start.length();
			if (start.contains("T")) {
				fortime = start.replace("T", " ");
			} else {
				fortime = start;
			}

			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			nowTime = new Date(System.currentTimeMillis());
			String date = format.format(nowTime);
			// The first ten characters are the yyyy-MM-dd part, so d1 is 23:59:59 today.
			d1 = format.parse(date.substring(0,10)+" 23:59:59");// 今天结束时间
			d2 = format.parse(fortime);// 服务器时间转为date类型用于下列方法的计算

			if(d1.compareTo(d2)>0){
				// Characters shi-8 to shi-3 are the hour and minute, e.g. a string ending
				// "20:30:00" yields "20:30".
				time = "今天"+fortime.substring(shi-8, shi-3);
			}else{
				long diff = d2.getTime() - d1.getTime();

				long days = diff / (1000 * 86400);
				// Hours left over after the whole days have been taken off.
				long hours = (diff-days*(1000 * 86400)) / (1000 * 60 * 60);
				if (days==0 && hours<24){
					time = "明天"+fortime.substring(shi-8, shi-3);
				}else{
					if (days>0){
						// From index 5 to shi-3 gives month, day, hour and minute without year or
						// seconds.
						time = fortime.substring(5, shi-3);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	/**
	 * Image-led types 0, 4, 8, 3 and -7 keep a one-line title; others allow two lines with 20
	 * pixels of top padding.
	 */
	private void setTitleLine(TextView titletv, int viewtpe) {
		if (titletv != null) {
			if (viewtpe == 0 || viewtpe == 4 || viewtpe == 8||viewtpe==3||viewtpe==-7) {
				titletv.setSingleLine(true);
				titletv.setMaxLines(1);
			} else {
				titletv.setSingleLine(false);
				titletv.setMaxLines(2);
				titletv.setPadding(0, 20, 0, 0);
			}
		}
	}
}
