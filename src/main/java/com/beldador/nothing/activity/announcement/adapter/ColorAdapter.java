/*
 * Renders a grid of colors, each with a swatch, a name, and a check mark on the color whose id
 * equals selectedId. The swatch comes from the color's rgb string. The literal empty string gets a
 * fixed white-background drawable, other non-empty text is parsed as hex into a drawn circle, and
 * the remaining case gets an all-colors image.
 */
package com.beldador.nothing.activity.announcement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.version2.http.javabean.Color;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {

    Activity activity;
    List<Color> colors = new ArrayList<>();
    public String selectedId = "-1";

    public ColorAdapter(Activity activity){
        this.activity = activity;
    }

    public List<Color> getColors() {
        return colors;
    }

    @Override
    public int getCount() {
        if(colors == null){
            return 0;
        }
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and binds a new row on every call and ignores convertView, so no holder is
        // reused and each row starts from the layout's defaults.
        View view = View.inflate(activity, R.layout.item_announcement_color,null);
        ViewHolder holder = new ViewHolder();
        holder.circleView = view.findViewById(R.id.item_announcement_color_circle);
        holder.nameView = view.findViewById(R.id.item_announcement_color_name_tv);
        holder.chooseSignView = view.findViewById(R.id.item_announcement_color_choose_sign_iv);
        if("".equals(colors.get(position).getRgb())){
            holder.circleView.setBackgroundResource(R.drawable.btn_color_chanse_white);
        }else if(!StringUtils.isEmpty(colors.get(position).getRgb())){
            holder.circleView.setImageDrawable(BitmapUtil.createColorBitmapDrawable(BitmapUtil.parseHexColor(colors.get(position).getRgb())));
        } else {
            holder.circleView.setImageResource(R.drawable.all_color);
        }

        holder.nameView.setText(colors.get(position).getName());
        // A selectedId of "" or "-1" checks no row unless some color has that id.
        if(selectedId.equals(colors.get(position).getId())){
            holder.chooseSignView.setVisibility(View.VISIBLE);
        }else{
            holder.chooseSignView.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder{
        ImageView circleView;
        TextView nameView;
        ImageView chooseSignView;
    }

}
