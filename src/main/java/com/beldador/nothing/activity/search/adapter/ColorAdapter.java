/*
 * Shows color swatches with names, letting the user select up to five, and marks each selected
 * swatch with a check icon. Each color's rgb string decides its look: empty uses the "other"
 * drawable, exactly "#FFFFFF" uses the tag background, and any other value is parsed as a color.
 * By default only the first eight colors are shown.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.javabean.Color;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {

    Context context;
    List<Color> colors;
    /**
     * Values of 0 or below show every color; with the default 8 and twelve colors, only the first
     * 8 appear.
     */
    private int maxShown = 8;
    private int maxSelectable = 5;

    List<Color> selected = new ArrayList<>();


    public ColorAdapter(Context context) {
        setup(context, null);
    }

    public ColorAdapter(Context context, List<Color> colors) {
        setup(context, colors);
    }


    private void setup(Context context, List<Color> colors) {
        this.context = context;
        if (colors == null) {
            colors = new ArrayList<>();
        }
        this.colors = colors;
    }


    @Override
    public int getCount() {
        if (maxShown > 0 && this.colors.size() > maxShown) {
            return maxShown;
        }else {
            return colors.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        final ColorViewHolder colorViewHolder;
        final Color color = colors.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter_choose_color, null);
            colorViewHolder = new ColorViewHolder(convertView);
            convertView.setTag(colorViewHolder);
        } else {
            colorViewHolder = (ColorViewHolder) convertView.getTag();
        }

        if (selected.indexOf(color) >= 0) {
            // Empty rgb or exactly "#FFFFFF" takes the check drawable named for C8; every other
            // color takes the gray one.
            if (StringUtils.isEmpty(color.getRgb()) || StringUtils.isEqual(color.getRgb(), "#FFFFFF")) {//其他对应color的值为空
                colorViewHolder.checkIcon.setImageResource(R.drawable.color_checked_c8);
            } else {
                colorViewHolder.checkIcon.setImageResource(R.drawable.gray_checked);
            }
            colorViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.checkIcon.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(color.getRgb())) {
            colorViewHolder.colorView.setBackgroundResource(R.drawable.other_color);
        } else {
            // The comparison is exact, so "#ffffff" in lower case is not matched here and goes to
            // parseColor.
            if (StringUtils.isEqual(color.getRgb(), "#FFFFFF")) {
                colorViewHolder.colorView.setBackgroundResource(R.drawable.bg_search_tag);
            } else {
                // The string must be in a form Color.parseColor accepts, such as "#RRGGBB", or it
                // throws IllegalArgumentException.
                colorViewHolder.colorView.setBackgroundColor(android.graphics.Color.parseColor(color.getRgb()));
            }
        }

        ViewHelper.setTextOrEmpty(colorViewHolder.titleText, StringUtils.nullToEmpty(color.getName()));
        // Set on every bind so a recycled row toggles the color now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(color);
            }
        });
        return convertView;
    }

    private void toggleSelect(Color color) {
        // Selection is found with indexOf, so it depends on Color.equals.
        if (selected.indexOf(color) >= 0) {
            selected.remove(color);
            notifyDataSetChanged();
        } else {
            // The limit is 5; a sixth pick shows a message and is ignored.
            if (selected.size() >= maxSelectable) {
                ToastUtils.showMessage("最多可选择" + maxSelectable + "个颜色");
                return;
            }
            selected.add(color);
            notifyDataSetChanged();
        }
    }

    public void clearSelected() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void setMaxShown(int maxShown) {
        this.maxShown = maxShown;
    }

    public int getMaxShown() {
        return maxShown;
    }

    public List<Color> getSelected() {
        // Returns the live list, not a copy.
        return selected;
    }

    class ColorViewHolder{
        ImageView checkIcon;
        TextView titleText;
        View colorView;

        public ColorViewHolder(View view){
            checkIcon = (ImageView) view.findViewById(R.id.iv_choose);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            colorView = view.findViewById(R.id.v_color);
        }
    }
}
