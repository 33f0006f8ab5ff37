/*
 * Lists recommended specials, each showing a cover, a title, a heat number and a horizontal strip
 * of its products, paged from the subject list endpoint. initView builds the title bar, initData
 * attaches SpecialAdapter and loads the first page, and binding the last special loads the next
 * one. The paging state (startRow, hasNextPage and loading) lives in the activity. Tapping a
 * special opens it in a web view with its url, its id and the stored user token, and tapping a
 * product in a strip opens product detail. Each row owns one SpecialProductAdapter, which is
 * reused across recycling and fed the current special's product list.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetHotsRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetSpecialResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Special;
import com.beldador.nothing.widget.TitleBar;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialListActivity extends BaseActivity implements View.OnClickListener {
    TitleBar titleBar;
    LayoutInflater inflater;
    ListView listView;
    SpecialAdapter adapter;
    List<Special> specials = new ArrayList<>();
    /**
     * Sent unchanged as the sort field of every request.
     */
    private int sort = 2;
    private int startRow = 0;
    /**
     * Sent as startTime only when non-empty; otherwise the request carries null.
     */
    private String startTime = "";
    boolean hasNextPage = true;
    private boolean loading = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_special_list);
        inflater = LayoutInflater.from(activity);
        titleBar = new TitleBar(activity, R.id.activity_special_list_actionbar);
        listView = (ListView) findView(R.id.activity_special_list);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("推荐专题");
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new SpecialAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes specials directly, because getItem returns null.
                openWebView(specials.get(position).getUrl(), specials.get(position).getId());
            }
        });
        loadSpecials();
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SpecialListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    class SpecialProductAdapter extends BaseAdapter {
        /**
         * Replaced by setProducts with the special's own list, which may be null; getCount then
         * reports 0.
         */
        List<Product> products = new ArrayList<>();

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            if (products == null) {
                return 0;
            } else {
                return products.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Every item is null with an id of 0; clicks are resolved by position against the
            // outer specials list instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ProductHolder {
            ImageView image;
            TextView title;
            TextView price;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_special_product, null);
                ProductHolder holder = new ProductHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_special_product_pic);
                holder.title = (TextView) convertView.findViewById(R.id.item_special_product_title);
                holder.price = (TextView) convertView.findViewById(R.id.item_special_product_price);

                convertView.setTag(holder);
            }
            // The holder is always read from the tag, which a freshly inflated view has just
            // received.
            ProductHolder holder = (ProductHolder) convertView.getTag();
            ImageLoaderHelper.displayPicture(products.get(position).getPicture(), holder.image);
            holder.title.setText(products.get(position).getBrandName());
            // The price text is the currency symbol followed directly by the price. For example, a
            // symbol S and a price 120 give "S120".
            holder.price.setText(StringUtils.getCurrencySymbol(products.get(position).getCurrency()) + products.get(position).getPrice());

            return convertView;
        }

    }

    class SpecialAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (specials == null) {
                return 0;
            } else {
                return specials.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class SpecialViewHolder {
            ImageView cover;
            TextView hotNum;
            TextView title;
            HorizontalListView productList;
            SpecialProductAdapter productAdapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row returns its holder and keeps the same product adapter; a new row
            // creates one adapter that stays with that row.
            final SpecialViewHolder holder;
            if (convertView != null) {
                holder = (SpecialViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_special_list, null);
                holder = new SpecialViewHolder();
                holder.productList = (HorizontalListView) convertView.findViewById(R.id.item_special_list);
                holder.cover = (ImageView) convertView.findViewById(R.id.item_special_pic);
                holder.title = (TextView) convertView.findViewById(R.id.item_special_title);
                holder.hotNum = (TextView) convertView.findViewById(R.id.item_special_list_hotnum);
                holder.productAdapter = new SpecialProductAdapter();

                convertView.setTag(holder);
            }

            if (specials.get(position).getPicture() != null) {
                GlideLoader.getInstance().loadImage(activity, specials.get(position).getPicture().getUrl(), holder.cover);
            }
            // Appending "" hands setText a string, so a numeric value is shown as text rather than
            // looked up as a resource id.
            holder.hotNum.setText(specials.get(position).getHotNum() + "");
            holder.title.setText(specials.get(position).getTitle());
            // The row's adapter is attached on every bind and then given this special's products
            // below.
            holder.productList.setAdapter(holder.productAdapter);

            // The strip is hidden when the special's product list is null or empty.
            if (specials.get(position).getProductList() != null && specials.get(position).getProductList().size() != 0) {
                holder.productList.setVisibility(View.VISIBLE);
            } else {
                holder.productList.setVisibility(View.GONE);
            }

            holder.productAdapter.setProducts(specials.get(position).getProductList());
            holder.productAdapter.notifyDataSetChanged();

            // The listener captures this row's position, so a tap maps to that special and the
            // tapped product index.
            holder.productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                    openProduct(position, arg2);
                }
            });

            // Binding the last special asks for the next page; loadSpecials drops the call while a
            // request is running or after the last page.
            if (position == getCount() - 1) {
                loadSpecials();// 加载下一页
            }
            return convertView;
        }

        /**
         * 跳转商品详情
         */
        private void openProduct(int specialPoi, int position) {
            // Looks up the product by special index and then product index, and passes its id as
            // productId.
            String artistId = specials.get(specialPoi).getProductList().get(position).getId();
            Intent intent = new Intent(activity, ProductItemDetailActivity.class);
            intent.putExtra("productId", artistId);
            activity.startActivity(intent);
        }
    }

    private void loadSpecials() {
        // loading is set here and cleared only in the finish callback, so repeated last-row binds
        // send only one request at a time.
        if (!hasNextPage || loading) {
            return;
        }
        loading = true;
        GetHotsRequestDTO getHotsRequestDTO = new GetHotsRequestDTO();
        // startTime defaults to null and is overwritten only when the field holds a value.
        getHotsRequestDTO.setStartTime(null);
        getHotsRequestDTO.setStartRow(startRow);
        if (!StringUtils.isEmpty(startTime)) {
            getHotsRequestDTO.setStartTime(startTime);
        }
        getHotsRequestDTO.setSort(sort);
        HttpUtils.postEntity(activity, ServerConfig.subjectListUrl, HttpUtils.toJsonEntity(getHotsRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String data) {
                if (code.equals("1")) {
                    GetSpecialResponseDTO getHotsResponseDTO = JSON.parseObject(data, GetSpecialResponseDTO.class);
                    specials.addAll(getHotsResponseDTO.getList());
                    adapter.notifyDataSetChanged();
                    hasNextPage = getHotsResponseDTO.getHasNextPage();
                    // The page size arrives as a string and is parsed. A non-numeric value throws
                    // NumberFormatException after the new specials were already added. For
                    // example, startRow 0 and pageSize "10" make the next request start at 10.
                    int pageSize = Integer.parseInt(getHotsResponseDTO.getPageSize());
                    startRow += pageSize;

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
     * 跳转到热度详情界面
     */
    private void openWebView(String url, String id) {
        Intent toWebActivity = new Intent(activity, HotsWebviewActivity.class);
        toWebActivity.putExtra("webview_url", url);
        toWebActivity.putExtra("business_id", id);
        // The access token extra is added only when a non-empty token is stored under
        // sp_usertoken.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken")))
            toWebActivity.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
        activity.startActivity(toWebActivity);
    }

}
