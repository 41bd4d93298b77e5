/*
 * Fragment counterpart of the base screen: it obtains its view model on attach, inflates the
 * layout and hands the root view to it, then forwards view creation, resume, pause, stop, destroy,
 * back, new intents and activity results while updating lifeState. Resume reaches the view model
 * only while the fragment is visible to the user, and becoming visible while resumed forwards it
 * again, which suits pager pages. Umeng page start and end events bracket each resume and pause,
 * and the time between becoming visible and being hidden is tracked.
 */
package com.tordero.shop.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordero.shop.common.analytics.UserTracker;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment<T extends BaseViewModel> extends Fragment {

    protected View rootView;
    protected Context context;
    protected BaseActivity activity;
    protected LifeState lifeState = LifeState.INIT;
    protected T viewModel;
    protected long startTime;

    @LayoutRes
    public int getContentViewRes() {
        return getLayoutId();
    }

    @SuppressWarnings("unchecked")
    public @NonNull T getViewModel() {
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

    public BasePresenter createPresenter() {
        return createDelegate();
    }

    /** createPresenter under the name the flash-sale screens override. */
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public BasePresenter createDelegate() {
        return null;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the attach context and not added to container; there is no zero check
        // here, so a subclass must return a real layout id.
        rootView = LayoutInflater.from(context).inflate(getContentViewRes(),container,false);
        viewModel.setRootView(rootView);
        viewModel.initView();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host is cast to BaseActivity, so attaching to any other activity throws.
        this.activity = (BaseActivity) getActivity();
        // Kept across re-attach, so the fragment keeps its view model and only the activity
        // reference is refreshed.
        if (viewModel == null) {
            viewModel = getViewModel();
        }
        viewModel.setActivity(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.viewCreated();
        lifeState = LifeState.CREATED;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // A pager page that is hidden still resumes with its host, but its view model waits until
        // setUserVisibleHint(true).
        if(getUserVisibleHint()) {
            viewModel.onResume();
        }
        lifeState = LifeState.RESUMED;

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // Unlike onResume, pause is forwarded whether or not the page is visible.
        viewModel.onPause();
        lifeState = LifeState.PAUSED;
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.onStop();
        lifeState = LifeState.STOPPED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.onDestroy();
        lifeState = LifeState.DESTORY;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onAttach, while viewModel is still null; isResumed is false
        // then, so the resume forward below is skipped as well.
        if(viewModel != null){
            viewModel.setUserVisibleHint(isVisibleToUser);
        }
        if(isResumed() && isVisibleToUser){
            viewModel.onResume();
        }
        // Becoming visible at 5000 ms and hidden at 8000 ms passes startTime 5000 to trackRemain
        // for the 3000 ms span.
        if(isVisibleToUser){
            startTime = System.currentTimeMillis();
        }else {
            UserTracker.trackRemain(this, startTime);
        }
    }

    public LifeState getLifeState() {
        return lifeState;
    }

    public boolean onBackPressed(){
        // False when there is no view model, which lets the caller run its default back handling.
        return viewModel != null && viewModel.onBackPressed();
    }

    public BaseActivity getBaseActivity(){
        Activity activity = getActivity();
        // Returns null instead of throwing when the host is missing or is not a BaseActivity.
        if(activity != null && activity instanceof BaseActivity){
            activity = ((BaseActivity) activity);
        }else{
            activity = null;
        }
        return ((BaseActivity)activity);
    }

    public void onNewIntent(Intent intent){
        if(viewModel != null) {
            viewModel.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(viewModel != null) {
            viewModel.onActivityResult(requestCode,resultCode, data);
        }
    }
}
