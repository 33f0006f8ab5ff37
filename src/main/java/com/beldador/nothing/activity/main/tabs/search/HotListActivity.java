/*
 * Shows hot tags in a pull-to-refresh XListView, each row holding the tag name, its hot count and
 * a horizontal strip of pictures from the tag's dynamics. onRefresh resets the paging state and
 * calls loadTags, which sends the request through the RxJava-based HttpUtils and either replaces
 * the tags (while refreshing) or appends to them. Paging uses startRow, a numeric row offset kept
 * as a string, together with startTime taken from each response. The next page is requested when
 * the last row is bound, and every subscription goes into compositeDisposable so onDestroy can
 * cancel it.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindHotTagListRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindMoreHotListResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.HotListTag;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

//查看更多热点
public class HotListActivity extends BaseActivity implements XListView.XListViewListener {


    LayoutInflater inflater;
    XListView listView;

    List<HotListTag> tags = new ArrayList<>();
    TagAdapter tagAdapter;

    int page = 0;
    /**
     * Row offset of the next page, stored as text; an empty string stands for the first page.
     */
    private String startRow = "";
    private String startTime;
    boolean hasNextPage = true;
    /**
     * Tells onSuccess to replace the tags instead of appending; cleared after every response,
     * success or failure.
     */
    boolean refreshing = true;
    /**
     * Checked by the last-row trigger in getView; loadTags itself checks only hasNextPage.
     */
    boolean loading = false;

    private CompositeDisposable compositeDisposable;
    TitleBar actionBar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_hots_list);
        inflater = LayoutInflater.from(this);
        actionBar = new TitleBar(activity, R.id.activity_hots_list_action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.getTitleView().setVisibility(View.VISIBLE);
        actionBar.getTitleView().setText("");
        listView = (XListView) findView(R.id.activity_hots_list_listview);
        compositeDisposable = new CompositeDisposable();
        listView.setXListViewListener(this);
        // Pulling up to load more is off; later pages come from the last-row trigger in getView
        // instead.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        tagAdapter = new TagAdapter();
        listView.setAdapter(tagAdapter);
        listView.autoRefresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: position 0 is ignored and position n opens the tag
                // at tags[n-1].
                if (position == 0) {
                    return;
                }
                openTagDetail((tags.get(position - 1).getId()), tags.get(position - 1).getName());
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicators, after success as well as failure.
     */
    private void hideLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    protected void initData() {

    }

    private void openTagDetail(String id, String name) {
        Intent intent = new Intent(activity, TagDetailActivity.class);
        intent.putExtra("intent_key_tagid", id);
        intent.putExtra("intent_key_tagname", name);
        activity.startActivity(intent);
    }

    private void loadTags() {
        if (!hasNextPage) {
            return;
        }
        loading = true;
        FindHotTagListRequestDTO findHotTagListRequestDTO = new FindHotTagListRequestDTO();
        // Always sent, as an empty string on the first page.
        findHotTagListRequestDTO.setStartRow(startRow);
        // Left unset when empty, so the first page after a refresh carries no start time.
        if (!StringUtils.isEmpty(startTime)) {
            findHotTagListRequestDTO.setStartTime(startTime);
        }
        HttpUtils.request(HttpUtils.getApiService().findMoreHotListByFind(findHotTagListRequestDTO), new HttpUtils.ResponseCallback<FindMoreHotListResponseDTO>() {

            @Override
            public void onSuccess(FindMoreHotListResponseDTO ob) {
                // A refresh swaps in the new first page; later pages are appended after it.
                if (refreshing) {
                    tags.clear();
                }
                tags.addAll(ob.getList());
                tagAdapter.notifyDataSetChanged();
                if (tags != null&&tags.size()!=0) {
                    // an empty start row means the first page, i.e. offset 0
                    int offset = startRow.isEmpty() ? 0 : Integer.parseInt(startRow);
                    // For example, a first page with startRow "" and pageSize 20 gives startRow
                    // "20", and the next page of 20 gives "40".
                    startRow="" + (offset+ob.getPageSize());
                    // Replaced with the firstTime of every non-empty response and sent with the
                    // next request.
                    startTime = ob.getFirstTime();
                }
                hasNextPage = ob.getHasNextPage();
                refreshing = false;
                loading = false;
                hideLoading();
            }

            @Override
            public void onFailure(String status, String message) {
                refreshing = false;
                loading = false;
                hideLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (compositeDisposable != null) {
                    // Lets onDestroy cancel this request if the screen closes before it completes.
                    compositeDisposable.add(disposable);
                }
            }
        });
    }


    private void openHotsWebview(String url, String businessId) {
        Intent intent = new Intent(activity, HotsWebviewActivity.class);
        intent.putExtra("", url);
        intent.putExtra("business_id", businessId);
        // The stored user token is added to the intent only when it is not empty.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the next request starts from the first row with no start time, and the
        // response replaces the list.
        startRow = "";
        startTime = "";
        hasNextPage = true;
        refreshing = true;
        loadTags();
    }

    @Override
    public void onLoadMore() {

    }

    class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (tags == null) {
                return 0;
            } else {
                return tags.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TagViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (TagViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_hot_list, null);
                viewHolder = new TagViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.item_hot_list_title);
                viewHolder.hotNum = (TextView) convertView.findViewById(R.id.item_hot_list_hot_num);
                viewHolder.picList = (HorizontalListView) convertView.findViewById(R.id.item_hot_list);
                viewHolder.picAdapter = new PicAdapter();
                viewHolder.picList.setAdapter(viewHolder.picAdapter);
                convertView.setTag(viewHolder);
            }
            // Shows the tag name with a leading "#" and its hot count as plain text.
            viewHolder.title.setText("#" + tags.get(position).getName());
            viewHolder.hotNum.setText("" + tags.get(position).getHotNum());
            // Each row's picture strip is pointed at that tag's dynamics, so a recycled row shows
            // the new tag's pictures after notifyDataSetChanged.
            viewHolder.picAdapter.setDynamics(tags.get(position).getDynamics());
            viewHolder.picAdapter.notifyDataSetChanged();
            // Set again on every bind so the listener captures this row's position; position1 is
            // the index of the tapped picture within the strip.
            viewHolder.picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", tags.get(position).getDynamics().get(position1).getId());
                    activity.startActivity(intent);
                }
            });
            // Binding the last row starts the next page unless one is already loading.
            if (position == getCount() - 1 && !loading) {
                loadTags();
            }
            return convertView;
        }

        class TagViewHolder {
            TextView title;
            TextView hotNum;
            HorizontalListView picList;
            PicAdapter picAdapter;
        }

    }

    /**
     * 显示图片
     */
    class PicAdapter extends BaseAdapter {

        /**
         * Shared with the tag's own list rather than copied; a null list counts as zero pictures.
         */
        List<Dynamic> dynamics;

        public List<Dynamic> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<Dynamic> dynamics) {
            this.dynamics = dynamics;
        }

        @Override
        public int getCount() {
            if (dynamics == null) {
                return 0;
            }
            return dynamics.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            PicViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (PicViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_hot_list_pics, null);
                viewHolder = new PicViewHolder();
                viewHolder.picture = (ImageView) convertView.findViewById(R.id.item_hot_list_pics);
                convertView.setTag(viewHolder);
            }

            // A picture is loaded, with a fade, only when the match has one.
            if (dynamics.get(position).getMatch().getPicture() != null) {
                String url = dynamics.get(position).getMatch().getPicture().getUrl();
                GlideLoader.getInstance().loadImageWithFade(activity, url, viewHolder.picture);
            }
            return convertView;
        }

        class PicViewHolder {
            ImageView picture;
        }
    }


}
