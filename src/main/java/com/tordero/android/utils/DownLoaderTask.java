/*
 * Downloads a URL to a file on a pool thread and runs the callback on the main thread only after
 * the whole body is written. Any exception or a cancellation yields false, which suppresses the
 * callback. No progress is published.
 */
package com.tordero.android.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 dirPath/fileName；成功后回调 onPostExecute（主线程）。
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Boolean> {

    public interface DownloadCallBack {
        void onPostExecute();
    }

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final DownloadCallBack callBack;

    public DownLoaderTask(Context context, String url, String dirPath, String fileName, DownloadCallBack callBack) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.callBack = callBack;
    }

    public void execute() {
        // Uses the shared thread pool, so several downloads run in parallel instead of queuing on
        // AsyncTask's serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // If the directory cannot be made, opening the output stream throws and the task
                // returns false.
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Cancellation is checked once per 8 KB chunk, and returning here leaves
                    // whatever was written so far in the file.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        } finally {
            // Disconnects on every path, including cancellation and errors.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success && callBack != null) {
            callBack.onPostExecute();
        }
    }
}
