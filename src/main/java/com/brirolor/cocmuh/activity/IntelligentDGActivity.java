/*
 * Door-guard screen: the surveillance tab opens the door monitor only when the session allows app
 * calls, and shows a toast otherwise; the second tab opens the call record list; the foot button
 * asks for an unlock.
 */
package com.brirolor.cocmuh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocmuh.process.MonitorDoorOpreationProcess;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.DLog;
import com.brirolor.cocmuh.util.ShowMessage;

public class IntelligentDGActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doorguard);
		initHeader(R.string.main_tab1);
	}

	@Override
	public void onXMLClickListener(View v) {
		super.onXMLClickListener(v);
		switch (v.getId()) {
		case R.id.a_dg_tab1:
			DLog.d("CALL", "V "
					+ TCSessionManager.get().getSession().isH_AppTalkable());
			// The same talkable flag that is logged just above decides whether the surveillance
			// request is made.
			if (TCSessionManager.get().getSession().isH_AppTalkable()) {
				getTEquipment(MonitorDoorOpreationProcess.ActionType.SURVEILLANCE);
			} else {
				ShowMessage.toastLongMsg(IntelligentDGActivity.this,
						getString(R.string.call_disable));
			}
			break;
		case R.id.a_dg_tab2:
			startActivity(new Intent(this, CallRecordActivity.class));
			break;
		case R.id.iBtn_footunlock:
			getTEquipment(MonitorDoorOpreationProcess.ActionType.PRESS_UNLOCK);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
