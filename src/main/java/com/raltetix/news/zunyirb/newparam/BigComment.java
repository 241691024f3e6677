/*
 * Pairs a main LayerComment with a list of further LayerComment entries and a LayerCount integer.
 * The count is stored on its own and never derived from the list, so the caller must keep the two
 * in step.
 */
package com.raltetix.news.zunyirb.newparam;

import java.util.List;

public class BigComment {
	private int LayerCount;//	Int	相应评论的层数
	private List<LayerComment> LayerCommentList;//	Array	相应评论的层数
	private LayerComment mainComment;//是一级评论的主评论集合

	public LayerComment getMainComment() {
		return mainComment;
	}

	public void setMainComment(LayerComment mainComment) {
		this.mainComment = mainComment;
	}

	public int getLayerCount() {
		return LayerCount;
	}

	public void setLayerCount(int layerCount) {
		LayerCount = layerCount;
	}

	public List<LayerComment> getLayerCommentList() {
		return LayerCommentList;
	}

	public void setLayerCommentList(List<LayerComment> layerCommentList) {
		LayerCommentList = layerCommentList;
	}
}
