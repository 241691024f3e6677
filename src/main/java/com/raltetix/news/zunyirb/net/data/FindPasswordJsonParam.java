/*
 * Carries only the phone number for a password recovery request.
 */
package com.raltetix.news.zunyirb.net.data;

public class FindPasswordJsonParam {
 
	private String Phone; 

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	} 
	
	 
}
