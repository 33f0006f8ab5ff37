package com.beldador.nothing.widget;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;

/**
 * Lists operation labels as rows; a click on a row's label reports that row's position to the
 * listener, and the divider line is hidden on the last row only.
 */
public class OperateAdapter extends BaseAdapter2<String,BaseAdapter2.CommonViewHolder>{

    private OnItemOperateClickListener listener;

    public OperateAdapter(Context context){
        super(context);
    }

    public interface OnItemOperateClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemOperateClickListener l){
        this.listener=l;
    }


    @Override
    public void bindItem(CommonViewHolder holder, String model, final int position) {
        holder.setText(R.id.item_operate_name,model);

        // With three items only position 2 hides the line, and every other row sets it visible
        // again.
        if(position==getItemCount()-1) holder.setVisible(R.id.item_operate_line,false);
        else holder.setVisible(R.id.item_operate_line,true);

        // The position captured here is the one at bind time.
        holder.findView(R.id.item_operate_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_operate;
    }
}
