/*
 * Maps the XML element named Result for an account-binding reply. It adds a numeric userid and a
 * nested Data element that holds a token id to the common Result fields.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

@XmlName(name = "Result")
public class BindAccountResult extends Result
{
 
	 private Data Data;
	 private long userid;
	public Data getData() {
			return Data;
		}
		public void setData(Data data) {
			Data = data;
		}
	
		public long getUserid() {
			return userid;
		}
		public void setUserid(long userid) {
			this.userid = userid;
		}
	@XmlName(name = "Data")
	public static class Data
	{
		private String tokenid;

		public String getTokenid() {
			return tokenid;
		}

		public void setTokenid(String tokenid) {
			this.tokenid = tokenid;
		} 
	}
}
