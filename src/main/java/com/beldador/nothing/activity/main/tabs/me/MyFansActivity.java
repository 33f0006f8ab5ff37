/*
 * Shows a paged list of a user's fans, taking the user's id and name from intent extras. initView
 * reads the extras and binds the views. initData then attaches an adapter that asks for the next
 * page when the list reaches its end, sets the title and loads the first page. Each request
 * carries the last loaded fan's numId as a cursor. Each reply is appended to the shared fans list,
 * which in turn sets the next cursor, the next-page flag and whether the empty placeholder shows.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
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

public class MyFansActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the user whose fans are listed.
     */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    TitleBar titleBar;
    ListView listView;
    ImageView emptyImage;
    TextView emptyText;

    RecommendUserAdapter adapter;
    List<RecommendUser> fans = new ArrayList<RecommendUser>();

    String userId;
    String userName;

    /**
     * hasNextPage stops further requests once a reply says there are no more pages; an empty
     * startId means the first page.
     */
    boolean hasNextPage = true;
    String startId = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_fans);
        readIntentExtras();

        titleBar = new TitleBar(activity, R.id.activity_my_fans_action_bar);
        listView = (ListView) findViewById(R.id.activity_my_fans_lv);
        emptyImage = (ImageView) findViewById(R.id.activity_my_fans_iv);
        emptyText = (TextView) findViewById(R.id.activity_my_fans_tv);
        titleBar.getBackButton().setVisibility(View.VISIBLE);
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Only non-empty extras are stored; otherwise the fields stay null.
        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_USER_ID))) {
            userId = intent.getStringExtra(EXTRA_USER_ID);
        }
        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_USER_NAME))) {
            userName = intent.getStringExtra(EXTRA_USER_NAME);
        }
    }

    @Override
    protected void initData() {
        adapter = new RecommendUserAdapter(activity) {
            @Override
            public void onReachEnd() {
                loadFans();
            }
        };
        listView.setAdapter(adapter);

        // Another user's id gives the title "<name>的粉丝"; the signed-in user's own id uses the
        // my_fans string.
        if (!userId.equals(AppPreferences.getInstance(activity).getString("sp_userid"))) {
            titleBar.getTitleView().setText(userName + "的粉丝");
        } else {
            titleBar.getTitleView().setText(R.string.my_fans);
        }

        loadFans();
    }

    /**
     * 加载粉丝列表
     */
    private void loadFans() {
        if (!hasNextPage) {
            return;
        }
        GetFansListRequestDTO requestDTO = new GetFansListRequestDTO();
        // An empty cursor is sent as null, so the first request carries no start id.
        if (StringUtils.isEmpty(startId)) {
            requestDTO.setStartId(null);
        } else {
            requestDTO.setStartId(startId);
        }
        requestDTO.setId(userId);
        // Snapshot of the cursor at send time, compared with the current cursor when the reply
        // arrives.
        final String requestStartId = startId;
        HttpUtils.postEntitySimple(activity, ServerConfig.fansListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String state, String info, String data) {
                // Only state "1" is handled; any other reply leaves the list, cursor and flag
                // unchanged, so the next onReachEnd sends the same request again.
                if (state.equals("1")) {
                    // A page for a cursor that has already advanced was appended before.
                    if (!StringUtils.isEqual(requestStartId, startId)) {
                        return;
                    }
                    GetRecommendUserResponseDTO responseDTO = JSON.parseObject(data, GetRecommendUserResponseDTO.class);

                    if (responseDTO.getList() != null) {
                        fans.addAll(responseDTO.getList());
                    }

                    hasNextPage = responseDTO.getHasNextPage();

                    if (fans != null && fans.size() != 0) {
                        // The cursor becomes the numId of the last fan in the whole list. For
                        // example, if a page ends with numId "57", the next request sends startId
                        // "57".
                        startId = fans.get(fans.size() - 1).getNumId();
                    }

                    // The placeholder image and text show only when no fans have loaded at all.
                    if (fans != null && fans.size() > 0) {
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    if (listView != null) {
                        // The adapter receives the same list object each time and is then told to
                        // redraw.
                        adapter.setUsers(fans);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
