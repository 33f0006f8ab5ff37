/*
 * Lists the separate income records behind one grouped income entry, fetched by id. initArgs
 * builds the record adapter with month labels turned on and reads the id. loadData requests the
 * records, marks the first record of each run of the same month with a year-month label, then
 * replaces or appends them depending on the refresh state. Each request's Disposable is collected
 * so onDestroy can cancel pending calls, and tapping a record opens the settled income detail
 * page.
 */
package com.beldador.nothing.version2.wallet.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.wallet.income.adapter.IncomeRecordAdapter;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class IncomeDetailListActivity extends BaseListActivity
        implements IncomeRecordAdapter.OnItemClickListener{

    private static final String INCOME_ID_EXTRA = "INTENT_INCOME_ID";

    /**
     * The IncomeRecordAdapter returned from createAdapterConfig. initArgs turns on its month
     * labels and registers this activity for item clicks.
     */
    private IncomeRecordAdapter presenter;

    /**
     * Sent as the request id on every load. It is null if the activity was started without the
     * extra, and start is the shown way to set it.
     */
    private String incomeId;

    private CompositeDisposable disposables;

    @Override
    public void initArgs() {
        presenter = new IncomeRecordAdapter(this);
        presenter.setShowTimeGather(true);
        presenter.setOnItemClickListener(this);
        incomeId = getIntent().getStringExtra(INCOME_ID_EXTRA);
        disposables = new CompositeDisposable();
    }

    @Override
    public void setupList(RecyclerView list) {

    }

    @Override
    public void loadData(final String viewStatue) {
        TopicRequestDTO dto = new TopicRequestDTO();
        dto.setId(incomeId);
        HttpUtils.request(HttpUtils.getApiService().getActualIncomeDetail(dto), new HttpUtils.ResponseCallback<IncomeListResponseDTO>() {
            @Override
            public void onSuccess(IncomeListResponseDTO response) {
                List<IncomeListResponseDTO.IncomeBean> incomeBeans = response.getList();
                // A null list calls finishRefresh and returns without touching the adapter or the
                // has-more flag.
                if (incomeBeans == null) {
                    finishRefresh();
                    return;
                }

                // Only the first item of each year-month group carries the group label
                String lastTimeTxt = null;
                for (int i=0; i<incomeBeans.size(); i++) {
                    // Only consecutive records with a non-empty createTime are compared, so
                    // grouping follows the list order: a month that comes back after another month
                    // gets a second label.
                    String timeTxt = incomeBeans.get(i).getCreateTime();
                    if (StringUtils.isEmpty(timeTxt)) {
                        continue;
                    }

                    // Assumes createTime starts with a yyyy-MM-dd date followed by a space. The
                    // year and month fields are joined with the year and month characters, and a
                    // date part without a dash throws at yearArr[1].
                    String year = timeTxt.split(" ")[0];
                    String[] yearArr = year.split("-");
                    timeTxt = yearArr[0] + "年" + yearArr[1] + "月";

                    if (!StringUtils.isEqual(timeTxt, lastTimeTxt)) {
                        incomeBeans.get(i).setTimeGather(timeTxt);
                    } else {
                        incomeBeans.get(i).setTimeGather(null);
                    }
                    lastTimeTxt = timeTxt;
                }

                response.setList(incomeBeans);

                finishRefresh();
                final IncomeListResponseDTO finalData = response;
                // hasMore is updated for any viewStatue, including values that match neither case
                // below.
                adapter.setHasMore(response.isHasNextPage());
                switch (viewStatue) {
                    case "REFRESH":
                        // viewType works as a running count of fetched rows. A refresh resets it
                        // to this page's size and each load-more adds to it; for example, pages of
                        // 20 and then 20 leave it at 40.
                        viewType = finalData.getPageSize();
                        adapter.setData(finalData.getList());
                        break;
                    case "LOADING":
                        viewType += finalData.getPageSize();
                        adapter.addData(finalData.getList());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                finishRefresh();
                ToastUtils.showMessage(errMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "收入明细";
    }

    @Override
    public String getEmptyText() {
        return "暂无数据";
    }

    @Override
    public BaseAdapter2 createAdapterConfig() {
        return presenter;
    }

    public static void start(Context context, String incomeId){
        Intent intent = new Intent();
        intent.setClass(context, IncomeDetailListActivity.class);
        intent.putExtra(INCOME_ID_EXTRA, incomeId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the composite cancels every request added in onSubscribe, and any Disposable
        // added afterwards is disposed at once.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onItemClick(int position, IncomeListResponseDTO.IncomeBean item) {
        // The flags (false, false) open the detail page in its settled income layout.
        IncomeDetailActivity.start(this , item, false, false);
    }
}
