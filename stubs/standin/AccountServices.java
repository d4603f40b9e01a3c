// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the methods of the account and settings screens (registration, logout, password,
// profile, points and points log, area/community picker, building/room picker).
// Tables used: House and Community (seed.json), Area, CommunityProfile, RoomNode, Room,
// IntegralLog (seed-account.json). Also attaches the update feed (UpdateFeed) to the server.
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AccountServices {
    private AccountServices() {
    }

    private static final String HOUSE = "UHomeHouse_Service";
    private static final String CRM = "CRMService";

    static void register(SoapServer s) {
        UpdateFeed.attach(s);
        s.register(HOUSE, "ToReg", new Handler() {
            public Object handle(Call c) {
                return toReg(c);
            }
        });
        s.register(HOUSE, "ToLogOut", new Handler() {
            public Object handle(Call c) {
                return toLogOut(c);
            }
        });
        s.register(HOUSE, "UpdateHousePwd", new Handler() {
            public Object handle(Call c) {
                return updateHousePwd(c);
            }
        });
        s.register(HOUSE, "UpdateHouseInfo", new Handler() {
            public Object handle(Call c) {
                return updateHouseInfo(c);
            }
        });
        s.register(HOUSE, "SearchCurHouseCurrency", new Handler() {
            public Object handle(Call c) {
                return searchCurHouseCurrency(c);
            }
        });
        s.register(HOUSE, "SearchCurHouseIM_CurrencyLog", new Handler() {
            public Object handle(Call c) {
                return searchCurrencyLog(c);
            }
        });
        s.register(HOUSE, "SearchArea", new Handler() {
            public Object handle(Call c) {
                return searchArea(c);
            }
        });
        s.register(HOUSE, "SearchCommunity", new Handler() {
            public Object handle(Call c) {
                return searchCommunity(c);
            }
        });
        s.register(CRM, "GetAllRoomByCommunityID", new Handler() {
            public Object handle(Call c) {
                return getAllRoomByCommunityID(c);
            }
        });
    }

    /**
     * houseJSON {H_Name, H_LoginName, H_LoginPwd, H_CommunityID, H_Mobile, H_Address, H_Mail}
     * (single-quoted values) -> isOk, message. Stores a new House row that ToLogin then accepts.
     */
    static Object toReg(Call c) {
        JsonObject h = json(c.param("houseJSON"));
        if (h == null) {
            return Xml.reply(false, "注册信息格式错误", null);
        }
        String loginName = text(h, "H_LoginName");
        String pwd = text(h, "H_LoginPwd");
        String commID = text(h, "H_CommunityID");
        Store st = c.store();
        if (loginName.isEmpty() || pwd.isEmpty()) {
            return Xml.reply(false, "用户名和密码不能为空", null);
        }
        if (st.find("House", "HouseLoginName", loginName) != null) {
            return Xml.reply(false, "该用户名已被注册", null);
        }
        if (st.find("Community", "CommID", commID) == null) {
            return Xml.reply(false, "所选社区不存在", null);
        }
        String now = now();
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("HouseID", st.nextId("H"));
        row.put("HouseName", text(h, "H_Name"));
        row.put("HousePhone", "");
        row.put("HouseMobile", text(h, "H_Mobile"));
        row.put("HouseMail", text(h, "H_Mail"));
        row.put("HouseQQ", "");
        row.put("HouseAddress", text(h, "H_Address"));
        row.put("HouseLoginName", loginName);
        row.put("HouseLoginPwd", pwd);
        row.put("HouseCommunityID", commID);
        row.put("HouseConfigTime", now);
        row.put("HouseUpdateTime", now);
        row.put("HousePicPath", "");
        row.put("HouseKey", "");
        row.put("HouseEnable", "true");
        row.put("HouseSex", "0");
        row.put("HouseBirth_year", "0");
        row.put("HouseBirth_month", "0");
        row.put("HouseBirth_date", "0");
        row.put("HouseIsVip", "0");
        row.put("HouseIdentityCard", "");
        row.put("HouseIntegral", "0");
        row.put("HouseLastLoginDate", "");
        st.insert("House", row);
        return Xml.reply(true, "注册成功", null);
    }

    /** houseKey -> isOk; ends the session (the next ToLogin makes a new HouseKey). */
    static Object toLogOut(Call c) {
        Map<String, String> house = houseByKey(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        Map<String, String> changes = new HashMap<String, String>();
        changes.put("HouseKey", "");
        c.store().update("House", "HouseID", house.get("HouseID"), changes);
        return Xml.reply(true, "注销成功", null);
    }

    /** houseKey, pwd -> isOk, message; the new password is the one ToLogin accepts next. */
    static Object updateHousePwd(Call c) {
        Map<String, String> house = houseByKey(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        String pwd = c.param("pwd");
        if (pwd == null || pwd.isEmpty()) {
            return Xml.reply(false, "密码不能为空", null);
        }
        Map<String, String> changes = new HashMap<String, String>();
        changes.put("HouseLoginPwd", pwd);
        changes.put("HouseUpdateTime", now());
        c.store().update("House", "HouseID", house.get("HouseID"), changes);
        return Xml.reply(true, "修改成功", null);
    }

    /**
     * houseKey, houseJSON {H_AutoID, H_Name, H_Mobile, H_Mail, H_QQ, H_Tel, H_Address, ...} ->
     * isOk, message, tag: the updated house (WS_HouseInfo fields).
     */
    static Object updateHouseInfo(Call c) {
        Map<String, String> house = houseByKey(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        JsonObject h = json(c.param("houseJSON"));
        if (h == null) {
            return Xml.reply(false, "用户信息格式错误", null);
        }
        if (!house.get("HouseID").equals(text(h, "H_AutoID"))) {
            return Xml.reply(false, "只能修改自己的信息", null);
        }
        Map<String, String> changes = new HashMap<String, String>();
        changes.put("HouseName", text(h, "H_Name"));
        changes.put("HouseMobile", text(h, "H_Mobile"));
        changes.put("HouseMail", text(h, "H_Mail"));
        changes.put("HouseQQ", text(h, "H_QQ"));
        changes.put("HousePhone", text(h, "H_Tel"));
        changes.put("HouseAddress", text(h, "H_Address"));
        changes.put("HouseUpdateTime", now());
        c.store().update("House", "HouseID", house.get("HouseID"), changes);
        house.putAll(changes);
        return Xml.reply(true, "修改成功", houseTag(c, house));
    }

    /** houseKey -> isOk, tag: the house's points as text. */
    static Object searchCurHouseCurrency(Call c) {
        Map<String, String> house = houseByKey(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        String points = house.get("HouseIntegral");
        return Xml.reply(true, "", points == null || points.isEmpty() ? "0" : points);
    }

    /**
     * houseKey, pageIndex (from 1), PageSize -> isOk, tag: that page of the house's points log,
     * newest first; isOk false when the page is empty (no more records).
     */
    static Object searchCurrencyLog(Call c) {
        Map<String, String> house = houseByKey(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        int pageIndex = parseInt(c.param("pageIndex"), 1);
        int pageSize = parseInt(c.param("PageSize"), 15);
        if (pageIndex < 1 || pageSize < 1) {
            return Xml.reply(false, "分页参数错误", null);
        }
        List<Map<String, String>> rows = c.store().findAll("IntegralLog", "IMLogLoginName",
                house.get("HouseLoginName"));
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return b.get("IMLogAddDate").compareTo(a.get("IMLogAddDate"));
            }
        });
        int from = (pageIndex - 1) * pageSize;
        if (from >= rows.size()) {
            return Xml.reply(false, "没有更多记录", null);
        }
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : rows.subList(from, Math.min(rows.size(), from + pageSize))) {
            page.add(Xml.pick(row, "IMLogID", "IMLogCode", "IMUsedTypeCode", "IMLogTableName",
                    "IMLogTableMark", "IMLogLoginName", "IMLognum", "IMLogRemark", "IMUsedTypename",
                    "IMLogaddLoginName", "IMLogaddIP", "IMLogAddDate"));
        }
        return Xml.reply(true, "共" + rows.size() + "条", Xml.list("IM_CurrencyLog", page));
    }

    /** -> isOk, tag: every area (provinces have an empty AreaParentID). */
    static Object searchArea(Call c) {
        List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().rows("Area")) {
            areas.add(Xml.pick(row, "AreaID", "AreaParentID", "AreaName", "AreaServerID", "AreaIsCity",
                    "AreaUpdateTime"));
        }
        return Xml.reply(true, "共" + areas.size() + "项", Xml.list("AreaInfo", areas));
    }

    /** -> isOk, tag: every community with its profile (area, flags); none without a profile. */
    static Object searchCommunity(Call c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> comm : c.store().rows("Community")) {
            Map<String, String> p = c.store().find("CommunityProfile", "CommID", comm.get("CommID"));
            if (p == null) {
                continue;
            }
            Map<String, String> row = new HashMap<String, String>(p);
            row.putAll(comm);
            list.add(Xml.pick(row, "CommID", "CommName", "CommAddress", "CommTel", "CommRemark",
                    "CommAreaID", "CommCityProviderID", "CommEnterURL", "CommLat", "CommLon",
                    "CommUpdteTime", "CommEnable", "CommBase64PicPath", "CommIsDelete", "CommIsUseMeal"));
        }
        return Xml.reply(true, "共" + list.size() + "项", Xml.list("CommunityInfo", list));
    }

    /**
     * co_autoid -> isOk, tag: [0] the community's building/unit nodes, [1] its rooms; isOk false
     * for an unknown community.
     */
    static Object getAllRoomByCommunityID(Call c) {
        String commID = c.param("co_autoid");
        Map<String, String> comm = commID == null ? null : c.store().find("Community", "CommID", commID);
        if (comm == null) {
            return Xml.reply(false, "社区不存在", null);
        }
        List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("RoomNode", "RBC_CO_AutoID", commID)) {
            Map<String, Object> m = Xml.pick(row, "RBC_AutoID", "RBC_CO_AutoID", "RBC_CO_Name", "RBC_ParentID",
                    "RBC_Name", "RBC_SignName", "RBC_IsLast", "RBC_UpdateTime");
            m.put("RBC_CO_Name", comm.get("CommName"));
            nodes.add(m);
        }
        List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("Room", "R_CO_AutoID", commID)) {
            Map<String, Object> m = Xml.pick(row, "R_AutoID", "R_CO_AutoID", "R_CO_Name", "R_RBC_AutoID",
                    "R_RBC_Name", "R_Room_Nb");
            m.put("R_CO_Name", comm.get("CommName"));
            rooms.add(m);
        }
        return Xml.reply(true, "", Xml.map("RoomByCommunitys", Xml.list("RoomByCommunity", nodes),
                "RoomAddresss", Xml.list("RoomAddress", rooms)));
    }

    /** The house fields ToLogin sends, for answers that return the house. */
    private static Map<String, Object> houseTag(Call c, Map<String, String> house) {
        Map<String, String> comm = c.store().find("Community", "CommID", house.get("HouseCommunityID"));
        Map<String, Object> tag = Xml.pick(house, "HouseID", "HouseName", "HousePhone", "HouseMobile",
                "HouseMail", "HouseQQ", "HouseAddress", "HouseLoginName", "HouseLoginPwd",
                "HouseCommunityID", "HouseConfigTime", "HouseUpdateTime", "HousePicPath", "HouseKey",
                "HouseEnable");
        tag.put("HousePicPath", c.url(house.get("HousePicPath")));
        tag.put("HouseCommunityName", comm == null ? "" : comm.get("CommName"));
        tag.putAll(Xml.pick(house, "HouseSex", "HouseBirth_year", "HouseBirth_month", "HouseBirth_date",
                "HouseIsVip", "HouseIdentityCard"));
        return tag;
    }

    private static Map<String, String> houseByKey(Call c) {
        String key = c.param("houseKey");
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        return c.store().find("House", "HouseKey", key.trim());
    }

    /** The app's hand-built JSON (single-quoted values) read leniently; null when unreadable. */
    @SuppressWarnings("deprecation")
    private static JsonObject json(String s) {
        if (s == null) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }
}
