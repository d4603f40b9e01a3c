/*
 * Shows a property company's profile and its staff on one list screen: a header view holds the
 * company's fields and each list row is one staff member. The constructor builds the list and
 * header, binds any staff list already held in Util.list, then calls SOAP web services for the
 * company record and, only while no staff list is held, for the first page of staff. The service
 * callbacks store results in fields and post messages to MyHandler, which writes them into the
 * views; image downloads come back through the same handler. Tapping the profile label opens
 * another function with the company's introduction text.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppPCPersonnel;
import com.dalvenix.phone.u9.uhome.entity.AppPropertyCompany;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.ImageLoader;
import com.dalvenix.phone.u9.uhome.util.Util;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe5 implements IFunction, View.OnClickListener, AdapterView.OnItemClickListener{
	
	public static String tag = "WuYe";
	
	private TextView name;
	private TextView name1;
	private TextView tel;
	private TextView ip;
	private TextView phone;
	private TextView jianjie;
	private ImageView icon;
	private Handler mHandler;
	
	private  Home home;
	/**
	 * Order matters here: mHandler must exist before any service or image callback posts to it,
	 * and init() creates mMyAdapter, which the lines below use. The header is added before init()
	 * sets the adapter.
	 */
	public WuYe5(Home mFunction) {
		home = mFunction;
		mHandler=new MyHandler();
		//获取ListView
		mListView = (ListView) home.inflate(R.layout.wuye_5);
		//ListView的头部对象
		mLinearLayout = (LinearLayout) home.inflate(R.layout.wuye_5_listheader);
		//添加头部到ListView中
		mListView.addHeaderView(mLinearLayout);
		
		init();
		
		// mList shares the Util.list reference. When it is null the adapter stays empty (getCount
		// gives 0), and getDataFromNet then also asks the server for staff.
		mList=Util.list;
		if (mList!=null) {
			mMyAdapter.setList(mList);
		}
		mMyAdapter.notifyDataSetChanged();
		
		getDataFromNet();
		
	
	}
	/**
	 * Starts the company request and, when mList is null, the staff request. The two callbacks are
	 * independent and may finish in either order; each hides the prompt and shows the server's
	 * message, or a generic failure string when no response came.
	 */
	private void getDataFromNet() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Both calls read Configs.houseInfo, so it must be set before this screen is built.
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service-host.example/", "GetPropertyCompany", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Boolean.parseBoolean is true only for "true" in any case, so a missing or
					// other isOk value takes the error branch.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg= soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj=(SoapObject) soapObj.getProperty("tag");
						if (soapobj != null) {
							// Only the first child of "tag" is read as the company record.
							AppPropertyCompany company = getAppPropertyCompany((SoapObject) soapobj.getProperty(0));
							if (company != null) {
								// The field is set before the message is posted, so MSG_COM always
								// finds a company to show.
								mAppPropertyCompany = company;
								mHandler.obtainMessage(MyHandler.MSG_COM).sendToTarget();
							}
						}
						
					}else {
						home.sendHandlerPrompt(msg);
					}
				}else {
					
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
				
			}
		});
		
		// Once a staff list is held, from Util.list or an earlier load, a later refresh through
		// callBack fetches only the company again.
		if (mList==null) {
			
		
		
		Map<String, Object> params1 = new HashMap<String, Object>();
		
		params1.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params1.put("HouseID", Configs.houseInfo.getHouseID());
		// Asks for page 1 with a page size of 10, so at most the first page of staff is shown.
		params1.put("pageIndex", 1);
		params1.put("pageSize", 10);
		WSHelper.WSParams ps1 = new WSHelper.WSParams("http://www.service-host.example/", "GetPropertyCompanyPersonnel", Configs.wyUrl, params1);
		WSHelper.callWS(ps1, new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg= soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj=(SoapObject) soapObj.getProperty("tag");
						// A missing or empty "tag" gives null here; then no message is posted and
						// the list keeps its current rows.
						mList = getAppPCPersonnel(soapobj);
						if (mList != null) {
							mHandler.obtainMessage(MyHandler.MSG_LIST).sendToTarget();
						}
						
					}else {
						home.sendHandlerPrompt(msg);
					}
				}else {
					
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
				
			}
		});
		}
		
		
	}


	/**
	 * Returns null for null input, otherwise wraps the node in an AppPropertyCompany.
	 */
	public  AppPropertyCompany getAppPropertyCompany(SoapObject soapObject) {
		AppPropertyCompany mAppPropertyCompany = null;
		if (soapObject != null) {
			mAppPropertyCompany = new AppPropertyCompany(soapObject);
		}
		return mAppPropertyCompany;
	}
	
	
	/**
	 * Each child node becomes one AppPCPersonnel, in order; for example a node with 3 children
	 * gives a list of 3. Null input or zero children returns null, never an empty list.
	 */
	public  List<AppPCPersonnel> getAppPCPersonnel(SoapObject soapObject) {
		List<AppPCPersonnel> list = null;
		if (soapObject != null) {
			int count = soapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AppPCPersonnel>();
				SoapObject sobj;
				for (int i = 0; i < count; i++) {
					sobj = (SoapObject) soapObject.getProperty(i);
					list.add(new AppPCPersonnel(sobj));
				}
			}
		}
		return list;
	}
	/**
	 * Looks up the header's views, so mLinearLayout must already be inflated, then creates the
	 * adapter and attaches it and the item-click listener.
	 */
	private void init() {
		
		icon=(ImageView) mLinearLayout.findViewById(R.id.icon);
		name=(TextView) mLinearLayout.findViewById(R.id.name);
		name1=(TextView) mLinearLayout.findViewById(R.id.name1);
		tel=(TextView) mLinearLayout.findViewById(R.id.tel);
		ip=(TextView) mLinearLayout.findViewById(R.id.ip);
		phone=(TextView) mLinearLayout.findViewById(R.id.phone);
		jianjie=(TextView) mLinearLayout.findViewById(R.id.jianjie);
		jianjie.setOnClickListener(this);
		
		
		mMyAdapter = new MyAdapter(home);
		//为ListView对象添加适配器
		mListView.setAdapter(mMyAdapter);
		mListView.setOnItemClickListener(this);
		
	}

	/** 公司成员 */
	List<AppPCPersonnel> mList;
	/* 需要的数据 */
	AppPropertyCompany mAppPropertyCompany;
	
	ListView mListView;
	LinearLayout mLinearLayout;
	MyAdapter mMyAdapter;
	
	@Override
	public View getView() {
		
		return mListView;
	}

	@Override
	public int getParentType() {
		return 600;
	}

	@Override
	public void release() {
	}
	/**
	 * Picks a zoom density name from the screen density: 120 dpi gives CLOSE, 160 gives MEDIUM,
	 * and every other density, 240 included, keeps FAR. It then calls setDefaultZoom and
	 * setTextZoom through reflection; getDeclaredMethod throws rather than returning null, so a
	 * missing setDefaultZoom also skips setTextZoom, and any exception is only logged.
	 */
	private void setZoom(WebSettings webSettings) {
		int screenDensity = home.getResources().getDisplayMetrics().densityDpi;
		String zd = "FAR";
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:// 120
			zd = "CLOSE";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:// 160
			zd = "MEDIUM";
			break;
		case DisplayMetrics.DENSITY_HIGH:// 240
			break;
		default:
			break;
		}
		try {
			Class<?> mClass = null;
			boolean needInit = true;
			Enum<?> mZoomDensity = null;
			if (needInit) {
				mClass = Class.forName("android.webkit.WebSettings$ZoomDensity");
			}
			if (needInit) {
				mZoomDensity = Enum.valueOf((Class<Enum>) mClass, zd);
			}
			Method method = WebSettings.class.getDeclaredMethod("setDefaultZoom",
					new Class[] { mClass });
			if (method != null) {
				method.invoke(webSettings, mZoomDensity);
			}
			method = WebSettings.class.getDeclaredMethod("setTextZoom",
					new Class[] { int.class });
			if (method != null) {
				// Text zoom scales with screen width against 480 px: a 720 px wide display gives
				// 720 * 100 / 480 = 150.
				int w = home.getWindowManager().getDefaultDisplay().getWidth() * 100 / 480;
				method.invoke(webSettings, w);
			}
		} catch (Exception e) {
			Log.e("MZL", e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		
		
		// Only the profile label is handled, and it does nothing until the company record has
		// loaded.
		switch (v.getId()) {
		case R.id.jianjie:
			if (mAppPropertyCompany != null) {
				Bundle data=new Bundle();
				data.putInt("type", 605);
				data.putString("introduce", mAppPropertyCompany.getAppPCProfile());
				home.openFunction(1161, data);
			}
			
			break;
		
		}
		
	}
	/**
	 * Builds every row view up front in setList, and getView returns those prebuilt views without
	 * reusing convertView. listItems is parallel to list by index.
	 */
	public class MyAdapter extends BaseAdapter{

		List<AppPCPersonnel> list;
		List<View> listItems;
		Home home;
		public MyAdapter(Home home) {
			this.home = home;
		}
		/**
		 * The list passed in must not be null. A null entry still gets an empty row, so row views
		 * stay aligned with list positions.
		 */
		public void setList(List<AppPCPersonnel> mList) {
			this.list = mList;
			listItems=new ArrayList<View>();
			for ( final AppPCPersonnel mAppPCPersonnel: list) {
				View convertView=home.inflate(R.layout.wuye_item_chengyuan);
				final ImageView touxiang=(ImageView) convertView.findViewById(R.id.touxiang);
				TextView name=(TextView) convertView.findViewById(R.id.name);
				TextView zhiwu=(TextView) convertView.findViewById(R.id.zhiwu);
				TextView jieshao=(TextView) convertView.findViewById(R.id.jieshao);
				if (mAppPCPersonnel!=null) {
					Resources mResources = home.getResources();
					 name.setText(mResources.getString(R.string.xing_ming_)+Util.noNullString(mAppPCPersonnel.getAppPName()));
					 zhiwu.setText(mResources.getString(R.string.zhi_wu_)+Util.noNullString(mAppPCPersonnel.getAppPJobName()));
					 jieshao.setText(mResources.getString(R.string.jie_shao_)+Util.noNullString(mAppPCPersonnel.getAppPProfile()));
					 String url = mAppPCPersonnel.getAppPPic();
					 if (url!=null) {
						 
						 // The downloaded bitmap goes into a Bundle under "bm", and the row's
						 // ImageView goes in as the message object, so MSG_IMG can set it in
						 // handleMessage.
						 ImageLoader.start(url, 90000, new ImageLoader.DownloadCallback() {
								@Override
								public void finish(Bitmap bm) {
									if (bm != null) {
										Bundle data=new Bundle();
										data.putParcelable("bm", bm);
										Message message = mHandler.obtainMessage(MyHandler.MSG_IMG,touxiang);
										message.setData(data);
										message.sendToTarget(); 
									}
								}
							});
					}
					
				}
				
				listItems.add(convertView);
			}
		
			
		}

		@Override
		public int getCount() {
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list==null?null:list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every item has id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Safe only after setList has run; before that getCount is 0 and this is not called.
			return listItems.get(position);
		}
		public  AppPCPersonnel getAppPCPersonnelAtPostion(int postion) {
			// Returns null when there is no list or the position is past its end.
			return (list != null && postion < list.size()) ? list.get(postion) : null;
		}
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public int getFunctionType() {
		return 605;
	}

	@Override
	public void callBack(Bundle data) {
		getDataFromNet();

		
	}
	@Override
	public boolean hasCallback() {
		return false;
	}
	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.gong_si_jian_jie);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Log.e(tag, "点击了"+arg2);
		
	}
	/**
	 * Created with no Looper argument, so it runs on the thread that built this screen. The
	 * message codes select which views to update.
	 */
	private class MyHandler extends Handler{
		static final int MSG_COM = 1;
		static final int MSG_LIST = 4;
		static final int MSG_IMG = 2;
		static final int MSG_IMG_COM = 3;
		
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_COM:
				
				Log.e(tag, "更新数据");
				
				name.setText(""+mAppPropertyCompany.getAppPCName());
				name1.setText(home.getResources().getString(R.string.gong_si_ming_cheng_)+mAppPropertyCompany.getAppPCName());
				tel.setText(home.getResources().getString(R.string.lian_xi_dian_hua_)+mAppPropertyCompany.getAppPCNumber());
				ip.setText(home.getResources().getString(R.string.nei_wang_ip_)+mAppPropertyCompany.getAppPCUHomeIp());
				phone.setText(home.getResources().getString(R.string.lian_xi_shou_ji_)+mAppPropertyCompany.getAppPCPhone());
				boolean status= mAppPropertyCompany.getAppPCStatus().equals("1");
				
				ImageLoader.start(mAppPropertyCompany.getAppPCLogoPic(), 90000, new ImageLoader.DownloadCallback() {
					@Override
					public void finish(Bitmap bm) {
						if (bm != null) {
							// The bitmap travels in the view's tag, not in the message;
							// MSG_IMG_COM reads it back from there.
							icon.setTag(bm);
							mHandler.obtainMessage(MyHandler.MSG_IMG_COM,icon).sendToTarget(); 
						}
					}
				});
				
				break;
				
			case MSG_IMG_COM:
				
				ImageView icon = (ImageView) msg.obj;
				Bitmap bm =(Bitmap) icon.getTag();
				
				BitmapDrawable mBitmapDrawable = new BitmapDrawable(bm);
				
				// The bitmap becomes the view's background, not its image source.
				icon.setBackgroundDrawable(mBitmapDrawable);
				
				
				break;
				 
			case MSG_IMG:
				 // Row images carry their target view as the message object and the bitmap in the
				 // data Bundle under "bm".
				 ImageView iv=(ImageView) msg.obj;
				 if (iv!=null) {
					 
					Bundle data = msg.getData();
					Bitmap bm1 =(Bitmap) data.getParcelable("bm");
					BitmapDrawable mBitmapDrawable1 = new BitmapDrawable(bm1);
					iv.setBackgroundDrawable(mBitmapDrawable1);
					iv.invalidate();
				}
			break;
			
				case MSG_LIST:
				
				
					if (mList != null) {
						// setList rebuilds all row views before the notify below redraws the list.
						mMyAdapter.setList(mList);
					} else {
						home.sendHandlerPrompt(R.string.zan_wu_xin_xi);
					}
					mMyAdapter.notifyDataSetChanged();
					break;
				
            }
			
		}
		
	}

}
