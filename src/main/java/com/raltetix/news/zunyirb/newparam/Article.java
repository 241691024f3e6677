/*
 * Holds one news item: ids for the item, its sort position and its category, one or more image
 * addresses, title, description, type, link, tag, several int flags, media type, and CommentCount,
 * ZambiaCount and ShareCount. It can be flattened in two ways: as a Parcelable, through
 * writeToParcel paired with the static CREATOR, or through Java serialization under a fixed
 * serialVersionUID. The parcel route writes and reads all seventeen fields by position, so the two
 * methods must keep the same order.
 */
package com.raltetix.news.zunyirb.newparam;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 头条新闻、 我的订阅
 * 新闻的实体类装载新闻
 */
public class Article implements Parcelable,Serializable{
	/**
	 * 头条的新闻的IDX
	 */
	private long Id;
	
	
	/**
	 * 排序标识
	 */
	private long SortIndex;
	
	/**
	 * 新闻图标的网路地址
	 */
	private String ImgSrc;
	/**
	 * 新闻标题
	 */
	private String Title;
	/**
	 * 新闻内容
	 */
	private String Description;
	/**
	 * 0：我的订阅: 1 2 ：头条
	 */
	private int Type;
	
	/**
	 * 新闻的url地址
	 */
	private String Url;
	/**
	 * 分类ID
	 */
	private long ClassifyId = 0L;
	/**
	 * 是否是置顶
	 */
	private int isTopStories = 0;
	/***是否已经阅读*/
	private int isReaded = 0;

	/***标签*/
	private String Tag;

	/***是否已经收藏*/
	private int FavoriteType = 0;
	//媒体类型 0：暂无;1：图片;2：视频;3：直播;4：pdf;5：报料；默认0
	private int MediaType=0;
	//评论数
	private int CommentCount;
	//赞数
	private int ZambiaCount;
	//分享数
	private int ShareCount;
	//新闻的图片 url的集合
	private String ImgSrcs;

	public String getImgSrcs() {
		return ImgSrcs;
	}

	public void setImgSrcs(String imgSrcs) {
		ImgSrcs = imgSrcs;
	}

	public void setShareCount(int shareCount) {
		ShareCount = shareCount;
	}

	public int getMediaType() {
		return MediaType;
	}

	public void setMediaType(int mediaType) {
		MediaType = mediaType;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getZambiaCount() {
		return ZambiaCount;
	}

	public void setZambiaCount(int zambiaCount) {
		ZambiaCount = zambiaCount;
	}

	/**
	 * Puts every field into one string. Its order differs from the parcel order, so it is no guide
	 * to the parcel layout.
	 */
	@Override
	public String toString() {
		return "Article [Id=" + Id + ", SortIndex=" + SortIndex + ", ImgSrc="
				+ ImgSrc + ", Title=" + Title + ", Description=" + Description
				+ ", Type=" + Type + ", Url=" + Url + ", ClassifyId="
				+ ClassifyId + ", isTopStories=" + isTopStories + ", isReaded="
				+ isReaded + ", FavoriteType=" + FavoriteType + ", Tag=" + Tag
				+ ", MediaType=" + MediaType + ", CommentCount=" + CommentCount
				+ ", ZambiaCount=" + ZambiaCount + ", ShareCount=" + ShareCount
				+ ", ImgSrcs=" + ImgSrcs + "]";
	}

	public int getShareCount() {
		return ShareCount;
	}

	/**
	 * Returns 0 because no field is a file descriptor, which is the only content flag Parcelable
	 * reports.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes fields in a fixed order that createFromParcel reads back one for one, including
		// whether each value is a long or an int. ImgSrcs comes before ShareCount here, so a new
		// field must go at the same position in both methods, or every later read shifts.
		dest.writeLong(this.Id);
		dest.writeLong(this.SortIndex);
		dest.writeString(this.ImgSrc);
		dest.writeString(this.Title);
		dest.writeString(this.Description);
		dest.writeInt(this.Type);
		dest.writeString(this.Url);
		dest.writeLong(this.ClassifyId);
		dest.writeInt(this.isTopStories);
		dest.writeInt(this.isReaded);
		dest.writeInt(this.FavoriteType);
		dest.writeString(this.Tag);
		dest.writeInt(this.MediaType);
		dest.writeInt(this.CommentCount);
		dest.writeInt(this.ZambiaCount);
		dest.writeString(this.ImgSrcs);
		dest.writeInt(this.ShareCount);
	}

	/**
	 * Because this stays fixed at 1, Java serialization treats instances written before and after
	 * added fields as the same class version, and the added fields read back as their defaults.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Rebuilds an Article from a parcel and creates typed arrays. The anonymous class is nested in
	 * Article, so it can assign the private fields directly.
	 */
	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
		/*** 以Parcel字节流创建Article数据对象 */
		@Override
		public Article createFromParcel(Parcel source) {
			// Starts from a fresh instance and overwrites every field, so initializers such as
			// ClassifyId = 0L do not affect the result. Each read must match the type and position
			// written by writeToParcel.
			Article source1 = new Article();
			source1.Id = source.readLong();
			source1.SortIndex = source.readLong();
			source1.ImgSrc = source.readString();
			source1.Title = source.readString();
			source1.Description = source.readString();
			source1.Type = source.readInt();
			source1.Url = source.readString();
			source1.ClassifyId = source.readLong();
			source1.isTopStories = source.readInt();
			source1.isReaded = source.readInt();
			source1.FavoriteType = source.readInt();
			source1.Tag = source.readString();
			source1.MediaType = source.readInt();
			source1.CommentCount = source.readInt();
			source1.ZambiaCount = source.readInt();
			source1.ImgSrcs = source.readString();
			source1.ShareCount = source.readInt();
			return source1;
		}

		@Override
		public Article[] newArray(int size) {
			return new Article[size];
		}

	};

	/**
	 * Returns the same static CREATOR instance on every call.
	 */
	public static Creator<Article> getCreator(){
		return CREATOR;
	}

	public String getImgSrc() {
		return ImgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.ImgSrc = imgSrc;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		this.Type = type;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		this.Url = url;
	}

	/**
	 * Exposes the constant 1L used for Java serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getClassifyId() {
		return ClassifyId;
	}

	public void setClassifyId(long classifyId) {
		ClassifyId = classifyId;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		this.Id = id;
	}

	public int getIsTopStories() {
		return isTopStories;
	}

	public void setIsTopStories(int isTopStories) {
		this.isTopStories = isTopStories;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public long getSortIndex() {
		return SortIndex;
	}

	public void setSortIndex(long sortIndex) {
		this.SortIndex = sortIndex;
	}

	public int getFavoriteType() {
		return FavoriteType;
	}

	public void setFavoriteType(int favoriteType) {
		this.FavoriteType = favoriteType;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		this.Tag = tag;
	}
}
