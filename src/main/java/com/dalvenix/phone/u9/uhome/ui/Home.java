/*
 * Hosts the signed-in phone UI in one Activity. Each screen is an IFunction whose view is swapped
 * into one FrameLayout, picked by an int type code in skipTo. openFunction pushes the screen being
 * left onto a stack. back pops it when it is the shown screen's parent, or rebuilds the parent
 * from its code. updateView then sets the title, the back and refresh buttons, and the bottom
 * quick bar. Login calls SOAP services through WSHelper, keeps the house in static Configs and
 * broadcasts an in-app intent that starts a second TCC login; other threads reach the UI through
 * mHandler messages.
 */
package com.dalvenix.phone.u9.uhome.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.imagecache.CacheManager;
import cn.trinea.android.common.imagecache.ImageSDCardCache;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.GwcListAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppCommunityAffiche_Content;
import com.dalvenix.phone.u9.uhome.entity.AppPOAppraise;
import com.dalvenix.phone.u9.uhome.entity.AppPropertyOwnerFB;
import com.dalvenix.phone.u9.uhome.entity.AppReprotRepair;
import com.dalvenix.phone.u9.uhome.entity.Equipment;
import com.dalvenix.phone.u9.uhome.entity.MenuModel;
import com.dalvenix.phone.u9.uhome.entity.Merchandise;
import com.dalvenix.phone.u9.uhome.entity.OrderDetailNew;
import com.dalvenix.phone.u9.uhome.entity.OrderList;
import com.dalvenix.phone.u9.uhome.entity.Provider;
import com.dalvenix.phone.u9.uhome.entity.ShoppingCartNew;
import com.dalvenix.phone.u9.uhome.entity.Sondev;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo;
import com.dalvenix.phone.u9.uhome.entity.WarLog;
import com.dalvenix.phone.u9.uhome.exception.CommonException;
import com.dalvenix.phone.u9.uhome.service.UHomeService;
import com.dalvenix.phone.u9.uhome.service.UHomeServiceImpl;
import com.dalvenix.phone.u9.uhome.service.UpdateService;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ui.functions.AddressView;
import com.dalvenix.phone.u9.uhome.ui.functions.AlterPwd;
import com.dalvenix.phone.u9.uhome.ui.functions.AlterUserInfo;
import com.dalvenix.phone.u9.uhome.ui.functions.Body;
import com.dalvenix.phone.u9.uhome.ui.functions.CommunityIntroduceActivity;
import com.dalvenix.phone.u9.uhome.ui.functions.DomainSetting;
import com.dalvenix.phone.u9.uhome.ui.functions.Integral;
import com.dalvenix.phone.u9.uhome.ui.functions.RegisterActivity;
import com.dalvenix.phone.u9.uhome.ui.functions.SystemSetting;
import com.dalvenix.phone.u9.uhome.ui.functions.SystemUpdate;
import com.dalvenix.phone.u9.uhome.ui.functions.UserInfo;
import com.dalvenix.phone.u9.uhome.ui.functions.WaterCoalMain;
import com.dalvenix.phone.u9.uhome.ui.functions.WaterCoalRegistered;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityActivity;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityActivityApply;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityActivityDetail;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityActivityList;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityTuanGou;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityTuanGouApply;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityTuanGouApply2;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityTuanGouDetail;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityTuanGouDetail2;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.CommunityTuanGouRecord;
import com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys.Huishenghuojilu;
import com.dalvenix.phone.u9.uhome.ui.functions.communityinformation.CommunityInfoList;
import com.dalvenix.phone.u9.uhome.ui.functions.communityinformation.CommunityInformation;
import com.dalvenix.phone.u9.uhome.ui.functions.communityinformation.CommunitySelector;
import com.dalvenix.phone.u9.uhome.ui.functions.communityinformation.InformationDetail;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.GoodsDetail;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.GoodsDetailTwo;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.GoodsList;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.GoodsRecommend;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.GoodsSearch;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.HotSaleList;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.Life;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.OederDetailView;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.OrderDetailEvaluate;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.OrderListView;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.PopularityAssembly;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.ProviderInformation;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.ProviderList;
import com.dalvenix.phone.u9.uhome.ui.functions.communitylife.ShoppingCartView;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.Alarm;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.AlarmDetail;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.AlterSheBei;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.ControlElect;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredAIRControl;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredCustom1Control;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredCustom2Control;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredDVDControl;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredTVControl;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredTopBoxControl;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InsertSheBei;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.QingJingMoShi;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SheBeiDetail;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SheBeiGuanLi;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.VideoSurveillance;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.ZhiNengJiaJu;
import com.dalvenix.phone.u9.uhome.ui.functions.map.CommunityRemarkInfomation;
import com.dalvenix.phone.u9.uhome.ui.functions.map.GeoCoderDemo;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe1;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe1Baoxiu;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe1WeiXiu;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe1YongHuPingJia;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe2;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe2FaBiaoXinSheng;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe2Huifu;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe2XinShengLieBao;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe3;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe3PingJiafenShu;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe4;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe4Tongzhi;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYe5;
import com.dalvenix.phone.u9.uhome.ui.functions.property.WuYePayment;
import com.dalvenix.phone.u9.uhome.util.AndroidUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.NetUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.util.TCLog;
import com.dalvenix.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl;
import com.dalvenix.phone.u9.uhome.widget.ToastView;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.model.LGHouseResultInfo;
import com.brirolor.cocmuh.process.LoginOpreationProcess;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.ksoap2.serialization.SoapObject;

/**
 * Implements InitUtil: onCreate calls initData, init and initListener in that order. init
 * publishes the static instance, so WS callbacks and screens can reach this Activity without
 * holding a reference.
 */
public class Home extends Activity implements InitUtil {

	// MainMenu function
	public static final int FUNCTION_TYPE_HOME = 100;
	/**
	 * Type codes are compared in three places: by skipTo's switch, by IFunction.getFunctionType
	 * and getParentType, and as the loginAfterTo extra given to LoginActivity. Codes used as case
	 * labels must stay distinct, because a repeated case label does not compile.
	 */
	public static final int FUNCTION_TYPE_APPLIANCE_MAIN = 101;
	public static final int FUNCTION_TYPE_APPLIANCE_CONTROL = 102;
	public static final int FUNCTION_TYPE_APPLIANCE_VIDEO = 103;
	public static final int FUNCTION_TYPE_QINGJINGMOSHI = 104;
	public static final int FUNCTION_TYPE_ALARM = 105;
	public static final int FUNCTION_TYPE_SHEBEIGUANLI = 106;
	public static final int FUNCTION_TYPE_INSERT_SEHBEI = 107;
	public static final int FUNCTION_TYPE_SHEBEI_DETAIL = 108;
	public static final int FUNCYION_TYPE_ALTER_SHEBEI = 109;
	public static final int FUNCTION_TYPE_CONTROL_ELECT = 110;
	public static final int FUNCTION_TYPE_ALARM_DETAIL = 111;
	public static final int FUNCTION_TYPE_VIDEO = 112;
	/**
	 * Listed with the appliance codes but numbered among the community life codes; skipTo only
	 * looks at the number and opens PopularityAssembly with the Bundle string "MID".
	 */
	public static final int FUNCTION_TYPE_POPULARITYASSEMBLY = 335;
	// ////////////////////////////////////////////////////
	public static final int FUNCTION_TYPE_COMMUNITY_LIFE = 300;
	public static final int FUNCTION_TYPE_COMMUNITY_INTRODUCE = 1160;
	public static final int FUNCTION_TYPE_PROVIDERLIST = 301;
	public static final int FUNCTION_TYPE_GOODSLIST = 302;
	public static final int FUNCTION_TYPE_PROVIDER_INFORMATION = 303;
	public static final int FUNCTION_TYPE_GOODS_DETAIL = 304;
	public static final int FUNCTION_TYPE_GOODS_DETAIL_TWO = 308;
	public static final int FUNCTION_TYPE_SHOPPINGCART = 305;
	public static final int FUNCTION_TYPE_ORDERLIST = 306;
	public static final int FUNCTION_TYPE_ORDERDETAIL = 307;
	public static final int FUNCTION_TYPE_ORDEREVALUATE = 333;
	public static final int FUNCTION_TYPE_GOODSSEARCH = 334;
	public static final int FUNCTION_TYPE_GOODSRECOMMEND = 336;
	
	/**
	 * 1161 opens the community introduction text and 1162 its map, both with the Bundle passed
	 * through. The group-buy quick buttons also open 1161 for NJ users, with an int type of 100 or
	 * 500 and an empty introduce string.
	 */
	public static final int FUNCTION_TYPE_COMMUNITY_INTRODUCE_INFO = 1161;
	public static final int FUNCTION_TYPE_COMMUNITY_INTRODUCE_MAP = 1162;
	// ////////////////////////////////////////////////////
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_MAIN = 400;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_NEW_CITY = 403;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_NEW_DETAIL = 404;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_SETTING = 402;

	/**
	 * skipTo builds CommunityInfoList for 412 to 417 and 419, handing it the whole Bundle. The
	 * title-bar right icon is shown for 412, 413, 415, 416, 417 and 419, together with 302 and
	 * 501.
	 */
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_LIST_NEW = 411;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_LIST_PRIVILEGE = 412;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_LIST_GONGGAO = 413;

	public static final int FUNCTION_TYPE_COMMUNITY_INFO_LIST_MAIN = 414;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_LIST_PROPERTY = 415;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_LIST_GUIDE = 416;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_LIST_PROVIDER = 417;

	public static final int FUNCTION_TYPE_COMMUNITY_INFO_DETAIL = 418;
	public static final int FUNCTION_TYPE_COMMUNITY_INFO_NEW_YOUHUI = 419;

	// ////////////////////////////////////////////////////
	public static final int FUNCTION_TYPE_COMMUNITY_ACTIVITY = 507;
	/**
	 * 500 is the activity main screen and 507 the activity list. For NJ users 501 shows the
	 * introduction page in place of the group-buy list.
	 */
	public static final int FUNCTION_TYPE_COMMUNITY_ACTIVITY_MAIN = 500;
	public static final int FUNCTION_TYPE_COMMUNITY_ACTIVITY_TUANGOU = 501;
	public static final int FUNCTION_TYPE_COMMUNITY_ACTIVITY_DETAIL = 508;
	public static final int FUNCTION_TYPE_COMMUNITY_ACTIVITY_APPLY = 509;

	public static final int FUNCTION_TYPE_COMMUNITY_TUANGOU_DETAIL = 502;
	public static final int FUNCTION_TYPE_COMMUNITY_TUANGOU_DETAIL2 = 504;
	public static final int FUNCTION_TYPE_COMMUNITY_TUANGOU_RECORD = 506;
	public static final int FUNCTION_TYPE_COMMUNITY_TUANGOU_APPLY = 503;
	public static final int FUNCTION_TYPE_COMMUNITY_TUANGOU_APPLY2 = 510;
	
	public static final int FUNCTION_TYPE_HUISHENGHUO = 511;

	// ////////////////////////////////////////////////////
	public static final int FUNCTION_TYPE_WUYE = 600;
	/**
	 * 600 needs a logged-in house: without one, skipTo opens LoginActivity with loginAfterTo 600
	 * and leaves the current screen in place.
	 */
	public static final int FUNCTION_TYPE_WUYE1 = 601;
	public static final int FUNCTION_TYPE_WUYE2 = 602;
	public static final int FUNCTION_TYPE_WUYE3 = 603;
	public static final int FUNCTION_TYPE_WUYE4 = 604;
	public static final int FUNCTION_TYPE_WUYE5 = 605;
	
	//报修
	public static final int FUNCTION_TYPE_WUYE1_BAOXIU = 606;
	//报修发表新声
	public static final int FUNCTION_TYPE_WUYE2_FABIAOXINSHENG = 607;
	//用户评价
	public static final int FUNCTION_TYPE_WUYE1_YONGHUPINGJIA = 608;
	//订单物业维修
	public static final int FUNCTION_TYPE_WUYE1_WEIXIU = 609;
	//二级页面新声猎报
	public static final int FUNCTION_TYPE_WUYE2_XINSHENG = 610;
	//二级页面评价分数
	public static final int FUNCTION_TYPE_WUYE3_PINGJIAFENSHU = 611;
	//二级页面通知
	public static final int FUNCTION_TYPE_WUYE4_TONGZHI = 612;
	//二级页面回复
	public static final int FUNCTION_TYPE_WUYE2_HUIFU = 613;
	//二级页面物业缴费(水费)
	public static final int FUNCTION_TYPE_WUYE_PAYMENT = 614;

	/** 快捷方式跳转 */
	/** 智能家居 */
	public static final int QUICK_BTN_TYPE_APPLIANCE = 2000;

	/** 社区生活 */
	public static final int QUICK_BTN_TYPE_SHEQU_LIFE = 2001;

	/** 社区团购 */
	public static final int QUICK_BTN_TYPE_SHEQUTUANGOU = 2002;

	// ////////////////////////////////////////////////////
	// QuickBar function
	/** 智能家居 */
	public static final int QUICK_BTN_TYPE_ZNJJ = 3000;
	/**
	 * Quick-bar codes double as the view ids that createQuickBtn assigns, and QuickBtnListener
	 * switches on getId to find them again, so each code it handles has to be distinct.
	 */
	public static final int QUICK_BTN_TYPE_QJMS = 3001;
	public static final int QUICK_BTN_TYPE_SPJK = 3002;
	public static final int QUICK_BTN_TYPE_AFBJ = 3003;

	/** 信息服务 */
	public static final int QUICK_BTN_TYPE_NEW_YOUUI = 1801;
	public static final int QUICK_BTN_TYPE_SHEQU_GONGGAO = 1802;
	public static final int QUICK_BTN_TYPE_UHOME_TONGZHI = 1803;
	public static final int QUICK_BTN_TYPE_LOCAL_ACTIVITYS = 1800;

	/** 物业服务 */
	public static final int QUICK_BTN_TYPE_WUYE1 = 1601;
	public static final int QUICK_BTN_TYPE_WUYE2 = 1602;
	public static final int QUICK_BTN_TYPE_WUYE3 = 1603;
	public static final int QUICK_BTN_TYPE_WUYE4 = 1604;

	/** 社区活动 */
	public static final int QUICK_BTN_TYPE_SHEQU_TUANGOU = 1804;
	public static final int QUICK_BTN_TYPE_WUYEHUODONG = 1805;

	/** 商品服务 */
	public static final int QUICK_BIN_TYPE_SHOPPING_CART = 3110; // 购物车
	/**
	 * Both shopping codes go through openFunction, so back from the cart (305) or the order list
	 * (306) can return to the screen they were opened from.
	 */
	public static final int QUICK_BIN_TYPE_OEDER_LIST = 3111; // 我的订单
	
	/** 会生活积点**/
	public static final int QUICK_BTN_TYPE_HUISHENGHUOJILU = 1806;//会生活积点
	// ////////////////////////////////////////////////////

	/** 逻辑顺序跳转定义 */

	// 个人设置
	public final static int FUNCTION_TYPE_USER_INFO = 1100;
	/**
	 * 1130 is also opened from onActivityResult when LoginActivity finishes with result code -1.
	 */
	public final static int FUNCTION_TYPE_ALTER_PASSWORD = 1110;
	public final static int FUNCTION_TYPE_ALTER_USERINFO = 1120;
	public final static int FUNCTION_TYPE_USER_ZHU_CE = 1130;
	public final static int FUNCTION_TYPE_INTEGRAL = 1140;
	public final static int FUNCTION_TYPE_ADDRESS_SETTING = 1150;
	// 系统设置
	public final static int FUNCTION_TYPE_SYSTEM_SETTING = 900;
	/**
	 * The main menu opens 900 only when NetUtil reports a network; otherwise it shows a dialog
	 * offering the wireless settings.
	 */
	public final static int FUNCTION_TYPE_SYSTEM_UPDATE = 901;
	public final static int FUNCTION_TYPE_DOMAIN_SETTING = 902;
	public final static int FUNCTION_TYPE_XMPP_SETTING = 903;

	// 红外线
	public final static int FUNCTION_TYPE_INFRARED_AIR_CONTROL = 904;
	/**
	 * Each infrared code needs a non-null Bundle holding a Sondev under "sondev", which skipTo
	 * reads directly.
	 */
	public final static int FUNCTION_TYPE_INFRARED_TV_CONTROL = 905;
	public final static int FUNCTION_TYPE_INFRARED_TOPBOX_CONTROL = 906;
	public final static int FUNCTION_TYPE_INFRARED_DVD_CONTROL = 907;
	public final static int FUNCTION_TYPE_INFRARED_CUSTOM1_CONTROL = 908;
	public final static int FUNCTION_TYPE_INFRARED_CUSTOM2_CONTROL = 909;

	/** 水电煤 */
	public final static int FUNCTION_TYPE_WATER_COAL = 1201;
	/**
	 * 1203 opens no screen by itself. skipTo asks the server whether the house is registered, then
	 * message 3 opens 1202 (not registered) or 1201 (registered).
	 */
	public final static int FUNCTION_TYPE_WATER_COAL_REGISTERED = 1202;
	public final static int FUNCTION_TYPE_WATER_COAL_MAIN = 1203;
	public final static int FUNCTION_TYPE_GOVERNMENTAFFAIRS = 1204;
	// ////////////////////////////////////////////////////

	// 二维码扫描
	private static final int SCANNIN_GREQUEST_CODE = 2;

	// Handler 消息
	private static final int HANDLER_MSG_SHOW_PROGRESS = 11;
	/**
	 * 11 shows a cancelable loading dialog with the given cancel listener, 12 the same for TCC, 13
	 * one the user cannot cancel, and 14 one that shows custom text. Each first dismisses
	 * whichever of the two dialogs is open.
	 */
	private static final int HANDLER_MSG_SHOW_PROGRESS_TCC = 12;
	private static final int HANDLER_MSG_SHOW_PROGRESS_E = 13;
	private static final int HANDLER_MSG_SHOW_PROGRESS_MSG = 14;
	/**
	 * 1000 shows a toast from obj text or an arg1 string id; 1001 sets a bitmap from the message
	 * data on the ImageView carried in obj.
	 */
	private static final int HANDLER_MSG_SHOW_PROMPT = 1000;
	private static final int HANDLER_MSG_SET_USER_IMG = 1001;

	/**
	 * Each screen reports one group through getQuickType. updateView rebuilds the bottom bar only
	 * when the group changes, and NONE and FULLSCREEN hide parts of the chrome.
	 */
	public enum QuickBtnGroup {
		HOME, APPLIANCE, COMMUNITY_LIFE, COMMUNITY_INFOMATION, COMMUNITY_ACTIVITY, WUYE, HUISHENGHUO, NONE, FULLSCREEN
	}

	/**
	 * Alias for this inside the anonymous listeners and callbacks, where a bare this would mean
	 * the inner object.
	 */
	private final Home ME = this;
	public static Home instance;
	/**
	 * Screens left through openFunction, newest on top. back pops from it, and skipTo checks
	 * whether the shown screen is on top to decide whether to release it.
	 */
	private final Stack<IFunction> mFunctions = new Stack<IFunction>();

	/**
	 * Non-null only while the side menu is open. Its dismiss listener clears it, so showMainMenu
	 * builds a fresh menu, reflecting the current login state, on every press.
	 */
	private Dialog mMainMenu;
	private Button btnMainMenu;
	private Button btnBack;
	private Button btnRefresh;

	private QuickBtnListener mQuickBtnListener;
	private FrameLayout mViewContainer;
	public LinearLayout ll_uhome_head; // uhome顶部容器
	public LinearLayout lloQuickBar;
	public LinearLayout lloQuickBtn1;
	public LinearLayout lloQuickBtn2;
	public LinearLayout lloQuickBtn3;
	public LinearLayout lloQuickBtn4;
	/** TCC专属 **/
	private RequestQueue mMainRequestQueue;
	/**
	 * Cart buttons: btnDelete_icon deletes the selected rows, while _on and _none form a
	 * select-all toggle in which a press hides the pressed one and shows the other.
	 */
	public Button btnDelete_icon;
	public Button btnDelete_icon_on;
	public Button btnDelete_icon_none;
	private Button sp_search_icon;
	public TextView txtTitle;
	public ImageView titerbar_center_right;
	public LinearLayout spinner;
	/**
	 * Screen now shown; it is null only until onCreate's first skipTo.
	 */
	public IFunction mCurentFunction;

	public final ImageSDCardCache IMAGE_CACHE = CacheManager
			.getImageSDCardCache();
	public UHomeServiceImpl uHomeServiceImpl;
	/**
	 * Intent for UHomeService. It is started once, guarded by Configs.ishint, and stopped by both
	 * exit paths.
	 */
	private Intent uHomeService;

	/**
	 * Receives the in-app TCC login request that login() broadcasts after a house login succeeds.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.brirolor.uhome.action.logintcc".equals(action)) {
				// 登录TCC
				Configs.isLogingTcc = true;
				final String tccUserName = intent.getStringExtra("tccUserName");
				final String tccUserPwd = intent.getStringExtra("tccUserPwd");
				// mMainRequestQueue is read when the broadcast arrives. onCreate assigns it just
				// before registering this receiver, so it is set by then.
				final LoginOpreationProcess process = new LoginOpreationProcess(
						Home.this, mMainRequestQueue,
						new LoginOpreationProcess.LoginResultListener() {
							@Override
							public void onLoginSuccess(LGHouseResultInfo object) {
								// Success stores the TCC account, whether the house allows video
								// calls, and turns shake on.
								SPU.setTCCAccountPwd(Home.this, tccUserName,
										tccUserPwd);
								SPU.setVideoable(Home.this, object.getHouse()
										.getH_IsVideoCall());
								SPU.setShakeable(Home.this, true);

								Configs.isLogingTcc = false;
								// Navigation to the TCC MainActivity happens only when a TCC
								// progress dialog is up (showPromptTcc). After the automatic login
								// no such dialog exists, so the account is just stored.
								if (Home.this.tccProgressDialog != null) {
									hidePromptTcc();
									try {
										// Waits one more second after hidePromptTcc's own 800 ms
										// pause before MainActivity starts.
										Thread.sleep(1000);
										intent(com.brirolor.cocmuh.activity.MainActivity.class,
												null);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onLoginFailure(SolleyException exception) {
								Configs.isLogingTcc = false;
								// Failure is shown as a toast only in the same dialog-shown case;
								// otherwise only the flag is cleared.
								if (Home.this.tccProgressDialog != null) {
									sendHandlerTccPrompt(Home.this
											.getResources().getString(
													R.string.tcc_no_permissions));
								}
							}
						});
				process.login(tccUserName, tccUserPwd);
			}
		}
	};

	private SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uhome_main);
		BaseApplication.getInstance().addActivity(this);
		
		mImageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();

        // initData must come first because it opens the "cfg" preferences read below and builds
        // Configs.wsUrl for login. init then finds the views that initListener and skipTo use.
        initData();
		init();

		initListener();
		// Shows the home screen at once (100 is FUNCTION_TYPE_HOME); a successful login shows it
		// again through message 55.
		skipTo(100, null);
		uHomeService = new Intent(ME, UHomeService.class);
		// init has already set instance, so only Configs.ishint decides. Setting it to 2 keeps the
		// service from being started again by a later onCreate.
		if (instance != null && Configs.ishint == 1) {
			startService(uHomeService);
			Configs.ishint = 2;
		}
		// The saved pair comes from the last successful login. Login runs if either value is
		// non-empty, so a saved name with an empty password still tries.
		final String loginName = spf.getString("loginName", "");
		final String loginPwd = spf.getString("loginPwd", "");
		if (!"".equals(loginName) || !"".equals(loginPwd))
			login(loginName, loginPwd);
		
		uHomeServiceImpl = new UHomeServiceImpl(ME);
		
		/** tcc **/
		mMainRequestQueue = ((BaseApplication)getApplication()).getMainRequestQueue();
		registerReceiver();
		
	}

	/**
	 * 注册广播接收者
	 */
	private void registerReceiver(){
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.brirolor.uhome.action.logintcc");
		// From Android 13 a flag must be given. RECEIVER_NOT_EXPORTED delivers only broadcasts
		// from this app, which is why the sender sets its own package on the intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, ift, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, ift);
		}
	}
	
	/**
	 * Starts an Activity, adding extras only when a Bundle is given; used to open the TCC main
	 * screen after login.
	 */
	private void intent(Class<?> cls,Bundle bundle) {
		Intent intent = new Intent(this,cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	// 自动登录
	private void login(final String name, final String pwd) {
		// Without a network, a dialog offers the wireless settings; its cancel button finishes the
		// Activity and ends the process with System.exit.
		boolean isNetworkAvailable = NetUtil.checkNetwork(ME);
		if (!isNetworkAvailable) {
			new AlertDialog.Builder(ME)
			.setTitle(R.string.ti_shi)
			.setMessage(R.string.wang_luo_bu_ke_yong)
			.setPositiveButton(R.string.que_ding,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}).setNegativeButton(R.string.qu_xiao,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
							System.exit(0);
						}
					}).create().show();
		} else {
			// The loading dialog can be cancelled. Cancelling stops every running WS thread and
			// goes back, which abandons this login.
			showPrompt(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
					back();
				}
			});
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("loginName", name);
			params.put("loginPwd", pwd);
			// Calls the ToLogin SOAP method on Configs.wsUrl. The reply carries isOk, message and,
			// on success, the house record in tag.
			WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/",
					"ToLogin", Configs.wsUrl, params);
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {
				@Override
				public void callBack(Object obj) {
					// A null reply is treated as a network failure and shown as such.
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						if (isSuccess) {
							SoapObject soapObject = (SoapObject) soapObj.getProperty("tag");
							try {
								// Parsing the house record may throw. Any exception is only
								// printed, and the login then ends with just the dialog hidden
								// below.
								WS_HouseInfo houseInfo = new WS_HouseInfo(soapObject);
								Configs.houseInfo = houseInfo;
								// The house key becomes the WS session id for every later call.
								WSHelper.setSessionId(Configs.houseInfo.getHouseKey());
								// Credentials are saved only after a success, so the next onCreate
								// retries the last account that worked.
								SharedPreferences.Editor editor = spf.edit();
								editor.putString("loginName", name);
								editor.putString("loginPwd", pwd);
								editor.commit();
								// The same tag object also fills the house info and session key of
								// the second Configs and WSHelper pair in the other package. That
								// package's cached management count is reset as well.
								com.brirolor.phone.u9.uhome.entity.WS_HouseInfo uhomeHouseInfo = new com.brirolor.phone.u9.uhome.entity.WS_HouseInfo(soapObject);
								com.brirolor.phone.u9.uhome.config.Configs.houseInfo = uhomeHouseInfo;
								com.brirolor.phone.u9.uhome.config.Configs.managementCount = null;
								// 新的登录：政务的区域和天气按这个账号重新获取
								com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment.areaInfos.clear();
								com.brirolor.phone.u9.uhome.config.Configs.weather = null;
								com.brirolor.phone.u9.uhome.webservice.WSHelper.setSessionId(com.brirolor.phone.u9.uhome.config.Configs.houseInfo.getHouseKey());
								Configs.userName = name;
								Configs.pwd = pwd;
								// 登录TCC
								Intent tccIntent = new Intent("com.brirolor.uhome.action.logintcc");
								tccIntent.setPackage(getPackageName());
								tccIntent.putExtra("tccUserName", name);
								tccIntent.putExtra("tccUserPwd", pwd);
								sendBroadcast(tccIntent);
								// Message 55 starts the NJ user check on the main thread and
								// returns to the home screen.
								mHandler.obtainMessage(55).sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A refusal shows the server's message text. sendHandlerPrompt already
							// hides the dialog, so the hidePrompt that follows finds nothing left
							// to dismiss.
							Home.instance.sendHandlerPrompt(soapObj.getPropertyAsString("message"));
						}
						Home.instance.hidePrompt();
					} else {
						Home.instance.hidePrompt();
						Home.instance.sendHandlerPrompt("亲,请检查您的网络环境");
					}
				}
			});
		}
	}

	// 查询用户类型
	private void checkNJUser() {
		// Asks SearchGroupLoginUrl about this house; Configs.houseInfo must be set. isOk marks the
		// account as an NJ user and keeps tag in Configs.njTG. The group-buy routes read that flag
		// to show an introduction page in place of the group-buy list.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/",
				"SearchGroupLoginUrl", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isOk = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isOk) {
						Configs.isNjUser = true;
						Configs.njTG = (String) soapObj.getProperty("tag");
					} else {
						Configs.isNjUser = false;
					}
				} else {
					// A null reply leaves isNjUser as it was and only shows a toast.
					Home.instance.sendHandlerPrompt("不明用户类型出现！！");
				}
			}
		});
	}
	
	@Override
	public void init() {
		// Published first, so screens built later in skipTo and the WS callbacks can use
		// Home.instance.
		instance = this;
		mQuickBtnListener = new QuickBtnListener();
		btnMainMenu = (Button) findViewById(R.id.btnMainMenu);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnDelete_icon = (Button) findViewById(R.id.btnDelete_icon);
		btnDelete_icon_on = (Button) findViewById(R.id.btnDelete_icon_on);
		sp_search_icon = (Button) findViewById(R.id.sp_search_icon);
		btnDelete_icon_none = (Button) findViewById(R.id.btnDelete_icon_none);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		titerbar_center_right = (ImageView) findViewById(R.id.titerbar_center_right);
		spinner = (LinearLayout) findViewById(R.id.spinner);
		mViewContainer = (FrameLayout) findViewById(R.id.floContainer);

		lloQuickBar = (LinearLayout) findViewById(R.id.lloQuickBar);
		lloQuickBtn1 = (LinearLayout) findViewById(R.id.lloQuickBtn1);
		lloQuickBtn2 = (LinearLayout) findViewById(R.id.lloQuickBtn2);
		lloQuickBtn3 = (LinearLayout) findViewById(R.id.lloQuickBtn3);
		lloQuickBtn4 = (LinearLayout) findViewById(R.id.lloQuickBtn4);
		ll_uhome_head = (LinearLayout) findViewById(R.id.ll_uhome_head);
	}

	@Override
	public void initListener() {
		// Every title-bar button shares the one listener btn, which tells them apart by object
		// identity.
		btnMainMenu.setOnClickListener(btn);
		btnBack.setOnClickListener(btn);
		btnRefresh.setOnClickListener(btn);
		sp_search_icon.setOnClickListener(btn);
		btnDelete_icon.setOnClickListener(btn);
		btnDelete_icon_on.setOnClickListener(btn);
		btnDelete_icon_none.setOnClickListener(btn);
	}

	@Override
	public void initData() {
		// Each service URL is built from one host stored under "domain", using the default host
		// until another is saved. A new value takes effect only when initData runs again.
		spf = getSharedPreferences("cfg", Context.MODE_PRIVATE);
		String domain = spf.getString("domain", "service.example");
		Configs.newsUrl = "http://" + domain
				+ "/webservice/ForNews/NewWebService.asmx";
		Configs.wsUrl = "http://" + domain
				+ "/Webservice/UHomeHouse_Service.asmx";
		Configs.wcUrl = "http://" + domain
				+ "/WebService/AppEnergySmartService.asmx";
		Configs.tgUrl = "http://" + domain
				+ "/WebService/HouseGroupBuyService.asmx";
		Configs.hdUrl = "http://" + domain
				+ "/WebService/PropertyManageService.asmx";
		// hdUrl and wyUrl point at the same PropertyManageService endpoint.
		Configs.wyUrl = "http://" + domain
				+ "/WebService/PropertyManageService.asmx";
		Configs.addressUrl = "http://" + domain + "/WebService/CRMService.asmx";
		Configs.wsDomain = domain;
		// PromptTool gets the application context here, before any toast is shown through message
		// 1000.
		PromptTool.initPromptTool(getApplicationContext());
	}

	private View.OnClickListener btn = new View.OnClickListener() {

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {

			if (v == btnMainMenu) {
				showMainMenu();

			} else if (v == btnBack) {
				back();

			} else if (v == btnRefresh) {
				// Refresh reruns the shown screen's callBack with null data; updateView shows the
				// button only when hasCallback is true.
				if (mCurentFunction != null) {
					mCurentFunction.callBack(null);
				}

			} else if (v == btnDelete_icon_on) {
				// Pressing _on clears every cart row's selection through message 0 with false;
				// pressing _none below selects every row with true.
				btnDelete_icon_none.setVisibility(View.VISIBLE);
				btnDelete_icon_on.setVisibility(View.GONE);
				mHandler.obtainMessage(0, Boolean.valueOf(false))
						.sendToTarget();

			} else if (v == btnDelete_icon_none) {
				btnDelete_icon_none.setVisibility(View.GONE);
				btnDelete_icon_on.setVisibility(View.VISIBLE);
				mHandler.obtainMessage(0, Boolean.valueOf(true)).sendToTarget();

		} else if(v == sp_search_icon) {
			// The provider id is the tag of iv_merchant_infomation in the shown screen. Joining it
			// with "" turns a null tag into the text "null".
			ImageView iv_merchant_infomation=(ImageView) findViewById(R.id.iv_merchant_infomation);
			String pid =iv_merchant_infomation.getTag()+"";
			 Bundle bundle = new Bundle();
			 bundle.putString("pid", pid);
			 openFunction(FUNCTION_TYPE_GOODSSEARCH, bundle);
			 
		} else if (v == btnDelete_icon) {
	             ListView listView = (ListView) findViewById(R.id.lv_shopping_cart); //得到listView
				 final GwcListAdapter adapter = (GwcListAdapter)listView.getAdapter(); //得到listView中的适配器 
				 if (adapter == null) return;				
				// Counts the selected rows into num first. Nothing happens when the adapter is
				// missing, the cart is empty or no row is selected.
				final int count = adapter.getListCount();		
				 if(count == 0) return;
				 	num = 0;
				 	for (int i = 0; i < count; i++) {								
		                ShoppingCartNew shoppingCart = (ShoppingCartNew) adapter.getListItem(i);
		                if(shoppingCart.getIsSelect()){
		                	num++;	                								
		                }
		             }
				 	if(num > 0){
				 	AlertDialog.Builder alter = new AlertDialog.Builder(ME,R.style.AlertDialogCustom);
	            	View view = View.inflate(Home.instance, R.layout.dialogtext, null);
	            	TextView title = (TextView) view.findViewById(R.id.dialog_title);
	            	TextView body =  (TextView) view.findViewById(R.id.dialog_body);
	            	title.setText(R.string.ti_shi);
	            	body.setText(R.string.shi_fou_shan_chu_xuan_zhong_shang_pin);
	            	alter.setView(view);
	            	alter.setPositiveButton(getResources().getString(R.string.que_ding), new android.content.DialogInterface.OnClickListener() {	                
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                          if(adapter == null) return;
	                          // showPrompt opens a dialog the user cannot cancel. It is hidden
	                          // right after the requests go out, not when their replies arrive.
	                          showPrompt();
	                          // delNumber counts successful replies, and message 2 reloads the
	                          // cart when it reaches num. Example: with three rows selected, num
	                          // is 3 and the reload fires on the third success. If a reply reports
	                          // failure, the count stays short and no reload happens.
	                          delNumber = 0;
	              		for (int i = 0; i < count; i++) {
	              			ShoppingCartNew shoppingCart = (ShoppingCartNew) adapter
	  								.getListItem(i);				
	              			if (shoppingCart.getIsSelect()) {
	              				// Each selected row sends DeleteShoppingCart with the house key
	              				// and its cart row id. Selection is checked again here, while num
	              				// was counted when the button was pressed.
	              				Map<String, Object> params = new HashMap<String, Object>();
	      						params.put("houseKey", Configs.houseInfo.getHouseKey());
	      						params.put("shopAutoID", shoppingCart.getShoppingCartID());
	      						WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/",
	      								"DeleteShoppingCart", Configs.wsUrl, params);
	      						WSHelper.callWS(ps, new WSHelper.WSCallBack() {				
	      							@Override
	      							public void callBack(Object obj) {
	      								SoapObject soapObj = (SoapObject) obj;
	      								boolean isSuccess = Boolean.parseBoolean(soapObj
	      										.getPropertyAsString("isOk"));
	      								soapObj.getPropertyAsString("message");
	      								if (isSuccess) {
	      									// Each delete answers on its own thread: count them one at a time.
	      									synchronized (Home.this) {
	      									delNumber++;
	      								if (delNumber == num)
	      									mHandler.obtainMessage(2).sendToTarget();
	      									}
	      								}
	      							}

	      						});
	      					}
	              		}
	              		hidePrompt();
	                    }
	                });
	            	// The cancel button has no action; the dialog closes and the cart is left as
	            	// it was.
	            	alter.setNegativeButton(getResources().getString(R.string.qu_xiao), new android.content.DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            }});
	            alter.create().show();
	                 			 		}
				 	}

		}

	};

	/**
	 * Shared between the delete loop and its reply callbacks; num is the selected row count taken
	 * before the confirm dialog opened.
	 */
	private int delNumber = 0;
	private int num = 0;
	
	/**
	 * Created with the Activity on the main thread, so every case below runs on the UI thread. The
	 * what codes 100 to 102 share numbers with function types but are read only here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgStr;
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				
				ListView listView = (ListView) findViewById(R.id.lv_shopping_cart); //得到listView
				 GwcListAdapter adapter = (GwcListAdapter)listView.getAdapter(); //得到listView中的适配器 
				if (adapter == null) return;
				
				int count = adapter.getListCount();		
				 if(count > 0){
				 	for (int i = 0; i < count; i++) {								
		                ShoppingCartNew shoppingCart = (ShoppingCartNew) adapter.getListItem(i);
		                // obj is a Boolean. Adding "" gives "true" or "false", which parseBoolean
		                // turns back into a boolean.
		                shoppingCart.setIsSelect(Boolean.parseBoolean(msg.obj + ""));
		               
		             }
				 	 adapter.notifyDataSetChanged();	
				 }
				
				break;
			
			// After the last delete reply: back leaves the cart, and openFunction(305) builds a
			// new ShoppingCartView with the remaining rows.
			case 2:
				hidePrompt();
				back();
				openFunction(305, null);
				break;

			case 3:
				// 跳转
				openFunction(Integer.parseInt(msg.obj + ""), null);

				break;
			// 999 is exitConfirm's delayed message. It clears the double-press flag and then falls
			// through, so case 55's user check and home jump run as well.
			case 999:
				isExit = false;
				// 继续执行 case 55
			case 55:
				// Without a logged-in house the NJ check and the session update are skipped, and
				// only the jump home runs.
				if (Configs.houseInfo != null) {
					 checkNJUser();
					WSHelper.setSessionId(Configs.houseInfo.getHouseKey());
				}
				// If the home screen is already shown, skipTo returns at once and nothing changes.
				skipTo(FUNCTION_TYPE_HOME, null);
				break;
			case HANDLER_MSG_SHOW_PROMPT:
				// Text in obj wins. Otherwise arg1 is a string resource id, as sent by
				// sendHandlerPrompt(int).
				msgStr = msg.obj != null ? (String) msg.obj : getString(msg.arg1);
				PromptTool.showToast(msgStr);
				break;
				
			/********************************** TCC ********************************************/
			case HANDLER_MSG_SHOW_PROGRESS:
				// Only one loading dialog exists at a time: both the normal and the TCC dialog are
				// dismissed before a new one replaces the field.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (tccProgressDialog != null) {
					tccProgressDialog.dismiss();
				}
				DialogInterface.OnCancelListener listener = (DialogInterface.OnCancelListener) msg.obj;
				progressDialog = new ProgressDialog(ME, R.style.AlertDialogCustom);
				progressDialog.setIndeterminate(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(listener);
				progressDialog.setMessage(getString(R.string.jia_zai_zhong));
				progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bar_color_style));
				progressDialog.show();
				break;

			case HANDLER_MSG_SHOW_PROGRESS_TCC:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (tccProgressDialog != null) {
					tccProgressDialog.dismiss();
				}
				DialogInterface.OnCancelListener tccListener = (DialogInterface.OnCancelListener) msg.obj;
				// The TCC dialog lives in its own field, so mReceiver's callbacks can tell that a
				// user is waiting for the TCC login.
				tccProgressDialog = new ProgressDialog(ME, R.style.AlertDialogCustom);
				tccProgressDialog.setIndeterminate(true);
				tccProgressDialog.setCanceledOnTouchOutside(false);
				tccProgressDialog.setOnCancelListener(tccListener);
				tccProgressDialog.setMessage(getString(R.string.connecting_tcc));
				tccProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bar_color_style));
				tccProgressDialog.show();
				break;
				
			case HANDLER_MSG_SET_USER_IMG:
				ImageView imgIcn = (ImageView)msg.obj;
				Bundle data = msg.getData();
				Bitmap bm = (Bitmap)data.getParcelable("bm");
				imgIcn.setImageBitmap(bm);
				break;
				
			case HANDLER_MSG_SHOW_PROGRESS_E:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (tccProgressDialog != null) {
					tccProgressDialog.dismiss();
				}
				progressDialog = new ProgressDialog(ME, R.style.AlertDialogCustom);
				progressDialog.setIndeterminate(true);
				// setCancelable(false) stops the back key from cancelling this dialog by itself;
				// onBackPressed still calls cancel() on it.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(getString(R.string.jia_zai_zhong));
				progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bar_color_style));
				progressDialog.show();
				break;
			case HANDLER_MSG_SHOW_PROGRESS_MSG:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (tccProgressDialog != null) {
					tccProgressDialog.dismiss();
				}
				final String sMsg = (String)msg.obj;
				progressDialog = new ProgressDialog(ME, R.style.AlertDialogCustom);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(sMsg);
				progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bar_color_style));
				progressDialog.show();
				break;
			// 100 shows or hides the title-bar right icon. INVISIBLE keeps its space in the title
			// bar.
			case 100:
				boolean type = (Boolean) msg.obj;
				if (type) {
					titerbar_center_right.setVisibility(View.VISIBLE);
				} else {
					titerbar_center_right.setVisibility(View.INVISIBLE);
				}
				break;

			// 101 shows the delete and select-all buttons on the cart screen. Hiding also hides
			// _on, so the toggle starts again from _none.
			case 101:
				boolean type1 = (Boolean) msg.obj;
				if (type1) {
					btnDelete_icon.setVisibility(View.VISIBLE);
					btnDelete_icon_none.setVisibility(View.VISIBLE);
				} else {
					btnDelete_icon.setVisibility(View.GONE);
					btnDelete_icon_none.setVisibility(View.GONE);
					btnDelete_icon_on.setVisibility(View.GONE);
				}
				break;
			case 102:
				// 102 shows the goods search button, used while a goods list (302) is displayed.
				boolean type2 = (Boolean) msg.obj;
				if (type2) {
					sp_search_icon.setVisibility(View.VISIBLE);
				} else {
					sp_search_icon.setVisibility(View.GONE);
				}
				break;

			}
		}

	};

	/**
	 * Back without data for the parent screen; the title-bar back button and onBackPressed both
	 * call it.
	 */
	public void back() {
		back(null);
	}

	public void back(Bundle data) {
		// Running WS calls are stopped first, so replies for the screen being left are dropped.
		WSHelper.stopAllThread();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is closed using the shown screen's view for the window token, before that
		// screen is released.
		imm.hideSoftInputFromWindow(mCurentFunction.getView().getWindowToken(),0);
		if (mCurentFunction != null) {
			mCurentFunction.release();
			// The parent type decides both the icons and where to go. Example: leaving a screen
			// whose parent is 302 (GOODSLIST) shows the title-bar icon and the search button.
			int typeID = mCurentFunction.getParentType();
			if (typeID == 302 || typeID == 501 ||  typeID == 412 
					|| typeID == 413 ||  typeID == 415 
							||  typeID == 416 ||  typeID == 417 ||  typeID == 419) {
				titerbar_center_right.setVisibility(View.VISIBLE);
			} else {
				titerbar_center_right.setVisibility(View.INVISIBLE);
			}
			if (typeID == 305) {
				mHandler.obtainMessage(101, Boolean.valueOf(true)).sendToTarget();
			} else {
				mHandler.obtainMessage(101, Boolean.valueOf(false)).sendToTarget();
			}
			if (typeID == 302) {
				mHandler.obtainMessage(102, Boolean.valueOf(true)).sendToTarget();
			} else {
				mHandler.obtainMessage(102, Boolean.valueOf(false)).sendToTarget();
			}
			// Parent 0 marks a top-level screen: the method falls through to the exit dialog
			// below.
			if (typeID != 0) {
				// With an empty stack, the parent is rebuilt from its code and data is not passed
				// on.
				if (mFunctions.isEmpty()) {
					skipTo(typeID, null);
					return;
				}
				IFunction tmpFunc = mFunctions.pop();

				// The popped screen is reused, with its state, only when it is the parent; data,
				// if any, reaches it through callBack.
				if (tmpFunc.getFunctionType() == typeID) {
					mCurentFunction = tmpFunc;
					updateView();
					if (data != null) {
						mCurentFunction.callBack(data);
					}
				} else {
					// Otherwise the whole history is dropped and the parent is rebuilt with data
					// as its Bundle. Example: the stack holds a cart screen and the shown screen's
					// parent is 300; 305 is not 300, so the stack is cleared and 300 is built.
					mFunctions.clear();
					if (data != null)
						skipTo(typeID, data);
					else
						skipTo(typeID, null);
				}
				return;
			}
		}
		// Reached for a top-level screen, or when no screen is shown.
		exitConfirmDialog();
	}

	/**
	 * Dismissing runs the menu's dismiss listener, which restores the button image and clears
	 * mMainMenu.
	 */
	public void hideMainMenu() {
		if (mMainMenu != null) {
			mMainMenu.dismiss();
		}
	}

	/**
	 * Does nothing while a menu is already open. The house name, community and avatar are read
	 * once, when the menu is built.
	 */
	private void showMainMenu() {
		if (mMainMenu == null) {
			View menuView = getLayoutInflater().inflate(R.layout.main_menu, null);

			View Login = menuView.findViewById(R.id.btnLogin);
			View UserInfo = menuView.findViewById(R.id.lloUserInfo);

			final TextView txtName = (TextView) menuView.findViewById(R.id.txtName);
			final TextView txtCommunity = (TextView) menuView.findViewById(R.id.txtCommunity);
			
			final ImageView imgUserImg = (ImageView)menuView.findViewById(R.id.imgUserImg);
			
			if (Configs.houseInfo != null) {
				
				// The avatar is downloaded from the house picture path. The bitmap goes through
				// message 1001, so the ImageView is set on the main thread.
				com.dalvenix.phone.u9.uhome.util.ImageLoader.start(Configs.houseInfo.getHousePicPath(), 90000,
						new com.dalvenix.phone.u9.uhome.util.ImageLoader.DownloadCallback() {
					
					@Override
					public void finish(Bitmap bm) {
						if (bm != null) {
							Bundle data = new Bundle();
							data.putParcelable("bm", bm);
							Message msg = mHandler.obtainMessage(HANDLER_MSG_SET_USER_IMG, imgUserImg);
							msg.setData(data);
							msg.sendToTarget();
						}
					}
				});
				
				Login.setVisibility(View.GONE);
				UserInfo.setVisibility(View.VISIBLE);
				txtName.setText(Configs.houseInfo.getHouseName());
				txtCommunity.setText(Configs.houseInfo
						.getHouseCommunityName());
			} else {
				Login.setVisibility(View.VISIBLE);
				UserInfo.setVisibility(View.GONE);
			}

			// Touches that no child handles close the menu; returning true consumes them.
			menuView.setOnTouchListener(new View.OnTouchListener() { // 监听屏幕
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mMainMenu != null)
						mMainMenu.dismiss(); // 将NO_TITLE_DIALOG销毁
					return true;
				}
			});
			// Full-screen translucent dialog without a title bar, with its own window animation.
			mMainMenu = new Dialog(ME, android.R.style.Theme_Translucent_NoTitleBar);
			mMainMenu.setContentView(menuView);
			mMainMenu.getWindow().setWindowAnimations(R.style.mystyle);
			mMainMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// The check guards the state being reset twice; clearing the field lets the
					// next press build a new menu.
					if (mMainMenu != null) {
						btnMainMenu.setBackgroundResource(R.drawable.home1);
						mMainMenu = null;
					}
				}

			});
			btnMainMenu.setBackgroundResource(R.drawable.home2);
			mMainMenu.show();
		}
	}

	/**
	 * Entries that need a house open LoginActivity with loginAfterTo set to their target code.
	 * They return before the menu dismissal at the end, although a later skipTo also dismisses it.
	 */
	public void onMainMenuClick(View v) {
		Intent intent = new Intent(ME, LoginActivity.class);
		switch (v.getId()) {

		case R.id.btnLogin:
			// Plain login with no loginAfterTo; LoginActivity is started for a result, under
			// request code 0.
			startActivityForResult(intent, 0);
			break;

		case R.id.lloUserInfo:
			openFunction(FUNCTION_TYPE_USER_INFO, null);
			break;

		case R.id.btnMenuLeft1:
			skipTo(FUNCTION_TYPE_HOME, null);
			break;
		case R.id.btnMenuLeft2:
			if (Configs.houseInfo == null) {
				intent.putExtra("loginAfterTo", FUNCTION_TYPE_COMMUNITY_LIFE);
				startActivityForResult(intent, 0);
				return;
			} else {
				skipTo(FUNCTION_TYPE_COMMUNITY_LIFE, null);
			}
			break;
		case R.id.btnMenuLeft3:
			if (Configs.houseInfo == null) {
				intent.putExtra("loginAfterTo", FUNCTION_TYPE_COMMUNITY_ACTIVITY_MAIN);
				startActivityForResult(intent, 0);
				return;
			} else {
				skipTo(FUNCTION_TYPE_COMMUNITY_ACTIVITY_MAIN, null);
			}
			break;

		case R.id.btnMenuLeft4:
			if (Configs.houseInfo == null) {
				intent.putExtra("loginAfterTo", FUNCTION_TYPE_WATER_COAL_MAIN);
				startActivityForResult(intent, 0);
				return;
			} else {
				skipTo(FUNCTION_TYPE_WATER_COAL_MAIN, null);
			}
			break;
		case R.id.btnMenuLeft5:
			// Settings open only with a network; otherwise a dialog offers the wireless settings.
			boolean isNetworkAvailable = NetUtil.checkNetwork(ME);
			if (!isNetworkAvailable) {
				new AlertDialog.Builder(ME)
				.setTitle("提示")
				.setMessage(R.string.wang_luo_bu_ke_yong)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
				return;
			} else {				
				skipTo(FUNCTION_TYPE_SYSTEM_SETTING, null);
			}
			break;

		case R.id.btnMenuRight1:
			if (Configs.houseInfo == null) {
				intent.putExtra("loginAfterTo", FUNCTION_TYPE_APPLIANCE_MAIN);
				startActivityForResult(intent, 0);
				return;
			} else {
				skipTo(FUNCTION_TYPE_APPLIANCE_MAIN, null);
			}
			break;
		case R.id.btnMenuRight2:
			if (Configs.houseInfo == null) {
				intent.putExtra("loginAfterTo",
						FUNCTION_TYPE_COMMUNITY_INFO_MAIN);
				startActivityForResult(intent, 0);
				return;
			} else {
				skipTo(FUNCTION_TYPE_COMMUNITY_INFO_MAIN, null);
			}
			break;

		case R.id.btnMenuRight3:
			if (Configs.houseInfo == null) {
				intent.putExtra("loginAfterTo", FUNCTION_TYPE_WUYE);
				startActivityForResult(intent, 0);
				return;
			} else {
				skipTo(FUNCTION_TYPE_WUYE, null);
			}
			break;
		case R.id.btnMenuRight4:
			if (Configs.houseInfo == null) {
				intent.putExtra("loginAfterTo", FUNCTION_TYPE_COMMUNITY_INTRODUCE);
				startActivityForResult(intent, 0);
				return;
			} else {
				skipTo(FUNCTION_TYPE_COMMUNITY_INTRODUCE, null);
			}
			break;
		case R.id.btnMenuRight5:
			exitConfirmDialog();
			break;

		}
		// Every path that does not return closes the menu here.
		if (mMainMenu != null) {
			mMainMenu.dismiss();
		}

	}

	//是否已注册
	private void waterCoal() {
		// Asks CheckUserRegistered on Configs.wcUrl for this house. The reply goes through message
		// 3 and openFunction, so the screen shown before stays on the stack; a null reply does
		// nothing.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/",
				"CheckUserRegistered", Configs.wcUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (!isSuccess) {
						mHandler.obtainMessage(3, FUNCTION_TYPE_WATER_COAL_REGISTERED).sendToTarget();
					}else{
						mHandler.obtainMessage(3, FUNCTION_TYPE_WATER_COAL).sendToTarget();
					}
				}
			}

		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scan code has its own case. Every other request code, such as 0 from login and 10
		// from openAppByName, is handled by result code alone.
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// data must be present. The scanned text goes to Configs.UIDscan, and the add or
				// edit device screen reloads through its static _getData.
				Bundle bundle = data.getExtras();
				Configs.UIDscan = bundle.getString("result");
				System.out.println(bundle.getString("result") + "----------------");
				if (mCurentFunction.getFunctionType() == Home.FUNCTION_TYPE_INSERT_SEHBEI) {
					InsertSheBei._getData();
				} else if (mCurentFunction.getFunctionType() == Home.FUNCYION_TYPE_ALTER_SHEBEI) {
					AlterSheBei._getData();
				}
			}
			break;
		default:
			switch (resultCode) {
			case 1:
				// LoginActivity can ask to continue to a type code under "skipTo"; -1 means there
				// is no target.
				int skipTo = data.getIntExtra("skipTo", -1);
				if (skipTo != -1) {
					skipTo(skipTo);
				}
				break;
			case 10:
				// Result 10 clears the logged-in house.
				Configs.houseInfo = null;
				break;
			// 注册
			case -1:

				// The -1 result is Activity.RESULT_OK; outside the scan case it opens registration
				// (1130).
				openFunction(FUNCTION_TYPE_USER_ZHU_CE, null);

				break;
				
			case 100:
				data.getIntExtra("skipTo", -1);
				// 100 carries a MenuModel that describes another app to launch.
				MenuModel mm = (MenuModel) data.getSerializableExtra("MenuModel");
				openAppByName(mm);
				break;

			}
			break;
		}

	}

	//打开第三方应用
	private void openAppByName(MenuModel mm) {
		// Builds an explicit Intent, using the model's aM_TagID as the package and aM_DefaultTagID
		// as the class. startActivityForResult throws ActivityNotFoundException when no such
		// component is installed.
		Intent intent = new Intent();
		ComponentName component = new ComponentName(mm.getaM_TagID(),mm.getaM_DefaultTagID());

		Bundle bundle = new Bundle();
		bundle.putString("name", Configs.userName);
		bundle.putString("pwd", AndroidUtil.KL(Configs.pwd));
		bundle.putInt("version", mm.getaM_Version());
		bundle.putString("dns", Configs.wsDomain);
		bundle.putString("apkurl","http://"+mm.getaM_ServerAddress()+mm.getaM_DownloadUrl());
		intent.putExtra("bundle", bundle);
		intent.setComponent(component);
		startActivityForResult(intent, 10);
	}
	
	@Override
	public void onBackPressed() {
		// cancel() runs the dialog's cancel listener first. For the login dialog that listener
		// itself calls back, and back is called again here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		back();
	}

	/**
	 * Set by the first exitConfirm press and cleared by message 999 three seconds later.
	 */
	private boolean isExit = false;

	/**
	 * Double-press exit. The first press shows a toast and schedules message 999 for 3000 ms
	 * later; a second press before that stops both services, finishes the Activity and ends the
	 * process.
	 */
	private void exitConfirm() {
		if (!isExit) {
			isExit = true;
			ToastView toast = new ToastView(getApplicationContext(), "再按一次退出APP");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			mHandler.sendEmptyMessageDelayed(999, 3000);
		} else {
			Configs.ConADs = null;
			stopService(uHomeService);
			stopService(new Intent(ME, UpdateService.class));
			finish();
			ToastView.cancel();
			System.exit(0);
		}
	}

	@SuppressLint("NewApi")
	private void exitConfirmDialog() {
		// Cancel has no action. Confirm clears Configs.ConADs, stops both services, calls
		// BaseApplication.exit and clears the TCC session.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.ti_shi)
				.setMessage(getString(R.string.shi_fou_yao_tui_chu_cheng_xu))
				.setNegativeButton(R.string.qu_xiao, null)
				.setPositiveButton(R.string.que_ding,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Configs.ConADs = null;
								stopService(uHomeService);
								stopService(new Intent(ME, UpdateService.class));
								BaseApplication.getInstance().exit();
								TCSessionManager.get().clear();
							}
						}).show();
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; the receiver is removed before the Activity is
		// torn down.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	

	/**
	 * arg1 carries the string id and obj stays null, so the handler calls getString(arg1). The
	 * loading dialog is closed as well.
	 */
	public void sendHandlerPrompt(int resId) {
		mHandler.obtainMessage(HANDLER_MSG_SHOW_PROMPT, resId, -1).sendToTarget();
		hidePrompt();
	}

	public void sendHandlerPrompt(String msg) {
		mHandler.obtainMessage(HANDLER_MSG_SHOW_PROMPT, msg).sendToTarget();
		hidePrompt();
	}
	
	
	/**
	 * Same toast, but it closes the TCC dialog through hidePromptTcc, which sleeps on the calling
	 * thread.
	 */
	public void sendHandlerTccPrompt(String msg) {
		mHandler.obtainMessage(HANDLER_MSG_SHOW_PROMPT, msg).sendToTarget();
		hidePromptTcc();
	}
	

	/**
	 * Written only on the main thread, by the handler's show cases and by the Runnable in
	 * hidePrompt.
	 */
	public ProgressDialog progressDialog;

	public void hidePrompt() {
		// The pause is taken only off the main thread, so a call from the UI does not freeze it.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				// Off the main thread the caller waits 800 ms before the dismissal is queued, so
				// even an instant reply leaves the dialog visible briefly.
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 在主线程中关闭，与显示提示框的消息依次执行
		mHandler.post(new Runnable() {
			public void run() {
				// The field is cleared before dismissing, so a later hidePrompt finds null and
				// does nothing.
				ProgressDialog pb = progressDialog;
				progressDialog = null;
				if (pb != null && pb.isShowing()) {
					pb.dismiss();
				}
			}
		});
	}

	/**
	 * Non-null from showPromptTcc until hidePromptTcc; mReceiver checks it to decide whether to
	 * navigate or show a toast.
	 */
	public ProgressDialog tccProgressDialog;
	
	/**
	 * Unlike hidePrompt, this sleeps 800 ms on any calling thread, the main thread included, and
	 * dismisses the dialog directly there.
	 */
	public void hidePromptTcc() {
		ProgressDialog pb = tccProgressDialog;
		tccProgressDialog = null;
		try {
			Thread.sleep(800);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (pb != null && pb.isShowing()) {
			pb.dismiss();
		}
	}
	
	/**
	 * All show variants only post a message, so they can be called from any thread; the dialog
	 * appears when the handler runs it.
	 */
	public void showPrompt(DialogInterface.OnCancelListener listener) {
		mHandler.obtainMessage(HANDLER_MSG_SHOW_PROGRESS, listener).sendToTarget();
	}

	public void showPromptTcc(DialogInterface.OnCancelListener listener) {
		mHandler.obtainMessage(HANDLER_MSG_SHOW_PROGRESS_TCC, listener).sendToTarget();
	}
	
	public void showPrompt() {
		mHandler.obtainMessage(HANDLER_MSG_SHOW_PROGRESS_E).sendToTarget();
	}
	
	public void showPromptMSG(String msg) {
		mHandler.obtainMessage(HANDLER_MSG_SHOW_PROGRESS_MSG,msg).sendToTarget();
	}

	public void openFunction(int viewID, Bundle data) {
		// Does nothing when the target type is already shown, so repeated taps do not stack
		// copies.
		if (mCurentFunction == null
				|| mCurentFunction.getFunctionType() != viewID) {
			IFunction left = mCurentFunction;
			mFunctions.push(left);
			skipTo(viewID, data);
			// back returns to the function left only from one under it and drops it otherwise,
			// so then it lets go of what it holds now (110's video)
			if (left != null && left != mCurentFunction
					&& mCurentFunction.getParentType() != left.getFunctionType()) {
				left.release();
			}
		}
	}

	public void skipTo(int viewID) {
		skipTo(viewID, null);
	}

	/**
	 * Replaces the shown screen without pushing it. openFunction pushes first and then calls this
	 * method.
	 */
	public void skipTo(int viewID, Bundle data) {
		// Login intent used only by the 600 case, when no house is logged in.
		final Intent intent = new Intent(ME, LoginActivity.class);
		if (mMainMenu != null) {
			mMainMenu.dismiss();
		}
		if (mCurentFunction != null
				&& mCurentFunction.getFunctionType() == viewID) {
			return;
		}
		// the function shown on entry, and whether openFunction keeps it for back
		final IFunction shown = mCurentFunction;
		final boolean kept = !mFunctions.isEmpty() && mFunctions.peek() == shown;
		// The same code list as in back; the icon is hidden here with GONE, but with INVISIBLE in
		// back.
		if (viewID == 302 || viewID == 501 ||   viewID == 412 
				|| viewID == 413 ||  viewID == 415 
						||  viewID == 416 ||  viewID == 417 ||  viewID == 419) {
			titerbar_center_right.setVisibility(View.VISIBLE);
		} else {
			titerbar_center_right.setVisibility(View.GONE);
		}
		// 101 and 102 go through the handler, so the cart and search buttons change only after
		// this call returns.
		if (viewID == 305) {
			mHandler.obtainMessage(101, Boolean.valueOf(true)).sendToTarget();
		} else {
			mHandler.obtainMessage(101, Boolean.valueOf(false)).sendToTarget();
		}
		if (viewID == 302) {
			mHandler.obtainMessage(102, Boolean.valueOf(true)).sendToTarget();
		} else {
			mHandler.obtainMessage(102, Boolean.valueOf(false)).sendToTarget();
		}
		switch (viewID) {

		case FUNCTION_TYPE_HOME:
			mCurentFunction = new Body(this);
			updateView();
			break;

		// 智能家居
		case FUNCTION_TYPE_APPLIANCE_MAIN:
			mCurentFunction = new ZhiNengJiaJu(this);
			updateView();
			break;
			
		case FUNCTION_TYPE_QINGJINGMOSHI:
			mCurentFunction = new QingJingMoShi(this);
			updateView();
			break;
		case FUNCTION_TYPE_ALARM:
			mCurentFunction = new Alarm(this);
			updateView();
			break;
		case FUNCTION_TYPE_SHEBEIGUANLI:
			mCurentFunction = new SheBeiGuanLi(this);
			updateView();
			break;
		case FUNCTION_TYPE_INSERT_SEHBEI:
			mCurentFunction = new InsertSheBei(this);
			updateView();
			break;
		
		case FUNCTION_TYPE_SHEBEI_DETAIL:
			// Device screens need a non-null Bundle holding an Equipment under "equipment".
			Equipment equipment = (Equipment) data
					.getSerializable("equipment");
			mCurentFunction = new SheBeiDetail(this, equipment);
			updateView();
			break;
		case FUNCYION_TYPE_ALTER_SHEBEI:
			Equipment equipment1 = (Equipment) data
					.getSerializable("equipment");
			mCurentFunction = new AlterSheBei(this, equipment1);
			updateView();
			break;
		case FUNCTION_TYPE_CONTROL_ELECT:
			// ControlElect receives the container's size. Before the first layout pass getWidth
			// and getHeight return 0, and the log line shows the values used.
			int width=mViewContainer.getWidth();
			int height=mViewContainer.getHeight();
			Log.e("mViewContainer", "width "+width+" height "+height);
			mCurentFunction = new ControlElect(this, width, height);
			updateView();
			break;
		case FUNCTION_TYPE_ALARM_DETAIL:
			WarLog warlog = (WarLog) data.getSerializable("warlog");
			mCurentFunction = new AlarmDetail(this, warlog);
			updateView();
			break;
		case FUNCTION_TYPE_VIDEO:
			mCurentFunction = new VideoSurveillance(this);
			updateView();
			break;
	
		/** 社区生活 **/
		case FUNCTION_TYPE_COMMUNITY_LIFE:
			mCurentFunction = new Life(this);
			updateView();
			break;
		case FUNCTION_TYPE_PROVIDERLIST:
			final String providerTypeID = data.getString("typeID");
			// One fixed provider type id selects HotSaleList, built from the Provider under
			// "provider"; any other id builds ProviderList for that type.
			if ("PT14062400001".equals(providerTypeID)) {
				final Provider provider = (Provider) data
						.getSerializable("provider");
				mCurentFunction = new HotSaleList(this,provider)	;
			}else{
				mCurentFunction = new ProviderList(this, providerTypeID);
			}
			updateView();
			break;
		case FUNCTION_TYPE_GOODSLIST:
			final Provider provider1 = (Provider) data
					.getSerializable("provider");
			mCurentFunction = new GoodsList(this, provider1);
			updateView();
			break;
		case FUNCTION_TYPE_PROVIDER_INFORMATION:
			final Provider provider2 = (Provider) data
					.getSerializable("providerinfo");
			mCurentFunction = new ProviderInformation(this, provider2);
			updateView();
			break;
		case FUNCTION_TYPE_GOODS_DETAIL:
			Merchandise goodsinfo = (Merchandise) data
					.getSerializable("goodsinfo");
			// Goods detail reads a Merchandise under "goodsinfo" and an int "type", which is 0
			// when the key is absent.
			mCurentFunction = new GoodsDetail(this, goodsinfo,
					data.getInt("type"));
			updateView();
			break;
			
		case FUNCTION_TYPE_GOODS_DETAIL_TWO:
			SpecialGoods specialGoods =(SpecialGoods) data.getSerializable("goodsinfo");
			mCurentFunction = new GoodsDetailTwo(this, specialGoods,data.getInt("type"));
			updateView(); 
			break;
			
		case FUNCTION_TYPE_SHOPPINGCART:
			mCurentFunction = new ShoppingCartView(this);
			updateView();
			break;
		case FUNCTION_TYPE_ORDERLIST:
			mCurentFunction = new OrderListView(this);
			updateView();
			break;
		case FUNCTION_TYPE_ORDERDETAIL:
			OrderList orderinfo = (OrderList) data.getSerializable("orderinfo");
			mCurentFunction = new OederDetailView(this, orderinfo);
			updateView();
			break;
	   
		case FUNCTION_TYPE_ORDEREVALUATE:
			
			OrderDetailNew orderDetail=new OrderDetailNew();
			OrderList mOrderinfo=new OrderList();
			// The two objects created above are replaced straight away by the Bundle's
			// "orderDetail" and "orderinfo".
			orderDetail = (OrderDetailNew) data.getSerializable("orderDetail");
			mOrderinfo = (OrderList)data.getSerializable("orderinfo");
			mCurentFunction = new OrderDetailEvaluate(this, orderDetail,mOrderinfo);
			updateView();
			break;
		case FUNCTION_TYPE_GOODSSEARCH:			
			mCurentFunction = new GoodsSearch(this, data.getString("pid"));
			updateView();
			break;	
		case FUNCTION_TYPE_POPULARITYASSEMBLY:			
			mCurentFunction = new PopularityAssembly(this, data.getString("MID"));
			updateView();
			break;	    
		case FUNCTION_TYPE_GOODSRECOMMEND:
			String providerID = data.getString("providerID");
			// Any non-zero "type" is passed on as 1. Example: 2 becomes 1, and 0 stays 0.
			if (data.getInt("type") == 0) {
				mCurentFunction = new GoodsRecommend(this, providerID, 0);
			} else {
				mCurentFunction = new GoodsRecommend(this, providerID, 1);
			}

			updateView();
			break;
		/** 社区信息 **/
		case FUNCTION_TYPE_COMMUNITY_INFO_MAIN:
			mCurentFunction = new CommunityInformation(this);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_INFO_SETTING:
			// The selector needs four keys: title text, whether to offer the community choice, a
			// parent code and a QuickBtnGroup.
			final String title = data.getString("type");
			final boolean isShowSelectShequ = data.getBoolean("isShowSelectShequ");
			final int parentType = data.getInt("parentType");
			QuickBtnGroup quickBtnGroup = (QuickBtnGroup) data
					.getSerializable("quickBtnGroup");
			mCurentFunction = new CommunitySelector(this, title,
					isShowSelectShequ, parentType, quickBtnGroup);
			updateView();
			break;

		case FUNCTION_TYPE_COMMUNITY_INFO_LIST_PRIVILEGE:
			mCurentFunction = new CommunityInfoList(this, data);
			updateView();
			break;

		case FUNCTION_TYPE_COMMUNITY_INFO_LIST_GONGGAO:
			mCurentFunction = new CommunityInfoList(this, data);
			updateView();
			break;

		case FUNCTION_TYPE_COMMUNITY_INFO_LIST_MAIN:
			mCurentFunction = new CommunityInfoList(this, data);
			updateView();
			break;

		case FUNCTION_TYPE_COMMUNITY_INFO_LIST_PROPERTY:
			mCurentFunction = new CommunityInfoList(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_INFO_LIST_GUIDE:
			mCurentFunction = new CommunityInfoList(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_INFO_LIST_PROVIDER:
			mCurentFunction = new CommunityInfoList(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_INFO_NEW_YOUHUI:
			mCurentFunction = new CommunityInfoList(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_INFO_DETAIL:
			mCurentFunction = new InformationDetail(this, data);
			updateView();
			break;
			
		/** 社区团购 **/
		case FUNCTION_TYPE_COMMUNITY_ACTIVITY_MAIN:
			mCurentFunction = new CommunityActivity(this);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_ACTIVITY_TUANGOU:
			
			// NJ users get the introduction page with type 500 and empty text in place of the
			// group-buy list.
			if(Configs.isNjUser){
				TCLog.i("NJ++++", Configs.njTG);
				Bundle data1 = new Bundle();
				data1.putInt("type", 500);
				data1.putString("introduce", "");				
				mCurentFunction = new CommunityRemarkInfomation(this, data1)	;
				updateView();
			}else{
				mCurentFunction = new CommunityTuanGou(this, data);
				updateView();
			}
			break;
		case FUNCTION_TYPE_COMMUNITY_TUANGOU_DETAIL:
			mCurentFunction = new CommunityTuanGouDetail(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_TUANGOU_APPLY:
			mCurentFunction = new CommunityTuanGouApply(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_TUANGOU_DETAIL2:
			mCurentFunction = new CommunityTuanGouDetail2(this, data);
			updateView();
			break;

		case FUNCTION_TYPE_COMMUNITY_TUANGOU_RECORD:
			mCurentFunction = new CommunityTuanGouRecord(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_ACTIVITY:
			mCurentFunction = new CommunityActivityList(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_ACTIVITY_DETAIL:
			mCurentFunction = new CommunityActivityDetail(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_ACTIVITY_APPLY:
			mCurentFunction = new CommunityActivityApply(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_TUANGOU_APPLY2:
			mCurentFunction = new CommunityTuanGouApply2(this, data);
			updateView();
			break;
		case FUNCTION_TYPE_HUISHENGHUO:
			mCurentFunction = new Huishenghuojilu(this);
			updateView();
			break;

		/** 物业服务 **/
		case FUNCTION_TYPE_WUYE:
			// Without a house, LoginActivity opens and mCurentFunction is left unchanged, so the
			// release check at the end keeps the old screen.
			if (Configs.houseInfo == null) {

				intent.putExtra("loginAfterTo", FUNCTION_TYPE_WUYE);
				startActivityForResult(intent, 0);

			}else{
				mCurentFunction = new WuYe(this);
				updateView();
			}
			break;
		case FUNCTION_TYPE_WUYE1:
			mCurentFunction = new WuYe1(this);
			updateView();
			break;
		case FUNCTION_TYPE_WUYE2:
			mCurentFunction = new WuYe2(this);
			updateView();
			break;
		case FUNCTION_TYPE_WUYE3:
			mCurentFunction = new WuYe3(this);
			updateView();
			break;
		case FUNCTION_TYPE_WUYE4:
			mCurentFunction = new WuYe4(this);
			updateView();
			break;
		case FUNCTION_TYPE_WUYE5:
			mCurentFunction = new WuYe5(this);
			updateView();
			break;
		//报修
		case FUNCTION_TYPE_WUYE1_BAOXIU:
			AppReprotRepair s = null;
			if(data!=null){
				// Report-repair takes an optional AppReprotRepair; without a Bundle it gets null.
				s=(AppReprotRepair) data.get("AppReprotRepair");
			}
			mCurentFunction = new WuYe1Baoxiu(this,s);
			updateView();
			break;
		//报修发表新声
		case FUNCTION_TYPE_WUYE2_FABIAOXINSHENG:
			mCurentFunction = new WuYe2FaBiaoXinSheng(this);
			updateView();
			break;
		//用户评价
		case FUNCTION_TYPE_WUYE1_YONGHUPINGJIA:
			String moukuai = null;
			Object o = null;
			if (data != null) {
				// With a Bundle, "moukuai" must be present, because toString is called on it;
				// "object" is optional.
				moukuai = data.get("moukuai").toString();
				o =data.get("object");
			}
			
			mCurentFunction = new WuYe1YongHuPingJia(this,o,moukuai);
			updateView();
			break;
		//订单物业维修
		case FUNCTION_TYPE_WUYE1_WEIXIU:
			AppReprotRepair mAppReprotRepair = null;
			if(data!=null){
			mAppReprotRepair=(AppReprotRepair) data.get("AppReprotRepair");
			}
			mCurentFunction = new WuYe1WeiXiu(this,mAppReprotRepair);
			updateView();
			break;
		//二级页面新声猎报
		case FUNCTION_TYPE_WUYE2_XINSHENG:
			AppPropertyOwnerFB mAppPropertyOwnerFB=null;
			if(data!=null){
				mAppPropertyOwnerFB=(AppPropertyOwnerFB) data.get("AppPropertyOwnerFB");
			}
			mCurentFunction = new WuYe2XinShengLieBao(this,mAppPropertyOwnerFB);
			updateView();
			break;
		//二级页面评价分数
		case FUNCTION_TYPE_WUYE3_PINGJIAFENSHU:
			AppPOAppraise mAppPOAppraise=null;
			if(data!=null){
				mAppPOAppraise=(AppPOAppraise) data.get("AppPOAppraise");
			}
			mCurentFunction = new WuYe3PingJiafenShu(this,mAppPOAppraise);
			updateView();
			break;
		//二级页面通知
		case FUNCTION_TYPE_WUYE4_TONGZHI:
			AppCommunityAffiche_Content mAppCommunityAffiche_Content=null;
			if(data!=null){
				mAppCommunityAffiche_Content=(AppCommunityAffiche_Content) data.get("AppCommunityAffiche_Content");
			}
			mCurentFunction = new WuYe4Tongzhi(this,mAppCommunityAffiche_Content);
			updateView();
			break;
		//二级页面回复
		case FUNCTION_TYPE_WUYE2_HUIFU:
			AppPropertyOwnerFB mAppPropertyOwnerFBHuifu=null;
			if(data!=null){
				mAppPropertyOwnerFBHuifu=(AppPropertyOwnerFB) data.get("AppPropertyOwnerFB");
			}
			mCurentFunction=new WuYe2Huifu(this,mAppPropertyOwnerFBHuifu);
			updateView();
			break;
			//物业缴费 （水费）
		case FUNCTION_TYPE_WUYE_PAYMENT:
			mCurentFunction = new WuYePayment(this);
			updateView();
			break;
			
		case FUNCTION_TYPE_COMMUNITY_INTRODUCE:
			mCurentFunction = new CommunityIntroduceActivity(this);
			updateView();
			break;	
		case FUNCTION_TYPE_COMMUNITY_INTRODUCE_INFO:
			mCurentFunction = new CommunityRemarkInfomation(this,data);
			updateView();
			break;
		case FUNCTION_TYPE_COMMUNITY_INTRODUCE_MAP:
			mCurentFunction = new GeoCoderDemo(this,data);
			updateView();
			break;

		// 个人操作
		case FUNCTION_TYPE_USER_INFO:
			mCurentFunction = new UserInfo(this);
			updateView();
			break;
			
		case FUNCTION_TYPE_ALTER_PASSWORD:
			mCurentFunction = new AlterPwd(this);
			updateView();
			break;
		case FUNCTION_TYPE_ALTER_USERINFO:
			mCurentFunction = new AlterUserInfo(this);
			updateView();
			break;
		case FUNCTION_TYPE_USER_ZHU_CE:
			mCurentFunction = new RegisterActivity(this, data);
			updateView();
			break;

		case FUNCTION_TYPE_INTEGRAL:
			mCurentFunction = new Integral(this);
			updateView();
			break;
		case FUNCTION_TYPE_ADDRESS_SETTING:
			mCurentFunction = new AddressView(this, data);
			updateView();
			break;

		// 系统设置
		case FUNCTION_TYPE_SYSTEM_SETTING:
			mCurentFunction = new SystemSetting(this);
			updateView();
			break;
		case FUNCTION_TYPE_SYSTEM_UPDATE:
			mCurentFunction = new SystemUpdate(this);
			updateView();
			break;
		case FUNCTION_TYPE_DOMAIN_SETTING:
			mCurentFunction = new DomainSetting(this);
			updateView();
			break;
		case FUNCTION_TYPE_INFRARED_AIR_CONTROL:
			Sondev airSondev = (Sondev) data.getSerializable("sondev");
			mCurentFunction = new InfraredAIRControl(this, airSondev);
			updateView();
			break;
		case FUNCTION_TYPE_INFRARED_TV_CONTROL:
			Sondev tvSondev = (Sondev) data.getSerializable("sondev");
			mCurentFunction = new InfraredTVControl(this, tvSondev);
			updateView();
			break;
		case FUNCTION_TYPE_INFRARED_TOPBOX_CONTROL:
			Sondev boxSondev = (Sondev) data.getSerializable("sondev");
			mCurentFunction = new InfraredTopBoxControl(this, boxSondev);
			updateView();
			break;
		case FUNCTION_TYPE_INFRARED_DVD_CONTROL:
			Sondev dvdSondev = (Sondev) data.getSerializable("sondev");
			mCurentFunction = new InfraredDVDControl(this, dvdSondev);
			updateView();
			break;
		case FUNCTION_TYPE_INFRARED_CUSTOM1_CONTROL:
			Sondev cus1Sondev = (Sondev) data.getSerializable("sondev");
			mCurentFunction = new InfraredCustom1Control(this, cus1Sondev);
			updateView();
			break;
		case FUNCTION_TYPE_INFRARED_CUSTOM2_CONTROL:
			Sondev cus2Sondev = (Sondev) data.getSerializable("sondev");
			mCurentFunction = new InfraredCustom2Control(this, cus2Sondev);
			updateView();
			break;

		/** 水电煤 */
		case FUNCTION_TYPE_WATER_COAL_MAIN:
			// Starts the registration check only. The shown screen stays until message 3 opens the
			// right one.
			waterCoal();
			break;
		case FUNCTION_TYPE_WATER_COAL:
			mCurentFunction = new WaterCoalMain(this);
			updateView();
			break;
		case FUNCTION_TYPE_WATER_COAL_REGISTERED:
			mCurentFunction = new WaterCoalRegistered(this);
			updateView();
			break;

		}
		// replaced by the switch and not kept, it is dropped, so it lets go of what it holds (110's video);
		// a case that leaves it shown (1203 waiting for its answer, the login form) keeps it running
		if (shown != null && shown != mCurentFunction && !kept) {
			shown.release();
		}
	}

	/**
	 * Inflates a layout without a parent; screens use it to build the view that updateView places
	 * in the container.
	 */
	public View inflate(int resId) {
		return getLayoutInflater().inflate(resId, null);
	}

	private void updateView() {
		// A null screen is a programming error and is thrown as CommonException, not ignored.
		if (mCurentFunction == null) {
			throw new CommonException("Current Function is null!");
		}
		mViewContainer.removeAllViews();
		mViewContainer.addView(mCurentFunction.getView());

		QuickBtnGroup group = mCurentFunction.getQuickType();
		// mCurrentQuickGroup starts null, so the first non-null group always builds the bar.
		// Moving between screens of one group keeps its buttons.
		if (group != mCurrentQuickGroup)
			setQuickBtn(group);
		txtTitle.setText(mCurentFunction.getTitle());
		if (mCurentFunction.hasCallback()) {
			btnRefresh.setVisibility(View.VISIBLE);
		} else {
			btnRefresh.setVisibility(View.INVISIBLE);
		}

		// The back button shows exactly when back would navigate, because parent type 0 leads to
		// the exit dialog.
		if (mCurentFunction.getParentType() != 0) {
			btnBack.setVisibility(View.VISIBLE);
		} else {
			btnBack.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The id is the quick-bar code that QuickBtnListener switches on; every button shares one
	 * listener.
	 */
	public View createQuickBtn(int bgResID, int id) {
		ImageView ibtnQuickBtn = new ImageView(ME);
		ibtnQuickBtn.setId(id);
		ibtnQuickBtn.setImageResource(bgResID);
		ibtnQuickBtn.setOnClickListener(mQuickBtnListener);
		return ibtnQuickBtn;
	}

	private QuickBtnGroup mCurrentQuickGroup;

	/**
	 * All four slots are emptied and the chrome made visible first; each group then fills slots or
	 * hides parts of the chrome.
	 */
	public void setQuickBtn(QuickBtnGroup group) {
		mCurrentQuickGroup = group;
		lloQuickBtn1.removeAllViews();
		lloQuickBtn4.removeAllViews();
		lloQuickBtn3.removeAllViews();
		lloQuickBtn2.removeAllViews();
		lloQuickBar.setVisibility(View.VISIBLE);
		btnMainMenu.setVisibility(View.VISIBLE);
		ll_uhome_head.setVisibility(View.VISIBLE);

		switch (group) {
		case HOME:
			lloQuickBtn1.addView(createQuickBtn(R.drawable.bottom_sqsh_style,
					QUICK_BTN_TYPE_SHEQU_LIFE));
			lloQuickBtn2.addView(createQuickBtn(R.drawable.bottom_zxyh_style,
					QUICK_BTN_TYPE_NEW_YOUUI));
			lloQuickBtn3.addView(createQuickBtn(R.drawable.bottom_znjj_style,
					QUICK_BTN_TYPE_APPLIANCE));
			lloQuickBtn4.addView(createQuickBtn(R.drawable.bottom_sqtg_style,
					QUICK_BTN_TYPE_SHEQUTUANGOU));
			break;
			
		case APPLIANCE:
			lloQuickBtn1.addView(createQuickBtn(R.drawable.bottom_qjms_style,
					QUICK_BTN_TYPE_QJMS));
			lloQuickBtn2.addView(createQuickBtn(R.drawable.bottom_spjk_style,
					QUICK_BTN_TYPE_SPJK));
			lloQuickBtn3.addView(createQuickBtn(R.drawable.bottom_znjj_style,
					QUICK_BTN_TYPE_ZNJJ));
			lloQuickBtn4.addView(createQuickBtn(R.drawable.bottom_afbj_style,
					QUICK_BTN_TYPE_AFBJ));
			break;
		// Community life fills only slots 1 and 2, and slots 3 and 4 stay empty.
		case COMMUNITY_LIFE:
			lloQuickBtn1.addView(createQuickBtn(R.drawable.bottom_gwc_style,
					QUICK_BIN_TYPE_SHOPPING_CART));
			lloQuickBtn2.addView(createQuickBtn(R.drawable.bottom_wddd_style,
					QUICK_BIN_TYPE_OEDER_LIST));
			break;
		case COMMUNITY_INFOMATION:
			lloQuickBtn1.addView(createQuickBtn(R.drawable.bottom_zxyh_style,
					QUICK_BTN_TYPE_NEW_YOUUI));
			lloQuickBtn2.addView(createQuickBtn(R.drawable.bottom_sqgg_style,
					QUICK_BTN_TYPE_SHEQU_GONGGAO));
			lloQuickBtn3.addView(createQuickBtn(R.drawable.bottom_sjhd_style,
					QUICK_BTN_TYPE_LOCAL_ACTIVITYS));
			lloQuickBtn4.addView(createQuickBtn(R.drawable.bottom_wytz_style,
					QUICK_BTN_TYPE_UHOME_TONGZHI));
			break;
		case COMMUNITY_ACTIVITY:
			lloQuickBtn1.addView(createQuickBtn(R.drawable.bottom_sqtg_style,
					QUICK_BTN_TYPE_SHEQU_TUANGOU));
			lloQuickBtn2.addView(createQuickBtn(R.drawable.bottom_wyhd_style,
					QUICK_BTN_TYPE_WUYEHUODONG));
			break;
		case WUYE:
			// The property group fills slot 3 first; the result is slot 1 WUYE2, slot 2 WUYE3,
			// slot 3 WUYE1 and slot 4 WUYE4.
			lloQuickBtn3.addView(createQuickBtn(R.drawable.bottom_yzbx_style,
					QUICK_BTN_TYPE_WUYE1));
			lloQuickBtn1.addView(createQuickBtn(R.drawable.bottom_yzxs_style,
					QUICK_BTN_TYPE_WUYE2));
			lloQuickBtn2.addView(createQuickBtn(R.drawable.bottom_yzpj_style,
					QUICK_BTN_TYPE_WUYE3));
			lloQuickBtn4.addView(createQuickBtn(R.drawable.bottom_wytz_style,
					QUICK_BTN_TYPE_WUYE4));
			break;
		case HUISHENGHUO:
			lloQuickBtn1.addView(createQuickBtn(R.drawable.bottom_sqtg_style,
					QUICK_BTN_TYPE_SHEQU_TUANGOU));
			lloQuickBtn2.addView(createQuickBtn(R.drawable.bottom_hshjl_style,
					QUICK_BTN_TYPE_HUISHENGHUOJILU));
			break;
		case NONE:
			// NONE hides the menu button and the bar, while FULLSCREEN also hides the top header.
			btnMainMenu.setVisibility(View.GONE);
			lloQuickBar.setVisibility(View.GONE);
			break;
		case FULLSCREEN:
			btnMainMenu.setVisibility(View.GONE);
			lloQuickBar.setVisibility(View.GONE);
			ll_uhome_head.setVisibility(View.GONE);
			break;
		}
	}


	public ImageLoader mImageLoader;
	
	public ImageLoadingListenerImpl mImageLoadingListenerImpl;

	/**
	 * Buttons that use openFunction keep the screen being left for back; those that use skipTo
	 * replace it without a history entry.
	 */
	private class QuickBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ME, LoginActivity.class);

			String type;
			Bundle data = new Bundle();
			switch (v.getId()) {
			case QUICK_BTN_TYPE_APPLIANCE:
				if (Configs.houseInfo == null) {
					intent.putExtra("loginAfterTo", FUNCTION_TYPE_APPLIANCE_MAIN);
					startActivityForResult(intent, 0);
				} else {
					skipTo(FUNCTION_TYPE_APPLIANCE_MAIN, null);
				}
				break;
			case QUICK_BTN_TYPE_SHEQU_LIFE:
				if (Configs.houseInfo == null) {
					intent.putExtra("loginAfterTo", FUNCTION_TYPE_COMMUNITY_LIFE);
					startActivityForResult(intent, 0);
				} else {
					skipTo(FUNCTION_TYPE_COMMUNITY_LIFE, null);
				}
				break;
			case QUICK_BTN_TYPE_SHEQUTUANGOU:		
				if (Configs.houseInfo == null) {
					// Without a house, this starts LoginActivity with no loginAfterTo, so no
					// target screen follows the login.
					startActivityForResult(intent, 0);
				} else {
					if(Configs.isNjUser){
						TCLog.i("NJ++++", Configs.njTG);
						data = new Bundle();
						// The home group-buy button passes type 100 to the introduction page,
						// where the other group-buy routes pass 500.
						data.putInt("type", 100);
						data.putString("introduce", "");				
						openFunction(FUNCTION_TYPE_COMMUNITY_INTRODUCE_INFO, data);
					}else{
						data.putString("type", CommunityActivity.type_shetuan_tuangou);
						openFunction(FUNCTION_TYPE_COMMUNITY_ACTIVITY_TUANGOU, data);
					}				
				}
				break;
			case QUICK_BTN_TYPE_ZNJJ:
				// The appliance buttons use openFunction, so back from control, scene, video or
				// alarm returns to the screen they were opened from.
				openFunction(
						FUNCTION_TYPE_CONTROL_ELECT,
						null);
				break;
			case QUICK_BTN_TYPE_QJMS:
				openFunction(
						FUNCTION_TYPE_QINGJINGMOSHI,
						null);
				break;
			case QUICK_BTN_TYPE_SPJK:
				openFunction(
						FUNCTION_TYPE_VIDEO,
						null);
				break;
			case QUICK_BTN_TYPE_AFBJ:
				openFunction(FUNCTION_TYPE_ALARM, null);
				break;
				
			case QUICK_BIN_TYPE_SHOPPING_CART:
				
				openFunction(FUNCTION_TYPE_SHOPPINGCART, null);
				break;
			case QUICK_BIN_TYPE_OEDER_LIST:
				
				openFunction(FUNCTION_TYPE_ORDERLIST, null);
				break;

			case QUICK_BTN_TYPE_NEW_YOUUI:
				// Only this information button checks for a logged-in house; the other three open
				// their lists directly.
				if (Configs.houseInfo == null) {
					intent.putExtra("loginAfterTo", FUNCTION_TYPE_COMMUNITY_INFO_NEW_YOUHUI);
					startActivityForResult(intent, 0);
				} else {
					type = getResources().getString(
							R.string.shequ_infomation_youhui);
					data.putString("type", type);
					data.putString("id", "Preferential");
					skipTo(FUNCTION_TYPE_COMMUNITY_INFO_NEW_YOUHUI, data);
				}
				break;
			case QUICK_BTN_TYPE_SHEQU_GONGGAO:
				type = getResources().getString(
						R.string.shequ_infomation_uhome_sqgg);
				data.putString("type", type);
				// Announcements and local activities both send "CommunityNews"; they differ in
				// title text and function code (413 against 417).
				data.putString("id", "CommunityNews");
				skipTo(FUNCTION_TYPE_COMMUNITY_INFO_LIST_GONGGAO, data);

				break;
			case QUICK_BTN_TYPE_UHOME_TONGZHI:
				type = getResources().getString(R.string.shequ_infomation_uhome_wytz);
				data.putString("type", type);
				data.putString("id", "PropertyNews");
				skipTo(FUNCTION_TYPE_COMMUNITY_INFO_LIST_PROPERTY, data);
				break;
			case QUICK_BTN_TYPE_LOCAL_ACTIVITYS:
				type = getResources().getString(R.string.shequ_infomation_uhome_sjhd);
				data.putString("type", type);
				data.putString("id", "CommunityNews");
				skipTo(FUNCTION_TYPE_COMMUNITY_INFO_LIST_PROVIDER, data);
				break;
			case QUICK_BTN_TYPE_SHEQU_TUANGOU:
				if(Configs.isNjUser){
					TCLog.i("NJ++++", Configs.njTG);
					data = new Bundle();
					data.putInt("type", 500);
					data.putString("introduce", "");				
					openFunction(FUNCTION_TYPE_COMMUNITY_INTRODUCE_INFO, data);
				}else{
					Bundle tuangou_data = new Bundle();
					tuangou_data.putString("type", CommunityActivity.type_shetuan_tuangou);
					skipTo(FUNCTION_TYPE_COMMUNITY_ACTIVITY_TUANGOU, tuangou_data);
				}				
				break;
			case QUICK_BTN_TYPE_WUYEHUODONG:
				// Property activities reuse the activity list (507), telling it the kind through
				// the "type" string.
				type = CommunityActivity.type_wuyehuodong;
				data.putString("type", type);
				skipTo(FUNCTION_TYPE_COMMUNITY_ACTIVITY, data);
				break;
			case QUICK_BTN_TYPE_WUYE1:
				skipTo(FUNCTION_TYPE_WUYE1, null);
				break;
			case QUICK_BTN_TYPE_WUYE2:
				skipTo(FUNCTION_TYPE_WUYE2, null);
				break;
			case QUICK_BTN_TYPE_WUYE3:
				skipTo(FUNCTION_TYPE_WUYE3, null);
				break;
			case QUICK_BTN_TYPE_WUYE4:
				skipTo(FUNCTION_TYPE_WUYE4, null);
				break;
			case QUICK_BTN_TYPE_HUISHENGHUOJILU:
				// Opens the points record screen (511) by replacing the shown screen, with no
				// Bundle.
				skipTo(FUNCTION_TYPE_HUISHENGHUO);
				break;
			}
		}
	}

}
