package com.belmelor.axy.manager.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the device's connectivity (ConnectivityManager and its CONNECTIVITY_ACTION broadcast)
 * and tells the registered NetObservers. init() is called once by NetApplication. Observers are
 * told on the main thread.
 */
public class NetMonitor {

    private static NetMonitor instance;

    private final List<NetObserver> mObservers = new ArrayList<>();
    private Context mContext;
    /**
     * Means "no network" until init reads the real state; observers added before init are told
     * this.
     */
    private NetObserver.NetAction mAction = new NetObserver.NetAction(false, false, -1);

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The state is read again from ConnectivityManager instead of from the intent's
                // extras.
                mAction = readAction();
                notifyObservers();
            }
        }
    };

    private NetMonitor() {
    }

    public static synchronized NetMonitor getInstance() {
        if (instance == null) {
            instance = new NetMonitor();
        }
        return instance;
    }

    /**
     * Reads the current state and starts listening for changes.
     */
    public void init(Context context) {
        // Holds the application context, so the registration outlives no single Activity.
        mContext = context.getApplicationContext();
        mAction = readAction();
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Adds the observer and tells it the current state at once.
     */
    public void addObserver(NetObserver observer) {
        synchronized (mObservers) {
            // Adding an observer twice does not double its notifications, but it is told the
            // current state again.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
        // Before init there is no context to read from, so the last stored state is sent.
        if (mContext != null) {
            mAction = readAction();
        }
        observer.notify(mAction);
    }

    public void delObserver(NetObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    private void notifyObservers() {
        List<NetObserver> observers;
        synchronized (mObservers) {
            // Notifies a copy, so an observer may add or remove observers inside notify without
            // breaking the loop.
            observers = new ArrayList<>(mObservers);
        }
        for (NetObserver observer : observers) {
            observer.notify(mAction);
        }
    }

    private NetObserver.NetAction readAction() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable.
        if (info != null && info.isConnected()) {
            return new NetObserver.NetAction(true, info.getType() == ConnectivityManager.TYPE_WIFI, info.getType());
        }
        return new NetObserver.NetAction(false, false, -1);
    }
}
