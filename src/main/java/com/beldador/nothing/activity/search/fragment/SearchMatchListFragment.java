/*
 * Hosts the match search screen: it reads the search text from its arguments, builds the first
 * MatchSearchRequestDTO and stores it through CacheUtil, then adds or reuses a child
 * SearchMatchListResultFragment that shows the results. It also requests tags matching the same
 * text and shows them in a horizontal row, which is hidden when that request fails. The choose bar
 * changes the result fragment's sort type and refreshes it, or opens a filter screen; the request
 * read back from CacheUtil afterwards is handed to the result fragment. The result fragment's
 * pull-to-refresh is enabled only while the app bar is fully expanded, and the choose bar is
 * hidden when the result fragment reports a page without data.
 */
package com.beldador.nothing.activity.search.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.adapter.TagSearchAdapter;
import com.beldador.nothing.activity.search.widget.ChooseBarLinearLayout;
import com.beldador.nothing.base.BaseFragment;
import com.beldador.nothing.module.model.dto.request.MatchSearchRequestDTO;
import com.beldador.nothing.module.model.dto.request.SearchTagListRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetTagsResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Match 搜索页面
 */

public class SearchMatchListFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        SearchMatchListResultFragment.ResultListener {


    View rootView;

    private static final String CONTENT_KEY = "content_key";

    /**
     * Search text taken from the arguments in initArguments; the same value goes into the result
     * request and the tag request.
     */
    String content;

    private LinearLayout tagListLayout;
    private RecyclerView tagList;
    // 查询结果fragment
    private SearchMatchListResultFragment resultFragment;

    private TagSearchAdapter tagAdapter;

    private AppBarLayout appBar;

    /**
     * Set in onCreateView from this instance's own view.
     */
    ChooseBarLinearLayout chooseBar;

    /**
     * Collects the subscription of the tag request so onDestroy can dispose of it; it is created
     * in initArguments, so it is null if the fragment is destroyed before onActivityCreated.
     */
    private CompositeDisposable disposables;

    public static SearchMatchListFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_KEY, content);
        SearchMatchListFragment fragment = new SearchMatchListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_search_match_list, null);
        chooseBar = (ChooseBarLinearLayout) rootView.findViewById(R.id.cbll_choose_bar);
        tagList = (RecyclerView) rootView.findViewById(R.id.search_match_list_topic_list);
        tagListLayout = (LinearLayout) rootView.findViewById(R.id.search_match_list_topic_list_layout);
        appBar = (AppBarLayout) rootView.findViewById(R.id.fragment_search_match_list_app_bar);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must be read first, because showResultFragment and loadTags both use
        // content, and loadTags adds its subscription to disposables.
        initArguments();
        bindListeners();
        showResultFragment();
        setupTagList();
        loadTags(content);
    }

    private void initArguments() {
        content = getArguments().getString(CONTENT_KEY);
        // 用于管理请求的订阅
        disposables = new CompositeDisposable();
    }

    private void showResultFragment() {
        // The default sort type 2 is the same value the choose bar sets for position 0. Gender
        // starts at 1 and is replaced by the gender of the cached user info only when that cache
        // entry exists.
        MatchSearchRequestDTO requestDTO = new MatchSearchRequestDTO();
        requestDTO.setSortType(2);
        requestDTO.setContent(content);
        requestDTO.setGender(1);
        GetUserInfoResponseDTO responseDTO
                = CacheUtil.getObject(CacheUtil.buildUserKey(ServerConfig.userUrl), GetUserInfoResponseDTO.class);
        if (responseDTO != null) {
            requestDTO.setGender(responseDTO.getGender());
        }

        // The request is cached so that onActivityResult can later read a MatchSearchRequestDTO
        // back from CacheUtil by its class.
        CacheUtil.putObject(requestDTO);

        //显示结果fragment并响应监听
        resultFragment = (SearchMatchListResultFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_container_search_match);
        // A child fragment already in the container, for example one restored by the child
        // fragment manager, is reused instead of being added a second time. The result listener is
        // set again in both cases.
        if (resultFragment == null) {
            resultFragment = SearchMatchListResultFragment.newInstance(requestDTO);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container_search_match, resultFragment);
            fragmentTransaction.commit();
        }
        resultFragment.setResultListener(this);
    }

    private void setupTagList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagList.setLayoutManager(layoutManager);
        // Every tag gets 30dp of space on its right, and only the first one (adapter position 0)
        // also gets 30dp on its left. The row therefore starts and ends with the same 30dp margin.
        tagList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = DisplayUtils.dpToPx(30.0F);
                }
                outRect.right = DisplayUtils.dpToPx(30.0F);
            }
        });

        tagAdapter = new TagSearchAdapter(getContext());
        tagList.setAdapter(tagAdapter);
    }

    private void bindListeners() {
        //设置监听
        chooseBar.setOnChooseChangListener(chooseListener);
        //appbar监听
        appBar.addOnOffsetChangedListener(this);
    }

    /**
     * Position 0 sorts with type 2 and position 1 with type 1, and each refreshes the results.
     * Position 3 opens the filter screen for a result. Any other position, including 2, does
     * nothing.
     */
    private ChooseBarLinearLayout.OnChooseChangListener chooseListener
            = new ChooseBarLinearLayout.OnChooseChangListener() {
        @Override
        public void onChoose(int position, boolean isChoosed) {
            switch (position) {
                case 0:
                    resultFragment.setSortType(2);
                    resultFragment.refresh();
                    break;
                case 1:
                    resultFragment.setSortType(1);
                    resultFragment.refresh();
                    break;
                case 3:
                    StartActivityUtil.openFilterMatch(SearchMatchListFragment.this);
                    break;
                default:
                    break;
            }
        }

    };

    private void loadTags(String content) {
        SearchTagListRequestDTO requestDTO = new SearchTagListRequestDTO();
        requestDTO.setContent(content);
        HttpUtils.request(HttpUtils.getApiService().getTagListByContent(requestDTO),
                new HttpUtils.ResponseCallback<GetTagsResponseDTO>() {
                    @Override
                    public void onSuccess(GetTagsResponseDTO responseDTO) {
                        // The tag row is shown only after a successful response; on failure it is
                        // hidden and the server message is shown as a toast.
                        tagListLayout.setVisibility(View.VISIBLE);
                        tagAdapter.setItems(responseDTO.getList());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        tagListLayout.setVisibility(View.GONE);
                        ToastUtils.showMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same IntentKeys.defaultTabIndex value is checked as both the request code and the
        // result code. The new request is read from CacheUtil rather than from the Intent, and the
        // extra only decides whether the choose bar shows its chosen state.
        if(requestCode == IntentKeys.defaultTabIndex
                && resultCode == IntentKeys.defaultTabIndex){
            MatchSearchRequestDTO requestDTO
                    = CacheUtil.getObject(MatchSearchRequestDTO.class);
            resultFragment.updateRequest(requestDTO);
            chooseBar.setChooseChecked(data.getBooleanExtra(IntentKeys.KEY_IS_CHOOSE,false));
        }
    }

    @Override
    public void onResultEmptyChanged(boolean hasData) {
        // Called by the result fragment after each successful load with whether that page had
        // items, so an empty page hides the choose bar.
        chooseBar.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (resultFragment != null && resultFragment.refreshLayout != null) {
            // A vertical offset of 0 means the app bar is fully expanded. Pull-to-refresh is
            // allowed only then, so a downward drag first expands the app bar before it can start
            // a refresh.
            resultFragment.refreshLayout.setEnabled(verticalOffset == 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
