/*
 * Lets the user pick a room by walking down a tree of community nodes, then returns the chosen
 * room name to the previous screen. The constructor inflates the layout, wires the listeners and
 * starts one web-service call that loads every tree node and every room at once into the temporary
 * lists. MyHandler then draws the ListView: GET_DONG shows the nodes in listRoomByCommunities, and
 * GET_ROOM shows the rooms in listRoomAddress. Item taps rebuild those lists from the full ones
 * and post the next message, and the confirm button hands roomAddress and dataType back through
 * home.back.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class AddressView implements IFunction {

    private Home home;
    private Bundle mData;
    private View lloCurLayout;
    private MyHandler mHandler;
    private int PARENT_TYPE;
    private RelativeLayout rLayout;
    private ListView lv_address;
    private TextView tv_address;
    private ImageView iv_address;
    private Button bt_queding;
    private RoomByCommunityAdapter roomByCommunityAdapter;
    private RoomAddressAdapter roomAddressAdapter;
    private String roomAddress;
    private String dataType;
    private static final int MSG = 10;
    private final static int GET_DONG = 1;
    private final static int GET_ROOM = 2;
    /**
     * Full node list from the response, kept whole so any level can be rebuilt by filtering on
     * parent ID; listRoomByCommunities holds only the level on screen.
     */
    private List<RoomByCommunity> temListRoomByCommunities = new ArrayList<RoomByCommunity>();
    private List<RoomByCommunity> listRoomByCommunities = new ArrayList<RoomByCommunity>();
    /**
     * Rooms of the last tapped leaf node; replaced by a new list on each leaf tap and read by
     * position in the GET_ROOM item listener.
     */
    private List<RoomAddress> listRoomAddress = new ArrayList<RoomAddress>();
    /**
     * All rooms from the response; stays null when the response has no room entries, which the
     * leaf-tap filter checks before reading it.
     */
    private List<RoomAddress> temLiRoomAddresses;

    /**
     * Order matters: initSource must run before initListener and getData because both use the
     * views it looks up, and mHandler is created first so the reply can post to it.
     */
    public AddressView(Home home, Bundle data) {
        this.mData = data;
        String co_autoid = data.getString("co_autoid");//社区值，点有小区列表点击时带的值
        // getParentType returns whatever int the caller stored under functionType, while
        // getFunctionType returns a constant.
        PARENT_TYPE = data.getInt("functionType");
        this.home = home;

        mHandler = new MyHandler();
        initSource();
        initListener();
        getData(co_autoid);
    }


    @Override
    public View getView() {
        return lloCurLayout;
    }

    @Override
    public int getParentType() {
        return PARENT_TYPE;
    }

    @Override
    public int getFunctionType() {
        return 1150;
    }

    @Override
    public void release() {
    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.HOME;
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
        return home.getString(R.string.di_zhi);
    }

    private void initSource() {
        // All widgets are found in the inflated layout; rLayout is made visible by item taps and
        // hidden again by iv_address.
        lloCurLayout = home.inflate(R.layout.xuan_ze_address);
        lv_address = (ListView) lloCurLayout.findViewById(R.id.lv_address);
        bt_queding = (Button) lloCurLayout.findViewById(R.id.bt_queding);
        tv_address = (TextView) lloCurLayout.findViewById(R.id.tv_address);
        iv_address = (ImageView) lloCurLayout.findViewById(R.id.iv_address);
        rLayout = (RelativeLayout) lloCurLayout.findViewById(R.id.rl_layout);

    }

    private void getData(String co_autoid) {

        // 显示对话
        home.showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                WSHelper.stopAllThread();
                home.back();
            }
        });

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("co_autoid", co_autoid);

        // The request carries only co_autoid and calls GetAllRoomByCommunityID at
        // Configs.addressUrl.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/",
                "GetAllRoomByCommunityID", Configs.addressUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                // A null reply gives the generic failure prompt and an isOk of false shows the
                // server's own message; in both cases the lists stay empty and no message is
                // posted.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject tag = (SoapObject) soapObj.getProperty("tag");

                        // Child 0 of tag holds the tree nodes and child 1 the rooms; any further
                        // children are skipped. Example: nodes {A with no parent, B with parent A}
                        // put both in temListRoomByCommunities and only A in
                        // listRoomByCommunities.
                        for (int i = 0; i < tag.getPropertyCount(); i++) {
                            if (i == 0) {
                                SoapObject sobj = (SoapObject) tag.getProperty(i);
                                if (sobj.getPropertyCount() > 0) {
                                    temListRoomByCommunities = getRoomByCommunity(sobj);
                                    for (int j = 0; j < temListRoomByCommunities.size(); j++) {
                                        // Nodes with a null parent ID are the roots, the first
                                        // level shown.
                                        if (temListRoomByCommunities.get(j).getRBC_ParentID() == null) {
                                            listRoomByCommunities.add(temListRoomByCommunities
                                                    .get(j));
                                        }
                                    }
                                }
                            }

                            if (i == 1) {

                                SoapObject sobj;
                                sobj = (SoapObject) tag.getProperty(i);
                                if (sobj.getPropertyCount() > 0) {
                                    temLiRoomAddresses = getRoomAddress(sobj);
                                }
                            }

                        }
                        // The list is drawn only through the handler, so this callback fills the
                        // lists and leaves the adapter to MyHandler.
                        mHandler.sendEmptyMessage(GET_DONG);
                    } else {
                        home.sendHandlerPrompt(msg);
                    }
                } else {
                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
                // The progress dialog is hidden in all three outcomes.
                home.hidePrompt();
            }
        });
    }

    private void initListener() {

        // Returns to the top level: rebuilds the root list from the full node list, hides rLayout
        // and redraws through GET_DONG; an earlier room choice is kept.
        iv_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listRoomByCommunities.clear();
                for (int i = 0; i < temListRoomByCommunities.size(); i++) {
                    if (temListRoomByCommunities.get(i).getRBC_ParentID() == null) {
                        listRoomByCommunities.add(temListRoomByCommunities.get(i));
                    }
                }
                rLayout.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(GET_DONG);
            }
        });

        // Sends back the last tapped room; both values are null until a room is tapped, since only
        // the GET_ROOM item listener sets them, and tapping tree nodes later does not clear them.
        bt_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("roomAddress", roomAddress);
                data.putString("dataType", dataType);
                home.back(data);
            }
        });
    }

    /**
     * Converts each child of the SOAP object into a RoomByCommunity. It returns null, not an empty
     * list, when the input is null or has no children; a child that fails to cast or convert is
     * logged and skipped, so three children with one bad gives two entries.
     */
    public List<RoomByCommunity> getRoomByCommunity(SoapObject roomByCommunitys) {
        List<RoomByCommunity> list = null;
        if (roomByCommunitys != null) {
            int count = roomByCommunitys.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<RoomByCommunity>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) roomByCommunitys
                                .getProperty(i);
                        list.add(new RoomByCommunity(sobj));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same conversion for rooms: null on null or childless input, and children that fail to
     * convert are skipped.
     */
    public List<RoomAddress> getRoomAddress(SoapObject roomAddresss) {
        List<RoomAddress> list = null;
        if (roomAddresss != null) {
            int count = roomAddresss.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<RoomAddress>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) roomAddresss.getProperty(i);
                        list.add(new RoomAddress(sobj));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Made with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that built this view; all adapter and item-listener changes go through it.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DONG:
                    // An empty level, such as a non-leaf node with no children, sets no new
                    // adapter and leaves the previous adapter and item listener in place; only
                    // notifyDataSetChanged runs.
                    if (listRoomByCommunities != null
                            && listRoomByCommunities.size() > 0) {
                        roomByCommunityAdapter = new RoomByCommunityAdapter(
                                home);
                        roomByCommunityAdapter.setList(listRoomByCommunities);
                        lv_address.setAdapter(roomByCommunityAdapter);
                        // Each redraw installs a fresh listener that reads listRoomByCommunities
                        // by position, matching the adapter because both were set from that list
                        // in this same message.
                        lv_address
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent,
                                            View view,
                                            int position, long id) {
                                        rLayout.setVisibility(View.VISIBLE);
                                        RoomByCommunity roomByCommunity = listRoomByCommunities
                                                .get(position);
                                        tv_address.setText(roomByCommunity
                                                .getRBC_Name());
                                        // RBC_IsLast 1 marks a leaf whose rooms are those with
                                        // R_RBC_AutoID equal to the node's RBC_AutoID. Example:
                                        // leaf B with ID "7" and rooms {R1 on "7", R2 on "8"}
                                        // gives listRoomAddress = [R1].
                                        if (roomByCommunity.getRBC_IsLast() == 1) {

                                            String rbcautoID = roomByCommunity.getRBC_AutoID();
                                            listRoomAddress = new ArrayList<RoomAddress>();
                                            if (temLiRoomAddresses != null && temLiRoomAddresses.size() != 0) {
                                                int count = temLiRoomAddresses.size();
                                                for (int i = 0; i < count; i++) {
                                                    RoomAddress roomAddress = temLiRoomAddresses.get(i);
                                                    if (roomAddress.getR_RBC_AutoID() != null && roomAddress.getR_RBC_AutoID().equals(rbcautoID)) {
                                                        listRoomAddress.add(roomAddress);
                                                    }
                                                }
                                            }
                                            mHandler.sendEmptyMessage(GET_ROOM);
                                        }

                                        // RBC_IsLast 0 opens the next level: the shown list is
                                        // cleared in place, refilled with the nodes whose parent
                                        // ID equals this node's ID, and redrawn. Any other value
                                        // only updates rLayout and tv_address.
                                        if (roomByCommunity.getRBC_IsLast() == 0) {
                                            listRoomByCommunities.clear();
                                            String RBC_AutoID = roomByCommunity
                                                    .getRBC_AutoID();
                                            int temcount = temListRoomByCommunities
                                                    .size();
                                            for (int i = 0; i < temcount; i++) {
                                                RoomByCommunity temRoomByCommunity = temListRoomByCommunities
                                                        .get(i);
                                                // Calling equals on the tapped node's ID lets
                                                // children with a null parent ID be compared without
                                                // error, but the tapped node's own ID must not be
                                                // null.
                                                if (RBC_AutoID
                                                        .equals(temRoomByCommunity
                                                                .getRBC_ParentID())) {
                                                    listRoomByCommunities
                                                            .add(temRoomByCommunity);
                                                }
                                            }
                                            mHandler.sendEmptyMessage(GET_DONG);
                                        }
                                    }
                                });
                    }
                    if (roomByCommunityAdapter != null) {
                        roomByCommunityAdapter.notifyDataSetChanged();
                    }

                    break;
                case GET_ROOM:

                    // Switches the same ListView from nodes to rooms; iv_address is the way back
                    // to the nodes.
                    roomAddressAdapter = new RoomAddressAdapter(home);
                    roomAddressAdapter.setList(listRoomAddress);
                    lv_address.setAdapter(roomAddressAdapter);
                    lv_address
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    // A room tap only records the choice and shows its name;
                                    // nothing is returned until bt_queding is pressed.
                                    rLayout.setVisibility(View.VISIBLE);
                                    tv_address.setText(listRoomAddress.get(position)
                                            .getR_RBC_Name());
                                    roomAddress = listRoomAddress.get(position).getR_RBC_Name();
                                    dataType = "fangjian";

                                }
                            });
                    break;
            }
        }
    }
}
