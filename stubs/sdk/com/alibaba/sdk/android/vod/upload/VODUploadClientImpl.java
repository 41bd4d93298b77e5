/*
 * Stand-in for the Aliyun VOD upload SDK, which no registry serves and whose storage is Aliyun's:
 * the queued files are sent, one after another, to the upload address the app's server gave for
 * them (here the backend stand-in), as the body of an HTTP PUT with the upload auth in the
 * Authorization header. Callbacks come on the main thread.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VODUploadClientImpl implements VODUploadClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> queue = new ArrayList<>();
    private VODUploadCallback callback;
    private volatile String auth;
    private volatile String address;
    private volatile CountDownLatch addressSet;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPartSize(long partSize) {
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        queue.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        auth = uploadAuth;
        address = uploadAddress;
        if (addressSet != null) {
            addressSet.countDown();
        }
    }

    @Override
    public void start() {
        final List<UploadFileInfo> files = new ArrayList<>(queue);
        queue.clear();
        final VODUploadCallback current = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final UploadFileInfo info : files) {
                    upload(current, info);
                }
            }
        }, "vod-upload").start();
    }

    private void upload(final VODUploadCallback current, final UploadFileInfo info) {
        address = null;
        addressSet = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                current.onUploadStarted(info);
            }
        });
        try {
            if (!addressSet.await(30, TimeUnit.SECONDS) || address == null) {
                fail(current, info, "NoAddress", "no upload address was given");
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", auth == null ? "" : auth);
            try (InputStream in = new FileInputStream(info.getFilePath());
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            final int code = connection.getResponseCode();
            connection.disconnect();
            if (code / 100 != 2) {
                fail(current, info, String.valueOf(code), "upload refused");
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    current.onUploadSucceed(info);
                }
            });
        } catch (Exception e) {
            fail(current, info, e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
        }
    }

    private void fail(final VODUploadCallback current, final UploadFileInfo info, final String code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                current.onUploadFailed(info, code, message);
            }
        });
    }
}
