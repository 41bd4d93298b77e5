/*
 * Drives the first-time setup screen. initView binds the title bar, tip, portrait, read-only nick
 * field, shop-name input, button and loading view. initData wires the portrait picker. A picked
 * photo's path is kept in portraitUrl and sent, with the trimmed shop name, through
 * presenter.updateInfo. Every presenter callback (initData, updateSuccess, responseFailure and the
 * two error methods) hides the loading view. Leaving by the title bar, the back key or a
 * successful submit opens the main screen and finishes this one.
 */
package com.tordero.shop.module.user.update.register.update;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordero.image.SHCircleImageView;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.common.util.CameraUtils;
import com.tordero.shop.common.util.PhotoUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.view.ShopButton;
import com.tordero.shop.common.view.ShopEditText;
import com.tordero.shop.module.photo.CameraSdkParameterInfo;
import com.tordero.shop.module.photo.SHSelectPhotoActivity;
import com.tordero.shop.user.R;

import java.util.List;

/**
 * 处理和View的交互
 * <p>
 * 包含：
 * 1：View的初始化，一次性的
 * 2：View的Listener初始化，一次性的
 * 3：View的动态更新，比如网络请求回来赋值；状态需求更新；等等
 */
public class RegisterUpdateInfoViewModel extends BaseViewModel<RegisterUpdateInfoPresenter> {


    private ActivityTitleBar userUpdateTitleView;
    private TextView userUpdateTip;
    private SHCircleImageView userPortrait;
    private ShopEditText userUpdateNickInput;
    private ShopEditText userUpdateShopNameInput;
    private ShopButton userUpdateBtn;
    private LoadingView userUpdateLoadingView;

    public RegisterUpdateInfoViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        userUpdateTitleView = (ActivityTitleBar) findViewById(R.id.user_update_title_view);
        userUpdateTip = (TextView) findViewById(R.id.user_update_tip);
        userPortrait = (SHCircleImageView) findViewById(R.id.user_update_portrait);
        userUpdateNickInput = (ShopEditText) findViewById(R.id.user_update_nick_input);
        userUpdateShopNameInput = (ShopEditText) findViewById(R.id.user_update_shop_name_input);
        userUpdateBtn = (ShopButton) findViewById(R.id.user_update_btn);
        userUpdateLoadingView = (LoadingView) findViewById(R.id.user_update_loading_view);
        // The title bar's left button does the same as onBackPressed: it opens the main screen,
        // then finishes.
        userUpdateTitleView.setLeftClickListener(view -> {
            SHJump.openMain(activity);
            finishActivity();
        });
        // The nick comes from UserDataManager and cannot be edited here; only the shop name is
        // sent.
        userUpdateNickInput.setReadOnly(true);
        userUpdateNickInput.setText(UserDataManager.getNick());

        userUpdateBtn.setTitle(activity.getString(R.string.user_enter_shop));

        userUpdateTip.setText(R.string.user_update_register_tip);

        userUpdateBtn.setOnClickListener(view -> {
            // The name is trimmed, so one made only of spaces counts as empty and is refused with
            // a toast.
            String shopName = userUpdateShopNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(shopName)) {
                toast("给店铺取个名字吧");
                return;
            }
            // The loading view stays up until one of the presenter callbacks hides it.
            userUpdateLoadingView.setVisibility(View.VISIBLE);
            // portraitUrl is null when no photo was picked, and the presenter then sends only the
            // name.
            presenter.updateInfo(shopName, portraitUrl);
        });
    }

    @Override
    protected void initData() {
        // Tapping the portrait offers camera or album. Both routes open SHSelectPhotoActivity in
        // single, cropping mode under ACTIVITY_SELECT_PHOTO.
        userPortrait.setOnClickListener(view -> PhotoUtils.choosePhoto(activity, new PhotoUtils.PhotoListener() {
            @Override
            public void cameraSelected() {
                // The camera route opens only when CameraUtils reports the camera usable;
                // otherwise the permission message is toasted.
                if (!CameraUtils.isCameraCanUse()) {
                    toast(context.getString(R.string.camera_permission_denied));
                } else {
                    CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
                    mCameraSdkParameterInfo.setSingle_mode(true);
                    mCameraSdkParameterInfo.setCroper_image(true);
                    Intent mIntent = new Intent(context, SHSelectPhotoActivity.class);
                    mIntent.putExtra("parameter", mCameraSdkParameterInfo);
                    // The "type" extra is 0 on this route and 1 on the album route.
                    mIntent.putExtra("type", 0);
                    activity.startActivityForResult(mIntent, ACTIVITY_SELECT_PHOTO);
                }
            }

            @Override
            public void albumSelected() {
                CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
                mCameraSdkParameterInfo.setSingle_mode(true);
                mCameraSdkParameterInfo.setCroper_image(true);
                // The album route also turns off the picker's camera option.
                mCameraSdkParameterInfo.setShow_camera(false);
                Intent mIntent = new Intent(context, SHSelectPhotoActivity.class);
                mIntent.putExtra("parameter", mCameraSdkParameterInfo);
                mIntent.putExtra("type", 1);
                activity.startActivityForResult(mIntent, ACTIVITY_SELECT_PHOTO);
            }
        }));
        // Loading is shown at once because requestOnStart is always true. initData or
        // shopInfoRequestError hides it when the info request ends.
        if (presenter.requestOnStart()) {
            userUpdateLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected RegisterUpdateInfoPresenter getPresenter() {
        return new RegisterUpdateInfoPresenter(this);
    }

    /**
     * The request code matched in onActivityResult; both picker routes use it.
     */
    int ACTIVITY_SELECT_PHOTO = 1;
    /**
     * Local file path of the chosen photo; it stays null until a photo is picked.
     */
    String portraitUrl;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or with no data or extras, are ignored.
        if (requestCode == ACTIVITY_SELECT_PHOTO && data != null && data.getExtras() != null) {
            CameraSdkParameterInfo parameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("parameter");
            // Only the first path is used. A null or empty list leaves the earlier choice and
            // image in place.
            List<String> imageUrl_list = parameterInfo.getImage_list();
            if (imageUrl_list != null && imageUrl_list.size() > 0) {
                portraitUrl = imageUrl_list.get(0);
                userPortrait.setImageUrl("file://" + portraitUrl);
            }
        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return userUpdateTitleView;
    }

    public void updateSuccess() {
        userUpdateLoadingView.setVisibility(View.GONE);

        SHJump.openMain(activity);
        finishActivity();

    }

    /**
     * Fills only the portrait from server data; the nick was already set from UserDataManager in
     * initView.
     */
    public void initData(ShopInfo shopInfo) {
        userUpdateLoadingView.setVisibility(View.GONE);
        userPortrait.setImageUrl(shopInfo.headImage);

    }

    public void shopInfoRequestError(int error) {
        userUpdateLoadingView.setVisibility(View.GONE);
    }

    public void updateInfoRequestError(int errorCode) {
        userUpdateLoadingView.setVisibility(View.GONE);
    }

    /**
     * Hides the loading view, then toasts the message the server sent.
     */
    public void responseFailure(String msg) {
        userUpdateLoadingView.setVisibility(View.GONE);
        toast(msg);
    }

    /**
     * Back also opens the main screen before finishing and returns true, the same as the title
     * bar's left button.
     */
    @Override
    public boolean onBackPressed() {
        SHJump.openMain(activity);
        finishActivity();
        return true;
    }

}
