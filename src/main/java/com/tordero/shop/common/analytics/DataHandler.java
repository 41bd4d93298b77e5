/*
 * Routes analytics records to one of two queues and owns the two threads that drain them. A record
 * goes to DataConsumer's upload queue while that queue holds 20 or fewer, and otherwise to
 * DataKeeper's queue for storage in the database.
 */
package com.tordero.shop.common.analytics;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DataHandler {
    private static final int THRESHOLD_VALUE = 20;
    private BlockingQueue<MetaData> requestQueue;
    private BlockingQueue<MetaData> cacheQueue;
    private DataConsumer dataConsumer;
    private DataKeeper dataKeeper;

    public DataHandler(Context context, int uploadNum, int maxNum) {
        requestQueue = new LinkedBlockingQueue<>();
        cacheQueue = new LinkedBlockingQueue<>();
        dataConsumer = new DataConsumer(context, requestQueue, uploadNum, maxNum);
        dataConsumer.start();

        dataKeeper = new DataKeeper(context, cacheQueue);
        dataKeeper.start();
    }

    public void handle(MetaData metaData) {
        // Example: with 21 records already waiting, the next one is cached for the database rather
        // than queued for upload.
        if (requestQueue.size() > THRESHOLD_VALUE) {
            cacheQueue.offer(metaData);
        } else {
            requestQueue.offer(metaData);
        }
    }

    public void flush() {
        dataConsumer.setToFlush(true);
        dataConsumer.interrupt();
    }
}
