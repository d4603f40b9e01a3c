// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the cloud-intercom (COC) server, TCCloudWebService.asmx (login, registration with
// its area/community/room pickers, password by SMS code or session, profile, session check,
// doors, ads, notices, Baidu binding) and Pubsub.asmx Publish (the door unlock channel).
// "Signed" methods need the Cur_Sign a login handed out (parameter Cur_Sign, also sent as the
// ASP.NET_SessionId cookie) for the house named by HouseID. Answers are the usual MethodResult
// {isOk, message, tag}; lists are tag rows. Also attaches the UCS cloud stand-in (UcsCloud) to
// this store, so the talk accounts of the houses and doors here are those the SDK signs in with.
// Tables (seed-cloud.json): UcsAccount, TccArea, TccCommunity, TccRoomBuilding, TccRoom, TccHouse,
// TccEquipment, TccAd, TccNotice; written by calls: TccSession, TccSms, TccBaidu, TccUnlock.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class CloudServices {
    private CloudServices() {
    }

    static final String TCC = "TCCloudWebService";
    static final String PUBSUB = "Pubsub";

    static final String[] HOUSE_FIELDS = {"H_AutoID", "H_Name", "H_Tel", "H_Mobile", "H_Mail", "H_QQ",
            "H_Address", "H_LoginName", "H_LoginPwd", "H_CommunityID", "H_ConfigTime", "H_UpdateTime",
            "H_Enable", "H_Base64PicPath", "H_CheckMobile", "H_CheckEmail", "H_TalkName", "H_TalkPwd",
            "H_Type", "H_NickName", "H_AppTalkable", "H_PhoneTalkable", "H_CallPhone", "H_MaxCardCount",
            "H_IsVideoCall"};
    static final String[] AREA_FIELDS = {"AreaID", "AreaParentID", "AreaName", "AreaServerID", "AreaIsCity",
            "AreaUpdateTime"};
    static final String[] COMM_FIELDS = {"CommID", "CommName", "CommAddress", "CommTel", "CommRemark",
            "CommAreaID", "CommCityProviderID", "CommEnterURL", "CommLat", "CommLon", "CommUpdteTime",
            "CommEnable", "CommBase64PicPath", "CommIsDelete", "CommIsUseMeal"};
    static final String[] RBC_FIELDS = {"RBC_AutoID", "RBC_CO_AutoID", "RBC_CO_Name", "RBC_ParentID", "RBC_Name",
            "RBC_SignName", "RBC_IsLast", "RBC_UpdateTime"};
    static final String[] ROOM_FIELDS = {"R_AutoID", "R_CO_AutoID", "R_CO_Name", "R_RBC_AutoID", "R_RBC_Name",
            "R_Room_Nb", "R_Checks", "R_Usual", "R_Reg_Nb", "R_Ren_Nb", "R_UpdateDate"};
    static final String[] EQ_FIELDS = {"EQ_AutoID", "EQ_Name", "EQ_Num", "EQ_UserName", "EQ_UserPwd", "EQ_Type",
            "EQ_IP", "EQ_Address", "EQ_AddTime", "EQ_TalkName", "EQ_TalkPwd"};
    static final String[] AD_FIELDS = {"ADReleaseID", "ADR_ADLID", "ADR_ADDID", "ADRArea", "ADRAreaID",
            "ADRAreaName", "ADRLink", "ADRSortID", "ADState", "ADR_Action", "ADName", "ADpath", "ADType",
            "ADLDevTypeID", "ADLDevTypeName"};
    static final String[] NOTICE_FIELDS = {"CC_AutoID", "CC_CTTypeID", "CC_Caption", "CC_Context",
            "CC_CreateTime", "CC_UpdateTime", "CC_Enable", "CC_AreaType", "CC_AreaName", "CT_SortName"};

    private static final Random RANDOM = new Random();

    interface Method {
        Object run(Call c);
    }

    private static void on(SoapServer s, String service, String name, final Method m) {
        s.register(service, name, new Handler() {
            public Object handle(Call c) {
                return m.run(c);
            }
        });
    }

    static void register(SoapServer s) {
        UcsCloud.attach(s.store());
        on(s, TCC, "ToLogin", new Method() {
            public Object run(Call c) {
                return toLogin(c);
            }
        });
        on(s, TCC, "ToReg", new Method() {
            public Object run(Call c) {
                return toReg(c);
            }
        });
        on(s, TCC, "SendMsg", new Method() {
            public Object run(Call c) {
                return sendMsg(c);
            }
        });
        on(s, TCC, "UpdateHousePwdByCode", new Method() {
            public Object run(Call c) {
                return updateHousePwdByCode(c);
            }
        });
        on(s, TCC, "UpdateHousePwd", new Method() {
            public Object run(Call c) {
                return updateHousePwd(c);
            }
        });
        on(s, TCC, "UpdateHouse", new Method() {
            public Object run(Call c) {
                return updateHouse(c);
            }
        });
        on(s, TCC, "ValidateCurHouse2", new Method() {
            public Object run(Call c) {
                return validateCurHouse(c);
            }
        });
        on(s, TCC, "SearchAllArea", new Method() {
            public Object run(Call c) {
                return rows(c.store().rows("TccArea"), AREA_FIELDS);
            }
        });
        on(s, TCC, "SearchAllCommunity", new Method() {
            public Object run(Call c) {
                List<Map<String, String>> live = new ArrayList<Map<String, String>>();
                for (Map<String, String> r : c.store().rows("TccCommunity")) {
                    if (!"true".equalsIgnoreCase(r.get("CommIsDelete"))) {
                        live.add(r);
                    }
                }
                return rows(live, COMM_FIELDS);
            }
        });
        on(s, TCC, "GetTopRoom", new Method() {
            public Object run(Call c) {
                List<Map<String, String>> top = new ArrayList<Map<String, String>>();
                for (Map<String, String> r : c.store().findAll("TccRoomBuilding", "RBC_CO_AutoID",
                        c.required("co_autoid"))) {
                    if (empty(r.get("RBC_ParentID"))) {
                        top.add(r);
                    }
                }
                return rows(top, RBC_FIELDS);
            }
        });
        on(s, TCC, "GetNextRoom", new Method() {
            public Object run(Call c) {
                return rows(c.store().findAll("TccRoomBuilding", "RBC_ParentID", c.required("rbc_autoid")),
                        RBC_FIELDS);
            }
        });
        on(s, TCC, "GetRoom", new Method() {
            public Object run(Call c) {
                return rows(c.store().findAll("TccRoom", "R_RBC_AutoID", c.required("rbc_autoid")), ROOM_FIELDS);
            }
        });
        on(s, TCC, "SearchT_Equipment_Hid", new Method() {
            public Object run(Call c) {
                Map<String, String> house = signedHouse(c);
                if (house == null) {
                    return notSigned();
                }
                return rows(c.store().findAll("TccEquipment", "EQ_CommunityID", house.get("H_CommunityID")),
                        EQ_FIELDS);
            }
        });
        on(s, TCC, "GetV_AD_Release", new Method() {
            public Object run(Call c) {
                return adRelease(c);
            }
        });
        on(s, TCC, "SearchT_CommunityAffiche_Content_Coid", new Method() {
            public Object run(Call c) {
                return notices(c);
            }
        });
        on(s, TCC, "GetT_CommunityAffiche_Content", new Method() {
            public Object run(Call c) {
                return notice(c);
            }
        });
        for (final String m : new String[] {"BindBaidu", "DeleteBindBaidu", "IsBaiduBinding"}) {
            on(s, TCC, m, new Method() {
                public Object run(Call c) {
                    return baidu(c, m);
                }
            });
        }
        on(s, PUBSUB, "Publish", new Method() {
            public Object run(Call c) {
                return publish(c);
            }
        });
    }

    // ---- account ----

    /** loginName, loginPwd -> tag {House, H_YZX_UserID, H_YZX_PWD, Cur_Sign}; a new session. */
    static Object toLogin(Call c) {
        String name = trim(c.param("loginName"));
        String pwd = c.param("loginPwd");
        if (empty(name) || empty(pwd)) {
            return Xml.reply(false, "账号和密码不能为空", null);
        }
        Map<String, String> house = c.store().find("TccHouse", "H_LoginName", name);
        if (house == null) {
            return Xml.reply(false, "账号不存在", null);
        }
        if (!pwd.equals(house.get("H_LoginPwd"))) {
            return Xml.reply(false, "密码错误", null);
        }
        if (!"true".equalsIgnoreCase(house.get("H_Enable"))) {
            return Xml.reply(false, "账号已停用", null);
        }
        String sign = UUID.randomUUID().toString().replace("-", "");
        c.store().delete("TccSession", "H_AutoID", house.get("H_AutoID"));
        Map<String, String> session = new LinkedHashMap<String, String>();
        session.put("Cur_Sign", sign);
        session.put("H_AutoID", house.get("H_AutoID"));
        session.put("LoginTime", now("yyyy-MM-dd HH:mm:ss"));
        c.store().insert("TccSession", session);
        c.setSession(sign);
        Map<String, String> account = ucsAccount(c.store(), house.get("H_CommunityID"));
        Map<String, Object> tag = Xml.map("House", pick(house, HOUSE_FIELDS),
                "H_YZX_UserID", account == null ? "" : account.get("AccountSid"),
                "H_YZX_PWD", account == null ? "" : account.get("Token"),
                "Cur_Sign", sign);
        return Xml.reply(true, "登录成功", tag);
    }

    /** The UCS developer account of the community (else the first one). */
    static Map<String, String> ucsAccount(Store store, String communityId) {
        Map<String, String> a = store.find("UcsAccount", "CommID", communityId);
        if (a == null) {
            List<Map<String, String>> all = store.rows("UcsAccount");
            a = all.isEmpty() ? null : all.get(0);
        }
        return a;
    }

    /**
     * houseJSON (H_Name, H_LoginName, H_LoginPwd, H_CommunityID, H_Mobile, H_IdentityCard, H_Address,
     * H_Type, H_NickName, H_CallPhone, H_ZJLX), RoomName (R_Room_Nb in that community) -> isOk, message.
     * Stores a house with its own talk (UCS client) account; it can log in at once.
     */
    static Object toReg(Call c) {
        JsonObject json;
        try {
            json = jsonObject(c.required("houseJSON"));
        } catch (RuntimeException e) {
            return Xml.reply(false, "注册信息有误", null);
        }
        String login = trim(str(json, "H_LoginName"));
        String pwd = str(json, "H_LoginPwd");
        String communityId = str(json, "H_CommunityID");
        String roomName = trim(c.param("RoomName"));
        if (empty(login) || empty(pwd)) {
            return Xml.reply(false, "账号和密码不能为空", null);
        }
        if (c.store().find("TccHouse", "H_LoginName", login) != null) {
            return Xml.reply(false, "该账号已被注册", null);
        }
        Map<String, String> community = c.store().find("TccCommunity", "CommID", communityId);
        if (community == null) {
            return Xml.reply(false, "小区不存在", null);
        }
        Map<String, String> room = null;
        for (Map<String, String> r : c.store().findAll("TccRoom", "R_CO_AutoID", communityId)) {
            if (r.get("R_Room_Nb").equals(roomName)) {
                room = r;
            }
        }
        if (room == null) {
            return Xml.reply(false, "房间不存在", null);
        }
        String id = c.store().nextId("");
        Map<String, String> h = new LinkedHashMap<String, String>();
        for (String f : HOUSE_FIELDS) {
            h.put(f, "");
        }
        for (String f : new String[] {"H_Name", "H_Mobile", "H_NickName", "H_CallPhone", "H_Type"}) {
            h.put(f, text(json, f));
        }
        h.put("H_AutoID", id);
        h.put("H_LoginName", login);
        h.put("H_LoginPwd", pwd);
        h.put("H_CommunityID", communityId);
        h.put("H_Address", (text(json, "H_Address") + " " + roomName).trim());
        h.put("H_IdentityCard", text(json, "H_IdentityCard"));
        h.put("H_ZJLX", text(json, "H_ZJLX"));
        h.put("H_RoomID", room.get("R_AutoID"));
        h.put("H_ConfigTime", now("yyyy-MM-dd'T'HH:mm:ss"));
        h.put("H_UpdateTime", h.get("H_ConfigTime"));
        h.put("H_Enable", "true");
        h.put("H_CheckMobile", "0");
        h.put("H_CheckEmail", "0");
        h.put("H_TalkName", "7" + id);
        h.put("H_TalkPwd", UUID.randomUUID().toString().substring(0, 8));
        h.put("H_AppTalkable", "true");
        h.put("H_PhoneTalkable", "false");
        h.put("H_MaxCardCount", "5");
        h.put("H_IsVideoCall", "true");
        if (empty(h.get("H_Type"))) {
            h.put("H_Type", "0");
        }
        c.store().insert("TccHouse", h);
        Map<String, String> change = new LinkedHashMap<String, String>();
        change.put("R_Reg_Nb", String.valueOf(Integer.parseInt(room.get("R_Reg_Nb")) + 1));
        c.store().update("TccRoom", "R_AutoID", room.get("R_AutoID"), change);
        return Xml.reply(true, "注册成功", null);
    }

    /** UserName, templateId -> tag: the sign for UpdateHousePwdByCode; the code goes to the mobile. */
    static Object sendMsg(Call c) {
        Map<String, String> house = c.store().find("TccHouse", "H_LoginName", trim(c.param("UserName")));
        if (house == null) {
            return Xml.reply(false, "账号不存在", null);
        }
        if (empty(house.get("H_Mobile"))) {
            return Xml.reply(false, "该账号没有手机号", null);
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        String sign = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> sms = new LinkedHashMap<String, String>();
        sms.put("UserName", house.get("H_LoginName"));
        sms.put("Mobile", house.get("H_Mobile"));
        sms.put("TemplateId", trim(c.param("templateId")));
        sms.put("Code", code);
        sms.put("Sign", sign);
        sms.put("Used", "false");
        sms.put("Text", "您的验证码是" + code);
        // The code is only stored as a TccSms row; no text message is sent from here, unlike the
        // real SendMsg, which texts the code to the account's mobile. The code can be read back
        // from that row, and the sign goes back in the tag and as the session for
        // UpdateHousePwdByCode.
        c.store().insert("TccSms", sms);
        c.setSession(sign);
        return Xml.reply(true, "验证码已发送至" + house.get("H_Mobile"), sign);
    }

    /** Cur_Sign (from SendMsg), UserName, pwd, code -> isOk, message; the code is good once. */
    static Object updateHousePwdByCode(Call c) {
        String sign = c.param("Cur_Sign");
        if (empty(sign)) {
            sign = c.sessionId;
        }
        Map<String, String> sms = c.store().find("TccSms", "Sign", sign);
        String user = trim(c.param("UserName"));
        if (sms == null || !sms.get("UserName").equals(user) || "true".equals(sms.get("Used"))
                || !sms.get("Code").equals(trim(c.param("code")))) {
            return Xml.reply(false, "验证码错误", null);
        }
        String pwd = c.param("pwd");
        if (empty(pwd)) {
            return Xml.reply(false, "密码不能为空", null);
        }
        setPwd(c.store(), c.store().find("TccHouse", "H_LoginName", user).get("H_AutoID"), pwd);
        Map<String, String> used = new LinkedHashMap<String, String>();
        used.put("Used", "true");
        c.store().update("TccSms", "Sign", sign, used);
        return Xml.reply(true, "密码已修改", null);
    }

    /** Cur_Sign, HouseID, pwd -> isOk, message. */
    static Object updateHousePwd(Call c) {
        Map<String, String> house = signedHouse(c);
        if (house == null) {
            return notSigned();
        }
        String pwd = c.param("pwd");
        if (empty(pwd)) {
            return Xml.reply(false, "密码不能为空", null);
        }
        setPwd(c.store(), house.get("H_AutoID"), pwd);
        return Xml.reply(true, "密码已修改", null);
    }

    private static void setPwd(Store store, String houseId, String pwd) {
        Map<String, String> change = new LinkedHashMap<String, String>();
        change.put("H_LoginPwd", pwd);
        change.put("H_UpdateTime", now("yyyy-MM-dd'T'HH:mm:ss"));
        store.update("TccHouse", "H_AutoID", houseId, change);
    }

    /** Cur_Sign, HouseID, houseJSON {H_NickName, H_IsVideoCall} -> isOk, message. */
    static Object updateHouse(Call c) {
        Map<String, String> house = signedHouse(c);
        if (house == null) {
            return notSigned();
        }
        JsonObject json;
        try {
            json = jsonObject(c.required("houseJSON"));
        } catch (RuntimeException e) {
            return Xml.reply(false, "房屋信息有误", null);
        }
        Map<String, String> change = new LinkedHashMap<String, String>();
        if (json.has("H_NickName")) {
            change.put("H_NickName", text(json, "H_NickName"));
        }
        if (json.has("H_IsVideoCall")) {
            String v = str(json, "H_IsVideoCall");
            if (!"true".equals(v) && !"false".equals(v)) {
                return Xml.reply(false, "H_IsVideoCall 只能是 true 或 false", null);
            }
            change.put("H_IsVideoCall", v);
        }
        if (change.isEmpty()) {
            return Xml.reply(false, "没有要修改的内容", null);
        }
        change.put("H_UpdateTime", now("yyyy-MM-dd'T'HH:mm:ss"));
        c.store().update("TccHouse", "H_AutoID", house.get("H_AutoID"), change);
        return Xml.reply(true, "保存成功", null);
    }

    /**
     * Cur_Sign, HouseID, LoginName, UserPwd -> isOk; when false, message "2" (session gone: log in
     * again), "0" (house gone or disabled), "1" (account or password changed).
     */
    static Object validateCurHouse(Call c) {
        Map<String, String> session = c.store().find("TccSession", "Cur_Sign", c.param("Cur_Sign"));
        if (session == null || !session.get("H_AutoID").equals(c.param("HouseID"))) {
            return Xml.reply(false, "2", null);
        }
        Map<String, String> house = c.store().find("TccHouse", "H_AutoID", session.get("H_AutoID"));
        if (house == null || !"true".equalsIgnoreCase(house.get("H_Enable"))) {
            return Xml.reply(false, "0", null);
        }
        if (!house.get("H_LoginName").equals(trim(c.param("LoginName")))
                || !house.get("H_LoginPwd").equals(c.param("UserPwd"))) {
            return Xml.reply(false, "1", null);
        }
        return Xml.reply(true, "OK", null);
    }

    /** The house of a valid sign (parameter Cur_Sign or cookie) whose id is HouseID, or null. */
    static Map<String, String> signedHouse(Call c) {
        String sign = c.param("Cur_Sign");
        if (empty(sign)) {
            sign = c.sessionId;
        }
        Map<String, String> session = c.store().find("TccSession", "Cur_Sign", sign);
        if (session == null || !session.get("H_AutoID").equals(c.param("HouseID"))) {
            return null;
        }
        return c.store().find("TccHouse", "H_AutoID", session.get("H_AutoID"));
    }

    static Object notSigned() {
        return Xml.reply(false, "登录已过期，请重新登录", null);
    }

    // ---- ads, notices, Baidu ----

    /** Cur_Sign, HouseID, devType -> ad rows of that device type, for the house's area or all. */
    static Object adRelease(Call c) {
        Map<String, String> house = signedHouse(c);
        if (house == null) {
            return notSigned();
        }
        Map<String, String> comm = c.store().find("TccCommunity", "CommID", house.get("H_CommunityID"));
        String areaId = comm == null ? "" : comm.get("CommAreaID");
        List<Map<String, String>> ads = new ArrayList<Map<String, String>>();
        for (Map<String, String> ad : c.store().findAll("TccAd", "ADLDevTypeID", trim(c.param("devType")))) {
            if (empty(ad.get("ADRAreaID")) || ad.get("ADRAreaID").equals(areaId)) {
                ad.put("ADpath", c.url(ad.get("ADpath")));
                ads.add(ad);
            }
        }
        Collections.sort(ads, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Integer.compare(Integer.parseInt(a.get("ADRSortID")), Integer.parseInt(b.get("ADRSortID")));
            }
        });
        return rows(ads, AD_FIELDS);
    }

    /** Cur_Sign, HouseID, index, count -> the enabled notices of the house's community, newest first. */
    static Object notices(Call c) {
        Map<String, String> house = signedHouse(c);
        if (house == null) {
            return notSigned();
        }
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        for (Map<String, String> n : c.store().findAll("TccNotice", "CC_CommunityID", house.get("H_CommunityID"))) {
            if ("true".equalsIgnoreCase(n.get("CC_Enable"))) {
                all.add(n);
            }
        }
        Collections.sort(all, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return b.get("CC_CreateTime").compareTo(a.get("CC_CreateTime"));
            }
        });
        int index = Math.max(0, intParam(c, "index", 0));
        int count = Math.max(0, intParam(c, "count", all.size()));
        List<Map<String, String>> page = new ArrayList<Map<String, String>>();
        for (int i = index; i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        return rows(page, NOTICE_FIELDS);
    }

    /** Cur_Sign, HouseID, autoid -> tag: the notice (of the house's community). */
    static Object notice(Call c) {
        Map<String, String> house = signedHouse(c);
        if (house == null) {
            return notSigned();
        }
        Map<String, String> n = c.store().find("TccNotice", "CC_AutoID", trim(c.param("autoid")));
        if (n == null || !n.get("CC_CommunityID").equals(house.get("H_CommunityID"))) {
            return Xml.reply(false, "通知不存在", null);
        }
        return Xml.reply(true, "OK", pick(n, NOTICE_FIELDS));
    }

    /** Cur_Sign, HouseID, bdname, bdcode -> isOk, message (bind, unbind, or whether bound). */
    static Object baidu(Call c, String method) {
        Map<String, String> house = signedHouse(c);
        if (house == null) {
            return notSigned();
        }
        String id = house.get("H_AutoID");
        Map<String, String> bound = c.store().find("TccBaidu", "H_AutoID", id);
        if ("IsBaiduBinding".equals(method)) {
            boolean same = bound != null && bound.get("bdname").equals(c.param("bdname"))
                    && bound.get("bdcode").equals(c.param("bdcode"));
            return Xml.reply(same, same ? "已绑定" : "未绑定", null);
        }
        c.store().delete("TccBaidu", "H_AutoID", id);
        if ("DeleteBindBaidu".equals(method)) {
            return Xml.reply(bound != null, bound != null ? "已解除绑定" : "未绑定", null);
        }
        if (empty(c.param("bdname")) || empty(c.param("bdcode"))) {
            return Xml.reply(false, "bdname 和 bdcode 不能为空", null);
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("H_AutoID", id);
        row.put("bdname", c.param("bdname"));
        row.put("bdcode", c.param("bdcode"));
        c.store().insert("TccBaidu", row);
        return Xml.reply(true, "已绑定", null);
    }

    // ---- Pubsub ----

    /**
     * channel (EQ_AutoID), message (JSON {msg, formuid, messageSenderType}) -> {State, message}.
     * An unlock from a talk account of the door's community is recorded in TccUnlock; message is
     * the number of receivers (1 when the door unit is online, else 0).
     */
    static Object publish(Call c) {
        Map<String, String> door = c.store().find("TccEquipment", "EQ_AutoID", trim(c.param("channel")));
        if (door == null) {
            return Xml.map("State", "false", "message", "没有该频道");
        }
        JsonObject json;
        try {
            json = jsonObject(c.required("message"));
        } catch (RuntimeException e) {
            return Xml.map("State", "false", "message", "消息格式有误");
        }
        String msg = str(json, "msg");
        Map<String, String> sender = c.store().find("TccHouse", "H_TalkName", str(json, "formuid"));
        if (sender == null || !sender.get("H_CommunityID").equals(door.get("EQ_CommunityID"))) {
            return Xml.map("State", "false", "message", "该账号不能使用此门");
        }
        boolean online = "1".equals(door.get("Online"));
        if (msg != null && msg.startsWith("tc_20150330_unlock")) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("EQ_AutoID", door.get("EQ_AutoID"));
            row.put("From", sender.get("H_TalkName"));
            row.put("Message", msg);
            row.put("Via", "publish");
            row.put("Delivered", String.valueOf(online));
            c.store().insert("TccUnlock", row);
        }
        return Xml.map("State", "true", "message", online ? "1" : "0");
    }

    // ---- helpers ----

    /**
     * The given columns of a row; empty ones are left out, as the .NET service leaves out null
     * strings (an empty element would reach ksoap2 as "anyType{}").
     */
    static Map<String, Object> pick(Map<String, String> row, String... columns) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String c : columns) {
            String v = row.get(c);
            if (v != null && !v.isEmpty()) {
                m.put(c, v);
            }
        }
        return m;
    }

    static Object rows(List<Map<String, String>> rows, String[] fields) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : rows) {
            out.add(pick(r, fields));
        }
        return Xml.reply(true, "OK", Xml.list("Row", out));
    }

    @SuppressWarnings("deprecation") // works with old and new Gson
    static JsonObject jsonObject(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The member's text, trimmed; "" when absent. */
    static String text(JsonObject o, String name) {
        String v = str(o, name);
        return v == null ? "" : v.trim();
    }

    static int intParam(Call c, String name, int def) {
        try {
            return Integer.parseInt(trim(c.param(name)));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String trim(String s) {
        return s == null ? null : s.trim();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }
}
