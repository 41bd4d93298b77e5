/*
 * Loads and posts live-room data for a chat view and hands each result to `mView`. Most methods
 * build a request object, add parameters and attach a callback. That callback forwards data to the
 * view only when the response is non-null, `isSuccess` is set and `data` is non-null. Reward
 * posting is the exception: on its first call it builds its own OkHttp client and Gson, posts a
 * form, and hops back to the main thread through `mHandler`. State shared across calls is that
 * lazily built client, one reused red-envelope rob request, and two retry counters for game
 * settlement.
 */
package com.tordero.livechat.module.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.tordero.livechat.module.entities.AdBean;
import com.tordero.livechat.module.entities.DartGameBean;
import com.tordero.livechat.module.entities.GameItemBean;
import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftChartInfoBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.livechat.module.entities.LuckyBagStatusBean;
import com.tordero.livechat.module.entities.NoticeBean;
import com.tordero.livechat.module.entities.ProductInfo;
import com.tordero.livechat.module.entities.RecommendProductBean;
import com.tordero.livechat.module.entities.RedEnvelopeDetail;
import com.tordero.livechat.module.entities.RedEnvelopeItem;
import com.tordero.livechat.module.entities.RedEnvelopeRobResult;
import com.tordero.livechat.module.interfaces.ILiveRoomChat;
import com.tordero.livechat.module.request.AdListRequest;
import com.tordero.livechat.module.request.CartProductRequest;
import com.tordero.livechat.module.request.DartGameSearchRequest;
import com.tordero.livechat.module.request.DartGameSettleRequest;
import com.tordero.livechat.module.request.GameListRequest;
import com.tordero.livechat.module.request.GameSettleRequest;
import com.tordero.livechat.module.request.GetGiftChartInfoRequest;
import com.tordero.livechat.module.request.GetNewerCouponInfoRequest;
import com.tordero.livechat.module.request.GetRecommendProductRequest;
import com.tordero.livechat.module.request.GetRedEnvelopeDetailRequest;
import com.tordero.livechat.module.request.GetRedEnvelopeListRequest;
import com.tordero.livechat.module.request.GetRobRedEnvelopeRequest;
import com.tordero.livechat.module.request.GiftDetailRequest;
import com.tordero.livechat.module.request.LuckyBagDetailRequest;
import com.tordero.livechat.module.request.LuckyBagStatusRequest;
import com.tordero.livechat.module.request.NoticeRequest;
import com.tordero.network.base.RequestManager;
import com.tordero.network.base.httpdns.HttpDns;
import com.tordero.shop.common.SHHost;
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

public class LiveRoomChatPresenter implements ILiveRoomChat.Presenter {

    /**
     * Receives every result. It is set once in the constructor and never cleared, so callbacks
     * that arrive late still reach this view.
     */
    ILiveRoomChat.View mView;

    /**
     * Reward endpoint, built in the constructor from the shop mobile host plus a fixed path. Only
     * `postReward` reads it.
     */
    private String url;
    /**
     * Stays null until the first `postReward` call, which creates it together with `gson`.
     */
    private OkHttpClient client;
    /**
     * One instance is kept so that `isRunning` can tell whether a rob is already in flight across
     * separate calls.
     */
    private GetRobRedEnvelopeRequest robRedEnvelopeRequest;
    /**
     * Bound to the main looper because OkHttp's `enqueue` callbacks run on a worker thread, and
     * view updates from `postReward` must be posted back here.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built in the same block as `client`, so it is non-null whenever `client` is. It carries a
     * custom adapter that reads `boolean` fields from numbers.
     */
    Gson gson;

    public LiveRoomChatPresenter(ILiveRoomChat.View view) {
        this.mView = view;
        url = SHHost.getShopMobileHost() + "api/community/reward";
    }

    @Override
    public void fetchProductInfo(int noteId, int page, int size) {
        // The view gets `result.count` together with the page of products, so it can tell the
        // total size apart from the current page.
        CartProductRequest request = new CartProductRequest();
        request.addParam("noteId", noteId);
        request.addParam("page", page);
        request.addParam("pageSize", size);
        request.setCallBack(new AbsRequestCallback<SHResponse<List<ProductInfo>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<ProductInfo>> result) {
                if (result != null && result.isSuccess && result.data != null) {
                    mView.updateProductInfo(result.count, result.data);
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchGiftDetail() {
        GiftDetailRequest r = new GiftDetailRequest();
        r.setCallBack(new AbsRequestCallback<SHResponse<GiftBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<GiftBean> result) {
                if (result != null && result.isSuccess && result.data != null) {
                    mView.updateGiftDetail(result.data);
                }
            }
        });
        r.start();
    }

    @Override
    public void fetchLuckyBagStatus(final boolean showTips) {
        LuckyBagStatusRequest request = new LuckyBagStatusRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<LuckyBagStatusBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<LuckyBagStatusBean> result) {
                // A bag is shown only when data exists and `isRecharge()` is false. It is passed
                // with a null detail and the SKU id, which is the reverse of `fetchLuckyDetail`.
                if (result != null && result.isSuccess && result.data != null && !result.data.isRecharge()) {
                    mView.showLuckBag(null, result.data.getLuckyBagSkuId());
                } else if (showTips) {
                    mView.notifyNoLuckyBag();
                }
            }

            @Override
            public void onResponseError(int code) {
                // Errors follow the same rule: the "no lucky bag" notice appears only when the
                // caller asked for tips.
                if (showTips) {
                    mView.notifyNoLuckyBag();
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchRedEnvelopeList(String requestParam) {
        GetRedEnvelopeListRequest request = new GetRedEnvelopeListRequest();
        request.addParam("liveId", requestParam);
        request.setCallBack(new AbsRequestCallback<SHResponse<List<RedEnvelopeItem>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<RedEnvelopeItem>> result) {
                if (result != null && result.isSuccess && result.data != null) {
                    mView.updateRedEnvelopeList(result.data);
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchRedEnvelopeDetail(String requestParam) {
        GetRedEnvelopeDetailRequest request = new GetRedEnvelopeDetailRequest();
        request.addParam("redEnvelopeId", requestParam);
        request.setCallBack(new AbsRequestCallback<SHResponse<RedEnvelopeDetail>>() {
            @Override
            public void onResponseSuccess(SHResponse<RedEnvelopeDetail> result) {
                if (result != null && result.isSuccess && result.data != null) {
                    mView.showRedEnvelopePop(result.data);
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchLuckyDetail(String requestParam) {
        LuckyBagDetailRequest request = new LuckyBagDetailRequest();
        request.addParam("orderNumber", requestParam);
        request.setCallBack(new AbsRequestCallback<SHResponse<LuckyBagDetailBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<LuckyBagDetailBean> result) {
                if (result != null && result.isSuccess && result.data != null) {
                    // The detail path passes the bean with SKU id 0, while the status path passes
                    // a null bean with a real SKU id. The view has to tell the two calls apart by
                    // which argument is set.
                    mView.showLuckBag(result.data, 0);
                }
            }
        });
        request.start();
    }

    /**
     * Links OkHttp's cookie handling to `RequestManager`'s store, so reward posts carry the same
     * cookies as the other requests and store whatever the server returns.
     */
    private CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {
            // Cookies are saved one by one into the shared store, skipping null entries.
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
            // The request URL is ignored: every stored cookie is sent with every reward request.
            return RequestManager.getInstance().getAllCookie();
        }
    };

    @Override
    public void postReward(final GiftItemBean bean, String noteId) {
        // A null bean sends nothing.
        if (bean == null) return;
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect timeout is 2000 ms and OkHttp's silent retry on connection failure is off,
            // so a failed connect reaches `onFailure` after one attempt.
            client = builder
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .cookieJar(cookieJar)
                    .dns(new HttpDns())
                    .build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Reads primitive `boolean` fields from JSON numbers: 1 or any positive value becomes
            // true, and 0 or a negative value becomes false. This lets a numeric success flag fill
            // a `boolean` field.
            gsonBuilder.registerTypeAdapter(boolean.class, (JsonDeserializer<Boolean>) (json, typeOfT, context) -> {
                int code = json.getAsInt();
                return code > 0;
            });

            gson = gsonBuilder.create();
        }

        // `giveType` is derived from the bean's gift count. For example, `getGiftNum()` 3 gives
        // `gt` 2, while 0 gives `gt` 1, which also adds `crystalNum` to the form.
        int num = bean.getGiftNum();
        int gt;
        if (num > 0) {
            gt = 2;
        } else {
            gt = 1;
        }

        FormBody.Builder builder = new FormBody.Builder();
        if (gt == 1) {
            builder.add("crystalNum", String.valueOf(bean.getCrystalNum()));
        }
        // The sent `giftNum` is fixed at "1" whatever the bean's count. That count only chooses
        // `giveType`.
        builder.add("giftNum", "1");
        builder.add("giftType", String.valueOf(bean.getType()));
        builder.add("giveType", String.valueOf(gt));
        builder.add("noteId", noteId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = client.newCall(request);
        // The call is asynchronous. `onFailure` is empty, so a network failure leaves the view
        // unchanged and nothing retries.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // Only HTTP 200 with a body is parsed. `string()` reads the body to the end and
                // closes it, while every other response is closed explicitly so its connection is
                // released.
                if (response.code() == 200 && response.body() != null) {
                    // Parsed as the raw `SHResponse` type, so `data` is left untyped; only
                    // `isSuccess` is checked. A response that is not a success produces no
                    // callback.
                    SHResponse result = gson.fromJson(response.body().string(), SHResponse.class);
                    if (result != null && result.isSuccess) {
                        // Posted to the main thread, and passes back the same bean that was sent
                        // so the view knows which gift succeeded.
                        mHandler.post(() -> mView.notifyReward(bean));
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    @Override
    public void robRedEnvelope(String redEnvelopeId) {
        // Created on first use and reused for every later rob.
        if (robRedEnvelopeRequest == null) {
            robRedEnvelopeRequest = new GetRobRedEnvelopeRequest();
        }
        // While a rob is in flight a new call is dropped, not queued, even for a different
        // envelope id.
        if (robRedEnvelopeRequest.isRunning()) return;
        // The same key is set again on the reused request, and a new callback replaces the
        // previous one before each start.
        robRedEnvelopeRequest.addParam("redEnvelopeId", redEnvelopeId);
        robRedEnvelopeRequest.setCallBack(new AbsRequestCallback<SHResponse<RedEnvelopeRobResult>>() {
            @Override
            public void onResponseSuccess(SHResponse<RedEnvelopeRobResult> result) {
                if (result != null && result.isSuccess && result.data != null) {
                    // The envelope id captured from this call is returned with the result so the
                    // view can match it to the envelope shown.
                    mView.showRedEnvelopeResult(redEnvelopeId, result.data);
                }
            }
        });
        robRedEnvelopeRequest.start();
    }

    @Override
    public void fetchGameList(final String noteId) {
        GameListRequest r = new GameListRequest();
        r.addParam("noteId", noteId);
        r.setCallBack(new AbsRequestCallback<SHResponse<List<GameItemBean>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<GameItemBean>> response) {
                if (response != null && response.isSuccess && response.data != null) {
                    mView.notifyGameListResult(response.data);
                }
            }
        });
        r.start();
    }

    /**
     * Shared by every `postDartGameSettle` call. It is reset to 0 on any success callback and
     * after giving up.
     */
    private int dartSettleRetryTimes = 0;

    @Override
    public void postDartGameSettle(final String noteId, final int gameId, final int victory) {
        DartGameSettleRequest r = new DartGameSettleRequest();
        r.addParam("noteId", noteId);
        r.addParam("gameId", gameId);
        r.addParam("victory", victory);
        r.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                dartSettleRetryTimes = 0;
                if (response != null && response.isSuccess) {
                    mView.notifyDartGameSettleSuccess(victory);
                }
            }

            @Override
            public void onResponseError(int code) {
                // Each error re-sends the same arguments with a new request until three retries
                // are used. Four errors in a row raise the counter to 1, 2, then 3, and the fourth
                // resets it and passes the code to the default handler, so at most four requests
                // go out.
                if (dartSettleRetryTimes < 3) {
                    dartSettleRetryTimes++;
                    postDartGameSettle(noteId, gameId, victory);
                } else {
                    dartSettleRetryTimes = 0;
                    super.onResponseError(code);
                }
            }
        });
        r.start();
    }

    /**
     * Separate counter for `postGameSettle`, so the dart and regular settle retries do not consume
     * each other's budget.
     */
    private int settleRetryTimes = 0;

    @Override
    public void postGameSettle(final int gameId) {
        GameSettleRequest r = new GameSettleRequest();
        r.addParam("gameId", gameId);
        r.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                settleRetryTimes = 0;
                if (response != null && response.isSuccess) {
                    mView.notifyGameSettleSuccess(gameId);
                }
            }

            @Override
            public void onResponseError(int code) {
                // Same scheme as the dart settle: up to three retries with the same `gameId`, then
                // reset and default error handling.
                if (settleRetryTimes < 3) {
                    settleRetryTimes++;
                    postGameSettle(gameId);
                } else {
                    settleRetryTimes = 0;
                    super.onResponseError(code);
                }
            }
        });
        r.start();
    }

    @Override
    public void fetchAds(boolean isAnchor) {
        AdListRequest request = new AdListRequest();
        // `isAnchor` is sent as-is, so the server decides which ad list applies to an anchor or to
        // a viewer.
        request.addParam("isAnchor", isAnchor);
        request.setCallBack(new AbsRequestCallback<SHResponse<List<AdBean>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<AdBean>> response) {
                if (response != null
                        && response.isSuccess
                        && response.data != null) {
                    mView.showAds(response.data);
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchGiftChartInfo(String param) {
        GetGiftChartInfoRequest request = new GetGiftChartInfoRequest();
        request.addParam("param", param);
        request.setCallBack(new AbsRequestCallback<SHResponse<GiftChartInfoBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<GiftChartInfoBean> response) {
                if (response != null
                        && response.isSuccess
                        && response.data != null) {
                    // Only the rank part of the chart info reaches the view; the rest of the bean
                    // is dropped.
                    mView.showGiftChart(response.data.getRank());
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchDartGameInfo(String noteId) {
        DartGameSearchRequest request = new DartGameSearchRequest();
        request.addParam("noteId", noteId);
        request.setCallBack(new AbsRequestCallback<SHResponse<DartGameBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<DartGameBean> response) {
                if (response != null
                        && response.isSuccess
                        && response.data != null) {
                    mView.notifyDartGameInfo(response.data);
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchNotice() {
        NoticeRequest request = new NoticeRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<NoticeBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<NoticeBean> response) {
                if (response != null
                        && response.isSuccess
                        && response.data != null) {
                    // Only the notice text is forwarded. A notice whose `data` is null is ignored.
                    mView.notifyNotice(response.data.getText());
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchNewerCouponInfo() {
        GetNewerCouponInfoRequest request = new GetNewerCouponInfoRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
            @Override
            public void onResponseSuccess(SHResponse<Boolean> response) {
                if (response != null
                        && response.isSuccess
                        && response.data != null) {
                    // `data` is unboxed only after the null check. A false value shows nothing and
                    // gives no separate signal to the view.
                    if (response.data) {
                        mView.showNewerCoupon();
                    }
                }
            }
        });
        request.start();
    }

    @Override
    public void fetchRecommendProduct(String noteId) {
        GetRecommendProductRequest request = new GetRecommendProductRequest();
        request.addParam("noteId", noteId);
        request.setCallBack(new AbsRequestCallback<SHResponse<List<RecommendProductBean>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<RecommendProductBean>> response) {
                if (response != null
                        && response.isSuccess
                        && response.data != null) {
                    // The recommended list is forwarded for this note, including when it is empty,
                    // since only null data is filtered.
                    mView.showRecommendProduct(response.data);
                }
            }
        });
        request.start();
    }
}
