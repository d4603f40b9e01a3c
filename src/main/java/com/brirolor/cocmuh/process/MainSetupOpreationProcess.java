/*
 * Decides at startup how to restore a logged-in state. checkDevId leads to hasAccountRecord, which
 * reads the stored account and password and then either validates the existing session through
 * ValidateSessionAnalysis or starts a background login. A successful validation goes on to connect
 * the UCS service if it is not already connected, using credentials held in the session.
 * Validation runs on its own request queue created in the constructor, while login uses the queue
 * passed in.
 */
package com.brirolor.cocmuh.process;

import android.content.Context;
import android.text.TextUtils;

import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.solly.util.Solley;
import com.brirolor.cocmuh.activity.ActivityManager;
import com.brirolor.cocmuh.activity.StartActivity;
import com.brirolor.cocmuh.analysis.ValidateSessionAnalysis;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.DLog;
import com.brirolor.cocmuh.util.SPU;
import com.yzx.api.UCSService;

public class MainSetupOpreationProcess {
	private Context mContext;
	private RequestQueue mMainRequestQueue;
	/**
	 * Used only by auth; login goes through mMainRequestQueue instead.
	 */
	private RequestQueue mAuthRequestQueue;
	private ActivityManager mActivityManager;
	/**
	 * mAccount and mPwd are set by hasAccountRecord and reused later by the auth callbacks and
	 * login, so hasAccountRecord must run first.
	 */
	private String mAccount;
	private String mPwd;
	public MainSetupOpreationProcess(Context context,
			RequestQueue requestQueue,ActivityManager manager){
		this.mContext = context;
		this.mMainRequestQueue = requestQueue;
		this.mActivityManager = manager;
		this.mAuthRequestQueue = Solley.newRequestQueue(mContext,1);
	}
	
	public void checkDevId() {
		log("start mainsetupopreation to check network !");
		// checkHasNetwork returns true unconditionally, so checkDevId always goes on to
		// hasAccountRecord.
		if (checkHasNetwork()) {
			log("network is connected to check login message !");
			hasAccountRecord();
		} else {
			log("network is not connected !");
		}
	}

	public boolean checkHasNetwork() {
		return true;
	}

	public void hasAccountRecord() {
		mAccount = SPU.getTCCAccount(mContext);
		mPwd = SPU.getTCCPwd(mContext);
		// With either value missing nothing further happens here: no validation and no login.
		if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(mPwd)) {
			log("login message is not exist to intent login !");
		} else {
			log("login message is exist to check session !");
			Session info = TCSessionManager.get().getSession();
			if (info != null) {
				log("session is exist to check auth !");
				auth();
			} else {
				log("session is not exist to background login !");
				// The background login is skipped when the activity manager reports StartActivity
				// as the last activity.
				if (!mActivityManager.isTheLastActivity(StartActivity.class)){
					login();
				}
			}				
		}
	}

	/**
	 * 判断登录是否过期
	 */
	private void auth(){
		// The session is read again; hasAccountRecord checked it was non-null just before calling
		// auth.
		Session info = TCSessionManager.get().getSession();
		new ValidateSessionAnalysis(info.getCur_Sign(), info.getH_AutoID(),
				mAccount, mPwd, new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult response) {
						if(response.isOk()){
							 log("auth is valided to check isbind bdpush and ucs isconnect !");
							isUCSConnected();
						}else{
							String msg = response.getMessage();
							log("auth is outdate message : "+msg);
							// The message selects the action: "-1" does nothing, "0" or "1" clears
							// the session and the stored credentials so the next start finds no
							// record, "2" or "3" logs in again with the cached credentials, and
							// any other value does nothing.
							if(msg.equals("-1")){
								
							}else if(msg.equals("0")||msg.equals("1")){
								TCSessionManager.get().clear();
								SPU.removeAccountPwd(mContext);
							}else if(msg.equals("2")){
								login();
							}else if(msg.equals("3")){
								login();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(SolleyException error) {
						// A request error is only logged; there is no retry and no login.
						log("auth is error message : "+error.getMessage());
						error.printStackTrace();
					}
				}).execute(mAuthRequestQueue);

	}
	
	/**
	 * 登录以获取session
	 */
	private void login(){
		log("start to background login !");
		// A new LoginOpreationProcess is created on every call.
		new LoginOpreationProcess(mContext, mMainRequestQueue).login(mAccount, mPwd);
	}
	
	/**
	 * 判断ucs是否已经登录
	 */
	private void isUCSConnected(){
		log("start to check ucs isconnect !");
		// If UCS is already connected nothing is done; otherwise it connects only when a session
		// exists.
		if(UCSService.isConnected()){
			 log("check ucs is connected !");
		}else{
			log("check ucs is not connected to connect !");
			Session info = TCSessionManager.get().getSession();
			if (info != null) {
				String clientNumber = info.getH_TalkName();
				String clientPwd = info.getH_TalkPwd();
				UCSService.connect(info.getH_YZX_UserID(), info.getH_YZX_PWD(),clientNumber, clientPwd);
			}
		}
	}
	
	private void log(String log){
		// The tag is the runtime simple class name.
		DLog.d(getClass().getSimpleName(),"->[MainSetupOpreation]: "+log);
	}
}
