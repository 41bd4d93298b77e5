/*
 * Lets the user edit a shop name and hand it back to the calling screen. initView binds the title
 * bar and the text field. initData fills the field from the "shopName" intent extra and wires the
 * back and save actions. The save action checks the trimmed text and returns it under the same
 * "shopName" key as the result. initData uses the fields set by initView, so initView must run
 * first.
 */
package com.tordero.shop.module.user.update.shopName;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.util.RegexUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.user.R;

public class ShopNameViewModel extends BaseViewModel {

    private ActivityTitleBar userUpdateShopNameTitleView;
    private EditText userUpdateShopNameEdit;

    public ShopNameViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used, because this screen makes no requests and only returns the edited
        // name.
        return null;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return userUpdateShopNameTitleView;
    }

    @Override
    public void initView() {
        userUpdateShopNameTitleView = (ActivityTitleBar) findViewById(R.id.user_update_shop_name_title_view);
        userUpdateShopNameEdit = (EditText) findViewById(R.id.user_update_shop_name_edit);
    }

    @Override
    public void initData() {
        userUpdateShopNameTitleView.setLeftClickListener(v -> finishActivity());
        userUpdateShopNameTitleView.setRightText("保存");
        userUpdateShopNameTitleView.setRightVisible(true);
        // Opaque white in ARGB for the save label.
        userUpdateShopNameTitleView.setRightTextColor(0xffffffff);
        userUpdateShopNameTitleView.setRightClickListener(v -> actionComplete());

        // A missing extra gives null here, which leaves the field empty.
        userUpdateShopNameEdit.setText(activity.getIntent().getStringExtra("shopName"));
        userUpdateShopNameEdit.requestFocus();
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops: empty text, more
     * than 10 characters, then the nickname pattern. Only a name that passes all three is returned
     * with RESULT_OK, and only then does the screen close. On any failure the screen stays open.
     */
    private void actionComplete() {
        // Trimming means "  ab  " is checked and returned as "ab", and input made only of
        // whitespace counts as empty.
        String shopName = userUpdateShopNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(shopName)) {
            toast(context.getString(R.string.shop_name_is_empty));
        } else if (shopName.length() > 10) {
            toast("亲，店铺名称最多不能超过10位哦~");
        } else if (!RegexUtils.checkNickName(shopName)) {
            // A configured message takes priority, and the bundled string resource is used only
            // when that value is absent or empty.
            String shopNameErrorTip = ConfigManager.getString("shopNameErrorTip");
            if (TextUtils.isEmpty(shopNameErrorTip)) shopNameErrorTip = context.getString(R.string.shop_name_error_tip);
            toast(shopNameErrorTip);
        } else {
            Intent intent = new Intent();
            intent.putExtra("shopName", shopName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
