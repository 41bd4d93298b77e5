/*
 * Fills a share card for the shop from a list of goods: the shop avatar, the shop name, up to
 * three goods and a QR code for the shop URL. initView must run first, because it binds the views
 * that initData writes to. A background task downloads the avatar and saves it to a local file.
 * The UI thread then shows it and raises a ready flag 300 ms later. dataReady combines that flag
 * with the goods count, so a caller can tell when the card is complete.
 */
package com.tordero.shop.module.shop.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.tordero.android.utils.LogUtils;
import com.tordero.image.SHCircleImageView;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.detail.BasicDetailResult;
import com.tordero.shop.common.share.BaseShareHelper;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.shop.R;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 分享商铺帮助类
 */

public class ShareShopHelper extends BaseShareHelper<List<BasicDetailResult>> {
    private SHCircleImageView shareShopAvatar;
    private TextView shareShopName;
    private LinearLayout shareShopGoodContainer;
    private ImageView shareShopQrcodeImg;
    /**
     * Size of the last list that initData accepted. It stays 0 until a list with at least
     * SHARE_GOODS_COUNT items arrives, which keeps dataReady false.
     */
    int dataCount = 0; //商品数

    /**
     * Number of goods the card shows, and also the smallest list size that initData accepts.
     */
    final int SHARE_GOODS_COUNT = 3; //只有3个商品

    public ShareShopHelper(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initView() {
        shareShopAvatar = (SHCircleImageView) findViewById(R.id.share_shop_avatar);
        shareShopName = (TextView) findViewById(R.id.share_shop_name);
        shareShopGoodContainer = (LinearLayout) findViewById(R.id.share_shop_good_container);
        shareShopQrcodeImg = (ImageView) findViewById(R.id.share_shop_qrcode_img);
    }

    @Override
    public void initData(final List<BasicDetailResult> basicDetailResults) {
        // A list with fewer than three goods leaves every view untouched and dataCount unchanged,
        // so dataReady stays false for it.
        if(basicDetailResults == null || basicDetailResults.size() < SHARE_GOODS_COUNT){
            return; // 若无商品或少于3，则不执行下面代码
        }
        dataCount = basicDetailResults.size();
        //店铺头像在后台下载并保存到本地

        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Bitmap bitmap = ImageUtils.getNetBitmap(UserDataManager.getShopPortrait());

                // Stays null when the portrait bitmap could not be fetched, and the continuation
                // turns that into the default avatar.
                String header = null;
                if(bitmap != null){
                    // Writes the portrait as a full-quality JPEG to a fixed share file, so each
                    // call overwrites the previous header image. The finally block closes the
                    // stream even if compress throws.
                    header = FileUtils.getFile(context,"share","share_header").getAbsolutePath();
                    FileOutputStream outputStream = new FileOutputStream(header);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    } finally {
                        outputStream.close();
                    }
                    // The bitmap is released only after it has been written out. An exception
                    // before this point faults the task instead.
                    ImageUtils.recyclerBitmaps(bitmap);
                }

                return header;
            }
        }).continueWith(new Continuation<String,Boolean>() {

            @Override
            public Boolean then(Task<String> task) throws Exception {
                // Runs on the UI thread. A faulted task (the download or the file write threw) or
                // a null path falls back to the bundled default avatar.
                if(!task.isFaulted() && task.getResult() != null){
                    shareShopAvatar.setImageUrl("file://" + task.getResult());
                }else{
                    shareShopAvatar.setImageRes(R.mipmap.user_default_avatar);
                }
                // The ready flag is raised 300 ms after the image is assigned rather than at once,
                // so dataReady reports true only after that delay.
                shareShopAvatar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isHeaderReady = true;
                    }
                },300);

                return true;
            }
        }, Task.UI_THREAD_EXECUTOR);

        shareShopName.setText(UserDataManager.getShopName());


        if (basicDetailResults != null && basicDetailResults.size() > 0) {
            // All items share one params object. Zero width with weight 1 splits the row into
            // equal parts, which gives thirds when three goods are shown.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            int i = 0;
            // Clearing first stops repeated calls from stacking items from earlier lists.
            shareShopGoodContainer.removeAllViews();
            for (BasicDetailResult basicDetailResult : basicDetailResults) {
                ShareShopItem item = new ShareShopItem();
                item.initShopItem(context, basicDetailResult);
                item.getItemView().setLayoutParams(params);
                shareShopGoodContainer.addView(item.getItemView());

                // Stops after the third item. For a list of 5 goods, i reaches 3 on the third pass
                // and the last two goods are skipped.
                if (++i == SHARE_GOODS_COUNT) {
                    break;
                }
            }
        }

        //设置二维码
        Bitmap qrCodeBitmap = ImageUtils.getQRCodeBitmap(context, URLConstants.getShopUrl(), 121);
        // A failed QR generation is only logged, and the image view keeps whatever it showed
        // before.
        if (qrCodeBitmap != null) {
            shareShopQrcodeImg.setImageBitmap(qrCodeBitmap);
        } else {
            LogUtils.e("分享店铺时 生成二维码失败");
        }
        // Redraws the card once the synchronous parts are set. The avatar may still arrive later.
        rootView.invalidate();
    }

    /**
     * Set only by the delayed runnable after the avatar is applied, and never cleared in this
     * class.
     */
    private boolean isHeaderReady = false;
    /**
     * True only when the accepted list had at least three goods and the avatar step has finished,
     * with either the downloaded image or the default one.
     */
    public boolean dataReady(){
        if(dataCount < SHARE_GOODS_COUNT){
            return  false;
        }
        return isHeaderReady;
    }
}
