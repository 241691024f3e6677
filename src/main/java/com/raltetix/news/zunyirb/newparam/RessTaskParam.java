/*
 * One entry of ID, name, phone, zip code and address plus a default flag, sent for the actions
 * listed above. The fields are set only, so they are read by reflection under their exact names.
 */
package com.raltetix.news.zunyirb.newparam;

/**
 * 收货地址 (新增, 修改, 删除, 设为默认)
 */
public class RessTaskParam {
	private int ID;
	private String Name;
	private String PhoneNum;
	private String ZipCode;
	private String Address;
	private boolean IsDefault;

	public void setID(int iD) {
		ID = iD;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}
}
