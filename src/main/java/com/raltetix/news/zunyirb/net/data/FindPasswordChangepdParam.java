/*
 * Carries a check code and a new password string for a password change request, with no checks.
 */
package com.raltetix.news.zunyirb.net.data;

public class FindPasswordChangepdParam {

	 private String CheckCode;
	 private String NewPwd;
	public String getCheckCode() {
		return CheckCode;
	}
	public void setCheckCode(String checkCode) {
		CheckCode = checkCode;
	}
	public String getNewPwd() {
		return NewPwd;
	}
	public void setNewPwd(String newPwd) {
		NewPwd = newPwd;
	}
	 
	
}
