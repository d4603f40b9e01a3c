/*
 * Holds one news-category row read from a ksoap2 SoapObject and moves between Android components
 * as a Parcelable by writing itself into the Parcel as a single Serializable. The SOAP constructor
 * cleans each property with validateValue, parses CT_Type as int and turns CT_UpdateTime into a
 * Date when present. CREATOR reads the same Serializable back, so writeToParcel and
 * createFromParcel must stay paired.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 资讯类型实体类
 */
public class InformationType implements Serializable,Parcelable{
	//编号（主键）
	private String CT_AutoID;
	//所属小区编号
	private String CT_CommunityID;
	//类别名称
	private String CT_SortName;
	//类别类型
	private int CT_Type;
	//更新时间
	private Date CT_UpdateTime;
	//图片url地址
	private String CT_ImgUrl;
	 
	public InformationType() {
	}

	public InformationType(SoapObject soapObj) throws Exception {
		if(soapObj == null) {
			throw new RuntimeException("SoapObj is null"); 
		}
		
		CT_AutoID = validateValue(soapObj.getPropertyAsString("CT_AutoID"));
		CT_CommunityID = validateValue(soapObj.getPropertyAsString("CT_CommunityID"));
		CT_SortName = validateValue(soapObj.getPropertyAsString("CT_SortName"));
		// CT_Type is required: a null, empty or "anyType{}" value becomes null and
		// Integer.parseInt then throws NumberFormatException.
		CT_Type = Integer.parseInt(validateValue(soapObj.getPropertyAsString("CT_Type")));
		String dataStr_CT_UpdateTime = validateValue(soapObj.getPropertyAsString("CT_UpdateTime"));
		// An absent time leaves CT_UpdateTime null instead of failing. The pattern needs a literal
		// T between date and time, reads in the device's default time zone, and throws
		// ParseException when the text does not start in that form.
		if(dataStr_CT_UpdateTime != null){
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			CT_UpdateTime = format.parse(dataStr_CT_UpdateTime);
		}
		CT_ImgUrl = validateValue(soapObj.getPropertyAsString("CT_ImgUrl"));
	}

	public String getCT_AutoID() {
		return CT_AutoID;
	}

	public void setCT_AutoID(String cT_AutoID) {
		CT_AutoID = cT_AutoID;
	}

	public String getCT_CommunityID() {
		return CT_CommunityID;
	}

	public void setCT_CommunityID(String cT_CommunityID) {
		CT_CommunityID = cT_CommunityID;
	}

	public int getCT_Type() {
		return CT_Type;
	}

	public void setCT_Type(int cT_Type) {
		CT_Type = cT_Type;
	}

	public String getCT_SortName() {
		return CT_SortName;
	}

	public void setCT_SortName(String cT_SortName) {
		CT_SortName = cT_SortName;
	}

	public Date getCT_UpdateTime() {
		return CT_UpdateTime;
	}

	public void setCT_UpdateTime(Date cT_UpdateTime) {
		CT_UpdateTime = cT_UpdateTime;
	}
	
	public String getCT_ImgUrl() {
		return CT_ImgUrl;
	}

	public void setCT_ImgUrl(String cT_ImgUrl) {
		this.CT_ImgUrl = cT_ImgUrl;
	}

	/**
	 * 验证属性是否为空
	 * 
	 * @param value 属性值
	 * @return 为空、空串或"anyType{}"时返回null，否则返回原值
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			value = null;
		}
		
		return value;
	}
	
	@SuppressWarnings("unchecked")
	public static final Creator<InformationType> CREATOR = new Creator(){

		public InformationType createFromParcel(Parcel source) {
			// Reads back the object that writeToParcel wrote with writeSerializable; the cast
			// holds because writeToParcel writes this instance itself.
			InformationType informationType = (InformationType)source.readSerializable();
			
			return informationType;
		}

		public InformationType[] newArray(int size) {
			return new InformationType[size];
		}
		
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

}
