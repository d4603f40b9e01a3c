/*
 * Holds the constant strings for the SOAP calls: a host name, the XML namespaces, the relative
 * .asmx service paths, two full URLs and the operation names. A namespace and a method name are
 * passed to WSHelper.callWebService, which joins them into the SOAPAction and uses the method name
 * as the request element. The relative paths need a scheme and host before they can serve as its
 * url argument.
 */
package com.dalvenix.phone.u9.uhome.ws;

/**
 *类功能描述: WebService接口管理.
  * @Class Name: WSConfig
 */
public interface WSConfig {

    /**
     * Fields of an interface are implicitly public, static and final, so the constants with and
     * without modifiers behave the same. They are compile-time constants and are inlined into
     * callers, so a changed value takes effect only after every user is recompiled.
     */
    String DEFAULT_DOMAIN = "uhome-host.example";
    /**
     * The trailing slash matters because callWebService appends the method name directly. For
     * example, this value followed by "ToLogin" becomes the SOAPAction for a login call.
     */
    public static final String NAMESPACE = "http://www.uhome-ns.example/";
    /**
     * Same string as NAMESPACE, so the two are interchangeable as the code stands.
     */
    public final static String TUANGOU_NAMESPACE = "http://www.uhome-ns.example/";
    /**
     * Service paths start with "/" and carry no host. Which operation is valid depends on the path
     * the caller pairs it with.
     */
    public static final String ADDRESS_PATH = "/WebService/CRMService.asmx";
    public static final String WS_PATH = "/Webservice/UHomeHouse_Service.asmx";
    public static final String WUYE_PATH = "/WebService/PropertyManageService.asmx";//物业通用WS地址
    public static final String TG_PATH = "/WebService/HouseGroupBuyService.asmx";//团购WS地址
    /**
     * The same relative form as the other paths: it is joined to a host to form the endpoint for
     * the energy service calls.
     */
    public static final String WATER_COAL_PATH = "/WebService/AppEnergySmartService.asmx";//水电煤WS地址
    public static final String NEWS_PATH = "/webservice/ForNews/NewWebService.asmx";//资讯WS地址

    /**
     * Holds the same string as WUYE_PATH and so points at the same service.
     */
    public static final String HD_PATH = "/WebService/PropertyManageService.asmx";
    /**
     * Equal in value to NAMESPACE.
     */
    public static final String WuYeNAMESPACE = "http://www.uhome-ns.example/";

    /**
     * Unlike the paths above, these two are complete URLs with scheme and host, so they can be
     * passed as the url argument without a host prefix.
     */
    public static final String HW_URL = "http://192.168.0.18/page/admin/phone_admin_list.aspx";
    /**
     * This one is an .asmx service and so can act as a SOAP endpoint.
     */
    public static final String HW_URL2 = "http://192.168.0.18/Webservice/UHomeAbroadService.asmx";
    
    //WebService的Method方法:住宅资料
    public final static String METHOD_NAME_LOGIN = "ToLogin";
    public final static String METHOD_NAME_ADD_APPUSERREGISTERED = "AppUserRegistered";
    public final static String METHOD_NAME_SEARCH_CHECKUSERREGISTERED = "CheckUserRegistered";
    public final static String METHOD_NAME_GET_AD = "GetAdByProID";
    public final static String METHOD_NAME_GET_AD_TYPE = "GetAdByDevType";
    public final static String METHOD_NAME_SEARCHGROUPLOGINURL = "SearchGroupLoginUrl";
    /**
     * Sent with whatever namespace and url the caller pairs it with, like every method name here.
     */
    public final static String MERHOD_NAME_GETNEWSLIST = "GetNewsList";

    //=======门禁方法
    public final static String METHOD_NAME_HW_TOLOGIN = "ToLogin";//登陆
    public final static String METHOD_NAME_HW_GETWS_PROVIDER_NEW = "GetWS_Provider_New ";//门禁地址
    public final static String METHOD_NAME_HW_INSERTSHOPPINGCARTTAOCAN = "InsertShoppingCartTaocan ";//团购加入订单
    public final static String METHOD_NAME_HW_SEARCH_SEARCHTAOCANMERCHANDISEBYMID = "SearchTaocanMerchandiseByMID ";//查找套餐内容
    public final static String METHOD_NAME_HW_SEARCH_SEARCHMERCHANDISE_ISWINDOWSHOW = "SearchMerchandise_IsWindowShow ";//查商品详情
    /**
     * Paged lookups such as this take their paging values through the params map of the call.
     */
    public final static String METHOD_NAME_HW_SEARCH_SEARCHBAOPINBYCOPAGE = "SearchBaoPinByCoPage";//查新品
    public final static String METHOD_NAME_HW_SEARCH_SEARCHAPPMENU = "SearchAppMenu";//查找主界面商品
    public final static String METHOD_NAME_HW_SEARCH_FUNCTIONTOSEARCH = "FunctionToSearch";//搜索
    
    
    
    /**
     * Provider lookups: the community-scoped type search and the provider searches are separate
     * operations on the server.
     */
    public final static String METHOD_NAME_PROVIDERTYPE = "SearchProviderTypeByCommunity";
    public final static String  METHOD_NAME_PROVIDER = "SearchProvider";
    public final static String METHOD_NAME_SEARCHPROVIDER_NEW = "SearchProvider_New ";

    /**
     * Community information lookups, each a separate server operation addressed by this exact
     * name.
     */
    public final static String METHOD_NAME_SEARCH_SEARCHCOMMUNITYREMARKTYPE = "SearchCommunityRemarkType";
    public final static String METHOD_NAME_SEARCH_SEARCHCOMMUNITYREMARK = "SearchCommunityRemark";
    public final static String METHOD_NAME_SEARCH_GETALLROOMBYCOMMUNITYID = "GetAllRoomByCommunityID";
    public final static String METHOD_NAME_SEARCH_SEARCHCOMMUNITYBYID = "SearchCommunityById";

    public final static String METHOD_NAME_SEARCH_GETCOMMUNITYPICANDTXT = "GetCommunityPicAndTxt";

    //---开关门方法--------------
    public final static String METHOD_NAME_SEARCH_OPENCLOSETABLE = "OpenCloseTable";  //开关门
    /**
     * Companion query to the open/close call above, sent as its own operation.
     */
    public final static String METHOD_NAME_SEARCH_GETUSERTABLEVALUE ="GetUserTableValue";
    //----------商家管理方法
    public final static String METHOD_NAME_SEARCH_SEARCHSHOPLIST_PAGE2 = "SearchShopList_Page2";
    public final static String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL2 = "SearchShopDetail2";
    public final static String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYPROPAGE = "SearchMerchandiseByProPage";
    public final static String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMNAMEPAGE = "SearchMerchandiseByMNamePage";
    public final static String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMTYPEPAGE = "SearchMerchandiseByMTypePage";
    /**
     * Several operations exist in numbered or suffixed variants ("2", "_New", "_Pro"). Each is a
     * distinct server operation, so swapping one for another changes the call.
     */
    public final static String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYPAMTYLEPAGETWO = "SearchMerchandiseByPaMTylePage2";
    public final static String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMERCHANDISEID = "SearchMerchandiseByMerchandiseID";
    /**
     * Writes an evaluation, unlike the surrounding search operations.
     */
    public final static String METHOD_NAME_SEARCH_ADDSHOPLIST_DETAIL_EVALUATE = "AddShopList_Detail_Evaluate";
    //---------商家管理
    public final static String METHOD_NAME_SEARCH_SEARCHSHOPLIST_DETAIL_EVALUATE = "SearchshopList_Detail_Evaluate";
    /**
     * The "_New" variants coexist with older names further down, such as SearchShopDetail. Both
     * remain available as separate constants.
     */
    public final static String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL_NEW = "SearchShopDetail_New";
    public final static String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL_NEW_EVALUATE = "SearchShopDetail_New_Evaluate";
    public final static String METHOD_NAME_SEARCH_SEARCHSHOPPINGCART_NEW = "SearchShoppingCart_New";
    public final static String METHOD_NAME_INSERTSHOPPINGCART_NEW = "InsertShoppingCart_New"; //团购进入 订单
    public final static String METHOD_NAME_SEARCHSHOPPINGCART_PRO = "SearchShoppingCart_Pro";//查询团购购物车
    public final static String METHOD_NAME_SUBMITSHOPPINGCART_NEW = "SubmitShoppingCart_New";//提交订单订单
    public final static String METHOD_NAME_SEARCH_UPDATESHOPLISTSTATE = "UpdateShopListState";//修改订单状态
    //--------预约
    public final static String METHOD_NAME_UPDATET_HOUSECOUPONADDSHOPLIST = "UpdateT_HouseCouponAddShopList";  //添加优惠劵
    /**
     * Coupon lookups keyed by order number or by house id respectively.
     */
    public final static String METHOD_NAME_SEARCHV_HOUSECOUPONBYSHOPLISTNO = "SearchV_HouseCouponByShopListNo";
    public final static String METHOD_NAME_SEARCHV_HOUSECOUPONBYHID = "SearchV_HouseCouponByHid";
    /**
     * Distinct from MERHOD_NAME_UPDATEORDERSTATE further down, whose value has no "1" suffix.
     */
    public final static  String METHOD_NAME_SEARCH_UPDATEORDERSTATE1 = "UpdateOrderState1";
    //----砍价
     public final static String METHOD_NAME_SEARCH_CONUT = "Search_Conut";
     /**
      * Sent exactly as spelled, since the server matches the operation name character for
      * character.
      */
     public final static String METHOD_NAME_SEARCH_CONUT_T = "Search_Conut_T";



    public final static String MERHOD_NAME_Get_Date = "Get_Date";//查询服务器时间

    //-------物业（报修 水电煤 闲一族 摇一摇 常用电话 报修）-----------------------
    public final static String MERHOD_NAME_UserLogin = "UserLogin";
    public final static String MERHOD_NAME_GetUserReprotRepair = "GetUserReprotRepair";  //获得预约维修记录
    public final static String MERHOD_NAME_UserReprotRepair2 = "UserReprotRepair2";  //预约维修
    public final static String MERHOD_NAME_UserReprotRepairEdit = "UserReprotRepairEdit";  //编辑预约维修
    public final static String MERHOD_NAME_UserReprotRepairEstimation = "UserReprotRepairEstimation";  //评价预约维修
    public final static String MERHOD_NAME_GetReprotRepairType = "GetReprotRepairType";  //获得报修类型
    public final static String MERHOD_NAME_UserReprotRepairEnd = "UserReprotRepairEnd";  //完成预约维修

    public final static String MERHOD_NAME_SearchArea ="SearchArea";//查找水电煤area通道
    /**
     * The numbered group-buy searches are separate operations; the comments beside them tell which
     * one returns full information.
     */
    public final static String MERHOD_NAME_SearchGBInfo2 = "SearchGBInfo2";//查询团购
    public final static String MERHOD_NAME_SearchGBInfo3 = "SearchGBInfo3";//查询团购所有信息
    public final static String MERHOD_NAME_SearchListGBType = "SearchListGBType";
    public final static String MERHOD_NAME_SearchListGBTypeInfo = "SearchListGBTypeInfo";

    public final static String MERHOD_NAME_SearchGBInfoByCO_AutoID = "SearchGBInfoByCOAutoID";//绑定固定类型的团购出来
    /**
     * The second variant of the by-id group-buy lookup, also a separate operation.
     */
    public final static String MERHOD_NAME_SearchGBInfoByCOAutoID2 = "SearchGBInfoByCOAutoID2";

    public final static String MERHOD_NAME_SearchGBBuyByUserID = "SearchGBBuyByUserID";// 根据用户id查找已参加的团购
    public final static String MERHOD_NAME_SearchGBBuyCount = "SearchGBBuyCount";// 根据团购GBID查找已经的团购的人数
    public final static String MERHOD_NAME_AfreshSendGBBSN="AfreshSendGBBSN";//根据团购GBID 发送短信提醒

    //---智能疑问  邻里通知 计生卡--------------------------------
    public final static String MERHOD_NAME_GetUserInformation = "GetUserInformation";  //获取邻里资讯列表
    public final static String MERHOD_NAME_GetFeedback2 = "GetFeedback2";  //获取智能疑问列表
    public final static String MERHOD_NAME_UserFeedbackOver = "UserFeedbackOver";  //智能疑问完成
    public final static String MERHOD_NAME_AddFeedback = "AddFeedback";  //添加智能疑问
    public final static String MERHOD_NAME_GetPOFBAnswer = "GetPOFBAnswer";  //获取智能疑问当先回复内容
    public final static String MERHOD_NAME_UserFeedbackEstimation = "UserFeedbackEstimation";  //智能疑问反馈评价
    
    /**
     * Total and list operations come in pairs, for example the personnel and activity lists, so a
     * caller can fetch a count before requesting pages.
     */
    public final static String MERHOD_NAME_GetPropertyCompanyPersonnelTotal = "GetPropertyCompanyPersonnelTotal";  //获得服务人员列表总记录数
    public final static String MERHOD_NAME_GetPropertyCompanyPersonnel = "GetPropertyCompanyPersonnel";  //获得服务人员列表
    public final static String MERHOD_NAME_GetPropertyCompany = "GetPropertyCompany";  //获得物业公司联系电话列表
    
    public final static String MERHOD_NAME_GetMovementCallTotal = "GetMovementCallTotal";  //获得活动召集列表总记录数
    public final static String MERHOD_NAME_GetMovementCall = "GetMovementCall";  //获得活动召集列表
    public final static String MERHOD_NAME_JoinMovementCall = "JoinMovementCall";  //参与活动
    public final static String MERHOD_NAME_QuitMovementCall = "QuitMovementCall";  //退出活动
    public final static String MERHOD_NAME_GetAppMCSignUp = "GetAppMCSignUp";  //查询参与活动记录列表
    public final static String MERHOD_NAME_EditJoinMovementCallNum = "EditJoinMovementCallNum";  //修改参与活动人数
    public final static String MERHOD_NAME_AddAppraise = "AddAppraise";  //添加评论
    public final static String MERHOD_NAME_GetAppraise = "GetAppraise";  //获取评论列表
    public final static String MERHOD_NAME_UpdateAppraise = "UpdateAppraise";  //修改评论
    public final static String MERHOD_NAME_getPOAppraiseOption = "getPOAppraiseOption";  //获取评价项目列表
    public final static String MERHOD_NAME_GetPOAppraiseGrade = "GetPOAppraiseGrade";  //获取评价配置信息
    /**
     * The prefix spelling "MERHOD" is part of these constant names, so references must use it as
     * written.
     */
    public final static String MERHOD_NAME_add_GBBuy2 = "add_GBBuy2";  //添加分摊费用优惠券
    
    
    
    
    /**
     * Older shop operations without the numbered or "_New" suffix, still available as their own
     * constants.
     */
    public final static String MERHOD_NAME_SHOPLIST = "SearchShopList";
    public final static String MERHOD_NAME_SHOPDETAIL = "SearchShopDetail";

    
    public final static String MERHOD_NAME_UPDATEORDERSTATE = "UpdateOrderState";
    public final static String MERHOD_NAME_SEARCHPREFERENTIAL = "SearchPreferential";
    public final static String MERHOD_NAME_TOLOGOUT = "ToLogOut";
    public final static String MERHOD_NAME_SEARCHEQUIPMENT = "SearchEquipment";
    public final static String MERHOD_NAME_SEARCHWARLOG = "SearchWarLog";
    public final static String MERHOD_NAME_UPDATEHOUSEINFO = "UpdateHouseInfo";
    public final static String MERHOD_NAME_UPDATEHOUSEPWD = "UpdateHousePwd";
    public final static String MERHOD_NAME_SEARCHCURHOUSECURRENCY = "SearchCurHouseCurrency";
    public final static String MERHOD_NAME_SEARCHDEVALLINFO = "SearchDevAllInfo";
    /**
     * The comment beside it marks it as U9-only. It is the one equipment search here with that
     * suffix.
     */
    public final static String MERHOD_NAME_SEARCHEQUIPMENTFORU9 = "SearchEquipmentForU9";		//U9专用
    public final static String MERHOD_NAME_SEARCHFORDPJK = "SearchEquipmentForSPJK";
    public final static String MERHOD_NAME_GETINFORMATIONTYPE = "GetInfomationType";
    /**
     * The information types and lists come in three numbered variants each, matched by value
     * suffix.
     */
    public final static String MERHOD_NAME_GETINFORMATIONTYPETWO = "GetInfomationType2";
    public final static String MERHOD_NAME_GETINFORMATIONTYPETHREE = "GetInfomationType3";
    public final static String MERHOD_NAME_GETINFORMATION = "GetInfomation";
    public final static String MERHOD_NAME_GETINFORMATIONTWO = "GetInfomation2";
    public final static String MERHOD_NAME_GETINFORMATIONTHREE = "GetInfomation3";
    public final static String MERHOD_NAME_SEARCHSCENEMODE = "SearchSceneMode";
    public final static String MERHOD_NAME_CONTROLSENCE = "ControlSence";
    public final static String MERHOD_NAME_SEARCHROOMS = "SearchRooms";
    public final static String MERHOD_NAME_CONTROLSONDEV = "ControlSonDev";
    public final static String MERHOD_NAME_GOODS = "SearchMerchandiseByProvider";
    public final static String MERHOD_NAME_SEARCHNEWS = "SearchNews";
    /**
     * MERHOD_NAME_SUBMITCART and MERHOD_NAME_SUBMITSHOP hold the same string, so either invokes
     * the same operation.
     */
    public final static String MERHOD_NAME_SUBMITCART = "SubmitShoppingCart";
    public final static String MERHOD_NAME_SHOPPINGCART = "SearchShoppingCart";
    public final static String MERHOD_NAME_SUBMITSHOP = "SubmitShoppingCart";
    public final static String MERHOD_NAME_SEARCHMERCHANDISE = "SearchMerchandiseByMerID";
    public final static String MERHOD_NAME_INSERTSHOPPINGCART = "InsertShoppingCart";
    public final static String MERHOD_NAME_DELETECART = "DeleteShoppingCart";
    public final static String MERHOD_NAME_DELETEEQUIPMENT = "DeleteEquipment";
    public final static String MERHOD_NAME_GetFeedback = "GetFeedback";
    /**
     * Together with GetFeedback above, this belongs alongside the feedback operations listed
     * earlier in the file.
     */
    public final static String MERHOD_NAME_AddFeedbackAnswer = "AddFeedbackAnswer";
    
    
    
}
