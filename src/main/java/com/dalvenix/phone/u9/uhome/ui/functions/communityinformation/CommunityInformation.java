/*
 * Builds the community information screen: a grid of information categories loaded from the web
 * service and filtered. Tapping a cell opens function 412 with that category's sort name and ID.
 * The constructor calls init, initData and initListener in that order. initData shows a
 * cancellable prompt, calls GetInfomationType2 with the current house key, and binds the grid
 * adapter to the InformationTypes list. The service callback appends matching entries to that same
 * list and posts to mHandler, which refreshes the adapter, and callBack(Bundle) clears the list
 * and loads it again.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityinformation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.ShequInfoGridAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.GridAdapterModel;
import com.dalvenix.phone.u9.uhome.entity.InformationType;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CommunityInformation implements IFunction, InitUtil {
    private ShequInfoGridAdapter gridAdapter;
    private List<GridAdapterModel> models = new ArrayList<GridAdapterModel>();

    private List<InformationType> InformationTypes;

    private GridView cfGridView;
    private LinearLayout cfLayout;

    private Home home;
    public CommunityInformation(Home home) {
        this.home = home;
        init();
        initData();
        initListener();
    }

    @Override
    public void init() {
        InformationTypes = new ArrayList<InformationType>();
        cfLayout = (LinearLayout) home.inflate(R.layout.layout_communityinformation);
        cfGridView = (GridView)cfLayout.findViewById(R.id.gv_she_qu_zixun);
    }

    @Override
    public void initListener() {
        cfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle data = new Bundle();
                // The grid position indexes InformationTypes directly, so this lookup depends on
                // the adapter showing that list in the same order.
                data.putString("type",InformationTypes.get(position).getCT_SortName());
                data.putString("id",InformationTypes.get(position).getCT_AutoID());
                home.openFunction(412,data);
            }
        });
    }

    @Override
    public void initData() {
        home.showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("houseKey", Configs.houseInfo.getHouseKey());

        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws-namespace.example/", "GetInfomationType2", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    final SoapObject soapObj = (SoapObject) obj;
                    // Boolean.parseBoolean treats anything other than "true" (case ignored) as
                    // false, so any other isOk text takes the failure branch.
                    boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if(isOk) {
                        SoapObject object = (SoapObject) soapObj.getProperty("tag");
                        if(object != null && object.getPropertyCount()>0){
                            InformationTypes.addAll(getInfomationType(object));
                            // Every branch posts message 0, so the adapter is refreshed even when
                            // nothing was added, and the refresh goes through mHandler instead of
                            // touching the adapter here.
                            mHandler.obtainMessage(0).sendToTarget();
                        }else{
                            mHandler.obtainMessage(0).sendToTarget();
                        }
                        home.hidePrompt();
                    }else{
                        mHandler.obtainMessage(0).sendToTarget();
                    }

                } else {
                    mHandler.obtainMessage(0).sendToTarget();
                }
                home.hidePrompt();
            }
        });
        // The adapter is given InformationTypes, the same list the callback appends to, so
        // notifyDataSetChanged from mHandler redraws the grid with the new entries.
        gridAdapter = new ShequInfoGridAdapter(home, InformationTypes);
        cfGridView.setAdapter(gridAdapter);
    }
    /**
     * Wraps each child of the tag object in an InformationType and keeps only those whose CT_Type
     * is 3. A child that fails the cast or the constructor is logged and skipped. The method
     * returns null for a null or childless object, and initData avoids that case by checking the
     * count first. Example: children with types 3, 1, 3, 2 and 3 give a list of three.
     */
    private List<InformationType> getInfomationType(SoapObject infoTypeObj){
        List<InformationType> list = null;
        if (infoTypeObj != null && infoTypeObj.getPropertyCount() > 0) {
            list = new ArrayList<InformationType>();
            int count = infoTypeObj.getPropertyCount();
            for (int i = 0; i < count; i++) {
                try {
                    SoapObject object = (SoapObject) infoTypeObj.getProperty(i);
                    InformationType infomationType = new InformationType(object);
                    // only type 3 entries belong to community information
                    if(infomationType.getCT_Type() == 3){
                        list.add(infomationType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
    @Override
    public View getView() {
        cfGridView.invalidate();
        cfGridView.invalidateViews();
        return cfLayout;
    }

    /**
     * Field initializers run before the constructor body, so mHandler already exists when initData
     * starts the service call. The no-argument Handler binds to the Looper of the thread that
     * constructs this object.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            gridAdapter.notifyDataSetChanged();
        };
    };

    @Override
    public int getParentType() {
        return 100;
    }
    @Override
    public int getFunctionType() {
        return 400;
    }
    @Override
    public void release() {
    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.COMMUNITY_INFOMATION;
    }

    @Override
    public void callBack(Bundle data) {
        // Clearing first stops the reload from appending the same categories a second time.
        InformationTypes.clear();
        initData();
    }
    @Override
    public boolean hasCallback() {
        return true;
    }
    @Override
    public String getTitle() {
        return home.getResources().getString(R.string.shequ_infomation);
    }
}
