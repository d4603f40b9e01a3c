/*
 * Fetches a single Notice by its autoid through GetT_CommunityAffiche_Content, signed with caccoid
 * and scoped by HouseID. Unlike the list request, it builds the Notice from the tag element itself
 * instead of from its children.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.Notice;

import org.ksoap2.serialization.SoapObject;

public class NoticeDetailsRequestAnalysis extends SoapRequest<Notice>{
	private static final String ACTION="webservice/TCCloudWebService.asmx";
	private static final String METHOD_NAME="GetT_CommunityAffiche_Content";		
	
	public NoticeDetailsRequestAnalysis(String caccoid, String tccAccount,
			String id,
			Response.Listener<Notice> listener, Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.brirolor.com", METHOD_NAME, listener, errorListener);
		setRequestSign(caccoid);
		// caccoid is both the request sign and the Cur_Sign parameter, and id is sent as autoid.
		setRequestParams("Cur_Sign", caccoid);
		setRequestParams("HouseID", tccAccount);
		setRequestParams("autoid", id);
	}

	@Override
	public Notice parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		boolean isOk = Boolean.parseBoolean(soapObject.getPropertySafelyAsString("isOk"));
		if(!isOk){
			String messageStr = soapObject.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		// A reply without tag gives null. When tag exists, its value is handed straight to the
		// Notice constructor with no null check.
		if(!soapObject.hasProperty("tag")){
			return null;
		}
		SoapObject tagSoapObject = (SoapObject) soapObject.getProperty("tag");
		Notice info = new Notice(tagSoapObject);
		return info;
	}	

}
