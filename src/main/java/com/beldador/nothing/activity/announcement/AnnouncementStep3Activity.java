/*
 * Runs the first step of writing an announcement: it creates a new unfinished draft, loads every
 * brand from the server, and lets the user pick one by scrolling, by a letter strip, or by
 * searching. The full list is parsed and sorted on a background task and stored in brands, which
 * the main adapter, the letter jump and the search filter all read. Search text opens a popup
 * whose results come from filterBrands, including a row for adding the typed name as a new brand.
 * Choosing any brand writes it to the draft and to the brand history, then opens the category
 * step; when that step returns RESULT_OK this screen passes it on and closes.
 */
package com.beldador.nothing.activity.announcement;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dao.impl.BrandHistoryDaoImpl;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetBrandResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.PinyinUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 写文章步骤三
 * 该界面用于选择品牌
 */
public class AnnouncementStep3Activity extends AnnouncementBaseActivity implements View.OnClickListener {

    // 标识
    public static final int REQUEST_CODE_CHOOSE_BRAND = 11010;

    // 品牌
    List<Brand>  brands = new ArrayList<>();
    /**
     * Declared but never read or written anywhere in this class.
     */
    List<BrandHistoryData> histories = new ArrayList<>();
    BrandListAdapter    brandAdapter;

    // 搜索结果
    ArrayList<Brand>    searchResults = new ArrayList<>();
    SearchResultAdapter searchAdapter;

    // 搜索框
    EditText        searchInput;
    RelativeLayout  searchCue;

    // 品牌列表
    ListView   brandListView;

    // 搜索提示
    PopupWindow searchPopup;
    ListView    searchResultList;

    // 字母选择
    TextView    letterPicker;
    LinearLayout pickPart;
    /**
     * Index of the letter last jumped to; a move that stays on the same letter returns early so
     * the list is not scrolled again.
     */
    int currentLetterIndex = 0;

    // 界面
    TitleBar titleBar;

    // 其他
    LayoutInflater inflater;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_announcement_step3);

        inflater = LayoutInflater.from(context);

        titleBar = new TitleBar(context, R.id.activity_announcement_step3_action_bar);
        titleBar.getTitleView().setText(R.string.choose_brand);
        titleBar.getRightButton().setText(R.string.next);
        titleBar.getLeftButton().setVisibility(View.GONE);
        titleBar.getBackButton().setVisibility(View.VISIBLE);

        brandListView = (ListView) findViewById(R.id.activity_announcement_step3_brand_list);
        searchCue = (RelativeLayout) findViewById(R.id.activity_announcement_step3_search_cue);
        searchInput = (EditText) findViewById(R.id.activity_announcement_step3_search_et);

        letterPicker = (TextView) findViewById(R.id.activity_announcement_step3_pick_item);
        pickPart = (LinearLayout) findViewById(R.id.activity_announcement_step3_pickpart);

        brandAdapter = new BrandListAdapter();
        brandListView.setAdapter(brandAdapter);

        searchAdapter = new SearchResultAdapter();

        initSearchPopup();


        // A fresh draft row is inserted every time the view is built, before any brand is chosen.
        createDraftAnnouncement();
    }

    /**
     * 初始化搜索结果窗口
     */
    @SuppressWarnings("deprecation")
    private void initSearchPopup() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_search, null);
        // The constructor makes the popup focusable, but setFocusable(false) below overrides that
        // so typing stays in searchInput while results show.
        searchPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        searchResultList = (ListView) contentView.findViewById(R.id.popupwindow_search_result_lv);
        searchResultList.setAdapter(searchAdapter);
        searchPopup.setTouchable(true);
        // Keeps the keyboard and key events with the search box rather than the popup.
        searchPopup.setFocusable(false);
        searchPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        searchPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_bg));    //要为popWindow设置一个背景才有效


    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With results showing, Back clears the search and closes only the popup; a second Back
        // then leaves the screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (searchPopup.isShowing()) {
                    searchInput.setText("");
                    searchInput.clearFocus();
                    searchPopup.dismiss();
                    return true;
                } else {
                    finish();
                    overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * 从服务器上加载品牌信息
     */
    @Override
    protected void loadData() {

        // 将actionbar主要按钮隐藏
        titleBar.getRightButton().setVisibility(View.GONE);
        // The back arrow closes the screen with no transition, the same as the hardware Back key
        // when no popup is open.
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
            }
        });


        // Focus drives the popup: focusing hides the hint and shows results under the box; losing
        // focus clears the text, which re-runs filterBrands and empties the results.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    searchCue.setVisibility(View.GONE);
                    searchPopup.showAsDropDown(searchInput);
                } else {
                    searchCue.setVisibility(View.VISIBLE);
                    searchInput.setText("");
                    searchPopup.dismiss();
                }
            }
        });

        // The letter strip is hidden, but its touch handler is still installed and works if the
        // strip is shown later.
        pickPart.setVisibility(View.GONE);
        pickPart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch point is turned into a layout-relative y that getLetterIndex divides
                // by one letter's height.
                float itemTop = DensityUtil.getTopOffset(context) + event.getY() - pickPart.getY();

                int letterPosition = getLetterIndex(itemTop);

                // This early return runs before the action is checked, so even ACTION_UP on the
                // same letter is consumed.
                if (letterPosition == currentLetterIndex) {
                    return true;
                } else {
                    currentLetterIndex = letterPosition;
                }

                // A result of -1 means no brand starts with that letter, and the list is left
                // where it is.
                int brandPosition = findBrandPosition(StringUtils.getLetter(letterPosition));

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (brandPosition != -1) {
                            brandListView.setSelection(brandPosition);
                        }
                        break;
                }
                return true;
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after each edit, including the programmatic clears done on Back
                // and on focus loss.
                filterBrands();
            }
        });

        /**
         * 请求数据
         */
        RequestBaseDTO get = new RequestBaseDTO();
        HttpUtils.postEntitySimple(context, ServerConfig.allBrandListUrl, HttpUtils.toJsonEntity(get), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String info, final String result) {



                  // Parsing and sorting run off the UI thread; only codes other than "1" leave the
                  // list empty.
                  if (code.equals("1")) {

                      // 新建异步线程
                      new AsyncTask<Void, Void, List<Brand>>() {

                          /**
                           * 后台执行
                           */
                          @Override
                          protected List<Brand> doInBackground(Void... params) {

                              // 解析结果数据
                              GetBrandResponseDTO response = JSON.parseObject(result, GetBrandResponseDTO.class);

                              List<Brand> list = response.getList();

                              // Sorts in place using Brand's natural ordering, which is the order
                              // findBrandPosition and the list both follow.
                              Collections.sort(list);

                              return list;
                          }

                          /**
                           * 更新界面
                           */
                          @Override
                          protected void onPostExecute(List<Brand> list) {
                              // Runs on the UI thread, so replacing brands and notifying the
                              // adapter here keeps the list consistent.
                              brands = list;
                              brandAdapter.notifyDataSetChanged();
                              super.onPostExecute(list);
                          }
                      }.execute();
                  }
              }
          });


    }

    /**
     * 创建草稿
     */
    private void createDraftAnnouncement() {
        // isFinish 0 marks the draft as unfinished; later steps fill in brand and category on this
        // same draft through getDraft.
        AnnouncementData data = new AnnouncementData();
        data.setIsFinish(0);
        draftDao.insert(data);
    }

    /**
     * 过滤品牌
     */
    private void filterBrands() {
        // Results are cleared and redrawn first, so empty input or an unloaded list leaves the
        // popup empty.
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();

        String filter = searchInput.getText().toString();
        if (StringUtils.isEmpty(filter))
            return ;

        if (brands == null)
            return ;
        if (brands.size() == 0)
            return ;

        // A placeholder brand with the typed name and no id is offered first unless
        // brands.contains finds an equal Brand, as Brand.equals decides.
        Brand addIt = new Brand();
        addIt.setName(searchInput.getText().toString());
        if (!brands.contains(addIt)) {
            searchResults.add(addIt);
        }
        for (int i = 0; i < brands.size(); i++) {
            // Matching is a case-insensitive substring test, e.g. typing "ni" matches both "Nike"
            // and "Uniqlo".
            if (brands.get(i).getName().toLowerCase().contains(filter.toLowerCase())) {
                searchResults.add(brands.get(i));
            }
        }

        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the category step is passed back to this screen's caller, so the whole flow
        // closes at once.
        if (resultCode == RESULT_OK && requestCode == AnnouncementStep2Activity.REQUEST_CODE_CHOOSE_CLASS) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 搜索查找品牌位置
     */
    private int findBrandPosition(String letter) {
        // Scans in sorted order and returns the first brand whose pinyin starts with the letter,
        // converting each name on every call.
        int position = -1;

        for (int i = 0; i < brands.size(); i++) {
            String pinyin = PinyinUtil.toPinyin(brands.get(i).getName());
            if (pinyin.substring(0, 1).equals(letter)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * 获取字母位置
     */
    private int getLetterIndex(final float y) {

        int height = letterPicker.getHeight();


        // Cast truncation gives the letter slot, e.g. y 130 with a 40 px letter height gives index
        // 3; results are clamped to between 0 and 26.
        int index = (int) (y / height);
        if (index < 0) {
            return 0;
        } else if (index >= 0 && index < 26) {
            return index;
        } else if (index >= 26) {
            return 26;
        }

        return 0;
    }

    /**
     * 保存数据
     */
    private void saveBrandSelection(String id, String name) {
        // A null draft only shows a toast; callers still open the category step afterwards.
        AnnouncementData data = getDraft();
        if (data != null) {
            // A typed new brand has no id, so only its name is stored and the draft keeps any
            // brand id it already had.
            if (!StringUtils.isEmpty(id))
                data.setBrandId(id);
            data.setBrandName(name);
            draftDao.update(data);

            BrandHistoryData history = new BrandHistoryData();
            if (!StringUtils.isEmpty(id))
                history.setBrandId(id);
            history.setBrandName(name);

            BrandHistoryDaoImpl dao = new BrandHistoryDaoImpl(context);
            // If an equal history entry already exists, rows with the same brandId are deleted
            // before the insert, so the brand is re-added instead of duplicated.
            if (dao.find().contains(history)) {
                // 转义单引号，防止拼接SQL被注入
                dao.execSql("delete from brand_history where brandId='" + String.valueOf(id).replace("'", "''") + "'", null);
            }
            dao.insert(history);


        } else {
            showToast("选择品牌异常");
        }
    }

    class BrandListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            BrandViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_brand, null);
                holder = new BrandViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.item_brand_name);

                convertView.setTag(holder);
            } else {
                holder = (BrandViewHolder) convertView.getTag();
            }

            holder.nameText.setText(brands.get(position).getName());
            // The listener is set again on every bind because recycled rows must act on their
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves first, then opens the category step, which reads the same draft and
                    // adds the category to it.
                    saveBrandSelection(brands.get(position).getId(), brands.get(position).getName());
                    Intent intent = new Intent(context, AnnouncementStep2Activity.class);
                    startActivityForResult(intent, AnnouncementStep2Activity.REQUEST_CODE_CHOOSE_CLASS);
                    overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
                }
            });

            return convertView;
        }

        class BrandViewHolder {
            TextView    nameText;
        }
    }

    /**
     * 搜索结果
     */
    class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SearchResultViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_brand, null);
                holder = new SearchResultViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.item_brand_name);

                convertView.setTag(holder);
            } else {
                holder = (SearchResultViewHolder) convertView.getTag();
            }

            // Rows without an id are the placeholder from filterBrands and get a prefix label
            // before the typed name.
            if (StringUtils.isEmpty(searchResults.get(position).getId())) {
                holder.nameText.setText("直接添加品牌 " + searchResults.get(position).getName());
            } else {
                holder.nameText.setText(searchResults.get(position).getName());
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchResults != null) {
                        // Choosing the placeholder saves only the typed name, through the empty-id
                        // branch of saveBrandSelection.
                        saveBrandSelection(searchResults.get(position).getId(), searchResults.get(position).getName());
                    }
                    Intent intent = new Intent(context, AnnouncementStep2Activity.class);
                    startActivityForResult(intent, AnnouncementStep2Activity.REQUEST_CODE_CHOOSE_CLASS);
                    overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
                }
            });

            return convertView;
        }

        class SearchResultViewHolder {
            TextView    nameText;
        }
    }
}
