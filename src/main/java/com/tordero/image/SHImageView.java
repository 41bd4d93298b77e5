/*
 * Shows an image from a URL or an app resource through Fresco, once the app has called init to set
 * up the shared pipeline. The setImageUrl variants may swap a network URL for the one the static
 * compress callback returns, then call load. load builds a request, with resize options when a
 * size is given, and replaces the controller. When the final image arrives, the controller
 * listener can set the view's height from the image's aspect ratio, and it reports success or
 * failure to the load listener.
 */
package com.tordero.image;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.image.base.ISHImageLoadListener;
import com.tordero.image.base.ISHImageView;
import com.tordero.image.fresco.BitmapMemoryCacheParamsSupplier;

import okhttp3.OkHttpClient;

/**
 * 网络图片视图（Fresco）。地址可经应用的压缩回调换成压缩图；wrapContent 时按图片比例定高。
 */
public class SHImageView extends SimpleDraweeView implements ISHImageView {

    /**
     * Static, so the one callback the app sets applies to every view; while it is null, URLs load
     * as given.
     */
    private static CompressCallback compressCallback;

    private ISHImageLoadListener imageLoadListener;
    /**
     * When true, the view's layout height is recomputed from the image's aspect ratio after each
     * successful load.
     */
    private boolean wrapContentEnable;

    public SHImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SHImageView(Context context) {
        super(context);
    }

    public SHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SHImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 请在Application中初始化：图片请求走给定的 OkHttpClient，内存缓存按机器内存定大小。
     */
    public static void init(Application application, OkHttpClient client) {
        // Must run before any of these views is created, because Fresco needs initializing first.
        // The activity manager lets the supplier size the bitmap memory cache from the device's
        // memory.
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // Network fetches use the given OkHttp client. Downsampling is on so the resize options
        // set in load shrink images while decoding.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(application, client)
                .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier(activityManager))
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setDownsampleEnabled(true)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        Fresco.initialize(application, config);
    }

    public static void setCompressCallback(CompressCallback callback) {
        compressCallback = callback;
    }

    public static void clearMemoryCaches() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    public static void clearDiskCaches() {
        Fresco.getImagePipeline().clearDiskCaches();
    }

    public static void clearCache(Uri uri) {
        Fresco.getImagePipeline().evictFromCache(uri);
    }

    public void setImageLoadListener(ISHImageLoadListener listener) {
        imageLoadListener = listener;
    }

    public void setWrapContentEnable(boolean enable) {
        wrapContentEnable = enable;
    }

    public void setImageUrl(String url) {
        setImageUrl(url, true);
    }

    /**
     * @param compress 是否换成压缩图地址
     */
    public void setImageUrl(String url, boolean compress) {
        // Only URLs starting with http (which also covers https) or // go to the compress
        // callback; resource and other URIs pass through unchanged.
        if (compress && compressCallback != null && isNetUrl(url)) {
            url = compressCallback.getCompressedUrl(url, false);
        }
        load(url, 0, 0);
    }

    /**
     * 按显示尺寸加载（本地文件按尺寸缩小解码）
     */
    public void setImageUrl(String url, int width, int height) {
        // Network URLs are always compressed when a callback is set, sized by width and height;
        // load applies resize options only when both sides are above zero.
        if (compressCallback != null && isNetUrl(url)) {
            url = compressCallback.getCompressedUrl(url, width, height, false);
        }
        load(url, width, height);
    }

    public void setImageRes(int resId) {
        load("res://" + getContext().getPackageName() + "/" + resId, 0, 0);
    }

    private static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http") || url.startsWith("//"));
    }

    private void load(final String url, int width, int height) {
        // A null or empty URL clears the view's image and skips both the request and the listener.
        if (TextUtils.isEmpty(url)) {
            setImageURI((Uri) null);
            return;
        }
        // A protocol-relative URL starting with // is given the http: scheme before parsing.
        Uri uri = Uri.parse(url.startsWith("//") ? "http:" + url : url);
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        // Both sides must be positive; for example, 0 by 300 loads the image at full size.
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request.build())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        if (info == null) {
                            return;
                        }
                        if (wrapContentEnable && info.getWidth() > 0) {
                            ViewGroup.LayoutParams params = getLayoutParams();
                            // Before the first layout getWidth is 0, so the screen width is used
                            // instead.
                            int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                            if (params != null) {
                                // Integer math: a view 1080 pixels wide and an 800 by 600 image
                                // give 1080 * 600 / 800 = 810 pixels; without layout params
                                // nothing changes.
                                params.height = viewWidth * info.getHeight() / info.getWidth();
                                setLayoutParams(params);
                            }
                        }
                        if (imageLoadListener != null) {
                            // Reports the URL as passed to load, after compression but without any
                            // added http: prefix. The listener field is read when the callback
                            // fires, so a listener set after the load started still gets the
                            // result.
                            imageLoadListener.onSuccess(url, info.getWidth(), info.getHeight());
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onFailure(url, throwable);
                        }
                    }
                })
                .build());
    }
}
