/*
 * Background thread that takes each record from the cache queue and inserts it into the Storage
 * database, one insert per record, blocking while the queue is empty.
 */
package com.tordero.shop.common.analytics;

import android.content.Context;

import java.util.concurrent.BlockingQueue;

public class DataKeeper extends Thread {

    private BlockingQueue<MetaData> cacheQueue;
    private Context context;

    public DataKeeper(Context context, BlockingQueue<MetaData> cacheQueue) {
        this.context = context;
        this.cacheQueue = cacheQueue;
    }

    @Override
    public void run() {
        //noinspection InfiniteLoopStatement
        while(true) {
            try {
                // An interrupt is printed and the loop carries on, so this thread never ends.
                insertMetaData(cacheQueue.take());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void insertMetaData(MetaData metaData) {
        Storage storage = Storage.getInstance(context);
        storage.metaDataDao().insertMetaData(metaData);
    }
}
