/*
 * Holds one advertisement entry as strings, filled in one of three ways: from a ksoap2 SoapObject,
 * from a path pair, or left empty for the setters. Every field is public and also has a matching
 * getter and setter, so callers may use either. The SOAP constructor reads each value by property
 * name and stores it as text without parsing, so numeric or flag-like values stay strings. It
 * never sets ID or localPath; those come from their setters or, for localPath, from the
 * two-argument constructor.
 */
package com.brirolor.cocmuh.model;

import org.ksoap2.serialization.SoapObject;

public class AdInfo {
	/**
	 * 图片类型
	 */
	public static final String TYPE_IMAGE = "0";
    /**
     * Not read from the SOAP response; only setID or direct assignment fills it.
     */
    public String ID;
	public String ADReleaseID;
	public String ADR_ADLID;
	public String ADR_ADDID;
	public String ADRArea;
	public String ADRAreaID;
	public String ADRAreaName;
	public String ADRLink;
	public String ADRSortID;
	public String ADState;
	public String ADR_Action;
	public String ADName;
	public String ADpath;
	public String ADType;
	public String ADLDevTypeID;
	public String ADLDevTypeName;
	/**
	 * Not part of the SOAP response; set only by the two-argument constructor, setLocalPath or
	 * direct assignment.
	 */
	public String localPath;

	public AdInfo() {
	}
	
	/**
	 * Leaves every SOAP-derived field null apart from ADpath.
	 */
	public AdInfo(String ADpath,String localPath){
		this.ADpath=ADpath;
		this.localPath=localPath;
	}
	
	/**
	 * Each key must match the response's property name as written. The library's safe getter is
	 * used so an absent property doesn't throw.
	 */
	public AdInfo(SoapObject obj) {
		ADReleaseID = obj.getPropertySafelyAsString("ADReleaseID");
		ADR_ADLID = obj.getPropertySafelyAsString("ADR_ADLID");
		ADR_ADDID = obj.getPropertySafelyAsString("ADR_ADDID");
		ADRArea = obj.getPropertySafelyAsString("ADRArea");
		ADRAreaID = obj.getPropertySafelyAsString("ADRAreaID");
		ADRAreaName = obj.getPropertySafelyAsString("ADRAreaName");
		ADRLink = obj.getPropertySafelyAsString("ADRLink");
		ADRSortID = obj.getPropertySafelyAsString("ADRSortID");
		ADState = obj.getPropertySafelyAsString("ADState");
		ADR_Action = obj.getPropertySafelyAsString("ADR_Action");
		ADName = obj.getPropertySafelyAsString("ADName");
		ADpath = obj.getPropertySafelyAsString("ADpath");
		ADType = obj.getPropertySafelyAsString("ADType");
		ADLDevTypeID = obj.getPropertySafelyAsString("ADLDevTypeID");
		ADLDevTypeName = obj.getPropertySafelyAsString("ADLDevTypeName");
	}

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getADReleaseID() {
		return ADReleaseID;
	}

	public void setADReleaseID(String aDReleaseID) {
		ADReleaseID = aDReleaseID;
	}

	public String getADR_ADLID() {
		return ADR_ADLID;
	}

	public void setADR_ADLID(String aDR_ADLID) {
		ADR_ADLID = aDR_ADLID;
	}

	public String getADR_ADDID() {
		return ADR_ADDID;
	}

	public void setADR_ADDID(String aDR_ADDID) {
		ADR_ADDID = aDR_ADDID;
	}

	public String getADRArea() {
		return ADRArea;
	}

	public void setADRArea(String aDRArea) {
		ADRArea = aDRArea;
	}

	public String getADRAreaID() {
		return ADRAreaID;
	}

	public void setADRAreaID(String aDRAreaID) {
		ADRAreaID = aDRAreaID;
	}

	public String getADRAreaName() {
		return ADRAreaName;
	}

	public void setADRAreaName(String aDRAreaName) {
		ADRAreaName = aDRAreaName;
	}

	public String getADRLink() {
		return ADRLink;
	}

	public void setADRLink(String aDRLink) {
		ADRLink = aDRLink;
	}

	public String getADRSortID() {
		return ADRSortID;
	}

	public void setADRSortID(String aDRSortID) {
		ADRSortID = aDRSortID;
	}

	public String getADState() {
		return ADState;
	}

	public void setADState(String aDState) {
		ADState = aDState;
	}

	public String getADR_Action() {
		return ADR_Action;
	}

	public void setADR_Action(String aDR_Action) {
		ADR_Action = aDR_Action;
	}

	public String getADName() {
		return ADName;
	}

	public void setADName(String aDName) {
		ADName = aDName;
	}

	public String getADpath() {
		return ADpath;
	}

	public void setADpath(String aDpath) {
		ADpath = aDpath;
	}

	public String getADType() {
		return ADType;
	}

	public void setADType(String aDType) {
		ADType = aDType;
	}

	public String getADLDevTypeID() {
		return ADLDevTypeID;
	}

	public void setADLDevTypeID(String aDLDevTypeID) {
		ADLDevTypeID = aDLDevTypeID;
	}

	public String getADLDevTypeName() {
		return ADLDevTypeName;
	}

	public void setADLDevTypeName(String aDLDevTypeName) {
		ADLDevTypeName = aDLDevTypeName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

}
