/*
 * Base screen that owns a view model and forwards create, start, resume, pause, stop, destroy,
 * back press, activity results, new intents and permission results to it, setting lifeState after
 * each step and then notifying an optional injected callbacks object. Subclasses supply the view
 * model and layout; onCreate has to run first, because every later forward uses the view model it
 * obtains. It also reports page-open time once and tracks the time spent between each resume and
 * pause. It pins font scale to the default and applies slide transitions. It keeps a table of
 * permission callbacks, keyed by request code, which onRequestPermissionsResult resolves.
 */
package com.tordero.shop.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.CommonConfig;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.R;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.analytics.UserTracker;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ShopDialog;
import com.tordero.view.SHAlertDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity<T extends BaseViewModel> extends FragmentActivity {

    protected Context context;
    protected Activity activity;
    protected LifeState lifeState = LifeState.INIT;
    protected T viewModel;
    /**
     * Pending permission callbacks keyed by the request code built in requestPermission; created
     * on first use, and an entry is removed only on grant or on final denial.
     */
    private SparseArray<PermissionCallback> permissionCallbackList;
    /**
     * Read by both enterAnimation and finishAnimation; the enter slide is applied inside onCreate,
     * so turning it off for entry must happen before super.onCreate runs.
     */
    boolean needTransitionAnimation = true;
    /**
     * Taken in the constructor; the first onResume subtracts it to report how long the page took
     * to open.
     */
    long startTime = 0;
    boolean durationRecorded = false;
    /**
     * Reset on each onResume and handed to trackRemain in onPause.
     */
    long remainStartTime;

    @Nullable
    private BaseActivityLifecycleCallbacks lifecycleCallbacks;

    public BaseActivity(){
        super();
        startTime = System.currentTimeMillis();
        // May be null when nothing is injected; each use below checks for null first.
        lifecycleCallbacks = (InjectionManager.getInjectionData().getBaseActivityLifecycleCallbacks());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = activity.getApplicationContext();
        // The view model is obtained before the layout is set, and initView runs after
        // setContentView so views from the layout can be looked up.
        viewModel = getViewModel();
        int contentViewRes = getContentViewRes();
        // The default getLayoutId returns 0, so a subclass that overrides neither layout method
        // gets no content view set here.
        if(contentViewRes > 0) {
            setContentView(contentViewRes);
        }
        viewModel.initView();
        viewModel.viewCreated();

        // In debug builds, a non-empty base_crash extra in the launching intent is shown in a
        // full-width dialog with a single confirm button.
        if(CommonConfig.LOG_DEBUG) {
            String base_crash = getIntent().getStringExtra("base_crash");
            if(!TextUtils.isEmpty(base_crash)){
                final SHAlertDialog crashDialog = SHAlertDialog.newInstance(this);
                crashDialog.setWidth(ViewUtils.getDisplayWidth(context)).setRightText("确定").setRightClickListener(v -> {
                    crashDialog.dismiss();
                }).setTip(base_crash).show();
            }

        }
        // CREATED is set only after the view model has built its view, and before the enter
        // transition and the injected onActivityCreated call.
        lifeState = LifeState.CREATED;
        enterAnimation();
        if(lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityCreated(this, savedInstanceState);
        }
    }

    @LayoutRes
    public int getContentViewRes() {
        return getLayoutId();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public T getViewModel() {
        // Unchecked cast: a subclass whose T is not ScreenViewModel or one of its supertypes must
        // override this, or the value fails with ClassCastException where it is used as T.
        return (T) new ScreenViewModel(this);
    }

    /**
     * Screens written against the older base API give their layout and presenter instead of
     * getContentViewRes and getViewModel.
     */
    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    /**
     * Returns createDelegate, which yields null unless a subclass overrides it.
     */
    public BasePresenter createPresenter() {
        return createDelegate();
    }

    public BasePresenter createDelegate() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.onStart();
        lifeState = LifeState.STARTED;
        if(lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityStarted(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onPause();
        lifeState = LifeState.PAUSED;
        if(lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityPaused(this);
        }
        // remainStartTime was reset in onResume, so each resume-to-pause span is reported
        // separately.
        UserTracker.trackRemain(this, remainStartTime);

    }

    @Override
    protected void onResume() {
        super.onResume();
        remainStartTime = System.currentTimeMillis();
        viewModel.onResume();
        lifeState = LifeState.RESUMED;
        // Only the first resume is reported: with construction at 1000 ms and the first onResume
        // at 1350 ms, page_open_duration gets 350 under this class's simple name.
        if(!durationRecorded) {
            Map<String, String> params = new HashMap();
            params.put("page", getClass().getSimpleName());
            SHAnalyticManager.onEvent("page_open_duration", params, (int) (System.currentTimeMillis() - startTime));
            durationRecorded = true;
        }

        if(lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityResumed(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.onStop();
        lifeState = LifeState.STOPPED;
        if(lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.onDestroy();
        lifeState = LifeState.DESTORY;
        if(lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityDestroyed(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the slide-out replaces the default exit transition.
        finishAnimation();
    }

    @Override
    public void onBackPressed() {
        // The view model returns true when it has handled the back press, which skips the default
        // behaviour.
        if(!viewModel.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.onActivityResult(requestCode,resultCode,data);
    }

    public LifeState getLifeState() {
        return lifeState;
    }
    public void finishAnimation(){
        if(needTransitionAnimation) {
            overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out);
        }
    }

    public void enterAnimation(){
        if(needTransitionAnimation) {
            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent that SHJump reports as invalid is logged and dropped rather than launched, and
        // a launch that throws is logged, so callers get no exception either way.
        if(!SHJump.isIntentValid(context,intent)){
            LogUtils.e("找不到类",intent.toString());
        }else {
            try {
                super.startActivity(intent);
            }catch (Exception e){
                LogUtils.e(e);
            }

        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same guard as startActivity, for launches that expect a result.
        if(!SHJump.isIntentValid(context,intent)){
            LogUtils.e("找不到类",intent.toString());
        }else {
            try {
                super.startActivityForResult(intent, requestCode);
            }catch (Exception e){
                LogUtils.e(e);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Guarded because viewModel is assigned only in onCreate.
        if(viewModel != null) {
            viewModel.onNewIntent(intent);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any font scale other than 1 replaces the configuration with defaults, so text ignores
        // the system font size; the next call sees scale 1 and skips the reset.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the injected callbacks or normal dispatch throw, the error is logged and the event is
        // reported as not consumed.
        boolean retVal = false;
        try {
            if(lifecycleCallbacks!=null) {
                lifecycleCallbacks.dispatchTouchEvent(this, ev);
            }
            retVal = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return retVal;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The view model always sees the result first; the stored callback is then looked up by
        // request code.
        viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(permissionCallbackList == null){
            return;
        }
        PermissionCallback callback = permissionCallbackList.get(requestCode);
        if(callback == null){
            return;
        }
        // An empty result returns early and leaves the callback registered.
        if (grantResults.length == 0
                || permissions.length == 0) {
            return;
        } else {
            // Only the first permission is checked, since requestPermission asks for one
            // permission at a time.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.permissionGranted();
                permissionCallbackList.remove(requestCode);
            }else if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])){
                //已经拒绝过一次了
                if(TextUtils.isEmpty(callback.permissionDesc())){
                    // With no description, the permission is requested again at once, and the
                    // callback stays under the same code for the next result.
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }else{
                    // One dialog instance is created lazily and reused; confirming it dismisses it
                    // and requests again with the same code.
                    if(permissionShopDialog == null) {
                        permissionShopDialog = new ShopDialog();
                    }
                    permissionShopDialog.setCancelable(false);
                    permissionShopDialog.setContent(callback.permissionDesc()).setRightText("确定").setRightClickListener(v -> {
                        permissionShopDialog.dismissAllowingStateLoss();
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }).show(activity);
                }
            } else {
                // Denied with no rationale offered: the description, if any, is toasted, the
                // callback is told, and its entry is dropped.
                if(!TextUtils.isEmpty(callback.permissionDesc())) {
                    ToastUtils.toast(callback.permissionDesc());
                }
                callback.noPermissionDenied();
                permissionCallbackList.remove(requestCode);
            }
        }
    }

    private ShopDialog permissionShopDialog = null;

    public void requestPermission(String permissionString, PermissionCallback callback){
        if(callback == null){
            return;
        }
        // Below API 23 permissions are granted at install time, so the callback is told at once
        // without storing it.
        if (Build.VERSION.SDK_INT >= 23) {
                if(ContextCompat.checkSelfPermission(getApplication(), permissionString) == PackageManager.PERMISSION_GRANTED){
                    callback.permissionGranted();
                }else{
                    Calendar calendar = Calendar.getInstance();
                    // The request code is the second within the hour, 0 to 3599: at 10:34:56 it is
                    // 34*60+56 = 2096. Two requests in the same second share a code, and the later
                    // callback replaces the earlier one in the table.
                    int temp = calendar.get(Calendar.MINUTE)*60+calendar.get(Calendar.SECOND);
                    if(permissionCallbackList==null){
                        permissionCallbackList = new SparseArray();
                    }
                    permissionCallbackList.put(temp,callback);
                    ActivityCompat.requestPermissions(activity, new String[]{permissionString},temp);
                }
        } else {
            callback.permissionGranted();
        }

    }

    /**
     * One injected instance, fetched in the constructor, sees each BaseActivity; each lifecycle
     * hook runs after the view model call and the lifeState update, while dispatchTouchEvent runs
     * before normal dispatch.
     */
    public interface BaseActivityLifecycleCallbacks {

        void onActivityCreated(BaseActivity activity, Bundle savedInstanceState);

        void onActivityStarted(BaseActivity activity);

        void onActivityStopped(BaseActivity activity);

        void onActivityResumed(BaseActivity activity);

        void onActivityPaused(BaseActivity activity);

        void onActivityDestroyed(BaseActivity activity);

        void dispatchTouchEvent(BaseActivity activity, MotionEvent ev);
    }

    public void setNeedTransitionAnimation(boolean needTransitionAnimation){
        this.needTransitionAnimation = needTransitionAnimation;
    }


    /**
     * An empty permissionDesc means no rationale dialog and no denial toast; noPermissionDenied is
     * called once the platform stops offering a rationale.
     */
    public interface PermissionCallback{
        String permissionDesc();
        void permissionGranted();
        void noPermissionDenied();
    }

}
