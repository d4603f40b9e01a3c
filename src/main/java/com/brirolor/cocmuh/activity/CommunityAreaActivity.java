/*
 * Lets the user drill down through areas to a community, then returns that community's id and name
 * to the caller with RESULT_OK. The area list is fetched first, and only after it arrives are
 * communities fetched and grouped by area id. Each level is pushed into a TreeMap that acts as a
 * stack, sorted newest first. Tapping a non-city area pushes its children, and tapping a city
 * switches the list to that city's communities. The header back button pops one level or leaves
 * the screen.
 */
package com.brirolor.cocmuh.activity;

import android.app.Activity;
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
import com.brirolor.cocmuh.analysis.AreaRequestAnalysis;
import com.brirolor.cocmuh.analysis.CommunityRequestAnalysis;
import com.brirolor.cocmuh.model.AreaInfo;
import com.brirolor.cocmuh.model.CommunityInfo;
import com.brirolor.cocmuh.util.TCUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 社区选择界面
 * 
 */
public class CommunityAreaActivity extends BaseActivity
{

    /**
     * Every area received, kept so that the children of any area can be found later by parent id.
     */
    private List<AreaInfo> mAllAreaInfoLists;

    /**
     * The areas currently listed; its contents are replaced on each level change, and the adapter
     * reads it when isCommunity is false.
     */
    private List<AreaInfo> mAreaInfoLists;

    private List<CommunityInfo> mCommunityLists;

    /**
     * Communities grouped by their area id, filled once the community request returns.
     */
    private Map<String, List<CommunityInfo>> mCommunityMaps;

    /**
     * Stack of visited levels. Each key holds the level's title and its insertion order, and the
     * comparator puts the highest order first, so firstEntry is the level on top.
     */
    private TreeMap<TreeOrder, List<AreaInfo>> mMaps;

    /**
     * Switches both the list contents and the item click between communities and areas.
     */
    private boolean isCommunity = false;

    private ListView mListView;

    private CommunityAddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_body);

        initView();

        mAreaInfoLists = new ArrayList<>();
        mAllAreaInfoLists = new ArrayList<>();
        mMaps = new TreeMap<>(new TreeComparator());
        mCommunityMaps = new HashMap<>();
        getData();
    }

    private void initView()
    {
        mListView = (ListView) findViewById(R.id.a_listbody_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Passing 0 leaves the title unset, so it can be filled from a string here.
        initHeader(0);
        mHeaderTitle.setText(getString(R.string.choise_area));
    }

    private void getData()
    {
        AreaRequestAnalysis analysis = new AreaRequestAnalysis(
                new Response.Listener<List<AreaInfo>>()
                {
                    @Override
                    public void onResponse(List<AreaInfo> object)
                    {
                        dismissDialog();
                        setData(object);
                        // Communities are requested only after the areas succeed. A failed area
                        // request goes to this activity's onErrorResponse, which also hides the
                        // dialog.
                        requestCommunity();
                    }
                }, this);
        addRequest(analysis);
        showDialog();
    }

    private void setData(List<AreaInfo> lists)
    {
        List<AreaInfo> temp = new ArrayList<>();
        for (AreaInfo areaInfo : lists)
        {
            // Areas with an empty parent id form the top level; every area, top level or not, is
            // also kept in mAllAreaInfoLists.
            if (TCUtils.isEmpty(areaInfo.getAreaParentID()))
            {
                mAreaInfoLists.add(areaInfo);
                temp.add(areaInfo);
            }
            mAllAreaInfoLists.add(areaInfo);
        }
        // The top level is pushed with an order equal to the current map size, 0 on the first
        // load, and is titled with the choose-area string.
        mMaps.put(new TreeOrder(mMaps.size(), getString(R.string.choise_area)),
                temp);
        setAdapter();
    }

    private void setAdapter()
    {
        // The first call installs the adapter and later calls only refresh it; setting mAdapter to
        // null makes the next call install a new one.
        if (mAdapter == null)
        {
            mAdapter = new CommunityAddressAdapter();
            mListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestCommunity()
    {
        CommunityRequestAnalysis analysis = new CommunityRequestAnalysis(
                new Response.Listener<List<CommunityInfo>>()
                {
                    @Override
                    public void onResponse(List<CommunityInfo> object)
                    {
                        initCommunityData(object);
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(SolleyException error)
                    {
                        CommunityAreaActivity.this.onErrorResponse(error);
                    }
                });
        addRequest(analysis);
    }

    private void initCommunityData(List<CommunityInfo> lists)
    {
        List<CommunityInfo> temp;
        for (CommunityInfo content : lists)
        {
            // Communities that share an area id are collected in one list, in arrival order.
            if (mCommunityMaps.containsKey(content.getCommAreaID()))
            {
                temp = mCommunityMaps.get(content.getCommAreaID());
            }
            else
            {
                temp = new ArrayList<>();
                mCommunityMaps.put(content.getCommAreaID(), temp);
            }
            temp.add(content);
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
        {
            if (isCommunity)
            {
                CommunityInfo comInfo = mCommunityLists.get(position);
                Intent intent = new Intent();
                intent.putExtra("community_id", comInfo.getCommID());
                intent.putExtra("community_name", comInfo.getCommName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            else
            {

                AreaInfo areaInfo = mAreaInfoLists.get(position);
                // A non-city area pushes a new level made of its children. For example, with the
                // top level at order 0, tapping a province lists every area whose parent id equals
                // the province's id, and pushes those areas under order 1 with the province's name
                // as title.
                if (!areaInfo.isAreaIsCity())
                {
                    mAreaInfoLists.clear();
                    List<AreaInfo> temp = new ArrayList<>();
                    for (AreaInfo areaInfo1 : mAllAreaInfoLists)
                    {
                        if (areaInfo.getAreaID()
                                .equals(areaInfo1.getAreaParentID()))
                        {
                            mAreaInfoLists.add(areaInfo1);
                            temp.add(areaInfo1);
                        }
                    }
                    mMaps.put(
                            new TreeOrder(mMaps.size(), areaInfo.getAreaName()),
                            temp);
                    mHeaderTitle.setText(areaInfo.getAreaName());
                    setAdapter();
                }
                else
                {
                    // A city tap does nothing if the communities have not arrived yet or the city
                    // has none. Otherwise the list switches to that city's communities without
                    // pushing a level.
                    if (mCommunityMaps != null && !mCommunityMaps.isEmpty())
                    {
                        mCommunityLists = mCommunityMaps
                                .get(areaInfo.getAreaID());
                        if (mCommunityLists != null)
                        {
                            isCommunity = true;
                            mAdapter = null;
                            setAdapter();
                        }
                    }

                }
            }
        }
    };

    class CommunityAddressAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // getCount and getItem both read the list that isCommunity selects, so the flag and
            // that list must change together.
            return isCommunity ? mCommunityLists.size() : mAreaInfoLists.size();
        }

        @Override
        public Object getItem(int position)
        {
            return isCommunity ? mCommunityLists.get(position) : mAreaInfoLists
                    .get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Each row is inflated once and reused; its holder keeps the text view, so binding
            // needs no repeated lookup.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_communityaddr_layout, null);
                holder.mTextName = (TextView) convertView
                        .findViewById(R.id.item_text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            if (isCommunity)
            {
                CommunityInfo commInfo = mCommunityLists.get(position);
                holder.mTextName.setText(commInfo.getCommName());
            }
            else
            {
                AreaInfo areaInfo = mAreaInfoLists.get(position);
                holder.mTextName.setText(areaInfo.getAreaName());
            }

            return convertView;
        }

        class ViewHolder
        {
            TextView mTextName;
        }
    }

    private void onEventBack()
    {
        // Going back from the community list returns to the current top area level without popping
        // it, while going back from a deeper area level pops the top entry. For example, with
        // levels 0 and 1 stored, back pops level 1 and relists level 0 under its own title. With
        // only the top level left and no community list showing, the screen finishes.
        if (mMaps.size() > 1 || isCommunity)
        {
            if (isCommunity)
            {
                isCommunity = false;
                mAdapter = null;
            }
            else
            {
                mMaps.pollFirstEntry();
            }
            Map.Entry<TreeOrder, List<AreaInfo>> mEntry = mMaps.firstEntry();
            TreeOrder order = mEntry.getKey();
            List<AreaInfo> lists = mEntry.getValue();

            // mAreaInfoLists is refilled by copying, so clearing it later leaves the level lists
            // stored in mMaps unchanged.
            mAreaInfoLists.clear();
            for (AreaInfo areaInfo : lists)
            {
                mAreaInfoLists.add(areaInfo);
            }
            mHeaderTitle.setText(order.getName());
            setAdapter();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onXMLClickListener(View v)
    {
        // Replaces the base handler without calling super, so the header back button steps back
        // through levels instead of finishing right away.
        switch (v.getId())
        {
            case R.id.i_header_back:
                onEventBack();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(SolleyException error)
    {
        // The base class shows any toast, and the dialog shown by getData is hidden here as well.
        super.onErrorResponse(error);
        dismissDialog();
    }

    /**
     * TreeMap排序比较
     */
    class TreeComparator implements Comparator<TreeOrder>
    {
        @Override
        public int compare(TreeOrder lhs, TreeOrder rhs)
        {
            // Subtracting in reverse sorts higher orders first; the orders are small map sizes, so
            // the subtraction stays within int range.
            return rhs.getOrder() - lhs.getOrder();
        }
    }

    /**
     * TreeMap Name
     */
    class TreeOrder
    {
        /**
         * Keys with equal order compare as equal, so the map would replace one with the other.
         * Orders come from the map size at the moment of pushing, so each level on the stack has a
         * distinct order.
         */
        TreeOrder(int order, String name)
        {
            this.order = order;
            this.name = name;
        }

        private int order;

        private String name;

        public int getOrder()
        {
            return order;
        }

        public String getName()
        {
            return name;
        }
    }
}
