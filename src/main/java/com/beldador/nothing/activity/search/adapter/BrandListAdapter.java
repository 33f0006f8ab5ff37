/*
 * Backs a pinned-section list where the user picks up to five brands. The constructor inserts
 * letter header rows into the given list in place and records each header's position in indexMap,
 * so a side bar can jump to a letter. Header rows (null name, non-empty spelling) are view type 1
 * and pinned; brand rows are type 0 and show a check icon. filter builds a separate matching list
 * that getCount and getBrand use instead of the full list until clearFilter, and the side bar is
 * hidden while it is in use.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.widget.BrandChooseShowHeadBar;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.widget.SideBar;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {


    /**
     * Maps an upper-case letter or "#" to the position of its header row in the full list.
     */
    Map<String, Integer> indexMap = new HashMap<>();
    private SideBar sideBar;
    Context context;
    List<Brand> brands;
    private List<Brand> filteredBrands;
    List<Brand> selectedBrands = new ArrayList<>();
    private int maxSelected = 5;
    private BrandChooseShowHeadBar headBar;


    public BrandListAdapter(Context context, List<Brand> brands) {
        super();
        this.context = context;
        // A null list becomes empty; a given list is changed in place, so the caller's list gains
        // the header rows too.
        if (brands == null) {
            brands = new ArrayList<>();
        }
        this.brands = brands;

        // insert a section header before each new initial letter; stop at the first non a-z entry with a "#" header
        try {
            char last = 0;
            char cur;
            for (int i = 0; i < this.brands.size(); i++) {
                // Expects lower-case spellings sorted by initial; an empty spelling throws here
                // and the catch stops insertion, keeping headers already added.
                cur = brands.get(i).getNameSpell().charAt(0);
                if (cur >= 'a' && cur <= 'z') {
                    if (last != cur) {
                        Brand section = new Brand();
                        section.setName(null);
                        // Subtracting 32 turns a lower-case ASCII letter into upper case, e.g. 'b'
                        // (98) becomes 'B' (66).
                        section.setNameSpell((char) (cur - 32) + "");
                        indexMap.put(section.getNameSpell(), i);
                        brands.add(i, section);
                        last = cur;
                        // Skips past the inserted header. For apple, avon, bose: A goes in at 0, B
                        // at 3, giving A, apple, avon, B, bose with A mapped to 0 and B to 3.
                        i++;
                    }
                } else {
                    // The first entry not starting with a-z gets one "#" header and the loop
                    // stops, so any entries after it get no further headers.
                    Brand section = new Brand();
                    section.setName(null);
                    section.setNameSpell("#");
                    indexMap.put(section.getNameSpell(), i);
                    brands.add(i, section);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    public int getSectionPosition(String letter) {
        // Returns -1 while filtered because the stored positions refer to the full list, not the
        // filtered one.
        if(filteredBrands != null) return -1;
        Integer p = indexMap.get(letter);
        return p == null ? -1 : p;
    }

    @Override
    public int getCount() {
        return filteredBrands != null ? filteredBrands.size() : brands.size();
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    public Brand getBrand(int position) {
        try {
            // An out-of-range position returns null instead of throwing.
            return filteredBrands != null ? filteredBrands.get(position) : brands.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == 0) {
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.item_brand_choose_content, null);
            }

            // The listener is set on every bind so a recycled row toggles its current position,
            // not the one it was first made for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(position);
                }
            });

            ImageView checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            // Selection is found with indexOf, so matching depends on Brand.equals.
            if (selectedBrands.indexOf(getBrand(position)) < 0) {
                checkIcon.setImageResource(R.drawable.brand_unselected);
            }else{
                checkIcon.setImageResource(R.drawable.brand_selected);
            }
        }else {
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.item_brand_choose_title, null);
            }
        }

        Brand  brand = getBrand(position);

        TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
        if (getItemViewType(position) == 1) {
            textView.setText(StringUtils.nullToEmpty(brand.getNameSpell()));
        }else {
            textView.setText(StringUtils.nullToEmpty(brand.getName()));
        }

        return convertView;
    }

    public void toggleSelect(int position) {
        int index = selectedBrands.indexOf(getBrand(position));
        if (index >= 0) {
            selectedBrands.remove(index);
        }else {
            // The limit is 5; a sixth add shows a message and leaves the selection and views
            // unchanged.
            if (selectedBrands.size() >= maxSelected) {
                ToastUtils.showMessage("添加品牌在" + maxSelected + "个以内");
                return;
            }
            selectedBrands.add(getBrand(position));
        }
        notifyDataSetChanged();
        if (headBar != null) {
            headBar.showBrands();
        }
    }

    public List<Brand> getSelectedBrands() {
        return selectedBrands;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Brand brand = getBrand(position);
        // Matches the header rows made by the constructor, which have a null name and a
        // one-character spelling.
        if(brand.getName() == null && !StringUtils.isEmpty(brand.getNameSpell())) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    public void setHeadBar(BrandChooseShowHeadBar headBar) {
        this.headBar = headBar;
    }

    public void filter(String text) {
        // Empty text returns without touching any current filter; only clearFilter goes back to
        // the full list.
        if (StringUtils.isEmpty(text)) return;

        filteredBrands = new ArrayList<>();
        for (Brand brand : brands) {
            // Headers are left out; the rest match by case-sensitive substring of spelling or
            // name.
            if (brand.getName() == null) continue;
            if (brand.getNameSpell().indexOf(text) >= 0
                    || brand.getName().indexOf(text) >= 0
                    ) {
                filteredBrands.add(brand);
            }
        }
        notifyDataSetChanged();
    }

    public void clearFilter() {
        if (filteredBrands != null) filteredBrands.clear();
        // Setting it to null is what makes getCount, getBrand and getSectionPosition use the full
        // list again.
        filteredBrands = null;
        notifyDataSetChanged();
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setSideBar(SideBar sideBar) {
        this.sideBar = sideBar;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        //隐藏／显示侧边栏
        if (sideBar != null) {
            if (filteredBrands == null) {
                sideBar.setVisibility(View.VISIBLE);
            }else {
                sideBar.setVisibility(View.GONE);
            }
        }
    }
}
