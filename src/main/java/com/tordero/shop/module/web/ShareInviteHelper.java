/*
 * Fills the invite-share layout found under the given view. initView binds six views and loads a
 * fixed image into the picture view. initData turns the string it receives into a QR code bitmap
 * and shows it in the QR view. initData relies on initView having bound that view first.
 */
package com.tordero.shop.module.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.android.utils.LogUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.share.BaseShareHelper;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.webview.R;

public class ShareInviteHelper extends BaseShareHelper<String> {

    private RelativeLayout shareInviteRoot;
    private ImageView shareInviteTop;
    private TextView shareInviteDesc;
    private ImageView shareInviteQrcode;
    private SHImageView shareInvitePicc;
    private TextView shareInviteIncomeText;


    public ShareInviteHelper(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView() {
        shareInviteRoot = (RelativeLayout) findViewById(R.id.share_invite_root);
        shareInviteTop = (ImageView) findViewById(R.id.share_invite_top);
        shareInviteDesc = (TextView) findViewById(R.id.share_invite_desc);
        shareInviteQrcode = (ImageView) findViewById(R.id.share_invite_qrcode);
        shareInvitePicc = (SHImageView) findViewById(R.id.share_invite_picc);
        shareInviteIncomeText = (TextView) findViewById(R.id.share_invite_income_text);

        // The picture is the same remote image for every invite and does not depend on the data
        // passed to initData.
        shareInvitePicc.setImageUrl("http://cdn1.vendor.example/images/c5/c5cda7921f5643b9ae40f36b92ebc8d5.png");
    }

    @Override
    public void initData(String url) {
        // The link is encoded into a QR bitmap with the fixed size argument 99, and a null result
        // means generation failed.
        Bitmap bitmap = ImageUtils.getQRCodeBitmap(context, url, 99);
        if (bitmap != null) {
            shareInviteQrcode.setImageBitmap(bitmap);
        } else {
            LogUtils.e("邀请好友时 生成二维码失败");
        }

    }

}
