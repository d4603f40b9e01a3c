/*
 * Sends the SendMsg SOAP call with a user name and a template id, and returns the string the
 * server puts in tag. The constructor sets both parameters. parseSoapResult checks isOk first and
 * throws a SolleyException with the server message when it is not true.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;

import org.ksoap2.serialization.SoapObject;

public class SMSRequestAnalysis extends SoapRequest<String> {
	
	private static final String ACTION = "webservice/TCCloudWebService.asmx";
	private static final String METHOD_NAME = "SendMsg";

	public SMSRequestAnalysis(String userName,
			String templateId,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.intercom.example", METHOD_NAME, listener, errorListener);
		
		setRequestParams("UserName", userName);
		setRequestParams("templateId", templateId);
		
	}

	@Override
	public String parseSoapResult(SoapObject object) throws SolleyException {
		boolean isOk = Boolean.parseBoolean(object.getPropertySafelyAsString("isOk"));
		if(!isOk){
			String message = object.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, message);
		}
		// Gives null when the reply has no tag property; otherwise the cast expects tag to be a
		// String.
		return (!object.hasProperty("tag"))?null:(String)object.getProperty("tag");
	}
}
