/*
 * Lists the subcategories of one parent category and marks the chosen one. The owner replaces the
 * contents of getChildren, writes selectedId and calls notifyDataSetChanged. Each row then
 * compares its child's id with selectedId: a match shows the check image with black text, and any
 * other row hides the image and uses C2.
 */
package com.beldador.nothing.activity.announcement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.http.javabean.Child;

import java.util.ArrayList;
import java.util.List;

public class ChildAdapter extends BaseAdapter {

    private Activity activity;
    private List<Child> children = new ArrayList<>();
    /**
     * Compared as an exact string, so "-1" selects nothing unless some child really has that id.
     */
    public String selectedId = "-1";
    public final int blackColor = -16777216;
    public static final int NORMAL_TEXT_COLOR = -9211021;

    public ChildAdapter(Activity activity){
        this.activity = activity;
    }

    public List<Child> getChildren() {
        return children;
    }

    @Override
    public int getCount() {
        if(children == null){
            return 0;
        }
        return children.size();
    }

    @Override
    public Object getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(activity, R.layout.item_announcement_subclass,null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.item_announcement_subclass_tv);
            holder.chooseSignView = convertView.findViewById(R.id.item_announcement_subclass_choose_sign);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String className = children.get(position).getName();
        holder.nameView.setText(className);

        // selectedId is the receiver of equals, so a child with a null id simply counts as not
        // selected. Both branches set visibility and color, so a recycled row loses an earlier
        // check mark.
        if(!selectedId.equals(children.get(position).getId())){
            holder.chooseSignView.setVisibility(View.GONE);
            holder.nameView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C2));
        }else{
            holder.chooseSignView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    class ViewHolder{
        ImageView chooseSignView;
        TextView nameView;

    }

}
