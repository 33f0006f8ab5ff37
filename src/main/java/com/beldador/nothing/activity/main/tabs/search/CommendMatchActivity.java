/*
 * Shows a grid of match cover images for one banner, fetched from the server one page at a time.
 * initView reads the banner id and title from the launching intent and builds the title bar and
 * grid, and initData attaches the adapter and asks for the first page. Each page is appended to
 * matches, and the numId of the last entry becomes startId, which the next request sends so the
 * server continues after it. Binding the last grid cell asks for the next page, while the loading
 * and hasNextPage flags stop a second request from starting while one is pending and stop requests
 * once the server reports no more pages.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.BannerMatchRequestDTO;
import com.beldador.nothing.module.model.dto.response.BannerMatchResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.BannerMatch;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommendMatchActivity extends BaseActivity{


    /**
     * Keys callers put on the intent: the banner id, sent as bannerId in every request, and the
     * text shown in the title bar.
     */
    public static final String EXTRA_MATCH_ID="match_id";
    public static final String EXTRA_TITLE="title";

    GridView gridView;
    TitleBar actionBar;

    MatchAdapter adapter;


    String matchId;
    /**
     * Grows across pages and is never cleared here; the adapter reads it directly for count, items
     * and views.
     */
    List<BannerMatch>matches=new ArrayList<>();
    /**
     * Null until the first page arrives, then the numId of the last loaded match.
     */
    String startId;
    boolean hasNextPage=true;
    /**
     * Set just before a request and cleared in the FinishCallback.
     */
    boolean loading=false;

    String title="";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_commend_match);
        // Must run before initData, which puts the title from the extra into the title bar.
        readIntentExtras();
        actionBar=new TitleBar(activity,R.id.activity_commend_match_action_bar);
        gridView=(GridView)findViewById(R.id.activity_commend_match_gridview);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getTitleView().setText("");
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntentExtras(){
        Intent intent=getIntent();
        matchId=intent.getStringExtra(EXTRA_MATCH_ID);
        title=intent.getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void initData() {
        adapter=new MatchAdapter();
        gridView.setAdapter(adapter);
        actionBar.getTitleView().setText(title);
        loadMatches();
    }

    /**
     * Returns at once when the server has said there are no more pages or a request is still
     * pending.
     */
    private void loadMatches(){
        if (!hasNextPage||loading){
            return;
        }
        loading=true;
        BannerMatchRequestDTO requestDTO=new BannerMatchRequestDTO();
        requestDTO.setBannerId(matchId);
        // The first request leaves startId unset so the server returns the first page.
        if (!StringUtils.isEmpty(startId)){
            requestDTO.setStartId(startId);
        }
        HttpUtils.postEntity(activity, ServerConfig.bannerMatchListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String message, String result) {
                // Only status "1" counts as success; any other status shows the server's message
                // as a toast, and loading is still reset by the FinishCallback.
                if (status.equals("1")){
                    BannerMatchResponseDTO responseDTO=JSON.parseObject(result, BannerMatchResponseDTO.class);
                    if (responseDTO.getList()!=null) {
                        matches.addAll(responseDTO.getList());
                    }
                    // Taken from the response even when its list is null, so a null list with
                    // hasNextPage false ends paging.
                    hasNextPage=responseDTO.isHasNextPage();
                    if (matches!=null&&matches.size()!=0){
                        // For example, if the last loaded match has numId "57", the next request
                        // sends startId "57".
                        startId=matches.get(matches.size()-1).getNumId();
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtils.showMessage(message);
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                loading=false;
            }
        });
    }


    class MatchAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return matches.size();
        }

        @Override
        public Object getItem(int position) {
            return matches.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView==null){
                convertView=LayoutInflater.from(activity).inflate(R.layout.item_match,null);
                viewHolder=new ViewHolder();
                viewHolder.cover=(ImageView)convertView.findViewById(R.id.item_match_iv);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder)convertView.getTag();
            }
            // The cover and its click handler are bound only when the entry carries a match.
            if (matches.get(position).getMatch()!=null) {
                ImageLoaderHelper.displayPicture(matches.get(position).getMatch().getPicture(), viewHolder.cover);
                viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(activity, MatchDetailActivity.class);
                        // Sends the entry's id, not its numId, under the dynamic id key.
                        intent.putExtra("intent_key_dynamic_id",matches.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
            // Reaching the last cell triggers the next page; the guard in loadMatches keeps
            // repeated binds of that cell from sending duplicate requests.
            if (position==getCount()-1){
                loadMatches();
            }
            return convertView;
        }

        class ViewHolder{
            ImageView cover;
        }
    }
}
