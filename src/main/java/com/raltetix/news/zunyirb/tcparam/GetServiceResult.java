/*
 * Holds the home data as four lists: categories, sliders, subjects and hot items. MerchantSlider,
 * Subjects and HotRecommends are also ORMLite table types, so fetched entries can be stored as
 * they are.
 */
package com.raltetix.news.zunyirb.tcparam;

import java.util.List;

/**
 * 淘城首页: 分类, 轮播, 专题, 热卖
 */
public class GetServiceResult {
	private List<Classifys> Classifys;
	private List<MerchantSlider> MerchantSlider;
	private List<Subjects> Subjects;
	private List<HotRecommends> HotRecommends;

	public List<Classifys> getClassifys() {
		return Classifys;
	}
	public List<MerchantSlider> getMerchantSlider() {
		return MerchantSlider;
	}
	public List<Subjects> getSubjects() {
		return Subjects;
	}
	public List<HotRecommends> getHotRecommends() {
		return HotRecommends;
	}
}
