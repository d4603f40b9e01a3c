/*
 * Holds one record with an id, a parent id, a child flag, a sort key, a tag, an update time, a
 * file name and a picture path. It is either left blank by the no-argument constructor or read
 * from a ksoap2 SoapObject. Three fields are converted to int, one to boolean and one to Date. The
 * rest stay as strings after validateValue has turned blank or "anyType{}" text into null.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 功能菜单实体
 */
public class FunctionModel implements Serializable {
	private static final long serialVersionUID = 4384723984719284823L;
	
	 private int FunId;
	 /// <summary>
	 /// 功能中文描述
	 /// </summary>
	 private String  FunName;
	 /// <summary>
	 /// 功能上级id
	 /// </summary>
	 private int  FunParentId;
	 /// <summary>
	 /// 是否有下级
	 /// </summary>
	 private boolean  FunIsHasSon;
	 /// <summary>
	 /// 功能排序
	 /// </summary>
	 private int  FunSort;
	 /// <summary>
	 /// 功能标签
	 /// </summary>
	 private String  FunTag;
	 /// <summary>
	 /// 功能更新时间
	 /// </summary>
	 private Date  FunUpdateTime;
	 /// <summary>
	 /// 功能文件名
	 /// </summary>
	 private String  FunctionName;
	 /// <summary>
	 /// 功能图片路径
	 /// </summary>
	 private String  FunPicUrl;

	 
	 public FunctionModel() {
	}
	 /**
	  * Nothing here is caught, unlike the date handling in Coupon. A null FunId, FunParentId or
	  * FunSort makes Integer.parseInt throw NumberFormatException, and an empty or unparsable
	  * FunUpdateTime fails in the parse call. In both cases the exception reaches the caller and
	  * no object is returned.
	  */
	 public FunctionModel(SoapObject soapObj) throws Exception{
			
			if(soapObj == null){
				throw new RuntimeException("SoapObj is null");
			}
			
			FunId = Integer.parseInt(validateValue(soapObj.getPropertyAsString("FunId")));
			FunName = validateValue(soapObj.getPropertyAsString("FunName"));
			FunParentId=Integer.parseInt(validateValue(soapObj.getPropertyAsString("FunParentId")));
			// Boolean.parseBoolean treats null as false, so a missing FunIsHasSon reads as false,
			// while "True" or "true" gives true.
			FunIsHasSon=Boolean.parseBoolean(validateValue(soapObj.getPropertyAsString("FunIsHasSon")));
			FunSort=Integer.parseInt(validateValue(soapObj.getPropertyAsString("FunSort")));
			FunTag=validateValue(soapObj.getPropertyAsString("FunTag"));
			// A new formatter is created for each call and reads times in the device's default
			// time zone. A value with trailing fractional seconds still parses, because only a
			// matching prefix is needed.
			SimpleDateFormat sdp=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");//时间转换
			FunUpdateTime = sdp.parse(validateValue(soapObj.getPropertyAsString("FunUpdateTime")));
			FunctionName=validateValue(soapObj.getPropertyAsString("FunctionName"));
			FunPicUrl=validateValue(soapObj.getPropertyAsString("FunPicUrl"));
		}
	public int getFunId() {
		return FunId;
	}
	public void setFunId(int funId) {
		FunId = funId;
	}
	public String getFunName() {
		return FunName;
	}
	public void setFunName(String funName) {
		FunName = funName;
	}
	public int getFunParentId() {
		return FunParentId;
	}
	public void setFunParentId(int funParentId) {
		FunParentId = funParentId;
	}
	public boolean isFunIsHasSon() {
		return FunIsHasSon;
	}
	public void setFunIsHasSon(boolean funIsHasSon) {
		FunIsHasSon = funIsHasSon;
	}
	public int getFunSort() {
		return FunSort;
	}
	public void setFunSort(int funSort) {
		FunSort = funSort;
	}
	public String getFunTag() {
		return FunTag;
	}
	public void setFunTag(String funTag) {
		FunTag = funTag;
	}
	public Date getFunUpdateTime() {
		return FunUpdateTime;
	}
	public void setFunUpdateTime(Date funUpdateTime) {
		FunUpdateTime = funUpdateTime;
	}
	public String getFunctionName() {
		return FunctionName;
	}
	public void setFunctionName(String functionName) {
		FunctionName = functionName;
	}
	public String getFunPicUrl() {
		return FunPicUrl;
	}
	public void setFunPicUrl(String funPicUrl) {
		FunPicUrl = funPicUrl;
	}
	 private String validateValue(String str){
			str = ((str == null || "".equals(str) ||"anyType{}".equals(str))? null : str);
			return str;
		}
}
