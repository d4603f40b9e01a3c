/*
 * Holds one meter reading built from a ksoap2 SoapObject: a type code, meter number, current
 * value, remaining value and state text. The SOAP constructor normalizes blank and "anyType{}"
 * strings to null and parses the three numeric fields with Integer.parseInt. After that, the
 * accessors only read and write fields.
 */
package com.dalvenix.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

public class WaterCoal {
	/**
	 * An integer type code read from EnergySmartTableType; no values are defined in this class.
	 */
	private int energySmartTableType;
	/**
	 * 仪表编号
	 */
	private String energySmartTableNumber;
	/**
	 * 表值（当前值）
	 */
	private int energySmartTableValue;
	/**
	 * 表剩余值
	 */
	private int energySmartTableRemainingValue;
	/**
	 * 表状态
	 */
	private String energySmartTableState;

	public WaterCoal() {
	}

	/**
	 * Throws on a null argument. A failure parsing any int field propagates, so no partly filled
	 * reading is returned.
	 */
	public WaterCoal(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		// Each int field must arrive as whole-number text inside the int range. "120" parses to
		// 120, while "12.5", an empty value or "anyType{}" (which becomes null) throws
		// NumberFormatException.
		this.energySmartTableType = Integer.parseInt(validateValue(soapObj.getPropertyAsString("EnergySmartTableType")));
		this.energySmartTableNumber = validateValue(soapObj.getPropertyAsString("EnergySmartTableNumber"));
		this.energySmartTableValue = Integer.parseInt(validateValue(soapObj.getPropertyAsString("EnergySmartTableValue")));
		this.energySmartTableRemainingValue = Integer.parseInt(validateValue(soapObj.getPropertyAsString("EnergySmartTableRemainingValue")));
		// The two string fields may end up null, because validateValue maps empty text and the
		// placeholder to null.
		this.energySmartTableState = validateValue(soapObj.getPropertyAsString("EnergySmartTableState"));

	}

	public int getEnergySmartTableType() {
		return energySmartTableType;
	}

	public void setEnergySmartTableType(int energySmartTableType) {
		this.energySmartTableType = energySmartTableType;
	}

	public String getEnergySmartTableNumber() {
		return energySmartTableNumber;
	}

	public void setEnergySmartTableNumber(String energySmartTableNumber) {
		this.energySmartTableNumber = energySmartTableNumber;
	}

	public int getEnergySmartTableValue() {
		return energySmartTableValue;
	}

	public void setEnergySmartTableValue(int energySmartTableValue) {
		this.energySmartTableValue = energySmartTableValue;
	}

	public int getEnergySmartTableRemainingValue() {
		return energySmartTableRemainingValue;
	}

	public void setEnergySmartTableRemainingValue(int energySmartTableRemainingValue) {
		this.energySmartTableRemainingValue = energySmartTableRemainingValue;
	}

	public String getEnergySmartTableState() {
		return energySmartTableState;
	}

	public void setEnergySmartTableState(String energySmartTableState) {
		this.energySmartTableState = energySmartTableState;
	}

	/**
	 * Maps only null, "" and the literal "anyType{}" to null and returns other text unchanged.
	 */
	private String validateValue(String value) {
		if (value == null || "".equals(value) || "anyType{}".equals(value)) {
			return null;
		} else {
			return value;
		}
	}

}
