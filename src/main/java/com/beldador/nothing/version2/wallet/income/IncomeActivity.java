/*
 * Runs the wallet screen: a balance header with a withdraw button, then a list with two tabs,
 * estimated income and actual income. Both tabs share one LoadMoreAdapter that holds the two
 * header views, and its inner adapter is swapped when the tab changes. A pinned copy of the tabs
 * outside the list appears once the header scrolls away. The presenter reports back through
 * showMineIncome, showIncomeList and showIncomeMoreList. All list loads share the paging state
 * pageIndex, viewType and firstTime, which resetPaging clears before each tab switch.
 */
package com.beldador.nothing.version2.wallet.income;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseListMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.wallet.detail.IncomeDetailActivity;
import com.beldador.nothing.version2.wallet.detail.IncomeDetailListActivity;
import com.beldador.nothing.version2.wallet.income.adapter.IncomeAdapter;
import com.beldador.nothing.version2.wallet.income.adapter.IncomeRecordAdapter;
import com.beldador.nothing.version2.wallet.withdraw.WithDrawActivity;
import com.taltato.common.module.request.IncomeListRequestDTO;
import com.taltato.common.module.request.MineIncomeRequestDTO;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.module.response.MineIncomeResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class IncomeActivity extends BaseListMVPActivity implements View.OnClickListener,
        LoadMoreAdapter.LoadMoreListener, IncomeContract.IncomeListView, IncomeRecordAdapter.OnItemClickListener {

    private final static String TAG = "IncomeActivity";

    private LinearLayout estimateIncomeLayout;
    private TextView unAccountText;
    private TextView hasAccountText;
    private View firstItemLine;
    private View secondItemLine;
    private LinearLayout firstEmptyLayout;
    private LinearLayout secondEmptyLayout;

    private LinearLayout ceilLayout;
    private RelativeLayout ceilEstimateBtn;
    private RelativeLayout ceilActualBtn;
    private LinearLayout ceilEstimateIncomeLayout;
    private TextView ceilEstimateText;
    private TextView ceilActualText;
    private TextView ceilMineEstimateText;

    private View ceilEstimateLine;
    private View ceilActualLine;

    /**
     * The formatted estimate total, null until showMineIncome runs. updateSummary shows the
     * estimate total rows only when this is non-empty.
     */
    private String predictIncomeText;


    /**
     * Account values kept from the last showMineIncome and passed to the withdraw screen. Before
     * that response they are null or 0.
     */
    private String alipayNickName;
    private String userId;
    private double remainAmount;
    private double minMoney;
    /**
     * The start time returned with the last list page and sent back with the next request. It is
     * null on the first load and resetPaging sets it to "".
     */
    private String firstTime;

    private LinearLayoutManager layoutManager;

    /**
     * Inner adapters for the two tabs. Only one is set on listAdapter at a time, and only
     * actualPresenter gets an item click listener.
     */
    private IncomeAdapter estimatePresenter;
    private IncomeRecordAdapter actualPresenter;
    private LoadMoreAdapter listAdapter;

    private View headerView;
    private View secondHeaderView;
    private TextView sumText;
    private TextView estimateText;
    private Button withdrawButton;
    private RelativeLayout unAccountLayout;
    private RelativeLayout hasAccountLayout;

    private boolean canWithdraw = false;
    /**
     * Chooses which request loadIncomeList makes and which tab's empty layout showEmptyState
     * shows.
     */
    private boolean isEstimateMode = true;
    private boolean isLoading2 = false;

    public IncomePresenter createListPresenter() {
        return new IncomePresenter(this);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return createListPresenter();
    }

    @Override
    public void initViews() {
        super.initViews();
        initTitleBar("钱包");
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.white));
        titleBar.getDividerView().setVisibility(View.GONE);
        titleBar.getBackImageView().setImageResource(R.drawable.back_white);
        titleBar.getLeftLayout().setVisibility(View.VISIBLE);
        titleBar.getRightImageView().setVisibility(View.VISIBLE);
        titleBar.getRightImageView().setImageResource(R.drawable.question);
        titleBar.getTitleBarLayout().setBackgroundColor(getResources().getColor(R.color.black));

        // The headers are inflated without a parent and added to listAdapter in initAdapters, so
        // this must run before initData.
        headerView = LayoutInflater.from(this).inflate(R.layout.title_income_first_view, null);
        sumText = (TextView) headerView.findViewById(R.id.tv_mine_sum);
        withdrawButton = (Button) headerView.findViewById(R.id.withdraw_bt);

        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.title_income_second_view, null);
        hasAccountText = (TextView) secondHeaderView.findViewById(R.id.tv_to_account);
        unAccountText = (TextView) secondHeaderView.findViewById(R.id.tv_un_to_account);
        estimateText = (TextView) secondHeaderView.findViewById(R.id.mine_estimate_income);
        estimateIncomeLayout = (LinearLayout) secondHeaderView.findViewById(R.id.estimate_income_Layout);
        unAccountLayout = (RelativeLayout) secondHeaderView.findViewById(R.id.un_to_account_layout);
        hasAccountLayout = (RelativeLayout) secondHeaderView.findViewById(R.id.has_to_account_layout);

        firstEmptyLayout = (LinearLayout) secondHeaderView.findViewById(R.id.first_part_empty_layout);
        secondEmptyLayout = (LinearLayout) secondHeaderView.findViewById(R.id.second_part_empty_layout);

        firstItemLine = secondHeaderView.findViewById(R.id.first_item_line);
        secondItemLine = secondHeaderView.findViewById(R.id.second_item_line);

        // The ceil views come from the activity layout, not from the headers, so they stay fixed
        // above the list while it scrolls.
        ceilLayout = (LinearLayout) findViewById(R.id.ceil_layout);
        ceilEstimateBtn = (RelativeLayout) findViewById(R.id.ceil_layout_estimate_btn);
        ceilActualBtn = (RelativeLayout) findViewById(R.id.ceil_layout_actual_btn);
        ceilEstimateLine = findViewById(R.id.ceil_layout_estimate_line);
        ceilActualLine = findViewById(R.id.ceil_layout_actual_line);
        ceilEstimateText = (TextView) findViewById(R.id.ceil_layout_estimate_tv);
        ceilActualText = (TextView) findViewById(R.id.ceil_layout_actual_tv);
        ceilMineEstimateText = (TextView) findViewById(R.id.ceil_mine_estimate_income);
        ceilEstimateIncomeLayout = (LinearLayout) findViewById(R.id.ceil_estimate_income_Layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Resetting the mode here matters because onActivityResult calls initData again.
        isEstimateMode = true;

        // The adapters must exist before the requests below, whose callbacks write into
        // listAdapter.
        initAdapters();

        ((IncomePresenter)presenter).requestMineIncome(new MineIncomeRequestDTO());
        loadIncomeList();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Runs on every scroll step, so the pinned tabs hide again as soon as adapter position
            // 0 is back at the top.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Show the pinned tab bar once the header has scrolled away
                if (layoutManager.findFirstVisibleItemPosition() >= 1) {
                    ceilLayout.setVisibility(View.VISIBLE);
                }else {
                    ceilLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the shared paging state: startRow is viewType and startTime is firstTime. After
     * resetPaging, the request therefore starts from row 0 with an empty start time. The estimate
     * tab uses requestIncomeList and the actual tab uses requestMoreIncome.
     */
    private void loadIncomeList() {
        IncomeListRequestDTO requestDTO = new IncomeListRequestDTO();
        requestDTO.setStartRow(viewType);
        requestDTO.setStartTime(firstTime);
        if (isEstimateMode) {
            ((IncomePresenter)presenter).requestIncomeList(requestDTO);
        } else {
            ((IncomePresenter)presenter).requestMoreIncome(requestDTO);
        }
    }

    private void initAdapters() {
        estimatePresenter = new IncomeAdapter(this);
        actualPresenter = new IncomeRecordAdapter(this);
        // Month labels are off here, unlike in the per-id detail list.
        actualPresenter.setShowTimeGather(false);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The estimate adapter is the first inner adapter, matching isEstimateMode=true. The
        // headers are added in order: balance first, tabs second.
        listAdapter = new LoadMoreAdapter(estimatePresenter, this);
        listAdapter.addHeaderView(headerView);
        listAdapter.addHeaderView(secondHeaderView);
        listAdapter.attachRecyclerView(recyclerView, this);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void initListeners() {
        titleBar.getRightImageView().setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        unAccountLayout.setOnClickListener(this);
        hasAccountLayout.setOnClickListener(this);
        ceilEstimateBtn.setOnClickListener(this);
        ceilActualBtn.setOnClickListener(this);

        // Set on the adapter that initAdapters created. When initData rebuilds the adapters, the
        // new adapter needs this call again.
        actualPresenter.setOnItemClickListener(this);
    }

    @Override
    public void loadData(PtrFrameLayout frameLayout) {

    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity , IncomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void hideLoading() {
        loadingHelper.hide();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    /**
     * Besides the toast, clears the list rows and shows the empty layout of the current tab.
     */
    @Override
    public void showMessage(String s) {
        ToastUtils.showMessage(s);
        listAdapter.setData((List)null);
        showEmptyState();
    }

    private void showEmptyState() {
        firstEmptyLayout.setVisibility(isEstimateMode ? View.VISIBLE : View.GONE);
        secondEmptyLayout.setVisibility(!isEstimateMode ? View.VISIBLE : View.GONE);
    }

    private void hideEmptyState() {
        firstEmptyLayout.setVisibility(View.GONE);
        secondEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMineIncome(MineIncomeResponseDTO responseDTO) {

        // Stored for the withdraw button, which passes these values to WithDrawActivity.
        remainAmount = responseDTO.getRemainAmount();
        alipayNickName = responseDTO.getAlipayNickName();
        userId = responseDTO.getUserId();
        minMoney = responseDTO.getMinMoney();

        sumText.setText("" + StringUtils.formatMoney(responseDTO.getRemainAmount()));
        estimateIncomeLayout.setVisibility(responseDTO.getRemainAmount() > 0 ? View.VISIBLE : View.GONE);

        predictIncomeText = "¥" + StringUtils.formatMoney(responseDTO.getPredictTotalMoney());
        estimateText.setText(predictIncomeText);
        ceilMineEstimateText.setText(predictIncomeText);

        // canWithdraw becomes true once the balance reaches the minimum, for example 50 against
        // 10. This code only ever sets it to true.
        if (responseDTO.getRemainAmount() >= responseDTO.getMinMoney()) {
            canWithdraw = true;
        }

        // Redraws the tabs with estimate selected. The estimate total rows become visible because
        // predictIncomeText was just filled.
        updateSummary(true);
    }

    @Override
    public void showIncomeList(IncomeListResponseDTO responseDTO) {

        // The empty layout follows the page just received: a non-empty list hides both layouts,
        // and a null or empty list shows the current tab's.
        if (responseDTO.getList() != null && responseDTO.getList().size() > 0) {
            hideEmptyState();
        } else {
            showEmptyState();
        }

        listAdapter.setHasMore(responseDTO.isHasNextPage());
        // viewType is replaced by the page size, not added to, and firstTime is kept so the next
        // page asks from the same start time.
        viewType = responseDTO.getPageSize();
        firstTime = responseDTO.getFirstTime();

        // pageIndex 1, set by resetPaging, replaces the rows. pageIndex 2, set by onLoadMore,
        // appends. Any other value leaves the list as it is.
        switch (pageIndex) {
            case 1:
                listAdapter.setData(responseDTO.getList());
                break;
            case 2:
                listAdapter.addData(responseDTO.getList());
                break;
            default:
                break;
        }
    }

    @Override
    public void showIncomeMoreList(IncomeListResponseDTO responseDTO) {

        // Same steps as showIncomeList: empty layout, has-more flag, paging state, then replace or
        // append according to pageIndex.
        if (responseDTO.getList() != null && responseDTO.getList().size() > 0) {
            hideEmptyState();
        } else {
            showEmptyState();
        }

        listAdapter.setHasMore(responseDTO.isHasNextPage());
        viewType = responseDTO.getPageSize();
        firstTime = responseDTO.getFirstTime();

        switch (pageIndex) {
            case 1:
                listAdapter.setData(responseDTO.getList());
                break;
            case 2:
                listAdapter.addData(responseDTO.getList());
                break;
            default:
                break;
        }
    }

    /**
     * Styles the header tabs and the pinned tabs together. The selected tab gets its underline and
     * black text; the other tab gets C15 text and no underline. The estimate total rows show only
     * on the estimate tab, and only once predictIncomeText is set.
     */
    private void updateSummary(boolean isEstimate) {

        firstItemLine.setVisibility(isEstimate ? View.VISIBLE : View.GONE);
        ceilEstimateLine.setVisibility(isEstimate ? View.VISIBLE : View.GONE);

        secondItemLine.setVisibility(isEstimate ? View.GONE : View.VISIBLE);
        ceilActualLine.setVisibility(isEstimate ? View.GONE : View.VISIBLE);

        unAccountText.setTextColor(getResources().getColor(isEstimate ? R.color.black : R.color.C15));
        ceilEstimateText.setTextColor(getResources().getColor(isEstimate ? R.color.black : R.color.C15));

        hasAccountText.setTextColor(getResources().getColor(isEstimate ? R.color.C15 : R.color.black));
        ceilActualText.setTextColor(getResources().getColor(isEstimate ? R.color.C15 : R.color.black));

        boolean canShowEstimate = isEstimate && !StringUtils.isEmpty(predictIncomeText);
        estimateIncomeLayout.setVisibility(canShowEstimate ? View.VISIBLE : View.GONE);
        ceilEstimateIncomeLayout.setVisibility(canShowEstimate ? View.VISIBLE : View.GONE);
    }

    /**
     * Relies on resetPaging having run first, so the load starts at row 0 and replaces the rows
     * instead of appending to them.
     */
    private void switchToEstimate() {
        updateSummary(true);
        listAdapter.setInnerAdapter(estimatePresenter);
        loadIncomeList();
    }

    private void switchToActual() {
        updateSummary(false);
        listAdapter.setInnerAdapter(actualPresenter);
        loadIncomeList();
    }

    /**
     * Back to the first page. pageIndex 1 makes the next result replace the rows, and viewType 0
     * with an empty firstTime makes the request start from the top.
     */
    private void resetPaging() {
        pageIndex = 1;
        viewType = 0;
        firstTime = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_right_iv:
                StartActivityUtil.openWebViewWithShare(IncomeActivity.this,
                        "http://api.wallet.example/app/share/commissionqa.html"
                        , false);
                break;
            case R.id.withdraw_bt:
                // Sends the values stored by showMineIncome. Before that response arrives they are
                // null and 0.
                WithDrawActivity.start(this, alipayNickName, remainAmount, minMoney, userId);
                break;
            // The header tab rows and the pinned tab buttons share these cases, so both copies
            // switch the same way.
            case R.id.ceil_layout_estimate_btn:
            case R.id.un_to_account_layout:
                isEstimateMode = true;
                resetPaging();
                switchToEstimate();
                break;
            case R.id.ceil_layout_actual_btn:
            case R.id.has_to_account_layout:
                isEstimateMode = false;
                resetPaging();
                switchToActual();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this pair of request and result codes triggers a full reload. Paging is cleared,
        // initData rebuilds the adapters and repeats both requests, and the click listener is
        // attached to the new actual adapter.
        if (requestCode == 654 && resultCode == 987) {
            resetPaging();
            initData(null);
            actualPresenter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        pageIndex = 2;
        loadIncomeList();
    }

    @Override
    public void onItemClick(int position, IncomeListResponseDTO.IncomeBean item) {
        // Trade type 1 opens, by id, the list of records behind this entry. Any other type opens
        // the single detail page in its withdrawal layout.
        if (item.getTradeType() == 1) {
            IncomeDetailListActivity.start(this, item.getId());
        } else {
            IncomeDetailActivity.start(this , item, false, true);
        }
    }
}
