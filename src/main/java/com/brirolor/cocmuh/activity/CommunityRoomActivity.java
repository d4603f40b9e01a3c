/*
 * Lets the user pick a room by drilling down through a community's levels, fetching one level per
 * request, and returns the chosen room number and building name to the caller through setResult.
 * Each level's response is shown in the list and also pushed onto mMaps, keyed by a TreeOrder
 * whose order is the map size at push time, so the newest level sorts as the map's first entry.
 * Tapping an item either fetches the next level or, when the item is marked last, fetches its
 * rooms and sets isRoom so the shared adapter reads the room list. The header back button undoes
 * one step, or finishes when only the top level is left.
 */
package com.brirolor.cocmuh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.RoomInCRequestAnalysis;
import com.brirolor.cocmuh.analysis.RoomRequestAnalysis;
import com.brirolor.cocmuh.model.RoomInCommunity;
import com.brirolor.cocmuh.model.RoomInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommunityRoomActivity extends BaseActivity {

    private ListView mListView;
    private CommunityAddressAdapter mAdapter;
    private String mCommunityId;
    private List<RoomInCommunity> mRoomInCInfoLists;
    private List<RoomInfo> mRoomInfoLists;
    /**
     * Stack of visited levels: each value is a separate copy of one level's items, and each key
     * holds its push order and header title; TreeComparator sorts higher orders first.
     */
    private TreeMap<TreeOrder, List<RoomInCommunity>> mMaps;
    /**
     * When true, the adapter and click handler work on mRoomInfoLists; otherwise they work on
     * mRoomInCInfoLists.
     */
    private boolean isRoom = false;
    /**
     * Item last tapped at a non-room level; getNextData's callback reads its name as the title of
     * the level it loads.
     */
    private RoomInCommunity mCurrentRoomInCommunity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_body);
        mRoomInCInfoLists = new ArrayList<RoomInCommunity>();
        mRoomInfoLists = new ArrayList<RoomInfo>();
        mMaps = new TreeMap<TreeOrder, List<RoomInCommunity>>(
                new TreeComparator());
        // The community id must be read before getData, which sends it as the key of the first
        // request.
        getExtra();
        initView();
        getData();
    }

    private void getExtra() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCommunityId = getIntent().getStringExtra("community_id");
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.a_listbody_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        initHeader(0);
        mHeaderTitle.setText(getString(R.string.choise_area));
    }

    private void getData() {
        // The true flag is passed only for this first request, which is keyed by the community id;
        // getNextData passes false with an item's id.
        RoomInCRequestAnalysis mRoomInCRequest = new RoomInCRequestAnalysis(
                mCommunityId,
                true,
                new Response.Listener<List<RoomInCommunity>>() {
                    @Override
                    public void onResponse(List<RoomInCommunity> object) {
                        dismissDialog();
                        // The top level is stored under the choise_room string, which onEventBack
                        // shows as the header title when returning to it.
                        setData(object, getString(R.string.choise_room));
                    }
                }, this);
        addRequest(mRoomInCRequest);
        showDialog();
    }

    private void getNextData(String mRBC_AutoID) {
        RoomInCRequestAnalysis mRoomInCRequest = new RoomInCRequestAnalysis(
                mRBC_AutoID,
                false,
                new Response.Listener<List<RoomInCommunity>>() {
                    @Override
                    public void onResponse(List<RoomInCommunity> object) {
                        dismissDialog();
                        setData(object, mCurrentRoomInCommunity.getRBC_Name());
                    }
                }, this);
        addRequest(mRoomInCRequest);
        showDialog();
    }

    private void getRoomData(String mRBC_AutoID) {
        RoomRequestAnalysis mRoomInCRequest = new RoomRequestAnalysis(
                mRBC_AutoID,
                new Response.Listener<List<RoomInfo>>() {
                    @Override
                    public void onResponse(List<RoomInfo> object) {
                        dismissDialog();
                        // isRoom has to be set before setRoomData so that the new adapter's
                        // getCount and getView read the room list.
                        isRoom = true;
                        setRoomData(object);
                    }
                }, this);
        addRequest(mRoomInCRequest);
        showDialog();
    }

    private void setRoomData(List<RoomInfo> lists) {
        mRoomInfoLists.clear();
        for (RoomInfo info : lists) {
            mRoomInfoLists.add(info);
        }
        // Clearing mAdapter makes setAdapter build a new adapter and attach it to the list view,
        // instead of only notifying the old one.
        mAdapter = null;
        setAdapter();
    }

    private void setData(List<RoomInCommunity> lists, String mTag) {
        mRoomInCInfoLists.clear();
        // mLists is a separate copy for the stack, because mRoomInCInfoLists is cleared and
        // refilled on every level change.
        List<RoomInCommunity> mLists = new ArrayList<RoomInCommunity>();
        for (RoomInCommunity mInfos : lists) {
            mRoomInCInfoLists.add(mInfos);
            mLists.add(mInfos);
        }
        // Example: after the top level and two taps, the keys have orders 0, 1 and 2, and the
        // comparator puts order 2 first.
        mMaps.put(new TreeOrder(mMaps.size(), mTag), mLists);
        setAdapter();
    }

    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new CommunityAddressAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (isRoom) {
                // Room mode: the tapped room's number and building name go back to the caller as
                // room_name and room_address, and the picker closes.
                RoomInfo mInfo = mRoomInfoLists.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("room_name", mInfo.getR_Room_Nb());
                mIntent.putExtra("room_address", mInfo.getR_RBC_Name());
                setResult(RESULT_OK, mIntent);
                finish();
            } else {
                mCurrentRoomInCommunity = mRoomInCInfoLists.get(position);
                // An RBC_IsLast of 0 means more levels follow; any other value loads the rooms
                // under this item.
                if (mCurrentRoomInCommunity.getRBC_IsLast() == 0) {
                    getNextData(mCurrentRoomInCommunity.getRBC_AutoID());
                } else {
                    getRoomData(mCurrentRoomInCommunity.getRBC_AutoID());
                }
            }
        }
    };

    class CommunityAddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return isRoom ? mRoomInfoLists.size() : mRoomInCInfoLists.size();
        }

        @Override
        public Object getItem(int position) {
            return isRoom ? mRoomInfoLists.get(position) : mRoomInCInfoLists
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated and given a ViewHolder only when convertView is
            // null; otherwise the cached TextView is reused.
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_communityaddr_layout, null);
                mHolder.mTextName = (TextView) convertView
                        .findViewById(R.id.item_text);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            if (isRoom) {
                RoomInfo mInfo = mRoomInfoLists.get(position);
                mHolder.mTextName.setText(mInfo.getR_Room_Nb());
            } else {
                RoomInCommunity mInfo = mRoomInCInfoLists.get(position);
                mHolder.mTextName.setText(mInfo.getRBC_Name());
            }
            return convertView;
        }

        class ViewHolder {
            TextView mTextName;
        }
    }

    private void onEventBack() {
        // When only the top level is on the stack and rooms are not shown, there is nothing to
        // undo, so the activity finishes.
        if (mMaps.size() > 1 || isRoom) {
            if (isRoom) {
                // Leaving room mode keeps the stack as it is, so the level that was showing before
                // the rooms is restored.
                isRoom = false;
                mAdapter = null;
            } else {
                // Drops the newest level, so the one below it becomes the first entry.
                mMaps.pollFirstEntry();
            }
            Map.Entry<TreeOrder, List<RoomInCommunity>> mEntry = mMaps
                    .firstEntry();
            TreeOrder mTreeOrder = mEntry.getKey();
            List<RoomInCommunity> mmLists = mEntry.getValue();
            mRoomInCInfoLists.clear();
            for (RoomInCommunity mmInfo : mmLists) {
                mRoomInCInfoLists.add(mmInfo);
            }
            mHeaderTitle.setText(mTreeOrder.getName());
            setAdapter();
        } else {
            finish();
        }
    }

    @Override
    public void onXMLClickListener(View v) {
        switch (v.getId()) {
        case R.id.i_header_back:
            onEventBack();
            break;
        default:
            break;
        }
    }

    class TreeOrder {
        private int order;
        private String name;

        TreeOrder(int order, String name) {
            this.order = order;
            this.name = name;
        }

        public int getOrder() {
            return order;
        }

        public String getName() {
            return name;
        }
    }

    class TreeComparator implements Comparator<TreeOrder> {
        @Override
        public int compare(TreeOrder lhs, TreeOrder rhs) {
            // Sorts in descending order, so the most recently pushed level comes first; orders are
            // map sizes, so the subtraction stays small.
            return rhs.getOrder() - lhs.getOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(SolleyException error) {
        super.onErrorResponse(error);
        // Hides the progress dialog that each request here shows, so a failed request does not
        // leave it on screen.
        dismissDialog();
    }
}
