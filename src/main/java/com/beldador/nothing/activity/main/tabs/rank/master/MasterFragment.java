/*
 * Shows one ranked list of users in a pull-to-refresh RecyclerView and reloads it from the server
 * with the current period and gender. Every load goes through the refresh layout, whether it is
 * the first load, a filter change or a pull: autoRefresh or a pull triggers onRefreshBegin, which
 * calls loadMasters. Both response callbacks end the refresh. The first load waits until the
 * fragment becomes visible, and request subscriptions are collected so they are disposed along
 * with the view.
 */
package com.beldador.nothing.activity.main.tabs.rank.master;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseNewFragment;
import com.beldador.nothing.module.model.dto.request.GetRecommendUserRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetHotUsersByTagResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MasterFragment extends BaseNewFragment implements PtrHandler {


    private io.reactivex.disposables.CompositeDisposable disposables;
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The period index (0, 1 or 2) and the gender string are stored by setRankFilter and read each
     * time a request is built.
     */
    private int rankPeriod = 0;
    private MasterListAdapter adapter;
    private String gender;
    private boolean firstLoad = true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_master_list;
    }

    @Override
    public void bindViews(View rootView) {
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.master_list_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.master_list_view);
    }

    @Override
    public void setupViews() {
        adapter = new MasterListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        SimpleRefreshHeader header = new SimpleRefreshHeader(getContext());

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);

        refreshLayout.setPtrHandler(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void setListeners() {

    }

    /**
     * The visibility hint can arrive before bindViews, which is why refreshLayout is checked for
     * null. The refresh is posted to the layout's message queue instead of running inline.
     * Clearing firstLoad limits this automatic load to the first time the fragment is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad && refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                    firstLoad = false;
                }
            });
        }
    }

    /**
     * Builds the request from the stored filter. On success the adapter's items are replaced with
     * the response list; on failure the server message is shown. Both paths call refreshComplete
     * so the header stops refreshing.
     */
    private void loadMasters() {
        GetRecommendUserRequestDTO dto = buildRequest(rankPeriod, gender);
        HttpUtils.request(
                HttpUtils.getApiService().findUserRankingList(dto), new HttpUtils.ResponseCallback<GetHotUsersByTagResponseDTO>() {
                    @Override
                    public void onSuccess(GetHotUsersByTagResponseDTO data) {
                        refreshLayout.refreshComplete();
                        adapter.setItems(data.getList());
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        refreshLayout.refreshComplete();
                        ToastUtils.showMessage(msg);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        if (disposables != null) {
                            disposables.add(disposable);
                        }
                    }
                }
        );
    }

    /**
     * Stores the filter and reloads through autoRefresh. Before the view exists, only the values
     * are kept, and the first visible load then uses them.
     */
    public void setRankFilter(int rankPeriod, String gender) {
        this.rankPeriod = rankPeriod;
        this.gender = gender;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Maps the period to a ranking code: 0 gives "D", 1 gives "W", 2 gives "M", and any other
     * value gives null. An empty or null gender is sent as null. For example, (1, "") from the all
     * option builds type "W" with gender null.
     */
    private GetRecommendUserRequestDTO buildRequest(int rankPeriod, String gender) {
        GetRecommendUserRequestDTO dto = new GetRecommendUserRequestDTO();
        if (rankPeriod == 0) {
            //24小时
            dto.setRankingType("D");
        } else if (rankPeriod == 1) {
            //每周
            dto.setRankingType("W");
        } else if (rankPeriod == 2) {
            //每月
            dto.setRankingType("M");
        } else {
            dto.setRankingType(null);
        }
        if (!StringUtils.isEmpty(gender)) {
            dto.setGender(gender);
        } else {
            dto.setGender(null);
        }
        return dto;
    }

    public static MasterFragment newInstance() {
        MasterFragment fragment = new MasterFragment();
        return fragment;
    }

    /**
     * Disposing the collected subscriptions stops any in-flight request from reaching callbacks
     * that touch the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * A pull starts only when the library's default check allows it, which means the list is
     * scrolled to its top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadMasters();
    }
}
