package com.belmelor.axy.manager.networkmanager;

import android.app.Application;

/**
 * Application base that starts the connectivity monitor before the app's own start-up.
 */
public class NetApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so subclasses that call super first have the monitor ready
        // before they add observers.
        NetMonitor.getInstance().init(this);
    }
}
