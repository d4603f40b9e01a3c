/*
 * Supplies one image view per alarm picture path and builds all views up front in setList instead
 * of recycling rows. setList inflates a view for each path and starts a download for each non-null
 * path. The download callback sends the bitmap in a Bundle, with the target ImageView as obj, to
 * the inner handler, which sets the image. setList must run before getCount or getView, since both
 * read arrays that setList creates.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警图片适配器
 */
public class WarlogPictureAdapter extends BaseAdapter {
    private mHander mHander = new mHander();
    private String[] picture;
    private Context context;
    private List<View> listView;
    public static final int MSG_GWC = 11;

    public WarlogPictureAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces both the path array and the view list; a null array throws in the loop, and
     * downloads started by an earlier call still deliver to their old views.
     */
    public void setList(String[] picture) {
        this.picture = picture;
        listView = new ArrayList<View>();
        for (String pic : picture) {
            // The view is added even for a null path, so listView stays index-aligned with picture
            // and getView can use the position directly.
            final View view = View.inflate(context, R.layout.warlog_picture_item, null);
            listView.add(view);
            if (pic != null) {
                final ImageView img_warlog = (ImageView) view.findViewById(R.id.img_warlog);
                ImageLoader.start(pic, 90000, new ImageLoader.DownloadCallback() {

                    @Override
                    public void finish(Bitmap bm) {
                        if (bm != null) {
                            Bundle data = new Bundle();
                            data.putParcelable("bm", bm);
                            // The ImageView travels as obj and the bitmap under the key bm, which
                            // is the key the handler reads back.
                            Message msg = mHander.obtainMessage(MSG_GWC, img_warlog);
                            msg.setData(data);
                            msg.sendToTarget();
                        }

                    }
                });
            }
        }

    }

    @Override
    public int getCount() {
        return picture.length;
    }

    @Override
    public Object getItem(int position) {
        return picture[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; each position returns its prebuilt view.
        return listView.get(position);
    }

    private class mHander extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
            case MSG_GWC:
                ImageView imgIcn = (ImageView) msg.obj;
                Bitmap bm = (Bitmap) msg.getData().getParcelable("bm");
                imgIcn.setImageBitmap(bm);
                break;
            }
        }
    }
}
