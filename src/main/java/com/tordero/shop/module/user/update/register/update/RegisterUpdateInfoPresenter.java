/*
 * Fetches shop info for first-time setup and sends the chosen shop name and portrait. The base
 * presenter runs ShopInfoRequest on start but not on resume. A good response is saved through
 * UserDataManager and passed to the view model's initData. updateInfo builds a new
 * UpdateInfoRequest on each call; its callback saves the name locally once the server reports
 * success.
 */
package com.tordero.shop.module.user.update.register.update;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.module.user.update.request.ShopInfoRequest;
import com.tordero.shop.module.user.update.request.UpdateInfoRequest;

import java.io.File;

/**
 * 首次更新店铺信息Presenter
 */
public class RegisterUpdateInfoPresenter extends BasePresenter<RegisterUpdateInfoViewModel, SHResponse<ShopInfo>> {

    public RegisterUpdateInfoPresenter(RegisterUpdateInfoViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new ShopInfoRequest();
    }

    @Override
    public void responseSuccess(SHResponse<ShopInfo> response) {
        // Both the success flag and non-null data are required; otherwise the server message is
        // shown.
        if (response.isSuccess && response.data != null) {
            UserDataManager.saveShopInfo(response.data);
            viewModel.initData(response.data);
        } else {
            viewModel.responseFailure(response.msg);
        }
    }

    @Override
    public void responseError(int error) {
        viewModel.shopInfoRequestError(error);
    }


    @Override
    public boolean requestOnResume() {
        return false;
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }

    /**
     * Each call builds its own request. shopName is final so the callback can save it after
     * success.
     */
    public void updateInfo(final String shopName, String portraitFile) {
        final UpdateInfoRequest updateInfoRequest = new UpdateInfoRequest();
        updateInfoRequest.addParam("shopName", shopName);
        // Without a chosen portrait only the name is sent.
        if (portraitFile != null) {
            updateInfoRequest.addFile("image", new File(portraitFile));
        }
        updateInfoRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
            @Override
            public void onResponseSuccess(SHResponse response) {
                if (response.isSuccess) {
                    UserDataManager.setShopName(shopName);
                    viewModel.updateSuccess();
                } else {
                    viewModel.responseFailure(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.updateInfoRequestError(errorCode);
            }
        });
        updateInfoRequest.start();
    }

    @Override
    protected void showCache() {
        // Adds nothing to the base behaviour; no stored shop info is replayed here.
        super.showCache();
    }

}
