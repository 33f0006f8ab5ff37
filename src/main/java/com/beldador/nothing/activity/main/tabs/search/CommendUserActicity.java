/*
 * Lists the recommended users for one banner in a ListView whose rows are drawn by HotUserAdapter.
 * The banner id and title come from the launching intent; initData shows the title and requests
 * the first page. Each successful page is appended to users and handed to the adapter, and the
 * numId of the last user becomes startId for the next request. Whenever the adapter's
 * LoadMoreListener fires, loadUsers fetches the next page, until the server reports hasNextPage as
 * false.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.rank.HotUserAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.BannerMatchRequestDTO;
import com.beldador.nothing.module.model.dto.response.BannerCommendUserResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.BaseUser;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommendUserActicity extends BaseActivity{


    public static final String EXTRA_MATCH_ID="match_id";
    public static final String EXTRA_TITLE="title";


    ListView listView;
    HotUserAdapter adapter;
    List<BaseUser> users =new ArrayList<>();

    TitleBar actionBar;

    String matchId;
    String title="";
    /**
     * An empty value means the first page has not been loaded yet.
     */
    String startId="";

    boolean hasNextPage=true;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_commend_user);
        readIntentExtras();
        actionBar=new TitleBar(activity,R.id.activity_commend_user_action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView=(ListView)findViewById(R.id.activity_commend_user_listview);
        // The adapter is given the same users list that each page is appended to, and the listener
        // hands its requests for more rows back to loadUsers.
        adapter=new HotUserAdapter(activity, users, new HotUserAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadUsers();
            }
        });
        listView.setAdapter(adapter);
    }

    private void readIntentExtras(){
        Intent intent=getIntent();
        matchId=intent.getStringExtra(EXTRA_MATCH_ID);
        title=intent.getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void initData() {
        actionBar.getTitleView().setText(title);
        loadUsers();
    }

    private void loadUsers(){
        // Once the server has reported the last page, further calls do nothing.
        if (!hasNextPage){
            return;
        }
        BannerMatchRequestDTO requestDTO=new BannerMatchRequestDTO();
        requestDTO.setBannerId(matchId);
        if (!StringUtils.isEmpty(startId)){
            requestDTO.setStartId(startId);
        }else {
            requestDTO.setStartId(null);
        }

        HttpUtils.postEntitySimple(activity, ServerConfig.bannerUserListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String message, String result) {
                // Status "1" is success; any other status only shows the server's message, leaving
                // users, startId and hasNextPage unchanged.
                if (status.equals("1")){
                    BannerCommendUserResponseDTO responseDTO=JSON.parseObject(result,BannerCommendUserResponseDTO.class);
                    users.addAll(responseDTO.getList());
                    // Passes the same list object the adapter already holds, then redraws.
                    adapter.setUsers(users);
                    adapter.notifyDataSetChanged();
                    if (users.size()!=0){
                        // For example, after a page ending with a user whose numId is "120", the
                        // next request sends startId "120".
                        startId=users.get(users.size()-1).getNumId();
                    }
                    hasNextPage=responseDTO.isHasNextPage();
                }else {
                    ToastUtils.showMessage(message);
                }
            }
        });
    }
}
