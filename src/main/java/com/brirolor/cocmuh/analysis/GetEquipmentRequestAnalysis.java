/*
 * Fetches TEquipment entries through SearchT_Equipment_Hid, signed with caccoid and sending
 * tccAccount as HouseID. parseSoapResult throws a SolleyException carrying the server message when
 * isOk is not "true". It returns null when tag is missing or null, and otherwise builds one
 * TEquipment per child of tag, in reply order.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.TEquipment;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetEquipmentRequestAnalysis extends SoapRequest<List<TEquipment>>{
	private static final String ACTION="webservice/TCCloudWebService.asmx";
	private static final String METHODNAME="SearchT_Equipment_Hid";
	
	public GetEquipmentRequestAnalysis( String caccoid, String tccAccount,
			Response.Listener<List<TEquipment>> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.brirolor.com", METHODNAME, listener, errorListener);
		setRequestSign(caccoid);
		setRequestParams("Cur_Sign", caccoid);
		setRequestParams("HouseID", tccAccount);
	}

	

	@Override
	public List<TEquipment> parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		boolean isOk = Boolean.parseBoolean(soapObject.getPropertySafelyAsString("isOk"));
		if(!isOk){
			String messageStr = soapObject.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		// hasProperty is consulted first, so a reply without tag and one with a null tag end in
		// the same null result.
		SoapObject tagSoapObject = soapObject.hasProperty("tag") ? (SoapObject) soapObject.getProperty("tag") : null;
		if(tagSoapObject==null){
			return null;
		}
		List<TEquipment> tEquipmentInfos = new ArrayList<TEquipment>();
		if(tagSoapObject!=null){
			for(int i =0; i<tagSoapObject.getPropertyCount();i++){
				// Each child must be a SoapObject. Any other child makes the cast throw
				// ClassCastException, and the whole parse fails.
				TEquipment tEquipmentInfo = new TEquipment((SoapObject)tagSoapObject.getProperty(i));
				tEquipmentInfos.add(tEquipmentInfo);
			}
		}
		return tEquipmentInfos;
	}

}
