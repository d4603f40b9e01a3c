/*
 * Weather reading built from a SOAP object: city, status and minimum and maximum temperature, each
 * kept as the raw string of the matching element.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * 天气：SearchWeather 返回的 tag，各字段取自同名元素。
 */
public class Weather {
	private String cityName;
	private String status;
	private String minTemperatur;
	private String maxTemperatur;

	public Weather(SoapObject soapObj) throws Exception {
		// Unlike the entities that use SoapFields, a null object here throws RuntimeException with
		// its own message.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.cityName = soapObj.getPropertySafelyAsString("CityName");
		this.status = soapObj.getPropertySafelyAsString("Status");
		this.minTemperatur = soapObj.getPropertySafelyAsString("MinTemperatur");
		this.maxTemperatur = soapObj.getPropertySafelyAsString("MaxTemperatur");
	}

	public String getCityName() {
		return cityName;
	}

	public String getStatus() {
		return status;
	}

	public String getMinTemperatur() {
		return minTemperatur;
	}

	public String getMaxTemperatur() {
		return maxTemperatur;
	}
}
