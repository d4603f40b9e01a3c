/*
 * Shows one order as a single list row: the header fields of the OrderList given to setList and,
 * beneath them, up to two nested ListViews of its lines. setList stores the lines and splits them
 * by whether getDetailMerOriginalTCID is set. getView fills the header from morder and gives each
 * non-empty group its own OrderListNewAdapter. setList has to run before the adapter is queried,
 * because getCount, getItem and getView read list and morder.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.OrderDetailNew;
import com.dalvenix.phone.u9.uhome.entity.OrderList;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Order detail adapter. Its one row shows the header of the single order morder plus two nested item
 * lists, which hold every line of the order once.
 */
public class OrderDetailAdapter extends BaseAdapter 
{
	private Home home;
	/**
	 * All lines passed to setList. It decides whether there is a row at all and is the source for
	 * getItem.
	 */
	private ArrayList<OrderDetailNew> list;
	private OrderList morder;
	/**
	 * Lines whose getDetailMerOriginalTCID is null.
	 */
	private ArrayList<OrderDetailNew> mlist;
	/**
	 * Lines with a non-null getDetailMerOriginalTCID. The if/else in setList puts each line into
	 * exactly one of the two groups.
	 */
	private ArrayList<OrderDetailNew> tclist;
	private TextView txtSName;
	private TextView txtSPrice;
	private TextView txtSCount;
	private TextView txtSSum;
	 public OrderDetailAdapter(Home home) 
	 {
			this.home = home;
	 }
	
	 
	/**
	 * morer is stored as given, after the split, and becomes the header source for getView and for
	 * both nested adapters.
	 */
	public void setList(ArrayList<OrderDetailNew> list,OrderList morer)
	{
		this.list = list;
		
		// Both lists are created together on the first call only and cleared on each later call,
		// so they hold only the entries of the current list.
		if(mlist==null)
		{
			mlist = new ArrayList<OrderDetailNew>();
			tclist = new ArrayList<OrderDetailNew>();
		}
		else
		{
			mlist.clear();
			tclist.clear();
		}
	
		// Example: for three lines where only the second has a TC id, mlist gets the first and
		// third and tclist gets the second, both in list order.
		for(int k=0;k<list.size();k++)
		{
			OrderDetailNew o = list.get(k);
			if(o.getDetailMerOriginalTCID() != null)
			{
				tclist.add(o);
			}
			else
			{
				mlist.add(o);
			}
		}
		
		this.morder  = morer;
	}
	/**
	 * There is one row whatever the number of lines, so five lines still give a count of 1 and
	 * only position 0 is ever bound. An empty list gives no row.
	 */
	public int getCount() 
	{
		return list.isEmpty() ? 0 : 1;
	}

	@Override
	public Object getItem(int position) 
	{
		// Because the count is capped at 1, this in practice returns the first line rather than
		// the order.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// The header is inflated only when there is no view to reuse. A reused view brings back
		// its holder from the tag.
		if (convertView == null) 
		{
			convertView = home.inflate(R.layout.shopping_order_detail_head);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		
		String str = "";
		// Codes -1 and 0 to 8 take the order list's texts (its string resources); 100 to 109 are
		// the paid states. Any other code leaves the state text empty.
		switch (morder.getOrderState()) {
		case -1:
			str = home.getString(R.string.mai_jia_yi_qu_xiao_gou_mai);
			break;
		case 0:
			str = home.getString(R.string.deng_dai_shang_jia_que_ren);
			break;
		case 1:
			str = home.getString(R.string.shang_jia_yi_que_ren);
			break;
		case 2:
			str = home.getString(R.string.jiao_yi_wan_cheng);
			break;
		case 3:
			str = home.getString(R.string.que_huo_zhong_duan);
			break;
		case 4:
			str = home.getString(R.string.ju_jie_fu_wu);
			break;
		case 5:
			str = home.getString(R.string.shang_jia_pei_song_zhong);
			break;
		case 6:
			str = home.getString(R.string.yi_que_ren_yu_yue);
			break;
		case 7:
			str = home.getString(R.string.yi_que_ren_ding_dan);
			break;
		case 8:
			str = home.getString(R.string.ju_shou_huo);
			break;
		case 109:
			str = "已支付买家已取消购买";
			break;
		case 100:
			str = "已支付等待商家确认";
			break;
		case 101:
			str = "已支付商家已确认";
			break;
		case 102:
			str = "已支付交易完成";
			break;
		case 103:
			str = "已支付缺货中断";
			break;
		case 104:
			str = "已支付拒绝服务";
			break;
		case 105:
			str = "已支付商家配送中";
			break;
		case 106:
			str = "已支付已确认预约";
			break;
		case 107:
			str = "已支付确认订单";
			break;
		case 108:
			str = "已支付拒收货";
			break;
		}
		
		
		holder.tv_order_detail_id.setText(morder.getOrderID());
		holder.tv_order_detail_require.setText(morder.getOrderRemark());
		
		// A new formatter is made on each bind. Its pattern gives year-month-day followed by
		// 24-hour hours, minutes and seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(morder.getOrderDateTime());
		holder.tv_oreder_detail_time.setText(time);
		
		holder.tv_order_detail_state.setText(str);
		
		// The amount is turned into text, parsed as a float and printed with exactly two decimals,
		// so 12.5 becomes "12.50" and 3 becomes "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		String rice = df.format(Float.parseFloat(morder.getOrderADMoney()+""));
		holder.tv_order_detail_price.setText(rice);
		
		holder.tv_order_detail_proname.setText(morder.getOrderProName());
		holder.tv_order_detail_prophone.setText(morder.getOrderProPhone());
		
		holder.tv_order_detail_proadress.setText(morder.getOrderProAddress());
	
		// The item at this position is only checked for null. The header and both nested lists
		// come from morder, mlist and tclist.
		OrderDetailNew orderDetailNew = list.get(position);
		
		if (orderDetailNew != null) {
			
			// Each section's visibility is set on every bind. A reused row therefore hides a group
			// left over from an earlier bind when the current order has no lines of that kind.
			if(mlist!=null&&mlist.size() > 0)
			{
				
				holder.m_ll_bg.setVisibility(View.VISIBLE);
				// A fresh OrderListNewAdapter is built on each bind from morder and the current
				// contents of mlist.
				holder.tv_order_detail_mlist.setAdapter(new OrderListNewAdapter(home, morder, mlist));
			}
			else
			{
				holder.m_ll_bg.setVisibility(View.GONE);
			}
	
			if(tclist!=null&&tclist.size() > 0)
			{
				holder.tc_ll_bg.setVisibility(View.VISIBLE);
				// Same as the other group, but fed with tclist, the lines that carry a TC id.
				holder.tv_order_detail_tclist.setAdapter(new OrderListNewAdapter(home, morder, tclist));
			}
			else
			{
				holder.tc_ll_bg.setVisibility(View.GONE);
			}
			
		}	
		return convertView;
	}

	/**
	 * Caches the header's text views, the two nested ListViews and their enclosing layouts, so
	 * each lookup happens once per inflated header. curItmIndex records the position last bound,
	 * behind synchronized accessors.
	 */
	private class ViewHolder 
	{
		private TextView tv_order_detail_id;		     
		private TextView tv_order_detail_require;	  
		private TextView tv_oreder_detail_time;
		private TextView tv_order_detail_state;
		private TextView tv_order_detail_price;
		private TextView tv_order_detail_proname;
		private TextView tv_order_detail_prophone;
		private TextView tv_order_detail_proadress;
		private ListView tv_order_detail_mlist;
		private ListView tv_order_detail_tclist;
		private LinearLayout tc_ll_bg;
		private LinearLayout m_ll_bg;
		
		

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		private int curItmIndex;

		public ViewHolder(View convertView) {
			tv_order_detail_id = (TextView) convertView.findViewById(R.id.tv_order_detail_id);
			tv_order_detail_require = (TextView) convertView.findViewById(R.id.tv_order_detail_require);
			tv_oreder_detail_time = (TextView) convertView.findViewById(R.id.tv_oreder_detail_time);
			tv_order_detail_state = (TextView) convertView.findViewById(R.id.tv_order_detail_state);
			tv_order_detail_price = (TextView) convertView.findViewById(R.id.tv_order_detail_price);
			tv_order_detail_proname = (TextView) convertView.findViewById(R.id.tv_order_detail_proname);
			tv_order_detail_prophone = (TextView) convertView.findViewById(R.id.tv_order_detail_prophone);
			tv_order_detail_proadress = (TextView) convertView.findViewById(R.id.tv_order_detail_proadress);
			tv_order_detail_mlist = (ListView) convertView.findViewById(R.id.tv_order_detail_mlist);
			tv_order_detail_tclist = (ListView) convertView.findViewById(R.id.tv_order_detail_tclist);
			tc_ll_bg = (LinearLayout) convertView.findViewById(R.id.tc_ll_bg);
			m_ll_bg = (LinearLayout) convertView.findViewById(R.id.m_ll_bg);
			
		}
	}
	

}
