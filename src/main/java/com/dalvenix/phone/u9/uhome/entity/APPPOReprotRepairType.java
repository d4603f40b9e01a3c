/*
 * A repair-type record built from a ksoap2 SoapObject. The constructor reads three string
 * properties by their exact names and passes each one through Util.validateValue. After that the
 * values are exposed only through getters, with no setters.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 维修类型
 * 
 */
public class APPPOReprotRepairType implements Serializable {
	private static final long serialVersionUID = 1L;

	String PORRT_ID;// 类型编号
	String PORRT_Name;// 类型名称
	String PORRT_DataType;//主小类别

	public APPPOReprotRepairType(SoapObject soapObject) {
		super();
		json2Object(soapObject);
	}

	/**
	 * Reads the three properties in a fixed order. If any lookup throws, the exception leaves the
	 * constructor and no object is created.
	 */
	private void json2Object(SoapObject soapObject) {
		PORRT_ID = Util.validateValue(soapObject.getPropertyAsString("PORRT_ID"));
		PORRT_Name = Util.validateValue(soapObject.getPropertyAsString("PORRT_Name"));
		PORRT_DataType = Util.validateValue(soapObject.getPropertyAsString("PORRT_DataType"));
	}

	public String getPORRT_ID() {
		return PORRT_ID;
	}

	public String getPORRT_Name() {
		return PORRT_Name;
	}

	public String getPORRT_DataType() {
		return PORRT_DataType;
	}

}
