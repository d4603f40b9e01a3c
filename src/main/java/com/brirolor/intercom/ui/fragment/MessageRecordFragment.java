/*
 * Shows the messages stored in the message table in a list, newest first. Tapping a message opens
 * a dialog with its time, sender and text. Long-pressing offers deleting that message or all of
 * them, after which the list is reloaded from the provider. Loaded messages stay in a fragment
 * field, so a recreated view reuses them instead of querying again.
 */
package com.brirolor.intercom.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.db.IntercomProvider;

import java.util.ArrayList;
import java.util.List;

public class MessageRecordFragment extends Fragment {
	/**
	 * Backing list for the adapter; it outlasts onDestroyView, which lets onActivityCreated reuse
	 * it when the view is rebuilt.
	 */
	private List<Message> mLists = new ArrayList<Message>();
	private ListView mListView;
	private ListAdapter mListAdapter = null;
	private ProgressDialog mProgressDialog = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same layout as the call list, which holds the layout_listview ListView.
		return inflater.inflate(R.layout.layout_call, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setCancelable(true);
		// Queries only when nothing is loaded yet; otherwise it rebinds the retained messages to
		// the new ListView.
		if (mLists.isEmpty()) {
			get();
		} else {
			setAdapter();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Forces setAdapter to attach a new adapter to the next ListView instead of notifying one
		// bound to the old view.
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
	 * Runs the query on a background thread with the progress dialog shown around it; a non-null
	 * result replaces mLists.
	 */
	private void get() {
		new AsyncTask<Void, Void, List<Message>>() {
			@Override
			protected void onPreExecute() {
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
			}

			@Override
			protected void onPostExecute(List<Message> result) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (result != null) {
					setData(result);
				}
			}

			@Override
			protected List<Message> doInBackground(Void... params) {
				Uri uri = IntercomProvider.TABLE_MESSAGE_URI;
				// If the fragment has left its activity by the time the task runs, it returns null
				// and onPostExecute leaves the list unchanged.
				Activity activity = getActivity();
				if (activity == null) {
					return null;
				}
				Cursor cursor = activity.getContentResolver().query(uri,
						null, null, null, "MessageDT DESC");
				List<Message> result = new ArrayList<Message>();
				while (cursor.moveToNext()) {
					Message contact = new Message();
					contact.setId(cursor.getInt(cursor
							.getColumnIndex("_id")));
					contact.setName(cursor.getString(cursor
							.getColumnIndex("MessageName")));
					contact.setContent(cursor.getString(cursor
							.getColumnIndex("MessageContent")));
					contact.setTime(cursor.getString(cursor
							.getColumnIndex("MessageDT")));
					result.add(contact);
				}
				cursor.close();
				return result;
			}

		}.execute();
	}

	/**
	 * Refills the same mLists object, because the adapter reads that list directly.
	 */
	private void setData(List<Message> lists) {
		mLists.clear();
		for (Message message : lists) {
			mLists.add(message);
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
	 * The positive button deletes every message (null selection); the negative one deletes only
	 * the row with this message's _id. Both reload through get.
	 */
	protected void dialogDelete(final Message message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(getString(R.string.delete_all),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						getActivity().getContentResolver().delete(
								IntercomProvider.TABLE_MESSAGE_URI, null, null);
						get();
						arg0.cancel();
					}
				});
		builder.setNegativeButton(getString(R.string.delete_one),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						getActivity().getContentResolver().delete(
								IntercomProvider.TABLE_MESSAGE_URI,
								"_id = ? ",
								new String[] { String.valueOf(message.getId()) });
						get();
						arg0.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * Builds a translucent, untitled dialog from dialog_message, filled from this message; its
	 * close button dismisses it.
	 */
	private void dialog(Message message) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.Translucent_NoTitle);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_message, null);
		TextView mTime = (TextView) view.findViewById(R.id.dmessage_time);
		TextView mSender = (TextView) view.findViewById(R.id.dmessage_sender);
		TextView mDetails = (TextView) view.findViewById(R.id.dmessage_details);
		Button mClosed = (Button) view.findViewById(R.id.dmessage_closed);
		mTime.setText(message.getTime());
		mSender.setText(message.getName());
		mDetails.setText(message.getContent());
		mClosed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Message message = mLists.get(position);
			// Opens the detail dialog for the tapped row.
			if (message != null) {
				dialog(message);
			}
		}
	};

	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			Message message = mLists.get(arg2);
			dialogDelete(message);
			// Returning true consumes the long press so no ordinary click follows.
			return true;
		}
	};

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
			// The position is the id, not the database _id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			Message message = mLists.get(position);
			if (message != null) {
				// Shows a 1-based running number. The item_ctype view shows the message text and
				// item_cname shows the sender name.
				holder.mTextID.setText(String.valueOf(position + 1));
				holder.mTextType.setText(message.getContent());
				holder.mTextTime.setText(message.getTime());
				holder.mTextName.setText(message.getName());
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
	 * One row of the message table; id is the _id that delete-one matches on.
	 */
	class Message {
		private int id;
		private String time;
		private String name;
		private String content;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}
}
