/*
 * Holds one record of three text fields read from a ksoap2 SoapObject. Each value passes through
 * validateValue, so null, empty and "anyType{}" all become null. The fields are public as well as
 * exposed through getters and setters, and the no-argument constructor leaves them null.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class Scene implements Serializable {
	
	private static final long serialVersionUID = 6504116037148241432L;
	
	public String sceneDevID;
	public String sceneID;	
	public String sceneName;

	/**
	 * Throws RuntimeException on a null argument before reading any property.
	 */
	public Scene(SoapObject soapObj) throws Exception{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		
		sceneDevID = validateValue(soapObj.getPropertyAsString("SceneDevID"));
		sceneID = validateValue(soapObj.getPropertyAsString("SceneID"));
		sceneName = validateValue(soapObj.getPropertyAsString("SceneName"));

	}
	
	public Scene(){
		
	}

	public String getSceneDevID() {
		return sceneDevID;
	}

	public void setSceneDevID(String sceneDevID) {
		this.sceneDevID = sceneDevID;
	}

	public String getSceneID() {
		return sceneID;
	}

	public void setSceneID(String sceneID) {
		this.sceneID = sceneID;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	private String validateValue(String str) {
		return str==null||"".equals(str) || "anyType{}".equals(str)? null:str;
	}
}
