/*
 * Gathers the fields of one comment request as mutable strings, except U_Id, which is an int and
 * reads 0 when never set. No setter checks or trims its input, and unset strings stay null.
 */
package com.raltetix.news.zunyirb.net.data;

public class NewsCommentParam{
	
	/**
	 * The lower-case idx, unlike its sibling fields, is what getIdx and setIdx read and write. The
	 * setter needs this. because its parameter has the same name and shadows the field.
	 */
	private String idx;
	private String FloorIdx;
	private String TypeValue;
	private String Title;
	private String Detail;
	private int U_Id;
	private String Token;
	private String Nid;
	private String ArticleId;
	private String FlowIdx;
	public String getIdx() {
		return idx;
	}
	public void setIdx(String idx) {
		this.idx = idx;
	}
	
	public String getFloorIdx() {
		return FloorIdx;
	}
	public void setFloorIdx(String floorIdx) {
		FloorIdx = floorIdx;
	}
	public String getTypeValue() {
		return TypeValue;
	}
	public void setTypeValue(String typeValue) {
		TypeValue = typeValue;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public int getU_Id() {
		return U_Id;
	}
	public void setU_Id(int u_Id) {
		U_Id = u_Id;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getNid() {
		return Nid;
	}
	public void setNid(String nid) {
		Nid = nid;
	}
	public String getArticleId() {
		return ArticleId;
	}
	public void setArticleId(String articleId) {
		ArticleId = articleId;
	}
	public String getFlowIdx() {
		return FlowIdx;
	}
	public void setFlowIdx(String flowIdx) {
		FlowIdx = flowIdx;
	}
	
	
}
