/*
 * Sends a local file's bytes as the body of an HTTP POST, with the request's parameters in the
 * query string. performRequest builds the URL from the request, sets an octet-stream content type
 * and sizes the body from the file's channel. It then runs the request on a DefaultHttpClient
 * created for this one call, with 10-second connect and read timeouts, and turns any status
 * outside 2xx into an IOException. The client is shut down in a finally block whether the call
 * succeeds or throws, and the result carries only the status code.
 */
package com.brirolor.cocassistlib.solly.util;

import com.brirolor.cocassistlib.solly.Network;
import com.brirolor.cocassistlib.solly.NetworkResponse;
import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.SolleyException;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParserException;

public class UploadNetwork implements Network
{
	/**
	 * Milliseconds, used for both the connection timeout and the socket read timeout, so each
	 * phase may wait up to 10 seconds.
	 */
	private static final int CONN_TIMEOUT=10000;

	@Override
	public NetworkResponse performRequest(Request<?> req)
			throws IOException, XmlPullParserException, SolleyException
	{
		String url=req.getOriginUrl();
		// With no params the URL is used unchanged. Otherwise URL-encoded pairs are joined as
		// key=value with '&' after '?', e.g. {id=7, type=pic} gives url?id=7&type=pic, in the map's
		// iteration order.
		if(!req.getParams().isEmpty())
		{
			StringBuffer params=new StringBuffer();
			boolean bFirstParam=true;
			Iterator<Entry<String, Object>> iteratorMap=req.getParams().entrySet().iterator();
			while(iteratorMap.hasNext())
			{
				Entry<String, Object> entry=iteratorMap.next();
				if(!bFirstParam)
				{
					params.append('&');
				}else
				{
					bFirstParam=false;
				}
				params.append(URLEncoder.encode(entry.getKey(), "UTF-8")+"=");
				params.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				//debug
				addDebug("upload-request-params:",entry.getKey()+" : "+entry.getValue());
			}
			url+=("?"+params);
			
		}
		HttpPost method=new HttpPost(url);
		method.setHeader("Content-Type", "application/octet-stream");
		FileInputStream fileInputStream=req.getFileInputStream();
		// The content length is the file's size on disk, read from its channel; if the file cannot
		// be opened, getFileInputStream throws before any network work starts.
		method.setEntity(new InputStreamEntity(fileInputStream, fileInputStream.getChannel().size()));
		HttpClient client=new DefaultHttpClient();
		HttpParams param = client.getParams();
		param.setIntParameter(org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, CONN_TIMEOUT);
		param.setIntParameter(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, CONN_TIMEOUT);
		int responseCode ;
		try
		{
			HttpResponse response=client.execute(method);
			responseCode = response.getStatusLine().getStatusCode();
			//debug
			addDebug("upload-response-result :", "success responseCode :"+responseCode);
			
			if (responseCode == -1) {
				throw new IOException(
						"Could not retrieve response code from HttpUrlConnection.");
			}
			// Any status outside 200 to 299, such as 404, becomes an IOException carrying the
			// reason phrase; the debug line above has already logged the code.
			if (responseCode < 200 || responseCode > 299) {
				throw new IOException(response.getStatusLine().getReasonPhrase());
			}
		}finally
		{
			// Runs on success and on any exception from execute, releasing the connection and
			// shutting down the client that was built for this call.
			method.abort();
			 client.getConnectionManager().shutdown();
		}
		// responseCode is always assigned here, because any exception from execute or from the
		// checks above leaves the method before this line.
		return new NetworkResponse(responseCode);
	}
	/**
	 * Uses the runtime simple class name as the tag and passes tip and log through to SolleyLog.d.
	 */
	public void addDebug(final String tip,final String log){
		SolleyLog.d(getClass().getSimpleName(), tip, log);
	}

}
