/*
 * Sets up the Weex rendering engine at app start, but only while the "weexEnable" config flag is
 * on (it defaults to true). A single shared instance holds a lazily built config request and the
 * list of image hosts that get WebP URLs. init reads that list, clears the stored Weex data, and
 * hands SHWeexManager an adapter that routes navigation, config loading, cookies, DNS, logging,
 * intents, login checks and image URLs to the app's own services. It then registers custom modules
 * and components and listens on the event bus for a remote-debug host, so init must run before the
 * engine renders pages.
 */
package com.tordero.weex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.bus.ISHEventBusCallback;
import com.tordero.android.bus.SHEventBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.network.base.IRequestCallBack;
import com.tordero.network.base.RequestManager;
import com.tordero.network.base.httpdns.HttpDns;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.weex.R;
import com.tordero.weex.entities.WeexConfig;
import com.tordero.weex.extend.module.ModalModule;
import com.tordero.weex.extend.module.ShopModule;
import com.tordero.weex.extend.module.component.PagerComponent.PagerComponent;
import com.tordero.weex.extend.module.component.VideoViewComponent.VideoViewComponent;
import com.taobao.gcanvas.bridges.weex.GCanvasWeexModule;
import com.taobao.gcanvas.bridges.weex.WXGCanvasWeexComponent;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.Response;

public class ShopWeexManager {
    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to reach it.
     */
    static ShopWeexManager sShopWeexManager = new ShopWeexManager();
    String CONFIG_WEEX_ENABLE = "weexEnable";

    private ShopWeexManager() {
    }

    WeexConfigRequest weexConfigRequest;

    /**
     * Built on first use and then reused, so each config fetch swaps the callback on the same
     * request object before starting it again.
     */
    public WeexConfigRequest makeWeexConfigRequest() {
        if (weexConfigRequest == null) {
            weexConfigRequest = new WeexConfigRequest();
        }
        return weexConfigRequest;
    }

    public static ShopWeexManager getInstance() {
        return sShopWeexManager;
    }


    /**
     * Stays null until init runs with Weex enabled, which is why getCompressedImageUrl checks it
     * before looping.
     */
    List<String> webpHost;

    public void init(Application application) {
        if (ConfigManager.getBoolean(CONFIG_WEEX_ENABLE, true)) {
            webpHost = ConfigManager.getList("webpHost", String.class);
            // Deletes the "data" entry under "weex" from disk storage on every enabled start.
            SHStorageManager.removeFromDisk("weex", "data");
            SHWeexManager.get().init(application, new ISHWeexService() {
                @Override
                public int getFailedImage() {
                    return R.mipmap.placeholder;
                }


                @Override
                public void openUrl(Context context, String url, boolean isFly) {
                    if (isFly) {
                        SHJump.openUrlForce(context, url);
                    } else {
                        SHJump.openUrl(context, url);
                    }
                }

                @Override
                public void requestWeexConfig(final ISHWeexRequestCallback weexRequestCallback) {
                    // With no config loaded yet, the bundled asset answers at once: online,
                    // pre-test and online-test hosts read the online file, and any other host
                    // reads the offline one. The network result below can then call the same
                    // callback a second time.
                    if (SHWeexManager.get().isConfigEmpty()) {
                        String configPath = "weex/online/config.json";
                        if (!SHHost.isOnline() && !SHHost.isPreTest() && !SHHost.isOnlineTest()) {
                            configPath = "weex/offline/config.json";
                        }
                        String config = SHWeexUtils.readFromAssets(SHGlobal.appContext, configPath);
                        weexRequestCallback.response(JsonUtils.parseArray(config, WeexConfig.class));
                    }
                    makeWeexConfigRequest().setCallBack(new IRequestCallBack<SHResponse<List<WeexConfig>>>() {
                        @Override
                        public void onResponseSuccess(SHResponse<List<WeexConfig>> response) {
                            // Failed or empty responses, and the error callback, leave the
                            // callback untouched, so whatever config was already delivered stays
                            // in use.
                            if (response.isSuccess && response.data != null) {
                                if (SHHost.isDev()) {
                                    for(WeexConfig config : response.data) {
                                        // String.replace swaps every occurrence of the production
                                        // prefix in each h5 URL for the dev prefix, and only on
                                        // dev hosts.
                                        config.h5 = config.h5.replace("shop.m.vendor.", "shop-dev.m.vendor.");
                                    }
                                }
                                weexRequestCallback.response(response.data);
                            }
                        }

                        @Override
                        public void onResponseError(int i) {

                        }
                    });

                    // The flag must be added before start so it goes out with this request.
                    if (SHHost.isPreTest()) {
                        makeWeexConfigRequest().addParam("preTest", true);
                    }

                    makeWeexConfigRequest().start();
                }

                @Override
                public boolean isRelease() {
                    return InjectionManager.getInjectionData().isRelease();
                }

                @Override
                public boolean isDebug() {
                    // Release builds never debug; other builds read the "weex_debug" switch from
                    // the TEST store, which defaults to false.
                    return !isRelease() ? SHStorageManager.get("TEST", "weex_debug", false) : false;
                }

                @Override
                public String getVersion() {
                    return InjectionManager.getInjectionData().getVersion();
                }

                @Override
                public String getDefaultHost() {
                    return SHHost.getMobileHost();
                }

                @Override
                public void setCookie(Cookie cookie) {
                    RequestManager.getInstance().setCookie(cookie);
                }

                @Override
                public List<Cookie> getAllCookies() {
                    return RequestManager.getInstance().getAllCookie();
                }

                @Override
                public Dns getDns() {
                    // A new resolver is built on every call instead of being shared.
                    return new HttpDns();
                }

                @Override
                public void e(String s) {
                    LogUtils.e(s);
                }

                @Override
                public void e(Throwable t) {
                    LogUtils.e(t);
                }

                @Override
                public Intent getWeexIntent(String pageName) {
                    Intent intent;
                    if (TextUtils.isEmpty(pageName)) {
                        intent = SHIntent.getIntent(SHActivityType.WEEX);
                    } else {
                        intent = InjectionManager.getInjectionData().getWeexIntent(pageName);
                        String scheme = InjectionManager.getInjectionData().getScheme() + "page.sh/" + pageName;
                        if (intent == null) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                        }
                    }
                    return intent;
                }

                // Not part of the service contract, and unlike getWeexIntent it has no fallback,
                // so it can return null.
                public Intent getIntent(String pageName) {
                    return InjectionManager.getInjectionData().getWeexIntent(pageName);
                }

                @Override
                public boolean isSupportHttps() {
                    return InjectionManager.getInjectionData().isSupportHttps();
                }

                @Override
                public void onEvent(String event, Map<String, Serializable> properties) {
                    // Only the event name reaches the analytics manager; the properties map is not
                    // passed on.
                    SHAnalyticManager.onEvent(event);
                }

                // A response that came from the login host means the user is not logged in.
                @Override
                public boolean hasVerified(Response response) {
                    // Turning the "weex_verified" config off makes every response count as
                    // verified. A null response or request counts as not verified, and the login
                    // hosts are matched as substrings of the request's text form, so they can
                    // match anywhere in it.
                    if (ConfigManager.getBoolean("weex_verified", true)) {
                        if (response == null) {
                            return false;
                        }
                        if (response.request() == null) {
                            return false;
                        } else {
                            if (response.request().toString().contains("login.shop.vendor-net.example") || response.request().toString().contains("login.shop.vendor-com.example")) {
                                return false;
                            }
                            return true;
                        }
                    } else {

                        return true;
                    }
                }

                @Override
                public void goLogin() {
                    SHJump.openLogin(InjectionManager.getInjectionData().getCurrentActivity());
                }

                @Override
                public String getCompressedImageUrl(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        if (uri.getHost() != null && webpHost != null) {
                            for (String host : webpHost) {
                                if (uri.getHost().contains(host)) {
                                    if (!url.endsWith(".webp") && !url.endsWith(".gif")) {
                                        url += ".webp";
                                    }
                                    return url;
                                }
                            }
                        }
                    }
                    return url;
                }
            });

            // These names are what templates use to reach the classes, with "gcanvas" serving as
            // both a module and a component. All six sit in one try block, so an exception stops
            // the registrations that come after it.
            try {
                WXSDKEngine.registerModule("shopBase", ShopModule.class);
                WXSDKEngine.registerModule("shopModal", ModalModule.class);
                WXSDKEngine.registerModule("gcanvas", GCanvasWeexModule.class);
                WXSDKEngine.registerComponent("pager", PagerComponent.class);
                WXSDKEngine.registerComponent("player", VideoViewComponent.class);
                WXSDKEngine.registerComponent("gcanvas", WXGCanvasWeexComponent.class);
            } catch (WXException e) {
                LogUtils.e(e);
            }

            SHEventBus.register("weex", "weexDebugHost", new ISHEventBusCallback<String>() {
                @Override
                public void handle(String debugHost, String error) {
                    if (!TextUtils.isEmpty(error)) {
                        LogUtils.e(error);
                    } else {
                        if (TextUtils.isEmpty(debugHost)) {
                            WXEnvironment.sRemoteDebugMode = false;
                        } else {
                            WXEnvironment.sRemoteDebugMode = true;
                            WXEnvironment.sRemoteDebugProxyUrl = "ws://" + debugHost + "/debugProxy/native";
                        }
                        WXSDKEngine.reload();
                    }
                }
            });
        }
    }

    public void setDebug(boolean debug, String url) {
        WXEnvironment.sRemoteDebugMode = debug;
        WXEnvironment.sRemoteDebugProxyUrl = "ws://" + url + ":8088/debugProxy/native";
    }
}
