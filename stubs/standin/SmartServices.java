// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the smart-home methods (appliances, rooms, scenes, equipment, alarm log).
// Tables (seed-smart.json), each row owned by a house through HouseID:
//   SmartDev (HouseID, DevID: the house's central controller), SmartRoom (Roomdev fields),
//   SmartSondev (Sondev fields), SmartScene (Scene fields), SmartSceneAction (SceneID, operate_id,
//   Status: what running the scene sets), Equipment (Equipment* fields; EquipmentPort "$port"
//   means the port of the camera stand-in CameraDevice), WarLog (WarLog fields; LogPicturePath a
//   comma list of paths, served with LogVideoPath by CameraDevice).
// Every answer is computed from these tables and the earlier calls: a device switched reads back
// its new Status, a scene sets its devices, equipment added/edited/deleted shows in the lists.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

final class SmartServices {
    private SmartServices() {
    }

    static final String[] SONDEV = {"ID", "op_DevID", "op_seatId", "op_deviceType", "operate_id",
            "operate_ranage", "operate_type", "operate_value", "operate_explain", "DevUnit", "Status",
            "DevType", "DevName", "DevOPID", "requestMark"};
    static final String[] EQUIPMENT = {"EquipmentID", "EquipmentRoom", "EquipmentHouseID",
            "EquipmentTerminal", "EquipmentCommunication", "EquipmentIdentify", "EquipmentName",
            "EquipmentPWD", "EquipmentPort", "EquipmentPort1", "EquipmentIP", "EquipmentTypeID",
            "EquipmentMeId", "EquipmentConId", "EquipmentPluginTag"};

    static void register(SoapServer s) {
        s.register(null, "SearchFirstDevAllInfo", new Handler() {
            public Object handle(Call c) {
                return searchFirstDevAllInfo(c);
            }
        });
        s.register(null, "SearchFirstDevSceneMode", new Handler() {
            public Object handle(Call c) {
                return searchFirstDevSceneMode(c);
            }
        });
        s.register(null, "ControlSonDev", new Handler() {
            public Object handle(Call c) {
                return controlSonDev(c);
            }
        });
        s.register(null, "ControlSence", new Handler() {
            public Object handle(Call c) {
                return controlSence(c);
            }
        });
        s.register(null, "SearchEquipmentForU9", new Handler() {
            public Object handle(Call c) {
                return searchEquipment(c, true);
            }
        });
        s.register(null, "SearchEquipment", new Handler() {
            public Object handle(Call c) {
                return searchEquipment(c, false);
            }
        });
        s.register(null, "InsertEquipment", new Handler() {
            public Object handle(Call c) {
                return saveEquipment(c, false);
            }
        });
        s.register(null, "UpdateEquipment", new Handler() {
            public Object handle(Call c) {
                return saveEquipment(c, true);
            }
        });
        s.register(null, "DeleteEquipment", new Handler() {
            public Object handle(Call c) {
                return deleteEquipment(c);
            }
        });
        s.register(null, "SearchWarLog", new Handler() {
            public Object handle(Call c) {
                return searchWarLog(c);
            }
        });
        CameraDevice.register(s);
    }

    /** The house of the call's houseKey, or null. */
    static Map<String, String> house(Call c) {
        String key = c.param("houseKey");
        return key == null ? null : c.store().find("House", "HouseKey", key.trim());
    }

    static Map<String, Object> notLoggedIn() {
        return Xml.reply(false, "用户未登录或houseKey无效", null);
    }

    /** The house's central controller id ("" when it has none). */
    static String devId(Call c, String houseId) {
        Map<String, String> dev = c.store().find("SmartDev", "HouseID", houseId);
        return dev == null ? "" : dev.get("DevID");
    }

    static List<Xml.Node> scenes(Call c, String houseId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("SmartScene", "HouseID", houseId)) {
            out.add(Xml.pick(row, "SceneDevID", "SceneID", "SceneName"));
        }
        return Xml.list("Scene", out);
    }

    /** houseKey -> tag {DevID, CurListScene, CurListRoom, Cursondev}: the whole house. */
    static Object searchFirstDevAllInfo(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return notLoggedIn();
        }
        String houseId = house.get("HouseID");
        String devId = devId(c, houseId);
        if (devId.isEmpty()) {
            return Xml.reply(false, "该房屋未绑定中控设备", null);
        }
        List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("SmartRoom", "HouseID", houseId)) {
            rooms.add(Xml.pick(row, "RDID", "RD_DevID", "seatid", "seatname", "seat_name"));
        }
        List<Map<String, Object>> devs = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("SmartSondev", "HouseID", houseId)) {
            devs.add(Xml.pick(row, SONDEV));
        }
        Map<String, Object> tag = Xml.map("DevID", devId, "CurListScene", scenes(c, houseId),
                "CurListRoom", Xml.list("Roomdev", rooms), "Cursondev", Xml.list("Sondev", devs));
        return Xml.reply(true, "", tag);
    }

    /** houseKey -> tag {DevID, CurListScene}. */
    static Object searchFirstDevSceneMode(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return notLoggedIn();
        }
        String houseId = house.get("HouseID");
        return Xml.reply(true, "", Xml.map("DevID", devId(c, houseId), "CurListScene", scenes(c, houseId)));
    }

    /** The house's device with that operate_id, or null. */
    static Map<String, String> sondev(Call c, String houseId, String opid) {
        for (Map<String, String> row : c.store().findAll("SmartSondev", "HouseID", houseId)) {
            if (row.get("operate_id").equals(opid)) {
                return row;
            }
        }
        return null;
    }

    /**
     * houseKey, opid, status, devID -> the device's new state as tag. Refused for another
     * controller, an unknown or offline device, or a status outside 0..100. Volume/channel/mute
     * codes (16, 27..30) sent to a TV are commands and leave its power state as it was.
     */
    static Object controlSonDev(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return notLoggedIn();
        }
        String houseId = house.get("HouseID");
        String opid = c.param("opid");
        int status;
        try {
            status = Integer.parseInt(c.param("status").trim());
        } catch (Exception e) {
            return Xml.reply(false, "状态值无效", null);
        }
        if (!devId(c, houseId).equals(trim(c.param("devID")))) {
            return Xml.reply(false, "中控设备不匹配", null);
        }
        Map<String, String> dev = opid == null ? null : sondev(c, houseId, opid.trim());
        if (dev == null) {
            return Xml.reply(false, "设备不存在", null);
        }
        if ("-2".equals(dev.get("Status"))) {
            return Xml.reply(false, "该设备不在线", null);
        }
        if (status < 0 || status > 100) {
            return Xml.reply(false, "状态值无效", null);
        }
        boolean tvCommand = "18".equals(dev.get("op_deviceType"))
                && (status == 16 || (status >= 27 && status <= 30));
        if (!tvCommand) {
            Map<String, String> change = new HashMap<String, String>();
            change.put("Status", String.valueOf(status));
            updateSondev(c, houseId, dev.get("operate_id"), change);
            dev.putAll(change);
        }
        return Xml.reply(true, "控制成功", Xml.pick(dev, SONDEV));
    }

    static void updateSondev(Call c, String houseId, String opid, Map<String, String> change) {
        for (Map<String, String> row : c.store().findAll("SmartSondev", "operate_id", opid)) {
            if (houseId.equals(row.get("HouseID"))) {
                c.store().update("SmartSondev", "RowKey", row.get("RowKey"), change);
            }
        }
    }

    /** houseKey, senceID, devID -> runs the scene: each of its actions sets a device's Status. */
    static Object controlSence(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return notLoggedIn();
        }
        String houseId = house.get("HouseID");
        String sceneId = trim(c.param("senceID"));
        Map<String, String> scene = null;
        for (Map<String, String> row : c.store().findAll("SmartScene", "HouseID", houseId)) {
            if (row.get("SceneID").equals(sceneId)) {
                scene = row;
            }
        }
        if (scene == null) {
            return Xml.reply(false, "情景不存在", null);
        }
        if (!scene.get("SceneDevID").equals(trim(c.param("devID")))) {
            return Xml.reply(false, "中控设备不匹配", null);
        }
        int n = 0;
        for (Map<String, String> action : c.store().findAll("SmartSceneAction", "SceneID", sceneId)) {
            Map<String, String> dev = sondev(c, houseId, action.get("operate_id"));
            if (dev == null || "-2".equals(dev.get("Status"))) {
                continue;
            }
            Map<String, String> change = new HashMap<String, String>();
            change.put("Status", action.get("Status"));
            updateSondev(c, houseId, dev.get("operate_id"), change);
            n++;
        }
        return Xml.reply(true, scene.get("SceneName") + "：已执行" + n + "项", null);
    }

    /** houseKey -> tag = the house's Equipment rows (only the U9 ones, "000000-*", for U9). */
    static Object searchEquipment(Call c, boolean u9Only) {
        Map<String, String> house = house(c);
        if (house == null) {
            return notLoggedIn();
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : c.store().findAll("Equipment", "OwnerHouseID", house.get("HouseID"))) {
            if (u9Only && !row.get("EquipmentIdentify").startsWith("000000-")) {
                continue;
            }
            Map<String, Object> e = Xml.pick(row, EQUIPMENT);
            for (String col : new String[] {"EquipmentPort", "EquipmentPort1"}) {
                if ("$port".equals(row.get(col))) {
                    e.put(col, String.valueOf(CameraDevice.port()));
                }
            }
            out.add(e);
        }
        return Xml.reply(true, "共" + out.size() + "台设备", Xml.list("Equipment", out));
    }

    static String pluginTag(String identify) {
        if ("000000-B".equals(identify)) {
            return "UDP";
        } else if ("000000-A".equals(identify)) {
            return "TCP";
        } else if ("32".equals(identify)) {
            return "TC_H3";
        } else if ("99".equals(identify)) {
            return "TC_F";
        }
        return "";
    }

    /**
     * houseKey, eqJSON ({'EQ_DevPlugID':..,'EQ_Name':..,'EQ_DDNS':..,'EQ_Port1':..,'EQ_Port2':..,
     * 'EQ_Num':..,'EQ_PWD':..,'EQ_Type':n[,'EQ_AutoID':..]}) -> adds, or updates EQ_AutoID's row.
     * Name, number, password and a numeric port 1 are required, and an IP for all but P2P ("34").
     */
    static Object saveEquipment(Call c, boolean update) {
        Map<String, String> house = house(c);
        if (house == null) {
            return notLoggedIn();
        }
        JsonObject eq;
        try {
            JsonReader r = new JsonReader(new java.io.StringReader(c.required("eqJSON")));
            r.setLenient(true);
            @SuppressWarnings("deprecation")
            JsonElement el = new JsonParser().parse(r);
            eq = el.getAsJsonObject();
        } catch (Exception e) {
            return Xml.reply(false, "设备信息格式错误", null);
        }
        String identify = str(eq, "EQ_DevPlugID");
        String name = str(eq, "EQ_Name");
        String ip = str(eq, "EQ_DDNS");
        String port1 = str(eq, "EQ_Port1");
        String port2 = str(eq, "EQ_Port2");
        String num = str(eq, "EQ_Num");
        String pwd = str(eq, "EQ_PWD");
        String type = str(eq, "EQ_Type");
        if (name.isEmpty() || num.isEmpty() || pwd.isEmpty() || (!"34".equals(identify) && ip.isEmpty())) {
            return Xml.reply(false, "设备信息不完整", null);
        }
        if (!port1.matches("\\d{1,5}") || !(port2.isEmpty() || port2.matches("\\d{1,5}"))
                || !type.matches("[0-4]")) {
            return Xml.reply(false, "端口或设备类型无效", null);
        }
        String houseId = house.get("HouseID");
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("EquipmentTerminal", name);
        row.put("EquipmentIdentify", identify);
        row.put("EquipmentIP", ip);
        row.put("EquipmentPort", port1);
        row.put("EquipmentPort1", port2.isEmpty() ? port1 : port2);
        row.put("EquipmentName", num);
        row.put("EquipmentPWD", pwd);
        row.put("EquipmentTypeID", type);
        row.put("EquipmentPluginTag", pluginTag(identify));
        row.put("EquipmentConId", String.valueOf(!"false".equals(str(eq, "EQ_Start"))));
        if (update) {
            String id = str(eq, "EQ_AutoID");
            Map<String, String> old = c.store().find("Equipment", "EquipmentID", id);
            if (old == null || !houseId.equals(old.get("OwnerHouseID"))) {
                return Xml.reply(false, "设备不存在", null);
            }
            c.store().update("Equipment", "EquipmentID", id, row);
            return Xml.reply(true, "修改成功", null);
        }
        row.put("EquipmentID", c.store().nextId(""));
        row.put("OwnerHouseID", houseId);
        row.put("EquipmentRoom", "");
        row.put("EquipmentHouseID", "");
        row.put("EquipmentCommunication", "");
        row.put("EquipmentMeId", "false");
        c.store().insert("Equipment", row);
        return Xml.reply(true, "添加成功", null);
    }

    /** houseKey, equipmentID -> removes the house's equipment. */
    static Object deleteEquipment(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return notLoggedIn();
        }
        String id = trim(c.param("equipmentID"));
        Map<String, String> old = c.store().find("Equipment", "EquipmentID", id);
        if (old == null || !house.get("HouseID").equals(old.get("OwnerHouseID"))) {
            return Xml.reply(false, "设备不存在", null);
        }
        c.store().delete("Equipment", "EquipmentID", id);
        return Xml.reply(true, "删除成功", null);
    }

    /** houseKey -> tag = the house's alarm log, newest first; picture paths as full URLs. */
    static Object searchWarLog(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return notLoggedIn();
        }
        List<Map<String, String>> rows = c.store().findAll("WarLog", "OwnerHouseID", house.get("HouseID"));
        java.util.Collections.sort(rows, new java.util.Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return b.get("LogDateTime").compareTo(a.get("LogDateTime"));
            }
        });
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> row : rows) {
            Map<String, Object> log = Xml.pick(row, "LogID", "LogHouseID", "LogDevID", "LogDevName",
                    "LogRoomAddress", "LogDateTime");
            List<String> pics = new ArrayList<String>();
            for (String p : row.get("LogPicturePath").split(",")) {
                if (!p.trim().isEmpty()) {
                    pics.add(cameraUrl(p.trim()));
                }
            }
            log.put("LogPicturePath", Xml.list("string", pics));
            log.put("LogVideoPath", cameraUrl(row.get("LogVideoPath")));
            log.putAll(Xml.pick(row, "LogMessage", "LogPhoneNo"));
            out.add(log);
        }
        return Xml.reply(true, "", Xml.list("WarLog", out));
    }

    /** "/path" -> the URL of that path on the camera stand-in; others unchanged. */
    static String cameraUrl(String path) {
        return path != null && path.startsWith("/") ? "http://127.0.0.1:" + CameraDevice.port() + path : path;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
