/*
 * Requests ad records for a sign and account, mirrors the reply into the local ad table and passes
 * the result on to the listener.
 */
package com.brirolor.cocmuh.process;

import android.content.Context;

import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.GetAdInfosReqAnalysis;
import com.brirolor.cocmuh.db.AdInfosDB;
import com.brirolor.cocmuh.model.AdInfo;
import com.brirolor.cocmuh.util.DLog;

import java.util.List;

public class GetAdInfosProcess {
	private GetAdInfosResultListener mListener;
	private RequestQueue mMainRequestQueue;
	private Context mContext;
	public GetAdInfosProcess(Context context, RequestQueue requestQueue) {
		this(context, requestQueue, null);
	}

	public GetAdInfosProcess(Context context, RequestQueue requestQueue,
			GetAdInfosResultListener getAdByIDResultListener) {
		this.mContext = context;
		this.mMainRequestQueue = requestQueue;
		this.mListener = getAdByIDResultListener;
	}

	/**
	 * Builds a GetAdInfosReqAnalysis with both callbacks and queues it on the shared request
	 * queue; the result arrives later through one of the callbacks.
	 */
	public void GetAdByID(String Cur_Sign , String tccAccount) {
		GetAdInfosReqAnalysis analysis = new GetAdInfosReqAnalysis(Cur_Sign , tccAccount,
				new Response.Listener<List<AdInfo>>() {
					@Override
					public void onResponse(List<AdInfo> object) {
						
						AdInfosDB aInfosDB = new AdInfosDB(mContext);
						// A non-empty list is handed to updateLocalDate; a null or empty list
						// clears the table with delAll, so a reply with no ads leaves no stored
						// ads. The listener then receives the same list, which may be null or
						// empty.
						if(object !=null && !object.isEmpty()){
							
							aInfosDB.updateLocalDate(object);
							DLog.d("GetAd", "__________wipe&updata");
							
						}else{
							aInfosDB.delAll();
							DLog.d("GetAd", "__________wipe");
						}
						mListener.onGetAdInfosResultSuccess(object);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(SolleyException exception) {
						exception.printStackTrace();
						// Errors leave the local table unchanged; the stack trace is printed and
						// the exception is passed to onGetAdInfosResultFail.
						mListener.onGetAdInfosResultFail(exception);
					}
				});
		analysis.execute(mMainRequestQueue);
	}

	

	public interface GetAdInfosResultListener {
		void onGetAdInfosResultSuccess(List<AdInfo> info);

		void onGetAdInfosResultFail(SolleyException e);
	}
}
