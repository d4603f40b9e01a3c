// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the methods of the app-start jobs (splash ad, main menu, house login, group check).
// Tables used: House, Community, Advertisement, AppMenu (see seed.json).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class StartServices {
    private StartServices() {
    }

    /** Points awarded for the first login of a day (HouseLoginIntegral / HouseNextLoginIntegral). */
    static final int DAILY_LOGIN_POINTS = 5;

    static void register(SoapServer s) {
        s.register(null, "GetAdByDevType", new Handler() {
            public Object handle(Call c) {
                return getAdByDevType(c);
            }
        });
        s.register(null, "SearchAppMenu", new Handler() {
            public Object handle(Call c) {
                return searchAppMenu(c);
            }
        });
        s.register("UHomeHouse_Service", "ToLogin", new Handler() {
            public Object handle(Call c) {
                return toLogin(c);
            }
        });
        s.register(null, "SearchGroupLoginUrl", new Handler() {
            public Object handle(Call c) {
                return searchGroupLoginUrl(c);
            }
        });
    }

    /** devType -> the ads of that device type, each <AdInfo> with the AD_* fields. */
    static Object getAdByDevType(Call c) {
        String devType = c.required("devType");
        List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("Advertisement", "AD_DevType", devType)) {
            Map<String, Object> ad = Xml.pick(row, "AD_Name", "AD_ID", "AD_DevID", "AD_PicPath",
                    "AD_PicLink", "AD_Type", "AD_EditDate");
            ad.put("AD_PicPath", c.url(row.get("AD_PicPath")));
            ads.add(ad);
        }
        return Xml.list("AdInfo", ads);
    }

    /** appType -> isOk, message, tag: the enabled menu items of that app type, by AM_Sort. */
    static Object searchAppMenu(Call c) {
        String appType = c.param("appType");
        if (appType == null) {
            return Xml.reply(false, "缺少参数appType", null);
        }
        List<Map<String, String>> rows = c.store().findAll("AppMenu", "AppType", appType.trim());
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Integer.compare(Integer.parseInt(a.get("AM_Sort")), Integer.parseInt(b.get("AM_Sort")));
            }
        });
        for (Map<String, String> row : rows) {
            if (!"1".equals(row.get("AM_State"))) {
                continue;
            }
            Map<String, Object> m = Xml.pick(row, "AM_AutoID", "AM_Name", "AM_TagID", "AM_DefaultTagID",
                    "AM_PicUrl", "AM_DownloadUrl", "AM_ServerAddress", "AM_Type", "AM_State", "AM_Sort",
                    "AM_Remark", "AM_AddTime", "AM_LastTime", "AM_LastIP", "AM_LastLoginName", "AM_Version");
            m.put("AM_PicUrl", c.url(row.get("AM_PicUrl")));
            if (row.get("AM_ServerAddress") == null || row.get("AM_ServerAddress").isEmpty()) {
                m.put("AM_ServerAddress", c.host); // the app builds "http://" + address + AM_DownloadUrl
            }
            items.add(m);
        }
        return Xml.reply(true, "共" + items.size() + "项", Xml.list("AppMenu", items));
    }

    /**
     * loginName, loginPwd -> isOk, message, tag: the house (WS_HouseInfo fields), with the
     * community's name and phones; sets the session cookie ASP.NET_SessionId=HouseKey.
     */
    static Object toLogin(Call c) {
        String name = c.param("loginName");
        String pwd = c.param("loginPwd");
        Store st = c.store();
        Map<String, String> house = name == null ? null : st.find("House", "HouseLoginName", name.trim());
        if (house == null) {
            return Xml.reply(false, "用户名不存在", null);
        }
        if (pwd == null || !pwd.equals(house.get("HouseLoginPwd"))) {
            return Xml.reply(false, "密码错误", null);
        }
        if (!"true".equalsIgnoreCase(house.get("HouseEnable"))) {
            return Xml.reply(false, "该账号已停用", null);
        }

        // Session key: kept from the store, made on the first login of a new house.
        Map<String, String> changes = new HashMap<String, String>();
        String key = house.get("HouseKey");
        if (key == null || key.isEmpty()) {
            key = UUID.randomUUID().toString();
            changes.put("HouseKey", key);
        }
        // Points: the first login of a day earns DAILY_LOGIN_POINTS.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int earned = today.equals(house.get("HouseLastLoginDate")) ? 0 : DAILY_LOGIN_POINTS;
        int integral = parseInt(house.get("HouseIntegral")) + earned;
        changes.put("HouseLastLoginDate", today);
        changes.put("HouseIntegral", String.valueOf(integral));
        st.update("House", "HouseID", house.get("HouseID"), changes);
        house.putAll(changes);

        Map<String, String> comm = st.find("Community", "CommID", house.get("HouseCommunityID"));
        if (comm == null) {
            comm = new HashMap<String, String>();
        }
        Map<String, Object> tag = Xml.pick(house, "HouseID", "HouseName", "HousePhone", "HouseMobile",
                "HouseMail", "HouseQQ", "HouseAddress", "HouseLoginName", "HouseLoginPwd",
                "HouseCommunityID", "HouseConfigTime", "HouseUpdateTime", "HousePicPath", "HouseKey",
                "HouseEnable");
        tag.put("HousePicPath", c.url(house.get("HousePicPath")));
        tag.put("HouseCommunityName", value(comm.get("CommName")));
        tag.putAll(Xml.pick(house, "HouseSex", "HouseBirth_year", "HouseBirth_month", "HouseBirth_date",
                "HouseIsVip", "HouseIdentityCard"));
        tag.put("HouseCommunityTel", value(comm.get("CommTel")));
        tag.put("HouseLoginIntegral", String.valueOf(earned));
        tag.put("HouseNextLoginIntegral", String.valueOf(DAILY_LOGIN_POINTS));
        tag.put("HousePropertyName", value(comm.get("CommPropertyName")));
        tag.put("HousePropertyTel", value(comm.get("CommPropertyTel")));
        tag.put("HouseUStationName", value(comm.get("CommUStationName")));
        tag.put("HouseUStationTel", value(comm.get("CommUStationTel")));

        c.setSession(key);
        return Xml.reply(true, "登录成功", tag);
    }

    /**
     * houseKey -> isOk true and tag = the group-login page URL of the house's community (with
     * houseKey appended) when the community has one; else isOk false with a message.
     */
    static Object searchGroupLoginUrl(Call c) {
        String key = c.param("houseKey");
        Map<String, String> house = key == null ? null : c.store().find("House", "HouseKey", key.trim());
        if (house == null) {
            return Xml.reply(false, "用户未登录或houseKey无效", null);
        }
        Map<String, String> comm = c.store().find("Community", "CommID", house.get("HouseCommunityID"));
        String url = comm == null ? null : comm.get("CommGroupLoginUrl");
        if (url == null || url.isEmpty()) {
            return Xml.reply(false, "非团购小区用户", null);
        }
        url = c.url(url);
        return Xml.reply(true, "", url + (url.indexOf('?') >= 0 ? "&" : "?") + "houseKey=" + house.get("HouseKey"));
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
