/*
 * Shared field readers for the SOAP entity classes. check rejects null input and str reads an
 * element's text. num and date build on str, turning missing or malformed values into 0 or null
 * instead of throwing.
 */
package com.brirolor.phone.u9.uhome.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 读取SOAP返回对象中的字段：缺少或为空的字段取默认值（实体类共用）。
 */
final class SoapFields {

	private SoapFields() {
	}

	static SoapObject check(SoapObject soapObj) {
		if (soapObj == null) {
			throw new NullPointerException("soapObject对象为空!");
		}
		return soapObj;
	}

	/** 字段文本，缺少时为"" */
	static String str(SoapObject soapObj, String name) {
		return soapObj.getPrimitivePropertySafelyAsString(name);
	}

	/** 整数字段，缺少或不是数字时为0 */
	static int num(SoapObject soapObj, String name) {
		String s = str(soapObj, name).trim();
		if (s.length() == 0) {
			return 0;
		}
		try {
			// Parsing as a double lets "3.0" through. The cast truncates toward zero, so "3.9"
			// gives 3 and "-2.5" gives -2.
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 时间字段（yyyy-MM-dd'T'HH:mm:ss），缺少或格式错误时为null */
	static Date date(SoapObject soapObj, String name) {
		String s = str(soapObj, name);
		if (s.length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s);
		} catch (ParseException e) {
			return null;
		}
	}
}
