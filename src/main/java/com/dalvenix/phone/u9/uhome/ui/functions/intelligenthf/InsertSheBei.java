/*
 * Builds the add-device form shown inside Home and submits it to the InsertEquipment web service.
 * The plugin spinner drives the rest of the form. Its listener shows or hides the IP, port and
 * scan/search controls and refills the device-type spinner. The confirm handler then reads both
 * spinners back into a plugin id and a numeric type. For UID devices the device id can come from a
 * QR scan, read back through the static _getData hook from Configs.UIDscan, or from a LAN search
 * dialog. A successful insert is posted to MyHandler, which shows a prompt and switches Home to
 * function 106.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.LanSearch;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.SearchLanInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ui.functions.RegisterActivity;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class InsertSheBei implements IFunction {

    /**
     * Request code passed to startActivityForResult when btn_scan opens the QR scanner.
     */
    private static final int SCANNIN_GREQUEST_CODE = 2;
    private EditText et_shebeiname, et_shebei_IP, et_port1, et_port2, et_devid,
            et_shebeipwd;
    private Spinner sp_chajian_type, sp_shebei_type;
    private Button ensure_shebei, btn_search, btn_scan;
    private TextView txt_devid, txt_port1, txt_shebei_IP;
    private LinearLayout ll_port1, ll_port2, ll_shebei_IP;
    private Dialog dialog;

    /**
     * Message codes for MyHandler; MSG_INSERT is posted after a successful insert, and MSG_TOAST
     * expects a String in obj.
     */
    private final static int MSG_INSERT = 10;
    private final static int MSG_TOAST = 20;
    /**
     * Most recently constructed instance, used by the static _getData so a scanned UID reaches the
     * live form; each new InsertSheBei overwrites it.
     */
    private static InsertSheBei mInstance;
    private Handler mHandler;
    private Home home;
    private List<SearchLanInfo> list;
    private LanSearch adapter;
    /**
     * Raw result of the last Camera.SearchLAN call; list holds the same entries converted to
     * SearchLanInfo for the dialog.
     */
    private st_LanSearchInfo[] lanSerchInfo;

    /**
     * Clears any UID left from an earlier scan, so getData cannot copy a stale value into the new
     * form. MyHandler is created here, so it binds to the looper of the thread running the
     * constructor. The layout is built eagerly, so getView is valid right after construction.
     */
    public InsertSheBei(Home home) {
        mInstance = this;
        Configs.UIDscan = "";
        mHandler = new MyHandler();
        this.home = home;
        dialog = new Dialog(this.home, R.style.MyDialog);
        add_equipment();
    }

    /**
     * Root of the inflated she_bei_add layout; set by add_equipment and returned by getView.
     */
    private View lloCurLayout;

    @Override
    public View getView() {
        return lloCurLayout;
    }

    @Override
    public int getParentType() {
        return 106;
    }

    @Override
    public int getFunctionType() {
        return 107;
    }

    @Override
    public void release() {
    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.APPLIANCE;
    }

    @Override
    public void callBack(Bundle data) {

    }

    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public String getTitle() {
        return home.getString(R.string.tian_jia_she_bei);
    }

    /**
     * Inflates the form, looks up every control and wires the listeners. It must run before
     * getView, searchInfo or getData touch the view fields, and the constructor makes sure of
     * that.
     */
    public void add_equipment() {
        lloCurLayout = home.inflate(R.layout.she_bei_add);
        et_shebeiname = (EditText) lloCurLayout
                .findViewById(R.id.et_shebeiname);
        et_shebei_IP = (EditText) lloCurLayout.findViewById(R.id.et_shebei_IP);
        et_port1 = (EditText) lloCurLayout.findViewById(R.id.et_port1);
        et_port2 = (EditText) lloCurLayout.findViewById(R.id.et_port2);
        et_devid = (EditText) lloCurLayout.findViewById(R.id.et_devid);
        et_shebeipwd = (EditText) lloCurLayout.findViewById(R.id.et_shebeipwd);
        sp_chajian_type = (Spinner) lloCurLayout.findViewById(R.id.sp_chajian_type);
        sp_shebei_type = (Spinner) lloCurLayout.findViewById(R.id.sp_shebei_type);
        ensure_shebei = (Button) lloCurLayout.findViewById(R.id.ensure_shebei);

        txt_port1 = (TextView) lloCurLayout.findViewById(R.id.txt_port1);
        txt_devid = (TextView) lloCurLayout.findViewById(R.id.txt_devid);
        ll_port2 = (LinearLayout) lloCurLayout.findViewById(R.id.ll_port2);
        ll_port1 = (LinearLayout) lloCurLayout.findViewById(R.id.ll_port1);

        ll_shebei_IP = (LinearLayout) lloCurLayout
                .findViewById(R.id.ll_shebei_IP);
        txt_shebei_IP = (TextView) lloCurLayout
                .findViewById(R.id.txt_shebei_IP);

        btn_scan = (Button) lloCurLayout.findViewById(R.id.btn_scan);
        btn_search = (Button) lloCurLayout.findViewById(R.id.btn_search);
        //插件类型
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(home, R.layout.simple_spinner_item, home.getResources().getStringArray(R.array.chajian));
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sp_chajian_type.setAdapter(adapter);


        btn_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset before launching, so the value read back later comes only from this scan.
                // FLAG_ACTIVITY_CLEAR_TOP reuses a scanner instance already on the back stack
                // instead of stacking another.
                Configs.UIDscan="";
                Intent openCameraIntent = new Intent();
                openCameraIntent
                        .setClass(home, MipcaActivityCapture.class);
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.startActivityForResult(openCameraIntent,
                        SCANNIN_GREQUEST_CODE);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchInfo();

            }
        });
        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Positions 2, 3 and 4 share one layout: a user-name field, one port, the IP row
                // visible, scan and search hidden, and a one-item device-type list. The ports are
                // cleared so the 8888 values from the UID branch do not carry over.
                if (position == 2 || position == 3 || position == 4) {
                    // 视频
                    txt_devid.setText("设备用户名:");
                    btn_scan.setVisibility(View.GONE);
                    btn_search.setVisibility(View.GONE);
                    txt_port1.setText("通讯端口：");
                    ll_port1.setVisibility(View.VISIBLE);
                    ll_shebei_IP.setVisibility(View.VISIBLE);
                    txt_shebei_IP.setText("通讯IP(域名)：");
                    ll_port2.setVisibility(View.GONE);
                    String[] m = {
                            home.getResources().getString(
                                    R.string.shi_ping_jian_kong_she_bei)};
                    et_port1.setText("");
                    et_port2.setText("");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            home, R.layout.simple_spinner_item, m);
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    sp_shebei_type.setAdapter(adapter);
                } else if (position == 5) {
                    // UID 设备，可扫码或局域网搜索
                    btn_scan.setVisibility(View.VISIBLE);
                    btn_search.setVisibility(View.VISIBLE);
                    txt_devid.setText("UID:");
                    ll_port1.setVisibility(View.GONE);
                    ll_port2.setVisibility(View.GONE);
                    ll_shebei_IP.setVisibility(View.GONE);
                    txt_shebei_IP.setText("UID:");
                    // Both ports are prefilled with 8888 while their rows are hidden, so the
                    // confirm handler's non-empty port checks pass without user input. Position 5
                    // also maps to plugin id "34", which skips the IP check.
                    et_port1.setText("8888");
                    et_port2.setText("8888");
                    String[] m = {home.getResources().getString(
                            R.string.shi_ping_jian_kong_she_bei)};
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            home, R.layout.simple_spinner_item, m);
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    sp_shebei_type.setAdapter(adapter);
                } else {
                    // Any other position (0 or 1) shows the full form with two ports and a
                    // four-item device-type list. The confirm handler recognises this branch by
                    // that item count of 4.
                    txt_devid.setText("设备机身号:");
                    txt_port1.setText("通讯端口1：");
                    txt_shebei_IP.setText("通讯IP(域名)：");
                    btn_search.setVisibility(View.GONE);
                    btn_scan.setVisibility(View.GONE);
                    ll_port1.setVisibility(View.VISIBLE);
                    ll_shebei_IP.setVisibility(View.VISIBLE);
                    ll_port2.setVisibility(View.VISIBLE);
                    ll_shebei_IP.setVisibility(View.VISIBLE);
                    et_port1.setText("");
                    et_port2.setText("");
                    String[] m = {
                            home.getResources().getString(R.string.she_bei_A),
                            home.getResources().getString(R.string.she_bei_B),
                            home.getResources().getString(R.string.she_bei_C),
                            home.getResources().getString(R.string.wang_guang)};
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            home, R.layout.simple_spinner_item, m);
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    sp_shebei_type.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // A Spinner reports its initial selection after layout, so the form is configured for
        // position 0 before the user touches it.
        sp_chajian_type.setOnItemSelectedListener(onItemSelectedListener);
        ensure_shebei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String cj = "000000-A";
                // ArrayAdapter uses the position as the item id, so this is the plugin spinner's
                // position. For example, position 3 gives "99", and an id outside 0 to 5 keeps the
                // default "000000-A".
                int chajian = (int) sp_chajian_type.getSelectedItemId();
                if (chajian == 0) {
                    cj = "000000-B";
                } else if (chajian == 1) {
                    cj = "000000-A";
                } else if (chajian == 2) {
                    cj = "32";
                } else if (chajian == 3) {
                    cj = "99";
                } else if (chajian == 4) {
                    cj = "33";
                } else if (chajian == 5) {
                    cj = "34";
                }

                // 设备类型：四项列表时按所选项映射，否则为视频监控设备
                int typeid = 0;
                // A count of 4 occurs only in the default branch of the plugin listener. There the
                // selected index maps as 0 to 0, 1 to 2, 2 to 3 and 3 to 4, so index 1 skips type
                // 1; every one-item list yields 1.
                if (sp_shebei_type.getCount() == 4) {
                    if (sp_shebei_type.getSelectedItemId() == 0) {
                        typeid = 0;
                    } else if (sp_shebei_type.getSelectedItemId() == 1) {
                        typeid = 2;
                    } else if (sp_shebei_type.getSelectedItemId() == 2) {
                        typeid = 3;
                    } else if (sp_shebei_type.getSelectedItemId() == 3) {
                        typeid = 4;
                    }
                } else {
                    typeid = 1;
                }

                // Name, port 1, device id and password must all be non-empty; otherwise the outer
                // else shows the empty-field toast.
                if (!(et_shebeiname.getText().toString()).equals("") && !(et_port1.getText().toString()).equals("")
                        && !(et_devid.getText().toString()).equals("") && !(et_shebeipwd.getText().toString().equals(""))) {
                    // With the second port row hidden, port 2 takes port 1's value, so the port-2
                    // check below can fail only when that row is visible and blank.
                    if (ll_port2.getVisibility() == View.GONE) {
                        et_port2.setText(et_port1.getText().toString());
                    }
                    if (et_port2.getText().toString().equals("")) {
                        PromptTool.showToast(R.string.tian_jia_xin_xi_bu_neng_wei_kong);
                    } else {
                        // The IP is required for every plugin id except "34", whose branch hides
                        // the IP row.
                        if (!(cj
                                .equals("34"))) {
                            if (et_shebei_IP.getText().toString().equals("")) {
                                PromptTool.showToast(R.string.tian_jia_xin_xi_bu_neng_wei_kong);
                                return;
                            }
                        }
                        // The prompt stays up until the service callback calls hidePrompt;
                        // cancelling it stops all web-service threads and leaves the page.
                        home.showPrompt(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                WSHelper.stopAllThread();
                                home.back();
                            }
                        });


                        // Single-quoted JSON-like string: each text value goes through
                        // RegisterActivity.escapeJsonValue before being quoted, the plugin id cj
                        // is inserted as is, and EQ_Type is an unquoted number. Example: plugin
                        // position 5 with its one-item type list gives 'EQ_DevPlugID':'34' and
                        // 'EQ_Type':1.
                        String json = "{'EQ_Start':true,'EQ_DevPlugID':'" + cj + "','EQ_Name':'" + RegisterActivity.escapeJsonValue(et_shebeiname.getText().toString()) + "','EQ_DDNS':'" + RegisterActivity.escapeJsonValue(et_shebei_IP.getText().toString()) + "','EQ_Port1':'" + RegisterActivity.escapeJsonValue(et_port1.getText().toString()) + "','EQ_Port2':'" + RegisterActivity.escapeJsonValue(et_port2.getText().toString()) + "','EQ_Num':'" + RegisterActivity.escapeJsonValue(et_devid.getText().toString()) + "','EQ_PWD':'" + RegisterActivity.escapeJsonValue(et_shebeipwd.getText().toString()) + "','EQ_Type':" + typeid + "}";

                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("houseKey", Configs.houseInfo.getHouseKey());
                        params.put("eqJSON", json);
                        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.smarthome.example/",
                                "InsertEquipment", Configs.wsUrl, params);
                        // A null result counts as a failed call; otherwise isOk and message are
                        // read from the SOAP response. Success is handed to mHandler rather than
                        // handled here, and hidePrompt runs on every path.
                        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

                            @Override
                            public void callBack(Object obj) {
                                if (obj != null) {
                                    SoapObject soapObj = (SoapObject) obj;
                                    boolean isSuccess = Boolean.parseBoolean(soapObj
                                            .getPropertyAsString("isOk"));
                                    String msg = soapObj
                                            .getPropertyAsString("message");
                                    if (isSuccess) {
                                        mHandler.obtainMessage(MSG_INSERT)
                                                .sendToTarget();
                                    } else {
                                        home.sendHandlerPrompt(msg);
                                    }
                                } else {
                                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                                }
                                home.hidePrompt();
                            }
                        });
                    }
                } else {
                    PromptTool.showToast(R.string.tian_jia_xin_xi_bu_neng_wei_kong);
                }
            }
        });
    }

    /**
     * Runs a LAN search through Camera and shows the results in a new dialog. The dialog field is
     * replaced, so the item listener cancels the dialog it belongs to. A null search result gives
     * an empty list, and the UID and IP byte arrays are turned into strings with the platform
     * default charset.
     */
    public void searchInfo() {

        System.out.println("-------------===========----------------==========");
        Camera.init();
        list = new ArrayList<SearchLanInfo>();
        lanSerchInfo = Camera.SearchLAN();
        if (lanSerchInfo != null) {
            for (int i = 0; i < lanSerchInfo.length; i++) {
                SearchLanInfo info = new SearchLanInfo();
                info.setUID(new String(lanSerchInfo[i].UID));
                info.setIP(new String(lanSerchInfo[i].IP));
                list.add(info);
            }
        }

        dialog = new Dialog(home, R.style.MyDialog);
        View view = View.inflate(home, R.layout.searchlan, null);
        Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        ListView lv_search = (ListView) view.findViewById(R.id.lv_search);
        adapter = new LanSearch(home, list);
        lv_search.setAdapter(adapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Copies the tapped entry's UID into the device-id field and closes the dialog.
                // list is read at click time, so it reflects any re-search.
                et_devid.setText(list.get(position).getUID());
                dialog.cancel();
            }

        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新搜索局域网设备
                list.clear();
                // Re-searches into the same list object the adapter was given, then notifies it
                // instead of building a new adapter.
                lanSerchInfo = Camera.SearchLAN();
                if (lanSerchInfo != null) {
                    for (int i = 0; i < lanSerchInfo.length; i++) {
                        SearchLanInfo info = new SearchLanInfo();
                        info.setUID(new String(lanSerchInfo[i].UID));
                        info.setIP(new String(lanSerchInfo[i].IP));
                        list.add(info);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Static entry point that forwards to the last constructed instance; it does nothing if none
     * exists yet.
     */
    public static void _getData() {

        if (mInstance != null) {
            mInstance.getData();
        }

    }

    /**
     * Copies Configs.UIDscan, as set by the scanner, into the device-id field; an empty value
     * clears the field.
     */
    public void getData() {
        et_devid.setText(Configs.UIDscan);
    }

    /**
     * Handles messages on the looper it was created on: MSG_TOAST toasts the String in obj, and
     * MSG_INSERT prompts success and switches Home to function 106.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    String message = (String) msg.obj;
                    PromptTool.showToast(message);
                    break;
                case MSG_INSERT:
                    home.sendHandlerPrompt(R.string.tian_jia_cheng_gong);
                    home.skipTo(106, null);
                    break;
            }
        }
    }
}
