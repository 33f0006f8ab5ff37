/*
 * Shows a grid of hot-tag collections fetched page by page from the product-subject endpoint, and
 * opens a tapped one in HotsWebviewActivity. initData relies on gridView and inflater, which
 * initView sets. loadProducts and the adapter share the paging state (startRow, startTime,
 * hasNextPage, loading). Binding the last grid cell asks for the next page, and the loading flag
 * keeps a second request from starting while one is in flight. Each successful response is
 * appended to hotTags, which both the adapter and the click listener index by position.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindProductSubjectRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotTagListResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.HotTag;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductsCollectionsActivity extends BaseActivity {
    /**
     * Backing list for the grid and the click listener. It is only ever appended to, so a position
     * keeps pointing at the same tag as more pages arrive.
     */
    List<HotTag> hotTags=new ArrayList<>();
    TitleBar titleBar;
    GridView gridView;
    LayoutInflater inflater;
    ProductCollectionAdapter adapter;
    /**
     * Offset sent with the next request. It grows by the number of items each non-empty page
     * returned: for example 0, then 20 after a 20-item page, then 35 after a 15-item page.
     */
    private int startRow = 0;
    /**
     * Replaced by the first time of each non-empty page. It is sent back in later requests once it
     * is set, and is left out of the first request while it is still empty.
     */
    private String startTime;
    private boolean hasNextPage = true;
    /**
     * True from the moment a request is sent until its finish callback runs, so repeated binds of
     * the last cell do not stack requests.
     */
    private boolean loading = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_product_collections);
        titleBar=new TitleBar(activity,R.id.activity_product_collections_actionbar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("热门合集");
        inflater = LayoutInflater.from(activity);
        gridView = (GridView)findView(R.id.activity_product_collections);
    }

    @Override
    protected void initData() {
        adapter = new ProductCollectionAdapter();
        gridView.setAdapter(adapter);
        // Requests the first page. Later pages are requested from getView when the last cell is
        // bound.
        loadProducts();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one onto hotTags, so the adapter position indexes the list
                // directly.
                openHotWebview(hotTags.get(position).getSubUrl(),hotTags.get(position).getSubId());
            }
        });

    }

    /**
     * Passes the collection's url and id to the web view. The stored user token is attached only
     * when it is non-empty.
     */
    private void openHotWebview(String url,String businessId) {
        Intent intent = new Intent(activity,HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("business_id", businessId);
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString(
                "sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences
                    .getInstance(activity)
                    .getString("sp_usertoken"));
        }
        activity.startActivity(intent);
    }

    private void loadProducts() {
        // Does nothing when the server has reported no further pages or when a request is still
        // outstanding.
        if (!hasNextPage || loading) {
            return;
        }
        loading = true;
        FindProductSubjectRequestDTO dto = new FindProductSubjectRequestDTO();
        dto.setStartRow(startRow);
        if (!StringUtils.isEmpty(startTime)) {
            dto.setStartTime(startTime);
        }
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_key_user_sex"))){
            dto.setGender("0");}else{
            dto.setGender("0");
        }
        HttpUtils.postEntity(activity, ServerConfig.productSubjectListUrl,
                HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String state, String message,
                                          String data) {
                        // Only state "1" is handled. Any other state leaves the list and the
                        // paging fields untouched.
                        if (state.equals("1")) {
                            FindHotTagListResponseDTO dto = JSON.parseObject(data,
                                    FindHotTagListResponseDTO.class);
                            if (dto.getList() != null) {
                                hotTags.addAll(dto.getList());
                            }
                            // A missing or empty list leaves startRow and startTime as they were,
                            // while hasNextPage still follows the server's flag.
                            if (dto.getList() == null || dto.getList().size() == 0){

                            }else{
                                startRow += dto.getList().size();
                                startTime = dto.getFirstTime();
                            }
                            hasNextPage = dto.getHasNextPage();
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, new HttpUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        // Releases the guard in loadProducts so the next bind of the last cell can
                        // fetch another page.
                        loading = false;
                    }
                });
    }

    class ProductCollectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (hotTags == null){
                return 0;
            }
            return hotTags.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProductItemHolder holder;
            // A recycled cell already carries its holder in its tag. A new cell is inflated and
            // tagged once, so the two findViewById lookups run only for new cells.
            if (convertView != null){
                holder = (ProductItemHolder) convertView.getTag();
            }else{
                convertView = inflater.inflate(R.layout.item_product_collection,null);
                holder = new ProductItemHolder();
                holder.picture = (ImageView) convertView.findViewById(R.id.item_product_collection_pic);
                holder.description = (TextView) convertView.findViewById(R.id.item_product_collection_tv);
                convertView.setTag(holder);
            }


            ImageLoaderHelper.displayOriginal(
                    hotTags.get(position).getPicture(), holder.picture);
            holder.description.setText(hotTags.get(position).getDescription());
            // Binding the final cell triggers paging. With 20 items, binding position 19 calls
            // loadProducts, which returns at once if a request is running or no page remains.
            if (position == getCount() - 1) {
                loadProducts();
            }
            return convertView;
        }

        class ProductItemHolder {
            ImageView picture;
            TextView description;
        }
    }
}
