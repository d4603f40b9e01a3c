/*
 * Sends the GetRoom SOAP call for one request id and turns the reply into a list of RoomInfo
 * objects. The constructor builds the base SoapRequest from the endpoint URL and method name and
 * adds the single request parameter. parseSoapResult then receives the reply body. A reply whose
 * isOk flag is not true becomes a SolleyException carrying the server's message.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.RoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class RoomRequestAnalysis extends SoapRequest<List<RoomInfo>> {

	private static final String METHODNAME = "GetRoom";
	private static final String ACTION = "webservice/TCCloudWebService.asmx";

	public RoomRequestAnalysis(String requestId,
			Response.Listener<List<RoomInfo>> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl() + ACTION, "www.intercom.example",
				METHODNAME, listener, errorListener);
		// The id is sent under the parameter name rbc_autoid.
		setRequestParams("rbc_autoid", requestId);
	}

	@Override
	public List<RoomInfo> parseSoapResult(SoapObject object)
			throws SolleyException {
		// Boolean.parseBoolean gives true only for the text true, in any letter case, so any other
		// value, null included, counts as failure.
		boolean isOk = Boolean.parseBoolean(object
				.getPropertySafelyAsString("isOk"));
		if (!isOk) {
			String message = object.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, message);
		}
		// The tag property holds one child SoapObject per room; a reply without tag content gives
		// null rather than an empty list.
		SoapObject soapObject = (SoapObject) object.getProperty("tag");
		if (soapObject == null)
			return null;
		List<RoomInfo> list = new ArrayList<RoomInfo>();
		if (soapObject == null)
			return null;
		// Children are read in index order, so the list keeps the reply's order; each child is
		// cast to SoapObject, and any other type throws ClassCastException.
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {

			SoapObject temp = (SoapObject) soapObject.getProperty(i);
			RoomInfo roomInfo = new RoomInfo(temp);
			list.add(roomInfo);
		}
		return (ArrayList<RoomInfo>) list;
	}
}
