/*
 * Requests AdInfo records through the GetV_AD_Release SOAP operation, naming the house by HouseID
 * and sending a fixed devType. Each child of the reply's tag element is mapped to an AdInfo. A
 * failed isOk flag becomes a SolleyException with the server's message, and a missing tag returns
 * null.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.AdInfo;
import com.brirolor.cocmuh.util.DLog;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetAdInfosReqAnalysis extends SoapRequest<List<AdInfo>> {
	
	private final static String ACTION = "webservice/TCCloudWebService.asmx";
	private final static String METHODNAME = "GetV_AD_Release";

	public GetAdInfosReqAnalysis(String caccoid, String tccAccount,
			Response.Listener<List<AdInfo>> listener, Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.brirolor.com", METHODNAME,
				listener, errorListener);
		setRequestSign(caccoid);
		setRequestParams("Cur_Sign", caccoid);
		setRequestParams("HouseID", tccAccount);
		// devType is a constant, the same for every instance of this request.
		setRequestParams("devType", "LCT2012122800006");
	}

	@Override
	public List<AdInfo> parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		boolean isOk = Boolean.parseBoolean(soapObject
				.getPropertySafelyAsString("isOk"));
		if (!isOk) {
			String messageStr = soapObject.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		// Checking hasProperty before getProperty means a reply without tag returns null directly.
		// An empty tag still returns an empty list.
		if (!soapObject.hasProperty("tag")) {
			return null;
		}
		SoapObject tagSoapObject = (SoapObject) soapObject.getProperty("tag");
		List<AdInfo> adInfos = null;
		if (tagSoapObject != null) {
			adInfos = new ArrayList<AdInfo>();
			for (int i = 0; i < tagSoapObject.getPropertyCount(); i++) {
				AdInfo adInfo = new AdInfo(
						(SoapObject) tagSoapObject.getProperty(i));
				adInfos.add(adInfo);
			}
		} else {
			// A tag that is present but null is only logged, and null is returned just as for a
			// missing tag.
			DLog.d(METHODNAME, "tag is null");
		}
		return adInfos;
	}

}
