/*
 * Search entry screen with a keyword field and clear button, two tabs that choose the search
 * scope, and a recent-keyword list stored in preferences. doSearch is the one path from both the
 * keyboard action and a history tap. It opens SearchResultActivity with the keyword and tab index
 * and moves the keyword to the front of the history. It then stores the whole history as JSON and
 * posts a search record whose type is the tab index plus one. initData creates historyAdapter
 * before loadHistory, which notifies it.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.AddSearchDataRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private static final int COLOR_SELECTED = Color.BLACK;
    private static final int COLOR_UNSELECTED = 0xffd8d8d8;
    ListView historyList;
    TextView titleTip;
    TextView titleUser;
    ImageView clearButton;
    EditText keywordInput;
    LayoutInflater inflater;
    TextView chooseButton;
    HistoryAdapter historyAdapter;
    LinearLayout historyLayout;
    /**
     * Most recent keyword first, with no duplicates. It can hold more than five entries, although
     * the adapter shows only five.
     */
    ArrayList<String> historyKeywords = new ArrayList<String>();
    /**
     * 当前选中的标签：0=titleTip，1=titleUser
     */
    int tabIndex = 0;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        inflater = LayoutInflater.from(activity);
        historyLayout = (LinearLayout)findViewById(R.id.ll_history_code);
        historyList = (ListView)findViewById(R.id.activity_search_history);
        titleTip = (TextView)findViewById(R.id.activity_search_title_tip);
        titleUser = (TextView)findViewById(R.id.activity_search_title_user);
        clearButton = (ImageView)findViewById(R.id.activity_search_keyword_imageview);
        keywordInput = (EditText)findViewById(R.id.activity_search_keyword);
        chooseButton = (TextView)findViewById(R.id.activity_search_choose_bt);

        titleTip.setOnClickListener(this);
        titleUser.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // The clear button is visible only while the field holds text.
               if (s.length() > 0){
                   clearButton.setVisibility(View.VISIBLE);
               }else{
                   clearButton.setVisibility(View.GONE);
               }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordInput.setText("");
            }
        });

        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the field starts a search. Returning false leaves the event
                // marked as not consumed.
                String keyword = keywordInput.getText().toString();
                doSearch(keyword);
                return false;
            }
        });

        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
        loadHistory();
        // The first tab is selected when the screen opens.
        selectTab(0);
    }


    private void loadHistory() {
        String history = AppPreferences.getInstance(activity).getString("sp_search_history");
        // When nothing is stored, the empty list is kept. The JSON is parsed into a raw ArrayList,
        // whose entries the adapter uses as strings.
        if (!StringUtils.isEmpty(history)){
            historyKeywords = JSON.parseObject(history, ArrayList.class);
        }
        historyAdapter.notifyDataSetChanged();
        // The history section is shown only when at least one row exists.
        if (historyAdapter.getCount() > 0){
            historyLayout.setVisibility(View.VISIBLE);
        }else{
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void selectTab(int index){
        // The two tabs are coloured independently: index 0 or 1 makes exactly one of them black,
        // and any other index greys both.
        if (index == 0){
            titleTip.setTextColor(COLOR_SELECTED);
        }else{
            titleTip.setTextColor(COLOR_UNSELECTED);
        }
        if (index == 1){
            titleUser.setTextColor(COLOR_SELECTED);
        }else{
            titleUser.setTextColor(COLOR_UNSELECTED);
        }
        tabIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_title_tip:
                selectTab(0);
                break;
            case R.id.activity_search_title_user:
                selectTab(1);
                break;
            case R.id.activity_search_choose_bt:
                // This button closes the screen.
                finish();
                break;
            default:
                break;
        }
    }

    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (historyKeywords == null){
                return 0;
            }
            // Shows at most five rows. With eight stored keywords, rows 0 to 4 appear, which are
            // the five most recent because doSearch inserts at the front.
            if (historyKeywords.size() >= 5){
                return 5;
            }
            return historyKeywords.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call with no reuse. Its click listener captures the
            // row's position to search for that keyword.
            View view = inflater.inflate(R.layout.item_history_search,null);
            TextView historyItem = (TextView)view.findViewById(R.id.item_history_search_tv);
            historyItem.setText(historyKeywords.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSearch(historyKeywords.get(position));
                }
            });
            return view;
        }
    }


    private void doSearch(String keyword){
        // An empty keyword opens nothing, saves nothing and sends nothing.
        if(StringUtils.isEmpty(keyword)){
            return;
        }
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("intent_key_keyword",keyword);
        intent.putExtra("intent_key_tab",tabIndex);
        startActivity(intent);

        // Removing any earlier occurrence before inserting at 0 keeps keywords unique: [b, a, c]
        // followed by a search for "a" becomes [a, b, c].
        if (historyKeywords.contains(keyword)){
            historyKeywords.remove(keyword);
        }
        historyKeywords.add(0,keyword);
        historyAdapter.notifyDataSetChanged();

        // The adapter count is at least one here, so this branch always shows the section.
        if (historyAdapter.getCount() > 0){
            historyLayout.setVisibility(View.VISIBLE);
        }else{
            historyLayout.setVisibility(View.GONE);
        }

        // Stores the full list, not just the five rows on screen.
        AppPreferences.getInstance(activity).putString("sp_search_history",JSON.toJSONString(historyKeywords));
        // Clearing the field also hides the clear button through the text watcher.
        keywordInput.setText("");
        // Tab 0 sends record type 1 and tab 1 sends type 2. Any other index sends no record.
        if (tabIndex == 0){
            saveSearchRecord(1,keyword);
        }else if (tabIndex == 1){
            saveSearchRecord(2,keyword);
        }

    }

    private void saveSearchRecord(int type,String keyword){
        AddSearchDataRequestDTO dto = new AddSearchDataRequestDTO();
        dto.setType(type);
        dto.setKeyword(keyword);
        // The response is ignored, so a failed save has no effect on the screen.
        HttpUtils.postEntitySimple(activity, ServerConfig.addSearchDataUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String state,String message,String data) {

            }
        });
    }
}
