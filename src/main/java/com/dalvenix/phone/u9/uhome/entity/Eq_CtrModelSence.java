/*
 * Holds an id and a list of Scene items, left null by the no-argument constructor or filled from a
 * ksoap2 SoapObject that supplies DevID and a CurListScene collection. It reads the scene list the
 * same way as Eq_CtrModel but has no room or sondev lists.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 *控制设备模型——场景
 */
public class Eq_CtrModelSence implements Serializable {
	private static final long serialVersionUID = -3666915436707547125L;

	 public String devID;
	 public List<Scene> CurListScene;

	public Eq_CtrModelSence() {
		super();
	}
	
	public Eq_CtrModelSence(SoapObject soapObj) throws Exception{
		
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		
		devID = validateValue(soapObj.getPropertyAsString("DevID"));
		
		SoapObject sobj = (SoapObject) soapObj.getProperty("CurListScene");
		int count = sobj.getPropertyCount();
		// If there are no children, CurListScene stays null. A child whose Scene construction
		// throws is printed and left out, so the list may hold fewer items than the collection.
		if(count>0){
			this.CurListScene = new ArrayList<Scene>();
			for(int i = 0; i < count; i++){
				SoapObject sb=(SoapObject)sobj.getProperty(i);
				try{
					CurListScene.add(new Scene(sb));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public List<Scene> getCurListScene() {
		return CurListScene;
	}

	public void setCurListScene(List<Scene> curListScene) {
		CurListScene = curListScene;
	}

	private String validateValue(String str){
		str = ((str == null || "".equals(str) ||"anyType{}".equals(str))? null : str);
		return str;
	}
	
}
