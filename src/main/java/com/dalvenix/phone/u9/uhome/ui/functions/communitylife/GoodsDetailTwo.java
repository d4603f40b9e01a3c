/*
 * Builds a goods detail screen from one SpecialGoods record and lets the user add a chosen
 * quantity of it to a shopping cart. The constructor runs init (inflate and look up views), then
 * initData (fill prices, stock, special-price countdown, delivery terms, HTML remark and the
 * quantity dialog), then initListener (cart button and two recommendation panels). The quantity
 * lives both in the count button's text and in the count field; the confirm button of the quantity
 * dialog updates both. buy() sends the button's text to a web service, and on success posts
 * MSG_ADD_CART to mHandler, which shows a prompt and goes back.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.DateTools;
import com.dalvenix.phone.u9.uhome.util.DateUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.widget.TimeTextView;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class GoodsDetailTwo implements IFunction, InitUtil {
	/**
	 * 更新图片
	 */
	private static final int MSG = 10;
	/**
	 * Posted by buy() when the service reports success; the handler then shows a success prompt
	 * and calls home.back().
	 */
	private static final int MSG_ADD_CART = 20;
	/**
	 * The handler shows msg.obj, cast to String, as a toast.
	 */
	private static final int MSG_TOAST = 30;
	
	//----------控件-----------
	private ImageView iv_good_image;
	private TextView tv_good_name;
	private TextView tv_good_price;
	private TextView tv_good_onsell;
	private TextView th_good_price;
	private TextView th_text_tv;
	private LinearLayout ps_time_ll,th_time_bg,ll_bynum_bg;
	private TextView th_timetext;
	private TextView th_buynum,tv_goods_allnum_val;
	private TextView tv_buyed,rqzh_txtnum,cctj_txtnum;//已购数量
	private RelativeLayout good_pa,good_tj;
	private TextView ps_jt,tv_ps;
	private TimeTextView th_djs;
	private Button et_good_count,bt_add_gwc;
	private TextView tv_good_unit,tv_good_unit2;
	private WebView wv_good_remark;
	private LinearLayout lloCurLayout;

	//数量加减
	private int count;

	private Home home;

	private SpecialGoods specialGoods;

	/**
	 * Only read by getParentType to choose the parent function code.
	 */
	private int type;
	
	
	
	/**
	 * Created without an explicit Looper, so it is bound to the thread that constructs this object
	 * and handleMessage runs there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG:
				ImageView imgIcn = (ImageView) msg.obj;
				Bitmap bm = msg.getData().getParcelable("bm");
				imgIcn.setImageBitmap(bm);
				break;
				
			case MSG_ADD_CART:
				home.sendHandlerPrompt(R.string.jia_ru_gou_wu_che_cg);
				home.back();
				break;
				
			case MSG_TOAST:
				String message = (String) msg.obj;
				PromptTool.showToast(message);
				break;
			}
		};
	};
	

	/**
	 * The order matters: initData and initListener dereference the view fields that init assigns,
	 * so calling them first would throw NullPointerException.
	 */
	public GoodsDetailTwo(Home home, SpecialGoods specialGoods, int type) {
		this.home=home;
		this.specialGoods = specialGoods;
		this.type = type;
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
		// Maps type 0 to 302, 1 to 336, 2 to 335 and 3 to 301; any other value, negative included,
		// falls through to 334.
		return type == 0 ? 302 : type == 1 ? 336 : type == 2 ? 335
				: type == 3 ? 301 : 334;
	}

	@Override
	public int getFunctionType() {
		return 304;
	}

	@Override
	public void release() {
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_LIFE;
	}

	@Override
	public void callBack(Bundle data) {
		// Re-renders every view from the same specialGoods; count is re-read from the button text,
		// so a quantity already confirmed is kept.
		initData();
	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	public String getTitle() {
		return home.getString(R.string.shang_pin_xiang_qing);
	}

	/**
	 * Must run before initData and initListener; every view lookup is relative to the inflated
	 * goods_detail layout.
	 */
	public void init() {
		// -------初始化界面--------------
		lloCurLayout = (LinearLayout) home
				.inflate(R.layout.goods_detail);
		good_pa=(RelativeLayout) lloCurLayout.findViewById(R.id.good_pa);
		good_tj=(RelativeLayout) lloCurLayout.findViewById(R.id.good_tj);
		iv_good_image = (ImageView) lloCurLayout.findViewById(R.id.iv_good_image);
		tv_good_name = (TextView) lloCurLayout.findViewById(R.id.tv_good_name);
		tv_good_price = (TextView) lloCurLayout.findViewById(R.id.tv_good_price);
		tv_good_onsell= (TextView) lloCurLayout.findViewById(R.id.tv_good_onsell);
		th_good_price = (TextView) lloCurLayout.findViewById(R.id.th_good_price);
		th_text_tv = (TextView) lloCurLayout.findViewById(R.id.th_text_tv);
		ps_time_ll= (LinearLayout) lloCurLayout.findViewById(R.id.ps_time_ll);
		th_time_bg = (LinearLayout) lloCurLayout.findViewById(R.id.th_time_bg);
		th_timetext = (TextView) lloCurLayout.findViewById(R.id.th_timetext);
		th_buynum = (TextView) lloCurLayout.findViewById(R.id.th_buynum);
		tv_goods_allnum_val = (TextView) lloCurLayout.findViewById(R.id.tv_goods_allnum_val);
		tv_buyed = (TextView) lloCurLayout.findViewById(R.id.tv_buyed);
		rqzh_txtnum = (TextView) lloCurLayout.findViewById(R.id.rqzh_txtnum);
		cctj_txtnum = (TextView) lloCurLayout.findViewById(R.id.cctj_txtnum);
		ps_jt = (TextView) lloCurLayout.findViewById(R.id.ps_jt);
		tv_ps = (TextView) lloCurLayout.findViewById(R.id.tv_ps);
		th_djs = (TimeTextView) lloCurLayout.findViewById(R.id.th_djs);
		// The field named et_good_count holds the button with id bt_good_count; its text is both
		// the displayed quantity and the value buy() sends.
		et_good_count = (Button) lloCurLayout.findViewById(R.id.bt_good_count);
		ll_bynum_bg = (LinearLayout) lloCurLayout.findViewById(R.id.ll_bynum_bg);
		tv_good_unit = (TextView) lloCurLayout.findViewById(R.id.tv_good_unit);
		tv_good_unit2 = (TextView) lloCurLayout.findViewById(R.id.tv_good_unit2);
		bt_add_gwc = (Button) lloCurLayout.findViewById(R.id.bt_add_gwc);
		wv_good_remark = (WebView) lloCurLayout.findViewById(R.id.wv_good_remark);
	}

	public void initListener() {
		bt_add_gwc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
		good_pa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens function 335 with the merchandise ID only when the package count is
				// positive; zero or a negative count only shows a toast.
				if(specialGoods.getMerchandiseTaocanCount()>0){
					Bundle data = new Bundle();
					data.putString("MID", specialGoods.getMerchandiseID());
					home.openFunction(335, data);
				}else{
					PromptTool.showToast("亲,没有推荐!");
				}
			}
		});
		good_tj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens function 336 with type 1 and the provider ID only when the window-show
				// count is positive; otherwise shows the same toast.
				if(specialGoods.getMerchandiseIsWindowShowCount()>0){
					Bundle data = new Bundle();
					data.putInt("type", 1);
					data.putString("providerID", specialGoods.getMerchandiseProviderID());
					home.openFunction(336, data);
				}else{
					PromptTool.showToast("亲,没有推荐!");
				}
			}
		});
	}

	/**
	 * Chooses a zoom density name from screen density: low gives CLOSE, medium gives MEDIUM, every
	 * other density keeps FAR.
	 */
	private void setZoom(WebSettings webSettings) {
		DisplayMetrics metrics = home.getResources()
				.getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		Method setDefaultZoom;
		String zd = "FAR";
		switch (mDensity) {
		
		case DisplayMetrics.DENSITY_LOW: {
			zd = "CLOSE";
			break;
		}
		case DisplayMetrics.DENSITY_MEDIUM: {
			zd = "MEDIUM";
			break;
		}
		default:
			break;
		}

		// 通过反射调用 setDefaultZoom 和 setTextZoom
		Class<?> zoomDensityCls = null;
		// Both WebSettings calls are resolved by reflection; any exception is logged and ends the
		// block, so if setDefaultZoom cannot be found, setTextZoom is not attempted either.
		try {
			if (zoomDensityCls == null) {
				zoomDensityCls = Class
						.forName("android.webkit.WebSettings$ZoomDensity");
			}

			Enum<?> zoomDensity = null;
			if (zoomDensity == null) {
				zoomDensity = Enum.valueOf(
						(Class<Enum>) zoomDensityCls, zd);
			}

			setDefaultZoom = WebSettings.class.getDeclaredMethod(
					"setDefaultZoom", new Class<?>[] { zoomDensityCls });
			if (setDefaultZoom != null) {
				setDefaultZoom.invoke(webSettings, zoomDensity);
			}

			// Text zoom is a percentage scaled from a 480-pixel-wide screen: a 720-pixel width
			// gives 720*100/480 = 150, a 480 width gives 100.
			setDefaultZoom = WebSettings.class.getDeclaredMethod(
					"setTextZoom", new Class<?>[] { Integer.TYPE });
			if (setDefaultZoom != null) {
				setDefaultZoom.invoke(webSettings,
						home.getWindowManager()
								.getDefaultDisplay()
								.getWidth() * 100 / 480); // zoom后面的int参数表示百分比例
			}
		} catch (Exception e) {
			Log.e("MZL", e.getMessage());
		}
	}

	@Override
	public void initData() {
		// Two fixed decimals, so 12.5 is shown as "12.50" and 3 as "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		tv_good_price.setText(home.getString(R.string.yuan_jia_ge)+df.format(specialGoods.getMerchandiseOriginalPrice())+home.getString(R.string.yuan) +"/"
				+specialGoods.getMerchandiseUnit());
		// setPaintFlags replaces the view's existing paint flags with only the strike-through
		// flag, marking the original price as crossed out.
		tv_good_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// Image loading errors are caught and printed so the rest of the screen is still filled
		// in.
		try {

			home.mImageLoader.displayImage(specialGoods.getMerchandiseImagePath(), iv_good_image,home.mImageLoadingListenerImpl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (specialGoods.getMerchandiseIsOnSell() == 1) {
			tv_good_onsell.setText(R.string.youhuo);
		} else {
			tv_good_onsell.setText(R.string.quehuo);
		}

		// If any of the special-price ID, start or end is null, the regular price is shown and
		// both the countdown row and the purchase-limit row are hidden.
		if (specialGoods.getMerchandiseBPAutoID() == null
				|| specialGoods.getMerchandiseBPStartDate() == null
				|| specialGoods.getMerchandiseBPEndDate() == null) {
			th_text_tv.setText(home.getString(R.string.u_jia_jia));
			th_good_price
					.setText(df.format(specialGoods.getMerchandisePrice())+home.getString(R.string.yuan) + "/"
							+ specialGoods.getMerchandiseUnit());
			th_time_bg.setVisibility(View.GONE);
			ll_bynum_bg.setVisibility(View.GONE);
		} else {
			// When compare_date returns true for the start date and now, the countdown runs toward
			// the start date over a gray background with the regular price; otherwise it runs
			// toward the end date over red with the special price.
			if (DateUtil.compare_date(
					specialGoods.getMerchandiseBPStartDate(), new Date(
							System.currentTimeMillis()))) {
				th_text_tv.setText(home.getString(R.string.u_jia_jia));
				th_timetext.setText("距离特惠开始时间还有");
				long[] d= DateUtil.getSubtract(
						specialGoods.getMerchandiseBPStartDate(), new Date());
				th_djs.setTimes(d);
				th_djs.setVisibility(View.VISIBLE);
				
				th_time_bg.setBackgroundResource(R.drawable.gray);
				th_good_price
				.setText(df.format(specialGoods.getMerchandisePrice())+home.getString(R.string.yuan) + "/"
						+ specialGoods.getMerchandiseUnit());
			} else {
				th_timetext.setText("距离特惠结束时间还有");
				long[] d= DateUtil.getSubtract(
						new Date(), specialGoods.getMerchandiseBPEndDate());
				th_djs.setTimes(d);
				th_djs.setVisibility(View.VISIBLE);
				
				th_time_bg
				.setBackgroundColor(home.getResources().getColor(R.color.red_jiu));
				th_good_price
				.setText(df.format(specialGoods.getMerchandiseBPPrice())+home.getString(R.string.yuan) + "/"
						+ specialGoods.getMerchandiseUnit());
			}
			
			// The maximum purchase number is shown in green, followed by the unit.
			tv_goods_allnum_val.setText(Html.fromHtml("<font color=#39af71>"+
					String.valueOf(specialGoods.getMerchandiseBaoPinMaxBuyNum())+"</font>" + specialGoods.getMerchandiseUnit()));
			
			// Starts the countdown only if it is not already running, so re-running initData
			// through callBack does not start it a second time.
			if(!th_djs.isRun()){
				th_djs.run();
			}
		}
		tv_buyed.setText(home.getString(R.string.yi_gou_shu_liang)
				+ String.valueOf(specialGoods.getMerchandiseBaoPinCount()));
		rqzh_txtnum.setText("人气组合("+specialGoods.getMerchandiseTaocanCount()+")");
		cctj_txtnum.setText("橱窗推荐("+specialGoods.getMerchandiseIsWindowShowCount()+")");
		th_buynum.setText(Html.fromHtml("<font color=red>"+specialGoods
				.getMerchandiseBPSingleBuyNum()+"</font>"));
		if(specialGoods
				.getMerchandiseProDeliverGoodsStartTime()!=null){
			// substring(11,16) needs the string form of both start and end times to be at least 16
			// characters, otherwise it throws; for a "yyyy-MM-dd HH:mm:ss" string it yields HH:mm.
			ps_jt.setText("配送每天"+
					(specialGoods.getMerchandiseProDeliverGoodsStartTime()+"").substring(11,16)+
					"-"+(specialGoods.getMerchandiseProDeliverGoodsEndTime()+"").substring(11,16));
		}else{
			ps_jt.setText("每天配送");
		}
		// Delivery types 0 to 3 each pick a message; any other value leaves tv_ps with whatever
		// text it already had.
		int MerchandiseProDeliverGoodsType=specialGoods.getMerchandiseProDeliverGoodsType();
		if(MerchandiseProDeliverGoodsType==0){
			tv_ps.setText(Html.fromHtml("本店商品最低消费金额<font color=red>"+df.format(specialGoods
					.getMerchandiseProDeliverStartPrice())+"</font>元"));
		}else if(MerchandiseProDeliverGoodsType==1){
			tv_ps.setText(Html.fromHtml("本店商品最低消费金额<font color=red>"+df.format(specialGoods
					.getMerchandiseProDeliverStartPrice())+"</font>元,未达到需额外支付<font color=red>"
					+df.format(specialGoods.getMerchandiseProDeliverNStartExtraPrice())+"</font>元"));
		}else if(MerchandiseProDeliverGoodsType==2){
			tv_ps.setText(Html.fromHtml("本店商品需额外支<font color=red>"+df.format(specialGoods
					.getMerchandiseProDeliverPrice())+"</font>元配送费"));
		}else if(MerchandiseProDeliverGoodsType==3){
			tv_ps.setText(Html.fromHtml("本店商品免费配送"));
		}
		tv_good_name.setText(specialGoods.getMerchandiseName()+"");
		tv_good_unit.setText(specialGoods.getMerchandiseUnit()+"");
		tv_good_unit2.setText(specialGoods.getMerchandiseUnit()+"");
		// The remark is passed through DateTools.validateValue and loaded as UTF-8 HTML with
		// about:blank as base URL.
		wv_good_remark.loadDataWithBaseURL("about:blank",DateTools.validateValue(specialGoods.getMerchandiseRemark()), "text/html", "utf-8", null);
		setZoom(wv_good_remark.getSettings());
		wv_good_remark.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_good_remark.setBackgroundResource(R.color.beige);
		
		//数量框
		count = Integer.parseInt(et_good_count.getText() + "");
		et_good_count.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				// A new dialog is built on every click and seeded with the current count, so
				// cancelling discards edits.
				AlertDialog.Builder alter = new AlertDialog.Builder(home,R.style.AlertDialogCustom);
				View view = View.inflate(home, R.layout.alter_count, null);
				alter.setView(view);
				final ImageView img_addcount=(ImageView) view.findViewById(R.id.img_addcount);
				final ImageView img_deletecount=(ImageView) view.findViewById(R.id.img_deletecount);
				final EditText edt_count=(EditText) view.findViewById(R.id.edt_count);
				edt_count.setText(new StringBuilder(String.valueOf(count)).toString());
				
				img_addcount.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// An empty field is reset to 1 instead of incremented.
						if(("")
								.equals(edt_count.getText()+"")){
							edt_count.setText("1");
						}else{
							// b is the single-purchase limit: when positive, incrementing stops at
							// b (b=5, a=5 stays 5); zero or negative means no upper bound.
							int b=specialGoods
							.getMerchandiseBPSingleBuyNum();
							int a=Integer.parseInt(edt_count.getText()
									.toString());
							if (b>0) {
								if(a<b){
									a=a+1;
									edt_count.setText(new StringBuilder(String.valueOf(a)).toString());
								}
								

							} else {
								a=a+1;
								edt_count.setText(new StringBuilder(String.valueOf(a)).toString());
							}
						}
						
					}
				});
				
				edt_count.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						 // Text that fails to parse, such as a number too large for int, is
						 // treated as Integer.MAX_VALUE so a positive limit resets it to 1;
						 // setting "1" fires this watcher again, but 1 passes the check, so it
						 // does not loop.
						 if (s != null) {
						        if (s.length() > 0) {
						        	int a;
						        	try {
						        		a=Integer.parseInt(edt_count.getText()+"");
						        	} catch (NumberFormatException e) {
						        		a=Integer.MAX_VALUE;
						        	}
						        	int b=specialGoods
						        			.getMerchandiseBPSingleBuyNum();
						        		if (b>0) {
											if(a>b||a<1){
												edt_count.setText("1");
											}
										}
						        }
						 }
						
					}
				});
				
				img_deletecount.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(("")
								.equals(edt_count.getText()+"")){
							edt_count.setText("1");
						}else{
							// Decrementing stops at 1; an empty field is reset to 1.
							int a=Integer.parseInt(edt_count.getText()+"");
							if(a>1){
								a=a-1;
								edt_count.setText(new StringBuilder(String.valueOf(a)).toString());
							}
						}
						
						
						
					}
				});
				

				alter.setPositiveButton(
						home.getResources().getString(R.string.que_ding),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// An empty field is ignored; more than three characters is
								// rejected with a prompt, so "999" is accepted and "1000" is not;
								// otherwise the text is copied to the button and parsed into
								// count.
								if (!((edt_count.getText()+"").equals(""))) {
									if((edt_count.getText()+"").length()>3){
										home.sendHandlerPrompt(R.string.zhi_neng_shu_ru_);
									}else{
										et_good_count.setText(edt_count
												.getText() + "");
										count = Integer
												.parseInt(edt_count.getText()
														+ "");
									}
									
								}
							}
						});
				alter.setNegativeButton(
						home.getResources().getString(R.string.qu_xiao),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				alter.create().show();
			}
		});
		
	}

	private void buy() {
		// Cancelling the waiting prompt stops all web-service threads and leaves the screen.
		home.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("autoID", specialGoods.getMerchandiseID());
		// The quantity sent is the count button's text, kept in step with count by the dialog's
		// confirm button.
		params.put("shopNum",""+ et_good_count.getText() + "");
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.shop-service.example/",
				"InsertShoppingCart_New", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {

				// A null result shows a failure prompt; otherwise isOk is parsed with
				// Boolean.parseBoolean, so only "true" in any letter case counts as success.
				// hidePrompt runs on both paths.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");

					if (isSuccess) {
						mHandler.obtainMessage(MSG_ADD_CART).sendToTarget();
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}
	 /**
	  * Splits a millisecond duration into seven fields: [0] years, [1] 30-day months, [2] days,
	  * [3] hours, [4] minutes, [5] seconds, [6] milliseconds.
	  */
	 private long[] getDateArray(long datalong){
       	 String year = DateTools.getStringToday();
       	 long[] dataArray = new long[7];
     		// The year length used for field 0 is 366 days when DateTools.isLeapYear reports
     		// today's year as leap, else 365.
     		if (DateTools.isLeapYear(year)) {
     			long timeTemp = datalong;
     			long time = timeTemp;
     			
     			//毫秒级别的处理
     			dataArray[6] = time % 1000;
     			time = time / 1000;
     			
     			//秒级别的处理,闰年1年的秒数：366*60*60*24=31622400
     			dataArray[0] = time / 31622400;//秒数拿几个年整
     			time = time % 31622400;
     			
     			//1个月2592000(30(天)*24（时）*60（分）*60（秒）=2592000
     			dataArray[1] = time / 2592000;//一个月按30天计算
     			time = time % 2592000;
     			
     			dataArray[2] = timeTemp / 86400;
     			time = time % 86400;

     			//计算小时
     			dataArray[3] = time / 3600;  //计算几个小时
     			time = time % 3600;

     			//计算分钟
     			dataArray[4] = time / 60;  //计算几分钟
     			time = time % 60;

     			//计算秒
     			dataArray[5] = time;//余几秒
     			
     			Log.i("TIME", datalong+"毫秒是："+dataArray[0] + "年" + dataArray[1] + "月" + dataArray[2]+"天"+ dataArray[3]+"小时"+ dataArray[4]+"分钟"+ dataArray[5]+"秒零"+dataArray[6]+"毫秒");
     		}else{
     			long timeTemp = datalong;
     			long time = timeTemp;
     			
     			//毫秒级别的处理
     			dataArray[6] = time % 1000;
     			time = time / 1000;
     			
     			//秒级别的处理,1年的秒数：365*60*60*24=31536000
     			dataArray[0] = time / 31536000;//秒数拿几个年整
     			time = time % 31536000;
     			
     			//1个月2592000(30(天)*24（时）*60（分）*60（秒）=2592000
     			dataArray[1] = time / 2592000;//一个月按30天计算
     			time = time % 2592000;
     			
     			// Worked example in this branch: 90061001 ms gives [6]=1 and 90061 s; years and
     			// months are 0; days 90061001/86400000 = 1; 90061 % 86400 = 3661 s gives 1 hour, 1
     			// minute and 1 second.
     			dataArray[2] = timeTemp / 86400000;  //总天数
     			time = time % 86400;

     			//计算小时
     			dataArray[3] = time / 3600;  //计算几个小时
     			time = time % 3600;

     			//计算分钟
     			dataArray[4] = time / 60;  //计算几分钟
     			time = time % 60;

     			//计算秒
     			dataArray[5] = time;//余几秒
     			
     			Log.i("TIME", datalong+"毫秒是："+dataArray[0] + "年" + dataArray[1] + "月" + dataArray[2]+"天"+ dataArray[3]+"小时"+ dataArray[4]+"分钟"+ dataArray[5]+"秒零"+dataArray[6]+"毫秒");
     		}
     		// Each call also logs the split fields under the tag TIME.
     		return dataArray;
       }
}
