/*
 * Shows every call record stored for the current account in a list, and lets a long press delete
 * one record or all of them. Once the activity exists, the fragment opens the database helper,
 * finds the list view and starts a background query. The query's result becomes mRecords and, in
 * the same step, the data of a new adapter, so a long-pressed position indexes the record drawn in
 * that row. Each delete goes to the database first and then reruns the query. The helper is closed
 * in onDestroy.
 */
package com.brirolor.cocmuh.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocmuh.db.CallRecordsDB;
import com.brirolor.cocmuh.model.CallRecord;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;

import java.util.List;

public class CallAllRecordsFragment extends Fragment {
	private ListView mListView;
	private MyListAdapter mAdapter;
	private CallRecordsDB mDb;
	private List<CallRecord> mRecords;
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// arg2 is the pressed row's position, and mRecords is the adapter's own list, so this
			// picks the record shown in that row.
			final CallRecord contact = mRecords.get(arg2);
			dialog(contact);
			return false;
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contanier,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_body, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before get() runs, because the background query reads mDb.
		mDb = new CallRecordsDB(getActivity());
		init();
		get();
	}

	private void init() {
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		mListView = (ListView) getView().findViewById(R.id.frag_body_listview);
		mListView.setOnItemLongClickListener(mOnItemLongClickListener);
	}

	/**
	 * Queries off the main thread. The result is applied in onPostExecute on the main thread,
	 * replacing both the list and the adapter on every call, unless the fragment has left its
	 * activity by then.
	 */
	private void get() {
		// Read here, while the fragment is attached; the query may run after it has left.
		final String account = SPU.getTCCAccount(getActivity());
		new AsyncTask<Void, Void, List<CallRecord>>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(List<CallRecord> result) {
				if (!isAdded()) {
					return;
				}
				mRecords = result;
				setAdapter();
			}

			@Override
			protected List<CallRecord> doInBackground(Void... params) {
				return mDb.queryAll(account);
			}
		}.execute();
	}

	private void setAdapter() {
		// An empty result still gets an adapter below, so rows left over after a delete-all are
		// cleared while the toast explains the blank list.
		if (mRecords.size() < 1) {
			ShowMessage.toastLongMsg(getActivity(),
					getString(R.string.record_empty));
		}
		mAdapter = new MyListAdapter(getActivity(), mRecords);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * The positive button deletes every record of the account and the negative button only the
	 * long-pressed one. Both reload the list afterwards.
	 */
	protected void dialog(final CallRecord contact) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(getString(R.string.delete_all),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The account is read again at click time, and the delete runs
						// synchronously before get(), so the reload already sees the removal.
						mDb.delAll(SPU.getTCCAccount(getActivity()));
						get();
						arg0.cancel();
					}
				});
		builder.setNegativeButton(getString(R.string.delete_one),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Deletes by the record's ID turned into text with String.valueOf; for
						// example, an int ID 42 is passed as "42".
						mDb.del(String.valueOf(contact.getID()));
						get();
						arg0.cancel();
					}
				});
		builder.create().show();
	}

	@Override
	public void onDestroyView() {
		mAdapter = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Closed only here, not in onDestroyView, so deletes and reloads can use the helper for
		// the fragment's whole life.
		mDb.close();
		super.onDestroy();
	}

	private static class MyListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<CallRecord> data;

		public MyListAdapter(Context context, List<CallRecord> callInfos) {
			inflater = LayoutInflater.from(context);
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
			// A row view is inflated once, and its child views are looked up and cached in a
			// ViewHolder tag. Recycled rows reuse that holder instead of searching again.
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
			// Type "1" is checked before status. Otherwise status "0" picks the missed icon and
			// "1" the answered icon. Any other value leaves 0, and setImageResource(0) shows no
			// image, which also clears the icon a recycled row had. The equals half of each test
			// decides the match.
			int statusID = 0;
			if (cr.getType() == "1"
					|| "1".equals(cr.getType())) {
				statusID = R.drawable.call_record_callout;
			} else {
				if (cr.getStatus() == "0"
						|| "0".equals(cr.getStatus())) {
					statusID = R.drawable.call_record_incoming_missed;
				} else {
					if (cr.getStatus() == "1"
							|| "1".equals(cr.getStatus())) {
						statusID = R.drawable.call_record_incoming_answer;
					}
				}
			}
			vh.callStatus.setImageResource(statusID);

			// Only the text "0" hides the unlock icon; null or any other value shows it. INVISIBLE
			// keeps its space, so the row layout doesn't shift.
			if (cr.getUnlock() == "0"
					|| "0".equals(cr.getUnlock())) {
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
