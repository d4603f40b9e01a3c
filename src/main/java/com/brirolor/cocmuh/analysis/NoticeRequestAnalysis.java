/*
 * Pages through Notice entries with SearchT_CommunityAffiche_Content_Coid, sending index and count
 * as strings so that the caller picks the window. Each child of the reply's tag becomes one
 * Notice, kept in reply order.
 */
package com.brirolor.cocmuh.analysis;

import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.SoapRequest;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.model.Notice;
import com.brirolor.cocmuh.util.DLog;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class NoticeRequestAnalysis extends SoapRequest<List<Notice>>{
	private static final String ACTION="webservice/TCCloudWebService.asmx";
	private static final String METHOD_NAME="SearchT_CommunityAffiche_Content_Coid";		
	
	public NoticeRequestAnalysis(String caccoid, String tccAccount,
			int curIndex, int count,
			Response.Listener<List<Notice>> listener, Response.ErrorListener errorListener) {
		super(COCConfig.getBaseUrl()+ACTION, "www.brirolor.com", METHOD_NAME, listener, errorListener);
		setRequestSign(caccoid);
		setRequestParams("Cur_Sign", caccoid);
		setRequestParams("HouseID", tccAccount);
		// Both ints are converted with String.valueOf, so curIndex 20 and count 10 go out as "20"
		// and "10". No range check is done here, and negative values pass through unchanged.
		setRequestParams("index", String.valueOf(curIndex));
		setRequestParams("count", String.valueOf(count));
	}

	@Override
	public List<Notice> parseSoapResult(SoapObject soapObject)
			throws SolleyException {
		boolean isOk = Boolean.parseBoolean(soapObject.getPropertySafelyAsString("isOk"));
		if(!isOk){
			String messageStr = soapObject.getPropertySafelyAsString("message");
			throw new SolleyException(SolleyException.ErrorEnum.ERROR_SOAP, messageStr);
		}
		// Besides the exception there are three outcomes. No tag returns null, a null tag is
		// logged and returns null, and a tag with zero children returns an empty list.
		if(!soapObject.hasProperty("tag")){
			return null;
		}
		SoapObject tagSoapObject = (SoapObject) soapObject.getProperty("tag");
		List<Notice> bulletinInfos = null;
		if(tagSoapObject!=null){
			bulletinInfos = new ArrayList<Notice>();
			for(int i =0; i<tagSoapObject.getPropertyCount();i++){
				Notice bulletinInfo = new Notice((SoapObject)tagSoapObject.getProperty(i));
				bulletinInfos.add(bulletinInfo);
			}
		}else {
			DLog.d(METHOD_NAME, "tag is null");
		}
		return bulletinInfos;
	}	

}
