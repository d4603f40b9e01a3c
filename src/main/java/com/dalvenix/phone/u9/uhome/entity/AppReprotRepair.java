/*
 * Wraps a repair report read from a SOAP response as two optional parts. A user part holds the
 * report's type, place, title, content, times, status, grade and estimation, and a personnel part
 * describes an assigned person. The constructor calls json2Object, which looks up each part by its
 * nested class's name constant and builds that part only when it is present, leaving the reference
 * null otherwise. Both nested classes are inner (non-static) classes, and the outer parser writes
 * their package-private fields directly. A separate jump flag is carried alongside for callers.
 */
package com.dalvenix.phone.u9.uhome.entity;

import com.dalvenix.phone.u9.uhome.util.Util;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class AppReprotRepair implements Serializable{

	private static final long serialVersionUID = 1L;
	private static final String tag = AppReprotRepair.class.getSimpleName();
	/**
	 * Parsing does not touch this flag; it starts false and changes only through setJumpPingFen.
	 */
	private boolean jump;
	/**
	 * This is null when the response had no AppPartialUser element, so callers must check the
	 * getter's result before using it.
	 */
	private AppPartialUser mAppPartialUser;
	private AppPartialPersonnel mAppPartialPersonnel;
	
	public AppReprotRepair(SoapObject soapObject) {
		super();
		json2Object(soapObject);
	}
	
	public void setJumpPingFen(boolean jumpPingFen) {
		this.jump = jumpPingFen;
	}

	public boolean getJumpPingFen() {
		return jump;
	}

	public AppPartialUser getAppPartialUser() {
		return mAppPartialUser;
	}

	/**
	 * Replaces the parsed user part. The personnel part has no setter and keeps its parsed value.
	 */
	public void setAppPartialUser(AppPartialUser appPartialUser) {
		this.mAppPartialUser = appPartialUser;
	}

	public AppPartialPersonnel getAppPartialPersonnel() {
		return mAppPartialPersonnel;
	}

	/**
	 * Reads the two parts independently, so a response can yield either part, both, or neither. A
	 * present part is cast to SoapObject, so a property with that name that is not a nested object
	 * throws ClassCastException.
	 */
	private void json2Object(SoapObject soapObject){
		// The hasProperty check gives null instead of trying to read an element that is not there.
		SoapObject mSoapObject = soapObject.hasProperty(AppPartialUser.name) ? (SoapObject) soapObject
				.getProperty(AppPartialUser.name) : null;
		if(mSoapObject!=null){
			// The part is created through this outer instance because AppPartialUser is an inner
			// class. Each of its fields is read by a key equal to the field's name and passed
			// through Util.validateValue.
			mAppPartialUser = new AppPartialUser();
			mAppPartialUser.AppAutoID = Util.validateValue(mSoapObject
					.getPropertyAsString("AppAutoID"));
			mAppPartialUser.AppType= Util.validateValue(mSoapObject
					.getPropertyAsString("AppType"));
			mAppPartialUser.AppPlace = Util.validateValue(mSoapObject
					.getPropertyAsString("AppPlace"));
			mAppPartialUser.AppTitle= Util.validateValue(mSoapObject
					.getPropertyAsString("AppTitle"));
			mAppPartialUser.AppContent= Util.validateValue(mSoapObject
					.getPropertyAsString("AppContent"));
			mAppPartialUser.AppReportTime = Util.validateValue(mSoapObject
					.getPropertyAsString("AppReportTime"));
			mAppPartialUser.AppTreatTime= Util.validateValue(mSoapObject
					.getPropertyAsString("AppTreatTime"));
			mAppPartialUser.AppFinishTime= Util.validateValue(mSoapObject
					.getPropertyAsString("AppFinishTime"));
			mAppPartialUser.AppHouseID= Util.validateValue(mSoapObject
					.getPropertyAsString("AppHouseID"));
			mAppPartialUser.AppPCPID = Util.validateValue(mSoapObject
					.getPropertyAsString("AppPCPID"));
			mAppPartialUser.AppStatus = Util.validateValue(mSoapObject
					.getPropertyAsString("AppStatus"));
			String ss = mAppPartialUser.AppStatus;
			mAppPartialUser.AppGrade = Util.validateValue(mSoapObject
					.getPropertyAsString("AppGrade"));
			mAppPartialUser.AppEstimation = Util.validateValue(mSoapObject
					.getPropertyAsString("AppEstimation"));


		}
		// The personnel part follows the same pattern, keyed by AppPartialPersonnel.name.
		SoapObject mSoapObject1 = soapObject.hasProperty(AppPartialPersonnel.name) ? (SoapObject) soapObject
				.getProperty(AppPartialPersonnel.name) : null;
		if(mSoapObject1!=null){
			mAppPartialPersonnel = new AppPartialPersonnel();
			mAppPartialPersonnel.AppPID = Util.validateValue(mSoapObject1
					.getPropertyAsString("AppPID"));
			mAppPartialPersonnel.AppPName= Util.validateValue(mSoapObject1
					.getPropertyAsString("AppPName"));
			mAppPartialPersonnel.AppPProfile = Util.validateValue(mSoapObject1
					.getPropertyAsString("AppPProfile"));
			mAppPartialPersonnel.AppPJob= Util.validateValue(mSoapObject1
					.getPropertyAsString("AppPJob"));
			mAppPartialPersonnel.AppPJobName= Util.validateValue(mSoapObject1
					.getPropertyAsString("AppPJobName"));
			mAppPartialPersonnel.AppPPCId= Util.validateValue(mSoapObject1
					.getPropertyAsString("AppPPCId"));
			// AppPPic is the only property read inside a try. If reading it throws, the stack
			// trace is printed, AppPPic stays null and parsing continues to AppPStatus. An
			// exception on any other property ends the constructor.
			try{
				mAppPartialPersonnel.AppPPic = Util.validateValue(mSoapObject1
						.getPropertyAsString("AppPPic"));
			}catch(Exception e){
				e.printStackTrace();
			}
			
			mAppPartialPersonnel.AppPStatus= Util.validateValue(mSoapObject1
					.getPropertyAsString("AppPStatus"));
		}
		
		
	}



	/**
	 * Field names match the SOAP property keys, and the name constant is the element key the outer
	 * parser looks for. As an inner class, each instance holds a reference to its enclosing
	 * AppReprotRepair.
	 */
	public class AppPartialUser implements Serializable {

		private static final long serialVersionUID = 1L;

		static final String name = "AppPartialUser";

		String AppAutoID;
		String AppType;
		String AppPlace;
		String AppTitle;
		String AppContent;
		String AppReportTime;
		String AppTreatTime;
		String AppFinishTime;
		String AppHouseID;
		String AppPCPID;
		String AppStatus;
		String AppGrade;
		String AppEstimation;
		

		/**
		 * Only status, type, place, title, content, grade and estimation have setters. The id,
		 * time, house and PCPID fields keep the values the parser gave them.
		 */
		public void setAppStatus(String appStatus) {
			AppStatus = appStatus;
		}

		public void setAppType(String appType) {
			AppType = appType;
		}

		public void setAppPlace(String appPlace) {
			AppPlace = appPlace;
		}

		public void setAppTitle(String appTitle) {
			AppTitle = appTitle;
		}

		public void setAppContent(String appContent) {
			AppContent = appContent;
		}

		public void setAppGrade(String appGrade) {
			AppGrade = appGrade;
		}

		public void setAppEstimation(String appEstimation) {
			AppEstimation = appEstimation;
		}

		public String getAppAutoID() {
			return AppAutoID;
		}

		public String getAppType() {
			return AppType;
		}

		public String getAppPlace() {
			return AppPlace;
		}

		public String getAppTitle() {
			return AppTitle;
		}

		public String getAppContent() {
			return AppContent;
		}

		/**
		 * Like the treat-time and finish-time getters, this reformats the stored raw value through
		 * Util.timeNoT on each call. The empty-string prefix yields the text "null" when timeNoT
		 * returns null.
		 */
		public String getAppReportTime() {
			return "" + Util.timeNoT(AppReportTime);
		}

		public String getAppTreatTime() {
			return "" + Util.timeNoT(AppTreatTime);
		}

		public String getAppFinishTime() {
			return "" + Util.timeNoT(AppFinishTime);
		}

		public String getAppHouseID() {
			return AppHouseID;
		}

		public String getAppPCPID() {
			return AppPCPID;
		}

		public String getAppStatus() {
			return AppStatus;
		}

		public String getAppGrade() {
			return AppGrade;
		}

		public String getAppEstimation() {
			return AppEstimation;
		}

	}

	/**
	 * Holds the assigned person's details. AppPJobName is the only field with a setter; the rest
	 * keep their parsed values.
	 */
	public class AppPartialPersonnel implements Serializable {
		private static final long serialVersionUID = 1L;

		static final String name = "AppPartialPersonnel";

		String AppPID;
		String AppPName;
		String AppPProfile;
		String AppPJob;
		String AppPJobName;
		String AppPPCId;
		String AppPPic;
		String AppPStatus;

		public String getAppPJobName() {
			return AppPJobName;
		}

		public void setAppPJobName(String appPJobName) {
			AppPJobName = appPJobName;
		}

		public String getAppPID() {
			return AppPID;
		}

		public String getAppPName() {
			return AppPName;
		}

		public String getAppPProfile() {
			return AppPProfile;
		}

		public String getAppPJob() {
			return AppPJob;
		}

		public String getAppPPCId() {
			return AppPPCId;
		}

		/**
		 * This can be null when reading AppPPic threw during parsing.
		 */
		public String getAppPPic() {
			return AppPPic;
		}

		public String getAppPStatus() {
			return AppPStatus;
		}

	}
}
