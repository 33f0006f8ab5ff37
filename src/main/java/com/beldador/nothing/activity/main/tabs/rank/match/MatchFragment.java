/*
 * Shows either a three-column grid of hot matches ranked by day, week or month, or a vertical list
 * of users ranked by sex, inside one pull-to-refresh layout. Outer tab code calls
 * onRankTabSelected, applyRankFilter or setGenderFilter to change rankMode, rankPeriod, sexType or
 * gender. Tab selection also switches which list is visible, and those calls scroll to the top and
 * start an auto refresh. The refresh handler waits 300 ms, then requests the ranking for the
 * current mode, and the callbacks end the refresh and pass the result to that mode's adapter. Both
 * lists share one empty view. Request subscriptions are gathered in one CompositeDisposable that
 * is disposed with the view. bindViews has to run before setupViews and setListeners, which use
 * the bound views.
 */
package com.beldador.nothing.activity.main.tabs.rank.match;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.base.BaseNewFragment;
import com.beldador.nothing.module.model.dto.request.GetAllCollocationRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetCollectionResponseDTO;
import com.beldador.nothing.util.RecyclerItemClickListener;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.base.SimplePtrFrameLayout;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.request.SexRankListRequestDTO;
import com.taltato.common.module.response.SexRankListResponseDTO;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * description：搭配列表
 */

public class MatchFragment extends BaseNewFragment implements RecyclerItemClickListener.OnItemClickListener, PtrHandler {

    /**
     * Null until bindViews runs, which is why the refresh entry points check it before use.
     */
    public SimplePtrFrameLayout refreshLayout;
    private EmptyRecyclerView matchList;
    private EmptyRecyclerView rankList;
    private TextView emptyView;
    private HotMatchAdapter matchAdapter;
    private SexRankAdapter sexRankAdapter;
    /**
     * 0:日排行
     * 1:周排行
     * 2:月排行
     */
    private int rankPeriod = 0;
    /**
     * Optional gender filter for the match request, sent only when non-empty.
     */
    private String gender;
    /**
     * Created in setupViews and disposed in onDestroyView.
     */
    private CompositeDisposable disposables;
    /**
     * rankPeriod对应0,1,2
     * sexType对应1,2
     */
    private int sexType = 0;
    /**
     * 当前展示模式: 热门搭配 / 性别分榜
     * 参考: {@link #TYPE_HOT}, {@link #TYPE_SEX}
     */
    private int rankMode = 0;
    /**
     * Makes only the first time the fragment becomes visible with bound views start a load.
     */
    private boolean firstLoad = true;
    /**
     * Told true when the match grid is showing and false when the sex list is.
     */
    private ModeListener modeListener;

    /**
     * Source tag passed to the detail screens opened from both lists.
     */
    public static final String TAB_TAG = "rank";
    private static final int TYPE_HOT = 0;
    private static final int TYPE_SEX = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_list;
    }

    @Override
    public void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.match_list_refresh_layout);
        matchList = view.findViewById(R.id.match_list_view);
        rankList = view.findViewById(R.id.rank_list_view);
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    public void setupViews() {
        disposables = new CompositeDisposable();
        setupMatchList();
        setupRankList();
        setupRefresh();
    }

    private void setupMatchList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        matchList.setLayoutManager(gridLayoutManager);
        matchAdapter = new HotMatchAdapter(getContext());
        matchList.setAdapter(matchAdapter);
        matchList.setEmptyView(emptyView, 0);
        // The column is the adapter position modulo 3, so position 4 gives 1, the middle column,
        // which gets 1 dp on each side. The left column gets 2 dp on its right and the right
        // column 2 dp on its left, so every column loses the same 2 dp that HotMatchAdapter
        // subtracts from its width.
        matchList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildAdapterPosition(view) % 3;
                if (index == 0) {
                    outRect.set(0, 0, DensityUtil.dpToPx(getContext(), 2.0F), 0);
                } else if (index == 1) {
                    outRect.set(DensityUtil.dpToPx(getContext(), 1.0F), 0, DensityUtil.dpToPx(getContext(), 1.0F), 0);
                } else {
                    outRect.set(DensityUtil.dpToPx(getContext(), 2.0F), 0, 0, 0);
                }
            }
        });
    }

    private void setupRankList() {
        LinearLayoutManager rankLayoutManager = new LinearLayoutManager(getContext());
        rankLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankList.setLayoutManager(rankLayoutManager);
        // The same emptyView was already attached to matchList, so both lists drive one shared
        // view.
        rankList.setEmptyView(emptyView, 0);
        sexRankAdapter = new SexRankAdapter(getContext());
        rankList.setAdapter(sexRankAdapter);
    }

    private void setupRefresh() {
        SimpleRefreshHeader refreshHeader = new SimpleRefreshHeader(getContext());
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        // Keeps a horizontal drag from starting a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
    }

    /**
     * 外部tab 传模式监听回调
     */
    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    /**
     * 该轮tab选择是否为性别分榜
     */
    public boolean isSexRankMode() {
        return rankMode == TYPE_SEX;
    }

    /**
     * Exactly one of the two lists is visible at a time, chosen by rankMode.
     */
    private void updateListVisibility() {
        matchList.setVisibility(isSexRankMode() ? View.GONE : View.VISIBLE);
        rankList.setVisibility(isSexRankMode() ? View.VISIBLE : View.GONE);
        if (modeListener != null) {
            modeListener.onModeChanged(!isSexRankMode());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this hint arrives before the views are bound, refreshLayout is null and firstLoad
        // stays true, so a later visible hint can still trigger the load.
        if (isVisibleToUser && firstLoad && refreshLayout != null) {
            firstLoad = false;
            refreshListTop();
        }
    }

    /**
     * Period tabs keep the previous sexType, and sex tabs keep the previous rankPeriod, so
     * switching back restores the earlier choice. An unknown tab string changes no state but still
     * updates visibility and refreshes.
     */
    public void onRankTabSelected(String tab) {
        if (StringUtils.isEqual(tab, "日榜")) {
            rankMode = TYPE_HOT;
            rankPeriod = 0;
        } else if (StringUtils.isEqual(tab, "周榜")) {
            rankMode = TYPE_HOT;
            rankPeriod = 1;
        } else if (StringUtils.isEqual(tab, "月榜")) {
            rankMode = TYPE_HOT;
            rankPeriod = 2;
        } else if (StringUtils.isEqual(tab, "男生")) {
            rankMode = TYPE_SEX;
            sexType = 1;
        } else if (StringUtils.isEqual(tab, "女生")) {
            rankMode = TYPE_SEX;
            sexType = 2;
        }

        updateListVisibility();
        refreshListTop();
    }

    /**
     * 设置性别过滤并刷新
     */
    public void setGenderFilter(String gender) {
        this.gender = gender;
        refreshListTop();
    }

    /**
     * Scrolls the list of the current mode to the top so that checkCanDoRefresh can pass.
     * autoRefresh is posted to the layout's queue, so it runs after the current call returns
     * rather than inside it.
     */
    private void refreshListTop() {
        if (refreshLayout == null) {
            return;
        }
        if (isSexRankMode()) {
            rankList.smoothScrollToPosition(0);
        } else {
            matchList.smoothScrollToPosition(0);
        }
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void setListeners() {
        // Only the match grid gets a touch-based click listener, because sex-rank rows set their
        // own click listeners in SexRankAdapter.
        RecyclerItemClickListener clickListener = new RecyclerItemClickListener(matchList, getContext(), this, null);
        matchList.addOnItemTouchListener(clickListener);
    }

    /**
     * 外部入口
     */
    public void applyRankFilter(int rankPeriod, String gender) {
        this.rankPeriod = rankPeriod;
        this.gender = gender;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Builds the request from the current period and gender and sends it through HttpUtils. On
     * success the refresh is ended and the grid's items are replaced with the response list.
     */
    private void loadMatchList() {
        GetAllCollocationRequestDTO requestDTO = buildMatchRequest(rankPeriod, gender);
        HttpUtils.request(HttpUtils.getApiService().findRankingList(requestDTO),
                new HttpUtils.ResponseCallback<GetCollectionResponseDTO>() {
            @Override
            public void onSuccess(GetCollectionResponseDTO object) {
                stopRefreshing();
                matchAdapter.setItems(object.getList());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtils.showMessage(errorMessage);
                stopRefreshing();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Guarded because the subscription can arrive when the container has not been
                // created yet.
                if (disposables != null) {
                    disposables.add(d);
                }
            }
        });
    }

    /**
     * Sends sexType (1 or 2) as the gender of the request, and on success replaces the rank list's
     * items.
     */
    private void loadSexRank() {
        SexRankListRequestDTO requestDTO = new SexRankListRequestDTO();
        requestDTO.setGender(sexType);
        HttpUtils.request(HttpUtils.getApiService().fanNumIncrRank(requestDTO),
                new HttpUtils.ResponseCallback<SexRankListResponseDTO>() {
            @Override
            public void onSuccess(SexRankListResponseDTO object) {
                stopRefreshing();
                sexRankAdapter.setItems(object.getList());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                stopRefreshing();
                ToastUtils.showMessage(errorMessage);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * Used by both success and failure callbacks. setStartCheck is called on the list of the mode
     * current at callback time, which can differ from the mode that started the request.
     */
    private void stopRefreshing() {
        refreshLayout.refreshComplete();
        if (isSexRankMode()) {
            rankList.setStartCheck(true);
        } else {
            matchList.setStartCheck(true);
        }
    }

    /**
     * Maps rankPeriod 0, 1 and 2 to "D", "W" and "M". Any other value sends a null ranking type.
     * The user id is read from preferences under "sp_userid".
     */
    private GetAllCollocationRequestDTO buildMatchRequest(int rankPeriod, String gender) {
        GetAllCollocationRequestDTO request = new GetAllCollocationRequestDTO();
        request.setUserId(AppPreferences.getInstance(getContext()).getString("sp_userid"));
        if (rankPeriod == 0) {
            request.setRankingType("D");
        } else if (rankPeriod == 1) {
            request.setRankingType("W");
        } else if (rankPeriod == 2) {
            request.setRankingType("M");
        } else {
            request.setRankingType(null);
        }
        // An empty or absent gender leaves the request's gender at its default.
        if (!StringUtils.isEmpty(gender)) {
            request.setGender(gender);
        }
        return request;
    }

    public static MatchFragment newInstance() {
        return new MatchFragment();
    }

    /**
     * A pull starts only when the first item of the visible list is fully on screen. With an empty
     * list the layout manager reports no position (-1), so it cannot be pulled, though autoRefresh
     * from code still runs.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (rankMode == TYPE_HOT) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) matchList.getLayoutManager();
            // 第一个item完全显示
            if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return true;
            }
        } else if (rankMode == TYPE_SEX) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rankList.getLayoutManager();
            // 第一个item完全显示
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The mode is read when the 300 ms delay ends, not when the pull began.
        frame.postDelayed(() -> {
            if (isSexRankMode()) {
                loadSexRank();
            } else {
                loadMatchList();
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing cancels pending requests, so their callbacks no longer touch views after they
        // are destroyed.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The position from the click listener indexes matchAdapter, whose item supplies the match
        // id for the detail screen.
        Dynamic dynamic = matchAdapter.getItem(position);
        MatchDetailActivity.start(getContext(), dynamic.getMatch().getId(), TAB_TAG);
    }

    /**
     * 外部tab: toggle回调
     */
    public interface ModeListener {
        void onModeChanged(boolean matchMode);
    }
}
