/*
 * Streams the body of a plain HTTP GET on the request's URL into the FileOutputStream that the
 * request supplies, then returns a NetworkResponse holding only the status code. The request
 * decides where the bytes go, and DownloadRequest later judges the code and deletes the file on
 * failure.
 */
package com.brirolor.cocassistlib.solly.util;

import com.brirolor.cocassistlib.solly.Network;
import com.brirolor.cocassistlib.solly.NetworkResponse;
import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.SolleyException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 附件下载 Solley 网络请求类，实现Network，具体方法看 {@link Network }
 * 
 */
public class DownloadNetwork implements Network {

	// / Read timeout in milliseconds.
	private static final int READ_TIMEOUT = 3000000;
	// / Connect timeout in milliseconds.
	private static final int CONN_TIMEOUT = 15000;

	public DownloadNetwork() {
	}

	@Override
	public NetworkResponse performRequest( final Request<?> request ) throws IOException ,
			XmlPullParserException , SolleyException {

		HttpURLConnection connection = null;
		// Stays 0 if the transfer fails before getResponseCode is reached, and DownloadRequest
		// then treats that as a failed download.
		int responseCode = 0;
		InputStream is = null;
		FileOutputStream fous = null;
		String reqUri = request.getOriginUrl();
		try {
			addDebug( "download-request-url :", "String :" + reqUri );
			URL url = new URL( reqUri );
			connection = ( HttpURLConnection ) url.openConnection();

			connection.setDoInput( true );
			connection.setUseCaches( false );
			connection.setConnectTimeout( CONN_TIMEOUT );
			connection.setReadTimeout( READ_TIMEOUT );
			connection.setRequestProperty( "Content-Type",
					"application/octet-stream" );

			byte[] tmp = new byte[1024];
			int i = 0;
			try {
				is = connection.getInputStream();
				fous = request.getFileOutputStream();

				// Copies in 1024-byte chunks until read returns -1 at the end of the stream, so
				// the whole body is read before the status code is checked.
				while ( ( i = is.read( tmp ) ) != -1 ) {
					fous.write( tmp, 0, i );
				}
				
				fous.flush();
				responseCode = connection.getResponseCode();
				addDebug( "download-response-result :", "success responseCode :" + responseCode );

				if ( responseCode == -1 ) {
					throw new IOException( "Could not retrieve response code from HttpUrlConnection." );
				}
				
				if (responseCode < 200 || responseCode > 299) {
					throw new IOException(
							"Could not retrieve response data from HttpUrlConnection and code :"+ responseCode);
				}
			} catch ( IOException e ) {
				// IOExceptions from the transfer and from the two status checks are printed and
				// not rethrown, so the method still returns whatever code was read instead of
				// reaching the dispatcher's retry.
				e.printStackTrace();
			} finally {
				if ( fous != null ) {
					fous.close();
				}
				if ( is != null ) {
					is.close();
				}
			}

			return new NetworkResponse( responseCode );

		} finally {
			// Disconnect runs even when opening the URL or closing the streams throws.
			if ( connection != null ) {
				connection.disconnect();
			}
		}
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
