/*
 * Stores hot items in an ORMLite table and is also the element type of GetServiceResult's
 * HotRecommends list.
 */
package com.raltetix.news.zunyirb.tcparam;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.HotRecommendsDao;

/**
 * 淘城热卖商品, 缓存于本地表
 */
@DatabaseTable(daoClass = HotRecommendsDao.class, tableName = "HotRecommends")
public class HotRecommends {
	/**
	 * The database assigns Id on insert; ProductId, not Id, identifies the product, and nothing
	 * here stops one product being stored twice.
	 */
	@DatabaseField(generatedId = true)
	private int Id;
	@DatabaseField
	private int ProductId;
	@DatabaseField
	private String Title;
	@DatabaseField
	private String Image;
	@DatabaseField
	private String Url;
	@DatabaseField
	private double PresentPrice;
	@DatabaseField
	private double OriginalPrice;

	public int getProductId() {
		return ProductId;
	}
	public String getTitle() {
		return Title;
	}
	public String getImage() {
		return Image;
	}
	public String getUrl() {
		return Url;
	}
	public double getPresentPrice() {
		return PresentPrice;
	}
	public double getOriginalPrice() {
		return OriginalPrice;
	}
}
