/*
 * Holds an id and three lists of Scene, Roomdev and Sondev items, either left empty by the
 * no-argument constructor or filled from a ksoap2 SoapObject. The SOAP constructor reads DevID and
 * then walks the CurListScene, CurListRoom and Cursondev collections in turn, converting each
 * child SoapObject with the matching element constructor. The fields are public and also have
 * getters and setters, so callers may use either way.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 *控制设备模型
 */
public class Eq_CtrModel implements Serializable {
	private static final long serialVersionUID = 5847815442739234220L;

	
	 public List<Scene> CurListScene;
	 /// <summary>
	 /// 控制设备ID
	//控制客厅、主卧、次卧、灯传入-1
	//开启场景是传入场景ID
	//开启指定设备确定指定设备的id
	 /// </summary>
	 public String devID;
	 /// <summary>
	 /// 房间设备集合
	 /// </summary>
	 public List<Roomdev> CurListRoom;
	 /// <summary>
	 /// 开启设备集合
	 /// </summary>
	 public List<Sondev> Cursondev ;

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

		public List<Roomdev> getCurListRoom() {
			return CurListRoom;
		}

		public void setCurListRoom(List<Roomdev> curListRoom) {
			CurListRoom = curListRoom;
		}

		public List<Sondev> getCursondev() {
			return Cursondev;
		}

		public void setCursondev(List<Sondev> cursondev) {
			Cursondev = cursondev;
		}

	public Eq_CtrModel() {
		super();
	}
	
	public Eq_CtrModel(SoapObject soapObj) throws Exception{
		
		if(soapObj == null){
			throw new RuntimeException("SoapObj is null");
		}
		
		devID = validateValue(soapObj.getPropertyAsString("DevID"));
		
		// The property is cast directly to SoapObject, so a primitive value here would throw
		// ClassCastException. The number of its child properties drives the loop.
		SoapObject sobj = (SoapObject) soapObj.getProperty("CurListScene");
		int count = sobj.getPropertyCount();
		// A collection with no children leaves its list null rather than empty, which also holds
		// after the no-argument constructor, so callers must null-check all three lists.
		if(count>0){
			this.CurListScene = new ArrayList<Scene>();
			for(int i = 0; i < count; i++){
				SoapObject sb=(SoapObject)sobj.getProperty(i);
				// A child whose conversion throws is printed and skipped, so a list can be shorter
				// than its SOAP collection. With 3 children and one bad one, the list holds 2, in
				// their original order.
				try{
					CurListScene.add(new Scene(sb));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		SoapObject sobj_room = (SoapObject) soapObj.getProperty("CurListRoom");
		int count_room = sobj_room.getPropertyCount();
		if(count_room>0){
			this.CurListRoom = new ArrayList<Roomdev>();
			for(int i = 0; i < count_room; i++){
				SoapObject sb=(SoapObject)sobj_room.getProperty(i);
				try{
					CurListRoom.add(new Roomdev(sb));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		SoapObject sobj_equipment = (SoapObject) soapObj.getProperty("Cursondev");
		int count_equipment = sobj_equipment.getPropertyCount();
		if(count_equipment>0){
			this.Cursondev = new ArrayList<Sondev>();
			for(int i = 0; i < count_equipment; i++){
				SoapObject sb=(SoapObject)sobj_equipment.getProperty(i);
				try{
					Cursondev.add(new Sondev(sb));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private String validateValue(String str){
		str = ((str == null || "".equals(str) ||"anyType{}".equals(str))? null : str);
		return str;
	}
	
}
