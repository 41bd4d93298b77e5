/*
 * Answers connectivity questions from the ConnectivityManager's active network and finds a local
 * IPv4 address by scanning the network interfaces.
 */
package com.tordero.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络状态
 */
public class NetWorkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when connected over Wi-Fi; mobile or other network types give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 本机的 IPv4 地址（回环地址除外）；没有时为空字符串
     */
    public static String getLocalHostIp() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order; a null enumeration
            // makes Collections.list throw NullPointerException, which is caught below.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.e(e);
        }
        return "";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both give null, so the public checks report
        // false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
