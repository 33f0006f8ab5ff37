/*
 * Shared base for the announcement screens: it routes the base activity's initView and initData
 * into three hooks that do nothing unless overridden, reads the newest unfinished row of the
 * announcement table, and resets the draft lists held by the application object.
 */
package com.beldador.nothing.activity.announcement;

import android.app.Activity;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dao.impl.AnnouncementProdDaoImpl;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the publishing screens. The draft they edit (pictures, tags, products, mentioned users)
 * lives in MyApplication.instance2 while the user moves between them; resetData starts a new
 * one. A screen sets itself up either in initView and initData, or in setupTitleBar, initViews
 * and loadData, which run in that order. The brand, class and colour steps save the product they
 * describe as an announcement row (isFinish 0 while it is a draft) through the DAOs below.
 */
public abstract class AnnouncementBaseActivity extends BaseFragmentActivity {

    /**
     * Points at the activity itself, so inner classes and listeners in subclasses can hand over an
     * Activity without writing the outer class name.
     */
    protected Activity context = this;

    /** Both name the one DAO of the announcement table, made with the screen. */
    protected AnnouncementProdDaoImpl announcementDao = new AnnouncementProdDaoImpl(this);
    protected AnnouncementProdDaoImpl draftDao = announcementDao;

    /** Index of the tag being added or edited on the picture. */
    protected int selectedTagIndex = -1;

    @Override
    protected void initView() {
        setupTitleBar();
        initViews();
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Empty by default; a subclass overrides only the hooks it needs.
     */
    protected void setupTitleBar() {
    }

    protected void initViews() {
    }

    protected void loadData() {
    }

    protected void showTip(String tip) {
        showToast(tip);
    }

    protected int getColorById(int colorRes) {
        return resolveColor(colorRes);
    }

    /**
     * The newest announcement still unfinished (isFinish 0), or null when there is none.
     */
    protected AnnouncementData getDraft() {
        // With ordering "id desc" and a limit of "1", at most one row comes back: the one with the
        // highest id among rows with isFinish 0. For example, drafts with ids 3 and 7 give 7.
        List<AnnouncementData> drafts = draftDao.find(null, "isFinish=?", new String[]{"0"}, null, null, "id desc", "1");
        // A null result and an empty list both mean there is no draft.
        return drafts == null || drafts.isEmpty() ? null : drafts.get(0);
    }

    /**
     * The announcement that the steps are filling in: the current draft.
     */
    protected AnnouncementData getAnnouncementData() {
        // Each call queries the database again; nothing is cached between calls.
        return getDraft();
    }

    /**
     * Closes the database of the screen's DAOs.
     */
    protected void releaseResources() {
        // Since draftDao is the same object, this one close covers both fields.
        announcementDao.getDbHelper().close();
    }

    /**
     * Removes the products tagged on the draft's pictures.
     */
    protected void clearProducts() {
        // The null check lets this run before any product list exists. The list is emptied in
        // place, so anyone already holding it sees the change.
        if (MyApplication.instance2.getProducts() != null) {
            MyApplication.instance2.getProducts().clear();
        }
    }

    /**
     * Starts a new draft with the empty lists that MyApplication.resetState() makes, keeping the
     * user logged in.
     */
    public static void clearPictures() {
        MyApplication draft = MyApplication.instance2;
        // Fresh lists replace the old ones rather than clearing them, so a list obtained earlier
        // keeps its contents.
        draft.setPictureInfos(new ArrayList<PictureInfo>());
        draft.setTags(new ArrayList<Tag>());
        draft.setCategoryTags(new ArrayList<Tag>());
        draft.setStyleTags(new ArrayList<Tag>());
        draft.setSeasonTags(new ArrayList<Tag>());
        draft.setUsers(new ArrayList<User>());
    }

    /**
     * Drops the whole draft and starts an empty one.
     */
    public static void resetData() {
        MyApplication.instance2.resetState();
    }
}
