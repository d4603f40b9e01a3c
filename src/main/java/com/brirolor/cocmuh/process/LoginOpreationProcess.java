/*
 * Logs in with an account and password; on success it stores the server's reply as the current
 * session, connects the UCS service with the session's credentials and requests the house's
 * equipment list. The equipment reply becomes a map from talk name to equipment name on the
 * session manager, and the login listener is notified without waiting for that reply, since the
 * equipment request runs separately.
 */
package com.brirolor.cocmuh.process;

import android.content.Context;

import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.GetEquipmentRequestAnalysis;
import com.brirolor.cocmuh.analysis.LoginRequestAnalysis;
import com.brirolor.cocmuh.model.LGHouseResultInfo;
import com.brirolor.cocmuh.model.TEquipment;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginOpreationProcess {
	private LoginResultListener mListener;
	private RequestQueue mMainRequestQueue;
	private Context mContext;

	public LoginOpreationProcess(Context context,RequestQueue rQueue) {
		this(context,rQueue, null);
	}

	public LoginOpreationProcess(Context context,RequestQueue rQueue, LoginResultListener listener) {
		mContext = context;
		mMainRequestQueue = rQueue;
		mListener = listener;
	}


	public void login(String account , String password) {
		LoginRequestAnalysis analysis = new LoginRequestAnalysis(account,password,
				new Response.Listener<LGHouseResultInfo>() {
					@Override
					public void onResponse(LGHouseResultInfo object) {
						// setSession must run first, because both intentServer and getEquipment
						// read the session it creates. If no session results, both steps are
						// skipped and the listener is still told of success.
						TCSessionManager.get().setSession(object);
						Session session = TCSessionManager.get().getSession();
						if(session != null){
							intentServer(session.getH_YZX_UserID() , session.getH_YZX_PWD(), session.getH_TalkName(),session.getH_TalkPwd());
						}
						getEquipment();
						if (mListener != null) {
							mListener.onLoginSuccess(object);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(SolleyException exception) {
						if (mListener != null) {
							mListener.onLoginFailure(exception);
						}
					}
				});
		analysis.execute(mMainRequestQueue);
	}

	private void intentServer(String yzx_id , String yzx_pwd,String id, String pwd) {
		UCSCall.setCameraPreViewStatu(mContext, true);
		// The session's H_YZX_UserID and H_YZX_PWD go first, then H_TalkName and H_TalkPwd, in the
		// order connect receives them; the camera preview flag is set before connecting.
		UCSService.connect(yzx_id, yzx_pwd, id, pwd);
	}
	
	private void getEquipment(){
		Session session = TCSessionManager.get().getSession();

		if(session != null){
			// The equipment request is keyed by the session's Cur_Sign and H_AutoID.
			String houseKey = session.getCur_Sign();
			String houseId = session.getH_AutoID();
		
			GetEquipmentRequestAnalysis analysis = new GetEquipmentRequestAnalysis(houseKey,houseId,
					new Response.Listener<List<TEquipment>>() {
						@Override
						public void onResponse(List<TEquipment> object) {
							
							// A null or empty list leaves any earlier map in place; otherwise a
							// new map goes to setEquipmentMaps. Duplicate talk names keep the last
							// record's name, e.g. two records with talk name "a" named X then Y
							// map "a" to Y.
							if(object !=null && !object.isEmpty()){
								Map<String,String> maps = new HashMap<String, String>();
								for (TEquipment t : object) {
									maps.put(t.getEQ_TalkName(), t.getEQ_Name());
								}
								TCSessionManager.get().setEquipmentMaps(maps);
							}
						}
					}, new Response.ErrorListener() {
						// Failures of the equipment request are ignored, so the map stays as it
						// was.
						@Override
						public void onErrorResponse(SolleyException exception) {

						}
					});
			analysis.execute(mMainRequestQueue);
		}
	}

	public interface LoginResultListener {
		void onLoginSuccess(LGHouseResultInfo info);

		void onLoginFailure(SolleyException e);
	}
}
