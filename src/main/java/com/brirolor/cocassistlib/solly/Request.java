package com.brirolor.cocassistlib.solly;

import com.brirolor.cocassistlib.solly.util.SolleyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * 请求数据抽象类
 * 
 * @param <T>
 */
public abstract class Request<T> implements Comparable<Request<T>> {

	/**
	 * Custom Method for page request
	 */
	public interface Method {
		/**
		 * SoapRequest always passes SOAP (0) and DownloadRequest always passes GET (1).
		 */
		public static final int SOAP = 0;
		public static final int GET = 1;
		public static final int POST = 2;
	}

	public enum Priority {
		LOW, NORMAL, HIGH, IMMEDIATE
	}

	/**
	 * Identify the request method for http
	 */
	private final int mMethod;

	/**
	 * URL of this request.
	 */
	private final String mUrl;

	/**
	 * Default encoding for request.
	 */
	private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

	/**
	 * debug mode.
	 */
	private Boolean mIsDeBug = true;

	/**
	 * Mark this request canceled, will not be run
	 */
	private boolean mCanceled = false;

	/**
	 * Mark this network request connect or decode analysis error or not and
	 * retry this again
	 */
	private boolean mIsFirstRequest = true;

	/**
	 * The time for wait to connect server
	 */
	private int HTTP_TIMEOUT = 30000;

	/**
	 * An opaque token tagging this request.
	 */
	private Object mTag;

	/**
	 * The request queue this request is associated with.
	 */
	private RequestQueue mRequestQueue;

	/**
	 * The request sequence number
	 */
	private Integer mSequence;

	/**
	 * The {@link Response.ErrorListener} to receive the error response.
	 */
	private final Response.ErrorListener mErrorListener;

	public Request( int method, String url, Response.ErrorListener listener ) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	/**
	 * Return the priority default value
	 * 
	 * @return
	 */
	public Priority getPriority() {
		// Subclasses override this to change their place in the queue; compareTo reads it.
		return Priority.NORMAL;
	}

	/**
	 * Set request sequence number; when push in request queue
	 * 
	 * @param mSequence
	 * @return
	 */
	public final Request<?> setSequence( int mSequence ) {
		this.mSequence = mSequence;
		return this;
	}

	/**
	 * Returns the sequence number of this request.
	 */
	public final int getSequence() {
		// The sequence is only set when the request is queued. compareTo unboxes mSequence
		// directly, so both requests being compared must already have one.
		if ( mSequence == null ) {
			throw new IllegalStateException( "getSequence called before setSequence" );
		}
		return mSequence;
	}

	
	/**
	 * Get the TIME for wait To CONNECT Default is 30,000 ms
	 * 
	 * @return
	 */
	public int getHTTP_TIMEOUT() {
		// SoapNetwork passes this to HttpTransportSE as its timeout in milliseconds.
		// DownloadNetwork ignores it and uses its own fixed timeouts.
		return HTTP_TIMEOUT;
	}

	/**
	 * Set the TIME for wait TO CONNECT Default is 30,000 ms
	 * 
	 * @param HTTP_TIMEOUT
	 */
	public void setHTTP_TIMEOUT( int HTTP_TIMEOUT ) {
		this.HTTP_TIMEOUT = HTTP_TIMEOUT;
	}

	/**
	 * Get The Request Url
	 * @return
	 */
	public String getOriginUrl() {
		return mUrl;
	}

	/**
	 * Get Post or Get method
	 * @return mMethod
	 */
	public int getMethod() {
		return mMethod;
	}

	/**
	 * Set output debug information or not
	 * 
	 * @param mIsDeBug
	 */
	public Request<T> setIsDebug( Boolean mIsDeBug ) {
		// SolleyLog keeps a single static flag, so this switches logging for every request and
		// network in the process, not just this one.
		this.mIsDeBug = mIsDeBug;
		SolleyLog.setInDebugMode(this.mIsDeBug);
		return this;
	}

	/**
	 * get the boolean for is debug mode
	 * @return True default
	 */
	public boolean getIsDebug() {
		return mIsDeBug;
	}

	/**
	 * Mark this request canceled
	 */
	public void cancel() {
		// NetworkDispatcher checks the flag only once, before the network call. A request already
		// being performed still completes and is delivered.
		mCanceled = true;
	}

	/**
	 * Remove this request from its request queue
	 * 
	 * @param tag
	 */
	protected void finish( final String tag ) {
		// The tag argument is not used. A request that was never queued is left as it is.
		if ( mRequestQueue != null ) {
			mRequestQueue.finish( this );
		}
	}

	/**
	 * Mark this request canceled or not
	 * @return mCanceled false default
	 */
	public boolean isCanceled() {
		return mCanceled;
	}

	/**
	 * Whether this request has not been retried yet after a bad network
	 * 
	 * @return true default
	 */
	public boolean getIsFirstRequest() {
		return mIsFirstRequest;
	}

	/**
	 * NetworkDispatcher sets this to false before its single retry after an IOException.
	 */
	public void setIsFirstRequest( boolean mIsOneRequest ) {
		this.mIsFirstRequest = mIsOneRequest;
	}

	/**
	 * set the request queue when this request pushed in queue
	 * 
	 * @param requestQueue
	 */
	public Request<?> setRequestQueue( RequestQueue requestQueue ) {
		mRequestQueue = requestQueue;
		return this;
	}

	/**
	 * @param tag
	 */
	public Request<?> setTag( Object tag ) {
		mTag = tag;
		return this;
	}

	public Object getTag() {
		return mTag;
	}
	
	/**
	 * only use for soap request
	 * @return
	 */
	public boolean getIsDotNet(){
		// SoapNetwork copies this into envelope.dotNet.
		return true;
	}
	
	/**
	 * Get request methodName for soap request
	 * @return
	 */
	public String getMethodName(){
		// SoapNetwork builds the SoapObject and the call's action "namespace/methodName" from this
		// and getNameSpace(). SoapRequest overrides both.
		return null;
	}
	
	/**
	 * Get request NameSpace for soap request
	 * @return
	 */
	public String getNameSpace(){
		return null;
	}
	
	/**
	 * Get request Action for soap request
	 * @return
	 */
	public String getAction() {
		return new StringBuilder(String.valueOf(getMethodName())).append(getMethodName()).toString();
	}
	
	/**
	 * Returns a FileInputStream
	 * 
	 */
	public FileInputStream getFileInputStream() throws FileNotFoundException {
		// DownloadNetwork does not call this; it only writes the body into getFileOutputStream().
		return null;
	}
	
	/**
	 * Returns a FileOutputStream for download
	 */
	public FileOutputStream getFileOutputStream() throws IOException, FileNotFoundException {
		// DownloadNetwork copies the whole response body into the stream returned here and closes
		// it afterwards.
		return null;
	}
	
	/**
	 * Returns a Map of parameters for the request
	 * @throws SolleyException
	 */
	public Map<String, Object> getParams() throws SolleyException {
		// Null means no parameters: SoapNetwork then adds no properties to the SoapObject.
		return null;
	}

	/**
	 * Returns a Map of files to be uploaded with the Request.
	 */
	public Map<String, File> getFileParams() throws SolleyException {
		return null;
	}

	/**
	 * Returns a Map of headers to be used for the request.
	 * 
	 * @throws SolleyException
	 */
	public Map<String, String> getHeaders() throws SolleyException {
		// SoapNetwork sends no extra headers when this returns null or an empty map.
		return Collections.emptyMap();
	}

	/**
	 * Returns which encoding should be used for the parameters
	 * returned by {@link #getParams()}.
	 */
	protected String getParamsEncoding() {
		return DEFAULT_PARAMS_ENCODING;
	}

	/**
	 * Output debug information for the request info and it's analytical data
	 * 
	 * @param tip
	 *            tip String
	 * @param log
	 *            log String
	 */
	public void addDebug( String tip, String log ) {
		SolleyLog.d( getClass().getSimpleName(), tip, log );
	}

	/**
	 * Subclasses must implement this to parse the raw network response and
	 * return an appropriate response type. This method will be called from a
	 * worker thread.
	 * 
	 * @param response
	 *            Response from the network
	 * @return The parsed response
	 */
	protected abstract Response<T> parseNetworkResponse( NetworkResponse response )
			throws SolleyException;

	/**
	 * Subclasses can override this method to parse the exception and return a
	 * more specific error.
	 * 
	 * <p>
	 * The default implementation just returns the passed exception.
	 * </p>
	 * 
	 * @param exception
	 *            the error retrieved from the network
	 * @return an SolleyException-type error
	 */
	protected SolleyException parseNetworkError( SolleyException exception ) {
		return exception;
	}

	/**
	 * Subclasses must implement this to perform delivery of the parsed
	 * response to their listeners.
	 * 
	 * @param response
	 *            The parsed response returned by.
	 *            {@link #parseNetworkResponse(NetworkResponse)}
	 */
	protected abstract void deliverResponse( T response );

	/**
	 * Delivers error message to the ErrorListener that the Request was
	 * initialized with.
	 * 
	 * @param error
	 *            Error details
	 */
	protected void deliverError( SolleyException error ) {
		mErrorListener.onErrorResponse( error );
	}

	/**
	 * Compare sequence for Request orders queue for receive data
	 */
	@Override
	public int compareTo( Request<T> another ) {
		// Example: HIGH (ordinal 2) against NORMAL (ordinal 1) gives 1 - 2 = -1, so HIGH sorts
		// first. With equal priorities, sequences 3 and 7 give 3 - 7 = -4, so the earlier request
		// sorts first.
		Priority left = this.getPriority();
		Priority right = another.getPriority();

		// High-priority requests are "lesser" so they are sorted to the
		// front.Equal priorities are sorted by sequence number to provide
		// FIFO ordering.
		return left == right ? this.mSequence.intValue() - another.mSequence.intValue() : right
				.ordinal() - left.ordinal();
	}

	/**
	 * Use the queue to push the request
	 * @param queue
	 */
	public void execute( RequestQueue queue ) {
		queue.add( this );
	}
}
