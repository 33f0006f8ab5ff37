/*
 * Shows the combined search results for one keyword: a header with horizontal strips of matching
 * users, matches and product sets above a paged product list with sort and filter tabs. A full
 * refresh calls the base refresh and starts the three header searches, and their responses queue
 * their UI updates on taskQueue instead of applying them at once. Sort tabs change searchRequest
 * and reload only the products. The filter tab goes through a filter screen, using a request and a
 * response cached under shared keys. A pinned copy of the tab bar in the top layout appears once
 * the header's bar is scrolled past, and the two bars mirror each other's selection.
 */
package com.beldador.nothing.activity.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.grass.adapter.ProductAdapter;
import com.beldador.nothing.activity.search.SearchResultActivity;
import com.beldador.nothing.activity.search.adapter.MatchSearchAdapter;
import com.beldador.nothing.activity.search.adapter.ProductSetAdapter;
import com.beldador.nothing.activity.search.adapter.RecommendUserAdapter;
import com.beldador.nothing.activity.search.widget.ChooseBarLinearLayout;
import com.beldador.nothing.base.BaseListFragment;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.BoxSearchRequestDTO;
import com.beldador.nothing.module.model.dto.request.MatchSearchRequestDTO;
import com.beldador.nothing.module.model.dto.request.SearchProductRequestDTO;
import com.beldador.nothing.module.model.dto.request.UserSearchRequestDTO;
import com.beldador.nothing.module.model.dto.response.BoxSearchResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.MatchSearchResponseDTO;
import com.beldador.nothing.module.model.dto.response.SearchByUserResponseDTO;
import com.beldador.nothing.module.model.dto.response.SearchProductNewResponseDTO;
import com.beldador.nothing.util.CallbackBatcher;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.ToastUtils;

public class SearchHomePageFragment extends BaseListFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the keyword and initView reads it back.
     */
    private static final String CONTENT_KEY = "content_key";

    /**
     * Builds the fragment with the search keyword in its arguments; keyword stays empty until
     * initView copies it out.
     */
    public static SearchHomePageFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_KEY, content);
        SearchHomePageFragment fragment = new SearchHomePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Header inflated in hasHeaderView; every view below is found inside it, except topLayout and
     * stickyChooseBar.
     */
    View headerView;
    RecyclerView userListView;
    RecommendUserAdapter userAdapter;

    RecyclerView matchListView;
    MatchSearchAdapter matchAdapter;

    RecyclerView proSetListView;
    ProductSetAdapter proSetAdapter;

    /**
     * Section containers for users, matches and product sets; each one is hidden when its search
     * fails or returns nothing.
     */
    LinearLayout userLayout, matchLayout, proSetLayout;
    ChooseBarLinearLayout chooseBar;
    /**
     * More links that open the full result screen for their section through onClick.
     */
    LinearLayout userMoreLayout, matchMoreLayout, proSetMoreLayout;
    /**
     * Product search request shared by loadData, the sort tabs and the filter result;
     * createRequestDTO replaces it with a fresh one.
     */
    SearchProductRequestDTO searchRequest;
    String keyword = "";
    /**
     * chooseBarLayout is the header wrapper whose screen position decides pinning; topLayout is
     * the fragment's top area that holds stickyChooseBar.
     */
    LinearLayout chooseBarLayout, topLayout;
    ChooseBarLinearLayout stickyChooseBar;
    // Collects the UI updates of the searches started in onRefresh()
    CallbackBatcher taskQueue = new CallbackBatcher(4);
    /**
     * True from onRefresh() until the product page's queued callback runs. While it is set,
     * product results go through taskQueue rather than straight to the list. Sort and filter
     * reloads through reloadProducts() leave it false, so their results are shown directly.
     */
    boolean refreshing = false;

    @Override
    public void onRefresh() {
        // Set before the base refresh, so the product response that arrives during this refresh is
        // queued with the header results.
        refreshing = true;
        super.onRefresh();
        // Drops callbacks still queued from an earlier refresh before the new searches add theirs;
        // each header search adds one callback per response, from either onSuccess or onFailure.
        taskQueue.clear();
        loadUserResults();
        loadMatchResults();
        loadBoxResults();
    }

    /**
     * Searches users by keyword; every outcome queues one callback, and a null or empty list goes
     * through onFailure, which hides the section.
     */
    private void loadUserResults() {
        UserSearchRequestDTO request = new UserSearchRequestDTO();
        request.setContent(keyword);
        HttpHelper.request(activity, ServerConfig.userSearchV20Url, request, new HttpHelper.ResponseHandler<SearchByUserResponseDTO>() {
            @Override
            public void onSuccess(final SearchByUserResponseDTO response) {
                // A null or empty list counts as failure, so the onFlush below only ever receives
                // a list with at least one user.
                if (response.getList() == null || response.getList().size() == 0) {
                    onFailure();
                    return;
                }
                // The response is captured as final and applied only when the batcher flushes, not
                // when it arrives.
                taskQueue.addCallback(new CallbackBatcher.Callback() {
                    @Override
                    public void onFlush() {
                        // The adapter and its horizontal layout manager are created on the first
                        // result; later refreshes replace the adapter's list in place and notify
                        // it.
                        if (userAdapter == null) {
                            userAdapter = new RecommendUserAdapter(getContext(), response.getList());
                            userListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            userListView.setAdapter(userAdapter);
                        } else {
                            userAdapter.getUsers().clear();
                            userAdapter.getUsers().addAll(response.getList());
                            userAdapter.notifyDataSetChanged();
                        }
                        userLayout.setVisibility(response.getList().size() > 0 ? View.VISIBLE : View.GONE);
                        // Unlike the match and set sections, the user More link follows the
                        // server's next-page flag rather than the list size.
                        if (response.getHasNextPage())
                            userMoreLayout.setVisibility(View.VISIBLE);
                        else
                            userMoreLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure() {
                taskQueue.addCallback(new CallbackBatcher.Callback() {
                    @Override
                    public void onFlush() {
                        userLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Same pattern as loadUserResults for matches, with the More link shown whenever the list has
     * items.
     */
    private void loadMatchResults() {
        final MatchSearchRequestDTO request = new MatchSearchRequestDTO();
        request.setContent(keyword);
        HttpHelper.request(activity, ServerConfig.matchSearchUrl, request, new HttpHelper.ResponseHandler<MatchSearchResponseDTO>() {
            @Override
            public void onSuccess(final MatchSearchResponseDTO response) {
                if (response.getList() == null || response.getList().size() == 0) {
                    onFailure();
                    return;
                }
                taskQueue.addCallback(new CallbackBatcher.Callback() {
                    @Override
                    public void onFlush() {
                        if (matchAdapter == null) {
                            matchAdapter = new MatchSearchAdapter(getContext(), response.getList());
                            matchListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            matchListView.setAdapter(matchAdapter);
                        } else {
                            matchAdapter.getItems().clear();
                            matchAdapter.getItems().addAll(response.getList());
                            matchAdapter.notifyDataSetChanged();
                        }
                        matchLayout.setVisibility(response.getList().size() > 0 ? View.VISIBLE : View.GONE);
                        if (response.getList().size() > 0)
                            matchMoreLayout.setVisibility(View.VISIBLE);
                        else
                            matchMoreLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure() {
                taskQueue.addCallback(new CallbackBatcher.Callback() {
                    @Override
                    public void onFlush() {
                        matchLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Same pattern for product sets, again with the More link tied to a non-empty list.
     */
    private void loadBoxResults() {
        final BoxSearchRequestDTO request = new BoxSearchRequestDTO();
        request.setContent(keyword);
        HttpHelper.request(activity, ServerConfig.boxSearchUrl, request, new HttpHelper.ResponseHandler<BoxSearchResponseDTO>() {
            @Override
            public void onSuccess(final BoxSearchResponseDTO response) {
                if (response.getList() == null || response.getList().size() == 0) {
                    onFailure();
                    return;
                }
                taskQueue.addCallback(new CallbackBatcher.Callback() {
                    @Override
                    public void onFlush() {
                        if (proSetAdapter == null) {
                            proSetAdapter = new ProductSetAdapter(getContext(), response.getList());
                            proSetListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            proSetListView.setAdapter(proSetAdapter);
                        } else {
                            proSetAdapter.getItems().clear();
                            proSetAdapter.getItems().addAll(response.getList());
                            proSetAdapter.notifyDataSetChanged();
                        }
                        proSetLayout.setVisibility(response.getList().size() > 0 ? View.VISIBLE : View.GONE);
                        if (response.getList().size() > 0)
                            proSetMoreLayout.setVisibility(View.VISIBLE);
                        else
                            proSetMoreLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure() {
                taskQueue.addCallback(new CallbackBatcher.Callback() {
                    @Override
                    public void onFlush() {
                        proSetLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Products in the main list use ProductAdapter; the header sections use their own RecyclerView
     * adapters.
     */
    @Override
    protected ListAdapter createAdapter() {
        return new ProductAdapter(getActivity());
    }

    /**
     * Inflates the header, finds its views and wires its More links, then adds it to the list;
     * setupChooseBar reads chooseBar, so it is called only after that view is found.
     */
    @Override
    protected boolean hasHeaderView() {
        headerView = View.inflate(getContext(), R.layout.head_search_result_home_page, null);

        userListView = (RecyclerView) headerView.findViewById(R.id.rv_user_list);
        matchListView = (RecyclerView) headerView.findViewById(R.id.rv_match_list);
        proSetListView = (RecyclerView) headerView.findViewById(R.id.rv_pro_set_list);

        userLayout = (LinearLayout) headerView.findViewById(R.id.ll_user);
        matchLayout = (LinearLayout) headerView.findViewById(R.id.ll_match);
        proSetLayout = (LinearLayout) headerView.findViewById(R.id.ll_pro_set);

        chooseBar = (ChooseBarLinearLayout) headerView.findViewById(R.id.cbll_choose_bar);

        userMoreLayout = (LinearLayout) headerView.findViewById(R.id.ll_user_more);
        // All three More links share this fragment's onClick, which tells them apart by view id.
        userMoreLayout.setOnClickListener(this);
        matchMoreLayout = (LinearLayout) headerView.findViewById(R.id.ll_match_more);
        matchMoreLayout.setOnClickListener(this);
        proSetMoreLayout = (LinearLayout) headerView.findViewById(R.id.ll_pro_set_more);
        proSetMoreLayout.setOnClickListener(this);

        this.chooseBarLayout = (LinearLayout) headerView.findViewById(R.id.ll_choose_bar);

        listView.addHeaderView(headerView);
        setupChooseBar();
        return false;
    }

    @Override
    protected void initView() {
        keyword = getArguments().getString(CONTENT_KEY);
    }

    /**
     * Adds a hidden copy of the header's choose bar to topLayout and links the two, so a tab
     * chosen in either one is selected in the other and the sort is applied once; the scroll
     * listener shows or hides the copy.
     */
    private void setupChooseBar() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
        stickyChooseBar = new ChooseBarLinearLayout(getContext());
        stickyChooseBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stickyChooseBar.setVisibility(View.GONE);
        topLayout.addView(stickyChooseBar);

        chooseBar.setOnChooseChangListener(new ChooseBarLinearLayout.OnChooseChangListener() {
            @Override
            public void onChoose(int index, boolean isShow) {
                stickyChooseBar.selectTab(index);
                onSortChanged(index, isShow);
            }
        });
        stickyChooseBar.setOnChooseChangListener(new ChooseBarLinearLayout.OnChooseChangListener() {
            @Override
            public void onChoose(int index, boolean isShow) {
                chooseBar.selectTab(index);
                onSortChanged(index, isShow);
            }
        });

        listView.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty first page hides the header bar, so the pinned copy is hidden too and
                // no position check is done.
                if (chooseBar.getVisibility() == View.GONE) {
                    if (stickyChooseBar.getVisibility() != View.GONE)
                        stickyChooseBar.setVisibility(View.GONE);
                    return;
                }

                // Pin the copy of the choose bar once the header's bar reaches the top layout
                int location[] = new int[2];
                int location2[] = new int[2];
                chooseBarLayout.getLocationOnScreen(location);
                topLayout.getLocationOnScreen(location2);
                // Compares screen y values: with topLayout at 200, a header bar at 180 has
                // scrolled under it and the copy shows, while a bar at 350 is still below and the
                // copy hides. The visibility checks avoid setting an unchanged state on every
                // scroll event.
                if (location[1] <= location2[1]) {
                    if (stickyChooseBar.getVisibility() != View.VISIBLE)
                        stickyChooseBar.setVisibility(View.VISIBLE);
                } else {
                    if (stickyChooseBar.getVisibility() != View.GONE)
                        stickyChooseBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Maps a tab to an action: tabs 0 and 1 set sort types 2 and 1, tab 2 sets 3 or 4 depending on
     * isShow, and each of these reloads the products; tab 3 opens the filter screen, and any other
     * index does nothing.
     */
    private void onSortChanged(int index, boolean isShow) {

        if (index == 3) {
            // Filter options come from the product response that loadData cached; filtering is
            // refused unless brands, categories and colours all have entries.
            SearchProductNewResponseDTO responseDTO = CacheUtil.getObject(IntentKeys.KEY_SEARCH_HOME_PAGE_FOR_PRO_RESPONSE, SearchProductNewResponseDTO.class);
            if (responseDTO == null || responseDTO.brandList.size() == 0 || responseDTO.categoryList.size() == 0 || responseDTO.colorList.size() == 0) {
                ToastUtils.showMessage("暂无数据, 无法筛选");
                return;
            }
            // Started from this fragment, so the result comes back to onActivityResult below.
            StartActivityUtil.openFilterPro(this, true);
        } else if (index == 0) {
            searchRequest.setSortType(2);
            reloadProducts();
        } else if (index == 1) {
            searchRequest.setSortType(1);
            reloadProducts();
        } else if (index == 2) {
            if (isShow) {
                searchRequest.setSortType(3);
                reloadProducts();
            } else {
                searchRequest.setSortType(4);
                reloadProducts();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's result is handled, recognised by a request code and a result
        // code that both equal IntentKeys.defaultTabIndex.
        if (requestCode == IntentKeys.defaultTabIndex && resultCode == IntentKeys.defaultTabIndex) {
            SearchProductRequestDTO requestDTO = CacheUtil.getObject(IntentKeys.KEY_SEARCH_HOME_PAGE_FOR_PRO_REQUEST, SearchProductRequestDTO.class);
            // Both bars take the checked state from the result before the cached request is looked
            // at, so they update even when no request was cached.
            chooseBar.setChooseChecked(data.getBooleanExtra(IntentKeys.KEY_IS_CHOOSE, false));
            stickyChooseBar.setChooseChecked(data.getBooleanExtra(IntentKeys.KEY_IS_CHOOSE, false));
            if (requestDTO == null)
                return;
            // The request from the filter screen keeps the current sort and keyword. It replaces
            // both searchRequest and requestDTO, so that later page loads use the filtered
            // request.
            requestDTO.setSortType(searchRequest.getSortType());
            requestDTO.setContent(searchRequest.getContent());
            searchRequest = requestDTO;
            this.requestDTO = searchRequest;
            reloadProducts();
        }
    }

    /**
     * Shows the loading indicator when the host is SearchResultActivity; onFinish in loadData
     * dismisses it. Calls the base refresh rather than this class's onRefresh, so the header
     * sections are not searched again.
     */
    private void reloadProducts() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SearchResultActivity) {
            ((SearchResultActivity) activity).showLoading();
        }
        super.onRefresh();
    }

    /**
     * Builds the product request with the keyword, sort type 2 (the same as tab 0) and gender 1
     * unless cached user info supplies one. hasFilter is set so that the first response gets
     * cached for the filter screen.
     */
    @Override
    protected BaseListRequestDTO createRequestDTO() {
        searchRequest = new SearchProductRequestDTO();
        searchRequest.setContent(keyword);
        searchRequest.setSortType(2);
        searchRequest.setGender(1);

        GetUserInfoResponseDTO userInfo = CacheUtil.getObject(CacheUtil.buildUserKey(ServerConfig.userUrl), GetUserInfoResponseDTO.class);
        if (userInfo != null)
            searchRequest.setGender(userInfo.getGender());
        searchRequest.setHasFilter(true);
        // Stored under the request key that onActivityResult reads back after filtering.
        CacheUtil.putObject(IntentKeys.KEY_SEARCH_HOME_PAGE_FOR_PRO_REQUEST, searchRequest);
        return searchRequest;
    }

    /**
     * Sends searchRequest as it stands, so sort, filter and paging changes made elsewhere take
     * effect on the next call.
     */
    @Override
    protected void loadData() {
        searchRequest.setEventCode("search");

        HttpHelper.request(activity, ServerConfig.searchProductUrl, searchRequest, new HttpHelper.ResponseHandler<SearchProductNewResponseDTO>() {
            @Override
            public void onSuccess(final SearchProductNewResponseDTO response) {
                // Empty if any link in the chain is null or the list has no items. Only an empty
                // first page hides chooseBar, which also hides the pinned copy on the next scroll.
                boolean empty = response == null || response.page == null || response.page.getList() == null || response.page.getList().size() <= 0;
                chooseBar.setVisibility(empty && isFirstPage() ? View.GONE : View.VISIBLE);
                // During a full refresh the list update waits in taskQueue beside the header
                // sections and clears refreshing when it runs; otherwise the page is shown at
                // once.
                if (refreshing) {
                    taskQueue.addCallback(new CallbackBatcher.Callback() {
                        @Override
                        public void onFlush() {
                            refreshing = false;
                            onDataLoaded(response.page);
                        }
                    });
                } else {
                    onDataLoaded(response.page);
                }
                // Only the first response after hasFilter is set gets cached for filter options,
                // because the flag is cleared here and later pages on the same request leave the
                // cache alone.
                if (searchRequest.getHasFilter()) {
                    searchRequest.setHasFilter(false);
                    CacheUtil.putObject(IntentKeys.KEY_SEARCH_HOME_PAGE_FOR_PRO_RESPONSE, response);
                }
            }

            @Override
            public void onFailure() {
                // A failed product load during a refresh still queues one callback, so the product
                // entry joins the batch and refreshing is reset.
                if (refreshing) {
                    taskQueue.addCallback(new CallbackBatcher.Callback() {
                        @Override
                        public void onFlush() {
                            refreshing = false;
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator that reloadProducts shows.
                FragmentActivity activity = getActivity();
                if (activity instanceof SearchResultActivity) {
                    ((SearchResultActivity) activity).dismissLoading();
                }
            }
        });
    }

    @Override
    protected boolean isFirstPage() {
        // The first page is the one starting at row 0.
        return searchRequest.getStartRow() == 0;
    }

    @Override
    public void onClick(View v) {
        // Each More link opens the full result screen for the keyword, passing 1 for users, 2 for
        // matches and 3 for product sets.
        switch (v.getId()) {
            case R.id.ll_match_more:
                StartActivityUtil.openSearchMore(getActivity(), keyword, 2);
                break;
            case R.id.ll_user_more:
                StartActivityUtil.openSearchMore(getActivity(), keyword, 1);
                break;
            case R.id.ll_pro_set_more:
                StartActivityUtil.openSearchMore(getActivity(), keyword, 3);
                break;
        }
    }
}
