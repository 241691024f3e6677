/*
 * Holds a payment reply: an error code, a message, a token and a nested Data block with the order
 * id and the prepay values (app id, merchant number, random string, time stamp, package field and
 * signature). Nothing here reads Code, so callers decide whether Data is usable.
 */
package com.raltetix.news.zunyirb.data;

/**
 * 支付结果
 *
 */

public class PayZhiFuBaoResult {

	/**
	 * 错误代码
	 */
	private int Code;
	
	/**
	 * 返回数据
	 */
	private Data Data;
	
	/**
	 * 标识
	 */
	private String Token;
	
	/**
	 * 返回的说明
	 */
	private String Message;

	/**
	 * Data is an inner, not static, class, so each Data instance must be created from an enclosing
	 * PayZhiFuBaoResult, for example result.new Data(); getData returns null until setData is
	 * called.
	 */
	public class Data {

		/**
		 * 返回生成订单ID
		 */
		private String OrderID;

		/**
		 * 预支付ID
		 */
		private String PrePayID;

		/**
		 * 应用ID
		 */
		private String AppId;

		/**
		 * 商户号
		 */
		private String Mch_Id;

		/**
		 * 随机字符串
		 */
		private String Nonce_Str;

		/**
		 * 时间戳
		 */
		private String Time_Stamp;

		/**
		 * 扩展字段
		 */
		private String Package;

		/**
		 * 签名
		 */
		private String Sign;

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

		public void setMch_Id(String mchId) {
			Mch_Id = mchId;
		}

		public String getNonce_Str() {
			return Nonce_Str;
		}

		public void setNonce_Str(String nonceStr) {
			Nonce_Str = nonceStr;
		}

		public String getTime_Stamp() {
			return Time_Stamp;
		}

		public void setTime_Stamp(String timeStamp) {
			Time_Stamp = timeStamp;
		}

		public String getPackage() {
			return Package;
		}

		public void setPackage(String aPackage) {
			Package = aPackage;
		}

	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * The return type is written as PayZhiFuBaoResult.Data, which names the nested class and not
	 * the field of the same name.
	 */
	public PayZhiFuBaoResult.Data getData() {
		return Data;
	}

	public void setData(PayZhiFuBaoResult.Data data) {
		Data = data;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	

}
