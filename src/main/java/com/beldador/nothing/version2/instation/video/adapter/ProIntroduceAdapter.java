/*
 * Lists product introduction entries and chooses a layout for each from its type string.
 * getItemViewType maps "text", "image" and "mixed" to 0, 1 and 2. bindItem then fills text, an
 * image, or both, using the same number, and getLayoutRes picks the matching layout.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;
import com.taltato.common.module.response.ProIntroduceBean;

public class ProIntroduceAdapter extends BaseRecyclerAdapter<ProIntroduceBean, ViewHolder> {
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_MIXED = "mixed";

    public ProIntroduceAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ViewHolder holder, ProIntroduceBean item, int position) {
        // The switch derives the view type again from the item at this position, so its case
        // numbers must match those returned by getItemViewType.
        switch (getItemViewType(position)) {
            case 0:
                holder.setText(R.id.item_pro_text_type_text, item.getText());
                break;
            case 1:
                holder.setImage(R.id.item_pro_img_type_cover, item.getUrl());
                break;
            case 2:
                holder.setText(R.id.item_pro_mix_type_text, item.getText());
                holder.setImage(R.id.item_pro_mix_type_cover, item.getUrl());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, a null type, or any other type string falls through to view type 3. For
        // type 3, getLayoutRes returns 0 and bindItem's switch matches no case.
        if (items.get(position) != null && items.get(position).getType() != null) {
            switch (items.get(position).getType()) {
                case TYPE_TEXT:
                    return 0;
                case TYPE_IMAGE:
                    return 1;
                case TYPE_MIXED:
                    return 2;
            }
        }

        return 3;
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Must stay in step with getItemViewType; for example, an "image" entry gives type 1 and
        // therefore the image-only layout.
        if (viewType == 0) {
            return R.layout.item_pro_text_type;
        } else if (viewType == 1) {
            return R.layout.item_pro_img_type;
        } else if (viewType == 2) {
            return R.layout.item_pro_mix_type;
        }
        return 0;
    }
}
