/*
 * Decides where the splash screen goes next. On resume it first checks whether the hard-coded
 * version is listed in the logoutVersion config, and if so it logs out and opens login. Otherwise
 * the first run after install shows three bundled guide images, and later runs fetch guide banners
 * through the presenter. guideResponse filters the banners by empty URL and date window, then
 * either opens the guide screen with the remaining images and links or goes straight to the main
 * page.
 */
package com.tordero.shop.module.splash;

import android.content.Intent;
import android.text.TextUtils;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.DateUtils;
import com.tordero.shop.R;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.guide.entities.GuideEntity;

import java.util.ArrayList;

/**
 * 默认页 Model
 *
 */

public class SplashViewModel extends BaseViewModel<SplashPresenter> {

    /**
     * Disk flag under the APP group. A missing value reads as true, which means the bundled guide
     * has not been shown yet.
     */
    private final String FIRST_INSTALL_3 = "FIRST_INSTALL_3";   //首次安装3.0标记

    public SplashViewModel(BaseActivity activity) {
        super(activity);


        try {
            // A config update is requested at construction, before onResume reads logoutVersion.
            // Exceptions from it are dropped.
            ConfigManager.update(true);
        } catch (Exception e) {

        }


    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected SplashPresenter getPresenter() {
        return new SplashPresenter(this);
    }

    // 判断是不是第一次安装
    private void goGuideActivity() {
        // Because the default is true, a fresh install with no stored flag takes the bundled guide
        // path.
        if (SHStorageManager.get("APP", FIRST_INSTALL_3, true)) {
            firstInstall();
        } else {
            presenter.startGuideRequest();
        }
    }

    private void firstInstall() {
        GuideEntity guideEntity = new GuideEntity();
        guideEntity.banners = new ArrayList<>();
        String[] imgs = {
                "res://" + context.getPackageName() + "/" + R.drawable.guide1,
                "res://" + context.getPackageName() + "/" + R.drawable.guide2,
                "res://" + context.getPackageName() + "/" + R.drawable.guide3
        };

        for (String img : imgs) {
            GuideEntity.BannersBean bannersBean = new GuideEntity.BannersBean();
            bannersBean.imageUrl = img;
            // Each bundled banner gets an empty link, which guideResponse copies unchanged into
            // the links list.
            bannersBean.linkUrl = "";
            guideEntity.banners.add(bannersBean);
        }

        guideResponse(guideEntity);
        // Cleared only after guideResponse has started the next screen, so later launches ask the
        // server for guide banners instead.
        SHStorageManager.putToDisk("APP", FIRST_INSTALL_3, false);
    }

    private void goNextPage() {
        SHJump.startActivity(activity, SHActivityType.MAIN);
        finishActivity();
    }

    private void goFirstPage() {
        SHJump.startActivity(activity, SHActivityType.STYLE_LOGIN);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            //存储的版本与当前版本不同，且配置中包含当前版本时，退出当前登录并跳转至登录页
            if (!"5.11.1".equals(SHStorageManager.get("APP", "version", ""))){
                String version = ConfigManager.getString("logoutVersion");
                if (!TextUtils.isEmpty(version)) {
                    String s[] = version.split(",");
                    for (String w : s) {
                        if ("5.11.1".equals(w)) {
                            UserDataManager.logOut();
                            SHJump.openLogin(activity);
                            // Returns so that the guide step below does not also navigate.
                            finishActivity();
                            return;
                        }
                    }
                }
            }

            goGuideActivity();
        } catch (Exception e) {
            // Any exception in this flow is shown as a toast, and the method then starts no
            // navigation.
            ToastUtils.toast(e.toString());
        }

    }

    public void guideResponse(GuideEntity result) {
        // A null result or a null banner list skips the guide entirely.
        if (result == null || result.banners == null) {
            // 直接进入页面
            goNextPage();
        } else {
            ArrayList<String> images = new ArrayList<>();
            ArrayList<String> links = new ArrayList<>();
            // Images and links are appended together, so the two extras stay aligned by index.
            for (GuideEntity.BannersBean bannersBean : result.banners) {
                if (isFilterImg(bannersBean)) {
                    continue;
                }
                images.add(bannersBean.imageUrl);
                links.add(bannersBean.linkUrl);
            }

            // When every banner is filtered out, the result is handled the same as having no
            // guide.
            if (images.size() == 0) {
                // 直接进入页面
                goNextPage();
            } else {
                Intent intent = SHIntent.getIntent(SHActivityType.GUIDE);
                intent.putStringArrayListExtra("images", images);
                intent.putStringArrayListExtra("links", links);
                activity.startActivity(intent);
                // The splash finishes itself once the guide screen has been started.
                activity.finish();
            }
        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * Returns true to drop a banner. That happens when the banner has no image URL, or when either
     * date is given and the date window does not contain the current time.
     */
    private boolean isFilterImg(GuideEntity.BannersBean pic) {
        String imgUrl = pic.imageUrl;
        if (TextUtils.isEmpty(imgUrl)) {
            return true;
        }

        //时间判定
        if (!TextUtils.isEmpty(pic.endDate) || !TextUtils.isEmpty(pic.startDate)) {
            long now = System.currentTimeMillis();
            try {
                long start = DateUtils.parse(pic.startDate, "yyyy-MM-dd HH:mm:ss.0").getTime();
                long end = DateUtils.parse(pic.endDate, "yyyy-MM-dd HH:mm:ss.0").getTime();
                if (now > end || now < start) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }
}
