/*
 * An advertisement record that is filled in one of two ways: the no-argument constructor followed
 * by setters, or the constructor that maps the platform's AD_* SOAP properties. In the SOAP path,
 * each text value goes through validateStr, which turns an empty string or anyType{} into null.
 * AD_DevID is parsed into areaNum and AD_EditDate into lastModified. The transient fields
 * advDownUrl, serIp, tag and advFile are not written by Java serialization, so after deserialising
 * they come back as null or 0. Two ads count as equal when advId, lastModified and areaNum all
 * match.
 */
package com.dalvenix.phone.u9.uhome.entity;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * 广告类
 * 
 */
public class Advertisement implements Serializable {

	private static final long serialVersionUID = -2692878690078116056L;

	/**
	 * 图像
	 */
	private Bitmap b;
	/**
	 * 丛soap加载时为广告号，从json加载为广告标题
	 */
	private String title;
	/**
	 * 广告ID
	 */
	private String advId;
	/**
	 * 広告区域分类
	 */
	private int areaNum;
	/**
	 * Raw AD_DevID text. It is kept even when it cannot be parsed into areaNum.
	 */
	private String areaNumStr;
	/**
	 * 保存的广告文件名
	 */
	private String fileName;

	/**
	 * 如果是从json加载的广告，则为广告文件的下载地址，否则为图片地址
	 */
	private transient String advDownUrl;
	/**
	 * Filled from AD_PicLink in the SOAP constructor. Unlike advDownUrl it is not transient, so it
	 * survives serialization.
	 */
	private String advUrl;

	/**
	 * 广告类型
	 */
	private String type;

	/**
	 * 该图片在服务器上的最後時間
	 */
	private Date lastModified;

	/**
	 * Transient state that exists only at runtime. After deserialising, serIp and advFile are null
	 * and tag is 0.
	 */
	private transient String serIp;
	private transient int tag;
	private transient File advFile;

	public Advertisement() {
		super();
	}

	/**
	 * 根据云平台的软终端soapobject构造广告对象
	 * 
	 * <pre>
	 *       	AD_ID:string 广告ID
	 *      	AD_Name:string 广告标题
	 *      	AD_DevID：string 设备ID	
	 *      	AD_PicPath:string 广告链接地址
	 *      	AD_PicLink:string 链接跳转地址
	 *      	AD_Type:string 广告类型 通用1/地区2/楼盘3   
	 *      	AD_EditDate:DateTime 最后修改时间
	 * </pre>
	 * 
	 * 
	 * @param soapObject
	 *            广告对象
	 * @throws NullPointerException
	 *             如果soapObject为空，抛出此错误
	 */
	public Advertisement(SoapObject soapObject) {
		super();
		// Fails fast with a message before any property is read.
		if (soapObject == null) {
			throw new NullPointerException("soapObject对象为空!");
		}

		title = validateStr(soapObject.getProperty("AD_Name").toString());
		advId = validateStr(soapObject.getProperty("AD_ID").toString());
		try {

			// Any exception while reading or parsing AD_DevID is swallowed. For example, "12"
			// gives areaNum 12, while "abc" leaves areaNum at 0 and areaNumStr still holds "abc".
			areaNumStr = soapObject.getProperty("AD_DevID").toString();
			if (areaNumStr != null) {
				areaNum = Integer.parseInt(areaNumStr);
			}
		} catch (Exception e) {
			/* 区域号缺失或无法解析时保持默认值 */
		}

		// The download address comes from AD_PicPath and the link target from AD_PicLink.
		advDownUrl = validateStr(soapObject.getProperty("AD_PicPath").toString());
		advUrl = validateStr(soapObject.getProperty("AD_PicLink").toString());
		type = validateStr(soapObject.getProperty("AD_Type").toString());
		String dataStr = validateStr(soapObject.getProperty("AD_EditDate").toString());
		// The formatter uses the device's default time zone. DateFormat.parse(String) stops at the
		// first character it cannot match and fails only when nothing matched, so trailing
		// fractional seconds or a zone suffix are ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			// If the date cannot be parsed, lastModified stays null and only a log entry records
			// the problem.
			lastModified = dataStr == null ? null : sdf.parse(dataStr);
		} catch (ParseException e) {
			Log.e("Advertisement", "服务器返回时间格式错误\n" + e.toString());
		}

	}

	public Bitmap getB() {
		return b;
	}

	public void setB(Bitmap b) {
		this.b = b;
	}

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getAdvDownUrl() {
		return advDownUrl;
	}

	public void setAdvDownUrl(String advDownUrl) {
		this.advDownUrl = advDownUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public String getSerIp() {
		return serIp;
	}

	public void setSerIp(String serIp) {
		this.serIp = serIp;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAdvUrl() {
		return advUrl;
	}

	public void setAdvUrl(String fileUrl) {
		this.advUrl = fileUrl;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(int areaNum) {
		this.areaNum = areaNum;
	}

	public File getAdvFile() {
		return advFile;
	}

	public void setAdvFile(File advFile) {
		this.advFile = advFile;
	}

	/**
	 * A null on both sides counts as a match for advId and lastModified. If the three fields
	 * differ, the result falls back to Object.equals, which means identity.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj != null && obj instanceof Advertisement) {
			Advertisement adv = (Advertisement) obj;
			if ((advId == null ? adv.advId == null : advId.equals(adv.advId))
					&& (lastModified == null ? adv.lastModified == null : lastModified.equals(adv.lastModified))
					&& areaNum == adv.areaNum) {
				return true;
			}
		}

		return super.equals(obj);
	}

	/**
	 * 验证出UHome云平台传递过来的字符串，如果字符串为anyType{}也视为null
	 * 
	 * @param str
	 * @return
	 */
	public String validateStr(String str) {
		// The anyType{} check ignores letter case, and no trimming is done, so " x " is returned
		// as it is.
		if (str == null || "".equals(str) || str.equalsIgnoreCase("anyType{}")) {
			return null;
		}
		return str;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Leaves out the bitmap, advUrl, serIp, tag, advFile and areaNumStr.
		return "Advertisement [advId=" + advId + ", title=" + title + ", areaNum=" + areaNum + ", fileName=" + fileName + ", advDownUrl="
				+ advDownUrl + ", type=" + type + ", lastModified=" + lastModified + "]";
	}

	public String getAreaNumStr() {
		return areaNumStr;
	}

	public void setAreaNumStr(String areaNumStr) {
		this.areaNumStr = areaNumStr;
	}


}
