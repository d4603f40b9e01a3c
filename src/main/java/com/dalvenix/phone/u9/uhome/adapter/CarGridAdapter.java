/*
 * Lists the goods in the shopping cart as two kinds of row: single goods, and the members of a
 * package (套餐). Each row lets the user toggle selection, change the quantity through a dialog, or
 * delete the goods; quantity changes and deletions go to the shopping web service through
 * WSHelper. Results come back to the main cart list, a GwcListAdapter found in the hosting Home
 * screen, through the mHander messages MSG_DETELE_GWC and MSG_DETELE. The items in glist and the
 * row types recorded in mSeparatorsSet are filled only through addSeparatorItem.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.ShoppingCartNew;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.dalvenix.phone.u9.uhome.ws.WSHelper.WSCallBack;
import com.dalvenix.phone.u9.uhome.ws.WSHelper.WSParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("NewApi")
public class CarGridAdapter extends BaseAdapter {
	/**
	 * Positions in glist whose item has no package ID; these rows use the TYPE_1 layout. Nothing
	 * in this class removes from glist, so each position recorded here keeps pointing at the same
	 * item.
	 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	/**
	 * View type codes returned by getItemViewType. They run from 0 to TYPE_MAX_COUNT - 1, which is
	 * the range ListView needs for getViewTypeCount.
	 */
	public final static int TYPE_1 = 0;
	public final static int TYPE_2 = 1;
	public final static int TYPE_MAX_COUNT = TYPE_2 + 1;
	private Home home;
	private ArrayList<ShoppingCartNew> glist; //购物车进来的商品列表
	/**
	 * The holder most recently created or fetched for each row type. getView compares a recycled
	 * row's tag against it to decide whether to inflate a new row.
	 */
	private ViewHolder holder = null;
	private ViewHolderTwo holderTwo = null;
	
	/**
	 * Message codes for mHander. MSG_DETELE_GWC copies an item's selection state to the main cart
	 * list; MSG_DETELE removes the item from that list.
	 */
	public static final int MSG_DETELE_GWC = 14;
	public static final int MSG_DETELE = 15;

	/**
	 * The Home activity supplies inflation, resources, the image loader and prompts, and it hosts
	 * the main cart ListView that mHander updates.
	 */
	public CarGridAdapter(Home home) {
		this.home = home;
		if (glist == null) {
			glist = new ArrayList<ShoppingCartNew>();
		}
	}
	
	/**
	 * Appends an item and records whether it needs the single-goods layout. For example, adding
	 * three items whose package IDs are null, "T1" and null records positions 0 and 2 as TYPE_1.
	 * Position 1 stays TYPE_2.
	 */
	public void addSeparatorItem(final ShoppingCartNew item) {
		glist.add(item);
		// save separator position
		if (item.getShoppingCartTCAutoID() == null) {
			// The index is read after the add, so size() - 1 is the index of the new item.
			mSeparatorsSet.add(glist.size() - 1);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Any position not recorded in mSeparatorsSet is treated as a package row.
	 */
	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}
	
	@Override
	public int getCount() {
		return glist.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return glist.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}
	
	/**
	 * Binds the row at position to one of two layouts, chosen by getItemViewType. The click
	 * listeners are rebuilt on every bind, and each captures this row's item and position in final
	 * locals, so a recycled view always acts on the item it currently shows.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int type = getItemViewType(position);
		
		// 要显示的数据
		final ShoppingCartNew info = glist.get(position);

		final String name = info.getShoppingCartMerName();
		// Renders the price with two decimals, so a price of 12.5 shows as "12.50". The price must
		// parse as a float; a null price becomes the text "null", and parseFloat throws
		// NumberFormatException on it.
		final String price = new DecimalFormat("0.00").format(Float.parseFloat(info.getShoppingCartMerPrice() + ""));

		// The quantity is stored as a float and truncated for display, so 2.0 shows as "2".
		int count = (int) info.getShoppingCartMerNum();

		switch (type) {
			case TYPE_1: // 单个item(非套餐商品)
				// A recycled view is reused only when its tag is the very holder object kept in
				// the field. Any other view, including one tagged with a ViewHolderTwo, gets a
				// fresh car_listview_item layout.
				if (convertView == null|| convertView.getTag() != holder) {
				convertView = home.inflate(R.layout.car_listview_item);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}	
				
				// Records which position this holder is now bound to.
				holder.setCurItmIndex(position);
				// The listeners below use this local copy because the holder field is replaced on
				// later getView calls.
				final ViewHolder rowHolder = holder;
				holder.tv_cart_goodname.setText(name);
				holder.tv_cart_price.setText(price);        //商品单价
				holder.tv_cart_unit.setText(home.getResources().getString(R.string.yuan) + "/" + info.getShoppingCartMerUnit());
				
				// The holder's cached bitmap is cleared first, so the image is always loaded by URL
				// for the item being bound.
				holder.bitmap = null;
				if (holder.bitmap == null) {
					// The image loads asynchronously into the ImageView. The bitmap read back from
					// the shared loading listener is whatever that listener currently holds.
					home.mImageLoader.displayImage(info.getShoppingCartMerPicPath(), holder.iv_cart_image, home.mImageLoadingListenerImpl);
					holder.bitmap = home.mImageLoadingListenerImpl.getLoadedImage();
				} else {
					holder.iv_cart_image.setImageBitmap(holder.bitmap);
				}
	
				holder.et_count.setText(count + "");
				
				// M_Type 1 labels the price as a special-offer price and 0 as a U-price. Any other
				// value leaves the label as the recycled row last set it.
				if(info.getShoppingCartM_Type() == 1){ //判断特惠商品
					holder.gwc_uprice.setText(home.getString(R.string.te_hui_jia));
				}else if(info.getShoppingCartM_Type() == 0){ //判断u价商品
					holder.gwc_uprice.setText(home.getString(R.string.u_jia_jia));	
				}
			
				//选定与未选定状态
				if(info.getIsSelect()){  
					// Shows the on or off check icon to match the item's stored selection flag.
					holder.none_car.setImageBitmap(BitmapFactory.decodeResource(home.getResources(), R.drawable.btndelete_icon_on));
				}else{
					
					holder.none_car.setImageBitmap(BitmapFactory.decodeResource(home.getResources(), R.drawable.btndelete_icon_none));
					
				}
				
				/**单个购物车选定按钮*/
				holder.none_car.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Flips the selection flag and the icon together, then posts the item so
						// the handler can copy the new flag into the main cart list.
						if(info.getIsSelect()){
							info.setIsSelect(false);
							rowHolder.none_car.setImageBitmap(BitmapFactory.decodeResource(home.getResources(), R.drawable.btndelete_icon_none));
						}else{
							info.setIsSelect(true);
							rowHolder.none_car.setImageBitmap(BitmapFactory.decodeResource(home.getResources(), R.drawable.btndelete_icon_on));
						}
						
						mHander.obtainMessage(MSG_DETELE_GWC, info).sendToTarget();
					}
				});
				
				
				/**单个购物车删除功能*/
				holder.iv_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Asks for confirmation in a custom dialog. Only the positive button calls
						// delete, and the negative button just dismisses the dialog.
						Builder alter = new AlertDialog.Builder(home, R.style.AlertDialogCustom);
						View view = View.inflate(home, R.layout.dialogtext, null);
						TextView title = (TextView) view.findViewById(R.id.dialog_title);
						TextView body = (TextView) view.findViewById(R.id.dialog_body);
						alter.setView(view);
	
						title.setText(home.getResources().getString(R.string.ti_shi));
						body.setText(home.getResources().getString(R.string.shi_fou_shan_chu_shang_pin));
						alter.setPositiveButton(home.getResources().getString(R.string.que_ding),new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												delete(info,position);
											}
										});
						alter.setNegativeButton(home.getResources().getString(R.string.qu_xiao), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});

						alter.create().show();
						
					}

				});
				
				
				/** 点击选择数量 **/
				holder.et_count.setOnClickListener(new OnClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onClick(View v) {
						// Opens a quantity editor prefilled with the current quantity. The plus
						// and minus buttons and the text watcher keep the value within 1 and the
						// single-purchase limit, and the positive button sends the value to the
						// server.
						Builder alter = new AlertDialog.Builder(home,R.style.AlertDialogCustom);
						View view = View.inflate(home, R.layout.alter_count, null);
						alter.setView(view);
						final ImageView img_addcount = (ImageView) view.findViewById(R.id.img_addcount);
						final ImageView img_deletecount = (ImageView) view.findViewById(R.id.img_deletecount);
						final EditText edt_count = (EditText) view.findViewById(R.id.edt_count);
						edt_count.setText((int) info.getShoppingCartMerNum() + "");
						
						//限制数量只能为单笔购买数量 & 为正常的数值
						edt_count.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence arg0, int arg1,
													  int arg2, int arg3) {

							}
							
							@Override
							public void beforeTextChanged(CharSequence arg0, int arg1,
														  int arg2, int arg3) {

							}
							
							@Override
							public void afterTextChanged(Editable arg0) {
								// Runs after every edit. With a limit of 5, typing 7 or 0 resets
								// the text to "1". Text that is not a number becomes
								// Integer.MAX_VALUE, so it also resets whenever a limit exists.
								// With no positive limit the text is left as typed. Setting "1"
								// fires the watcher again, but "1" passes the check.
								if (arg0 != null && arg0.length() > 0) {
									int inputCount;
									try {
										inputCount = Integer.parseInt(edt_count.getText() + "");
									} catch (NumberFormatException e) {
										inputCount = Integer.MAX_VALUE;
									}
									int singleBuyNum = info.getShoppingCartBPSingleBuyNum();
									if (singleBuyNum > 0) {
										if (inputCount > singleBuyNum
												|| inputCount < 1) {//超出单笔购买量或小于1
											edt_count.setText("1");
										}
									}
								}
							}
						});
						
						//点击添加数量
						img_addcount.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Empty text becomes "1". Otherwise the count goes up by one,
								// stopping at the limit when one exists: with limit 5, 3 becomes 4
								// and 5 stays 5. With a limit of 0 or less there is no upper
								// bound.
								if ("".equals(edt_count.getText() + "")) {
									edt_count.setText("1");
								} else {
									int inputCount = Integer.parseInt(edt_count
											.getText().toString());
									int singleBuyNum = info.getShoppingCartBPSingleBuyNum();
									
									if (singleBuyNum > 0) { 
										if (inputCount < singleBuyNum ) {//未达到单笔购买量
											inputCount += 1;
											edt_count
													.setText(inputCount + "");
										}
									} else {
										inputCount += 1;
										edt_count.setText(inputCount + "");
									}
								}
							}
						});
						
						//点击减少数量
						img_deletecount.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Empty text becomes "1"; otherwise the count goes down by one,
								// never below 1.
								if ("".equals(edt_count.getText() + "")) {
									edt_count.setText("1");
								} else {
									int inputCount = Integer.parseInt(edt_count
											.getText().toString());
									if (inputCount > 1) {
										inputCount -= 1;
										edt_count
												.setText(inputCount + "");
									}
								}
							}
						});
						
						
						alter.setPositiveButton(home.getResources().getString(R.string.que_ding), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								// The item's quantity is first set from the count the row
								// currently shows. It is replaced with the dialog's value only
								// after the server reports success.
								String sEdt_count = edt_count.getText().toString();
								//更新数量
								String scount = rowHolder.et_count.getText().toString();
								info.setShoppingCartMerNum(Float.parseFloat(scount));
		
								//向后台提交修改购物数量请求
								Map<String, Object> params = new HashMap<String, Object>();
								// The request identifies the house by its key and the cart line by
								// its cart ID, and sends the new quantity as text.
								params.put("houseKey", Configs.houseInfo.getHouseKey());
								params.put("shopAutoID", info.getShoppingCartID());
								params.put("shopNum", edt_count.getText() + "");
								WSParams ps = new WSParams("http://www.shop.example/",
										"UpdateShoppingCart", Configs.wsUrl, params);
								WSHelper.callWS(ps, new WSCallBack() {

									@Override
									public void callBack(Object obj) {
										SoapObject soapObj = (SoapObject) obj;
										// Boolean.parseBoolean is true only for the text "true",
										// ignoring case, so any other isOk value takes the failure
										// branch and shows the server's message.
										boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
										final String msg = soapObj.getPropertyAsString("message");
										if (isSuccess) {
											//更新UI界面为最新
											int num = Integer.parseInt(edt_count.getText().toString());
											info.setShoppingCartMerNum(num);
											mHander.obtainMessage(MSG_DETELE_GWC,info).sendToTarget();
											rowHolder.et_count.setText(edt_count.getText());
										} else {
											home.sendHandlerPrompt(msg);
										}
									}
								});
							}
						});
						alter.setNegativeButton(home.getResources().getString(R.string.qu_xiao), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
						alter.create().show();
							
					}
				});
				
				break;
				
				
			case TYPE_2: // 子Item
				// Same reuse rule as the single-goods rows, checked against the holderTwo field
				// and using the car_list_itme_tc layout.
				if (convertView == null|| convertView.getTag() != holderTwo) {
					convertView = home.inflate(R.layout.car_list_itme_tc);
					holderTwo = new ViewHolderTwo(convertView);
					convertView.setTag(holderTwo);
				} else {
					holderTwo = (ViewHolderTwo) convertView.getTag();
				}
				
				// Package rows bind the same name, price, unit, image and count as single rows,
				// with no price-type label.
				holderTwo.setCurItmIndex(position);
				final ViewHolderTwo rowHolderTwo = holderTwo;
				holderTwo.tv_cart_goodname_two.setText(name);
				holderTwo.tv_cart_price_two.setText(price);        //商品单价
				holderTwo.tv_cart_unit_two.setText(home.getResources().getString(R.string.yuan) + "/" + info.getShoppingCartMerUnit());
				
				//显示套餐图片
				home.mImageLoader.displayImage(info.getShoppingCartMerPicPath(), holderTwo.iv_cart_image_two, home.mImageLoadingListenerImpl);
				holderTwo.et_count_two.setText(count + "");
				
				
				//选定与未选定状态
				if(info.getShoppingCartTCAutoIsPrimary() == 1){
					if (info.getIsSelect()) {    //设置为选定状态
						holderTwo.none_car_two.setImageBitmap(BitmapFactory.decodeResource(home.getResources(),R.drawable.btndelete_icon_on));
						
					}else{     //设置为未选状态
						holderTwo.none_car_two.setImageBitmap(BitmapFactory.decodeResource(home.getResources(), R.drawable.btndelete_icon_none));
					}
				
					
					// Only the primary member of a package (IsPrimary == 1) shows the select
					// button, on a white background. Every other member hides it and uses the
					// danghui background, so a package is selected through its primary row.
					holderTwo.none_car_two.setVisibility(View.VISIBLE);
					holderTwo.gwc_item_styletwo.setBackgroundColor(home.getResources().getColor(R.color.white));
					
				}else{
					
					holderTwo.none_car_two.setVisibility(View.GONE);
					
					holderTwo.gwc_item_styletwo.setBackgroundColor(home.getResources().getColor(R.color.danghui));
				}
				
				
				/**套餐款点击选择按钮*/
				final String TCAutoID = info.getShoppingCartTCAutoID();
				// Toggles the package selection. The item's own flag and icon change, then every
				// item in the main cart list with the same package ID gets the same flag. TCAutoID
				// is not null here, because items with a null package ID were recorded as TYPE_1
				// rows.
				holderTwo.none_car_two.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (info.getIsSelect()) {   //判断是否处在选定状态
							info.setIsSelect(false);
							rowHolderTwo.none_car_two.setImageBitmap(BitmapFactory.decodeResource(home.getResources(),R.drawable.btndelete_icon_none));
							
							//重新获取主界面的单个对象信息
							ListView lv_shopping_cart = (ListView) home.findViewById(R.id.lv_shopping_cart);
							// The main list is looked up in Home on each click. If it has no
							// adapter yet, only this row changes.
							GwcListAdapter  gwcListAdapter = (GwcListAdapter) lv_shopping_cart.getAdapter();
							//判断主界面是否为空 为空则不操作
							if(gwcListAdapter != null){
								int lcount = gwcListAdapter.getListCount();
								for (int i = 0; i < lcount; i++) {
									ShoppingCartNew shoppingCart = (ShoppingCartNew) gwcListAdapter.getListItem(i);
									String newTCAutoID = shoppingCart.getShoppingCartTCAutoID();   //获取每个item的TCAutoID
									if (TCAutoID.equals(newTCAutoID)) {		//判断TCAutoID是否一样
										shoppingCart.setIsSelect(false);
									}
								}
								gwcListAdapter.notifyDataSetChanged();
							}		
								
							
						}else{      //未选定状态下点击按钮设为选定
							// Same propagation as the branch above, setting every matching package
							// item in the main list to selected.
							info.setIsSelect(true);
							rowHolderTwo.none_car_two.setImageBitmap(BitmapFactory.decodeResource(home.getResources(),R.drawable.btndelete_icon_on));
							
							//重新获取主界面的单个对象信息
							ListView lv_shopping_cart = (ListView) home.findViewById(R.id.lv_shopping_cart);
							GwcListAdapter  gwcListAdapter = (GwcListAdapter) lv_shopping_cart.getAdapter();
							//判断主界面是否为空 为空则不进行操作
							if(gwcListAdapter != null){
								int lcount = gwcListAdapter.getListCount();
								for (int i = 0; i < lcount; i++) {
									ShoppingCartNew shoppingCart = (ShoppingCartNew) gwcListAdapter.getListItem(i);
									String newTCAutoID = shoppingCart.getShoppingCartTCAutoID();  //获取每个item的TCAutoID
									if (TCAutoID.equals(newTCAutoID)) {					//判断TCAutoID是否一样
										shoppingCart.setIsSelect(true);
									}
								}
								gwcListAdapter.notifyDataSetChanged();
							}		
						}
						
					}
				});
				
				
				/** 子Item点击选择数量 **/
				holderTwo.et_count_two.setOnClickListener(new OnClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onClick(View v) {
						// Same quantity dialog as for single goods, bound to this package row's
						// count field.
						Builder alter = new AlertDialog.Builder(home,R.style.AlertDialogCustom);
						View view = View.inflate(home, R.layout.alter_count, null);
						alter.setView(view);
						final ImageView img_addcount = (ImageView) view.findViewById(R.id.img_addcount);
						final ImageView img_deletecount = (ImageView) view.findViewById(R.id.img_deletecount);
						final EditText edt_count = (EditText) view.findViewById(R.id.edt_count);
						edt_count.setText((int) info.getShoppingCartMerNum() + "");
						
						//限制数量只能为单笔购买数量 & 为正常的数值
						edt_count.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence arg0, int arg1,
													  int arg2, int arg3) {

							}
							
							@Override
							public void beforeTextChanged(CharSequence arg0, int arg1,
														  int arg2, int arg3) {

							}
							
							@Override
							public void afterTextChanged(Editable arg0) {
								if (arg0 != null && arg0.length() > 0) {
									int inputCount;
									try {
										inputCount = Integer.parseInt(edt_count.getText() + "");
									} catch (NumberFormatException e) {
										inputCount = Integer.MAX_VALUE;
									}
									int singleBuyNum = info.getShoppingCartBPSingleBuyNum();
									if (singleBuyNum > 0) {
										if (inputCount > singleBuyNum
												|| inputCount < 1) {//超出单笔购买量或小于1
											edt_count.setText("1");
										}
									}
								}
							}
						});
						
						//点击添加数量
						img_addcount.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if ("".equals(edt_count.getText() + "")) {
									edt_count.setText("1");
								} else {
									int inputCount = Integer.parseInt(edt_count
											.getText().toString());
									int singleBuyNum = info.getShoppingCartBPSingleBuyNum();
									
									if (singleBuyNum > 0) { 
										if (inputCount < singleBuyNum ) {//未达到单笔购买量
											inputCount += 1;
											edt_count
													.setText(inputCount + "");
										}
									} else {
										inputCount += 1;
										edt_count.setText(inputCount + "");
									}
								}
							}
						});
						
						//点击减少数量
						img_deletecount.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if ("".equals(edt_count.getText() + "")) {
									edt_count.setText("1");
								} else {
									int inputCount = Integer.parseInt(edt_count
											.getText().toString());
									if (inputCount > 1) {
										inputCount -= 1;
										edt_count
												.setText(inputCount + "");
									}
								}
							}
						});


						alter.setPositiveButton(home.getResources().getString(R.string.que_ding), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								String sEdt_count = edt_count.getText().toString();
								//更新数量
								String scount = rowHolderTwo.et_count_two.getText().toString();
								// As in the single-goods dialog, the row's current count is stored
								// first, and the dialog value replaces it only once the server
								// accepts the update.
								info.setShoppingCartMerNum(Float.parseFloat(scount));
									
								//向后台提交修改购物数量请求
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("houseKey", Configs.houseInfo.getHouseKey());
								params.put("shopAutoID", info.getShoppingCartID());
								params.put("shopNum", edt_count.getText() + "");
								WSParams ps = new WSParams("http://www.shop.example/",
										"UpdateShoppingCart", Configs.wsUrl, params);
								WSHelper.callWS(ps, new WSCallBack() {

									@Override
									public void callBack(Object obj) {
										SoapObject soapObj = (SoapObject) obj;
										boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
										final String msg = soapObj.getPropertyAsString("message");
										if (isSuccess) {
											//更新UI界面为最新
											int num = Integer.parseInt(edt_count.getText().toString());
											info.setShoppingCartMerNum(num);
											mHander.obtainMessage(MSG_DETELE_GWC,info).sendToTarget();
											rowHolderTwo.et_count_two.setText(edt_count.getText());
										} else {
											home.sendHandlerPrompt(msg);
										}
									}
								});
							}
						});
						
						
						alter.setNegativeButton(home.getResources().getString(R.string.qu_xiao), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
						

						alter.create().show();						
					}
				});
				
				
				
				//内部商品删除操作
				holderTwo.iv_delete_two.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Builder alter = new AlertDialog.Builder(home, R.style.AlertDialogCustom);
						View view = View.inflate(home, R.layout.dialogtext, null);
						TextView title = (TextView) view.findViewById(R.id.dialog_title);
						TextView body = (TextView) view.findViewById(R.id.dialog_body);
						alter.setView(view);

						title.setText(home.getResources().getString(R.string.ti_shi));
						//判断当前是否为套餐款找内部商品
						if (info.getShoppingCartTCAutoIsPrimary() == 1) {
							// Deleting from the primary row removes the whole package; deleting
							// from any other row removes only that member. Each case uses its own
							// prompt text.
							body.setText(home.getResources().getString(R.string.shi_fou_shan_chu_shang_pin_tc));  //删除套餐商品
							
							alter.setPositiveButton(
									home.getResources().getString(R.string.que_ding),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											// Issues one delete request for every item in glist
											// sharing this package ID. Each request reports back
											// separately through mHander.
											int count = glist.size();
											for (int i = 0; i < count; i++) {
												ShoppingCartNew shoppingCart = glist.get(i);
												// The null check skips single goods, whose package
												// ID is null.
												if(shoppingCart.getShoppingCartTCAutoID() != null && info.getShoppingCartTCAutoID().equals(shoppingCart.getShoppingCartTCAutoID())){
													delete(shoppingCart,position);
												}
											}
										}
									});
						}else{
							body.setText(home.getResources().getString(R.string.shi_fou_shan_chu_shang_pin));  //删除商品中套餐商品
							
							alter.setPositiveButton(
									home.getResources().getString(R.string.que_ding),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											//判断是否为纯套餐商品判断
											if (info.getShoppingCartTCAutoID()!= null) {
												// Deletes only this member. For package rows added
												// through addSeparatorItem the package ID is never
												// null, so this call always runs.
												delete(info,position);
											}
										}
									});
						}
						
						alter.setNegativeButton(
								home.getResources().getString(R.string.qu_xiao),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										
									}
								});

						alter.create().show();
						
					}
				});
				
				break;
		}

		// Returns the bound row, either reused or newly inflated.
		return convertView;

	}
	
	/**实现购物车的删除功能*/
	public  void delete(ShoppingCartNew info,int position){
		// Asks the server to delete one cart line by house key and cart ID. On success it posts
		// MSG_DETELE with the item, so the main cart list drops it; on failure the server's
		// message is shown through Home. glist itself is not changed.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("shopAutoID", info.getShoppingCartID());
		
		WSParams ps = new WSParams("http://www.shop.example/",
				"DeleteShoppingCart", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSCallBack() {

			@Override
			public void callBack(Object obj) {
				SoapObject soapObj = (SoapObject) obj;
				boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
				final String msg = soapObj.getPropertyAsString("message");
				if (isSuccess) {
					mHander.obtainMessage(MSG_DETELE,info).sendToTarget();
				} else {
					home.sendHandlerPrompt(msg);
				}
			}
		});
	}
	
	
	/**购物车内商品的布局*/
	private class ViewHolder {
		/**
		 * Position this holder was last bound to, read and written under the holder's lock.
		 */
		private int curItmIndex;
		/** iv_cart_image商品图片;none_car选定按钮; iv_delete删除按钮;tv_cart_goodname商品名字;
		tv_cart_price商品单价;tv_cart_unit商品单位;et_count商品数量   */
		private ImageView iv_cart_image, iv_delete,none_car;
		private TextView tv_cart_goodname, tv_cart_price, tv_cart_unit, gwc_uprice;
		private EditText  et_count;
		private RelativeLayout gwc_item_styleone;   //超市提货中正常购买商品item背景
		/**
		 * Cached product image. getView clears it on every bind before loading by URL.
		 */
		private Bitmap bitmap;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		/**
		 * Looks up every view of car_listview_item once, so binding does not repeat findViewById.
		 */
		public ViewHolder(View convertView) {

			iv_cart_image = (ImageView) convertView.findViewById(R.id.iv_cart_image);
			iv_delete = (ImageView) convertView.findViewById(R.id.iv_detele);
			none_car = (ImageView) convertView.findViewById(R.id.none_car);
			
			tv_cart_goodname = (TextView) convertView.findViewById(R.id.tv_cart_goodname);
			tv_cart_price = (TextView) convertView.findViewById(R.id.tv_cart_price);
			tv_cart_unit = (TextView) convertView.findViewById(R.id.tv_cart_unit);
			et_count = (EditText) convertView.findViewById(R.id.et_count);
			
			gwc_item_styleone = (RelativeLayout) convertView.findViewById(R.id.gwc_item_styleone);
			gwc_uprice = (TextView) convertView.findViewById(R.id.gwc_uprice);
			bitmap = null;
		}
	}
	
	/**购物车内套餐商品布局*/
	private class ViewHolderTwo {
		/**
		 * Views of the package-row layout car_list_itme_tc, plus the position last bound.
		 */
		private int curItmIndex;
		/** none_car_two选定按钮; iv_delete_two删除按钮;iv_cart_image_two商品图片;
		 * tv_cart_goodname_two套餐商品名字;tv_cart_price_two商品单价;tv_cart_unit_two商品单位;
		 * et_count_two商品数量   */

		private ImageView none_car_two, iv_cart_image_two, iv_delete_two;
		private TextView tv_cart_goodname_two, tv_cart_price_two, tv_cart_unit_two, gwc_upricetwo;
		private EditText  et_count_two;
		private RelativeLayout gwc_item_styletwo;    //超市提货中套餐商品item背景

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolderTwo(View convertView) {
			none_car_two = (ImageView) convertView.findViewById(R.id.none_car_two);
			iv_cart_image_two = (ImageView) convertView.findViewById(R.id.iv_cart_image_two);
			tv_cart_price_two = (TextView) convertView.findViewById(R.id.tv_cart_price_two);
			iv_delete_two = (ImageView) convertView.findViewById(R.id.iv_detele_two);
			tv_cart_goodname_two = (TextView) convertView.findViewById(R.id.tv_cart_goodname_two);
			tv_cart_unit_two = (TextView) convertView.findViewById(R.id.tv_cart_unit_two);
			et_count_two = (EditText) convertView.findViewById(R.id.et_count_two);
			
			gwc_item_styletwo = (RelativeLayout) convertView.findViewById(R.id.gwc_item_styletwo);
			gwc_upricetwo = (TextView) convertView.findViewById(R.id.gwc_upricetwo);
		}
	}
	
	/**
	 * Created when the adapter is built, so messages are handled on the thread that built the
	 * adapter, which must have a Looper. Both cases look up the main cart list in Home and do
	 * nothing if it has no adapter.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The parent dispatch runs first, then the switch acts on msg.what.
			super.dispatchMessage(msg);
			switch (msg.what) {
			/**
			主界面正常购买商品列表点击按钮后动态显示选定与未选定状态和数量变化
			*/
			case MSG_DETELE_GWC:	
				ListView lv_shopping_cart = (ListView) home.findViewById(R.id.lv_shopping_cart);
				GwcListAdapter  gwcListAdapter = (GwcListAdapter) lv_shopping_cart.getAdapter();
				if(gwcListAdapter != null){
					int lcount = gwcListAdapter.getListCount();
					
					// Finds the first main-list item with the same goods ID and copies this item's
					// selection flag to it; any later items with that goods ID keep their old
					// flag.
					ShoppingCartNew  shoppingCartNew = (ShoppingCartNew) msg.obj;
					//重新获取购物车购物商品信息
					for (int i = 0; i < lcount; i++) {
						ShoppingCartNew shoppingCart = (ShoppingCartNew) gwcListAdapter.getListItem(i);
						String Mid = shoppingCart.getShoppingCartMerID();
						String MidNew = shoppingCartNew.getShoppingCartMerID();
						if (Mid.equals(MidNew)) {
							shoppingCart.setIsSelect(shoppingCartNew.getIsSelect());  //设置is Select状态
							break;
						}
					}
					gwcListAdapter.notifyDataSetChanged();
				}		
				break;
				
				/**
				 * 主界面购物商品点击删除按钮后动态删除UI界面购买商品
				 */
			case MSG_DETELE:
				// Removes the first main-list item matching both the goods ID and the package ID,
				// then refreshes the list.
				ListView lv_shopping_cartnew = (ListView) home.findViewById(R.id.lv_shopping_cart);
				GwcListAdapter  gwcListAdapternew = (GwcListAdapter) lv_shopping_cartnew.getAdapter();
				if(gwcListAdapternew != null){
					int lcount = gwcListAdapternew.getListCount();
					ShoppingCartNew  shoppingCartNew = (ShoppingCartNew) msg.obj;
					//重新获取购物车购物商品信息
					for (int i = 0; i < lcount; i++) {
						ShoppingCartNew shoppingCart = (ShoppingCartNew) gwcListAdapternew.getListItem(i);
						String Mid = shoppingCart.getShoppingCartMerID();
						String MidNew = shoppingCartNew.getShoppingCartMerID();
						// Appending "" turns a null package ID into the text "null". That lets two
						// single goods with null package IDs compare equal, and keeps a package
						// member from matching a single item with the same goods ID.
						String TCid = shoppingCart.getShoppingCartTCAutoID()+"";
						String TCidNew = shoppingCartNew.getShoppingCartTCAutoID()+"";
						//*当为纯套餐商品时需判断ID和套餐ID*//
						if (Mid.equals(MidNew) && TCidNew.equals(TCid)) {
							// The loop stops at the first match, so only one line is removed for
							// each message.
							gwcListAdapternew.removeListItem(i);  //移除功能
							break;
						}
					}
					gwcListAdapternew.notifyDataSetChanged();
				}		
				break;
			default:
				break;
			}
		
		}
}; 

}
