/*
 * Exposes a repair report's eleven fields to ksoap2 through KvmSerializable, so the object can be
 * written into, or filled from, a SOAP message by index. getProperty, getPropertyInfo and
 * setProperty share one fixed index order, from 0 for AppAutoID to 10 for AppStatus, and
 * getPropertyCount returns 11 to match. A new field has to be added to all four methods together.
 * The string fields start as null and AppStatus starts at 0; the setters or setProperty fill them.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AppReprotRepairPartial implements KvmSerializable{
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
	/**
	 * This is the only numeric field. Both of its writers parse it from text, so a status of "2"
	 * is stored as 2.
	 */
	int AppStatus;
	public void setAppAutoID(String appAutoID) {
		AppAutoID = appAutoID;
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
	public void setAppReportTime(String appReportTime) {
		AppReportTime = appReportTime;
	}
	public void setAppTreatTime(String appTreatTime) {
		AppTreatTime = appTreatTime;
	}
	public void setAppFinishTime(String appFinishTime) {
		AppFinishTime = appFinishTime;
	}
	public void setAppHouseID(String appHouseID) {
		AppHouseID = appHouseID;
	}
	public void setAppPCPID(String appPCPID) {
		AppPCPID = appPCPID;
	}
	/**
	 * Integer.parseInt throws NumberFormatException on null or non-numeric text, and the previous
	 * status stays in place.
	 */
	public void setAppStatus(String appStatus) {
		AppStatus = Integer.parseInt(appStatus);
	}
	@Override
	public Object getProperty(int arg0) {
		Object res = null;
		switch (arg0) {
		case 0:
			res = AppAutoID;
			break;
		case 1:
			res = AppType;
			break;
		case 2:
			res = AppPlace;
			break;
		case 3:
			res = AppTitle;
			break;
		case 4:
			res = AppContent;
			break;
		case 5:
			res = AppReportTime;
			break;
		case 6:
			res = AppTreatTime;
			break;
		case 7:
			res = AppFinishTime;
			break;
		case 8:
			res = AppHouseID;
			break;
		case 9:
			res = AppPCPID;
			break;
		case 10:
			res = AppStatus;
			break;
		}
		return res;
	}
	@Override
	public int getPropertyCount() {
		return 11;
	}
	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch (arg0) {
		case 0:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppAutoID";
			break;
		case 1:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppType";
			break;
		case 2:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppPlace";
			break;
		case 3:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppTitle";
			break;
		case 4:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppContent";
			break;
		case 5:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppReportTime";
			break;
		case 6:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppTreatTime";
			break;
		case 7:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppFinishTime";
			break;
		case 8:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppHouseID";
			break;
		case 9:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppPCPID";
			break;
		case 10:
			arg2.type = PropertyInfo.INTEGER_CLASS;
			arg2.name = "AppStatus";
			break;
		}
	}
	@Override
	public void setProperty(int arg0, Object arg1) {
		// A null value is ignored, so the field keeps its previous content instead of being
		// cleared.
		if(arg1 == null){
			return;
		}
		switch (arg0) {
		case 0:
			AppAutoID = arg1.toString();
			break;
		case 1:
			AppType = arg1.toString();
			break;
		case 2:
			AppPlace = arg1.toString();
			break;
		case 3:
			AppTitle = arg1.toString();
			break;
		case 4:
			AppContent = arg1.toString();
			break;
		case 5:
			AppReportTime = arg1.toString();
			break;
		case 6:
			AppTreatTime = arg1.toString();
			break;
		case 7:
			AppFinishTime = arg1.toString();
			break;
		case 8:
			AppHouseID = arg1.toString();
			break;
		case 9:
			AppPCPID = arg1.toString();
			break;
		// Text such as "3" becomes 3. Non-numeric text throws NumberFormatException out of
		// setProperty.
		case 10:
			AppStatus = Integer.parseInt(arg1.toString());
			break;
		}
	}
	@Override
	public String toString(){
		return "AppReprotRepairPartial [AppAutoID=" + AppAutoID + ", AppType="
                + AppType + ", AppPlace=" + AppPlace + ", AppTitle="
                + AppTitle + ", AppContent=" + AppContent + ", AppReportTime="
                + AppReportTime + ", AppTreatTime=" + AppTreatTime
                + ", AppFinishTime=" + AppFinishTime + ", AppHouseID="
                + AppHouseID + ", AppPCPID=" + AppPCPID + ", AppStatus="
                + AppStatus + "]";
	}
	@Override
	public String getInnerText() {
		return null;
	}
	@Override
	public void setInnerText(String arg0) {
	}
}
