/*
 * Shows every item matching a keyword as a grid filled page by page from the dynamic search
 * endpoint. initView reads the keyword and sets up the title bar and views. initData attaches the
 * adapter and loads the first page. Each time the adapter draws the last cell, it asks loadResults
 * for the next page, which is appended to results. The loading and hasNextPage flags allow one
 * request at a time and none after the last page.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.SearchByTagRequestDTO;
import com.beldador.nothing.module.model.dto.response.SearchByTagResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.SearchByTag;
import com.beldador.nothing.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SearchResultMoreActivity extends BaseActivity {
    /**
     * Same extra name as the caller uses to pass the keyword.
     */
    public static final String KEY_KEYWORD = "intent_key_keyword";
    SearchMoreAdapter adapter;
    GridView gridView;
    ListView listView;
    ImageView emptyImage;
    TextView emptyText;
    LayoutInflater inflater;
    TitleBar actionBar;
    String keyword = "";
    /**
     * Grows with each loaded page and is never cleared, so the grid shows all pages loaded so far.
     */
    List<SearchByTag> results = new ArrayList<SearchByTag>();
    /**
     * Row offset for the next request, advanced by the page size the server reports.
     */
    int startRow = 0;
    boolean hasNextPage = true;
    /**
     * True while a request is in flight; it is set before the post and cleared in the finish
     * callback.
     */
    boolean loading = false;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_result_more);
        // readIntent runs before the title bar is built, so the keyword is ready for the title
        // text.
        readIntent();
        inflater = LayoutInflater.from(activity);
        actionBar = new TitleBar(activity , R.id.activity_search_result_more_action_bar);
        actionBar.getBackButton().setVisibility(View.VISIBLE);
        actionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.getTitleText().setText(keyword);
        gridView = (GridView) findViewById(R.id.activity_search_result_more_gridview);
        listView = (ListView) findViewById(R.id.activity_search_result_more_listview);
        emptyImage = (ImageView) findViewById(R.id.activity_search_result_more_gridview_iv);
        emptyText = (TextView) findViewById(R.id.activity_search_result_more_gridview_tv);
    }

    private void readIntent(){
        Intent intent = getIntent();
        if (intent.getStringExtra(KEY_KEYWORD) != null) {
            keyword = intent.getStringExtra(KEY_KEYWORD);
        }
    }

    @Override
    protected void initData() {
        adapter = new SearchMoreAdapter();
        gridView.setAdapter(adapter);
        // Loads the first page, starting at row 0.
        loadResults();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, MatchDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_key_dynamic_id", results.get(position).getId());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Returns early when the last page is loaded or a request is pending. This matters because
     * getView can reach the last cell several times while a page is still loading.
     */
    private void loadResults(){
        if (!hasNextPage || loading) {
            return;
        }
        loading = true;
        SearchByTagRequestDTO searchByTagRequestDTO = new SearchByTagRequestDTO();
        searchByTagRequestDTO.setContent(keyword);
        searchByTagRequestDTO.setStartRow(startRow);
        // This call also takes a finish callback, which clears loading so the next page can be
        // requested.
        HttpUtils.postEntity(activity, ServerConfig.dynamicSearchUrl, HttpUtils.toJsonEntity(searchByTagRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String message, String data) {
                if (status.equals("1")) {
                    SearchByTagResponseDTO searchByTagResponseDTO = JSON.parseObject(data, SearchByTagResponseDTO.class);
                    results.addAll(searchByTagResponseDTO.getList());
                    // If the first page reports a page size of 20, startRow becomes 20 and the
                    // next request starts there.
                    startRow = startRow + searchByTagResponseDTO.getPageSize();
                    hasNextPage = searchByTagResponseDTO.isHasNextPage();
                    // The empty views show only when no page so far has returned any result.
                    if (results.size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                loading = false;
            }
        });
    }

    /**
     * Unlike the capped adapter on the first results screen, this one shows every loaded result.
     */
    class SearchMoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (results == null) {
                return 0;
            }
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchMoreViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_product, null);
                holder = new SearchMoreViewHolder();
                holder.productImage = (ImageView) convertView.findViewById(R.id.item_product_iv);
                holder.honorIcon = (ImageView) convertView.findViewById(R.id.item_product_iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (SearchMoreViewHolder) convertView.getTag();
            }
            // If a result has no match, a recycled cell keeps the images it showed before.
            if (results != null && results.get(position).getMatch() != null) {
                ImageLoaderHelper.displayOriginal(results.get(position).getMatch().getPicture(), holder.productImage);
                if (results.get(position).getMatch().getMaxHonor() != null) {
                    holder.honorIcon.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayOriginal(results.get(position).getMatch().getMaxHonorPic(), holder.honorIcon);
                } else {
                    holder.honorIcon.setVisibility(View.GONE);
                }
            }
            // Reaching the last item loads the next page.
            if (position == getCount() - 1) {
                // Drawing the last cell requests the following page; the guards in loadResults
                // turn repeated draws into no-ops.
                loadResults();
            }
            return convertView;
        }

        class SearchMoreViewHolder{
            ImageView productImage;
            ImageView honorIcon;
        }
    }
}
