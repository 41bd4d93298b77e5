/*
 * Runs a background thread that uploads analytics records as JSON POST batches to the UBA host. It
 * takes records first from the shared in-memory queue and then from database rows that DataKeeper
 * stored. A memory batch collects in pendingData until uploadNum records arrive or a flush is
 * requested through setToFlush plus an interrupt, and it is cleared only after the server answers
 * with code 1. Database rows are deleted only after a successful post. A failed post keeps its
 * data and pauses ten seconds before the next try.
 */
package com.tordero.shop.common.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tordero.shop.common.SHHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 数据消费者 从全局队列中获取数据，并上传，上传失败则稍后重试
 */

public class DataConsumer extends Thread {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private BlockingQueue<MetaData> requestQueue;
    private OkHttpClient client;
    private List<MetaData> pendingData;
    /**
     * Written by another thread through setToFlush; volatile so the loop in consumeMemoryData sees
     * the change without holding the lock.
     */
    private volatile boolean toFlush;
    /**
     * uploadNum is the memory batch size that triggers a post; maxNum caps how many database rows
     * are read per pass.
     */
    private int uploadNum;
    private int maxNum;
    private Gson gson;

    private Context context;

    private String url;
    private String urlPath = "uba/v1/app/data-upload";

    public DataConsumer(Context context, BlockingQueue<MetaData> requestQueue, int uploadNum, int maxNum) {
        client = new OkHttpClient();

        // Host and path are joined with no separator added, so the host string must supply the
        // trailing slash.
        url = SHHost.getUbaHost() + urlPath;

        this.requestQueue = requestQueue;
        this.pendingData = new ArrayList<>();
        this.uploadNum = uploadNum;
        this.maxNum = maxNum;
        this.context = context;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Any field named id, in any class this Gson writes or parses, is skipped, so the database
        // key of each record never goes into the upload body.
        gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {

            //要忽略的Field
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("id");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        gson = gsonBuilder.create();
    }

    @Override
    public void run() {
        // Each pass prefers queued memory records, then stored database rows, and blocks on the
        // queue only when both are empty; stored rows are offered again on every pass until they
        // are deleted.
        while (true) {
            if (hasMemoryData()) {
                consumeMemoryData();
                continue;
            }

            List<MetaData> dataList = getDbData();
            if (dataList != null && dataList.size() > 0) {
                consumeDbData(dataList);
                continue;
            }

            consumeMemoryData();
        }
    }

    private void consumeMemoryData() {
        // take() blocks; flush() interrupts it, the exception is caught, and the loop stops
        // because toFlush is now true. Example: with uploadNum 10 and 3 records queued, the thread
        // waits for 7 more unless a flush arrives.
        while (!toFlush && pendingData.size() < uploadNum) {
            try {
                pendingData.add(requestQueue.take());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        boolean flushing;
        // Read and cleared under the same lock as setToFlush, so a flush requested after this
        // point stays set for the next batch instead of being lost.
        synchronized (this) {
            flushing = toFlush;
            toFlush = false;
        }
        // When a flush arrives with nothing queued, an empty pendingData is still posted.
        boolean success = post(pendingData);
        if (success) {
            pendingData.clear();
        } else {
            // On failure pendingData is kept and resent after a 10 s pause; toFlush is set again, so
            // the next call posts without waiting.
            if (flushing) {
                toFlush = true;
            }
            try {
                // An interrupt from flush() cuts this pause short.
                sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void consumeDbData(List<MetaData> dataList) {
        if (dataList != null) {
            // Rows are deleted by id only after the server confirms, so after a failed post they
            // remain for the next getDbData call.
            boolean success = post(dataList);
            if (success) {
                deleteDbData(dataList);
            } else {
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private List<MetaData> getDbData() {
        Storage storage = Storage.getInstance(context);
        return storage.metaDataDao().getAll(maxNum);
    }

    private void deleteDbData(List<MetaData> dataList) {
        Storage storage = Storage.getInstance(context);
        storage.metaDataDao().delete(dataList);
    }

    private boolean post(List<MetaData> dataList) {
        MetaDataWrapper metaDataWrapper = new MetaDataWrapper();
        metaDataWrapper.setData(dataList);
        String body = gson.toJson(metaDataWrapper);
        Log.i("analytics", body);
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE_JSON, body))
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response != null) {
                // The HTTP status is not checked; success depends only on the body parsing to a
                // Result whose code is 1. IO failures, a null body and malformed JSON all end as
                // false through the catch.
                String resultStr = response.body().string();
                if (!TextUtils.isEmpty(resultStr)) {
                    Result result = gson.fromJson(resultStr, Result.class);
                    return result.getCode() == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean hasMemoryData() {
        return requestQueue.size() > 0;
    }

    /**
     * Pairs with the read-and-clear step in consumeMemoryData; flush() also interrupts the thread
     * so that a blocked take() returns.
     */
    public synchronized void setToFlush(boolean toFlush) {
        this.toFlush = toFlush;
    }
}
