/*
 * Wraps a list of Classifys entries one Data level deep, with no Code; unfilled levels stay null.
 */
package com.raltetix.news.zunyirb.result;

import com.raltetix.news.zunyirb.tcparam.Classifys;
import java.util.List;

public class SortNearResult {
	private Data Data;

	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<Classifys> Data;

		public List<Classifys> getData() {
			return Data;
		}
	}
}
