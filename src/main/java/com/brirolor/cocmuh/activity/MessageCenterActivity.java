/*
 * Shows the notices for the current session and opens one in a detail screen when tapped. onCreate
 * sets the layout, wires the list click listener, then sends one request built from the session's
 * Cur_Sign and H_AutoID. The success callback appends the notices to mLists and hands that same
 * list to MyListAdapter. The adapter and the click listener read one shared list, so a tapped
 * position maps to the notice drawn in that row.
 */
package com.brirolor.cocmuh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.NoticeRequestAnalysis;
import com.brirolor.cocmuh.model.Notice;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.ShowMessage;

import java.util.ArrayList;
import java.util.List;

// 消息中心
public class MessageCenterActivity extends BaseActivity {
	private ListView mListView;
	/**
	 * Created before getData so the callback has a list to append to; the adapter keeps a
	 * reference to this same object.
	 */
	private List<Notice> mLists;

	private MyListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_body);
		mLists = new ArrayList<>();
		init();
		getData();
	}

	private void init() {
		initHeader(R.string.main_tab2);
		mListView = (ListView) findViewById(R.id.a_listbody_list);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	private void getData() {
		Session session = TCSessionManager.get().getSession();
		// The request carries the fixed arguments 0 and 100. An empty result only shows a toast
		// and leaves the list as it was.
		NoticeRequestAnalysis analysis = new NoticeRequestAnalysis(
				session.getCur_Sign(),
				session.getH_AutoID(),
				0, 100,
				new Response.Listener<List<Notice>>() {
					@Override
					public void onResponse(List<Notice> object) {
						dismissDialog();
						if (object.isEmpty()) {
							ShowMessage.toastLongMsg(MessageCenterActivity.this, getString(R.string.record_empty));
						} else {
							setData(object);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(SolleyException exception) {
						dismissDialog();
						ShowMessage.toastLongMsg(MessageCenterActivity.this, getString(R.string.error_null));
					}
				}
		);
		analysis.execute(getMainRequestQueue());
		// The dialog is shown after the request is queued, and both callbacks dismiss it.
		showDialog();
	}

	/**
	 * Appends rather than replaces, so a second successful load would add to the rows already
	 * shown.
	 */
	private void setData(List<Notice> lists) {
		for (Notice notice : lists) {
			mLists.add(notice);
		}
		setAdapter();
	}

	/**
	 * The first call builds the adapter over mLists and attaches it. Later calls only notify,
	 * which works because the adapter reads the list the notices were appended to.
	 */
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new MyListAdapter(this, mLists);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class MyListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<Notice> data;

		public MyListAdapter(Context context, List<Notice> lists) {
			this.inflater = LayoutInflater.from(context);
			this.data = lists;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated once and its two TextViews are cached in the tag, so recycled
			// rows skip the findViewById lookups.
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_message_layout, null);
				vh.title = (TextView) convertView.findViewById(R.id.item_msg_title);
				vh.time = (TextView) convertView.findViewById(R.id.item_msg_time);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			Notice notice = data.get(position);
			vh.title.setText(notice.getCC_Caption());
			// Trims the server time for display: everything from the first dot is dropped and
			// every T becomes a space, so aaaTbbb.ccc shows as aaa bbb. A string with no dot keeps
			// its full length.
			String temp = notice.getCC_CreateTime();
			int dotIndex = temp.indexOf(".");
			if (dotIndex >= 0) {
				temp = temp.substring(0, dotIndex);
			}
			temp = temp.replace("T", " ");
			vh.time.setText(temp);
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView time;
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Notice notice = mLists.get(position);
			Intent intent = new Intent(MessageCenterActivity.this, MessageDetailsActivity.class);
			// Stored under the key notice, which MessageDetailsActivity reads back with
			// getSerializableExtra.
			intent.putExtra("notice", notice);
			startActivity(intent);
		}
	};
}
