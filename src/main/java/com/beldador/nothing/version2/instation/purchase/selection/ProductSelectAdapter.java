/*
 * Shows product images with one selected position held here, apart from the base adapter's
 * selection, and reports taps through SelectionListener. Each bind stores the item's image view in
 * viewMap by position. Click handlers can then pass the listener the views of both the old and the
 * new selection, and the listener does the visual change. The selected item is scaled up once, on
 * the first bind that reaches it.
 */
package com.beldador.nothing.version2.instation.purchase.selection;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.widget.RoundedImageView;
import com.taltato.common.module.response.VideoProListResponseDTO;
import com.taltato.common.util.ScaleAnimator;

import java.util.HashMap;
import java.util.Map;

public class ProductSelectAdapter extends BaseAdapter2<VideoProListResponseDTO.ProBean, BaseAdapter2.CommonViewHolder> {

    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition2 = -1;

    private SelectionListener listener;
    private boolean firstBind = true;
    private Map<Integer, View> viewMap;

    public ProductSelectAdapter(Context context) {
        super(context);
        viewMap = new HashMap<>();
    }

    public void setSelectedPosition2(int position) {
        this.selectedPosition2 = position;
        notifyDataSetChanged();
    }


    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, VideoProListResponseDTO.ProBean item, final int position) {
        RoundedImageView view = (RoundedImageView) holder.findView(R.id.item_product_img);
        holder.loadImageIfChanged(R.id.item_product_img, item.getPicture().getUrl());
        viewMap.put(position, view);

        // Because firstBind is cleared here, later binds of the selected position, for example
        // after setSelectedPosition2, do not animate again.
        if (firstBind && selectedPosition2 == position) {
            firstBind = false;
            ScaleAnimator.scaleUp(view);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition2 == position) {
                    listener.onSelectedItemClicked(position, viewMap.get(position));
                } else {
                    // With nothing selected, this passes -1 and whatever viewMap holds for -1,
                    // normally null.
                    listener.onItemDeselected(selectedPosition2, viewMap.get(selectedPosition2));
                    listener.onItemSelected(position, viewMap.get(position));
                    // The new selection is stored without notifyDataSetChanged, so no rows are
                    // rebound here.
                    selectedPosition2 = position;
                }
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_cart;
    }

    public interface SelectionListener {
        void onItemSelected(int position, View view);
        void onItemDeselected(int position, View view);
        void onSelectedItemClicked(int position, View view);
    }

}
