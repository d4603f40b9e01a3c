/*
 * Sends one of three binding operations, chosen by the BDMethod argument, to the same SOAP
 * endpoint with the same four parameters. The raw reply is wrapped in a ResponseResult without any
 * flag being checked here.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.ResponseResult;

import org.ksoap2.serialization.SoapObject;

public class BDIsOrBindAnalysis extends SoapRequest<ResponseResult> {
	private static final String ACTION = "webservice/TCCloudWebService.asmx";
	private static final String BIND_METHOD_NAME = "BindBaidu";
	private static final String UNBIND_METHOD_NAME = "DeleteBindBaidu";
	private static final String ISBIND_METHOD_NAME = "IsBaiduBinding";
	
	/**
	 * Maps each choice to its SOAP operation name, and the constructor passes getMethod() on as
	 * the method name. Adding a constant here therefore adds an operation that the same parameters
	 * are sent to.
	 */
	public static enum BDMethod {
		BIND(BIND_METHOD_NAME), UNBIND(UNBIND_METHOD_NAME), ISBIND(ISBIND_METHOD_NAME);
		
		BDMethod(String methodName){
			this.method = methodName;
		}
		
		private String method;
		
		public String getMethod(){
			return method;
		}
	};

	public BDIsOrBindAnalysis(String Cur_Sign, String houseId, String bdname,
			String bdcode, BDMethod method,
			Response.Listener<ResponseResult> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl() + ACTION, "www.brirolor.com",
				method.getMethod(), listener, errorListener);
		// Cur_Sign is used both as the request sign and as a parameter of the same name.
		setRequestSign(Cur_Sign);
		setRequestParams("Cur_Sign", Cur_Sign);
		setRequestParams("HouseID", houseId);
		setRequestParams("bdname", bdname);
		setRequestParams("bdcode", bdcode);
	}

	@Override
	public ResponseResult parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		return new ResponseResult(soapObject);
	}

}
