/*
 * Burns a logo, and for some user types a white text caption, into an image or video and reports
 * the output path, or null on failure, through OnCompleteCallback. Each public handle method
 * checks the input with MediaInfo on the caller's thread, then queues the work on the shared
 * single-thread sExecutor, so jobs run one at a time in submission order. The work renders text to
 * a transparent PNG, copies or rescales the logo, and passes ffmpeg-style overlay arguments to
 * VideoEditor, where userType 1 adds logo plus text and userType 2 adds the logo only.
 * Intermediate files sit in the public Downloads directory under fixed names, and on success they
 * are deleted.
 */
package com.tordero.shop.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.lansosdk.videoeditor.CopyFileFromAssets;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WaterMaskHelper {

    /**
     * Written by the context-free textAsBitmap on every call, so it holds only the most recent
     * layout; that method is reached only from getImagePath(int, ...), whose shown callers all run
     * on sExecutor.
     */
    static StaticLayout layout;
    /**
     * A single worker thread runs queued jobs one after another, which keeps jobs from writing the
     * fixed-name intermediates such as DRD_TEM_MASK.png or 1text_flag.png at the same time.
     */
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Called once per job: with the absolute output path on success, or with null when any step
     * fails; for queued work it runs on the sExecutor thread, not the caller's.
     */
    public interface OnCompleteCallback {
        void onComplete(String filepath);
    }

    /**
     * 获取指定文件大小
     * @param file
     */
    public static long getFileSize(File file) throws Exception {
        // FileInputStream.available() gives the remaining bytes of a local file as an int, so the
        // result cannot exceed Integer.MAX_VALUE; a missing file is logged and reported as 0.
        long size = 0;
        if (file.exists()){
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                // Closing in finally releases the stream even if available() throws.
                fis.close();
            }
        }else{
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }

    public static void handleImage1(Context context, @NonNull String imagePath, @NonNull String text, @NonNull int userType, @NonNull OnCompleteCallback callback) {
        Log.e("imagePath","imagePath=="+imagePath+"==text=="+text);
        VideoEditor videoEditManager = new VideoEditor();
        // A static flag, so setting it affects every VideoEditor in the process, not just this
        // instance.
        VideoEditor.isForceHWEncoder = true;


        MediaInfo info = new MediaInfo(imagePath);
        // If MediaInfo cannot prepare the input, the callback gets null right away on the calling
        // thread and no work is queued.
        if (info.prepare()) {

            sExecutor.execute(() -> {

                // Writes the logo resource out to a file so VideoEditor can read it as an input
                // path.
                String maskPath = CopyFileFromAssets.copyResId(context, R.mipmap.logo_mask);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds only the image size is read into outWidth/outHeight; no
                // pixel bitmap is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);


                String maskImagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "DRD_MASK_IMAGE_" + System.currentTimeMillis() + ".png").getAbsolutePath();

                // Text size scales with image width against a 375 baseline, e.g. a 1080 px wide
                // image gives 1080 * 12 / 375 = 34.56 px.
                float fontSize = (float) options.outWidth * 12 / 375;

                Bitmap bit = WaterMaskImageHelper.decodeFile(maskPath, null);
                // saveBitmap with type 8 writes the logo bitmap to the fixed file 8text_flag.png
                // in Downloads.
                String temMaskPath = saveBitmap(8,bit).getAbsolutePath();
                // Type 3 keeps fontSize unchanged in textAsBitmap(Context, ...), so the caption is
                // drawn at the width-scaled size.
                String textImagePath = getImagePath(context, 3, text,fontSize);


                // A null path means the caption PNG could not be written, so the job ends before
                // any VideoEditor call.
                if (textImagePath == null){
                    callback.onComplete(null);
                    return;
                }

                String[] commands = null;
                // userType 1 places the logo 10 px from the right with its bottom 50 px above the
                // image bottom, then overlays the caption 10 px from the right and bottom of that
                // result ([bkg]); userType 2 places only the logo 10 px from the right and bottom.
                if(userType==1){
                    commands = new String[]{"-i", imagePath, "-i", temMaskPath, "-i", textImagePath,
                        "-filter_complex",
                        "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-50[bkg];[bkg][2:v]overlay=main_w-overlay_w-10:main_h-overlay_h-10",
                        "-y", maskImagePath};
                }else if(userType==2){
                    commands = new String[]{"-i", imagePath, "-i", temMaskPath, "-filter_complex",
                        "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-10","-y", maskImagePath};
                }

                // A return of 0 is treated as success; the intermediates are removed only then and
                // are left on disk when the edit fails.
                int result = videoEditManager.executeVideoEditor(commands);
                if (result == 0) {
                    File deteleMaskFile = new File(temMaskPath);
                    if (deteleMaskFile.exists()) {
                        deteleMaskFile.delete();
                    }
                    File deteleTextFile = new File(textImagePath);
                    if (deteleTextFile.exists()) {
                        deteleTextFile.delete();
                    }
                    callback.onComplete(maskImagePath);
                } else {
                    callback.onComplete(null);
                }
            });
        } else {
            callback.onComplete(null);
        }
    }

    public static void handleImage2(Context context, @NonNull String imagePath, @NonNull String text, @NonNull int userType,@NonNull OnCompleteCallback callback) {
        Log.e("imagePath","imagePath=="+imagePath+"==text=="+text);
        VideoEditor videoEditManager = new VideoEditor();
        VideoEditor.isForceHWEncoder = true;


        MediaInfo info = new MediaInfo(imagePath);
        if (info.prepare()) {

            // Unlike handleImage, only the logo goes through VideoEditor here; the caption is
            // drawn afterwards with Canvas by addTextWatermark.
            sExecutor.execute(() -> {

                String maskPath = CopyFileFromAssets.copyResId(context, R.mipmap.logo_mask);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);

                int logoWidth = (int) ((float) options.outWidth * 50 / 375);
                int logoHeight = (int) ((float)options.outHeight*20 / 375);

                float sourBitmapWidth = (float)options.outWidth;
                float sourBitmapHeight = (float)options.outHeight;

                // The image height is rescaled as if the width were ViewUtils.getDisplayWidth,
                // e.g. a 1080x1920 image with a value of 720 gives 1920 * 720 / 1080 = 1280.
                float newSourBitmapWidth = ViewUtils.getDisplayWidth(context);
                float newSourBitmapHeight = sourBitmapHeight * (newSourBitmapWidth / sourBitmapWidth);
                // With that 1280, scale = 960 / 1280 = 0.75 and testsize = (int)(42 * 0.75) = 31
                // px of logo height.
                float scale = 960/newSourBitmapHeight;

                //缩放logo图片的高度
                int testsize =  (int)(42.0F*scale);

                String temMaskPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "DRD_TEM_MASK.png").getAbsolutePath();
                String maskImagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "DRD_MASK_IMAGE_" + System.currentTimeMillis() + ".png").getAbsolutePath();



                // "scale=-1:N" resizes the logo to N px high and picks the width that keeps its
                // aspect ratio; the output overwrites the fixed DRD_TEM_MASK.png.
                String[] commandMask = {"-i",maskPath,"-strict","-2","-vf", "scale=-1:" + testsize,"-y", temMaskPath};
                int executeTemMask = videoEditManager.executeVideoEditor(commandMask);
                if(executeTemMask!=0){
                    callback.onComplete(null);
                    return;
                }

                // The logo's bottom offset is 86400 / newSourBitmapHeight, e.g. 86400 / 1280 =
                // 67.5 px above the image bottom, concatenated as the float text "67.5".
                String[] commands = new String[]{"-i", imagePath, "-i", temMaskPath,
                    "-filter_complex",
                    "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-" + 86400.0F/newSourBitmapHeight ,"-y", maskImagePath};

                int result = videoEditManager.executeVideoEditor(commands);
                if (result == 0) {
                    File deteleMaskFile = new File(temMaskPath);
                    if (deteleMaskFile.exists()) {
                        deteleMaskFile.delete();
                    }
                    //用java加文字
                    if(userType==2){
                        callback.onComplete(maskImagePath);
                    }else {

                        File logoMask = new File(maskImagePath);
                        try {
                            Bitmap bit = BitmapFactory.decodeFile(logoMask.getAbsolutePath());
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                "DRD_MASK_IMAGE_" + System.currentTimeMillis() + ".png");
                            if (!file.exists()){
                                file.createNewFile();
                            }

                            float newSize = bit.getHeight()/2;
                            // The rescaled height sets the caption size inside addTextWatermark;
                            // recycle is true, so bit is freed once the copy has been drawn on.
                            Bitmap waterMaskText = addTextWatermark(context, bit, text, newSourBitmapHeight, Color.WHITE, 0, newSize, true);

                            // save also recycles waterMaskText; if addTextWatermark returned null,
                            // save returns false and the job reports null.
                            boolean saveFlag = save(waterMaskText, file, Bitmap.CompressFormat.JPEG, true);
                            if(saveFlag){
                                //删掉加logo图片文件,保留加文字图片文件返回使用
                                File deteleTextFile = new File(maskImagePath);
                                if (deteleTextFile.exists()) {
                                    deteleTextFile.delete();
                                }
                                callback.onComplete(file.getAbsolutePath());
                            }else{
                                callback.onComplete(null);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            callback.onComplete(null);

                        }

                    }


                } else {
                    callback.onComplete(null);
                }
            });
        } else {
            callback.onComplete(null);
        }
    }

    public static void handleImage(Context context, @NonNull String imagePath, @NonNull String text, @NonNull int userType,@NonNull OnCompleteCallback callback) {
        Log.e("imagePath","imagePath=="+imagePath+"==text=="+text);
        VideoEditor videoEditManager = new VideoEditor();
        VideoEditor.isForceHWEncoder = true;


        MediaInfo info = new MediaInfo(imagePath);
        if (info.prepare()) {

            // Same logo sizing as handleImage2, but the caption is rendered to a PNG and
            // composited by VideoEditor in the same command as the logo.
            sExecutor.execute(() -> {

                String maskPath = CopyFileFromAssets.copyResId(context, R.mipmap.logo_mask);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);

                int logoWidth = (int) ((float) options.outWidth * 50 / 375);
                int logoHeight = (int) ((float)options.outHeight*20 / 375);

                float sourBitmapWidth = (float)options.outWidth;
                float sourBitmapHeight = (float)options.outHeight;

                float newSourBitmapWidth = ViewUtils.getDisplayWidth(context);
                float newSourBitmapHeight = sourBitmapHeight * (newSourBitmapWidth / sourBitmapWidth);
                float scale = 960/newSourBitmapHeight;

                //缩放logo图片的高度
                int testsize =  (int)(42.0F*scale);

                String temMaskPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "DRD_TEM_MASK.png").getAbsolutePath();
                String maskImagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "DRD_MASK_IMAGE_" + System.currentTimeMillis() + ".png").getAbsolutePath();



                // Rescales the logo to testsize px high into DRD_TEM_MASK.png; a nonzero result
                // ends the job with null before any caption work.
                String[] commandMask = {"-i",maskPath,"-strict","-2","-vf", "scale=-1:" + testsize,"-y", temMaskPath};
                int executeTemMask = videoEditManager.executeVideoEditor(commandMask);
                if(executeTemMask!=0){
                    callback.onComplete(null);
                    return;
                }

                // 12 px per 375 px of width, e.g. 34.56 px for a 1080 px wide image.
                float fontSize = (float)options.outWidth*12/375;
                // The context-free textAsBitmap applies textSize as given and reassigns the static
                // layout field.
                String textImagePath = getImagePath(1,text,fontSize);

                if (textImagePath == null){
                    callback.onComplete(null);
                    return;
                }


                String[] commands = null;
                if(userType==1){
                    // The logo bottom sits 90 px above the image bottom; the caption's left edge
                    // is main_w - fontSize * 9 - 10, e.g. main_w - 311.04 - 10 for fontSize 34.56,
                    // with its bottom 10 px above the image bottom.
                    commands = new String[]{"-i", imagePath, "-i", temMaskPath, "-i", textImagePath,
                        "-filter_complex",
                        "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-90[bkg];[bkg][2:v]overlay=main_w-"+fontSize*9+"-10:main_h-overlay_h-10",
                        "-y", maskImagePath};
                }else if(userType==2){
                    commands = new String[]{"-i", imagePath, "-i", temMaskPath, "-filter_complex",
                        "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-10","-y", maskImagePath};
                }

                // On 0 both intermediates are deleted and the composited image path is returned.
                int result = videoEditManager.executeVideoEditor(commands);
                if (result == 0) {
                    File deteleMaskFile = new File(temMaskPath);
                    if (deteleMaskFile.exists()) {
                        deteleMaskFile.delete();
                    }
                    File deteleTextFile = new File(textImagePath);
                    if (deteleTextFile.exists()) {
                        deteleTextFile.delete();
                    }
                    callback.onComplete(maskImagePath);
                } else {
                    callback.onComplete(null);
                }
            });
        } else {
            callback.onComplete(null);
        }
    }

    public static void handleVideo(Context context, @NonNull String videoPath, @NonNull String text, @NonNull int userType,@NonNull OnCompleteCallback callback) {

        VideoEditor videoEditManager = new VideoEditor();
        VideoEditor.isForceHWEncoder = true;

        MediaInfo info = new MediaInfo(videoPath);

        if (info.prepare()) {
            // Video jobs use a fixed 42 px logo height and take their size from the video metadata
            // rather than from BitmapFactory.
            sExecutor.execute(() -> {
                //复制到sd卡去，返回内容为完整路径的文件名
                String maskPath = CopyFileFromAssets.copyResId(context, R.mipmap.logo_mask);

                //1.获取视频文件的尺寸
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                float height;
                float width;
                try {
                    // Width and height come back from extractMetadata as strings and are parsed to
                    // floats; the finally block releases the retriever whether or not parsing
                    // succeeds.
                    retr.setDataSource(videoPath);
                    height = Float.parseFloat(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    width = Float.parseFloat(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                } finally {
                    try {
                        retr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int logoWidth = (int) (width * 50 / 375);
                int logoHeight = (int) (height * 30 / 375);
                String temMaskPath = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "DRD_TEM_MASK.png").getAbsolutePath();
                String maskVideoPath = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "DRD_MASK_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
                // Unlike the image paths, the logo height does not depend on the frame size.
                int testsize =  42;


                String[] commandMask = {"-i",maskPath,"-strict","-2","-vf", "scale=-1:" + testsize,"-y", temMaskPath};
                int executeTemMask = videoEditManager.executeVideoEditor(commandMask);
                if(executeTemMask!=0){
                    callback.onComplete(null);
                    return;
                }


                // Caption size from the frame width, e.g. 720 px wide gives 12 * 720 / 375 = 23.04
                // px.
                float fontSize = 12*width/375;
                String textImagePath = getImagePath(1,text,fontSize);

                if (textImagePath == null){
                    callback.onComplete(null);
                    return;
                }

                // The logo and caption are overlaid and the video re-encoded into maskVideoPath, a
                // name stamped with the current time in milliseconds.
                String[] commands = addWaterMark(userType, fontSize, temMaskPath, textImagePath, videoPath, maskVideoPath, logoWidth, logoHeight+fontSize);

                // A result of 0 leads to deleting both intermediates and returning the new mp4
                // path.
                int result = videoEditManager.executeVideoEditor(commands);
                if (result == 0) {
                    File deteleMaskFile = new File(temMaskPath);
                    if (deteleMaskFile.exists()) {
                        deteleMaskFile.delete();
                    }
                    File deteleFile = new File(textImagePath);
                    if (deteleFile.exists()) {
                        deteleFile.delete();
                    }
                    callback.onComplete(maskVideoPath);
                } else {
                    callback.onComplete(null);
                }
            });
        } else {
            callback.onComplete(null);
        }
    }

    /**
     * Builds the VideoEditor argument list for a video: userType 1 overlays logo and caption,
     * userType 2 the logo only, and any other userType returns null. Both lists re-encode video
     * with libx264 using the ultrafast preset and CRF 25 on 4 threads, with -y allowing an
     * existing output to be overwritten.
     */
    private static String[] addWaterMark(int userType, float fontSize, String maskImageUrl, String textImamgePath, String inputVideoPath, String outputVideoPath, float maskWidth, float maskHeight) {
        String[] commands = null;
        // The logo's bottom is 50 px above the frame bottom, 10 px from the right; the caption's
        // left edge is main_w - fontSize * 7 with no extra margin, e.g. main_w - 161.28 for
        // fontSize 23.04.
        if(userType==1){
            //声音部分直接copy，不做声音处理。
            //libx264编码
            commands = new String[]{
                    // 输入一个要添加logo的视频
                    "-i", inputVideoPath,
                    // 输入一个要添加logo的图片
                    "-i", maskImageUrl,
                    "-i", textImamgePath,
                    "-filter_complex", "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-50[bkg];[bkg][2:v]overlay=main_w-" + fontSize * 7 + ":main_h-overlay_h-10",
                    // 是否覆盖已存在的同名输出文件：是
                    "-y",
                    // -strict -2 允许使用实验性功能
                    "-strict", "-2",
                    // 输出为 h.264 压缩格式
                    "-vcodec", "libx264",
                    "-preset", "ultrafast",         //编码速度
                    "-crf", "25",                   //码率控制
                    "-threads", "4",
                    "-acodec", "copy",
                    "-ar", "44100",                 //采样率
                    "-ac", "2",                     //声道
                    "-b:a", "32k",                 //比特率
                    // 最后一个参数：输出文件
                    outputVideoPath
            };

        }else if(userType ==2){
            // Logo only, 10 px in from the right and bottom edges.
            commands = new String[]{
                    // 输入一个要添加logo的视频
                    "-i", inputVideoPath,
                    // 输入一个要添加logo的图片
                    "-i", maskImageUrl,
                    "-filter_complex", "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-10",
                    // 是否覆盖已存在的同名输出文件：是
                    "-y",
                    // -strict -2 允许使用实验性功能
                    "-strict", "-2",
                    // 输出为 h.264 压缩格式
                    "-vcodec", "libx264",
                    "-preset", "ultrafast",         //编码速度
                    "-crf", "25",                   //码率控制
                    "-threads","4",
                    "-acodec", "copy",
                    "-ar","44100",                 //采样率
                    "-ac", "2",                     //声道
                    "-b:a", "32k",                 //比特率
                    // 最后一个参数：输出文件
                    outputVideoPath
            };
        }
        // The argument order matters: the inputs come before -filter_complex, whose stream labels
        // [0:v], [1:v] and [2:v] refer to the -i inputs in the order given, and the output path
        // must come last.
        return commands;
    }

    private static String getImagePath(int type,String text, float textSize) {
        // The PNG is named from type, e.g. type 1 writes 1text_flag.png, so each call overwrites
        // the previous file for that type.
        Bitmap bitmap = textAsBitmap(type, text,textSize);
        File file = saveBitmap(type,bitmap);
        // saveBitmap deletes the file when writing fails, so a missing file maps to null here.
        return file.exists() ? file.getAbsolutePath() : null;
    }

    private static String getImagePath(Context context,int type,String text, float textSize) {
        // Same as the overload above, but the text size depends on type (doubled for type 1).
        Bitmap bitmap = textAsBitmap(context,type, text,textSize);
        File file = saveBitmap(type,bitmap);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    @NonNull
    private static File saveBitmap(int type,Bitmap bitmap) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            type+"text_flag"+".png");
        try {
            // A failure to create the file here is ignored because FileOutputStream below creates
            // or truncates it anyway.
            file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output; on a false
            // result the partial file is removed.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        // The stream is flushed and closed after the try, including after a failed compress.
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Draws white text into a transparent ARGB_8888 bitmap, wrapping it at 450 px with 1.3x line
     * spacing.
     */
    private static Bitmap textAsBitmap(int type,String text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        layout = new StaticLayout(text, textPaint, 450,
            Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, true);
        // Padding of 20 px is added, but the layout is drawn at the origin, so it all ends up on
        // the right and bottom; a 450 px layout gives a 470 px wide bitmap.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth() + 20, layout.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * The local layout below shadows the static field, so this overload leaves the field
     * untouched.
     */
    private static Bitmap textAsBitmap(Context context,int type,String text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        // Type 1 doubles the size, types 2 and 3 keep it, and any other type leaves TextPaint at
        // its default size.
        if(type==1){
            textPaint.setTextSize(textSize*2);
        }else if(type==2){
            textPaint.setTextSize(textSize);
        }else if(type==3){
            textPaint.setTextSize(textSize);
        }

        StaticLayout layout = new StaticLayout(text, textPaint, 450,
            Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, true);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth() + 20, layout.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        layout.draw(canvas);
        return bitmap;
    }


    /**
     * 添加文字水印
     *
     * @param context  上下文
     * @param src      原图
     * @param content  水印文字
     * @param height   图片缩放后的高度，用于计算字号
     * @param color    水印颜色
     * @param recycle  是否回收原图
     * @return 带有文字水印的图片
     */
    public static Bitmap addTextWatermark(Context context, Bitmap src, String content,
                                          float height,
                                          int color, float x, float y,
                                          boolean recycle) {

        // Returns null for a null or zero-sized bitmap or null text; src is not recycled in that
        // case.
        if (isEmptyBitmap(src) || content == null) {
            return null;
        }
        // Draws on a mutable copy with the same config, so src is never changed.
        Bitmap ret = src.copy(src.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//创建一个画笔
        Canvas canvas = new Canvas(ret);
        paint.setColor(color);
        int fontSize = 14;

        int newSize ;
        // 按1000与图片高度的比例缩放字号
        if(height == 1000){
            newSize = fontSize;
        }else {
            float scale = 1000/height;
            newSize = (int) (fontSize*scale);
        }


        paint.setTextSize(ViewUtils.dp2px(context, newSize));//dp转换为px
        Rect bounds = new Rect();
        paint.getTextBounds(content, 0, content.length(), bounds);
        // drawText uses the baseline as y: the text's right end sits 5 dp from the right edge, and
        // the baseline sits the text-bounds height plus 5 dp above the bottom.
        canvas.drawText(content, src.getWidth() - bounds.width() - ViewUtils.dp2px(context, 5.0F),
            src.getHeight() - bounds.height() - ViewUtils.dp2px(context, 5.0F), paint);
        // Once src is recycled, only the returned copy is usable.
        if (recycle && !src.isRecycled()) src.recycle();
        return ret;
    }

    /**
     * 保存图片
     *
     * @param src         源图片
     * @param format      格式
     * @param recycle     是否回收
     * @return {@code true}: 成功<br>{@code false}: 失败
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        // An empty bitmap is rejected before any file is opened, so the file is left as it was.
        if (isEmptyBitmap(src)) return false;
        OutputStream os = null;
        boolean ret = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Recycling follows compress even when compress returns false; it is skipped only when
            // opening the stream threw.
            ret = src.compress(format, 100, os);
            if (recycle && !src.isRecycled()) src.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 判断bitmap对象是否为空
     *
     * @param src 源图片
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isEmptyBitmap(Bitmap src) {
        // True for null or for a width or height of 0, the cases the drawing and saving helpers
        // cannot use.
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

}
