/*
 * Shows a paged list of the signed-in user's followed specials (type 1), collected specials (type
 * 2) or followed brands (type 3), chosen by the EXTRA_TYPE extra. initView reads the type, sets
 * the title and builds both adapters; initData then attaches the matching adapter and asks for the
 * first page. Specials and brands each keep their own cursor and has-next flag: a request sends
 * the numId of the last item held, and an empty cursor means a first page that replaces the list.
 * More specials load when the last row is drawn, brands only on pull-to-refresh, and brand rows
 * can follow or unfollow a brand in place.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindFollowListRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindHotByProductRequestDTO;
import com.beldador.nothing.module.model.dto.request.FollowBrandRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetAllBrandRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetDetailResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.javabean.Special;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的合集、品牌、专题集合页
 */
public class MyFollowActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener {

    public static final int REQUEST_CODE = 0xc105;

    // 我关注的合集与品牌共用此activity
    // intent extra中key为type的值从Intent中获取，如不写，默认是查看我关注的合集，type的值1为我关注的合集，2为我收藏的专题，3为我关注的品牌
    public static final String EXTRA_TYPE = "type";

    TitleBar actionBar;
    View emptyView;
    XListView listView;

    LayoutInflater inflater;

    CollectionAdapter collectionAdapter;

    BrandAdapter brandAdapter;

    /**
     * Cursor for special pages: the numId of the last special held. While null or empty, the next
     * successful response clears specials before adding its items.
     */
    String startId;
    List<Brand> brands = new ArrayList<Brand>();
    /**
     * Filled for both type 1 and type 2, since the two share CollectionAdapter and loadFollowList.
     */
    List<Special> specials = new ArrayList<Special>();
    /**
     * Set from EXTRA_TYPE, 1 when the extra is missing. A value other than 1, 2 or 3 leaves the
     * title unset and makes initData load nothing.
     */
    int type = 1;
    /**
     * 0 while collectionAdapter is attached, 1 while brandAdapter is; loadBrandList only notifies
     * brandAdapter when this is 1.
     */
    int adapterMode = 0;

    /**
     * Taken from the last specials response; once false, loadFollowList only stops the list
     * indicators until onRefresh sets it back to true.
     */
    boolean hasNextPage = true;

    /**
     * True from the start of a specials request until its finish callback, so redrawing the last
     * row does not post a second request for the same page.
     */
    boolean followLoading = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_follow_hots_product);

        // Has to run before the title branch below, which reads type.
        readTypeFromIntent();

        inflater = LayoutInflater.from(this);

        actionBar = new TitleBar(activity, R.id.activity_my_follow_hots_product_action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.getTitleView().setVisibility(View.VISIBLE);
        if (type == 1) {
            actionBar.getTitleView().setText("我关注的合集");
        } else if (type == 2) {
            actionBar.getTitleView().setText("我收藏的专题");
        } else if (type == 3) {
            actionBar.getTitleView().setText("我关注的品牌");
        }

        listView = (XListView) findView(R.id.activity_my_follow_hots_product_lv);
        emptyView = findView(R.id.activity_my_follow_hots_collections_default);

        collectionAdapter = new CollectionAdapter();
        brandAdapter = new BrandAdapter();

        // Pull-up loading is off and onLoadMore is empty; further specials come from
        // CollectionAdapter.getView reaching the last row.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // collectionAdapter is attached by default; initData switches to brandAdapter for type 3.
        listView.setAdapter(collectionAdapter);

        // Tapping the empty view hands RESULT_OK back to the caller and closes the page (see
        // onClick).
        emptyView.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // 根据type，切换到指定数据，如果没有type，进入type 1
        if (type == 1) {    // 我关注的合集
            // Types 1 and 2 use the same adapter and loader; loadFollowList picks the endpoint and
            // the request type from type.
            switchAdapter(0);
            loadFollowList();
        } else if (type == 2) { // 我收藏的专题
            switchAdapter(0);
            loadFollowList();
        } else if (type == 3) { // 我关注的品牌
            switchAdapter(1);
            loadBrandList();
        }

    }

    private void readTypeFromIntent() {
        Intent intent = getIntent();
        type = intent.getIntExtra(EXTRA_TYPE, 1);
    }

    /**
     * Called after each successful page. Type 1 toggles emptyView. Types 2 and 3 share the view
     * activity_my_follow_hots_my_follow_brand_default, and type 2 first replaces its text.
     */
    private void updateEmptyView() {
        if (type == 1) {        // 我的专题
            if (specials.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if (type == 3) { // 我的品牌
            if (brands == null || brands.size() == 0) {
                findView(R.id.activity_my_follow_hots_my_follow_brand_default).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.activity_my_follow_hots_my_follow_brand_default).setVisibility(View.GONE);
            }
        } else if (type == 2) { // 我收藏的专题
            TextView defaultView = (TextView) findView(R.id.activity_my_follow_hots_my_follow_brand_default);
            defaultView.setText("专题在手，时髦我有");
            if (specials == null || specials.size() == 0) {
                defaultView.setVisibility(View.VISIBLE);
            } else {
                defaultView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void switchAdapter(int mode) {
        if (mode == 0) {    // 0为专题模式
            listView.setAdapter(collectionAdapter);
            adapterMode = 0;
        } else if (mode == 1) { // 1为品牌模式
            listView.setAdapter(brandAdapter);
            adapterMode = 1;
        }
    }

    private void loadFollowList() {
        // No further page: the list's refresh indicator is still stopped, because onRefresh can
        // lead here.
        if (!hasNextPage) {
            stopLoading();
            return;
        }
        followLoading = true;
        FindFollowListRequestDTO requestDTO = new FindFollowListRequestDTO();
        // The user id stored under "sp_userid" goes into both id and userId; when it is empty,
        // neither is set.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid"))) {
            requestDTO.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
            requestDTO.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));
        }
        // The cursor is sent only after a first page. onRefresh sets it to "", so the request asks
        // for the first page again.
        if(!StringUtils.isEmpty(startId)) {
            requestDTO.setStartId(startId);
        }
        // Left empty for any type other than 1 or 2; only those two types call this method.
        String url = "";
        if (type == 1) {
            // 我关注的合集实际上是我关注的专题
            url = ServerConfig.followListByUserV16Url;
            requestDTO.setType("1");
        } else if (type == 2) {
            url = ServerConfig.collectListByUserUrl;
            requestDTO.setType("2");
        }
        HttpUtils.postEntity(activity, url, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String head, String code, String body) {
                // Only a head of "1" counts as success; any other head leaves the list, the cursor
                // and hasNextPage as they were.
                if (head.equals("1")) {
                    GetDetailResponseDTO getDto = JSON.parseObject(body, GetDetailResponseDTO.class);
                    // Empty cursor means first page, so the list is replaced rather than appended.
                    // Example: after a refresh startId is "", a response of 10 specials clears the
                    // list and adds the 10, and startId becomes the numId of the 10th.
                    if (StringUtils.isEmpty(startId)) {
                        specials.clear();
                    }
                    specials.addAll(getDto.getList());
                    if( specials != null &&  specials.size() !=0){
                        // The next cursor is the numId of the last special now held.
                        startId =  specials.get( specials.size()-1).getNumId();
                    }
                    hasNextPage = getDto.getHasNextPage();
                    collectionAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        },
        new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                followLoading = false;
                stopLoading();
            }
        });

    }

    /**
     * Paging state for brands, kept apart from the specials' hasNextPage and startId so each list
     * pages on its own.
     */
    private boolean brandHasNextPage = true;

    private String brandStartId;

    private void loadBrandList() {
        if (!brandHasNextPage) {
            stopLoading();
            return;
        }
        FindHotByProductRequestDTO requestDTO = new FindHotByProductRequestDTO();

        // Both branches send the stored "sp_userid" value as id.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid"))) {
            requestDTO.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
        } else {
            requestDTO.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
        }

        // The brand cursor is sent only when it is not blank; onRefresh resets it to "".
        if (!StringUtils.isBlank(brandStartId)) {
            requestDTO.setStartId(brandStartId);
        }

        HttpUtils.postEntity(activity, ServerConfig.brandListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String head, String code, String body) {
                if (head.equals("1")) {
                    GetAllBrandRequestDTO requestDTO = new GetAllBrandRequestDTO();
                    requestDTO = JSON.parseObject(body, GetAllBrandRequestDTO.class);
                    // Blank cursor: this is a first page, so the old brands are dropped before the
                    // new ones are added.
                    if (StringUtils.isBlank(brandStartId)) {
                        brands.clear();
                    }

                    brands.addAll(requestDTO.getList());

                    brandHasNextPage = requestDTO.isHasNextPage();

                    if (brands.size() != 0) {
                        brandStartId = brands.get(brands.size() - 1).getNumId();
                    }

                    // Notifies only when brandAdapter is the one attached, so a brand response
                    // cannot refresh the special list.
                    if (adapterMode == 1) {
                        brandAdapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                }
            }
        },
        new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                // Brands have no in-flight flag; finishing a request only stops the list's refresh
                // and load-more indicators.
                stopLoading();
            }
        });
    }

    /**
     * Opens a special's page in HotsWebviewActivity. The access token and business id are added
     * only when a token is stored under "sp_usertoken"; otherwise only the url is passed.
     */
    private void openWebview(String url, String id) {
        Intent intent = new Intent(activity, HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);

        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
            intent.putExtra("business_id", id);
        }

        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_my_follow_hots_collections_default) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Binds specials to rows and also drives their paging: drawing the last row triggers
     * loadFollowList.
     */
    class CollectionAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getSpecial(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public int getCount() {
            if (specials == null) {
                return 0;
            }
            return specials.size();
        }

        public Special getSpecial(int index) {
            return specials.get(index);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CollectionViewHolder viewHolder;
            // A recycled row carries its CollectionViewHolder in its tag, so views are looked up
            // only when a row is inflated.
            if (convertView != null) {
                viewHolder = (CollectionViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_hots_collection, null);
                viewHolder = new CollectionViewHolder();
                viewHolder.picture = (ImageView) convertView.findViewById(R.id.item_hots_collection_pic);
                viewHolder.title = (TextView) convertView.findViewById(R.id.item_hots_collection_tv_title);
                viewHolder.content = (TextView) convertView.findViewById(R.id.item_hots_collection_tv_context);
                convertView.setTag(viewHolder);
            }

            ImageLoaderHelper.displayOriginal(getSpecial(position).getPicture(), viewHolder.picture);
            viewHolder.title.setText(getSpecial(position).getTitle());
            viewHolder.content.setText(getSpecial(position).getSubTitle());
            // Set again on every bind so that a recycled row opens the special at its current
            // position. Only the picture opens the page; the title and subtitle do not.
            viewHolder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebview(getSpecial(position).getUrl(), getSpecial(position).getId());
                }
            });

            // Example: with 10 specials, binding position 9 with no request running calls
            // loadFollowList with startId set to the 10th special's numId. If hasNextPage is
            // already false, the call only stops the indicators.
            if (position == getCount() - 1 && !followLoading) {
                loadFollowList();
            }

            return convertView;
        }

        class CollectionViewHolder {
            ImageView picture;
            TextView title;
            TextView content;
        }
    }

    /**
     * Brand rows: logo, name, an optional description, up to three product pictures and a follow
     * toggle. Tapping the row opens the brand's detail page, and tapping a picture opens that
     * product.
     */
    class BrandAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (brands == null) {
                return 0;
            }
            return brands.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BrandViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hot_products, null);
                viewHolder = new BrandViewHolder();

                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.item_hot_products_avatar);
                viewHolder.name = (TextView) convertView.findViewById(R.id.item_hot_products_user_nickname);
                viewHolder.tips = (TextView) convertView.findViewById(R.id.item_hot_products_user_tips);
                viewHolder.follow = (ImageView) convertView.findViewById(R.id.item_hot_products_follow);
                viewHolder.pic1 = (ImageView) convertView.findViewById(R.id.item_hot_products_pic1);
                viewHolder.pic2 = (ImageView) convertView.findViewById(R.id.item_hot_products_pic2);
                viewHolder.pic3 = (ImageView) convertView.findViewById(R.id.item_hot_products_pic3);
                viewHolder.followView = convertView.findViewById(R.id.item_hot_products_follow_view);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (BrandViewHolder) convertView.getTag();
            }

            // A position past the end of brands only hides the row's views. The next block makes
            // them visible again, because recycled rows may have been hidden here.
            if (brands.size() < position + 1) {
                viewHolder.avatar.setVisibility(View.INVISIBLE);
                viewHolder.name.setVisibility(View.INVISIBLE);
                viewHolder.tips.setVisibility(View.INVISIBLE);
                viewHolder.follow.setVisibility(View.INVISIBLE);
                viewHolder.pic1.setVisibility(View.INVISIBLE);
                viewHolder.pic2.setVisibility(View.INVISIBLE);
                viewHolder.pic3.setVisibility(View.INVISIBLE);
                return convertView;
            }

            // Resets the visibility that the guard above or the picture rules below may have
            // changed on a recycled row.
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.tips.setVisibility(View.VISIBLE);
            viewHolder.follow.setVisibility(View.VISIBLE);
            viewHolder.pic1.setVisibility(View.VISIBLE);
            viewHolder.pic2.setVisibility(View.VISIBLE);
            viewHolder.pic3.setVisibility(View.VISIBLE);

            if (brands.get(position).getLogo() != null) {
                ImageLoaderHelper.displayOriginal(brands.get(position).getLogo(), viewHolder.avatar);
            }
            viewHolder.name.setText(brands.get(position).getName());

            // The description line collapses (GONE) when the brand has no position description.
            if (StringUtils.isEmpty(brands.get(position).getPositionDesc())) {
                viewHolder.tips.setVisibility(View.GONE);
            } else {
                viewHolder.tips.setVisibility(View.VISIBLE);
                viewHolder.tips.setText(brands.get(position).getPositionDesc());
            }

            // With 0 to 3 products, exactly that many picture slots are shown. Each one loads the
            // url of the first entry in that product's picList.
            if (brands.get(position).getProdList() != null) {
                if (brands.get(position).getProdList().size() == 0) {
                    viewHolder.pic1.setVisibility(View.INVISIBLE);
                    viewHolder.pic2.setVisibility(View.INVISIBLE);
                    viewHolder.pic3.setVisibility(View.INVISIBLE);
                }

                if (brands.get(position).getProdList().size() == 1) {
                    viewHolder.pic1.setVisibility(View.VISIBLE);
                    viewHolder.pic2.setVisibility(View.INVISIBLE);
                    viewHolder.pic3.setVisibility(View.INVISIBLE);
                    ImageLoaderHelper.displayDefault(brands.get(position).getProdList().get(0).getPicList().get(0).getUrl(), viewHolder.pic1);
                }

                if (brands.get(position).getProdList().size() == 2) {
                    viewHolder.pic1.setVisibility(View.VISIBLE);
                    viewHolder.pic2.setVisibility(View.VISIBLE);
                    viewHolder.pic3.setVisibility(View.INVISIBLE);
                    ImageLoaderHelper.displayDefault(brands.get(position).getProdList().get(0).getPicList().get(0).getUrl(), viewHolder.pic1);
                    ImageLoaderHelper.displayDefault(brands.get(position).getProdList().get(1).getPicList().get(0).getUrl(), viewHolder.pic2);
                }

                if (brands.get(position).getProdList().size() == 3) {
                    viewHolder.pic1.setVisibility(View.VISIBLE);
                    viewHolder.pic2.setVisibility(View.VISIBLE);
                    viewHolder.pic3.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayDefault(brands.get(position).getProdList().get(0).getPicList().get(0).getUrl(), viewHolder.pic1);
                    ImageLoaderHelper.displayDefault(brands.get(position).getProdList().get(1).getPicList().get(0).getUrl(), viewHolder.pic2);
                    ImageLoaderHelper.displayDefault(brands.get(position).getProdList().get(2).getPicList().get(0).getUrl(), viewHolder.pic3);

                }
            }

            // The icon follows the brand's current isIsAtten value.
            if (brands.get(position).isIsAtten()) {
                viewHolder.follow.setImageResource(R.drawable.new_following);
            } else {
                viewHolder.follow.setImageResource(R.drawable.new_follow);
            }

            final BrandViewHolder holder = viewHolder;
            // Reads isIsAtten at tap time to decide between follow and unfollow. The row's icon
            // view is passed along so the method can flip it at once.
            viewHolder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (brands.get(position).isIsAtten()) {
                        unfollowBrand(holder.follow, position);
                    } else {
                        followBrand(holder.follow, position);
                    }
                }
            });

            // A tap on the row opens BrandDetailNewActivity with the brand id under
            // "intent_key_brand_id".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent brandDetailIntent = new Intent(activity, BrandDetailNewActivity.class);
                    brandDetailIntent.putExtra("intent_key_brand_id", brands.get(position).getId());
                    activity.startActivity(brandDetailIntent);
                }
            });

            // Picture slots 1 to 3 open the product at index 0 to 2 of the brand's prodList,
            // passed as "productId".
            viewHolder.pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProductItemDetailActivity.class);
                    intent.putExtra("productId", brands.get(position).getProdList().get(0).getId());
                    startActivity(intent);
                }
            });

            viewHolder.pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProductItemDetailActivity.class);
                    intent.putExtra("productId", brands.get(position).getProdList().get(1).getId());
                    startActivity(intent);
                }
            });

            viewHolder.pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProductItemDetailActivity.class);
                    intent.putExtra("productId", brands.get(position).getProdList().get(2).getId());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class BrandViewHolder {
            ImageView avatar;
            TextView name;
            TextView tips;
            ImageView follow;
            ImageView pic1;
            ImageView pic2;
            ImageView pic3;
            View followView;
        }

        /**
         * The icon switches to following before the request is sent. isIsAtten becomes true only
         * when the head is "1", and a toast reports success or failure. postEntitySimple is given
         * no finish callback, so no indicator is touched.
         */
        private void followBrand(final ImageView fansFollow, final int brandPosition) {
            FollowBrandRequestDTO requestDTO = new FollowBrandRequestDTO();
            requestDTO.setId(brands.get(brandPosition).getId());

            fansFollow.setImageResource(R.drawable.new_following);

            HttpUtils.postEntitySimple(activity, ServerConfig.brandAttentionUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String head, String code, String body) {
                    if (head.equals("1")) {
                        brands.get(brandPosition).setIsAtten(true);
                        ToastUtils.showDefaultMessage("关注成功");
                    } else {
                        ToastUtils.showDefaultMessage("关注失败");
                    }
                }
            });
        }

        /**
         * Mirror of followBrand against the cancel endpoint: the icon switches to follow first,
         * and isIsAtten becomes false only on a head of "1".
         */
        private void unfollowBrand(final ImageView fansFollow, final int brandPosition) {
            FollowBrandRequestDTO requestDTO = new FollowBrandRequestDTO();
            requestDTO.setId(brands.get(brandPosition).getId());

            fansFollow.setImageResource(R.drawable.new_follow);

            HttpUtils.postEntitySimple(activity, ServerConfig.cancelBrandAttentionUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String head, String code, String body) {
                    if (head.equals("1")) {
                        brands.get(brandPosition).setIsAtten(false);
                        ToastUtils.showDefaultMessage("取消关注成功");
                    } else {
                        ToastUtils.showDefaultMessage("取消关注失败");
                    }
                }
            });
        }
    }

    /**
     * Pull-to-refresh resets the has-next flag and cursor for the current type, then reloads. The
     * empty cursor makes the success handler replace the list instead of appending.
     */
    @Override
    public void onRefresh() {
        if(type == 1) {
            hasNextPage = true;
            startId = "";
            loadFollowList();
        }else if(type == 2){
            hasNextPage = true;
            startId = "";
            loadFollowList();
        }else if(type == 3){
            brandHasNextPage = true;
            brandStartId = "";
            loadBrandList();
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Ends both the pull-refresh and load-more indicators. The null check makes a call that comes
     * before initView assigns listView do nothing.
     */
    private void stopLoading(){
        if(listView!=null){
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
