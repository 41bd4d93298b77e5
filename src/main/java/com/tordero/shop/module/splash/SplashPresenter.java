/*
 * Runs the splash screen's network work. The base presenter's request is a shop info fetch, which
 * starts on start only while a user is logged in and never on resume. A successful response is
 * saved through UserDataManager. Separately, startGuideRequest fetches guide banners and reports
 * back to SplashViewModel.guideResponse, passing null on error.
 */
package com.tordero.shop.module.splash;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.module.guide.entities.GuideEntity;
import com.tordero.shop.module.guide.request.GuideRequest;
import com.tordero.shop.module.splash.request.ShopInfoRequest;

/**
 * 默认Presenter
 *
 */

public class SplashPresenter extends BasePresenter<SplashViewModel, SHResponse<ShopInfo>> {

    GuideRequest guideRequest;

    public SplashPresenter(SplashViewModel model) {
        super(model);
    }

    @Override
    public BaseRequest getRequest() {
        return new ShopInfoRequest();
    }

    @Override
    public void responseSuccess(SHResponse<ShopInfo> response) {
        // Only a success flag with non-null data overwrites the saved shop info, so failures leave
        // the stored copy as it is.
        if (response.isSuccess && response.data != null) {
            UserDataManager.saveShopInfo(response.data);
        }
    }

    @Override
    public boolean requestOnStart() {
        if (UserDataManager.isLogin()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean requestOnResume() {
        return false;
    }

    public void startGuideRequest() {
        // Built lazily so the callback is attached once. Later calls restart the same request.
        if (guideRequest == null) {
            guideRequest = new GuideRequest();
            guideRequest.setCallBack(new AbsRequestCallback<SHResponse<GuideEntity>>() {
                @Override
                public void onResponseSuccess(SHResponse<GuideEntity> response) {
                    viewModel.guideResponse(response.data);
                }

                @Override
                public void onResponseError(int errorNo) {
                    super.onResponseError(errorNo);
                    // Passing null makes the view model go straight to the main page, so a failed
                    // fetch still moves the screen on.
                    viewModel.guideResponse(null);
                }
            });
        }
        guideRequest.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the guide request, which is still null if startGuideRequest was never called.
        destroyRequest(guideRequest);
    }
}
