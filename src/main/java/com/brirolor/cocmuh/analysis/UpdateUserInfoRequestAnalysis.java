/*
 * Sends the UpdateHouse SOAP call with a house id and the user details, which Gson serializes to
 * JSON. The sign is given to setRequestSign and also sent as Cur_Sign. The reply is wrapped whole
 * in ResponseResult without a local isOk check.
 */
package com.brirolor.cocmuh.analysis;

import com.google.gson.Gson;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.model.UpdateUserInfoJson;

import org.ksoap2.serialization.SoapObject;

public class UpdateUserInfoRequestAnalysis extends SoapRequest<ResponseResult>{

	private static final String ACTION = "webservice/TCCloudWebService.asmx";
	private static final String METHOD_NAME = "UpdateHouse";
	
	public UpdateUserInfoRequestAnalysis(String curSign,
			String houseID,
			UpdateUserInfoJson updateUserInfoJson,
			Response.Listener<ResponseResult> listener, 
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.intercom.example", METHOD_NAME, listener, errorListener);
		
		setRequestSign(curSign);
		setRequestParams("Cur_Sign", curSign);
		setRequestParams("HouseID", houseID);
		// Gson turns the UpdateUserInfoJson object into a single JSON string sent as houseJSON; a
		// default Gson instance leaves null fields out of that string.
		setRequestParams("houseJSON", new Gson().toJson(updateUserInfoJson));
		
	}

	@Override
	public ResponseResult parseSoapResult(SoapObject object)
			throws SolleyException {
		return new ResponseResult(object);
	}

}
