/*
 * Calls the parameterless SearchAllArea SOAP operation at the base URL plus the web-service path,
 * and turns the reply into a list of AreaInfo. The constructor fixes the endpoint and operation.
 * parseSoapResult checks the isOk flag and throws with the server's message on failure. Otherwise
 * it builds one AreaInfo per child of the tag element.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class AreaRequestAnalysis extends SoapRequest<List<AreaInfo>>{
	private static final String ACTION="webservice/TCCloudWebService.asmx";
	private static final String METHODNAME="SearchAllArea";
	
	public AreaRequestAnalysis(Response.Listener<List<AreaInfo>> listener,
			Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.brirolor.com", METHODNAME, listener, errorListener);
	}

	@Override
	public List<AreaInfo> parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		// Boolean.parseBoolean yields true only for a case-insensitive "true", so an absent or
		// empty isOk counts as failure.
		boolean isOk = Boolean.parseBoolean(soapObject.getPropertySafelyAsString("isOk"));
		if(!isOk){
			String messageStr = soapObject.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		SoapObject tagSoapObject = (SoapObject) soapObject.getProperty("tag");
		if(tagSoapObject==null){
			return null;
		}
		List<AreaInfo> infos = new ArrayList<AreaInfo>();
		if(tagSoapObject!=null){
			for(int i =0; i<tagSoapObject.getPropertyCount();i++){
				AreaInfo communityInfo = new AreaInfo((SoapObject)tagSoapObject.getProperty(i));
				infos.add(communityInfo);
			}
		}
		return infos;
	}

}
