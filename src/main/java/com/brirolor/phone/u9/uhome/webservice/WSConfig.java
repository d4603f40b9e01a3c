/*
 * Holds string constants for web-service calls: a namespace, a default host, relative service
 * paths, two absolute URLs, and a long list of names under the METHOD_NAME_, MERHOD_NAME_ and
 * METHOD_BD_ prefixes. As interface fields they are implicitly public, static and final, and as
 * compile-time constants their values are copied into every class that reads them, so a changed
 * value only takes effect in classes recompiled afterwards. Constant names do not always match
 * their values, so look a constant up by its string value before adding another. Nothing here
 * holds state or runs code.
 */
package com.brirolor.phone.u9.uhome.webservice;

public interface WSConfig {

	/** 接口命名空间 */
	String NAMESPACE = "http://www.ulife.com.cn/";

	/**
	 * A bare host with no scheme or trailing slash; since each *_PATH value starts with a slash,
	 * writing a path directly after it gives, for example,
	 * uhome.example/WebService/HouseGroupBuyService.asmx.
	 */
	String DEFAULT_DOMAIN = "uhome.example";

	/** 接口路径 */
	String TG_PATH = "/WebService/HouseGroupBuyService.asmx";
	/**
	 * Each *_PATH value is relative and starts with a slash, so it needs a host in front of it to
	 * form a full address.
	 */
	String WUYE_PATH = "/WebService/PropertyManageService.asmx";
	String WATER_COAL_PATH = "/WebService/AppEnergySmartService.asmx";
	String ADDRESS_PATH = "/WebService/CRMService.asmx";
	/**
	 * The directory is spelled /Webservice/ here but /WebService/ in TG_PATH and /webservice/ in
	 * NEWS_PATH; these are distinct strings, so copy the exact value when adding a path to the
	 * same place.
	 */
	String WS_PATH = "/Webservice/UHomeHouse_Service.asmx";
	String WS_PATH2 = "/Webservice/U_home2Service.asmx";
	/**
	 * Unlike the *_PATH values, this is a complete URL with scheme and host, so it needs no domain
	 * in front of it.
	 */
	String HW_URL = "http://192.168.0.18/page/admin/phone_admin_list.aspx";
	/**
	 * Same host as HW_URL; the two differ only in path.
	 */
	String HW_URL2 = "http://192.168.0.18/Webservice/UHomeAbroadService.asmx";
	String NEWS_PATH = "/webservice/ForNews/NewWebService.asmx";

	/**
	 * Holds the same value as METHOD_NAME_HW_TOLOGIN, so code comparing by string cannot tell the
	 * two apart.
	 */
	String METHOD_NAME_LOGIN = "ToLogin";
	String METHOD_NAME_SEARCHBBS = "SearchBBS";
	String METHOD_NAME_SEARCHBBSBYAUTOID = "SearchBBSByAutoId";
	String METHOD_NAME_SEARCHBBSTYPE = "SearchBBSType";
	String METHOD_NAME_SEARCHBBSREPLY = "SearchBBSReply";
	String METHOD_NAME_INSERTBBSFOLLOW = "InsertBBSFollow";
	String METHOD_NAME_INSERT_BBS = "InsertBBS";
	String METHOD_NAME_INSERT_BBSREPLY = "InsertBBSReply";
	String METHOD_NAME_UPDATEBBS_CLICKS = "UpdateBBS_Clicks";
	String METHOD_NAME_DELETE_BBSFORME = "DeleteBBSForMe";
	String METHOD_NAME_SEARCHBBSFORMECOUNT = "SearchBBSForMeCount";
	String METHOD_NAME_SEARCHBBSFORME = "SearchBBSForMe";// 只有我发的、我关注的、我回复的、话题列表
	String METHOD_NAME_SEARCHBBSFORHOT = "SearchBBSForHot";// 热点话题

	String METHOD_NAME_HW_SEARCH_FUNCTIONTOSEARCH = "FunctionToSearch";
	String METHOD_NAME_HW_SEARCH_SEARCHBAOPINBYCOPAGE = "SearchBaoPinByCoPage";
	String METHOD_NAME_SEARCHBAOPINBYCOPAGE2 = "SearchBaoPinByCoPage2";
	String METHOD_NAME_HW_SEARCH_SEARCHMERCHANDISE_ISWINDOWSHOW = "SearchMerchandise_IsWindowShow ";
	String METHOD_NAME_HW_GETWS_PROVIDER_NEW = "GetWS_Provider_New";
	String METHOD_NAME_HW_SEARCH_SEARCHAPPMENU = "SearchAppMenu";
	String METHOD_NAME_HW_TOLOGIN = "ToLogin";
	/**
	 * The constant names mention AD and AD_TYPE, but the values differ by lookup key, ProID versus
	 * HouseID; go by the value.
	 */
	String METHOD_NAME_GET_AD = "GetAdByProID";
	String METHOD_NAME_GET_AD_TYPE = "GetAdByHouseID";
	String METHOD_NAME_HW_SEARCH_SEARCHTAOCANMERCHANDISEBYMID = "SearchTaocanMerchandiseByMID ";
	String METHOD_NAME_HW_INSERTSHOPPINGCARTTAOCAN = "InsertShoppingCartTaocan ";

	/**
	 * 门禁
	 */
	String MERHOD_NAME_INSERT_EQUIPMENT = "InsertEquipment";// 添加门禁
	String MERHOD_NAME_UPDATE_EQUIPMENT = "UpdateEquipment";// 修改门禁
	String MERHOD_NAME_SEARCHEQUIPMENT = "SearchEquipment";// 获取设备信息
	String MERHOD_NAME_SEARCHEQUIPMENTFORU9 = "SearchEquipmentForU9";// 给u9使用的获取设备信息
	String MERHOD_NAME_DELETEEQUIPMENT = "DeleteEquipment";
	String MERHOD_NAME_Get_Date = "Get_Date";// 获取最后时间

	String MERHOD_NAME_UserLogin = "UserLogin";// 用户登录
	String MERHOD_NAME_TOLOGOUT = "ToLogOut";// 退出登录
	/**
	 * The value names a search by provider, which the constant name GOODS does not show; check the
	 * value before reusing it.
	 */
	String MERHOD_NAME_GOODS = "SearchMerchandiseByProvider";
	String MERHOD_NAME_SEARCHMERCHANDISE = "SearchMerchandiseByMerID";
	String MERHOD_NAME_SHOPPINGCART = "SearchShoppingCart";
	String MERHOD_NAME_UPDATEHOUSEINFO = "UpdateHouseInfo";
	/**
	 * Both the METHOD_NAME_ and MERHOD_NAME_ prefixes hold names of the same kind, and this value
	 * differs from MERHOD_NAME_SearchGBBuyByUserID only by its trailing 2.
	 */
	String METHOD_NAME_SEARCHGBBUYBYUSERID2 = "SearchGBBuyByUserID2";
	String MERHOD_NAME_SearchGBBuyByUserID = "SearchGBBuyByUserID";

	String MERHOD_NAME_SearchGBInfoByCOAutoID2 = "SearchGBInfoByCOAutoID2";
	String MERHOD_NAME_SearchGBInfo2 = "SearchGBInfo2";
	String MERHOD_NAME_SearchGBInfoByCO_AutoID = "SearchGBInfoByCOAutoID";
	String MERHOD_NAME_SearchGBInfo3 = "SearchGBInfo3";// 团购信息
	String MERHOD_NAME_GETFEEDBACK2 = "GetFeedback2";// 详细信息
	String MERHOD_NAME_ADDFEEDBACK = "AddFeedback";// 报事报修
	String MERHOD_NAME_ADDFEEDBACKANSWER = "AddFeedbackAnswer";// 报事报修附加信息

	String MERHOD_NAME_CONTROLSENCE = "ControlSence";
	String MERHOD_NAME_CONTROLSONDEV = "ControlSonDev";

	/**
	 * Distinct from MERHOD_NAME_UPDATEORDERSTATE1, whose value ends in 1.
	 */
	String MERHOD_NAME_UPDATEORDERSTATE = "UpdateOrderState";
	String MERHOD_NAME_SEARCHPREFERENTIAL = "SearchPreferential";
	String MERHOD_NAME_GETAPPRAISE = "GetAppraise";
	String MERHOD_NAME_UPDATEAPPRAISE = "UpdateAppraise";
	String MERHOD_NAME_SHOPLIST = "SearchShopList";
	String MERHOD_NAME_SHOPDETAIL = "SearchShopDetail";
	String MERHOD_NAME_INSERTSHOPPINGCART = "InsertShoppingCart";
	/**
	 * Same value as MERHOD_NAME_SUBMITSHOP below; either constant yields the identical string.
	 */
	String MERHOD_NAME_SUBMITCART = "SubmitShoppingCart";
	/**
	 * Same value as METHOD_NAME_SEARCH_UPDATEORDERSTATE1 further down.
	 */
	String MERHOD_NAME_UPDATEORDERSTATE1 = "UpdateOrderState1";
	String MERHOD_NAME_SEARCHROOMS = "SearchRooms";
	String MERHOD_NAME_ADDAPPRAISE = "AddAppraise";
	String MERHOD_NAME_DELETECART = "DeleteShoppingCart";
	String MERHOD_NAME_SUBMITSHOP = "SubmitShoppingCart";
	String MERHOD_NAME_TOREG = "ToReg";
	String MERHOD_NAME_AfreshSendGBBSN = "AfreshSendGBBSN";// 团购重新发验证码
	String MERHOD_NAME_USERREPROTREPAIR2 = "UserReprotRepair2";
	String MERHOD_NAME_USERFEEDBACKOVER = "UserFeedbackOver";
	String MERHOD_NAME_USERREPROTREPAIREND = "UserReprotRepairEnd";
	String MERHOD_NAME_USERREPROTREPAIREDIT = "UserReprotRepairEdit";
	String MERHOD_NAME_USERREPROTREPAIRESTIMATION = "UserReprotRepairEstimation";
	String MERHOD_NAME_USERFEEDBACKESTIMATION = "UserFeedbackEstimation";
	/**
	 * This value starts with a lowercase letter, unlike its neighbours; keep its exact case when
	 * matching it.
	 */
	String MERHOD_NAME_GETPOAPPRAISEOPTION = "getPOAppraiseOption";
	String MERHOD_NAME_GETPOAPPRAISEGRADE = "GetPOAppraiseGrade";
	String MERHOD_NAME_GETUSERREPROTREPAIR = "GetUserReprotRepair";
	String MERHOD_NAME_GETUSERREPROTREPAIRBYTYPE = "GetUserReprotRepairByType";
	String MERHOD_NAME_GETFEEDBACK2BYTYPE = "GetFeedback2ByType";
	String MERHOD_NAME_UPDATEHOUSEPWD = "UpdateHousePwd";
	String MERHOD_NAME_JOINMOVEMENTCALL = "JoinMovementCall";
	String MERHOD_NAME_QUITMOVEMENTCALL = "QuitMovementCall";
	String METHOD_NAME_PROVIDER = "SearchProvider";
	String METHOD_NAME_PROVIDERTYPE = "SearchProviderTypeByCommunity";
	String METHOD_NAME_SEARCHCURAREAALL = "SearchCurAreaAll";
	String MERHOD_NAME_SEARCHCURHOUSECURRENCY = "SearchCurHouseCurrency";
	/**
	 * The values in these constants are spelled Infomation while the constant names say
	 * INFORMATION; searching the code by value finds the real uses.
	 */
	String MERHOD_NAME_GETINFORMATIONTWO = "GetInfomation2";
	String MERHOD_NAME_GETINFORMATION = "GetInfomation";
	String MERHOD_NAME_GETINFORMATIONTHREE = "GetInfomation3";
	String MERHOD_NAME_GETNEWSLIST = "GetNewsList";
	String MERHOD_NAME_GetMovementCallTotal = "GetMovementCallTotal";
	String MERHOD_NAME_GetFeedback = "GetFeedback";
	String MERHOD_NAME_GetAppMCSignUp = "GetAppMCSignUp";
	String MERHOD_NAME_GETINFORMATIONTYPE = "GetInfomationType";
	String MERHOD_NAME_GETINFORMATIONTYPETWO = "GetInfomationType2";
	String MERHOD_NAME_GETINFORMATIONTYPETHREE = "GetInfomationType3";
	String MERHOD_NAME_GETMOVEMENTCALL = "GetMovementCall";
	String MERHOD_NAME_GETMOVEMENTCALLMCSIGNUP = "GetMovementCallMCSignUp";
	String MERHOD_NAME_EditJoinMovementCallNum = "EditJoinMovementCallNum";
	String MERHOD_NAME_SEARCHSCENEMODE = "SearchSceneMode";
	String MERHOD_NAME_SEARCHDEVALLINFO = "SearchDevAllInfo";
	String MERHOD_NAME_SEARCHFIRSTDEVALLINFO = "SearchFirstDevAllInfo";
	String MERHOD_NAME_SEARCHWARLOG = "SearchWarLog";
	/**
	 * A separate value from SearchWarLog, not a parameter on it; each has its own constant.
	 */
	String MERHOD_NAME_SEARCHWARLOG_PAGE = "SearchWarLog_Page";
	String MERHOD_NAME_UPLOADPROPERTYFILE = "UploadPropertyFile";
	String MERHOD_NAME_SEARCHNEWS = "SearchNews";
	String METHOD_NAME_SENDMOBILECODE = "SendMobileCode";
	String MERHOD_NAME_SEARCH_GBBUY = "SearchGBBuy";

	String MERHOD_NAME_add_GBBuy2 = "add_GBBuy2";
	String MERHOD_NAME_GetPropertyCompanyPersonnelTotal = "GetPropertyCompanyPersonnelTotal";
	String MERHOD_NAME_GETPROPERTYCOMPANYPERSONNEL = "GetPropertyCompanyPersonnel";
	String MERHOD_NAME_GETPROPERTYCOMPANY = "GetPropertyCompany";
	String MERHOD_NAME_SearchListGBType = "SearchListGBType";
	String MERHOD_NAME_SearchListGBTypeInfo = "SearchListGBTypeInfo";
	String MERHOD_NAME_SearchGBBuyCount = "SearchGBBuyCount";
	String MERHOD_NAME_GETREPROTREPAIRTYPE = "GetReprotRepairType";
	String MERHOD_NAME_SEARCHAREA = "SearchArea";

	String METHOD_NAME_SENDMAILCODE = "SendMailCode";
	String METHOD_NAME_CHECKEMAILCODE = "CheckEmailCode";
	String METHOD_NAME_CHECKMOBILECODE = "CheckMobileCode";
	String METHOD_BD_ADDLOGINNAME_WUYE = "BD_AddLoginname_Wuye";
	String METHOD_BD_DELLOGINNAME_WUYE = "BD_DelLoginname_Wuye";
	/**
	 * The constant name reads FORDPJK but the value ends in ForSPJK; the value string is what any
	 * comparison uses.
	 */
	String MERHOD_NAME_SEARCHFORDPJK = "SearchEquipmentForSPJK";// 获取设备信息

	String METHOD_NAME_SEARCHV_BAOPIN_SCARE = "SearchV_BaoPin_Scare";

	String METHOD_NAME_SEARCHQGTIME = "SearchQGTime";

	String METHOD_NAME_SEARCHSHOPPINGCART_PRO = "SearchShoppingCart_Pro";

	String METHOD_NAME_SEARCHGROUPTYPE = "SearchGroupType";
	String METHOD_NAME_SEARCHV_HOUSECOUPON = "SearchV_HouseCoupon";
	String METHOD_NAME_SEARCHV_COUPONLIST = "SearchV_CouponList";
	String METHOD_NAME_SEARCHGROUPLOGINURL = "SearchGroupLoginUrl";
	String METHOD_NAME_SEARCHV_MERCHANDISE_NEWBYBPSTATE = "SearchV_Merchandise_NewByBPState";
	String METHOD_NAME_GETV_MERCHANDISE_NEW = "GetV_Merchandise_New";
	String METHOD_NAME_ADDG_ZXINFOCLICKED = "AddG_zxInfoClicked";
	String METHOD_NAME_SEARCHG_ZXINFOBYAREAID = "SearchG_zxInfoByAreaID";
	String METHOD_NAME_SEARCHG_SWTYPEALL = "SearchG_swtypeAll";

	String METHOD_NAME_SEARCHDATASOURCE = "SearchDataSource";

	String MERHOD_NAME_GETUSERINFORMATION = "GetUserInformation";
	/**
	 * Value and constant name both carry the New suffix, but SearchProvider_NewByAutoId below is a
	 * separate value with its own constant.
	 */
	String METHOD_NAME_SEARCHPROVIDER_NEW = "SearchProvider_New ";
	String METHOD_NAME_SEARCHMERCHANDISETYPEBYPROVIDERID = "SearchMerchandiseTypeByProviderID";
	String METHOD_NAME_SEARCHPROVIDER_NEWBYAUTOID = "SearchProvider_NewByAutoId ";
	String METHOD_NAME_SEARCHCURHOUSEIM_CURRENCYLOG = "SearchCurHouseIM_CurrencyLog";
	String METHOD_NAME_INSERTSHOPPINGCART_NEW = "InsertShoppingCart_New";
	String METHOD_NAME_SEARCH_SEARCHSHOPPINGCART_NEW = "SearchShoppingCart_New";
	String METHOD_NAME_SUBMITSHOPPINGCART_NEW = "SubmitShoppingCart_New";
	String METHOD_NAME_SEARCHV_HOUSECOUPONBYHID = "SearchV_HouseCouponByHid";
	String METHOD_NAME_SEARCHV_HOUSECOUPONBYSHOPLISTNO = "SearchV_HouseCouponByShopListNo";
	String METHOD_NAME_UPDATET_HOUSECOUPONADDSHOPLIST = "UpdateT_HouseCouponAddShopList";

	/**
	 * The SEARCH_ in these two constant names is not in the values: this one starts with Add and
	 * the next with Searchshop in that exact case.
	 */
	String METHOD_NAME_SEARCH_ADDSHOPLIST_DETAIL_EVALUATE = "AddShopList_Detail_Evaluate";
	String METHOD_NAME_SEARCH_SEARCHSHOPLIST_DETAIL_EVALUATE = "SearchshopList_Detail_Evaluate";
	String METHOD_NAME_SEARCH_SEARCHSHOPLIST_PAGE3 = "SearchShopList_Page3";
	String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL_NEW = "SearchShopDetail_New";
	String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL_NEW_EVALUATE = "SearchShopDetail_New_Evaluate";
	String MERHOD_NAME_GETPOFBANSWER = "GetPOFBAnswer";

	/**
	 * Page2 and SearchShopDetail2 are distinct values from SearchShopList_Page3 and
	 * SearchShopDetail_New above.
	 */
	String METHOD_NAME_SEARCH_SEARCHSHOPLIST_PAGE2 = "SearchShopList_Page2";
	String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL2 = "SearchShopDetail2";

	String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMNAMEPAGE = "SearchMerchandiseByMNamePage";
	String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMTYPEPAGE = "SearchMerchandiseByMTypePage";
	String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYPROPAGE = "SearchMerchandiseByProPage";
	/**
	 * The constant name ends in TWO where the value ends in 2.
	 */
	String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYPAMTYLEPAGETWO = "SearchMerchandiseByPaMTylePage2";
	String METHOD_NAME_UPDATESHOPPINGCART = "UpdateShoppingCart";

	String METHOD_NAME_SEARCHV_ZXINFOBYAUTOID = "SearchV_zxInfoByAutoId";

	String METHOD_NAME_SEARCHV_ZXREPLYBYZXID = "SearchV_zxreplyByZxId";
	String METHOD_NAME_ADDG_ZXREPLY = "AddG_zxreply";
	String METHOD_NAME_SEARCHG_ZXINFOBYZXTYPEID = "SearchG_zxInfoByZXTypeID";
	String METHOD_NAME_SEARCHG_ZXTYPEBYZXTYPEIDBYAREA = "SearchG_zxTypeByzxTypeIdByArea";
	String METHOD_NAME_ADDG_USERMAIL = "AddG_UserMail";
	String METHOD_NAME_SEARCHV_USERMAILPUBLIC = "SearchV_UserMailPublic";
	String METHOD_NAME_SEARCHV_USERMAIL = "SearchV_UserMail";
	String METHOD_NAME_SEARCHG_USERMAILREPLYBYUMID = "SearchG_UserMailReplyByUmid";
	String METHOD_NAME_ADDG_USERMAILREPLY = "AddG_UserMailReply";
	String METHOD_NAME_SEARCHV_XINXIANGBYAREAID = "SearchV_xinxiangByAreaId";
	String METHOD_NAME_SEARCHV_ZFSERVICEBYAREAID = "SearchV_ZFServiceByAreaID";

	/**
	 * The constant name says ADD_ while the value starts with AppUserRegistered; go by the value.
	 */
	String METHOD_NAME_ADD_APPUSERREGISTERED = "AppUserRegistered";
	String METHOD_NAME_ADD_GBBUYUSEIM = "add_GBBuyUseIM";
	String METHOD_NAME_ADDT_HOUSECOUPON = "AddT_HouseCoupon";
	String METHOD_NAME_ADDG_USERMAILFILEL = "AddG_UserMailFile";

	String METHOD_NAME_SEARCH_SEARCHUSERDATA = "SearchUserData";
	String METHOD_NAME_SEARCH_UPDATESHOPLISTSTATE = "UpdateShopListState";
	String METHOD_NAME_SEARCHG_ZXINFOBYSWTYPEBYAREAID = "SearchG_zxInfoBySwtypeByAreaID";
	
	/**
	 * Despite the METHOD_NAME_SEARCH_ prefix, several values in this block start with Get, Open or
	 * Check rather than Search.
	 */
	String METHOD_NAME_SEARCH_GETALLROOMBYCOMMUNITYID= "GetAllRoomByCommunityID";
	String METHOD_NAME_SEARCH_OPENCLOSETABLE = "OpenCloseTable";
	String METHOD_NAME_SEARCH_GETCOMMUNITYPICANDTXT = "GetCommunityPicAndTxt";
	String METHOD_NAME_SEARCH_SEARCHUSERDATABYUSERNAME = "SearchUserDataByUserName";
	String METHOD_NAME_SEARCH_CHECKUSERREGISTERED = "CheckUserRegistered";
	/**
	 * Same value as MERHOD_NAME_UPDATEORDERSTATE1, so the two constants are interchangeable
	 * wherever only the string is used.
	 */
	String METHOD_NAME_SEARCH_UPDATEORDERSTATE1 = "UpdateOrderState1";
	String METHOD_NAME_SEARCH_GETUSERTABLEVALUE = "GetUserTableValue";
	String METHOD_NAME_SEARCH_SEARCHCOMMUNITYBYID = "SearchCommunityById";
	String METHOD_NAME_SEARCH_SEARCHCOMMUNITYREMARK = "SearchCommunityRemark";
	String METHOD_NAME_SEARCH_SEARCHCOMMUNITYREMARKTYPE = "SearchCommunityRemarkType";
	String METHOD_NAME_SEARCH_SEARCHWEATHER = "SearchWeather";
	/**
	 * Search_Conut and Search_Conut_T are two distinct values; the _T suffix is part of the second
	 * string.
	 */
	String METHOD_NAME_SEARCH_CONUT = "Search_Conut";
	String METHOD_NAME_SEARCH_CONUT_T = "Search_Conut_T";
	String METHOD_NAME_SEARCHG_MYTYPEALL = "SearchG_mytypeAll";
	String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMERCHANDISEID = "SearchMerchandiseByMerchandiseID";
	/**
	 * The last value in the list; new constants placed after it follow the same pattern of one
	 * string per name.
	 */
	String METHOD_NAME_SEARCH_SEARCHCITYMANAGE = "SearchCityManage";
}
