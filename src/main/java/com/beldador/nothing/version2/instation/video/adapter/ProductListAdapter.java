/*
 * Binds each product row: its title, price, cover and cart button, plus an introduction panel
 * built from the product's content field. That field is parsed as a JSON array of
 * ProIntroduceBean. Each entry typed "text", "image" or "mixed" is inflated into its own view and
 * appended to the row's container, in array order. A tap on the cart button travels as an
 * "EVENT_VIDEO" DataEvent on the default EventBus, carrying the button id and the row position.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.module.response.ProIntroduceBean;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ProductListAdapter extends BaseRecyclerAdapter<VideoDetailResponseDTO.ProductBean, ViewHolder> {
    private static final String TAG = "ProListAdapter";
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_MIXED = "mixed";

    private boolean firstLoad = true;
    private HashMap<Integer, Boolean> expandedMap;

    public ProductListAdapter(Context context) {
        super(context);
        expandedMap = new HashMap<>();
    }

    @Override
    public void bindItem(final ViewHolder holder, final VideoDetailResponseDTO.ProductBean item, final int position) {
        // The same title fills both the introduction header and the product name.
        holder.setText(R.id.pro_introduce_title, item.getTitle());
        holder.setText(R.id.item_pro_name, item.getTitle());
        // The price is shown as whatever getPrice returns, placed after a yen sign and a space;
        // for example, a price of 12.5 shows as "¥ 12.5".
        holder.setText(R.id.item_pro_price, "¥ " + item.getPrice());
        if (item.getPicture() != null) {
            holder.setImage(R.id.item_pro_cover, item.getPicture().getUrl());
        }

        // The check reads the size of the whole list, so every row gets the same state. The
        // content layout is enabled only when there are two or more products, and is disabled for
        // a single product or a null list.
        if (items != null && items.size() >= 2) {
            holder.setEnabled(R.id.prod_content_layout, true);
        } else {
            holder.setEnabled(R.id.prod_content_layout, false);
        }

        // A new listener is set on each bind, so a reused holder reports the position of its
        // current bind rather than an older one.
        holder.findView(R.id.item_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoEventBean eventBean = new VideoEventBean();
                eventBean.setViewId(R.id.item_cart);
                eventBean.setObject(position);
                postEvent(eventBean);
            }
        });

        // the introduction views are rebuilt on every bind, since holders are reused
        LinearLayout layout = (LinearLayout) holder.findView(R.id.item_pro_content_layout);
        layout.removeAllViews();
        {
            // The map is keyed by position, not by product.
            expandedMap.put(position, true);
            // If the content cannot be parsed, the exception is dropped and the list stays null.
            // The panel is then left empty after the clear above, and the rest of the row still
            // binds.
            List<ProIntroduceBean> introduceBeanList = null;
            try {
                introduceBeanList = JSON.parseArray(item.getContent(), ProIntroduceBean.class);
            } catch (Exception e) {
            }

            // The introduction title is disabled on every bind, whatever the content holds.
            holder.setEnabled(R.id.pro_introduce_title, false);
            if (introduceBeanList != null && introduceBeanList.size() > 0) {
                for (ProIntroduceBean itemBean : introduceBeanList) {
                    // Entries with a null or empty type are skipped here. Entries with any other
                    // unknown type match no case below and add nothing.
                    if (StringUtils.isEmpty(itemBean.getType())) {
                        continue;
                    }

                    switch (itemBean.getType()) {
                        case TYPE_TEXT:
                            // The views are appended to the holder's layout, which is cleared
                            // at the start of each bind.
                            View textView = LayoutInflater.from(context).inflate(R.layout.item_pro_text_type, null);
                            TextView titleTv = (TextView) textView.findViewById(R.id.item_pro_text_type_text);
                            titleTv.setText(itemBean.getText());
                            layout.addView(textView);
                            break;
                        case TYPE_IMAGE:
                            // As with the text entry, the view is inflated with no parent, so the
                            // root layout params from the layout file are dropped and addView
                            // applies the container's default params.
                            View imageView = LayoutInflater.from(context).inflate(R.layout.item_pro_img_type, null);
                            ImageView imageIv = (ImageView) imageView.findViewById(R.id.item_pro_img_type_cover);
                            // Each bind starts a new load for every image entry, because the panel
                            // was cleared and rebuilt.
                            GlideLoader.getInstance().loadDrawableInto(context, itemBean.getUrl(), imageIv);
                            layout.addView(imageView);
                            break;
                        case TYPE_MIXED:
                            View mixTxtView = LayoutInflater.from(context).inflate(R.layout.item_pro_mix_type, null);
                            TextView mixTv = (TextView) mixTxtView.findViewById(R.id.item_pro_mix_type_text);
                            ImageView mixIv = (ImageView) mixTxtView.findViewById(R.id.item_pro_mix_type_cover);
                            mixTv.setText(itemBean.getText());
                            GlideLoader.getInstance().loadDrawableInto(context, itemBean.getUrl(), mixIv);
                            layout.addView(mixTxtView);
                            break;
                    }
                    // Cleared after the first entry that has a non-empty type, whichever case it
                    // matched.
                    firstLoad = false;
                }
            }
        }
    }

    /**
     * Posts the given bean as the data of a DataEvent typed "EVENT_VIDEO" on the default EventBus.
     * The cart click passes the button id, with the row position as its object.
     */
    protected void postEvent(VideoEventBean data) {
        DataEvent dataEvent = new DataEvent();
        dataEvent.type = "EVENT_VIDEO";
        dataEvent.data = data;
        EventBus.getDefault().post(dataEvent);
    }

    @Override
    public int getLayoutRes(int viewType) {
        // One layout for every row; view types are not used.
        return R.layout.item_pro_list;
    }
}
