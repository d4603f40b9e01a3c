/*
 * Shows one community activity taken from the bundle and lets the current house sign up, change
 * its head count or quit. The constructor inflates the layout, finds views in init and wires
 * buttons in initListener. getView fills the page in initData, which also starts a SOAP query for
 * the house's sign-ups. Each of the three web service calls answers through a callback that posts
 * a Message, and the handler switches between the signed-up view (user info and modify row shown)
 * and the not-signed-up view (sign-up button shown). The isApply flag and the list of sign-up
 * records are the state the handler shares with the click listeners.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.ApplyActivityUserInfo;
import com.dalvenix.phone.u9.uhome.entity.CommunityActivityModel;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.BooleanUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.TCLog;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Description:活动详情
 */
public class CommunityActivityDetail implements IFunction, InitUtil {

	/**
	 * Host activity, used to inflate layouts, read resources, open the next function and show
	 * prompt messages.
	 */
	private Home home;
	private LinearLayout Homelayout;

	private LinearLayout ll_modify;
	private TextView txt_title, txt_type, txt_location, txt_time;
	private WebView txt_content;
	private LinearLayout llo_user_info;
	private Button btn_baoming;
	private Button bbtn_modify_count;
	private Button btn_exit;

	private TextView txt_name, txt_phone, txt_people, txt_address;
	private LinearLayout lly_control;

	/**
	 * The caller's bundle itself; the sign-up button later writes isApply and activity_id into it
	 * before passing it on, so the caller's bundle is changed.
	 */
	private Bundle data;

	private CommunityActivityModel model;

	/**
	 * Holds the option text from segment 4 of the sign-up remark.
	 */
	private String xuangxiang = "";

	/**
	 * Replaced by the handler with the records of a successful query; the quit-failure path reads
	 * it again to refill the user info.
	 */
	private List<ApplyActivityUserInfo> list = new ArrayList<ApplyActivityUserInfo>();

	public CommunityActivityDetail(Home homeActivity, Bundle bundle) {
		home = homeActivity;
		data = bundle;
		// A bundle without this key leaves model null, and init then fails on model.isPass().
		model = (CommunityActivityModel) data.getSerializable("CommunityActivityModel");
		Homelayout = (LinearLayout) home
				.inflate(R.layout.activities_detail);
		// init must run before initListener, because the listeners are set on the views init
		// finds.
		init();
		initListener();
	}

	/**
	 * Description:用户能查询到活动更新界面
	 * 
	 * @param user_info
	 */
	protected void updateUserInfoView(ApplyActivityUserInfo user_info) {
		// 备注按“】”分段，每段取“【”之后的内容：1 地址，2 姓名，3 手机，4 选项
		String data = user_info.getAppMCSURemark();
		TCLog.i("ActivityList", "data " + data) ;
		String[] dataArray ;
		// Example: "A】【Addr】【Name】【Phone】【Opt" splits into "A", "【Addr", "【Name", "【Phone",
		// "【Opt"; segment 1 gives "Addr". A segment with no "【" gives index -1, so substring(0)
		// keeps the whole segment. Segment 0 and any past 4 fall to default and are ignored.
		dataArray = data.split("】") ;
		for(int i = 0 ; i < dataArray.length ; i++){
			int index = dataArray[i].indexOf("【") ;
			String result = dataArray[i].substring(index + 1) ;
			switch (i) {
			case 1:
				txt_address.setText(result) ;
				break;
			case 2:
				txt_name.setText(result) ;
				break ;
			case 3:
				txt_phone.setText(result) ;
				break ;
			case 4:
				xuangxiang = result ;
				break ;
			default:
				
				break;
			}
		}
		// The modify button later reads this text back as an integer.
		txt_people.setText(user_info.getAppMCSUSignUpNumber()) ;
	}

	@Override
	public void init() {
		ll_modify = (LinearLayout) Homelayout
				.findViewById(R.id.ll_modify);
		txt_title = (TextView) Homelayout.findViewById(R.id.txt_title);
		txt_type = (TextView) Homelayout.findViewById(R.id.txt_type);
		txt_location = (TextView) Homelayout
				.findViewById(R.id.txt_location);
		txt_time = (TextView) Homelayout.findViewById(R.id.txt_time);
		txt_content = (WebView) Homelayout.findViewById(R.id.txt_content);
		llo_user_info = (LinearLayout) Homelayout
				.findViewById(R.id.llo_user_info);
		btn_baoming = (Button) Homelayout.findViewById(R.id.btn_baoming);
		bbtn_modify_count = (Button) Homelayout
				.findViewById(R.id.btn_modify_count);
		btn_exit = (Button) Homelayout.findViewById(R.id.btn_exit);

		txt_name = (TextView) Homelayout.findViewById(R.id.txt_name);
		txt_phone = (TextView) Homelayout.findViewById(R.id.txt_phone);
		txt_people = (TextView) Homelayout.findViewById(R.id.txt_people);
		txt_address = (TextView) Homelayout.findViewById(R.id.txt_address);
		lly_control = (LinearLayout) Homelayout.findViewById(R.id.lly_control);
		// When the model reports isPass, the whole control row is hidden, so none of the three
		// buttons can be used.
		if(model.isPass()){
			lly_control.setVisibility(View.GONE);
		}else{
			lly_control.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListener() {
		btn_baoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isApply is whatever the last sign-up query or quit reply left; false until the
				// first reply arrives.
				data.putBoolean("isApply", isApply);
				data.putString("activity_id", model.getAppMCID());
				home.openFunction(509, data);
			}
		});
		bbtn_modify_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the count shown by updateUserInfoView; the dialog opens only for a count
				// above zero.
				int count = Integer.valueOf(txt_people.getText().toString());
				if(count > 0){
					int preCount = count;
					showDialog(count);
					if(preCount != count){
						modifyActivityPeople(Configs.houseInfo.getHouseKey(), Configs.houseInfo.getHouseID(), model.getAppMCID(), count);
					}
				}
			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quitActivity(Configs.houseInfo.getHouseKey(), Configs.houseInfo.getHouseID(), model.getAppMCID());
			}

		});
	}

	/**
	 * Codes for the handler's switch: 1 comes from the sign-up query, 2 from the head-count
	 * change, 3 from quitting.
	 */
	private static final int MSG_USERHAS_APPLY = 1;
	private static final int MSG_USERHAS_MODIFY = 2;
	private static final int MSG_APPLY_QUITE = 3;

	@Override
	public void initData() {
		txt_title.setText(model.getAppMCTitle());
		txt_type.setText(model.getAppMCTypeName()); ;
		txt_time.setText(model.getAppMCMovementTime());
		txt_content.getSettings().setBuiltInZoomControls(true); // 显示放大缩小
		txt_content.getSettings()
				.setDefaultFontSize(
						(int) home.getResources().getDimension(R.dimen.dimen_15dp));
		// Colour 0 is fully transparent, so the layout behind the WebView shows through.
		txt_content.setBackgroundColor(0); // 设置背景色
		txt_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The content is loaded as an HTML string with about:blank as the base, so relative links
		// in it have no server to resolve against.
		txt_content.loadDataWithBaseURL("about:blank",
				model.getAppMCContent(), "text/html", "utf-8", null);
		txt_location.setText(Configs.houseInfo.getHouseCommunityName());
		TCLog.i("exter", "备注："+ model.getAppMCChoiceOption() + "选项状态:" + model.getAppMCIsSingleChoice()) ;
		// The answer arrives later through the handler; until then the views keep their layout
		// defaults.
		UserHasApplyActivity(Configs.houseInfo.getHouseKey(), Configs.houseInfo.getHouseID(), model.getAppMCID()) ;
	}
	@Override
	public View getView() {
		// Every getView call refills the fields and sends a new sign-up query.
		initData();
		return Homelayout;
	}

	@Override
	public int getParentType() {
		return 507;
	}

	@Override
	public int getFunctionType() {
		return 508;
	}

	@Override
	public void release() {
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_ACTIVITY;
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
		return home.getResources().getString(R.string.huo_dong_xiang_qing);
	}

	/**
	 * Set from the query reply's isOk and by the quit reply; passed on to the sign-up screen.
	 */
	boolean isApply = false;

	/**
	 * Description:查询用户是否已经报名
	 */
	private void UserHasApplyActivity(String housekey, String userId,
			String activityId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", housekey);
		params.put("HouseID", userId);
		params.put("MCAutoID", activityId);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-service.example/", "GetAppMCSignUp",
				Configs.hdUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				// A null reply posts no message, so the view stays as it was.
				if (obj != null) {
					TCLog.i("activity_detail", "obj" + obj);
					SoapObject soapObject = (SoapObject) obj;
					boolean isOk = BooleanUtil.parseBoolean(soapObject
							.getPropertyAsString("isOk"));
					soapObject.getPropertyAsString("message");
					// Each reply fills its own list, which the handler takes on the main thread, so
					// a second query running at once (getView is called again) cannot touch the one read.
					List<ApplyActivityUserInfo> list = new ArrayList<ApplyActivityUserInfo>();
					if (isOk) {
						// Records sit two levels down, under "tag" inside "tag"; each child of the
						// inner object is one sign-up.
						SoapObject so1 = (SoapObject) soapObject
								.getProperty("tag");
						SoapObject so2 = (SoapObject) so1.getProperty("tag");
						int size = so2.getPropertyCount();
						for (int i = 0; i < size; i++) {
							ApplyActivityUserInfo applyActivityUserInfo = new ApplyActivityUserInfo();
							// Added before its fields are read so that the catch below can drop it
							// by removing the last entry.
							list.add(applyActivityUserInfo);
							SoapObject onfo = (SoapObject) so2.getProperty(i);
							try {
								applyActivityUserInfo.setAppMCSUID(onfo.getPropertyAsString("AppMCSUID")) ;
								applyActivityUserInfo.setAppMCSUMCID(onfo.getPropertyAsString("AppMCSUMCID")) ;
								applyActivityUserInfo.setAppMCSUHouseID(onfo.getPropertyAsString("AppMCSUHouseID")) ;
								applyActivityUserInfo.setAppMCSUSignUpNumber(onfo.getPropertyAsString("AppMCSUSignUpNumber")) ;
								applyActivityUserInfo.setAppMCSUStatus(onfo.getPropertyAsString("AppMCSUStatus")) ;
								applyActivityUserInfo.setAppMCSURemark(onfo.getPropertyAsString("AppMCSURemark")) ;
								applyActivityUserInfo.setAppMCSUFlag(onfo.getPropertyAsString("AppMCSUFlag")) ;
								applyActivityUserInfo.setAppMCSUJoinType(onfo.getPropertyAsString("AppMCSUJoinType")) ;
							} catch (Exception e) {
								// If any field read throws, the half-filled record is removed:
								// with 3 children where the second fails, the list ends with 2
								// records.
								list.remove(list.size() - 1) ;
							}
						}
						TCLog.i("ActivityList", "list size" + list.size()) ;
						if (!list.isEmpty()) {
							TCLog.i("ActivityList", "list 0" + list.get(0)) ;
						}
					}
					Message msg = new Message();
					// When isOk is false, the list sent is empty.
					msg.obj = new Object[] { isOk, list };
					msg.what = MSG_USERHAS_APPLY;
					handler.sendMessage(msg);
				}

			}
		});
	}

	public void modifyActivityPeople(String hourseKey, String hourseId,
			String activityID, int count) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", hourseKey);
		params.put("HouseID", hourseId);
		params.put("MCAutoID", activityID);
		// The new head count goes to the service as JoinNum.
		params.put("JoinNum", count);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-service.example/",
				"EditJoinMovementCallNum", Configs.hdUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject so = (SoapObject) obj;
					boolean isOk = BooleanUtil.parseBoolean(so
							.getPropertyAsString("isOk"));
					String message = so.getPropertyAsString("message");
					// The reply's message is carried so the handler can show it.
					Object[] objs = new Object[] { isOk, message };
					Message msg = new Message();
					msg.obj = objs;
					msg.what = MSG_USERHAS_MODIFY;
					handler.sendMessage(msg);
				}

			}
		});
	}

	public void showDialog(int count) {
		AlertDialog.Builder alter = new AlertDialog.Builder(home);
		View view = View.inflate(home, R.layout.alter_count, null);
		alter.setView(view);

		ImageView img_addcount = (ImageView) view.findViewById(R.id.img_addcount);
		ImageView img_deletecount = (ImageView) view
				.findViewById(R.id.img_deletecount);
		final EditText edt_count = (EditText) view.findViewById(R.id.edt_count);
		// Starts the editor from the current head count.
		edt_count.setText(new StringBuilder(count + "").toString());
		img_addcount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text counts as 0, so pressing add on an empty field gives 1.
				int a = edt_count.getText().length() == 0 ? 0 : Integer.parseInt(edt_count.getText().toString());
				a++;
				edt_count.setText(new StringBuilder(a + "").toString());
			}
		});
		img_deletecount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int a = edt_count.getText().length() == 0 ? 0 : Integer.parseInt(edt_count.getText().toString());
				// The minus button stops at 1: from "2" it gives "1", and at "1" it leaves the
				// text unchanged.
				if (a > 1) {
					a--;
					edt_count.setText(new StringBuilder(a + "").toString());
				}
			}
		});
		alter.setPositiveButton(home.getResources().getString(
				R.string.que_ding), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String result = edt_count.getText().toString();
				// Empty input closes the dialog with no service call and no change to the shown
				// count.
				if (result.length() == 0) {
					return;
				}
				int number = Integer.valueOf(result);
				// The shown count changes at once, before the service answers; only the reply's
				// message is shown afterwards.
				txt_people.setText(result);
				modifyActivityPeople(Configs.houseInfo
						.getHouseKey(), Configs.houseInfo.getHouseID(),
						model.getAppMCID(), number) ;
			}
		});

		alter.setNegativeButton(home.getResources().getString(
				R.string.qu_xiao), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Nothing needs to happen on cancel; the dialog just closes.
		alter.create().show();

	}
	
	public void quitActivity(String houseKey, String houseId, String activityID){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", houseKey);
		params.put("HouseID", houseId);
		params.put("MCAutoID", activityID);
		// The reply is posted as a quit message with isOk and the service message.
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-service.example/", "QuitMovementCall",
				Configs.hdUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject so = (SoapObject) obj;
					boolean isOK = BooleanUtil.parseBoolean(so
							.getPropertyAsString("isOk"));
					String message = so.getPropertyAsString("message");
					Object objs[] = new Object[] {isOK, message};
					Message msg = new Message() ;
					msg.obj = objs ;
					msg.what = MSG_APPLY_QUITE ;
					handler.sendMessage(msg) ;
				}
			}
		});
	}

	/**
	 * The handler runs on the looper of the thread that created this object. The APPLY message
	 * carries Object[]{Boolean isOk, List records}; MODIFY and QUITE carry Object[]{Boolean isOk, String message}.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_USERHAS_APPLY:
				Object[] reply = (Object[]) msg.obj;
				// isApply takes the query's isOk, so a failed query shows the not-signed-up view.
				isApply = (Boolean) reply[0];
				if (isApply) {
					list = (List<ApplyActivityUserInfo>) reply[1];
					llo_user_info.setVisibility(View.VISIBLE);
					
					btn_baoming.setVisibility(View.GONE);
					ll_modify.setVisibility(View.VISIBLE) ;
					int size = list.size() ;
					String activityID = null ;
					ApplyActivityUserInfo user_info = null ;
					for(int i = 0 ; i < size ; i++){
						activityID = model.getAppMCID() ;
						user_info = list.get(i) ;
						// Only records whose activity id matches this model fill the fields; if
						// several match, the last one's values remain on screen.
						if(activityID.equals(user_info.getAppMCSUMCID())){
							updateUserInfoView(user_info) ;
						}
					}
				
				} else {
					llo_user_info.setVisibility(View.GONE);
					btn_baoming.setVisibility(View.VISIBLE);
					ll_modify.setVisibility(View.GONE) ;
				}
				break;
			case MSG_USERHAS_MODIFY:

				Object[] objs = (Object[]) msg.obj;
				String message = (String) objs[1];
				// The service message is shown whether isOk is true or false; the views are not
				// changed.
				home.sendHandlerPrompt(message);
				break;
			case MSG_APPLY_QUITE:
				objs = (Object[]) msg.obj;
				boolean isOk = (Boolean)objs[0] ;
				String quite_message = (String) objs[1];
				home.sendHandlerPrompt(quite_message);
				// A failed quit restores the signed-up view from the records stored by the last
				// successful query.
				if(!isOk){
					isApply = true ;
					llo_user_info.setVisibility(View.VISIBLE);
					
					btn_baoming.setVisibility(View.GONE);
					ll_modify.setVisibility(View.VISIBLE) ;
					int size = list.size() ;
					String activityID = null ;
					ApplyActivityUserInfo user_info = null ;
					for(int i = 0 ; i < size ; i++){
						activityID = model.getAppMCID() ;
						user_info = list.get(i) ;
						if(activityID.equals(user_info.getAppMCSUMCID())){
							updateUserInfoView(user_info) ;
						}
					}
				}else{
					// A successful quit switches to the not-signed-up view but keeps list, which
					// the next failed quit would show again.
					isApply = false ;
					llo_user_info.setVisibility(View.GONE);
					btn_baoming.setVisibility(View.VISIBLE);
					ll_modify.setVisibility(View.GONE) ;
				}
				break;
			}
		}
	};

}
