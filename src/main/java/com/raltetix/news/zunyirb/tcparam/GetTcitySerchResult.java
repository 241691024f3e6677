/*
 * Holds a Code and a list of search terms two Data levels deep, reached as getData().getData();
 * each entry pairs an Idx with its SearchName text.
 */
package com.raltetix.news.zunyirb.tcparam;

import java.util.List;

/**
 * 淘城热搜词
 */
public class GetTcitySerchResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<DataSecond> Data;

		public List<DataSecond> getData() {
			return Data;
		}

		public static class DataSecond {
			private int Idx;
			private String SearchName;

			public int getIdx() {
				return Idx;
			}
			public String getSearchName() {
				return SearchName;
			}
		}
	}
}
