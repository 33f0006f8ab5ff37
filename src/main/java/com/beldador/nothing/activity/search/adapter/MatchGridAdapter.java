/*
 * Shows match search results as list rows of three image cells, so each row covers three
 * consecutive items. getCount rounds the item count up to whole rows, and getView turns each row
 * and column into an item index and passes that cell to bindMatchCell. bindMatchCell hides cells
 * past the end of the list or without a picture, and otherwise loads the picture and makes a tap
 * open that match's detail page. The backing list starts empty in the constructor and is handed
 * out through getDataList, so callers fill it in place.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.response.MatchSearchResponseDTO;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchGridAdapter extends ListAdapter {
    Context context;
    List<MatchSearchResponseDTO.Item> items;

    public MatchGridAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<MatchSearchResponseDTO.Item>();
    }

    @Override
    public List getDataList() {
        return items;
    }

    @Override
    protected int getDataSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of three: 7 items give (7 + 2) / 3 = 3 rows, 6 give 2 and 0 give
        // 0.
        return (items.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        // A row holds up to three items, so there is no single item to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchGridViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_match_list, null);
            holder = new MatchGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MatchGridViewHolder) convertView.getTag();
        }
        for (int i = 0; i < 3; i++) {
            // Row 2, column 1 maps to index 2 * 3 + 1 = 7; with 7 items that index is past the
            // end, so the cell is bound with null and hidden.
            int index = position * 3 + i;
            ImageView view = i == 0 ? holder.firstImage : (i == 1 ? holder.secondImage : holder.thirdImage);
            if (index < items.size()) {
                bindMatchCell(items.get(index), view);
            } else {
                bindMatchCell(null, view);
            }
        }
        return convertView;
    }

    private void bindMatchCell(final MatchSearchResponseDTO.Item item, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining cells stay in
        // their columns on a short last row.
        if (item == null || item.getMatch() == null || item.getMatch().getPicture() == null) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayTagged(item.getMatch().getPicture().getUrl(), imageView, true, 1005);
            BitmapUtil2.applyScaleType(item.getMatch().getPicture(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.openMatchDetail(context, item.getMatch().getId());
                }
            });
        }
    }


    class MatchGridViewHolder {
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;

        MatchGridViewHolder(View view) {
            firstImage = (ImageView) view.findViewById(R.id.siv_img_1);
            secondImage = (ImageView) view.findViewById(R.id.siv_img_2);
            thirdImage = (ImageView) view.findViewById(R.id.siv_img_3);
        }
    }

}
