package com.ixtatia.partscan.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;

/**
 * The device's connectivity as LiveData: true while a network is connected, false otherwise.
 * It holds the current state as soon as it is observed and emits true again when a network comes
 * back, which lets the REMAN screens send what was stored offline.
 */
public class ConnectionLiveData extends LiveData<Boolean> {

    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;

    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            // Another network may still be connected.
            postValue(NetworkUtils.isNetworkAvailable(mContext));
        }
    };

    public ConnectionLiveData(Context context) {
        mContext = context.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        super.onActive();
        setValue(NetworkUtils.isNetworkAvailable(mContext));
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
    }
}
