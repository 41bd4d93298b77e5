/*
 * Lets the user choose a poster photo. Both entries open SHSelectPhotoActivity in single-image
 * mode with the same request code. The camera entry passes type 0; the gallery entry passes type 1
 * and turns off the camera. When a result comes back, the first image path from the returned
 * CameraSdkParameterInfo is passed to PosterMakeActivity under PosterConstants.POSTER_IMAGE_URL.
 */
package com.tordero.shop.module.user.poster;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.photo.CameraSdkParameterInfo;
import com.tordero.shop.module.photo.SHSelectPhotoActivity;
import com.tordero.shop.user.R;

import java.util.List;

public class PosterSelectViewModel extends BaseViewModel {

    /**
     * Both entries use this request code, so their results are handled the same way in
     * onActivityResult.
     */
    private static final int ACTIVITY_SELECT_PHOTO = 1;

    private ActivityTitleBar posterSelectTitle;
    private LinearLayout posterSelectCamera;
    private LinearLayout posterSelectGallery;

    public PosterSelectViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        posterSelectTitle = (ActivityTitleBar) findViewById(R.id.poster_select_title);
        posterSelectCamera = (LinearLayout) findViewById(R.id.poster_select_camera);
        posterSelectGallery = (LinearLayout) findViewById(R.id.poster_select_galley);
    }

    @Override
    protected void initData() {
        posterSelectTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        posterSelectCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHAnalyticManager.onEvent("poster_from_camera");
                CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
                // Single mode asks the picker for one image, the only one the make screen uses.
                mCameraSdkParameterInfo.setSingle_mode(true);
                Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                intent.putExtra("parameter", mCameraSdkParameterInfo);
                intent.putExtra("type", 0);
                activity.startActivityForResult(intent, ACTIVITY_SELECT_PHOTO);
            }
        });

        posterSelectGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHAnalyticManager.onEvent("poster_from_gallery");
                CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
                mCameraSdkParameterInfo.setSingle_mode(true);
                // The gallery entry differs from the camera entry only in this flag and in passing
                // type 1 instead of 0.
                mCameraSdkParameterInfo.setShow_camera(false);
                Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                intent.putExtra("parameter", mCameraSdkParameterInfo);
                intent.putExtra("type", 1);
                activity.startActivityForResult(intent, ACTIVITY_SELECT_PHOTO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and the presence of returned extras decide whether to go on; a
        // null Intent or missing extras ends the flow here.
        if (requestCode == ACTIVITY_SELECT_PHOTO && data != null && data.getExtras() != null) {
            CameraSdkParameterInfo parameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("parameter");
            if (parameterInfo != null) {
                List<String> imageList = parameterInfo.getImage_list();
                // An empty or null list starts nothing. For a list of paths [a, b], only a is
                // passed to the make screen.
                if (imageList != null && imageList.size() > 0) {
                    Intent intent = new Intent(activity, PosterMakeActivity.class);
                    intent.putExtra(PosterConstants.POSTER_IMAGE_URL, imageList.get(0));
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // Gives the base class the title bar found in initView, whose left button finishes the
        // screen.
        return posterSelectTitle;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
