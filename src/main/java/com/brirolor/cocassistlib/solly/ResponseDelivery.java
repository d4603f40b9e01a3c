package com.brirolor.cocassistlib.solly;

/**
 * Interface for delivering parsed responses and errors.
 */
public interface ResponseDelivery {
	/**
	 * Delivers a parsed response.
	 */
	public void postResponse( Request<?> request, Response<?> response );

	/**
	 * Delivers a parsed response. The provided
	 * Runnable will be executed after delivery.
	 */
	public void postResponse( Request<?> request, Response<?> response, Runnable runnable );

	/**
	 * Posts an error for the given request.
	 */
	public void postError( Request<?> request, SolleyException exception );
}
