/*
 * Shows a feed of dynamics for one main tag, with a header of child tags that filters the feed.
 * The first onRefresh fetches the child tags, puts a "推荐" entry at the front of the first group
 * and then fetches dynamics. Only when that dynamics response arrives are the tags handed to the
 * header and its listener attached. Later refreshes and load-more calls fetch dynamics only,
 * paging by startRow, which is the count already shown, and by startTime from the last response.
 * onViewCreated must run before onRefresh, because it sets tag and creates the shared request that
 * carries the main tag, child tag filter and paging state.
 */
package com.beldador.nothing.activity.main.tabs.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.feed.DynamicListAdapter;
import com.beldador.nothing.activity.main.tabs.main.widget.TagChooseHeadView;
import com.beldador.nothing.base.BaseFragment;
import com.beldador.nothing.module.model.dto.request.FindChildTagListForIndexByTagRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByTagsRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindChildTagListForIndexByTagResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindDynamicListByTagsResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.XListView;
import com.beldador.nothing.widget.XListViewFootAlter;
import com.taltato.common.module.bean.Tag_List;

import java.util.List;

public class TabMainOtherFragment extends BaseFragment implements XListView.XListViewListener {

    View rootView;
    XListView listView;
    TagChooseHeadView tagWidget;
    XListViewFootAlter footAlter;
    DynamicListAdapter adapter;

    /**
     * The same object is reused across refreshes, load-more calls and tag changes, so it holds the
     * current filter and paging position.
     */
    FindDynamicListByTagsRequestDTO request;
    /**
     * The child tag response from the first load; it also chooses which empty-state message is
     * shown.
     */
    FindChildTagListForIndexByTagResponseDTO response;

    Tag_List tag;


    /**
     * 是否已发出请求
     */
    boolean requested = false;
    /**
     * Set by the first dynamics response; until then onRefresh fetches the child tags first.
     */
    boolean firstLoadDone = false;


    /**
     * The tag is passed through the fragment arguments, so it is still available when the system
     * recreates the fragment.
     */
    public static TabMainOtherFragment newInstance(Tag_List tag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", tag);

        TabMainOtherFragment instance = new TabMainOtherFragment();
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the view is created again the same list,
        // header and adapter are returned rather than rebuilt.
        if (rootView != null) {
            return rootView;
        }
        rootView = View.inflate(getContext(), R.layout.fragment_tab_main_other, null);
        listView = (XListView) rootView.findViewById(R.id.xlv_list);
        setupList();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation and sets paging back to the start, keeping the chosen
        // child tags.
        tag = (Tag_List) getArguments().getSerializable("dataList");

        if (request == null) {
            request = new FindDynamicListByTagsRequestDTO();
        }
        request.setMainTagId(tag.getId());
        request.setStartRow(0);
        request.setStartTime(null);

        // Re-arms startRefresh after each view creation.
        requested = false;
    }

    public void setupList() {
        if (tagWidget == null) {
            tagWidget = new TagChooseHeadView(getContext());
            listView.addHeaderView(tagWidget.headView);
        }

        footAlter = new XListViewFootAlter(getContext());
        // Hidden until a response leaves the list empty.
        footAlter.setVisibility(View.GONE);

        listView.addFooterView(footAlter);

        adapter = new DynamicListAdapter(getActivity( ));
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);

        // Load-more stays off until a response reports that a next page exists.
        listView.setPullLoadEnable(false);
    }

    public void startRefresh() {
        // This guard lets repeated calls trigger only one refresh per view creation.
        if (!requested) {
            requested = true;
            if (listView != null)
                listView.startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (!firstLoadDone) {
            //获取标签和数据
            FindChildTagListForIndexByTagRequestDTO dto = new FindChildTagListForIndexByTagRequestDTO();
            dto.id = tag.getId();

            HttpHelper.request(getContext(), ServerConfig.childTagListByIndexUrl, dto, new HttpHelper.ResponseHandler<FindChildTagListForIndexByTagResponseDTO>() {
                @Override
                public void onSuccess(FindChildTagListForIndexByTagResponseDTO response) {
                    // Stored before requestDynamics runs, so that its success handler can pass the
                    // tags to the header.
                    TabMainOtherFragment.this.response = response;
                    // If the first group is missing, the insert throws, the exception is ignored
                    // and the dynamics are still requested.
                    try {
                        Tag_List addTag = new Tag_List();
                        addTag.setName("推荐");
                        TabMainOtherFragment.this.response.list.get(0).add(0, addTag);
                    } catch (Exception e) {
                    }

                    requestDynamics();
                }
            });
        } else {
            // Paging is reset to the start so the next response replaces the list instead of
            // appending to it.
            request.setStartRow(0);
            request.setStartTime(null);
            //获取数据
            requestDynamics();
        }
    }

    @Override
    public void onLoadMore() {
        requestDynamics();
    }

    private void requestDynamics() {

        HttpHelper.request(getContext(), ServerConfig.tagDynamicListUrl, request, new HttpHelper.ResponseHandler<FindDynamicListByTagsResponseDTO>() {
            @Override
            public void onSuccess(FindDynamicListByTagsResponseDTO response2) {
                stopRefreshing();

                if (!firstLoadDone) {
                    if (response != null) {
                        tagWidget.setTags(response.list);
                        setupTagListener();
                    }
                }
                firstLoadDone = true;

                // A null list returns here with refreshing already stopped, and the paging
                // position and load-more state are left unchanged.
                if (response2.getList() == null) {
                    return;
                }
                // startRow 0 marks a first page, so the old items are dropped before the new ones
                // are appended.
                if (request.getStartRow( ) <= 0) {
                    //第一页时
                    adapter.getDynamics( ).clear( );
                }
                listView.setPullLoadEnable(response2.getHasNextPage( ));

                adapter.getDynamics( ).addAll(response2.getList( ));
                adapter.notifyDataSetChanged( );

                // The next page starts after the items already held. For example, with 20 shown
                // the next request asks from row 20, anchored to the time this response gave.
                request.setStartRow(adapter.getDynamics( ).size( ));
                request.setStartTime(response2.getFirstTime( ));

                if (footAlter != null) {
                    // When the list is empty, the footer is sized against the header and shows a
                    // hint. If child tags loaded, the hint suggests another selection; otherwise
                    // it says there is nothing to show.
                    if (adapter.getDynamics( ).size( ) <= 0) {
                        footAlter.setHeightAndShow(listView, tagWidget.headView);
                        if (response != null && response.list != null && response.list.size() > 0) {
                            footAlter.alertText.setText("该选择还没有搭配推荐哦~\n切换其它关键词试试吧");
                        } else {
                            footAlter.alertText.setText("暂无搭配");
                        }
                    } else {
                        footAlter.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 停止刷新
     */
    protected void stopRefreshing() {
        // listView is null until onCreateView has run.
        if (listView != null) {
            listView.stopRefresh( );
            listView.stopLoadMore( );
        }
    }

    private void setupTagListener() {
        // A change of selected tags stops any refresh, hides the hint, clears the list and resets
        // paging with the new child tag filter. It then asks the list to enable and start loading
        // more, and with startRow 0 the next response is treated as a first page.
        tagWidget.setSelectListener(new TagChooseHeadView.TagSelectListener() {
            @Override
            public void onTagsSelected(List<FindDynamicListByTagsRequestDTO.Tag> tags) {
                stopRefreshing();
                //隐藏底部提示
                footAlter.setVisibility(View.GONE);
                adapter.getDynamics( ).clear( );
                adapter.notifyDataSetChanged( );
                //切换列表内容
                request.setStartRow(0);
                request.setStartTime(null);
                request.setChildTagIds(tags);
                listView.setPullLoadEnableAndStartLoadMore(true);
            }
        });
    }
}
