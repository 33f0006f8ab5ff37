/*
 * Shows a full-screen dialog for choosing a brand. The dialog lists the user's history brands
 * followed by the full brand catalogue, and a search field filters both in a drop-down popup.
 * Brands come from a per-user history table, then an application-wide cache, then a local brand
 * table, and finally a network call that sorts and stores the result. The search field stays
 * disabled and the loading view stays visible until one of these sources fills the list or the
 * network call fails, and the text watcher ignores input while that view is showing.
 */
package com.beldador.nothing.activity.announcement.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.announcement.adapter.BrandAdapter;
import com.beldador.nothing.activity.announcement.adapter.BrandSearchAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dao.impl.BrandDaoImpl;
import com.beldador.nothing.module.model.dao.impl.BrandHistoryDaoImpl;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetBrandResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.pojo.BrandData;
import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the view references, the search popup and the two brand sources (history and catalogue)
 * that filterBrands matches typed text against.
 */
public class BrandChooseDialog extends Dialog {
    private SearchViewHolder viewHolder;
    private PopupWindow popupWindow;
    private ListView resultList;
    private BrandSearchAdapter searchAdapter;
    /**
     * Null until showBrands runs; it then points at the list being displayed, which may be the
     * cache list held by MyApplication rather than a copy.
     */
    private List<Brand> searchedBrands;
    /**
     * Rebuilt from the history table on each loadBrands call and always placed ahead of the
     * catalogue in the main list.
     */
    private List<Brand> historyBrands = new ArrayList<Brand>();
    private Activity activity;

    /**
     * The context must be an Activity, because it is cast here; any other Context throws
     * ClassCastException.
     */
    public BrandChooseDialog(Context context,int theme) {
        super(context,theme);
        activity = (Activity) context;
    }

    public void setViewHolder(SearchViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Builds and wires the dialog but does not display it, so the caller still has to call show()
     * on the returned instance. It returns null when activity is null. setViewHolder must run
     * before setupViews, which reads the holder.
     */
    public static BrandChooseDialog show(Activity activity) {
        if (activity == null) {
            return null;
        }
        View view = View.inflate(activity, R.layout.dialog_brand_choose, null);
        BrandChooseDialog dialog = new BrandChooseDialog(activity,R.style.annuncement_dialog);
        dialog.setContentView(view, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setViewHolder(new SearchViewHolder(view));
        dialog.setupViews();
        return dialog;
    }

    /**
     * Search stays disabled until showBrands or the network error handler enables it. loadBrands
     * may call showBrands synchronously from the cache or the database, which writes the adapters
     * and visibility before initPopup has built the popup.
     */
    public void setupViews() {
        viewHolder.brandAdapter = new BrandAdapter(activity);
        viewHolder.brandList.setAdapter(viewHolder.brandAdapter);
        viewHolder.searchEdit.setEnabled(false);
        viewHolder.searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Non-empty text hides the main list behind the drop-down results. Clearing the text
            // (dismiss and hide both do this) closes the popup and brings the list back.
            public void afterTextChanged(Editable editable) {
                if (viewHolder.dialogView.getVisibility() == View.VISIBLE)
                    return;

                if (viewHolder.searchEdit.getText().toString().length() > 0) {
                    viewHolder.searchCue.setVisibility(View.GONE);
                    popupWindow.showAsDropDown(viewHolder.lineView);
                    viewHolder.brandList.setVisibility(View.INVISIBLE);
                    filterBrands();
                } else {
                    viewHolder.searchCue.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                    viewHolder.brandList.setVisibility(View.VISIBLE);
                }
            }
        });
        loadBrands();
        initPopup();
    }

    private void initPopup() {
        searchAdapter = new BrandSearchAdapter(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_search, null);
        // The -1 width and height are MATCH_PARENT, so the results cover the area below the anchor
        // line.
        popupWindow = new PopupWindow(view, -1, -1, true);
        // The value 1 is INPUT_METHOD_NEEDED, which keeps the soft keyboard usable while the popup
        // is up.
        popupWindow.setInputMethodMode(1);
        resultList = (ListView) view.findViewById(R.id.popupwindow_search_result_lv);
        resultList.setAdapter(searchAdapter);
        popupWindow.setAnimationStyle(0);
        popupWindow.setTouchable(true);
        // The popup is made non-focusable after construction so that the search field keeps focus
        // and keystrokes keep reaching the text watcher.
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionevent) {
                // Returning false lets every touch continue to the popup's own views, such as the
                // result list.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(MyApplication.instance2.getResources().getDrawable(R.drawable.transparency));
    }

    /**
     * Result order follows insertion: the typed name (only when it matches no known brand), then
     * matching history brands without an id, then matching catalogue brands. Matching is a
     * case-insensitive substring test.
     */
    private void filterBrands() {
        // Results are cleared first, so an empty query leaves an empty popup.
        searchAdapter.getBrands().clear();
        searchAdapter.notifyDataSetChanged();
        String s = viewHolder.searchEdit.getText().toString();
        if (StringUtils.isEmpty(s)) {
            return;
        }

        if (searchedBrands == null) {
            searchedBrands = new ArrayList<Brand>();
        }

        // offer the typed text itself as a new brand unless it is already known
        Brand brand = new Brand();
        brand.setName(viewHolder.searchEdit.getText().toString());
        if (!searchedBrands.contains(brand) && !historyBrands.contains(brand)) {
            searchAdapter.getBrands().add(brand);
            searchAdapter.setSearching(false);
        } else {
            searchAdapter.setSearching(true);
        }
        for (Brand s2 : historyBrands) {
            // Only history entries with an empty id are searched here, and history brands that
            // have an id are not searched.
            if (StringUtils.isEmpty(s2.getId())) {
                String s3 = s2.getName().toLowerCase();
                String s1 = s.toLowerCase();
                if (s3.contains(s1)) {
                    if (searchAdapter.isSearching() && s2.getName().equalsIgnoreCase(s)) {
                        searchAdapter.getBrands().add(0, s2);
                    } else {
                        searchAdapter.getBrands().add(s2);
                    }
                }
            }
        }

        for (Brand s2 : searchedBrands) {
            String s3 = s2.getName().toLowerCase();
            String s1 = s.toLowerCase();
            if (s3.contains(s1)) {
                if (searchAdapter.isSearching() && s2.getName().equalsIgnoreCase(s)) {
                    searchAdapter.getBrands().add(0, s2);
                } else {
                    searchAdapter.getBrands().add(s2);
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    // brands come from the in-memory cache, then the local database, then the server
    private void loadBrands() {
        // The history is keyed by the user id stored under "sp_userid" in AppPreferences and is
        // loaded on every call, even when the brand cache is already filled.
        List<BrandHistoryData> historyData = new BrandHistoryDaoImpl(activity).find(AppPreferences.getInstance(MyApplication.instance2).getString("sp_userid"));
        historyBrands.clear();
        for (BrandHistoryData data : historyData) {
            historyBrands.add(new Brand(data));
        }
        if (MyApplication.instance2.getBrands() != null && MyApplication.instance2.getBrands().size() > 0) {
            showBrands(MyApplication.instance2.getBrands());
            return;
        }

        try {
            List<BrandData> brandDatas = new BrandDaoImpl(activity).find();
            // The cache is replaced with a fresh list before the database rows are copied. An
            // empty table therefore leaves an empty cache and falls through to the network.
            MyApplication.instance2.setBrands(new ArrayList<Brand>());
            for (BrandData data : brandDatas) {
                MyApplication.instance2.getBrands().add(data.push());
            }
            if (MyApplication.instance2.getBrands().size() > 0) {
                showBrands(MyApplication.instance2.getBrands());
                return;
            }
        } catch (Exception e) {

        }


        RequestBaseDTO requestBaseDTO = new RequestBaseDTO();
        HttpUtils.getApiService().findAllBrands(requestBaseDTO)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<BaseResponseDTO<GetBrandResponseDTO>, List<Brand>>() {
                    @Override
                    public List<Brand> apply(@NonNull BaseResponseDTO<GetBrandResponseDTO> dto) throws Exception {
                        Collections.sort(dto.getDATA().getList());
                        new BrandDaoImpl(activity).addAll(dto.getDATA().getList());
                        return dto.getDATA().getList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Brand>>() {
                    @Override
                    public void accept(@NonNull List<Brand> brands) throws Exception {
                        // Filling the cache here lets later dialogs skip both the database and the
                        // network.
                        MyApplication.instance2.setBrands(brands);
                        showBrands(brands);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure the loading view is hidden and search is enabled so the user
                        // can still type a brand by hand. The list stays empty.
                        viewHolder.dialogView.setVisibility(View.GONE);
                        viewHolder.searchEdit.setEnabled(true);
                        ToastUtils.showMessage("品牌信息获取失败");
                    }
                });
    }

    /**
     * The first catalogue row is selected by its index, which equals historyBrands.size(). With 3
     * history rows, position 3 is selected. A null list still hides the loading view and enables
     * search.
     */
    private void showBrands(List<Brand> brands) {
        searchedBrands = brands;
        viewHolder.dialogView.setVisibility(View.GONE);
        if (brands != null) {
            viewHolder.brandAdapter.getBrands().clear();
            viewHolder.brandAdapter.getBrands().addAll(historyBrands);
            viewHolder.brandAdapter.getBrands().addAll(brands);
            viewHolder.brandAdapter.setSelectedPosition(historyBrands.size());
            viewHolder.brandAdapter.notifyDataSetChanged();
        }
        viewHolder.searchEdit.setEnabled(true);
    }

    @Override
    public void dismiss() {
        // Setting empty text runs afterTextChanged, so the next opening starts with no query and
        // the full list showing.
        this.viewHolder.searchEdit.clearFocus();
        this.viewHolder.searchEdit.setText("");
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        this.viewHolder.searchEdit.clearFocus();
        this.viewHolder.searchEdit.setText("");
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        super.hide();
        // The list is made visible explicitly after hiding, because the text watcher skips that
        // step while the loading view is still visible.
        this.viewHolder.brandList.setVisibility(View.VISIBLE);
    }

    /**
     * brandAdapter is not set by the constructor; setupViews assigns it.
     */
    static class SearchViewHolder {
        public EditText searchEdit;
        public View lineView;
        public View dialogView;
        public RelativeLayout searchCue;
        public ListView brandList;
        public BrandAdapter brandAdapter;

        SearchViewHolder(View view) {
            this.searchEdit = (EditText) view.findViewById(R.id.activity_announcement_step3_search_et);
            this.brandList = (ListView) view.findViewById(R.id.activity_announcement_step3_brand_list);
            this.searchCue = (RelativeLayout) view.findViewById(R.id.activity_announcement_step3_search_cue);
            this.lineView = view.findViewById(R.id.v_line);
            this.dialogView = view.findViewById(R.id.v_dialog);
        }
    }
}
