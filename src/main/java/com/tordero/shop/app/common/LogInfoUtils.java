/*
 * Builds plain-text diagnostics for logs. getInfo gathers user, version, network, device and heap
 * figures, getWifiProperty formats the current Wi-Fi connection's DHCP data, and
 * getThrowableString turns an exception chain into stack-trace text. DHCP addresses arrive as
 * ints, which intToByteArray splits into bytes and FormatString joins into dotted quads.
 */
package com.tordero.shop.app.common;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.NetWorkUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.user.UserDataManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class LogInfoUtils {

	/**
	 * An exception stops the report at the failing field, and the text appended so far is still
	 * returned. userId and login share one line. Memory figures are whole megabytes, so 268435456
	 * bytes gives 256.
	 */
	public static String getInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("userId:");
            sb.append(UserDataManager.getUserId());
            sb.append("login:");
            sb.append(UserDataManager.isLogin());
            sb.append("\n");
            sb.append("version:");
            sb.append(InjectionManager.getInjectionData().getVersion());
            sb.append("\n");
            sb.append("ip:");
            sb.append(NetWorkUtils.getLocalHostIp());
            sb.append("\n");
            sb.append("wifi:");
            sb.append(LogInfoUtils.getWifiProperty(context));
            sb.append("\n");
            sb.append("model:");
            sb.append(android.os.Build.MODEL);
            sb.append("\n");
            sb.append("maxMemory:");
            sb.append((int) Runtime.getRuntime().maxMemory() / 1024 / 1024);
            sb.append("\n");
            sb.append("usedMemory:");
            sb.append((int) Runtime.getRuntime().totalMemory() / 1024 / 1024);
            sb.append("\n");
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return sb.toString();
    }

	/**
	 * Prints the trace of ex and then the trace of each cause in turn into one string, which ends
	 * with a newline.
	 */
	public static String getThrowableString(Context context, Throwable ex) {
        // 拼接异常及其所有cause的堆栈信息
        StringBuilder sb = new StringBuilder();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        sb.append("\n");
        return sb.toString();
    }

	/**
	 * Needs the Wi-Fi system service; each address field is an int that FormatString decodes.
	 */
	public static String getWifiProperty(Context context) {

		// 通过wifi管理器获取Wifi方面的数据
		WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
		DhcpInfo d = wifiManager.getDhcpInfo();
		// 得到连接的wifi连接
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String SSID = wifiInfo.getSSID();
		String WifiDate = "当前连接Wifi信息如下：" + SSID + "\n" + "ip:"
				+ LogInfoUtils.FormatString(d.ipAddress) + "\n" + "mask:"
				+ LogInfoUtils.FormatString(d.netmask) + "\n" + "netgate:"
				+ LogInfoUtils.FormatString(d.gateway) + "\n" + "dns:"
				+ LogInfoUtils.FormatString(d.dns1) + "\n";
		return WifiDate;

	}

	/**
	 * Android DHCP ints hold the first octet in the lowest byte, so the bytes are read from the
	 * last index down: 0x0101A8C0 gives 192.168.1.1. Masking with 0xff turns the signed byte -64
	 * back into 192.
	 */
	public static String FormatString(int abc) {
		// binary int 转 *.*.*.*形式
		String strReturn = "";
		byte[] bt = intToByteArray(abc);
		for (int i = bt.length - 1; i >= 0; i--) {
			strReturn += (bt[i] & 0xff);
			strReturn += (i > 0 ? "." : "");
		}
		return strReturn;
	}

	/**
	 * Big-endian split: index 0 gets the top byte, so 0x0A000001 becomes {10, 0, 0, 1}.
	 */
	public static byte[] intToByteArray(int a) {
		byte[] ret = new byte[4];
		for (int i = 0; i < 4; i++) {
			int offset = (ret.length - 1 - i) * 8;
			ret[i] = (byte) ((a >>> offset) & 0xff);
		}
		return ret;
	}
}
