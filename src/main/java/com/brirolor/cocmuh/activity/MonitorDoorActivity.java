/*
 * Sets up a list screen with an empty TEquipment list. getData requests equipment for the current
 * session through GetEquipmentRequestAnalysis, using the session's Cur_Sign and H_AutoID as the
 * house key and house id.
 */
package com.brirolor.cocmuh.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.GetEquipmentRequestAnalysis;
import com.brirolor.cocmuh.model.TEquipment;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;

import java.util.ArrayList;
import java.util.List;

// 监控门口机
public class MonitorDoorActivity extends BaseActivity {
	private ListView mListView;
	private List<TEquipment> mLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_body);
		mLists = new ArrayList<>();
	}

	private void init() {
		mListView = (ListView) findViewById(R.id.a_listbody_list);
	}

	private void getData() {
		Session session = TCSessionManager.get().getSession();
		// No request is sent when there is no session, so no dialog is shown either.
		if (session != null) {
			String houseKey = session.getCur_Sign();
			String houseId = session.getH_AutoID();
			GetEquipmentRequestAnalysis analysis = new GetEquipmentRequestAnalysis(houseKey, houseId,
					new Response.Listener<List<TEquipment>>() {
						@Override
						public void onResponse(List<TEquipment> object) {
							// Both callbacks dismiss the dialog first, so it closes whatever the
							// outcome.
							dismissDialog();
							if (object != null) {
								if (object.isEmpty()) {

								} else {

								}
							}

						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(SolleyException exception) {
							dismissDialog();
						}
					});
			analysis.execute(getMainRequestQueue());
			// The dialog is shown only after the request has been queued.
			showDialog();
		}
	}

	private void setData() {

	}

	private void setAdapter() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
