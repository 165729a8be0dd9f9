/*
 * Application subclass that enables multidex before onCreate, then publishes itself and its
 * context for static access. After that it starts crash reporting, push, the xUtils3 framework,
 * the QR library and analytics.
 */
package com.dorraro.tuxiaoliu.application;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.dorraro.tuxiaoliu.util.AppContext;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import org.xutils.x;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate starts the libraries.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate; getInstance returns null until this line runs.
        instance = this;
        //手机存储context对象
        AppContext.getInstance().setContext(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //注册推送
        JPushInterface.setDebugMode(true);

        JPushInterface.init(this);
        //注册xUtils3框架
        x.Ext.init(this);
        x.Ext.setDebug(false); // 关闭debug日志
        ZXingLibrary.initDisplayOpinion(this);//注册二维码库

        //Umeng的初始化商
        UMConfigure.setLogEnabled(false);
        // Registers a phone device under the "default" channel with a null push secret.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default",
                UMConfigure.DEVICE_TYPE_PHONE, null);
        //设置统计场景
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }
}
