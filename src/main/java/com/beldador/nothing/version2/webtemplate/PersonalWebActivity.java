/*
 * Shows the personal-site screen: a header for choosing or sharing a blog domain, above a
 * three-column grid of site templates that loads more pages as the user scrolls. The activity is
 * the view for WebTemplatePresenter. It sends template and set-domain requests, and the presenter
 * answers through onTemplatesLoaded, onSetDomainSuccess, showMessage and the loading hooks.
 * Whether a domain exists is read each time from the sp_blog_url preference, which
 * onSetDomainSuccess writes, so the header layout, preview URLs and share link all follow it.
 * Paging state lives in startRow and refreshType, which loadTemplates, onTemplatesLoaded and
 * showTemplates share.
 */
package com.beldador.nothing.version2.webtemplate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.setting.EditDataActivity;
import com.beldador.nothing.activity.webview.MyWebviewActivity;
import com.beldador.nothing.module.model.dto.request.SetDomainRequestDTO;
import com.beldador.nothing.module.model.dto.request.TemplateRequestDTO;
import com.beldador.nothing.module.model.dto.response.SetDomainResponseDTO;
import com.beldador.nothing.module.model.dto.response.TemplateDataDTO;
import com.beldador.nothing.module.model.dto.response.TemplateResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.adapter.SpacingItemDecoration;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.webtemplate.adapter.TemplateAdapter;
import com.beldador.nothing.view.panel.SharePopupWindow;
import com.beldador.nothing.widget.TipsDialog;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.List;

public class PersonalWebActivity extends BaseMVPActivity implements View.OnClickListener,
        LoadMoreAdapter.LoadMoreListener, RecyclerItemClickListener.OnItemClickListener,
        WebTemplateContract.View2, TipsDialog.TipsCallback {

    private static final String TAG = "PersonalWebActivity";
    /**
     * Request code for the template preview started in openTemplate; onActivityResult acts only on
     * results that carry it.
     */
    private static final int REQUEST_CODE_WEBVIEW = 0x53;

    private View headView;

    private TitleBar titleBar;
    private EditText domainEdit;
    private Button setDomainBtn;

    private Button shareBtn;
    private SharePopupWindow shareDialog;
    /**
     * Share payload built once in initShareBean. Its URL is filled in by setShareUrl when a domain
     * is set on this screen, and the same object is passed to the preview screen.
     */
    private ShareBean shareBean;

    /**
     * Confirmation dialog shown before a domain is sent. It holds the typed domain and calls
     * onSure when the user confirms.
     */
    private TipsDialog domainDialog;

    private TextView domainTitle;

    private RecyclerView templateList;

    private TemplateAdapter templateAdapter;
    private LoadMoreAdapter listAdapter;

    /**
     * Offset sent with the next template request, as a decimal string. It is null for the first
     * page and grows by each response's page size in onTemplatesLoaded.
     */
    private String startRow;
    /**
     * "REFRESH" for the first load. onLoadMore switches it to "LOADING" and nothing here switches
     * it back. It decides whether a loading dialog is shown and whether showTemplates replaces the
     * list or extends it.
     */
    private String refreshType = "REFRESH";

    @Override
    public MvpContract.Presenter createPresenter() {
        return createTemplatePresenter();
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalWebActivity.class);
        context.startActivity(intent);
    }

    public WebTemplatePresenter createTemplatePresenter() {
        return new WebTemplatePresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_personal_web);
    }

    @Override
    public void initViews() {
        templateList = (RecyclerView) findViewById(R.id.template_list_view);
        // Inflated without a parent and added later as the list header in initTemplateList, so
        // initViews has to run before initData builds the list.
        headView = LayoutInflater.from(this).inflate(R.layout.head_view_personal_web, null);
        domainEdit = headView.findViewById(R.id.et_domain_name);
        setDomainBtn = headView.findViewById(R.id.set_domain_btn);
        domainTitle = headView.findViewById(R.id.tv_domain_title);
        shareBtn = headView.findViewById(R.id.share_domain_btn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // presenter must be set before loadTemplates, which casts it to WebTemplatePresenter.
        presenter = new WebTemplatePresenter(this);
        initTitleBar();
        initTemplateList();
        initDomainView();
        domainDialog = new TipsDialog(this);
        domainDialog.setTips("个性域名设置成功后不可修改哦");
        domainDialog.setListener(this);
        shareDialog = new SharePopupWindow(this);
        // Starts the first page request, built with startRow still null.
        loadTemplates();
        initShareBean();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.personal_web_title_bar);
        titleBar.getRightLayout().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText(R.string.domain_title);
        titleBar.getRightTextView().setText("编辑资料");
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditProfile();
            }
        });
    }

    private void initTemplateList() {
        templateAdapter = new TemplateAdapter(this);
        listAdapter = new LoadMoreAdapter(templateAdapter, this);
        listAdapter.addHeaderView(headView);
        // Three tiles per row; the header view reaches the grid through listAdapter.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(templateList, this, this, null);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
        templateList.setLayoutManager(layoutManager);
        templateList.addItemDecoration(itemDecoration);
        templateList.addOnItemTouchListener(itemClickListener);
        templateList.setAdapter(listAdapter);
        // This activity receives onLoadMore from the adapter; that callback loads the next page.
        listAdapter.attachRecyclerView(templateList, this);
    }

    private void initDomainView() {
        // With a saved domain, the header shows that domain and a share button. Without one, it
        // shows the input and the set button and raises the keyboard.
        if (hasDomain()) {
            domainEdit.setVisibility(View.GONE);
            shareBtn.setVisibility(View.VISIBLE);
            setDomainBtn.setVisibility(View.GONE);
            domainTitle.setText(getBlogUrl());
        } else {
            domainEdit.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.GONE);
            setDomainBtn.setVisibility(View.VISIBLE);
            // Focus and the keyboard are requested 500 ms later through the edit's message queue,
            // not during initData.
            domainEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    domainEdit.requestFocus();
                    domainEdit.requestFocusFromTouch();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }
    }

    /**
     * A domain counts as set when the sp_blog_url preference is non-empty. onSetDomainSuccess
     * writes that key, so later checks see the new domain.
     */
    private boolean hasDomain() {
        return !StringUtils.isEmpty(AppPreferences.getInstance(this).getString("sp_blog_url"));
    }

    private String getBlogUrl() {
        return AppPreferences.getInstance(this).getString("sp_blog_url");
    }

    private void initShareBean() {
        shareBean = new ShareBean();
        String username = AppPreferences.getInstance(this).getString("sp_username");
        String userAvatar = AppPreferences.getInstance(this).getString("sp_useravatar");
        String userDesc = AppPreferences.getInstance(this).getString("sp_key_user_desc");
        String blogUrl = AppPreferences.getInstance(this).getString("sp_blog_url");
        // An empty description falls back to a fixed tagline. The URL stays unset until a domain
        // exists.
        if (!StringUtils.isEmpty(userDesc))
            shareBean.setContext(userDesc);
        else
            shareBean.setContext("连接一切有品位的人");
        if (!StringUtils.isEmpty(blogUrl))
            shareBean.setUrl(blogUrl);
        shareBean.setTitle(username + " - 独立个人网站");
        shareBean.setPicUrl(userAvatar);
    }

    private void loadTemplates() {
        // Only the first-page load shows the loading dialog. Later pages rely on listAdapter's
        // load-more state, which loadMoreComplete clears.
        if (refreshType.equals("REFRESH"))
            showLoading();
        TemplateRequestDTO requestDTO = new TemplateRequestDTO();
        requestDTO.setStartRow(startRow);
        ((WebTemplatePresenter) presenter).requestTemplates(requestDTO);
    }

    @Override
    public void initListeners() {
        setDomainBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
        // Errors reported here also clear the load-more state, so a failed page request doesn't
        // leave the list waiting.
        listAdapter.loadMoreComplete();
    }

    @Override
    public void onSetDomainSuccess(SetDomainResponseDTO responseDTO) {
        ToastUtils.showMessage("域名设置成功");
        domainEdit.setVisibility(View.GONE);
        shareBtn.setVisibility(View.VISIBLE);
        setDomainBtn.setVisibility(View.GONE);
        // The header belongs to listAdapter, so the list is redrawn after the header's views
        // change.
        listAdapter.notifyDataSetChanged();
        // Saving the URL makes hasDomain true for openTemplate and for later launches.
        AppPreferences.getInstance(this).putString("sp_blog_url", responseDTO.getData().getBlogUrl());
        domainTitle.setText(responseDTO.getData().getBlogUrl());
        setShareUrl(responseDTO.getData().getBlogUrl());
    }

    @Override
    public void onTemplatesLoaded(TemplateResponseDTO responseDTO) {
        listAdapter.setHasMore(responseDTO.isHasNextPage());
        // Advances the offset, counting null as 0. With a page size of 10, the first response sets
        // startRow to "10" and the next sets it to "20". Paging stops once setHasMore receives
        // false.
        startRow = String.valueOf((startRow == null ? 0 : Integer.parseInt(startRow)) + responseDTO.getPageSize());
        showTemplates(responseDTO);
    }

    public void showTemplates(TemplateResponseDTO responseDTO) {
        // A first load rebuilds the list from the response and appends the placeholder tile. Later
        // loads merge into the adapter's current items.
        if (refreshType.equals("REFRESH")) {
            // placeholder tile shown after the loaded templates
            TemplateDataDTO defaultTemplate = new TemplateDataDTO();
            defaultTemplate.setThemeName("敬请期待");
            defaultTemplate.setTemplateDrawable(R.drawable.profile_template);
            responseDTO.getList().add(defaultTemplate);
            // If no template is stored yet, the first one in the list is saved as the one in use.
            // openTemplate compares ids against this key.
            if (StringUtils.isEmpty(AppPreferences.getInstance(this).getString("sp_blog_template"))) {
                AppPreferences.getInstance(this).putString("sp_blog_template", responseDTO.getList().get(0).getId());
            }
            listAdapter.setData(responseDTO.getList());
        } else {
            // New tiles go before the placeholder, which stays last.
            List<TemplateDataDTO> items = templateAdapter.getItems();
            if (responseDTO.getList() != null)
                items.addAll(items.size() - 1, responseDTO.getList());
            listAdapter.setData(items);
            listAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_domain_btn :
                // The typed text is used as it stands. Only an empty value is stopped here;
                // anything else goes to the confirmation dialog and then to onSure.
                final String blogId = domainEdit.getText().toString();
                if (StringUtils.isEmpty(blogId))
                    ToastUtils.showMessage("域名不能为空!");
                else {
                    domainDialog.setBlogId(blogId);
                    domainDialog.show();
                }
                break;
            case R.id.share_domain_btn :
                shareBlog();
                break;
        }
    }

    private void shareBlog() {
        shareDialog.showAtBottom(shareBean);
    }

    private void setShareUrl(String blogUrl) {
        shareBean.setUrl(blogUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_TEMPLATE_SET from the preview redraws the grid. Other results leave it as is.
        if (requestCode == REQUEST_CODE_WEBVIEW) {
            if (resultCode == MyWebviewActivity.RESULT_TEMPLATE_SET) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView rv, View childView, int position, RecyclerView.ViewHolder rvHolder) {
        // Header and load-more rows are not data items and are ignored.
        if (!listAdapter.isDataItem(position))
            return;
        // The code treats a position equal to templateAdapter's item count as the placeholder
        // tile. With one header ahead of five tiles, the placeholder is at position 5.
        if (position == templateAdapter.getItemCount()) {
            ToastUtils.showMessage("更多模板 敬请期待");
        } else {
            TemplateDataDTO templateData = (TemplateDataDTO) listAdapter.getItem(position);
            openTemplate(templateData.getThemeCode(), templateData.getId());
        }
    }

    public void openEditProfile() {
        Intent intent = new Intent();
        intent.setClass(this, EditDataActivity.class);
        startActivity(intent);
    }

    private void openTemplate(String templateName , String templateId) {
        Intent intent = new Intent(this, MyWebviewActivity.class);
        String webviewUrl;
        // With a domain, the preview opens the user's own site: the saved URL followed by
        // ?themeCode= and the code. The template is flagged as in use when its id matches
        // sp_blog_template. Without a domain, a fixed preview page is opened with userId and
        // themeCode query parameters.
        if (hasDomain()) {
            webviewUrl = getBlogUrl() + "?themeCode=" + templateName;
            intent.putExtra("intent_has_domain", true);
            if (templateId.equals(AppPreferences.getInstance(this).getString("sp_blog_template")))
                intent.putExtra("intent_template_using", true);
        } else {
            intent.putExtra("intent_has_domain", false);
            webviewUrl = "https://blog.example/test" + "?userId=" + AppPreferences.getInstance(this).getString("sp_userid") + "&themeCode=" + templateName;
        }
        intent.putExtra("intent_template_id", templateId);
        intent.putExtra("webview_url", webviewUrl);
        intent.putExtra("intent_share_bean", shareBean);
        intent.putExtra("intent_show_template", true);
        // Started for a result, so that a returned RESULT_TEMPLATE_SET reaches onActivityResult
        // under REQUEST_CODE_WEBVIEW and redraws the grid.
        startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
    }

    /**
     * Runs after the user confirms domainDialog. The domain stored in the dialog at click time is
     * sent as the URL, and the presenter shows loading until onSetDomainSuccess or showMessage.
     */
    @Override
    public void onSure(TipsDialog tipsDialog) {
        SetDomainRequestDTO requestDTO = new SetDomainRequestDTO();
        requestDTO.setUrl(tipsDialog.getBlogId());
        ((WebTemplatePresenter) presenter).requestSetDomain(requestDTO);
    }

    @Override
    public void onLoadMore() {
        // From here on refreshType stays "LOADING", so later loads append to the list and skip the
        // loading dialog.
        refreshType = "LOADING";
        loadTemplates();
    }
}
