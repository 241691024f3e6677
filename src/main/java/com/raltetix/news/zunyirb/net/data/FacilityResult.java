/*
 * Adds an empty Data element, mapped by XML name, to the common Result fields for a device
 * registration reply.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

public class FacilityResult extends Result
{
	@XmlName(name = "Data")
	public static class Data
	{ 
		
	}
	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}
	 
}
