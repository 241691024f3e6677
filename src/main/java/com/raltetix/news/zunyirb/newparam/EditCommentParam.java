/*
 * Gathers the values for adding one comment: type and article ids, a title, the text,
 * parent-comment and floor indexes, a device number, a token, a user id and an idx. It only stores
 * values; nothing is checked or combined.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 添加评论
 */
public class EditCommentParam {

	private long TypeValue;//	Int	类型标识	否	
	private long ArticleId;//	int	文章标识	否	
	private String Title;//	String	评论标题	否	
	/**
	 * FlowIdx and FloorIdx are primitives, so an instance whose setters were never called holds 0
	 * for both. That is the first-level, direct-comment case noted beside them.
	 */
	private int FlowIdx;//	Int	所属之前评论Idx 	否	0：一级评论
	private int FloorIdx;//	Int	所属楼层Idx	否	0：直接评论该评论
	private String Detail;//	String	评论内容	否	
	private int Nid;//	DateTime	设备唯一标识	否	
	private String Token;//	String	Token	是	
	private int U_Id;
	private long idx;

	public long getIdx() {
		return idx;
	}

	public void setIdx(long idx) {
		this.idx = idx;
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

	public int getNid() {
		return Nid;
	}

	public void setNid(int nid) {
		Nid = nid;
	}

	public long getArticleId() {
		return ArticleId;
	}

	public void setArticleId(long articleId) {
		ArticleId = articleId;
	}

	public int getFlowIdx() {
		return FlowIdx;
	}

	public void setFlowIdx(int flowIdx) {
		FlowIdx = flowIdx;
	}

	public int getFloorIdx() {
		return FloorIdx;
	}

	public void setFloorIdx(int floorIdx) {
		FloorIdx = floorIdx;
	}

	public long getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(long typeValue) {
		TypeValue = typeValue;
	}
}
