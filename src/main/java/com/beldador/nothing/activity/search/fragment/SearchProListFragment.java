/*
 * Shows product search results for one query: a horizontal strip of matching product sets above a
 * two-column product grid held in the nested ListFragment. The outer fragment reads the query from
 * its arguments, builds the first product request, caches it and adds the nested fragment. It then
 * fetches the set strip with a separate request. The static chooseBar is shared by both classes:
 * the outer fragment turns bar choices into changes on the nested request and reloads it, while
 * the nested fragment shows or hides the bar according to whether a refresh returned items.
 */
package com.beldador.nothing.activity.search.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.adapter.ProductRecommendAdapter;
import com.beldador.nothing.activity.search.adapter.ProductSetAdapter;
import com.beldador.nothing.activity.search.widget.ChooseBarLinearLayout;
import com.beldador.nothing.base.BaseFragment;
import com.beldador.nothing.module.model.dto.request.BoxSearchRequestDTO;
import com.beldador.nothing.module.model.dto.request.SearchProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.BoxSearchResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.SearchProductNewResponseDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListFragment;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

public class SearchProListFragment extends BaseFragment implements
        AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Static so the nested ListFragment can show or hide it from its load callback; it holds
     * whichever bar was last assigned in onViewCreated.
     */
    static ChooseBarLinearLayout chooseBar;

    private static final String CONTENT_KEY = "content_key";

    private LinearLayout               titleLayout;
    private RecyclerView recyclerView;
    LinearLayout moreLayout;

    ProductSetAdapter adapter;

    private AppBarLayout appBarLayout;

    /**
     * 列表Fragment
     */
    ListFragment listFragment;
    /**
     * Search query read from the arguments by readContentArg; it feeds the product request, the
     * set search and the more-page launch.
     */
    String content;

    /**
     * Keeps the query in the arguments bundle rather than a field, so readContentArg can still
     * read it after the system recreates the fragment.
     */
    public static SearchProListFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(CONTENT_KEY, content);
        SearchProListFragment fragment = new SearchProListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_pro_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chooseBar = (ChooseBarLinearLayout) view.findViewById(R.id.cbll_choose_bar);
        titleLayout = (LinearLayout) view.findViewById(R.id.fragment_search_pro_list_title_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_pro_set_list);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_pro_set_more);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.fragment_search_pro_list_app_bar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the query must be read before addListFragment builds the request with it,
        // and setupRecyclerView must create the strip adapter before loadBoxSearch can hand items
        // to it.
        readContentArg();
        addListFragment();
        bindListeners();
        setupRecyclerView();

        loadBoxSearch();
    }

    /**
     * Builds the initial request with sort type 2, oper type 1 and the query, and caches it so
     * onActivityResult can later read a request of this type back from CacheUtil.
     */
    private void addListFragment() {
        SearchProductRequestDTO requestDTO = new SearchProductRequestDTO();

        //初始化排序方式
        requestDTO.setSortType(2);
        requestDTO.setOperType(1);
        requestDTO.setContent(content);
        // Gender starts at 1 and is replaced by the cached user's gender only when user info is
        // cached under the user URL key.
        requestDTO.setGender(1);

        GetUserInfoResponseDTO userInfo = CacheUtil.getObject(CacheUtil.buildUserKey(ServerConfig.userUrl), GetUserInfoResponseDTO.class);
        if (userInfo != null) {
            requestDTO.setGender(userInfo.getGender());
        }
        //缓存, 可筛选
        CacheUtil.putObject(requestDTO);

        // Looks in the container first, so an existing list fragment is reused and keeps its own
        // request; the request built above is then used only through the cache.
        listFragment = (ListFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
        if (listFragment == null) {
            listFragment = ListFragment.newInstance(requestDTO);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, listFragment);
            transaction.commit();
        }
    }

    private void readContentArg() {
        content = getArguments().getString(CONTENT_KEY);

    }

    private void bindListeners() {
        chooseBar.setOnChooseChangListener(chooseListener);

        moreLayout.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Horizontal strip for product sets: the first item gets a 20dp left inset, and every item
     * gets 10dp right and 15dp bottom, so the strip starts indented and items sit 10dp apart.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DisplayUtils.dpToPx(20.0F);
                }
                outRect.right = DisplayUtils.dpToPx(10.0F);
                outRect.bottom = DisplayUtils.dpToPx(15.0F);
            }
        });
        adapter = new ProductSetAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps the tapped tab onto the nested request and reloads from the top. Tab 0 sets sort type
     * 2, tab 1 sort type 1, and tab 2 sort type 3 when ascending or 4 when descending, each with
     * oper type 1; for example, tab 2 descending sends sortType 4 on the next refresh. Tab 3
     * starts no reload, and other indices do nothing.
     */
    private ChooseBarLinearLayout.OnChooseChangListener chooseListener = new ChooseBarLinearLayout.OnChooseChangListener() {
        @Override
        public void onChoose(int index, boolean isAscend) {
            switch (index) {
                case 0:
                    listFragment.requestDto.setSortType(2);
                    listFragment.requestDto.setOperType(1);
                    listFragment.scrollToTopAndRefresh();
                    break;
                case 1:
                    listFragment.requestDto.setSortType(1);
                    listFragment.requestDto.setOperType(1);
                    listFragment.scrollToTopAndRefresh();
                    break;
                case 2:
                    listFragment.requestDto.setSortType(isAscend ? 3 : 4);
                    listFragment.requestDto.setOperType(1);
                    listFragment.scrollToTopAndRefresh();
                    break;
                case 3:
                    // Filtering is refused while the latest refresh returned no items.
                    if (!listFragment.hasResults) {
                        ToastUtils.showMessage("没有搜索结果, 无法筛选");
                        return;
                    }
                    // The filter screen opens only after a load has cached a response and set
                    // filterApplied; before that, a tap with results does nothing.
                    if (listFragment.filterApplied) {
                        StartActivityUtil.openFilterPro(SearchProListFragment.this, false);
                    }

                    break;
            }
        }
    };

    /**
     * Fetches the product sets for the query. A null or empty list is routed to onFailure, which
     * hides the title row; otherwise the title and more rows are shown and the strip adapter is
     * filled.
     */
    private void loadBoxSearch() {
        BoxSearchRequestDTO requestDTO = new BoxSearchRequestDTO();
        requestDTO.setContent(content);
        HttpHelper.request(getContext(), ServerConfig.boxSearchUrl, requestDTO, new HttpHelper.ResponseHandler<BoxSearchResponseDTO>() {
            @Override
            public void onSuccess(BoxSearchResponseDTO result) {
                if (result.getList() == null || result.getList().size() == 0) {
                    onFailure();
                    return;
                }
                // Past the guard the list is non-empty, so both rows end up visible.
                titleLayout.setVisibility(result.getList().size() > 0 ? View.VISIBLE : View.GONE);
                if (result.getList().size() > 0) moreLayout.setVisibility(View.VISIBLE);
                else moreLayout.setVisibility(View.GONE);
                adapter.setItems(result.getList());
            }

            @Override
            public void onFailure() {
                titleLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Acts only when both the request code and the result code equal defaultTabIndex. It reads the
     * cached product request back and passes it to updateRequest to merge and reload, then sets
     * the bar's checked state from KEY_IS_CHOOSE, which is false when the extra is absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentKeys.defaultTabIndex && resultCode == IntentKeys.defaultTabIndex) {
            SearchProductRequestDTO newReq = CacheUtil.getObject(SearchProductRequestDTO.class);
            listFragment.updateRequest(newReq);
            boolean isChoose = data.getBooleanExtra(IntentKeys.KEY_IS_CHOOSE, false);
            chooseBar.setChooseChecked(isChoose);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_pro_set_more:
                StartActivityUtil.openSearchMore(getActivity(), content, 3);
                break;
        }
    }

    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a refresh
     * can start only from the fully expanded state.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (listFragment != null && listFragment.refreshLayout != null) {
            listFragment.refreshLayout.setEnabled(verticalOffset == 0);
        }
    }

    /**
     * Two-column product grid driven by requestDto; the outer fragment changes that request and
     * calls scrollToTopAndRefresh to reload with new sorting or filters.
     */
    public static class ListFragment extends BaseListFragment {

        private static final String REQUEST_DTO_KEY = "requestdto";
        SearchProductRequestDTO requestDto;

        /**
         * filterApplied turns true after the first load that caches a response, and nothing here
         * resets it. hasResults tells whether the list holds results since the latest refresh.
         */
        boolean filterApplied = false;
        boolean hasResults = false;

        private ProductRecommendAdapter recommendAdapter;


        public static ListFragment newInstance(SearchProductRequestDTO requestDTO) {
            Bundle args = new Bundle();
            args.putSerializable(REQUEST_DTO_KEY, requestDTO);
            ListFragment fragment = new ListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Takes the cached filtered request but copies the current sort type and query onto it, so
         * filtering keeps the chosen order; a null request is ignored and leaves the list
         * untouched.
         */
        public void updateRequest(SearchProductRequestDTO newReq) {
            if (newReq == null) {
                return;
            }
            newReq.setSortType(requestDto.getSortType());
            newReq.setContent(requestDto.getContent());
            requestDto = newReq;
            scrollToTopAndRefresh();
        }

        /**
         * Restores the request passed to newInstance, not later changes made by the choose bar or
         * updateRequest.
         */
        private void initRefreshHeader() {
            requestDto = (SearchProductRequestDTO) getArguments().getSerializable(REQUEST_DTO_KEY);
        }

        /**
         * Does nothing without a request. Each call marks the request with hasFilter so its
         * response gets cached, and a refresh resets currentPage to 0, which is sent as the start
         * row.
         */
        @Override
        public void loadData(final String loadType) {
            if (requestDto == null) {
                return;
            }
            requestDto.setHasFilter(true);
            if (loadType.equals("REFRESH_TYPE")) {
                currentPage = 0;
            }
            requestDto.setStartRow(currentPage);
            requestDto.setEventCode("search");
            HttpHelper.request(getContext(), ServerConfig.searchProductUrl, requestDto, new HttpHelper.ResponseHandler<SearchProductNewResponseDTO>() {
                @Override
                public void onSuccess(SearchProductNewResponseDTO result) {
                    // This also runs for load-more. Only an empty refresh hides the choose bar and
                    // clears hasResults; an empty next page leaves the earlier pages' state.
                    if (result.page != null && result.page.getList() != null && result.page.getList().size() > 0) {
                        hasResults = true;
                        chooseBar.setVisibility(View.VISIBLE);
                    } else if (loadType.equals("REFRESH_TYPE")) {
                        hasResults = false;
                        chooseBar.setVisibility(View.GONE);
                    }

                    finishRefresh(result.isHasNextPage());
                    // A null page returns after finishing the refresh, leaving the list,
                    // currentPage and hasFilter unchanged, so the next load still caches its
                    // response.
                    if (result.getPage() == null) {
                        return;
                    }
                    // currentPage tracks the next start row: if a refresh reports a page size of
                    // 20 it becomes 20, and the next load-more requests row 20 and moves it to 40.
                    switch (loadType) {
                        case "REFRESH_TYPE":
                            currentPage = result.getPage().getPageSize();
                            adapter.setData(result.getPage().getList());
                            break;
                        case "LOADING_TYPE":
                            currentPage += result.getPage().getPageSize();
                            adapter.addData(result.getPage().getList());
                            break;
                    }
                    // Since loadData sets hasFilter before every request, each response with a
                    // non-null page is cached here; filterApplied then lets tab 3 open the filter
                    // screen.
                    if (requestDto.getHasFilter()) {
                        requestDto.setHasFilter(false);
                        CacheUtil.putObject(result);
                        filterApplied = true;
                    }

                }

            });
        }

        /**
         * Gives the two single-span cells in a row a 3dp inset on their inner side, making a 6dp
         * gap between columns; items spanning both columns get no inset. The span count 2 passed
         * to getSpanIndex matches createLayoutManager, and the cast requires a GridLayoutManager.
         */
        @Override
        public void setupList(RecyclerView recyclerView) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
                    if (spanSizeLookup.getSpanSize(position) == 1) {
                        if (spanSizeLookup.getSpanIndex(position, 2) == 0) {
                            outRect.right = DisplayUtils.dpToPx(3.0F);
                        } else {
                            outRect.left = DisplayUtils.dpToPx(3.0F);
                        }
                    }
                }
            });
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager() {
            return new GridLayoutManager(getContext(), 2);
        }

        /**
         * Returns the adapter created in initArgs; it is null if asked for before initArgs runs.
         */
        @Override
        public BaseAdapter2 createAdapterConfig() {
            return recommendAdapter;
        }

        @Override
        public void initArgs() {
            initRefreshHeader();
            recommendAdapter = new ProductRecommendAdapter(getActivity());
        }

        /**
         * Starts the first load as soon as setup runs, unlike the topic list, which waits until it
         * is visible.
         */
        @Override
        public void setupListeners() {
            scrollToTopAndRefresh();
        }

        @Override
        public String getEmptyText() {
            return "暂无搜索结果";
        }

    }

}
