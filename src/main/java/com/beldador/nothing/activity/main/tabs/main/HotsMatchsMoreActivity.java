/*
 * Shows a paged list of ranking groups, each row holding a title and a horizontal strip of
 * dynamics. The hots type comes from the launching intent (see start) and sets both the screen
 * title and the type sent with each request. loadMatches fetches one page at a time, appends it to
 * newHots and advances startRow and startTime. MoreAdapter calls loadMatches again whenever the
 * last row is bound, so reaching the end pulls the next page until hasNextPage turns false.
 * Subscriptions are collected in disposables and disposed in onDestroy.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindMoreMatchRankListByTypeRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindMoreMatchRankListByTypeResponseDTO;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.NewHots;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.TitleBar;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HotsMatchsMoreActivity extends BaseActivity {
    /**
     * Intent extra key that start writes and readIntentArgs reads.
     */
    public static final String HOTS_TYPES_KEY = "hots_types";

    LayoutInflater inflater;
    TitleBar actionBar;

    ListView listView;
    MoreAdapter moreAdapter;
    private ProgressDialogHelper loading;
    private String startCycle;

    private String startTime;

    /**
     * Collects each request's subscription from onSubscribe so that onDestroy can dispose any
     * request still running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Together with hasNextPage, keeps at most one page request in flight, even though the adapter
     * calls loadMatches on every bind of the last row.
     */
    private boolean isLoading = false;

    List<Dynamic> dynamics = new ArrayList<>();
    /**
     * Values 1, 2 and 3 select the title in initView; the value is 1 when the intent has no extra.
     */
    int hotsType = 1;
    List<NewHots> newHots = new ArrayList<>();
    /**
     * Offset of the next page: the number of groups loaded so far.
     */
    private int startRow = 0;
    boolean hasNextPage = true;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_24hour_hots);
        loading = new ProgressDialogHelper(this);
        // Must run before the title is chosen below, because the title depends on hotsType.
        readIntentArgs();
        inflater = LayoutInflater.from(activity);
        actionBar = new TitleBar(activity, R.id.activity_main_24hour_hots_actionbar);
        actionBar.getTitleView().setVisibility(View.VISIBLE);
        // Any hotsType other than 1, 2 or 3 leaves the title view without text set here.
        if (hotsType == 1) {
            actionBar.getTitleView().setText("新博主推荐");
        } else if (hotsType == 2) {
            actionBar.getTitleView().setText("周排行榜");
        } else if (hotsType == 3) {
            actionBar.getTitleView().setText("月排行榜");
        }
        actionBar.getBackView().setVisibility(View.VISIBLE);
        listView = (ListView) findView(R.id.activity_main_24hour_hots_listview);
    }

    private void readIntentArgs() {
        hotsType = getIntent().getIntExtra(HOTS_TYPES_KEY, 1);
    }

    /**
     * Entry point for callers: it puts type under HOTS_TYPES_KEY so that readIntentArgs picks it
     * up.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, HotsMatchsMoreActivity.class);
        intent.putExtra(HotsMatchsMoreActivity.HOTS_TYPES_KEY, type);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        moreAdapter = new MoreAdapter();
        listView.setAdapter(moreAdapter);
        loadMatches();
    }

    private void loadMatches() {
        // Returns early while a request is in flight or after the server has reported no next
        // page.
        if(!hasNextPage || isLoading){
            return;
        }
        FindMoreMatchRankListByTypeRequestDTO dto = new FindMoreMatchRankListByTypeRequestDTO();
        // The cursor fields are sent only when non-empty, so the first request carries only the
        // type and startRow 0.
        if(!StringUtils.isEmpty(startCycle)){
            dto.setStartCycle(startCycle);
        }
        if(!StringUtils.isEmpty(startTime)){
            dto.setStartTime(startTime);
        }
        dto.setType(hotsType + "");
        dto.setStartRow(startRow);
        // Set before the request is sent, so another bind of the last row during the request does
        // nothing.
        isLoading = true;
        loading.showDialog();

        HttpUtils.request(HttpUtils.getApiService().findMoreMatchRankListByType(dto), new HttpUtils.ResponseCallback<FindMoreMatchRankListByTypeResponseDTO>() {

            @Override
            public void onSuccess(FindMoreMatchRankListByTypeResponseDTO obj) {
                isLoading = false;
                loading.cancelDialog();
                if (obj != null) {
                    // Pages are appended, not replaced. Example: after a first page of 5 groups,
                    // startRow becomes 5, and the next request asks from row 5 with the startTime
                    // returned by the first reply.
                    newHots.addAll(obj.getList());
                    startTime = obj.getFirstTime();
                    startRow = newHots.size();
                    hasNextPage = obj.getHasNextPage();
                    moreAdapter.notifyDataSetChanged();
                }
            }

            // On failure the flags are reset but hasNextPage and the cursor keep their values, so
            // the next bind of the last row requests the same page again.
            @Override
            public void onFailure(String resultCode, String message) {
                isLoading = false;
                loading.cancelDialog();
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if(disposables!=null){
                    disposables.add(d);
                }
            }
        });
    }

    private void openMatchDetail(String dynamicId) {
        Intent intent  = new Intent(activity, MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", dynamicId);
        activity.startActivity(intent);
    }

    /**
     * Disposing here cuts off any pending reply, so its callback will not touch the adapter or the
     * dialog after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    class MoreAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            if (newHots == null) {
                return 0;
            }
            return newHots.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row gets a MoreViewHolder with its own DynamicAdapter; a recycled row reuses
            // both, so the bind below must overwrite the title, listener and strip contents.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_new_hots_more, null);
                initHolder(convertView);
            }
            MoreViewHolder holder = (MoreViewHolder) convertView.getTag();
            // The listener is replaced on each bind and captures position, so a recycled strip
            // opens entries of its current group.
            holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    openMatchDetail(newHots.get(position).getDynamics().get(i).getId());
                }
            });
            holder.title.setText(newHots.get(position).getCycleDesc());
            // The inner adapter is first emptied and notified, then given the new group's dynamics
            // and notified again.
            holder.dynamicAdapter.setDynamics(null);
            holder.dynamicAdapter.notifyDataSetChanged();
            holder.dynamicAdapter.setDynamics(newHots.get(position).getDynamics());
            holder.dynamicAdapter.notifyDataSetChanged();

            // reaching the last row loads the next page
            if (position == getCount() - 1) {
                // Guarded inside loadMatches, so repeated binds of the last row start at most one
                // request.
                loadMatches();
            }

            return convertView;
        }

        private void initHolder(View convertView) {
            MoreViewHolder holder = new MoreViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_new_hots_more_title);
            holder.list = (HorizontalListView) convertView.findViewById(R.id.item_new_hots_more_list);
            holder.dynamicAdapter = new DynamicAdapter();
            holder.list.setAdapter(holder.dynamicAdapter);
            convertView.setTag(holder);
        }

        class MoreViewHolder {
            TextView title;
            HorizontalListView list;
            DynamicAdapter dynamicAdapter;
        }
    }

    /**
     * Backs one horizontal strip; MoreAdapter sets its list on each bind. getCount treats the list
     * as empty while it is null.
     */
    class DynamicAdapter extends BaseAdapter {

        List<Dynamic> dynamics;

        public List<Dynamic> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<Dynamic> dynamics) {
            this.dynamics = dynamics;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            if (dynamics == null) {
                return 0;
            }
            return dynamics.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_new_hots_pics, null);
                bindViews(convertView);
            }
            DynamicViewHolder holder = (DynamicViewHolder) convertView.getTag();
            // Each cell shows the match picture plus the name, fans count and praise count of the
            // match's user.
            ImageLoaderHelper.displayOriginal(dynamics.get(position).getMatch().getPicture(), holder.picture);
            holder.name.setText(dynamics.get(position).getMatch().getUser().getName());
            holder.fans.setText(dynamics.get(position).getMatch().getUser().getFansNum() + "");
            holder.praise.setText(dynamics.get(position).getMatch().getUser().getPraiseNum() + "");
            return convertView;
        }

        private void bindViews(View convertView) {
            DynamicViewHolder holder = new DynamicViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.item_hot_list_pics);
            holder.name = (TextView) convertView.findViewById(R.id.item_hot_list_name);
            holder.fans = (TextView) convertView.findViewById(R.id.item_hot_list_fans);
            holder.praise = (TextView) convertView.findViewById(R.id.item_hot_list_praise);
            convertView.setTag(holder);
        }

        class DynamicViewHolder {
            ImageView picture;
            TextView name;
            TextView fans;
            TextView praise;
        }
    }
}
