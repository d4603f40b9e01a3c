/*
 * Registers through the ToReg SOAP operation, with no request sign set. The RegisterRequestInfo is
 * serialized to JSON with Gson and sent as houseJSON next to a plain RoomName. The reply is
 * wrapped whole in a ResponseResult, and no isOk check happens here.
 */
package com.brirolor.cocmuh.analysis;

import com.google.gson.Gson;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.model.request.RegisterRequestInfo;

import org.ksoap2.serialization.SoapObject;

public class RegisterRequestAnalysis extends
		SoapRequest<ResponseResult> {

	private static final String ACTION = "webservice/TCCloudWebService.asmx";
	private static final String METHODNAME = "ToReg";

	public RegisterRequestAnalysis(RegisterRequestInfo requestInfo,
			String roomName, Response.Listener<ResponseResult> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl() + ACTION, "www.brirolor.com",
				METHODNAME, listener, errorListener);
		Gson gson = new Gson();
		// Gson by default names JSON keys after the fields of RegisterRequestInfo, so renaming a
		// field there changes what the server receives.
		String houseJsonStr = gson.toJson(requestInfo);
		setRequestParams("houseJSON", houseJsonStr);
		setRequestParams("RoomName", roomName);
	}

	@Override
	public ResponseResult parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		ResponseResult responseResult = new ResponseResult(soapObject);
		return responseResult;
	}
}
