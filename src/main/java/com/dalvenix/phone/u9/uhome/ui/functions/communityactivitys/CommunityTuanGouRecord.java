/*
 * Shows the current user's purchase records for one group-buy activity. The constructor reads that
 * activity from the bundle and builds the list and its adapter. It then asks the
 * SearchGBBuyByUserID web service for the first 30 records of this user and house. The reply is
 * parsed newest-first. The records are appended to the shared records list through the handler,
 * and the adapter is then refreshed. An empty or unsuccessful reply instead reveals the "no group
 * buy" hint.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.TuanGouRecordAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.TuanGouRecord;
import com.dalvenix.phone.u9.uhome.entity.TuangouInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 团购记录
 */
public class CommunityTuanGouRecord implements IFunction,InitUtil {
	private LinearLayout HomeLayout;
	private Home home;
	
	private ListView lv_shequinfo_list;
	private TuanGouRecordAdapter adapter;
	/** 暂无团购提示 */
	private TextView ts_zwtg;
	
	/**
	 * Backing list of the adapter built in init(); it is only appended to, inside a Runnable
	 * posted to the handler.
	 */
	private List<TuanGouRecord> records=new ArrayList<TuanGouRecord>();
	private TuanGouRecord record;
	
	private TuangouInfo g_GBInfo;
	
	private final static int MSG_REFLASH_LISTVIEW = 0x001;
	/**
	 * The apply codes are public and the handler is passed to the adapter in init(), so code
	 * outside this class can post them here.
	 */
	public final static int MSG_APPLY_SUCESS = 0x002;
	public final static int MSG_APPLY_FAIED = 0x003;
	public final static int MSG_TS=0x004;
	/**
	 * Every message first hides the loading prompt, whatever its code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			home.hidePrompt();
			switch (msg.what) {
				case MSG_REFLASH_LISTVIEW:
					adapter.notifyDataSetChanged();
					break;
				case MSG_APPLY_SUCESS:
					
					home.sendHandlerPrompt(R.string.prompt_msg_resend_sucess);
					break;
				case MSG_APPLY_FAIED:
					home.sendHandlerPrompt(R.string.prompt_msg_resend_failed);
					break;
				case MSG_TS:
					ts_zwtg.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	public CommunityTuanGouRecord(Home home,Bundle bundle) {
		this.home = home;
		// The bundle must carry a TuangouInfo under "group_by". It is read before init() because
		// init() uses its title and getRecord() uses its ID.
		this.g_GBInfo=(TuangouInfo) bundle.getSerializable("group_by");
		
		init();
		initListener();
		initData();
	}

	/**
	 * 初始化UI
	 */
	@Override
	public void init() {
		HomeLayout = (LinearLayout) this.home.inflate(R.layout.layout_tuangou_record_list);
		lv_shequinfo_list=(ListView) HomeLayout.findViewById(R.id.lv_shequinfo_list);
		ts_zwtg=(TextView) HomeLayout.findViewById(R.id.ts_zwtg);
		// The adapter keeps the same records instance, so later addAll calls only need
		// notifyDataSetChanged, not a new adapter.
		adapter=new TuanGouRecordAdapter(home,records,handler,g_GBInfo.getGBInfoTitle());
		lv_shequinfo_list.setAdapter(adapter);
	}

	/**
	 * 监听事件
	 */
	@Override
	public void initListener() {}

	/**
	 * 设置数据
	 */
	@Override
	public void initData() {
		// Loads the records right away during construction, since the constructor calls
		// initData().
		getRecord();
	}

	@Override
	public View getView() {
		return HomeLayout;
	}

	@Override
	public int getParentType() {
		return 502;
	}

	@Override
	public int getFunctionType() {
		return 506;
	}

	@Override
	public void release() {
		
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HUISHENGHUO;
	}

	@Override
	public void callBack(Bundle data) {
		
	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.tuan_gou_ji_lv_title);
	}
	
	/**
	 * 获取团购记录数据
	 */
	public void getRecord(){
		home.showPrompt();
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Requests the first page only: start index 0, at most 30 entries, filtered by house key,
		// login name and the activity's ID.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("index", 0);
		params.put("count", 30);
		params.put("GBBUserID", Configs.houseInfo.getHouseLoginName());
		params.put("GBInfoID", g_GBInfo.getGBInfoID());
		
		WSHelper.WSParams ps=new WSHelper.WSParams("http://ws.community.example/", "SearchGBBuyByUserID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@SuppressWarnings("null")
			@Override
			public void callBack(Object obj) {
				if(obj!=null)
		    	{
			    	SoapObject soapObj = (SoapObject) obj;
			    	// A missing or non-"true" isOk text parses to false and takes the same path as
			    	// an empty result.
			    	boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
			    	
					soapObj.getPropertyAsString("message");
					
					if(isSuccess)
					{
						SoapObject soapobj=(SoapObject)soapObj.getProperty("tag");
						
						int count=soapobj.getPropertyCount();
						// A successful reply with no rows shows the hint text view instead of
						// touching the list.
						if(count==0){
		    				handler.sendEmptyMessage(MSG_TS);
		    			}else{
							// count is above zero here, so getInfo returns a non-null list,
							// possibly empty if every row failed to parse.
							final List<TuanGouRecord> page = getInfo(soapobj);
							// the list behind the adapter changes on the UI thread, just before the message
							handler.post(new Runnable() { public void run() { records.addAll(page); } });
							handler.sendEmptyMessage(MSG_REFLASH_LISTVIEW);
		    			}
					}
					else
					{
						handler.sendEmptyMessage(MSG_TS);
					}

		    	}else{
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
		    	}
		    	// Also reached on the null-reply path, where no handler message would hide the
		    	// prompt.
		    	home.hidePrompt();
			}
		});	 
	}
	
	/**
	 * 解析返回的数据（倒序）
	 * @param infos 需要解析的数据
	 * @return
	 */
	public List<TuanGouRecord> getInfo(SoapObject infos) {
		// Returns null when infos is null or has no properties; callers must check for that.
		List<TuanGouRecord> list = null;
		if (infos != null) {
			int count = infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<TuanGouRecord>();
				// Walks from the last property to the first, so for count 3 the rows are added as
				// 2, 1, 0, reversing server order.
				for (int i = count-1; i >=0; i--) {
					try {
						SoapObject sobj = (SoapObject) infos.getProperty(i);
						list.add(new TuanGouRecord(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
}
