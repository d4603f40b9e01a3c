/*
 * Lists call records read from the intercom content provider in descending RecordDT order and
 * calls back the device of a tapped record over UDP. A tap sends a device-info query keyed by the
 * record's UID, shows the progress dialog and starts a 2800 ms timeout tied to the shared flag
 * UDPSocketReceivedImpl.GET_DEV_RETURN. The reply comes as the ACTION_GETINFOBYUID broadcast
 * carrying IP, port and UID, and the receiver then places the call using the target type mType
 * saved when the record was tapped. Other broadcasts close the dialog, stop the timer or re-enable
 * the list after a failed call.
 */
package com.brirolor.intercom.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.Manifest;
import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.db.IntercomProvider;
import com.brirolor.intercom.net.UDPSender;
import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.intercom.net.server.SocketServerManager;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.util.CallListenerTimer;
import com.brirolor.intercom.util.DefaultToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通话记录界面
 */
public class CallRecordActivity extends BaseActivity {

	/**
	 * Backing list shared by ListAdapter and the click listener; list-view positions index it
	 * directly.
	 */
	private List<Contact> mLists = new ArrayList<Contact>();
	private ListView mListView;
	private TextView mHeaderText;
	private ImageView mBottomBackImage;
	private ListAdapter mListAdapter = null;
	/**
	 * 正在加载...
	 */
	private ProgressDialog mProgressDialog = null;
	
	/**
	 * udp接收发送类
	 */
	private UDPSocketManager mUdpSocketManager = null;
	
	/**
	 * Action and extra keys of the broadcast that answers a UID lookup; mBroadcastReceiver reads
	 * them back.
	 */
	public static final String ACTION_GETINFOBYUID = "com.brirolor.intercom.videophone_getinfobyuid_action";
	public static final String INTENT_IP = "intent_id";
	public static final String INTENT_PORT = "intent_port";
	public static final String INTENT_UID = "intent_uid";
	/**
	 * 呼叫目标类型：1-管理机 2-邻馆机
	 */
	private int mType;
	
	/**
	 * Holds the latest timeout timer so that stopTimer can cancel it.
	 */
	private Timer mTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_call);
		// The receiver is registered before any lookup can be sent and removed in onDestroy.
		register();
		initView();
		mUdpSocketManager = SocketServerManager.get().getUDPSocketManager();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(true);
		get();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mListView = (ListView)findViewById(R.id.layout_listview);
		mHeaderText = (TextView) findViewById(R.id.header_text);
		mBottomBackImage = (ImageView) findViewById(R.id.bottom_back_image);
		mHeaderText.setText(getString(R.string.tong_hua_ji_lu));
		mListView.setOnItemClickListener(mItemClickListener);
		mBottomBackImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 获取通话记录
	 */
	private void get(){
		// The query runs off the UI thread, while onPreExecute and onPostExecute run on the UI
		// thread, so the dialog and list updates happen there.
		new AsyncTask<Void, Void, List<Contact>>() {

			@Override
			protected void onPreExecute() {
				if(mProgressDialog != null){
					mProgressDialog.show();
				}
			}
			
			@Override
			protected void onPostExecute(List<Contact> result) {
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
				if(result != null){
					setData(result);
				}
			}
			@Override
			protected List<Contact> doInBackground(Void... params) {
				Cursor c = getContentResolver().query(IntercomProvider.TABLE_CONTACT_URI, null, 
						null, null, "RecordDT DESC");
				List<Contact> result = new ArrayList<Contact>();
				// Each row becomes a Contact; columns are looked up by name, so the table must
				// have all six columns read here.
				while(c.moveToNext()){
					Contact contact = new Contact();
					contact.setId(c.getInt(c.getColumnIndex("_id")));
					contact.setType(c.getString(c.getColumnIndex("RecordType")));
					contact.setContent(c.getString(c.getColumnIndex("RecordContent")));
					contact.setUid(c.getString(c.getColumnIndex("RecordUID")));
					contact.setTime(c.getString(c.getColumnIndex("RecordDT")));
					contact.setUidtype(c.getInt(c.getColumnIndex("RecordUIDType")));
					result.add(contact);
				}
				// The cursor is closed after the loop; an empty table yields an empty list, not
				// null.
				c.close();
				return result;
			}
		}.execute();
	}
	
	/**
	 * 设置数据
	 * @param lists
	 */
	private void setData(List<Contact> lists){
		// Appends rather than replaces, so mLists keeps any earlier entries; this activity loads
		// once, in onCreate.
		for (Contact contact : lists) {
			mLists.add(contact);
		}
		setAdapter();
	}

	/**
	 * 设置Adapter
	 */
	private void setAdapter() {
		// The first load creates and attaches the adapter; later loads only notify it, because it
		// reads mLists directly.
		if (mListAdapter == null) {
			mListAdapter = new ListAdapter();
			mListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * item点击监听
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// No lookup is sent until the project is configured; a toast asks for it instead.
			if (!getCFGUtils().isConfigured()) {
				//请先配置手机项目号
				DefaultToast.showToast(getApplicationContext(), getString(R.string.first_mobile_project));
			} else {
				Contact contact = mLists.get(position);
				// Maps the record's UID type to a call target: 0 gives mType 2 and 1 gives mType
				// 1; any other value ends the click with nothing sent.
				if(contact.getUidtype() == 0){
					//设备是邻馆机
					mType = 2;
				}else if(contact.getUidtype() == 1){
					//设备是管理机
					mType = 1;
				}else{
					return;
				}
				//根据UID获取相应的IP
				UDPSender.udpGetDeviceInfo(mUdpSocketManager, 
						mUdpSocketManager.getCFGUtils().getDDNSIp(), 4, mType, Integer.parseInt(contact.getUid()));
				// The timeout starts after the send, and the dialog is shown only if it is not
				// already visible.
				startTimer();
				if(mProgressDialog != null && !mProgressDialog.isShowing()){
					mProgressDialog.show();
				}
			}
		}
	};
	
	/**
	 * 设置可点击性
	 * @param isable
	 */
	private void setEnable(boolean isable) {
		mListView.setEnabled(isable);
	}

	@Override
	protected void onResume() {
		// Re-enables the list on each return to the foreground, undoing the setEnable(false) done
		// when a call is placed.
		setEnable(true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 列表适配器
	 * 
	 */
	class ListAdapter extends BaseAdapter {

		/**
		 * Holds the four text views of a row so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView mTextID;
			TextView mTextName;
			TextView mTextTime;
			TextView mTextType;
		}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// A row is inflated only when no recycled view is offered; otherwise the holder is
			// taken from the view's tag.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_contact, null);
				mHolder.mTextID = (TextView) convertView.findViewById(R.id.item_cid);
				mHolder.mTextType = (TextView) convertView.findViewById(R.id.item_ctype);
				mHolder.mTextTime = (TextView) convertView.findViewById(R.id.item_ctime);
				mHolder.mTextName = (TextView) convertView.findViewById(R.id.item_cname);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			Contact info = mLists.get(position);
			if (info != null) {
				// The first column shows the 1-based position rather than the record's _id, so
				// position 0 shows 1.
				mHolder.mTextID.setText(String.valueOf(position+1));
				mHolder.mTextType.setText(info.getType());
				mHolder.mTextTime.setText(info.getTime());
				mHolder.mTextName.setText(info.getContent());
			}
			return convertView;
		}
	}
	
	@Override
	protected void onDestroy() {
		unRegister();
		super.onDestroy();
	}
	
	private void startTimer(){
		final Timer timer = new Timer();
		mTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread 2800 ms after the lookup: with no reply the dialog
				// closes and a toast is posted; otherwise the flag is reset for the next lookup.
				if(!UDPSocketReceivedImpl.GET_DEV_RETURN){
					closeProgressDialog();
					runMain();
				}else{
					UDPSocketReceivedImpl.GET_DEV_RETURN = false;
				}
				// Cancels the local timer rather than mTimer, so a newer timer stored by a later
				// tap keeps running.
				timer.cancel();
			}
		}, 2800);
	}
	
	private void runMain(){
		// Toasts must be shown on the UI thread, so the timer task posts through runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DefaultToast.showToast(getApplicationContext(), getString(R.string.cannot_get_data));
			}
		});
	}
	private void stopTimer(){
		// Clearing the flag together with the cancel leaves no stale true value for the next
		// lookup.
		UDPSocketReceivedImpl.GET_DEV_RETURN = false;
		if(mTimer != null){
			mTimer.cancel();
		}
	}
	
	private void closeProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	/**
	 * 注册监听
	 */
	private void register(){
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.brirolor.intercom.videophone_dismissdialog_action");
		localIntentFilter.addAction("com.brirolor.intercom.videophone_stoptimer_action");
		localIntentFilter.addAction("com.brirolor.intercom.videophone_doorcenterlistinfo_action");
		localIntentFilter.addAction("com.brirolor.intercom.videophone_call_failure_action");
		localIntentFilter.addAction(ACTION_GETINFOBYUID);
		// API 33 and later use RECEIVER_NOT_EXPORTED; earlier versions guard the receiver with a
		// permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, localIntentFilter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
	}
	
	/**
	 * 反注册.
	 */
	private void unRegister(){
		unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * 接受广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.brirolor.intercom.videophone_dismissdialog_action")){
				closeProgressDialog();
			}else if(intent.getAction().equals("com.brirolor.intercom.videophone_stoptimer_action")){
				stopTimer();
			}else if(intent.getAction().equals("com.brirolor.intercom.videophone_call_failure_action")){
				DefaultToast.showToast(getApplicationContext(), getApplicationContext().getString(R.string.hu_jiao_shi_bai));
				setEnable(true);
			}else if(intent.getAction().equals(ACTION_GETINFOBYUID)){
				// Missing port or UID extras fall back to 0.
				String ip = intent.getStringExtra(INTENT_IP);
				int port = intent.getIntExtra(INTENT_PORT, 0);
				int uid = intent.getIntExtra(INTENT_UID, 0);
				// mType comes from the last tapped record: 2 passes 0 both to CallListenerTimer
				// and as udpCall's seventh argument, 1 passes 1; if mType is still 0, the reply is
				// ignored.
				if(mType == 2){
					//邻馆机
					new CallListenerTimer(CallRecordActivity.this, 0);
					// The list stays disabled until a call-failure broadcast or onResume enables
					// it again.
					setEnable(false);
					UDPSender.udpCall(mUdpSocketManager, getCFGUtils().getDDNSIp(), ip, 7800, port, uid, 0, 4);
				}else if(mType == 1){
					//管理机
					new CallListenerTimer(CallRecordActivity.this, 1);
					setEnable(false);
					UDPSender.udpCall(mUdpSocketManager, getCFGUtils().getDDNSIp(), ip, 7800, port, uid, 1, 4);
				}
			}
		}
	};
	/**
	 * One call-record row; uid holds the RecordUID text, and uidtype picks the call target type
	 * when the row is tapped.
	 */
	class Contact{
		private int id;
		private String type;
		private String content;
		private String uid;
		private String time;
		private int uidtype;
		
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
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
}
