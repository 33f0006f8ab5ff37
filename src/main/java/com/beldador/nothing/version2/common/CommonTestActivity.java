/*
 * Opens a bare screen that shows one discover fragment: start launches it with an explicit intent,
 * initLayout sets the layout that holds R.id.container, and initData puts a new DisCoverFragment
 * into that container, while the views and listeners hooks are left empty.
 */
package com.beldador.nothing.version2.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.common.discover.DisCoverFragment;

public class CommonTestActivity extends BaseActivity{

    private Fragment fragment;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_common_test);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        fragment = new DisCoverFragment();

        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, instead of throwing, at the cost of losing the change if that state is later
        // restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container,fragment)
                .commitAllowingStateLoss();
    }

    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,CommonTestActivity.class);
        activity.startActivity(intent);
    }
}
