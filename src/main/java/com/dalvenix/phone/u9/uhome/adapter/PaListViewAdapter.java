/*
 * Backs a list of package offers, where each row shows a grid of component goods, a running total
 * price and an add-to-cart button. getView binds each TaocanMerchandise to a recycled Holder and
 * installs listeners that write straight into the model. Tapping the header flips its isRLOn flag,
 * and tapping a grid cell adds or subtracts that good's price and marks it selected. The cart
 * button sends the marked goods' IDs to the InsertShoppingCartTaocan web service. Visual effects
 * of these events go through mHandler, which expands or collapses a row (message 2) or shows the
 * service's toast (message 3).
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.entity.TaocanMerchandise;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 配置列表
 */
@SuppressLint("NewApi")
public class PaListViewAdapter extends BaseAdapter {

	/**
	 * Activity used to inflate rows, read resources, open function screens and post prompts.
	 */
	private Home home;
	/**
	 * Row models, held as given; the listeners below write isRLOn, TC_AllPrice and each good's
	 * primary flag back into these objects, so state survives view recycling.
	 */
	private List<TaocanMerchandise> taocanMerchandises;
	/**
	 * Reassigned on every getView call for a row with goods, so it refers only to the grid adapter
	 * of the most recently bound row.
	 */
	private PaGridViewAdapter gridViewAdapter;

	public PaListViewAdapter(Home home, List<TaocanMerchandise> TaocanMerchandise) {
		this.home = home;
		this.taocanMerchandises = TaocanMerchandise;
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the adapter; both cases touch views there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: {
				// The holder is the message object and its current index picks the model, so a
				// holder rebound before the message runs is updated from its new row's state.
				Holder mHolder = (Holder) msg.obj;
				// Clearing earlier animations first keeps a fill-after rotation from a previous
				// toggle from clashing with the new one.
				mHolder.pa_hide_show.clearAnimation();
				mHolder.pirce_hide.clearAnimation();
				TaocanMerchandise taocanMerchandise = taocanMerchandises.get(mHolder.getCurItmIndex());
				// Expanded rows rotate the arrow from -90 to 0 degrees, turn green and show the
				// price row; collapsed rows rotate back to -90, turn gainsboro and hide it.
				if (taocanMerchandise.isRLOn()) {
					mHolder.pa_hide_show.startAnimation(mHolder.mRotateUpAnim);
					mHolder.pa_list_bg.setBackground(home.getResources().getDrawable(R.color.green1));
					mHolder.pirce_hide.setVisibility(View.VISIBLE);
				} else {
					mHolder.pa_hide_show.startAnimation(mHolder.mRotateDownAnim);
					mHolder.pa_list_bg.setBackground(home.getResources().getDrawable(R.color.gainsboro));
					mHolder.pirce_hide.setVisibility(View.GONE);
				}
			}
				break;
			case 3://添加购物车操作
				// Message 3 carries the service's success text under "msg"; failures bypass this
				// handler and go straight to home.sendHandlerPrompt.
				Bundle bundle = msg.getData();
				String rmsg = bundle.getString("msg");
				PromptTool.showToast(rmsg);
				break;
			}

		};
	};

	@Override
	public int getCount() {
		return taocanMerchandises.size();
	}

	@Override
	public Object getItem(final int position) {
		return taocanMerchandises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			// New rows get a Holder cached in the view tag and recycled rows reuse it, so every
			// per-row setting below must be reapplied each time, including clearing listeners when
			// a row has no goods.
			convertView = home.inflate(R.layout.pa_listview_item);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Recording the bound position lets the handler work out which model a possibly recycled
		// holder now shows.
		mHolder.setCurItmIndex(position);
		final Holder holder = mHolder;
		final TaocanMerchandise merchandise = taocanMerchandises.get(position);
		if (merchandise != null) {
			// The initial expansion state is applied without animation; only clicks go through the
			// animated path in mHandler.
			if (merchandise.isRLOn()) {
				mHolder.pa_list_bg.setBackground(home.getResources().getDrawable(R.color.green1));
				mHolder.pirce_hide.setVisibility(View.VISIBLE);
			} else {
				mHolder.pa_list_bg.setBackground(home.getResources().getDrawable(R.color.gainsboro));
				mHolder.pirce_hide.setVisibility(View.GONE);
			}
			mHolder.pa_list_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model flag is toggled before posting, so the handler reads the new
					// value.
					if (merchandise.isRLOn()) {
						merchandise.setRLOn(false);
					} else {
						merchandise.setRLOn(true);
					}
					mHandler.obtainMessage(2, holder).sendToTarget();
				}
			});
			final List<SpecialGoods> specialGoodsList = merchandise.getWsSpecialGoodsList();

			DecimalFormat priceFormat = new DecimalFormat("0.00"); // 格式化数字

			// The stored total is shown with two decimals, e.g. 125.5 becomes "125.50"; the grid
			// click handler later parses this text back as its starting value.
			mHolder.tv_allprice.setText(priceFormat.format(merchandise.getTC_AllPrice()) + "");

			if (specialGoodsList != null && specialGoodsList.size() > 0) {
				// The grid adapter also receives the total TextView of this row.
				gridViewAdapter = new PaGridViewAdapter(home, mHolder.tv_allprice, specialGoodsList);
				mHolder.pa_grrdview.setAdapter(gridViewAdapter);

				mHolder.pa_grrdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(
							AdapterView<?> paramAdapterView, View paramView,
							int paramInt, long paramLong) {
						ImageView pa_g_selectimg = (ImageView) paramView.findViewById(R.id.pa_g_selectimg);
						TextView pa_g_price = (TextView) paramView.findViewById(R.id.pa_g_price);
						float allprice = Float.parseFloat((holder.tv_allprice.getText()) + "");
						//计算价格
						DecimalFormat priceFormat = new DecimalFormat("0.00"); // 格式化数字
						// The selection image's tag holds the state: 0 unselected, 2 selected.
						// Example: the total shows 100.00 and a cell priced 25.50 with tag 0 is
						// tapped, so the total becomes 125.50, the good is marked "2" and the tag
						// becomes 2. Tapping it again subtracts 25.50 back to 100.00, marks "0"
						// and resets the tag. Any other tag value leaves the total unchanged. The
						// tag and price text must parse as numbers, or parseInt/parseFloat throw.
						if (Integer.parseInt((pa_g_selectimg.getTag()) + "") == 0) {//未选
							pa_g_selectimg.setImageBitmap(BitmapFactory.decodeResource(home.getResources(), R.drawable.rqzh_selected));
							allprice += Float.parseFloat((pa_g_price.getText()) + "");
							specialGoodsList.get(paramInt).setMerchandiseTCMIsPrimary("2");
							pa_g_selectimg.setTag(2);
						} else if (Integer.parseInt((pa_g_selectimg.getTag()) + "") == 2) {//已选
							pa_g_selectimg.setImageDrawable(null);
							allprice -= Float.parseFloat((pa_g_price.getText()) + "");
							specialGoodsList.get(paramInt).setMerchandiseTCMIsPrimary("0");
							pa_g_selectimg.setTag(0);
						}
						// The new total is stored in the model so that rebinding this row shows
						// it.
						merchandise.setTC_AllPrice(allprice);
						holder.tv_allprice.setText(priceFormat.format(allprice) + "");
					}
				});

				mHolder.pa_grrdview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(
							AdapterView<?> paramAdapterView, View paramView,
							int paramInt, long paramLong) {
						Bundle data = new Bundle();
						// The long-pressed good is passed as a Serializable, so SpecialGoods must
						// implement Serializable or the cast throws ClassCastException; the type
						// value 2 and function code 308 are handed to Home as they are.
						data.putSerializable("goodsinfo",
								(Serializable) specialGoodsList.get(paramInt));
						data.putInt("type", 2);
						home.openFunction(308, data);
						return false;
					}
				});

				mHolder.bt_add_gwc.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Collects the IDs of goods whose primary flag is "1" or "2"; goods marked
						// "0" or any other value are left out.
						int mcount = specialGoodsList.size();
						SpecialGoods specialGoods;
						List<String> mid = new ArrayList<String>();
						for (int j = 0; j < mcount; j++) {
							specialGoods = specialGoodsList.get(j);
							if ("1".equals(specialGoods.getMerchandiseTCMIsPrimary())
									|| "2".equals(specialGoods.getMerchandiseTCMIsPrimary())) {
								mid.add(specialGoods.getMerchandiseID());
							}
						}

						String midstr = "";
						for (int i = 0; i < mid.size(); i++) {
							midstr += mid.get(i) + ";";
						}

						// Drops the trailing separator, so IDs a and b give "a;b"; with nothing
						// marked the string stays empty and is still sent.
						if (midstr.length() > 0) {
							midstr = midstr.substring(0, midstr.length() - 1);
						}
						Map<String, Object> paramsmap = new HashMap<String, Object>();
						// Configs.houseInfo must already be set, since getHouseKey is called on it
						// here.
						paramsmap.put("houseKey", Configs.houseInfo.getHouseKey());
						paramsmap.put("tcautoID", merchandise.getTC_AutoID());
						paramsmap.put("Midls", midstr);

						WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ws-namespace.example/",
								"InsertShoppingCartTaocan", Configs.wsUrl, paramsmap);

						WSHelper.callWS(ps, new WSHelper.WSCallBack() {
							@Override
							public void callBack(Object obj) {
								// A null result counts as failure. Otherwise the SOAP object's
								// isOk and message properties choose between a toast through
								// mHandler and a prompt through Home. Boolean.parseBoolean gives
								// false for anything but "true" in any case.
								if (obj != null) {
									SoapObject soapObj = (SoapObject) obj;
									boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
									String msg = soapObj.getPropertyAsString("message");
									if (isSuccess) {
										Bundle data = new Bundle();
										data.putString("msg", msg);
										Message mag = mHandler.obtainMessage(3);
										mag.setData(data);
										mag.sendToTarget();
									} else {
										home.sendHandlerPrompt(msg);
									}
								} else {
									home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
								}
							}
						});
					}
				});
			} else {
				// Rows without goods drop the adapter and every listener; otherwise a recycled
				// view would keep handlers bound to another row's goods list.
				mHolder.pa_grrdview.setAdapter(null);
				mHolder.pa_grrdview.setOnItemClickListener(null);
				mHolder.pa_grrdview.setOnItemLongClickListener(null);
				mHolder.bt_add_gwc.setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views and rotation animations, so they are looked up and built once
	 * per inflated view.
	 */
	private class Holder {
		// 单品列表
		private GridView pa_grrdview;
		private LinearLayout pa_list_bg;
		private ImageView pa_hide_show;
		private TextView tv_allprice;
		private Button bt_add_gwc;

		// 单品
		private LinearLayout pirce_hide;
		// 动画
		private Animation mRotateUpAnim;
		private Animation mRotateDownAnim;
		private Animation mScaleUpAnim;
		private Animation mScaleDownAnim;

		/**
		 * Position the holder's view is currently bound to, read and written only through the
		 * synchronized accessors.
		 */
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public Holder(View convertView) {
			pa_grrdview = (GridView) convertView.findViewById(R.id.pa_gridview);
			pa_list_bg = (LinearLayout) convertView.findViewById(R.id.pa_list_bg);
			pa_hide_show = (ImageView) convertView.findViewById(R.id.pa_hide_show);
			tv_allprice = (TextView) convertView.findViewById(R.id.tv_allprice);
			bt_add_gwc = (Button) convertView.findViewById(R.id.bt_add_gwc);

			pirce_hide = (LinearLayout) convertView.findViewById(R.id.pirce_hide);

			// Rotations pivot on the view centre, last 100 ms and keep their end angle through
			// fillAfter, which is how the handler leaves the arrow resting at 0 or -90 degrees.
			mRotateUpAnim = new RotateAnimation(-90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateUpAnim.setDuration(100);
			mRotateUpAnim.setFillAfter(true);

			mRotateDownAnim = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateDownAnim.setDuration(100);
			mRotateDownAnim.setFillAfter(true);

			mScaleUpAnim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0);
			mScaleUpAnim.setDuration(100);
			mScaleUpAnim.setFillAfter(true);

			mScaleDownAnim = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0);
			mScaleDownAnim.setDuration(100);
			mScaleDownAnim.setFillAfter(true);
		}
	}
}
