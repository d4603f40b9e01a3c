/*
 * Holds what a Network returns: a status code plus either raw bytes or a ksoap result object, and
 * the headers.
 */
package com.brirolor.cocassistlib.solly;

import java.util.Collections;
import java.util.Map;

public class NetworkResponse {

	/** The HTTP status code **/
	public final int code;

	/** Raw data from this response **/
	public final byte[] data;

	/** Reponse headers **/
	public final Map<String, String> headers;

	/** ksoap data from this response **/
	public final Object object;

	public NetworkResponse( int code, byte[] data, Object object, Map<String, String> headers ) {
		this.code = code;
		this.data = data;
		this.object = object;
		this.headers = headers;
	}

	/**
	 * These shorter constructors assume status 200 and an empty header map. The int-only form,
	 * used after downloads, leaves both data and object null.
	 */
	public NetworkResponse( byte[] data ) {
		this( 200, data, null, Collections.<String, String> emptyMap() );
	}

	public NetworkResponse( Object object ) {
		this( 200, null, object, Collections.<String, String> emptyMap() );
	}

	public NetworkResponse( int code ) {
		this( code, null, null, Collections.<String, String> emptyMap() );
	}
}
