/*
 * Shows a paged list of messages in an XListView, fetched by posting a start row and start time to
 * the letter list URL. Pull to refresh resets the paging fields and reloads from the top, while
 * pull up asks for the next page from where the last response left off. The first page after a
 * reset replaces the adapter's messages and later pages are appended. The fields hasMore, loading,
 * firstLoad, startRow and startTime are shared between requestData and its callbacks. An automatic
 * refresh runs only once both the list view exists and the fragment is visible.
 */
package com.beldador.nothing.activity.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.MessageActivity;
import com.beldador.nothing.activity.message.adapter.MessageAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseFragment;
import com.beldador.nothing.module.model.dto.request.ChatNotificationListRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ChatTimeUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.module.response.MessageListResponseDTO;

public class ChatNotificationFragment extends BaseFragment implements XListView.XListViewListener {


    private XListView listView;
    private MessageAdapter adapter;
    private ChatNotificationListRequestDTO request;
    /**
     * False once the server reports no next page, after which requestData sends nothing until
     * onRefresh sets it back.
     */
    private boolean hasMore = true;
    /**
     * Offset of the next page, grown by each response's page size.
     */
    private int startRow;
    /**
     * Time value taken from the last response and sent back with the next request, null on a fresh
     * load.
     */
    private String startTime;
    /**
     * True until the first response or failure after a reset, and it marks that response as the
     * one that replaces the list.
     */
    private boolean firstLoad = true;
    /**
     * Set while a request is outstanding so that a second pull does not send an overlapping
     * request.
     */
    private boolean loading = false;
    private View footerView;
    private MessageActivity messageActivity;
    private Activity activity;
    // fragment是否可见
    private boolean userVisible;
    //是否需要在页面显示的时候进行刷新(在fragment未创建时会使控件为null)
    private boolean pendingRefresh = true;

    public static ChatNotificationFragment newInstance() {
        ChatNotificationFragment fragment = new ChatNotificationFragment();
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_notification, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onViewCreated, when listView is still null, so in that case
        // the refresh is left to onActivityCreated through userVisible. pendingRefresh is cleared
        // only here.
        if (isVisibleToUser && pendingRefresh && listView != null) {
            pendingRefresh = false;
            listView.autoRefresh();
        }
        this.userVisible = isVisibleToUser;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (XListView) view.findViewById(R.id.xliv_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setHeaderBackgroundResource(R.color.white);
        adapter = new MessageAdapter(activity, ChatTimeUtil.getReadTime(getActivity()));
        listView.setAdapter(adapter);
        if (userVisible && listView != null) {
            listView.autoRefresh();
        }
    }


    /**
     * Both pull to refresh and load more end here, and the paging fields decide which page is
     * asked for.
     */
    private void requestData() {
        if (!hasMore) {
            return;
        }
        // A pull made while a request is still running only stops the indicators and sends
        // nothing.
        if (loading) {
            stopLoading();
            firstLoad = false;
            return;
        }
        final ChatNotificationListRequestDTO request = new ChatNotificationListRequestDTO();
        request.setStartRow(startRow);
        request.setStartTime(startTime);
        loading = true;
        HttpUtils.postEntityWithErrorHandler(MyApplication.instance2, ServerConfig.letterListUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String state, String message, String data) {
                stopLoading();
                if (state.equals("1")) {
                    MessageListResponseDTO dto = JSON.parseObject(data, MessageListResponseDTO.class);
                    if (dto != null) {
                        hasMore = dto.isHasNextPage();
                        // With startRow 0 and a page size of 20, the next request starts at row
                        // 20.
                        startRow += dto.getPageSize();
                        startTime = dto.getFirstTime();
                        if (dto.getList() != null) {
                            // On the first page the old messages are cleared so a refresh replaces
                            // the list instead of adding to it, and the id of the newest message
                            // is saved as an int.
                            if (firstLoad) {
                                adapter.getMessages().clear();
                                firstLoad = false;
                                if (dto.getList().size() > 0) {
                                    adapter.setChatId(ChatTimeUtil.getReadTime(activity));
                                    Long id = dto.getList().get(0).getId();
                                    if (id != null) {
                                        AppPreferences.getInstance(activity).putInt("sp_letter_state", id.intValue());
                                    }
                                }
                            }
                            adapter.getMessages().addAll(dto.getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // With more pages the "finished" footer is removed and pull up is enabled. On
                    // the last page pull up is disabled and the footer is shown only when at least
                    // 10 messages are listed. The footer's tag records that it is attached, so it
                    // is added only once.
                    if (hasMore) {
                        if (footerView != null && listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                            footerView.setTag(null);
                        }
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        if (adapter.getMessages().size() >= 10) {
                            if (footerView == null) {
                                footerView = View.inflate(activity, R.layout.foot_list_finish, null);
                            }
                            if (footerView.getTag() == null) {
                                listView.addFooterView(footerView);
                                footerView.setTag(true);
                            }
                        }
                    }
                }
                // This is cleared even when state is not "1", so the next load more appends
                // instead of clearing the list.
                if (firstLoad) {
                    firstLoad = false;
                }
                loading = false;
            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                // This clears firstLoad and loading the same way the success path does, so a later
                // pull can send a new request.
                if (firstLoad) {
                    firstLoad = false;
                }
                loading = false;
                stopLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in onActivityCreated, so it can still be null here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 结束加载
     */
    private void stopLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }


    /**
     * Reloads the list from its first page, as a pull to refresh does.
     */
    public void refreshData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting the offset, the time and both flags makes requestData fetch the first page and
        // replace the list.
        startRow = 0;
        startTime = null;
        hasMore = true;
        firstLoad = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Uses the offset and time kept from the last response, and does nothing once hasMore is
        // false.
        requestData();
    }
}
