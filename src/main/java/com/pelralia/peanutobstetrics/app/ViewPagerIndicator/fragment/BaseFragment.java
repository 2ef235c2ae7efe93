/*
 * Fragment base that lets subclasses build their view in initView by calling setContentView, since
 * onCreateView is final. onCreateView stores the inflater and container for the layout-id
 * overload, runs initView and returns the view that was set, or the default view when none was.
 * onDestroyView clears the view, inflater and container. onDetach clears the child fragment
 * manager field by reflection and throws if the field is missing.
 */
package com.pelralia.peanutobstetrics.app.ViewPagerIndicator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment{
    protected LayoutInflater inflater;
    private Context appContext;
    private View rootView;
    private ViewGroup container;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here, so getAppContext returns null before onCreate.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initView(savedInstanceState);
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        container = null;
        inflater = null;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setContentView(int resId) {
        // Valid only from onCreateView until onDestroyView, because the inflater is null outside
        // that span.
        setContentView(inflater.inflate(resId, container, false));
    }

    public void setContentView(View rootView) {
        this.rootView = rootView;
    }

    public View getContentView() {
        return rootView;
    }

    public View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // 通过反射清空父类中保存的子Fragment管理器
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
