/*
 * Request values pairing a phone string with an int newspaper group index. The fields are set
 * only.
 */
package com.raltetix.news.zunyirb.newparam;

public class RegistParam {
	private String Phone;
	private int NewspaperGroupIdx;

	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setNewspaperGroupIdx(int newspaperGroupIdx) {
		NewspaperGroupIdx = newspaperGroupIdx;
	}
}
