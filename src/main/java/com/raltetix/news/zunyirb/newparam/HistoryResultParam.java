/*
 * Read-only answer: a boolean State and a Model with AllPage, a long, and a Data list of
 * HistoryBean returned without copying.
 */
package com.raltetix.news.zunyirb.newparam;

import java.util.List;

/**
 * 历史报料列表
 */
public class HistoryResultParam {
	private boolean State;
	private Model Model;

	public boolean isState() {
		return State;
	}
	public Model getModel() {
		return Model;
	}

	public static class Model {
		private long AllPage;
		private List<HistoryBean> Data;

		public long getAllPage() {
			return AllPage;
		}
		public List<HistoryBean> getData() {
			return Data;
		}
	}
}
