/*
 * Holds the reply to a third-party platform check: a Message, an int Code, a Token and a Data
 * block that describes the user account. It does not extend Result, so the accessors' state check
 * never applies to it, and the caller must read Code itself. Data is a non-static inner class, so
 * creating one elsewhere needs an enclosing CheckThreePlatResult instance.
 */
package com.raltetix.news.zunyirb.net.data;

public class CheckThreePlatResult
{ 
    private String Message;
    private Data Data;
    private String Token;
    private int Code;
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
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}

	/**
	 * Data keeps the account's ID, names, phone, group index, image url, invite code, a Token
	 * separate from the outer one, IsTemp and job. It also keeps three int flags for QQ, WeChat
	 * and Weibo binding, and no code here defines their values.
	 */
	public class Data {
		 private int ID;
		  private String User_Name;
		  private String Phone;
		  /**
		   * Sex is a boolean, so a missing value reads as false.
		   */
		  private boolean Sex;
		  private int NewsPaperGroupIdx;
		  private String ImageUrl;
		  private String InviteCode;
		  private String Token;
		  private int  IsTemp; 
		  private String User_RealName;
		  private String Job;
		  
		  public int getIsBindQQ() {
			return IsBindQQ;
		}
		public void setIsBindQQ(int isBindQQ) {
			IsBindQQ = isBindQQ;
		}
		public int getIsBindWeChat() {
			return IsBindWeChat;
		}
		public void setIsBindWeChat(int isBindWeChat) {
			IsBindWeChat = isBindWeChat;
		}
		public int getIsBindWeiBo() {
			return IsBindWeiBo;
		}
		public void setIsBindWeiBo(int isBindWeiBo) {
			IsBindWeiBo = isBindWeiBo;
		}
		private int IsBindQQ;
		  private int IsBindWeChat;
		  private int IsBindWeiBo;
		public int getID() {
				return ID;
			}
			public void setID(int id) {
				ID = id;
			}
			public String getUser_Name() {
				return User_Name;
			}
			public void setUser_Name(String user_Name) {
				User_Name = user_Name;
			}
			public String getPhone() {
				return Phone;
			}
			public void setPhone(String phone) {
				Phone = phone;
			}
			public boolean isSex() {
				return Sex;
			}
			public void setSex(boolean sex) {
				Sex = sex;
			}
			public int getNewsPaperGroupIdx() {
				return NewsPaperGroupIdx;
			}
			public void setNewsPaperGroupIdx(int newsPaperGroupIdx) {
				NewsPaperGroupIdx = newsPaperGroupIdx;
			}
			public String getImageUrl() {
				return ImageUrl;
			}
			public void setImageUrl(String imageUrl) {
				ImageUrl = imageUrl;
			}
		 
			public String getUser_RealName() {
				return User_RealName;
			}
			public void setUser_RealName(String user_RealName) {
				User_RealName = user_RealName;
			}
			public String getInviteCode() {
				return InviteCode;
			}
			public void setInviteCode(String inviteCode) {
				InviteCode = inviteCode;
			}
			public String getToken() {
				return Token;
			}
			public void setToken(String token) {
				Token = token;
			}
			public int getIsTemp() {
				return IsTemp;
			}
			public void setIsTemp(int isTemp) {
				IsTemp = isTemp;
			}
			public String getJob() {
				return Job;
			}
			public void setJob(String job) {
				Job = job;
			}
		 
		  
	}
	 
}
