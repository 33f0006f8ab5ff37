/*
 * Turns each Professional entry into one row whose text is the names of its child entries joined
 * with a full-width comma; the parent's own name is not shown.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.AnnouncementDetailResponseDTO;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.BaseAdapter2.CommonViewHolder;

import java.util.List;

public class StyleAdapter extends BaseAdapter2<AnnouncementDetailResponseDTO.Professional, CommonViewHolder> {
    public StyleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_demand_style;
    }

    @Override
    public void bindItem(CommonViewHolder commonViewHolder, AnnouncementDetailResponseDTO.Professional professional, int position) {
        List<AnnouncementDetailResponseDTO.Professional> childList = professional.getChildList();
        // A null or empty child list returns before setText, so the row's content text is left
        // untouched.
        if (childList == null || childList.size() <= 0) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < childList.size(); i++) {
            stringBuilder.append(childList.get(i).getName());
            // The separator follows every name but the last, so children A, B and C give A，B，C
            // with no trailing comma.
            if (i != childList.size() - 1) {
                stringBuilder.append("，");
            }
        }

        commonViewHolder.setText(R.id.item_demand_content, stringBuilder.toString());
    }
}
