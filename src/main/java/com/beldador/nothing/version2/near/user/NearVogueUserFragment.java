/*
 * A BaseListFragment listing nearby users, paged by a row offset. initArgs creates the
 * NearUserAdapter that createAdapterConfig returns to the base list. The first time the fragment
 * becomes visible with its refresh layout in place, it calls the base scrollToTopAndRefresh.
 * loadData requests getNearbyUserList and replaces or appends rows depending on the type. It then
 * tells finishRefresh whether more pages exist.
 */
package com.beldador.nothing.version2.near.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListFragment;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.CommonListRequestDTO;
import com.taltato.common.module.response.NearUserResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Description :附近用户界面
 */

public class NearVogueUserFragment extends BaseListFragment {

    private NearUserAdapter userAdapter;
    private CompositeDisposable disposables;
    /**
     * Makes the automatic refresh run once. It stays true if the fragment becomes visible before
     * refreshLayout exists, so a later visible call can still trigger the refresh.
     */
    private boolean firstLoad=true;


    /**
     * Returns a new fragment carrying an empty argument Bundle.
     */
    public static NearVogueUserFragment initRefreshHeader() {
        Bundle bundle = new Bundle();
        NearVogueUserFragment fragment = new NearVogueUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&firstLoad&&refreshLayout!=null){
            firstLoad=false;
            scrollToTopAndRefresh();
        }
    }

    //加载附近达人数据
    @Override
    public void loadData(final String type) {
        CommonListRequestDTO requestDTO = new CommonListRequestDTO();
        if (type.equals("REFRESH_TYPE")) {
            currentPage = 0;
        }
        requestDTO.setStartRow(currentPage);
        HttpUtils.request(HttpUtils.getApiService().getNearbyUserList(requestDTO), new HttpUtils.ResponseCallback<NearUserResponseDTO>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(NearUserResponseDTO responseDTO) {
                switch (type) {
                    case "REFRESH_TYPE":
                        currentPage = responseDTO.getPageSize();
                        adapter.setData(responseDTO.getList());

                        break;
                    case "LOADING_TYPE":
                        currentPage += responseDTO.getPageSize();
                        adapter.addData(responseDTO.getList());
                        break;
                    // Any other type leaves the list unchanged but still calls finishRefresh.
                    default:
                        break;
                }
                // finishRefresh is called with hasNextPage, so the base class knows whether more
                // pages can load.
                finishRefresh(responseDTO.isHasNextPage());

            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showMessage(message);
                // On failure, the server message is shown and the refresh ends with no further
                // pages.
                finishRefresh(false);
            }

        });
    }

    @Override
    public void setupList(RecyclerView listView) {
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 1dp top offset as a separator gap.
                if (parent.getChildAdapterPosition(view) == 0) {
                    return;
                }
                outRect.top = DisplayUtils.dpToPx(1.0F);
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        return layoutManager;
    }

    /**
     * Returns null if called before initArgs has run.
     */
    @Override
    public BaseAdapter2 createAdapterConfig() {
        return userAdapter;
    }

    @Override
    public void setupListeners() {

    }


    @Override
    public void initArgs() {
        userAdapter = new NearUserAdapter(getContext());
        disposables = new CompositeDisposable();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The disposables container is created in initArgs and disposed here.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public String getEmptyText() {
        // Text the base list shows when no users come back.
        return "附近暂无用户";
    }

}
