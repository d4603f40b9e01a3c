/*
 * Publishes a UMessage on a named channel by calling Publish on Pubsub.asmx, at the Jedis API URL
 * rather than the main base URL. The message is serialized to JSON with Gson and sent as a string
 * parameter. The reply's State flag, not isOk, decides success.
 */
package com.brirolor.cocmuh.analysis;

import com.google.gson.Gson;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.ucs.UMessage;
import com.brirolor.cocassistlib.util.COCConfig;

import org.ksoap2.serialization.SoapObject;

public class JedisPublishAnalysis extends SoapRequest<String> {

	private static final String ACTION = "Pubsub.asmx";
	private static final String METHOD_NAME = "Publish";

	public JedisPublishAnalysis(String channel, UMessage uMessage,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(COCConfig.getJedisAPIUrl() + ACTION, "www.brirolor.com",
				METHOD_NAME, listener, errorListener);
		setRequestParams("channel", channel);
		Gson gson = new Gson();
		String messageStr = gson.toJson(uMessage);
		setRequestParams("message", messageStr);
	}

	@Override
	public String parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		boolean isOk = Boolean.parseBoolean(soapObject
				.getPropertySafelyAsString("State"));
		// message is read before the check, so it serves both as the exception text on failure and
		// as the returned value on success.
		String messageStr = soapObject.getPropertySafelyAsString("message");
		if (!isOk) {
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		return messageStr;
	}

}
