/*
 * Turns connectivity broadcasts into NetStatusEvent posts on RxBus, which tell listeners whether a
 * network is connected and whether it is Wi-Fi.
 */
package com.tordero.shop.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tordero.android.bus.SHEventBus;
import com.tordero.android.rxbus.RxBus;
import com.tordero.shop.app.common.init.RequestInit;
import com.tordero.shop.common.network.NetStatusEvent;

public class NetReceiver extends BroadcastReceiver {

	public NetReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// With an active network, Weex is also told of the change. Without one, only a
		// disconnected event is posted and the HttpDNS manager is cleared, which needs
		// RequestInit.init to have run first.
		if (networkInfo != null) {
			RxBus.getDefault().post(
					new NetStatusEvent(networkInfo.isConnected(),
							networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
            /**
             * 通知Weex网络状态变化
             */
            SHEventBus.post("weex", "netChanged", true);

		} else {
			RxBus.getDefault().post(new NetStatusEvent(false, false));
			RequestInit.getHttpDNSManager().clear();
		}
	}
}
