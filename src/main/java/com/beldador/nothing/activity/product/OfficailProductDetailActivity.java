/*
 * Shows a brand's official products in a paged grid and lets the user narrow them by category,
 * gender and color through three drop-down popups. readIntent fills the brand and initial filter
 * fields, initView binds the views, and initData picks the adapter mode, starts the product,
 * category and color requests, and builds the popups, so initView must run before initData. Every
 * popup dismissal and the reset action call resetFilters and then loadProducts, which turns the
 * current filter fields into a request and appends each returned page to products. The startId
 * cursor, the hasMore and loading flags and requestGeneration together decide when a new page may
 * be requested and which responses are kept.
 */
package com.beldador.nothing.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.QueryOfficailProductRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetColorResponseDTO;
import com.beldador.nothing.module.model.dto.response.QueryOfficailProductResponseDTO;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.Color;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * F账号官方单品详情
 */
public class OfficailProductDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final int requestCode = 0x83CE;

    /**
     * 品牌官方单品传入的品牌ID
     */
    public static final String brandIdKey = "intent_key_brand_id";
    /**
     * 品牌官方单品传入的品牌名称
     */
    public static final String brandNameKey = "intent_key_brand_name";
    /**
     * 传入的商品ID的键
     */
    public static final String productIdKey = "intent_key_product_id";
    /**
     * 传入的分类ID
     */
    public static final String categoryIdKey = "categoryId";
    /**
     * 传入的颜色ID
     */
    public static final String colorIdKey = "colorId";
    /**
     * 决定显示模式，取值为VISIBLE或GONE
     */
    public static final String showModeKey = "isshow";

    TitleBar actionBar;
    LayoutInflater inflater;

    /**
     * 品牌名称
     */
    String brandName = "";
    /**
     * 品牌ID
     */
    String brandId = "";


    /** 品牌官方单品行1 */
    TextView classTitle;
    /** 品牌官方单品行2 */
    TextView sexTitle;
    /** 品牌官方单品行3 */
    TextView colorTitle;

    /** 品牌官方单品行1 指示符 */
    ImageView classCue;
    /** 品牌官方单品行2 指示符 */
    ImageView sexCue;
    /** 品牌官方单品行3 指示符 */
    ImageView colorCue;

    /** 品牌官方单品行1 */
    View classRow;
    /** 品牌官方单品行2 */
    View sexRow;
    /** 品牌官方单品行3 */
    View colorRow;

    /** 点击到行后改变弹窗之外的区域的背景颜色 */
    View alphaBackground;
    /** 品牌官方单品弹窗1 */
    PopupWindow classPopup;
    /** 品牌官方单品弹窗2 */
    PopupWindow sexPopup;
    /** 品牌官方单品弹窗3 */
    PopupWindow colorPopup;

    /** 品牌官方单品弹窗1中的父分类列表*/
    ListView classListView;
    /** 品牌官方单品弹窗1中的子分类列表*/
    ListView childListView;

    /** 父分类列表适配器 */
    ClassAdapter classAdapter;
    /** 子分类列表适配器 */
    ChildAdapter childAdapter;

    ListView extraListView;

    /** 品牌官方单品弹窗3中的颜色列表*/
    GridView colorGrid;

    /** 父分类 */
    String className = "衣服";
    /** 父分类列表 */
    List<ParrentClass> classes = new ArrayList<>();
    /** 子分类 */
    List<Child> childClasses = new ArrayList<>();
    /** 分类ID */
    String categoryId = "-1";
    /** 父分类ID */
    String classId = "-1";

    /** 颜色适配器 */
    ColorAdapter colorAdapter;
    /** 颜色列表 */
    List<Color> colors = new ArrayList<>();
    /** 颜色ID */
    String colorId = "-1";

    /** 品牌官方单品弹窗2中的分类与性别文字 */
    TextView allSexText, maleText, femaleText;
    /** 品牌官方单品弹窗2中的分类与性别标记 */
    ImageView allSexSign, maleSign, femaleSign;

    /** 默认显示全部性别 */
    int gender = -3;
    /**
     * Text colors for options in the gender popup and the child category list: black marks the
     * chosen option, gray marks the others.
     */
    public static final int grayColor = 0xFF737373, blackColor = 0xFF000000;

    /** 品牌官方单品以及外界传入的品牌单品列表适配器 */
    ProductAdapter productAdapter;
    /** 品牌官方单品以及外界传入的品牌单品列表 */
    GridView productGrid;

    /**
     * Paging cursor: the numId of the last product received, sent as the start of the next page;
     * null or empty asks for the first page.
     */
    String startId;
    /**
     * Set to false once a page comes back empty, after which loadProducts sends nothing until
     * resetFilters sets it back to true.
     */
    boolean hasMore = true;
    /** A page request is in flight. */
    boolean loading;
    /** Bumped by resetFilters so responses to older requests are ignored. */
    int requestGeneration;
    /**
     * Display mode handed to ProductAdapter; initData sets 2 for "VISIBLE" and 1 for "GONE".
     */
    int listMode = 1;

    LinearLayout filterLayout;

    /** 从跳转中解析的显示模式 */
    String showMode = "";
    /**
     * The one list shared with productAdapter: pages are appended to it and resetFilters clears it
     * in place.
     */
    List<Product> products = new ArrayList<>();

    /**
     * Binds the views and click handlers that initData later reads, so it has to run first.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_official_proudct_detail);

        // Read the extras before any view is set up, so that initData sees the brand name and the
        // starting category and color filters.
        readIntent();

        inflater = LayoutInflater.from(this);

        actionBar = new TitleBar(this, R.id.activity_official_product_detail_action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);

        classTitle = (TextView) findViewById(R.id.activity_official_product_detail_title_class);
        sexTitle = (TextView) findViewById(R.id.activity_official_product_detail_title_sex);
        colorTitle = (TextView) findViewById(R.id.activity_official_product_detail_title_color);

        classCue = (ImageView) findViewById(R.id.activity_official_product_detail_title_class_cue);
        sexCue = (ImageView) findViewById(R.id.activity_official_product_detail_title_sex_cue);
        colorCue = (ImageView) findViewById(R.id.activity_official_product_detail_title_color_cue);

        classRow = findViewById(R.id.activity_official_product_detail_title_class_rl);
        sexRow = findViewById(R.id.activity_official_product_detail_title_sex_rl);
        colorRow = findViewById(R.id.activity_official_product_detail_title_color_rl);

        alphaBackground = findViewById(R.id.activity_official_product_detail_alpha_background);

        productGrid = (GridView) findViewById(R.id.activity_official_product_detail_gridview);

        filterLayout = (LinearLayout) findViewById(R.id.activity_official_product_detail_layout);

        classRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        colorRow.setOnClickListener(this);

        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Copies the brand and filter extras into fields and turns a missing brand name, brand ID,
     * color ID or category ID into an empty string; loadProducts treats an empty category or color
     * ID the same as "-1", meaning no filter. showMode is stored as it arrives.
     */
    private void readIntent() {

        Intent intent = getIntent();

        brandName = intent.getStringExtra(brandNameKey);
        showMode = intent.getStringExtra(showModeKey);

        if (brandName == null) brandName = "";

        brandId = intent.getStringExtra(brandIdKey);
        if (brandId == null) brandId = "";

        colorId = intent.getStringExtra(colorIdKey);
        if (colorId == null) colorId = "";

        categoryId = intent.getStringExtra(categoryIdKey);
        if (categoryId == null) categoryId = "";
    }

    /**
     * Sets the title, wires the reset action, picks the product adapter for the show mode, starts
     * the three network loads and then builds the popups.
     */
    @Override
    protected void initData() {
        inflater = LayoutInflater.from(this);


        actionBar.getTitleView().setText(brandName + "官方单品");

        actionBar.getRightTextView().setText("重置筛选");
        actionBar.getRightTextView().setVisibility(View.GONE);
        actionBar.getRightTextView().setTextColor(getResources().getColor(R.color.C2));
        actionBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                classTitle.setText("分类");
                sexTitle.setText("全部性别");
                colorTitle.setText("全部颜色");

                // An empty category or color ID and a gender of -3 all mean "no filter" to
                // loadProducts.
                categoryId = "";

                colorId = "";

                gender = -3;

                // resetFilters has to come before loadProducts; otherwise a load still in flight
                // or an earlier empty page would make loadProducts return early, and a request
                // that did go out would append to the old list from the old cursor.
                resetFilters();
                loadProducts();
            }
        });

        // "VISIBLE" gives a browse grid that loads the next page when the last item is shown.
        // "GONE" also pages, and in addition hands a clicked product's Intent back to the caller
        // as RESULT_OK. The filter bar is hidden in both modes.
        if (showMode.equals("VISIBLE")) {
            filterLayout.setVisibility(View.GONE);
            listMode = 2;
            productAdapter = new ProductAdapter(activity, products, listMode) {
                @Override
                public void onLastItemShown() {
                    loadProducts();
                }
            };
        } else if (showMode.equals("GONE")) {
            filterLayout.setVisibility(View.GONE);
            actionBar.getRightTextView().setVisibility(View.GONE);
            listMode = 1;

            productAdapter = new ProductAdapter(activity, products, listMode) {
                @Override
                public void onProductClick(Intent data) {
                    // Only records the result; the activity stays open until the user leaves it.
                    setResult(Activity.RESULT_OK, data);
                }

                @Override
                public void onLastItemShown() {
                    loadProducts();
                }
            };
        }

        // productGrid and resetFilters both use productAdapter, so it has to be set before the
        // first load or reset.
        productGrid.setAdapter(productAdapter);

        // The three requests run independently. Products are filtered by whatever categoryId,
        // colorId and gender hold now, which are the values from the intent on first entry.
        loadProducts();
        loadClasses();
        loadColors();

        initClassPopup();
        initSexPopup();
        initColorPopup();
    }

    /**
     * Fetches the color list and replaces colors with it. ColorAdapter adds a leading "all colors"
     * cell, so the grid shows one cell more than the list holds.
     */
    private void loadColors() {
        RequestBaseDTO dto = new RequestBaseDTO();
        HttpUtils.postEntitySimple(activity, ServerConfig.colorsUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String errorCode, String errorMsg, String msg) {
                // An errorCode of "1" is handled as success; any other code leaves the current
                // colors as they were.
                if (errorCode.equals("1")) {
                    GetColorResponseDTO dto = JSON.parseObject(msg, GetColorResponseDTO.class);
                    colors = dto.getList();

                    colorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds a product query from the current filters and posts it. If the request is still
     * current when the reply arrives, the page is appended to products and the cursor moves
     * forward. It does nothing while a request is in flight or after an empty page, so repeated
     * onLastItemShown calls send at most one request at a time.
     */
    private void loadProducts() {

        // 没有更多数据或正在加载时直接返回
        if (!hasMore || loading) return;

        QueryOfficailProductRequestDTO dto = new QueryOfficailProductRequestDTO();
        if (brandId != null) {
            dto.setBrandId(brandId);
        } else {
            dto.setBrandId(null);
        }

        // An empty ID or "-1" sends a null category ID, which leaves the list unfiltered by
        // category; the color check below works the same way.
        if (StringUtils.isEmpty(categoryId) || categoryId.equals("-1")) {
            dto.setCategoryId(null);
        } else {
            dto.setCategoryId(categoryId);
        }

        if (StringUtils.isEmpty(colorId) || colorId.equals("-1")) {
            dto.setColorId(null);
        } else {
            dto.setColorId(colorId);
        }

        // Gender -3 (initial or after reset) and -2 (the user chose "all") both send no gender
        // filter; 1 and 2 are sent as they are.
        if (gender == -3 || gender == -2) {
            dto.setGender(null);
        } else {
            dto.setGender(gender);
        }

        dto.setType(1);

        // Without a cursor the request asks for the first page.
        if (!StringUtils.isEmpty(startId)) {
            dto.setStartId(startId);
        }

        // The request is tagged with the generation current when it was sent. If resetFilters
        // bumps the counter before the reply arrives, the reply belongs to an older filter set and
        // is dropped.
        loading = true;
        final int generation = requestGeneration;
        HttpUtils.postEntity(activity, ServerConfig.productListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String errorCode, String errorMsg, String msg) {
                // Example: a generation-3 page is in flight when the color popup closes.
                // resetFilters moves the counter to 4 and loadProducts sends a generation-4
                // request. The late generation-3 reply fails this check, so it neither adds old
                // products nor moves the cursor.
                if (generation != requestGeneration) return;
                if (errorCode.equals("1")) {
                    QueryOfficailProductResponseDTO dto = JSON.parseObject(msg, QueryOfficailProductResponseDTO.class);

                    products.addAll(dto.getList());

                    // The cursor is the numId of the last product now held, so the next request
                    // continues after it. An empty page leaves the cursor unchanged and stops
                    // paging.
                    if (products.size() != 0) startId = products.get(products.size() - 1).getNumId();
                    if (dto.getList().size() == 0) hasMore = false;

                    productAdapter.setProducts(products);
                    productAdapter.notifyDataSetChanged();
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                // Only the current generation may clear loading. A stale finish would otherwise
                // clear the flag while the newer request is still running and let a duplicate page
                // request through.
                if (generation == requestGeneration) loading = false;
            }
        });
    }

    /**
     * Fetches the category tree, stores the parent list and shows the first parent's children in
     * the child list by default.
     */
    private void loadClasses() {
        RequestBaseDTO dto = new RequestBaseDTO();
        HttpUtils.postEntitySimple(activity, ServerConfig.categoryUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String errorCode, String errorMsg, String msg) {
                if (errorCode.equals("1")) {
                    GetClassesResponseDTO dto = JSON.parseObject(msg, GetClassesResponseDTO.class);

                    classes = dto.getList();
                    childClasses = classes.get(0).getChilds();
                }
            }
        });
    }

    /**
     * Builds the category popup: a parent list on the left selects which children appear, and
     * choosing a child sets categoryId and closes the popup.
     */
    private void initClassPopup() {
        View view = inflater.inflate(R.layout.popupwindow_official_title_brand, null);
        classListView = (ListView) view.findViewById(R.id.popupwindow_official_title_lv_class);
        childListView = (ListView) view.findViewById(R.id.popupwindow_official_title_lv_child);

        // The last argument makes the popup focusable, so it takes the back key and outside
        // touches while it is showing.
        classPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        classAdapter = new ClassAdapter();
        childAdapter = new ChildAdapter();

        classListView.setAdapter(classAdapter);
        childListView.setAdapter(childAdapter);

        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a parent only changes the highlight, the title and the visible
                // children. categoryId, the value sent to the server, changes only when a child is
                // chosen.
                classId = classes.get(position).getId();
                className = classes.get(position).getName();

                classTitle.setText(className);
                classAdapter.notifyDataSetChanged();

                childClasses = classes.get(position).getChilds();
                childAdapter.notifyDataSetChanged();
            }
        });

        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title combines the parent and child names, for example "衣服-T恤". The popup is
                // then closed, which starts the reload through the dismiss listener.
                categoryId = childClasses.get(position).getId();

                classTitle.setText(className + "-" + childClasses.get(position).getName());
                childAdapter.notifyDataSetChanged();

                classPopup.dismiss();
            }
        });

        // Runs on every kind of dismissal, including an outside touch without a choice, so the
        // list is cleared and reloaded even when no filter changed.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alphaBackground.setVisibility(View.GONE);
                classCue.setBackgroundDrawable(getResources().getDrawable(R.drawable.category_normal));
                resetFilters();
                loadProducts();
            }
        });

        // A non-null background lets the platform dismiss the popup when the user touches outside
        // it, on the older Android versions where a popup without a background does not.
        classPopup.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Builds the gender popup with three options: "all" (-2), male (1) and female (2). Each option
     * updates the text colors, the check marks and the title, then closes the popup.
     */
    private void initSexPopup() {
        View view = inflater.inflate(R.layout.popupwindow_official_title_sex, null);

        sexPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        allSexText = (TextView) view.findViewById(R.id.popupwindow_official_title_all_sex);
        maleText = (TextView) view.findViewById(R.id.popupwindow_official_title_male);
        femaleText = (TextView) view.findViewById(R.id.popupwindow_official_title_female);

        allSexSign = (ImageView) view.findViewById(R.id.popupwindow_official_choose_sign_all_sex);
        maleSign = (ImageView) view.findViewById(R.id.popupwindow_official_choose_sign_male);
        femaleSign = (ImageView) view.findViewById(R.id.popupwindow_official_choose_sign_female);

        allSexText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the option that is already chosen does nothing and leaves the popup
                // open. The initial value -3 differs from -2, so the first tap on "all" is always
                // applied.
                if (gender != -2) {

                    gender = -2;
                    allSexText.setTextColor(blackColor);
                    maleText.setTextColor(grayColor);
                    femaleText.setTextColor(grayColor);
                    allSexSign.setVisibility(View.VISIBLE);
                    maleSign.setVisibility(View.GONE);
                    femaleSign.setVisibility(View.GONE);
                    sexTitle.setText(allSexText.getText().toString());

                    sexPopup.dismiss();
                }
            }
        });

        maleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gender != 1) {

                    gender = 1;
                    maleText.setTextColor(blackColor);
                    allSexText.setTextColor(grayColor);
                    femaleText.setTextColor(grayColor);
                    allSexSign.setVisibility(View.GONE);
                    maleSign.setVisibility(View.VISIBLE);
                    femaleSign.setVisibility(View.GONE);
                    sexTitle.setText(maleText.getText().toString());

                    sexPopup.dismiss();
                }

            }
        });

        femaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gender != 2) {

                    gender = 2;
                    femaleText.setTextColor(blackColor);
                    allSexText.setTextColor(grayColor);
                    maleText.setTextColor(grayColor);
                    allSexSign.setVisibility(View.GONE);
                    maleSign.setVisibility(View.GONE);
                    femaleSign.setVisibility(View.VISIBLE);
                    sexTitle.setText(femaleText.getText().toString());

                    sexPopup.dismiss();
                }
            }
        });


        // Like the category popup, closing this one in any way hides the dim layer, restores the
        // cue icon and reloads from the first page.
        sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alphaBackground.setVisibility(View.GONE);
                sexCue.setBackgroundResource(R.drawable.category_normal);
                resetFilters();
                loadProducts();
            }
        });

        sexPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Clears the shown products and the paging state so that the next loadProducts starts a first
     * page with the current filters. It must run before loadProducts, which refuses to start while
     * loading is set or after hasMore became false.
     */
    private void resetFilters() {
        products.clear();
        productAdapter.notifyDataSetChanged();

        hasMore = true;
        startId = null;
        loading = false;
        // Makes every reply from requests sent before this call stale.
        requestGeneration++;
    }

    /**
     * Builds the color popup. Grid position 0 is a built-in "all colors" cell, and position n maps
     * to colors.get(n - 1).
     */
    private void initColorPopup() {
        View view = inflater.inflate(R.layout.popupwindow_official_title_color, null);

        colorGrid = (GridView) view.findViewById(R.id.popupwindow_official_title_color_gridview);

        colorAdapter = new ColorAdapter();

        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sets colorId to "-1", which loadProducts sends as no color filter.
                // For example, position 3 selects colors.get(2).
                if (position == 0) {
                    colorId = "-1";
                    colorTitle.setText(R.string.all_color);
                } else {
                    colorId = colors.get(position - 1).getId();
                    colorTitle.setText(colors.get(position - 1).getName());
                }

                if (colorAdapter != null) {
                    colorAdapter.notifyDataSetChanged();
                }

                colorPopup.dismiss();
            }
        });
        // The grid listener above uses colorPopup, but it only runs on a tap, after the popup has
        // been created here.
        colorPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        colorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alphaBackground.setVisibility(View.GONE);
                colorCue.setBackgroundResource(R.drawable.category_normal);
                resetFilters();
                loadProducts();
            }
        });

        colorPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Opens the popup for the tapped filter row and switches that row's cue icon to its expanded
     * image. Each popup's dismiss listener changes the icon back.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_official_product_detail_title_class_rl:
                // All three popups drop down from the category title, so they open at the same
                // place below the filter bar.
                classPopup.showAsDropDown(classTitle);
                classCue.setBackgroundResource(R.drawable.category_expand);
                break;
            case R.id.activity_official_product_detail_title_sex_rl:
                sexPopup.showAsDropDown(classTitle);
                sexCue.setBackgroundResource(R.drawable.category_expand);
                break;
            case R.id.activity_official_product_detail_title_color_rl:
                colorPopup.showAsDropDown(classTitle);
                colorCue.setBackgroundResource(R.drawable.category_expand);
                break;

        }

        // The dim layer stays visible for as long as a popup is open, and a dismiss listener hides
        // it again.
        if (classPopup.isShowing() || sexPopup.isShowing() || colorPopup.isShowing()) {
            alphaBackground.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Lists parent categories from classes and gives the chosen parent a light gray background.
     */
    class ClassAdapter extends BaseAdapter {

        public static final int selectedColor = 0xFFF7F7F7;
        public static final int normalColor = 0xFFFFFFFF;

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public Object getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView nameView;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_announcement_class, null);
                nameView = (TextView) convertView.findViewById(R.id.item_announcement_class_tv);
                convertView.setTag(nameView);
            } else {
                nameView = (TextView) convertView.getTag();
            }

            nameView.setText(classes.get(position).getName());

            if (classId == classes.get(position).getId()) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                convertView.setBackgroundColor(normalColor);
            }

            // While no parent has been chosen (classId "-1"), the first row is highlighted, which
            // matches the children loadClasses shows by default.
            if (classId.equals("-1") && position == 0) {
                convertView.setBackgroundColor(selectedColor);

            }

            return convertView;
        }
    }


    /**
     * Lists the children of the chosen parent from childClasses and marks the one whose ID equals
     * categoryId.
     */
    class ChildAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A parent without children gives an empty list rather than failing.
            if (childClasses == null) return 0;

            return childClasses.size();
        }

        @Override
        public Object getItem(int position) {
            return childClasses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChildHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_announcement_subclass, null);
                holder = new ChildHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.item_announcement_subclass_tv);
                holder.checkSign = (ImageView) convertView.findViewById(R.id.item_announcement_subclass_choose_sign);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            String name = childClasses.get(position).getName();
            holder.nameView.setText(name);

            // A category ID that matches none of these children, such as "-1" or empty, leaves
            // every row gray with no check mark.
            if (!categoryId.equals(childClasses.get(position).getId())) {
                holder.checkSign.setVisibility(View.GONE);
                holder.nameView.setTextColor(grayColor);
            } else {
                holder.checkSign.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(blackColor);
            }

            return convertView;
        }

        class ChildHolder {
            TextView nameView;
            ImageView checkSign;
        }
    }


    /**
     * Backs the color grid: one "all colors" cell followed by one cell per color, each with a
     * swatch, a name and a check mark for the current colorId.
     */
    class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Even with no color list the grid still shows the "all colors" cell.
            if (colors == null) return 1;

            return colors.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return colors.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated for every call, and convertView is never reused, so the
            // holder only groups the cell's views.
            convertView = inflater.inflate(R.layout.item_announcement_color, null);

            ColorHolder holder = new ColorHolder();
            holder.circleView = (CircularImage) convertView.findViewById(R.id.item_announcement_color_circle);
            holder.signView = (ImageView) convertView.findViewById(R.id.item_announcement_color_choose_sign_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_announcement_color_name_tv);

            if (position == 0) {
                holder.circleView.setImageDrawable(getResources().getDrawable(R.drawable.all_color));

                if (colorId.equals("-1")) {
                    holder.signView.setVisibility(View.VISIBLE);
                } else {
                    holder.signView.setVisibility(View.GONE);
                }
            } else {

                // A color without an RGB value is drawn as a black swatch.
                if (StringUtils.isEmpty(colors.get(position - 1).getRgb())) {
                    holder.circleView.setImageDrawable(BitmapUtil.createColorBitmapDrawable(BitmapUtil.parseHexColor("0xFF000000")));
                } else {
                    holder.circleView.setImageDrawable(BitmapUtil.createColorBitmapDrawable(BitmapUtil.parseHexColor(colors.get(position - 1).getRgb())));
                }

                if (colorId.equals(colors.get(position - 1).getId())) {
                    holder.signView.setVisibility(View.VISIBLE);
                } else {
                    holder.signView.setVisibility(View.GONE);
                }
            }

            // Position 0 is named "全部颜色"; every other cell is named after its color.
            if (position == 0) {
                holder.nameView.setText("全部颜色");
            } else {
                holder.nameView.setText(colors.get(position - 1).getName());
            }
            return convertView;
        }

        class ColorHolder {
            CircularImage circleView;
            ImageView signView;
            TextView nameView;
        }
    }

}
