/*
 * Describes a service column, tagged with the XML name TSServiceColumn and built on BaseColumn,
 * with an icon address, leaf flag, time stamp, parent and service ids, type and a list of child
 * service columns that can nest the same way.
 */
package com.raltetix.news.zunyirb.data;

import com.mapper.xml.annotation.XmlName;

import java.util.List;

@XmlName(name = "TSServiceColumn")
public class ServiceColumn extends BaseColumn {

	private String IconImageUrl;

	public String getIconImageUrl() {
		return IconImageUrl;
	}

	public void setIconImageUrl(String iconImageUrl) {
		IconImageUrl = iconImageUrl;
	}

	private boolean IsLeafNode;

	private String LastUpdateTime;

	/**
	 * ParentID is an int here, while NewsColumn keeps its ParentID as a long, so the two parent
	 * ids are not interchangeable without a cast.
	 */
	private int ParentID;

	private int ServiceID;

	private int Type;

	public boolean isIsLeafNode() {
		return IsLeafNode;
	}

	public void setIsLeafNode(boolean isLeafNode) {
		IsLeafNode = isLeafNode;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public int getServiceID() {
		return ServiceID;
	}

	public void setServiceID(int serviceID) {
		ServiceID = serviceID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	private List<ServiceColumn> ListTSServiceColumn;

	public List<ServiceColumn> getListTSServiceColumn() {
		return ListTSServiceColumn;
	}

	public void setListTSServiceColumn(
			List<ServiceColumn> listTSServiceColumn) {
		ListTSServiceColumn = listTSServiceColumn;
	}
}
