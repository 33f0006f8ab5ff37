/*
 * Loads the newest matches for one tag, page by page, into the load-more adapter inherited from
 * the base fragment. The tag id and the paging cursor (startRow, startTime) are fields of the base
 * class; loadDynamics sends them in the request, and the response callback writes them back so the
 * next call continues from there. A refresh replaces the list, while a load-more appends to it.
 * The two comment callbacks do nothing here.
 */
package com.beldador.nothing.activity.tag;

import android.os.Bundle;

import com.beldador.nothing.module.model.dto.request.GetTagMatchsRequestDTO;
import com.beldador.nothing.module.model.dto.response.TagMatchsResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class TagDetailNewFragment extends TagDetailBaseFragment {

    /**
     * Key under which newInstance puts the tag id in the fragment's arguments bundle.
     */
    private static final String ARG_TAG_ID = "INTENT_TAG_ID";

    public static TagDetailNewFragment newInstance(String tagId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAG_ID, tagId);
        TagDetailNewFragment fragment = new TagDetailNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCollectTopicComment(int position, final String commentId) {

    }

    @Override
    public void onTopicCommentClick(int position, String topicId, String content) {

    }

    @Override
    public void loadDynamics(final String loadType) {
        GetTagMatchsRequestDTO requestDTO = new GetTagMatchsRequestDTO();
        requestDTO.setTagId(tagId);
        requestDTO.setStartRow(startRow);
        requestDTO.setStartTime(startTime);
        HttpUtils.request(HttpUtils.getApiService().findNewMatchListByTag(requestDTO), new HttpUtils.ResponseCallback<TagMatchsResponseDTO>() {
            @Override
            public void onSuccess(TagMatchsResponseDTO baseDTO) {
                loadMoreAdapter.setHasMore(baseDTO.getDynamic().getHasNextPage());
                // The server's first time is sent as startTime on every later request, so the next
                // page is fetched against that time.
                startTime = baseDTO.getDynamic().getFirstTime();

                // A loadType that matches neither string still updates hasMore and startTime, but
                // leaves the list and startRow as they were.
                switch (loadType) {
                    case "REFRESH_TYPE":
                        // A refresh restarts the offset from one page. For example, a page size of
                        // 20 gives startRow 20 after a refresh and 40 after one load-more.
                        startRow = baseDTO.getDynamic().getPageSize();
                        loadMoreAdapter.setData(baseDTO.getDynamic().getList());
                        break;
                    case "LOADING_TYPE":
                        startRow += baseDTO.getDynamic().getPageSize();
                        loadMoreAdapter.addData(baseDTO.getDynamic().getList());
                        loadMoreAdapter.loadMoreComplete();
                        break;
                }
            }

            @Override
            public void onFailure(String code, String desc) {
                ToastUtils.showMessage(desc);
                // This also ends the load-more spinner after a failed refresh.
                loadMoreAdapter.loadMoreComplete();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // When disposables is null, the subscription is not kept and cannot be disposed
                // with the others.
                if (disposables != null) {
                    disposables.add(d);
                }
            }
        });
    }
}
