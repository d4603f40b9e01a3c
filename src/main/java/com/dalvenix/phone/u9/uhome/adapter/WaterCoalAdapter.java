/*
 * Shows one list row per WaterCoal meter record. Each type from 1 to 4 reveals its own panel and
 * labels and zero-pads its total and remaining values. getView inflates rows through home, caches
 * their child views in a ViewHolder stored as the row's tag, and reuses recycled rows. Only the
 * type 1 branch wires its icon to an OpenCloseTable web-service call. The call's callback writes
 * the returned state into the same WaterCoal object and posts message 0 to mHandler, which calls
 * notifyDataSetChanged so the row is redrawn with the new icon.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.WaterCoal;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WaterCoalAdapter extends BaseAdapter {
    private ArrayList<WaterCoal> wclist = null;
    /**
     * Supplies layout inflation, resources, progress and message prompts, and the current function
     * that the reload button calls.
     */
    private Home home;

    public WaterCoalAdapter(Home home, ArrayList<WaterCoal> wclist) {
        this.home = home;
        this.wclist = wclist;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are requested.
        return wclist == null ? 0 : wclist.size();
    }

    @Override
    public Object getItem(int position) {
        return wclist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run once per inflated view, not once per bind.
        if (convertView == null) {
            convertView = home.inflate(R.layout.watercoal_item);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Records which position this possibly recycled row now shows.
        holder.setCurItmIndex(position);

        final WaterCoal waterCoal = wclist.get(position);
        // A null entry returns the view without rebinding, so a recycled row keeps whatever it
        // showed before.
        if (waterCoal == null) {
            return convertView;
        }
        // Padding templates: types 1 and 2 pad to 5 digits and types 3 and 4 pad to 7. Values
        // longer than the template are shown unpadded.
        String valone = "00000";
        // Padding takes the first (template length minus value length) zeros. For example, "123"
        // against "00000" gives substring(0, 2) = "00", so "00123" is shown.
        String valtwo = "0000000";
         String tval=waterCoal.getEnergySmartTableValue()+"";
        String trval=waterCoal.getEnergySmartTableRemainingValue()+"";
        String unit = null;//总量单位
        String val = null;//数据字符串 补满位数
        String rval = null;//剩余量字符串 补满位数

        // Each branch makes its own panel visible and hides the other three. A type outside 1 to 4
        // matches no branch, leaving visibility, labels and values as they were.
        if (waterCoal.getEnergySmartTableType() == 1) {
            holder.rl_water.setVisibility(View.VISIBLE);
            holder.rl_electric.setVisibility(View.GONE);
            holder.rl_gas.setVisibility(View.GONE);
            holder.rl_heating.setVisibility(View.GONE);

            holder.tabletype_jl.setText("水表记录");
            holder.tabletype_h.setText("水表号:");
            unit = " m³";
            val = valone.substring(0, Math.max(0, valone.length() - tval.length()));
            rval = valone.substring(0, Math.max(0, valone.length() - trval.length()));
            // tValueTwo1 lives inside rl_water, so only the visible panel's field is updated for
            // this row.
            holder.tValueTwo1.setText(val + tval);//数总量字符串 补满位数
            holder.tValue.setText(val + tval + unit);
            holder.trValue.setText(rval + trval + unit);

            // Only the exact state "00" picks the off icon. Any other value, including null, shows
            // the on icon.
            if ("00".equals(waterCoal.getEnergySmartTableState())) {
                holder.bt_water.setImageBitmap(BitmapFactory.decodeResource(
                        home.getResources(), R.drawable.wc_water_off));
            } else {
                holder.bt_water.setImageBitmap(BitmapFactory.decodeResource(
                        home.getResources(), R.drawable.wc_water_on));
            }

            holder.bt_water.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示等待进度
                    home.showPrompt(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            // 停止所有请求
                            WSHelper.stopAllThread();
                            home.back();
                        }
                    });
                    Map<String, Object> params = new HashMap<String, Object>(); //请求参数集合
                    params.put("houseKey", Configs.houseInfo.getHouseKey());
                    params.put("tableId", waterCoal.getEnergySmartTableNumber());
                    // The tableType parameter is filled with the meter's current state string, not
                    // with its type.
                    params.put("tableType",waterCoal.getEnergySmartTableState());
                    
                    WSHelper.WSParams ps=new WSHelper.WSParams( "http://www.service.example/",  "OpenCloseTable", Configs.wcUrl, params);
                    WSHelper.callWS(ps,new WSHelper.WSCallBack(){
	                    @Override
	                    public void callBack(Object obj) {
		                   
		                    // A null result means no usable reply, and only a failure prompt is
		                    // shown.
		                    if (obj != null) {// 请求后台返回有效数据
			                    SoapObject soapObj = (SoapObject) obj;
			                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
			                    String msg = soapObj.getPropertyAsString("message");
			                    // Both branches store the returned tag as the new state, so the
			                    // row mirrors the server's state whether isOk is true or false.
			                    // The server message is prompted in either case before the list
			                    // refresh is posted.
			                    if (isSuccess) {
			                    	String tabstate=soapObj.getPropertyAsString("tag");
			                    	waterCoal.setEnergySmartTableState(tabstate);
			                    } else {
			                    	String tabstate=soapObj.getPropertyAsString("tag");
			                    	waterCoal.setEnergySmartTableState(tabstate);
			                    }
			                    // 发送服务器返回的提示信息
			                    home.sendHandlerPrompt(msg);
			                    //更新列表
			                    mHandler.obtainMessage(0).sendToTarget();
		                    } else {
			                    // 请求无返回数据时，提示操作失败
			        		    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
		                    }
	                    }
	                });
                }
            });
        } else if (waterCoal.getEnergySmartTableType() == 2) {
            holder.rl_water.setVisibility(View.GONE);
            holder.rl_electric.setVisibility(View.VISIBLE);
            holder.rl_gas.setVisibility(View.GONE);
            holder.rl_heating.setVisibility(View.GONE);

            holder.tabletype_jl.setText("电表记录");
            holder.tabletype_h.setText("电表号:");
            unit = " kWh";
            val = valone.substring(0, Math.max(0, valone.length() - tval.length()));
            rval = valone.substring(0, Math.max(0, valone.length() - trval.length()));
            holder.tValueTwo2.setText(val + tval);//数总量字符串 补满位数
            holder.tValue.setText(val + tval + unit);
            holder.trValue.setText(rval + trval + unit);
        } else if (waterCoal.getEnergySmartTableType() == 3) {
            holder.rl_water.setVisibility(View.GONE);
            holder.rl_electric.setVisibility(View.GONE);
            holder.rl_gas.setVisibility(View.VISIBLE);
            holder.rl_heating.setVisibility(View.GONE);

            holder.tabletype_jl.setText("煤气表记录");
            holder.tabletype_h.setText("煤气表号:");
            unit = " m³";
            // Types 3 and 4 use the 7-zero template. For example, "4567" gives substring(0, 3) =
            // "000", so "0004567" is shown.
            val = valtwo.substring(0, Math.max(0, valtwo.length() - tval.length()));
            rval = valtwo.substring(0, Math.max(0, valtwo.length() - trval.length()));
            holder.tValueTwo3.setText(val + tval);//数总量字符串 补满位数
            holder.tValue.setText(val + tval + unit);
            holder.trValue.setText(rval + trval + unit);
        } else if (waterCoal.getEnergySmartTableType() == 4) {
            holder.rl_water.setVisibility(View.GONE);
            holder.rl_electric.setVisibility(View.GONE);
            holder.rl_gas.setVisibility(View.GONE);
            holder.rl_heating.setVisibility(View.VISIBLE);

            holder.tabletype_jl.setText("暖气表记录");
            holder.tabletype_h.setText("暖气表号:");
            unit = " kWh";
            val = valtwo.substring(0, Math.max(0, valtwo.length() - tval.length()));
            rval = valtwo.substring(0, Math.max(0, valtwo.length() - trval.length()));
            holder.tValueTwo4.setText(val + tval);//数总量字符串 补满位数
            holder.tValue.setText(val + tval + unit);
            holder.trValue.setText(rval + trval + unit);
        }
        // At click time home.mCurentFunction must implement InitUtil, or this cast throws
        // ClassCastException.
        holder.btn_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InitUtil) home.mCurentFunction).initData();
            }
        });
        // Set for every non-null row after the type branch, whichever type it has.
        holder.tabletype_num.setText( waterCoal.getEnergySmartTableNumber());
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so a recycled row can be rebound without repeated
     * lookups.
     */
    private class ViewHolder {

        private TextView tabletype_jl;
        private TextView tabletype_h;
        private TextView tabletype_num;
        private TextView tValue;
        private TextView trValue;
        private ImageView bt_water;
        private Button btn_cb;
        private RelativeLayout rl_water;
        private RelativeLayout rl_electric;
        private RelativeLayout rl_gas;
        private RelativeLayout rl_heating;
        private TextView tValueTwo1;
        private TextView tValueTwo2;
        private TextView tValueTwo3;
        private TextView tValueTwo4;
        private int curItmIndex;

        /**
         * Synchronized so the index can be read from a thread other than the one that sets it in
         * getView.
         */
        synchronized public int getCurItmIndex() {
            return curItmIndex;
        }

        synchronized public void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView) {

            tabletype_jl = (TextView) convertView.findViewById(R.id.tabletype_jl);
            tabletype_h = (TextView) convertView.findViewById(R.id.tabletype_h);
            tabletype_num = (TextView) convertView.findViewById(R.id.tabletype_num);
            tValue = (TextView) convertView.findViewById(R.id.tValue);
            trValue = (TextView) convertView.findViewById(R.id.trValue);
            bt_water = (ImageView) convertView.findViewById(R.id.bt_water);
            btn_cb = (Button) convertView.findViewById(R.id.btn_cb);

            rl_water = (RelativeLayout) convertView.findViewById(R.id.rl_water);
            rl_electric = (RelativeLayout) convertView.findViewById(R.id.rl_electric);
            rl_gas = (RelativeLayout) convertView.findViewById(R.id.rl_gas);
            rl_heating = (RelativeLayout) convertView.findViewById(R.id.rl_heating);
            // These lookups are scoped to their own panel, so each total field is found within
            // that panel.
            tValueTwo1 = (TextView) rl_water.findViewById(R.id.tValueTwo1);
            tValueTwo2 = (TextView) rl_electric.findViewById(R.id.tValueTwo2);
            tValueTwo3 = (TextView) rl_gas.findViewById(R.id.tValueTwo3);
            tValueTwo4 = (TextView) rl_heating.findViewById(R.id.tValueTwo4);
        }
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * adapter, whatever thread posts to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0://刷新列表数据
                    // Message 0 redraws every visible row from the current list, including state
                    // changes made by the web-service callback.
                    WaterCoalAdapter.this.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };
}
