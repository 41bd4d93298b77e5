/*
 * Downloads or copies a list of image links into one directory on a five-thread pool and reports
 * the outcome through DownloadStateListener. startDownload resets the shared counters, calls
 * onStart, then hands each non-empty link to the pool, where saveImage calls downloadImages up to
 * two times. Each link, whether it succeeds or gives up, increments finishedCount under the
 * instance lock, and the one that brings it to the list size calls allFinished. allFinished
 * reports either the target directory or the failed positions. Files that are saved are also
 * passed to ImageUtils.updateGallery.
 */
package com.tordero.shop.common.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.httpdns.HttpDNSManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于批量下载图片
 */
public class ImageDownloader {


    private static final String TAG = ImageDownloader.class.getSimpleName();

    /*
       单例模式
    */
    private static class ImageDownloaderHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the shared instance is
         * created lazily and only once.
         */
        private static final ImageDownloader sInstance = new ImageDownloader();
    }
    private ImageDownloader(){}

    public static ImageDownloader getInstance() {

        return ImageDownloaderHolder.sInstance;
    }

    /**
     * Puts the single link into this object's own list and prepares the given directory.
     */
    public ImageDownloader(Context context, File parentDir, @NonNull String sourceLink ,
                           @NonNull DownloadStateListener listener){
        this.context = context;
        this.listener = listener;
        sourceLinks.add(sourceLink);
        initFile(parentDir);


    }
    /**
     * The caller's list is stored by reference, so later changes to it change what startDownload
     * walks and the size that finishedCount is compared with.
     */
    public ImageDownloader(Context context,File parentDir,@NonNull List<String> sourceLinks ,
                           @NonNull DownloadStateListener listener){
        this.context = context;
        this.listener = listener;
        this.sourceLinks =sourceLinks;
        initFile(parentDir);
    }

    /**
     * With no directory given, initFile falls back to ImageUtils.getPhotoPath.
     */
    public ImageDownloader(Context context,@NonNull String sourceLink , @NonNull  DownloadStateListener listener){
        this.context = context;
        this.listener = listener;
        sourceLinks.add(sourceLink);
        initFile(null);
    }


    public ImageDownloader(Context context,@NonNull List<String> sourceLinks , @NonNull  DownloadStateListener listener){
        this.context = context;
        this.listener = listener;
        this.sourceLinks = sourceLinks;
        initFile(null);

    }

    private Context context;
    private final ExecutorService executorService = newPool();

    private static ExecutorService newPool() {
        // Five fixed threads with an unbounded queue, so execute never rejects a task while the
        // pool is open. allowCoreThreadTimeOut lets idle threads end after 60 seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
    private List<String> sourceLinks =new ArrayList<>();
    /**
     * Positions in sourceLinks that still failed after every attempt, in the order they gave up.
     */
    private List<Integer> failureIndexs = new ArrayList<>();
    private File parentDir;
    private DownloadStateListener listener ;

    /**
     * 初始化文件夹
     */
    private void initFile(File filePrent) {

        if (filePrent == null) {
            parentDir = ImageUtils.getPhotoPath(context);
        } else {
            parentDir = filePrent;
        }
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

    }


    /**
     * Links finished in the current run, successful or not; read and written only while holding
     * this.
     */
    private int finishedCount = 0 ;

    public void updateData(String sourceLink){
        // Clears the current list in place, which is the caller's own list when one was passed to
        // a constructor.
        sourceLinks.clear();
        sourceLinks.add(sourceLink);
    }

    public void updateData(List<String> sourceLinks){
        this.sourceLinks = sourceLinks;
    }

    public void startDownload(){
        if(!executorService.isShutdown()){
            synchronized (this) {
                // Reset under the lock because pool threads update the same two fields.
                finishedCount = 0;
                failureIndexs = new ArrayList<>();
            }
            listener.onStart();
            int limit= sourceLinks.size(), index = 0;
            while (limit > 0 && index < sourceLinks.size()) {
                final int position = index;
                final String sourceLink = sourceLinks.get(index);
                // Empty links are handled on the calling thread: downloadImages returns true for
                // them, so they count as done at once. For ["", ""], onAllSucceed fires before
                // startDownload returns.
                if(!TextUtils.isEmpty(sourceLink)){
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            saveImage(position,sourceLink);
                        }
                    });
                } else {
                    saveImage(position, sourceLink);
                }

                limit--;
                index++;

            }
        }else {
            Log.e(TAG,"线程已关闭");
        }

    }

    /**
     * Total attempts per link, the first try included.
     */
    private static final int MAX_RETRY_TIMES = 2;



    /**
     * 用于下载图片
     */

    private void saveImage(int position,String sourceLink){

        int times = 0;
        boolean isSucceed = false;
        while (!isSucceed) {
            isSucceed =downloadImages(sourceLink);
            times++;
            if (!isSucceed) {
                // On the second failed attempt the position is recorded and the link counts as
                // finished.
                if (times >= MAX_RETRY_TIMES) {
                    // 多个下载线程共用计数与失败列表
                    synchronized (this) {
                        failureIndexs.add(Integer.valueOf(position));
                        finishedCount += 1;
                        // Only the thread whose increment reaches the list size calls allFinished.
                        // With 3 links, it is whichever finishes third, so listener callbacks can
                        // run on a pool thread.
                        if(finishedCount == sourceLinks.size()){
                            allFinished();
                        }
                    }
                    break;
                }
            } else {
                synchronized (this) {
                    finishedCount += 1;

                    if(finishedCount == sourceLinks.size()){
                        allFinished();
                    }
                }

                break;
            }
        }

    }




    /**
     * Returns true when the image is in place, whether it was downloaded, copied, already present,
     * or the link was empty.
     */
    private boolean downloadImages(String sourceHttp) {
        if(TextUtils.isEmpty(sourceHttp)){
            return true;
        }
        File saveFile = new File(parentDir,sourceHttp.substring(sourceHttp.lastIndexOf("/") +1));
        if(saveFile.exists()){
            return true;
        }
        if(sourceHttp.startsWith("//")){
            sourceHttp = "http:"+sourceHttp;
        }

        if(!sourceHttp.startsWith("http")){
            sourceHttp=sourceHttp.substring("file://".length());
            ImageUtils.copyFile(sourceHttp,saveFile.getAbsolutePath());
            ImageUtils.updateGallery(context,saveFile);
            return  true;
        }


        HttpURLConnection urlConnection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
			URL url= new URL(sourceHttp);
            String host =url.getHost();
            // For plain http, the host is swapped for an address from HttpDNSManager. The Host
            // header keeps the original name so the server still sees the right site.
            String ip = HttpDNSManager.getInstance().getIpByHostAsync(host);
            if (!TextUtils.isEmpty(ip) && "http".equalsIgnoreCase(url.getProtocol())) {
                 url= new URL(sourceHttp.replace(host, ip));
            }
			urlConnection =   (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Host", host);
            in =  urlConnection.getInputStream();
            byte bt[] = new byte[1024];
            int len;
            out = new FileOutputStream(saveFile);
            while ((len = in.read(bt)) != -1) {
                out.write(bt, 0, len);
            }
            ImageUtils.updateGallery(context,saveFile);
            return true;
        } catch (IOException e) {
            // 删除未下载完整的文件，以便重试时重新下载
            saveFile.delete();
            // Called on every failed attempt, so a link that fails twice reports two errors.
            listener.onError(e);
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null){try { in.close(); } catch (IOException e) { LogUtils.e(e); }}
            if (out != null){try { out.close(); } catch (IOException e) { LogUtils.e(e); }}
        }



    }




    /**
     * 下载图片时回调接口
     */

    public interface DownloadStateListener {
        void onStart();  //开始时
        void onError(IOException e);  //下载出了意外时
        /**
         * Receives the shared failure list itself, ordered by when each link gave up.
         */
        void onFailure(List<Integer> failureIndexs);  // 某几张（失败）
        void onAllSucceed(String targetDir);  //全部下载完时

    }

    /**
     * Runs while the caller holds the lock on this.
     */
    private void allFinished() {
        if(failureIndexs.size() == 0){
            listener.onAllSucceed(parentDir.getAbsolutePath());
        }else {
            listener.onFailure(failureIndexs);
        }

    }


}
