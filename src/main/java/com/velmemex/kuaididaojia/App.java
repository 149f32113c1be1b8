/*
 * Holds process-wide state: onCreate stores the running instance in a static field and registers
 * an Android log adapter with Logger. Screens then read and write the logged-in user and the
 * latest version info on that instance through getInstance.
 */
package com.velmemex.kuaididaojia;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.entity.VersionInfo;

/**
 * 应用入口：保存登录用户和最新版本信息，初始化日志
 */
public class App extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application
     * object has been created.
     */
    private static App instance;

    private UserInfo userInfo;
    private VersionInfo versionInfo;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
