/*
 * Base fragment that fixes the setup order for subclasses: it keeps the host activity on attach,
 * inflates the layout named by getLayoutId without attaching it to the container, hands the
 * inflated root to initViews, and once the activity is created calls initPresenter and then
 * initData, so data loading can rely on both views and presenter.
 */
package com.beldador.nothing.version2.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    public static final String REFRESH_TYPE_KEY = "REFRESH_TYPE";
    public static final String LOADING_TYPE_KEY = "LOADING_TYPE";

    public FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    public abstract void initData();

    public abstract void initPresenter();
}
