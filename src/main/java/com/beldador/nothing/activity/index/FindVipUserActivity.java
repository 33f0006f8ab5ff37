/*
 * Shows a pull-to-refresh list of users, filtered by the tags the user picks in a dialog opened
 * from the list header. A refresh resets paging and calls loadChildTags. That method fills the
 * shared MyApplication.tagLists when it is empty, then calls loadVipUsers, which posts tagsRequest
 * and appends one page to the adapter. tagsRequest holds all paging and filter state: startRow is
 * the count of users already shown, startTime comes from the last response, and childTagIds holds
 * the picked tags. Picking tags in the dialog clears the list and resets that state before loading
 * again. Request subscriptions gather in disposables and are disposed in onDestroy.
 */
package com.beldador.nothing.activity.index;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.widget.TagChooseHeadView;
import com.beldador.nothing.activity.main.tabs.search.adapter.HotTagAdapter;
import com.beldador.nothing.activity.main.tabs.search.widget.ChooseTargetForVipUserDialogFragment;
import com.beldador.nothing.activity.match.adapter.HotUserAdapter;
import com.beldador.nothing.activity.search.SearchIndexActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByTagsRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.FindChildTagListForIndexByTagResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindUserListByHeightResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.HotTag;
import com.beldador.nothing.widget.XListView;
import com.beldador.nothing.widget.XListViewFootAlter;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FindVipUserActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.XListViewListener {
    XListView listView;
    HotUserAdapter vipUserAdapter;
    XListViewFootAlter footAlter;

    private RelativeLayout backButton;
    private TextView searchKeyword;
    private ChooseTargetForVipUserDialogFragment chooseTargetDialog;

    TagChooseHeadView heightHelper;

    /**
     * Header label used when no tags are chosen; the header also starts with it.
     */
    public final String recommendText = "根据您的身高、性别和感兴趣的风格进行推荐";

    /**
     * Request reused for every page. It is reset by onRefresh and applySelectedTags and advanced
     * by each successful loadVipUsers response.
     */
    FindDynamicListByTagsRequestDTO tagsRequest;

    HeaderHolder headerHolder;
    List<HotTag> hotTags = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_vip_user);
        listView = (XListView) findViewById(R.id.xlv_list);
        backButton = (RelativeLayout) findViewById(R.id.action_bar_back_bt);
        searchKeyword = (TextView) findViewById(R.id.activity_search_keyword);
        searchKeyword.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Created before the header and the listeners are wired, so every later refresh or
        // load-more finds a request to fill.
        tagsRequest = new FindDynamicListByTagsRequestDTO();

        disposables = new CompositeDisposable();
        // Load-more stays off until a response reports that a next page exists.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        footAlter = new XListViewFootAlter(activity);
        // The footer serves only as an empty-result notice, so it starts hidden.
        footAlter.setVisibility(View.GONE);
        listView.addFooterView(footAlter);
        //初始化头视图
        initHeader();
        vipUserAdapter = new HotUserAdapter(activity);
        listView.setAdapter(vipUserAdapter);
    }

    /**
     * Collects the subscriptions handed to loadVipUsers' onSubscribe so that onDestroy can cancel
     * requests still in flight.
     */
    private CompositeDisposable disposables;

    private void initHeader() {
        View headerView = View.inflate(activity, R.layout.head_search, null);

        headerHolder = new HeaderHolder(headerView);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs the shared tag lists that loadChildTags fetches, so taps before
                // they arrive only show a toast.
                if (MyApplication.tagLists == null) {
                    ToastUtils.showMessage("数据正在请求");
                    return;
                }
                // The dialog is built once and reused, and its tag listener is set only at that
                // point.
                if (chooseTargetDialog == null) {
                    chooseTargetDialog = ChooseTargetForVipUserDialogFragment.newInstance();
                    chooseTargetDialog.setOnSelectedListener(new ChooseTargetForVipUserDialogFragment.OnTagSelectedListener() {
                        @Override
                        public void onTagsSelected(List<FindDynamicListByTagsRequestDTO.Tag> tags) {
                            applySelectedTags(tags);
                        }
                    });
                }
                // Keeps repeated quick taps from showing the same fragment twice.
                if (!chooseTargetDialog.isAdded() && !chooseTargetDialog.isVisible()
                        && !chooseTargetDialog.isRemoving()) {
                    chooseTargetDialog.show(getSupportFragmentManager(), "chooseTargetForVipUserDialogFragment");
                }
            }
        };
        headerHolder.chooseUserLayout.setOnClickListener(listener);
        headerHolder.chooseDesc.setOnClickListener(listener);

        // Used here only for its headView, which setHeightAndShow uses to size the empty-result
        // footer.
        heightHelper = new TagChooseHeadView(this);
        heightHelper.setLastDividerHeight(0.5f);

        listView.addHeaderView(headerView);
    }


    /**
     * 加载子标签
     */
    private void loadChildTags() {
        // Fetches tag lists only when the shared list is empty. On success it stores them and puts
        // a "推荐" entry at the front of the first group. Errors there, such as an empty list, are
        // ignored so that users still load.
        if (MyApplication.tagLists.size() <= 0) {
            HttpHelper.request(activity, ServerConfig.childTagListByIndexUrl, new RequestBaseDTO(), new HttpHelper.ResponseHandler<FindChildTagListForIndexByTagResponseDTO>() {
                @Override
                public void onSuccess(FindChildTagListForIndexByTagResponseDTO responseDTO) {
                    try {
                        MyApplication.tagLists = responseDTO.list;
                        Tag_List tag_list = new Tag_List();
                        tag_list.setName("推荐");
                        MyApplication.tagLists.get(0).add(0, tag_list);
                    } catch (Exception ignored) {

                    }
                    loadVipUsers();
                }
            });
        } else {
            loadVipUsers();
        }
    }

    @Override
    protected void initData() {
        listView.startRefresh();
    }

    /**
     * 加载博主
     */
    private void loadVipUsers() {
        HttpUtils.request(HttpUtils.getApiService().findMasterListByTags(tagsRequest), new HttpUtils.ResponseCallback<FindUserListByHeightResponseDTO>() {
            @Override
            public void onSuccess(FindUserListByHeightResponseDTO responseDTO) {
                stopRefreshAndLoad();
                // A startRow of 0 marks a first page, so old rows are cleared and the title row is
                // shown. Example: a first page of 20 users sets startRow to 20, and the next page
                // appends and sets it to 40.
                if (tagsRequest.getStartRow() <= 0) {
                    vipUserAdapter.getUsers().clear();
                    headerHolder.vipUserTitleLayout.setVisibility(View.VISIBLE);
                }
                vipUserAdapter.getUsers().addAll(responseDTO.getList());
                vipUserAdapter.notifyDataSetChanged();
                // Load-more is only offered while the server reports another page.
                listView.setPullLoadEnable(responseDTO.isHasNextPage());
                tagsRequest.setStartRow(vipUserAdapter.getUsers().size());
                // Each page stores the response's first time. Refresh and tag changes reset it to
                // null.
                tagsRequest.setStartTime(responseDTO.getFirstTime());
                if (footAlter != null) {
                    // Empty result: the footer is shown at a height worked out from the header.
                    // Its text depends on whether any tag lists are loaded.
                    if (vipUserAdapter.getUsers().size() <= 0) {
                        footAlter.setHeightAndShow(listView, heightHelper.headView);
                        if (MyApplication.tagLists.size() <= 0) {
                            footAlter.alertText.setText("暂无博主");
                        } else {
                            footAlter.alertText.setText("该选择还没有相关博主哦~\n切换其它关键词试试吧");
                        }
                    } else {
                        footAlter.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure only the spinners stop. The list and startRow stay as they were, so
                // the next load-more asks for the same page again.
                stopRefreshAndLoad();
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Null-checked because the container is only created in initView.
                if (disposables != null) {
                    disposables.add(d);
                }
            }

        });
    }

    /**
     * 应用选择的标签
     */
    private void applySelectedTags(List<FindDynamicListByTagsRequestDTO.Tag> tags) {
        // Builds the header label by joining tag names with "、" in Chinese quotes. For example,
        // tags A and B give "“A、B”". A null or empty list falls back to recommendText. Label
        // errors are ignored so the reset below still runs.
        try {
            String tipText = "";
            if (tags != null) {
                for (FindDynamicListByTagsRequestDTO.Tag tag : tags) {
                    if (!StringUtils.isEmpty(tipText)) {
                        tipText += "、";
                    }
                    tipText += tag.getName();
                }
            }
            if (!StringUtils.isEmpty(tipText)) {
                tipText = "“" + tipText + "”";
            } else {
                tipText = recommendText;
            }
            ViewHelper.setTextOrHide(headerHolder.chooseDesc, tipText);
        } catch (Exception ignored) {
        }
        // Clears the shown list and paging before loading, so the next response counts as a first
        // page. The new tags replace the previous filter.
        stopRefreshAndLoad();
        footAlter.setVisibility(View.GONE);
        vipUserAdapter.getUsers().clear();
        vipUserAdapter.notifyDataSetChanged();
        tagsRequest.setStartRow(0);
        tagsRequest.setStartTime(null);
        tagsRequest.setChildTagIds(tags);
        // Reloads through the load-more path. Because startRow is 0, the response clears the list
        // and shows the title.
        listView.setPullLoadEnableAndStartLoadMore(true);
    }

    @Override
    public void onRefresh() {
        // Resets paging but keeps the chosen childTagIds, so a pull refresh reloads the current
        // filter from the top.
        tagsRequest.setStartRow(0);
        tagsRequest.setStartTime(null);
        loadChildTags();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page using the startRow and startTime stored by the last response.
        loadVipUsers();
    }

    /**
     * 停止刷新和加载
     */
    private void stopRefreshAndLoad() {
        if (listView != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests keeps their callbacks from updating views after the activity
        // is gone.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The search field opens SearchIndexActivity with KEY_SEARCH_PRO
        // set to false.
        switch (v.getId()) {
            case R.id.action_bar_back_bt:
                finish();
                break;
            case R.id.activity_search_keyword:
                Intent intent = new Intent();
                intent.setClass(this, SearchIndexActivity.class);
                intent.putExtra(IntentKeys.KEY_SEARCH_PRO, false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the header's views. This activity uses chooseDesc, chooseUserLayout and
     * vipUserTitleLayout from it.
     */
    class HeaderHolder {
        View rootView;
        RelativeLayout moreHots;
        LinearLayout chooseUserLayout, vipUserTitleLayout;
        TextView chooseDesc;
        /**
         * 推荐搜索
         */
        RecyclerView recommendList;
        /**
         * 推荐搜索的adapter
         */
        HotTagAdapter tagAdapter;
        /**
         * 热门标签的布局
         */
        LinearLayout hotTagLayout;
        /**
         * 标签的布局
         */
        LinearLayout tagsLayout;

        View hotsListMore;

        public HeaderHolder(View headerView) {
            this.rootView = headerView;
            chooseDesc = (TextView) headerView.findViewById(R.id.tv_choose_desc);
            moreHots = (RelativeLayout) headerView.findViewById(R.id.more_hots);
            hotsListMore = headerView.findViewById(R.id.headerview_hots_list_more);
            recommendList = (RecyclerView) headerView.findViewById(R.id.headerview_lv_recommend);
            hotTagLayout = (LinearLayout) headerView.findViewById(R.id.ll_hot_tag);
            chooseUserLayout = (LinearLayout) headerView.findViewById(R.id.ll_choose_user);
            tagsLayout = (LinearLayout) headerView.findViewById(R.id.ll_tags);
            vipUserTitleLayout = (LinearLayout) headerView.findViewById(R.id.ll_find_vip_user_title);

            // The header starts with the recommendation text until tags are applied.
            ViewHelper.setTextOrHide(chooseDesc, recommendText);
        }
    }

}
