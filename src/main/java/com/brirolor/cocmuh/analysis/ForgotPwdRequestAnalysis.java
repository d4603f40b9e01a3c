/*
 * Sends the UpdateHousePwdByCode SOAP request with the sign, UserName, pwd and code parameters. It
 * returns the whole reply wrapped in a ResponseResult and makes no success check of its own.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.ResponseResult;

import org.ksoap2.serialization.SoapObject;

public class ForgotPwdRequestAnalysis extends SoapRequest<ResponseResult>{
	private static final String ACTION="webservice/TCCloudWebService.asmx";
	private static final String METHOD_NAME="UpdateHousePwdByCode";
	
	public ForgotPwdRequestAnalysis(String caccoid, String tccAccount,
                                    String pwd, String code,
                                    Response.Listener<ResponseResult> listener,
                                    Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.brirolor.com", METHOD_NAME,listener, errorListener);
		// caccoid serves as the request sign and is also sent as the Cur_Sign parameter, while
		// tccAccount goes out under the name UserName.
		setRequestSign(caccoid);
		setRequestParams("Cur_Sign", caccoid);
		setRequestParams("UserName",tccAccount );
		setRequestParams("pwd", pwd);
		setRequestParams("code", code);
	}

	@Override
	public ResponseResult parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		return new ResponseResult(soapObject);
	}

}
