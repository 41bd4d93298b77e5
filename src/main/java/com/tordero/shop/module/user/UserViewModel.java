/*
 * Sets the 'me' page's portrait and shop name from UserDataManager when data first loads, and
 * again when showUserData gets a new user. It also wires two rows to open other screens through
 * SHJump.
 */
package com.tordero.shop.module.user;

import android.widget.TextView;

import com.tordero.image.SHCircleImageView;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.UserResult;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.user.R;

/**
 * 我的：店铺头像、店名，进入设置和消息。
 */
public class UserViewModel extends BaseViewModel<UserPresenter> {

    private SHCircleImageView portrait;
    private TextView shopName;

    public UserViewModel(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected UserPresenter getPresenter() {
        return new UserPresenter(this);
    }

    @Override
    public void initView() {
        portrait = (SHCircleImageView) findViewById(R.id.user_portrait);
        shopName = (TextView) findViewById(R.id.user_shop_name);
        findViewById(R.id.user_settings).setOnClickListener(v -> {
            android.content.Intent intent = SHIntent.getIntent(SHActivityType.UPDATE);
            // The settings row opens the UPDATE activity with update_type 2 in the intent extras.
            intent.putExtra("update_type", 2);
            SHJump.startActivity(activity, intent);
        });
        findViewById(R.id.user_messages).setOnClickListener(v -> SHJump.startActivity(activity, SHActivityType.MESSAGE));
    }

    @Override
    protected void initData() {
        // The first values shown are read from UserDataManager, before any user response arrives.
        shopName.setText(UserDataManager.getShopName());
        portrait.setImageUrl(UserDataManager.getShopPortrait());
    }

    public void showUserData(UserResult user) {
        // The name still comes from UserDataManager rather than the passed user; only the portrait
        // uses user.image.
        shopName.setText(UserDataManager.getShopName());
        portrait.setImageUrl(user.image);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
