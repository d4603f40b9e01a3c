/*
 * Fetches communities through the parameterless SearchAllCommunity SOAP operation and converts
 * each child of the reply's tag element into a CommunityInfo. parseSoapResult first rejects a
 * reply whose isOk is not "true", raising a SolleyException of type ERROR_SOAP that carries the
 * server message.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CommunityRequestAnalysis extends SoapRequest<List<CommunityInfo>>{
	private static final String ACTION="webservice/TCCloudWebService.asmx";
	private static final String METHODNAME="SearchAllCommunity";
	
	public CommunityRequestAnalysis(Response.Listener<List<CommunityInfo>> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.brirolor.com", METHODNAME, listener, errorListener);
	}

	@Override
	public List<CommunityInfo> parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		boolean isOk = Boolean.parseBoolean(soapObject.getPropertySafelyAsString("isOk"));
		if(!isOk){
			String messageStr = soapObject.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		// A null tag gives a null result instead of an empty list, so callers must handle both. A
		// tag with zero children yields an empty list.
		SoapObject tagSoapObject = (SoapObject) soapObject.getProperty("tag");
		if(tagSoapObject==null){
			return null;
		}
		List<CommunityInfo> communityInfos = new ArrayList<CommunityInfo>();
		if(tagSoapObject!=null){
			for(int i =0; i<tagSoapObject.getPropertyCount();i++){
				CommunityInfo communityInfo = new CommunityInfo((SoapObject)tagSoapObject.getProperty(i));
				communityInfos.add(communityInfo);
			}
		}
		return communityInfos;
	}

}
