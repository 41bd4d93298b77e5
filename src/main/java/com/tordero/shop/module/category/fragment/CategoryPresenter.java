/*
 * Loads category data for the fragment view model: the request runs on start but not on resume. A
 * successful response is first saved as JSON under the category store's cache key and then shown,
 * while showCache replays that saved JSON when it is not empty. Both paths pass through
 * handleData, which flattens the entity's list of JSON objects into matching title and item lists
 * and hands them to the view model.
 */
package com.tordero.shop.module.category.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.category.entities.CategoryEntity;
import com.tordero.shop.module.category.entities.CategoryItem;
import com.tordero.shop.module.category.request.CategoryRequest;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends BasePresenter<CategoryViewModel, SHResponse<CategoryEntity>> {


    public CategoryPresenter(CategoryViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new CategoryRequest();
    }

    @Override
    public void responseSuccess(SHResponse<CategoryEntity> shResponse) {
        if (shResponse.isSuccess) {
            // Saved before display, so the stored copy is already updated even if handleData then
            // throws.
            SHStorageManager.putToDisk("category", "cache", JsonUtils.toJson(shResponse.data));
            handleData(shResponse.data);
        }
    }

    @Override
    public boolean requestOnResume() {
        return false;
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }

    @Override
    protected void showCache() {
        super.showCache();
        String cache = SHStorageManager.get("category", "cache", "");
        // An empty stored string means nothing was cached yet, and the view is left as it is.
        if (!TextUtils.isEmpty(cache)) {
            CategoryEntity categoryEntity = JsonUtils.parseObject(cache, CategoryEntity.class);
            handleData(categoryEntity);
        }
    }

    private void handleData(CategoryEntity categoryEntity) {
        if (categoryEntity != null) {
            List<JSONObject> localData = categoryEntity.classifies;
            List<String> titles = new ArrayList<>(localData.size());
            List<List<CategoryItem>> items = new ArrayList<>(localData.size());
            for (JSONObject object : localData) {
                // Every key of every object becomes one tab: an object {"A":[...],"B":[...]} adds
                // two titles and two item lists pairwise, so titles.get(i) always matches
                // items.get(i).
                for (String key : object.keySet()) {
                    titles.add(key);
                    String objString = object.getString(key);
                    List<CategoryItem> categoryItems = JsonUtils.parseArray(objString, CategoryItem.class);
                    items.add(categoryItems);
                }
            }
            viewModel.updateView(titles, items);

        }
    }
}
