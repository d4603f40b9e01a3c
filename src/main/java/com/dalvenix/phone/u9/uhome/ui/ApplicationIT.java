/*
 * Application subclass that stores itself in a static field for app-wide access and prepares
 * shared services when the process starts. In onCreate it first makes sure a config.ini file
 * exists in the app's internal files directory. It then builds the CFGUtils instance returned by
 * getCfgUtils and writes the device number and a video type of 0 into it. Last, it sets up the
 * image loader cache and the Baidu map SDK. Both getInstance and getCfgUtils return null until
 * onCreate has run.
 */
package com.dalvenix.phone.u9.uhome.ui;

import android.app.Application;
import android.content.res.Configuration;

import com.baidu.mapapi.SDKInitializer;
import com.dalvenix.phone.u9.uhome.util.imageloader.ImageLoaderConfig;
import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.intercom.util.CommonUtils;
import com.brirolor.intercom.util.DLog;

import java.io.File;
import java.io.IOException;

public class ApplicationIT extends Application
{
    private static ApplicationIT applicationIT = null;
    private CFGUtils mCfgUtils;

    public static ApplicationIT getInstance()
    {
        return applicationIT;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // The instance is published before any other setup, so code reached from the steps below
        // can already call getInstance.
        applicationIT = this;

        //检查config.ini
        checConfig();
        //初始化CFGUtils
        mCfgUtils = new CFGUtils(getApplicationContext());

        // 设置设备号
        mCfgUtils.setProperty("deviced", CommonUtils.getIMEI(this));

        // videotype置0
        mCfgUtils.setProperty("videotype",String.valueOf(0));

        DLog.d(this.getClass().getSimpleName(),mCfgUtils.getDeviceID());

        //初始化图片加载工具包
        ImageLoaderConfig.initImageLoader(this, "/AndroidUHome/CommunityLife/imgCache/");

        //百度sdk初始化
        SDKInitializer.initialize(this);
    }

    public CFGUtils getCfgUtils()
    {
        return  mCfgUtils;
    }

    private void checConfig(){

        String path = getFilesDir().getAbsoluteFile()+ File.separator+"config.ini";
        File config = new File(path);

        // An existing file is kept as it is. A failed create is only logged, and onCreate carries
        // on regardless.
        if(!config.exists())
        {
            try {
                config.createNewFile();
                DLog.d(getClass().getSimpleName(),"success create config : "+path);
            } catch (IOException e) {
                DLog.d(getClass().getSimpleName(),"fail create config : "+path);
                e.printStackTrace();
            }
        }else {

            DLog.d(getClass().getSimpleName(),"config exists : "+path);
        }
    }
    /**
     * This override and the two below only pass through to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }



}
