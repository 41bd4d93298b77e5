/*
 * Sends the record screen's network calls and hands the results to ILiveRecord.View, which is the
 * view model given to the constructor. Product, gift, lucky-bag and notice fetches use the app's
 * request classes and update the view only on a successful response that carries data. Rewards
 * bypass those classes: they use an OkHttpClient built on first use that shares RequestManager's
 * cookies, and they post a form directly. Its reply arrives on an OkHttp thread, so the view
 * update is moved to the main thread through mHandler.
 */
package com.tordero.livechat.module.record;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.livechat.module.entities.LuckyBagStatusBean;
import com.tordero.livechat.module.entities.NoticeBean;
import com.tordero.livechat.module.entities.ProductInfo;
import com.tordero.livechat.module.interfaces.ILiveRecord;
import com.tordero.livechat.module.request.CartProductRequest;
import com.tordero.livechat.module.request.GiftDetailRequest;
import com.tordero.livechat.module.request.LuckyBagDetailRequest;
import com.tordero.livechat.module.request.LuckyBagStatusRequest;
import com.tordero.livechat.module.request.NoticeRequest;
import com.tordero.network.base.BaseRequest;
import com.tordero.network.base.RequestManager;
import com.tordero.network.base.httpdns.HttpDns;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class LiveRecordPresenter extends BasePresenter<LiveRecordViewModel, SHResponse> implements ILiveRecord.Presenter {
    /**
     * Resolved once, when the presenter is created, from the shop mobile host.
     */
    private String url = SHHost.getShopMobileHost() + "api/community/reward";
    /**
     * Stays null until the first postReward call, which creates it together with the client.
     */
    Gson gson;


    ILiveRecord.View mView;

    /**
     * Bound to the main looper so that reward callbacks from OkHttp threads can reach the view on
     * the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public LiveRecordPresenter(LiveRecordViewModel view) {
        super(view);
        mView = view;
    }

    @Override
    public void responseSuccess(SHResponse response) {

    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void fetchProductInfo(int noteId, int page, int size) {
        CartProductRequest request = new CartProductRequest();
        request.addParam("noteId", noteId);
        request.addParam("page", page);
        request.addParam("pageSize", size);
        request.setCallBack(new AbsRequestCallback<SHResponse<List<ProductInfo>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<ProductInfo>> response) {
                if (response != null && response.isSuccess && response.data != null) {
                    // Passes the server's total count along with the current page, so the view can
                    // tell whether more pages exist.
                    mView.updateProductInfo(response.count, response.data);
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchGiftDetail() {
        GiftDetailRequest request = new GiftDetailRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<GiftBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<GiftBean> response) {
                if (response != null && response.isSuccess && response.data != null) {
                    mView.updateGiftDetail(response.data);
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchLuckyBagStatus(boolean shouldNotify) {
        LuckyBagStatusRequest request = new LuckyBagStatusRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<LuckyBagStatusBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<LuckyBagStatusBean> response) {
                // A bag is shown only when data is present and isRecharge is false; only the SKU
                // id is passed, with no detail object.
                if (response != null && response.isSuccess && response.data != null && !response.data.isRecharge()) {
                    mView.showLuckBag(null, response.data.getLuckyBagSkuId());
                } else if (shouldNotify) {
                    mView.notifyNoLuckyBag();
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                // Request errors follow the same shouldNotify rule as an empty success.
                if (shouldNotify) {
                    mView.notifyNoLuckyBag();
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchLuckyDetail(String orderNumber) {
        LuckyBagDetailRequest request = new LuckyBagDetailRequest();
        request.addParam("orderNumber", orderNumber);
        request.setCallBack(new AbsRequestCallback<SHResponse<LuckyBagDetailBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<LuckyBagDetailBean> response) {
                if (response != null && response.isSuccess && response.data != null) {
                    // The reverse of the status path: the detail object is passed and the SKU id
                    // is 0.
                    mView.showLuckBag(response.data, 0);
                }
            }
        });
        request.start();

    }

    /**
     * Connects OkHttp to RequestManager's cookie store, so reward posts carry the same session
     * cookies as the app's other requests. Null cookies in a response are skipped.
     */
    private CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {
            if (cookies.size() > 0) {
                for (Cookie item : cookies) {
                    if (item != null) {
                        RequestManager.getInstance().setCookie(item);
                    }
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(@NotNull HttpUrl url) {
            // Every stored cookie is offered, whatever the request URL.
            return RequestManager.getInstance().getAllCookie();
        }
    };
    private OkHttpClient client;

    @Override
    public void postReward(GiftItemBean giftItemBean, String noteId) {
        // A null gift sends nothing.
        if (giftItemBean != null) {
            // The client and gson are built in the same block, so a non-null client means gson is
            // ready as well.
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // 2-second connect timeout, no automatic retry on connection failure, and DNS
                // resolved through HttpDns.
                client = builder.connectTimeout(2000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false).cookieJar(cookieJar).dns(new HttpDns()).build();
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Booleans in reward replies are read as numbers: any value above 0 is true, for
                // example 1 → true and 0 → false.
                gsonBuilder.registerTypeAdapter(boolean.class, (JsonDeserializer<Boolean>) (json, typeOfT, context) -> {
                    int code = json.getAsInt();
                    return code > 0;
                });
                gson = gsonBuilder.create();
            }

            int giftNum = giftItemBean.getGiftNum();
            int i;
            // giveType is derived from giftNum. giftNum 3 gives giveType 2 with no crystalNum
            // field; giftNum 0 gives giveType 1, and crystalNum is sent.
            if (giftNum > 0) {
                i = 2;
            } else {
                i = 1;
            }
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            if (i == 1)
                bodyBuilder.add("crystalNum", String.valueOf(giftItemBean.getCrystalNum()));
            // Each post sends a single gift, whatever the item's giftNum is.
            bodyBuilder.add("giftNum", "1");
            bodyBuilder.add("giftType", String.valueOf(giftItemBean.getType()));
            bodyBuilder.add("giveType", String.valueOf(i));
            bodyBuilder.add("noteId", noteId);
            FormBody body = bodyBuilder.build();
            Request request = new Request.Builder().url(url).post(body).build();

            Call call = client.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {

                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    // Only an HTTP 200 with a body is parsed; other replies close without a view
                    // update.
                    if (response.code() == 200 && response.body() != null) {
                        SHResponse shResponse = gson.fromJson(response.body().string(), SHResponse.class);
                        if (shResponse != null && shResponse.isSuccess) {
                            // onResponse runs on an OkHttp worker thread, so the view callback is
                            // posted to the main looper.
                            mHandler.post(() -> mView.notifyReward(giftItemBean));
                        }
                    }
                    // Closing the response releases its connection back to the client.
                    response.close();
                }
            });
        }

    }

    @Override
    public void fetchNotice() {
        NoticeRequest request = new NoticeRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<NoticeBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<NoticeBean> response) {
                if (response != null && response.isSuccess && response.data != null) {
                    mView.notifyNotice(response.data.getText());
                }
            }
        });
        request.start();
    }
}
