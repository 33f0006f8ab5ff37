package com.beldador.nothing.activity.announcement;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.taltato.common.module.response.PictureInfo;

import java.util.ArrayList;

/**
 * Base of the publishing screens. The draft they edit (pictures, tags, products, mentioned users)
 * lives in MyApplication.instance2 while the user moves between them; resetData starts a new
 * one. A screen sets itself up either in initView and initData, or in setupTitleBar, initViews
 * and loadData, which run in that order.
 */
public abstract class AnnouncementBaseActivity extends BaseFragmentActivity {

    @Override
    protected void initView() {
        setupTitleBar();
        initViews();
    }

    @Override
    protected void initData() {
        loadData();
    }

    protected void setupTitleBar() {
    }

    protected void initViews() {
    }

    protected void loadData() {
    }

    /**
     * Removes the products tagged on the draft's pictures.
     */
    protected void clearProducts() {
        if (MyApplication.instance2.getProducts() != null) {
            MyApplication.instance2.getProducts().clear();
        }
    }

    /**
     * Empties the draft's picture list, keeping the rest of the draft.
     */
    public static void clearPictures() {
        if (MyApplication.instance2.getPictureInfos() == null) {
            MyApplication.instance2.setPictureInfos(new ArrayList<PictureInfo>());
        } else {
            MyApplication.instance2.getPictureInfos().clear();
        }
    }

    /**
     * Drops the whole draft and starts an empty one.
     */
    public static void resetData() {
        MyApplication.instance2.resetState();
    }
}
