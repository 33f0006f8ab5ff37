/*
 * Shows a paged list of recommended magazines fetched from the server, and opens a web view or a
 * match detail screen when an entry or one of its pictures is tapped. initView builds the title
 * bar and binds MagazineAdapter to the list, and initData requests the first page. Each successful
 * reply is appended to the shared magazines list, and the row offset and hasNextPage flag are
 * updated for the next request. The adapter asks for the next page itself when it renders the last
 * row, and the loading flag stops those requests from overlapping.
 */
package com.beldador.nothing.activity.magazine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindHotTagListRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Magazine;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendMagazineActivity extends BaseActivity {


    TitleBar titleBar;

    ListView listView;
    MagazineAdapter adapter;
    LayoutInflater inflater;

    /**
     * Backing list shared by the adapter, the item click handler and the loader; pages are only
     * appended, so a position keeps pointing at the same magazine across loads.
     */
    List<Magazine> magazines = new ArrayList<>();

    int page = 0;
    private String startTime;
    /**
     * Row offset of the next page, kept as a string because the request DTO takes it that way; it
     * starts at row 0 and grows by each reply's page size.
     */
    private String startRow = "0";
    /**
     * Set from the server's reply; once false, loadMagazines returns without sending anything.
     */
    boolean hasNextPage = true;
    /**
     * Set just before a request is sent and cleared in the finish callback, so calls made from
     * getView while a request is in flight do nothing.
     */
    boolean loading = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_hots_list);

        inflater=LayoutInflater.from(this);

        // The title bar and list are looked up in the layout, so they must be created after
        // setContentView.
        titleBar = new TitleBar(activity, R.id.activity_hots_list_action_bar);
        titleBar.getBackButton().setVisibility(View.VISIBLE);
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("推荐BOOK");

        listView = (ListView) findView(R.id.activity_hots_list_listview);
        adapter = new MagazineAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes magazines directly because the adapter's count is the
                // list size and no header rows are added.
                openMagazineWebview(magazines.get(position).getShareUrl(), magazines.get(position).getId());
            }
        });

    }

    @Override
    protected void initData() {
        loadMagazines();
    }

    private void loadMagazines() {
        // Skips the request when the server has reported no more pages or when another request is
        // still outstanding.
        if (!hasNextPage || loading)return;

        FindHotTagListRequestDTO dto = new FindHotTagListRequestDTO();
        dto.setStartRow(startRow);
        // startTime is sent only when it holds a value; otherwise the request carries just the row
        // offset.
        if (!StringUtils.isEmpty(startTime)) {
            dto.setStartTime(startTime);
        }
        loading = true;
        HttpUtils.postEntity(activity, ServerConfig.moreHotMagazineByFindUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String result) {
                // Only code "1" counts as success; any other code leaves the list, offset and
                // hasNextPage unchanged, so the next render of the last row asks for the same
                // offset again.
                if (code.equals("1")) {
                    FindHotListByFindDTO dto = JSON.parseObject(result, FindHotListByFindDTO.class);
                    magazines.addAll(dto.getList());
                    adapter.notifyDataSetChanged();

                    // The offset advances only if the list is non-empty after appending; e.g.
                    // startRow "0" with a page size of 10 becomes "10", then "20", while an empty
                    // first page leaves it at "0".
                    if(!(magazines==null||magazines.size()==0)){
                        startRow=(Integer.parseInt(startRow)+dto.getPageSize())+"";
                    }

                    hasNextPage = dto.getHasNextPage();
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                // Clearing the flag here rather than inside onSuccess keeps it independent of the
                // reply code.
                loading = false;
            }
        });

    }

    /**
     * Opens the magazine's share URL in HotsWebviewActivity with the magazine id as the business
     * id.
     */
    private void openMagazineWebview(String webviewUrl, String businessId) {
        Intent intent = new Intent(activity, HotsWebviewActivity.class);
        intent.putExtra("webview_url", webviewUrl);
        // The token extra is added only when the stored preference is not empty, so the web view
        // gets no token key otherwise.
        if(!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))){
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
        }

        intent.putExtra("business_id", businessId);

        activity.startActivity(intent);
    }

    /**
     * Reads straight from the outer magazines list, so any change to that list must be followed by
     * notifyDataSetChanged, as loadMagazines does.
     */
    class MagazineAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if(magazines==null){
                return 0;
            }
            return magazines.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one magazine row: the author, title, hot count and up to three thumbnails taken
         * from the magazine's dynamics, with each thumbnail opening its match detail; rendering
         * the last row also starts loading the next page.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder=null;
            // A recycled row already carries its holder from setTag below, so the findViewById
            // lookups run once per inflated row.
            if (convertView!=null){
                viewHolder=(ViewHolder)convertView.getTag();
            }else{
                convertView=inflater.inflate(R.layout.item_my_magazine_follow,null);
                viewHolder=new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.item_my_magazine_follow_title);
                viewHolder.hotNum = (TextView) convertView.findViewById(R.id.item_my_magazine_follow_hotnum);

                viewHolder.pic1 = (ImageView) convertView.findViewById(R.id.item_my_magazine_follow_pic1);
                viewHolder.pic2 = (ImageView) convertView.findViewById(R.id.item_my_magazine_follow_pic2);
                viewHolder.pic3 = (ImageView) convertView.findViewById(R.id.item_my_magazine_follow_pic3);

                viewHolder.userHead = (ImageView) convertView.findViewById(R.id.item_my_magazine_follow_user_head);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.item_my_magazine_follow_user_name);
                viewHolder.userPart = convertView.findViewById(R.id.item_my_magazine_follow_user_part);

                viewHolder.part = convertView.findViewById(R.id.item_my_magazine_follow_part);

                convertView.setTag(viewHolder);
            }

            if(magazines.get(position).getUser().getHead()!=null) {
                ImageLoaderHelper.displayDefault(magazines.get(position).getUser().getHead().getUrl(), viewHolder.userHead);
            }
            viewHolder.userName.setText(magazines.get(position).getUser().getName());
            viewHolder.title.setText(magazines.get(position).getTitle());
            viewHolder.hotNum.setText(magazines.get(position).getHotNum()+"");

            // The whole picture area is hidden when the magazine has no dynamics.
            if(magazines.get(position).getDynamics().size()==0){
                viewHolder.part.setVisibility(View.GONE);
            }else{
                viewHolder.part.setVisibility(View.VISIBLE);
            }
            // For example, two dynamics fill pic1 and pic2 and make pic3 invisible, keeping its
            // space, while three or more fill all three and ignore the rest; visibility is set on
            // each branch because a recycled row may carry the previous row's state.
            if(magazines.get(position).getDynamics().size()==1){
                ImageLoaderHelper.displayDefault(magazines.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), viewHolder.pic1);
                viewHolder.pic2.setVisibility(View.INVISIBLE);
                viewHolder.pic3.setVisibility(View.INVISIBLE);
            }
            if(magazines.get(position).getDynamics().size()==2){
                ImageLoaderHelper.displayDefault(magazines.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), viewHolder.pic1);
                ImageLoaderHelper.displayDefault(magazines.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), viewHolder.pic2);
                viewHolder.pic2.setVisibility(View.VISIBLE);
                viewHolder.pic3.setVisibility(View.INVISIBLE);
            }
            if(magazines.get(position).getDynamics().size()>=3){
                ImageLoaderHelper.displayDefault(magazines.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), viewHolder.pic1);
                ImageLoaderHelper.displayDefault(magazines.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), viewHolder.pic2);
                ImageLoaderHelper.displayDefault(magazines.get(position).getDynamics().get(2).getMatch().getPicture().getUrl(), viewHolder.pic3);
                viewHolder.pic2.setVisibility(View.VISIBLE);
                viewHolder.pic3.setVisibility(View.VISIBLE);
            }

            // Listeners are reattached on every bind so they capture this row's position; pic2 and
            // pic3 are visible only when the matching dynamic exists.
            viewHolder.pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id",magazines.get(position).getDynamics().get(0).getId());
                    activity.startActivity(intent);
                }
            });
            viewHolder.pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id",magazines.get(position).getDynamics().get(1).getId());
                    activity.startActivity(intent);
                }
            });
            viewHolder.pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id",magazines.get(position).getDynamics().get(2).getId());
                    activity.startActivity(intent);
                }
            });

            // 显示到最后一项时加载下一页
            if (position == getCount() - 1) {
                // loadMagazines ignores this call while a request is running or after the last
                // page, so repeated renders of the final row send at most one request at a time.
                loadMagazines();
            }

            return convertView;
        }

        /**
         * Per-row cache of subviews, stored as the row view's tag.
         */
        class ViewHolder {
            TextView title, hotNum, userName;
            ImageView pic1, pic2, pic3, userHead;

            View userPart;

            View part;
        }
    }

}
