/*
 * Supplies one text row per string in titles to an AdapterView, and setTitles swaps the array and
 * refreshes the view. Rows are recycled through convertView, with a TitleViewHolder kept as the
 * view's tag. findViewById therefore runs only when a row is first inflated.
 */
package com.beldador.nothing.activity.main.tabs.main.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldador.nothing.R;

public class TitleAdapter extends BaseAdapter {
    private Context context;
    private String[] titles;

    public TitleAdapter(Context context) {
        this.context = context;
        // Starts as an empty array, so getCount is 0 until setTitles is called.
        titles = new String[]{};
    }

    /**
     * Keeps the given array reference; null is accepted and counts as zero items.
     */
    public void setTitles(String[] titles) {
        this.titles =  titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (titles != null && titles.length > 0) ? titles.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty array; otherwise position must be within the array's
        // bounds.
        return (titles != null && titles.length > 0) ? titles[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder = null;
        // A new row is inflated and its TextView is looked up once, then stored in the tag for
        // later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_layout, null);
            holder = new TitleViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.tab_title);

            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder saved in its tag instead of searching its views
            // again.
            holder = (TitleViewHolder) convertView.getTag();
        }

        String title = (String) getItem(position);
        holder.title.setText(title);

        return convertView;
    }

    public class TitleViewHolder {
        private TextView title;
    }
}
