package com.beldador.nothing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Single-wheel popup that lists either a List or a String array; mode records which constructor
 * ran, 1 for the list and 0 for the array, and initView picks the matching adapter. The caller's
 * change listener is attached to the wheel on each show.
 */
public class WheelPickerDialog extends BasePopupWindow{
    int selectedIndex = 0;
    int mode = 0;
    WheelView wheelView;
    List items;

    String arrayItems[];

    OnWheelChangedListener listener3;

    public WheelPickerDialog(Activity act, List items,OnWheelChangedListener listener){
        super(act, R.layout.v_wheel_pp);
        this.items = items;
        this.listener3 = listener;
        this.mode = 1;
    }

    public WheelPickerDialog(Activity act, String arrayItems[],OnWheelChangedListener listener) {
        super(act, R.layout.v_wheel_pp);
        this.arrayItems = arrayItems;
        this.listener3 = listener;
        this.mode = 0;
    }

    @Override
    public void initView(View rootView, final PopupWindow thePopupWindow) {
        wheelView = (WheelView) rootView.findViewById(R.id.wv_wheel);
        wheelView.setVisibleItems(7); // Number of items

        if(mode == 0) {
            wheelView.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), arrayItems));
        }else if (mode == 1){
            wheelView.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), items));
        }
        // selectedIndex is read only here, so setSelectedIndex takes effect at the next show.
        wheelView.setCurrentItem(selectedIndex);
        wheelView.addChangingListener(listener3);

    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    /**
     * Null until the first show, since initView sets it.
     */
    public WheelView getWheelView(){return wheelView;}

}
