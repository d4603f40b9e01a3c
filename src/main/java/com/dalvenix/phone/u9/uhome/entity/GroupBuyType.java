/*
 * Plain holder for one group-buy category: an id, a description and two flags, all kept as
 * strings, with a toString that prints each field under a Chinese label for logging.
 */
package com.dalvenix.phone.u9.uhome.entity;

/**
 * 团购类型实体类
 */
public class GroupBuyType {
	private String GBTypeID; //团购类型id
	private String GBTypeName; //团购类型描述
	/**
	 * Stored as text, not boolean, so callers compare the string themselves; the setter neither
	 * converts nor checks it.
	 */
	private String GBTypeIsLast; //是否为最末节点
	private String GBTypeIsValue; //是否有效
	
	public String getGBTypeID() {
		return GBTypeID;
	}
	public void setGBTypeID(String gBTypeID) {
		GBTypeID = gBTypeID;
	}
	public String getGBTypeName() {
		return GBTypeName;
	}
	public void setGBTypeName(String gBTypeName) {
		GBTypeName = gBTypeName;
	}
	public String getGBTypeIsLast() {
		return GBTypeIsLast;
	}
	public void setGBTypeIsLast(String gBTypeIsLast) {
		GBTypeIsLast = gBTypeIsLast;
	}
	public String getGBTypeIsValue() {
		return GBTypeIsValue;
	}
	public void setGBTypeIsValue(String gBTypeIsValue) {
		GBTypeIsValue = gBTypeIsValue;
	}
	
	@Override
	public String toString() {
		return "GroupBuyType [团购类型id=" + GBTypeID + ", 团购类型描述="
				+ GBTypeName + ", 是否为最末节点=" + GBTypeIsLast + ", 是否有效="
				+ GBTypeIsValue + "]";
	}
}
