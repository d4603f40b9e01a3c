/*
 * Edits the logged-in household's profile. The form is filled from Configs.houseInfo, checked when
 * the ensure button is pressed, and sent to the UpdateHouseInfo web service; the record that comes
 * back replaces Configs.houseInfo. The address field opens a full-screen dialog that walks a
 * community tree, loaded once by getData, from root nodes down to leaf nodes and then to the rooms
 * under a chosen leaf. Web-service callbacks and list clicks pass work to mHandler by message
 * code, and for each level the handler swaps the dialog list's adapter and click listener. The
 * constructor must call init before initData and initListener, because both use the views that
 * init looks up.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.RoomAddressAdapter;
import com.dalvenix.phone.u9.uhome.adapter.RoomByCommunityAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.RoomAddress;
import com.dalvenix.phone.u9.uhome.entity.RoomByCommunity;
import com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * Screen 1120 under parent 1100; after a successful save the handler goes back to 1100 through
 * home.skipTo.
 */
public class AlterUserInfo implements IFunction, InitUtil {
    /**
     * Message codes for mHandler, which the switch matches as the same literal values: 1 shows one
     * level of the tree, 2 shows the rooms of a leaf, 10 reports a saved profile, and 20 shows
     * msg.obj as a toast.
     */
    private static final int GET_DONG = 1;
    private static final int GET_ROOM = 2;
    private static final int MSG_HOUSE = 10;
    private static final int MSG_TOAST = 20;
    /**
     * Whole community tree as a flat list; each node names its parent in RBC_ParentID, and root
     * nodes have a null parent.
     */
    private List<RoomByCommunity> temListRoomByCommunities = new ArrayList();
    /**
     * Nodes of the level the dialog shows now; it is replaced on each step down and refilled with
     * the roots when the address icon is tapped.
     */
    private List<RoomByCommunity> listRoomByCommunities = new ArrayList();
    /**
     * Scratch list that collects the children of the node just clicked before they are copied into
     * listRoomByCommunities.
     */
    private List<RoomByCommunity> oldList = new ArrayList();
    /**
     * Rooms whose R_RBC_AutoID equals the RBC_AutoID of the picked leaf.
     */
    private List<RoomAddress> listRoomAddress = new ArrayList();
    /**
     * Every room of the community; it stays null until getData gets a non-empty second result set.
     */
    private List<RoomAddress> temLiRoomAddresses;
    /**
     * Built without a looper argument, so it runs on the looper of the thread that constructs this
     * object; every adapter and list change goes through it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    PromptTool.showToast((String)msg.obj);
                    break;
                case 1:
                    // With an empty level the adapter and listener stay as they were, and only
                    // notifyDataSetChanged runs.
                    if(AlterUserInfo.this.listRoomByCommunities != null && AlterUserInfo.this.listRoomByCommunities.size() > 0) {
                        AlterUserInfo.this.roomByCommunityAdapter.setList(AlterUserInfo.this.listRoomByCommunities);
                        AlterUserInfo.this.lv_address.setAdapter(AlterUserInfo.this.roomByCommunityAdapter);
                        AlterUserInfo.this.lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 0 is View.VISIBLE; the header row shows the name of the picked
                                // node.
                                AlterUserInfo.this.rLayout.setVisibility(0);
                                RoomByCommunity roomByCommunity = (RoomByCommunity)AlterUserInfo.this.listRoomByCommunities.get(position);
                                AlterUserInfo.this.tv_address.setText(roomByCommunity.getRBC_Name());
                                int i;
                                // An RBC_IsLast of 1 leads to rooms and 0 leads to child nodes;
                                // any other value only updates the header.
                                if(roomByCommunity.getRBC_IsLast() == 1) {
                                    String rbcautoID = roomByCommunity.getRBC_AutoID();
                                    // A fresh list each time keeps rooms of an earlier leaf from
                                    // carrying over; if nothing matches, the list is empty and the
                                    // dialog shows ts_none_room, its empty view.
                                    AlterUserInfo.this.listRoomAddress = new ArrayList();
                                    if(AlterUserInfo.this.temLiRoomAddresses != null && AlterUserInfo.this.temLiRoomAddresses.size() != 0) {
                                        int count = AlterUserInfo.this.temLiRoomAddresses.size();

                                        for(i = 0; i < count; ++i) {
                                            RoomAddress roomAddress = (RoomAddress)AlterUserInfo.this.temLiRoomAddresses.get(i);
                                            if(roomAddress.getR_RBC_AutoID() != null && roomAddress.getR_RBC_AutoID().equals(rbcautoID)) {
                                                AlterUserInfo.this.listRoomAddress.add(roomAddress);
                                            }
                                        }
                                    }

                                    AlterUserInfo.this.mHandler.sendEmptyMessage(2);
                                }

                                if(roomByCommunity.getRBC_IsLast() == 0) {
                                    // Example: root A with child B, where B is a leaf and room R
                                    // has R_RBC_AutoID equal to B's id. Clicking A leaves [B] in
                                    // the list; clicking B gives listRoomAddress [R] and posts
                                    // message 2.
                                    AlterUserInfo.this.oldList.clear();
                                    String RBC_AutoID = roomByCommunity.getRBC_AutoID();
                                    int temcount = AlterUserInfo.this.temListRoomByCommunities.size();

                                    // Children are found by a linear scan comparing each node's
                                    // RBC_ParentID with the clicked node's RBC_AutoID.
                                    for(i = 0; i < temcount; ++i) {
                                        RoomByCommunity temRoomByCommunity = (RoomByCommunity)AlterUserInfo.this.temListRoomByCommunities.get(i);
                                        if(RBC_AutoID.equals(temRoomByCommunity.getRBC_ParentID())) {
                                            AlterUserInfo.this.oldList.add(temRoomByCommunity);
                                        }
                                    }

                                    AlterUserInfo.this.listRoomByCommunities.clear();
                                    AlterUserInfo.this.listRoomByCommunities = new ArrayList();
                                    int oldcount = AlterUserInfo.this.oldList.size();

                                    for(i = 0; i < oldcount; ++i) {
                                        AlterUserInfo.this.listRoomByCommunities.add((RoomByCommunity)AlterUserInfo.this.oldList.get(i));
                                    }

                                    // Going back through case 1 installs the new level in the
                                    // adapter and attaches a new listener that reads the new list.
                                    AlterUserInfo.this.mHandler.sendEmptyMessage(1);
                                    return;
                                }

                            }
                        });
                    }

                    AlterUserInfo.this.roomByCommunityAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // A new adapter is built on each visit, so the room list always reflects the
                    // current listRoomAddress.
                    AlterUserInfo.this.roomAddressAdapter = new RoomAddressAdapter(AlterUserInfo.this.home);
                    AlterUserInfo.this.roomAddressAdapter.setList(AlterUserInfo.this.listRoomAddress);
                    AlterUserInfo.this.lv_address.setAdapter(AlterUserInfo.this.roomAddressAdapter);
                    AlterUserInfo.this.lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AlterUserInfo.this.rLayout.setVisibility(0);
                            AlterUserInfo.this.tv_address.setText(((RoomAddress)AlterUserInfo.this.listRoomAddress.get(position)).getR_RBC_Name());
                            // The chosen name is held here until the confirm button copies it into
                            // the address field.
                            AlterUserInfo.this.roomAddress = ((RoomAddress)AlterUserInfo.this.listRoomAddress.get(position)).getR_RBC_Name();
                            // callBack checks for this same tag value.
                            AlterUserInfo.this.dataType = "fangjian";
                        }
                    });
                    break;
                case 10:
                	// 1100 is the same code getParentType returns.
                	AlterUserInfo.this.home.sendHandlerPrompt(R.string.xiu_gai_cheng_gong);
                	AlterUserInfo.this.home.skipTo(1100);
                	break;
            }

        }
    };
    private Home home;
    private View lloCurLayout;
    private EditText et_name;
    private EditText et_mobilephone;
    private EditText et_email;
    private EditText et_qq;
    private EditText et_phone;
    private EditText et_adress;
    private Button ensure;
    private Button bt_queding;
    private TextView tv_address;
    private ImageView iv_address;
    private TextView ts_none_room;
    private ListView lv_address;
    private RoomByCommunityAdapter roomByCommunityAdapter;
    private RoomAddressAdapter roomAddressAdapter;
    private Dialog dialog;
    private String roomAddress;
    private String dataType;
    private RelativeLayout rLayout;
    private String houseCommunityID;
    private int GO_FUNCTION_TYPE;

    public AlterUserInfo(Home home) {
        this.home = home;
        this.init();
        this.initData();
        this.initListener();
    }

    public View getView() {
        return this.lloCurLayout;
    }

    public int getParentType() {
        return 1100;
    }

    public int getFunctionType() {
        return 1120;
    }

    public void release() {
    }

    public com.dalvenix.phone.u9.uhome.ui.Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.HOME;
    }

    /**
     * Takes dataType from the bundle. When it equals "fangjian", the tag the room click also
     * stores, the bundle's roomAddress string goes into the address field.
     */
    public void callBack(Bundle data) {
        if(data != null) {
            this.dataType = data.getString("dataType");
        }

        if("fangjian".equals(this.dataType)) {
            String roomAddress = data.getString("roomAddress");
            this.et_adress.setText(roomAddress);
        }

    }

    public boolean hasCallback() {
        return false;
    }

    public String getTitle() {
        return this.home.getString(R.string.xiu_gai_xin_xi);
    }

    /**
     * Inflates the edit form and, separately, the address-picker dialog; the dialog window is
     * sized to the full display width and the visible height below the status bar.
     */
    public void init() {
        this.lloCurLayout = this.home.inflate(R.layout.user_xiu_gai);
        this.et_name = (EditText)this.lloCurLayout.findViewById(R.id.et_name);
        this.et_mobilephone = (EditText)this.lloCurLayout.findViewById(R.id.et_mobilephone);
        this.et_email = (EditText)this.lloCurLayout.findViewById(R.id.et_email);
        this.et_qq = (EditText)this.lloCurLayout.findViewById(R.id.et_qq);
        this.et_phone = (EditText)this.lloCurLayout.findViewById(R.id.et_phone);
        this.et_adress = (EditText)this.lloCurLayout.findViewById(R.id.et_adress);
        this.ensure = (Button)this.lloCurLayout.findViewById(R.id.ensure);
        this.roomByCommunityAdapter = new RoomByCommunityAdapter(this.home);

        this.dialog = new Dialog(this.home, R.style.MyDialog);
        View view = this.home.inflate(R.layout.xuan_ze_address);
        this.lv_address = (ListView)view.findViewById(R.id.lv_address);
        this.bt_queding = (Button)view.findViewById(R.id.bt_queding);
        this.tv_address = (TextView)view.findViewById(R.id.tv_address);
        this.iv_address = (ImageView)view.findViewById(R.id.iv_address);
        this.rLayout = (RelativeLayout)view.findViewById(R.id.rl_layout);
        this.dialog.setContentView(view);
        this.ts_none_room = (TextView)view.findViewById(R.id.ts_none_room);
        // When the adapter has no items, ts_none_room is shown in place of the list.
        this.lv_address.setEmptyView(this.ts_none_room);
        WindowManager windowManager = this.home.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = this.getDisplayScreenHeight();
        this.dialog.getWindow().setAttributes(lp);
    }

    // Height of the visible window area below the status bar.
    public int getDisplayScreenHeight() {
        Rect frame = new Rect();
        this.home.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int contentTop = this.home.getWindow().findViewById(android.R.id.content).getTop();
        int i = contentTop - statusBarHeight;
        // The result is frame.bottom minus frame.top; for example, a frame from 72 to 1920 gives
        // 1848.
        return frame.bottom - frame.top;
    }

    public void initListener() {
        // Tapping the address icon brings the dialog back to the root nodes, those with a null
        // RBC_ParentID.
        this.iv_address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlterUserInfo.this.listRoomByCommunities.clear();

                for(int i = 0; i < AlterUserInfo.this.temListRoomByCommunities.size(); ++i) {
                    if(((RoomByCommunity)AlterUserInfo.this.temListRoomByCommunities.get(i)).getRBC_ParentID() == null) {
                        AlterUserInfo.this.listRoomByCommunities.add((RoomByCommunity)AlterUserInfo.this.temListRoomByCommunities.get(i));
                    }
                }

                // 8 is View.GONE; the header stays hidden until a node is picked again.
                AlterUserInfo.this.rLayout.setVisibility(8);
                AlterUserInfo.this.mHandler.sendEmptyMessage(1);
            }
        });
        this.bt_queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The address is copied only when a room name is set and the current leaf has
                // rooms; the dialog closes either way.
                if(!"".equals(AlterUserInfo.this.roomAddress) && AlterUserInfo.this.listRoomAddress.size() > 0) {
                    AlterUserInfo.this.et_adress.setText(AlterUserInfo.this.roomAddress);
                }

                AlterUserInfo.this.dialog.cancel();
            }
        });
        this.et_adress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // The picker opens only after getData has loaded at least one tree node.
                if(hasFocus && AlterUserInfo.this.temListRoomByCommunities.size() > 0) {
                    AlterUserInfo.this.dialog.show();
                }

            }
        });
        this.ensure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: name, mobile, QQ, landline
                // and address must be non-empty, and the mobile must then be 11 characters.
                if(AlterUserInfo.this.et_name.getText().toString().equals("")) {
                	AlterUserInfo.this.home.sendHandlerPrompt(R.string.zhu_hu_ming_cheng_bu_neng_wei_kong);
                } else if(AlterUserInfo.this.et_mobilephone.getText().toString().equals("")) {
                	AlterUserInfo.this.home.sendHandlerPrompt(R.string.yi_dong_dian_hua_bu_neng_wei_kong);
                } else if(AlterUserInfo.this.et_qq.getText().toString().equals("")) {
                	AlterUserInfo.this.home.sendHandlerPrompt(R.string.QQ_hao_ma_bu_neng_wei_kong);
                } else if(AlterUserInfo.this.et_phone.getText().toString().equals("")) {
                	AlterUserInfo.this.home.sendHandlerPrompt(R.string.gu_ding_dian_hua_bu_nene_wei_kong);
                } else if(AlterUserInfo.this.et_adress.getText().toString().equals("")) {
                	AlterUserInfo.this.home.sendHandlerPrompt(R.string.di_zhi_bu_neng_wei_kong);
                } else if(AlterUserInfo.this.et_mobilephone.getText().toString().trim().length() != 11) {
                	AlterUserInfo.this.home.sendHandlerPrompt(R.string.shu_ru_shou_ji_hao_ma);
                } else if(!AlterUserInfo.this.et_email.getText().toString().equals("") && AlterUserInfo.this.et_email.getText() != null && !AlterUserInfo.checkEmail(AlterUserInfo.this.et_email.getText().toString())) {
                	AlterUserInfo.this.home.sendHandlerPrompt(R.string.shu_ru_email);
                } else {
                	// Cancelling the busy prompt stops all web-service threads and leaves the
                	// screen.
                	AlterUserInfo.this.home.showPrompt(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            WSHelper.stopAllThread();
                            AlterUserInfo.this.home.back();
                        }
                    });
                    // The values sit in single quotes. User-typed fields pass through
                    // RegisterActivity.escapeJsonValue; the id, login name, password and community
                    // id come unchanged from Configs.houseInfo.
                    String json = "{\"H_AutoID\":'" + Configs.houseInfo.getHouseID() + "',\"H_Name\": '" + RegisterActivity.escapeJsonValue(AlterUserInfo.this.et_name.getText().toString()) + "',\"H_LoginName\": '" + Configs.houseInfo.getHouseLoginName() + "',\"H_LoginPwd\": '" + Configs.houseInfo.getHouseLoginPwd() + "',\"H_CommunityID\": '" + Configs.houseInfo.getHouseCommunityID() + "',\"H_Mobile\": '" + RegisterActivity.escapeJsonValue(AlterUserInfo.this.et_mobilephone.getText().toString()) + "',\"H_Mail\": '" + RegisterActivity.escapeJsonValue(AlterUserInfo.this.et_email.getText().toString()) + "',\"H_QQ\": '" + RegisterActivity.escapeJsonValue(AlterUserInfo.this.et_qq.getText().toString()) + "',\"H_Tel\": '" + RegisterActivity.escapeJsonValue(AlterUserInfo.this.et_phone.getText().toString()) + "',\"H_Address\":'" + RegisterActivity.escapeJsonValue(AlterUserInfo.this.et_adress.getText().toString()) + "'}";
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("houseKey", Configs.houseInfo.getHouseKey());
                    params.put("houseJSON", json);
                    // The service is called with the session key and the record string; the reply
                    // is handled in the callback below.
                    WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "UpdateHouseInfo", Configs.wsUrl, params);
                    WSHelper.callWS(ps, new WSHelper.WSCallBack() {
                        public void callBack(Object obj) {
                            // A null reply gets the generic failure prompt.
                            if (obj == null) {
                            	AlterUserInfo.this.home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                            } else {
                            SoapObject soapObj = (SoapObject)obj;
                            // The reply carries isOk as a string, a message, and on success the
                            // updated record in tag.
                            boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                            String msg = soapObj.getPropertyAsString("message");
                            if(isSuccess) {
                                try {
                                    SoapObject soapobj = (SoapObject)soapObj.getProperty("tag");
                                    // The returned record becomes the global house info, and its
                                    // key becomes the session id for later calls.
                                    WS_HouseInfo houseInfo = new WS_HouseInfo(soapobj);
                                    Configs.houseInfo = houseInfo;
                                    WSHelper.setSessionId(houseInfo.getHouseKey());
                                    AlterUserInfo.this.mHandler.obtainMessage(MSG_HOUSE).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If parsing tag fails, success is still reported and
                                    // navigation still happens, with Configs.houseInfo left as it
                                    // was.
                                    AlterUserInfo.this.mHandler.obtainMessage(MSG_HOUSE).sendToTarget();
                                }
                            } else {
                            	AlterUserInfo.this.home.sendHandlerPrompt(msg);
                            }
                            }
                            // The busy prompt is hidden on every path through the callback.
                            AlterUserInfo.this.home.hidePrompt();
                        }
                    });
                }

            }
        });
    }

    /**
     * Fills the form from the stored household record, then starts loading the tree for that
     * household's community.
     */
    public void initData() {
        this.et_name.setText(Configs.houseInfo.getHouseName());
        this.et_mobilephone.setText(Configs.houseInfo.getHouseMobile());
        this.et_email.setText(Configs.houseInfo.getHouseMail());
        this.et_qq.setText(Configs.houseInfo.getHouseQQ());
        this.et_phone.setText(Configs.houseInfo.getHousePhone());
        this.et_adress.setText(Configs.houseInfo.getHouseAddress());
        this.houseCommunityID = Configs.houseInfo.getHouseCommunityID();
        this.getData(this.houseCommunityID);
    }

    /**
     * Returns true when the address matches the pattern; any exception, such as the
     * NullPointerException a null input causes in Pattern.matcher, gives false.
     */
    public static boolean checkEmail(String email) {
        boolean flag = false;

        try {
            String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            ;
        }

        return flag;
    }

    /**
     * Loads the community's node tree and room list from GetAllRoomByCommunityID, then posts
     * message 1 so the dialog shows the root level.
     */
    private void getData(String co_autoid) {
    	home.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
    	});
        HashMap<String, Object> params = new HashMap();
        params.put("co_autoid", co_autoid);
        // This call goes to Configs.addressUrl, not to Configs.wsUrl, which the profile update
        // uses.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "GetAllRoomByCommunityID", Configs.addressUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            public void callBack(Object obj) {
            	if(obj == null) {
            		home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
            	} else {
                    SoapObject soapObj = (SoapObject)obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if(isSuccess) {
                    	SoapObject tag = (SoapObject)soapObj.getProperty("tag");

                        // Property 0 of tag holds the tree nodes and property 1 holds the rooms;
                        // any further properties are ignored.
                        for(int i = 0; i < tag.getPropertyCount(); ++i) {
                            SoapObject sobj;
                            if(i == 0) {
                                sobj = (SoapObject)tag.getProperty(i);
                                if(sobj.getPropertyCount() > 0) {
                                	AlterUserInfo.this.temListRoomByCommunities = AlterUserInfo.this.getRoomByCommunity(sobj);

                                    // Root nodes are appended to listRoomByCommunities, which
                                    // becomes the dialog's first level.
                                    for(int j = 0; j < AlterUserInfo.this.temListRoomByCommunities.size(); ++j) {
                                        if(((RoomByCommunity)AlterUserInfo.this.temListRoomByCommunities.get(j)).getRBC_ParentID() == null) {
                                            AlterUserInfo.this.listRoomByCommunities.add((RoomByCommunity)AlterUserInfo.this.temListRoomByCommunities.get(j));
                                        }
                                    }
                                }
                            }

                            if(i == 1) {
                                sobj = (SoapObject)tag.getProperty(i);
                                if(sobj.getPropertyCount() > 0) {
                                	AlterUserInfo.this.temLiRoomAddresses = AlterUserInfo.this.getRoomAddress(sobj);
                                }
                            }
                        }
                        // Message 1 goes out after both lists are stored, so the first click can
                        // already find children and rooms.
                        home.hidePrompt();
                        AlterUserInfo.this.mHandler.sendEmptyMessage(1);
                    } else {
                    	home.sendHandlerPrompt(msg);
                    }
            	}
            	// On the success path hidePrompt runs before message 1 is posted and again here;
            	// the other paths reach only this one.
            	home.hidePrompt();
            }
        });
    }

    /**
     * Builds one RoomByCommunity per child of the SOAP object. It returns null for a null or empty
     * input, so callers check getPropertyCount first.
     */
    public List<RoomByCommunity> getRoomByCommunity(SoapObject roomByCommunitys) {
        List list = null;
        if(roomByCommunitys != null) {
            int count = roomByCommunitys.getPropertyCount();
            if(count > 0) {
                list = new ArrayList();

                for(int i = 0; i < count; ++i) {
                    try {
                        SoapObject sobj = (SoapObject)roomByCommunitys.getProperty(i);
                        // A child that fails the cast or the constructor is skipped after its
                        // stack trace is printed, so the list can be shorter than count.
                        list.add(new RoomByCommunity(sobj));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return list;
    }

    /**
     * Same as getRoomByCommunity but builds RoomAddress items: null for a null or empty input, and
     * failing children are skipped.
     */
    public List<RoomAddress> getRoomAddress(SoapObject roomAddresss) {
        List list = null;
        if(roomAddresss != null) {
            int count = roomAddresss.getPropertyCount();
            if(count > 0) {
                list = new ArrayList();

                for(int i = 0; i < count; ++i) {
                    try {
                        SoapObject sobj = (SoapObject)roomAddresss.getProperty(i);
                        list.add(new RoomAddress(sobj));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return list;
    }
}
