/*
 * Loads shop info for the edit screen and sends name and portrait changes. The base presenter
 * issues ShopInfoRequest on start, and on resume while the phone-change flag is set. A good
 * response is stored as JSON on disk and handed to the view model, and showCache replays that
 * stored copy. updateInfo reuses one UpdateInfoRequest, whose callback records the new name in
 * UserDataManager before telling the view model. onDestroy hands that request to destroyRequest.
 */
package com.tordero.shop.module.user.update;

import android.text.TextUtils;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.module.user.update.request.ShopInfoRequest;
import com.tordero.shop.module.user.update.request.UpdateInfoRequest;

import java.io.File;

public class UpdateInfoPresenter extends BasePresenter<UpdateInfoViewModel, SHResponse<ShopInfo>> {

    /**
     * Set through setChangingPhone; while true, requestOnResume returns true so the info request
     * is issued again on resume.
     */
    boolean isChangingPhone = false;

    public UpdateInfoPresenter(UpdateInfoViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new ShopInfoRequest();
    }

    @Override
    public void responseSuccess(SHResponse<ShopInfo> response) {
        // A response counts only when it is flagged successful and carries data; otherwise the
        // server message goes to the view model.
        if (response.isSuccess && response.data != null) {
            // Written under the same store and key ("user", "shopInfo") that showCache reads back.
            SHStorageManager.putToDisk("user", "shopInfo", JsonUtils.toJson(response.data));
            viewModel.initShopInfo(response.data);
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
        return isChangingPhone;
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }

    /**
     * Keeps the submitted name so it is saved locally only after the server reports success.
     */
    private class UpdateInfoRequestCallBack extends AbsRequestCallback<SHResponse> {

        private String shopName;

        UpdateInfoRequestCallBack(String shopName) {
            this.shopName = shopName;
        }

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
    }

    /**
     * Created on the first updateInfo call and reused by later ones; onDestroy hands it to
     * destroyRequest.
     */
    UpdateInfoRequest updateInfoRequest;

    public void updateInfo(String shopName, String portraitFile) {
        if (updateInfoRequest == null) {
            updateInfoRequest = new UpdateInfoRequest();
        }
        updateInfoRequest.addParam("shopName", shopName);
        // A null path sends only the name; the "image" file part is added only when a portrait was
        // chosen.
        if (portraitFile != null) {
            updateInfoRequest.addFile("image", new File(portraitFile));
        }
        // A new callback on each call binds that call's shop name.
        updateInfoRequest.setCallBack(new UpdateInfoRequestCallBack(shopName));
        updateInfoRequest.start();
    }

    @Override
    protected void showCache() {
        super.showCache();
        // The empty default means nothing was cached, and the view is then left as it is.
        String shopInfoStr = SHStorageManager.get("user", "shopInfo", "");
        if (!TextUtils.isEmpty(shopInfoStr)) {
            ShopInfo shopInfo = JsonUtils.parseObject(shopInfoStr, ShopInfo.class);
            viewModel.initShopInfo(shopInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyRequest(updateInfoRequest);
    }

    public void setChangingPhone(boolean changingPhone) {
        isChangingPhone = changingPhone;
    }
}
