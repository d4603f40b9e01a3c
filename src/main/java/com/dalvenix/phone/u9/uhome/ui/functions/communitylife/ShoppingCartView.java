/*
 * Shows the shopping cart and submits it by provider. On construction it inflates the cart layout,
 * asks the SearchShoppingCart_Pro web service for the current house's cart, and fills the list
 * through mHandler. The submit button goes over the list rows and collects the ticked lines for
 * each provider. It checks that provider's minimum price and delivery window, then sends one
 * SubmitShoppingCart_New call per provider, and each reply comes back as mHandler message 1000. A
 * separate date-and-time picker dialog keeps its chosen values in string fields between openings.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.GwcListAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.ShoppingCartNew;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.ksoap2.serialization.SoapObject;

public class ShoppingCartView implements IFunction, InitUtil {
	private LinearLayout lloCurLayout;
	private ListView lv_shopping_gwc_list;
	private GwcListAdapter gwcListAdapter;
	private LinearLayout car_null;
	private Home home;
	/**
	 * Starts empty but not null. initData may replace it with null when the reply holds no items,
	 * so the submit handler and MSG_GWC both check for null.
	 */
	private ArrayList<ShoppingCartNew> list_gwc = new ArrayList<ShoppingCartNew>();
	/**
	 * Static, so it holds the total-price view of whichever cart view last ran init; each init
	 * reassigns it.
	 */
	public static TextView tv_allprice;
	private Button bt_cart_submit;
	/** 购物车id列表字符串 **/
	private String cartidls = "";
	/**
	 * remark and time1 hold the remark and formatted send time of the shop being submitted, and
	 * are overwritten before each submission.
	 */
	private String remark = "";
	private String time1 = "";

	/**
	 * init must run first because initListener attaches listeners to the views it finds. initData
	 * can post to mHandler because field initialisers run before the constructor body.
	 */
	public ShoppingCartView(Home home) {
		this.home = home;
		init();
		initData();
		initListener();
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 300;
	}

	@Override
	public int getFunctionType() {
		return 305;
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
		lloCurLayout = (LinearLayout) home.inflate(R.layout.cart_activity);
		lv_shopping_gwc_list = (ListView) lloCurLayout
				.findViewById(R.id.lv_shopping_cart);
		car_null = (LinearLayout) lloCurLayout.findViewById(R.id.car_null);
		tv_allprice = (TextView) lloCurLayout.findViewById(R.id.tv_allprice);
		bt_cart_submit = (Button) lloCurLayout.findViewById(R.id.bt_cart_submit);
	}

	@Override
	public void initListener() {
		lv_shopping_gwc_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {
						System.out.println("点击了");
					}
				});
		// Touching the list hides the soft keyboard. Returning false lets the list still handle
		// the touch, so scrolling and item clicks keep working.
		lv_shopping_gwc_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputMethodManager = (InputMethodManager) home
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(v
							.getWindowToken(), 0);
				}
				return false;
			}
		});
		// When a row is selected by key or trackball, descendants may take focus and the row's
		// profile field is focused. When nothing is selected, the list takes focus before its
		// children again.
		lv_shopping_gwc_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				lv_shopping_gwc_list
						.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
				EditText localEditText = (EditText) paramView
						.findViewById(R.id.profile);
				localEditText.requestFocus();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView) {
				lv_shopping_gwc_list
				.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
			}
		});
		bt_cart_submit.setOnClickListener(new View.OnClickListener(){
			@SuppressLint("NewApi")
			public void onClick(View v){
				// A null or empty cart makes the button do nothing.
				if (list_gwc != null && list_gwc.size()>0) {
					ListView listView = (ListView) home.findViewById(R.id.lv_shopping_cart);
					GwcListAdapter adapter = (GwcListAdapter) listView.getAdapter();
					int count = adapter.getCount();
					adapter.getListCount();
					for (int i = 0; i < count; i++) {
						final ShoppingCartNew shoppingCart = (ShoppingCartNew) adapter.getItem(i);
						// The row is the shop's first item: the shop goes on when any of its items is ticked.
						boolean ticked = false;
						for (ShoppingCartNew sCart : list_gwc) {
							ticked |= shoppingCart.getShoppingCartProviderID().equals(sCart.getShoppingCartProviderID()) && sCart.getIsSelect();
						}
						if (ticked) {
							// Each shop's submission carries its own lines and total only.
							cartidls = "";
							// The total is the sum of price times quantity over this provider's
							// ticked lines. For example, 3.5 × 2 plus 1 × 1 gives 8.0.
							float allprice = 0f;
							for (ShoppingCartNew sCart : list_gwc) {
								if (shoppingCart.getShoppingCartProviderID().equals(sCart.getShoppingCartProviderID())&&sCart.getIsSelect()) {
									// Each entry is "cartId-quantity;" with the quantity cast to
									// int, so a cart id of 12 with quantity 2.0 adds "12-2;".
									cartidls +=sCart.getShoppingCartID()+"-"+(int) sCart.getShoppingCartMerNum()+";";
									allprice += sCart.getShoppingCartMerPrice()*sCart.getShoppingCartMerNum();
								}
							}
							int gt = shoppingCart.getShoppingCartDeliverGoodsType();
							float startPrice = shoppingCart.getShoppingCartDeliverStartPrice();
							// Only delivery type 0 enforces the provider's minimum price, and an
							// equal amount passes. A shop below it is prompted and skipped, and
							// the other ticked shops are still handled.
							if (gt == 0 && startPrice > allprice) {
								home.sendHandlerPrompt("["+
										shoppingCart.getShoppingCartProName()+"]没有符合最低消费!");
								continue;
							}
								// Formats and parses hours and minutes only, so the window check
								// below ignores the date part.
								SimpleDateFormat sdf= new SimpleDateFormat("HH:mm");    
								Date sendTime = shoppingCart.getShoppingCartPsTime();
								Date startTime = shoppingCart.getShoppingCartDeliverGoodsStartTime();
								Date endTime = shoppingCart.getShoppingCartDeliverGoodsEndTime();
								Date sendTimeStr = null;
								Date startTimeStr = null;
								Date endTimeStr = null;

								// A provider with no delivery window is submitted at once, with no
								// time check.
								if (startTime== null || endTime == null) {
									 remark = shoppingCart.getShoppingCartMerRemark() ==null?"":shoppingCart.getShoppingCartMerRemark();
									time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(shoppingCart.getShoppingCartPsTime());
										if (cartidls.length()>0) {
											HashMap<String, Object> hashMap = new HashMap<String, Object>();
											hashMap.put("houseKey",Configs.houseInfo.getHouseKey());
											hashMap.put("sendTime", time1);
											hashMap.put("remark", remark);
											hashMap.put("ShoppingCartIdls", cartidls);
											WSHelper.WSParams wsParams = new WSHelper.WSParams(
													"http://www.service.example/",
													"SubmitShoppingCart_New",
													Configs.wsUrl, hashMap);
									// A null reply posts nothing, so no prompt appears for that
									// shop.
									WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
												@Override
												public void callBack(Object obj) {
													if (obj != null) {
														SoapObject soapobj = (SoapObject) obj;
														boolean ok = Boolean.parseBoolean(soapobj.getPropertyAsString("isOk"));
														String message = soapobj.getPropertyAsString("message");
														// The "isOk" reply travels in arg1, which message 1000
														// reads on the handler's thread.
														// The result goes through mHandler so the prompt and
														// navigation run on the handler's thread, not inside
														// the web-service callback.
														mHandler.obtainMessage(1000, ok ? 1 : 0, 0, message).sendToTarget();
													}
												}	
											});
										}
								}else{
									try {
										// Formatting to HH:mm and parsing back drops the date,
										// which leaves three times of day on the same base day
										// that compare by clock time. For example, a send time of
										// 18:30 against a 09:00–18:00 window is later than the
										// end, so the dialog opens. Both ends of the window count
										// as inside.
										sendTimeStr = sdf.parse(sdf.format(sendTime));
										startTimeStr = sdf.parse(sdf.format(startTime));
										endTimeStr = sdf.parse(sdf.format(endTime));
									} catch (ParseException e) {
										e.printStackTrace();
									} 
									if (sendTimeStr.getTime() < startTimeStr.getTime()
											||sendTimeStr.getTime() > endTimeStr.getTime()) {
											// Outside the window, the user is asked whether to
											// accept delivery on the next day before this shop is
											// submitted.
											AlertDialog.Builder alter = new AlertDialog.Builder(
													home,R.style.AlertDialogCustom);
											
												View view = View
														.inflate(
																home,
																R.layout.dialogtext,
																null);
												TextView title = (TextView) view
														.findViewById(R.id.dialog_title);
												TextView body = (TextView) view
														.findViewById(R.id.dialog_body);
												
												alter.setView(view);
												title.setText(home.getResources()
														.getString(R.string.ti_shi));
												body.setText("["+
														shoppingCart.getShoppingCartProName()+"]已超过配送时间范围,是否愿意等待明天配送!?");	
												alter.setPositiveButton(home.getResources().getString(R.string.que_ding), new DialogInterface.OnClickListener() {
									    			@Override
									    			public void onClick(DialogInterface dialog, int which) {
									    				// Runs when the user confirms and reads cartidls at
									    				// click time. Because the loop returned right after
									    				// the dialog was shown, the field still holds this
									    				// shop's lines at that point.
									    				remark = shoppingCart.getShoppingCartMerRemark() ==null?"":shoppingCart.getShoppingCartMerRemark();
									    				time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(shoppingCart.getShoppingCartPsTime());
									    				if (cartidls.length()>0) {
															HashMap<String, Object> hashMap = new HashMap<String, Object>();
															hashMap.put("houseKey",Configs.houseInfo.getHouseKey());
															hashMap.put("sendTime", time1);
															hashMap.put("remark", remark);
															hashMap.put("ShoppingCartIdls", cartidls);
															WSHelper.WSParams wsParams = new WSHelper.WSParams(
																	"http://www.service.example/",
																	"SubmitShoppingCart_New",
																	Configs.wsUrl, hashMap);
													WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
																@Override
																public void callBack(Object obj) {
																	if (obj != null) {
																		SoapObject soapobj = (SoapObject) obj;
																		boolean ok = Boolean.parseBoolean(soapobj.getPropertyAsString("isOk"));
																		String message = soapobj.getPropertyAsString("message");
																		mHandler.obtainMessage(1000, ok ? 1 : 0, 0, message).sendToTarget();
																	}
																}	
															});
														}
													}
												});
											alter.setNegativeButton(home.getResources().getString(R.string.qu_xiao), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Declining empties cartidls, so nothing is sent for
													// this shop.
													cartidls = "";
												}
											});
												alter.create().show();
												// Ends the whole submit pass, so shops after this
												// row are not handled on this click. The dialog's
												// buttons decide what happens to this shop.
												return;
											}else{
									// The send time falls inside the window, so the order is
									// submitted without asking.
									remark = shoppingCart.getShoppingCartMerRemark() ==null?"":shoppingCart.getShoppingCartMerRemark();
									time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(shoppingCart.getShoppingCartPsTime());
									if (cartidls.length()>0) {
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("houseKey",Configs.houseInfo.getHouseKey());
										hashMap.put("sendTime", time1);
										hashMap.put("remark", remark);
										hashMap.put("ShoppingCartIdls", cartidls);
										WSHelper.WSParams wsParams = new WSHelper.WSParams(
												"http://www.service.example/",
												"SubmitShoppingCart_New",
												Configs.wsUrl, hashMap);
										WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
											@Override
											public void callBack(Object obj) {
												if (obj != null) {
													SoapObject soapobj = (SoapObject) obj;
													boolean ok = Boolean.parseBoolean(soapobj.getPropertyAsString("isOk"));
													String message = soapobj.getPropertyAsString("message");
													mHandler.obtainMessage(1000, ok ? 1 : 0, 0, message).sendToTarget();
												}
											}	
										});
									}
								}

									}
								}
							}
				}
				}
		});
	}

	
	/**
	 * Created with the no-arg constructor, so it is bound to the looper of the thread that builds
	 * this view, and every case below runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GWC:
				// A null list means the search reply had no items, so the empty-cart layout is
				// shown instead of the list.
				if (list_gwc == null) {
					home.hidePrompt();
					car_null.setVisibility(View.VISIBLE);
				}else {
					// A new adapter is built over the freshly loaded list each time, which
					// replaces any rows shown before.
					gwcListAdapter = new GwcListAdapter(home, list_gwc);
					lv_shopping_gwc_list.setAdapter(gwcListAdapter);
					// The title is the cart string followed by the line count in parentheses, for
					// example "(3)" for three items.
					home.txtTitle.setText(home.getString(R.string.gou_wu_che) + "("+list_gwc.size()+")");
				}

				break;
			case MSG_TOAST:
				String msgStr = (String) msg.obj;
				PromptTool.showToast(msgStr);
				break;
			case MSG_SUMBIT:
				home.sendHandlerPrompt("提交订单成功");
				home.back();
				break;
		    case 1000:
					// arg1 is 1 when the reply's isOk was true. Success moves to function 306;
					// failure shows the server's message.
					if(msg.arg1 > 0) {
						home.sendHandlerPrompt("提交订单成功");
						home.skipTo(306, null);
					} else {
						home.sendHandlerPrompt(msg.obj + "");
					}
				break;
			// Posted when the search reply is not ok: shows the empty-cart layout and hides both
			// delete icons.
			case 2000:
				car_null.setVisibility(View.VISIBLE);
				home.btnDelete_icon_none.setVisibility(View.GONE);
				home.btnDelete_icon.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	private static final int MSG_GWC = 0x000A;
	private static final int MSG_TOAST = 0x0014;
	private static final int MSG_SUMBIT = 0x001E;
	@Override
	public void initData() {
		// Cancelling the loading prompt stops all running web-service threads and leaves this
		// view.
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams wsParams = new WSHelper.WSParams(
				"http://www.service.example/", "SearchShoppingCart_Pro",
				Configs.wsUrl, hashMap);
		WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapobj = (SoapObject) obj;
					boolean ok = Boolean.parseBoolean(soapobj
							.getPropertyAsString("isOk"));
					soapobj.getPropertyAsString("message");
					if (ok) {
						// The cart items arrive as child objects of the reply's tag property.
						SoapObject soapobj_gwc = (SoapObject) soapobj.getProperty("tag");
						// The old list, if any, is cleared before being replaced. The new value
						// may be null, which MSG_GWC handles.
						if (list_gwc != null) {
							list_gwc.clear();
						}
						list_gwc = ShoppingCartView.this.getgwcInfo(soapobj_gwc);
						mHandler.obtainMessage(MSG_GWC).sendToTarget();
					} else {
						mHandler.obtainMessage(2000).sendToTarget();
					}
				} else {
					// A null reply gives a failure prompt. hidePrompt below runs on all three
					// paths, including the ok path with an empty cart.
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	/**
	 * 购物车List
	 */
	public ArrayList<ShoppingCartNew> getgwcInfo(SoapObject gwcInfos) {
		// Returns null, never an empty list, when the input is null or has no properties. Items
		// that fail to parse are skipped, so the result can be shorter than the property count.
		ArrayList<ShoppingCartNew> list = null;
		if (gwcInfos != null) {
			int count = gwcInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<ShoppingCartNew>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) gwcInfos.getProperty(i);
						list.add(new ShoppingCartNew(sobj));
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
		// Reloads the cart from the server whenever this view gets a callback, which hasCallback
		// enables.
		initData();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.gou_wu_che);
	}
	
	/**
	 * date ("yyyy-MM-dd") and time ("HH:mm") follow the picker as it changes. mdate and mtime keep
	 * the last confirmed values, and action_time joins them with a space.
	 */
	private String date, time, mdate, mtime, action_time;
	private Dialog dialog;
	private String mhour, mminute, monthStr, dayStr, movementtime;

	public void show_time() {
		// 创建Dialog对象并显示
		dialog = new Dialog(home, R.style.MyDialog);
		View view = View.inflate(home, R.layout.time_choose, null);

		Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		final TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
		final TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
		DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.timePicker);

		// 时间选择器使用24小时制
		timePicker.setIs24HourView(true);

		int hour, minute;
		// 获取数据
		if (time != null && !time.equals("")) {
			// The substring offsets rely on the "HH:mm" form that this method itself writes into
			// time.
			hour = Integer.parseInt(time.substring(0, 2));
			minute = Integer.parseInt(time.substring(3, 5));
		} else {
			// 系统当前的时间
			Calendar timeCalendar = Calendar.getInstance(TimeZone.getDefault());
			hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
			minute = timeCalendar.get(Calendar.MINUTE);
		}

		// Even without a touch, the picker starts at the stored or current time. The two-digit
		// strings below are built so the label and time match it.
		timePicker.setCurrentHour(hour);// 设置数据
		timePicker.setCurrentMinute(minute);

		if (minute < 10){
			mminute = "0" + minute;
		}
		else{
			mminute = "" + minute;
		}
		if(hour < 10){
			mhour = "0" + hour;
		}else{
			mhour = "" + hour;
		}

		txt_time.setText(mhour + ":" + mminute);
		time = mhour + ":" + mminute;
		
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {

						if (minute < 10)
							mminute = "0" + minute;
						else
							mminute = "" + minute;
						if (hourOfDay < 10)
							mhour = "0" + hourOfDay;
						else
							mhour = "" + hourOfDay;

						txt_time.setText(mhour + ":" + mminute);
						time = mhour + ":" + mminute;

					}
				});

		int year, month, day;
		if (date != null && !date.equals("")) {

			year = Integer.parseInt(date.substring(0, 4));
			// DatePicker months are zero-based, so one is subtracted here and added back whenever
			// monthStr is built.
			month = Integer.parseInt(date.substring(5, 7)) - 1;
			day = Integer.parseInt(date.substring(8, 10));

		} else {
			// 系统当前的日期
			Calendar dateCalendar = Calendar.getInstance();
			year = dateCalendar.get(Calendar.YEAR);
			month = dateCalendar.get(Calendar.MONTH);
			day = dateCalendar.get(Calendar.DAY_OF_MONTH);

		}

		if (month + 1 < 10)
			monthStr = "0" + (month + 1);
		else
			monthStr = "" + (month + 1);
		if (day < 10)
			dayStr = "0" + day;
		else
			dayStr = "" + day;

		txt_date.setText(year + home.getResources().getString(R.string.nian) + monthStr + home.getResources().getString(R.string.yue)
				+ dayStr + home.getResources().getString(R.string.ri));

		// date is set right away so Confirm can compare it even if the user never touches the date
		// picker.
		date = year + "-" + monthStr + "-" + dayStr;

		datePicker.init(year, month, day,
				new DatePicker.OnDateChangedListener() {
					// 改变DatePicker驱动事件
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						if (monthOfYear + 1 < 10) {
							monthStr = "0" + (monthOfYear + 1);
						} else {
							monthStr = "" + (monthOfYear + 1);
						}
						if (dayOfMonth < 10) {
							dayStr = "0" + dayOfMonth;
						} else {
							dayStr = "" + dayOfMonth;
						}

						txt_date.setText(year + home.getResources().getString(R.string.nian) + monthStr
								+ home.getResources().getString(R.string.yue) + dayStr + home.getResources().getString(R.string.ri));

						date = year + "-" + monthStr + "-" + dayStr;

					}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Confirm builds the current moment in the same yyyyMMddHHmm form as the
						// chosen one.
						Calendar dateCalendar = Calendar.getInstance();
						int year = dateCalendar.get(Calendar.YEAR);
						int month = dateCalendar.get(Calendar.MONTH);
						int day = dateCalendar.get(Calendar.DAY_OF_MONTH);

						Calendar timeCalendar = Calendar
								.getInstance(TimeZone.getDefault());
						int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
						int minute = timeCalendar.get(Calendar.MINUTE);
						String mstr, hstr, month1, day1;

						if (minute < 10)
							mstr = "0" + minute;
						else
							mstr = minute + "";
						if (hour < 10)
							hstr = "0" + hour;
						else
							hstr = hour + "";
						if (month + 1 < 10)
							month1 = "0" + (month + 1);
						else
							month1 = (month + 1) + "";
						if (day < 10)
							day1 = "0" + day;
						else
							day1 = day + "";

						// Every part has fixed width, so numeric order matches time order. For
						// example, hour 9 and minute 5 give digits ending in 0905.
						String a = year + month1 + day1 + hstr + mstr;
						long b = Long.parseLong(a);

						System.out.println(a + "   a");

						// The chosen date and time in the same twelve-digit form, cut from the
						// stored "yyyy-MM-dd" and "HH:mm" strings.
						String c = date.substring(0, 4)
								+ date.substring(5, 7)
								+ date.substring(8, 10)
								+ time.substring(0, 2)
								+ time.substring(3, 5);
						long d = Long.parseLong(c);

						System.out.println(d + "   d");

						// A chosen time equal to the current minute is accepted; only a strictly
						// earlier one is refused.
						if (b > d) {
							home.sendHandlerPrompt(R.string.shi_jian_yao_da_yu_dan_qian_shi_jian);
						} else {
							mdate = date;
							mtime = time;

							action_time = mdate + " " + mtime;
							dialog.cancel();
						}
					}
				});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Cancel restores the last confirmed values. Before any confirm these are null, so
				// the next opening falls back to the current date and time.
				date = mdate;
				time = mtime;

				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
