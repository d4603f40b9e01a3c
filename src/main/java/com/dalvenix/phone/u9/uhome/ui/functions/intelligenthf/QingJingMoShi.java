/*
 * Shows the house's scenes as a grid and triggers a scene when one is tapped. The constructor
 * builds the view and at once requests the scene list from SearchFirstDevSceneMode with the house
 * key, under a cancellable prompt. The callback parses the tag property into Eq_CtrModelSence,
 * keeps its scene list in list_scene and posts MSG_SCENE so MyHandler fills the grid. Tapping a
 * cell sends that scene's id and device id to ControlSence, and success is reported through
 * MSG_CONTROL_SCENE. list_scene is shared by the load callback, the handler and the click
 * listener.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.SceneAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Eq_CtrModelSence;
import com.dalvenix.phone.u9.uhome.entity.Scene;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class QingJingMoShi implements IFunction {
    /**
     * Message codes for MyHandler; MSG_TOAST expects a String in obj.
     */
    private final static int MSG_SCENE = 10;
    private final static int MSG_TOAST = 20;
    private final static int MSG_CONTROL_SCENE = 30;

    private LinearLayout lloCurLayout;
    private GridView gv_scene;

    /**
     * Scenes from the last successful load; null until then, so the grid has no adapter and no
     * cells to tap.
     */
    private List<Scene> list_scene;
    private SceneAdapter sceneAdapter;
    /**
     * Parsed response of the scene query; only its current scene list is used.
     */
    private Eq_CtrModelSence devallinfo;

    private Handler mHandler;
    private Home home;

    /**
     * MyHandler is created before qjms_view, so the load callback always has a handler to post to;
     * the load starts during construction.
     */
    public QingJingMoShi(Home home) {
        this.home = home;
        mHandler = new MyHandler();
        qjms_view();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCENE:
                    // Guards against getCurListScene returning null; a new adapter is built on
                    // every successful load.
                    if (list_scene != null) {
                        sceneAdapter = new SceneAdapter(home);
                        sceneAdapter.setList(list_scene);
                        gv_scene.setAdapter(sceneAdapter);
                    }
                    break;
                case MSG_TOAST:
                    String message = (String) msg.obj;
                    PromptTool.showToast(message);
                    break;
                case MSG_CONTROL_SCENE:
                    home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
                    break;
            }
        }
    }

    @Override
    public View getView() {
        return lloCurLayout;
    }

    @Override
    public int getParentType() {
        return 101;
    }

    @Override
    public int getFunctionType() {
        return 104;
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
        return home.getString(R.string.qing_jing_mo_shi);
    }

    public void qjms_view() {
        lloCurLayout = (LinearLayout) home.inflate(R.layout.scene_view);
        gv_scene = (GridView) lloCurLayout.findViewById(R.id.gv_sence);
        // Cancelling the loading prompt stops all web-service threads and leaves the page.
        home.showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.smarthome.example/",
                "SearchFirstDevSceneMode", Configs.wsUrl, params);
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
                        try {


                            // The scene data sits in the tag property. Any exception while reading
                            // or parsing it is printed and swallowed, so no MSG_SCENE is posted
                            // and the grid stays empty, while hidePrompt below still runs.
                            SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
                            devallinfo = new Eq_CtrModelSence(soapobj);

                            list_scene = devallinfo.getCurListScene();
                            mHandler.obtainMessage(MSG_SCENE).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        home.sendHandlerPrompt(msg);
                    }
                } else {
                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
                home.hidePrompt();
            }
        });
        gv_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // This prompt is shown without a cancel listener, unlike the loading prompt.
                home.showPrompt();


                Map<String, Object> params = new HashMap<String, Object>();
                params.put("houseKey", Configs.houseInfo.getHouseKey());
                // position indexes list_scene directly, so the grid's order is taken to match the
                // list's.
                params.put("senceID ",
                        list_scene.get(position).getSceneID());
                params.put("devID",
                        list_scene.get(position).getSceneDevID());
                WSHelper.WSParams ps = new WSHelper.WSParams("http://www.smarthome.example/", "ControlSence",
                        Configs.wsUrl, params);
                WSHelper.callWS(ps, new WSHelper.WSCallBack() {
                    @Override
                    public void callBack(Object obj) {
                        // A null response counts as a failed call; on success only a generic
                        // success prompt is shown, through MSG_CONTROL_SCENE.
                        if (obj != null) {
                            SoapObject soapObj = (SoapObject) obj;
                            boolean isSuccess = Boolean.parseBoolean(soapObj
                                    .getPropertyAsString("isOk"));
                            System.out.println(isSuccess);
                            String msg = soapObj
                                    .getPropertyAsString("message");
                            if (isSuccess) {
                                mHandler.obtainMessage(MSG_CONTROL_SCENE).sendToTarget();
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
        });
    }
}
