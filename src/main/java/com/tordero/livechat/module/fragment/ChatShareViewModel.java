/*
 * Drives a short-lived share screen: it reads a share request from the activity's params Bundle
 * and branches on the integer "shareType". It either hands a link or local image straight to
 * ShareHelper, or shows a ChatShareDialogFragment whose click callback routes to WeChat friend,
 * WeChat moments, QQ or the clipboard. Two RxBus subscriptions connect the parts: ShareTypeEvent
 * records the chosen position so onActivityResult knows whether to forward to QQShareHelper, and
 * every ShareResponseEvent closes the activity 2500 ms later. initData relies on the views found
 * by initView, and onDestroy releases both subscriptions and the ShareHelper singleton.
 */
package com.tordero.livechat.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.analytics.UserTrackManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.NetWorkUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.share.ShareCharityHelper;
import com.tordero.shop.common.share.entities.CharityShareInfo;
import com.tordero.shop.common.share.event.ShareResponseEvent;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingDialog;
import com.tordero.shop.livechat.R;
import com.tordero.shop.module.share.QQShareHelper;
import com.tordero.shop.module.share.ShareContentType;
import com.tordero.shop.module.share.ShareHelper;
import com.tordero.shop.module.share.WXShareHelper;
import com.tordero.shop.module.share.entities.ShareResult;
import com.tordero.shop.module.share.event.ShareTypeEvent;
import com.tordero.shop.wxapi.WeixinHelper;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;
import com.tordero.android.utils.ViewUtils;

public class ChatShareViewModel extends BaseViewModel {

    /**
     * Sentinel stored in shareType when no channel is pending; onActivityResult restores it after
     * forwarding a QQ result.
     */
    private static final int SHARE_TO_NONE = -1;
    /**
     * Used only to post the delayed finish, so the response handler depends on initView having
     * found share_root_view.
     */
    View rootView;
    private ScrollView shareCharityLayout;
    /**
     * Parsed from the "charity" JSON extra in the type 5 path and fed to shareCharityHelper.
     */
    private CharityShareInfo charityShareInfo;
    /**
     * Created lazily on the first type 5 request and reused if initData runs again.
     */
    ShareCharityHelper shareCharityHelper;
    /**
     * Last dialog position received through ShareTypeEvent (0 WeChat friend, 1 moments, 2 QQ, 3
     * copy link in the dialog handlers); only the value 2 makes onActivityResult forward to
     * QQShareHelper.
     */
    int shareType = SHARE_TO_NONE;
    /**
     * Kept so initData can skip re-subscribing while a subscription is live and onDestroy can
     * release it.
     */
    Subscription shareTypeSubscription;
    Subscription shareResponseSubscription;

    public ChatShareViewModel(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void initView() {
        rootView = findViewById(R.id.share_root_view);
        shareCharityLayout = (ScrollView) findViewById(R.id.share_charity_layout);
    }

    @Override
    protected void initData() {
        Bundle bundle = getParams();
        // Without params there is nothing to share, so the screen closes at once.
        if (bundle == null) {
            finishActivity();
            return;
        }
        // Checked before any subscription is made, so an offline attempt closes the screen without
        // registering bus listeners.
        if (!NetWorkUtils.isNetworkAvailable(SHGlobal.appContext)) {
            ToastUtils.toast(R.string.unable_share_without_network);
            finishActivity();
            return;
        }

        // Subscribes only when there is no live subscription, so a repeated initData does not add
        // a second listener for the same event.
        if (null == shareTypeSubscription || shareTypeSubscription.isUnsubscribed()) {
            shareTypeSubscription = RxBus.getDefault().subscribe(ShareTypeEvent.class, new Action1<ShareTypeEvent>() {
                @Override
                public void call(ShareTypeEvent shareTypeEvent) {
                    // Set by the click listeners below before they start a share, so the value is
                    // already in place when QQ returns through onActivityResult.
                    shareType = shareTypeEvent.shareType;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
        // Same guard as above, for the response event that ends the screen.
        if (null == shareResponseSubscription || shareResponseSubscription.isUnsubscribed()) {
            shareResponseSubscription = RxBus.getDefault().subscribe(ShareResponseEvent.class, new Action1<ShareResponseEvent>() {
                @Override
                public void call(ShareResponseEvent shareResponseEvent) {
                    // The payload is not inspected: success and failure both schedule
                    // finishActivity 2500 ms later on rootView's message queue.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishActivity();
                        }
                    }, 2500);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }

        // Bundle.getInt yields 0 for a missing key, so a request without "shareType" falls through
        // to the final else and finishes; a missing "contentType" selects LINK below.
        final int type = bundle.getInt("shareType");
        final int contentType = bundle.getInt("contentType");
        final int channel = bundle.getInt("shareChannel");
        String fromPage = bundle.getString("fromPage");
        String shareDialogTitle = bundle.getString("shareDialogTitle");
        // Type 2 shares a remote link directly through ShareHelper; contentType 7 picks GOODS and
        // also passes the dialog title, 8 picks POSTER, and any other value picks LINK.
        if (2 == type) {
            String title = bundle.getString("title");
            String desc = bundle.getString("desc");
            String link = bundle.getString("link");
            String imgUrl = bundle.getString("imgUrl");
            if (null != imgUrl && imgUrl.startsWith("//")) {
                imgUrl = "http:" + imgUrl;
            }
            if (null != link && link.startsWith("//")) {
                link = "http:" + link;
            }
            if (7 == contentType) {
                ShareHelper.getInstance().shareLink(activity, new ShareResult(title, desc, link, imgUrl),
                        ShareContentType.GOODS, fromPage, shareDialogTitle);
            } else if (8 == contentType) {
                ShareHelper.getInstance().shareLink(activity, new ShareResult(title, desc, link, imgUrl),
                        ShareContentType.POSTER, fromPage);
            } else {
                ShareHelper.getInstance().shareLink(activity, new ShareResult(title, desc, link, imgUrl),
                        ShareContentType.LINK, fromPage);
            }
        } else if (3 == type) {//本地图片，不需要弹框选择
            String localImgUrl = bundle.getString("localImgUrl");
            ShareHelper.getInstance().shareLocalImage(activity, localImgUrl, contentType, channel, fromPage);
            clickShareItem(type, 0);
        } else if (4 == type) {
            String title = bundle.getString("title");
            String desc = bundle.getString("desc");
            String link = bundle.getString("link");
            String imgUrl = bundle.getString("imgUrl");
            String localImgUrl = bundle.getString("localImgUrl");
            // Type 4 shows the channel dialog; the link fields and localImgUrl are captured by the
            // listener and used only after a click.
            ChatShareDialogFragment shareDialog = new ChatShareDialogFragment();
            Bundle argsBundle = new Bundle();
            argsBundle.putInt("shareType", 0);
            shareDialog.setArguments(argsBundle);
            shareDialog.setShareClickListener(new ChatShareDialogFragment.ShareClickListener() {
                @Override
                public void click(int position) {
                    // Posted before clickShareItem and the share call so that shareType already
                    // holds this position when a QQ result comes back.
                    RxBus.getDefault().post(new ShareTypeEvent(position));
                    clickShareItem(type, position);
                    switch (position) {
                        case 0://微信好友
                            // A non-empty message from getWXSupportMsg is treated as a reason
                            // WeChat sharing cannot go ahead: it is toasted and a failed response
                            // is posted, which closes the screen 2500 ms later.
                            String supportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(supportMsg)) {
                                ToastUtils.toast(supportMsg, 1000);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_weixin");
                                SHAnalyticManager.onEvent("share_shop_weixin");
                                // WeChat friend and moments both share the link card here,
                                // differing only in the WXType target and the analytics event
                                // names.
                                WXShareHelper.shareLink(activity, new ShareResult(title, desc, link, imgUrl),
                                        InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.WEIXIN);
                            }
                            break;
                        case 1://微信朋友圈
                            supportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(supportMsg)) {
                                ToastUtils.toast(supportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_moments");
                                SHAnalyticManager.onEvent("share_shop_moments");
                                WXShareHelper.shareLink(activity, new ShareResult(title, desc, link, imgUrl),
                                        InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.TIMELINE);
                            }
                            break;
                        case 2://QQ好友
                            // With no QQ client the request ends as a failed response, like the
                            // WeChat check above.
                            if (!QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                                ToastUtils.toast("您还没有安装QQ客户端，请先安装", 1000);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_qq");
                                SHAnalyticManager.onEvent("share_shop_qq");
                                LoadingDialog.get(activity, "正在分享到QQ...").show();
                                // QQ gets a copy of localImgUrl at a fixed "qqshare.png" path in
                                // the share directory, so every QQ share overwrites the same file
                                // before QQShareHelper reads it.
                                final String destImagePath = getBaseDir("share") + File.separator + "qqshare.png";
                                ImageUtils.copyFile(localImgUrl, destImagePath);
                                QQShareHelper.shareImage(activity, destImagePath);
                            }
                            break;
                        case 3: {//复制链接
                            // Copying the link is the only branch that posts a successful
                            // response; it still closes the screen after the same delay.
                            ClipboardUtils.copy(context, link);
                            ToastUtils.toast("链接复制成功");
                            RxBus.getDefault().post(new ShareResponseEvent(true));
                            break;
                        }
                        // Any other position posts a failed response so the screen does not stay
                        // open.
                        default:
                            RxBus.getDefault().post(new ShareResponseEvent(false));
                            break;
                    }
                }
            });
            shareDialog.show(activity);
        } else if (6 == type) {
            String title = bundle.getString("title");
            String desc = bundle.getString("desc");
            String link = bundle.getString("link");
            String imgUrl = bundle.getString("imgUrl");
            String localImgUrl = bundle.getString("localImgUrl");
            ChatShareDialogFragment shareDialog = new ChatShareDialogFragment();
            Bundle argsBundle = new Bundle();
            argsBundle.putInt("shareType", 0);
            shareDialog.setArguments(argsBundle);
            shareDialog.setShareClickListener(new ChatShareDialogFragment.ShareClickListener() {
                @Override
                public void click(int position) {
                    RxBus.getDefault().post(new ShareTypeEvent(position));
                    clickShareItem(type, position);
                    switch (position) {
                        case 0://微信好友
                            String supportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(supportMsg)) {
                                ToastUtils.toast(supportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_weixin");
                                SHAnalyticManager.onEvent("share_invite_weixin");
                                LoadingDialog.get(activity, "正在分享到微信...").show();
                                WXShareHelper.shareLink(activity, new ShareResult(title, desc, link, imgUrl),
                                        InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.WEIXIN);
                            }
                            break;
                        case 1://微信朋友圈
                            supportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(supportMsg)) {
                                ToastUtils.toast(supportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_moments");
                                SHAnalyticManager.onEvent("share_invite_moments");
                                LoadingDialog.get(activity, "正在分享到朋友圈...").show();
                                // The bitmap is decoded from localImgUrl, the same file that the
                                // QQ branch copies.
                                WXShareHelper.shareImage(context, ImageUtils.getLocalBitmap(localImgUrl), WeixinHelper.WXType.TIMELINE);
                            }
                            break;
                        case 2://QQ好友
                            if (!QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                                ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_qq");
                                SHAnalyticManager.onEvent("share_invite_qq");
                                LoadingDialog.get(activity, "正在分享到QQ...").show();
                                final String destImagePath = getBaseDir("share") + File.separator + "qqshare.png";
                                ImageUtils.copyFile(localImgUrl, destImagePath);
                                QQShareHelper.shareImage(activity, destImagePath);
                            }
                            break;
                        case 3: {//复制链接
                            ClipboardUtils.copy(context, link);
                            ToastUtils.toast("链接复制成功");
                            RxBus.getDefault().post(new ShareResponseEvent(true));
                            break;
                        }
                        default:
                            RxBus.getDefault().post(new ShareResponseEvent(false));
                            break;
                    }
                }
            });
            shareDialog.show(activity);
        } else if(5 == type) {
            // With "" as the default, a missing key and an empty value both take the same
            // log-and-return path; the dialog is then never shown.
            String charityStr = bundle.getString("charity", "");
            if (TextUtils.isEmpty(charityStr)) {
                LogUtils.e("公益版分享收益 信息为空");
                return;
            }
            charityShareInfo = JsonUtils.parseObject(charityStr, CharityShareInfo.class);
            if(charityShareInfo == null) {
                LogUtils.e("公益版分享收益 信息格式不正确", charityStr);
                return;
            }
            if(shareCharityHelper == null) {
                // The helper is bound to the ScrollView's first child, the same view that the
                // share branches capture, so initData must fill it before any click.
                shareCharityHelper = new ShareCharityHelper(context, shareCharityLayout.getChildAt(0));
            }
            shareCharityHelper.initData(charityShareInfo);
            ChatShareDialogFragment shareDialog = new ChatShareDialogFragment();
            Bundle argsBundle = new Bundle();
            // This dialog gets -1 where types 4 and 6 pass 0; this listener has no copy-link case,
            // so position 3 reaches the default failure branch.
            argsBundle.putInt("shareType", -1);
            shareDialog.setArguments(argsBundle);
            shareDialog.setShareClickListener(new ChatShareDialogFragment.ShareClickListener() {
                @Override
                public void click(int position) {
                    RxBus.getDefault().post(new ShareTypeEvent(position));
                    clickShareItem(type, position);
                    switch (position) {
                        case 0://微信好友
                            String supportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(supportMsg)) {
                                ToastUtils.toast(supportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_weixin");
                                SHAnalyticManager.onEvent("share_charity_weixin");
                                LoadingDialog.get(activity, "正在分享到微信...").show();
                                // WeChat receives the view itself and WXShareHelper produces the
                                // image from it.
                                WXShareHelper.shareImage(context, shareCharityLayout.getChildAt(0), WeixinHelper.WXType.WEIXIN);
                            }
                            break;
                        case 1://微信朋友圈
                            supportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(supportMsg)) {
                                ToastUtils.toast(supportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_moments");
                                SHAnalyticManager.onEvent("share_charity_moments");
                                LoadingDialog.get(activity, "正在分享到朋友圈...").show();
                                WXShareHelper.shareImage(context, shareCharityLayout.getChildAt(0), WeixinHelper.WXType.TIMELINE);
                            }
                            break;
                        case 2://QQ好友
                            if (!QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                                ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                            } else {
                                SHAnalyticManager.onEvent("share_to_qq");
                                SHAnalyticManager.onEvent("share_charity_qq");
                                LoadingDialog.get(activity, "正在分享到QQ...").show();
                                // QQ needs a file path, so the view is written out through
                                // ViewUtils.toBitmap and that file is copied to the fixed
                                // qqshare.png location.
                                String imagePath = ViewUtils.toBitmap(context, shareCharityLayout.getChildAt(0));
                                final String destImagePath = getBaseDir("share") + File.separator + "qqshare.png";
                                ImageUtils.copyFile(imagePath, destImagePath);
                                QQShareHelper.shareImage(activity, destImagePath);
                            }
                            break;
                        default:
                            RxBus.getDefault().post(new ShareResponseEvent(false));
                            break;
                    }
                }
            });
            shareDialog.show(activity);
        } else {
            finishActivity();
        }
    }

    /**
     * 点击分享选项
     */
    private void clickShareItem(int showType, int digType) {
        UserTrackManager.event("share", null, null);
    }

    /**
     * Returns the app-specific external directory for type when an SD card is mounted and Android
     * returns one; otherwise it returns the internal files root, without the type subfolder. For
     * "share" the result is the external ".../files/share" folder or the bare internal files
     * directory.
     */
    private String getBaseDir(String type) {
        String path;
        if (DeviceUtils.isSDCardMounted()) {
            File iniDir = context.getExternalFilesDir(type);
            if (iniDir == null) {
                LogUtils.e("SDCardMounted, getExternalFilesDir is null");
                path = context.getFilesDir().getAbsolutePath();
            } else {
                path = iniDir.getAbsolutePath();
            }
        } else {
            LogUtils.e("SDCard not Mounted");
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen has no presenter; all of its work happens in initData and the listeners.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享结果回调
        if (2 == shareType) {
            shareType = SHARE_TO_NONE;
            QQShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // No title bar is provided for this screen.
        return null;
    }

    @Override
    public void onDestroy() {
        // Releasing both bus subscriptions stops their handlers from calling into this instance
        // after destruction; ShareHelper's singleton state is cleared as well.
        super.onDestroy();
        destroySubscription(shareTypeSubscription);
        destroySubscription(shareResponseSubscription);
        ShareHelper.getInstance().destroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        finishActivity();
    }

}
