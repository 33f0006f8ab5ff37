/*
 * Shows the magazines created by the stored user, with pull-to-refresh, paging, swipe-to-delete
 * and edit. It reads the user id once in initData, wires a swipe-enabled FavoriteMagazineAdapter
 * inside LoadMoreAdapter, and triggers a refresh straight away. Pull-down and load-more go to
 * FavoritePresenterImpl.loadMagazines. Results return through showMagazines, appendMagazines,
 * showLoading (which stops the spinners) and showMessage. Delete asks for confirmation before
 * calling the presenter. Edit opens CreateMagazineActivity for a result, and opening a share link
 * marks the list for a reload on the next onResume.
 */
package com.beldador.nothing.activity.magazine.favorite.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.CreateMagazineActivity;
import com.beldador.nothing.activity.magazine.favorite.attention.FavoriteMagazineAdapter;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseMVPFragment;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.javabean.Magazine;
import com.beldador.nothing.version2.widget.SwipeMenuRecyclerView;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TipsDialog;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 我的创建Fragment实现类
 */
public class MineCreateFavoriteFragment extends BaseMVPFragment implements FavoriteMagazineAdapter.OnMagazineActionListener, FavoriteContract.FavoriteListView, LoadMoreAdapter.LoadMoreListener, PtrHandler {
    private SwipeMenuRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private FavoriteMagazineAdapter magazineAdapter;
    private LoadMoreAdapter favoriteAdapter;
    /**
     * Read once from preferences in initData; every list request uses this value.
     */
    private String userId;
    /**
     * Set when a share link is opened, so that returning to this fragment reloads the first page.
     */
    private boolean needsRefresh = false;

    @Override
    public MvpContract.Presenter createPresenter() {
        // BaseMVPFragment keeps this as presenter; the calls below cast it back to
        // FavoritePresenterImpl.
        return newPresenter();
    }

    /**
     * 创建Fragment实例
     *
     * @return 我的创建Fragment 实例
     */
    public static MineCreateFavoriteFragment newInstance() {
        return new MineCreateFavoriteFragment();
    }

    @Override
    public void initViews(View view) {
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.fragment_mine_create_list);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.fragment_mine_create_refresh_layout);
    }

    @Override
    public void initData() {
        userId = AppPreferences.getInstance(getContext()).getString("sp_userid");
        initRecyclerView();
        initRefreshLayout();
        // The first load runs directly from initData, not on visibility as in the followed list.
        scrollToTopAndRefresh();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DisplayUtils.dpToPx(10.0F);
                }
            }
        });
        // True lets rows swipe open to reveal the delete and edit buttons.
        magazineAdapter = new FavoriteMagazineAdapter(getContext(), true);
        magazineAdapter.setListener(this);
        favoriteAdapter = new LoadMoreAdapter(magazineAdapter, getContext());
        favoriteAdapter.attachRecyclerView(recyclerView, this);
        recyclerView.setAdapter(favoriteAdapter);
    }

    private void initRefreshLayout() {
        SimpleRefreshHeader refreshHeader = new SimpleRefreshHeader(getContext());
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
        try {
            // Uses reflection to set PtrFrameLayout's private mPagingTouchSlop to 0. If the field
            // is missing or the write is refused, the exception is only printed and the layout
            // keeps its own value.
            Field mPagingTouchSlop = PtrFrameLayout.class.getDeclaredField("mPagingTouchSlop");
            mPagingTouchSlop.setAccessible(true);
            mPagingTouchSlop.set(refreshLayout, 0);
            // Resets only this Field object's access flag; the value written stays in the layout.
            mPagingTouchSlop.setAccessible(false);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void scrollToTopAndRefresh() {
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    public FavoritePresenterImpl newPresenter() {
        return new FavoritePresenterImpl(this);
    }

    @Override
    public void showLoading() {
        // The presenter calls this after both success and failure to stop the pull-to-refresh
        // header and the load-more footer.
        refreshLayout.refreshComplete();
        favoriteAdapter.loadMoreComplete();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so one return to the fragment causes one reload. The reload
        // is a direct presenter call, with no scroll and no refresh animation.
        if (needsRefresh) {
            needsRefresh = false;
            ((FavoritePresenterImpl) presenter).loadMagazines(userId, "REFRESH_TYPE");
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    /**
     * Load-more continues from the presenter's current startRow.
     */
    @Override
    public void onLoadMore() {
        ((FavoritePresenterImpl) presenter).loadMagazines(userId, "LOADING_TYPE");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * A pull-down makes the presenter reset startRow to 0.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        ((FavoritePresenterImpl) presenter).loadMagazines(userId, "REFRESH_TYPE");
    }

    @Override
    public void showMagazines(List<Magazine> magazines, boolean hasNextPage) {
        favoriteAdapter.setHasMore(hasNextPage);
        // Replaces everything shown; appendMagazines below adds a page instead.
        favoriteAdapter.setData(magazines);
    }

    @Override
    public void appendMagazines(List<Magazine> magazines, boolean hasNextPage) {
        favoriteAdapter.setHasMore(hasNextPage);
        favoriteAdapter.addData(magazines);
    }

    @Override
    public void onDeleteSuccess(int position) {
        ToastUtils.showMessage("删除成功!");
        // position is the value bound to the row when delete was tapped; that row is removed from
        // the wrapping adapter.
        favoriteAdapter.removeItem(position);
    }


    @Override
    public void onDelete(String magazineId, int position) {
        // Nothing is sent to the server until the user confirms.
        showDeleteDialog(magazineId, position);
    }

    /**
     * 弹出删除确认弹窗
     */
    private void showDeleteDialog(final String magazineId, final int position) {
        TipsDialog dialog = new TipsDialog(getContext());
        dialog.setTips("确定要删除该收藏夹吗?");
        dialog.hideContent();
        // Only confirmation is handled; dismissing the dialog sends nothing.
        dialog.setListener(new TipsDialog.TipsCallback() {
            @Override
            public void onSure(TipsDialog tipsDialog) {
                ((FavoritePresenterImpl) presenter).deleteMagazine(magazineId, position);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Both handled request codes scroll to the top and refresh
        // through autoRefresh.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 542:
                scrollToTopAndRefresh();
                break;
            // onEdit uses this request code, so a saved edit reloads the list from the top.
            case CreateMagazineActivity.REQUEST_CODE:
                scrollToTopAndRefresh();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_create_favorite;
    }

    @Override
    public void onEdit(int position, String title, String content, String magazineId, boolean open) {
        Intent intent = new Intent(getContext(), CreateMagazineActivity.class);
        intent.putExtra("intent_key_magazine_id", magazineId);
        intent.putExtra("intent_key_title", title);
        intent.putExtra("intent_key_content", content);
        // open is true when the magazine's personalStatus was 1.
        intent.putExtra("INTENT_KEY_OPEN", open);
        startActivityForResult(intent, CreateMagazineActivity.REQUEST_CODE);
    }

    @Override
    public void onShare(String magazineId, String shareUrl) {
        StartActivityUtil.openWebView(getActivity(), shareUrl);
        // The share page is not started for a result, so this flag is the only thing that makes
        // the list reload on return.
        needsRefresh = true;
    }
}
