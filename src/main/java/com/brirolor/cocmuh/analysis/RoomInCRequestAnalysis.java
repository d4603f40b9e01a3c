/*
 * Requests RoomInCommunity lists in one of two modes. With isTop true it calls GetTopRoom keyed by
 * co_autoid, and otherwise GetNextRoom keyed by rbc_autoid, both fed the same requestId. The reply
 * is parsed the same way in either mode.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.RoomInCommunity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class RoomInCRequestAnalysis extends SoapRequest<List<RoomInCommunity>> {

	private static final String ACTION = "webservice/TCCloudWebService.asmx";
	private static final String TOP_METHODNAME = "GetTopRoom";
	private static final String NEXT_METHODNAME = "GetNextRoom";

	public RoomInCRequestAnalysis(String requestId, boolean isTop,
			Response.Listener<List<RoomInCommunity>> listener,
			Response.ErrorListener errorListener) {
		// isTop selects both the operation name here and the parameter name below, so the two stay
		// paired. For example, isTop false with requestId "7" calls GetNextRoom with rbc_autoid
		// "7".
		super(COCConfig.getBaseUrl() + ACTION, "www.brirolor.com", isTop?
				TOP_METHODNAME : NEXT_METHODNAME, listener,
				errorListener);
		if(isTop){
			setRequestParams("co_autoid", requestId);
		}else {
			setRequestParams("rbc_autoid", requestId);
		}
	}

	@Override
	public List<RoomInCommunity> parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		boolean isOk = Boolean.parseBoolean(soapObject
						.getPropertySafelyAsString("isOk"));
		if (!isOk) {
			String messageStr = soapObject.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		SoapObject tagSoapObject = (SoapObject) soapObject.getProperty("tag");
		// A null tag returns null. Otherwise each child becomes one RoomInCommunity in reply
		// order, and zero children give an empty list.
		if(tagSoapObject==null){
			return null;
		}
		List<RoomInCommunity> infos = new ArrayList<RoomInCommunity>();
		if(tagSoapObject!=null){
			for(int i =0; i<tagSoapObject.getPropertyCount();i++){
				RoomInCommunity communityInfo = new RoomInCommunity((SoapObject)tagSoapObject.getProperty(i));
				infos.add(communityInfo);
			}
		}
		return infos;
	}

}
