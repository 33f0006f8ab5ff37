/*
 * Shows brands as selectable tag cells, with at most five selected at once and the chosen ones
 * highlighted. getCount caps how many cells appear, and position 11 is always the "more" cell,
 * which saves the current selection to the cache and opens BrandChooseActivity for a result.
 * bringSelectedToFront moves the selected brands to the head of the list so they stay within the
 * shown cells.
 */
package com.beldador.nothing.activity.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.BrandChooseActivity;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandTagAdapter extends BaseAdapter {

    Activity activity;
    List<Brand> brands;
    private int maxSelectable = 5;
    /**
     * Positive values cap the cell count, a negative value switches to the collapse limit of 12,
     * and 0 shows all brands.
     */
    private int showLimit = 6;
    private int collapseCount = 12;

    List<Brand> selected = new ArrayList<>();

    public BrandTagAdapter(Activity a) {
        setup(a, null);
    }

    public BrandTagAdapter(Activity a, List<Brand> seriesList) {
        setup(a, seriesList);
    }

    private void setup(Activity a, List<Brand> seriesList) {
        this.activity = a;
        if (seriesList == null) {
            seriesList = new ArrayList<>();
        }
        this.brands = seriesList;
    }


    @Override
    public int getCount() {
        // With the default 6 and ten brands this shows 6; with -1 and twenty brands it shows 12,
        // ending with the "more" cell; with -1 and five brands it shows 5.
        if (showLimit > 0 && brands.size() > showLimit) {
            return showLimit;
        } else if(showLimit < 0) {
            return brands.size() > collapseCount ? collapseCount : brands.size();
        }else {
            return brands.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 11 is the "more" cell whatever showLimit is; any other position is a brand tag.
        return position == collapseCount -1 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BrandTagViewHolder brandTagViewHolder;
        final Brand brand;
        if(getItemViewType(position) == 0) {
            // Only brand cells read the list, so the "more" cell never indexes into it.
            brand = brands.get(position);
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_filter_choose_tag, null);
                brandTagViewHolder = new BrandTagViewHolder(convertView);
                convertView.setTag(brandTagViewHolder);
            } else {
                brandTagViewHolder = (BrandTagViewHolder) convertView.getTag();
            }

            if (selected.indexOf(brand) >= 0) {
                brandTagViewHolder.textView.setBackgroundResource(R.color.C8);
                ViewHelper.setTextColorRes(brandTagViewHolder.textView, R.color.white);
            } else {
                brandTagViewHolder.textView.setBackgroundResource(R.drawable.bg_search_tag);
                ViewHelper.setTextColorRes(brandTagViewHolder.textView, R.color.C15);
            }

            ViewHelper.setTextOrEmpty(brandTagViewHolder.textView, StringUtils.nullToEmpty(brand.getName()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(brand);
                }
            });
        } else {
            if(convertView == null) {
                convertView = View.inflate(activity, R.layout.item_filter_choose_brand_more, null);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the live selection in the cache under this key before opening the full
                    // chooser, with defaultTabIndex as the request code.
                    CacheUtil.putObject(IntentKeys.KEY_SEARCH_HISTORY, getSelected());
                    activity.startActivityForResult(new Intent(activity, BrandChooseActivity.class), IntentKeys.defaultTabIndex);
                }
            });
        }
        return convertView;
    }


    class BrandTagViewHolder{
        public TextView textView;

        public BrandTagViewHolder(View view){
            textView = (TextView) view.findViewById(R.id.tv_text);
        }
    }


    public void bringSelectedToFront() {
        // Selected brands are removed and then each is inserted at index 0, so they end up in
        // reverse order: with A then B selected, the list starts B, A.
        brands.removeAll(selected);
        for (Brand series : selected) {
            brands.add(0, series);
        }
        notifyDataSetChanged();
    }

    private void toggleSelect(Brand brand) {
        if (selected.indexOf(brand) >= 0) {
            selected.remove(brand);
            notifyDataSetChanged();
        } else {
            // The limit is 5; a sixth pick shows a message and is ignored.
            if (selected.size() >= maxSelectable) {
                ToastUtils.showMessage("最多可选择" + maxSelectable + "个品牌");
                return;
            }
            selected.add(brand);
            notifyDataSetChanged();
        }
    }

    public void clearSelected() {
        selected.clear();
        notifyDataSetChanged();
    }

    public List<Brand> getSelected() {
        // Returns the live list, so changes made by the caller change this adapter's selection.
        return selected;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public List<Brand> getBrands() {
        return brands;
    }
}
