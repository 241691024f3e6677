/*
 * Request values of a newspaper group id and a slider count. The fields have setters only.
 */
package com.raltetix.news.zunyirb.newparam;

public class TopArtParam {
	private int NewsPaperGroupId;
	private int SliderCount;

	public void setNewsPaperGroupId(int newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}
	public void setSliderCount(int sliderCount) {
		SliderCount = sliderCount;
	}
}
