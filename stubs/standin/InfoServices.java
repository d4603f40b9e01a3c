// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the methods of the information, utilities and community-introduction screens.
// Energy (AppEnergySmartService): CheckUserRegistered, AppUserRegistered, GetUserTableValue,
// OpenCloseTable. Information (UHomeHouse_Service): GetInfomationType2, GetInfomationType3,
// GetInfomation2, GetInfomation3, and for the old list GetInfomation, SearchPreferential,
// SearchNews. News (NewWebService): GetNewsList, GetNewCon. Community (CRMService):
// SearchCommunityById, SearchCommunityRemark.
// Tables (see seed-info.json): EnergyCustomer, EnergyAccount (house -> customer), EnergyMeter,
// InfoType, Information, News, CommunityProfile, CommunityRemark; House from seed.json.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InfoServices {
    private InfoServices() {
    }

    private static final String ENERGY = "AppEnergySmartService";
    private static final String HOUSE = "UHomeHouse_Service";
    private static final String NEWS = "NewWebService";
    private static final String CRM = "CRMService";

    /** Valve states of a water meter (EnergySmartTableState). */
    static final String VALVE_OFF = "00";
    static final String VALVE_ON = "01";

    static void register(SoapServer s) {
        s.register(ENERGY, "CheckUserRegistered", new Handler() {
            public Object handle(Call c) {
                return checkUserRegistered(c);
            }
        });
        s.register(ENERGY, "AppUserRegistered", new Handler() {
            public Object handle(Call c) {
                return appUserRegistered(c);
            }
        });
        s.register(ENERGY, "GetUserTableValue", new Handler() {
            public Object handle(Call c) {
                return getUserTableValue(c);
            }
        });
        s.register(ENERGY, "OpenCloseTable", new Handler() {
            public Object handle(Call c) {
                return openCloseTable(c);
            }
        });
        s.register(HOUSE, "GetInfomationType2", new Handler() {
            public Object handle(Call c) {
                return getInfomationType2(c);
            }
        });
        s.register(HOUSE, "GetInfomationType3", new Handler() {
            public Object handle(Call c) {
                return getInfomationType3(c);
            }
        });
        Handler infoPage = new Handler() {
            public Object handle(Call c) {
                return getInfomationPage(c);
            }
        };
        s.register(HOUSE, "GetInfomation2", infoPage);
        s.register(HOUSE, "GetInfomation", infoPage);
        s.register(HOUSE, "GetInfomation3", new Handler() {
            public Object handle(Call c) {
                return getInfomation3(c);
            }
        });
        s.register(HOUSE, "SearchPreferential", new Handler() {
            public Object handle(Call c) {
                return searchCategory(c, "Preferential");
            }
        });
        s.register(HOUSE, "SearchNews", new Handler() {
            public Object handle(Call c) {
                return searchCategory(c, "CommunityNews");
            }
        });
        s.register(NEWS, "GetNewsList", new Handler() {
            public Object handle(Call c) {
                return getNewsList(c);
            }
        });
        s.register(NEWS, "GetNewCon", new Handler() {
            public Object handle(Call c) {
                return getNewCon(c);
            }
        });
        s.register(CRM, "SearchCommunityById", new Handler() {
            public Object handle(Call c) {
                return searchCommunityById(c);
            }
        });
        s.register(CRM, "SearchCommunityRemark", new Handler() {
            public Object handle(Call c) {
                return searchCommunityRemark(c);
            }
        });
    }

    // ---------------------------------------------------------------- energy

    /** The house a houseKey belongs to, or null. */
    private static Map<String, String> house(Call c) {
        String key = c.param("houseKey");
        return key == null ? null : c.store().find("House", "HouseKey", key.trim());
    }

    /** The energy customer linked to the house, or null. */
    private static String customerOf(Call c, Map<String, String> house) {
        Map<String, String> link = c.store().find("EnergyAccount", "HouseID", house.get("HouseID"));
        return link == null ? null : link.get("CustomerID");
    }

    /** houseKey -> isOk true when the house is linked to an energy account. */
    static Object checkUserRegistered(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        if (customerOf(c, house) == null) {
            return Xml.reply(false, "尚未关联水电煤账号", null);
        }
        return Xml.reply(true, "已关联水电煤账号", null);
    }

    /**
     * houseKey, Mobile, Idcard, Password -> links the house to the energy customer with that ID
     * card, mobile and password.
     */
    static Object appUserRegistered(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        String idcard = trim(c.param("Idcard"));
        String mobile = trim(c.param("Mobile"));
        String pwd = c.param("Password");
        Map<String, String> customer = null;
        for (Map<String, String> row : c.store().findAll("EnergyCustomer", "Idcard", idcard)) {
            if (mobile.equals(row.get("Mobile"))) {
                customer = row;
            }
        }
        if (customer == null) {
            return Xml.reply(false, "身份证号与手机号不匹配任何水电煤账号", null);
        }
        if (pwd == null || !pwd.equals(customer.get("Password"))) {
            return Xml.reply(false, "水电煤账号密码错误", null);
        }
        String current = customerOf(c, house);
        if (customer.get("CustomerID").equals(current)) {
            return Xml.reply(true, "该账号已关联", null);
        }
        c.store().delete("EnergyAccount", "HouseID", house.get("HouseID"));
        Map<String, String> link = new HashMap<String, String>();
        link.put("HouseID", house.get("HouseID"));
        link.put("CustomerID", customer.get("CustomerID"));
        c.store().insert("EnergyAccount", link);
        return Xml.reply(true, "关联成功", null);
    }

    /**
     * houseKey -> the meters of the linked customer, each a WaterCoal element; a failure carries
     * an empty tag, which the app reads on every reply.
     */
    static Object getUserTableValue(Call c) {
        Map<String, String> house = house(c);
        List<Object> none = new ArrayList<Object>();
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", none);
        }
        String customer = customerOf(c, house);
        if (customer == null) {
            return Xml.reply(false, "尚未关联水电煤账号", none);
        }
        List<Map<String, Object>> meters = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("EnergyMeter", "CustomerID", customer)) {
            meters.add(Xml.pick(row, "EnergySmartTableType", "EnergySmartTableNumber", "EnergySmartTableValue",
                    "EnergySmartTableRemainingValue", "EnergySmartTableState"));
        }
        return Xml.reply(true, "共" + meters.size() + "块表", Xml.list("EnergySmartTable", meters));
    }

    /**
     * houseKey, tableId (meter number), tableType (the valve state the app shows) -> switches the
     * water valve to the other state and stores it; tag = the meter's state after the call.
     */
    static Object openCloseTable(Call c) {
        String shown = trim(c.param("tableType"));
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", shown);
        }
        String customer = customerOf(c, house);
        Map<String, String> meter = null;
        for (Map<String, String> row : c.store().findAll("EnergyMeter", "EnergySmartTableNumber",
                trim(c.param("tableId")))) {
            if (row.get("CustomerID").equals(customer)) {
                meter = row;
            }
        }
        if (meter == null) {
            return Xml.reply(false, "没有该表", shown);
        }
        String state = meter.get("EnergySmartTableState");
        if (!"1".equals(meter.get("EnergySmartTableType"))) {
            return Xml.reply(false, "只有水表有阀门", state);
        }
        String next = VALVE_OFF.equals(shown) ? VALVE_ON : VALVE_OFF;
        Map<String, String> change = new HashMap<String, String>();
        change.put("EnergySmartTableState", next);
        c.store().update("EnergyMeter", "EnergySmartTableNumber", meter.get("EnergySmartTableNumber"), change);
        return Xml.reply(true, VALVE_ON.equals(next) ? "阀门已打开" : "阀门已关闭", next);
    }

    // ---------------------------------------------------------------- information

    private static final String[] TYPE_FIELDS = {"CT_AutoID", "CT_CommunityID", "CT_SortName", "CT_Type",
            "CT_UpdateTime", "CT_ImgUrl"};
    private static final String[] INFO_FIELDS = {"CC_AutoID", "CC_CTTypeID", "CC_Caption", "CC_Context",
            "CC_CreateTime", "CC_UpdateTime", "CC_Enable"};

    /** A row for the house's community: its own or one for every community (empty). */
    private static boolean forCommunity(String rowCommunity, Map<String, String> house) {
        return rowCommunity == null || rowCommunity.isEmpty() || rowCommunity.equals(house.get("HouseCommunityID"));
    }

    private static List<Map<String, Object>> types(Call c, Map<String, String> house, String parentID) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("InfoType", "CT_ParentID", parentID)) {
            if (forCommunity(row.get("CT_CommunityID"), house)) {
                Map<String, Object> m = Xml.pick(row, TYPE_FIELDS);
                m.put("CT_ImgUrl", c.url(row.get("CT_ImgUrl")));
                out.add(m);
            }
        }
        return out;
    }

    /** houseKey -> the top information categories of the house's community (every CT_Type). */
    static Object getInfomationType2(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        return Xml.reply(true, "", Xml.list("InfomationType", types(c, house, "")));
    }

    /** houseKey, CC_TypeID (a category) -> its sub-categories. */
    static Object getInfomationType3(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        return Xml.reply(true, "", Xml.list("InfomationType", types(c, house, trim(c.param("CC_TypeID")))));
    }

    /**
     * The enabled items of a category (its own and its sub-categories'), for the house's community,
     * newest first.
     */
    private static List<Map<String, String>> items(Call c, Map<String, String> house, String typeID) {
        List<String> typeIDs = new ArrayList<String>();
        typeIDs.add(typeID);
        for (Map<String, String> sub : c.store().findAll("InfoType", "CT_ParentID", typeID)) {
            typeIDs.add(sub.get("CT_AutoID"));
        }
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (String id : typeIDs) {
            for (Map<String, String> row : c.store().findAll("Information", "CC_CTTypeID", id)) {
                if ("1".equals(row.get("CC_Enable")) && (house == null || forCommunity(row.get("CC_CommunityID"), house))) {
                    out.add(row);
                }
            }
        }
        Collections.sort(out, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return time(b.get("CC_CreateTime")).compareTo(time(a.get("CC_CreateTime")));
            }
        });
        return out;
    }

    /** One page (pageIndex from 0) of the rows; an empty page answers isOk false. */
    private static Object page(Call c, List<Map<String, String>> rows) {
        int size = Math.max(1, parseInt(c.param("pageSize"), 10));
        int index = Math.max(0, parseInt(c.param("pageIndex"), 0));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = index * size; i < rows.size() && i < (index + 1) * size; i++) {
            items.add(Xml.pick(rows.get(i), INFO_FIELDS));
        }
        if (items.isEmpty()) {
            return Xml.reply(false, "没有更多数据", null);
        }
        return Xml.reply(true, "共" + rows.size() + "条", Xml.list("InfomationCenter", items));
    }

    /** pageSize, pageIndex, houseKey, type, CC_CTTypeID -> a page of the category's items. */
    static Object getInfomationPage(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        return page(c, items(c, house, trim(c.param("CC_CTTypeID"))));
    }

    /** pageSize, pageIndex -> a page of one category's items for every community. */
    static Object searchCategory(Call c, String typeID) {
        return page(c, items(c, null, typeID));
    }

    /** houseKey, CC_AutoID -> the item itself under tag. */
    static Object getInfomation3(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        Map<String, String> row = c.store().find("Information", "CC_AutoID", trim(c.param("CC_AutoID")));
        if (row == null || !"1".equals(row.get("CC_Enable")) || !forCommunity(row.get("CC_CommunityID"), house)) {
            return Xml.reply(false, "该资讯不存在", null);
        }
        return Xml.reply(true, "", Xml.pick(row, INFO_FIELDS));
    }

    // ---------------------------------------------------------------- news

    /** cityUrl, NewsUrladdr -> the news of that city page, each {title, addurl} (no isOk wrapper). */
    static Object getNewsList(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("News", "CityUrl", trim(c.param("cityUrl")))) {
            out.add(Xml.pick(row, "title", "addurl"));
        }
        return Xml.list("NewsInfo", out);
    }

    /** addurl -> the news text (HTML) as the whole answer. */
    static Object getNewCon(Call c) {
        Map<String, String> row = c.store().find("News", "addurl", trim(c.param("addurl")));
        if (row == null) {
            throw new IllegalArgumentException("no news at " + c.param("addurl"));
        }
        return row.get("Content");
    }

    // ---------------------------------------------------------------- community introduction

    /** co_autoid -> the community's profile (CO_* fields) under tag. */
    static Object searchCommunityById(Call c) {
        Map<String, String> row = c.store().find("CommunityProfile", "CO_AutoID", trim(c.param("co_autoid")));
        if (row == null) {
            return Xml.reply(false, "没有该小区", null);
        }
        return Xml.reply(true, "", Xml.pick(row, "CO_AutoID", "CO_Name", "CO_Address", "CO_Tel", "CO_Remark",
                "CO_AreaID", "CO_Lat", "CO_Lon", "CO_Enable", "CO_Base64PicPath", "CO_IsDelete", "CO_IsUseMeal",
                "CO_Introduce"));
    }

    /** co_autoid -> the community's remarks (CR_* fields). */
    static Object searchCommunityRemark(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("CommunityRemark", "CR_CommunityID",
                trim(c.param("co_autoid")))) {
            Map<String, Object> m = Xml.pick(row, "CR_AutoID", "CR_Name", "CR_PicUrl", "CR_Remark", "CR_TypeID",
                    "CR_CommunityID", "CR_AddTime");
            m.put("CR_PicUrl", c.url(row.get("CR_PicUrl")));
            out.add(m);
        }
        return Xml.reply(true, "共" + out.size() + "项", Xml.list("CommunityRemark", out));
    }

    // ---------------------------------------------------------------- helpers

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static java.util.Date time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s);
        } catch (ParseException e) {
            return new java.util.Date(0);
        } catch (NullPointerException e) {
            return new java.util.Date(0);
        }
    }
}
