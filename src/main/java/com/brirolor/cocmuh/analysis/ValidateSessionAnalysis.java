/*
 * Sends the ValidateCurHouse2 SOAP call, which carries the current session sign together with a
 * house id, login name and password, and returns the reply wrapped in ResponseResult. All four
 * values travel as request parameters, and the sign is also handed to setRequestSign. The reply is
 * not checked for isOk here.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.ResponseResult;

import org.ksoap2.serialization.SoapObject;

public class ValidateSessionAnalysis extends SoapRequest<ResponseResult> {
	private static final String ACTION = "webservice/TCCloudWebService.asmx";
	private static final String METHODNAME = "ValidateCurHouse2";

	public ValidateSessionAnalysis(String cur_sign,String houseId,String loginName,String userPwd,
			Response.Listener<ResponseResult> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.intercom.example",
				METHODNAME, listener, errorListener);
		
		// This sign is kept separately from the Cur_Sign parameter set on the next line, and both
		// are set.
		setRequestSign(cur_sign);
		setRequestParams("Cur_Sign", cur_sign);
		setRequestParams("HouseID", houseId);
		setRequestParams("LoginName", loginName);
		setRequestParams("UserPwd", userPwd);
	}

	@Override
	public ResponseResult parseSoapResult(SoapObject object)
			throws SolleyException {
		return new ResponseResult(object);
	}

}
