/*
 * Defers a subclass's lazyLoad until the fragment is first visible to the user, showing an empty
 * FrameLayout placeholder until then. The boolean argument under LAZY_LOAD_KEY can switch this
 * off. isDataLoaded gates the hooks, so onStartVisible, onStopVisible and onLazyDestroy run only
 * after loading. isPageShown keeps onFragmentVisible and onFragmentInvisible paired across
 * visibility changes and start/stop. Destroying the view resets isDataLoaded, so a recreated view
 * loads again.
 */
package com.pelralia.peanutobstetrics.app.ViewPagerIndicator.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends BaseFragment {
    public static final String LAZY_LOAD_KEY = "intent_boolean_lazyLoad";
    private boolean isDataLoaded = false;
    private boolean isLazyLoad = true;
    private boolean isPageShown = false;// 页面是否显示
    private FrameLayout lazyContainer;
    private Bundle pendingBundle;

    @Override
    @Deprecated
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument overrides the default of true only when present.
            isLazyLoad = arguments.getBoolean(LAZY_LOAD_KEY, isLazyLoad);
        }


        if (isLazyLoad) {
            // Kept so a deferred load in setUserVisibleHint gets the same bundle.
            pendingBundle = savedInstanceState;
            // Already visible at view creation, so loading happens now and no placeholder is made;
            // setContentView then goes straight to BaseFragment.
            if (getUserVisibleHint() && !isDataLoaded) {
                isDataLoaded = true;
                lazyLoad(savedInstanceState);
            } else {
                lazyContainer = new FrameLayout(getAppContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lazyContainer.setLayoutParams(params);
                super.setContentView(lazyContainer);
            }
        } else {
            isDataLoaded = true;
            lazyLoad(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The deferred load needs a content view, so a hint arriving before onCreateView is left
        // to initView. onStartVisible is called here because onResume ran before loading.
        if (isVisibleToUser && !isDataLoaded
                && getContentView() != null) {
            isDataLoaded = true;
            lazyLoad(pendingBundle);
            onStartVisible();
        }

        // 这是在Fragment的实例的 生命周期 加上 对用户是否可见 来调用不同的回调

        if (isDataLoaded && getContentView() != null) {
            if (isVisibleToUser) {
                isPageShown = true;
                onFragmentVisible();
            } else {
                isPageShown = false;
                onFragmentInvisible();
            }
        }
    }

    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();

        // Covers returning to the foreground while already the visible page, a change
        // setUserVisibleHint does not report.
        if (isDataLoaded && !isPageShown && getUserVisibleHint()) {
            isPageShown = true;
            onFragmentVisible();
        }
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();

        if (isDataLoaded && isPageShown && getUserVisibleHint()) {
            isPageShown = false;
            onFragmentInvisible();
        }
    }

    protected void onFragmentVisible() {

    }

    protected void onFragmentInvisible() {

    }

    protected void lazyLoad(Bundle savedInstanceState) {

    }

    protected void onStartVisible() {

    }

    protected void onStopVisible() {

    }

    protected void onLazyDestroy() {

    }

    @Override
    public void setContentView(int resId) {
        // Once the placeholder is attached to a parent, a deferred load replaces its children
        // rather than the root view already returned to the framework.
        if (isLazyLoad && getContentView() != null
                && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            View contentView = inflater.inflate(resId, lazyContainer, false);
            lazyContainer.addView(contentView);
        } else {
            super.setContentView(resId);
        }
    }

    @Override
    public void setContentView(View rootView) {
        if (isLazyLoad && getContentView() != null
                && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            lazyContainer.addView(rootView);
        } else {
            super.setContentView(rootView);
        }
    }

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
        if (isDataLoaded)
            onStartVisible();
    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (isDataLoaded)
            onStopVisible();
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        if (isDataLoaded)
            onLazyDestroy();
        // Reset even when nothing loaded, so the next initView starts over.
        isDataLoaded = false;
    }
}
