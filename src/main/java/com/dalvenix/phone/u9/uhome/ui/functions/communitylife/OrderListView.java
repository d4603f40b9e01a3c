/*
 * Lists the house's shop orders in pages of 15 and loads the next page when the user stops
 * scrolling at the bottom twice. Each load first asks SearchV_HouseCouponByHid whether the house
 * has coupons and stores the answer in isCoupon. Only then does it call initData, so every parsed
 * order carries that flag. initData requests one page, and mHandler either appends it to
 * list_order or, on an empty or failed reply, restores pageIndex from backupPageIndex. isok stays
 * false while a page is in flight, which blocks scroll loads, and callBack resets everything to
 * page 1.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.OrderListAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.OrderList;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class OrderListView implements IFunction,InitUtil,AbsListView.OnScrollListener {
	//全局控件
	private Home home;
	private LinearLayout lloCurLayout;
	private ListView lv_shopping_order_list;
	private LinearLayout gridViewFooterLinear;
    private ProgressBar footview_pbar;
    private TextView footview_text;
    private TextView myText;
    private LinearLayout FooterView;
    
    //分页标识
    private static final int MSG_TOAST=20;
    private static final int MSG_ORDERLIST=10;
    /**
     * Set by selectcoupon before a page is parsed and copied into every OrderList built
     * afterwards.
     */
    private boolean isCoupon;
    
    private int pageIndex=1;
	private final int pageSize = 15;
	/**
	 * backupPageIndex is the page to fall back to when a load fails; pagenum is the row count of
	 * the last parsed page, compared with pageSize to tell whether more pages exist.
	 */
	private int backupPageIndex;
	private int pagenum;
    
    private OrderListAdapter orderListAdapter;
    private List<OrderList> list_order;

    /**
     * isok is true when no page request is pending; bottomScrollTimes counts idle stops at the
     * bottom and triggers a load on the second.
     */
    boolean isok=true;
    private int bottomScrollTimes=0;
    
	public OrderListView(Home home) {
		super();
		this.home = home;
		// selectcoupon chains into the first page load, so initData is not called directly here.
		init();
		selectcoupon();//拿到用户的优惠券集合信息
		initListener();
	}
	//请求网络判定用户优惠券
	private void selectcoupon()
	{
		HashMap<String, Object> params_msg = new HashMap<String, Object>();
		params_msg.put("houseKey",Configs.houseInfo.getHouseKey());// 房屋标识
		final WSHelper.WSParams ps_advtms = new WSHelper.WSParams("http://www.service.example/",
				"SearchV_HouseCouponByHid",
				Configs.wsUrl, params_msg);

		WSHelper.callWS(ps_advtms, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));// 判断是不是正确访问
					soapObj.getPropertyAsString("message");
					// isCoupon follows isOk alone.
					if(isSuccess)
						isCoupon=true;
					else
						isCoupon=false;
					initData();// 加载数据
				} else {
					// When the coupon call fails entirely, initData is not reached, so no orders
					// load until the next refresh.
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);// 操作失败或网络连接失败。
				}
				home.hidePrompt();
			}
		});

	}

	@Override
	public View getView() {

		lv_shopping_order_list.invalidate();
        lv_shopping_order_list.invalidateViews();
        
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		 return 300;
	}

	@Override
	public int getFunctionType() {
		return 306;
	}

	@Override
	public void release() {
		
	}
	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_LIFE;
	}

	@Override
	public void init() {
		
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				//取消网络访问后返回前一界面
				home.back();
			}
		});
		
		lloCurLayout = (LinearLayout) home.inflate(R.layout.shopping_order_list);
		
		myText=(TextView) lloCurLayout.findViewById(R.id.myText);
		
		// The footer holds the progress bar and status text and is added before setAdapter; it
		// takes the row after the last order.
		FooterView = (LinearLayout)home.inflate(R.layout.footerview);// 静态加载底部布局
		lv_shopping_order_list=(ListView) lloCurLayout.findViewById(R.id.lv_shopping_order_list);

		
		gridViewFooterLinear = (LinearLayout) FooterView.findViewById(R.id.gridViewFooterLinear);
		footview_pbar = (ProgressBar) gridViewFooterLinear.findViewById(R.id.footview_pbar);
		footview_text = (TextView) gridViewFooterLinear.findViewById(R.id.footview_text);
		gridViewFooterLinear.setFocusable(false);
		gridViewFooterLinear.setClickable(false);
		lv_shopping_order_list.addFooterView(FooterView);// 添加底部布局

		lv_shopping_order_list.setFooterDividersEnabled(false);
		lv_shopping_order_list.setOnScrollListener(this);

		list_order=new ArrayList<>();
		orderListAdapter=new OrderListAdapter(home,list_order);
		lv_shopping_order_list.setAdapter(orderListAdapter);
		
	}
    //订单的下一步是详情
	@Override
	public void initListener() {
		
		lv_shopping_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The footer row sits at position list_order.size(), so clicks on it are ignored.
				if (position >= list_order.size()) {
					return;
				}
				Bundle data = new Bundle();
				data.putSerializable("orderinfo",list_order.get(position));
				//打开下一级功能
				home.openFunction(307,data);
			}
		});	
	}

	@Override
	public void initData() {
		// Loading page 3 stores 2 here, so a failed load puts pageIndex back to 2 and the next
		// scroll load asks for 3 again; on the first load the fallback is 0.
		backupPageIndex = pageIndex - 1;
		// Every handler case for this request sets it back to true, so a scroll during the call
		// cannot start a second one.
		isok=false;
		//根据初始页数加载数据
		HashMap<String, Object> params_orderlist = new HashMap<String, Object>();
		params_orderlist.put("houseKey", Configs.houseInfo.getHouseKey());
		params_orderlist.put("pageSize", pageSize);
		params_orderlist.put("pageIndex", pageIndex);
		
		final WSHelper.WSParams ps_orderlist = new WSHelper.WSParams("http://www.service.example/", "SearchShopList_Page2", Configs.wsUrl, params_orderlist);
		WSHelper.callWS(ps_orderlist, new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						
						SoapObject soapobj_orderlist = (SoapObject) soapObj.getProperty("tag");
						List<OrderList> lists=getoderlistinfo(soapobj_orderlist);
						
						if(lists!=null){
							// Each page is appended to the rows already loaded, on the main thread.
							mHandler.obtainMessage(MSG_ORDERLIST, lists).sendToTarget();
						}else{
							home.hidePrompt();
							mHandler.obtainMessage(MSG_TOAST).sendToTarget();
						}
						
					} else {
						home.sendHandlerPrompt(msg);
						mHandler.obtainMessage(2).sendToTarget();
					}
				} else {
					mHandler.obtainMessage(3).sendToTarget();
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);					
				}
				home.hidePrompt();
			}
		});
	}
	
	/**
	 * Builds one OrderList per child, each flagged with the current isCoupon, and skips children
	 * that fail to cast or parse. A null or childless tag returns null and leaves pagenum at its
	 * previous value; otherwise pagenum becomes the number of rows actually added.
	 */
	public List<OrderList> getoderlistinfo(SoapObject orderInfos) {
		List<OrderList> list = null;// 容器
		if (orderInfos != null) {
			int count = orderInfos.getPropertyCount();// 对象个数
			if (count > 0) {
				list = new ArrayList<OrderList>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) orderInfos.getProperty(i);
						OrderList orderList=new OrderList(sobj);
						orderList.setCoupon(isCoupon);//每个订单设置是否有优惠券
						list.add(orderList);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
				pagenum=list.size();
			}
		}
		
		return list;
	}
	//单击刷新数据
	@Override
	public void callBack(Bundle data) {
		
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				//取消网络访问后返回前一界面
				home.back();
			}
		});
		// Paging restarts at page one and the list is emptied first, so refreshed rows are not
		// appended to the old ones.
		pageIndex=1;
		footview_text.setText(R.string.song_kai_jia_zai_geng_duo);
		gridViewFooterLinear.setVisibility(View.GONE);
		lv_shopping_order_list.setVisibility(View.VISIBLE);
		list_order.clear();
		selectcoupon();//拿到用户的优惠券集合信息
		
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.ding_dan_lie_biao);
	}
	
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ORDERLIST://订单数据
				list_order.addAll((List<OrderList>) msg.obj);
				
				gridViewFooterLinear.setVisibility(View.VISIBLE);
				
				// A short page is taken as the last: with pageSize 15, a page of 9 rows hides the
				// footer and marks everything loaded, while a full page keeps the footer for the
				// next load.
				if (pagenum < pageSize) {
					footview_text.setText(R.string.yi_geng_xin_suo_you_);
					gridViewFooterLinear.setVisibility(View.GONE);
				}
				
				footview_pbar.setVisibility(View.GONE);
				orderListAdapter.notifyDataSetChanged();
				isok=true;
				break;
			case MSG_TOAST:
				// An empty page undoes the increment made before the request; if no orders were
				// ever loaded, the whole list is hidden.
				pageIndex=backupPageIndex;
				footview_pbar.setVisibility(View.GONE);
				footview_text.setText(R.string.yi_geng_xin_suo_you_);
				isok=true;
				//如果订单列表为空
				if(list_order!=null&&list_order.size() == 0){ 
					lv_shopping_order_list.setVisibility(View.GONE);
					
				}

				break;
			// 2 is an isOk false reply and 3 a null reply; both undo the page increment and allow
			// loading again.
			case 2:
				pageIndex=backupPageIndex;
				isok=true;
				footview_text.setText(R.string.yi_geng_xin_suo_you_);
				break;
			case 3:
				pageIndex=backupPageIndex;
				isok=true;
				footview_text.setText(R.string.yi_geng_xin_suo_you_);
				break;
			default:
				break;
			}
    		
    	
    	};
    	
    };


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling settles with no request pending and the last visible row is the
		// footer, which getCount includes.
		if (scrollState == SCROLL_STATE_IDLE && isok) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				bottomScrollTimes += 1;
				footview_text.setText(R.string.shang_la_huo_qu_);
				// The first bottom stop only shows a hint; the second one loads, e.g. pageIndex 1
				// becomes 2 and initData requests it.
				if(bottomScrollTimes == 2){
					bottomScrollTimes = 0;
					footview_pbar.setVisibility(View.VISIBLE);
					footview_text.setText(R.string.jia_zai_zhong);
					// 加载更多数据
					pageIndex++;
					initData();
				}
			}
		}
		
		
	}
	

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
	}
	
}
