/*
 * Drives the style login screen. initView requests phone-state and storage permissions, binds four
 * views and wires their clicks. Each click checks connectivity and either opens a page under the
 * mobile host through SHJump or shows a network-unavailable toast. The screen loads no data, has
 * no presenter and has no title bar, so all work after setup happens inside the click handlers.
 */
package com.tordero.shop.module.login.style;

import android.Manifest.permission;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordero.android.utils.NetWorkUtils;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.util.PermissionUtil;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.login.R;
import com.tordero.view.SHTagView;

public class StyleLoginViewModel extends BaseViewModel {
    private FrameLayout styleLoginClose;
    private SHTagView styleLoginOwner;
    private SHTagView styleLoginRegister;
    private TextView styleLoginChat;

    public StyleLoginViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // The permission check runs before any view is bound, and nothing below depends on its
        // result, so the views are wired whatever the user grants.
        String[] PERMISSIONS_CONTACT = {permission.READ_PHONE_STATE, permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE};
        PermissionUtil.checkPermission(activity, PERMISSIONS_CONTACT);
        styleLoginClose = (FrameLayout) findViewById(R.id.style_login_close);
        styleLoginOwner = (SHTagView) findViewById(R.id.style_login_owner);
        styleLoginRegister = (SHTagView) findViewById(R.id.style_login_register);
        styleLoginChat = (TextView) findViewById(R.id.style_login_chat);
        // initEvent must come after the findViewById calls because every listener is attached to a
        // field assigned just above; calling it earlier would dereference null fields.
        initEvent();
    }



    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }


    /**
     * Connectivity is checked at click time rather than at setup, so a connection restored after
     * the screen opened still works.
     */
    private void initEvent() {
        // The close button opens the mobile host plus /shop/seller_home instead of finishing the
        // activity.
        styleLoginClose.setOnClickListener(view -> {
            if(NetWorkUtils.isNetworkAvailable(context)){
                SHJump.openUrl(activity, SHHost.getMobileHost() + "/shop/seller_home");
            }
            else{
                toast(context.getString(R.string.network_unavailable));
            }
        });

        styleLoginOwner.setOnClickListener(view -> {
            if(NetWorkUtils.isNetworkAvailable(context)){
                SHJump.openUrl(activity, SHHost.getMobileHost() + "/shop/login/loginPage");
            }
            else{
                toast(context.getString(R.string.network_unavailable));
            }
        });

        styleLoginRegister.setOnClickListener(view -> {
            if(NetWorkUtils.isNetworkAvailable(context)){
                // Opens the same login page as the owner entry, with openShop=true added as a
                // query parameter.
                SHJump.openUrl(activity, SHHost.getMobileHost() + "/shop/login/loginPage?openShop=true");
            }
            else{
                toast(context.getString(R.string.network_unavailable));
            }
        });

        styleLoginChat.setOnClickListener(view -> {
            if(NetWorkUtils.isNetworkAvailable(context)){
                SHJump.openUrl(activity, SHHost.getMobileHost() + "/shop/chat?type=1");
            }
            else{
                toast(context.getString(R.string.network_unavailable));
            }
        });
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }


}
