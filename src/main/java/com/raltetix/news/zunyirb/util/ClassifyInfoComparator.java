/*
 * Sorts ClassifyInfo items by ascending position; for example, positions 3, 0, 2 sort as 0, 2, 3.
 * Comparing rather than subtracting cannot overflow for extreme values.
 */
package com.raltetix.news.zunyirb.util;

import com.raltetix.news.zunyirb.data.ClassifyInfo;

import java.util.Comparator;

public class ClassifyInfoComparator implements Comparator<ClassifyInfo>{

	@Override
	public int compare(ClassifyInfo reaction1, ClassifyInfo reaction2) {
		int weight1 = reaction1.getPosition();
		int weight2 = reaction2.getPosition();
		if (weight1 > weight2) {
			return 1;
		} else if (weight1 < weight2) {
			return -1;
		} else {
			return 0;
		}
	}

}
