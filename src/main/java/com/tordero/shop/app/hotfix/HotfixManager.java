/*
 * Picks a patch download address for this device from the "hotfix" config list, through one
 * eagerly created instance. doFix reads that list and the device IMEI. An entry counts only when
 * its version is exactly 5.11.1. An empty imei field applies the entry to every device; otherwise
 * the device IMEI must appear in the entry's comma-separated list.
 */
package com.tordero.shop.app.hotfix;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tordero.shop.app.hotfix.entities.PatchInfo;
import com.tordero.shop.common.config.ConfigManager;

import java.util.List;

public class HotfixManager {

    private static HotfixManager ourInstance = new HotfixManager();

    public static HotfixManager getInstance() {
        return ourInstance;
    }

    private HotfixManager() {}

    /**
     * 执行hotfix
     * @param context
     */
    public void doFix(Context context) {
        // A null or empty list returns before the telephony service is touched.
        List<PatchInfo> patchInfoList = ConfigManager.getList("hotfix", PatchInfo.class);
        if(patchInfoList == null || patchInfoList.size() <= 0) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceImei = telephonyManager.getDeviceId();
        String patchUrl = null;
        for(PatchInfo patchInfo : patchInfoList) {
            if(patchInfo == null) {
                continue;
            }
            if(!"5.11.1".equals(patchInfo.version)) {
                continue;
            }
            // An entry with no IMEI restriction is taken at once and ends the search.
            if(TextUtils.isEmpty(patchInfo.imei)) {
                patchUrl = patchInfo.url;
                break;
            }
            String[] imeis = patchInfo.imei.split(",");
            if(imeis != null && imeis.length > 0) {
                // The break below leaves only this inner loop, so the outer loop goes on and a
                // later matching entry replaces patchUrl; on device 2, entries A (imei "1,2") then
                // B (imei "2") end with B's url.
                for(String imei : imeis) {
                    if(imei.equals(deviceImei)) {
                        patchUrl = patchInfo.url;
                        break;
                    }
                }
            } else {
                patchUrl = patchInfo.url;
                break;
            }
        }
        if(TextUtils.isEmpty(patchUrl)) {
            return;
        }
    }
}
