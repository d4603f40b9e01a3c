/*
 * Builds a form for writing a letter to the mailbox described by the "gxInfo" argument and sends
 * it through web-service calls. The user picks a type, enters a title and body, may attach a
 * picture, and must tick the reading-notes box. initView finds the views, initListener wires the
 * controls, and initData fills in the mailbox and department names once. getFirstData starts
 * loadOption after a short delay, and loadOption fills the type lists that the type dialog shows.
 * Sending runs sendLetters first, then uploadAnnex with the returned letter id when a picture was
 * chosen, and then goes back through mainActivity.onBack.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.WriteLetterOptionsAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GxInfo;
import com.brirolor.phone.u9.uhome.entity.OpinionTypeInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.BitmapUtils;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;

/**
 * 写信界面
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class WriteLettersFragment extends BaseFragment {
    // Inflated once and kept, so later initView calls return the same tree with whatever the user
    // has already entered.
    private View rootView;
    private TextView tv_wl_xxname;//信箱
    private TextView tv_wl_bmname;// 部门
    private TextView tv_wl_filepath;// 附件路径
    private TextView tv_wl_filesize;// 附件大小
    private TextView tv_wl_context;//信箱 正文
    private TextView tv_wl_spinner_type;//信件 类型
    private TextView tv_wl_upload;//上传附件
    private EditText et_wl_title;// 标题
    private CheckBox cb_check;// 阅读须知
    private Button btnSend;// 发送
    private ImageView iv_show_img;//显示附件图片

    // Picture that uploadAnnex encodes; it stays null until onActivityResult accepts a picked
    // image.
    private Bitmap bitmap;
    // Type picker, built on first use by showTypeDialog and only toggled after that.
    private Dialog dialog;
    // Body editor, built on first use by showWriteBodyDialog.
    private Dialog dialog2;
    private ListView listView;

    private WriteLetterOptionsAdapter writeLetterOptionsAdapter;
    // Set by initData; once true, initView skips finding the views again and initData does
    // nothing.
    private boolean isOpened = false;
    // Labels for the type list, kept in step with opinionTypeInfoList: index 0 is a prompt entry
    // and index i > 0 belongs to opinionTypeInfoList index i-1.
    private List<String> datas = new ArrayList<String>();
    private GxInfo gxInfo;
    private ArrayList<OpinionTypeInfo> opinionTypeInfoList = new ArrayList<OpinionTypeInfo>();

    private MainActivity mainActivity;
    public WriteLettersFragment() {


    }
    // mainActivity is set here, or from the host activity in initView when the no-argument
    // constructor was used. Every listener uses it.
    public WriteLettersFragment(MainActivity mMainActivity) {
        this.mainActivity=mMainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        // The view is inflated only the first time; after that, the kept view is detached below
        // before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_write_letters,
                    container, false);
        }
        // A view can have only one parent, so the kept view is removed from its old container;
        // adding it again while still attached would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // After initData has run, every view field already points into rootView, so finding them
        // again is not needed.
        if (isOpened) {
            return rootView;
        }

        tv_wl_xxname = (TextView) rootView.findViewById(R.id.tv_wl_xxname);
        tv_wl_filepath = (TextView) rootView.findViewById(R.id.tv_wl_filepath);
        tv_wl_filesize = (TextView) rootView.findViewById(R.id.tv_wl_filesize);
        et_wl_title = (EditText) rootView.findViewById(R.id.et_wl_title);
        tv_wl_context = (TextView) rootView.findViewById(R.id.tv_wl_context);
        tv_wl_bmname = (TextView) rootView.findViewById(R.id.tv_wl_bmname);
        tv_wl_spinner_type = (TextView) rootView
                .findViewById(R.id.tv_wl_spinner_type);
        tv_wl_upload = (TextView) rootView.findViewById(R.id.tv_wl_upload);
        cb_check = (CheckBox) rootView.findViewById(R.id.cb_check);
        btnSend = (Button) rootView.findViewById(R.id.btnSend);
        iv_show_img = (ImageView) rootView.findViewById(R.id.iv_show_img);


        return rootView;
    }

    @Override
    public void initListener() {
        // Checking the box opens the reading-notes screen and unchecking does nothing; the send
        // button only tests whether the box is checked.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mainActivity.showFragment(new ReadingNotesFragment(mainActivity),
                            2,
                            2, getResString(R.string.reading_notes));
                }
            }
        });

        tv_wl_context.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showWriteBodyDialog();
            }
        });

        tv_wl_spinner_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                mainActivity.hideSoftInputFromWindow(v);
                showTypeDialog();
            }
        });

        tv_wl_upload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                mainActivity.hideSoftInputFromWindow(v);
                // Request code 1 is not checked in onActivityResult, which treats any successful
                // result as a picked image.
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, 1);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                mainActivity.hideSoftInputFromWindow(v);
                // The progress prompt is shown before validation, and cancelling it stops every
                // WSHelper thread.
                showPrompt(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WSHelper.stopAllThread();
                    }
                });
                // Concatenating with "" turns the CharSequence into a String; the title is not
                // trimmed, so a title made only of spaces passes the empty check.
                String et_title = et_wl_title.getText() + "";
                String et_context = tv_wl_context.getText() + "";

                // Picking list entry 0 puts the prompt label back into the type field, so this
                // comparison also rejects that choice.
                if (resources.getString(R.string.min_yi_lei_xing).equals(
                        tv_wl_spinner_type.getText())) {
                    sendHandlerPrompt(R.string.qing_xuan_ze_mi_yi_type);
                } else if (et_title.length() == 0) {
                    sendHandlerPrompt(R.string.biao_ti_bu_neng_wei_kong);
                } else if (et_context.length() == 0) {
                    sendHandlerPrompt(R.string.nei_rong_bu_neng_wei_kong);
                } else if (!cb_check.isChecked()) {
                    sendHandlerPrompt(R.string.qing_reading_notes);
                } else {
                    // 发送信件
                    sendLetters();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK) {
            // The picked image is decoded, shown, copied into bitmap, and its name and size are
            // written to the two labels.
            Uri uri = data.getData();
            ContentResolver cr = mainActivity.getContentResolver();
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                //图片缩放比
                opts.inSampleSize = 4;
                InputStream in = cr.openInputStream(uri);
                Bitmap bit;
                try {
                    // The stream is closed in finally even when decoding throws; a failure to
                    // close is only logged.
                    bit = BitmapFactory.decodeStream(in, new Rect(), opts);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e("Exception", e.getMessage(), e);
                    }
                }
                // 显示图片
                iv_show_img.setImageBitmap(bit);
                // 获取图片
                iv_show_img.setDrawingCacheEnabled(true);
                // The uploaded bitmap is a copy of the one rendered by the ImageView's drawing
                // cache, or the decoded bit when no cache exists. uploadAnnex encodes this field.
                Bitmap cache = iv_show_img.getDrawingCache();
                bitmap = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : bit;
                iv_show_img.setDrawingCacheEnabled(false);

                // The DATA column gives a file path when the provider has one; otherwise the URI
                // string is used, and only the text after the last '/' is shown.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = mainActivity.managedQuery(uri, proj, null,
                        null, null);
                String filepath = null;
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        filepath = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    } catch (IllegalArgumentException e) {
                        Log.e("Exception", e.getMessage(), e);
                    }
                }
                if (filepath == null) {
                    filepath = uri.toString();
                }
                // The size is the bitmap's in-memory byte count, not the file size. For example,
                // 1000x750 ARGB_8888 is 3,000,000 bytes, which is at least 1 MiB and rounds to
                // "3M", while 300x200 is 240,000 bytes, or 234.4 KiB, shown as "234K".
                float size = 0;
                // getByteCount exists from API 12; older versions multiply bytes per row by the
                // height instead.
                if (Build.VERSION.SDK_INT >= 12) {
                    size = bitmap.getByteCount();
                } else {
                    size = bitmap.getRowBytes() * bitmap.getHeight();
                }
                if (size < 1024 * 1024) {// 小于1M 显示k
                    // 图片大小 --K
                    String filesize = Math.round(size / 1024.00f) + "K";
                    tv_wl_filesize.setText("大小：" + filesize);
                    tv_wl_filepath.setText(filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length()));
                } else if (size < 1024 * 1024 * 1024) {// 小于1G 显示M
                    // 图片大小 --M
                    String filesize = Math
                            .round((size / 1024.00f) / 1024.00f) + "M";
                    tv_wl_filesize.setText("大小：" + filesize);
                    tv_wl_filepath.setText(filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length()));
                } else {
                    sendHandlerPrompt(R.string.shang_chuan_wen_jian_guo_da);
                }
            } catch (FileNotFoundException e) {
                Log.e("Exception", e.getMessage(), e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 隐藏和打开类型
     */
    private void showTypeDialog() {
        // The first call builds the dialog around datas and shows it; later calls only hide it if
        // it is showing or show it if it is not.
        if (dialog == null)
        {
            dialog = new Dialog(mContext, R.style.SimpleHUD);
            View view = inflate(R.layout.write_letter_spinner_downlist);
            listView = (ListView) view.findViewById(R.id.list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    dialog.cancel();
                    tv_wl_spinner_type.setText(datas.get(position).toString());
                    // Position 0 is the prompt entry and stores an empty tag. Position p stores
                    // the id of opinionTypeInfoList entry p-1, so tapping position 2 stores the id
                    // of the second type.
                    if (position != 0) // 点击的不是第一项
                        tv_wl_spinner_type.setTag(opinionTypeInfoList.get(position-1).getGmytypeID());
                    else // 第一项
                        tv_wl_spinner_type.setTag("");
                }
            });

            writeLetterOptionsAdapter = new WriteLetterOptionsAdapter(mainActivity, datas);
            listView.setAdapter(writeLetterOptionsAdapter);
            dialog.setContentView(view);
            dialog.show();//显示对话框
            // 设置对话框属性
            WindowManager windowManager = mainActivity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Widening the window's layout attributes makes the list span the display's full
            // width.
            lp.width = display.getWidth();
            dialog.getWindow().setAttributes(lp);

        } else {
            if (dialog.isShowing()) {
                dialog.cancel();
            } else {
                dialog.show();
            }
        }
    }


    private void showWriteBodyDialog() {
        // The editor starts with the body text only when it is first built; after that, reopening
        // shows whatever the EditText last held.
        if (dialog2 == null) {
            dialog2 = new Dialog(mContext, R.style.SimpleHUD);
            View view = inflate(R.layout.dialog_write_body);
            Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_positive);
            Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_negative);
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            final EditText body = (EditText) view.findViewById(R.id.et_write_body);
            title.setText(R.string.ti_shi);
            body.setText(tv_wl_context.getText());
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String context = body.getText() + "";
                    // Input that is blank after trimming is refused with a prompt, but the
                    // untrimmed text is what gets stored in the body field.
                    if (context.trim().length() > 0) {
                        mainActivity.hideSoftInputFromWindow(v);
                        tv_wl_context.setText(context);
                        dialog2.cancel();
                    } else {
                        sendHandlerPrompt(R.string.qing_shu_ru_nei_rong);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.hideSoftInputFromWindow(v);
                    dialog2.cancel();
                }
            });
            dialog2.setContentView(view);
            dialog2.show();//显示对话框
        } else {
            if (dialog2.isShowing()) {
                dialog2.cancel();
            } else {
                dialog2.show();
            }
        }
        // Runs on every call, whether the dialog was just built, reshown or hidden, and asks for
        // the keyboard to be visible.
        dialog2.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//显示软件盘
    }

    @Override
    public void initData() {
        if (!isOpened) {
            isOpened = true;
            // The "gxInfo" argument must be present; its names fill the header fields and
            // sendLetters later reads its mailbox id.
            gxInfo = (GxInfo) getArguments().getSerializable("gxInfo");
            tv_wl_xxname.setText(gxInfo.getG_xxname());
            tv_wl_bmname.setText(gxInfo.getGbmName());

        }
    }

    /**
     * 信箱业主 获取业主意见类型表
     */
    private void loadOption() {
        // Fetches the owner's opinion types for the current house key. On success the types are
        // appended to opinionTypeInfoList, and getOpinionTypeInfo adds the labels to datas.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "SearchG_mytypeAll", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // parseBoolean yields true only for "true", ignoring case, so any other isOk
                    // value is handled as a failure.
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
                        ArrayList<OpinionTypeInfo> list = getOpinionTypeInfo(soapobj);
                        // A null list means the tag held no items, and the server message is shown
                        // instead.
                        if (list != null) {
                            opinionTypeInfoList.addAll(list);
                        } else {
                            sendHandlerPrompt(msg);
                        }
                    } else {
                        sendHandlerPrompt(msg);
                    }
                } else {
                    sendHandlerPrompt(resources.getString(R.string.wang_luo_bu_ke_yong));
                }
            }
        });
    }
    /**
     * 解析数据
     */
    private ArrayList<OpinionTypeInfo> getOpinionTypeInfo(SoapObject soapobj) {
        // Returns null when the tag object is missing or empty; otherwise it adds the prompt label
        // to datas before the items, which keeps the offset of one between datas and the type
        // list.
        ArrayList<OpinionTypeInfo> list = null;
        if (soapobj != null) {
            int count = soapobj.getPropertyCount();
            if (count > 0)
            {
                list = new ArrayList<OpinionTypeInfo>();
                datas.add(getResources().getString(R.string.min_yi_lei_xing));//第一项 提示名称
                for (int i = 0; i < count; i++)
                {
                    // If the cast or the OpinionTypeInfo constructor throws, the item is logged
                    // and goes into neither list.
                    try {
                        SoapObject sobj = (SoapObject) soapobj.getProperty(i);
                        OpinionTypeInfo opinionTypeInfo = new OpinionTypeInfo(sobj);
                        list.add(opinionTypeInfo);
                        datas.add(opinionTypeInfo.getGmytypeName());//添加名称
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * 发送信件
     */
    private void sendLetters() {
        // Submits the letter. The type id comes from the tag that the type dialog stored, the
        // mailbox id from gxInfo, and the title and body from the form.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("mytype", tv_wl_spinner_type.getTag() + "");
        params.put("xxid", gxInfo.getG_xxid());
        params.put("title", et_wl_title.getText() + "");
        params.put("content", tv_wl_context.getText() + "");
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "AddG_UserMail", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    int umid;
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        // The tag holds the new letter's id as text, and uploadAnnex needs it to
                        // attach the picture.
                        umid = Integer.parseInt(soapObj.getProperty("tag") + "");
                        // If the file label still reads the shang_chuan_wen_jian string, no
                        // picture was picked, so the send ends here with a success prompt and goes
                        // back.
                        if (resources.getString(R.string.shang_chuan_wen_jian).equals(tv_wl_filepath.getText() + "")) {// 没有上传附件
                            sendHandlerPrompt(resources.getString(R.string.xin_jian_send_success));
                            mainActivity.onBack();
                        } else {
                            uploadAnnex(umid);// 上传附件
                        }
                    } else {
                        sendHandlerPrompt(getResString(R.string.xin_jian_send_failure));
                    }
                } else {
                    // A null reply gives the fei_fa_zi_fu prompt rather than a network message.
                    sendHandlerPrompt(getResString(R.string.fei_fa_zi_fu));
                }
            }
        });
    }

    /**
     * 上传附件
     */
    private void uploadAnnex(int umid) {
        // Sends the picture as a Base64 string of the bytes from BitmapUtils.Bitmap2Bytes,
        // together with the shown file name, and links it to the letter through umid.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("fname", tv_wl_filepath.getText() + "");
        params.put("umid", umid);
        params.put("picByte", new String(Base64.encode(BitmapUtils.Bitmap2Bytes(bitmap))));

        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "AddG_UserMailFile", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");
                    // Success here completes the whole send, so the screen goes back just as it
                    // does for a letter with no picture.
                    if (isSuccess) {
                        sendHandlerPrompt(resources.getString(R.string.xin_jian_send_success));
                        mainActivity.onBack();
                    } else {
                        sendHandlerPrompt(resources.getString(R.string.fu_jian_send_failure));
                    }
                } else {
                    sendHandlerPrompt(resources.getString(R.string.send_letter_anomaly));
                }
            }
        });
    }

    @Override
    public void getFirstData() {
        // The Handler uses the calling thread's looper and runs loadOption once, 500 ms later; the
        // message code -1 is not read.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadOption();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }
}
