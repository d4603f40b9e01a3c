package com.brirolor.cocassistlib.solly;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 数据请求接口类
 */
public interface Network {
	/**
	 * 数据请求接口
	 * 
	 * @param request 请求
	 * @return 网络响应
	 * @throws SolleyException
	 */
	public NetworkResponse performRequest( final Request<?> request )
			throws IOException , XmlPullParserException , SolleyException;
}
