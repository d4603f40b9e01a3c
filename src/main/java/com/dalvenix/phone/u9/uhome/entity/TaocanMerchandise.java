/*
 * Represents a product bundle read from a SOAP response, together with the items it contains. The
 * SoapObject constructor first reads the bundle's own fields, then walks the TC_MerchandiseList
 * child. It turns each entry into a SpecialGoods and takes the bundle price from the entry flagged
 * as primary. Entries that fail to parse are logged and skipped rather than failing the whole
 * bundle.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class TaocanMerchandise implements Serializable {
	private static final long serialVersionUID = -7340325914591958661L;
	
	private String TC_AutoID;
	private String TC_P_AutoID;
	private String TC_Name;
	private int TC_Type;
	private int TC_Count;
	private int TC_State;
	private List<SpecialGoods> wsSpecialGoodsList;
	/**
	 * Not read from SOAP; the constructor leaves it true.
	 */
	private boolean isRLOn = true;//是否可以一键购买，默认可以
	/**
	 * Stays 0 when no item is flagged as primary; if several items are, the last one in list order
	 * wins.
	 */
	private float TC_AllPrice = 0;// 套餐价格，取主商品的套餐中价格
	
	
	public TaocanMerchandise(){
		
	}
	
	/**
	 * Failures in the bundle's own integer fields are not caught; they propagate to the caller,
	 * unlike failures in the item loop below.
	 */
	public TaocanMerchandise(SoapObject soapObj)throws Exception{
		if(soapObj==null)throw new RuntimeException("SoapObj is null");
		
		this.TC_AutoID = this.validateValue(soapObj.getPropertyAsString("TC_AutoID"));
		this.TC_P_AutoID = this.validateValue(soapObj.getPropertyAsString("TC_P_AutoID"));
		this.TC_Name = this.validateValue(soapObj.getPropertyAsString("TC_Name"));
		this.TC_Type = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("TC_Type")));
		this.TC_Count = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("TC_Count")));
		this.TC_State = Integer.parseInt(this.validateValue(soapObj.getPropertyAsString("TC_State")));
		
		SoapObject sobj = (SoapObject) soapObj.getProperty("TC_MerchandiseList");
		int count = sobj.getPropertyCount();
		// When the list has no entries, wsSpecialGoodsList stays null rather than empty, so
		// callers must null-check it.
		if (count > 0) {
			this.wsSpecialGoodsList = new ArrayList<SpecialGoods>();
			for (int i = 0; i < count; i++) {
				// The cast happens outside the try, so a non-object entry throws
				// ClassCastException and aborts the whole constructor.
				SoapObject sb = (SoapObject) sobj.getProperty(i);
				try {
					SpecialGoods specialGoods = new SpecialGoods(sb);
					// The primary item is marked by the exact string "1". For example, items
					// flagged "0", "1", "1" with prices 10, 8, 9 leave TC_AllPrice at 9.
					if ("1".equals(specialGoods.getMerchandiseTCMIsPrimary())) {
						this.TC_AllPrice = specialGoods.getMerchandiseTCMPrice();
					}
					this.wsSpecialGoodsList.add(specialGoods);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getTC_AutoID() {
		return TC_AutoID;
	}

	public void setTC_AutoID(String tC_AutoID) {
		TC_AutoID = tC_AutoID;
	}

	public String getTC_P_AutoID() {
		return TC_P_AutoID;
	}

	public void setTC_P_AutoID(String tC_P_AutoID) {
		TC_P_AutoID = tC_P_AutoID;
	}

	public String getTC_Name() {
		return TC_Name;
	}

	public void setTC_Name(String tC_Name) {
		TC_Name = tC_Name;
	}

	public int getTC_Type() {
		return TC_Type;
	}

	public void setTC_Type(int tC_Type) {
		TC_Type = tC_Type;
	}

	public int getTC_Count() {
		return TC_Count;
	}

	public void setTC_Count(int tC_Count) {
		TC_Count = tC_Count;
	}

	public int getTC_State() {
		return TC_State;
	}

	public void setTC_State(int tC_State) {
		TC_State = tC_State;
	}

	public List<SpecialGoods> getWsSpecialGoodsList() {
		return wsSpecialGoodsList;
	}

	public void setWsSpecialGoodsList(List<SpecialGoods> wsSpecialGoodsList) {
		this.wsSpecialGoodsList = wsSpecialGoodsList;
	}

	public boolean isRLOn() {
		return isRLOn;
	}

	public void setRLOn(boolean isRLOn) {
		this.isRLOn = isRLOn;
	}

	public float getTC_AllPrice() {
		return TC_AllPrice;
	}

	public void setTC_AllPrice(float tC_AllPrice) {
		TC_AllPrice = tC_AllPrice;
	}
	

/**
 * Same normalization as SpecialGoods.validateValue: blank or placeholder text becomes null before
 * the constructor parses it.
 */
private String validateValue(String value) {
		
		if (value == null || "".equals(value) || "anyType{}".equals(value))
			return null;
		
		
		return value;
	}
	
}
