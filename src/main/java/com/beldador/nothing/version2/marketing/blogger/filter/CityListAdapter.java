/*
 * Lists provinces and their areas in a PinnedSectionListView, where province headers stay pinned
 * while scrolling and area rows show a check mark. setProvinces flattens the data into one list:
 * each province becomes a Child of type "province", followed by its area children. toggleSelected
 * updates a selection capped at five, pushes it to the attached BrandChildAdapter and redraws.
 * getView checks a row when the selection contains it.
 */
package com.beldador.nothing.version2.marketing.blogger.filter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.taltato.common.util.ToastUtils;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private List<Child> items;
    private List<Child> pendingList;
    private List<Child> selectedList;
    /**
     * Receives the selection after each toggle. It may be null, in which case nothing is pushed.
     */
    private BrandChildAdapter listener;
    private static final String TAG = "CityListAdapter";
    @Override
    public Object getItem(int position) {
        return getChild(position);
    }

    public CityListAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
        pendingList = new ArrayList<>();
        selectedList = new ArrayList<>();
    }

    /**
     * Appends to items rather than replacing them. For example, P1 with areas [a, b] and P2 with
     * [c] yield [P1, a, b, P2, c].
     */
    public void setProvinces(List<ParrentClass> data){
        if (data != null && data.size() > 0){
            for (int i=0;i<data.size();i++){
                Child child = new Child();
                child.setType("province");
                child.setId(data.get(i).getId());
                child.setName(data.get(i).getName());
                child.setNameSpell(data.get(i).getNameSpell());
                child.setParentId(data.get(i).getParentId());
                child.setSort(data.get(i).getSort());
                items.add(child);
                // Area children are added as they come and their type is not set here, so unless
                // one already carries "province" it renders as a checkable row.
                items.addAll(data.get(i).getAreaList());
            }
        }

        notifyDataSetChanged();
    }

    public void setListener(BrandChildAdapter listener){
        this.listener = listener;
    }

    public void toggleSelected(Child child) {
        if (selectedList.contains(child)){
            selectedList.indexOf(child);
            selectedList.remove(child);
        }else{
            // Past five entries, a toast is shown and the selection is left unchanged.
            if (selectedList.size() >= 5){
                ToastUtils.showMessage("最多只能选择五中风格的标签");
            }else{
                selectedList.add(child);
            }
        }
        if (listener != null){
            // BrandChildAdapter gets this same list object, so both adapters see every later
            // change to it.
            listener.setItems(selectedList);
        }
        notifyDataSetChanged();
    }
    /**
     * Swaps in the caller's list without a redraw. selected must not be null, because its size is
     * logged.
     */
    public void setSelectedList(List<Child> selected){
        selectedList= selected;
        Log.i(TAG, "setSelectedList: 选中的数据长度:"+selected.size());
    }

    public List<Child> getSelectedList(){
        return selectedList;
    }
    @Override
    public int getItemViewType(int position) {
        Child child = getChild(position);
        // Returns 0 for province headers and 1 for everything else, including a null child. These
        // values must stay within getViewTypeCount's range of 2.
        if (child != null && child.getType() != null && child.getType().equals("province")){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only headers (type 0) are pinned at the top while the list scrolls.
        return viewType == 0;
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public Child getChild(int position){
        // Returns null when the list is empty; otherwise position must be in range.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)){
            case 0:
                CityTitleHolder holder = null;
                // ListView recycles views per view type, so a reused view here carries a
                // CityTitleHolder tag.
                if (convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_choose_title,parent,false);
                    holder = new CityTitleHolder();
                    holder.label = (TextView) convertView.findViewById(R.id.tv_text);
                    convertView.setTag(holder);
                }else{
                    holder = (CityTitleHolder) convertView.getTag();
                }
                Child child = getChild(position);
                if (child != null){
                    holder.label.setText(child.getName());
                }
                break;
            case 1:
                CityItemHolder itemHolder = null;
                // A reused convertView for type 1 holds a CityItemHolder, so the cast below
                // matches the inflated layout.
                if (convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_choose_content,parent,false);
                    itemHolder = new CityItemHolder();
                    itemHolder.label = (TextView) convertView.findViewById(R.id.tv_text);
                    itemHolder.check = (ImageView) convertView.findViewById(R.id.iv_check);
                    convertView.setTag(itemHolder);
                }else{
                    itemHolder = (CityItemHolder) convertView.getTag();
                }
                Child chs = getChild(position);
                if (chs != null){
                    itemHolder.label.setText(chs.getName());
                }

                // The check icon follows membership by Child.equals, so an equal Child from
                // another list also shows as checked.
                if (selectedList.indexOf(chs) < 0){
                    itemHolder.check.setImageResource(R.drawable.brand_unselected);
                }else{
                    itemHolder.check.setImageResource(R.drawable.brand_selected);
                }
                break;
        }

        return convertView;
    }

    /**
     * Holds the header label so recycled views skip findViewById.
     */
    public class CityTitleHolder{
        private TextView label;
    }

    /**
     * Holds the row label and check icon for recycled content views.
     */
    public class CityItemHolder{
        private TextView label;
        private ImageView check;
    }
}
