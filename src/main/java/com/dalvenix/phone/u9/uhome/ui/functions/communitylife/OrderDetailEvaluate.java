/*
 * Shows the rating and review of one ordered item, and lets the user submit them if the item has
 * not been rated yet. The constructor inflates the view and picks the mode from the item's
 * evaluated flag: editable with a submit button, or read-only and filled with the stored star
 * count and remark. A submit is checked first, then sent to the AddShopList_Detail_Evaluate
 * service. On success mHandler reopens order detail function 307 with the order that was passed to
 * the constructor.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.OrderDetailNew;
import com.dalvenix.phone.u9.uhome.entity.OrderList;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

//商品评价的显示与提交
public class OrderDetailEvaluate implements IFunction{

	private View lloCurLayout;
	private Home home;
	private OrderDetailNew mOrderDetail;
	private RatingBar pingjiaxing;
	private EditText pingjianeirong;
	private Button quedingpingjia;
	private TextView txtTitle;
    /**
     * Grade and Estimation hold the last submitted input; the click handler sets them right before
     * getDataFromNet reads them into the request.
     */
    private int Grade;
    private String Estimation;
    private OrderList mOrderinfo;



    private final static int MSG=10;
   

    //构造方法传递过来的参数，商品详情，订单信息
	public OrderDetailEvaluate(Home home,OrderDetailNew mOrderDetail,OrderList mOrderinfo) {
		this.home = home;
		this.mOrderDetail = mOrderDetail;
		this.mOrderinfo=mOrderinfo;
		//初始化View
		init();
	}
	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 307;
	}

	@Override
	public int getFunctionType() {
		return 333;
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
			
	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.shang_pin_xiang_qing);
	}
	
	
	//初始化view
	private void init() {

		lloCurLayout = home.inflate(R.layout.wuye_3shangpinpingjia);
		pingjiaxing = (RatingBar) lloCurLayout.findViewById(R.id.pingjiaxing);
		pingjianeirong = (EditText) lloCurLayout.findViewById(R.id.pingjianeirong);
		quedingpingjia = (Button) lloCurLayout.findViewById(R.id.quedingpingjia);
		txtTitle = (TextView) lloCurLayout.findViewById(R.id.txtTitle);
		
		txtTitle.setText(mOrderDetail.getDetailMerName());

		if (!mOrderDetail.getIsEvaluate()) 
		{
			quedingpingjia.setVisibility(View.VISIBLE);
			
			//如果没有评价，点击确定
			quedingpingjia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The cast drops any fraction: a 3.5-star rating is sent as 3, and 0.5 becomes
					// 0, which is rejected as no rating.
					Grade = (int) pingjiaxing.getRating();
					Estimation = pingjianeirong.getText().toString();
					if(Grade==0)
					home.sendHandlerPrompt("请评分");
					else if (Estimation.equals(""))
					{
						home.sendHandlerPrompt("请输入评价");
					}else
					getDataFromNet();//请求网络
				}
			});
			
		} else {//已经评价过
			// Already rated: the bar becomes indicator-only and the text field unfocusable, so the
			// stored review can be read but not changed.
			quedingpingjia.setVisibility(View.GONE);
			pingjianeirong.setFocusable(false);
			pingjiaxing.setIsIndicator(true);
			pingjiaxing.setRating(mOrderDetail.getEvaluateStar());
			pingjianeirong.setText(mOrderDetail.getEvaluateRemark());
		}

	}

	//请求网络评价
	private void getDataFromNet() 
	{

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("SLDE_SD_ShopListNO", mOrderDetail.getDetailID());
		params.put("SLDE_SD_Item", mOrderDetail.getDetailItem());
		params.put("SLDE_SL_EvaluateStar", Grade);
		params.put("SLDE_SL_EvaluateRemark", Estimation);
		
		final WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "AddShopList_Detail_Evaluate", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {

				if (obj != null) {
					try {
						final SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						String msg = soapObj
								.getPropertyAsString("message");
						// Only a reply with isOk true moves on; otherwise the server's message is
						// shown and the form stays open for another try.
						if (isSuccess) {

							mHandler.obtainMessage(MSG).sendToTarget();
							// 执行下个功能
						} else {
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
	 * Posting here runs the screen change on the handler's looper rather than inside the service
	 * callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG:
				//打开订单详情页面
				Bundle data = new Bundle();
				data.putSerializable("orderinfo",mOrderinfo);
				home.openFunction(307,data);
				break;
			default:
				break;
			}
		};
	};

}
