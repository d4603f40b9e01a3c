// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the methods of the government-affairs screens (com.brirolor.phone.u9.uhome):
// areas, information (by area, by type, details, clicks, comments, questionnaire answers),
// service windows, mailboxes, letters (write, attach a picture, mine, public, replies), and the
// house extras of that module (ads by house, weather, city service phone, push types, push
// binding, QR coupon). Tables used: GovArea, GovInfoType, GovInfo, GovReply, GovAnswer,
// GovServiceType, GovMailbox, GovOpinionType, GovMail, GovMailReply, GovFile, GovWeather,
// GovCityManage, GovPushType, GovPushBinding, GovAdvertisement (seed-gov.json), House, Community,
// Advertisement (seed.json), LifeCoupon (seed-life.json). Attached pictures are served back over HTTP under
// /govfiles/.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class GovServices {
    private GovServices() {
    }

    private static final String HOUSE = "UHomeHouse_Service";

    static void register(final SoapServer s) {
        reg(s, "SearchCurAreaAll");
        reg(s, "SearchG_zxInfoByAreaID");
        reg(s, "SearchG_zxTypeByzxTypeIdByArea");
        reg(s, "SearchG_zxInfoByZXTypeID");
        reg(s, "SearchG_zxInfoBySwtypeByAreaID");
        reg(s, "AddG_zxInfoClicked");
        reg(s, "SearchV_zxInfoByAutoId");
        reg(s, "SearchV_zxreplyByZxId");
        reg(s, "AddG_zxreply");
        reg(s, "SearchG_swtypeAll");
        reg(s, "SearchV_xinxiangByAreaId");
        reg(s, "SearchG_mytypeAll");
        reg(s, "AddG_UserMail");
        reg(s, "SearchV_UserMail");
        reg(s, "SearchV_UserMailPublic");
        reg(s, "SearchG_UserMailReplyByUmid");
        reg(s, "AddG_UserMailReply");
        reg(s, "SearchWeather");
        reg(s, "SearchCityManage");
        reg(s, "SearchDataSource");
        reg(s, "BD_AddLoginname_Wuye");
        reg(s, "BD_DelLoginname_Wuye");
        reg(s, "AddT_HouseCoupon");
        s.register("U_home2Service", "GetAdByHouseID", new Handler() {
            public Object handle(Call c) {
                return getAdByHouseID(c);
            }
        });
        s.register(HOUSE, "AddG_UserMailFile", new Handler() {
            public Object handle(Call c) {
                serveFiles(s);
                return dispatch("AddG_UserMailFile", c);
            }
        });
    }

    /** Serves the attached pictures under /govfiles/ (set up at the first upload). */
    private static void serveFiles(final SoapServer s) {
        try {
            s.addContext("/govfiles/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    serveFile(s.store(), ex);
                }
            });
        } catch (IllegalArgumentException alreadyServed) {
            // the context exists from an earlier upload
        }
    }

    private static void reg(SoapServer s, final String method) {
        s.register(HOUSE, method, new Handler() {
            public Object handle(Call c) {
                return dispatch(method, c);
            }
        });
    }

    private static Object dispatch(String m, Call c) {
        if (m.equals("BD_AddLoginname_Wuye")) {
            return bind(c, true);
        }
        if (m.equals("BD_DelLoginname_Wuye")) {
            return bind(c, false);
        }
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, "请先登录", null);
        }
        if (m.equals("SearchCurAreaAll")) return searchCurAreaAll(c, house);
        if (m.equals("SearchG_zxInfoByAreaID")) return infoByArea(c);
        if (m.equals("SearchG_zxTypeByzxTypeIdByArea")) return typesOfType(c);
        if (m.equals("SearchG_zxInfoByZXTypeID")) return infoByType(c);
        if (m.equals("SearchG_zxInfoBySwtypeByAreaID")) return infoBySwtype(c);
        if (m.equals("AddG_zxInfoClicked")) return addClick(c);
        if (m.equals("SearchV_zxInfoByAutoId")) return infoById(c);
        if (m.equals("SearchV_zxreplyByZxId")) return replies(c);
        if (m.equals("AddG_zxreply")) return addReply(c, house);
        if (m.equals("SearchG_swtypeAll")) return Xml.reply(true, "", Xml.list("G_swtype",
                picks(c.store().rows("GovServiceType"), "GswtypeID", "GswtypeName", "Gswtypelogo")));
        if (m.equals("SearchV_xinxiangByAreaId")) return mailboxes(c);
        if (m.equals("SearchG_mytypeAll")) return Xml.reply(true, "", Xml.list("G_mytype",
                picks(c.store().rows("GovOpinionType"), "GmytypeID", "GmytypeName")));
        if (m.equals("AddG_UserMail")) return addMail(c, house);
        if (m.equals("AddG_UserMailFile")) return addMailFile(c, house);
        if (m.equals("SearchV_UserMail")) return mails(c, house, false);
        if (m.equals("SearchV_UserMailPublic")) return mails(c, house, true);
        if (m.equals("SearchG_UserMailReplyByUmid")) return mailReplies(c);
        if (m.equals("AddG_UserMailReply")) return addMailReply(c, house);
        if (m.equals("SearchWeather")) return byCommunity(c, house, "GovWeather",
                "CityName", "Status", "MinTemperatur", "MaxTemperatur");
        if (m.equals("SearchCityManage")) return byCommunity(c, house, "GovCityManage", "Mobile");
        if (m.equals("SearchDataSource")) return dataSource(c, house);
        if (m.equals("AddT_HouseCoupon")) return useCoupon(c, house);
        throw new IllegalStateException(m);
    }

    // ---- helpers

    private static Map<String, String> house(Call c) {
        String key = c.param("houseKey");
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        return c.store().find("House", "HouseKey", key.trim());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String str(String s) {
        return s == null ? "" : s.trim();
    }

    private static List<Map<String, Object>> picks(List<Map<String, String>> rows, String... cols) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : rows) {
            out.add(Xml.pick(r, cols));
        }
        return out;
    }

    /** Page pageIndex (0-based) of pageSize rows; pageIndex -1 (or a size below 1) = all rows. */
    private static <T> List<T> page(List<T> rows, String pageIndex, String pageSize) {
        int idx = num(str(pageIndex), -1);
        int size = num(str(pageSize), 0);
        if (idx < 0 || size < 1) {
            return rows;
        }
        int from = Math.min(rows.size(), idx * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static void newestFirst(List<Map<String, String>> rows, final String dateCol) {
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return str(b.get(dateCol)).compareTo(str(a.get(dateCol)));
            }
        });
    }

    private static String name(Store st, String table, String idCol, String id, String nameCol) {
        Map<String, String> r = st.find(table, idCol, id);
        return r == null ? "" : str(r.get(nameCol));
    }

    // ---- areas and information

    /** The house's areas (GovArea rows of its community), from the city down. */
    private static Object searchCurAreaAll(Call c, Map<String, String> house) {
        List<Map<String, String>> rows = c.store().findAll("GovArea", "CommID", house.get("HouseCommunityID"));
        if (rows.isEmpty()) {
            return Xml.reply(false, "没有所在地区", null);
        }
        return Xml.reply(true, "", Xml.list("AreaInfo", picks(rows, "AreaID", "AreaParentID", "AreaName",
                "AreaServerID", "AreaIsCity", "AreaUpdateTime")));
    }

    /** A GovInfo row as the app reads it (GaInfo), with type and area names. */
    private static Map<String, Object> info(Store st, Map<String, String> r, boolean withContent) {
        Map<String, Object> m = Xml.pick(r, "G_zxid", "G_zxtitle", "G_zxsectitle", "G_zxtypeid");
        m.put("G_zxtypename", name(st, "GovInfoType", "G_zxtypeid", r.get("G_zxtypeid"), "G_zxtypename"));
        m.put("AR_Name", name(st, "GovArea", "AreaID", r.get("G_zxareaid"), "AreaName"));
        m.putAll(Xml.pick(r, "G_zxaddDate", "G_zxISQuestion", "G_zxareaid", "G_zxfrom", "G_zxurl",
                "GbmName", "G_zxclicks"));
        if (withContent) {
            m.put("G_zxcontent", str(r.get("G_zxcontent")));
        }
        return m;
    }

    private static Object infoList(Call c, List<Map<String, String>> rows) {
        newestFirst(rows, "G_zxaddDate");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : page(rows, c.param("pageIndex"), c.param("pageSize"))) {
            out.add(info(c.store(), r, false));
        }
        return Xml.reply(true, "共" + rows.size() + "条", Xml.list("G_zxInfo", out));
    }

    private static Object infoByArea(Call c) {
        return infoList(c, c.store().findAll("GovInfo", "G_zxareaid", str(c.param("areaID"))));
    }

    private static Object infoBySwtype(Call c) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : c.store().findAll("GovInfo", "G_zxareaid", str(c.param("areaID")))) {
            if (str(c.param("swtype")).equals(str(r.get("G_zxswtype")))) {
                rows.add(r);
            }
        }
        newestFirst(rows, "G_zxaddDate");
        return Xml.reply(true, "", Xml.list("G_zxInfo", picks(page(rows, c.param("pageIndex"),
                c.param("pageSize")), "G_zxid", "G_zxtitle", "G_zxsectitle", "G_zxphotopath")));
    }

    /** The types under the same parent as zxtypeid (its siblings and itself). */
    private static Object typesOfType(Call c) {
        Map<String, String> t = c.store().find("GovInfoType", "G_zxtypeid", str(c.param("zxtypeid")));
        if (t == null) {
            return Xml.reply(false, "没有该资讯类型", null);
        }
        List<Map<String, String>> rows = c.store().findAll("GovInfoType", "G_zxparentid", t.get("G_zxparentid"));
        return Xml.reply(true, "", Xml.list("G_zxType", picks(rows, "G_zxtypeid", "G_zxtypename")));
    }

    private static Object infoByType(Call c) {
        List<Map<String, String>> rows = c.store().findAll("GovInfo", "G_zxtypeid", str(c.param("zxtypeid")));
        newestFirst(rows, "G_zxaddDate");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : page(rows, c.param("pageIndex"), c.param("pageSize"))) {
            Map<String, Object> m = Xml.pick(r, "G_zxid", "G_zxtitle", "G_zxsectitle");
            m.put("G_zxphotopath", c.url(str(r.get("G_zxphotopath"))));
            out.add(m);
        }
        return Xml.reply(true, "", Xml.list("G_zxInfo", out));
    }

    private static Object addClick(Call c) {
        String id = str(c.param("zxid"));
        Map<String, String> r = c.store().find("GovInfo", "G_zxid", id);
        if (r == null) {
            return Xml.reply(false, "资讯不存在", null);
        }
        Map<String, String> ch = new HashMap<String, String>();
        ch.put("G_zxclicks", String.valueOf(num(str(r.get("G_zxclicks")), 0) + 1));
        c.store().update("GovInfo", "G_zxid", id, ch);
        return Xml.reply(true, "", null);
    }

    private static Object infoById(Call c) {
        Map<String, String> r = c.store().find("GovInfo", "G_zxid", str(c.param("zxid")));
        if (r == null) {
            return Xml.reply(false, "资讯不存在", null);
        }
        return Xml.reply(true, "", info(c.store(), r, true));
    }

    private static Object replies(Call c) {
        List<Map<String, String>> rows = c.store().findAll("GovReply", "G_zxid", str(c.param("zxid")));
        newestFirst(rows, "G_zxreplyeddate");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : rows) {
            Map<String, Object> m = Xml.pick(r, "H_Base64PicPath", "G_zxreplyedname", "G_zxreplyeddate",
                    "G_zxreplyinfo");
            m.put("H_Base64PicPath", c.url(str(r.get("H_Base64PicPath"))));
            out.add(m);
        }
        return Xml.reply(true, "共" + rows.size() + "条评论", Xml.list("G_zxreply", out));
    }

    /**
     * A comment on an information, or the answers to its questionnaire (G_zxISQuestion 1: one
     * answer per house).
     */
    private static Object addReply(Call c, Map<String, String> house) {
        String id = str(c.param("zxid"));
        String text = str(c.param("zxreplyinfo"));
        Map<String, String> info = c.store().find("GovInfo", "G_zxid", id);
        if (info == null) {
            return Xml.reply(false, "资讯不存在", null);
        }
        if (text.isEmpty()) {
            return Xml.reply(false, "内容不能为空", null);
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        if ("1".equals(str(info.get("G_zxISQuestion")))) {
            for (Map<String, String> a : c.store().findAll("GovAnswer", "G_zxid", id)) {
                if (house.get("HouseID").equals(a.get("HouseID"))) {
                    return Xml.reply(false, "您已提交过该问卷", null);
                }
            }
            row.put("G_zxid", id);
            row.put("HouseID", house.get("HouseID"));
            row.put("Answer", text);
            row.put("AnswerDate", now());
            c.store().insert("GovAnswer", row);
            return Xml.reply(true, "提交成功", null);
        }
        row.put("G_zxid", id);
        row.put("HouseID", house.get("HouseID"));
        row.put("H_Base64PicPath", str(house.get("HousePicPath")));
        row.put("G_zxreplyedname", str(house.get("HouseName")));
        row.put("G_zxreplyeddate", now());
        row.put("G_zxreplyinfo", text);
        c.store().insert("GovReply", row);
        return Xml.reply(true, "评论成功", null);
    }

    // ---- mailboxes and letters

    private static Object mailboxes(Call c) {
        List<Map<String, String>> rows = c.store().findAll("GovMailbox", "G_xxareaid", str(c.param("areaID")));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : rows) {
            Map<String, Object> m = Xml.pick(r, "G_xxid", "G_xxname", "G_xxlogopath", "GbmName");
            m.put("G_xxlogopath", c.url(str(r.get("G_xxlogopath"))));
            out.add(m);
        }
        return Xml.reply(true, "", Xml.list("V_xinxiang", out));
    }

    private static Object addMail(Call c, Map<String, String> house) {
        String title = str(c.param("title"));
        String content = str(c.param("content"));
        String type = str(c.param("mytype"));
        Map<String, String> box = c.store().find("GovMailbox", "G_xxid", str(c.param("xxid")));
        if (box == null) {
            return Xml.reply(false, "信箱不存在", null);
        }
        if (c.store().find("GovOpinionType", "GmytypeID", type) == null) {
            return Xml.reply(false, "请选择民意类型", null);
        }
        if (title.isEmpty() || content.isEmpty()) {
            return Xml.reply(false, "标题和内容不能为空", null);
        }
        String id = c.store().nextId("");
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("G_UMID", id);
        row.put("HouseID", house.get("HouseID"));
        row.put("G_xxid", box.get("G_xxid"));
        row.put("GmytypeID", type);
        row.put("G_UMTitle", title);
        row.put("G_UMContent", content);
        row.put("G_UMTime", now());
        row.put("G_UMState", "0");
        row.put("G_UMHaveReply", "0");
        row.put("G_UMFName", "");
        row.put("G_UMPublic", "0");
        c.store().insert("GovMail", row);
        return Xml.reply(true, "发送成功", id);
    }

    /** Attaches a picture (base64) to the house's own letter; served at /govfiles/<umid>/<fname>. */
    private static Object addMailFile(Call c, Map<String, String> house) {
        String umid = str(c.param("umid"));
        Map<String, String> mail = c.store().find("GovMail", "G_UMID", umid);
        if (mail == null || !house.get("HouseID").equals(mail.get("HouseID"))) {
            return Xml.reply(false, "信件不存在", null);
        }
        String fname = str(c.param("fname")).replaceAll("[^A-Za-z0-9._-]", "_");
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(str(c.param("picByte")));
        } catch (IllegalArgumentException e) {
            return Xml.reply(false, "附件格式错误", null);
        }
        if (fname.isEmpty() || data.length == 0) {
            return Xml.reply(false, "附件为空", null);
        }
        String path = "/govfiles/" + umid + "/" + fname;
        Map<String, String> f = new LinkedHashMap<String, String>();
        f.put("Path", path);
        f.put("Data", Base64.getEncoder().encodeToString(data));
        c.store().insert("GovFile", f);
        Map<String, String> ch = new HashMap<String, String>();
        ch.put("G_UMFName", path);
        c.store().update("GovMail", "G_UMID", umid, ch);
        return Xml.reply(true, "上传成功", null);
    }

    private static void serveFile(Store st, HttpExchange ex) throws IOException {
        Map<String, String> f = st.find("GovFile", "Path", ex.getRequestURI().getPath());
        byte[] body = f == null ? "not found".getBytes("UTF-8") : Base64.getDecoder().decode(f.get("Data"));
        ex.sendResponseHeaders(f == null ? 404 : 200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Letters in the mailboxes of areaID, of mytype when given: the house's own (with state
     * when given) or the public ones (any house).
     */
    private static Object mails(Call c, Map<String, String> house, boolean pub) {
        Store st = c.store();
        String area = str(c.param("areaID"));
        String state = str(c.param("state"));
        String type = str(c.param("mytype"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : st.rows("GovMail")) {
            Map<String, String> box = st.find("GovMailbox", "G_xxid", r.get("G_xxid"));
            if (box == null || !area.equals(box.get("G_xxareaid"))) continue;
            if (pub ? !"1".equals(r.get("G_UMPublic")) : !house.get("HouseID").equals(r.get("HouseID"))) continue;
            if (!pub && !state.isEmpty() && !state.equals(r.get("G_UMState"))) continue;
            if (!type.isEmpty() && !type.equals(r.get("GmytypeID"))) continue;
            rows.add(r);
        }
        newestFirst(rows, "G_UMTime");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : page(rows, c.param("pageIndex"), c.param("pageSize"))) {
            Map<String, Object> m = Xml.pick(r, "G_UMID", "G_UMTitle", "G_UMContent");
            m.put("G_UMName", name(st, "House", "HouseID", r.get("HouseID"), "HouseName"));
            m.putAll(Xml.pick(r, "G_UMTime", "G_UMState", "G_UMHaveReply"));
            m.put("G_UMFName", c.url(str(r.get("G_UMFName"))));
            m.put("G_xxname", name(st, "GovMailbox", "G_xxid", r.get("G_xxid"), "G_xxname"));
            m.put("GmytypeName", name(st, "GovOpinionType", "GmytypeID", r.get("GmytypeID"), "GmytypeName"));
            out.add(m);
        }
        return Xml.reply(true, "共" + rows.size() + "封", Xml.list("V_UserMail", out));
    }

    private static Object mailReplies(Call c) {
        Store st = c.store();
        Map<String, String> mail = st.find("GovMail", "G_UMID", str(c.param("umid")));
        if (mail == null) {
            return Xml.reply(false, "信件不存在", null);
        }
        Map<String, String> box = st.find("GovMailbox", "G_xxid", mail.get("G_xxid"));
        List<Map<String, String>> rows = st.findAll("GovMailReply", "G_UMID", mail.get("G_UMID"));
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return str(a.get("G_UMRTime")).compareTo(str(b.get("G_UMRTime")));
            }
        });
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : rows) {
            Map<String, Object> m = Xml.pick(r, "G_UMRType", "G_UMRName", "G_UMRTime", "G_UMRContent");
            m.put("H_Base64PicPath", c.url(str(r.get("H_Base64PicPath"))));
            m.put("G_xxlogopath", box == null ? "" : c.url(str(box.get("G_xxlogopath"))));
            m.put("GbmName", box == null ? "" : str(box.get("GbmName")));
            out.add(m);
        }
        return Xml.reply(true, "", Xml.list("G_UserMailReply", out));
    }

    /** The writer answers on the thread of the house's own letter. */
    private static Object addMailReply(Call c, Map<String, String> house) {
        String umid = str(c.param("umid"));
        String text = str(c.param("umrcontent"));
        Map<String, String> mail = c.store().find("GovMail", "G_UMID", umid);
        if (mail == null || !house.get("HouseID").equals(mail.get("HouseID"))) {
            return Xml.reply(false, "只能回复自己的信件", null);
        }
        if (text.isEmpty()) {
            return Xml.reply(false, "内容不能为空", null);
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("G_UMID", umid);
        row.put("G_UMRType", "0");
        row.put("G_UMRName", str(house.get("HouseName")));
        row.put("G_UMRTime", now());
        row.put("G_UMRContent", text);
        row.put("H_Base64PicPath", str(house.get("HousePicPath")));
        c.store().insert("GovMailReply", row);
        Map<String, String> ch = new HashMap<String, String>();
        ch.put("G_UMHaveReply", "0");
        c.store().update("GovMail", "G_UMID", umid, ch);
        return Xml.reply(true, "回复成功", null);
    }

    // ---- house extras of the module

    private static Object byCommunity(Call c, Map<String, String> house, String table, String... cols) {
        Map<String, String> r = c.store().find(table, "CommID", house.get("HouseCommunityID"));
        if (r == null) {
            return Xml.reply(false, "暂无数据", null);
        }
        return Xml.reply(true, "", Xml.pick(r, cols));
    }

    /** The house's data sources; the third child is the list of push types. */
    private static Object dataSource(Call c, Map<String, String> house) {
        Map<String, Object> tag = Xml.map(
                "HouseName", str(house.get("HouseName")),
                "CommunityName", name(c.store(), "Community", "CommID", house.get("HouseCommunityID"), "CommName"),
                "PushTypeList", Xml.list("PushType",
                        picks(c.store().rows("GovPushType"), "PushTypeName", "PushTypeValue")));
        return Xml.reply(true, "", tag);
    }

    /** Binds (or unbinds) a login name to a push channel. */
    private static Object bind(Call c, boolean add) {
        String login = str(c.param("loginname"));
        if (login.isEmpty()) {
            return Xml.reply(false, "缺少登录名", null);
        }
        c.store().delete("GovPushBinding", "LoginName", login);
        if (add) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("LoginName", login);
            row.put("BdName", str(c.param("bdname")));
            row.put("BdCode", str(c.param("bdcode")));
            row.put("PushType", str(c.param("pushType")));
            c.store().insert("GovPushBinding", row);
        }
        return Xml.reply(true, add ? "绑定成功" : "解绑成功", null);
    }

    /** Uses a coupon of the house (LifeCoupon Hcpid) once. */
    private static Object useCoupon(Call c, Map<String, String> house) {
        String id = str(c.param("id"));
        Map<String, String> cp = c.store().find("LifeCoupon", "Hcpid", id);
        if (cp == null || !house.get("HouseID").equals(cp.get("HcphouseID"))) {
            return Xml.reply(false, "优惠券不存在", null);
        }
        if (!"true".equalsIgnoreCase(str(cp.get("HcpCanUse")))) {
            return Xml.reply(false, "优惠券已使用", null);
        }
        Map<String, String> ch = new HashMap<String, String>();
        ch.put("HcpCanUse", "false");
        c.store().update("LifeCoupon", "Hcpid", id, ch);
        return Xml.reply(true, "使用成功", null);
    }

    /** houseID, devType -> the list of ads (the Result itself is the list) of that device type. */
    static Object getAdByHouseID(Call c) {
        Map<String, String> house = c.store().find("House", "HouseID", str(c.param("houseID")));
        List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
        if (house == null) {
            return ads;
        }
        List<Map<String, String>> rows = c.store().findAll("Advertisement", "AD_DevType", str(c.param("devType")));
        rows.addAll(c.store().findAll("GovAdvertisement", "AD_DevType", str(c.param("devType"))));
        for (Map<String, String> row : rows) {
            Map<String, Object> ad = Xml.pick(row, "AD_Name", "AD_ID", "AD_DevID", "AD_PicPath",
                    "AD_PicLink", "AD_Type", "AD_EditDate");
            ad.put("AD_PicPath", c.url(row.get("AD_PicPath")));
            ads.add(ad);
        }
        return Xml.list("AdInfo", ads);
    }
}
