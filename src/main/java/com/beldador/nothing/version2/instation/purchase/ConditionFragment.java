/*
 * Shows one product's sizes, colors, stock and price and lets the user pick a size and color
 * combination, then builds an add-to-cart request from that choice. newInstance puts the page
 * position, a flag for the count row and the product bean in the arguments, and initData fills two
 * wrapping flexbox lists from the bean. Tapping a size recomputes which colors still have stock
 * for it, and tapping a color does the same for sizes; both then refresh the stock label, the
 * count chooser's maximum and the price. Each price update is also posted on the default EventBus.
 * Instances are cached per position in a static map that is emptied whenever any instance's view
 * is destroyed.
 */
package com.beldador.nothing.version2.instation.purchase;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.version2.instation.purchase.selection.ColorLabelAdapter;
import com.beldador.nothing.version2.instation.purchase.selection.SizeLabelAdapter;
import com.beldador.nothing.widget.NumberChooseLinearLayout;
import com.taltato.common.module.bean.ProColors;
import com.taltato.common.module.bean.ProSizes;
import com.taltato.common.module.bean.ProStocks;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.AddCartRequestDTO;
import com.taltato.common.module.response.VideoProListResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ConditionFragment extends BaseFragment implements
        NumberChooseLinearLayout.OnChangeListener {

    private static final String TAG = "ConditionFragment";

    private static final String INTENT_DATA = "INTENT_DATA";

    private static final String INTENT_SHOW = "INTENT_SHOW";

    private static final String INTENT_DATA_LIST = "INTENT_DATA_LIST";

    /**
     * Shared by all instances and keyed by page position: newInstance hands back the cached
     * fragment for a position and only replaces its arguments; onDestroyView empties the whole
     * map.
     */
    private static HashMap<Integer, ConditionFragment> fragmentCache
            = new HashMap<Integer, ConditionFragment>();

    private SizeLabelAdapter sizeAdapter;

    private ColorLabelAdapter colorAdapter;

    private RecyclerView sizeList;

    private LinearLayout countLayout;

    private TextView titleView;

    private TextView selectedView;

    private TextView priceView;

    private TextView repertoryView;

    private RecyclerView colorList;

    private NumberChooseLinearLayout countChooser;

    /**
     * Chosen color and size ids and names stay null until the user taps an entry; stock, price and
     * the cart request need both ids.
     */
    private String colorId;

    private String sizeId;

    private String colorName;

    private String sizeName;

    private String prodId;

    /**
     * Set only by onCountChanged, so it stays 0 until the count chooser reports a value, and the
     * price computed from it is then 0.
     */
    private int count;

    /**
     * Formatted total from the last matching stock entry; getPriceText returns it once both a
     * color and a size are chosen.
     */
    private String price;

    private VideoProListResponseDTO.ProBean proBean;

    /**
     * Lists taken from the bean; the availability updates set canNotCheck on these entries and the
     * click handlers read it to ignore disabled items.
     */
    private List<ProSizes> sizes;

    private List<ProColors> colors;

    private List<ProStocks> stocks;


    /**
     * A cached instance for the same position gets these new arguments, so its next initData reads
     * the new product.
     */
    public static ConditionFragment newInstance(int pos, boolean isShow, VideoProListResponseDTO.ProBean proBean) {
        Bundle args = new Bundle();
        args.putInt(INTENT_DATA, pos);
        args.putBoolean(INTENT_SHOW, isShow);
        args.putParcelable(INTENT_DATA_LIST, proBean);
        ConditionFragment fragment = fragmentCache.get(pos);
        if(fragment == null){
            fragment = new ConditionFragment();
            fragmentCache.put(pos, fragment);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        sizeList = (RecyclerView) rootView.findViewById(R.id.product_size_list);
        titleView = (TextView) rootView.findViewById(R.id.condition_product_title);
        selectedView = (TextView) rootView.findViewById(R.id.tv_selected_item);
        repertoryView = (TextView) rootView.findViewById(R.id.tv_repertory);
        colorList = (RecyclerView) rootView.findViewById(R.id.product_color_list);
        countChooser = (NumberChooseLinearLayout) rootView.findViewById(R.id.product_count_layout);
        countLayout = (LinearLayout) rootView.findViewById(R.id.count_layout);
        priceView = (TextView) rootView.findViewById(R.id.condition_select_pro_price);
    }

    @Override
    public void initData() {
        initSizeList();
        initColorList();
        // Only the flag decides whether the count row is visible; AddShoppingActivity passes
        // false.
        boolean isShow = getArguments().getBoolean(INTENT_SHOW);
        proBean = getArguments().getParcelable(INTENT_DATA_LIST);
        if (proBean == null) {
            ToastUtils.showMessage("暂无商品");
            mActivity.finish();
        }
        // Before any choice the price shows the bean's minimum price.
        priceView.setText("¥ " + StringUtils.formatPrice(proBean.getMinPrice()));
        prodId = proBean.getId();
        stocks = proBean.getProdStocks();
        titleView.setText(proBean.getName());
        if (isShow) {
            countLayout.setVisibility(View.VISIBLE);
        } else {
            countLayout.setVisibility(View.GONE);
        }
        colors = proBean.getProdColors();
        sizes = proBean.getProdSizes();
        // The click handlers index sizes and colors by the adapter position, so these lists must
        // hold the items in the same order as the adapters.
        sizeAdapter.setItems(proBean.getProdSizes());
        colorAdapter.setItems(proBean.getProdColors());
    }

    private void initSizeList() {
        FlexboxLayoutManager sizeManager = new FlexboxLayoutManager(getContext());
        sizeManager.setFlexDirection(FlexDirection.ROW);
        sizeManager.setAutoMeasureEnabled(true);
        sizeManager.setFlexWrap(FlexWrap.WRAP);
        sizeManager.setAlignItems(AlignItems.STRETCH);
        sizeList.setLayoutManager(sizeManager);
        sizeList.setHasFixedSize(true);
        sizeList.setNestedScrollingEnabled(false);
        sizeAdapter = new SizeLabelAdapter(getContext());
        sizeList.setAdapter(sizeAdapter);
        sizeList.addOnItemTouchListener(new RecyclerItemClickListener(sizeList, getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, RecyclerView.ViewHolder vh) {
                // A size marked unavailable by updateSizeAvailability does nothing when tapped.
                if (sizes.get(position).isCanNotCheck())
                    return;
                sizeAdapter.setSelectedPosition(position);
                sizeId = sizeAdapter.getItems().get(position).getId();
                sizeName = sizeAdapter.getItems().get(position).getSizeName();
                // Label reads just the size, e.g. "M", while no color is chosen, and "M / Red"
                // once one is.
                if (StringUtils.isEmpty(colorName)) {
                    selectedView.setText(sizeName);
                } else {
                    selectedView.setText(sizeName + " / " + colorName);
                }
                // Refreshes the colors' availability for the new size first, then the stock label
                // and maximum count, then the price.
                updateColorAvailability();
                updateRepertory();
                updatePrice();
            }
        }, null));
    }

    private void initColorList() {
        FlexboxLayoutManager colorManager = new FlexboxLayoutManager(getContext());
        colorManager.setFlexDirection(FlexDirection.ROW);
        colorManager.setFlexWrap(FlexWrap.WRAP);
        colorManager.setAlignItems(AlignItems.STRETCH);
        colorManager.setAutoMeasureEnabled(true);
        colorList.setLayoutManager(colorManager);
        colorAdapter = new ColorLabelAdapter(getContext());
        colorList.setHasFixedSize(true);
        colorList.setNestedScrollingEnabled(false);
        colorList.setAdapter(colorAdapter);
        colorList.addOnItemTouchListener(new RecyclerItemClickListener(colorList, getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, RecyclerView.ViewHolder vh) {
                // A color marked unavailable by updateColorAvailability does nothing when tapped.
                if (colors.get(position).isCanNotCheck())
                    return;
                colorAdapter.setSelectedPosition(position);
                colorId = colorAdapter.getItems().get(position).getId();
                colorName = colorAdapter.getItems().get(position).getColorName();
                if (StringUtils.isEmpty(sizeName)) {
                    selectedView.setText(colorName);
                } else {
                    selectedView.setText(sizeName + " / " + colorName);
                }
                // Mirror of the size handler: refresh which sizes have stock for this color, then
                // stock and price.
                updateSizeAvailability();
                updateRepertory();
                updatePrice();
            }
        }, null));
    }


    /**
     * Needs both ids chosen; the first stock entry matching both sets the label and caps the count
     * chooser at its number, and with no match the previous label and cap stay.
     */
    private void updateRepertory() {
        if (stocks == null || stocks.size() <= 0) {
            return;
        }

        if (StringUtils.isEmpty(sizeId) || StringUtils.isEmpty(colorId)) {
            return;
        }

        for (ProStocks stock : stocks) {
            if (stock.getColorId().equals(colorId) && stock.getSizeId().equals(sizeId)) {
                repertoryView.setText("(库存" + stock.getNumber() + "件)");
                countChooser.setMaxSize((int) stock.getNumber());
                break;
            }
        }
    }


    /**
     * Marks each size unavailable unless the chosen color has positive stock in it, e.g. with Red
     * chosen, size M whose Red stock is 0 becomes disabled.
     */
    private void updateSizeAvailability() {
        if (sizes == null || sizes.size() <= 0) {
            return;
        }

        for (int i = 0; i < sizes.size(); i++) {
            String sizeId = sizes.get(i).getId();
            if (!isStockAvailable(sizeId, colorId)) {
                sizes.get(i).setCanNotCheck(true);
            } else {
                sizes.get(i).setCanNotCheck(false);
            }
        }

        sizeAdapter.notifyDataSetChanged();
    }


    /**
     * Same as updateSizeAvailability with roles swapped: each color is checked against the chosen
     * size.
     */
    private void updateColorAvailability() {
        if (colors == null || colors.size() <= 0) {
            return;
        }

        for (int i = 0; i < colors.size(); i++) {
            String colorId = colors.get(i).getId();
            if (!isStockAvailable(sizeId, colorId)) {
                colors.get(i).setCanNotCheck(true);
            } else {
                colors.get(i).setCanNotCheck(false);
            }
        }

        colorAdapter.notifyDataSetChanged();
    }


    /**
     * True only when some stock entry matches both ids and its number is above 0; null stocks or
     * no matching entry give false.
     */
    private boolean isStockAvailable(String sizeId, String colorId) {
        boolean isAvailable = false;
        if (stocks == null) {
            return isAvailable;
        }
        for (ProStocks stock : stocks) {

            if (stock.getColorId().equals(colorId) && stock.getSizeId().equals(sizeId)) {
                if (stock.getNumber() > 0) {
                    isAvailable = true;
                    break;
                }
            }

        }
        return isAvailable;
    }


    /**
     * Total is unit price times count, e.g. a stock price of 25 with count 3 formats 75; the
     * result is shown and posted as a DataEvent of type "EVENT_VIDEO" carrying the price string.
     */
    private void updatePrice() {
        if (stocks == null || StringUtils.isEmpty(colorId) || StringUtils.isEmpty(sizeId)) {
            return;
        }
        for (ProStocks stock : stocks) {
            if (stock.getColorId().equals(colorId) && stock.getSizeId().equals(sizeId)) {
                price = "¥ " + StringUtils.formatPrice(stock.getPrice() * count);
                priceView.setText(price);
                DataEvent dataEvent = new DataEvent();
                dataEvent.type = "EVENT_VIDEO";
                dataEvent.data = price;
                EventBus.getDefault().post(dataEvent);
                break;
            }
        }
    }

    /**
     * With both ids chosen it returns the last computed total, which stays null if updatePrice
     * never found a matching stock entry; otherwise it returns the product's price range.
     */
    public String getPriceText() {
        if(!StringUtils.isEmpty(colorId) && !StringUtils.isEmpty(sizeId)) {
            return price;
        } else {
            return getPriceRange();
        }
    }

    /**
     * Null without a bean; equal min and max give one price, e.g. "¥ 20", else "¥ 20 - ¥ 35",
     * using the raw values rather than formatPrice.
     */
    private String getPriceRange() {
        String priceRange = null;
        if(proBean != null) {
            if(proBean.getMinPrice() == proBean.getMaxPrice()) {
                priceRange = "¥ " + proBean.getMaxPrice();
            } else {
                priceRange = "¥ " + proBean.getMinPrice() + " - " + "¥ " + proBean.getMaxPrice();
            }
        }
        return priceRange;
    }

    @Override
    public void initPresenter() {
        // Registers this fragment for count changes, which feed count and re-run updatePrice.
        countChooser.setOnChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_condition_select;
    }

    @Override
    public void onCountChanged(int count) {
        this.count = count;
        updatePrice();
    }

    /**
     * Fields are copied as they stand, so color and size are null and number is 0 when nothing was
     * chosen; the user id is read from the "sp_userid" preference.
     */
    public AddCartRequestDTO buildAddCartRequest() {
        AddCartRequestDTO addCartRequestDTO = new AddCartRequestDTO();
        addCartRequestDTO.setProdId(prodId);
        addCartRequestDTO.setColorId(colorId);
        addCartRequestDTO.setSizeId(sizeId);
        addCartRequestDTO.setNumber(count);
        addCartRequestDTO.setType(1);
        addCartRequestDTO.setUserId(AppPreferences.getInstance(getContext()).getString("sp_userid"));
        return addCartRequestDTO;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every cached position, not only this one, so the next newInstance call for any
        // position creates a new fragment.
        if (fragmentCache != null) {
            fragmentCache.clear();
        }
    }
}
