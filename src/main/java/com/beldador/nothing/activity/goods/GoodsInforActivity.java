/*
 * Shows one product's detail page. A loading view appears first, then the product is fetched by
 * the id in the intent. `bindProductDetail` fills the images, prices, brand block, tags and detail
 * pictures, and starts the related-product loads. Those loads are two requests in sequence,
 * matching items then similar items, and each adds a titled horizontal list to `prodListLayout`
 * when it returns items. `productDetail` holds the loaded product and gates every click except
 * back. The magazine flag is shared through the static `ProductItemDetailActivity.addedToMagazine`
 * and refreshed when `AddToMagazineActivity` returns a result.
 */
package com.beldador.nothing.activity.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.widget.BuyChoosePopup;
import com.beldador.nothing.activity.goods.widget.ProductImgViewPage;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.match.adapter.MatchProductAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.GetProductRequestDTO;
import com.beldador.nothing.module.model.dto.request.QueryOfficailProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.QueryOfficailProductResponseDTO;
import com.beldador.nothing.util.BarUtil;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.javabean.ProdColor;
import com.beldador.nothing.version2.http.javabean.ProdSize;
import com.beldador.nothing.version2.http.javabean.ProdTag;
import com.beldador.nothing.version2.http.javabean.ProductDetail;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.view.ShareDialog2;
import com.beldador.nothing.widget.FlowLayout;
import com.beldador.nothing.widget.ObservableScrollView;
import com.beldador.nothing.widget.ScaleImageView;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.List;

public class GoodsInforActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 内容部分
     */
    LinearLayout contentLayout;

    /**
     * Holds one inflated tag view per `ProdTag`; `showTags` clears it before adding.
     */
    FlowLayout tagsLayout;

    /**
     * Receives one titled section view for each related-product response that has items.
     */
    LinearLayout prodListLayout;

    /**
     * 状态栏视图
     */
    View statusBar, bgView;

    /**
     * 图片轮播
     */
    ProductImgViewPage imgViewPager;

    TextView prodFlag;
    TextView prodName;
    TextView prodDesc;
    TextView convertPrice;
    /**
     * 可售价格
     */
    TextView price;
    /**
     * 原价
     */
    TextView originalPrice;

    /**
     * 品牌基本信息
     */
    ImageView brandHead;
    TextView brandName;
    TextView brandDesc;
    TextView brandHome;

    /**
     * 商品细节图片视图
     */
    LinearLayout goodPicList;
    LinearLayout goodPicLayout;

    ObservableScrollView scrollView;

    View backView;
    View shareView;
    Button buyButton;

    LinearLayout brandInfoLayout;

    LinearLayout addToBookLayout;
    ImageView addToBookIcon;
    TextView tvAddToBook;

    /**
     * Read from the "productId" extra. It is used for the detail request, the related queries, the
     * "more" link, the magazine intent and the share statistics key.
     */
    String productId;

    /**
     * Null until the detail request returns a product; `onClick` ignores everything but back until
     * then.
     */
    ProductDetail productDetail;
    /**
     * Replaced on every share tap, so `onActivityResult` forwards to the most recent dialog.
     */
    ShareDialog2 shareHelper;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_good_infor);

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        tagsLayout = (com.beldador.nothing.widget.FlowLayout) findViewById(R.id.fl_tags);
        prodListLayout = (LinearLayout) findViewById(R.id.ll_prod_list);

        statusBar = findViewById(R.id.v_status_bar);
        bgView = findViewById(R.id.v_bg);

        imgViewPager = (ProductImgViewPage) findViewById(R.id.pivp_viewPage);
        prodFlag = (TextView) findViewById(R.id.tv_prod_flag);
        prodName = (TextView) findViewById(R.id.tv_prod_name);
        prodDesc = (TextView) findViewById(R.id.tv_prod_desc);
        prodDesc.setOnClickListener(this);
        convertPrice = (TextView) findViewById(R.id.tv_conver_price);
        price = (TextView) findViewById(R.id.tv_price);
        originalPrice = (TextView) findViewById(R.id.tv_original_price);

        brandHead = (ImageView) findViewById(R.id.civ_head);
        brandName = (TextView) findViewById(R.id.tv_brand_name);
        brandDesc = (TextView) findViewById(R.id.tv_brand_desc);
        brandHome = (TextView) findViewById(R.id.tv_brand_home);
        brandHome.setOnClickListener(this);

        goodPicList = (LinearLayout) findViewById(R.id.ll_good_pic_list);
        goodPicLayout = (LinearLayout) findViewById(R.id.ll_good_pic);
        scrollView = (com.beldador.nothing.widget.ObservableScrollView) findViewById(R.id.sv_scroll);
        backView = findViewById(R.id.activity_product_detail_gridview_back);
        backView.setOnClickListener(this);

        shareView = findViewById(R.id.activity_product_detail_share);
        shareView.setOnClickListener(this);

        buyButton = (Button) findViewById(R.id.btn_buy_or_other);
        buyButton.setOnClickListener(this);

        brandInfoLayout = (LinearLayout) findViewById(R.id.ll_brand_infor);
        brandInfoLayout.setOnClickListener(this);

        addToBookLayout = (LinearLayout) findViewById(R.id.ll_add_to_book);
        addToBookLayout.setOnClickListener(this);
        addToBookIcon = (ImageView) findViewById(R.id.iv_add_to_book);
        tvAddToBook = (TextView) findViewById(R.id.tv_add_to_book);

        // Content stays hidden behind the loading view until `bindProductDetail` receives a
        // non-null product.
        contentLayout.setVisibility(View.GONE);
        showLoadingView();

        // Cleared when the page opens; `bindProductDetail` then sets it from the server's value.
        ProductItemDetailActivity.addedToMagazine = false;

        // Strike-through for the original price. `setFlags` replaces the paint's flags, so
        // anti-aliasing is set again here alongside it.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        BarUtil.setStatusBarView(this, statusBar);
        BarUtil.bindScrollViews(scrollView, null, new View[]{statusBar, bgView});

        productId = getIntent().getStringExtra("productId");
    }

    @Override
    protected void initData() {
        fetchProductDetail();
    }

    /**
     * 获取相关单品
     */
    private void fetchRelatedProducts(final QueryOfficailProductRequestDTO request) {
        // Hidden until a section with items arrives, so a product without related items shows no
        // empty block.
        prodListLayout.setVisibility(View.GONE);
        HttpHelper.request(activity, ServerConfig.relationListByProductUrl, request, new HttpHelper.ResponseHandler<QueryOfficailProductResponseDTO>() {
            @Override
            public void onSuccess(QueryOfficailProductResponseDTO o) {
                addProductSection(o, "可搭配单品", ServerConfig.relationListByProductUrl);
            }

            // The similar-products request starts in `onFinish`, so it is made only after the
            // first request finishes. This adds the matching section before the similar one.
            @Override
            public void onFinish() {
                HttpHelper.request(activity, ServerConfig.productListUrl, request, new HttpHelper.ResponseHandler<QueryOfficailProductResponseDTO>() {
                    @Override
                    public void onSuccess(QueryOfficailProductResponseDTO o) {
                        addProductSection(o, "相似单品", ServerConfig.productListUrl);
                    }
                });
            }
        });
    }

    /**
     * `sourceType` is the request URL, so the "more" link opens a list fed by the same endpoint as
     * the section.
     */
    private void addProductSection(QueryOfficailProductResponseDTO o, final String title, final String sourceType) {
        if (o != null && o.getList() != null && o.getList().size() > 0) {
            prodListLayout.setVisibility(View.VISIBLE);
            View view = View.inflate(activity, R.layout.layout_prod_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            textView.setText(title);
            setupProductList((RecyclerView) view.findViewById(R.id.rl_list), o.getList());
            view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Category and colour come from the loaded product, or null if it is not set.
                    StartActivityUtil.openProductList(activity, productId, sourceType, productDetail == null ? null : productDetail.getCategoryId(), productDetail == null ? null : productDetail.getColorId(), 1, title);
                }
            });
            prodListLayout.addView(view);
        } else {
            if (prodListLayout.getChildCount() < 2) {
                prodListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Related items are queried by the product's category and colour, together with the current id
     * and type 1.
     */
    private void loadRelated(ProductDetail o) {
        QueryOfficailProductRequestDTO request = new QueryOfficailProductRequestDTO();
        request.setCategoryId(o.getCategoryId());
        request.setColorId(o.getColorId());
        request.setId(productId);
        request.setType(1);
        fetchRelatedProducts(request);
    }

    private void fetchProductDetail() {
        GetProductRequestDTO request = new GetProductRequestDTO();
        // Concatenating with "" turns a null id into the text "null" rather than a null field.
        request.setId("" + productId);
        HttpHelper.request(activity, ServerConfig.productDetailV197Url, request, new HttpHelper.ResponseHandler<ProductDetail>() {
            @Override
            public void onSuccess(ProductDetail product) {
                bindProductDetail(product);
            }
        });
    }

    private void bindProductDetail(ProductDetail product) {
        // A null product leaves the loading view up and the content hidden.
        if (product == null) {
            return;
        }
        productDetail = product;
        hideLoadingView();
        // Stored in the shared static flag, which `onActivityResult` reads back after the magazine
        // screen returns.
        ProductItemDetailActivity.addedToMagazine = product.getIsAddMagazine();

        updateFavoriteState(product.getIsAddMagazine());

        // The related-product loads start before the rest of the page is filled in.
        loadRelated(product);

        contentLayout.setVisibility(View.VISIBLE);

        imgViewPager.setPictures(product.getPicList());

        ViewHelper.setTextOrHide(prodName, "　　  " + product.getName());
        ViewHelper.setTextOrHide(prodDesc, product.getDescription());
        ViewHelper.setTextOrHide(convertPrice, StringUtils.toText(product.getCurrency()));
        // Missing prices display as "0". The sale price gets the currency in its own view, while
        // the original price has it prefixed, so currency "¥" and original price 399 give "¥399".
        ViewHelper.setTextOrHide(price, StringUtils.textOrDefault(product.getPrice(), "0") + " ");
        ViewHelper.setTextOrHide(originalPrice, StringUtils.toText(product.getCurrency()) + StringUtils.textOrDefault(product.getOriginalPrice(), "0"));

        ViewHelper.setTextOrHide(brandName, product.getBrandName());

        if (product.getBrand() == null) {
            brandInfoLayout.setVisibility(View.GONE);
        } else {
            brandInfoLayout.setVisibility(View.VISIBLE);
            String brandAtate = "";
            if (product.getBrand() != null) {
                brandAtate += "单品：" + product.getBrand().getProdCount();
                brandAtate += "　粉丝：" + product.getBrand().getUserCount();
            }
            ViewHelper.setTextOrHide(brandDesc, brandAtate);
            ImageLoaderHelper.displayDefault(product.getBrand() != null ? StringUtils.pictureUrl(product.getBrand().getLogo()) : "", brandHead);
        }
        showTags(product.getProdTags(), product.getBuyDescUrl());

        showDetailPics(product.getProdDetailPics());
    }

    private void showDetailPics(List<PictureInfo> pictureInfoList) {
        // A null or empty picture list hides the whole detail-picture section.
        if (pictureInfoList == null || pictureInfoList.size() <= 0) {
            goodPicLayout.setVisibility(View.GONE);
            return;
        }
        // Cleared first, so binding again does not duplicate the images.
        goodPicList.removeAllViews();
        for (PictureInfo info : pictureInfoList) {
            // Each image view is created with the picture's reported width and height before its
            // URL is loaded.
            ScaleImageView scaleImageView = new ScaleImageView(activity, info.getWidth(), info.getHeight());
            ImageLoaderHelper.displayDefault(StringUtils.pictureUrl(info), scaleImageView);
            goodPicList.addView(scaleImageView);
        }
    }

    private void setupProductList(RecyclerView recyclerView, List<Product> list) {
        // Each section gets its own adapter, filled with that response's list and laid out
        // horizontally.
        MatchProductAdapter adapter = new MatchProductAdapter(activity);
        if (list != null) {
            adapter.getProducts().addAll(list);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    BuyChoosePopup purchaseDialog;

    /**
     * Starts with no colour, no size and a count of 0, so `isFull` is false until all three are
     * set.
     */
    public ProdSelect selection = new ProdSelect();

    public static class ProdSelect implements Serializable {
        public ProdColor prodColor;
        public ProdSize prodSize;
        public int count = 0;

        /**
         * True only when colour and size are both set with non-empty ids and the count is at least
         * 1. A colour and size with ids but a count of 0 is still not full.
         */
        public boolean isFull() {
            return prodSize != null && prodColor!=null&& count > 0 && !StringUtils.isEmpty(prodSize.id) && !StringUtils.isEmpty(prodColor.id);
        }
    }

    private void showTags(List<ProdTag> tags, final String buyDescUrl) {
        // No tags hides the whole tag row, including its click target.
        if (tags == null || tags.size() <= 0) {
            findViewById(R.id.ll_tags).setVisibility(View.GONE);
            return;
        }
        // Tapping the tag row opens `buyDescUrl` in a web view only when that URL is non-empty.
        findViewById(R.id.ll_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(buyDescUrl)) {
                    StartActivityUtil.openWebView(activity, buyDescUrl);
                }
            }
        });
        tagsLayout.removeAllViews();
        // One wrap-content params object is shared by every tag view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < tags.size(); i++) {
            View tagView = inflater.inflate(R.layout.item_prod_tag, null);
            TextView view = (TextView) tagView.findViewById(R.id.item_new_tag1_tv);
            view.setText(StringUtils.nullToEmpty(tags.get(i).getTagName()));
            tagsLayout.addView(tagView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the null check, so it works while the product is still loading.
        // `finish()` does not return, so the switch below still runs with this id, which matches
        // no case.
        if (v.getId() == R.id.activity_product_detail_gridview_back) {
            finish();
        }

        if (productDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_product_detail_share:
                shareProduct();
                break;

            case R.id.btn_buy_or_other:
                if (productDetail == null) {
                    break;
                }
                // The purchase popup is built once, from the product as first loaded, and reused
                // on later taps.
                if (purchaseDialog == null) {
                    purchaseDialog = new BuyChoosePopup(this, productDetail);
                }
                purchaseDialog.show();
                break;
            case R.id.ll_add_to_book:
                openAddToMagazine();
                break;
            case R.id.ll_brand_infor:
            case R.id.tv_brand_home:
                // The brand row and the brand-home link both open the brand page with model type
                // 26 and the brand id, and only when a brand is present.
                if (productDetail.getBrand() != null) {
                    StartActivityModel model = new StartActivityModel();
                    model.setType(26);
                    model.setBrandId(productDetail.getBrand().getId());
                    StartActivityUtil.startByModelNewIntent(activity, model);
                }
                break;
            case R.id.tv_prod_desc:
                // The description opens the brand's `buyDescUrl`, not the product URL passed to
                // `showTags`.
                if (productDetail.getBrand() != null && !StringUtils.isEmpty(productDetail.getBrand().buyDescUrl)) {
                    StartActivityUtil.openWebView(activity, productDetail.getBrand().buyDescUrl);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share dialog receives results from the share screens it launched.
        if (shareHelper != null) {
            shareHelper.getShareHelper().onActivityResult(this, requestCode, resultCode, data);
        }
        // The new state is read from the shared static flag; the returned intent data is not used.
        if (resultCode == RESULT_OK && requestCode == AddToMagazineActivity.REQUEST_CODE_MAGAZINE) {
            updateFavoriteState(ProductItemDetailActivity.addedToMagazine);
        }
    }

    /**
     * Added shows the starred icon with colour C8; otherwise the unstarred icon with C2.
     */
    private void updateFavoriteState(boolean addedToMagazine) {
        if (addedToMagazine) {
            addToBookIcon.setImageResource(R.drawable.home_starred_btn);
            tvAddToBook.setTextColor(getResources().getColor(R.color.C8));
        } else {
            addToBookIcon.setImageResource(R.drawable.home_star_btn);
            tvAddToBook.setTextColor(getResources().getColor(R.color.C2));
        }
    }

    private void openAddToMagazine() {
        // Requires a logged-in user; otherwise nothing opens.
        if (!MyApplication.checkLogin(activity)) {
            return;
        }
        Intent intent = new Intent(activity, AddToMagazineActivity.class);
        intent.putExtra("intent_id", productId);
        intent.putExtra("intent_type", 2);
        // Started for result with `REQUEST_CODE_MAGAZINE`, so `onActivityResult` can refresh the
        // star state when it returns.
        this.startActivityForResult(intent, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
        overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    /**
     * Reached only from `onClick` after the `productDetail` null check, so `getName` here has a
     * product to read.
     */
    private void shareProduct() {
        ShareBean shareBean = new ShareBean();
        shareBean.setContext("Nothing连接一切有品味的人");
        shareBean.setTitle(StringUtils.nullToEmpty(productDetail.getName()));
        // The picture URL is left empty, and the link URL is set only when the product has a
        // non-empty share URL.
        shareBean.setPicUrl("");
        if (productDetail != null && !StringUtils.isEmpty(productDetail.getShareUrl())) {
            shareBean.setUrl(productDetail.getShareUrl() + "");
        }
        shareHelper = new ShareDialog2(activity, contentLayout, shareBean);
        shareHelper.setStatKey(productId);
        shareHelper.setStatPosition(3);
        shareHelper.showPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API instance tied to this activity once the page is destroyed.
        UMShareAPI.get(this).release();
    }
}
