/*
 * Shows one brand's detail screen: a list view whose header carries the brand logo, name, follow
 * button, a grid of up to six product images and two tabs, and whose rows are users linked to the
 * brand. The brand id and name come from the launching intent. initData then requests the brand
 * details and the user list, and the brand-details success handler starts the product request
 * because that request needs the brand type. The header widgets, the product slot arrays and
 * displayedUsers are shared between these callbacks, the click handler and the row adapter. Taps
 * open product detail, the full product list or the full user list.
 */
package com.beldador.nothing.activity.brand;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.product.OfficailProductDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.FindHotByProductRequestDTO;
import com.beldador.nothing.module.model.dto.request.FollowBrandRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetBrandRequestDTO;
import com.beldador.nothing.module.model.dto.request.QueryOfficailProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindBrandUserListResponseDTO;
import com.beldador.nothing.module.model.dto.response.QueryOfficailProductResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.javabean.BrandUsers;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌详情
 */
public class BrandDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_CATEGORY_ID = "categoryId";
    public static final String EXTRA_COLOR_ID = "colorId";

    /**
     * 品牌id
     */
    String brandId;
    /**
     * 品牌名字
     */
    String brandName;
    /**
     * 品牌类型
     */
    int brandType;
    /**
     * listview
     */
    XListView listView;
    /**
     * 头部布局
     */
    View headerView;
    /**
     * 尾部布局
     */
    View footerView;
    LayoutInflater inflater;
    BrandUserAdapter adapter;
    /**
     * 返回
     */
    View backButton;
    /**
     * logo
     */
    ImageView logoImage;
    /**
     * 标题
     */
    TextView titleText;
    /**
     * 更多
     */
    TextView moreProductText;
    /**
     * Shown, together with its arrow, only when the brand has more than five users.
     */
    TextView moreMasterText;
    ImageView moreMasterArrow;
    /**
     * Shows the brand's position description; hidden when that text is empty.
     */
    TextView positionText;
    /**
     * Hidden, together with the product tab and its cut line, when no product has a usable image.
     */
    LinearLayout productTabContainer;
    /**
     * Shown only when at least four product image slots are filled.
     */
    LinearLayout productGrid;
    /**
     * Shown, together with moreProductText, only when all six product slots are filled.
     */
    ImageView moreProductArrow;
    /**
     * 六个产品图片
     */
    ImageView productImage1, productImage2, productImage3, productImage4, productImage5, productImage6;
    /**
     * 关注按钮
     */
    ImageView followButton;
    /**
     * Set from the brand-details response; the follow button's listener reads it and flips its
     * follow flag and user count.
     */
    Brand brand;
    /**
     * 推荐达人的列表
     */
    List<BrandUsers> masterUsers = new ArrayList<BrandUsers>();
    /**
     * Rows shown by BrandUserAdapter: a subList view over masterUsers holding at most five
     * entries, replaced on each successful user-list response.
     */
    List<BrandUsers> displayedUsers = new ArrayList<BrandUsers>();
    /**
     * 产品
     */
    List<Product> products = new ArrayList<Product>();
    /**
     * Parallel slot arrays filled by loadProducts: slot i holds the first picture URL and the id
     * of the product shown in productImage(i+1), and onClick opens the id stored in the tapped
     * image's slot.
     */
    String productImageUrls[] = new String[6];
    String productIds[] = new String[6];
    /**
     * 关注model
     */
    FollowUserModel followModel = new FollowUserModel();

    /**
     * productTab and its cut line are shown when any product image exists, masterTab when any user
     * exists.
     */
    RelativeLayout productTab;
    RelativeLayout masterTab;
    View productTabCutline;


    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, and readIntent must run
        // before initData builds requests from brandId.
        setContentView(R.layout.activity_brand_detail);
        readIntent();

        inflater = LayoutInflater.from(activity);
        // Header and footer are inflated without a parent, and their children are looked up on
        // headerView itself because the header is not part of the activity layout that
        // findViewById searches.
        headerView = inflater.inflate(R.layout.headerview_brand_detail_old, null);
        footerView = inflater.inflate(R.layout.tailview_brand_detail, null);
        listView = (XListView) findViewById(R.id.activity_brand_detail_lv);
        backButton = findViewById(R.id.activity_brand_detail_iv_back_button);
        titleText = (TextView) findViewById(R.id.activity_brand_detail_tv_title);
        logoImage = (ImageView) headerView.findViewById(R.id.activity_brand_detail_product_imangeview);
        followButton = (ImageView) headerView.findViewById(R.id.activity_brand_detail_follow);
        positionText = (TextView) headerView.findViewById(R.id.activity_brand_detail_product_name);
        moreProductText = (TextView) headerView.findViewById(R.id.activity_brand_detail_brand_product_more);
        moreProductArrow = (ImageView) headerView.findViewById(R.id.activity_brand_detail_brand_product_more_iv);
        moreMasterText = (TextView) headerView.findViewById(R.id.activity_brand_detail_brand_master_more);
        moreMasterArrow = (ImageView) headerView.findViewById(R.id.activity_brand_detail_brand_master_more_iv);
        productTabContainer = (LinearLayout) headerView.findViewById(R.id.headerview_brand_detail_product_tab_container);
        productGrid = (LinearLayout) headerView.findViewById(R.id.headerview_brand_detail_product_grid);
        productImage1 = (ImageView) headerView.findViewById(R.id.activity_brand_detail_product_iv1);
        productImage2 = (ImageView) headerView.findViewById(R.id.activity_brand_detail_product_iv2);
        productImage3 = (ImageView) headerView.findViewById(R.id.activity_brand_detail_product_iv3);
        productImage4 = (ImageView) headerView.findViewById(R.id.activity_brand_detail_product_iv4);
        productImage5 = (ImageView) headerView.findViewById(R.id.activity_brand_detail_product_iv5);
        productImage6 = (ImageView) headerView.findViewById(R.id.activity_brand_detail_product_iv6);

        productTab = (RelativeLayout) headerView.findViewById(R.id.headerview_brand_detail_product_tab);
        masterTab = (RelativeLayout) headerView.findViewById(R.id.headerview_brand_detail_master_tab);
        productTabCutline = headerView.findViewById(R.id.headerview_brand_detail_product_tab_cutline);

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        // Only the two "more" links get listeners here; the six product images are wired in
        // loadProducts.
        moreProductText.setOnClickListener(this);
        moreMasterText.setOnClickListener(this);
    }

    /**
     * Missing extras become empty strings, so brandId is never null when it is put into the
     * request objects.
     */
    private void readIntent() {
        Intent intent = getIntent();
        this.brandName = intent.getStringExtra("intent_key_brand_name");
        if (brandName == null) {
            brandName = "";
        }
        this.brandId = intent.getStringExtra("intent_key_brand_id");
        if (brandId == null) {
            brandId = "";
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The brand-details request is sent first. loadMasters runs only after the adapter exists,
        // because its success handler calls adapter.notifyDataSetChanged().
        loadBrandInfo();
        adapter = new BrandUserAdapter();
        listView.setAdapter(adapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMasters();
    }

    /**
     * 品牌信息
     */
    private void loadBrandInfo() {
        // Requests the brand's details by id. On code "1" it parses the Brand, starts the product
        // request with the brand's type, fills the title, logo and position text, sets the follow
        // icon and installs the follow toggle. Any other code leaves the header as laid out.
        GetBrandRequestDTO dto = new GetBrandRequestDTO();
        dto.setId(brandId);
        HttpUtils.postEntitySimple(activity, ServerConfig.brandDetailUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                if (code.equals("1")) {
                    brand = JSON.parseObject(data, Brand.class);
                    brandType = brand.getType();
                    // Products are requested only from here, because the product query needs the
                    // brand type that this response supplies.
                    loadProducts(brandType);
                    if (brand != null) {
                        titleText.setText(brand.getName());
                        ImageLoaderHelper.displayOriginal(brand.getLogo(), logoImage);
                        if (!StringUtils.isEmpty(brand.getPositionDesc())) {
                            positionText.setVisibility(View.VISIBLE);
                            positionText.setText(brand.getPositionDesc());
                        } else {
                            positionText.setVisibility(View.GONE);
                        }
                        // isIsAtten true means the brand is already followed and shows follow_btn;
                        // false shows unfollow_white_btn.
                        if (!brand.isIsAtten()) {
                            followButton.setImageResource(R.drawable.unfollow_white_btn);
                        } else {
                            followButton.setImageResource(R.drawable.follow_btn);
                        }
                        followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When checkLogin returns false the tap is ignored.
                                if (!MyApplication.checkLogin(activity)) {
                                    return;
                                }
                                // followInProgress blocks a second toggle while a follow or
                                // unfollow request is outstanding; the finish callbacks clear it.
                                if (followInProgress) {
                                    return;
                                }
                                // For a followed brand the icon switches to the unfollowed look
                                // before the request is sent, while the brand's flag and user
                                // count change only when the server answers code "1".
                                if (brand.isIsAtten()) {
                                    FollowBrandRequestDTO dto = new FollowBrandRequestDTO();
                                    dto.setId(brand.getId());
                                    followButton.setImageResource(R.drawable.unfollow_white_btn);
                                    followInProgress = true;
                                    HttpUtils.postEntity(activity, ServerConfig.cancelBrandAttentionUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                                        @Override
                                        public void onSuccess(String code, String msg, String data) {
                                            // On success the local Brand is updated so the next
                                            // tap takes the opposite branch; the count is adjusted
                                            // locally, e.g. 120 becomes 119.
                                            if (code.equals("1")) {
                                                brand.setIsAtten(false);
                                                ToastUtils.showDefaultMessage("取消关注成功");
                                                brand.setUserCount(brand.getUserCount() - 1);
                                            } else {
                                                ToastUtils.showDefaultMessage("取消关注失败");
                                            }
                                        }
                                    }, new HttpUtils.FinishCallback() {
                                        @Override
                                        public void onFinish() {
                                            followInProgress = false;
                                        }
                                    });
                                } else if (!brand.isIsAtten()) {
                                    FollowBrandRequestDTO dto = new FollowBrandRequestDTO();
                                    dto.setId(brand.getId());
                                    followButton.setImageResource(R.drawable.follow_btn);
                                    followInProgress = true;
                                    HttpUtils.postEntity(activity, ServerConfig.brandAttentionUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                                        @Override
                                        public void onSuccess(String code, String msg, String data) {
                                            if (code.equals("1")) {
                                                brand.setIsAtten(true);
                                                ToastUtils.showDefaultMessage("关注成功");
                                                brand.setUserCount(brand.getUserCount() + 1);
                                            } else {
                                                ToastUtils.showDefaultMessage("关注失败");
                                            }
                                        }
                                    }, new HttpUtils.FinishCallback() {
                                        @Override
                                        public void onFinish() {
                                            followInProgress = false;
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * True from the moment a follow or unfollow request is posted until its finish callback runs.
     */
    private boolean followInProgress = false;

    /**
     * 加载产品信息
     */
    private void loadProducts(int type) {
        // Requests the brand's official products for the given type. It then fills up to six image
        // slots, in list order, from the products whose first picture has a non-blank URL, and
        // shows or hides the images, grid, tab and "more" link according to how many slots were
        // filled.
        QueryOfficailProductRequestDTO dto = new QueryOfficailProductRequestDTO();
        dto.setBrandId(brandId);
        dto.setType(type);
        HttpUtils.postEntitySimple(activity, ServerConfig.productListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                if (code.equals("1")) {
                    // If the code is not "1", products keeps its previous value (an empty list at
                    // first), and the slot filling below runs on that list.
                    products = JSON.parseObject(data, QueryOfficailProductResponseDTO.class).getList();
                }
                // start counts filled slots. For example, eight products where the second has a
                // blank first URL fill slots 0 to 5 from products 1, 3, 4, 5, 6 and 7 (counting
                // from one), and the loop stops once start reaches 6.
                int start = 0;
                for (int i = 0; i < products.size(); i++) {
                    // Only the first picture of each product is checked; a product without a URL
                    // there takes no slot.
                    if (StringUtils.isBlank(products.get(i).getPicList().get(0).getUrl())) {
                        continue;
                    }
                    productImageUrls[start] = products.get(i).getPicList().get(0).getUrl();
                    productIds[start] = products.get(i).getId();
                    start++;
                    if (start >= 6) {
                        break;
                    }
                }
                // The "more products" link appears only when all six slots are filled.
                if (start < 6) {
                    moreProductText.setVisibility(View.GONE);
                    moreProductArrow.setVisibility(View.GONE);
                } else {
                    moreProductText.setVisibility(View.VISIBLE);
                    moreProductArrow.setVisibility(View.VISIBLE);
                }
                // Cases fall through on purpose: entering at start shows images start down to 1,
                // then case 0 sets grid and tab visibility. For example, start 4 shows images 4,
                // 3, 2 and 1, shows the grid because 4 > 3, and shows the tab. Images above start
                // keep whatever visibility the layout gave them.
                switch (start) {
                    case 6:
                        ImageLoaderHelper.displayDefault(productImageUrls[5], productImage6);
                        productImage6.setVisibility(View.VISIBLE);
                    case 5:
                        ImageLoaderHelper.displayDefault(productImageUrls[4], productImage5);
                        productImage5.setVisibility(View.VISIBLE);
                    case 4:
                        ImageLoaderHelper.displayDefault(productImageUrls[3], productImage4);
                        productImage4.setVisibility(View.VISIBLE);
                    case 3:
                        ImageLoaderHelper.displayDefault(productImageUrls[2], productImage3);
                        productImage3.setVisibility(View.VISIBLE);
                    case 2:
                        ImageLoaderHelper.displayDefault(productImageUrls[1], productImage2);
                        productImage2.setVisibility(View.VISIBLE);
                    case 1:
                        ImageLoaderHelper.displayDefault(productImageUrls[0], productImage1);
                        productImage1.setVisibility(View.VISIBLE);
                    case 0:
                        // The grid is shown only with four or more images; with one to three
                        // images it is hidden.
                        if (start <= 3) {
                            productGrid.setVisibility(View.GONE);
                        } else {
                            productGrid.setVisibility(View.VISIBLE);
                        }
                        // With no usable image the whole product tab block is hidden.
                        if (start == 0) {
                            productTabContainer.setVisibility(View.GONE);
                            productTab.setVisibility(View.GONE);
                            productTabCutline.setVisibility(View.GONE);
                        } else {
                            productTabContainer.setVisibility(View.VISIBLE);
                            productTab.setVisibility(View.VISIBLE);
                            productTabCutline.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Not reachable, since start stays between 0 and 6.
                    default:
                        break;
                }
            }
        });
        // Image listeners are set as soon as the request is sent, whatever its result; onClick
        // maps each image to its productIds slot.
        productImage6.setOnClickListener(this);
        productImage5.setOnClickListener(this);
        productImage4.setOnClickListener(this);
        productImage3.setOnClickListener(this);
        productImage2.setOnClickListener(this);
        productImage1.setOnClickListener(this);
    }

    /**
     * 加载达人
     */
    private void loadMasters() {
        // Requests the users linked to the brand and keeps at most five of them in displayedUsers
        // for the list rows.
        FindHotByProductRequestDTO dto = new FindHotByProductRequestDTO();
        dto.setId(brandId);
        HttpUtils.postEntitySimple(activity, ServerConfig.userBrandListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                if (code.equals("1")) {
                    masterUsers = JSON.parseObject(data, FindBrandUserListResponseDTO.class).getList();
                    if (masterUsers != null) {
                        // subList(0, 5) keeps five rows when there are six or more users;
                        // otherwise all are kept. For example, 8 users show 5 rows and the "more"
                        // link, while 5 users show all 5 rows with no link.
                        if (masterUsers.size() >= 6) {
                            displayedUsers = masterUsers.subList(0, 5);
                        } else {
                            displayedUsers = masterUsers.subList(0, masterUsers.size());
                        }
                        // masterTab is hidden only when the list is empty.
                        if (masterUsers.size() == 0) {
                            masterTab.setVisibility(View.GONE);
                        } else {
                            masterTab.setVisibility(View.VISIBLE);
                        }
                        if (masterUsers.size() <= 5) {
                            moreMasterText.setVisibility(View.GONE);
                            moreMasterArrow.setVisibility(View.GONE);
                        } else {
                            moreMasterText.setVisibility(View.VISIBLE);
                            moreMasterArrow.setVisibility(View.VISIBLE);
                        }
                    }
                    // Refreshes the rows even when the parsed list was null, in which case
                    // displayedUsers keeps its previous content.
                    adapter.notifyDataSetChanged();
                } else {
                    // Codes other than "1" show the server message instead.
                    ToastUtils.showMessage(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The "more products" link is matched by view id; the "more users" link and the product
        // images are matched by reference in the default branch.
        switch (v.getId()) {
            case R.id.activity_brand_detail_brand_product_more:
                openMoreProducts();
                break;
            default:
                if (v == moreMasterText) {
                    openMoreMasters();
                    break;
                }
                // Image i (counting from zero) opens productIds[i], the id stored for that slot in
                // loadProducts.
                ImageView[] images = {productImage1, productImage2, productImage3, productImage4, productImage5, productImage6};
                for (int i = 0; i < images.length; i++) {
                    if (v == images[i]) {
                        openProductDetail(productIds[i]);
                    }
                }
                break;
        }
    }

    /**
     * 产品详情
     */
    private void openProductDetail(String productId) {
        // Opens the product detail screen with the product id under the "productId" extra.
        Intent intent = new Intent(activity, ProductItemDetailActivity.class);
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
    }

    /**
     * 更多产品
     */
    private void openMoreProducts() {
        // Logs an analytics event, then opens the brand's product list, passing the brand id and
        // an "isshow" flag.
        MobclickAgent.onEvent(activity, "brand_details_blogger_more");
        Intent intent = new Intent(activity, OfficailProductDetailActivity.class);
        intent.putExtra("intent_key_brand_id", brandId);
        intent.putExtra("isshow", "VISIBLE");
        startActivity(intent);
    }

    /**
     * 更多达人
     */
    private void openMoreMasters() {
        // Logs an analytics event, then opens HotMasterActivity; both extras are filled from
        // brandId.
        MobclickAgent.onEvent(activity, "brand_details_item_more");
        Intent intent = new Intent(activity, HotMasterActivity.class);
        intent.putExtra("intent_key_brand_id", brandId);
        intent.putExtra("intent_key_brand_name", brandId);
        startActivity(intent);
    }

    /**
     * Adapter for the list rows, backed by displayedUsers; getCount treats a null list as empty.
     */
    class BrandUserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayedUsers != null ? displayedUsers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return displayedUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates item_search_users and caches its child views in the tag; a
            // recycled row reuses the cached views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_users, null);
                holder = new ViewHolder();
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.item_search_users_user_avatar);
                holder.verifyIcon = (ImageView) convertView.findViewById(R.id.item_search_users_verify);
                holder.followIcon = (ImageView) convertView.findViewById(R.id.item_search_users_follow);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_search_users_username);
                holder.descText = (TextView) convertView.findViewById(R.id.item_search_users_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The avatar is loaded only when the user has a head image.
            if (displayedUsers.get(position).getHead() != null) {
                ImageLoaderHelper.displayDefault(displayedUsers.get(position).getHead().getUrl(), holder.avatarImage);
            }
            holder.nameText.setText(displayedUsers.get(position).getName());
            holder.descText.setText(displayedUsers.get(position).getDescription());
            VerifiedIconUtil.setVerifiedIcon(holder.verifyIcon, displayedUsers.get(position).getType());
            // 关注逻辑
            if (displayedUsers.get(position).getAttentionStatus() == 1) {  //未关注
                holder.followIcon.setVisibility(View.VISIBLE);
                holder.followIcon.setImageResource(R.drawable.new_follow);
            } else if (displayedUsers.get(position).getAttentionStatus() == 2) { //已关注
                holder.followIcon.setVisibility(View.VISIBLE);
                holder.followIcon.setImageResource(R.drawable.follow_btn);
            } else if (displayedUsers.get(position).getAttentionStatus() == 3) { //互相关注
                holder.followIcon.setVisibility(View.VISIBLE);
                holder.followIcon.setImageResource(R.drawable.follow_each_other);
            } else if (displayedUsers.get(position).getAttentionStatus() == 4) { //自己
                holder.followIcon.setVisibility(View.GONE);
            }
            // holder is copied to a final local so the follow callbacks below can update this
            // row's icon.
            final ViewHolder holderRef = holder;
            holder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.checkLogin(activity)) {
                        return;
                    }
                    // Status 2 or 3 unfollows and then stores status 1. Status 1 follows and
                    // stores the status the callback reports, drawing follow_btn for 2 and
                    // follow_each_other for 3. Status 4 triggers nothing.
                    if (displayedUsers.get(position).getAttentionStatus() == 2 || displayedUsers.get(position).getAttentionStatus() == 3) {
                        followModel.unfollow(activity, displayedUsers.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int status) {
                                displayedUsers.get(position).setAttentionStatus(1);
                                holderRef.followIcon.setImageResource(R.drawable.new_follow);
                            }
                        });
                    } else if (displayedUsers.get(position).getAttentionStatus() == 1) {
                        followModel.follow(activity, displayedUsers.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int status) {
                                // The callback's status is stored even if it is neither 2 nor 3;
                                // only those two values change the icon.
                                displayedUsers.get(position).setAttentionStatus(status);
                                if (status == 2) {
                                    holderRef.followIcon.setImageResource(R.drawable.follow_btn);
                                } else if (status == 3) {
                                    holderRef.followIcon.setImageResource(R.drawable.follow_each_other);
                                }
                            }
                        });
                    }
                }
            });
            // Opens the user's personal page; the user id extra is added only when the id is not
            // blank.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    if (!StringUtils.isBlank(displayedUsers.get(position).getId())) {
                        intent.putExtra("back_intent_key_user_id", displayedUsers.get(position).getId());
                    }
                    activity.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so getView does not look them up again for recycled rows.
         */
        class ViewHolder {
            ImageView avatarImage;
            /**
             * 加V
             */
            ImageView verifyIcon;
            /**
             * 关注
             */
            ImageView followIcon;
            TextView nameText;
            TextView descText;
        }
    }
}
