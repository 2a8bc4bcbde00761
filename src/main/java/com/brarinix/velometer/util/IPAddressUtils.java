package com.brarinix.velometer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.brarinix.velometer.bean.ResultBean;

import org.json.JSONObject;

public class IPAddressUtils {

    private final Context mContext;

    public IPAddressUtils(Context context) {
        mContext = context;
    }

    /**
     * Fills in what the device knows without the network: the active network's type, the Wi-Fi
     * SSID when that network is Wi-Fi, and the device's own IPv4 address.
     */
    public void getIpAddress(ResultBean bean) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            bean.setType(networkInfo.getTypeName());
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                bean.setSSID(wifiManager.getConnectionInfo().getSSID());
            }
        }
        bean.setIntranet_ip(NetworkUtils.getIPAddress(true));
    }

    /**
     * The public address is the one the IP service sees; null if it cannot be asked.
     */
    public String GetNetIpAddress() {
        JSONObject answer = LocationUtils.Ip2Location("");
        return answer == null ? null : answer.optString("query", null);
    }
}
