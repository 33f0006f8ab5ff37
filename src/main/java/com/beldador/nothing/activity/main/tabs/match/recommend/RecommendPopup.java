/*
 * Shows a bottom sheet of recommendations for one match, in two sections. Blog products appear in
 * a horizontal list inside a header. Match products appear in a vertical paged list wrapped by
 * LoadMoreAdapter. showFor stores the match and count, then runs a refresh that fetches both
 * sections together. Later pages arrive through onLoadMore and loadMoreProducts, which advance
 * startRow by the returned page size. A hover title above the list switches between the blog and
 * match titles as the header scrolls away. All requests register in one CompositeDisposable, which
 * is disposed when the dialog dismisses.
 */
package com.beldador.nothing.activity.main.tabs.match.recommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.FindRecommendProductByMatchRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommendProductByMatchResponse;
import com.beldador.nothing.module.model.dto.response.RecommendNewResoponseDTO;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RecommendPopup extends BottomSheetDialog implements LoadMoreAdapter.LoadMoreListener {
    private static final String TAG = "RecommendPopupWindow";
    private static final String LOADING_TYPE = "LOADING_TYPE";
    private static final String REFRESH_TYPE = "REFRESH_TYPE";

    private Activity activity;
    private View contentView;
    private EmptyRecyclerView matchList;
    private LoadMoreAdapter matchWrapper;
    private RecommendMatchAdapter matchAdapter;
    private RecyclerView blogList;
    private RecommendBlogAdapter blogAdapter;
    private View headerView;
    private RelativeLayout closeButton;
    private RelativeLayout blogLayout;
    private TextView emptyView;
    private TextView blogTitle;
    private CompositeDisposable disposables;
    private LinearLayout loadingView;
    private View titleLayout;
    private TextView hoverTitle;

    private String matchId;
    private int ownerType;
    /**
     * Holds the count passed to showFor. The refresh request uses it as the page size, and the
     * match title displays it.
     */
    private int limit;
    /**
     * Holds the row offset for the next page. A refresh resets it to 0, and each response adds its
     * page size.
     */
    private int startRow;
    private String matchTitleText;
    private String blogTitleText;
    /**
     * True only when the last refresh returned a non-empty blog list. It controls whether the
     * header is added, which hover title shows, and whether nested scrolling is enabled.
     */
    private boolean hasBlogs = false;
    private int firstVisiblePos;
    /**
     * Holds the hover title's height. It is captured whenever the scroll state changes and stays 0
     * until then.
     */
    private int titleHeight;

    public RecommendPopup(Activity context) {
        super(context);

        this.activity = context;

        initViews(context);
        initDialog();
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_recommend, null);
        closeButton = contentView.findViewById(R.id.popup_recommend_close);
        emptyView = contentView.findViewById(R.id.empty_view);
        matchList = contentView.findViewById(R.id.popup_recommend_match_list);
        loadingView = contentView.findViewById(R.id.loading);
        titleLayout = contentView.findViewById(R.id.recommend_hover_title_layout);
        hoverTitle = contentView.findViewById(R.id.hover_title);

        headerView = LayoutInflater.from(context).inflate(R.layout.popup_window_recommend_title_layout, null);
        blogLayout = headerView.findViewById(R.id.popup_window_recommend_blog_layout);
        blogTitle = headerView.findViewById(R.id.recommend_blog_title);
        blogList = headerView.findViewById(R.id.popup_recommend_blog_list);

        // The content must be set before the bottom sheet view lookup and the getParent call
        // below, because the sheet container exists only afterwards.
        setContentView(contentView);

        getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getContext().getResources()
                .getColor(R.color.translucent_background));

        closeButton.setOnClickListener(v -> dismiss());

        LinearLayoutManager blogLayoutManager = new LinearLayoutManager(context);
        blogLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        blogList.setLayoutManager(blogLayoutManager);
        blogAdapter = new RecommendBlogAdapter(context);
        blogList.setAdapter(blogAdapter);
        // The first cell gets a 15dp left inset and every cell a 15dp right inset, so three covers
        // have 15dp at both ends and 15dp between each pair.
        blogList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DisplayUtils.dpToPx(15.0F);
                }

                outRect.right = DisplayUtils.dpToPx(15.0F);
            }
        });

        LinearLayoutManager matchLayoutManager = new LinearLayoutManager(context);
        matchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        matchList.setLayoutManager(matchLayoutManager);
        matchAdapter = new RecommendMatchAdapter(context);
        // The wrapper, not matchAdapter, is set on the list, so data changes for the match section
        // go through matchWrapper.
        matchWrapper = new LoadMoreAdapter(matchAdapter, context);
        matchWrapper.attachRecyclerView(matchList, this);
        matchList.setAdapter(matchWrapper);
        matchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                titleHeight = titleLayout.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // This checks the row after the first visible one. While blogs exist and the
                // header is still first, that row's top entering the hover title's height pushes
                // the title up by the overlap. For example, a height of 40 and a top of 25 gives
                // setY(-15).
                View view1 = layoutManager.findViewByPosition(firstVisiblePos + 1);
                if (view1 != null) {
                    if (view1.getTop() <= titleHeight && firstVisiblePos < 1 && hasBlogs) {
                        int transY = titleHeight - view1.getTop();
                        titleLayout.setY(-transY);
                    } else {
                        titleLayout.setY(0);
                    }
                }

                // When a different row becomes first visible, the offset is reset and the title
                // text is updated for that row.
                if (firstVisiblePos != layoutManager.findFirstVisibleItemPosition()) {
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    titleLayout.setY(0);
                    updateHoverTitle(firstVisiblePos);
                }

                updateHoverTitle(firstVisiblePos);
            }
        });

        setOnDismissListener(dialog -> {
            // Disposing here stops pending responses from updating views after the sheet closes.
            if (null != disposables) disposables.dispose();
        });

        View container = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(container);
        // A measure spec of 0 is UNSPECIFIED, so the content reports its natural height. That
        // height becomes the peek height, and the sheet opens showing the full content.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(params);
    }

    private void initDialog() {
        disposables = new CompositeDisposable();
        // initDialog runs after initViews, and the disposable set is created here. Subscriptions
        // before this point would be skipped by the null checks.
        getWindow().setWindowAnimations(R.style.ItemPopupAnim);
    }

    private void updateHoverTitle(int firstVisiblePos) {
        // Without blogs the match title always shows. With blogs, the header at position 0 shows
        // the blog title.
        if (!hasBlogs) {
            hoverTitle.setText(matchTitleText);
        } else {
            hoverTitle.setText(firstVisiblePos == 0 ? blogTitleText : matchTitleText);
        }
    }

    private void loadRecommendations(String type) {
        // A refresh shows the loading view and restarts at row 0. A loading call keeps the current
        // startRow.
        if (type.equals(REFRESH_TYPE)) {
            loadingView.setVisibility(View.VISIBLE);
            startRow = 0;
        }

        // Both requests share this DTO, so the blog request also receives the match id, startRow
        // and limit.
        FindRecommendProductByMatchRequestDTO dto = new FindRecommendProductByMatchRequestDTO();
        dto.setMatchId(matchId);
        dto.setStartRow(startRow);
        dto.setLimit(limit);

        // 相关推荐
        Observable<BaseResponseDTO<FindRecommendProductByMatchResponse>> product =
                HttpUtils.getApiService().findRecommendProductByMatch(dto).subscribeOn(io.reactivex.schedulers.Schedulers.io());


        Observable<BaseResponseDTO<FindRecommendProductByMatchResponse>> blog =
                HttpUtils.getApiService().findBloggerProductByMatch(dto).subscribeOn(io.reactivex.schedulers.Schedulers.io());

        // The two requests run on the io scheduler, and zip waits for both before emitting one
        // combined result. If either request fails, onError runs and neither section updates.
        Observable.zip(product, blog, (resp1, resp2) -> {
            FindRecommendProductByMatchResponse match = resp1.getDATA();
            FindRecommendProductByMatchResponse blogs = resp2.getDATA();

            RecommendNewResoponseDTO responseDTO = new RecommendNewResoponseDTO();
            responseDTO.setMatchRecommend(match);
            responseDTO.setBlogRecommend(blogs);

            return responseDTO;
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                if (null != disposables) disposables.add(d);
            }

            @Override
            public void onNext(Object o) {
                RecommendNewResoponseDTO responseDTO = (RecommendNewResoponseDTO) o;
                loadingView.setVisibility(View.GONE);

                FindRecommendProductByMatchResponse matchBody = responseDTO.getMatchRecommend();
                FindRecommendProductByMatchResponse blogBody = responseDTO.getBlogRecommend();

                // hasBlogs is recomputed from each response, so the hover title logic follows the
                // latest refresh.
                hasBlogs = (blogBody != null && blogBody.getList() != null && blogBody.getList().size() > 0);
                if (hasBlogs) {
                    matchWrapper.addHeaderView(headerView);
                    // The blog title is followed by the number of blog items; four items append "
                    // 4".
                    blogTitleText = "博主推荐 " + (blogBody.getList().size() > 0 ? blogBody.getList().size() : "");
                    blogTitle.setText(blogTitleText);
                    blogAdapter.setItems(blogBody.getList());
                    hoverTitle.setText(blogTitleText);
                }

                matchList.setNestedScrollingEnabled(hasBlogs);

                // If the match body is null, the blog section still updates, but paging and the
                // match list stay as they were.
                if (null == matchBody) return;

                matchWrapper.setHasMore(matchBody.isHasNextPage());

                switch (type) {
                    case REFRESH_TYPE:
                        // The match title uses limit, not the returned size. For example, showFor
                        // with count 12 produces the title followed by " 12".
                        matchTitleText = "相关推荐 " + (limit > 0 ? limit : "");
                        if (!hasBlogs) {
                            hoverTitle.setText(matchTitleText);
                        }

                        matchAdapter.setMatchInfo(limit, matchId);
                        emptyView.setVisibility(matchBody.getList() != null &&
                                matchBody.getList().size() > 0 ? View.GONE : View.VISIBLE);
                        matchList.setStartCheck(true);
                        // A refresh returning page size 10 sets startRow to 10, so the next load
                        // starts there.
                        startRow = matchBody.getPageSize();
                        matchWrapper.setData(matchBody.getList());
                        break;
                    case LOADING_TYPE:
                        // Each page accumulates the offset. After a refresh of 10 and another page
                        // of 10, startRow is 20.
                        startRow += matchBody.getPageSize();
                        matchWrapper.addData(matchBody.getList());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // After an error the loading view hides and load-more stops until another refresh
                // sets hasMore again.
                loadingView.setVisibility(View.GONE);
                matchList.setStartCheck(true);
                matchWrapper.setHasMore(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void loadMoreProducts() {
        // Only matchId and startRow are set, and the blog request is not repeated, so the header
        // keeps what the refresh loaded.
        FindRecommendProductByMatchRequestDTO dto = new FindRecommendProductByMatchRequestDTO();
        dto.setMatchId(matchId);
        dto.setStartRow(startRow);

        HttpUtils.request(HttpUtils.getApiService().findRecommendProductByMatch(dto), new HttpUtils.ResponseCallback<FindRecommendProductByMatchResponse>() {
            @Override
            public void onSuccess(FindRecommendProductByMatchResponse resp) {
                loadingView.setVisibility(View.GONE);
                matchWrapper.setHasMore(resp.isHasNextPage());

                startRow += resp.getPageSize();
                matchWrapper.addData(resp.getList());
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure, paging stops and the server message is shown as a toast.
                loadingView.setVisibility(View.GONE);
                matchList.setStartCheck(true);
                matchWrapper.setHasMore(false);
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (null != disposables) disposables.add(d);
            }
        });
    }

    /**
     * showFor only stores the arguments and loads data; it does not call show().
     */
    public void showFor(String matchId, int ownerType, int count) {
        this.matchId = matchId;
        this.ownerType = ownerType;
        this.limit = count;

        loadRecommendations(REFRESH_TYPE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The disposable set is cleared after the dialog closes, so pending requests stop as well.
        if (null != disposables) disposables.dispose();
    }

    @Override
    public void onLoadMore() {
        loadMoreProducts();
    }
}
