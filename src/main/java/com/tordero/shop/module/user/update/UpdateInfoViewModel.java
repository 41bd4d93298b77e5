/*
 * Drives one activity in two modes chosen by the "update_type" intent extra: mode 1 is the shop
 * setup form (portrait, shop name, confirm button) and any other value builds the settings list.
 * Views are bound in initView and click handlers are added in initData, which relies on the
 * fromType and views that initView sets, so initView must run first. Edits go out through
 * UpdateInfoPresenter.updateInfo, and the presenter reports back through updateSuccess,
 * initShopInfo and the error callbacks, which hide the loading view. Results from the photo picker
 * and ShopNameActivity arrive in onActivityResult. WeChat binding leaves for WeChat via
 * WeixinHelper and comes back as an RxBus WeixinBindEvent, with waitingWxAuth shared between that
 * subscriber and onResume.
 */
package com.tordero.shop.module.user.update;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.DataCleanUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.image.SHCircleImageView;
import com.tordero.image.SHImageView;
import com.tordero.shop.app.util.CacheUtil;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.user.CookiesManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.common.user.entities.UserResult;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.PhotoUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.view.ShopButton;
import com.tordero.shop.common.view.ShopDialog;
import com.tordero.shop.common.view.ShopEditText;
import com.tordero.shop.common.view.UpdateInfoItem;
import com.tordero.shop.module.account.weixin.WeixinBind;
import com.tordero.shop.module.account.weixin.WeixinBindCallback;
import com.tordero.shop.module.account.weixin.WeixinBindEvent;
import com.tordero.shop.module.photo.CameraSdkParameterInfo;
import com.tordero.shop.module.photo.SHSelectPhotoActivity;
import com.tordero.shop.module.update.UpdateManager;
import com.tordero.shop.module.user.update.shopName.ShopNameActivity;
import com.tordero.shop.user.R;
import com.tordero.shop.wxapi.WeixinHelper;

import java.io.File;
import java.util.List;

import rx.Subscription;

/**
 * View layer for UpdateInfoPresenter: getPresenter creates the presenter with this view model, and
 * the presenter calls the public callbacks below.
 */
public class UpdateInfoViewModel extends BaseViewModel<UpdateInfoPresenter> {
    private LoadingView userConfigLoadingView;

    private SHCircleImageView userConfigPortrait;
    private ShopEditText userConfigNickInput;
    private ShopEditText userConfigShopNameInput;

    /**
     * Local file path of the last picked portrait, or null until one is picked; it is passed with
     * every updateInfo call, including later shop name changes.
     */
    private String portraitUrl;
    /**
     * Name returned by ShopNameActivity, applied to the label and UserDataManager only once
     * updateSuccess confirms the update.
     */
    private String newShopName;

    private ShopButton userConfigBtn;

    private ActivityTitleBar userConfigTitleView, userUpdateTitleView;
    private UpdateInfoItem userUpdateAvatar, userUpdateShopName, userUpdateWx, userUpdateClearCache, userUpdateCheck,
            userUpdateAbout, userUpdatePhone,  userUpdateShopId, userShopInvite;
    private TextView userUpdateLogout, userUpdateVersion;
    private View userUpdateAvatarLine, userUpdatePhoneLine, userUpdateShopNameLine,
            userUpdateShopIdLine, userShopInviteLine,
            userUpdateWxLine, userUpdateClearCacheLine, userUpdateCheckLine, userUpdateLogoutLine;
    private LoadingView userUpdateLoadingView;

    public UpdateInfoViewModel(BaseActivity activity) {
        super(activity);
    }

    /**
     * Request codes that onActivityResult uses to tell the photo picker result (1) from the shop
     * name editor result (2).
     */
    int REQUEST_ACTIVITY_SELECT_PHOTO = 1;
    int REQUEST_UPDATE_SHOP_NAME = 2;

    // 1: shop setup after login, 2: edit shop info / settings
    int fromType = 2;

    /**
     * Binds only the views of the current mode, so fields of the other mode stay null and every
     * later method branches on fromType before touching them.
     */
    @Override
    public void initView() {
        // A missing extra falls back to 2, so screens opened without it get the settings list.
        fromType = activity.getIntent().getIntExtra("update_type", 2);
        if (1 == fromType) {
            userConfigTitleView = (ActivityTitleBar) findViewById(R.id.user_config_title_view);
            userConfigPortrait = (SHCircleImageView) findViewById(R.id.user_config_portrait);
            userConfigNickInput = (ShopEditText) findViewById(R.id.user_config_nick_input);
            userConfigShopNameInput = (ShopEditText) findViewById(R.id.user_config_shop_name_input);
            userConfigBtn = (ShopButton) findViewById(R.id.user_config_btn);
            userConfigLoadingView = (LoadingView) findViewById(R.id.user_config_loading_view);
            userConfigTitleView.setLeftClickListener(v -> finishActivity());
            userConfigBtn.setOnClickListener(v -> {
                // Trimming makes a name of only spaces, such as "   ", count as empty, so it
                // triggers the toast and no request is sent.
                String shopName = userConfigShopNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(shopName)) {
                    toast("给店铺取个名字吧");
                } else {
                    userConfigLoadingView.setVisibility(View.VISIBLE);
                    // portraitUrl is still null here if the user never picked a photo;
                    // onActivityResult only shows a picked photo locally in this mode, and this
                    // click sends the upload.
                    presenter.updateInfo(shopName, portraitUrl);
                }
            });
        } else {
            userUpdateTitleView = (ActivityTitleBar) findViewById(R.id.user_update_title_view);
            userUpdateAvatar = (UpdateInfoItem) findViewById(R.id.user_update_avatar);
            userUpdateAbout = (UpdateInfoItem) findViewById(R.id.user_update_about);

            userUpdateAvatarLine = findViewById(R.id.user_update_avatar_line);

            userUpdatePhone = (UpdateInfoItem) findViewById(R.id.user_update_phone);
            userUpdatePhoneLine = findViewById(R.id.user_update_phone_line);

            userUpdateShopName = (UpdateInfoItem) findViewById(R.id.user_update_shop_name);
            userUpdateShopNameLine = findViewById(R.id.user_update_shop_name_line);

            userUpdateShopId = (UpdateInfoItem) findViewById(R.id.user_update_shop_id);
            userUpdateShopIdLine = findViewById(R.id.user_update_shop_id_line);

            userUpdateWx = (UpdateInfoItem) findViewById(R.id.user_update_wx);
            userUpdateWxLine = findViewById(R.id.user_update_wx_line);

            userUpdateClearCache = (UpdateInfoItem) findViewById(R.id.user_update_clear_cache);
            userUpdateClearCacheLine = findViewById(R.id.user_update_clear_cache_line);

            userUpdateCheck = (UpdateInfoItem) findViewById(R.id.user_update_check);
            userUpdateCheckLine = findViewById(R.id.user_update_check_line);

            userShopInvite = (UpdateInfoItem) findViewById(R.id.user_shop_invite);
            userShopInviteLine= findViewById(R.id.user_shop_invite_line);

            userUpdateLogout = (TextView) findViewById(R.id.user_update_logout);
            userUpdateLogoutLine = findViewById(R.id.user_update_logout_line);
            userUpdateVersion = (TextView) findViewById(R.id.user_update_version);

            userUpdateLoadingView = (LoadingView) findViewById(R.id.user_update_loading_view);

            // 设置
            if (UserDataManager.isBuyer()) {
                // Buyers get the settings title, and the five shop-specific rows and their divider
                // lines are hidden; sellers get all of them shown with the edit-shop title.
                userUpdateTitleView.setTitle("设置");
                userUpdateAvatar.setVisibility(View.GONE);
                userUpdateAvatarLine.setVisibility(View.GONE);

                userUpdatePhone.setVisibility(View.GONE);
                userUpdatePhoneLine.setVisibility(View.GONE);

                userUpdateShopName.setVisibility(View.GONE);
                userUpdateShopNameLine.setVisibility(View.GONE);

                userUpdateShopId.setVisibility(View.GONE);
                userUpdateShopIdLine.setVisibility(View.GONE);

                userShopInvite.setVisibility(View.GONE);
                userShopInviteLine.setVisibility(View.GONE);
            } else {
                userUpdateTitleView.setTitle("修改店铺信息");
                userUpdateAvatar.setVisibility(View.VISIBLE);
                userUpdateAvatarLine.setVisibility(View.VISIBLE);

                userUpdatePhone.setVisibility(View.VISIBLE);
                userUpdatePhoneLine.setVisibility(View.VISIBLE);

                userUpdateShopName.setVisibility(View.VISIBLE);
                userUpdateShopNameLine.setVisibility(View.VISIBLE);

                userUpdateShopId.setVisibility(View.VISIBLE);
                userUpdateShopIdLine.setVisibility(View.VISIBLE);

                userShopInvite.setVisibility(View.VISIBLE);
                userShopInviteLine.setVisibility(View.VISIBLE);
            }

            userUpdateTitleView.setLeftClickListener(v -> finishActivity());
            // 店铺设置
            UserResult user = UserDataManager.getUser();
            // Shows the cached avatar at once; initShopInfo later replaces it with the head image
            // from the server.
            if (user != null) {
                userUpdateAvatar.setUpdateInfoImgUrl(user.image);
            }
            // The invite row only gets a click listener in initShopInfo, once the shop's position
            // is known.
            userShopInvite.setUpdateInfoValueText("定制个性化邀请码");
            userShopInvite.setUpdateInfoValueTextSize(12);
            userShopInvite.setUpdateInfoValueColor(getRedPinkColor());

            userUpdateShopName.setUpdateInfoValueText(UserDataManager.getShopName());
            // getShopId is turned into a string because the row takes text.
            userUpdateShopId.setUpdateInfoValueText(String.valueOf(UserDataManager.getShopId()));

            // 关于
            String version = "v" + InjectionManager.getInjectionData().getVersion();
            // The about row shows the injected version with a "v" prefix.
            userUpdateAbout.setUpdateInfoValueText(version);
            userUpdateAbout.setOnClickListener(v -> {

            });
            // Receives the result of WeChat authorization started by the WeChat row. Clearing
            // waitingWxAuth first stops onResume from hiding the loading view while the bind
            // request below is still running.
            weixinBindSubscription = RxBus.getDefault().subscribe(WeixinBindEvent.class, weixinBindEvent -> {
                waitingWxAuth = false;
                if (weixinBindEvent.success) { // 授权登录成功
                    userUpdateLoadingView.setVisibility(View.VISIBLE);
                    // One WeixinBind is created lazily and reused, so onDestroy has a single
                    // request to cancel.
                    if (weixinBind == null) {
                        weixinBind = new WeixinBind();
                    }
                    weixinBind.startWeixinBindRequest(UserDataManager.getUserId(), weixinBindEvent.code, new WeixinBindCallback() {
                        @Override
                        public void wxBindSuccess(String msg) {
                            toast("微信绑定成功");
                            // On success the loading view stays visible; in this file it is hidden
                            // again by initShopInfo, the error callbacks or onResume.
                            presenter.startRequest();
                        }

                        @Override
                        public void wxBindFailure(String msg) {
                            weixinBindFailure(msg);
                        }

                        @Override
                        public void wxBindError() {
                            UpdateInfoViewModel.this.weixinBindError();
                        }
                    });
                } else {
                    // A failed or cancelled authorization just drops the loading state, with no
                    // message.
                    userUpdateLoadingView.setVisibility(View.GONE);
                }

            }, throwable -> {
            });

            // If measuring the cache throws, the label falls back to "0MB" instead of failing the
            // screen setup.
            String cacheSize = "0MB";
            try {
                cacheSize = DataCleanUtils.getTotalCacheSize(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            userUpdateClearCache.setUpdateInfoValueText("已使用" + cacheSize);

            // The lambda needs an effectively final copy, so the dialog shows the size measured
            // when the screen was built.
            String finalCacheSize = cacheSize;
            userUpdateClearCache.setOnClickListener(view -> {
                SHAnalyticManager.onEvent("clear_cache_user");
                try {
                    if (shopDialog == null) {
                        shopDialog = new ShopDialog();
                    }
                    // One ShopDialog is created lazily and reused across clicks, with its texts
                    // and listeners set again on each click.
                    shopDialog.setTitle("清理缓存").setContent("当前缓存" + finalCacheSize + "，是否清理?")
                            .setLeftText("取消").setLeftClickListener(view1 -> {
                        shopDialog.dismissAllowingStateLoss();
                    }).setRightText("清理缓存").setRightClickListener(view12 -> {
                        // The dialog is dismissed only while it is visible, and the cache is
                        // cleared after that.
                        if (shopDialog != null && shopDialog.isVisible()) {
                            shopDialog.dismissAllowingStateLoss();
                        }
                        clearCache();
                        // The old size is blanked out, since it is not measured again after
                        // clearing.
                        userUpdateClearCache.setUpdateInfoValueText("  ");
                    }).show(activity);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            });

            // The update row shows the same version string as the about row.
            version = "v" + InjectionManager.getInjectionData().getVersion();
            userUpdateCheck.setUpdateInfoValueText(version);
            userUpdateCheck.setOnClickListener(view -> {
                SHAnalyticManager.onEvent("check_update");
                // Starts an update check for this activity with flags true and false.
                UpdateManager.checkUpgrade(activity, true, false);
            });

            userUpdateLogout.setOnClickListener(view -> {
                // Clears the login before opening the login screen, then closes settings so the
                // back button does not return to it.
                UserDataManager.logOut();
                SHJump.openLogin(activity);
                finishActivity();
            });
            // Runs once each time the settings mode is built, after all listeners are set.
            CookiesManager.backupCookie();
        }
    }

    /**
     * Adds the click handlers that start requests or other screens, and shows the settings loading
     * view until initShopInfo or an error callback hides it.
     */
    @Override
    protected void initData() {
        if (1 == fromType) {
            userConfigLoadingView.setVisibility(View.GONE);
            userConfigPortrait.setOnClickListener(choosePhotoClick);
        } else {
            userUpdateLoadingView.setVisibility(View.VISIBLE);
            userUpdateAvatar.setOnClickListener(choosePhotoClick);

            userUpdatePhone.setOnClickListener(view -> {
                // Bind state is read back from the label text: initPhoneBindStatus writes exactly
                // this prompt when no phone is on file, so it opens the page with type=1, and
                // otherwise the page with type=0.
                if ("绑定手机号后,下次可直接手机号登录".equals(userUpdatePhone.getUpdateInfoValueText())) { // 未绑定手机号
                    SHJump.openUrl(activity, SHHost.getMobileHost() + "weexCommon/mobile-change-weex.html?type=1");
                } else {
                    // Marks a phone change in progress on the presenter; onResume resets it to
                    // false on every return to this screen.
                    presenter.setChangingPhone(true);
                    SHAnalyticManager.onEvent("shopInfo_unbundleTel");
                    SHJump.openUrl(activity, SHHost.getMobileHost() + "weexCommon/mobile-change-weex.html?type=0");
                }
            });

            // Passes the current stored name to ShopNameActivity; its result comes back under
            // REQUEST_UPDATE_SHOP_NAME.
            userUpdateShopName.setOnClickListener(view -> {
                Intent intent = new Intent(activity, ShopNameActivity.class);
                intent.putExtra("shopName", UserDataManager.getShopName());
                activity.startActivityForResult(intent, REQUEST_UPDATE_SHOP_NAME);
            });

            userUpdateWx.setOnClickListener(view -> {
                // isBindWx stays false until initShopInfo runs, so a tap before shop info arrives
                // goes straight to authorization without the dialog.
                if (isBindWx) {
                    if (dialog == null) {
                        dialog = new ShopDialog();
                    }
                    // Already bound accounts must confirm in a custom dialog before authorizing
                    // again; the right button is styled in redPink with white.
                    dialog.setCustomLayout(View.inflate(activity, R.layout.user_update_wxbind_dialog, null))
                            .setLeftText("取消")
                            .setLeftClickListener(view12 -> dialog.dismissAllowingStateLoss())
                            .setRightText("去授权").setRightClickListener(v -> {
                                userUpdateLoadingView.setVisibility(View.VISIBLE);
                                SHAnalyticManager.onEvent("shopInfo_unbundleWX");
                                // Set before leaving for WeChat so that onResume can clear the
                                // loading view if no WeixinBindEvent arrives first.
                                waitingWxAuth = true;
                                WeixinHelper.bindWeixin(context);
                                dialog.dismissAllowingStateLoss();
                            })
                            .setRightButtonColor(R.color.redPink, R.color.redPink, R.color.white,
                                    R.color.white);
                    dialog.show(activity);
                } else {
                    // The unbound path sets the same loading and waiting state as the dialog's
                    // confirm button, but without the dialog.
                    userUpdateLoadingView.setVisibility(View.VISIBLE);
                    waitingWxAuth = true;
                    WeixinHelper.bindWeixin(context);
                }
            });
        }
    }

    /**
     * Shared by the setup portrait and the settings avatar; both paths open SHSelectPhotoActivity
     * in single, crop mode and return under REQUEST_ACTIVITY_SELECT_PHOTO.
     */
    View.OnClickListener choosePhotoClick = view -> PhotoUtils.choosePhoto(activity, new PhotoUtils.PhotoListener() {
        @Override
        public void cameraSelected() {
            // The picker opens only after the camera permission is granted.
            activity.requestPermission(Manifest.permission.CAMERA, new BaseActivity.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
                    mCameraSdkParameterInfo.setSingle_mode(true);
                    mCameraSdkParameterInfo.setCroper_image(true);
                    Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                    intent.putExtra("parameter", mCameraSdkParameterInfo);
                    // Type 0 marks the camera path and type 1 the album path for
                    // SHSelectPhotoActivity.
                    intent.putExtra("type", 0);
                    activity.startActivityForResult(intent, REQUEST_ACTIVITY_SELECT_PHOTO);
                }

                @Override
                public void noPermissionDenied() {
                }

                @Override
                public String permissionDesc() {
                    return context.getResources().getString(R.string.permission_denied_camera);
                }
            });
        }

        @Override
        public void albumSelected() {
            // The album path asks for external storage write permission instead of the camera
            // permission.
            activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseActivity.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
                    mCameraSdkParameterInfo.setSingle_mode(true);
                    mCameraSdkParameterInfo.setCroper_image(true);
                    // Only the album path turns the camera option off in the picker.
                    mCameraSdkParameterInfo.setShow_camera(false);
                    Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                    intent.putExtra("parameter", mCameraSdkParameterInfo);
                    intent.putExtra("type", 1);
                    activity.startActivityForResult(intent, REQUEST_ACTIVITY_SELECT_PHOTO);
                }

                @Override
                public void noPermissionDenied() {
                }

                @Override
                public String permissionDesc() {
                    return context.getResources().getString(R.string.permission_denied_sdcard);
                }
            });
        }
    });

    @Override
    protected UpdateInfoPresenter getPresenter() {
        return new UpdateInfoPresenter(this);
    }

    /**
     * Both results are handled only when an Intent comes back; a null data Intent is ignored for
     * both request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVITY_SELECT_PHOTO) {
            if (data != null && data.getExtras() != null) {
                CameraSdkParameterInfo parameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("parameter");
                // The picker returns its chosen paths inside the same CameraSdkParameterInfo; an
                // empty or null list changes nothing.
                List<String> list = parameterInfo.getImage_list();
                if (list == null || list.size() == 0) {
                } else {
                    // Single mode means only the first path matters.
                    portraitUrl = list.get(0);
                    if (1 == fromType) {
                        userConfigPortrait.setImageUrl("file://" + portraitUrl);
                    } else {
                        userUpdateAvatar.setUpdateInfoImgUrl("file://" + portraitUrl);
                        userUpdateLoadingView.setVisibility(View.VISIBLE);
                        // The settings mode uploads right away and sends the label's current shop
                        // name along with the new portrait.
                        presenter.updateInfo(userUpdateShopName.getUpdateInfoValueText(), portraitUrl);
                    }
                }
            }
        } else if (requestCode == REQUEST_UPDATE_SHOP_NAME) {
            if (data != null) {
                newShopName = data.getStringExtra("shopName");
                // A returned name equal to the stored one sends no request; for example, renaming
                // "A" to "A" does nothing.
                if (!UserDataManager.getShopName().equals(newShopName)) {
                    userUpdateLoadingView.setVisibility(View.VISIBLE);
                    presenter.updateInfo(newShopName, portraitUrl);
                }
            }
        }
    }

    /**
     * Returns the title bar of the current mode; the other one is null.
     */
    @Override
    public ActivityTitleBar getTitleBar() {
        return (1 == fromType) ? userConfigTitleView : userUpdateTitleView;
    }

    /**
     * shopDialog is the clear-cache dialog and dialog is the WeChat confirm dialog, both created
     * on first use.
     */
    ShopDialog shopDialog, dialog;
    /**
     * Set only in the settings mode and cancelled in onDestroy.
     */
    Subscription weixinBindSubscription;

    /**
     * Mode 1 moves on to the main activity without finishing this one. Mode 2 only hides loading
     * and, if a rename is pending, shows and stores the new name.
     */
    public void updateSuccess() {
        if (1 == fromType) {
            userConfigLoadingView.setVisibility(View.GONE);
            // The MAIN intent comes from SHIntent and is started from this activity.
            Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
            activity.startActivity(intent);
        } else {
            userUpdateLoadingView.setVisibility(View.GONE);
            // The check covers avatar-only updates where no rename was ever made, so the stored
            // name is left untouched.
            if(!TextUtils.isEmpty(newShopName)){
                userUpdateShopName.setUpdateInfoValueText(newShopName);
                UserDataManager.setShopName(newShopName);
            }
        }
    }

    /**
     * Acts only when fromType is exactly 2. Shop-specific rows are filled only when shopInfo.shop
     * is present, while the WeChat row is always updated.
     */
    public void initShopInfo(ShopInfo shopInfo) {
        if (2 == fromType) {
            userUpdateLoadingView.setVisibility(View.GONE);
            // Without a shop object the avatar, phone, name, id and invite handler are left as
            // initView set them.
            if (shopInfo.shop != null) {
                userUpdateAvatar.setUpdateInfoImgUrl(shopInfo.shop.headImage);
                initPhoneBindStatus(shopInfo.tel);
                // An empty userEd from the server does not overwrite the stored one.
                if (!TextUtils.isEmpty(shopInfo.userEd)) {
                    UserDataManager.setUserEd(shopInfo.userEd);
                }
                userUpdateShopName.setUpdateInfoValueText(shopInfo.shop.name);
                userUpdateShopId.setUpdateInfoValueText(String.valueOf(shopInfo.shop.id));
                userShopInvite.setOnClickListener(view -> {
                    // The shop's position gates the invite page: position 0 gets the toast, and 1
                    // or more opens inviteCode/home.
                    if (shopInfo.shop.position < 1) {
                        toast("Sorry，升级到客户代表才可以定制专属邀请码哦~");
                    } else {
                        SHJump.openUrl(activity, SHHost.getMobileHost() + "inviteCode/home");
                    }
                });
            }

            // Stored for the WeChat row's click handler, which decides from it whether to show the
            // confirm dialog.
            isBindWx = shopInfo.isBindWx;
            if (shopInfo.isBindWx) {
                userUpdateWx.setUpdateInfoValueColor(getGreyColor());
                // A bound account shows its nickname, or its head image when no nickname is given.
                if (TextUtils.isEmpty(shopInfo.nickName)) {
                    userUpdateWx.setUpdateInfoImgUrl(shopInfo.headimgurl);
                } else {
                    userUpdateWx.setUpdateInfoValueText(shopInfo.nickName);
                }
            } else {
                // Unbound state uses the small redPink style, as the unbound phone prompt does.
                userUpdateWx.setUpdateInfoValueColor(getRedPinkColor());
                userUpdateWx.setUpdateInfoValueTextSize(12);
                userUpdateWx.setUpdateInfoValueText("未关联");
            }
        }
    }

    /**
     * WeChat bind state from the last initShopInfo; false before any shop info arrives.
     */
    boolean isBindWx;

    /**
     * True from the moment WeChat authorization starts until a WeixinBindEvent arrives or onResume
     * sees it still set.
     */
    private boolean waitingWxAuth;

    /**
     * Clears the app cache, the image disk cache and the shared files folder, then reports
     * success; it runs after the dialog is dismissed.
     */
    private void clearCache() {
        CacheUtil.clearAllCache(context);
        SHImageView.clearDiskCaches();
        clearUselessFile(context);
        toast("清理成功!");
    }

    /**
     * Static so it can be called with any Context. It does nothing unless external storage is
     * mounted, and getExternalFilesDir may return null, which is checked.
     */
    public static void clearUselessFile(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The application context is used so the app-specific external "share" directory is
            // resolved the same way for any caller.
            File shareDir = context.getApplicationContext().getExternalFilesDir("share");
            if (shareDir != null) {
                FileUtils.deleteDirectory(shareDir);
            }
        }
    }

    /**
     * Created on the first successful authorization event and cancelled in onDestroy.
     */
    private WeixinBind weixinBind;

    /**
     * An empty or null phone writes the prompt text that the phone row's click handler later
     * compares against, so both strings must stay identical.
     */
    private void initPhoneBindStatus(String phone) {
        if (!TextUtils.isEmpty(phone)) { // 已绑定
            userUpdatePhone.setUpdateInfoValueText(phone);
            userUpdatePhone.setUpdateInfoValueColor(getGreyColor());
        } else { // 未绑定
            userUpdatePhone.setUpdateInfoValueText("绑定手机号后,下次可直接手机号登录");
            userUpdatePhone.setUpdateInfoValueColor(getRedPinkColor());
            userUpdatePhone.setUpdateInfoValueTextSize(12);
        }
    }

    /**
     * Shows the server message in a one-button dialog and drops the loading state; a new dialog is
     * built each time rather than reusing the field.
     */
    public void weixinBindFailure(String msg) {
        ShopDialog dialog = new ShopDialog();
        dialog.setContent(msg).setRightText("我知道了").setRightClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(activity);
        userUpdateLoadingView.setVisibility(View.GONE);
    }

    /**
     * Used when the bind request fails without a server message.
     */
    public void weixinBindError() {
        toast("微信绑定异常，请重试");
        userUpdateLoadingView.setVisibility(View.GONE);

    }

    /**
     * The error code is not used; only the loading view is hidden.
     */
    public void shopInfoRequestError(int code) {
        hideLoadingView();
    }

    public void updateInfoRequestError(int code) {
        hideLoadingView();
    }
    /**
     * Unlike the two error callbacks above, this also shows the server's message.
     */
    public void responseFailure(String info) {
        hideLoadingView();
        toast(info);
    }

    /**
     * Hides the loading view of the current mode, since only that mode's view is bound.
     */
    private void hideLoadingView() {
        if (1 == fromType) {
            userConfigLoadingView.setVisibility(View.GONE);
        } else {
            userUpdateLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every return to the activity, including coming back from WeChat or the phone page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resets the flag that the phone row sets before it opens the change page.
        presenter.setChangingPhone(false);
        // Null in mode 1. Hidden here only to clear the loading state left on after returning
        // from WeChat authorization.
        if (userUpdateLoadingView != null && waitingWxAuth) {
            waitingWxAuth = false;
            userUpdateLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the RxBus subscription and any running bind request so that neither calls back into
     * this view model after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroySubscription(weixinBindSubscription);
        if (weixinBind != null) {
            weixinBind.destroyRequest();
        }
    }

    public int getBlackColor() {
        return context.getResources().getColor(R.color.black);
    }

    /**
     * Fixed mid grey, used for values already bound such as the phone number and WeChat account.
     */
    public int getGreyColor() {
        return Color.rgb(128, 128, 128);
    }

    /**
     * Accent color for prompts and unbound states, read from the app resources.
     */
    public int getRedPinkColor() {
        return context.getResources().getColor(R.color.redPink);
    }
}
