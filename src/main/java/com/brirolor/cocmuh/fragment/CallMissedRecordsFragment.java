/*
 * Lists the current account's missed calls, read once from the database on the main thread when
 * the activity is created. The query result replaces mRecords. setAdapter then either shows a
 * toast for an empty result or attaches the adapter, creating it on first use and otherwise only
 * notifying it. The database helper lives until onDestroy, while the adapter reference is dropped
 * with the view. Rows are drawn the same way as in the all-records list, by the nested adapter.
 */
package com.brirolor.cocmuh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocmuh.db.CallRecordsDB;
import com.brirolor.cocmuh.model.CallRecord;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;

import java.util.ArrayList;

public class CallMissedRecordsFragment extends Fragment {
	private ListView mListView;
	private ArrayList<CallRecord> mRecords;
	private MyListAdapter mAdapter;
	private CallRecordsDB mDb;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contanier,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_body, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Opened before getData(), which queries through it synchronously.
		mDb=new CallRecordsDB(getActivity());
		init();
		getData();
	}

	private void init() {
		mListView = (ListView) getView().findViewById(R.id.frag_body_listview);
	}

	private void getData() {
		mRecords=mDb.queryByMissedCall(SPU.getTCCAccount(getActivity()));
		setAdapter();
	}

	private void setAdapter() {
		// With no records, only the toast runs, and the list view keeps whatever adapter it had,
		// or none.
		if (mRecords.size() < 1) {
			ShowMessage.toastLongMsg(getActivity(),
					getString(R.string.record_empty));
		} else {
			// The first call with data creates and attaches the adapter; later calls only notify
			// it to redraw.
			if (mAdapter == null) {
				mAdapter = new MyListAdapter(getActivity(), mRecords);
				mListView.setAdapter(mAdapter);
			}else{
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		// Cleared so that, if the view is created again, setAdapter attaches a fresh adapter to
		// the new ListView instead of notifying one bound to the old view.
		mAdapter=null;
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		mDb.close();
		super.onDestroy();
	}

	private static class MyListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<CallRecord> data;
		Context context;

		public MyListAdapter(Context context, ArrayList<CallRecord> callInfos) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			data = callInfos;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder vh;
			if (cv == null) {
				vh = new ViewHolder();
				cv = inflater.inflate(R.layout.item_callrecord_layout, null);
				vh.callName = (TextView) cv.findViewById(R.id.item_call_name);
				vh.callStatus = (ImageView) cv
						.findViewById(R.id.item_call_status);
				vh.callDuration = (TextView) cv
						.findViewById(R.id.item_call_duration);
				vh.callTime = (TextView) cv.findViewById(R.id.item_call_time);
				vh.callUnlock = (ImageView) cv
						.findViewById(R.id.item_call_unlock);
				cv.setTag(vh);
			} else {
				vh = (ViewHolder) cv.getTag();
			}
			CallRecord cr = data.get(position);
			vh.callName.setText(cr.getCallName());
			vh.callName.setSelected(true);
			vh.callDuration.setText(cr.getCallDuration());
			vh.callTime.setText(cr.getCallTime());
			int statusID = 0;
			// Type "1" is checked before status. A status other than "0" or "1" leaves statusID at
			// 0, which clears the image on a recycled row.
			if (cr.getType() == "1" || "1".equals(cr.getType())) {
				statusID = R.drawable.call_record_callout;
			} else {
				if (cr.getStatus() == "0" || "0".equals(cr.getStatus())) {
					statusID = R.drawable.call_record_incoming_missed;
				}else {
					if(cr.getStatus() == "1" || "1".equals(cr.getStatus())){
						statusID = R.drawable.call_record_incoming_answer;
					}
				}
			}
			vh.callStatus.setImageResource(statusID);

			// Hidden only for the text "0"; INVISIBLE still reserves the icon's space.
			if (cr.getUnlock() == "0" || "0".equals(cr.getUnlock())) {
				vh.callUnlock.setVisibility(View.INVISIBLE);
			} else {
				vh.callUnlock.setVisibility(View.VISIBLE);
			}
			return cv;
		}

		static class ViewHolder {
			TextView callName;
			ImageView callStatus;
			TextView callDuration;
			TextView callTime;
			ImageView callUnlock;
		}
	}

}
