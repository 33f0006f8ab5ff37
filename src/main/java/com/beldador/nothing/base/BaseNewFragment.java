/*
 * Subclasses supply the layout id and the three setup steps; the base class only decides when each
 * runs. bindViews runs inside onCreateView, before the view is returned, while setupViews and
 * setListeners wait for onViewCreated.
 */
package com.beldador.nothing.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment built in fixed steps: getLayoutId is inflated, bindViews finds the views in it, then
 * setupViews and setListeners run once the view exists. A pager page that was made visible before
 * its views existed is told so again then, so that its first load starts.
 */
public abstract class BaseNewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setListeners();
        // Sending true again lets a subclass that overrides setUserVisibleHint do its visible-page
        // work now that bindViews and setupViews have filled the views.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    public abstract int getLayoutId();

    public abstract void bindViews(View rootView);

    public abstract void setupViews();

    public abstract void setListeners();
}
