/*
 * A list adapter for product boxes. Each row shows the box's cover picture and a horizontal
 * RecyclerView of its products, served by ProductAdapter. Tapping the cover opens the box detail
 * screen with the box id. Subclasses supply loadMore, which runs whenever the last row is built
 * while loadMoreEnabled is true. Callers can change the rows through the list returned by
 * getBoxes.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.version2.http.javabean.ProductBox;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductBoxAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This is the list that getBoxes returns and that getCount and getView read.
     */
    private List<ProductBox> boxes=new ArrayList<ProductBox>();

    public ProductBoxAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the given entries into the internal list. The argument must be non-null, since addAll
     * throws on null.
     */
    public ProductBoxAdapter(Activity activity, List<ProductBox> boxes) {
        this.activity = activity;
        if(this.boxes==null){
            this.boxes=boxes;
        }else{
            this.boxes.clear();
            this.boxes.addAll(boxes);
        }

    }

    public List<ProductBox> getBoxes() {
        return boxes;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed. Rows are read straight from boxes in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        if(boxes==null){
            return 0;
        }
        return boxes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBoxViewHolder productBoxViewHolder;
        // A recycled row reuses the holder stored in its tag at creation.
        if (convertView != null) {
            productBoxViewHolder = (ProductBoxViewHolder) convertView.getTag();
        } else {
            convertView= View.inflate(activity, R.layout.item_recommend_single_set_list,null);
            productBoxViewHolder=new ProductBoxViewHolder(convertView);
            convertView.setTag(productBoxViewHolder);
        }
        final ProductBox box=boxes.get(position);
        // Any failure while fetching or showing the cover, such as a box without a picture, falls
        // back to the default drawable.
        try {
            ImageLoaderHelper.displayDefault(box.getPicture().getUrl(),productBoxViewHolder.picture);
        }catch(Exception e){
            ImageLoaderHelper.displayResource(R.drawable.default_img,productBoxViewHolder.picture);
        }
        productBoxViewHolder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, ProductBoxDetailActivity.class);
                // box is final for this call, so each row's listener carries the id of the box
                // bound last to that row.
                intent.putExtra("product_box_detail_id",box.getId());
                activity.startActivity(intent);
            }
        });
        // A new layout manager and ProductAdapter are built on every getView call, including for
        // recycled rows. Each gets a copy of the box's products, which must be non-null, and no
        // extra event id.
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productBoxViewHolder.productList.setLayoutManager(layoutManager);
        ProductAdapter productAdapter=new ProductAdapter(activity,box.getProducts());
        productBoxViewHolder.productList.setAdapter(productAdapter);
        // For example, with 10 boxes, building position 9 calls loadMore. The call repeats each
        // time the last row is rebuilt, until setLoadMoreEnabled(false) is set.
        if(loadMoreEnabled&&getCount()==position+1){
            loadMore();
        }
        return convertView;
    }

    private boolean loadMoreEnabled=true;

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    protected abstract void loadMore();

    class ProductBoxViewHolder{
        RelativeLayout titleLayout;
        TextView moreView;
        ImageView picture;
        RecyclerView productList;


        ProductBoxViewHolder(View itemView){
            titleLayout=(RelativeLayout)itemView.findViewById(R.id.rl_title);
            moreView=(TextView)itemView.findViewById(R.id.tv_recommend_single_set_more);
            picture=(ImageView)itemView.findViewById(R.id.item_special_pic);
            productList=(RecyclerView)itemView.findViewById(R.id.rv_special_list);
        }
    }
}
