/*
 * Routes in-app navigation requests, mostly URLs, to native screens or to a generic URL intent.
 * The openUrl overloads first normalize the URL with convertUrl, then try a fixed sequence of
 * path-prefix handlers; the first handler that matches starts its own screen, and if none matches
 * the URL goes to SHIntent.getIntent. Commodity links may first make network requests to resolve a
 * sku to a spuId, or a spuId to a product type, and then navigate from the response callback.
 * Every launch goes through the startActivity helpers, which check with isIntentValid that some
 * activity can handle the intent and log the failure instead of throwing.
 */
package com.tordero.shop.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.event.SwitchTabEvent;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 用于跳转管理
 * 使用原生链接跳转，需要在类中添加处理该原生链接的方法
 */
public class SHJump {
    private static final String TAG = "SHJump";

    /**
     * Every openCourse call shares these two fields while parsing. The response callback uses
     * copies taken before its request starts. spuId is reset to 0 before each parse, so a URL
     * without a spuId parameter gives 0.
     */
    private static int spuId = 0;

    /**
     * Unlike spuId, this field is not reset before each parse. openCourse sets it from the URL's
     * shopId parameter, to 0 when that value is not a number, or to UserDataManager.getShopId()
     * when the URL has no shopId.
     */
    private static int shopId = 0;


    /**
     * Handles paths that start with /shop/sku/. The sku id is the text between "shop/sku/" and
     * ".html" in the whole string; for ".../shop/sku/123.html?x=1" that is "123". It is then
     * resolved to a spuId over the network, keeping h5's query parameters.
     */
    private static boolean isOpenDetail(Context context, String h5) {
        boolean isOpenedDetail = false;
        if (isMatch(h5, "/shop/sku/")) {
            int start = h5.indexOf("shop/sku/") + "shop/sku/".length();
            int end = h5.indexOf(".html");
            String skuId = h5.substring(start, end);
            openSpuCommodityDetail(context, skuId, h5);
            isOpenedDetail = true;
        }
        return isOpenedDetail;
    }

    /**
     * Returns true once the request has started, not when navigation is done; the page opens later
     * from the response callback.
     */
    private static boolean isOpenCourse(Context context, String h5) {
        boolean isOpenedCourse = false;
        if (isMatch(h5, "/weexCommon/commodity-details-weex")) {
            openCourse(context, h5);
            isOpenedCourse = true;

        }
        return isOpenedCourse;
    }

    /**
     * Sends the parsed spuId to the product-type endpoint and picks the page from the "type"
     * field. Type 2 opens the course detail page built from shopId and spuId, and type 1 opens the
     * street commodity page with h5's raw encoded query. Any other type reopens h5 itself.
     */
    private static void openCourse(final Context context, final String h5) {
        spuId = 0;
        final Uri uri = Uri.parse(h5);
        final Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null) {
            boolean isHaveShopId = false;
            for (String queryParameterName : queryParameterNames) {
                String queryParameter = uri.getQueryParameter(queryParameterName);
                if ("spuId".equals(queryParameterName)) {
                    spuId = Integer.parseInt(queryParameter);
                } else if ("shopId".equals(queryParameterName)) {
                    isHaveShopId = true;
                    try {
                        shopId = Integer.parseInt(queryParameter);
                    } catch (NumberFormatException e) {
                        shopId = 0;
                    }
                }
            }
            if (!isHaveShopId) {
                shopId = UserDataManager.getShopId();
            }
        }

        // Read before the request starts, so the callback uses the config value from the time of
        // the call.
        final boolean isJumpToCommodity = ConfigManager.getBoolean("isJumpToCommodity", true);
        final int jumpSpuId = spuId;
        final int jumpShopId = shopId;

        CommodityDetailTypeRequest request = new CommodityDetailTypeRequest(spuId);
        request.setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {

            @Override
            public void onResponseSuccess(SHResponse<JSONObject> response) {
                // On a non-success response, h5 is opened unchanged when isJumpToCommodity is set;
                // otherwise the server message is shown as a toast.
                if (response.isSuccess) {
                    // Unboxes the "type" value, so the response data must contain an integer
                    // "type".
                    int type = (Integer) response.data.get("type");

                    Intent intent;
                    if (type == 2) {
                        String url = String.format(Locale.getDefault(),
                                "%s/weexCommon/talent-community-course-detail-weex.html?shopId=%d&spuId=%d",
                                SHHost.getMobileHost(), jumpShopId, jumpSpuId);
                        intent = SHIntent.getIntent(convertUrl(url).trim());
                        startActivity(context, intent);
                    } else if (type == 1) {
                        String url = String.format(Locale.getDefault(),
                                "%s/weexCommon/street-commodity-details-weex.html?%s",
                                SHHost.getMobileHost(), uri.getEncodedQuery());
                        intent = SHIntent.getIntent(convertUrl(url).trim());
                        startActivity(context, intent);
                    } else {
                        intent = SHIntent.getIntent(h5.trim());
                        startActivity(context, intent);
                    }
                } else {
                    if (isJumpToCommodity) {
                        Intent intent = SHIntent.getIntent(h5.trim());
                        startActivity(context, intent);
                    } else {
                        Toast.makeText(context.getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onResponseError(int statusCode) {
                // On a transport or HTTP error, the same config flag decides between opening h5
                // anyway and the base callback's default error handling.
                if (isJumpToCommodity) {
                    Intent intent = SHIntent.getIntent(h5.trim());
                    startActivity(context, intent);
                } else {
                    super.onResponseError(statusCode);
                }
            }
        });
        request.start();
    }

    /**
     * Each isOpenX helper below checks one path prefix with isMatch and starts navigation itself
     * when it matches. The boolean only tells the openUrl chain to stop trying the other handlers.
     */
    private static boolean isOpenMain(Context context, String h5) {
        boolean isOpenedMain = false;
        if (isMatch(h5, "/shop/open_main")) {

            openMain(context, h5);
            isOpenedMain = true;
        }
        return isOpenedMain;
    }

    private static boolean isOpenNote(Context context, String h5) {
        boolean isOpenedNote = false;
        if (isMatch(h5, "/shop/talent_edit_note")) {
            openNote(context, h5);
            isOpenedNote = true;
        }
        return isOpenedNote;
    }

    private static boolean isOpenNoteCollect(Context context, String h5) {
        boolean isOpenedNoteCollect = false;
        if (isMatch(h5, "/shop/talent_user_collect")) {
            openNoteCollect(context, h5);
            isOpenedNoteCollect = true;
        }
        return isOpenedNoteCollect;
    }

    private static boolean isOpenLiveEdit(Context context, String h5) {
        boolean isOpenedLiveEdit = false;
        if (isMatch(h5, "/shop/creat_talent_live")) {
            openLiveEdit(context, h5);
            isOpenedLiveEdit = true;
        }
        return isOpenedLiveEdit;
    }

    private static boolean isOpenNoteContent(Context context, String h5) {
        boolean isOpenedNoteContent = false;
        if (isMatch(h5, "/shop/talent_content_detail")) {
            openNoteContent(context, h5);
            isOpenedNoteContent = true;
        }
        return isOpenedNoteContent;
    }

    private static boolean isOpenNoteIndex(Context context, String h5) {
        boolean isOpenNoteIndex = false;
        if (isMatch(h5, "/shop/talent_community_home")) {
            openDarenRecommond(context, h5);
            isOpenNoteIndex = true;
        }
        return isOpenNoteIndex;
    }

    /**
     * Opens the main screen and hands over tab choices from the query: index goes to extra "t",
     * name to "name", and top_tab_index to "topTabIndex". Each one is also set on a
     * SwitchTabEvent.
     */
    public static void openMain(Context context, String h5) {
        Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
        Uri uri = Uri.parse(h5);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        SwitchTabEvent switchTabEvent = new SwitchTabEvent();
        boolean isQuiet = false;
        if (queryParameterNames != null) {
            for (String queryParameterName : queryParameterNames) {
                String queryParameter = uri.getQueryParameter(queryParameterName);
                if ("index".equals(queryParameterName)) {
                    int tabIndex = Integer.parseInt(queryParameter);
                    switchTabEvent.setIndex(tabIndex);
                    intent.putExtra("t", tabIndex);
                } else if ("name".equals(queryParameterName)) {
                    String name1 = queryParameter;
                    switchTabEvent.setName(name1);
                    intent.putExtra("name", name1);
                } else if ("quiet".equals(queryParameterName)) {
                    // Boolean.parseBoolean accepts only "true", in any letter case; any other
                    // value keeps quiet mode off.
                    isQuiet = Boolean.parseBoolean(queryParameter);
                } else if ("top_tab_index".equals(queryParameterName)) {
                    int topTabIndex = Integer.parseInt(queryParameter);
                    switchTabEvent.setTopTabIndex(topTabIndex);
                    intent.putExtra("topTabIndex", topTabIndex);
                }
            }
        }
        // In quiet mode no activity starts; the event is posted on RxBus instead, for whichever
        // screen listens for SwitchTabEvent. For example, "?index=2&quiet=true" switches to tab 2
        // in place.
        if (isQuiet) {
            RxBus.getDefault().post(switchTabEvent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(context, intent);
        }
    }


    /**
     * Opens the main screen with extra "t" set to the selectedTabIndex query value, or to 0 when
     * that parameter is missing.
     */
    public static void openDarenRecommond(Context context, String h5) {
        Uri uri = Uri.parse(h5);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        int t = 0;
        if (queryParameterNames != null) {
            for (String queryParameterName : queryParameterNames) {
                String queryParameter = uri.getQueryParameter(queryParameterName);
                if ("selectedTabIndex".equals(queryParameterName)) {
                    t = Integer.parseInt(queryParameter);
                }
            }
        }
        Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
        intent.putExtra("t", t);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }


    /**
     * openNote and the three methods after it each build the intent for their activity type, let
     * SHIntent.initParams fill it from h5, and start it.
     */
    public static void openNote(Context context, String h5) {
        Intent intent = SHIntent.getIntent(SHActivityType.NOTE);
        SHIntent.initParams(intent, h5);
        startActivity(context, intent);
    }

    public static void openNoteCollect(Context context, String h5) {
        Intent intent = SHIntent.getIntent(SHActivityType.NOTE_COLLECT);
        SHIntent.initParams(intent, h5);
        startActivity(context, intent);
    }

    public static void openLiveEdit(Context context, String h5) {
        Intent intent = SHIntent.getIntent(SHActivityType.LIVE_EDIT);
        SHIntent.initParams(intent, h5);
        startActivity(context, intent);
    }

    public static void openNoteContent(Context context, String h5) {
        Intent intent = SHIntent.getIntent(SHActivityType.NOTE_CONTENT);
        SHIntent.initParams(intent, h5);
        startActivity(context, intent);
    }


    private static boolean isMatch(String srcUrl, String taget) {
        boolean result = false;
        if (!TextUtils.isEmpty(srcUrl) && !TextUtils.isEmpty(taget)) {
            try {
                Uri uri = Uri.parse(srcUrl);
                result = uri.getPath().startsWith(taget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 打开商品详情
     */
    public static void openDetail(Activity context, String sku) {
        // Null context or sku does nothing. Otherwise the two-argument overload runs, which uses
        // type 3 and shopProductId 0.
        if (context != null && sku != null) {
            openSpuCommodityDetail(context, sku);
        }
    }

    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        // The check uses the application context, but the launch uses the Activity so the result
        // comes back to it. If no activity matches, only a log entry is written.
        if (!isIntentValid(context.getApplicationContext(), intent)) {
            LogUtils.e("找不到类", intent.toString());
        } else {
            try {
                context.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void startActivity(Activity context, SHActivityType type) {
        Intent intent = SHIntent.getIntent(type);
        startActivity(context, intent);
    }

    /**
     * A null context goes to the logging branch. A launch exception is logged rather than thrown
     * to the caller.
     */
    public static void startActivity(Activity context, Intent intent) {
        if (context != null && isIntentValid(context.getApplicationContext(), intent)) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e(e);
            }

        } else {
            LogUtils.e("找不到类", intent.toString());
        }

    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity. The flag is added here only; Activity contexts are sent to the overload
     * above, which does not add it.
     */
    public static void startActivity(Context context, Intent intent) {
        if (context instanceof Activity) {
            startActivity((Activity) context, intent);
        } else {
            if (!isIntentValid(context, intent)) {
                LogUtils.e("找不到类", intent.toString());
            } else {
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * Resolves a sku to its spuId through the getSpuId endpoint; the response data is read as an
     * Integer.
     */
    private static class SpuCommodityDetailRequest extends SHGetRequest<Integer> {

        public SpuCommodityDetailRequest(String sku) {
            addParam("skuId", sku);
        }

        @Override
        protected TypeReference<Integer> getDataTypeReference() {
            return null;
        }

        @Override
        protected Class<Integer> getDataClass() {
            return Integer.class;
        }


        @NonNull
        @Override
        protected String getRequestUrl() {
            return SHHost.getMobileHost() + "/api/shop/ProductDetail/getSpuId";
        }
    }

    /**
     * Looks up the product type for a spuId. openCourse reads the "type" field of the returned
     * JSONObject to choose the page.
     */
    private static class CommodityDetailTypeRequest extends SHGetRequest<JSONObject> {

        public CommodityDetailTypeRequest(int spuId) {
            addParam("spuId", spuId);
        }

        @Override
        protected TypeReference<JSONObject> getDataTypeReference() {
            return null;
        }

        @Override
        protected Class<JSONObject> getDataClass() {
            return JSONObject.class;
        }


        @NonNull
        @Override
        protected String getRequestUrl() {
            return SHHost.getMobileHost() + "/api/market/goods/getProductType";
        }
    }

    public static void openSpuCommodityDetail(final Context context, String params) {

        openSpuCommodityDetail(context, params, 3, 0);
    }

    /**
     * Copies every query parameter of h5 into "&name=value" pairs, adding the user's shopId when
     * h5 has none. For "...?from=a" and a user shop of 7, this gives "&from=a&shopId=7". These
     * pairs are appended after spuId in the commodity detail URL.
     */
    public static void openSpuCommodityDetail(final Context context, String sku, final String h5) {
        Uri uri = Uri.parse(h5);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        String extraParams = null;
        if (queryParameterNames != null) {
            StringBuilder sb = new StringBuilder();
            boolean isHaveShopId = false;
            for (String queryParameterName : queryParameterNames) {
                String queryParameter = uri.getQueryParameter(queryParameterName);
                sb.append(String.format("&%s=%s", queryParameterName, queryParameter));
                if ("shopId".equals(queryParameterName)) {
                    isHaveShopId = true;
                }
            }
            if (!isHaveShopId) {
                sb.append(String.format(Locale.getDefault(), "&%s=%d", "shopId", UserDataManager.getShopId()));
            }
            extraParams = sb.toString();
        }
        final String finalExtraParams = extraParams == null ? "" : extraParams;

        SpuCommodityDetailRequest request = new SpuCommodityDetailRequest(sku);
        request.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {

            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                if (response.isSuccess) {
                    int spuId = response.data;
                    String url = String.format(Locale.getDefault(),
                            "%s/weexCommon/commodity-details-weex.html?spuId=%d%s",
                            SHHost.getMobileHost(), spuId, finalExtraParams);

                    // The built URL is offered to isOpenCourse first, so a path matching
                    // commodity-details-weex is routed by product type. Only when that check fails
                    // is the plain URL opened.
                    if (!isOpenCourse(context, convertUrl(url))) {
                        url = String.format(Locale.getDefault(), "%s/weexCommon/commodity-details-weex.html?spuId=%d%s",
                                SHHost.getMobileHost(), spuId, finalExtraParams);

                        Intent intent = SHIntent.getIntent(url.trim());
                        startActivity(context, intent);
                    }
                } else {
                    Toast.makeText(context.getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.start();
    }


    /**
     * After the spuId lookup, builds the commodity detail URL with the current user's shopId. For
     * shop 7, spuId 9, type 3 and shopProductId 0, that is
     * "...?shopId=7&spuId=9&type=3&shopProductId=0". It then passes the URL through openUrl for
     * normal routing.
     */
    public static void openSpuCommodityDetail(final Context context, String sku, int type, final int shopProductId) {
        SpuCommodityDetailRequest request = new SpuCommodityDetailRequest(sku);
        request.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {

            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                if (response.isSuccess) {
                    int spuId = response.data;
                    String url = String.format(Locale.getDefault(),
                            "%s/weexCommon/commodity-details-weex.html?" +
                                    "shopId=%d&spuId=%d&type=%d&shopProductId=%d",
                            SHHost.getMobileHost(), UserDataManager.getShopId(), spuId, type, shopProductId);
                    openUrl(context, url);
                } else {
                    Toast.makeText(context.getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.start();
    }


    /**
     * The order of checks matters, because the first handler that matches both navigates and stops
     * the chain. This Activity overload tries eight handlers; none matching falls through to
     * SHIntent.getIntent on the trimmed URL.
     */
    public static void openUrl(Activity context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            url = convertUrl(url);
            Intent intent;
            if (isOpenMain(context, url)) {

            } else if (isOpenLiveEdit(context, url)) {

            } else if (isOpenNoteCollect(context, url)) {

            } else if (isOpenNoteContent(context, url)) {

            } else if (isOpenCourse(context, url)) {

            } else if (isOpenDetail(context, url)) {

            } else if (isOpenNote(context, url)) {

            } else if (isOpenNoteIndex(context, url)) {

            } else {
                intent = SHIntent.getIntent(url.trim());
                startActivity(context, intent);
            }
        }
    }

    /**
     * The Context overload tries only main, course, detail and note before the generic intent.
     * Note-collect, live-edit, note-content and community-home paths therefore open as plain URLs
     * here.
     */
    public static void openUrl(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            url = convertUrl(url);
            Intent intent;
            if (isOpenMain(context, url)) {

            } else if (isOpenCourse(context, url)) {

            } else if (isOpenDetail(context, url)) {

            } else if (isOpenNote(context, url)) {

            } else {
                intent = SHIntent.getIntent(url.trim());
                startActivity(context, intent);
            }
        }
    }

    /**
     * Skips routing entirely: the normalized URL goes to the main screen in the "redirect" extra.
     */
    public static void openUrlFromMain(Activity context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            url = convertUrl(url);

            Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
            intent.putExtra("redirect", url);
            startActivity(context, intent);
        }
    }

    /**
     * Also skips routing: the webview screen gets the URL in "link" and "force" set to true.
     */
    public static void openUrlForce(Activity context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            url = convertUrl(url);

            Intent intent = SHIntent.getIntent(SHActivityType.WEBVIEW);
            intent.putExtra("link", url);
            intent.putExtra("force", true);
            startActivity(context, intent);
        }
    }

    public static void openUrlForce(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            url = convertUrl(url);

            Intent intent = SHIntent.getIntent(SHActivityType.WEBVIEW);
            intent.putExtra("link", url);
            intent.putExtra("force", true);
            startActivity(context, intent);
        }
    }

    /**
     * Tries only the detail and note handlers. Everything else opens through the generic intent
     * with the "right_menu" extra set to the flag.
     */
    public static void openUrl(Context context, String url, boolean rightMenu) {
        if (context != null && !TextUtils.isEmpty(url)) {
            url = convertUrl(url);
            Intent intent;
            if (isOpenDetail(context, url)) {

            } else if (isOpenNote(context, url)) {

            } else {
                intent = SHIntent.getIntent(url.trim());
                intent.putExtra("right_menu", rightMenu);
                startActivity(context, intent);
            }
        }
    }

    public static void openUrl(Activity context, String url, boolean rightMenu) {
        if (context != null && !TextUtils.isEmpty(url)) {
            url = convertUrl(url);
            Intent intent;
            if (isOpenDetail(context, url)) {

            } else if (isOpenNote(context, url)) {

            } else {
                intent = SHIntent.getIntent(url.trim());
                intent.putExtra("right_menu", rightMenu);

                startActivity(context, intent);
            }
        }
    }

    /**
     * 打开登录界面
     */
    public static void openLogin(Activity context) {
        // The "oldLogin" config flag, false by default, chooses the native login activity over the
        // web login page on the mobile host.
        boolean oldLogin = ConfigManager.getBoolean("oldLogin", false);
        Intent intent;
        if (oldLogin) {
            intent = SHIntent.getIntent(SHActivityType.LOGIN);
        } else {
            intent = SHIntent.getIntent(SHHost.getMobileHost() + "shop/login/loginPage");
        }
        startActivity(context, intent);
    }

    /**
     * 打开主界面
     */
    public static void openMain(Activity context) {
        if (context != null) {
            startActivity(context, SHActivityType.MAIN);
        }
    }

    private static String convertUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.replace(".com//", ".com/");
            url = url.replace(".com.cn//", ".com.cn/");
            url = url.replace(".net//", ".net/");
            url = url.replace(".example//", ".example/");
            String scheme = InjectionManager.getInjectionData().getScheme();
            // String.replace swaps every occurrence, not just the leading one. The swap is skipped
            // when the URL already starts with the injected scheme.
            if (!url.startsWith(scheme) && url.startsWith("showjoyshop://")) {
                url = url.replace("showjoyshop://", scheme);
            }
        }

        return url;
    }

    /**
     * Returns true only for a non-null intent that PackageManager resolves to at least one
     * activity; a null or empty result list gives false.
     */
    public static boolean isIntentValid(Context context, Intent intent) {
        boolean isValid = false;
        if (intent != null) {
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfoList != null && resolveInfoList.size() != 0) {
                isValid = true;
            }
        }
        return isValid;
    }

}
