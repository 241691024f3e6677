/*
 * Holds one int sex value. It is set only and read by reflection.
 */
package com.raltetix.news.zunyirb.newparam;

public class UserSex {
	private int Sex;

	public void setSex(int sex) {
		Sex = sex;
	}
}
