package com.brirolor.cocassistlib.solly;

/**
 * The factories set exactly one of result and exception, and isSuccess() looks only at exception.
 */
public class Response<T> {
	/** Callback interface for delivering parsed responses. */
	public interface Listener<T> {
		/** Called when a response is received. */
		public void onResponse( T response );
	}

	/** Callback interface for deliveringerror responses. */
	public interface ErrorListener {
		/** Callback method thats called on error response **/
		public void onErrorResponse( SolleyException error );
	}

	/**
	 * 返回请求结果数据
	 */
	public final T result;

	/**
	 * 返回请求Excetion
	 */
	public final SolleyException exception;

	/**
	 * Whether or not the response is considered intermediate. <br>
	 * Not used by Soap for the moment
	 */
	public boolean intermediate = false;

	/**
	 * Return a success response
	 * 
	 * @param result
	 * @return
	 */
	public static <T> Response<T> success( T result ) {
		// A null result still counts as success, because only the exception is checked.
		return new Response<T>( result );
	}

	/**
	 * Return a error response
	 * 
	 * @param exception
	 * @return
	 */
	public static <T> Response<T> error( SolleyException exception ) {
		// The exception must be non-null, otherwise isSuccess() reports this error response as a
		// success.
		return new Response<T>( exception );
	}

	private Response( SolleyException exception ) {
		this.result = null;
		this.exception = exception;
	}

	private Response( T result ) {
		this.result = result;
		this.exception = null;
	}

	/**
	 * Returns whether this response is considered successful.
	 */
	public boolean isSuccess() {
		return exception == null;
	}
}
