/*
 * Fills a goods poster layout and scales its parts to the current screen. initView looks up the
 * views and sizes the logo and insurance badge, so it must run before initData, which writes to
 * those views. initData picks one of three looks from PosterInfo: freeze-sell, special sale or
 * normal. For that look it toggles visibility, sets the header image, time, price and name text,
 * and resizes views with margins given in units of a 1410-unit design height. Last, it builds a QR
 * code for the item's detail URL on a new thread and posts the bitmap to a Handler, which sets it
 * on the QR view.
 */
package com.tordero.shop.module.detail.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.PriceUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.share.BaseShareHelper;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.poster.entities.PosterInfo;
import com.tordero.android.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 动态海报生成
 */

public class SharePosterHelper extends BaseShareHelper<PosterInfo> {

    /**
     * Views looked up in initView; they are all null until that runs.
     */
    private SHImageView shareGoodHeader;
    private TextView shareGoodTime;
    private SHImageView shareGoodBrand;
    private SHImageView shareGoodImg;
    /**
     * The *Freeze views are shown only in the freeze-sell look, and their plain counterparts only
     * in the other two looks.
     */
    private TextView shareGoodPriceFreeze;
    private TextView shareGoodOriginPriceFreeze;
    private TextView shareGoodNameFreeze;
    private SHImageView shareGoodFooter;
    private TextView shareGoodName;
    private RelativeLayout shareGoodBorderRoot;
    private SHImageView shareGoodBorder;
    private ImageView shareGoodQrcodeImg;
    private TextView shareGoodPrice;
    private TextView shareGoodOriginPrice;
    private SHImageView shareLogo;
    private SHImageView shareInsurance;
    private TextView shareGoodShopName;

    /**
     * Set at the start of initData, never reset, and read through isInited.
     */
    boolean inited = false;
    /**
     * Formats the start and end of the sale window as month, day, hour and minute.
     */
    final SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Copied from PosterInfo in initData and used there to choose the branch.
     */
    boolean isFreezeSell = false;

    /**
     * Sizes in design units out of HEIGHT_TOTAL, which getRealMargin turns into pixels.
     */
    final int SIZE_BRAND = 100;
    final int SIZE_QRCODE = 210;
    /**
     * The design height that every layout number in this class is measured against.
     */
    final int HEIGHT_TOTAL = 1410;
    private Handler handler;

    public SharePosterHelper(Context context, View rootView) {
        super(context, rootView);
        // A no-argument Handler binds to the Looper of the thread that runs this constructor, so
        // the QR bitmap sent from initData's worker thread is applied on that thread. Building
        // this helper on a thread without a Looper throws.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 0, the code initData sends, is handled; other messages are ignored.
                if (msg.what == 0) {
                    Bitmap qrCodeBmp = (Bitmap) msg.obj;

                    // A null result from QR generation leaves the previous image in place and only
                    // logs.
                    if (qrCodeBmp != null)
                        shareGoodQrcodeImg.setImageBitmap(qrCodeBmp);
                    else
                        LogUtils.e("分享详情时生成二维码失败");
                }
            }
        };
    }

    @Override
    public void initView() {
        shareGoodHeader = (SHImageView) findViewById(R.id.share_good_header);
        shareGoodTime = (TextView) findViewById(R.id.share_good_time);
        shareGoodBrand = (SHImageView) findViewById(R.id.share_good_brand);
        shareGoodImg = (SHImageView) findViewById(R.id.share_good_img);
        shareGoodPriceFreeze = (TextView) findViewById(R.id.share_good_price_freeze);
        shareGoodOriginPriceFreeze = (TextView) findViewById(R.id.share_good_origin_price_freeze);
        shareGoodNameFreeze = (TextView) findViewById(R.id.share_good_name_freeze);
        shareGoodFooter = (SHImageView) findViewById(R.id.share_good_footer);
        shareGoodName = (TextView) findViewById(R.id.share_good_name);
        shareGoodBorderRoot = (RelativeLayout) findViewById(R.id.share_good_border_root);
        shareGoodBorder = (SHImageView) findViewById(R.id.share_good_border);
        shareGoodQrcodeImg = (ImageView) findViewById(R.id.share_good_qrcode_img);
        shareGoodPrice = (TextView) findViewById(R.id.share_good_price);
        shareGoodOriginPrice = (TextView) findViewById(R.id.share_good_origin_price);
        shareLogo = (SHImageView) findViewById(R.id.share_logo);
        shareInsurance = (SHImageView) findViewById(R.id.share_insurance);
        shareGoodShopName = (TextView) findViewById(R.id.share_good_shop_name);

        // OR-ing keeps the paint's existing flags and adds strike-through to both original-price
        // views.
        shareGoodOriginPrice.getPaint().setFlags(shareGoodOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        shareGoodOriginPriceFreeze.getPaint().setFlags(shareGoodOriginPriceFreeze.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

        shareGoodHeader.setWrapContentEnable(true);
        shareGoodImg.setWrapContentEnable(true);
        shareGoodFooter.setWrapContentEnable(true);
        shareGoodBorder.setWrapContentEnable(true);

        shareGoodBorder.setImageRes(R.mipmap.poster_border);
        shareGoodFooter.setImageRes(R.mipmap.poster_special_footer);
        shareLogo.setImageRes(R.mipmap.poster_logo);
        shareInsurance.setImageRes(R.mipmap.poster_insurance);

        // The logo and insurance badge get a scaled size and margins only here, because they look
        // the same wherever they are shown. All other views are re-measured for each look in
        // initData.
        reRelativeMeasure(shareLogo, 150, 52, 0, 0, 21, 0);
        reRelativeMeasure(shareInsurance, 126, 62, 0, 0, 0, 0);
    }

    /**
     * Margins-only overload, so width and height stay as the layout set them. The view's layout
     * params must be RelativeLayout.LayoutParams, or the cast throws ClassCastException.
     */
    private void reRelativeMeasure(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        timeParams.leftMargin = (int) getRealMargin(leftMargin, HEIGHT_TOTAL);
        timeParams.topMargin = (int) getRealMargin(topMargin, HEIGHT_TOTAL);
        timeParams.rightMargin = (int) getRealMargin(rightMargin, HEIGHT_TOTAL);
        timeParams.bottomMargin = (int) getRealMargin(bottomMargin, HEIGHT_TOTAL);

        view.setLayoutParams(timeParams);
    }

    /**
     * Same as the margins-only reRelativeMeasure, but for views whose parent gives them
     * LinearLayout.LayoutParams.
     */
    private void reLinearMeasure(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        timeParams.leftMargin = (int) getRealMargin(leftMargin, HEIGHT_TOTAL);
        timeParams.topMargin = (int) getRealMargin(topMargin, HEIGHT_TOTAL);
        timeParams.rightMargin = (int) getRealMargin(rightMargin, HEIGHT_TOTAL);
        timeParams.bottomMargin = (int) getRealMargin(bottomMargin, HEIGHT_TOTAL);

        view.setLayoutParams(timeParams);
    }

    /**
     * Besides the margins, this also fixes the width and height to scaled values, so the view
     * keeps that size whatever its content.
     */
    private void reRelativeMeasure(View view, int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        timeParams.width = (int) getRealMargin(width, HEIGHT_TOTAL);
        timeParams.height = (int) getRealMargin(height, HEIGHT_TOTAL);
        timeParams.leftMargin = (int) getRealMargin(leftMargin, HEIGHT_TOTAL);
        timeParams.topMargin = (int) getRealMargin(topMargin, HEIGHT_TOTAL);
        timeParams.rightMargin = (int) getRealMargin(rightMargin, HEIGHT_TOTAL);
        timeParams.bottomMargin = (int) getRealMargin(bottomMargin, HEIGHT_TOTAL);

        view.setLayoutParams(timeParams);
    }

    /**
     * Scales a design value by its share of the 1410-unit design height times the display height.
     * For example, 210 on a 2820 px display gives 210 / 1410 × 2820 = 420. Callers cast to int,
     * which truncates toward zero, also for negative margins.
     */
    private double getRealMargin(int realHeight, int height) {
        int screenHeight = ViewUtils.getDisplayHeight(context);
        return ((double) realHeight / (double) height) * screenHeight;
    }

    @Override
    public void initData(PosterInfo posterInfo) {
        // Set before any view work, so isInited reports true even if a later step throws.
        inited = true;
        isFreezeSell = posterInfo.isFreezeSell;
        // Freeze-sell look: it shows the freeze texts, logo and badge, hides the plain texts and
        // the footer, and uses a date-range time line.
        if (isFreezeSell) {
            shareGoodPrice.setVisibility(View.GONE);
            shareGoodOriginPrice.setVisibility(View.GONE);
            shareGoodName.setVisibility(View.GONE);
            shareGoodPriceFreeze.setVisibility(View.VISIBLE);
            shareGoodOriginPriceFreeze.setVisibility(View.VISIBLE);
            shareGoodNameFreeze.setVisibility(View.VISIBLE);
            shareLogo.setVisibility(View.VISIBLE);
            shareInsurance.setVisibility(View.VISIBLE);

            shareGoodHeader.setImageRes(R.mipmap.poster_freeze_header);

            // Start and end times are passed to Date as epoch milliseconds, and their formatted
            // strings are joined with a hyphen.
            shareGoodTime.setText(formatter.format(new Date(posterInfo.specialStartTime)) + "-" + formatter.format(new Date(posterInfo.specialEndTime)));

            shareGoodTime.setTextColor(0xFFF93450);
            shareGoodTime.setTextSize(14.5F);
            // The freeze look puts the time 187 design units from the top; the special-sale look
            // uses 148.
            reRelativeMeasure(shareGoodTime, 0, 187, 0, 0);

            reRelativeMeasure(shareGoodBrand, SIZE_BRAND, SIZE_BRAND, 20, 0, 0, 0);
            // Side margins of 125 narrow the main image in this look. The other looks use no side
            // margins and a 20-unit bottom margin.
            reRelativeMeasure(shareGoodImg, 125, 0, 125, 0);

            // A null or empty price leaves the price text as it was; otherwise it must parse as a
            // double, or Double.valueOf throws NumberFormatException. The currency sign and
            // everything from the decimal point on are set to 15sp, and the integer part to 39sp.
            // If formatPrice gives 12.50, the string ￥12.50 gets 15sp on [0,1), 39sp on [1,3) and
            // 15sp on [3,6).
            if(!TextUtils.isEmpty(posterInfo.price)){
                String priceStrLeft = "￥" + PriceUtils.formatPrice(Double.valueOf(posterInfo.price));
                SpannableString spannableString = new SpannableString(priceStrLeft);
                spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 15)), priceStrLeft.indexOf("￥"), (priceStrLeft.indexOf("￥")) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 39)), priceStrLeft.indexOf("￥") + 1, priceStrLeft.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 15)), priceStrLeft.indexOf("."), priceStrLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shareGoodPriceFreeze.setText(spannableString);
            }

            // originalPrice is shown as given, without passing through formatPrice.
            shareGoodOriginPriceFreeze.setText(String.valueOf("市场价 ￥" + posterInfo.originalPrice));

            // A brand name is put in square brackets before the title; with no brand name, only
            // the title is shown.
            if (!TextUtils.isEmpty(posterInfo.brandName))
                shareGoodNameFreeze.setText("[" + posterInfo.brandName + "] " + posterInfo.title);
            else
                shareGoodNameFreeze.setText(posterInfo.title);

            reRelativeMeasure(shareGoodNameFreeze, 101, 25, 100, 0);

            // The border box is 642×210 design units. The freeze look puts 50 units above it and
            // 70 below, while the other looks use 106 and 14.
            reRelativeMeasure(shareGoodBorderRoot, 642, 210, 54, 50, 54, 70);
            reRelativeMeasure(shareGoodQrcodeImg, 210, 210, 50, 0, 32, 0);

            reLinearMeasure(shareGoodShopName, 0, 20, 0, 0);

            // Hidden here, so the footer shows only in the special-sale look.
            shareGoodFooter.setVisibility(View.GONE);
        } else {
            // Special-sale and normal looks differ only in header image, time line, footer and the
            // label before the original price.
            if (posterInfo.isSpecialSale) {
                shareGoodHeader.setImageRes(R.mipmap.poster_special_header);

                shareGoodTime.setText(formatter.format(new Date(posterInfo.specialStartTime)) + "-" + formatter.format(new Date(posterInfo.specialEndTime)));

                shareGoodTime.setTextColor(0xFFF93450);
                shareGoodTime.setTextSize(14.5F);
                reRelativeMeasure(shareGoodTime, 0, 148, 0, 0);

                shareGoodFooter.setVisibility(View.VISIBLE);

                // The special-sale look uses its own label before the original price, while the
                // normal and freeze looks both use 市场价.
                shareGoodOriginPrice.setText(String.valueOf("达人店价 ￥" + posterInfo.originalPrice));
            } else {
                shareGoodHeader.setImageRes(R.mipmap.poster_normal_header);
                // Cleared, so time text set by an earlier initData call does not stay on the
                // poster.
                shareGoodTime.setText("");
                shareGoodFooter.setVisibility(View.GONE);

                shareGoodOriginPrice.setText(String.valueOf("市场价 ￥" + posterInfo.originalPrice));
            }

            // Both branches set the visibility of every toggled view, so a later initData call
            // with another look switches it fully.
            shareGoodPrice.setVisibility(View.VISIBLE);
            shareGoodOriginPrice.setVisibility(View.VISIBLE);
            shareGoodName.setVisibility(View.VISIBLE);
            shareGoodPriceFreeze.setVisibility(View.GONE);
            shareGoodOriginPriceFreeze.setVisibility(View.GONE);
            shareGoodNameFreeze.setVisibility(View.GONE);
            shareLogo.setVisibility(View.GONE);
            shareInsurance.setVisibility(View.GONE);

            // The brand badge gets a 20-unit top margin here, against 0 in the freeze look.
            reRelativeMeasure(shareGoodBrand, SIZE_BRAND, SIZE_BRAND, 20, 20, 0, 0);
            reRelativeMeasure(shareGoodImg, 0, 0, 0, 20);

            if(!TextUtils.isEmpty(posterInfo.price)){
                String priceStrLeft = "￥" + PriceUtils.formatPrice(Double.valueOf(posterInfo.price));
                SpannableString spannableString = new SpannableString(priceStrLeft);
                spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 15)), priceStrLeft.indexOf("￥"), (priceStrLeft.indexOf("￥")) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 39)), priceStrLeft.indexOf("￥") + 1, priceStrLeft.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 15)), priceStrLeft.indexOf("."), priceStrLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                shareGoodPrice.setText(spannableString);
            }

            if (!TextUtils.isEmpty(posterInfo.brandName))
                shareGoodName.setText("[" + posterInfo.brandName + "] " + posterInfo.title);
            else
                shareGoodName.setText(posterInfo.title);
            reRelativeMeasure(shareGoodName, 115, 0, 94, 0);

            reRelativeMeasure(shareGoodBorderRoot, 642, 210, 54, 106, 54, 14);
            reRelativeMeasure(shareGoodQrcodeImg, 210, 210, 60, 0, 62, 0);

            // A negative top margin pulls the price 20 design units up toward the view above it.
            reLinearMeasure(shareGoodPrice, 0, -20, 0, 0);
            reLinearMeasure(shareGoodOriginPrice, 0, 0, 0, 0);
            reLinearMeasure(shareGoodShopName, 0, 10, 0, 0);
        }

        // The brand and main images load from PosterInfo URLs in every look.
        shareGoodBrand.setImageUrl(posterInfo.brandImage);
        shareGoodImg.setImageUrl(posterInfo.image, false);

        shareGoodShopName.setText(UserDataManager.getShopName());
        // A new thread is started on each call to build the QR bitmap, including the getNetBitmap
        // call for the portrait. The result, which may be null, goes back through handler instead
        // of touching the view from this thread.
        new Thread() {
            @Override
            public void run() {
                // The QR code encodes the item's detail URL at the scaled 210-unit size, with the
                // user's portrait bitmap passed as the third argument.
                Bitmap realQrcodeBmp = ImageUtils.getQRCodeBitmap(URLConstants.getDetailUrl(posterInfo.id), (int)getRealMargin(SIZE_QRCODE, HEIGHT_TOTAL), ImageUtils.getNetBitmap(UserDataManager.getPortrait()));

                // Message.obtain takes a message from the pool, and what = 0 matches the only case
                // the handler checks.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = realQrcodeBmp;

                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * True once initData has been entered at least once.
     */
    public boolean isInited() {
        return inited;
    }
}
