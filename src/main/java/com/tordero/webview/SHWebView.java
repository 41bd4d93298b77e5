/*
 * A web view on the X5 engine that turns on JavaScript and DOM storage, extends the user agent,
 * and draws a thin progress bar across its top. Its Client and ChromeClient forward each page
 * event to the single SHWebViewCallBack set on it, passing this view rather than the inner one.
 * With no callback set, the overriding methods return false or null, so the engine's default
 * behaviour applies. Static helpers write and clear cookies through the engine's CookieManager.
 */
package com.tordero.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.List;
import java.util.Map;

/**
 * 应用的网页视图（X5 内核）：页面事件交给 SHWebViewCallBack，顶部有加载进度条，
 * JS 接口默认以 SHWebViewManager 给的名字注册。
 */
public class SHWebView extends com.tencent.smtt.sdk.WebView {

    /**
     * Receives every forwarded event; it is read on each event, so it can be set or swapped after
     * construction.
     */
    private SHWebViewCallBack callBack;
    private final ProgressBar progressBar;

    public SHWebView(Context context) {
        this(context, null);
    }

    public SHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Appends the app's marker to the engine's default user agent rather than replacing it.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + SHWebViewManager.getUserAgentString());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is 2dp high in pixels, e.g. 6px at density 3. Its max of 100 matches the 0–100
        // progress reported below.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (2 * getResources().getDisplayMetrics().density)));
        // The clients are set on getView() rather than on this view, which is why they take
        // android.webkit types.
        getView().setWebViewClient(new Client());
        getView().setWebChromeClient(new ChromeClient());
        getView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
                if (callBack != null) {
                    callBack.onScrollChanged(l, t, oldl, oldt);
                }
            }
        });
    }

    public void setWebViewCallBack(SHWebViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void addJavascriptInterface(Object object) {
        // Registers the object under the shared name from SHWebViewManager, so pages reach it
        // through that one name.
        addJavascriptInterface(object, SHWebViewManager.getJavascriptInterfaceName());
    }

    public void setProgressbarDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
    }

    public void setProgressbarVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 给网页设置 Cookie，每项如 "name=value;domain=...;expires=..."
     */
    public static void setWebViewCookie(Context context, String url, List<String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
        }
        // flush writes the cookies to storage now. A null list still turns cookie acceptance on
        // and flushes.
        cookieManager.flush();
    }

    public static void removeWebViewCookie(Context context) {
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().flush();
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load the URL itself, so with no callback set every
            // link loads in place.
            return callBack != null && callBack.shouldOverrideUrlLoading(SHWebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, android.webkit.WebResourceRequest request) {
            // The request form is reduced to its URL string so both entry points follow one rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (callBack != null) {
                callBack.onPageStarted(SHWebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (callBack != null) {
                callBack.onPageFinished(SHWebView.this, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (callBack != null) {
                // The failing URL is parsed for the callback; the error code and description pass
                // through unchanged.
                callBack.onReceivedError(SHWebView.this, Uri.parse(failingUrl), errorCode, description);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (callBack != null) {
                callBack.onReceivedSslError(SHWebView.this, handler, error);
            } else {
                // Without a callback, the base WebViewClient handling applies, and it cancels the
                // load.
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return callBack != null && callBack.shouldOverrideKeyEvent(SHWebView.this, event);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (callBack != null) {
                callBack.onLoadResource(SHWebView.this, url);
            }
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return callBack == null ? null : callBack.shouldInterceptRequest(SHWebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view,
                                                                         final android.webkit.WebResourceRequest request) {
            if (callBack == null) {
                return null;
            }
            // The platform request is wrapped in the X5 WebResourceRequest type, and each getter
            // reads the original request when called.
            return callBack.shouldInterceptRequest(SHWebView.this, new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }

                @Override
                public boolean isForMainFrame() {
                    return request.isForMainFrame();
                }

                @Override
                public String getMethod() {
                    return request.getMethod();
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    return request.getRequestHeaders();
                }
            });
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // At 100 the bar is hidden through alpha rather than visibility, so
            // setProgressbarVisible keeps its own control over it.
            progressBar.setAlpha(newProgress >= 100 ? 0f : 1f);
            if (callBack != null) {
                callBack.onProgressChanged(SHWebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callBack != null) {
                callBack.onReceivedTitle(SHWebView.this, title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
            // The platform JsResult is wrapped in the X5 type for the callback; returning false
            // lets the default alert show.
            return callBack != null && callBack.onJsAlert(SHWebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (callBack == null) {
                return false;
            }
            String[] types = fileChooserParams.getAcceptTypes();
            // Only the first accept type is passed on, or "" if there is none, and capture becomes
            // "camera" or "". The platform's Uri[] callback is adapted to the single-Uri callback
            // the app side takes.
            callBack.openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    // One picked Uri is wrapped in the array the platform expects; null stays null
                    // to report that nothing was picked.
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            }, types != null && types.length > 0 ? types[0] : "", fileChooserParams.isCaptureEnabled() ? "camera" : "");
            // Returning true tells the platform that this chooser is handled and that its callback
            // will be answered.
            return true;
        }
    }
}
