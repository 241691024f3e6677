/*
 * Describes a square column built on BaseColumn, with its own id, name, image, link, parent, index
 * value, show flag, type, description and newspaper ids, all plain fields read and written through
 * getters and setters.
 */
package com.raltetix.news.zunyirb.data;

public class SquareColumn extends BaseColumn {
	

    private long Idx;
	
	private String Name;
	
	private String Image;
	
	private String Url;
	
	/**
	 * Pidx is an int while Idx is a long, so an id above 2147483647, such as 3000000000, fits in
	 * Idx but cannot be stored as a parent here.
	 */
	private int Pidx;
	
	private int IndexValue;
	
	/**
	 * The show flag is an int rather than a boolean; no value is checked here.
	 */
	private int IsShow;
	
	private int TypeValue;
	
	private String Description;
	
	private String Newspaper_Idx;
	
	private String NewspaperGroup_Idx;

	public long getIdx() {
		return Idx;
	}

	public void setIdx(long idx) {
		Idx = idx;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getPidx() {
		return Pidx;
	}

	public void setPidx(int pidx) {
		Pidx = pidx;
	}

	public int getIndexValue() {
		return IndexValue;
	}

	public void setIndexValue(int indexValue) {
		IndexValue = indexValue;
	}

	public int getIsShow() {
		return IsShow;
	}

	public void setIsShow(int isShow) {
		IsShow = isShow;
	}

	public int getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getNewspaper_Idx() {
		return Newspaper_Idx;
	}

	public void setNewspaper_Idx(String newspaperIdx) {
		Newspaper_Idx = newspaperIdx;
	}

	public String getNewspaperGroup_Idx() {
		return NewspaperGroup_Idx;
	}

	public void setNewspaperGroup_Idx(String newspaperGroupIdx) {
		NewspaperGroup_Idx = newspaperGroupIdx;
	}
	
	
	
}
