/*
 * Presenter for the replay screen: it turns each view request into a network call and hands the
 * parsed result back to the view model it was built with. Most fetch methods build a request
 * object, attach a callback that drops null, failed or empty responses, and start it; the
 * lucky-bag status and seek calls also tell the view about failures. Rewards go through a separate
 * OkHttp client, built on the first postReward, that shares cookies with RequestManager and posts
 * success back to the main thread through mHandler.
 */
package com.tordero.livechat.module.replay;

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
import com.tordero.livechat.module.entities.ReplayMessageBean;
import com.tordero.livechat.module.entities.UserBean;
import com.tordero.livechat.module.interfaces.ILiveReplay;
import com.tordero.livechat.module.request.CartProductRequest;
import com.tordero.livechat.module.request.GiftDetailRequest;
import com.tordero.livechat.module.request.LuckyBagDetailRequest;
import com.tordero.livechat.module.request.LuckyBagStatusRequest;
import com.tordero.livechat.module.request.NoticeRequest;
import com.tordero.livechat.module.request.ReplayAudienceListRequest;
import com.tordero.livechat.module.request.ReplayLocationRequest;
import com.tordero.livechat.module.request.ReplayMessageListRequest;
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

public class LiveReplayPresenter extends BasePresenter<LiveReplayViewModel, SHResponse> implements ILiveReplay.Presenter {

    /**
     * Same object as the view model passed to the constructor. The assignment compiles only
     * because LiveReplayViewModel is also an ILiveReplay.View, so every callback below reports to
     * it.
     */
    ILiveReplay.View mView;
    /**
     * Built once, when the presenter is constructed, from the shop mobile host; only postReward
     * uses it.
     */
    private String url = SHHost.getShopMobileHost() + "api/community/reward";

    public LiveReplayPresenter(LiveReplayViewModel view) {
        super(view);
        mView = view;
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse response) {

    }

    @Override
    public void fetchProductInfo(int noteId, int page, int pageSize) {
        CartProductRequest request = new CartProductRequest();
        request.addParam("noteId", noteId);
        request.addParam("page", page);
        request.addParam("pageSize", pageSize);
        request.setCallBack(new AbsRequestCallback<SHResponse<List<ProductInfo>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<ProductInfo>> response) {
                // Nothing reaches the view unless the call succeeded with data; the response's
                // count is passed along with the page of items.
                if (response == null || !response.isSuccess || response.data == null) return;
                mView.updateProductInfo(response.count, response.data);
            }
        });
        request.start();
    }

    @Override
    public void fetchGiftDetail() {
        GiftDetailRequest giftDetailRequest = new GiftDetailRequest();
        giftDetailRequest.setCallBack(new AbsRequestCallback<SHResponse<GiftBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<GiftBean> response) {
                if (response == null || !response.isSuccess || response.data == null) return;
                mView.updateGiftDetail(response.data);
            }
        });
        giftDetailRequest.start();
    }

    @Override
    public void fetchLuckyBagStatus(final boolean isNotice) {
        LuckyBagStatusRequest luckyBagStatusRequest = new LuckyBagStatusRequest();
        luckyBagStatusRequest.setCallBack(new AbsRequestCallback<SHResponse<LuckyBagStatusBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<LuckyBagStatusBean> response) {
                // The bag is shown by SKU id only when data is present and isRecharge is false. In
                // every other case, a missing response included, the view hears about it only when
                // isNotice is true; with false these cases make no view call.
                if (response != null && response.isSuccess && response.data != null && !response.data.isRecharge()) {
                    int skuId = response.data.getLuckyBagSkuId();
                    // Passes no detail object, only the SKU id; fetchLuckyDetail calls the same
                    // showLuckBag the other way round, with a detail and 0.
                    mView.showLuckBag(null, skuId);
                } else {
                    if (isNotice) {
                        mView.notifyNoLuckyBag();
                    }
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                if (isNotice) {
                    mView.notifyNoLuckyBag();
                }
            }
        });
        luckyBagStatusRequest.start();
    }

    @Override
    public void fetchLuckyDetail(String code) {
        LuckyBagDetailRequest luckyBagDetailRequest = new LuckyBagDetailRequest();
        luckyBagDetailRequest.addParam("orderNumber", code);
        luckyBagDetailRequest.setCallBack(new AbsRequestCallback<SHResponse<LuckyBagDetailBean>>() {
            @Override
            public void onResponseSuccess(final SHResponse<LuckyBagDetailBean> response) {
                if (response == null || !response.isSuccess || response.data == null) return;
                mView.showLuckBag(response.data, 0);
            }
        });
        luckyBagDetailRequest.start();
    }

    /**
     * Created on the first postReward and reused afterwards; none of the fetch methods use it.
     */
    private OkHttpClient client;
    /**
     * Bound to the main looper because OkHttp runs enqueue callbacks on its own threads, so
     * postReward's view update is posted here.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void postReward(final GiftItemBean giftBean, final String noteId) {
        if (giftBean == null) {
            return;
        }
        // gson is built in the same block, so it is non-null whenever client is. cookieJar is an
        // instance field set at construction, so it is already in place here even though it is
        // declared further down.
        if (client == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            // Uses a 2000 ms connect timeout with no retry on connection failure, and resolves
            // host names through HttpDns.
            client = httpClientBuilder.connectTimeout(2000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false)
                    .cookieJar(cookieJar).dns(new HttpDns()).build();
            GsonBuilder gsonBuilder = new GsonBuilder();
            // the server sends booleans as numbers
            gsonBuilder.registerTypeAdapter(boolean.class, (JsonDeserializer<Boolean>) (json, typeOfT, context) -> {
                // Any positive number becomes true: 1 gives true, and 0 or -1 give false.
                int code = json.getAsInt();
                return code > 0;
            });
            gson = gsonBuilder.create();
        }
        int giftnum = giftBean.getGiftNum();
        // A gift with a positive count is sent as giveType 2 without crystalNum; otherwise
        // giveType 1 carries the crystal amount. For example, giftNum 3 gives giveType 2, and
        // giftNum 0 gives giveType 1 plus crystalNum.
        int giveType = giftnum > 0 ? 2 : 1;

        FormBody.Builder builder = new FormBody.Builder();
        if (giveType == 1) {
            builder.add("crystalNum", String.valueOf(giftBean.getCrystalNum()));
        }
        // Each call sends a single gift, whatever count getGiftNum reports.
        builder.add("giftNum", "1");
        builder.add("giftType", String.valueOf(giftBean.getType()));
        builder.add("giveType", String.valueOf(giveType));
        builder.add("noteId", noteId);

        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // Only an HTTP 200 with a body is parsed. The JSON is read into a raw SHResponse
                // just to check isSuccess, using the numeric-boolean adapter registered above.
                if (response.code() == 200 && response.body() != null) {
                    SHResponse shResponse = gson.fromJson(response.body().string(), SHResponse.class);
                    if (shResponse != null && shResponse.isSuccess) {
                        // Switches to the main thread before touching the view. giftBean is
                        // captured from the call, so the view is handed the same item that was
                        // sent.
                        mHandler.post(() -> mView.notifyReward(giftBean));
                    }
                } else {
                    // Responses that are not 200 or have no body are closed here so the connection
                    // is released.
                    response.close();
                }
            }
        });
    }

    @Override
    public void fetchNotice() {
        NoticeRequest noticeRequest = new NoticeRequest();
        noticeRequest.setCallBack(new AbsRequestCallback<SHResponse<NoticeBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<NoticeBean> response) {
                if (response == null || !response.isSuccess || response.data == null) return;
                // Only the notice text is passed on.
                mView.notifyNotice(response.data.getText());
            }
        });
        noticeRequest.start();
    }

    @Override
    public void fetchAudienceList(String noteId) {
        ReplayAudienceListRequest audienceRequest = new ReplayAudienceListRequest();
        audienceRequest.addParam("noteId", noteId);
        audienceRequest.setCallBack(new AbsRequestCallback<SHResponse<List<UserBean>>>() {
            @Override
            public void onResponseSuccess(final SHResponse<List<UserBean>> response) {
                if (response == null || !response.isSuccess || response.data == null) return;
                mView.updateAudienceList(response.data);
            }
        });
        audienceRequest.start();
    }

    @Override
    public void fetchMessageList(String noteId, int duration) {
        // Asks for a note's replay messages at the playback position given by duration; a fixed v2
        // value of 1 is added to every such request.
        ReplayMessageListRequest messageListRequest = new ReplayMessageListRequest();
        messageListRequest.addParam("noteId", noteId);
        messageListRequest.addParam("duration", duration);
        messageListRequest.addParam("v2", 1);
        messageListRequest.setCallBack(new AbsRequestCallback<SHResponse<ReplayMessageBean>>() {
            @Override
            public void onResponseSuccess(final SHResponse<ReplayMessageBean> response) {
                if (response == null || !response.isSuccess || response.data == null) return;
                mView.updateMessageList(response.data);
            }
        });
        messageListRequest.start();
    }

    @Override
    public void fetchPlaySeek(String noteId, int duration) {
        ReplayLocationRequest locationRequest = new ReplayLocationRequest();
        locationRequest.addParam("noteId", noteId);
        locationRequest.addParam("duration", duration);
        locationRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(final SHResponse<Integer> response) {
                // -1 is what the view receives whenever no position comes back, whether the
                // response was missing, unsuccessful or an error. Each completed request therefore
                // ends in one notifySeekTo.
                if (response != null && response.isSuccess && response.data != null) {
                    mView.notifySeekTo(response.data.intValue());
                } else {
                    mView.notifySeekTo(-1);
                }
            }

            @Override
            public void onResponseError(final int errorCode) {
                // Base error handling runs first, then the view gets the same -1 as for an empty
                // response.
                super.onResponseError(errorCode);
                mView.notifySeekTo(-1);  //失败
            }
        });
        locationRequest.start();
    }

    /**
     * Links OkHttp to the cookie store RequestManager holds, so the reward call sends and keeps
     * the same cookies as that store.
     */
    private CookieJar cookieJar = new CookieJar() {

        @Override
        public void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {
            // Null entries are skipped, and each remaining cookie is stored one by one; the URL is
            // not used.
            if (cookies.size() > 0) {
                for (Cookie item : cookies) {
                    if (item == null) {
                        continue;
                    }
                    RequestManager.getInstance().setCookie(item);

                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(@NotNull HttpUrl url) {
            // Every cookie the manager holds is returned for each request, with no filtering by
            // URL.
            List<Cookie> cookies = RequestManager.getInstance().getAllCookie();
            return cookies;
        }
    };

    /**
     * Set together with client in postReward and read only in its response callback.
     */
    Gson gson;
}
