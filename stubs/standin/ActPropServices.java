// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the methods of community activities, group buying and property management
// (HouseGroupBuyService, PropertyManageService and the group-buy methods of UHomeHouse_Service;
// Get_Date and SearchCurHouseCurrency come from LifeServices and AccountServices).
// Tables used (seed-actprop.json): Movement, MovementSignUp, GBType, GBInfo, GBBuy, PropertyCompany,
// Personnel, RepairType, Repair, Feedback, FeedbackAnswer, AppraiseOption, Appraise,
// AppraiseGrade, Notice; House (seed.json) for the house key, community and points, and
// IntegralLog (seed-account.json) for points spent on a deal.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ActPropServices {
    private ActPropServices() {
    }

    private static final Random RANDOM = new Random();

    static void register(SoapServer s) {
        // ---- community activities (PropertyManageService) ----
        s.register(null, "GetMovementCall", new Handler() {
            public Object handle(Call c) {
                return getMovementCall(c);
            }
        });
        s.register(null, "GetAppMCSignUp", new Handler() {
            public Object handle(Call c) {
                return getAppMCSignUp(c);
            }
        });
        s.register(null, "JoinMovementCall", new Handler() {
            public Object handle(Call c) {
                return joinMovementCall(c);
            }
        });
        s.register(null, "EditJoinMovementCallNum", new Handler() {
            public Object handle(Call c) {
                return editJoinMovementCallNum(c);
            }
        });
        s.register(null, "QuitMovementCall", new Handler() {
            public Object handle(Call c) {
                return quitMovementCall(c);
            }
        });
        // ---- group buying ----
        s.register(null, "SearchListGBTypeInfo", new Handler() {
            public Object handle(Call c) {
                return searchListGBTypeInfo(c);
            }
        });
        s.register(null, "SearchGroupType", new Handler() {
            public Object handle(Call c) {
                return searchGroupType(c);
            }
        });
        s.register(null, "SearchGroupInfoReturnJFGZ", new Handler() {
            public Object handle(Call c) {
                return searchGroupInfo(c);
            }
        });
        s.register(null, "SearchGroupInfoByIDJFGZ", new Handler() {
            public Object handle(Call c) {
                return searchGroupInfoById(c);
            }
        });
        s.register(null, "SearchGBBuyCount", new Handler() {
            public Object handle(Call c) {
                return String.valueOf(buyCount(c.store(), c.required("GBBUserID")));
            }
        });
        s.register(null, "add_GBBuyUseIM", new Handler() {
            public Object handle(Call c) {
                return addGBBuy(c, true);
            }
        });
        s.register(null, "add_GBBuy2", new Handler() {
            public Object handle(Call c) {
                Map<String, Object> r = addGBBuy(c, false);
                return String.valueOf(r.get("isOk"));
            }
        });
        s.register(null, "SearchGBBuyByUserID", new Handler() {
            public Object handle(Call c) {
                return searchGBBuyByUserID(c);
            }
        });
        s.register(null, "AfreshSendGBBSN", new Handler() {
            public Object handle(Call c) {
                return afreshSendGBBSN(c);
            }
        });
        s.register(null, "Search_Conut", new Handler() {
            public Object handle(Call c) {
                return searchCount(c);
            }
        });
        // ---- property (PropertyManageService) ----
        s.register(null, "GetPropertyCompanyPersonnelTotal", new Handler() {
            public Object handle(Call c) {
                Map<String, String> h = house(c);
                if (h == null) {
                    return notLoggedIn();
                }
                return Xml.reply(true, "", String.valueOf(personnel(c.store(), h).size()));
            }
        });
        s.register(null, "GetPropertyCompanyPersonnel", new Handler() {
            public Object handle(Call c) {
                return getPersonnel(c);
            }
        });
        s.register(null, "GetPropertyCompany", new Handler() {
            public Object handle(Call c) {
                return getPropertyCompany(c);
            }
        });
        s.register(null, "GetReprotRepairType", new Handler() {
            public Object handle(Call c) {
                if (house(c) == null) {
                    return notLoggedIn();
                }
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (Map<String, String> row : c.store().rows("RepairType")) {
                    items.add(Xml.pick(row, "PORRT_ID", "PORRT_Name", "PORRT_DataType"));
                }
                return Xml.reply(true, "", Xml.list("APPPOReprotRepairType", items));
            }
        });
        s.register(null, "GetUserReprotRepair", new Handler() {
            public Object handle(Call c) {
                return getUserRepairs(c);
            }
        });
        s.register(null, "UserReprotRepair2", new Handler() {
            public Object handle(Call c) {
                return addRepair(c);
            }
        });
        s.register(null, "UserReprotRepairEdit", new Handler() {
            public Object handle(Call c) {
                return editRepair(c);
            }
        });
        s.register(null, "UserReprotRepairEstimation", new Handler() {
            public Object handle(Call c) {
                return estimate(c, "Repair", "AppAutoID", "AppHouseID", "AppGrade", "AppEstimation");
            }
        });
        s.register(null, "UserReprotRepairEnd", new Handler() {
            public Object handle(Call c) {
                return endRepair(c);
            }
        });
        s.register(null, "GetFeedback2", new Handler() {
            public Object handle(Call c) {
                return getFeedback(c);
            }
        });
        s.register(null, "AddFeedback", new Handler() {
            public Object handle(Call c) {
                return addFeedback(c);
            }
        });
        s.register(null, "AddFeedbackAnswer", new Handler() {
            public Object handle(Call c) {
                return addFeedbackAnswer(c);
            }
        });
        s.register(null, "GetPOFBAnswer", new Handler() {
            public Object handle(Call c) {
                return getAnswers(c);
            }
        });
        s.register(null, "UserFeedbackEstimation", new Handler() {
            public Object handle(Call c) {
                return estimate(c, "Feedback", "AppPOFID", "AppPOFHouseID", "AppPOFGrade", "AppPOFEstimation");
            }
        });
        s.register(null, "UserFeedbackOver", new Handler() {
            public Object handle(Call c) {
                return feedbackOver(c);
            }
        });
        s.register(null, "GetAppraise", new Handler() {
            public Object handle(Call c) {
                return getAppraise(c);
            }
        });
        s.register(null, "getPOAppraiseOption", new Handler() {
            public Object handle(Call c) {
                Map<String, String> h = house(c);
                if (h == null) {
                    return notLoggedIn();
                }
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (Map<String, String> row : c.store().rows("AppraiseOption")) {
                    items.add(Xml.pick(row, "AppPOAOID", "AppPOAOOption"));
                }
                return Xml.reply(true, "", Xml.list("AppPOAppraiseOption", items));
            }
        });
        s.register(null, "GetPOAppraiseGrade", new Handler() {
            public Object handle(Call c) {
                return getAppraiseGrade(c);
            }
        });
        s.register(null, "AddAppraise", new Handler() {
            public Object handle(Call c) {
                return saveAppraise(c, null);
            }
        });
        s.register(null, "UpdateAppraise", new Handler() {
            public Object handle(Call c) {
                return saveAppraise(c, c.required("POA_ID"));
            }
        });
        s.register(null, "GetUserInformation", new Handler() {
            public Object handle(Call c) {
                return getNotices(c);
            }
        });
    }

    // ------------------------------------------------------------------ common

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** The house of Cur_Sign (or houseKey); with HouseID given, it must be that house. */
    static Map<String, String> house(Call c) {
        String key = c.param("Cur_Sign");
        if (key == null) {
            key = c.param("houseKey");
        }
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        Map<String, String> h = c.store().find("House", "HouseKey", key.trim());
        String id = c.param("HouseID");
        if (h != null && id != null && !id.trim().equals(h.get("HouseID"))) {
            return null;
        }
        return h;
    }

    private static Map<String, Object> notLoggedIn() {
        return Xml.reply(false, "用户未登录或身份已失效", null);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static float parseFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Rows of page pageIndex (1-based) of size pageSize; a size below 1 means all. */
    private static <T> List<T> page(List<T> all, String pageIndex, String pageSize) {
        int size = parseInt(pageSize, 0);
        int index = parseInt(pageIndex, 1);
        if (size < 1 || index < 1) {
            return all;
        }
        int from = (index - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Newest first by the given time column ("yyyy-MM-ddTHH:mm:ss" sorts as text). */
    private static void newestFirst(List<Map<String, String>> rows, final String column) {
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return String.valueOf(b.get(column)).compareTo(String.valueOf(a.get(column)));
            }
        });
    }

    // ------------------------------------------------------------------ activities

    /** The activities of the house's community, newest movement time last, with sign-up totals. */
    static Object getMovementCall(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Store st = c.store();
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : page(st.findAll("Movement", "CommID", h.get("HouseCommunityID")),
                c.param("pageIndex"), c.param("pageSize"))) {
            Map<String, Object> m = Xml.pick(row, "AppMCID", "AppMCTitle", "AppMCContent", "AppMCMovementTime",
                    "AppMCSignUpNumber", "AppMCTime", "AppMCType", "AppMCTypeName", "AppMCChoiceOption",
                    "AppMCIsSingleChoice");
            int total = 0;
            for (Map<String, String> su : st.findAll("MovementSignUp", "AppMCSUMCID", row.get("AppMCID"))) {
                total += parseInt(su.get("AppMCSUSignUpNumber"), 0);
            }
            m.put("AppMCSignUpNumber", String.valueOf(total));
            items.add(m);
        }
        if (items.isEmpty()) {
            return Xml.reply(true, "暂无活动", null);
        }
        return Xml.reply(true, "共" + items.size() + "项", Xml.list("AppMovementCall", items));
    }

    private static Map<String, String> signUp(Store st, String houseId, String mcId) {
        for (Map<String, String> su : st.findAll("MovementSignUp", "AppMCSUMCID", mcId)) {
            if (houseId.equals(su.get("AppMCSUHouseID"))) {
                return su;
            }
        }
        return null;
    }

    /** isOk true with tag/tag = the house's sign-up record when it has signed up, else false. */
    static Object getAppMCSignUp(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> su = signUp(c.store(), h.get("HouseID"), c.required("MCAutoID"));
        if (su == null) {
            return Xml.reply(false, "未报名", null);
        }
        Map<String, Object> rec = Xml.pick(su, "AppMCSUID", "AppMCSUMCID", "AppMCSUHouseID",
                "AppMCSUSignUpNumber", "AppMCSUStatus", "AppMCSURemark", "AppMCSUFlag", "AppMCSUJoinType");
        List<Map<String, Object>> one = new ArrayList<Map<String, Object>>();
        one.add(rec);
        return Xml.reply(true, "已报名", Xml.map("tag", Xml.list("AppMCSignUp", one)));
    }

    private static Map<String, String> openMovement(Store st, String mcId) {
        Map<String, String> mc = st.find("Movement", "AppMCID", mcId);
        if (mc == null) {
            return null;
        }
        return mc;
    }

    private static boolean passed(Map<String, String> mc) {
        return mc.get("AppMCMovementTime").compareTo(now()) < 0;
    }

    static Object joinMovementCall(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Store st = c.store();
        Map<String, String> mc = openMovement(st, c.required("MCAutoID"));
        if (mc == null) {
            return Xml.reply(false, "活动不存在", null);
        }
        if (passed(mc)) {
            return Xml.reply(false, "活动已结束，不能报名", null);
        }
        if (signUp(st, h.get("HouseID"), mc.get("AppMCID")) != null) {
            return Xml.reply(false, "您已报名该活动", null);
        }
        int num = parseInt(c.param("JoinNum"), 0);
        String name = c.param("HouseName");
        String phone = c.param("HousePhone");
        String addr = c.param("HouseAddress");
        if (num < 1 || isEmpty(name) || isEmpty(phone) || isEmpty(addr)) {
            return Xml.reply(false, "报名信息不完整", null);
        }
        String group = c.param("HouseGroup") == null ? "" : c.param("HouseGroup");
        if (!isEmpty(mc.get("AppMCChoiceOption")) && parseInt(mc.get("AppMCIsSingleChoice"), -1) >= 0
                && group.replace("|", "").isEmpty()) {
            return Xml.reply(false, "请选择活动选项", null);
        }
        Map<String, String> su = new LinkedHashMap<String, String>();
        su.put("AppMCSUID", st.nextId("MCSU"));
        su.put("AppMCSUMCID", mc.get("AppMCID"));
        su.put("AppMCSUHouseID", h.get("HouseID"));
        su.put("AppMCSUSignUpNumber", String.valueOf(num));
        su.put("AppMCSUStatus", "0");
        su.put("AppMCSURemark", "【" + mc.get("AppMCTitle") + "】【" + addr + "】【" + name + "】【" + phone + "】【"
                + group + "】");
        su.put("AppMCSUFlag", "1");
        su.put("AppMCSUJoinType", "0");
        su.put("AppMCSUTime", now());
        st.insert("MovementSignUp", su);
        return Xml.reply(true, "报名成功", null);
    }

    static Object editJoinMovementCallNum(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Store st = c.store();
        Map<String, String> su = signUp(st, h.get("HouseID"), c.required("MCAutoID"));
        if (su == null) {
            return Xml.reply(false, "您尚未报名该活动", null);
        }
        int num = parseInt(c.param("JoinNum"), 0);
        if (num < 1) {
            return Xml.reply(false, "报名人数至少为1", null);
        }
        Map<String, String> mc = openMovement(st, su.get("AppMCSUMCID"));
        if (mc != null && passed(mc)) {
            return Xml.reply(false, "活动已结束，不能修改", null);
        }
        Map<String, String> ch = new HashMap<String, String>();
        ch.put("AppMCSUSignUpNumber", String.valueOf(num));
        st.update("MovementSignUp", "AppMCSUID", su.get("AppMCSUID"), ch);
        return Xml.reply(true, "修改成功", null);
    }

    static Object quitMovementCall(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Store st = c.store();
        Map<String, String> su = signUp(st, h.get("HouseID"), c.required("MCAutoID"));
        if (su == null) {
            return Xml.reply(false, "您尚未报名该活动", null);
        }
        st.delete("MovementSignUp", "AppMCSUID", su.get("AppMCSUID"));
        return Xml.reply(true, "已退出活动", null);
    }

    // ------------------------------------------------------------------ group buying

    static Object searchListGBTypeInfo(Call c) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().rows("GBType")) {
            items.add(Xml.pick(row, "GBTypeID", "GBTypeName", "GBTypeIsLast", "GBTypeIsValue"));
        }
        return Xml.map("IsResultSuccess", "true", "ReturnData", Xml.list("GBTypeInfo", items));
    }

    static Object searchGroupType(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("GBType", "GBTypeParentID", c.param("parentTypeId"))) {
            if ("1".equals(row.get("GBTypeIsValue"))) {
                items.add(Xml.pick(row, "GBTypeID", "GBTypeName", "GBTypeIsValue"));
            }
        }
        return Xml.reply(true, "", Xml.list("GroupBuyType", items));
    }

    /** Total quantity bought of a deal (orders not deleted). */
    static int buyCount(Store st, String gbInfoId) {
        int n = 0;
        for (Map<String, String> o : st.findAll("GBBuy", "GBInfoID", gbInfoId)) {
            if (!"-1".equals(o.get("GBBState"))) {
                n += (int) parseFloat(o.get("GBBNO"), 0);
            }
        }
        return n;
    }

    private static Map<String, Object> deal(Store st, Map<String, String> row) {
        Map<String, Object> gb = Xml.pick(row, "GBInfoTitle", "GBInfoState", "GBInfoArea", "GBInfoPrName",
                "GBInfoType", "SerializerGBInfoBeginDate", "SerializerGBInfoEndDate", "GBInfoID", "GBInfoAreaID",
                "GBInfoTitleInfo", "GBInfoText", "GBInfoPrice", "GBInfoDiscount", "GBInfoDPAfter",
                "GBInfoPrRemark", "GBInfoRemark", "GBInfoIsTop", "GBInfoLoginName", "GBInfoDate", "GBInfoIP",
                "GBInfoOrdey", "GBInfoTitlePic");
        Map<String, String> type = st.find("GBType", "GBTypeID", row.get("GBInfoTypeID"));
        gb.put("GBInfoType", type == null ? "" : type.get("GBTypeName"));
        gb.put("CountbuyNum", String.valueOf(buyCount(st, row.get("GBInfoID"))));
        boolean offset = "true".equals(row.get("OffsetHaveGZ"));
        boolean gift = "true".equals(row.get("GiftHaveGZ"));
        return Xml.map("GBInfo", gb,
                "FixedOffset", Xml.map("HaveGZ", String.valueOf(offset),
                        "CanUseNum", offset ? row.get("OffsetCanUseNum") : "0",
                        "CanUseMoney", offset ? row.get("OffsetCanUseMoney") : "0",
                        "Remark", offset ? "积分抵扣" : ""),
                "FixedGift", Xml.map("HaveGZ", String.valueOf(gift),
                        "CanUseNum", gift ? row.get("GiftCanUseNum") : "0",
                        "Remark", gift ? "购买赠送积分" : ""));
    }

    /** Deals of gbType, or of its sub-types when gbType is a parent type; all pages for -1. */
    static Object searchGroupInfo(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Store st = c.store();
        String type = c.param("gbType");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : st.rows("GBInfo")) {
            Map<String, String> t = st.find("GBType", "GBTypeID", row.get("GBInfoTypeID"));
            boolean match = row.get("GBInfoTypeID").equals(type)
                    || (t != null && String.valueOf(type).equals(t.get("GBTypeParentID")));
            if (match) {
                items.add(deal(st, row));
            }
        }
        return Xml.reply(true, "", Xml.list("GBInfoJFGZ", items));
    }

    static Object searchGroupInfoById(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> row = c.store().find("GBInfo", "GBInfoID", c.required("autoID"));
        if (row == null) {
            return Xml.reply(false, "暂无团购信息", null);
        }
        return Xml.reply(true, "", deal(c.store(), row));
    }

    /**
     * An order: the deal must be running (state 1, begin &lt; now &lt; end), the quantity at least 1,
     * name, phone and address given; with points (UseCurrency) the deal must allow it and the house
     * must have the points, which are then taken. Orders start unpaid (GBBState 0) with a new SN.
     */
    static Map<String, Object> addGBBuy(Call c, boolean withHouse) {
        Store st = c.store();
        Map<String, String> h = null;
        if (withHouse) {
            h = house(c);
            if (h == null) {
                return notLoggedIn();
            }
        }
        Map<String, String> d = st.find("GBInfo", "GBInfoID", c.required("GBInfoID"));
        if (d == null) {
            return Xml.reply(false, "团购不存在", null);
        }
        long now = System.currentTimeMillis();
        if (!"1".equals(d.get("GBInfoState")) || now <= Long.parseLong(d.get("SerializerGBInfoBeginDate"))
                || now >= Long.parseLong(d.get("SerializerGBInfoEndDate"))) {
            return Xml.reply(false, "团购未开始或已结束", null);
        }
        int num = (int) parseFloat(c.param("GBBNO"), 0);
        if (num < 1 || isEmpty(c.param("GBBUserName")) || isEmpty(c.param("GBBUserTel"))
                || isEmpty(c.param("GBBUserAddr"))) {
            return Xml.reply(false, "订单信息不完整", null);
        }
        if (withHouse && "true".equalsIgnoreCase(c.param("UseCurrency"))) {
            if (!"true".equals(d.get("OffsetHaveGZ"))) {
                return Xml.reply(false, "该团购不支持积分兑换", null);
            }
            int need = (int) parseFloat(d.get("OffsetCanUseNum"), 0);
            int have = parseInt(h.get("HouseIntegral"), 0);
            if (have < need) {
                return Xml.reply(false, "积分不足", null);
            }
            Map<String, String> ch = new HashMap<String, String>();
            ch.put("HouseIntegral", String.valueOf(have - need));
            st.update("House", "HouseID", h.get("HouseID"), ch);
            Map<String, String> log = new LinkedHashMap<String, String>();
            log.put("IMLogID", st.nextId("IML"));
            log.put("IMLogCode", "GB");
            log.put("IMUsedTypeCode", "2");
            log.put("IMLogTableName", "GBBuy");
            log.put("IMLogTableMark", d.get("GBInfoID"));
            log.put("IMLogLoginName", h.get("HouseLoginName"));
            log.put("IMLognum", String.valueOf(-need));
            log.put("IMLogRemark", "团购积分兑换：" + d.get("GBInfoTitle"));
            log.put("IMUsedTypename", "积分兑换");
            log.put("IMLogaddLoginName", h.get("HouseLoginName"));
            log.put("IMLogaddIP", "127.0.0.1");
            log.put("IMLogAddDate", now());
            st.insert("IntegralLog", log);
        }
        Map<String, String> o = new LinkedHashMap<String, String>();
        o.put("GBBID", st.nextId("GBB"));
        o.put("GBInfoID", d.get("GBInfoID"));
        o.put("GBInfoTitle", d.get("GBInfoTitle"));
        o.put("GBBUserID", c.param("GBBUserID") == null ? "" : c.param("GBBUserID"));
        o.put("GBBUserName", c.param("GBBUserName"));
        o.put("GBBUserTel", c.param("GBBUserTel"));
        o.put("GBBUserAddr", c.param("GBBUserAddr"));
        o.put("GBBUserEQ", c.param("GBBUserEQ") == null ? "" : c.param("GBBUserEQ"));
        o.put("GBBAddData", now());
        o.put("GBBNO", String.valueOf(num));
        o.put("GBBMoney", String.valueOf(parseFloat(c.param("GBBMoney"), 0)));
        o.put("GBBRemark", c.param("GBBRemark") == null ? "" : c.param("GBBRemark"));
        o.put("GBBSN", String.format("%08d", RANDOM.nextInt(100000000)));
        o.put("GBBState", "0");
        o.put("GBBStatus", "0");
        st.insert("GBBuy", o);
        return Xml.reply(true, "报名成功，SN码：" + o.get("GBBSN"), null);
    }

    /** The orders of GBBUserID for one deal, oldest first, from index (0-based), count rows. */
    static Object searchGBBuyByUserID(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> o : c.store().findAll("GBBuy", "GBBUserID", c.param("GBBUserID"))) {
            if (o.get("GBInfoID").equals(c.param("GBInfoID"))) {
                items.add(Xml.pick(o, "GBBUserID", "GBBUserName", "GBBUserTel", "GBBUserAddr", "GBBAddData",
                        "GBBNO", "GBBSN", "GBBState", "GBBStatus"));
            }
        }
        int from = Math.max(0, parseInt(c.param("index"), 0));
        int count = parseInt(c.param("count"), items.size());
        List<Map<String, Object>> pageRows = from >= items.size() ? new ArrayList<Map<String, Object>>()
                : items.subList(from, Math.min(items.size(), from + Math.max(0, count)));
        return Xml.reply(true, "", Xml.list("V_GBBuy", pageRows));
    }

    /** "true" when an order of that deal title, phone and SN exists (the SN is sent again). */
    static Object afreshSendGBBSN(Call c) {
        for (Map<String, String> o : c.store().findAll("GBBuy", "GBBSN", c.param("Cur_GBBSN"))) {
            if (o.get("GBInfoTitle").equals(c.param("GBInfoTitle"))
                    && o.get("GBBUserTel").equals(c.param("Cur_phone"))) {
                Map<String, String> sent = new LinkedHashMap<String, String>();
                sent.put("GBBSN", o.get("GBBSN"));
                sent.put("Phone", o.get("GBBUserTel"));
                sent.put("Time", now());
                c.store().insert("SnSent", sent);
                return "true";
            }
        }
        return "false";
    }

    /** Per deal the number of orders and total money of GBBUserID; the rows are the result. */
    static Object searchCount(Call c) {
        String user = c.param("GBBUserID");
        Map<String, Map<String, Object>> byDeal = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, String> o : c.store().findAll("GBBuy", "GBBUserID", user)) {
            if ("-1".equals(o.get("GBBState"))) {
                continue;
            }
            Map<String, Object> r = byDeal.get(o.get("GBInfoID"));
            if (r == null) {
                r = Xml.map("GBInfoID", o.get("GBInfoID"), "GBBLoginName", user, "GBInfoTitle",
                        o.get("GBInfoTitle"), "GBConut", "0", "Sum_T", "0");
                byDeal.put(o.get("GBInfoID"), r);
            }
            r.put("GBConut", String.valueOf(parseInt((String) r.get("GBConut"), 0) + 1));
            r.put("Sum_T", String.valueOf(parseFloat((String) r.get("Sum_T"), 0) + parseFloat(o.get("GBBMoney"), 0)));
        }
        return Xml.list("V_GBBuyCount", byDeal.values());
    }

    // ------------------------------------------------------------------ property

    private static Map<String, String> company(Store st, Map<String, String> h) {
        return st.find("PropertyCompany", "CommID", h.get("HouseCommunityID"));
    }

    private static List<Map<String, String>> personnel(Store st, Map<String, String> h) {
        Map<String, String> co = company(st, h);
        if (co == null) {
            return new ArrayList<Map<String, String>>();
        }
        return st.findAll("Personnel", "AppPPCId", co.get("AppPCID"));
    }

    private static Map<String, Object> person(Call c, Map<String, String> p) {
        Map<String, Object> m = Xml.pick(p, "AppPID", "AppPName", "AppPProfile", "AppPJob", "AppPPCId", "AppPPic",
                "AppPStatus", "AppPJobName");
        m.put("AppPPic", c.url(p.get("AppPPic")));
        return m;
    }

    static Object getPersonnel(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> p : page(personnel(c.store(), h), c.param("pageIndex"), c.param("pageSize"))) {
            items.add(person(c, p));
        }
        return Xml.reply(true, "", Xml.list("AppPCPersonnel", items));
    }

    static Object getPropertyCompany(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> co = company(c.store(), h);
        if (co == null) {
            return Xml.reply(false, "本小区暂无物业公司信息", null);
        }
        Map<String, Object> m = Xml.pick(co, "AppPCID", "AppPCName", "AppPCProfile", "AppPCNumber", "AppPCPhone",
                "AppPCUHomeIp", "AppPCLogoPic", "AppPCStatus");
        m.put("AppPCLogoPic", c.url(co.get("AppPCLogoPic")));
        return Xml.reply(true, "", Xml.map("AppPropertyCompany", m));
    }

    private static Map<String, Object> repairItem(Call c, Map<String, String> r) {
        Map<String, Object> user = Xml.pick(r, "AppAutoID", "AppType", "AppPlace", "AppTitle", "AppContent",
                "AppReportTime", "AppTreatTime", "AppFinishTime", "AppHouseID", "AppPCPID", "AppStatus", "AppGrade",
                "AppEstimation");
        Map<String, String> p = isEmpty(r.get("AppPCPID")) ? null
                : c.store().find("Personnel", "AppPID", r.get("AppPCPID"));
        Map<String, Object> staff = p != null ? person(c, p)
                : Xml.pick(new HashMap<String, String>(), "AppPID", "AppPName", "AppPProfile", "AppPJob",
                        "AppPJobName", "AppPPCId", "AppPPic", "AppPStatus");
        return Xml.map("AppPartialUser", user, "AppPartialPersonnel", staff);
    }

    static Object getUserRepairs(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        List<Map<String, String>> rows = c.store().findAll("Repair", "AppHouseID", h.get("HouseID"));
        newestFirst(rows, "AppReportTime");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : page(rows, c.param("pageIndex"), c.param("pageSize"))) {
            items.add(repairItem(c, r));
        }
        return Xml.reply(true, "", Xml.list("AppReprotRepair", items));
    }

    private static String checkRepairFields(Call c) {
        if (isEmpty(c.param("AppTitle"))) {
            return "报修标题不能为空";
        }
        if (isEmpty(c.param("AppContent"))) {
            return "报修内容不能为空";
        }
        if (isEmpty(c.param("AppType")) || isEmpty(c.param("AppPlace"))) {
            return "请选择报修类型和位置";
        }
        return null;
    }

    static Object addRepair(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        String bad = checkRepairFields(c);
        if (bad != null) {
            return Xml.reply(false, bad, null);
        }
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("AppAutoID", c.store().nextId(""));
        r.put("AppType", c.param("AppType"));
        r.put("AppPlace", c.param("AppPlace"));
        r.put("AppTitle", c.param("AppTitle"));
        r.put("AppContent", c.param("AppContent"));
        r.put("AppReportTime", now());
        r.put("AppTreatTime", "");
        r.put("AppFinishTime", "");
        r.put("AppHouseID", h.get("HouseID"));
        r.put("AppPCPID", "");
        r.put("AppStatus", "0");
        r.put("AppGrade", "0");
        r.put("AppEstimation", "");
        c.store().insert("Repair", r);
        return Xml.reply(true, "报修成功", null);
    }

    private static Map<String, String> ownRow(Call c, Map<String, String> h, String table, String idCol,
            String houseCol, String id) {
        Map<String, String> r = c.store().find(table, idCol, id);
        return r != null && h.get("HouseID").equals(r.get(houseCol)) ? r : null;
    }

    /** Only a report not yet taken on (status 0) can be changed. */
    static Object editRepair(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> r = ownRow(c, h, "Repair", "AppAutoID", "AppHouseID", c.required("AppAutoID"));
        if (r == null) {
            return Xml.reply(false, "报修不存在", null);
        }
        if (!"0".equals(r.get("AppStatus"))) {
            return Xml.reply(false, "报修已在处理，不能修改", null);
        }
        String bad = checkRepairFields(c);
        if (bad != null) {
            return Xml.reply(false, bad, null);
        }
        Map<String, String> ch = new HashMap<String, String>();
        for (String k : new String[] {"AppType", "AppPlace", "AppTitle", "AppContent"}) {
            ch.put(k, c.param(k));
        }
        c.store().update("Repair", "AppAutoID", r.get("AppAutoID"), ch);
        return Xml.reply(true, "修改成功", null);
    }

    static Object endRepair(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> r = ownRow(c, h, "Repair", "AppAutoID", "AppHouseID", c.required("AppAutoID"));
        if (r == null) {
            return Xml.reply(false, "报修不存在", null);
        }
        Map<String, String> ch = new HashMap<String, String>();
        ch.put("AppStatus", "2");
        ch.put("AppFinishTime", now());
        c.store().update("Repair", "AppAutoID", r.get("AppAutoID"), ch);
        return Xml.reply(true, "报修已结束", null);
    }

    /** Grade 1..5 and a text on the house's repair or feedback AutoID. */
    static Object estimate(Call c, String table, String idCol, String houseCol, String gradeCol, String textCol) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> r = ownRow(c, h, table, idCol, houseCol, c.required("AutoID"));
        if (r == null) {
            return Xml.reply(false, "记录不存在", null);
        }
        int grade = parseInt(c.param("Grade"), 0);
        if (grade < 1 || grade > 5) {
            return Xml.reply(false, "请选择评分", null);
        }
        Map<String, String> ch = new HashMap<String, String>();
        ch.put(gradeCol, String.valueOf(grade));
        ch.put(textCol, c.param("Estimation") == null ? "" : c.param("Estimation"));
        c.store().update(table, idCol, r.get(idCol), ch);
        return Xml.reply(true, "评价成功", null);
    }

    static Object getFeedback(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Store st = c.store();
        List<Map<String, String>> rows = st.findAll("Feedback", "AppPOFHouseID", h.get("HouseID"));
        newestFirst(rows, "AppPOFFeedbackTime");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : page(rows, c.param("pageIndex"), c.param("pageSize"))) {
            Map<String, Object> m = Xml.pick(r, "AppPOFID", "AppPOFHouseID", "AppPOFFeedbackType",
                    "AppPOFFeedbackTitle", "AppPOFFeedbackContent", "AppPOFFeedbackTime", "AppPOFFeedbackStatus",
                    "totalAnswer", "AppPOFGrade", "AppPOFEstimation");
            m.put("totalAnswer", String.valueOf(st.findAll("FeedbackAnswer", "AppFBAPOFID", r.get("AppPOFID")).size()));
            items.add(m);
        }
        return Xml.reply(true, "", Xml.list("AppPropertyOwnerFB", items));
    }

    /** Answers with isOk/message both at the top and inside tag (the callers read either). */
    private static Map<String, Object> nestedReply(boolean ok, String msg) {
        Map<String, Object> r = Xml.reply(ok, msg, null);
        r.put("tag", Xml.map("isOk", String.valueOf(ok), "message", msg));
        return r;
    }

    static Object addFeedback(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return nestedReply(false, "用户未登录或身份已失效");
        }
        int type = parseInt(c.param("FBType"), 0);
        if (isEmpty(c.param("FBTitle")) || isEmpty(c.param("FBContent")) || type < 1 || type > 4) {
            return nestedReply(false, "心声标题、类型和内容不能为空");
        }
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("AppPOFID", c.store().nextId(""));
        r.put("AppPOFHouseID", h.get("HouseID"));
        r.put("AppPOFFeedbackType", String.valueOf(type));
        r.put("AppPOFFeedbackTitle", c.param("FBTitle"));
        r.put("AppPOFFeedbackContent", c.param("FBContent"));
        r.put("AppPOFFeedbackTime", now());
        r.put("AppPOFFeedbackStatus", "0");
        r.put("AppPOFGrade", "0");
        r.put("AppPOFEstimation", "");
        c.store().insert("Feedback", r);
        return nestedReply(true, "发表成功");
    }

    static Object addFeedbackAnswer(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return nestedReply(false, "用户未登录或身份已失效");
        }
        Map<String, String> fb = ownRow(c, h, "Feedback", "AppPOFID", "AppPOFHouseID", c.required("FBA_POFID"));
        if (fb == null) {
            return nestedReply(false, "心声不存在");
        }
        if ("2".equals(fb.get("AppPOFFeedbackStatus"))) {
            return nestedReply(false, "心声已办结");
        }
        if (isEmpty(c.param("FBContent"))) {
            return nestedReply(false, "回复内容不能为空");
        }
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("AppFBAID", c.store().nextId(""));
        a.put("AppFBAPOFID", fb.get("AppPOFID"));
        a.put("AppFBAFBPersonType", "0");
        a.put("AppFBAPCId", "");
        a.put("AppFBAHouseID", h.get("HouseID"));
        a.put("AppFBAContent", c.param("FBContent"));
        a.put("AppFBATime", now());
        a.put("AppAnswerName", h.get("HouseName"));
        a.put("AppAnswerPic", h.get("HousePicPath") == null ? "" : h.get("HousePicPath"));
        c.store().insert("FeedbackAnswer", a);
        return nestedReply(true, "回复成功");
    }

    /** The answers of one feedback of the house, oldest first, paged. */
    static Object getAnswers(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> fb = ownRow(c, h, "Feedback", "AppPOFID", "AppPOFHouseID", c.required("FBA_POFID"));
        if (fb == null) {
            return Xml.reply(false, "心声不存在", null);
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> a : page(c.store().findAll("FeedbackAnswer", "AppFBAPOFID", fb.get("AppPOFID")),
                c.param("pageIndex"), c.param("pageSize"))) {
            Map<String, Object> m = Xml.pick(a, "AppFBAID", "AppFBAPOFID", "AppFBAFBPersonType", "AppFBAPCId",
                    "AppFBAHouseID", "AppFBAContent", "AppFBATime", "AppAnswerName", "AppAnswerPic");
            m.put("AppAnswerPic", c.url(a.get("AppAnswerPic")));
            items.add(m);
        }
        if (items.isEmpty()) {
            return Xml.reply(true, "暂无回复", null); // no tag: nothing (more) to list
        }
        return Xml.reply(true, "", Xml.list("AppPOFBAnswer", items));
    }

    static Object feedbackOver(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> fb = ownRow(c, h, "Feedback", "AppPOFID", "AppPOFHouseID", c.required("AutoID"));
        if (fb == null) {
            return Xml.reply(false, "心声不存在", null);
        }
        Map<String, String> ch = new HashMap<String, String>();
        ch.put("AppPOFFeedbackStatus", "2");
        c.store().update("Feedback", "AppPOFID", fb.get("AppPOFID"), ch);
        return Xml.reply(true, "心声已办结", null);
    }

    static Object getAppraise(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        List<Map<String, String>> rows = c.store().findAll("Appraise", "AppPOAHouseID", h.get("HouseID"));
        newestFirst(rows, "AppPOATime");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : page(rows, c.param("pageIndex"), c.param("pageSize"))) {
            items.add(Xml.pick(r, "AppPOAID", "AppPOATotal", "AppPOATime", "AppPOAStatus", "AppPOAHouseID",
                    "AppPOAVerify", "AppPOAUpdateTime"));
        }
        return Xml.reply(true, "", Xml.list("AppPOAppraise", items));
    }

    static Object getAppraiseGrade(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Map<String, String> a = ownRow(c, h, "Appraise", "AppPOAID", "AppPOAHouseID", c.required("POAG_POAID"));
        if (a == null) {
            return Xml.reply(false, "评价不存在", null);
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> g : c.store().findAll("AppraiseGrade", "AppPOAGPOAID", a.get("AppPOAID"))) {
            items.add(Xml.pick(g, "AppPOAGID", "AppPOAGPOAID", "AppPOAGPOAOID", "AppPOAGPOption", "AppPOAGGrade",
                    "AppPOAGVerify"));
        }
        return Xml.reply(true, "", Xml.list("AppPOAppraiseGrade", items));
    }

    /**
     * strAppParm "optId:grade,optId:grade". New (poaId null): one per house and month; update: only
     * while the appraisal is not final (status 0). The total is the sum of the grades.
     */
    static Object saveAppraise(Call c, String poaId) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        Store st = c.store();
        Map<String, Integer> grades = new LinkedHashMap<String, Integer>();
        String parm = c.param("strAppParm") == null ? "" : c.param("strAppParm");
        for (String part : parm.split(",")) {
            String[] kv = part.split(":");
            if (kv.length != 2 || st.find("AppraiseOption", "AppPOAOID", kv[0].trim()) == null) {
                continue;
            }
            int g = parseInt(kv[1], -1);
            if (g < 0 || g > 5) {
                return Xml.reply(false, "评分无效", null);
            }
            grades.put(kv[0].trim(), g);
        }
        if (grades.isEmpty()) {
            return Xml.reply(false, "请为各项打分", null);
        }
        int total = 0;
        for (int g : grades.values()) {
            total += g;
        }
        String time = now();
        Map<String, String> a;
        if (poaId == null) {
            for (Map<String, String> old : st.findAll("Appraise", "AppPOAHouseID", h.get("HouseID"))) {
                if (old.get("AppPOATime").startsWith(time.substring(0, 7))) {
                    return Xml.reply(false, "本月已经评价过了", null);
                }
            }
            a = new LinkedHashMap<String, String>();
            a.put("AppPOAID", st.nextId(""));
            a.put("AppPOATotal", String.valueOf(total));
            a.put("AppPOATime", time);
            a.put("AppPOAStatus", "0");
            a.put("AppPOAHouseID", h.get("HouseID"));
            a.put("AppPOAVerify", "0");
            a.put("AppPOAUpdateTime", time);
            st.insert("Appraise", a);
        } else {
            a = ownRow(c, h, "Appraise", "AppPOAID", "AppPOAHouseID", poaId);
            if (a == null) {
                return Xml.reply(false, "评价不存在", null);
            }
            if ("1".equals(a.get("AppPOAStatus"))) {
                return Xml.reply(false, "评价已确认，不能修改", null);
            }
            Map<String, String> ch = new HashMap<String, String>();
            ch.put("AppPOATotal", String.valueOf(total));
            ch.put("AppPOAUpdateTime", time);
            st.update("Appraise", "AppPOAID", poaId, ch);
            st.delete("AppraiseGrade", "AppPOAGPOAID", poaId);
        }
        for (Map.Entry<String, Integer> e : grades.entrySet()) {
            Map<String, String> g = new LinkedHashMap<String, String>();
            g.put("AppPOAGID", st.nextId(""));
            g.put("AppPOAGPOAID", a.get("AppPOAID"));
            g.put("AppPOAGPOAOID", e.getKey());
            g.put("AppPOAGPOption", st.find("AppraiseOption", "AppPOAOID", e.getKey()).get("AppPOAOOption"));
            g.put("AppPOAGGrade", String.valueOf(e.getValue()));
            g.put("AppPOAGVerify", "0");
            st.insert("AppraiseGrade", g);
        }
        return Xml.reply(true, poaId == null ? "评价成功" : "修改成功", null);
    }

    static Object getNotices(Call c) {
        Map<String, String> h = house(c);
        if (h == null) {
            return notLoggedIn();
        }
        List<Map<String, String>> rows = c.store().findAll("Notice", "AppCCCommuntityID", h.get("HouseCommunityID"));
        newestFirst(rows, "AppCCCreateTime");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : page(rows, c.param("pageIndex"), c.param("pageSize"))) {
            items.add(Xml.pick(r, "AppCCAutoID", "AppCCCTTypeID", "AppCCCaption", "AppCCContext", "AppCCCreateTime",
                    "AppCCCommuntityID", "AppCTSortName"));
        }
        return Xml.reply(true, "", Xml.list("AppCommunityAffiche_Content", items));
    }
}
