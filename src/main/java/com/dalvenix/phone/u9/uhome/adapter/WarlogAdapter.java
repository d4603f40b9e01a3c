/*
 * Lists alarm log entries; each row shows the room address and device name, a minute-precision
 * timestamp and a thumbnail. The thumbnail comes from the first path in the entry's picture array,
 * loaded through the app's own ImageLoader, and a default drawable is shown until it arrives. When
 * a download finishes with a bitmap, the callback caches it on the entry and posts MSG_GWC to the
 * inner handler. The handler calls notifyDataSetChanged, so the next bind shows the cached bitmap.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.WarLog;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 报警列表适配器
 */
public class WarlogAdapter extends BaseAdapter {
    private Home home;
    /**
     * Shared across calls and overwritten on each getView, so it only refers to the row currently
     * being bound.
     */
    private Holder mHolder;
    private List<WarLog> mlist;
    /**
     * Created with the adapter, so notifyDataSetChanged runs on the Looper of the thread that
     * built the adapter.
     */
    private mHander mHander = new mHander();

    public static final int MSG_GWC = 11;

    class Holder {
        ImageView iv_warlog;
        TextView tv_logtime;
        TextView tv_roomadress;
        public Holder(View convertView) {
            iv_warlog = (ImageView) convertView.findViewById(R.id.iv_warlog);
            tv_roomadress = (TextView) convertView.findViewById(R.id.tv_roomadress);
            tv_logtime = (TextView) convertView.findViewById(R.id.tv_logtime);
        }
    }

    public WarlogAdapter(Home home, List<WarLog> list) {
        this.home = home;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = home.inflate(R.layout.warlog_item);
            mHolder = new Holder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        final WarLog warInfo = mlist.get(position);
        // A null entry skips all binding and leaves a recycled row's views as they were.
        if (warInfo != null) {
            mHolder.tv_roomadress.setText(warInfo.getLogRoomAddress() + "-" + warInfo.getLogDevName());
            // The pattern drops seconds, so two alarms within the same minute show the same time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = sdf.format(warInfo.getLogDateTime());
            mHolder.tv_logtime.setText(time);
            if (warInfo.getLogPicturePath() != null) {
                if(warInfo.getBitmap()== null){
                    // The placeholder replaces a recycled row's old image while the download for
                    // this entry runs.
                    mHolder.iv_warlog.setImageResource(R.drawable.an_fang_list);
                    ImageLoader.start(warInfo.getLogPicturePath()[0],
                            90000, new ImageLoader.DownloadCallback() {

				@Override
				public void finish(Bitmap bm) {
				    // A null bitmap is ignored, so the entry keeps no bitmap and the placeholder
				    // stays until the next bind starts another download.
				    if (bm != null) {
				        warInfo.setBitmap(bm);
				        Message msg = mHander.obtainMessage(MSG_GWC);
				        msg.sendToTarget();
				    }
				}
                    });
                }else{
                    mHolder.iv_warlog.setImageBitmap(warInfo.getBitmap());
                }
            } else {
                mHolder.iv_warlog.setImageResource(R.drawable.an_fang_list);
            }
        }

        return convertView;
    }

    private class mHander extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
            case MSG_GWC:
                notifyDataSetChanged();
                break;
            }
        }
    }
}
