/*
 * A base class for SOAP requests. It stores the namespace, method name, parameters and headers
 * that SoapNetwork reads through the overridden getters. It checks that the ksoap result is a
 * SoapObject and passes it to the subclass's parseSoapResult. The typed result goes to the success
 * listener, and errors go to the error listener held by Request.
 */
package com.brirolor.cocassistlib.solly.util;

import com.brirolor.cocassistlib.solly.NetworkResponse;
import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Soap请求数据的抽象类
 * 
 * @param <T>
 */
public abstract class SoapRequest<T> extends Request<T> {

	/**
	 * finish response;
	 */
	private Response.Listener<T> mResponseListener;

	/**
	 * request parameter for soap
	 */
	private Map<String, Object> mRequestParamsMap = null;

	/**
	 * request header for soap
	 */
	private Map<String, String> mRequestHeaderMap = null;

	public SoapRequest( String url, String action, String methodName,
			Map<String, Object> mRequestMap , Response.Listener<T> listener , Response.ErrorListener errorListener ) {
		super( Method.SOAP, url, errorListener );
		// The action argument is stored as the namespace, which is also used to build the
		// SOAPAction.
		this.mNameSpace = action;
		this.mMethodName = methodName;
		// The caller's map is kept, not copied, so setRequestParams later writes into that same
		// map.
		mRequestParamsMap = mRequestMap;
		mResponseListener = listener;
	}

	public SoapRequest( String url, String action, String methodName, Response.Listener<T> listener,
			Response.ErrorListener errorListener ) {
		this( url, action, methodName, null, listener, errorListener );
	}

	/**
	 * The parameter and header maps are created lazily, so both getters return null until a value
	 * is set, and SoapNetwork treats null as no parameters or no headers.
	 */
	public void setRequestParams( String key, String value ) {
		if ( mRequestParamsMap == null ) {
			mRequestParamsMap = new HashMap<String, Object>();
		}
		mRequestParamsMap.put( key, value );
	}

	public void setRequestHeader( String key, String value ) {
		if ( mRequestHeaderMap == null ) {
			mRequestHeaderMap = new HashMap<String, String>();
		}
		mRequestHeaderMap.put( key, value );
	}

	@Override
	public Map<String, String> getHeaders() throws SolleyException {
		return mRequestHeaderMap;
	}

	public void setRequestSign( String signValue ) {
		// Sends the value as a session cookie. Calling it again replaces the earlier Cookie
		// header, because the map key is the same.
		setRequestHeader( "Cookie", "ASP.NET_SessionId=" + signValue );
	}

	@Override
	public Map<String, Object> getParams() throws SolleyException {
		return mRequestParamsMap;
	}

	private final String mNameSpace;
	private final String mMethodName;

	@Override
	public String getMethodName() {
		return mMethodName;
	}

	@Override
	public String getNameSpace() {
		return mNameSpace;
	}

	@Override
	public String getAction() {
		return new StringBuilder( String.valueOf( mNameSpace ) ).append( "/" ).append( mMethodName ).toString();
	}

	@Override
	protected void deliverResponse( T response ) {
		mResponseListener.onResponse( response );
	}

	@Override
	protected Response<T> parseNetworkResponse( NetworkResponse response ) throws SolleyException {
		// response.object must be a SoapObject; any other ksoap2 result type is reported as a
		// SolleyException.
		if ( null != response.object && !( response.object instanceof SoapObject ) ) {
			throw new SolleyException( SolleyException.ErrorEnum.ERROR_NULL, "Response is not a SoapObject" );
		}
		// By this point the object is either null or a SoapObject, so the cast cannot fail.
		SoapObject soapObject = ( SoapObject ) response.object;
		if ( null == soapObject ) {
			throw new SolleyException( SolleyException.ErrorEnum.ERROR_NULL, "SoapObject is null" );
		}
		// A SolleyException thrown by parseSoapResult reaches the dispatcher, which posts it as
		// the error.
		return Response.success( parseSoapResult( soapObject ) );
	}

	/**
	 * Parse the SoapObject Network Response
	 * 
	 * @param soap The soapObject that the request get back.
	 * @return The result related to the request.
	 */
	public abstract T parseSoapResult( SoapObject soap ) throws SolleyException;
}
