/*
 * Holds everything one submission carries: attached files, group id ("2414" by default), user
 * index, classify id, address, detail text, phone, title, poster name and two GPS coordinates. It
 * exposes these through plain getters and setters.
 */
package com.raltetix.news.zunyirb.yintan.param;

import java.io.File;

public class YingtanSubmitParam {
	
	/**
	 * Null until setZipFile is called; the getter returns the same array that was passed in, not a
	 * copy.
	 */
	private File[] ZipFile;
	private String Nid = "2414";
	/**
	 * UserIdx and ClassifyId start at 0 when not set.
	 */
	private long UserIdx;
	private int ClassifyId;
	/**
	 * The String fields Address through PostUserName are null until set.
	 */
	private String Address;
	private String Detail;
	private String Phone;
	private String Title;
	private String PostUserName;
	/**
	 * GPS_X and GPS_Y default to 0.0, so a caller that never sets a position still sends 0.0 for
	 * both.
	 */
	private double GPS_X;
	private double GPS_Y;

	public String getNid() {
		return Nid;
	}
	public void setNid(String nid) {
		Nid = nid;
	}
	public long getUserIdx() {
		return UserIdx;
	}
	public void setUserIdx(long userIdx) {
		UserIdx = userIdx;
	}
	public int getClassifyId() {
		return ClassifyId;
	}
	public void setClassifyId(int classifyId) {
		ClassifyId = classifyId;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getPostUserName() {
		return PostUserName;
	}
	public void setPostUserName(String postUserName) {
		PostUserName = postUserName;
	}
	
	public double getGPS_X() {
		return GPS_X;
	}
	public void setGPS_X(double gPS_X) {
		GPS_X = gPS_X;
	}
	public double getGPS_Y() {
		return GPS_Y;
	}
	public void setGPS_Y(double gPS_Y) {
		GPS_Y = gPS_Y;
	}
	public File[] getZipFile() {
		return ZipFile;
	}
	public void setZipFile(File[] zipFile) {
		ZipFile = zipFile;
	}
	

}
