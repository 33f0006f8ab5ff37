/*
 * Activity that inflates the fashion-blogger layout and looks up its CardSlideLayout; it loads no
 * data and registers no listeners. The static start method launches it from a given Context.
 */
package com.beldador.nothing.activity.main.tabs.match.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.match.list.slide.CardSlideLayout;
import com.beldador.nothing.version2.base.BaseActivity;

public class FashionBloggerActivity extends BaseActivity {

    private static final String TAG = "FashionBloggerActivity";

    private CardSlideLayout cardSlideLayout;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_fashion_blogger);
    }

    @Override
    public void initViews() {
        cardSlideLayout = findViewById(R.id.slide_layout);
    }

    @Override
    public void initData(Bundle savedPageState) {

    }

    @Override
    public void initListeners() {

    }

    public static void start(Context context){
        // The intent carries no extras, so the screen starts with no arguments.
        Intent intent = new Intent();
        intent.setClass(context, FashionBloggerActivity.class);
        context.startActivity(intent);
    }

}
