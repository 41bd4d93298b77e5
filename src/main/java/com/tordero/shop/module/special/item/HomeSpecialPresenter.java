/*
 * Loads one day's special-sale data with a GET request built inline, taking the day offset from
 * the page's jump data. It broadcasts the result on RxBus instead of passing it to a view model,
 * since the base gets null.
 */
package com.tordero.shop.module.special.item;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.android.rxbus.RxBus;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.special.event.SpecialDataEvent;
import com.tordero.shop.module.special.item.entities.HomeSpecialEntity;

/**
 * 一天的特卖（specialDay：-1 昨天，0 今天，1、2 之后两天）：取到后发 SpecialDataEvent 给列表头。
 */
public class HomeSpecialPresenter extends BasePresenter<BaseViewModel, SHResponse<HomeSpecialEntity>> {

    /**
     * Kept so the posted event can say which day the data belongs to.
     */
    private int day;

    public HomeSpecialPresenter(HomeSpecialFragment owner) {
        super(null);
    }

    @Override
    public BaseRequest getRequest() {
        return new SHGetRequest<HomeSpecialEntity>() {
            @NonNull
            @Override
            protected String getRequestUrl() {
                return SHHost.getMainHost() + "api/shop/special";
            }

            @Override
            protected Class<HomeSpecialEntity> getDataClass() {
                return HomeSpecialEntity.class;
            }

            @Override
            protected TypeReference<HomeSpecialEntity> getDataTypeReference() {
                // No type reference is given; only getDataClass names the result type.
                return null;
            }
        };
    }

    @Override
    protected void initParams(Bundle jumpData) {
        // A missing bundle gives day 0, and Bundle.getInt also returns 0 when the key is absent.
        // The value is then added to request as the day parameter, so request must already exist
        // when this runs.
        day = jumpData == null ? 0 : jumpData.getInt("specialDay");
        request.addParam("day", day);
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }

    @Override
    public void responseSuccess(SHResponse<HomeSpecialEntity> response) {
        if (response.isSuccess) {
            // Failures are dropped: nothing is posted and no error is shown.
            RxBus.getDefault().post(new SpecialDataEvent(response.data, day));
        }
    }
}
