/*
 * Reports sign-in state with today's and total points under a Code; IsSignIn reads false and the
 * counts 0 when unfilled.
 */
package com.raltetix.news.zunyirb.result;

public class ToDayIntegResult {
	private int Code;
	private Data Data;

	public int getCode() {
		return Code;
	}
	public Data getData() {
		return Data;
	}

	public static class Data {
		private boolean IsSignIn;
		private int ToDayIntegral;
		private int AllIntegral;

		public boolean getIsSignIn() {
			return IsSignIn;
		}
		public int getToDayIntegral() {
			return ToDayIntegral;
		}
		public int getAllIntegral() {
			return AllIntegral;
		}
	}
}
