/*
 * Shows one recommended product box: a collapsing cover image under a title bar, and below it a
 * two-column grid whose first row is the box description and whose other rows are its products.
 * initData reads the box id from the launching intent, builds the grid and adapter, then requests
 * the detail; the success callback fills the title, header, cover, share data and product list
 * together. The share icon opens a popup built from that share data, and request subscriptions are
 * kept so onDestroy can dispose them.
 */
package com.beldador.nothing.activity.main.tabs.mall.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.view.SharePopup;
import com.taltato.common.module.request.ProRecommendRequestDTO;
import com.taltato.common.module.response.ProRecommendResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.ToastUtils;

public class RecommendProDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private RecommendProAdapter adapter;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private ImageView coverImage;
    private TextView titleText;
    private RelativeLayout titleBar;
    private ImageView backIcon;
    private ImageView shareIcon;

    private RelativeLayout detailBackLayout;
    private RelativeLayout backLayout;

    /**
     * Key used by both start() and initData(). Both must keep using this one constant, or the
     * id arrives as null.
     */
    private static final String EXTRA_ID = "INTENT_ID";
    private GridLayoutManager layoutManager;

    private io.reactivex.disposables.CompositeDisposable disposables;

    private SharePopup shareDialog;
    /**
     * Created empty in initData and filled only when the detail request succeeds, so sharing
     * before that passes a bean with no fields set.
     */
    private ShareBean shareBean;
    private String proId;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_recommend_pro_detail);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.activity_recommend_pro_detail_list);
        appBarLayout = findViewById(R.id.app_layout);
        coverImage = findViewById(R.id.activity_recommend_pro_detail_cover);
        titleText = findViewById(R.id.pro_title);
        titleBar = findViewById(R.id.pro_detail_title_bar);
        backIcon = findViewById(R.id.pro_detail_title_back);
        shareIcon = findViewById(R.id.pro_title_share_iv);
        detailBackLayout = findViewById(R.id.pro_detail_back_layout);
        backLayout = findViewById(R.id.back_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // proId is null when the intent lacks EXTRA_ID, and that null is then sent as the request
        // id.
        proId = intent.getStringExtra(EXTRA_ID);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        shareBean = new ShareBean();
        // initRecyclerView uses recyclerView, so initViews must already have run; the adapter must
        // also exist before loadDetail's callback reaches it.
        initRecyclerView();
        loadDetail();
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Gives a 6dp gutter between the grid columns: a one-span cell in the left column (span
        // index 0) gets 3dp on its right, one in the right column gets 3dp on its left, and the
        // full-width header gets no offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
                int spanIndex = spanSizeLookup.getSpanIndex(childAdapterPosition, 2);
                int spanSize = spanSizeLookup.getSpanSize(childAdapterPosition);
                if (spanSize == 1) {
                    if (spanIndex == 0) {
                        outRect.right = DisplayUtils.dpToPx(3.0F);
                    } else {
                        outRect.left = DisplayUtils.dpToPx(3.0F);
                    }

                }
            }
        });
        // The span lookup is set before the layout manager is attached; without it every row,
        // header included, would take a single column.
        initSpanSizeLookup();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendProAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        detailBackLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    private void initSpanSizeLookup() {
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeOf(position);
                }
            });
        }
    }

    // The header row spans both columns
    private int spanSizeOf(int position) {
        // Example: position 0 returns 2 and fills the row, so position 1 returns 1 and starts the
        // left column.
        return position == 0 ? 2 : 1;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_title_share_iv:
                showShareDialog();
                break;
            case R.id.pro_detail_back_layout:
                finish();
                break;
        }
    }

    private void loadDetail() {
        // The loading indicator is dismissed in both onSuccess and onFailure, so each outcome must
        // keep its dismiss call.
        loadingHelper.show();
        ProRecommendRequestDTO dto = new ProRecommendRequestDTO();
        dto.setId(proId);
        HttpUtils.request(HttpUtils.getApiService().getProductBoxDetail(dto), new HttpUtils.ResponseCallback<ProRecommendResponseDTO>() {
            @Override
            public void onSuccess(ProRecommendResponseDTO data) {
                loadingHelper.dismiss();
                titleText.setText(data.getName());
                // updateData sets the header text shown at row 0; the product rows come from
                // setItems at the end of this callback.
                adapter.updateData(data.getDescription(), data.getRelations());
                // The share link appends the box id as a query parameter, and the title and
                // picture reuse the box's name and cover URL.
                shareBean.setUrl("https://api.shop.example/icon/share/recoproducts.html?id=" + data.getId());
                shareBean.setContext("SHOPAPP, 连接一切有品位的人");
                shareBean.setTitle(data.getName());
                shareBean.setPicUrl(data.getPicture().getUrl());
                GlideLoader.getInstance().loadBitmapImage(MyApplication.instance2, data.getPicture().getUrl(), coverImage);
                adapter.setItems(data.getProdList().getList());
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                loadingHelper.dismiss();
                ToastUtils.showMessage(errMsg);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // Registering each subscription lets onDestroy dispose requests still pending when
                // the screen closes.
                disposables.add(disposable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposables is created only in initData, so it may still be null here.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private void showShareDialog() {
        // The popup is built once and reused on later taps, always holding the same share bean
        // object.
        if (shareDialog == null) {
            shareDialog = new SharePopup(this, recyclerView, shareBean, new SharePopup.DismissListener() {
                @Override
                public void onDismissed() {
                    backLayout.setVisibility(View.GONE);
                }
            });
            shareDialog.setStatPosition(4);
        }
        // backLayout is shown while the popup is open and hidden again by the dismiss listener.
        backLayout.setVisibility(View.VISIBLE);
        shareDialog.showPopupWithCoupon(false);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 when fully expanded and grows more negative as the bar collapses; it
        // equals 48dp minus the bar height only when exactly 48dp stays visible. Example: a 600px
        // bar at 3x density (48dp = 144px) matches at -456, giving the white bar and visible
        // title.
        if (DisplayUtils.dpToPx(48.0F) - appBarLayout.getHeight() == i) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.white));
            backIcon.setImageResource(R.drawable.grey_big_left_arrow);
            shareIcon.setImageResource(R.drawable.iv_share);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            backIcon.setImageResource(R.drawable.back_white);
            shareIcon.setImageResource(R.drawable.iv_share_white);
        }
    }

    /**
     * Puts the id under EXTRA_ID, which is the only way initData receives it.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, RecommendProDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }
}
