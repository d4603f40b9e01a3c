/*
 * Runs a sign-up form for one community activity. The constructor reads the activity model and
 * flags from a Bundle, then calls init() to build the option area, initListener() to wire the
 * count and submit buttons, and initData() to fill the form. Options come from a pipe-separated
 * string and show as radio buttons (single choice), as check boxes (multiple choice) or not at
 * all. On submit the fields are checked and sent to a SOAP web service through WSHelper. The reply
 * goes to a Handler that shows the message, records the result and navigates back.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.CommunityActivityModel;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.Home.QuickBtnGroup;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.BitmapUtils;
import com.dalvenix.phone.u9.uhome.util.BooleanUtil;
import com.dalvenix.phone.u9.uhome.util.GenerateViewId;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.TCLog;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.dalvenix.phone.u9.uhome.ws.WSHelper.WSCallBack;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Implements the IFunction screen contract and the init/initListener/initData steps of InitUtil;
 * each instance owns one inflated activities_enrollment layout.
 */
public class CommunityActivityApply implements IFunction,InitUtil {

	
	String phoneNumber;
	String name;
	String xuanxiang;
	String address;
	LinearLayout HomeLayout ;
	Home home;
	private Button btn_ok;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_address;
	String activityId;
	private Button btn_count;
	private static final int MSG_APPLY_BAOMING = 1;
	/**
	 * Participant count. It starts at 0, so submit is refused until the count dialog sets a
	 * positive value or the bundle supplies a saved one.
	 */
	int count = 0;
	private LinearLayout lly_xuanxiang_area;
	private LinearLayout checkBox_content;
	CommunityActivityModel model;
	int  AppMCIsSingleChoice = -1;//是否多选（-1为不显示；1为多选；0为单选）
	String AppMCChoiceOption ;//选项内容
	 /**
	  * Filled only by the login callback in getKey().
	  */
	 String testResult ="";
	/**
	 * Created only by createSingleChoiceLayout(), so it stays null in the other modes; initData
	 * checks for that before use.
	 */
	RadioGroup group;
	/**
	 * True when the bundle says the user already signed up, or after the service replies with
	 * success; while true the submit handler skips all checks and sending.
	 */
	boolean isApply = false;
	@Override
	public void init() {
		et_name = (EditText) HomeLayout.findViewById(R.id.et_name);
		et_phone = (EditText)HomeLayout.findViewById(R.id.et_phone);
		lly_xuanxiang_area = (LinearLayout) HomeLayout.findViewById(R.id.lly_xuanxiang_area);
		checkBox_content = (LinearLayout) HomeLayout.findViewById(R.id.checkBox_content);
		btn_count = (Button) HomeLayout.findViewById(R.id.btn_count);
		et_address = (EditText) HomeLayout.findViewById(R.id.et_address);
		btn_ok = (Button) HomeLayout.findViewById(R.id.btn_ok);
		// Relies on the constructor reading AppMCIsSingleChoice from the model before init() runs;
		// any other value leaves the option area as the layout defines it.
		switch(AppMCIsSingleChoice){
		case -1:
			lly_xuanxiang_area.setVisibility(View.GONE);
			break;
		case 0: //单选
			
			lly_xuanxiang_area.setVisibility(View.VISIBLE);
			createSingleChoiceLayout();
			
		break;
		case 1://多选
			lly_xuanxiang_area.setVisibility(View.VISIBLE);
			creatMutileChoiceLayout();
			break;
		}
			
	}

	private void creatMutileChoiceLayout() {
		// split takes a regex, so the pipe is escaped; for example "A|B|C" gives three check
		// boxes.
		String[] data = AppMCChoiceOption.split("\\|");
		if(data!=null&&data.length>0){
			// Cleared first so calling this again does not add duplicate options.
			checkBox_content.removeAllViews();
			
			int width = BitmapUtils.dip2px(home, 200);
			int height = BitmapUtils.dip2px(home, 40);
			
			// One LayoutParams of 200x40 dp is shared by every option view.
			LayoutParams childParams = new LayoutParams(width,height);
			for(int i=0;i<data.length;i++){
				
				CheckBox checkBox = new CheckBox(home);
				// Each option gets its own generated id, so its checked state can be told apart
				// from the others.
				int id = GenerateViewId.generateViewId();
				checkBox.setId(id);
				checkBox.setText(data[i]);
				checkBox.setTextColor(Color.BLACK);
				checkBox.setSingleLine(true);
				checkBox.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				checkBox_content.addView(checkBox,childParams);
				
			}
			
		}else{
			// Falling back to -1 makes the submit handler send an empty option value instead of
			// reading the controls.
			AppMCIsSingleChoice = -1;
			lly_xuanxiang_area.setVisibility(View.GONE);
		}
	}

	/**
	 *生成单选布局 
	 */
	private void createSingleChoiceLayout() {
		
		String[] data = AppMCChoiceOption.split("\\|");
		if(data!=null&&data.length>0){
			checkBox_content.removeAllViews();
			group = new RadioGroup(home);
			
			LayoutParams grouplParams = new LayoutParams(MarginLayoutParams.WRAP_CONTENT,MarginLayoutParams.WRAP_CONTENT);
			
			int width = BitmapUtils.dip2px(home, 200);
			int height = BitmapUtils.dip2px(home, 40);
			
			
			LayoutParams childParams = new LayoutParams(width,height);
			for(int i=0;i<data.length;i++){
				
				RadioButton button = new RadioButton(home);
				int id = GenerateViewId.generateViewId();
				// The first option starts checked, so the group holds a selection before the user
				// touches it.
				if(i==0){
					button.setChecked(true);
				}
				button.setId(id);
				button.setText(data[i]);
				button.setSingleLine(true);
				button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				button.setTextColor(Color.BLACK);
				group.addView(button,childParams);
				
			}
			// The whole RadioGroup is the single child of checkBox_content; only in
			// multiple-choice mode are its children CheckBoxes.
			checkBox_content.addView(group,grouplParams);
			
		}else{
			AppMCIsSingleChoice = -1;
			lly_xuanxiang_area.setVisibility(View.GONE);
		}
	}
	@Override
	public void initListener() {
		btn_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(count,btn_count);
			}
		});
	
		btn_ok.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden on every press, even when the activity is already
				// applied.
				InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				// Checks run in order name, phone, option, address, count; the first failure shows
				// a prompt and returns without sending.
				if(!isApply){
					name  = et_name.getText().toString();
					if(name==null||name.equals("")){
						home.sendHandlerPrompt(R.string.prompt_msg_input_name);
						return;
					}
					
					phoneNumber = et_phone.getText().toString();

					if(phoneNumber ==null||phoneNumber.equals("")){
						home.sendHandlerPrompt(R.string.prompt_msg_input_phone_number);
						return;
					}
					// Only the length is checked: the phone number must have exactly 11
					// characters.
					if(phoneNumber.length()!=11){
						home.sendHandlerPrompt(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma);
						return;
					}
					if(AppMCIsSingleChoice == -1){
						xuanxiang = "";
					}else if(AppMCIsSingleChoice==0){//单选
						// The label of the checked radio button becomes the submitted option
						// value.
						int checkedButtonid = group.getCheckedRadioButtonId();
						RadioButton button =(RadioButton) group.findViewById(checkedButtonid);
						
						xuanxiang = button.getText().toString();
						
					}else if(AppMCIsSingleChoice==1){ //多选
						int checkCount = 0;		
						
						StringBuilder sb = new StringBuilder();						
						int childSize = checkBox_content.getChildCount();
						for(int i=0;i<childSize;i++){
							CheckBox checkBox = (CheckBox) checkBox_content.getChildAt(i);
							if(checkBox!=null&&checkBox.isChecked()){
								checkCount++;
								sb.append(checkBox.getText().toString());
								// A pipe follows each checked box unless it is the last child.
								// With boxes A, B, C and only A and B checked, the value is
								// "A|B|"; initData skips the empty piece when it reads the value
								// back.
								if(!(childSize==1||i==(childSize-1))){
									sb.append("|");
								}
							}
						}
						
						// At least one box must be checked in multiple-choice mode.
						if(checkCount==0){
							home.sendHandlerPrompt(R.string.prompt_msg_input_activity_detail);
							return;
						}
							xuanxiang = sb.toString();
					}
					
					address = et_address.getText().toString();
					if(address==null||address.equals("")){
						home.sendHandlerPrompt(R.string.prompt_msg_input_input_address);
						return;
					}
					if(count<=0){
						home.sendHandlerPrompt(R.string.prompt_msg_input_number);
						return;
					}
					// House key and ID come from the global Configs.houseInfo, which must already
					// be loaded when submit is pressed.
					applyActivity(Configs.houseInfo.getHouseKey(),Configs.houseInfo.getHouseID(),activityId,count,address,name,phoneNumber,xuanxiang);
				}
			}
		});
		
	}

	@Override
	public void initData() {
		
		// The already-applied path reads the saved values from the bundle; the participant number
		// is stored as a string and parsed to an int.
		if(isApply){
			name = bundle.getString("isApplyed_name");
			address = bundle.getString("isApplyed_address");
			
			count = Integer.valueOf(bundle.getString("isApplyed_number"));
			phoneNumber = bundle.getString("isApplyed_phone");
			xuanxiang = bundle.getString("isApplyed_class");
			et_name.setText(name);
			et_address.setText(address);
			btn_count.setText(count+"");
			et_phone.setText(phoneNumber);
			switch(AppMCIsSingleChoice){
			case -1:
				xuanxiang = "";
				//不显示布局	
				break;
			case 0: //单选
				// Pipes are removed so a saved value such as "A|" matches the button label "A".
				xuanxiang = xuanxiang.replace("|", "");
				if(group!=null){
					
					int childSize = group.getChildCount();
					for(int i=0;i<childSize;i++){
						RadioButton button = (RadioButton) group.getChildAt(i);
						
						// The first button whose label matches is checked; the RadioGroup then
						// unchecks the default first option.
						if(button!=null&&button.getText().toString().equals(xuanxiang)){
								button.setChecked(true);
								break;
						}
						
					}
					
				}
			break;
			case 1://多选
					// Each non-empty saved piece checks every box with the same label.
					String [] data = xuanxiang.split("\\|");
					for(int i=0;i<data.length;i++){
						if(!data[i].equals("")){
							int childSize = checkBox_content.getChildCount();
							for(int j=0;j<childSize;j++){
								CheckBox checkBox = (CheckBox) checkBox_content.getChildAt(j);
								if(data[i].equals(checkBox.getText().toString())){
									checkBox.setChecked(true);
								}
							}
							
							
						}
					}
				break;
			}
			
		}else{
			
			// A new sign-up is prefilled from the house profile in Configs.houseInfo.
			et_name.setText(Configs.houseInfo.getHouseName());
			et_phone.setText(Configs.houseInfo.getHouseMobile());
			et_address.setText(Configs.houseInfo.getHouseAddress());
		}
	
	}

	@Override
	public View getView() {
		
		return HomeLayout;
	}

	@Override
	public int getParentType() {
		return 508;
	}

	@Override
	public int getFunctionType() {
		return 509;
	}

	@Override
	public void release() {
		
	}

	@Override
	public QuickBtnGroup getQuickType() {
		return QuickBtnGroup.COMMUNITY_ACTIVITY;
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
		return "活动报名";
	}

	Bundle bundle;
	 
	/**
	 * Bound to the Looper of the thread that builds this object; the web-service callback posts
	 * here, so the prompt and navigation run on that thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			
			case MSG_APPLY_BAOMING:
				// The payload is the {Boolean success, String message} array built in
				// applyActivity().
				Object[] objects = (Object[])msg.obj;
				boolean isApplyOK = (Boolean)objects[0];
				String apply_message = (String) objects[1];
				home.sendHandlerPrompt(apply_message);
				// The result is recorded and the screen is left whether or not the sign-up
				// succeeded.
				isApply  = isApplyOK;
				home.back();
			break;
			}
			
		};
	};
	
	/**
	 * Order matters: the model fields are read first, init() creates the views, initListener() and
	 * initData() then use those views and the group.
	 */
	public CommunityActivityApply(Home home, Bundle bundle) {
		this.home = home;
		HomeLayout = (LinearLayout) home.inflate(R.layout.activities_enrollment);
		isApply = bundle.getBoolean("isApply");
		activityId = bundle.getString("activity_id");
		
		// The model must be present in the bundle; its choice mode and options are read here,
		// before init().
		model = (CommunityActivityModel) bundle.getSerializable("CommunityActivityModel");
		TCLog.i("ActivityType","type"+ model.getAppMCType()+"name "+model.getAppMCTypeName());
		TCLog.i("ActivityType","model "+ model);
		AppMCIsSingleChoice = model.getAppMCIsSingleChoice();
		AppMCChoiceOption = model.getAppMCChoiceOption();
		this.bundle = bundle;
		init();
		initListener();
		initData();
	}

	/**
	 * 报名活动
	 * @param houseKey 用户key
	 * @param userId 用户Id
	 * @param activityId 活动id
	 * @param count 报名人数
	 * @param address 地址
	 * @param name 姓名
	 * @param phoneNumber 手机号
	 * @param xuanzhe 选择
	 */
	public void applyActivity(String houseKey,String userId,String activityId,int count,String address,String name,String phoneNumber,String xuanzhe) {
		// Map keys are the service's parameter names; the count is sent as an int.
		Map<String ,Object> params = new HashMap<String ,Object>();
		params.put("Cur_Sign", houseKey);
		params.put("HouseID", userId);
		params.put("MCAutoID", activityId);
		params.put("JoinNum", count);
		params.put("HouseAddress", address);
		params.put("HouseName", name);
		params.put("HousePhone", phoneNumber);
		params.put("HouseGroup",xuanzhe );
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community-service.example/","JoinMovementCall",Configs.hdUrl,params);
		WSHelper.callWS(ps, new WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null response produces no message, so no prompt appears and the screen stays
				// open.
				if(obj!=null){
					SoapObject object = (SoapObject) obj;
					// The "isOk" text is turned into a boolean by BooleanUtil.
					boolean isOK = BooleanUtil.parseBoolean(object.getPropertyAsString("isOk"));
					String message = object.getPropertyAsString("message");
					Object []objects ={isOK,message};
					Message msg = new Message();
					msg.obj=objects;
					msg.what = MSG_APPLY_BAOMING;
					handler.sendMessage(msg);
				}
			}
		});
		
	}

	/**
	 * 登录并取得 Cur_Sign，存入 testResult
	 */
	public void getKey(){
		
		Map<String ,Object> params = new HashMap<String ,Object>();
		params.put("LoginName", "sample_user");
		params.put("LogginPwd", "YOUR_PASSWORD");
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community-service.example/","UserLogin",Configs.hdUrl,params);
		WSHelper.callWS(ps, new WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if(obj!=null){
					TCLog.i("MERHOD_NAME_UserLogin", "response received");
					SoapObject soapObject = (SoapObject) obj;
					SoapObject  tag= (SoapObject) soapObject.getProperty("tag");
					// Cur_Sign is read from the nested "tag" object of the login reply.
					testResult = tag.getPropertyAsString("Cur_Sign");
					TCLog.i("MERHOD_NAME_UserLogin", "result received");
					TCLog.i("MERHOD_NAME_UserLogin", "住户key loaded");
				}
			}
		});
	}
	
	
	
	/**
	 * 报名人数 加减
	 * @param count
	 * @param btn_target
	 */
	public void showDialog(int count,final Button btn_target){
		// The count parameter only seeds the text field; the field of this class changes only when
		// the positive button is pressed.
		final AlertDialog.Builder alter = new AlertDialog.Builder(home);
		//设置view布局。
		View view = View.inflate(home, R.layout.alter_count, null);
        alter.setView(view);   
        ImageView img_addcount = (ImageView) view.findViewById(R.id.img_addcount);
        ImageView img_deletecount =(ImageView) view.findViewById(R.id.img_deletecount);
        //et中显示当前人数
        final EditText edt_count = (EditText) view.findViewById(R.id.edt_count);
        edt_count.setText(count+"");
        
        //增
        img_addcount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String s = edt_count.getText().toString();
				// An empty field counts as 0, so pressing plus gives 1.
				int a = (s.equals("") ? 0 : Integer.parseInt(s)) +1;
				
				edt_count.setText(a+"");
			}
		});
        //减
        img_deletecount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = edt_count.getText().toString();
				if(s.equals("")){
					return;
				}
				int a = Integer.parseInt(s);
				// Minus stops at 1 and does nothing on an empty field.
				if(a>1){
					a--;
					edt_count.setText(
						a+"");
				}
			}
		});

		alter.setPositiveButton(home.getResources().getString(R.string.que_ding),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
		
						// Empty input on confirm leaves both the button text and the count
						// unchanged.
						if(edt_count.getText().toString().equals("")){
							
						}
						else {
							String result = edt_count.getText().toString();
							// Inputs longer than three characters are refused, so the largest
							// accepted count is 999.
							if(result.length()>3){ //最多只能输入三位。
								home.sendHandlerPrompt(R.string.zhi_neng_shu_ru_);
								
							}else{
								btn_target.setText(result);
								// The button text and the count field are updated together, so
								// what is shown matches what submit sends.
								CommunityActivityApply.this.count =	Integer.parseInt(result);
							}
						}
						
					}
				});
		// Cancel discards whatever was typed in the dialog.
		alter.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		
		alter.create().show();
		
		
		
	}



}
