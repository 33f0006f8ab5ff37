/*
 * Flow of removable chips showing the currently selected brands. The list is either set directly
 * or taken from a BrandListAdapter's getSelectedBrands. Tapping a chip removes that brand from the
 * held list, redraws every chip and notifies the adapter so it can redraw from the changed
 * selection. Nothing is drawn until showBrands is called after the list is set.
 */
package com.beldador.nothing.activity.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.adapter.BrandListAdapter;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.widget.FlowLayout;
import com.taltato.common.util.StringUtils;

import java.util.List;

public class BrandChooseShowHeadBar extends FlowLayout {
    public BrandChooseShowHeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be null; showBrands treats null and empty alike and hides the bar.
     */
    private List<Brand> brands;

    public void setList(List<Brand> brands) {
        this.brands = brands;
    }

    public void showBrands() {
        removeAllViews();
        if (brands != null && brands.size() > 0) {
            setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View tagView;
            TextView tagText;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final Brand brand : brands) {
                // Inflated with a null parent, so the shared WRAP_CONTENT params decide each
                // chip's size.
                tagView = inflater.inflate(R.layout.item_brand_choose_show, null);
                tagText = (TextView) tagView.findViewById(R.id.tv_text);
                tagText.setText(StringUtils.nullToEmpty(brand.getName()));
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Edits the list instance held here and then rebuilds from it; with
                            // one brand left, a tap empties the list and the rebuild hides the
                            // bar.
                            brands.remove(brand);
                            showBrands();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                addView(tagView, params);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private BrandListAdapter adapter;

    /**
     * Passing null keeps the current list and turns off adapter notification when a chip is
     * removed.
     */
    public void setBrandChooseAdapter(BrandListAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            brands = adapter.getSelectedBrands();
        }
    }

}
