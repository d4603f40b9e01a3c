/*
 * Binds a list of orders to rows. Each row shows the order number, product, amount, time, a status
 * text chosen from the state code, a coupon area and an online-payment icon. Tapping the coupon
 * area on an unconfirmed order that has no coupon resets the choice, fetches that order's coupons
 * through a web-service call, and builds one single-choice dialog on the first tap that later taps
 * reuse. The fetch callback fills the shared mData list and posts message 0 to mHandler, which
 * shows the dialog. Confirming a choice calls a second service with the order and coupon ids, and
 * on success posts message 1.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Coupon;
import com.dalvenix.phone.u9.uhome.entity.OrderList;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class OrderListAdapter extends BaseAdapter{
	private Home home;
	private List<OrderList> mlist;
	/**
	 * Built lazily on the first coupon tap and kept for the adapter's life; its list, adapter and
	 * buttons read the shared fields below, so one dialog serves every row.
	 */
	private Dialog alertDialog;
	private MyAdapter myAdapter;
	/**
	 * Index into mData of the checked coupon, or -1 when none is checked; reset to -1 on each
	 * coupon tap and required by the confirm button.
	 */
	private int mSingleChoiceID = -1;
	/**
	 * Coupons of the order being handled, cleared before each fetch and filled by the service
	 * callback; MyAdapter renders straight from this list.
	 */
	private ArrayList<Coupon> mData = new ArrayList<Coupon>();
	/** Order number of the coupon area tapped last; the dialog's confirm applies the coupon to it. */
	private String mDdid;
	
	public OrderListAdapter(Home home,List<OrderList> list) {
		super();
		this.home = home;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return mlist == null?0:mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// Inflates and caches a Holder only for a fresh view; a recycled view reuses its tagged
		// Holder, so every field below must be set again on each bind.
		if(convertView == null){
			convertView = home.inflate(R.layout.shopping_order_itm);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		OrderList info = mlist.get(position);
		String state = "";
		if (info != null) {
			// Codes 0–8 and -1 map to string resources and 100–109 to fixed texts; any other code
			// leaves the status blank.
			switch (info.getOrderState()) {
			case 0:
				state = home.getString(R.string.deng_dai_shang_jia_que_ren);
				break;
			case 1:
				state = home.getString(R.string.shang_jia_yi_que_ren);
				break;
			case 2:
				state = home.getString(R.string.jiao_yi_wan_cheng);
				break;
			case 3:
				state = home.getString(R.string.que_huo_zhong_duan);
				break;
			case 4:
				state = home.getString(R.string.ju_jie_fu_wu);
				break;
			case 5:
				state = home.getString(R.string.shang_jia_pei_song_zhong);
				break;
			case 6:
				state = home.getString(R.string.yi_que_ren_yu_yue);
				break;
			case 7:
				state = home.getString(R.string.yi_que_ren_ding_dan);
				break;
			case 8:
				state = home.getString(R.string.ju_shou_huo);
				break;
			case -1:
				state = home.getString(R.string.mai_jia_yi_qu_xiao_gou_mai);
				break;
			case 100:
				state ="已支付等待商家确认";
				break;
			case 101:
				state ="已支付商家已确认";
				break;
			case 102:
				state ="已支付交易完成";
				break;
			case 103:
				state ="已支付缺货中断";
				break;
			case 104:
				state ="已支付拒绝服务";
				break;
			case 105:
				state ="已支付商家配送中";
				break;
			case 106:
				state ="已支付已确认预约";
				break;
			case 107:
				state ="已支付确认订单";
				break;
			case 108:
				state ="已支付拒收货";
				break;
			case 109:
				state ="已支付买家已取消购买";
				break;
			default:
				break;
			}

			// Appending through a StringBuilder shows a null value as the text "null" instead of
			// throwing.
			mHolder.tv_order_id.setText(new StringBuilder().append(info.getOrderID()).toString());
			mHolder.tv_orderproname.setText(new StringBuilder().append(info.getOrderProName()).toString());
			
			DecimalFormat df = new DecimalFormat("0.00");
			// The amount is turned into text, parsed as a float and formatted with two decimals,
			// so 12.5 shows as 12.50; text that is not a number makes parseFloat throw
			// NumberFormatException out of getView.
			String s = df.format(Float.parseFloat(new StringBuilder().append(info.getOrderADMoney()).toString()));
			mHolder.tv_order_price.setText(s);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(info.getOrderDateTime());
			mHolder.tv_order_time.setText(time);
			
			mHolder.tv_order_state.setText(state);
			
			String coupon = info.getOrderSL_CouponNum();//优惠券名称
			final String ddid = info.getOrderID();//订单号
			if (info.getOrderState() == 0 && coupon == null) {//当订单状态为未确认且没有优惠券名称时显示领取优惠券
				// Visibility codes are View.GONE (8), VISIBLE (0) and INVISIBLE (4): the
				// applied-coupon line is removed, and the claim area shows only when the order
				// offers coupons, otherwise keeping its space.
				mHolder.ll_coupon.setVisibility(8);
				if(info.isCoupon()){
					mHolder.rl_coupon.setVisibility(0);
				}else{
					mHolder.rl_coupon.setVisibility(4);
				}
				// The listener captures this row's ddid, so a tap always targets the order bound
				// at that moment.
				mHolder.rl_coupon.setOnClickListener(new View.OnClickListener() {//领取优惠券事件
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// selectCoupon is called before the dialog exists on the first tap; the
						// dialog is shown only once coupons arrive, through message 0 on mHandler.
						mSingleChoiceID = -1;
						mDdid = ddid;
						selectCoupon(ddid);
						if(alertDialog == null){
							alertDialog = new Dialog(home, R.style.couponDialog);
							View view = home.inflate(R.layout.coupon_dialog);
							final ListView mListView = (ListView) view.findViewById(R.id.cdialog_listView);
							myAdapter = new MyAdapter(home);
							mListView.setAdapter(myAdapter);
							mListView.setItemsCanFocus(false);
							mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Unchecks the previous coupon before checking the tapped one,
									// so at most one Coupon in mData is selected; tapping item 2
									// then item 0 clears 2 and sets 0.
									if(mSingleChoiceID != -1){
										mData.get(mSingleChoiceID).setSelected(false);
										mSingleChoiceID = position;
									}else{
										mSingleChoiceID = position;
									}
									mData.get(mSingleChoiceID).setSelected(true);
									myAdapter.notifyDataSetChanged();
								}
							});
							TextView btn_cdialog = (TextView) view.findViewById(R.id.btn_cdialog);//确认
							btn_cdialog.setOnClickListener(new View.OnClickListener() {//使用优惠券事件
								
								@Override
								public void onClick(View paramView) {
									// Unchecks the chosen coupon before calling the service, so
									// the dialog starts with nothing checked the next time it
									// opens.
									if(mSingleChoiceID != -1){
										alertDialog.cancel();
										mData.get(mSingleChoiceID).setSelected(false);
										useCoupon(mDdid,new StringBuilder().append(mData.get(mSingleChoiceID).getHcpid()).toString());
									}else{
										home.sendHandlerPrompt(R.string.qing_shi_yong_you_hui_quan);
									}
								}
							});
							TextView btn_cdialog_close = (TextView) view.findViewById(R.id.btn_cdialog_close);//取消按钮
							btn_cdialog_close.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View paramView) {
									alertDialog.cancel();
								}
							});
							// The content view and listeners are set only inside this lazy branch;
							// later taps reuse them, and the confirm button reads the current
							// mDdid rather than the ddid of the first tap.
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.setContentView(view);
						}
					}
				});
			}else{
				mHolder.ll_coupon.setVisibility(0);
				mHolder.rl_coupon.setVisibility(4);
				// An order with a coupon name shows it; one without a name outside the claim case
				// hides the coupon line entirely.
				if(coupon != null && coupon.length() > 0){
					mHolder.tv_coupon_state.setText(coupon);
				}else{
					mHolder.ll_coupon.setVisibility(8);
				}
			}
			
			// 在线支付按钮
			if(info.isCanOnliePay()){
				// The payment icon needs both the order's online-pay flag and one of states 0, 1,
				// 5, 6 or 7; if either is missing the icon is removed.
				if(info.getOrderState()==0||info.getOrderState()==1||info.getOrderState()==5||info.getOrderState()==6||info.getOrderState()==7){
					mHolder.iv_order_CanOnliePay.setVisibility(0);
				}else{
					mHolder.iv_order_CanOnliePay.setVisibility(8);
				}
			}else{
				mHolder.iv_order_CanOnliePay.setVisibility(8);
			}
			
		}
		return convertView;
	}
	
	//查询优惠券
	private void selectCoupon(final String ddid) {
		mData.clear();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("ddid",ddid);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.shop-service.example/",
				"SearchV_HouseCouponByShopListNo", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if(isSuccess){
							// 将SoapObject转换为List
							SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
							ArrayList<Coupon> list = getCouponList(soapobj);
							if (list != null && list.size() > 0) {
								mData.addAll(list);
								// Showing the dialog goes through mHandler, so it runs on the
								// thread that created the adapter rather than inside the service
								// callback.
								mHandler.obtainMessage(0).sendToTarget();
							}else{
								home.sendHandlerPrompt("尊敬的住户，您无该订单可用优惠券！");
							}
						}else{
							alertDialog.cancel();
							home.sendHandlerPrompt(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}
	/**
	 * Message 0 shows the coupon dialog and refreshes its list. Message 1 follows a successful
	 * coupon use and calls home.back() and then home.skipTo(306). Other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				alertDialog.show();
				myAdapter.notifyDataSetChanged();
				break;
			case 1:
				home.back();
				home.skipTo(306);
				break;
			default:
				break;
			}
		}	
	};
	
	//使用优惠券
	private void useCoupon(String ddid,String hcpid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("ddid",ddid);
		params.put("hcpid", hcpid);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.shop-service.example/",
				"UpdateT_HouseCouponAddShopList", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if(isSuccess){
							mHandler.obtainMessage(1).sendToTarget();
							home.sendHandlerPrompt(msg);
						}else{
							home.sendHandlerPrompt(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}
	
	/**
	 * Returns null for a null or childless node, otherwise one Coupon per child. A child that
	 * fails to cast or construct is logged and skipped. The result is reversed, so children A, B,
	 * C come back as C, B, A.
	 */
	public ArrayList<Coupon> getCouponList(SoapObject couponInfos) {
		ArrayList<Coupon> list = null;
		if (couponInfos != null) {
			int count = couponInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<Coupon>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) couponInfos.getProperty(i);
						Coupon o = new Coupon(sobj);
						list.add(o);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Collections.reverse(list);
			}
		}
		return list;
	}
	/**
	 * Dialog list adapter with no data of its own: it reads the outer mData, so calling
	 * notifyDataSetChanged after mData changes is what refreshes it.
	 */
	public class MyAdapter extends BaseAdapter {
		private Home home;
		
		public MyAdapter(Home home) {
			this.home = home;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView =home.inflate(R.layout.coupon_dialog_list_item);
				holder.cp_img = (ImageView) convertView.findViewById(R.id.cp_img);
				holder.cp_title = (TextView) convertView.findViewById(R.id.cp_title);
				holder.cp_me = (TextView) convertView.findViewById(R.id.cp_me);
				holder.cp_time = (TextView) convertView.findViewById(R.id.cp_time);
				holder.cp_cb = (RadioButton) convertView.findViewById(R.id.cp_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.cp_title.setText(mData.get(position).getCPname());
			// The radio button mirrors the Coupon's selected flag, which the item click handler
			// keeps to a single entry.
			holder.cp_cb.setChecked(mData.get(position).isSelected());
			
			holder.cp_me.setText("面额:" + mData.get(position).getHcpMoney());
			holder.cp_time.setText("到期时间:" + new SimpleDateFormat("yyyy/MM/dd").format(mData.get(position).getHcpUseEndDate()));
			return convertView;
		}

		public final class ViewHolder {
			public ImageView cp_img;
			public TextView cp_title;
			public TextView cp_me;
			public TextView cp_time;
			public RadioButton cp_cb;
		}
	}
	/**
	 * Looks up the row's views once per inflated view, so binding a recycled row needs no
	 * findViewById calls.
	 */
	class Holder{
		TextView tv_order_id,tv_orderproname,tv_order_price,tv_order_time,tv_order_state,tv_coupon_state;
		LinearLayout ll_coupon; 
		RelativeLayout rl_coupon;
		ImageView iv_order_CanOnliePay;
		public Holder(View view){
			tv_order_id = (TextView)view.findViewById(R.id.tv_order_id);
			tv_orderproname = (TextView)view.findViewById(R.id.tv_orderproname);
			tv_order_price = (TextView)view.findViewById(R.id.tv_order_price);
			tv_order_time = (TextView)view.findViewById(R.id.tv_order_time);
			tv_order_state = (TextView)view.findViewById(R.id.tv_order_state);
			tv_coupon_state = (TextView)view.findViewById(R.id.tv_coupon_state);
			ll_coupon = (LinearLayout)view.findViewById(R.id.ll_coupon);
			rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
			iv_order_CanOnliePay =(ImageView)view.findViewById(R.id.iv_order_CanOnliePay);
		}
	}
}
