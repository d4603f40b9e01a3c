/*
 * Builds the community life screen: a grid of provider categories for the current house, fetched
 * from the SearchProviderTypeByCommunity web service. The constructor runs init, initData and
 * initListener in that order, so the views exist before the request starts. The service callback
 * parses the reply into list_ProviderType and posts a message to mHandler, which fills the grid
 * adapter or shows the empty-state text. Tapping a cell opens function 301 with that cell's type
 * ID.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.GridAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.ProviderType;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class Life implements IFunction,InitUtil {
	
	//全局控件
	private Home home;
	private RelativeLayout lloCurLayout;
	private GridView gv_she_qu_sheng_huo;
	private List<ProviderType> list_ProviderType;
	private GridAdapter life_adapter;
	private TextView none_ts;
	//服务商分类数据所用常量
	private static final int MSG_PROVIDERSORT=10;
	//提示所用常量
	private static final int MSG_TOAST = 20;
	
	/**
	 * Field initializers, including mHandler, run before this body, so the handler already exists
	 * when life_view starts the request.
	 */
	public Life(Home home) {
		super();
		this.home = home;
				
		life_view();
	}

	/* 
	   * 获取快捷条类型
	   * @see com.dalvenix.phone.u9.uhome.ui.api.IFunction#getQuickType()
	   */
		@Override
		public Home.QuickBtnGroup getQuickType() {
			return Home.QuickBtnGroup.COMMUNITY_LIFE;
		}
		
	
	public void life_view() {
		
		init();
		initData();
		initListener();
		
	}

	@Override
	public void init() {
		
		lloCurLayout = (RelativeLayout) home.inflate(R.layout.she_qu_sheng_huo);
		gv_she_qu_sheng_huo=(GridView) lloCurLayout.findViewById(R.id.gv_she_qu_sheng_huo);
		none_ts=(TextView) lloCurLayout.findViewById(R.id.none_ts);
		
	}

	@Override
	public void initListener() {
		
         gv_she_qu_sheng_huo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes list_ProviderType directly, the same list handed to the adapter
				// in the MSG_PROVIDERSORT case.
				String typeID=list_ProviderType.get(position).getProTypeID();
				Bundle data = new Bundle();
				data.putString("typeID", typeID);
				
				//打开下一级功能
				home.openFunction(301,data);
				
			}
		});
		  
	}

	@Override
	public void initData() {
		
		none_ts.setVisibility(View.GONE);
		 
		 // Cancelling the progress dialog stops every running service thread and leaves the screen
		 // instead of waiting for the reply.
		 home.showPrompt(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
					//取消网络访问后返回前一界面
					home.back();
				}
			});
		 
		
		HashMap<String, Object> params_provider = new HashMap<String, Object>();
		params_provider.put("houseKey", Configs.houseInfo.getHouseKey());
		final WSHelper.WSParams ps_provider = new WSHelper.WSParams("http://www.service.example/", "SearchProviderTypeByCommunity", Configs.wsUrl, params_provider);
		WSHelper.callWS(ps_provider, new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				
				// A null reply gets the generic failure string, while a reply with isOk false
				// shows the server's own message plus the empty-state text through message 3.
				if (obj != null) {
					try {
						final SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if (isSuccess) {
							SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
							list_ProviderType = getProviderSortInfo(soapobj);
							// getProviderSortInfo returns null when the tag holds no entries,
							// which is shown as the empty state rather than an empty grid.
							if(list_ProviderType==null){
								
								mHandler.obtainMessage(3).sendToTarget();
								
							}else{
								
								mHandler.obtainMessage(MSG_PROVIDERSORT).sendToTarget();
								
							}
							
						} else {
							mHandler.obtainMessage(3).sendToTarget();
							home.sendHandlerPrompt(msg);
						}
						home.hidePrompt();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
					
				}
				home.hidePrompt();
			}
		});
		
		life_adapter = new GridAdapter(home);
		gv_she_qu_sheng_huo.setAdapter(life_adapter);
		
	}
	
	/**
	 * Builds one ProviderType per child of the tag object and, after the last child, appends one
	 * more entry made from that same SoapObject with a fixed type ID and label and a bundled icon
	 * scaled to 100x100; three children give four items. A null or childless input returns null,
	 * and a child that fails to cast is skipped, so a failing last child adds no extra entry.
	 */
	public List<ProviderType> getProviderSortInfo(SoapObject providerSortInfos) {
		List<ProviderType> list = null;
		if (providerSortInfos != null) {
			int count = providerSortInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<ProviderType>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) providerSortInfos.getProperty(i);
						list.add(new ProviderType(sobj));
						if(i==(count-1)){
							//增加优惠券服务商
							sobj.setProperty(0, "PT14062400001");
							sobj.setProperty(1, "U家特惠");
							ProviderType pt=new ProviderType(sobj);
							
							//设置图片，缩放为100x100
							Bitmap resizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(home.getResources(),
									R.drawable.th_goods_icon), 100, 100, true);
	        				pt.setPicBitmap(resizedBitmap);
	        				
	        				list.add(pt);
	        		    	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return list;
	}
	
	@Override
	public void callBack(Bundle data) {
			
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs this object; the service callbacks post here so that adapter and view changes
	 * happen on that thread.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROVIDERSORT://商家列表
				
				if(list_ProviderType!=null){
					
					life_adapter.setData(list_ProviderType);
					life_adapter.notifyDataSetChanged();
					
				}
				
				break; 
			case MSG_TOAST:
				String str = (String) msg.obj;
				PromptTool.showToast(str);
				break;
			// 3 is the empty-state code, sent for an empty category list or an isOk false reply.
			case 3:
				none_ts.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
    		
    	
    	};
    	
    };

	@Override
	public View getView() {

		// Forces the grid to redraw its cells each time the screen is shown again.
		gv_she_qu_sheng_huo.invalidate();
        gv_she_qu_sheng_huo.invalidateViews();

		return lloCurLayout;
	}

	/* (non-Javadoc)
	 * @see com.dalvenix.phone.u9.uhome.ui.api.IFunction#getParentType()
	 */
	@Override
	public int getParentType() {
		return 100;
	}

	/* (non-Javadoc)
	 * @see com.dalvenix.phone.u9.uhome.ui.api.IFunction#getFunctionType()
	 */
	@Override
	public int getFunctionType() {
		 return 300;
	}

	/* (non-Javadoc)
	 * @see com.dalvenix.phone.u9.uhome.ui.api.IFunction#release()
	 */
	@Override
	public void release() {
		
	}

	/* (non-Javadoc)
	 * @see com.dalvenix.phone.u9.uhome.ui.api.IFunction#hasCallback()
	 */
	@Override
	public boolean hasCallback() {
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.dalvenix.phone.u9.uhome.ui.api.IFunction#getTitle()
	 */
	@Override
	public String getTitle() {
		return home.getString(R.string.she_qu_sheng_huo);
	}
}
