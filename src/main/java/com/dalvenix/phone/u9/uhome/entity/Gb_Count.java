/*
 * Holds five string values read from a ksoap2 SoapObject, or none when built with the no-argument
 * constructor. No field is converted, so GBConut and Sum_T stay as text and callers must parse
 * them. Any empty or "anyType{}" value becomes null through validateValue.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 数量统计实体
 */
public class Gb_Count implements Serializable {
	private static final long serialVersionUID = 212611087841699932L;

	private String GBInfoID;  
	 private String GBBLoginName;  
	 private String GBInfoTitle;  
	 private String GBConut; 
	 private String Sum_T; 
	 
	 public String getGBInfoID() {
		 return GBInfoID;
	 }
	 public void setGBInfoID(String gBInfoID) {
		 GBInfoID = gBInfoID;
	 }
	 public String getGBBLoginName() {
		 return GBBLoginName;
	 }
	 public void setGBBLoginName(String gBBLoginName) {
		 GBBLoginName = gBBLoginName;
	 }
	 public String getGBInfoTitle() {
		 return GBInfoTitle;
	 }
	 public void setGBInfoTitle(String gBInfoTitle) {
		 GBInfoTitle = gBInfoTitle;
	 }
	 public String getGBConut() {
		 return GBConut;
	 }
	 public void setGBConut(String gBConut) {
		 GBConut = gBConut;
	 }
	 
	 
	 public String getSum_T() {
		 return Sum_T;
	 }
	 public void setSum_T(String sum_T) {
		 Sum_T = sum_T;
	 }
	 
	 
	/**
	 * A null soapObj is refused with a RuntimeException. Otherwise every field is a plain string
	 * and nothing is parsed, so an empty or odd value from the SOAP data cannot make a conversion
	 * fail here.
	 */
	public Gb_Count(SoapObject soapObj) throws Exception{
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		GBInfoID = validateValue(soapObj.getPropertyAsString("GBInfoID"));
		GBBLoginName = validateValue(soapObj.getPropertyAsString("GBBLoginName"));
		GBInfoTitle = validateValue(soapObj.getPropertyAsString("GBInfoTitle"));
		GBConut = validateValue(soapObj.getPropertyAsString("GBConut"));
		Sum_T = validateValue(soapObj.getPropertyAsString("Sum_T"));
	}
	public Gb_Count() {
			super();
	}
	
	private String validateValue(String str){
		str = ((str == null || "".equals(str) ||"anyType{}".equals(str))? null : str);
		return str;
	}
}
