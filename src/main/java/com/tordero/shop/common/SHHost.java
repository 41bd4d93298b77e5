/*
 * Resolves the base URLs of the API, mobile web, analytics, client config, dashboard, tracking and
 * gems services from the static env selector. Each getter maps env to one host: ONLINE and PRETEST
 * share the production hosts, ONLINE_TEST has its own, and every other value (OFFLINE, DEV or any
 * unlisted int) falls to the test hosts. getMainHost and getMobileHost first honour a local host
 * override and then the injected charity flag. Every result passes through addSchema, which
 * prepends a scheme chosen from a stored preference. env and the overrides are shared static
 * state, so set them before any host is read.
 */
package com.tordero.shop.common;

import android.text.TextUtils;

import com.tordero.android.storage.SHStorageManager;

public class SHHost {
    /**
     * Getters compare these with ==, so any int that is not ONLINE, PRETEST or ONLINE_TEST is
     * handled as a test environment.
     */
    public static int ONLINE = 1;           //线上环境
    public static int ONLINE_TEST = 2;        //线上测试环境
    public static int PRETEST = 0;          //预发布环境
    public static int OFFLINE = -1;         //测试环境
    public static int DEV = -2;         //开发环境

    /**
     * Starts at ONLINE; setEnv replaces it and also updates online, while a direct write to env
     * leaves online unchanged.
     */
    public static int env = ONLINE;

    /**
     * Kept in step only by setEnv: true for ONLINE, PRETEST and ONLINE_TEST, false otherwise.
     */
    @Deprecated
    public static boolean online = true;

    private static String HTTPS = "https:";
    private static String HTTP = "http:";

    private static String ONLINE_HOST = "//api.store.example/";                         //主服务
    private static String ONLINE_TEST_HOST = "//api.store-staging.example/";                       //主机线上测试环境
    private static String TEST_HOST = "//api.store-test.example/";                            //测试环境
    private static String DEV_HOST = "//api-dev.store-test.example/";                             //开发环境

    private static String CHARITY_ONLINE_HOST = "//donation-api.store.example/";
    private static String CHARITY_ONLINE_TEST_HOST = "//donation-api.store-staging.example/";
    private static String CHARITY_TEST_HOST = "//donation-api.store-test.example/";                             //测试环境

    private static String SHOP_M_TORDERO = "//m.store.example/";                             //Wap服务
    private static String ONLINE_TEST_SHOP_M_TORDERO = "//m.store-staging.example/";
    private static String TEST_SHOP_M_TORDERO = "//m.store-test.example/";
    private static String DEV_M_HOST = "//m-dev.store-test.example/";

    private static String CHARITY_SHOP_M_TORDERO = "//donation-m.store.example/";                      //Wap服务
    private static String ONLINE_TEST_CHARITY_SHOP_M_TORDERO = "//donation-m.store-staging.example/";
    private static String TEST_CHARITY_SHOP_M_TORDERO = "//donation-m.store-test.example/";

    /**
     * Unlike the API and wap hosts these have no trailing slash, and addSchema does not add one.
     */
    private static String DATA_ANALYSIS_ONLINE = "//stats.store.example";
    private static String DATA_ANALYSIS_ONLINE_TEST = "//stats.store-staging.example";
    private static String DATA_ANALYSIS_TEST = "//stats.store-test.example";

    private static String CLIENT_CONFIG_ONLINE = "//settings.store.example";
    private static String CLIENT_CONFIG_ONLINE_TEST = "//settings.store-staging.example";
    private static String CLIENT_CONFIG_TEST = "//settings.store-test.example";

    private static String DATA_DASHBOARD_ONLINE = "//dashboard.store.example/";
    private static String DATA_DASHBOARD_ONLINE_TEST = "//dashboard.store-test.example/";
    private static String DATA_DASHBOARD_TEST = "//dashboard.store-test.example/";

    private static String UBA_ONLINE = "//tracking.store.example/";
    private static String UBA_ONLINE_TEST = "//tracking.store-test.example/";
    private static String UBA_TEST = "//tracking.store-test.example/";

    private static String JEWEL_ONLINE = "//gems.store.example/";
    private static String JEWEL_ONLINE_TEST = "//gems.store-staging.example/";
    private static String JEWEL_TEST = "//gems.store-test.example/";

    public static String getMainHost() {                                                  //主服务器的地址

        String host;
        if (!TextUtils.isEmpty(sLocalShopappserver)) {
            host = "//" + sLocalShopappserver + "/";
            return addSchema(host);
        }

        if (env == ONLINE || env == PRETEST) {
            // The charity flag is read on every call, so a change in the injected data takes
            // effect at once.
            if (InjectionManager.getInjectionData().isCharity()) {
                return addSchema(CHARITY_ONLINE_HOST);
            } else {
                return addSchema(ONLINE_HOST);
            }
        } else if (env == ONLINE_TEST) {
            if (InjectionManager.getInjectionData().isCharity()) {
                return addSchema(CHARITY_ONLINE_TEST_HOST);
            } else {
                return addSchema(ONLINE_TEST_HOST);
            }
        } else {
            // Charity is tested before DEV, so a charity build in DEV gets CHARITY_TEST_HOST.
            if (InjectionManager.getInjectionData().isCharity()) {
                return addSchema(CHARITY_TEST_HOST);
            } else if (env == DEV) {
                return addSchema(DEV_HOST);
            }
            // OFFLINE and any unlisted env value end here.
            return addSchema(TEST_HOST);
        }
    }

    public static String getMobileHost() {                                                          //移动端服务器的 地址

        String host;
        // Same override rule as getMainHost, but using the mobile override set by setLocalShopui.
        if (!TextUtils.isEmpty(sLocalShopui)) {
            host = "//" + sLocalShopui + "/";
            return addSchema(host);
        }

        if (env == ONLINE || env == PRETEST) {
            if (InjectionManager.getInjectionData().isCharity()) {
                return addSchema(CHARITY_SHOP_M_TORDERO);
            } else  {
                return addSchema(SHOP_M_TORDERO);
            }
        } else if(env == ONLINE_TEST){
            if (InjectionManager.getInjectionData().isCharity()) {
                return addSchema(ONLINE_TEST_CHARITY_SHOP_M_TORDERO);
            } else {
                return addSchema(ONLINE_TEST_SHOP_M_TORDERO);
            }
        } else {
            // Charity again takes precedence over DEV.
            if (InjectionManager.getInjectionData().isCharity()) {
                return addSchema(TEST_CHARITY_SHOP_M_TORDERO);
            } else if(env == DEV) {
                return addSchema(DEV_M_HOST);
            }
            return addSchema(TEST_SHOP_M_TORDERO);
        }
    }

    //主服务地址，不区分公益版
    public static String getShopMainHost() {
        // Unlike getMainHost, the local override is ignored as well as the charity flag.
        if (env == ONLINE || env == PRETEST) {
            return addSchema(ONLINE_HOST);
        } else if(env == ONLINE_TEST){
            return addSchema(ONLINE_TEST_HOST);
        } else {
            if(env == DEV) {
                return addSchema(DEV_HOST);
            }
            return addSchema(TEST_HOST);
        }
    }

    /**
     * Ignores both the mobile override and the charity flag, giving the regular wap host for env.
     */
    public static String getShopMobileHost() {

        if (env == ONLINE || env == PRETEST) {
            return addSchema(SHOP_M_TORDERO);
        } else if(env == ONLINE_TEST){
            return addSchema(ONLINE_TEST_SHOP_M_TORDERO);
        } else {
            if(env == DEV) {
                return addSchema(DEV_M_HOST);
            }
            return addSchema(TEST_SHOP_M_TORDERO);
        }
    }

    /**
     * Every env outside ONLINE, PRETEST and ONLINE_TEST, DEV included, returns DATA_ANALYSIS_TEST.
     */
    public static String getDataAnalysisHost() {
        if (env == ONLINE || env == PRETEST) {
            return addSchema(DATA_ANALYSIS_ONLINE);
        } else if(env == ONLINE_TEST){
            return addSchema(DATA_ANALYSIS_ONLINE_TEST);
        } else {
            if(env == DEV) {
                return addSchema(DATA_ANALYSIS_TEST);
            }
            return addSchema(DATA_ANALYSIS_TEST);
        }
    }

    /**
     * Follows the same three-way mapping as getDataAnalysisHost, with no override or charity
     * check.
     */
    public static String getClientConfigHost() {
        if (env == ONLINE || env == PRETEST) {
            return addSchema(CLIENT_CONFIG_ONLINE);
        } else if(env == ONLINE_TEST){
            return addSchema(CLIENT_CONFIG_ONLINE_TEST);
        } else {
            if(env == DEV) {
                return addSchema(CLIENT_CONFIG_TEST);
            }
            return addSchema(CLIENT_CONFIG_TEST);
        }
    }

    /**
     * ONLINE_TEST and the test envs resolve to the same string here, since both constants hold the
     * same host.
     */
    public static String getDataDashboardHost() {
        if (env == ONLINE || env == PRETEST) {
            return addSchema(DATA_DASHBOARD_ONLINE);
        } else if(env == ONLINE_TEST){
            return addSchema(DATA_DASHBOARD_ONLINE_TEST);
        } else {
            if(env == DEV) {
                return addSchema(DATA_DASHBOARD_TEST);
            }
            return addSchema(DATA_DASHBOARD_TEST);
        }
    }

    /**
     * The tracking host follows the same pattern: ONLINE_TEST and the test envs share one string
     * value.
     */
    public static String getUbaHost() {
        if (env == ONLINE || env == PRETEST) {
            return addSchema(UBA_ONLINE);
        } else if(env == ONLINE_TEST){
            return addSchema(UBA_ONLINE_TEST);
        } else {
            if(env == DEV) {
                return addSchema(UBA_TEST);
            }
            return addSchema(UBA_TEST);
        }

    }

    /**
     * Gems hosts use the same env mapping; DEV gets JEWEL_TEST like OFFLINE.
     */
    public static String getJewelHost() {
        if (env == ONLINE || env == PRETEST) {
            return addSchema(JEWEL_ONLINE);
        } else if(env == ONLINE_TEST){
            return addSchema(JEWEL_ONLINE_TEST);
        } else {
            if(env == DEV) {
                return addSchema(JEWEL_TEST);
            }
            return addSchema(JEWEL_TEST);
        }
    }

    /**
     * Returns the charity hosts regardless of the injected charity flag; DEV and OFFLINE both get
     * CHARITY_TEST_HOST.
     */
    public static String getCharityMainHost() {
        if (env == ONLINE || env == PRETEST) {
            return addSchema(CHARITY_ONLINE_HOST);
        } else if(env == ONLINE_TEST){
            return addSchema(CHARITY_ONLINE_TEST_HOST);
        } else {
            return addSchema(CHARITY_TEST_HOST);
        }
    }

    /**
     * Same env mapping as getCharityMainHost, for the charity wap hosts.
     */
    public static String getCharityMobileHost() {

        if (env == ONLINE || env == PRETEST) {
            return addSchema(CHARITY_SHOP_M_TORDERO);
        } else if(env == ONLINE_TEST){
            return addSchema(ONLINE_TEST_CHARITY_SHOP_M_TORDERO);
        } else {
            return  addSchema(TEST_CHARITY_SHOP_M_TORDERO);
        }
    }

    /**
     * Returns a bare domain suffix, not passed through addSchema, e.g. ".com" for PRETEST.
     */
    public static String getSuffix() {
        if (env == ONLINE || env == PRETEST) {
            return ".com";
        } else if(env == ONLINE_TEST){
            return ".com.cn";
        } else {
            return ".net";
        }
    }

    /**
     * True only for ONLINE, not PRETEST, even though PRETEST uses the production hosts.
     */
    public static boolean isOnline() {
        return env == ONLINE;
    }

    public static boolean isOnlineTest() {
        return env == ONLINE_TEST;
    }

    public static boolean isPreTest() {
        return env == PRETEST;
    }

    public static boolean isDev() {
        return env == DEV;
    }


    /**
     * Accepts any int; an unlisted value sets online false and makes the getters return test
     * hosts.
     */
    public static void setEnv(int s) {
        env = s;
        if (env == ONLINE || env == PRETEST || env == ONLINE_TEST) {
            online = true;
        } else {
            online = false;
        }
    }


    /**
     * Passing null or "" turns the override off again.
     */
    public static void setLocalShopappserver(String localShopappserver) {
        sLocalShopappserver = localShopappserver;
    }

    /**
     * Expected as a bare host or host:port, since getMainHost wraps it in "//" and "/".
     */
    private static String sLocalShopappserver;

    private static String sLocalShopui;

    public static void setLocalShopui(String localShopui) {
        sLocalShopui = localShopui;
    }

    /**
     * The "https" key in the "APP" store is read on every call with default true, so toggling it
     * changes the next URL built.
     */
    private static String addSchema(String url) {
        boolean https = SHStorageManager.get("APP", "https", true);
        // Any string already containing "http" anywhere is returned unchanged, so a full URL is
        // not prefixed twice.
        if (!url.contains("http")) {
            if (https) {
                url = HTTPS + url;
            } else {
                url = HTTP + url;
            }
        }
        return url;
    }

}
