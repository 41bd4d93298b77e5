/*
 * Fetches the user's details with UserRequest. A successful response that carries data is stored
 * in UserDataManager, along with its shop portrait, and then shown by the view model; any other
 * response has its message toasted. Requests on start and resume depend on
 * UserDataManager.hasShop().
 */
package com.tordero.shop.module.user;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.UserResult;
import com.tordero.shop.module.user.request.UserRequest;

/**
 *
 * <p/>
 * 获取用户详情
 */

public class UserPresenter extends BasePresenter<UserViewModel, SHResponse<UserResult>> {

    public UserPresenter(UserViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new UserRequest();
    }


    @Override
    public void responseSuccess(SHResponse<UserResult> response) {
        // Both checks are required: a success flag with null data, or data with a failed flag,
        // goes to the toast branch.
        if(response.data != null&&response.isSuccess) {
            UserDataManager.setUser(response.data);
            UserDataManager.setShopPortrait(response.data.image);
            viewModel.showUserData(response.data);
        } else {
            viewModel.toast(response.msg);
        }
    }

    @Override
    public boolean requestOnResume() {
        return UserDataManager.hasShop();
    }

    @Override
    public boolean requestOnStart() {
        return UserDataManager.hasShop();
    }

}
