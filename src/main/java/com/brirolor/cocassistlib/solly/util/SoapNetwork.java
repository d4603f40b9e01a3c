/*
 * Performs a SOAP 1.1 call through ksoap2. It builds a SoapObject from the request's namespace,
 * method name and parameters, then sends it with the request's headers, URL and timeout. The
 * envelope's response object is wrapped in a NetworkResponse. The request supplies every call
 * detail through its overridable getters, as SoapRequest does.
 */
package com.brirolor.cocassistlib.solly.util;

import com.brirolor.cocassistlib.solly.Network;
import com.brirolor.cocassistlib.solly.NetworkResponse;
import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.SolleyException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Soap 网络请求类，实现Network，具体方法看 {@link Network }
 * 
 * 
 */
public class SoapNetwork implements Network {

	public SoapNetwork() {
	}

	@Override
	public NetworkResponse performRequest( final Request<?> request ) throws IOException ,
			SolleyException , XmlPullParserException {

		SoapObject soap = new SoapObject( request.getNameSpace(), request.getMethodName() );

		addDebug( "request-url", request.getOriginUrl() );
		addDebug( "request-namespace", request.getNameSpace() );
		addDebug( "request-methodname", request.getMethodName() );

		try {
			// getParams is called once for the null check and again for the loop. A
			// SolleyException from it is printed, and the call goes ahead with whatever parameters
			// were added before it.
			if ( request.getParams() != null ) {
				for ( Map.Entry<String, Object> param : request.getParams().entrySet() ) {
					soap.addProperty( param.getKey(), param.getValue() );
					addDebug( "request-params:", param.getKey() + " : " + param.getValue() );
				}
			}
		} catch ( SolleyException e ) {
			e.printStackTrace();
		}

		// 使用SOAP1.1、协议版本
		final int mSoapEnvelope = SoapEnvelope.VER11;

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( mSoapEnvelope );
		// getIsDotNet defaults to true in Request, which switches ksoap2 to .NET-style encoding.
		envelope.dotNet = request.getIsDotNet();
		envelope.bodyOut = soap;
		envelope.setOutputSoapObject( soap );

		// The request's timeout, 30,000 ms unless changed, is passed to the transport.
		HttpTransportSE http = new HttpTransportSE( request.getOriginUrl(), request.getHTTP_TIMEOUT() );
		http.debug = request.getIsDebug();

		Object mResult;
		List<HeaderProperty> headerList = parseHeaders( request );
		// The SOAPAction is the namespace, a slash, then the method name, matching
		// SoapRequest.getAction. A null header list from parseHeaders means no extra headers are
		// sent.
		http.call( request.getNameSpace() + "/" + request.getMethodName(), envelope, headerList );
		mResult = envelope.getResponse();

		// A null response body becomes an ERROR_NULL exception, which the dispatcher posts as an
		// error without retrying.
		if ( mResult == null ) {
			throw new SolleyException( SolleyException.ErrorEnum.ERROR_NULL, "Response bodyIn is null" );
		}
		addDebug( "response-data ", mResult.toString() );
		return new NetworkResponse( mResult );
	}

	/**
	 * 把请求头封装为 org.ksoap2.HeaderProperty实例 <br />
	 * 
	 * 
	 * @param request 请求
	 * 
	 * @return 请求头列表，无请求头时为null
	 * 
	 * @throws SolleyException 自定义异常，具体看 {@link SolleyException}
	 * 
	 * @see org.ksoap2.HeaderProperty
	 */
	private List<HeaderProperty> parseHeaders( Request<?> request ) throws SolleyException {
		// Returns null for both a null and an empty header map; getHeaders is called again for
		// each use.
		if ( request.getHeaders() == null || request.getHeaders().isEmpty() ) {
			return null;
		}
		List<HeaderProperty> headers = new ArrayList<HeaderProperty>( request.getHeaders().size() );
		for ( Map.Entry<String, String> entry : request.getHeaders().entrySet() ) {
			headers.add( new HeaderProperty( entry.getKey(), entry.getValue() ) );
		}
		return headers;
	}

	/**
	 * 添加调试信息输出
	 * 
	 * @param tip 标记
	 * @param log 标记信息
	 */
	public void addDebug( String tip, String log ) {
		SolleyLog.d( getClass().getSimpleName(), tip, log );
	}
}
