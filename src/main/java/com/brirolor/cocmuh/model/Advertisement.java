/*
 * Parses one advertisement entry from a ksoap2 SoapObject into typed fields. Area, sort order,
 * state and type are held as ints, and the rest as text. The class exposes no accessors; the
 * constructor is the only place the fields are set.
 */
package com.brirolor.cocmuh.model;

import org.ksoap2.serialization.SoapObject;

public class Advertisement {
	private String ADReleaseID;
	private String ADR_ADLID;
	private String ADR_ADDID;
	private int ADRArea;
	private String ADRAreaID;
	private String ADRAreaName;
	private String ADRLink;
	private int ADRSortID;
	private int ADState;
	private String ADR_Action;
	private String ADName;
	private String ADpath;
	private int ADType;
	private String ADLDevTypeID;
	private String ADLDevTypeName;

	public Advertisement(SoapObject object) {
		ADReleaseID = object.getPropertySafelyAsString("ADReleaseID");
		ADR_ADLID = object.getPropertySafelyAsString("ADR_ADLID");
		ADR_ADDID = object.getPropertySafelyAsString("ADR_ADDID");
		// Integer.parseInt throws NumberFormatException for text that isn't a decimal int, such as
		// "1.0" or "abc". So any of the four int fields can abort construction, leaving no object.
		ADRArea = Integer.parseInt(object.getPropertySafelyAsString("ADRArea"));
		ADRAreaID = object.getPropertySafelyAsString("ADRAreaID");
		ADRAreaName = object.getPropertySafelyAsString("ADRAreaName");
		ADRLink = object.getPropertySafelyAsString("ADRLink");
		ADRSortID = Integer.parseInt(object
				.getPropertySafelyAsString("ADRSortID"));
		ADState = Integer.parseInt(object.getPropertySafelyAsString("ADState"));
		ADR_Action = object.getPropertySafelyAsString("ADR_Action");
		ADName = object.getPropertySafelyAsString("ADName");
		ADpath = object.getPropertySafelyAsString("ADpath");
		ADType = Integer.parseInt(object.getPropertySafelyAsString("ADType"));
		ADLDevTypeID = object.getPropertySafelyAsString("ADLDevTypeID");
		ADLDevTypeName = object.getPropertySafelyAsString("ADLDevTypeName");

	}
}
