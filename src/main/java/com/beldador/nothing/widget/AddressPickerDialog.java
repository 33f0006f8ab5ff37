/*
 * Presents three linked wheels for province, city and district in a popup and keeps the chosen
 * entries in province, city and district. The constructor preselects the first entry at each
 * level, so the fields are set before any wheel exists. When the popup is shown, initView either
 * restores the wheels from the given address or starts from the first province. Each setup method
 * fills one wheel from the children of the level above, attaches a listener that updates the
 * selection and rebuilds the levels below, and then reports the current triple.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.javabean.Address;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.widget.adapter.ArrayWheelAdapter;
import com.taltato.common.util.StringUtils;

import java.util.List;

/**
 * 三级联动
 */
public class AddressPickerDialog extends BasePopupWindow{
    /**选择的字段*/
    ParrentClass province;
    Child city;
    Child district;

    /**省份数据*/
    List<ParrentClass> provinces;

    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView districtWheel;

    private List<Child> cityChildCache;
    private String pendingCityId;
    OnAddressSelectedListener listener4;
    Address address;

    public AddressPickerDialog(Activity act,
                               List<ParrentClass> provinces,
                               Address address,
                               OnAddressSelectedListener listener) {
        super(act, R.layout.v_city_choose_pp);
        this.provinces = provinces;
        this.listener4 = listener;
        this.address = address;
        selectProvince(0);
        selectCity(0);
        selectDistrict(0);
    }



    /**
     * Finds id by case-insensitive comparison, so "ab" matches "AB"; an empty id or no match gives
     * 0, so an unknown saved id falls back to the first entry.
     */
    public int indexOfChild(List<Child> list,String id){

        if(StringUtils.isEmpty(id)) return 0;
        for(int i = 0 ; i < list.size() ; i++){
            if(list.get(i).getId().equalsIgnoreCase(id)) return i;
        }
        return  0;
    }

    public int indexOfProvince(List<ParrentClass> list,String id){

        if(StringUtils.isEmpty(id)) return 0;
        for(int i = 0 ; i < list.size() ; i++){
            if(list.get(i).getId().equalsIgnoreCase(id)) return i;
        }
        return 0;
    }



    @Override
    public void initView(View rootView, final PopupWindow thePopupWindow) {

        provinceWheel = findWheel(R.id.wv_wheel_1);
        cityWheel = findWheel(R.id.wv_wheel_2);
        districtWheel = findWheel(R.id.wv_wheel_3);
        // Only an address with a non-null id restores a saved position; otherwise the province
        // wheel starts at 0 and cascades to the first city and district.
        if(address != null && address.id != null){

            int selectedProvinceIndex = indexOfProvince(provinces,address.provinceId);
            // The city index is searched within the chosen province's children and the district
            // index within that city's children, so each lookup depends on the one before.
            int selectedCityIndex = indexOfChild(provinces.get(selectedProvinceIndex).childs,address.cityId);
            int selectedDistrictIndex =
                    indexOfChild(provinces.get(selectedProvinceIndex).childs.get(selectedCityIndex).childs,address.districtId);

            // setupProvinceWheel already builds the city and district wheels at 0; the next two
            // calls rebuild them at the saved indices, so the listener hears several triples
            // before the final one.
            setupProvinceWheel(selectedProvinceIndex);
            setupCityWheel(selectedCityIndex);
            setupDistrictWheel(selectedDistrictIndex);

        }else{
            setupProvinceWheel(0);
        }

    }

    /**
     * Returns true only when the entry at index is a different object from the current province;
     * any exception, such as an index out of range, returns false and leaves the selection
     * unchanged.
     */
    private boolean selectProvince(int index){
        try {
            if (province == provinces.get(index)) return false;
            province = provinces.get(index);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    private boolean selectCity(int index){
        try {
            if (city != null) {
                if (city == province.getChilds().get(index)) return false;
            }
            city = province.getChilds().get(index);
            return true;

        }catch (Exception e){
            return false;
        }
    }

    private boolean selectDistrict(int index){
        try {
            if(district == city.childs.get(index)) return false;
            district = city.childs.get(index);
            return true;
        }catch (Exception e){
            return  false;
        }

    }

    private void setupProvinceWheel(int selectedIndex){
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), provinces));
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                // The city wheel is rebuilt at 0 only when the province really changed.
                if(selectProvince(newIndex)) setupCityWheel(0);
            }
        });
        provinceWheel.setCurrentItem(selectedIndex);
        selectProvince(selectedIndex);
        setupCityWheel(0);
    }

    private void setupCityWheel(int selectedIndex){
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), province.childs));
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                if(selectCity(newIndex)) setupDistrictWheel(0);
            }
        });
        cityWheel.setCurrentItem(selectedIndex);
        selectCity(selectedIndex);
        // The district wheel starts at the same index as the city wheel, e.g. setupCityWheel(2)
        // places it at 2; initView then repositions it with the saved district index.
        setupDistrictWheel(selectedIndex);
    }

    private void setupDistrictWheel(int selectedIndex) {
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), city.childs));
        districtWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                if(selectDistrict(newIndex)) {
                    if(listener4 != null) listener4.onAddressSelected(province,city,district);
                }
            }
        });
        districtWheel.setCurrentItem(selectedIndex);
        selectDistrict(selectedIndex);
        if(listener4 != null) listener4.onAddressSelected(province,city,district);
    }

    private WheelView findWheel(int id){
        WheelView v = (WheelView) contentView.findViewById(id);
        v.setVisibleItems(7);
        return v;
    }

    public interface OnAddressSelectedListener{
        void onAddressSelected(ParrentClass province, Child city, Child district);
    }
}
