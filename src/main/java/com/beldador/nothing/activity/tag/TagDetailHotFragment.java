/*
 * Fetches a tag's hot match list page by page and, on its first successful refresh, hands the
 * whole response to the registered OnTagLoadListener so the hosting activity can fill its header.
 * Paging state comes from the base fragment: a refresh restarts at row 0 and replaces the list,
 * while a load-more continues from startRow and appends.
 */
package com.beldador.nothing.activity.tag;

import android.os.Bundle;

import com.beldador.nothing.module.model.dto.request.GetTagMatchsRequestDTO;
import com.beldador.nothing.module.model.dto.response.TagMatchsResponseDTO;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.util.ToastUtils;

public class TagDetailHotFragment extends TagDetailBaseFragment implements
        LoadMoreAdapter.LoadMoreListener {
    private static final String ARG_TAG_ID = "INTENT_TAG_ID";
    private OnTagLoadListener tagLoadListener;
    //Determine if should notify the tag load listener.
    private boolean shouldNotify = true;

    public static TagDetailHotFragment newInstance(String tagId) {
        Bundle args = new Bundle();
        args.putString(ARG_TAG_ID, tagId);
        TagDetailHotFragment fragment = new TagDetailHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void setOnTagLoadListener(OnTagLoadListener onTagLoadListener) {
        this.tagLoadListener = onTagLoadListener;
    }

    @Override
    public void loadDynamics(final String type) {
        GetTagMatchsRequestDTO requestDTO = new GetTagMatchsRequestDTO();
        requestDTO.setTagId(tagId);
        // A refresh sends startRow 0; both kinds send the startTime from the previous success,
        // which is null before the first one.
        if (type.equals("REFRESH_TYPE")) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        requestDTO.setStartTime(startTime);
        HttpUtils.request(HttpUtils.getApiService().findHotMatchListByTag(requestDTO),
                new HttpUtils.ResponseCallback<TagMatchsResponseDTO>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Each request is added to the shared disposables so onDestroy can dispose
                        // any that are still pending.
                        if (disposables != null)
                            disposables.add(d);
                    }

                    @Override
                    public void onSuccess(TagMatchsResponseDTO response) {
                        // hasMore and startTime are updated on every success, whatever the type.
                        loadMoreAdapter.setHasMore(response.getDynamic().getHasNextPage());
                        startTime = response.getDynamic().getFirstTime();
                        if (type.equals("LOADING_TYPE")) {
                            // Example with a page size of 20: a refresh leaves startRow at 20, and
                            // each load-more adds 20, giving 40, then 60.
                            startRow += response.getDynamic().getPageSize();
                            loadMoreAdapter.addData(response.getDynamic().getList());
                            loadMoreAdapter.loadMoreComplete();

                        } else if (type.equals("REFRESH_TYPE")) {
                            // shouldNotify turns false after the first notified refresh, so later
                            // refreshes update only the list and not the activity's header. If no
                            // listener is set yet, the flag stays true and the next refresh
                            // notifies.
                            if (tagLoadListener != null && shouldNotify) {
                                tagLoadListener.onTagLoaded(response);
                                shouldNotify = false;
                            }
                            startRow = response.getDynamic().getPageSize();
                            loadMoreAdapter.setData(response.getDynamic().getList());
                        }
                    }

                    @Override
                    public void onFailure(String code, String e) {
                        loadMoreAdapter.loadMoreComplete();
                        ToastUtils.showMessage(e);
                        // Every failure, including a failed load-more, calls onLoadFailed, which
                        // dismisses the activity's loading dialog.
                        if (tagLoadListener != null) tagLoadListener.onLoadFailed();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) disposables.dispose();
    }

    @Override
    public void onTopicCommentClick(int position, String dynamicId, String commentId) {

    }

    @Override
    public void onCollectTopicComment(int position, String dynamicId) {

    }

    /**
     * Implemented by TagDetailActivity; onTagLoaded receives the full response, including the
     * dynamic page that is also shown in the list.
     */
    interface OnTagLoadListener {
        void onTagLoaded(TagMatchsResponseDTO response);

        void onLoadFailed();
    }
}
