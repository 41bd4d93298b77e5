/*
 * Stamps a scaled logo into the bottom-left corner of an image file, saves the result as JPEG or
 * PNG, optionally registers it with the gallery and deletes the source, then reports the output
 * path. All the work runs on the calling thread. The path is returned and also passed to the
 * callback, and it is null when the input path is empty or the file does not exist.
 */
package com.tordero.shop.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;

import com.tordero.shop.common.R;

import java.io.File;

public class MaskImageHelper {

    public interface OnCompleteCallback {
        void onComplete(String outPath);
    }

    public static String drawWaterMarkSync(Context context, String bganPath, String outPath, boolean deleteMoban, boolean notifyAlbum, OnCompleteCallback onComplete) {
        String finalPath = null;
        if (!StringUtils.isEmpty(bganPath)) {
            File bganFile = new File(bganPath);
            if (bganFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                Bitmap bganBmp = BitmapFactory.decodeFile(bganPath, options);
                // The decoder may ignore inMutable, so an immutable result is copied to ARGB_8888
                // before a canvas draws on it.
                if (!bganBmp.isMutable()) {
                    Bitmap newBmp = bganBmp.copy(Config.ARGB_8888, true);
                    BitmapUtil.recycleBitmaps(bganBmp);
                    bganBmp = newBmp;
                }

                Canvas canvas = DrawHelper.newCanvas(bganBmp);

                int width = bganBmp.getWidth();
                int height = bganBmp.getHeight();
                float logoWrapPaddingPercent = 0.016f;
                float logoWrapHeightWWidthPercent = 0.20512820512820512820512820512821f;

                // The logo is one sixth of the image width, and its height is 0.2051 times that.
                // For a 1080-pixel-wide image this gives 180 by 36 pixels.
                int aimWidth = (int) (width / 6.0f);
                int aimHeight = (int) (width / 6.0f * logoWrapHeightWWidthPercent);

                Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_mask);
                Bitmap realLogoBitmap = Bitmap.createScaledBitmap(logoBitmap, aimWidth, aimHeight, false);
                BitmapUtil.recycleBitmaps(logoBitmap);

                // Both margins are 1.6 percent of the width. At width 1080 that is 17.28, so logoY
                // = height - 36 - 17.28.
                float paddingLeft = width * logoWrapPaddingPercent;
                float paddingBottom = width * logoWrapPaddingPercent;

                float logoX = paddingLeft;
                float logoY = height - realLogoBitmap.getHeight() - paddingBottom;
                canvas.drawBitmap(realLogoBitmap, logoX, logoY, DrawHelper.newAntiAliasPaint());


                // The output format follows the input path, so JPEG stays JPEG and everything else
                // becomes PNG.
                CompressFormat compressFormat = StringUtil.isJpgPath(bganPath) ? CompressFormat.JPEG : CompressFormat.PNG;

                if (StringUtils.isEmpty(outPath)) {
                    String fileNameExt = compressFormat == CompressFormat.JPEG ? "jpg" : "png";
                    // Without an output path, the file goes to the external storage root under a
                    // generated name with the matching extension.
                    File outFile = new File(Environment.getExternalStorageDirectory(), FileUtil.getFileUid(fileNameExt));
                    outPath = outFile.getAbsolutePath();
                }
                finalPath = outPath;
                BitmapUtilLj.saveBitmapToSD(context, outPath, bganBmp, compressFormat, 100, false);
                if (notifyAlbum) {
                    // Paths containing "dcim" in any letter case are scanned in place; others are
                    // inserted into MediaStore with the current time.
                    if (outPath.toLowerCase().contains("dcim")) {
                        AlbumNotifyHelper.notifyScanDcim(context, outPath);
                    } else {
                        AlbumNotifyHelper.insertImageToMediaStore(context, outPath, System.currentTimeMillis());
                    }
                }
                BitmapUtil.recycleBitmaps(bganBmp);
                if (deleteMoban) {
                    FileUtil.deleteFile(bganFile);
                }
                // The callback runs before the method returns, on the same thread.
                onComplete.onComplete(finalPath);
            }

        }
        return finalPath;
    }
}
