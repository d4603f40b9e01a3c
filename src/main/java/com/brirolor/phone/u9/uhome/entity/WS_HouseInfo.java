/*
 * House details that extend the parent WS_HouseInfo. The parent constructor reads its own fields
 * first. This class then reads, from the same SOAP object, the community phone, the property and
 * service-station names and phones, and the current and next login points.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * 房屋信息：com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo 的各字段，另加社区、物业、服务站的信息和登录积分。
 */
public class WS_HouseInfo extends com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo {
	private static final long serialVersionUID = 1L;
	private String houseCommunityTel;
	private double houseLoginIntegral;
	private double houseNextLoginIntegral;
	private String housePropertyName;
	private String housePropertyTel;
	private String houseUStationName;
	private String houseUStationTel;

	public WS_HouseInfo(SoapObject soapObj) throws Exception {
		super(soapObj);
		// getPropertySafelyAsString gives "" rather than throwing when an element is absent.
		this.houseCommunityTel = soapObj.getPropertySafelyAsString("HouseCommunityTel");
		// Points go through toNumber: an empty string gives 0 and "12.5" gives 12.5.
		this.houseLoginIntegral = toNumber(soapObj.getPropertySafelyAsString("HouseLoginIntegral"));
		this.houseNextLoginIntegral = toNumber(soapObj.getPropertySafelyAsString("HouseNextLoginIntegral"));
		this.housePropertyName = soapObj.getPropertySafelyAsString("HousePropertyName");
		this.housePropertyTel = soapObj.getPropertySafelyAsString("HousePropertyTel");
		this.houseUStationName = soapObj.getPropertySafelyAsString("HouseUStationName");
		this.houseUStationTel = soapObj.getPropertySafelyAsString("HouseUStationTel");
	}

	public String getHouseCommunityTel() {
		return houseCommunityTel;
	}

	private static double toNumber(String value) {
		// Only the empty string maps to 0. Any other text goes straight to Double.parseDouble,
		// which throws NumberFormatException for non-numbers and so makes the constructor fail.
		return value.length() == 0 ? 0 : Double.parseDouble(value);
	}

	public double getHouseLoginIntegral() {
		return houseLoginIntegral;
	}

	public double getHouseNextLoginIntegral() {
		return houseNextLoginIntegral;
	}

	public String getHousePropertyName() {
		return housePropertyName;
	}

	public String getHousePropertyTel() {
		return housePropertyTel;
	}

	public String getHouseUStationName() {
		return houseUStationName;
	}

	public String getHouseUStationTel() {
		return houseUStationTel;
	}
}
