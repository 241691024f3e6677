/*
 * Wraps a payment response: Code, Message and Token at the top, and a Data object holding OrderID
 * plus strings named AppId, Mch_Id, PrePayID, Package, Nonce_Str, Time_Stamp and Sign, all plain
 * getters and setters.
 */
package com.raltetix.news.zunyirb.net.data;

public class PayInfoResult {

	private int Code;
	private String Message;
	private Data Data;
	private String Token;
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	
	@Override
	public String toString() {
		// Concatenation calls Data's own toString, or prints null when Data is unset.
		return "PayInfoResult [Code=" + Code + ", Message=" + Message
				+ ", Data=" + Data + ", Token=" + Token + "]";
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing PayInfoResult, as in result.new
	 * Data().
	 */
	public class Data {
		private String OrderID;
		private String Package;
		private String PrePayID;
		private String Sign;

		private String AppId;
		private String Mch_Id;
		private String Nonce_Str;
		private String Time_Stamp;
		
		public String getPackage() {
			return Package;
		}
		/**
		 * The parameter is package1 because package is a Java keyword and cannot be a parameter
		 * name.
		 */
		public void setPackage(String package1) {
			Package = package1;
		}
		public String getOrderID() {
			return OrderID;
		}
		public void setOrderID(String orderID) {
			OrderID = orderID;
		}
		public String getPrePayID() {
			return PrePayID;
		}
		public void setPrePayID(String prePayID) {
			PrePayID = prePayID;
		}
		public String getSign() {
			return Sign;
		}
		public void setSign(String sign) {
			Sign = sign;
		}
		public String getAppId() {
			return AppId;
		}
		public void setAppId(String appId) {
			AppId = appId;
		}
		public String getMch_Id() {
			return Mch_Id;
		}
		public void setMch_Id(String mch_Id) {
			Mch_Id = mch_Id;
		}
		public String getNonce_Str() {
			return Nonce_Str;
		}
		public void setNonce_Str(String nonce_Str) {
			Nonce_Str = nonce_Str;
		}
		public String getTime_Stamp() {
			return Time_Stamp;
		}
		public void setTime_Stamp(String time_Stamp) {
			Time_Stamp = time_Stamp;
		}
		@Override
		public String toString() {
			// Prints every field except Package; a null field prints as null.
			return "Data [OrderID=" + OrderID + ", PrePayID=" + PrePayID
					+ ", Sign=" + Sign + ", AppId=" + AppId + ", Mch_Id="
					+ Mch_Id + ", Nonce_Str=" + Nonce_Str + ", Time_Stamp="
					+ Time_Stamp + "]";
		}
	

	}
}
