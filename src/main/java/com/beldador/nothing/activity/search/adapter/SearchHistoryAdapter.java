/*
 * Lists past search keywords, and a tap on a row runs that keyword again through
 * SearchIndexActivity.search. The keyword list is never held as null, because the constructor and
 * setKeywords both put an empty list in its place. setKeywords only swaps the reference and
 * doesn't notify the list, so any redraw is left to the caller.
 */
package com.beldador.nothing.activity.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.SearchIndexActivity;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    SearchIndexActivity activity;
    List<String> keywords;

    public SearchHistoryAdapter(SearchIndexActivity activity, List<String> keywords) {
        this.activity = activity;
        if (keywords == null) {
            this.keywords = new ArrayList<String>();
        } else {
            this.keywords = keywords;
        }
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> list) {
        this.keywords = list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getCount() {
        return keywords.size();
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
        HistoryViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_history_search, null);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        holder.textView.setText(StringUtils.toSafeString(keywords.get(position)));
      // The tap searches for the text as displayed, which is the keyword after toSafeString; it is
      // captured on each bind, so a recycled row searches its current keyword.
      final   String text = holder.textView.getText().toString();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.search(text);
            }
        });
        return convertView;
    }

    class HistoryViewHolder {
        TextView textView;

        public HistoryViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.item_history_search_tv);
        }
    }
}
