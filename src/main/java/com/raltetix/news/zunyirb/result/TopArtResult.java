/*
 * Holds a Code and a list of FindHotData, the same type stored locally.
 */
package com.raltetix.news.zunyirb.result;

import java.util.List;

public class TopArtResult {
	private int Code;
	private List<FindHotData> Data;

	public int getCode() {
		return Code;
	}
	public List<FindHotData> getData() {
		return Data;
	}
}
