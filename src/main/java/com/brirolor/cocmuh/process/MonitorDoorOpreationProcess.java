/*
 * Loads the door equipment list for the current session and, after a one-second wait for
 * user-state replies, carries out the requested ActionType: unlocking a door, opening video
 * surveillance, or choosing the default shake door. getData sends GetEquipmentRequestAnalysis on
 * the given queue and shows a progress indicator. A non-empty response fills mTEquipments, queries
 * the UCS state of each door's talk name, and posts a delayed message to mHandler. The handler
 * copies UcsAssistService.mapStatus into mUserStatus and calls readUserStatus, which either
 * unlocks directly or shows a list dialog backed by TEquipmentAdapter.
 */
package com.brirolor.cocmuh.process;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocassistlib.ucs.UMessage;
import com.brirolor.cocassistlib.ucs.UcsAssistService;
import com.brirolor.cocmuh.adapter.TEquipmentAdapter;
import com.brirolor.cocmuh.analysis.GetEquipmentRequestAnalysis;
import com.brirolor.cocmuh.model.TEquipment;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.DLog;
import com.brirolor.cocmuh.util.Indicator;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCDialog;
import com.yzx.api.ClientType;
import com.yzx.api.UCSMessage;
import com.yzx.tcp.packet.UcsStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorDoorOpreationProcess {
	private Context mContext;
	private RequestQueue mQueue;
	private LayoutInflater mLayoutInflater;
	private Indicator mIndicator;
	private ActionType actionType;
	/**
	 * Kept across execute calls: it is cleared and refilled on each non-empty response.
	 * readUserStatus and the list's item clicks both index into it.
	 */
	private List<TEquipment> mTEquipments;
	/**
	 * Filled by putAll from UcsAssistService.mapStatus and not cleared in this class, so entries
	 * from earlier loads remain; it is passed to the list adapter.
	 */
	private HashMap<String, UcsStatus> mUserStatus;

	public MonitorDoorOpreationProcess(Context context, RequestQueue queue,
			ActionType type) {
		this.mContext = context;
		this.mQueue = queue;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionType = type;
		mUserStatus  = new HashMap<String, UcsStatus>();
	}

	public void execute() {
		getData();
	}

	private void getData() {
		Session session = TCSessionManager.get().getSession();
		// Without a session the method shows a toast and returns before the indicator is shown.
		if (session == null) {
			Log.v("UCS", ">>>>>>>>>>session null");
			ShowMessage.toastShortMsg(mContext,
					mContext.getString(R.string.obtain_fail));
			return;
		}
		final String houseKey = session.getCur_Sign();
		final String houseId = session.getH_AutoID();

		new GetEquipmentRequestAnalysis(houseKey, houseId,
				new Response.Listener<List<TEquipment>>() {
					@Override
					public void onResponse(List<TEquipment> response) {
						// A null or empty list ends the flow here and posts no handler message, so
						// readUserStatus never sees an empty mTEquipments.
						if (response == null || response.isEmpty()) {
							Log.v("UCS", ">>>>>>>>>>respones null");
							ShowMessage.toastShortMsg(mContext,
									mContext.getString(R.string.obtain_fail));
							dismissDialog();
							return;
						}

						// 设置数据
						if (mTEquipments == null) {
							mTEquipments = new ArrayList<TEquipment>();
						} else {
							mTEquipments.clear();
						}
						for (TEquipment tEquipment : response) {
							mTEquipments.add(tEquipment);
						}

						// 查询用户状态
						ArrayList<String> mClients = new ArrayList<String>();
						for (TEquipment tEquipment : response) {
							mClients.add(tEquipment.getEQ_TalkName());
						}
						
						
						Log.v("UCS", ">>>>>>>>>>to get user state: "+mClients.size()+" / "+mClients.toString());
						// The replies are not read here; the handler reads the collected statuses
						// one second later.
						UCSMessage.queryUserState(ClientType.CLIENT,
								mClients);

						// A message with what 0 is posted after 1000 ms, giving the state replies
						// time to reach UcsAssistService.mapStatus before readUserStatus uses it.
						mHandler.sendEmptyMessageDelayed(0, 1000L);
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(SolleyException error) {
						Log.v("UCS", ">>>>>>>>>>respones error");
						ShowMessage.toastShortMsg(mContext,
								mContext.getString(R.string.obtain_fail));
						dismissDialog();
					}
				}).execute(mQueue);

		// The indicator is shown after the request is queued. It is dismissed by the handler
		// message, on an empty response, or by the error listener.
		showDialog();

	}

	private void readUserStatus() {
		// ONLY_GET falls through to default, so for it only the equipment map below is updated.
		switch (actionType) {
		case SHAKE_UNLOCK:
		case PRESS_UNLOCK:
			// With more than one door the user may need to choose; with exactly one, that door is
			// unlocked at once with no dialog.
			if(mTEquipments.size() > 1){
				//执行摇一摇开门
				if(actionType == ActionType.SHAKE_UNLOCK){
					String client = SPU.getShakeDoorClient(mContext);
					// Example: the stored client is "B" and the doors are A, B and C. B is
					// unlocked, found becomes true, and break leaves the switch so no dialog
					// appears. If nothing matches or no client is stored, the list dialog is
					// shown. Every entry with a matching talk name is unlocked.
					if(!TextUtils.isEmpty(client)){
						boolean found = false;
						for (TEquipment tEquipment : mTEquipments) {
							if(client.equals(tEquipment.getEQ_TalkName())){
								unlock(client,tEquipment);
								found = true;
							}
						}
						if(found) break;
					}
				}
				showListDialog(true);
			}else{
				TEquipment eq = mTEquipments.get(0);
				unlock(eq.getEQ_TalkName(),eq);
			}
			
			break;
		case SURVEILLANCE:
			// Passes false as the adapter's last flag; the unlock and default-shake lists pass
			// true.
			showListDialog(false);
			break;
		case SET_DEF_SHAKE:
			Log.d("YYY", "door info "+mTEquipments.size());
			showListDialog(true);
			break;
		default:
			break;
		}
		
		// Runs after the switch for every action type, including after a direct unlock. It maps
		// talk name to display name, and a repeated talk name keeps the last name.
		Map<String, String> eqMaps = new HashMap<String, String>();
		for (TEquipment tEquipment : mTEquipments) {
			eqMaps.put(tEquipment.getEQ_TalkName(), tEquipment.getEQ_Name());
		}
		TCSessionManager.get().setEquipmentMaps(eqMaps);
		
	}

	private void showListDialog(boolean isAllOnline) {
		final TCDialog dialog = new TCDialog(mContext);
		// Showing the list broadcasts type 1, dismissing it broadcasts type 0, and choosing a
		// default shake door broadcasts type 3, all on the same action.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mContext.sendBroadcast(new Intent(
						"com.brirolor.cocu9h.action.shake").putExtra(
						"type",
						0));
			}
		});
		View view = mLayoutInflater.inflate(R.layout.fragment_list_body, null);
		ListView listView = (ListView) view
				.findViewById(R.id.frag_body_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is used as an index into mTEquipments because the adapter is
				// built over the same list.
				TEquipment tEquipment = mTEquipments.get(position);
				switch (actionType) {
				case PRESS_UNLOCK:
				case SHAKE_UNLOCK:
					unlock(tEquipment.getEQ_TalkName(),tEquipment);
					break;
				case SURVEILLANCE:
					surveillance(tEquipment);
					break;
				case SET_DEF_SHAKE:
					SPU.setShakeDoor(mContext,tEquipment.getEQ_TalkName(), tEquipment.getEQ_Name());
					mContext.sendBroadcast(new Intent(
							"com.brirolor.cocu9h.action.shake").putExtra(
							"type",
							3));
					break;
				default:
					break;
				}
				// Every click dismisses the dialog, which also sends the type 0 broadcast.
				dialog.dismiss();
			}
		});
		TEquipmentAdapter adapter = new TEquipmentAdapter(mLayoutInflater,
				mTEquipments, mUserStatus,isAllOnline);
		listView.setAdapter(adapter);

		dialog.setContentView(view);
		// Only for shake unlock is the window given the system-alert type, which lets it appear
		// above other applications' windows.
		if(actionType == ActionType.SHAKE_UNLOCK)dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mContext.sendBroadcast(new Intent(
				"com.brirolor.cocu9h.action.shake").putExtra(
				"type",
				1));
		dialog.show();
	}

	private void showDialog() {
		// The indicator is created once and reused, and it is shown only when it is not already
		// showing, so repeated calls do not stack indicators.
		if (mIndicator == null) {
			mIndicator = new Indicator(mContext);
		}
		if (!mIndicator.isShowing()){
			if(actionType == ActionType.SHAKE_UNLOCK)mIndicator.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			mIndicator.show();
		}
			
	}

	private void dismissDialog() {
		if (mIndicator != null && mIndicator.isShowing())
			mIndicator.dismiss();
	}

	/**
	 * Holds the text of the most recent unlock and is overwritten by each call.
	 */
	String msg = "";

	private void unlock(String client,final TEquipment tEquipment) {
		UCSMessage.queryUserState(ClientType.CLIENT,client);
		DLog.d(getClass().getSimpleName(), "-# unlock account :" + client);
		// A fixed prefix plus the current milliseconds, so each unlock sends different text.
		msg = "tc_20150330_unlock" + System.currentTimeMillis();
		// The same text goes out as a UCS message to the door and is then published through
		// JedisPublishProcess under the equipment's AutoID.
		UCSMessage.sendUcsMessage(client, msg,null,1);
		UMessage uMessage = new UMessage();
		uMessage.setMsg(msg);
		uMessage.setMessageSenderType(1);
		uMessage.setFormuid(TCSessionManager.get().getSession().getH_TalkName());
		new JedisPublishProcess(mContext,mQueue,new JedisPublishProcess.JedisPublishResultListener() {
			@Override
			public void onPublishSuccess(String response) {
				// The success toast depends only on the publish; the UCS message has already been
				// sent either way.
				ShowMessage.toastShortMsg(mContext, mContext.getString(R.string.unlock_success));
			}
			
			@Override
			public void onPublishFailure(SolleyException error) {
				
			}
		}).publish(tEquipment.getEQ_AutoID(), uMessage);
		
	}

	private void surveillance(TEquipment tEquipment) {
		Intent intent = new Intent("com.brirolor.ucsassistlib.action_ucscall_onincomingcall_video");
		// FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity, for example a service
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putInt("call_type", 0);
		bundle.putString("call_client", tEquipment.getEQ_TalkName());
		bundle.putString("call_data", tEquipment.getEQ_Name());
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Created at field initialisation, so it runs on the looper of the thread that constructed
	 * this object; what 0 is the only case handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissDialog();
				// The statuses are copied before readUserStatus so the adapter built in
				// showListDialog sees them.
				mUserStatus.putAll(UcsAssistService.mapStatus);
				readUserStatus();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Each constant carries a fixed int code, which getType returns.
	 */
	public enum ActionType {
		/** 仅仅得到数据 */
		ONLY_GET(0x00),
		/** 开锁操作 */
		PRESS_UNLOCK(0x01),
		/** 监控操作 */
		SURVEILLANCE(0x02),
		/** 摇一摇开门,摇一摇弹窗*/
		SHAKE_UNLOCK(0x03),
		/** 设置摇一摇的门*/
		SET_DEF_SHAKE(0x04);
		private int type;

		private ActionType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

	}
}
