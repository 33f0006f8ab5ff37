/*
 * Lets the user set the brand, the category-and-colour pair and an optional purchase link on the
 * draft held in MyApplication.instance2.getAnnouncement(), which every method here reads or
 * replaces. initView must run before initData, because initData writes into the views it finds.
 * refreshTagDisplay turns stored class and colour ids into names, fetching the category and colour
 * lists from the server when needed. It calls itself again through fillClassName and fillColorName
 * until the names are complete or the lookup has already been tried. Dialog choices arrive as
 * EventBus DataEvents, and saveAndFinish checks the link before returning RESULT_OK.
 */
package com.beldador.nothing.activity.announcement;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.announcement.widget.BrandChooseDialog;
import com.beldador.nothing.activity.announcement.widget.CategoryAndColorChooseDialog;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dao.impl.BrandHistoryDaoImpl;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetColorResponseDTO;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.Color;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布单品修改标签页
 */
public class AnnouncementTagSettingActivity extends AnnouncementBaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_TAG = 11010;
    public static final int REQUEST_CODE_TAG_EDIT = 11011;
    RelativeLayout brandLayout;
    RelativeLayout categoryColorLayout;
    TextView categoryColorText;
    TextView brandText;
    EditText urlEdit;
    TextView finishButton;
    View loadingView;

    BrandChooseDialog brandDialog;
    CategoryAndColorChooseDialog categoryColorDialog;
    private TitleBar actionBar;
    /**
     * Set when the server lookup starts and never reset here, so later refreshTagDisplay calls
     * made from the callbacks take the hiding branch instead of sending more requests.
     */
    boolean classAndColorRequested = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_announcement_tag_setting);
        actionBar = new TitleBar(context, R.id.activity_edit_data_action_bar);
        // Paired with unregister in onDestroy; until then onEvent receives every posted DataEvent.
        EventBus.getDefault().register(this);
        brandLayout = (RelativeLayout) findViewById(R.id.rl_brand);
        brandLayout.setOnClickListener(this);
        categoryColorLayout = (RelativeLayout) findViewById(R.id.rl_color_and_category);
        categoryColorLayout.setOnClickListener(this);
        categoryColorText = (TextView) findViewById(R.id.tv_category_and_color);
        brandText = (TextView) findViewById(R.id.tv_brand);
        urlEdit = (EditText) findViewById(R.id.et_url);
        finishButton = (TextView) findViewById(R.id.action_bar_right_part);
        finishButton.setOnClickListener(this);
        loadingView = findViewById(R.id.v_dialog);
    }

    @Override
    protected void initData() {
        setupActionBar();
        // A null draft means a new item; an empty one is stored so that saveBrand and
        // saveAndFinish later find an object.
        final AnnouncementData data = MyApplication.instance2.getAnnouncement();
        if (data != null) {
            // setupActionBar has just disabled the finish button, so this must come after it; an
            // existing draft is treated as complete.
            setFinishEnabled(true);
            brandText.setText(data.getBrandName());
            refreshTagDisplay(data);
            urlEdit.setText(StringUtils.nullToEmpty(data.getUrl()));
        } else {
            MyApplication.instance2.setAnnouncement(new AnnouncementData());
        }
    }

    /**
     * Three cases: all three names present shows "class-colour" (for example class "Shirt" and
     * colour "Red" give "Shirt-Red"); a missing id, or a lookup already tried, just hides the
     * loading view; otherwise the view is shown and the lists are fetched or read from the cache.
     */
    private void refreshTagDisplay(final AnnouncementData data) {
        if (!StringUtils.isEmpty(data.getParrentClassName()) && !StringUtils.isEmpty(data.getClassName()) && !StringUtils.isEmpty(data.getColorName())) {
            categoryColorText.setText(data.getClassName() + "-" + data.getColorName());

            loadingView.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(data.getColorId()) || StringUtils.isEmpty(data.getClassId()) || classAndColorRequested) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            classAndColorRequested = true;
            // Categories are requested when the category cache is empty or a class name is already
            // set; otherwise fillClassName resolves the name from the cache.
            if (MyApplication.instance2.getParentClasses() == null || !StringUtils.isEmpty(data.getClassName())) {
                final RequestBaseDTO classDto = new RequestBaseDTO();
                HttpUtils.postEntityWithErrorHandler(AnnouncementTagSettingActivity.this, ServerConfig.categoryUrl, HttpUtils.toJsonEntity(classDto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String result, String msg, String obj) {
                        // "1" is the success code; any other code re-enters refreshTagDisplay,
                        // which now hides the loading view because the flag is set.
                        if (result.equals("1")) {
                            GetClassesResponseDTO dto = JSON.parseObject(obj, GetClassesResponseDTO.class);
                            // The list is kept in the application-wide cache, so fillClassName can
                            // read it.
                            MyApplication.instance2.setParentClasses(dto.getList());
                            fillClassName(data);
                        } else {
                            refreshTagDisplay(data);
                        }
                    }
                }, new HttpUtils.FailureCallback(){
                    @Override
                    public void onFailure() {
                        ToastUtils.showMessage("获取分类失败");
                        data.setClassId("");
                        refreshTagDisplay(data);//分类id已清空，刷新后隐藏加载视图
                    }
                });
            } else {
                fillClassName(data);
            }

            // This check uses the category cache and the colour name, not the colour cache;
            // otherwise fillColorName reads the cached colours.
            if (MyApplication.instance2.getParentClasses() == null || !StringUtils.isEmpty(data.getColorName())) {
                final RequestBaseDTO dto = new RequestBaseDTO();
                HttpUtils.postEntityWithErrorHandler(AnnouncementTagSettingActivity.this, ServerConfig.colorsUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String result, String msg, String obj) {
                        // Both requests run at once, and the first callback that refreshes while
                        // any name is still missing hides the loading view.
                        if (result.equals("1")) {
                            GetColorResponseDTO colorDto = JSON.parseObject(obj, GetColorResponseDTO.class);
                            MyApplication.instance2.setColors(colorDto.getList());
                            fillColorName(data);
                        } else {
                            refreshTagDisplay(data);
                        }
                    }
                }, new HttpUtils.FailureCallback(){
                    @Override
                    public void onFailure() {
                        ToastUtils.showMessage("获取颜色失败");
                        // The lookups have already started, so the next refresh takes the branch
                        // that hides the loading view.
                        refreshTagDisplay(data);//刷新后隐藏加载视图
                    }
                });
            } else {
                fillColorName(data);
            }
        }
    }


    /**
     * Matches colorId against the cached colours, ignoring case, and takes the first match. If
     * nothing matches, the name stays unset and the refresh hides the loading view.
     */
    private void fillColorName(AnnouncementData data) {
        // Returns without refreshing only when the category cache is null and the colour list is
        // empty.
        if (MyApplication.instance2.getParentClasses() == null && MyApplication.instance2.getColors().size() <= 0) {
            return;
        }
        for (Color color : MyApplication.instance2.getColors()) {//通过colorid获取颜色名称
            if (data.getColorId().equalsIgnoreCase(color.getId())) {
                data.setColorName(color.getName());
                break;
            }
        }
        refreshTagDisplay(data);
    }

    /**
     * Searches every parent's children for classId. A hit sets the class name and that parent's id
     * and name, then leaves both loops. An empty or null cache returns without refreshing.
     */
    private void fillClassName(AnnouncementData data) {
        if (MyApplication.instance2.getParentClasses() == null || MyApplication.instance2.getParentClasses().size() <= 0) {
            return;
        }
        boolean found = false;

        for (ParrentClass pc : MyApplication.instance2.getParentClasses()) {
            for (Child child : pc.getChilds()) {
                if (child.getId().equalsIgnoreCase(data.getClassId())) {
                    found = true;
                    data.setClassName(child.getName());
                    break;
                }
            }
            if (found) {
                data.setParrentClassId(pc.getId());
                data.setParrentClassName(pc.getName());
                break;
            }
        }
        refreshTagDisplay(data);
    }

    /**
     * A draft with a non-null colorId gets the edit title, otherwise the add title; saveAndFinish
     * later compares this title text to decide whether to log analytics.
     */
    private void setupActionBar() {
        actionBar.getBarLayout().setVisibility(View.VISIBLE);
        if (MyApplication.instance2.getAnnouncement() != null && MyApplication.instance2.getAnnouncement().getColorId() != null) {
            actionBar.getTitleView().setText("编辑单品标签");
        } else {
            actionBar.getTitleView().setText("添加单品标签");
        }
        actionBar.getRightView().setText(getString(R.string.finish));
        actionBar.getRightView().setTextColor(getResources().getColor(R.color.C3));
        setFinishEnabled(false);
    }

    /**
     * C8 marks the enabled state and C3 the disabled one; enabled and clickable are set together
     * so the view's look and its taps agree.
     */
    private void setFinishEnabled(boolean isEnabled) {
        if (isEnabled) {
            actionBar.getRightView().setTextColor(getResources().getColor(R.color.C8));
        } else {
            actionBar.getRightView().setTextColor(getResources().getColor(R.color.C3));
        }
        actionBar.getRightView().setEnabled(isEnabled);
        actionBar.getRightView().setClickable(isEnabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_brand:
                // The brand dialog is built once and reused on later taps.
                if (brandDialog == null) {
                    brandDialog = BrandChooseDialog.show(this);
                }
                brandDialog.show();
                break;
            case R.id.rl_color_and_category:
                if (categoryColorDialog == null) {
                    categoryColorDialog = new CategoryAndColorChooseDialog();
                }
                // Skips show while the fragment is attached, visible or being removed, so a quick
                // second tap does not add it twice.
                if (!categoryColorDialog.isAdded() && !categoryColorDialog.isVisible() && !categoryColorDialog.isRemoving()) {

                    categoryColorDialog.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.action_bar_right_part:
                saveAndFinish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialogs do not outlive the activity.
        if (brandDialog != null) {
            brandDialog.dismiss();
        }
        if (categoryColorDialog != null) {
            categoryColorDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Judges completeness by the text shown rather than by the draft, and updates the finish
     * button as a side effect.
     */
    private boolean isFormComplete() {
        if (TextUtils.isEmpty(brandText.getText()) || TextUtils.isEmpty(categoryColorText.getText())) {
            setFinishEnabled(false);
            return false;
        }
        setFinishEnabled(true);
        return true;
    }

    @Override
    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        if (dataEvent == null) {
            return;
        }
        if (dataEvent.data instanceof Brand) {
            Brand data = (Brand) dataEvent.data;
            brandDialog.dismiss();
            brandText.setText(data.getName());
            // Writes the brand into the draft, then checks the form so the finish button is
            // enabled once both texts are filled.
            saveBrand(data.getId(), data.getName());
            isFormComplete();
        } else if (dataEvent.data instanceof AnnouncementData) {
            AnnouncementData data = (AnnouncementData) dataEvent.data;
            categoryColorText.setText(data.getClassName() + "-" + data.getColorName());
            if (categoryColorDialog != null) {
                categoryColorDialog.dismiss();
            }
            // The incoming object replaces the draft, so the brand already chosen is copied onto
            // it first.
            copyBrandToCache(data);
            isFormComplete();
        }
    }

    /**
     * 提交数据，关闭页面
     */
    private void saveAndFinish() {
        // Assumes a draft exists, which initData ensures. Marking it finished comes before the
        // link check, so an invalid link still leaves isFinish set.
        final AnnouncementData data = MyApplication.instance2.getAnnouncement();
        data.setIsFinish(1);
        // An empty field clears the link, and a valid URL is stored. Anything else shows a toast
        // and returns, leaving the screen open.
        if (StringUtils.isEmpty(urlEdit.getText().toString())) {
            data.setUrl(null);
        } else if (StringUtils.isUrl(urlEdit.getText().toString())) {
            data.setUrl(urlEdit.getText().toString());
        } else {
            showToast("请输入有效的购买链接");
            return;
        }

        //添加品牌和颜色统计
        if (actionBar.getTitleView().getText().toString().equalsIgnoreCase("添加单品标签")) {
            MobclickAgent.onEvent(this, "Publish_add_brand");
            MobclickAgent.onEvent(this, "Publish_add_color");
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Updates the draft's brand and saves it through announcementDao, then records the brand in
     * the history. When an equal entry already exists for the user, it is deleted first and a new
     * row is inserted. Without an id the row is matched by name; for example "Foo" with no id
     * deletes rows where brandName is "Foo".
     */
    private void saveBrand(String brandId, String brand) {
        final AnnouncementData data = MyApplication.instance2.getAnnouncement();
        if (data != null) {
            if (!StringUtils.isEmpty(brandId)) {
                data.setBrandId(brandId);
            } else {
                // A missing id is stored as an empty string in the draft, while the history entry
                // simply leaves its id unset.
                data.setBrandId("");
            }
            data.setBrandName(brand);
            announcementDao.update(data);

            BrandHistoryData historyData = new BrandHistoryData(true);
            if (!StringUtils.isEmpty(brandId)) {
                historyData.setBrandId(brandId);
            }
            historyData.setBrandName(brand);
            BrandHistoryDaoImpl brandHistoryDao = new BrandHistoryDaoImpl(context);
            if (brandHistoryDao.find(historyData.getUserId()).contains(historyData)) {
                if (StringUtils.isEmpty(brandId)) {
                    brandHistoryDao.execSql("delete from brand_history where brandName=?", new String[]{brand});//先删除原来的品牌历史，再重新插入
                } else {
                    brandHistoryDao.execSql("delete from brand_history where brandId=?", new String[]{brandId});
                }
            }
            brandHistoryDao.insert(historyData);
        } else {
            showToast("选择品牌异常");
        }
    }

    /**
     * Copies the current draft's brand id and name onto the dialog result, then stores a clone of
     * it rather than the event object itself.
     */
    private void copyBrandToCache(AnnouncementData data) {
        data.setBrandId(MyApplication.instance2.getAnnouncement().getBrandId());
        data.setBrandName(MyApplication.instance2.getAnnouncement().getBrandName());
        MyApplication.instance2.setAnnouncement((AnnouncementData) data.clone());
    }
}
