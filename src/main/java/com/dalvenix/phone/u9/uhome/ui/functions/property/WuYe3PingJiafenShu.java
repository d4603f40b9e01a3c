/*
 * Shows a property-appraisal scoring screen: a list of option titles, each with a star rating bar,
 * either for an existing appraisal passed to the constructor or for a new one when it is null. The
 * constructor inflates the layout, wires the views in init, then requests rows from a SOAP
 * service. The response is parsed into mList1 (grades of an existing appraisal) or mList2 (options
 * for a new one), and message 1 is posted to MyHandler, which hands the list to MyAdapter and
 * refreshes it. Rating changes are written back into the row objects by
 * MyOnRatingBarChangeListener. The submit view packs the rows into an "id:grade" string and calls
 * UpdateAppraise or AddAppraise, depending on whether mAppPOAppraise is null.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppPOAppraise;
import com.dalvenix.phone.u9.uhome.entity.AppPOAppraiseGrade;
import com.dalvenix.phone.u9.uhome.entity.AppPOAppraiseOption;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/** 物业 评价分数 */
public class WuYe3PingJiafenShu implements IFunction,View.OnClickListener,AdapterView.OnItemClickListener{
	public static String tag = "WuYe3PingJiafenShu";

	private LinearLayout lloCurLayout;
	ListView fenshuliebiao;
	TextView pingjiabiaoti;
	TextView tijiaopingjia;
	
	MyAdapter mMyAdapter;
	List<AppPOAppraiseGrade> mList1;
	List<AppPOAppraiseOption> mList2;
	
	/**
	 * Static, so it is shared by all instances, and each construction overwrites it with the same
	 * resource string.
	 */
	private static String title ;
	private Home home;
	AppPOAppraise mAppPOAppraise;
	
	
	private Handler mHandler;
	public WuYe3PingJiafenShu(Home home,AppPOAppraise mAppPOAppraise ) {
		this.home = home;
		title = "" + this.home.getResources().getString(R.string.ye_zhu_ping_jia);
		this.mAppPOAppraise = mAppPOAppraise;
		// Built with no Looper argument, so it is bound to the thread running the constructor; the
		// web-service callbacks post to it so that adapter updates and navigation run on that
		// thread.
		mHandler =  new MyHandler();
		lloCurLayout = (LinearLayout) home.inflate(R.layout.wuye_3_pingjiafenshu);
		init();
		getDataFromNet();
		// If the request callback has not run yet, the list is still null and getCount returns 0;
		// message 1 sets the list again once data arrives.
		if( mAppPOAppraise != null)
			mMyAdapter.setList1(mList1);
		else 
			mMyAdapter.setList2(mList2);
		mMyAdapter.notifyDataSetChanged();
	}
	
	/**
     * 从网络获取相对应数据
     */
    private void getDataFromNet() {
    	// The house key and ID are sent with every request in this class.
    	Map<String, Object> params = new HashMap<String, Object>();
        params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
        params.put("HouseID", Configs.houseInfo.getHouseID());
        // An existing appraisal fetches its own saved grades by its ID, while a new one fetches
        // the blank options to be rated.
        if( mAppPOAppraise != null){
	        params.put("POAG_POAID", mAppPOAppraise.getAppPOAID());
	        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "GetPOAppraiseGrade", Configs.wyUrl, params);
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
	        		// Only a value of "true", ignoring case, counts as success; a missing or other
	        		// value takes the failure branch and shows the server message.
	        		boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
	        		String msg = soapObj.getPropertyAsString("message");
	        		if(isSuccess){	
	        			home.hidePrompt();
	    				SoapObject tagObject = (SoapObject) soapObj.getProperty("tag");
	    				mList1 = getAppPOAppraiseGrade(tagObject);
	    				// An empty or missing tag gives a null list, so no message is posted and
	    				// the list stays unset.
	    				if( mList1 != null ){
	    					Log.e(tag, "mList.size()" + mList1.size()) ;
	    					mHandler.obtainMessage(1).sendToTarget();
	    				}
	        		}else{
	        			home.sendHandlerPrompt(msg);
	        		}
				}else{
					home.sendHandlerPrompt(R.string.wu_ye_ti_shi);
				}	
				}
			});
        }	
        else{
        	WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "getPOAppraiseOption", Configs.wyUrl, params);
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
	        		boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
	        		String msg = soapObj.getPropertyAsString("message");
	        		if(isSuccess){		
	    				SoapObject tagObject = (SoapObject) soapObj.getProperty("tag");
	    				mList2 = getAppPOAppraiseOption(tagObject);
	    				if( mList2 != null ){
	    					Log.e(tag, "mList2.size()" + mList2.size()) ;
	    					mHandler.obtainMessage(1).sendToTarget();
	    				}
	        		}else{
	        			home.sendHandlerPrompt(msg);
	        		}
				}else{
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}	
				}
			});	
        }	
    }
    
    /**
     * 获取 AppPOAppraiseGrade
     * @param soapObject 网络请求返回的值实体
     */
	public List<AppPOAppraiseGrade> getAppPOAppraiseGrade(SoapObject soapObject) {
		// Returns null, not an empty list, when the object is null or has no children; callers
		// treat null as "no data". For example, a tag with three children, one of them null, gives
		// a list of two grades.
		List<AppPOAppraiseGrade> list = null;
		if ( soapObject != null) {
			int count = soapObject.getPropertyCount();
			Log.e(title, "" + count);
			if (count > 0) {
				list = new ArrayList<AppPOAppraiseGrade>();
				SoapObject sobj = null;
				for (int i = 0; i < count; i++) {
					sobj = (SoapObject) soapObject.getProperty(i);// 获取指定对象
																	// 获取数组中的一个元素
					if (sobj != null) {
						AppPOAppraiseGrade mAppPOAppraiseGrade = new AppPOAppraiseGrade(sobj);
						list.add(mAppPOAppraiseGrade);
					}
				}
			}
		}
		return list;
	}
	
	/**
     * 获取 GetPOAppraiseOption
     * @param soapObject 网络请求返回的值实体
     */
	public List<AppPOAppraiseOption> getAppPOAppraiseOption(SoapObject soapObject) {
		// Follows the same rules as getAppPOAppraiseGrade: null for no children, and null children
		// are skipped.
		List<AppPOAppraiseOption> list = null;
		if ( soapObject != null) {
			int count = soapObject.getPropertyCount();
			Log.e(title, "" + count);
			if (count > 0) {
				list = new ArrayList<AppPOAppraiseOption>();
				SoapObject sobj = null;
				for (int i = 0; i < count; i++) {
					sobj = (SoapObject) soapObject.getProperty(i);// 获取指定对象
																	// 获取数组中的一个元素
					if (sobj != null) {
						AppPOAppraiseOption mAppPOAppraiseOption = new AppPOAppraiseOption(sobj);
						list.add(mAppPOAppraiseOption);
					}
				}	
			}
		}
		return list;
	}
    
	private void init() {
		fenshuliebiao = (ListView) lloCurLayout.findViewById(R.id.fenshuliebiao);
		pingjiabiaoti = (TextView) lloCurLayout.findViewById(R.id.pingjiabiaoti);
		tijiaopingjia = (TextView) lloCurLayout.findViewById(R.id.tijiaopingjia);
		tijiaopingjia.setOnClickListener(this);
		mMyAdapter = new MyAdapter(home);
		fenshuliebiao.setAdapter(mMyAdapter);
		fenshuliebiao.setOnItemClickListener(this);
		
		// The header shows the appraisal time for an existing appraisal, or the current local time
		// for a new one.
		if( mAppPOAppraise != null ){
			String time = "" + mAppPOAppraise.getAppPOATime();
			pingjiabiaoti.setText(time);
			
			// Status "1" hides submit and makes every star bar read-only through the adapter flag;
			// any other status keeps both editable.
			if( mAppPOAppraise.getAppPOAStatus().equals("1") ){  //已经评价过了不可修改了
				tijiaopingjia.setVisibility(View.GONE);
				mMyAdapter.guanbixiugai(true);
			}else{
				tijiaopingjia.setVisibility(View.VISIBLE);
				mMyAdapter.guanbixiugai(false);
			}
		}	
		else{
			String time = "" + Calendar.getInstance().getTime().toLocaleString();
			pingjiabiaoti.setText(time);
			
			tijiaopingjia.setVisibility(View.VISIBLE);
			mMyAdapter.guanbixiugai(false);
		}
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 603;
	}

	@Override
	public int getFunctionType() {
		return 611;
	}

	@Override
	public void callBack(Bundle data) {

	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public String getTitle() {
		return title ;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiaopingjia:
			// For an existing appraisal, home.back() runs on every click without waiting for the
			// update response, even when nothing is sent. For a new appraisal, going back waits
			// for message 2 after a successful AddAppraise.
			if( mAppPOAppraise != null ){
				if( !mAppPOAppraise.getAppPOAStatus().equals("1") && mMyAdapter.getList1() != null )  //为0才能评价 1已经评价
					getDataFromNet1();  				//能评价再去评价
				home.back();	
			}
			else if( mMyAdapter.getList2() != null )
				getDataFromNet2();  	
			break;
		default:
			break;
		}
	}
	
	/*
	 * 传入评价实体参数
	 */
	private void getDataFromNet1() {
		// POA_ID tells the service which appraisal to update; unlike getDataFromNet2, this request
		// includes it.
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
        params.put("HouseID", Configs.houseInfo.getHouseID());
        if( mAppPOAppraise != null)
        	params.put("POA_ID", mAppPOAppraise.getAppPOAID());
        params.put("strAppParm", getStrAppParm1());
        
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "UpdateAppraise", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
		@Override
		public void callBack(Object obj) {
			if (obj != null) {
				SoapObject soapObj = (SoapObject) obj;
        		boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
        		String msg = soapObj.getPropertyAsString("message");
        		if(isSuccess){	
            		// Message 1 only reloads the list; navigation already happened in onClick.
            		mHandler.obtainMessage(1).sendToTarget();
          			home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
        		   }else{
        			home.sendHandlerPrompt(msg);
        		    }
			}else{
				home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
			}	
			}
		});
	}
	/*
	 * strAppParm 
	 * UpdateAppraise
       POAOID 对应的评价id 	（AppPOAppraiseOption）String
       POAGGrade 对应的分数 String 
	 */
	String getStrAppParm1(){
		// Joins each row as "optionId:grade" with commas between rows. For example, rows with IDs
		// 7 and 9 and grades 4 and 5 give "7:4,9:5". The size comes from mList1 but the items come
		// from the adapter's list; these are the same list once message 1 has been handled.
		String strAppParm = "";
		int size = mList1.size();
		for( int i = 0;i < size ;i++){
			AppPOAppraiseGrade mAppPOAppraiseGrade = (AppPOAppraiseGrade) mMyAdapter.getList1().get(i);
			// The first pair gets no leading comma, and every later pair gets one; a null grade is
			// concatenated as the text "null".
			if(strAppParm.equals("")){
				strAppParm += mAppPOAppraiseGrade.getAppPOAGPOAOID() + ":" +
								mAppPOAppraiseGrade.getAppPOAGGrade();
			}else{
				strAppParm += "," + mAppPOAppraiseGrade.getAppPOAGPOAOID() + ":" +
								mAppPOAppraiseGrade.getAppPOAGGrade();
			}
		}
		return strAppParm;
	}
	
	/*
	 * strAppParm 
	 * AddAppraise
	   POAOID 对应的评价id 	（AppPOAppraiseOption）
	   String
       POAGGrade 对应的分数  String 
	 */
	String getStrAppParm2(){
		// Builds the same format as getStrAppParm1, from mList2 and the option IDs, for
		// AddAppraise.
		String strAppParm = "";
		int size = mList2.size();
		for( int i = 0;i < size ;i++){
			AppPOAppraiseOption mAppPOAppraiseOption = (AppPOAppraiseOption) mMyAdapter.getList2().get(i);
			if(strAppParm.equals("")){
				strAppParm += mAppPOAppraiseOption.getAppPOAOID() + ":" +
						mAppPOAppraiseOption.getAppPOAGGrade();
			}else{
				strAppParm += "," + mAppPOAppraiseOption.getAppPOAOID() + ":" +
						mAppPOAppraiseOption.getAppPOAGGrade();
			}
		}
		return strAppParm;
	}
	
	/*
	 * 传入评价实体参数
	 */
	private void getDataFromNet2() {
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
        params.put("HouseID", Configs.houseInfo.getHouseID());
        // No appraisal ID is sent, because this path creates a new appraisal.
        params.put("strAppParm", getStrAppParm2());
        
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "AddAppraise", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
		@Override
		public void callBack(Object obj) {
			if (obj != null) {
				SoapObject soapObj = (SoapObject) obj;
        		boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
        		String msg = soapObj.getPropertyAsString("message");
        		if(isSuccess){	
		            // Message 2 makes MyHandler call home.back(), so the screen closes only after
		            // the add succeeds.
		            mHandler.obtainMessage(2).sendToTarget();
          			home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
        		}else{
        			home.sendHandlerPrompt(msg);
        		}
				
			}else{
				home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
			}	
			}
		});
	}

	/**
	 * Message 1 loads the fetched list into the adapter and redraws it; message 2 leaves the
	 * screen.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1 :
				if( mAppPOAppraise != null ){
					mMyAdapter.setList1(mList1);
				}
				else
					mMyAdapter.setList2(mList2);
				
				mMyAdapter.notifyDataSetChanged();
				break;
			case 2:
				home.back();
				break;
			default:
				break;
			}
			
		}
	}
    /**
     * 评价分数列表的 Adapter
     *
     */
    class MyAdapter extends BaseAdapter{
    	/**
    	 * These references are separate from the outer fields with the same names and are only
    	 * filled by setList1 and setList2; getCount, getItem and the listener read the outer
    	 * mAppPOAppraise to choose between them.
    	 */
    	List<AppPOAppraiseGrade> mList1;
    	List<AppPOAppraiseOption> mList2;
    	Home home;
    	/**
    	 * When true, the rating bars are indicators, so the user cannot change them; it is applied
    	 * only to existing-appraisal rows.
    	 */
    	boolean guanbixiugai = false;
    	
    	public MyAdapter(Home home) {
			this.home = home;
		}
        
    	public void setList1(List<AppPOAppraiseGrade> list) {
			this.mList1 = list;
		}
    	public void setList2(List<AppPOAppraiseOption> list) {
			this.mList2 = list;
		}
    	public List<AppPOAppraiseGrade> getList1() {
			return mList1;
		}
    	public List<AppPOAppraiseOption> getList2() {
			return mList2;
		}
    	
    	public void guanbixiugai(boolean b) {
			this.guanbixiugai  = b;
		}

		/**
		 * A null list gives zero rows, so the list is empty until data is set.
		 */
		@Override
		public int getCount() {
			int i = 0;
			if( mAppPOAppraise != null ){
				if( mList1 != null) 
					i = mList1.size();
			}
			else{
				if( mList2 != null) 
					i = mList2.size();
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			Object o = null;
			if( mAppPOAppraise != null ){
				if( mList1 != null) 
					o = mList1.get(position);
			}
			else{
				if( mList2 != null) 
					o = mList2.get(position);
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports ID 0; nothing in this class reads it.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// Recycled rows reuse their Holder, together with its views and its single rating
			// listener.
			if (convertView == null) {
				convertView = home.inflate(R.layout.wuye_item_fenshu);
				mHolder = new Holder(convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			// This must run before setRating, because RatingBar notifies its listener on
			// programmatic changes too, and the listener writes the displayed grade back to the
			// row at the stored position. Without this step, a recycled row would write into the
			// row it showed before.
			mHolder.mMyOnRatingBarChangeListener.setPosition(position);
			if(mAppPOAppraise != null)
				{
				AppPOAppraiseGrade mAppPOAppraiseGrade = mList1.get(position);
				if( mAppPOAppraiseGrade != null){
					String AppPOAGGrade = mAppPOAppraiseGrade.getAppPOAGGrade();
					// The grade text is parsed as a whole number, so "3" shows three stars and a
					// null grade shows none.
					if( AppPOAGGrade != null)
						mHolder.xinxin.setRating(Integer.parseInt(AppPOAGGrade));
					else
						mHolder.xinxin.setRating(0);
					mHolder.biaoti.setText(""+ mAppPOAppraiseGrade.getAppPOAGPOption());
					
					// This is reset on every bind because recycled row views keep the indicator
					// state of their last row.
					if(guanbixiugai){
						mHolder.xinxin.setIsIndicator(true);
					}else
						mHolder.xinxin.setIsIndicator(false);
				}
			}
			else
			{
				AppPOAppraiseOption mAppPOAppraiseOption = mList2.get(position);
				if( mAppPOAppraiseOption != null){
					String AppPOAGGrade = mAppPOAppraiseOption.getAppPOAGGrade();
					if( AppPOAGGrade != null)
						mHolder.xinxin.setRating(Integer.parseInt(AppPOAGGrade));
					else
						mHolder.xinxin.setRating(0);
					// Rows for a new appraisal never change the indicator state; the flag is
					// always false on this path.
					mHolder.biaoti.setText(""+ mAppPOAppraiseOption.getAppPOAOOption());
				}
			}	
		
			return convertView;
		}

			class Holder{
				TextView biaoti;
				RatingBar xinxin;
				
				MyOnRatingBarChangeListener mMyOnRatingBarChangeListener;
				
				public Holder(View convertView) {
					biaoti = (TextView)convertView.findViewById(R.id.biaoti);
					xinxin = (RatingBar) convertView.findViewById(R.id.xinxin);
					mMyOnRatingBarChangeListener = new MyOnRatingBarChangeListener();
					xinxin.setOnRatingBarChangeListener(mMyOnRatingBarChangeListener);
				}
			}
			
			   /**
		     * 评分变化监听器，把分数写回对应的列表项
		     *
		     */
		    class MyOnRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
		        /**
		         * Set by getView on each bind, it ties this shared listener to the row currently
		         * shown.
		         */
		        int position;

		        public void setPosition(int position) {
		            this.position = position;
		        }

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
		    	// The rating is truncated to an int before it is stored as text; for example, 3.5
		    	// becomes "3". The set call stores back the same object that was just changed.
		    	if( mAppPOAppraise != null ){
		    		AppPOAppraiseGrade mAppPOAppraiseGrade = (AppPOAppraiseGrade) mList1.get(position);
		        	Log.e("", "postion " + position + " rating " + rating);
		        	mAppPOAppraiseGrade.setAppPOAGGrade("" + (int) rating);
		        	mList1.set(position, mAppPOAppraiseGrade);
		    	}
		    	else{
		    		AppPOAppraiseOption mAppPOAppraiseOption = (AppPOAppraiseOption) mList2.get(position);
		        	Log.e("", "postion " + position + " rating " + rating);
		        	mAppPOAppraiseOption.setAppPOAGGrade("" + (int) rating);
		        	mList2.set(position, mAppPOAppraiseOption);
		    	}
				}
		    }
			
    }
    
    /**
     * Row clicks do nothing; input comes only from the rating bars and the submit view.
     */
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
