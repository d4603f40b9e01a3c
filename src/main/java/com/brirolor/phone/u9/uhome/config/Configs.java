/*
 * Process-wide static settings: it inherits the shared settings from the parent Configs and adds
 * this module's values, such as house info, weather and push binding ids, which other code assigns
 * and reads. The jsGet script, when called, gathers name=value pairs from the page's inputs (radio
 * buttons and checkboxes only if checked) and from its textareas. It joins them with ';' and
 * passes the string to clickOnAndroid on a page object named androd.
 */
package com.brirolor.phone.u9.uhome.config;

import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;
import com.brirolor.phone.u9.uhome.entity.Weather;

/**
 * 配置参数类：与 com.dalvenix.phone.u9.uhome.config.Configs 共用其静态配置（地址、域名、版本等），
 * 另加本模块自己的登录信息。
 */
public class Configs extends com.dalvenix.phone.u9.uhome.config.Configs {
	/** 广告接口地址 */
	public static String wsUrl2;
	/** 房屋信息（本模块的） */
	public static WS_HouseInfo houseInfo;
	/** 物业数量，登录后重新获取 */
	public static String managementCount;
	/** 天气 */
	public static Weather weather;
	/** 推送类型标题 */
	public static String title = "";
	/** 推送绑定的用户ID和通道ID */
	public static String userId;
	public static String channelId;
	/** 附加到资讯详情页面的脚本 */
	public static String jsGet = "<script type=\"text/javascript\">"
			+ "function onJsAndroid(){var a=[];var f=document.getElementsByTagName('input');"
			+ "for(var i=0;i<f.length;i++){if((f[i].type!='radio'&&f[i].type!='checkbox')||f[i].checked){a.push(f[i].name+'='+f[i].value);}}"
			+ "var t=document.getElementsByTagName('textarea');for(var j=0;j<t.length;j++){a.push(t[j].name+'='+t[j].value);}"
			+ "window.androd.clickOnAndroid(a.join(';'));}</script>";
}
