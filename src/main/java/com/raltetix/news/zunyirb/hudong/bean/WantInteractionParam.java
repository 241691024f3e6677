/*
 * Write-only publish request holding text, coordinates, an address and the file list as one
 * string.
 */
package com.raltetix.news.zunyirb.hudong.bean;

/**
 * 发布互动: Files 为 Interaction 列表的 JSON 文本
 */
public class WantInteractionParam {
	private String Content;
	/**
	 * Lng and Lat are doubles that stay 0.0 unless set, and 0.0 is itself a valid coordinate.
	 */
	private double Lng;
	private double Lat;
	private String Address;
	private String Files;

	public void setContent(String content) {
		Content = content;
	}
	public void setLng(double lng) {
		Lng = lng;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setFiles(String files) {
		Files = files;
	}

	/**
	 * Interaction has only setters; setFiles takes the text already built, since nothing here
	 * converts Interaction objects to it.
	 */
	public static class Interaction {
		private int FileType;
		private String Url;

		public void setFileType(int fileType) {
			FileType = fileType;
		}
		public void setUrl(String url) {
			Url = url;
		}
	}
}
