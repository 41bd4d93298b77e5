/*
 * Opens a share page from the Bundle returned by getParams and sends the content to a share
 * channel. initData first checks the parameters and the network. It then subscribes to two RxBus
 * events and branches on the integer "shareType": types 2 and 3 go to ShareHelper, while types 6,
 * 4 and 5 open a ShareDialogFragment whose click listener sends to WeChat chat, Moments, QQ or the
 * clipboard. The channel a user picks comes back through ShareTypeEvent into the shareType field,
 * which onActivityResult reads to decide whether to forward the result to QQShareHelper. Any
 * ShareResponseEvent closes the page 2.5 seconds later. onDestroy releases both subscriptions and
 * the ShareHelper singleton.
 */
package com.tordero.shop.module.share;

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
import com.tordero.shop.module.share.entities.ShareResult;
import com.tordero.shop.module.share.event.ShareTypeEvent;
import com.tordero.shop.share.R;
import com.tordero.shop.wxapi.WeixinHelper;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;
import com.tordero.android.utils.ViewUtils;

/**
 * 分享统筹类
 */
public class ShareViewModel extends BaseViewModel {

    /** 未分享到任何渠道 **/
    private static final int SHARE_TO_NONE = -1;

    /**
     * Kept as fields so onDestroy can release them. initData only subscribes when a subscription
     * is null or already unsubscribed, so running it again does not register a second handler.
     */
    Subscription shareTypeSubscription, shareResponseSubscription;

    /**
     * Charity payload parsed from the "charity" JSON string; only set on the type 5 path.
     */
    private CharityShareInfo charityShareInfo;
    /**
     * Its first child is filled by ShareCharityHelper and also captured as the image sent to
     * WeChat and QQ on the type 5 path, so the two must stay the same view.
     */
    private ScrollView shareCharityLayout;
    /**
     * Created lazily on first use and then reused; initData rebinds it to new data on each type 5
     * call.
     */
    ShareCharityHelper shareCharityHelper;

    /**
     * Used only to post the delayed finish. The response handler dereferences it, so initView must
     * have found it before any ShareResponseEvent arrives.
     */
    View rootView;
    /**
     * Last channel index posted through ShareTypeEvent by a dialog click (0 WeChat, 1 Moments, 2
     * QQ, 3 copy link). It stays SHARE_TO_NONE until a click, and onActivityResult resets it after
     * handling QQ.
     */
    int shareType = SHARE_TO_NONE;

    public ShareViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Both views are looked up here; initData uses shareCharityLayout for type 5 and rootView
        // in the response handler.
        rootView = findViewById(R.id.share_root_view);
        shareCharityLayout = (ScrollView) findViewById(R.id.share_charity_layout);
    }

    @Override
    protected void initData() {
        Bundle bundle = getParams();
        // Without parameters there is nothing to share, so the page closes immediately.
        if (null == bundle) {
            finishActivity();
            return;
        }

        // The check runs before any subscription or dialog is created, so an offline start leaves
        // nothing to clean up besides the finish.
        if (!NetWorkUtils.isNetworkAvailable(SHGlobal.appContext)) {
            ToastUtils.toast(R.string.unable_share_without_network);
            finishActivity();
            return;
        }

        //订阅分享类型的RxBus
        if (null == shareTypeSubscription || shareTypeSubscription.isUnsubscribed()) {
            // Errors from this stream are swallowed by the empty error action, leaving shareType
            // unchanged.
            shareTypeSubscription = RxBus.getDefault().subscribe(ShareTypeEvent.class, new Action1<ShareTypeEvent>() {
                @Override
                public void call(ShareTypeEvent shareTypeEvent) {
                    shareType = shareTypeEvent.shareType;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }

        //订阅分享回调消息
        if (null == shareResponseSubscription || shareResponseSubscription.isUnsubscribed()) {
            // The success flag of the event is ignored: both true and false close the page after
            // 2500 ms. Because this is a bus subscription, a ShareResponseEvent posted by any
            // code, including this class's own failure branches, triggers the close.
            shareResponseSubscription = RxBus.getDefault().subscribe(ShareResponseEvent.class, new Action1<ShareResponseEvent>() {
                @Override
                public void call(ShareResponseEvent shareResponseEvent) {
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

        //分享类型
        final int type = bundle.getInt("shareType");
        //内容类型
        final int contentType = bundle.getInt("contentType");
        //分享渠道来源
        final int channel = bundle.getInt("shareChannel");
        // Both values are only used on the type 2 path, and shareDialogTitle is only passed when
        // contentType is 7. Missing int keys read as 0, so a Bundle without "shareType" matches no
        // branch and the page finishes.
        String fromPage = bundle.getString("fromPage");
        String shareDialogTitle = bundle.getString("shareDialogTitle");
        // Type 2 hands a link share to ShareHelper, which handles channel choice itself; this
        // class only normalises the URLs.
        if (2 == type) {
            String title = bundle.getString("title");
            String desc = bundle.getString("desc");
            String link = bundle.getString("link");
            String imgUrl = bundle.getString("imgUrl");
            //图片URL前缀为//时，补全协议头
            if (null != imgUrl && imgUrl.startsWith("//")) {
                imgUrl = "http:" + imgUrl;
            }
            //分享页面链接处理
            if (null != link && link.startsWith("//")) {
                link = "http:"+link;
            }
            // contentType picks the share style: 7 is goods and also passes the dialog title, 8 is
            // a poster, and every other value, including a missing key (0), shares as a plain
            // link.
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
        } else if (3 == type) { // 本地图片
            // A local image is shared directly with no channel dialog, so the click is tracked
            // immediately with position 0.
            final String localImgUrl = bundle.getString("localImgUrl");
            ShareHelper.getInstance().shareLocalImage(activity, localImgUrl, contentType, channel, fromPage);
            clickShareItem(type, 0);
        } else if (6 == type) { // 带链接的微信分享
            // Type 6 shares a link to WeChat chat but uses the local image for Moments and QQ. The
            // values are final so the click listener can capture them.
            final String title = bundle.getString("title");
            final String desc = bundle.getString("desc");
            final String link = bundle.getString("link");
            final String imgUrl = bundle.getString("imgUrl");
            final String localImgUrl = bundle.getString("localImgUrl");
            //分享渠道选择页
            final ShareDialogFragment shareDialog = new ShareDialogFragment();
            Bundle mBundle = new Bundle();
            // The fragment receives 0 here, while type 5 passes SHARE_TO_NONE; what the fragment
            // does with this value is decided inside ShareDialogFragment.
            mBundle.putInt("shareType", 0);
            shareDialog.setArguments(mBundle);
            shareDialog.setShareClickListener(new ShareDialogFragment.ShareClickListener() {
                @Override
                public void click(int which) {
                    // Posting the channel before sharing means shareType is already set when the
                    // QQ client returns its activity result.
                    RxBus.getDefault().post(new ShareTypeEvent(which));
                    clickShareItem(type, which);
                    String wxSupportMsg;
                    switch (which) {
                        case 0://微信
                            // A non-empty message means WeChat cannot take the share. The message
                            // is shown and a failure response is posted, which closes the page
                            // after 2.5 seconds.
                            wxSupportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(wxSupportMsg)) {
                                ToastUtils.toast(wxSupportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_weixin");
                            SHAnalyticManager.onEvent("share_invite_weixin");
                            // The loading dialog is not dismissed in this class; it disappears
                            // only with the page or through the share callbacks.
                            LoadingDialog.get(activity, "正在分享到微信...").show();
                            // The launcher icon from InjectionManager is passed alongside the
                            // ShareResult, which already carries the remote imgUrl.
                            WXShareHelper.shareLink(activity, new ShareResult(title, desc, link, imgUrl),
                                    InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.WEIXIN);
                            break;
                        case 1://朋友圈
                            wxSupportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(wxSupportMsg)) {
                                ToastUtils.toast(wxSupportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_moments");
                            SHAnalyticManager.onEvent("share_invite_moments");
                            LoadingDialog.get(activity, "正在分享到朋友圈...").show();
                            // Moments gets a bitmap decoded from localImgUrl, not the link, so
                            // link and title are not posted there.
                            WXShareHelper.shareImage(context, ImageUtils.getLocalBitmap(localImgUrl), WeixinHelper.WXType.TIMELINE);
                            break;
                        case 2://QQ好友
                            if (!QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                                ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_qq");
                            SHAnalyticManager.onEvent("share_invite_qq");
                            LoadingDialog.get(activity, "正在分享到QQ...").show();
                            // The image is copied to the fixed name qqshare.png under the "share"
                            // directory, so each QQ share overwrites the previous copy before
                            // QQShareHelper reads it.
                            String qqShareImage = getBaseDir("share") + File.separator + "qqshare.png";
                            ImageUtils.copyFile(localImgUrl, qqShareImage);
                            QQShareHelper.shareImage(activity, qqShareImage);
                            break;
                        case 3://复制链接
                            // Copying completes synchronously, so success is posted right away and
                            // the page closes after 2.5 seconds.
                            ClipboardUtils.copy(context, link);
                            ToastUtils.toast("链接复制成功");
                            RxBus.getDefault().post(new ShareResponseEvent(true));
                            break;
                        default:
                            // Any index outside 0 to 3 is reported as a failed share, which still
                            // closes the page.
                            RxBus.getDefault().post(new ShareResponseEvent(false));
                            break;
                    }
                }
            });
            shareDialog.show(activity);
        } else if (4 == type) { // 带链接的微信分享(代言)
            // Type 4 follows the type 6 flow. It differs in the "share_shop_" analytics events and
            // in using a 1000 ms toast for the WeChat chat and missing-QQ messages.
            final String title = bundle.getString("title");
            final String desc = bundle.getString("desc");
            final String link = bundle.getString("link");
            final String imgUrl = bundle.getString("imgUrl");
            final String localImgUrl = bundle.getString("localImgUrl");
            //分享渠道选择页
            final ShareDialogFragment shareDialog = new ShareDialogFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("shareType", 0);
            shareDialog.setArguments(mBundle);
            shareDialog.setShareClickListener(new ShareDialogFragment.ShareClickListener() {
                @Override
                public void click(int which) {
                    RxBus.getDefault().post(new ShareTypeEvent(which));
                    clickShareItem(type, which);
                    String wxSupportMsg;
                    switch (which) {
                        case 0://微信
                            wxSupportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(wxSupportMsg)) {
                                ToastUtils.toast(wxSupportMsg, 1000L);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_weixin");
                            SHAnalyticManager.onEvent("share_shop_weixin");
                            LoadingDialog.get(activity, "正在分享到微信...").show();
                            WXShareHelper.shareLink(activity, new ShareResult(title, desc, link, imgUrl),
                                    InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.WEIXIN);
                            break;
                        case 1://朋友圈
                            wxSupportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(wxSupportMsg)) {
                                ToastUtils.toast(wxSupportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_moments");
                            SHAnalyticManager.onEvent("share_shop_moments");
                            LoadingDialog.get(activity, "正在分享到朋友圈...").show();
                            WXShareHelper.shareImage(context, ImageUtils.getLocalBitmap(localImgUrl), WeixinHelper.WXType.TIMELINE);
                            break;
                        case 2://QQ好友
                            if (!QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                                ToastUtils.toast("您还没有安装QQ客户端，请先安装", 1000L);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_qq");
                            SHAnalyticManager.onEvent("share_shop_qq");
                            LoadingDialog.get(activity, "正在分享到QQ...").show();
                            String qqShareImage = getBaseDir("share") + File.separator + "qqshare.png";
                            ImageUtils.copyFile(localImgUrl, qqShareImage);
                            QQShareHelper.shareImage(activity, qqShareImage);
                            break;
                        case 3://复制链接
                            ClipboardUtils.copy(context, link);
                            ToastUtils.toast("链接复制成功");
                            RxBus.getDefault().post(new ShareResponseEvent(true));
                            break;
                        default:
                            RxBus.getDefault().post(new ShareResponseEvent(false));
                            break;
                    }
                }
            });
            shareDialog.show(activity);
        } else if (5 == type) { // 内部公益版分享有收益
            // The "" default makes a missing key and an empty value take the same exit.
            String charity = bundle.getString("charity", "");
            if (TextUtils.isEmpty(charity)) {
                LogUtils.e("公益版分享收益 信息为空");
                finishActivity();
                return;
            }

            // A string that does not parse into CharityShareInfo yields null here, handled just
            // below.
            charityShareInfo = JsonUtils.parseObject(charity, CharityShareInfo.class);

            if (null == charityShareInfo) {
                LogUtils.e("公益版分享收益 信息格式不正确", charity);
                finishActivity();
                return;
            }

            if (null == shareCharityHelper) {
                // The helper is bound to the first child of the scroll layout, the same view later
                // captured for sharing; initView must already have set shareCharityLayout.
                shareCharityHelper = new ShareCharityHelper(context, shareCharityLayout.getChildAt(0));
            }
            shareCharityHelper.initData(charityShareInfo);
            //分享渠道选择页
            final ShareDialogFragment shareDialog = new ShareDialogFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("shareType", SHARE_TO_NONE);
            shareDialog.setArguments(mBundle);
            // This listener has no copy-link case, so index 3 falls into default and is reported
            // as a failure.
            shareDialog.setShareClickListener(new ShareDialogFragment.ShareClickListener() {
                @Override
                public void click(int which) {
                    RxBus.getDefault().post(new ShareTypeEvent(which));
                    clickShareItem(type, which);
                    String wxSupportMsg;
                    switch (which) {
                        case 0://微信
                            wxSupportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(wxSupportMsg)) {
                                ToastUtils.toast(wxSupportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_weixin");
                            SHAnalyticManager.onEvent("share_charity_weixin");
                            LoadingDialog.get(activity, "正在分享到微信...").show();
                            // Both WeChat targets receive an image of the rendered charity view
                            // instead of a link.
                            WXShareHelper.shareImage(context, shareCharityLayout.getChildAt(0), WeixinHelper.WXType.WEIXIN);
                            break;
                        case 1://朋友圈
                            wxSupportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                            if (!TextUtils.isEmpty(wxSupportMsg)) {
                                ToastUtils.toast(wxSupportMsg);
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_moments");
                            SHAnalyticManager.onEvent("share_charity_moments");
                            LoadingDialog.get(activity, "正在分享到朋友圈...").show();
                            WXShareHelper.shareImage(context, shareCharityLayout.getChildAt(0), WeixinHelper.WXType.TIMELINE);
                            break;
                        case 2://QQ好友
                            if (!QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                                ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                                RxBus.getDefault().post(new ShareResponseEvent(false));
                                return;
                            }
                            SHAnalyticManager.onEvent("share_to_qq");
                            SHAnalyticManager.onEvent("share_charity_qq");
                            LoadingDialog.get(activity, "正在分享到QQ...").show();
                            // The charity view is rendered to an image whose path is returned,
                            // then copied to the shared qqshare.png file like the other QQ paths.
                            final String localImgUrl = ViewUtils.toBitmap(context, shareCharityLayout.getChildAt(0));
                            String qqShareImage = getBaseDir("share") + File.separator + "qqshare.png";
                            ImageUtils.copyFile(localImgUrl, qqShareImage);
                            QQShareHelper.shareImage(activity, qqShareImage);
                            break;
                        default:
                            RxBus.getDefault().post(new ShareResponseEvent(false));
                            break;
                    }
                }
            });
            shareDialog.show(activity);
        } else {
            // Any other type, including 0 for a missing key, closes the page without showing a
            // dialog.
            finishActivity();//参数类型不符，不打开分享页
        }
    }

    /**
     * 统计分享
     */
    private void clickShareItem(int type, int position) {
        // Both arguments are ignored; every call records the same "share" event with null extras.
        UserTrackManager.event("share", null, null);
    }

    /**
     * 生成读写文件的路径
     *
     * @param name 文件目录
     */
    private String getBaseDir(String name) {
        // Chooses the directory for temporary share files. With external storage mounted and a
        // non-null getExternalFilesDir(name), it returns that named directory; otherwise it
        // returns the internal files directory without appending name. For example,
        // getBaseDir("share") without external storage returns the files directory itself, so
        // qqshare.png lands at its root.
        String baseDir;
        // 如果有外接的SD，则放在getExternalFilesDir下，
        // 否则，放在getFilesDir下
        if (DeviceUtils.isSDCardMounted()) {
            File fileName = context.getExternalFilesDir(name);
            if (fileName == null) {
                LogUtils.e("SDCardMounted, getExternalFilesDir is null");
                baseDir = context.getFilesDir().getAbsolutePath();
            } else {
                baseDir = fileName.getAbsolutePath();
            }
        } else {
            LogUtils.e("SDCard not Mounted");
            baseDir = context.getFilesDir().getAbsolutePath();
        }
        return baseDir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ channel (2) needs the result forwarded to the QQ SDK. shareType is reset
        // first so a later, unrelated activity result is not passed to QQShareHelper.
        if (2 == shareType) {//从渠道选择页面回调
            shareType = SHARE_TO_NONE;
            QQShareHelper.onActivityResult(requestCode, resultCode, data);//QQ客户端回调
        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // The share page shows no title bar.
        return null;
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter; all share logic runs directly in this class.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions are released here, so later bus events cannot call finishActivity on
        // a destroyed page. The ShareHelper singleton is also told to release its state.
        destroySubscription(shareTypeSubscription);
        destroySubscription(shareResponseSubscription);
        ShareHelper.getInstance().destroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The page stays while WeChat or QQ is in front, so their answer reaches it.
    }
}
