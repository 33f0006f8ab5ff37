/*
 * Lists product-box search results for a query through the base list fragment. initView reads the
 * query, and createRequestDTO builds the box search request from it. loadData posts that request
 * and passes each successful response to onDataLoaded, while isFirstPage reports whether the
 * request's start row is 0.
 */
package com.beldador.nothing.activity.search.fragment;

import android.os.Bundle;

import com.beldador.nothing.activity.search.adapter.ProductBoxAdapter;
import com.beldador.nothing.base.BaseListFragment;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.BoxSearchRequestDTO;
import com.beldador.nothing.module.model.dto.response.BoxSearchResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;

public class SearchProSetListFragment extends BaseListFragment {

    private static final String CONTENT_KEY = "content_key";

    BoxSearchRequestDTO   requestDto;
    ProductBoxAdapter boxAdapter;

    /**
     * Empty until initView copies the argument; createRequestDTO uses whatever value it holds when
     * called.
     */
    String content = "";

    public static SearchProSetListFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(CONTENT_KEY, content);
        SearchProSetListFragment fragment = new SearchProSetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        content = getArguments().getString(CONTENT_KEY);
    }

    @Override
    protected ListAdapter createAdapter() {
        boxAdapter = new ProductBoxAdapter(getActivity());
        return boxAdapter;
    }

    @Override
    protected BaseListRequestDTO createRequestDTO() {
        requestDto = new BoxSearchRequestDTO();
        requestDto.setContent(content);
        return requestDto;
    }

    /**
     * Sends requestDto as it stands, so any start-row change must already be on it; only the
     * success callback is handled here.
     */
    @Override
    protected void loadData() {
        HttpHelper.request(activity, ServerConfig.boxSearchUrl, requestDto, new HttpHelper.ResponseHandler<BoxSearchResponseDTO>() {
            @Override
            public void onSuccess(BoxSearchResponseDTO result) {
                onDataLoaded(result);
            }
        });
    }

    /**
     * True only while the shared request's start row is 0.
     */
    @Override
    protected boolean isFirstPage() {
        return requestDto.getStartRow() == 0;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

}
