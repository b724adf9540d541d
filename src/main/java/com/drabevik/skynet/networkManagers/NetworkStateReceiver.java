package com.drabevik.skynet.networkManagers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabevik.skynet.events.ConnectivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by MainActivity for CONNECTIVITY_ACTION. Posts the current connection state as a
 * ConnectivityEvent on the main thread.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        EventBus.getDefault().post(new ConnectivityEvent(activeNetworkInfo != null && activeNetworkInfo.isConnected()));
    }
}
