/*
 * Adds a Data payload, holding an Sid string and an int Userid, to whatever it inherits from
 * Result. Unlike the other inner Data classes, this one is static, so it needs no enclosing
 * instance.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

/**
 * 注册返回
 */
@XmlName(name = "Result")
public class RegisterResult extends Result {
	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	@XmlName(name = "Data")
	public static class Data {
		private String Sid;
		private int Userid;

		public String getSid() {
			return Sid;
		}

		public void setSid(String sid) {
			Sid = sid;
		}

		public int getUserid() {
			return Userid;
		}

		public void setUserid(int userid) {
			Userid = userid;
		}

	}
}
