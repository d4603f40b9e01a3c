/*
 * Logs in through the ToLogin SOAP operation with loginName and loginPwd, sent without a request
 * sign. The reply's tag element is turned into an LGHouseResultInfo.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.LGHouseResultInfo;

import org.ksoap2.serialization.SoapObject;

public class LoginRequestAnalysis extends SoapRequest<LGHouseResultInfo> {

	private static final String ACTION = "webservice/TCCloudWebService.asmx";
	private static final String METHODNAME = "ToLogin";

	public LoginRequestAnalysis(String loginName, String loginPwd,
			Response.Listener<LGHouseResultInfo> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl() + ACTION,
				"www.brirolor.com", METHODNAME, listener, errorListener);
		setRequestParams("loginName", loginName);
		setRequestParams("loginPwd", loginPwd);
	}

	@Override
	public LGHouseResultInfo parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		boolean isOk = Boolean.parseBoolean(soapObject
				.getPropertySafelyAsString("isOk"));
		// Any isOk other than "true" ends the parse with a SolleyException of type ERROR_SOAP
		// carrying the server's message. Only successful replies reach the tag handling below.
		if (!isOk) {
			String messageStr = soapObject.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		SoapObject tagSoapObject = (SoapObject) soapObject.getProperty("tag");
		// This starts as null, so a null tag yields a null result rather than an empty
		// LGHouseResultInfo.
		LGHouseResultInfo lgHouseResultInfo = null;
		if (tagSoapObject != null) {
			lgHouseResultInfo = new LGHouseResultInfo(tagSoapObject);
		}
		return lgHouseResultInfo;
	}

}
