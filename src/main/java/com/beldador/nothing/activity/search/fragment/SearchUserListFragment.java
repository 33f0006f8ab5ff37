/*
 * Lists users matching a search query through the base list fragment. initView reads the query,
 * and createRequestDTO builds the user search request from it. loadData posts that request and
 * passes each successful response to onDataLoaded, while isFirstPage reports whether the request's
 * start row is 0.
 */
package com.beldador.nothing.activity.search.fragment;

import android.os.Bundle;

import com.beldador.nothing.activity.search.adapter.SearchUserAdapter;
import com.beldador.nothing.base.BaseListFragment;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.UserSearchRequestDTO;
import com.beldador.nothing.module.model.dto.response.SearchByUserResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;

public class SearchUserListFragment extends BaseListFragment {

    private static final String CONTENT_KEY = "content_key";

    UserSearchRequestDTO requestDto;
    SearchUserAdapter userAdapter;

    /**
     * Empty until initView copies the argument; createRequestDTO uses whatever value it holds when
     * called.
     */
    String content = "";

    public static SearchUserListFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(CONTENT_KEY, content);
        SearchUserListFragment fragment = new SearchUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        content = getArguments().getString(CONTENT_KEY);
    }

    @Override
    protected ListAdapter createAdapter() {
        userAdapter = new SearchUserAdapter(getActivity());
        return userAdapter;
    }

    @Override
    protected BaseListRequestDTO createRequestDTO() {
        requestDto = new UserSearchRequestDTO();
        requestDto.setContent(content);
        return requestDto;
    }

    /**
     * Posts requestDto as it stands to userSearchV20Url, so any start-row change must already be
     * on it; only the success callback is handled here.
     */
    @Override
    protected void loadData() {
        HttpHelper.request(activity, ServerConfig.userSearchV20Url, requestDto, new HttpHelper.ResponseHandler<SearchByUserResponseDTO>() {
            @Override
            public void onSuccess(SearchByUserResponseDTO result) {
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
