/*
 * Shows the call records stored in the contact table in a list, newest first, and lets the user
 * call back or delete them. Tapping a record sends a UDP device-info query, shows the progress
 * dialog and starts a timeout timer. A broadcast that carries the device's address then starts the
 * UDP call. mType carries the query type from the tap to that broadcast handler, and isClicked
 * makes the next onResume reload the list. The receiver is registered in onAttach and removed in
 * onDetach. Long-pressing a record offers deleting that one row or the whole table, after which
 * the list is reloaded.
 */
package com.brirolor.intercom.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.Manifest;
import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.db.IntercomProvider;
import com.brirolor.intercom.net.UDPSender;
import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.intercom.net.server.SocketServerManager;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.ui.BaseActivity;
import com.brirolor.intercom.util.CallListenerTimer;
import com.brirolor.intercom.util.DefaultToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallRecordFragment extends Fragment {
	/**
	 * Broadcast action whose extras, read under INTENT_IP, INTENT_PORT and INTENT_UID, give the
	 * address and uid to call after a device-info query.
	 */
	public final static String ACTION_GETINFOBYUID = "com.brirolor.intercom.videophone_getinfobyuid_action";
	public final static String INTENT_IP = "intent_id";
	public final static String INTENT_PORT = "intent_port";
	public final static String INTENT_UID = "intent_uid";
	/**
	 * Backing list for the adapter; it lives on the fragment, so it outlasts onDestroyView and a
	 * recreated view can show it again without a new query.
	 */
	private List<Contact> mLists = new ArrayList<Contact>();
	private ListView mListView;
	private ListAdapter mListAdapter = null;
	private ProgressDialog mProgressDialog = null;
	private Timer mTimer;
	private UDPSocketManager mUdpSocketManager = null;
	/**
	 * Set on each tap to 2 or 1 and read later by the receiver to pick call mode 0 or 1; any other
	 * value starts no call.
	 */
	private int mType;
	/**
	 * Set when a call is started from the info broadcast; the next onResume clears it and reloads
	 * the records.
	 */
	private boolean isClicked = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered here rather than with the view, so broadcasts are handled while attached even
		// when no view exists.
		register();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_call, null);
	}

	@Override
	public void onResume() {
		// Re-enables the list that the receiver disables while a call is placed; mListView is set
		// in onActivityCreated, which runs before onResume.
		setEnable(true);
		if (isClicked) {
			isClicked = false;
			get();
		}
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Must be set before any tap, since the click handler and the receiver both pass it to
		// UDPSender.
		mUdpSocketManager = SocketServerManager.get().getUDPSocketManager();
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setCancelable(true);
		// A non-empty list means the view was recreated; the adapter was nulled in onDestroyView,
		// so setAdapter attaches a fresh one to the new ListView.
		if (mLists.isEmpty()) {
			get();
		} else {
			setAdapter();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		unRegister();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Forces setAdapter to build a new adapter for the next ListView instead of notifying one
		// bound to the destroyed view.
		mListAdapter = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		mListView = (ListView) getView().findViewById(R.id.layout_listview);
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnItemLongClickListener(mOnItemLongClickListener);
	}

	/**
	 * Loads every contact row on a background thread, with the progress dialog shown before and
	 * dismissed after, then replaces mLists with the result.
	 */
	private void get() {
		// Taken on the main thread so the background query does not touch the fragment's activity.
		final Context context = getActivity().getApplicationContext();
		new AsyncTask<Void, Void, List<Contact>>() {
			@Override
			protected void onPreExecute() {
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
			}

			@Override
			protected void onPostExecute(List<Contact> result) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (result != null) {
					setData(result);
				}
			}

			@Override
			protected List<Contact> doInBackground(Void... params) {
				Uri uri = IntercomProvider.TABLE_CONTACT_URI;
				Cursor cursor = context.getContentResolver().query(uri,
						null, null, null, "RecordDT DESC");
				List<Contact> result = new ArrayList<Contact>();
				while (cursor.moveToNext()) {
					Contact contact = new Contact();
					contact.setId(cursor.getInt(cursor
							.getColumnIndex("_id")));
					contact.setType(cursor.getString(cursor
							.getColumnIndex("RecordType")));
					contact.setContent(cursor.getString(cursor
							.getColumnIndex("RecordContent")));
					contact.setUid(cursor.getString(cursor
							.getColumnIndex("RecordUID")));
					contact.setTime(cursor.getString(cursor
							.getColumnIndex("RecordDT")));
					contact.setUidtype(cursor.getInt(cursor
							.getColumnIndex("RecordUIDType")));
					result.add(contact);
				}
				cursor.close();
				return result;
			}

		}.execute();
	}

	/**
	 * Copies into the existing mLists rather than swapping the reference, because the adapter
	 * reads mLists directly.
	 */
	private void setData(List<Contact> lists) {
		mLists.clear();
		for (Contact contact : lists) {
			mLists.add(contact);
		}
		setAdapter();
	}

	private void setAdapter() {
		if (mListAdapter == null) {
			mListAdapter = new ListAdapter();
			mListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The positive button clears the whole table (null selection); the negative one deletes only
	 * the row whose _id matches. Both then reload through get.
	 */
	protected void dialog(final Contact contact) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(getString(R.string.delete_all),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						getActivity()
								.getContentResolver()
								.delete(IntercomProvider.TABLE_CONTACT_URI,
										null, null);
						get();
						arg0.cancel();
					}
				});
		builder.setNegativeButton(getString(R.string.delete_one),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						getActivity()
								.getContentResolver()
								.delete(IntercomProvider.TABLE_CONTACT_URI,
										"_id = ? ",
										new String[] { String.valueOf(contact
												.getId()) });
						get();
						arg0.cancel();
					}
				});
		builder.create().show();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Without configuration, shows a toast and sends no query.
			if (!((BaseActivity) getActivity()).getCFGUtils().isConfigured()) {
				DefaultToast.showToast(getActivity().getApplicationContext(),
						getString(R.string.first_mobile_project));
				return;
			}
			Contact contact = mLists.get(position);
			// record uid type 0 is queried as type 2, type 1 as type 1
			if (contact.getUidtype() == 0) {
				mType = 2;
			} else if (contact.getUidtype() == 1) {
				mType = 1;
			} else {
				return;
			}
			// The uid is stored as text and parsed here; a uid that is not a decimal integer
			// throws NumberFormatException.
			UDPSender.udpGetDeviceInfo(mUdpSocketManager,
					mUdpSocketManager.getCFGUtils().getDDNSIp(), 4, mType,
					Integer.parseInt(contact.getUid()));
			// The progress dialog stays up until a dismiss broadcast arrives or the timer finds no
			// reply.
			startTimer();
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
	};

	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			Contact contact = mLists.get(arg2);
			dialog(contact);
			// Returning true consumes the long press, so no ordinary click is delivered as well.
			return true;
		}
	};

	/**
	 * Adapter over mLists; the row count and every row come straight from that list.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position is the id, so the id passed to click handlers is not the database _id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the four TextViews once per row view, and recycled views reuse
			// them through the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_contact, null);
				holder.mTextID = (TextView) convertView
						.findViewById(R.id.item_cid);
				holder.mTextType = (TextView) convertView
						.findViewById(R.id.item_ctype);
				holder.mTextTime = (TextView) convertView
						.findViewById(R.id.item_ctime);
				holder.mTextName = (TextView) convertView
						.findViewById(R.id.item_cname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Contact contact = mLists.get(position);
			if (contact != null) {
				// Shows a 1-based running number, not the record's _id.
				holder.mTextID.setText(String.valueOf(position + 1));
				holder.mTextType.setText(contact.getType());
				holder.mTextTime.setText(contact.getTime());
				holder.mTextName.setText(contact.getContent());
			}
			return convertView;
		}

		class ViewHolder {
			TextView mTextName;
			TextView mTextTime;
			TextView mTextType;
			TextView mTextID;
		}
	}

	/**
	 * One row of the contact table; uidtype decides which query type a tap sends.
	 */
	class Contact {
		private int id;
		private String type;
		private String time;
		private String uid;
		private int uidtype;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		private String content;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public int getUidtype() {
			return uidtype;
		}

		public void setUidtype(int uidtype) {
			this.uidtype = uidtype;
		}

	}

	private void setEnable(boolean isable) {
		mListView.setEnabled(isable);
	}

	// gives up waiting for the device info reply after 2.8 seconds
	private void startTimer() {
		// Kept in a local too, so the task cancels the Timer that scheduled it even if a later tap
		// has replaced mTimer.
		final Timer timer = new Timer();
		mTimer = timer;
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// GET_DEV_RETURN is a shared static flag: if a reply already set it, it is reset
				// for the next query; otherwise the dialog closes and a toast reports no data.
				if (!UDPSocketReceivedImpl.GET_DEV_RETURN) {
					closeProgressDialog();
					runMain();
				} else {
					UDPSocketReceivedImpl.GET_DEV_RETURN = false;
				}
				// Cancelling after the one-shot task ends the Timer's background thread.
				timer.cancel();
			}
		}, 2800);
	}

	private void runMain() {
		// The timer thread can fire after the fragment has left its activity; a null activity
		// skips the toast.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// The toast is posted to the UI thread because run() executes on the Timer's thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DefaultToast.showToast(
						activity.getApplicationContext(),
						activity.getApplicationContext().getString(
								R.string.cannot_get_data));
			}
		});
	}

	/**
	 * Called when a reply arrives: resets the flag and cancels the pending timeout so it shows no
	 * failure toast.
	 */
	private void stopTimer() {
		UDPSocketReceivedImpl.GET_DEV_RETURN = false;
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	private void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brirolor.intercom.videophone_dismissdialog_action");
		filter.addAction("com.brirolor.intercom.videophone_stoptimer_action");
		filter.addAction("com.brirolor.intercom.videophone_doorcenterlistinfo_action");
		filter.addAction("com.brirolor.intercom.videophone_call_failure_action");
		filter.addAction(ACTION_GETINFOBYUID);
		// Android 13 (TIRAMISU) and later take an export flag; older versions restrict senders
		// with the app's permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mBroadcastReceiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
	}

	private void unRegister() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.brirolor.intercom.videophone_dismissdialog_action")) {
				closeProgressDialog();
			} else if (intent.getAction().equals(
					"com.brirolor.intercom.videophone_stoptimer_action")) {
				stopTimer();
			} else if (intent.getAction().equals(
					"com.brirolor.intercom.videophone_call_failure_action")) {
				DefaultToast
						.showToast(
								getActivity().getApplicationContext(),
								getActivity().getApplicationContext().getString(
										R.string.hu_jiao_shi_bai));
				// Re-enables the list after a failed call so another record can be tapped.
				setEnable(true);
			} else if (intent.getAction().equals(ACTION_GETINFOBYUID)) {
				isClicked = true;
				String ip = intent.getStringExtra(INTENT_IP);
				// Missing port or uid extras fall back to 0.
				int port = intent.getIntExtra(INTENT_PORT, 0);
				int uid = intent.getIntExtra(INTENT_UID, 0);
				// The type from the last tap picks the call: 2 sends mode 0 with a
				// CallListenerTimer of 0, and 1 sends mode 1 with 1.
				if (mType == 2) {
					new CallListenerTimer(getActivity(), 0);
					// Disables the list while the call is placed; onResume or a failure broadcast
					// enables it again.
					setEnable(false);
					UDPSender.udpCall(mUdpSocketManager,
							((BaseActivity) getActivity()).getCFGUtils()
									.getDDNSIp(), ip,
							7800, port, uid,
							0,
							4);
				} else if (mType == 1) {
					new CallListenerTimer(getActivity(), 1);
					setEnable(false);
					UDPSender.udpCall(mUdpSocketManager,
							((BaseActivity) getActivity()).getCFGUtils()
									.getDDNSIp(), ip,
							7800, port, uid,
							1,
							4);
				}
			}
		}
	};
}
