/*
 * Shows a paged list of collocations in an XListView, fetched from ServerConfig.newDynamicListUrl
 * and only while a user is logged in. Paging uses a cursor: numId holds the match numId of the
 * last loaded item and is sent as startId for the next page, and an empty numId means starting
 * over. Pull-to-refresh and refresh() reset the cursor and hasNextPage, while further pages are
 * requested through the adapter's loadmore hook, not through onLoadMore. Each response updates the
 * adapter, stops the list's refresh and load-more indicators, and toggles the empty-state views.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.GetAllCollocationRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetAllCollocationResponseDTO;
import com.beldador.nothing.version2.http.javabean.AllCollocation;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StringUtil;
import com.beldador.nothing.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *	最新上新Tab
 */
public class TabMainNewFragment extends Fragment implements XListView.XListViewListener {
    /**
     * Backing list shared with the adapter; the first page replaces it with a new list, which is
     * why it is handed to the adapter again with setData after every response.
     */
    List<AllCollocation> classData = new ArrayList<AllCollocation>();
    View parrentView;
    XListView listView;
    MainTabListAdapter listAdapter;
    /**
     * Paging cursor; null or empty means the next request fetches the first page.
     */
    String numId;
    ImageView ivEmptyHome;
    TextView tvEmpty;
    boolean hasNextPage = true;// 是否还有下一页
    /**
     * Keeps load-more requests from overlapping; it is cleared on every response, whether it
     * succeeded or not.
     */
    boolean isLoadingMore = false;
    Handler mHandler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied; the first
        // page is requested as soon as the view exists.
        parrentView = inflater.inflate(R.layout.activity_main_tab_main_new, null);
        initWidget();
        initData();
        return parrentView;
    }

    private void initWidget() {
        listView = (XListView) parrentView.findViewById(R.id.activity_main_tab_main_listview);
        ivEmptyHome = (ImageView) parrentView.findViewById(R.id.activity_main_tab_main_new_iv);
        tvEmpty = (TextView) parrentView.findViewById(R.id.activity_main_tab_main_new_tv);
        listAdapter = new MainTabListAdapter(getActivity(), classData) {

            // Called by the adapter when it wants the next page; the toast appears on every call,
            // but a request is sent only when none is in flight.
            @Override
            void loadmore() {
                Toast.makeText(getActivity(), "加载更多..", Toast.LENGTH_SHORT).show();

                if (!isLoadingMore) {
                    isLoadingMore = true;
                    getCollocation();
                }
            }
        };
        // 设置上拉刷新
        listView.setXListViewListener(this);
        listView.setAdapter(listAdapter);
    }

    private void initData() {
        getCollocation();
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        hasNextPage = true;
        numId = "";
        initData();
    }

    private void getCollocation() {
        // When the last response said there is no next page, or no user is logged in, nothing else
        // in this method runs.
        if (hasNextPage && MyApplication.isUserLoggedIn(getActivity())) {
            GetAllCollocationRequestDTO requestDTO = new GetAllCollocationRequestDTO();
            // startId is set only for later pages; the first request leaves it unset.
            if (!StringUtil.isEmptyStr(numId))
                requestDTO.setStartId(numId);

            HttpUtils.postEntitySimple(getActivity(), ServerConfig.newDynamicListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String code, String desc, String data) {
                    if (code.equals("1")) {
                        isLoadingMore = false;
                        GetAllCollocationResponseDTO responseDTO = JSON.parseObject(data, GetAllCollocationResponseDTO.class);
                        hasNextPage = responseDTO.isHasNextPage();
                        if (responseDTO.getList() != null) {
                            // An empty cursor means this is the first page, so the list is
                            // replaced; otherwise the page is appended. A null list in the
                            // response leaves classData as it was.
                            if (StringUtil.isEmptyStr(numId))
                                classData = responseDTO.getList();
                            else
                                classData.addAll(responseDTO.getList());
                        }
                        listAdapter.setData(classData);
                        listAdapter.setHasNextPage(hasNextPage);
                        listAdapter.notifyDataSetChanged();
                        onLoadDone();
                        if (classData != null) {
                            if (classData.size() > 0) {
                                ivEmptyHome.setVisibility(View.GONE);
                                tvEmpty.setVisibility(View.GONE);
                            } else {
                                ivEmptyHome.setVisibility(View.VISIBLE);
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                            if(classData!=null&&classData.size()!=0){
                                // Moves the cursor to the last item's match numId; for example, a
                                // page that ends with an item of numId 1050 makes the next request
                                // send startId "1050".
                                numId = new StringBuilder(String.valueOf(classData.get(classData.size() - 1).getMatch().getNumId())).toString();
                            }
                        }
                    } else {
                        // On a non-success code the data is kept, but the loading flag and the
                        // list indicators are still reset so another load can start.
                        isLoadingMore = false;
                        onLoadDone();
                    }
                }
            });
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        listView.setSelection(0);
    }

    private void onLoadDone() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Same reset as refresh(): clear the cursor, allow paging again, then fetch the first
        // page, which replaces classData.
        hasNextPage = true;
        numId = "";
        initData();
    }

    /**
     * Left empty because more pages come from the adapter's loadmore hook.
     */
    @Override
    public void onLoadMore() {
    }
}
