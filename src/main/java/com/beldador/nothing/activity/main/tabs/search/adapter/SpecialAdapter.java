/*
 * Lists special topics in a ListView, one picture per row. Tapping a picture opens the special's
 * url in a web view when it has no model, and otherwise starts it by its model. Binding the last
 * row while loadMore is true calls onReachEnd, which each subclass implements.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.http.javabean.Special;

import java.util.ArrayList;
import java.util.List;

public abstract class SpecialAdapter extends BaseAdapter {
    /**
     * The list is always created here, so the constructor's null check takes the else branch and
     * copies the given specials.
     */
    private List<Special> specials = new ArrayList<>();
    /**
     * Defaults to true, so binding the last row calls onReachEnd unless setLoadMore(false) was
     * called first.
     */
    private boolean loadMore = true;
    private Activity activity;


    public SpecialAdapter(Activity activity){
        this.activity = activity;
    }

    public SpecialAdapter(Activity activity, List<Special> specials) {
        this.activity = activity;
        if (this.specials == null) {
            this.specials = specials;
        } else {
            this.specials.clear();
            this.specials.addAll(specials);
        }
    }

    public List<Special> getSpecials() {
        return specials;
    }

    @Override
    public int getCount() {
        if (specials == null) {
            return 0;
        }
        return specials.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so data must be read through
        // getSpecials.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Special special;
        final SpecialItemHolder holder;
        // A recycled row already carries its SpecialItemHolder in its tag; a new row is inflated
        // and tagged once.
        if (view != null) {
            holder = (SpecialItemHolder) view.getTag();
        } else {
            view = View.inflate(activity, R.layout.item_hot_special, null);
            holder = new SpecialItemHolder(view);
            view.setTag(holder);
        }
        special = specials.get(position);
        // Unlike the other adapters, this load does not depend on scroll state, so every bind
        // requests the picture.
        ImageLoaderHelper.displayDefault(special.getPicture().getUrl(), holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (special.getModel() == null && special.getUrl() != null) {
                    StartActivityUtil.openWebView(activity, special.getUrl());
                } else {
                    StartActivityUtil.startByModelNewIntent(activity, special.getModel());
                }
            }
        });
        // 判断是否加载更多
        if (loadMore && getCount() == (position + 1)) {
            onReachEnd();
        }
        return view;
    }

    class SpecialItemHolder {
        ImageView image;

        SpecialItemHolder(View view) {
            image = (ImageView) view.findViewById(R.id.riv_img);
        }
    }

    public boolean getLoadMore() {
        return loadMore;
    }
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    protected abstract void onReachEnd();
}
