/*
 * Lists the users that a given user follows, taken from the EXTRA_USER_ID and EXTRA_USER_NAME
 * extras. initView reads the extras and binds the views. initData attaches a RecommendUserAdapter
 * whose onReachEnd asks for the next page, sets the title and loads the first page. Each
 * successful page is appended to users, the cursor moves to the last user's numId, the empty-state
 * views are toggled, and the adapter receives the whole list.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.search.RecommendUserAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetFansListRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetRecommendUserResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.RecommendUser;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注人集合页
 */
public class MyFollowsActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";

    TitleBar actionBar;
    ListView listView;
    RecommendUserAdapter adapter;
    List<RecommendUser> users = new ArrayList<RecommendUser>();
    boolean hasNextPage = true;
    /**
     * Starts empty, so the first request sends a null startId and asks for the first page.
     */
    String startId = "";

    String userId;
    String userName;

    ImageView emptyImage;
    TextView emptyText;
    Button emptyButton;

    @Override
    protected void initView() {
        setContentView( R.layout.activity_my_follow );

        readIntent();

        actionBar = new TitleBar( activity, R.id.activity_my_follow_action_bar );
        listView = (ListView) findViewById(R.id.activity_my_follow_lv);

        emptyImage = (ImageView)findViewById(R.id.activity_my_follow_iv);
        emptyText = (TextView)findViewById(R.id.activity_my_follow_tv);
        emptyButton = (Button)findViewById(R.id.activity_my_follow_second);

        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntent(){
        Intent intent = getIntent();

        // Extras are copied only when non-empty; otherwise the fields stay null. initData calls
        // userId.equals, so EXTRA_USER_ID must be passed.
        if(!StringUtils.isEmpty(intent.getStringExtra(EXTRA_USER_ID))){
            userId = intent.getStringExtra(EXTRA_USER_ID);
        }
        if(!StringUtils.isEmpty(intent.getStringExtra(EXTRA_USER_NAME))){
            userName = intent.getStringExtra(EXTRA_USER_NAME);
        }
    }

    @Override
    protected void initData() {
        // 初始化ListView
        adapter = new RecommendUserAdapter(activity) {
            @Override
            public void onReachEnd() {
                loadFollowers();
            }
        };
        listView.setAdapter(adapter);

        // When the user is someone else, the title is their name plus "的关注". When it is the
        // signed-in user, the my_follows string is used.
        if(!userId.equals(AppPreferences.getInstance(activity).getString("sp_userid"))){
            actionBar.getTitleView().setText(userName+"的关注");
        }else{
            actionBar.getTitleView().setText( R.string.my_follows );
        }

        loadFollowers();
    }

    private void loadFollowers(){
        // Once the server reports no next page, later onReachEnd calls do nothing. Nothing in this
        // class resets hasNextPage.
        if( !hasNextPage ){ return; }

        GetFansListRequestDTO requestDTO = new GetFansListRequestDTO();
        requestDTO.setId( userId );
        // An empty cursor is sent as null, which asks for the first page.
        if( StringUtils.isEmpty(startId) ){
            requestDTO.setStartId(null);
        }else{
            requestDTO.setStartId(startId);
        }


        HttpUtils.postEntitySimple(activity, ServerConfig.attentionListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback()
        {
            @Override
            public void onSuccess(String head, String code, String body)
            {
                if( head.equals("1") )
                {
                    GetRecommendUserResponseDTO dto = JSON.parseObject( body, GetRecommendUserResponseDTO.class );
                    if(dto.getList() != null){
                        // Pages are only appended, never cleared. A missing list in the response
                        // adds nothing but still updates hasNextPage.
                        users.addAll( dto.getList() );
                    }

                    hasNextPage = dto.getHasNextPage();

                    if(users != null && users.size() != 0){
                        startId = users.get(users.size() - 1).getNumId();
                    }

                    if( users != null && users.size() > 0 )
                    {
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        emptyButton.setVisibility(View.GONE);
                    }
                    else
                    {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyButton.setVisibility(View.VISIBLE);
                    }

                    // CLEAR_TOP brings an existing MainActivity to the front and finishes the
                    // activities above it. The "search" extra carries -1.
                    emptyButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("search", -1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });


                    if( listView != null )
                    {

                        // The adapter receives the whole accumulated list on every page, not just
                        // the new users.
                        adapter.setUsers( users );
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }
}
