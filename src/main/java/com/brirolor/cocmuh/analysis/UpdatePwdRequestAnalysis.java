/*
 * Sends the UpdateHousePwd SOAP call to change the password of one house and wraps the whole reply
 * in a ResponseResult. Unlike the room and SMS requests, there is no isOk check here, so judging
 * success is left to ResponseResult and its callers.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.ResponseResult;

import org.ksoap2.serialization.SoapObject;

public class UpdatePwdRequestAnalysis extends SoapRequest<ResponseResult> {
	private static final String ACTION = "webservice/TCCloudWebService.asmx";
	private static final String METHOD_NAME = "UpdateHousePwd";

	public UpdatePwdRequestAnalysis(String curSign,
			String houseId, 
			String pwd,
			Response.Listener<ResponseResult> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.intercom.example", METHOD_NAME, listener, errorListener);
		// The session sign goes to the base request through setRequestSign and is also sent as the
		// Cur_Sign parameter; both are set.
		setRequestSign(curSign);
		setRequestParams("Cur_Sign", curSign);
		setRequestParams("HouseID", houseId);
		setRequestParams("pwd", pwd);
	}

	@Override
	public ResponseResult parseSoapResult(SoapObject object)
			throws SolleyException {
		return new ResponseResult(object);
	}

}
