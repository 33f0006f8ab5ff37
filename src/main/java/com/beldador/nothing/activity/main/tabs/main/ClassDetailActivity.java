/*
 * Shows one category's products and dynamics in a single GridView, swapping between two adapters
 * when a tab is tapped. loadClassDetail fetches the first page of both lists in one request. After
 * that, each adapter calls its loadMore method whenever it binds its last row. Each list keeps its
 * own paging state: a start row advanced by each page size, a has-next flag that stops further
 * requests, and a first-time value sent back as the start time. Both adapters read the activity's
 * list fields directly, so assigning or appending to a list and then calling notifyDataSetChanged
 * refreshes the grid.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetClassDetailRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetClassDetailResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.TagDynamic;
import com.beldador.nothing.version2.http.javabean.TagProduct;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by readIntent; if the extra is missing or empty, classId stays null and null is set on
     * every request DTO.
     */
    public static final String EXTRA_CLASS_ID = "class_id";

    TitleBar actionBar;
    LayoutInflater inflater;

    TextView productTab, matchTab;
    View productBottomLine, matchBottomLine;

    GridView gridView;

    ProductAdapter productAdapter;
    DynamicAdapter dynamicAdapter;

    String classId;

    List<Product> products = new ArrayList<Product>();
    List<Dynamic> dynamics = new ArrayList<Dynamic>();


    //begin start time
    int productStartRow;
    /**
     * Taken from the latest product page and sent as the start time of the next page request.
     */
    String productFirstTime;
    /**
     * When a response reports no next page, this becomes false and loadMoreProducts returns
     * without a request.
     */
    boolean productsHasNext = true;

    /**
     * Offset of the next dynamics page, increased by each response's page size; e.g. a first page
     * of size 20 makes the next request use start row "20", and the one after that "40".
     */
    int dynamicStartRow;
    String dynamicFirstTime;
    boolean dynamicsHasNext = true;

    /**
     * Sets dynamicStartRow to 0, the same as its default int value; productStartRow also starts at
     * 0.
     */
    public ClassDetailActivity() {
        dynamicStartRow = 0;
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_class_detail);
        // Reads classId before the views are set up; loadClassDetail in initData sends it.
        readIntent();
        actionBar = new TitleBar(activity, R.id.activity_class_detail_action_bar);
        actionBar.getLeftView().setVisibility(View.VISIBLE);
        inflater = LayoutInflater.from(activity);

        productTab = (TextView) findView(R.id.activity_class_detail_product);
        matchTab = (TextView) findView(R.id.activity_class_detail_match);
        productBottomLine = findView(R.id.activity_class_detail_bottem1);
        matchBottomLine = findView(R.id.activity_class_detail_bottem2);

        gridView = (GridView) findView(R.id.activity_class_detail_gridview);

        productTab.setOnClickListener(this);
        matchTab.setOnClickListener(this);
    }


    private void readIntent() {
        Intent intent = getIntent();
        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_CLASS_ID))) {
            classId = intent.getStringExtra(EXTRA_CLASS_ID);
        }
    }

    @Override
    protected void initData() {
        // Both adapters are created up front, and the product adapter is attached first to match
        // the default tab. loadClassDetail later fills both lists.
        productAdapter = new ProductAdapter();
        dynamicAdapter = new DynamicAdapter();
        gridView.setAdapter(productAdapter);
        loadClassDetail();
    }

    protected void loadClassDetail() {
        GetClassDetailRequestDTO dto = new GetClassDetailRequestDTO();
        dto.setSiftCategoryId(classId);
        HttpUtils.postJsonEntity(activity, ServerConfig.siftCategoryDetailUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String statusCode, String message, String data) {
                // Only status "1" is handled; for any other status the lists stay empty and both
                // adapters report 0 rows.
                if (statusCode.equals("1")) {
                    GetClassDetailResponseDTO dto = JSON.parseObject(data, GetClassDetailResponseDTO.class);
                    actionBar.getTitleView().setText(dto.getName());
                    // Replaces the initial empty list with the response list; later pages are
                    // appended to this list by loadMoreProducts.
                    products = dto.getProducts().getList();
                    // startRow starts at 0, so after this line it equals the first page size and
                    // the next request continues from there.
                    productStartRow += dto.getProducts().getPageSize();
                    productsHasNext = dto.getProducts().getHasNextPage();
                    productFirstTime = dto.getProducts().getFirstTime();
                    productAdapter.notifyDataSetChanged();
                    // The dynamics page from the same response is applied the same way; its
                    // adapter refreshes whether or not it is currently attached.
                    dynamics = dto.getDynamics().getList();
                    dynamicStartRow += dto.getDynamics().getPageSize();
                    dynamicsHasNext = dto.getDynamics().getHasNextPage();
                    dynamicFirstTime = dto.getDynamics().getFirstTime();
                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * pos 0 selects products and pos 1 selects dynamics; any other value changes nothing. Swapping
     * the adapter on the shared GridView keeps each list and its paging state while the other tab
     * is shown.
     */
    private void switchTab(int pos) {
        if (pos == 0) {
            productTab.setTextColor(activity.getResources().getColor(R.color.C8));
            matchTab.setTextColor(activity.getResources().getColor(R.color.C3));
            productBottomLine.setVisibility(View.VISIBLE);
            matchBottomLine.setVisibility(View.INVISIBLE);
            gridView.setAdapter(productAdapter);
        }

        if (pos == 1) {
            productTab.setTextColor(activity.getResources().getColor(R.color.C3));
            matchTab.setTextColor(activity.getResources().getColor(R.color.C8));
            productBottomLine.setVisibility(View.INVISIBLE);
            matchBottomLine.setVisibility(View.VISIBLE);
            gridView.setAdapter(dynamicAdapter);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_class_detail_product:
                switchTab(0);
                break;
            case R.id.activity_class_detail_match:
                switchTab(1);
                break;
        }
    }

    /**
     * The product id is passed under the "productId" extra.
     */
    private void openProductDetail(String productId) {
        Intent intent = new Intent(activity, com.beldador.nothing.activity.match.ProductItemDetailActivity.class);
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
    }

    /**
     * The dynamic id is passed under the "intent_key_dynamic_id" extra.
     */
    private void openMatchDetail(String dynamicId) {
        Intent intent = new Intent(activity, com.beldador.nothing.activity.match.MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", dynamicId);
        activity.startActivity(intent);

    }

    class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A response list assigned in loadClassDetail may be null, and a null list counts as 0
            // rows.
            if (products == null || products.size() == 0) {
                return 0;
            } else {
                return products.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder = null;
            // The first inflation stores a holder in the row's tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_commend_match, null);
                holder = new ProductViewHolder();
                holder.picture = (ImageView) convertView.findViewById(R.id.item_commend_match_image);
                holder.title = (TextView) convertView.findViewById(R.id.item_commend_match_title);
                holder.price = (TextView) convertView.findViewById(R.id.item_commend_match_price);

                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            // A null picture leaves the image view untouched.
            if (products.get(position).getPicture() != null) {
                ImageLoaderHelper.displayPicture(products.get(position).getPicture(), holder.picture);
            }
            if (!StringUtils.isEmpty(products.get(position).getName())) {
                holder.title.setText(products.get(position).getName());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            // The price appears only when the product has a buy URL, with the currency symbol
            // prefixed; e.g. a symbol "$" and price 12 give "$12".
            if (!StringUtils.isEmpty(products.get(position).getBuyurl())) {
                holder.price.setText(StringUtils.getCurrencySymbol(products.get(position).getCurrency()) + products.get(position).getPrice());
                holder.price.setVisibility(View.VISIBLE);
            } else {
                /*无链接隐藏价格*/
                holder.price.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so a recycled row opens the product at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductDetail(products.get(position).getId());
                }
            });

            // Binding the last row asks for the next page. This can happen several times before a
            // response arrives, and loadMoreProducts handles the repeats.
            if (getCount() - 1 == position) {
                loadMoreProducts();
            }

            return convertView;
        }

        class ProductViewHolder {
            ImageView picture;
            TextView title;
            TextView price;
        }
    }


    class DynamicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (dynamics == null || dynamics.size() == 0) {
                return 0;
            } else {
                return dynamics.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return dynamics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            DynamicViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_class_detail_dynamic, null);
                holder = new DynamicViewHolder();
                holder.picture = (ImageView) convertView.findViewById(R.id.item_class_detail_dynamic_pic);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_class_detail_dynamic_name);
                holder.praiseCount = (TextView) convertView.findViewById(R.id.item_class_detail_dynamic_praise_num);
                convertView.setTag(holder);
            } else {
                holder = (DynamicViewHolder) convertView.getTag();
            }
            // Each row shows the match's picture, its user's name and its praise count converted
            // to text.
            ImageLoaderHelper.displayPicture(dynamics.get(position).getMatch().getPicture(), holder.picture);
            holder.nameText.setText(dynamics.get(position).getMatch().getUser().getName());
            holder.praiseCount.setText(dynamics.get(position).getMatch().getPraiseCount() + "");

            // Rebound on each call so a recycled row opens the dynamic at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMatchDetail(dynamics.get(position).getId());
                }
            });

            // The last row triggers the next dynamics page, as in ProductAdapter.
            if (getCount() - 1 == position) {
                loadMoreDynamics();
            }

            return convertView;
        }

        class DynamicViewHolder {
            ImageView picture;
            TextView nameText;
            TextView praiseCount;
        }
    }


    /**
     * Fetches the next product page from productStartRow. Repeated calls for the same offset can
     * be in flight together, so the offset is captured, and a response is applied only if
     * productStartRow has not moved since its request. E.g. two requests at row 20: the first
     * response appends and moves to 40, and the second sees 20 != 40 and is dropped.
     */
    private void loadMoreProducts() {
        if (!productsHasNext) {
            return;
        }
        GetClassDetailRequestDTO dto = new GetClassDetailRequestDTO();
        dto.setSiftCategoryId(classId);
        final int requestedProductRow = productStartRow;
        dto.setStartRow(productStartRow + "");
        // The start time is sent only after a previous response has supplied one.
        if (!StringUtils.isEmpty(productFirstTime)) {
            dto.setStartTime(productFirstTime);
        }
        HttpUtils.postJsonEntity(activity, ServerConfig.siftCategoryProductListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String statusCode, String message, String data) {
                if (statusCode.equals("1") && requestedProductRow == productStartRow) {
                    TagProduct product = JSON.parseObject(data, TagProduct.class);
                    // Appends to the list the adapter reads, so rows already shown keep their
                    // positions.
                    products.addAll(product.getList());
                    productStartRow += product.getPageSize();
                    productsHasNext = product.getHasNextPage();
                    productFirstTime = product.getFirstTime();
                    productAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * Works like loadMoreProducts, but for the dynamics list, its own URL and its own paging
     * fields.
     */
    private void loadMoreDynamics() {
        if (!dynamicsHasNext) {
            return;
        }
        GetClassDetailRequestDTO dto = new GetClassDetailRequestDTO();
        dto.setSiftCategoryId(classId);
        final int requestedDynamicRow = dynamicStartRow;
        dto.setStartRow(dynamicStartRow + "");
        if (!StringUtils.isEmpty(dynamicFirstTime)) {
            dto.setStartTime(dynamicFirstTime);
        }
        HttpUtils.postJsonEntity(activity, ServerConfig.siftCategoryDynamicListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String statusCode, String message, String data) {
                // Drops responses whose start row no longer matches, so a page requested twice is
                // appended only once.
                if (statusCode.equals("1") && requestedDynamicRow == dynamicStartRow) {
                    TagDynamic dynamic = JSON.parseObject(data, TagDynamic.class);
                    dynamics.addAll(dynamic.getList());
                    dynamicStartRow += dynamic.getPageSize();
                    dynamicsHasNext = dynamic.getHasNextPage();
                    dynamicFirstTime = dynamic.getFirstTime();
                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
