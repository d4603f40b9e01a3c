/*
 * Lists the line items of one order, showing name, unit price with currency and unit, quantity and
 * line total. When the parent order's state is 2 or 102, each row shows an evaluation icon. Its
 * image depends on whether the item has been evaluated, and tapping it hands the item and the
 * order to home.openFunction. In other states the icon is made invisible but keeps its space.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.OrderDetailNew;
import com.dalvenix.phone.u9.uhome.entity.OrderList;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

public class OrderListNewAdapter extends BaseAdapter {
	private Home home;
	private List<OrderDetailNew> list;
	/**
	 * The parent order; only its state decides whether evaluation icons appear.
	 */
	private OrderList order;

	public OrderListNewAdapter(Home home,OrderList order, List<OrderDetailNew> list) {
		super();
		this.home = home;
		this.list = list;
		this.order=order;
	}

	@Override
	public int getCount() {
		// Unlike OrderListAdapter there is no null guard, so the list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = home.inflate(R.layout.shopping_order_detail_itm);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The index is written on every bind; nothing in this adapter reads it back.
		holder.setCurItmIndex(position);
		final OrderDetailNew info = list.get(position);
		if(order.getOrderState()==2||order.getOrderState()==102){
			holder.ibtnEvaluate.setVisibility(View.VISIBLE);
			// Only an item with zero stars and no evaluated flag gets the not-evaluated image;
			// either a star count or the flag marks it as evaluated.
			if(info.getEvaluateStar()==0&&!info.getIsEvaluate()){
				holder.ibtnEvaluate.setBackgroundResource(R.drawable.not_evaluated);	
			}else{
				holder.ibtnEvaluate.setBackgroundResource(R.drawable.has_evaluated);
			}
			// The icon opens this line's evaluation (333) with its order.
			holder.ibtnEvaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle data = new Bundle();
					data.putSerializable("orderDetail", info);
					data.putSerializable("orderinfo", order);
					home.openFunction(333, data);
				}
			});
			
		}else{
			holder.ibtnEvaluate.setVisibility(View.INVISIBLE);
		}
		if (info != null) {
			holder.txtSName.setText(info.getDetailMerName());
			// The currency text comes from the static Home.instance rather than this adapter's
			// home, so that instance must be set before rows are bound.
			holder.txtSPrice.setText(new StringBuilder()
					.append(info.getDetailMerNewPrice())
					.append(Home.instance.getResources().getString(R.string.yuan))
					.append("/")
					.append(info.getDetailMerUint()).toString());
			holder.txtSCount.setText(new StringBuilder()
					.append(info.getDetailMerOrderNum()).toString());
			holder.txtSSum.setText(new StringBuilder()
					.append(info.getDetailMerFinishMoney())
					.append(Home.instance.getResources().getString(R.string.yuan))
					.toString());
		}
		return convertView;
	}

	/**
	 * Caches a row's views once per inflated view, so recycled rows skip the lookups.
	 */
	private class ViewHolder {
		private int curItmIndex;
		private TextView txtSName;
		private TextView txtSPrice;
		private TextView txtSCount;
		private TextView txtSSum;
		private ImageView ibtnEvaluate;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			txtSName = (TextView) convertView.findViewById(R.id.txtSName);
			txtSPrice = (TextView) convertView.findViewById(R.id.txtSPrice);
			txtSCount = (TextView) convertView.findViewById(R.id.txtSCount);
			txtSSum = (TextView) convertView.findViewById(R.id.txtSSum);
			ibtnEvaluate = (ImageView) convertView
					.findViewById(R.id.ibtnEvaluate);
		}
	}
}
