/*
 * Holds one feedback record read from a SOAP response. The constructor passes the SoapObject to
 * json2Object, which copies ten named string properties into fields, each run through
 * Util.validateValue. Getters return the stored strings, except the feedback time, which is
 * reformatted through Util.timeNoT on every read. Only status, grade and estimation have setters,
 * so the other fields keep their parsed values.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class AppPropertyOwnerFB implements Serializable {

	private static final long serialVersionUID = 1L;
	static final String name = "AppPartialUser";
	String AppPOFID;
	String AppPOFHouseID;
	String AppPOFFeedbackType;
	String AppPOFFeedbackTitle;
	String AppPOFFeedbackContent;
	String AppPOFFeedbackTime;
	String AppPOFFeedbackStatus;
	String totalAnswer;
	String AppPOFGrade;
	String AppPOFEstimation;

	/**
	 * Parsing happens during construction, and this is the only constructor, so every instance is
	 * built from a SoapObject.
	 */
	public AppPropertyOwnerFB(SoapObject soapObject) {
		super();
		json2Object(soapObject);
	}


	/**
	 * Each property is looked up by a key equal to the field's name, and the stored value is
	 * whatever Util.validateValue returns for that string.
	 */
	private void json2Object(SoapObject soapObject) {
		AppPOFID = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFID"));
		AppPOFHouseID = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFHouseID"));
		AppPOFFeedbackType = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFFeedbackType"));
		AppPOFFeedbackTitle = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFFeedbackTitle"));
		AppPOFFeedbackContent = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFFeedbackContent"));
		AppPOFFeedbackTime = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFFeedbackTime"));
		AppPOFFeedbackStatus = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFFeedbackStatus"));
		totalAnswer = Util.validateValue(soapObject
				.getPropertyAsString("totalAnswer"));
		AppPOFGrade = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFGrade"));
		AppPOFEstimation = Util.validateValue(soapObject
				.getPropertyAsString("AppPOFEstimation"));
	}


	public String getAppPOFID() {
        return AppPOFID;
    }


    public String getAppPOFHouseID() {
        return AppPOFHouseID;
    }


    public String getAppPOFFeedbackType() {
        return AppPOFFeedbackType;
    }


    public String getAppPOFFeedbackTitle() {
        return AppPOFFeedbackTitle;
    }


    public String getAppPOFFeedbackContent() {
        return AppPOFFeedbackContent;
    }


    /**
     * The raw time stays stored and is formatted again on each call. The empty-string prefix makes
     * the result a String, which is the text "null" if timeNoT returns null.
     */
    public String getAppPOFFeedbackTime() {
        return "" + Util.timeNoT(AppPOFFeedbackTime);
    }


    public String getAppPOFFeedbackStatus() {
        return AppPOFFeedbackStatus;
    }


    public String gettotalAnswer() {
        return totalAnswer;
    }


    public String getAppPOFGrade() {
        return AppPOFGrade;
    }


    public String getAppPOFEstimation() {
        return AppPOFEstimation;
    }


    /**
     * Status, grade and estimation are the only fields a caller can change after parsing; they let
     * a record be updated locally without rebuilding it from a SoapObject.
     */
    public void setAppPOFFeedbackStatus(String appPOFFeedbackStatus) {
        AppPOFFeedbackStatus = appPOFFeedbackStatus;
    }


    public void setAppPOFGrade(String appPOFGrade) {
        AppPOFGrade = appPOFGrade;
    }


    public void setAppPOFEstimation(String appPOFEstimation) {
        AppPOFEstimation = appPOFEstimation;
    }


}
