/*
 * Fills a charity share card. initView looks up six views in the root view while the base
 * constructor runs, so they are bound before initData can be called. initData loads the avatar and
 * main image by URL, sets the text, and draws a QR code into the last view.
 */
package com.tordero.shop.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.share.entities.CharityShareInfo;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.share.R;

public class ShareCharityHelper extends BaseShareHelper<CharityShareInfo> {
    private SHImageView shareCharityApp;
    private SHImageView shareCharityIcon;
    private TextView shareCharityContent;
    private SHImageView shareCharityImage;
    private TextView shareCharityTip;
    private SHImageView shareCharityQrcode;

    public ShareCharityHelper(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initData(CharityShareInfo data) {
        shareCharityIcon.setImageUrl(data.iconUrl);// 头像
        shareCharityContent.setText(data.shareTxt);// 内容
        shareCharityImage.setImageUrl(data.imgUrl);// 美图

        // The QR code encodes URLConstants.getShopUrl(), not any field of data, so every card
        // carries the same link. Its size is 180 dp converted to pixels for this device.
        Bitmap logoBitmap = ImageUtils.getQRCodeBitmap(context,
                URLConstants.getShopUrl(), ViewUtils.dp2px(context, 180));
        shareCharityQrcode.setImageBitmap(logoBitmap);// 二维码
    }

    @Override
    public void initView() {
        // Each id must exist in the root layout with a matching view type, or the cast fails.
        shareCharityApp = (SHImageView) findViewById(R.id.share_charity_app);
        shareCharityIcon = (SHImageView) findViewById(R.id.share_charity_icon);
        shareCharityContent = (TextView) findViewById(R.id.share_charity_content);
        shareCharityImage = (SHImageView) findViewById(R.id.share_charity_image);
        shareCharityTip = (TextView) findViewById(R.id.share_charity_tip);
        shareCharityQrcode = (SHImageView) findViewById(R.id.share_charity_qrcode);
    }
}
