/*
 * Lists the stored user's dynamics from the praise-list endpoint as a grid of match pictures,
 * loaded one page at a time. initData attaches the adapter and requests the first page. Each
 * successful response appends to the shared dynamics list, moves the startId cursor to the last
 * item's numId, records hasNextPage and toggles the empty-state image and text. The adapter
 * renders that same list, and binding its last cell calls loadDynamics again, so scrolling drives
 * paging while the loading flag keeps one request outstanding.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByUserRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindListByUserResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLovesActivity extends BaseActivity {
    TitleBar actionBar;
    GridView gridView;
    TextView emptyText;
    ImageView emptyImage;
    LovesAdapter adapter;
    /**
     * Backing list shared by the response handler and the adapter; pages are only appended, so
     * cells already on screen keep their positions when a new page lands.
     */
    List<Dynamic> dynamics = new ArrayList<>();
    /**
     * Paging cursor that stays null until a page leaves the list non-empty, so the first request
     * goes out without a startId.
     */
    String startId;
    /**
     * Starts true so the first load is allowed; afterwards it mirrors the last successful
     * response.
     */
    boolean hasNextPage = true;
    /**
     * Set before each request and cleared only in the finish callback, so repeated binds of the
     * last cell while a page is pending send no duplicate request.
     */
    boolean loading = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_loves);

        actionBar = new TitleBar(activity, R.id.activity_my_loves_action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.getTitleView().setText(R.string.my_loves);

        // initData hands gridView to the adapter, so it relies on these lookups having run first.
        gridView = (GridView) findViewById(R.id.activity_my_loves_gridview);
        emptyImage = (ImageView) findViewById(R.id.activity_my_loves_iv);
        emptyText = (TextView) findViewById(R.id.activity_my_loves_tv);
    }

    @Override
    protected void initData() {
        adapter = new LovesAdapter();
        gridView.setAdapter(adapter);

        loadDynamics();
    }

    /**
     * Does nothing once the server has reported no next page, or while a page is on its way. A
     * non-"1" code leaves list, cursor and flag unchanged, so the next bind of the last cell asks
     * again.
     */
    private void loadDynamics() {
        if (!hasNextPage || loading) {
            return;
        }
        loading = true;
        FindDynamicListByUserRequestDTO dto = new FindDynamicListByUserRequestDTO();
        // With no stored user id the request is sent without an id.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid"))) {
            dto.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
        }
        if (!StringUtils.isEmpty(startId)) {
            dto.setStartId(startId);
        }

        HttpUtils.postEntity(activity, ServerConfig.dynamicPraiseListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String data) {
                // Example: a first page of 20 items leaves dynamics at 20 and startId at the 20th
                // item's numId; the next request sends that value and its items are appended from
                // index 20.
                if (code.equals("1")) {
                    FindListByUserResponseDTO dto = JSON.parseObject(data, FindListByUserResponseDTO.class);
                    if (dto.getList() != null) {
                        dynamics.addAll(dto.getList());
                    }
                    hasNextPage = dto.isHasNextPage();

                    if (dynamics != null && dynamics.size() != 0) {
                        startId = dynamics.get(dynamics.size() - 1).getNumId();
                    }

                    // The empty-state views show only when the list is still empty after a
                    // successful response, e.g. a first page whose list is null or empty.
                    if (dynamics != null && dynamics.size() > 0) {
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                // The in-flight guard is released only here, not in onSuccess.
                loading = false;
            }
        });
    }

    class LovesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (dynamics == null) {
                return 0;
            }
            return dynamics.size();
        }

        @Override
        public Object getItem(int position) {
            return dynamics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, which stay stable because rows are only appended.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_like, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.item_my_like_imageview);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_my_like_imageview_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The picture, click handler and honor icon are set only for items that carry a match.
            if (dynamics.get(position).getMatch() != null) {
                ImageLoaderHelper.displayOriginal(dynamics.get(position).getMatch().getPicture(), viewHolder.image);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MatchDetailActivity.class);
                        // The detail screen receives the item's id, while paging uses its numId.
                        intent.putExtra("intent_key_dynamic_id", dynamics.get(position).getId());
                        startActivity(intent);
                    }
                });
                if (dynamics.get(position).getMatch().getMaxHonor() != null) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    // Visibility is set in both branches because the holder's views are reused
                    // across rows.
                    ImageLoaderHelper.displayDefault(dynamics.get(position).getMatch().getMaxHonorPic().getUrl(), viewHolder.icon);
                } else {
                    viewHolder.icon.setVisibility(View.GONE);
                }
            }

            // 滑到最后一项时加载下一页
            if (position == getCount() - 1) {
                // An empty list binds no rows, so pages after the first are requested only from
                // here, once the last cell is bound.
                loadDynamics();
            }

            return convertView;
        }

        /**
         * Caches the two image lookups for a recycled cell; it is stored in the cell's tag.
         */
        class ViewHolder {
            ImageView image;
            ImageView icon;
        }
    }
}
