/*
 * Backs the shopping-cart list with one row per shop. The constructor keeps the first cart item of
 * each provider ID as that shop's row item, and each bound row gathers every item with the same ID
 * from the full list. From these it fills a nested item list, works out the shop's delivery fee
 * and subtotal, and wires the select-all, remark and delivery-time controls. Each bind that finds
 * items posts MSG to the handler, which recomputes the cart total over all shops and updates the
 * title on the host screen. Selection, remarks, fee, subtotal and delivery time are written back
 * onto the shared ShoppingCartNew objects.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.ShoppingCartNew;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.ShoppingCartView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;

/**
 * 购物车 Action
 * 
 */
 @SuppressLint("NewApi")
 public class GwcListAdapter extends BaseAdapter{
	/**
	 * The same pattern formats the delivery time shown on each row's button and parses the time
	 * confirmed in the dialog.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat(  
    "yyyy-MM-dd HH:mm" );
	
	private Home home;
	private CarGridAdapter carGridAdapter;
	private String dayStr, monthStr;
	/**
	 * date holds yyyy-MM-dd and time holds HH:mm while the dialog is in use, and mdate and mtime
	 * keep the last confirmed pair. They are instance fields, so a dialog opened from any row
	 * starts from the previous pick.
	 */
	private String mdate, mtime, time, date , mminute, mhour;
	private String action_time;
	private String movementtime;
	private Dialog dialog;

	/**
	 * list holds every cart item, and listTwo holds one representative item per provider ID, which
	 * sets the row count.
	 */
	private ArrayList<ShoppingCartNew> list; 
	private ArrayList<ShoppingCartNew> listTwo; 
	/**
	 * Rebuilt on every getView call with the items of the shop being bound.
	 */
	private ArrayList<ShoppingCartNew> listThree; 
	

	public final static int MSG = 0;
	public final static int MSG_GOOD = 10;
	public final static int MSG_DETELE_GWC = 11;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the adapter. Messages posted from getView are handled after the current bind returns.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what){
				case MSG:
					//计算总价
					float money = 0.0f;
					// The total adds up each shop's subtotal, worked out from the current item
					// list whether or not the shop's row has been bound.
					int itemCount = getCount();
					for (int i = 0; i < itemCount; i++){
						ShoppingCartNew shoppingCart = (ShoppingCartNew) getItem(i);
						money += shopSubtotal(shoppingCart);
					}
					// The total is the sum of every shop's subtotal, delivery charges included,
					// shown with two decimals.
					ShoppingCartView.tv_allprice.setText(new DecimalFormat("0.00").format(money));
			    	// The count in the title is the size of the full item list, not the number of
			    	// shop rows.
			    	home.txtTitle.setText(home.getString(R.string.gou_wu_che) + "(" + getListCount() +")");
				break;
				
				case MSG_GOOD:
					// Posted when a bound shop has no items; it leaves the cart screen through the
					// host and opens another function.
					home.back();
					home.openFunction(305, null);
				break;
			}
			
		}
	};
	
    /**
     * HashSet.add returns false for a provider ID already seen, so listTwo keeps only the first
     * item of each shop, in the order the shops first appear in list. For example, IDs A, B, A, C
     * give rows A, B, C. listTwo is built only here.
     */
    public GwcListAdapter(Home home, ArrayList<ShoppingCartNew> list){
    	this.home = home;
    	this.list = list;
		if(listTwo == null){
			listTwo = new ArrayList<ShoppingCartNew>();
		}
    	HashSet<String> hashSet = new HashSet<String>();
    	int count = getListCount();
    	for(int i=0; i<count; i++){
    		ShoppingCartNew shoppingCart = (ShoppingCartNew) getListItem(i);
    		if(hashSet.add(shoppingCart.getShoppingCartProviderID())){
    			listTwo.add(shoppingCart);
    		}
    	}
    }
	@Override
	public int getCount() {
		return listTwo.size();
	}

	@Override
	public Object getItem(final int position) {
		return listTwo.get(position);
	}
	
	public int getListCount() {
		return list.size();
	}

	public Object getListItem(final int position) {
		return list.get(position);
	}

	/**
	 * Sums price times quantity over the selected items of the given item's shop, then applies
	 * that shop's delivery rule. Type 1 adds the extra charge only when the sum is above zero and
	 * below the start price. Type 2 always adds the delivery price, even when nothing is selected.
	 * Other types add nothing. Example: selected 5.00 x 2 and 3.00 x 1 make 13.00, and with type
	 * 1, a start price of 20.00 and an extra of 4.00, it returns 17.00. It returns 0 when no item
	 * has that provider ID.
	 */
	private float shopSubtotal(ShoppingCartNew info) {
		String pid = info.getShoppingCartProviderID();
		float sprice = 0.0f;
		boolean found = false;
		int count = getListCount();
		for (int i = 0; i < count; i++){
			ShoppingCartNew shoppingCart = (ShoppingCartNew) getListItem(i);
			if(pid.equals(shoppingCart.getShoppingCartProviderID())){
				found = true;
				if(shoppingCart.getIsSelect()){
					sprice += shoppingCart.getShoppingCartMerPrice()*shoppingCart.getShoppingCartMerNum();
				}
			}
		}
		if(!found){
			return 0.0f;
		}
		int deliverType = info.getShoppingCartDeliverGoodsType();
		if(deliverType==1){
			if(sprice>0 && sprice<info.getShoppingCartDeliverStartPrice()){
				sprice += info.getShoppingCartDeliverNStartExtraPrice();
			}
		}else if(deliverType==2){
			sprice += info.getShoppingCartDeliverPrice();
		}
		return sprice;
	}
	
    
    /**
     * Removes from the full list only, leaving the rows in listTwo as they were built. Any
     * exception, such as an index out of range, is swallowed and reported as false.
     */
    public boolean removeListItem(int position) {
    	boolean ret = false;
    	try{
    		list.remove(position);
    		ret = true;
    	}catch(Exception ex){
    	}
    	return ret;
    }
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
		// A recycled row keeps its holder in the view tag, so child views are looked up once per
		// inflated layout.
		if (convertView == null) {
			convertView = home.inflate(R.layout.gwc_item);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);
		final ViewHolder holder1 = holder;
		final ShoppingCartNew info = (ShoppingCartNew) listTwo.get(position);
		final String pid = info.getShoppingCartProviderID();
		// Per bind, num counts the selected items in this shop and allnum counts the selected
		// items in the whole cart.
		listThree = new ArrayList<ShoppingCartNew>();
		carGridAdapter = new CarGridAdapter(home);
		float sprice = 0.0f, psprice = 0.0f;
		int num=0, allnum = 0;
		final int count = getListCount();
		for (int i = 0; i < count; i++){
			ShoppingCartNew shoppingCart = (ShoppingCartNew) getListItem(i);
			String newpid = shoppingCart.getShoppingCartProviderID();
			if(pid.equals(newpid)){
				listThree.add(shoppingCart);
				carGridAdapter.addSeparatorItem(shoppingCart);
				if(shoppingCart.getIsSelect()){
					num++;
					sprice += shoppingCart.getShoppingCartMerPrice()*shoppingCart.getShoppingCartMerNum();
					
				}
			}
//			统计购物车内已选商品数
			if(shoppingCart.getIsSelect()){
				allnum++;
			}
			
		}
		//已无商品，返回商城
		if(listThree.size()==0){
			// Navigation is posted rather than run here, so it happens after getView has returned.
			mHandler.obtainMessage(MSG_GOOD).sendToTarget();
		}else{
			//判断购物车全选按钮
			if(allnum == count){
				home.btnDelete_icon_on.setVisibility(View.VISIBLE);
				home.btnDelete_icon_none.setVisibility(View.GONE);
			}else{
				home.btnDelete_icon_on.setVisibility(View.GONE);
				home.btnDelete_icon_none.setVisibility(View.VISIBLE);
			}
			//显示勾选状态
			if (num == 0) {
				// The shop's check icon is on when at least one of its items is selected, not only
				// when all of them are.
				holder.none_car.setImageBitmap(BitmapFactory
						.decodeResource(home.getResources(),R.drawable.btndelete_icon_none));
			} else {
				holder.none_car.setImageBitmap(BitmapFactory
						.decodeResource(home.getResources(),R.drawable.btndelete_icon_on));
			}
			holder.car_gridview.setAdapter(carGridAdapter);
			holder.edt_time.setText(sdf.format(info.getShoppingCartPsTime()));
			holder.edt_time.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					show_time(holder1.edt_time, info);
				}
			});

			//显示商家信息
			if(info!=null){
				DecimalFormat decimalFormat =new DecimalFormat("0.00"); 
				holder.tv_shang_jia.setText(info.getShoppingCartProName());
//				配送信息
				String ps_str = "每天配送";
				if(info.getShoppingCartDeliverGoodsStartTime() != null){
					// Takes characters 11 to 15 of the string forms of the start and end times.
					// For text shaped like yyyy-MM-dd HH:mm that is the HH:mm part, and shorter
					// text throws.
					ps_str = "配送每天"+(""+info.getShoppingCartDeliverGoodsStartTime()).substring(11, 16) + "-" + (""+info.getShoppingCartDeliverGoodsEndTime()).substring(11, 16);
				}
				int deliverType = info.getShoppingCartDeliverGoodsType();//配送规则
				float startPrice = info.getShoppingCartDeliverStartPrice();//起送金额
				float deliverNStartExtraPrice = info.getShoppingCartDeliverNStartExtraPrice();//未满起送金额追加价格
				float deliverPrice = info.getShoppingCartDeliverPrice();//配送价格
				
				if(deliverType==0){
//					本店最低消费
					holder.car_ps_time.setText(Html.fromHtml(ps_str+"|本店最低消费<font color=red>"+decimalFormat.format(startPrice)+"</font>元"));
				}else if(deliverType==1){
//					满n元免费送，未满送需要支付p元
					holder.car_ps_time.setText(Html.fromHtml(ps_str+"|本店购买满<font color=red>"+decimalFormat.format(startPrice)+"</font>元免费送货,未满送货需支付<font color=red>"+decimalFormat.format(deliverNStartExtraPrice)+"</font>元"));
					// Example: a selected sum of 13.00 with a start price of 20.00 and an extra of
					// 4.00 gives a fee of 4.00 and a subtotal of 17.00. A sum of 25.00, or no
					// selection at all, gives a fee of 0.
					if(sprice>0 && sprice<startPrice){
						psprice = deliverNStartExtraPrice;
						sprice += psprice;
					}
				}else if(deliverType==2){
//					不免费送货，需要配送p元
					holder.car_ps_time.setText(Html.fromHtml(ps_str+"|本店商品不免费送货，如需要送货需支付<font color=red>"+decimalFormat.format(deliverPrice)+"</font>元配送费"));
					// This fee is charged even when no item of the shop is selected.
					psprice = deliverPrice;
					sprice += psprice;
				}else if(deliverType==3){
//					本店商品免费配送
					holder.car_ps_time.setText(Html.fromHtml(ps_str+"|本店商品免费配送"));
				}
				
//				配送费
				holder.ps_price.setText(decimalFormat.format(psprice));
//				小计
				holder.xj_price.setText(decimalFormat.format(sprice));
				
				// Stored on the shop's row item only. The cart total does not read these values
				// but recomputes them through shopSubtotal.
				info.setShoppingCartPsPrice(psprice);
				info.setShoppingCartSmallPrice(sprice);
				
				//勾选店铺全部商品
				holder.none_car.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						// The toggle follows the row item's own selection, then sets every item of
						// the shop to the opposite state. count is the full-list size taken when
						// this row was bound.
						if(info.getIsSelect()){
							holder1.none_car.setImageBitmap(BitmapFactory.decodeResource(home.getResources(),R.drawable.btndelete_icon_none));
							for (int i = 0; i < count; i++){
								ShoppingCartNew shoppingCart = (ShoppingCartNew) getListItem(i);
								String newpid = shoppingCart.getShoppingCartProviderID();
								if(pid.equals(newpid)){
									shoppingCart.setIsSelect(false);
								}
							}
						}else{
							holder1.none_car.setImageBitmap(BitmapFactory.decodeResource(home.getResources(),R.drawable.btndelete_icon_on));
							for (int i = 0; i < count; i++){
								ShoppingCartNew shoppingCart = (ShoppingCartNew) getListItem(i);
								String newpid = shoppingCart.getShoppingCartProviderID();
								if(pid.equals(newpid)){
									shoppingCart.setIsSelect(true);
								}
							}
						}
						// Rebinding refreshes the icons and subtotals, and each rebind posts MSG
						// again to refresh the total.
						notifyDataSetChanged();
					}
				});

				// A recycled EditText still carries the watcher of the shop it showed before.
				// Removing it first keeps the setText below from writing this shop's remark into
				// that other item.
				if(holder.remarkWatcher != null){
					holder.profile.removeTextChangedListener(holder.remarkWatcher);
				}
				holder.profile.setText(info.getShoppingCartMerRemark());
				holder.profile.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {

					@Override
					public void afterTextChanged(Editable paramEditable) {

					}

					@Override
					public void beforeTextChanged(CharSequence paramCharSequence,
							int paramInt1, int paramInt2, int paramInt3) {

					}

					@Override
					public void onTextChanged(CharSequence paramCharSequence,
							int paramInt1, int paramInt2, int paramInt3) {
						// Each change copies the whole text into the row item's remark, so the
						// remark lives on the shop's first item.
						info.setShoppingCartMerRemark(holder1.profile.getText()+"");
					}
					
				});
			}
			// Queued after the subtotal is shown, so the cart total and title are refreshed once
			// this bind returns.
			mHandler.obtainMessage(MSG).sendToTarget();
		}

		return convertView;
	}

	
	/**
	 * Caches a row's child views together with the remark watcher attached to it, so the next bind
	 * can detach that watcher.
	 */
	class ViewHolder {
		private ImageView none_car;
		private TextView car_ps_time, tv_shang_jia, ps_price, xj_price;
		private EditText profile;
		private TextWatcher remarkWatcher;
		private Button edt_time;
		private ListView car_gridview;
		
	    private int curItmIndex;

		public synchronized int getCurItmIndex(){
			return curItmIndex;
		}
		public synchronized void setCurItmIndex(int curItmIndex){
			this.curItmIndex = curItmIndex;
		}
		
		public ViewHolder(View convertView){
			none_car = (ImageView) convertView.findViewById(R.id.none_car);
			car_ps_time = (TextView) convertView.findViewById(R.id.car_ps_time);
			tv_shang_jia = (TextView) convertView.findViewById(R.id.tv_shang_jia);
			ps_price = (TextView) convertView.findViewById(R.id.ps_price);
			xj_price = (TextView) convertView.findViewById(R.id.xj_price);
			profile = (EditText) convertView.findViewById(R.id.profile);
			edt_time = (Button) convertView.findViewById(R.id.edt_time);
			car_gridview = (ListView) convertView.findViewById(R.id.car_gridview);
			
		}
	}
	
	
	/**
	 * Opens a date and time dialog that starts from the date and time last held, or from now when
	 * none is held. Both pickers write straight into the shared date and time strings as they
	 * change, and only Confirm applies them to the item.
	 */
	public void show_time(final Button btn, final ShoppingCartNew info){
		dialog = new Dialog(home, R.style.MyDialog);
		View view = View.inflate(home, R.layout.time_choose, null);

		final Button btnConfirm =( Button)view.findViewById(R.id.btnConfirm);
		final Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		final TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
		final TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		datePicker.setTextDirection(View.TEXT_DIRECTION_INHERIT);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		timePicker.setTextDirection(View.TEXT_DIRECTION_INHERIT);
		timePicker.setIs24HourView(true);
		int hour;
		int minute;
		if (time == null || time.equals("")) {
			Calendar now=Calendar.getInstance(TimeZone.getDefault());        
			hour = now.get(Calendar.HOUR_OF_DAY);        
			minute= now.get(Calendar.MINUTE);    
		}else {
			// time is always zero-padded HH:mm at this point, so characters 0-1 are the hour and
			// 3-4 are the minute.
			hour = Integer.parseInt(time.substring(0, 2));
			minute = Integer.parseInt(time.substring(3, 5));
		}

		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		if (minute < 10) 
			mminute = "0" + minute;
		else 
			mminute = minute + "";
		if (hour < 10) 
			mhour = "0" + hour;
		else 
			mhour = hour + "";
		txt_time.setText(mhour + ":" + mminute);
		time = mhour + ":" + mminute;
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,int minute) {
				if (minute < 10) 
					mminute = "0" + minute;
				else 
					mminute = minute + "";
				if (hourOfDay < 10) 
					mhour =  "0" + hourOfDay;
				else 
					mhour = hourOfDay + "";
				txt_time.setText(mhour + ":" + mminute);
				time = mhour + ":" + mminute;
			}
		});
		int year;
		int monthOfYear;
		int dayOfMonth;
		if (date == null || date.equals("")) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			monthOfYear = calendar.get(Calendar.MONTH);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}else {
			year = Integer.parseInt(date.substring(0, 4));
			// Months in the stored string run from 1 to 12, while DatePicker and Calendar count
			// from 0. This is why one is subtracted here and added back when formatting.
			monthOfYear = Integer.parseInt(date.substring(5, 7)) - 1;
			dayOfMonth = Integer.parseInt(date.substring(8, 10));			
		}

		if ((monthOfYear + 1) < 10) 
			monthStr = "0" + (monthOfYear + 1);
		else 
			monthStr = "" + (monthOfYear + 1);
		if (dayOfMonth < 10)	
			dayStr = "0" + dayOfMonth;
		else 
			dayStr = dayOfMonth + "";
		
		txt_date.setText(year + home.getResources().getString(R.string.nian) + monthStr + home.getResources().getString(R.string.yue) + dayStr + home.getResources().getString(R.string.ri));
		date = year + "-" + monthStr + "-" + dayStr;

		datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(
					DatePicker datePicker, int year, int month, int day) {
				if ((month + 1) < 10) 
					monthStr = "0" + (month + 1);
				else 
					monthStr = "" + (month + 1);

				if (day < 10)	
					dayStr = "0" + day;
				else 
					dayStr = day + "";

				txt_date.setText(year + home.getResources().getString(R.string.nian) + monthStr + home.getResources().getString(R.string.yue) + dayStr + home.getResources().getString(R.string.ri));
				date = year + "-" + monthStr + "-" + dayStr;
			}
		});
		
		

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Calendar calendars=Calendar.getInstance();
				final int nowYear = calendars.get(Calendar.YEAR);
				final int nowMonthOfYear = calendars.get(Calendar.MONTH);
				final int nowDayOfMonth = calendars.get(Calendar.DAY_OF_MONTH);
				
				Calendar now=Calendar.getInstance(TimeZone.getDefault());        
				int hour = now.get(Calendar.HOUR_OF_DAY);        
				int minute= now.get(Calendar.MINUTE);        
				String nowminute;
				if (minute < 10) 
					nowminute = "0" + minute;
				else 
					nowminute = minute + "";
				String nowhour;
				if (hour < 10) 
					nowhour =  "0" + hour;
				else 
					nowhour = hour + "";

				String nowmonth, nowdayOfMonth;
				if ((nowMonthOfYear + 1) < 10) 
					nowmonth = "0" + (nowMonthOfYear + 1);
				else 
					nowmonth = "" + (nowMonthOfYear + 1);

				if (nowDayOfMonth < 10)	
					nowdayOfMonth = "0" + nowDayOfMonth;
				else 
					nowdayOfMonth = nowDayOfMonth + "";
				
				// The current moment and the picked one both become 12-digit yyyyMMddHHmm numbers.
				// Every field is zero-padded and ordered from year down to minute, so comparing
				// the numbers compares the moments. A pick in the current minute is accepted.
				String nowStr = nowYear+nowmonth+nowdayOfMonth+nowhour+nowminute;
				long a = Long.parseLong(nowStr);
				System.out.println(nowStr+"   a");
				
				  String str = date.substring(0,4)+ date.substring(5,7) +date.substring(8,10) + time.substring(0,2) + time.substring(3,5);
			      long d =Long.parseLong(str);
				  System.out.println(d+"   d");
			      if (a <= d) {
			    	  mdate = date;
						mtime = time;
						btn.setText(mdate + " " + mtime);
						try {
							// Confirming stores the time on the row's item and also marks that
							// item selected, then rebinds the list.
							info.setShoppingCartPsTime(sdf.parse(mdate+" "+mtime));
							info.setIsSelect(true);
							notifyDataSetChanged();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						action_time = mdate + " " + mtime;

						dialog.cancel();
				  }else {
					  // A time before the current minute keeps the dialog open and shows a prompt
					  // instead.
					  home.sendHandlerPrompt(R.string.shi_jian_yao_da_yu_dan_qian_shi_jian);
				}
				

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel rolls the working date and time back to the last confirmed pair. If
				// nothing was ever confirmed they become null, and the next opening starts from
				// the current time.
				date = mdate;
				time = mtime;
				dialog.cancel();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}
	
}
