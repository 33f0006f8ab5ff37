/*
 * Shows the user's shopping cart as an expandable list of groups, each keyed by its page name,
 * with product rows beneath, and keeps selection, totals and the settle button in step. It loads
 * the cart through CartPresenter, fills cartGroups and cartItemsMap, and hands both to CartAdapter
 * by reference, so changes to group or product flags made here appear after notifyDataSetChanged.
 * Row and group clicks come back from the adapter through CartItemListener and CartCountListener.
 * Quantity changes and deletes go to the server first and are applied locally only when the
 * presenter reports success. After every change in selection or content, recalculateTotal rebuilds
 * the totals and the list of chosen products sent on to settlement.
 */
package com.beldador.nothing.version2.instation.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.instation.cart.listener.CartCountListener;
import com.beldador.nothing.version2.instation.cart.listener.CartItemListener;
import com.beldador.nothing.version2.instation.settle.SettleActivity;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.CartProdListRequestDTO;
import com.taltato.common.module.request.ChangeProdNumRequestDTO;
import com.taltato.common.module.request.CloseOrderRequestDTO;
import com.taltato.common.module.request.CloseOrderRequestDTO.CartProduct;
import com.taltato.common.module.request.DeleteProdRequestDTO;
import com.taltato.common.module.response.CartProdListResponseDTO;
import com.taltato.common.module.response.CartProdListResponseDTO.CartProdList;
import com.taltato.common.module.response.CartProdListResponseDTO.CartProdList.ProdList;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartActivity extends BaseMVPActivity implements
        View.OnClickListener,
        CartContract.CartView,
        CartItemListener,
        CartCountListener {


    private static final String TAG = "CartActivity";
    private TitleBar titleBar;
    private ExpandableListView prodListView; // 购物车商品列表
    private TextView closeAccountBtn; // 结算按钮
    private CheckBox allCheckBtn; //全选按钮
    private View emptyView;

    private CartAdapter adapter;
    /**
     * Sum of the chosen buyable products in cents (fen), rebuilt by recalculateTotal and divided
     * by 100 only for display.
     */
    private int totalPrice; // 合计金额
    /**
     * Sum of quantities, not a count of distinct products; zero disables the settle button.
     */
    private int totalCount; // 合计数量

    /**
     * Groups in display order. The adapter holds this same list, so a removal here changes what it
     * shows.
     */
    private List<CartProdList> cartGroups;
    /**
     * Product lists keyed by each group's page name. Every group in cartGroups is looked up here,
     * so a group needs an entry to be shown or totalled. Groups that share a page name share the
     * one list stored last.
     */
    private Map<String, List<ProdList>> cartItemsMap;
    /**
     * Rebuilt from scratch on each recalculateTotal, so it reflects the selection at the last
     * recalculation and is passed to SettleActivity as it stands.
     */
    private ArrayList<CartProduct> selectedProducts; // 选中的商品信息


    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every request later casts presenter to CartPresenter, which holds because createPresenter
     * builds it here.
     */
    public CartPresenter newPresenter() {
        return new CartPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_cart);
    }

    @Override
    public void initViews() {

        titleBar = new TitleBar(this, R.id.activity_cart_title_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("购物车");

        prodListView = (ExpandableListView) findViewById(R.id.cart_prod_list);

        closeAccountBtn = (TextView) findViewById(R.id.close_account_btn);

        allCheckBtn = (CheckBox) findViewById(R.id.all_check_btn);

        emptyView = findViewById(R.id.empty_view);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The adapter and collections must exist before the request goes out, since showCartList
        // writes into them.
        setupAdapter();

        requestCartList();
    }

    private void setupAdapter() {

        adapter = new CartAdapter(this);
        prodListView.setAdapter(adapter);
        // The list view shows emptyView by itself while the adapter has no groups.
        prodListView.setEmptyView(emptyView);

        cartGroups = new ArrayList<>();
        selectedProducts = new ArrayList<>();
        cartItemsMap = new HashMap<>();
    }


    private void requestCartList() {
        CartProdListRequestDTO cartRequest = new CartProdListRequestDTO();
        // The user id is read from preferences under "sp_userid"; the reply arrives later in
        // showCartList.
        cartRequest.setUserId(AppPreferences.getInstance(this).getString("sp_userid"));

        ((CartPresenter) presenter).requestCartList(cartRequest);
    }

    @Override
    public void initListeners() {

        closeAccountBtn.setOnClickListener(this);

        allCheckBtn.setOnClickListener(this);

        // The adapter must already exist here; setupAdapter creates it during initData.
        adapter.setItemListener(this);

        adapter.setCheckListener(this);

    }

    /**
     * CartPresenter calls this before each request and showLoading when the answer arrives, as
     * OrderDetailActivity's presenter does, so this opens the loading dialog and showLoading closes it.
     */
    @Override
    public void hideLoading() {
        loadingHelper.show();
    }

    @Override
    public void showLoading() {
        loadingHelper.hide();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void showCartList(List<CartProdListResponseDTO.CartProdList> responseGroups) {

        // A null or empty response skips the marking and leaves the map untouched; the list
        // becomes empty below.
        if (responseGroups != null && responseGroups.size() > 0) {

            for (CartProdListResponseDTO.CartProdList cartGroup : responseGroups) {
                // Entries from an earlier load stay in the map; a reload overwrites the lists for
                // the page names it returns.
                cartItemsMap.put(cartGroup.getCartPageName(), cartGroup.getItemList());

                // 判断当前集合中是否有可购买状态的宝贝
                boolean canBuy = hasBuyableItem(cartGroup.getItemList());
                // A group is valid when at least one of its products passes the buyable test; the
                // adapter draws invalid groups in grey, without a group checkbox.
                if (canBuy) {
                    cartGroup.setValid(true);
                } else {
                    cartGroup.setValid(false);
                }
            }
        }

        // A null response becomes an empty list, so later loops over cartGroups never see null.
        cartGroups = responseGroups != null ? responseGroups : new ArrayList<CartProdList>();
        // 设置适配器数据源
        adapter.setData(cartGroups, cartItemsMap); // 设置数据源

        // 展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Every group is opened after each load, so all product rows are visible at once.
            prodListView.expandGroup(i);
        }

        // Totals come from the selection flags in the new response.
        recalculateTotal();
        updateEmptyState();

    }


    /**
     * 判断当前列表中是否含有可购买状态的商品
     */
    private boolean hasBuyableItem(List<ProdList> prodLists) {

        // Returns true at the first product that passes the same three status checks as isBuyable.
        // A null or empty list gives false.
        boolean canBuy = false;
        if (prodLists != null && prodLists.size() > 0) {

            for (ProdList prodList : prodLists) {
                canBuy = prodList.getBuyAble() == 1
                        && prodList.getNtStatus() == 2
                        && prodList.getTaobaoStatus() == 1;
                if (canBuy) {
                    return true;
                }
            }

        }


        return canBuy;
    }

    /**
     * 删除成功后，从本地列表中移除该宝贝
     */
    @Override
    public void onProductDeleted(int groupPosition, int childPosition) {

        // The positions are the ones captured when the delete was requested, and they index the
        // current lists.
        List<ProdList> childItems = cartItemsMap.get(cartGroups.get(groupPosition).getCartPageName());
        // The removal happens in the shared list, which is also the adapter's list.
        childItems.remove(childPosition);

        CartProdList group = cartGroups.get(groupPosition);
        // A group left with no products is dropped, so no empty header remains.
        if (cartItemsMap.get(group.getCartPageName()).size() == 0) {
            cartGroups.remove(groupPosition);
        }

        adapter.notifyDataSetChanged();

        updateEmptyState();

        recalculateTotal();

        ToastUtils.showMessage("删除成功!");
    }

    /**
     * 当购物车为空时，显示空布局
     */
    private void updateEmptyState() {
        // Only the empty case is handled here: the all-check is cleared and disabled, and this
        // method never enables it again.
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            allCheckBtn.setChecked(false);
            allCheckBtn.setEnabled(false);
        }
    }

    @Override
    public void onNumberChanged(int groupPosition, int childPosition, int number) {
        // The number is the value that was sent in the request and echoed back on success, so the
        // local count changes only after the server accepted it.
        ProdList prod = adapter.getChildItem(groupPosition, childPosition);
        prod.setNumber(number);
        adapter.notifyDataSetChanged();
        recalculateTotal();
    }

    /**
     * 启动购物车
     */
    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, CartActivity.class);
        // The activity is started for a result with request code 123; finish always reports result
        // code 456.
        context.startActivityForResult(intent, 123);
    }


    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled when onClick runs, so onAllCheckToggled reads the new
        // state.
        switch (v.getId()) {
            case R.id.all_check_btn: {
                onAllCheckToggled();
                break;
            }
            case R.id.close_account_btn: {

                // Passes selectedProducts as built by the last recalculateTotal and the total as
                // yuan text; for example, totalPrice 2599 gives "¥25.99". The button is disabled
                // while nothing is chosen.
                SettleActivity.start(this, selectedProducts, 1, null, null, "¥" +
                        (double) totalPrice / 100);
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Sets the result on every call of finish, including the default back handling.
        setResult(456);
        super.finish();
    }

    @Override
    public void onItemChecked(int groupPosition, int childPosition, View v, boolean isChecked) {
        // The row's plus button lands here. The request asks for the current number plus one (2
        // becomes 3), and no upper limit is checked here. The positions ride along so that the
        // reply can find the row.
        ProdList prod = adapter.getChildItem(groupPosition, childPosition);
        int newNumber = prod.getNumber() + 1;

        ChangeProdNumRequestDTO cpNumReq = new ChangeProdNumRequestDTO();
        cpNumReq.setId(prod.getId());
        cpNumReq.setNumber(newNumber);
        cpNumReq.setChildPosition(childPosition);
        cpNumReq.setGroupPosition(groupPosition);
        ((CartPresenter) presenter).changeProdNum(cpNumReq);
    }

    @Override
    public void onItemChildClick(int groupPosition, int childPosition, View v, boolean isChecked) {
        ProdList prod = adapter.getChildItem(groupPosition, childPosition);

        int number = prod.getNumber();
        // A count of 1 is the floor, so the minus click does nothing; the adapter shows the
        // inactive minus icon at that count.
        if (number == 1) {
            return;
        }
        // For example, 3 becomes 2 in the request, and prod keeps 3 until onNumberChanged runs.
        int newNumber = --number;

        ChangeProdNumRequestDTO cpNumReq = new ChangeProdNumRequestDTO();
        cpNumReq.setId(prod.getId());
        cpNumReq.setNumber(newNumber);
        cpNumReq.setChildPosition(childPosition);
        cpNumReq.setGroupPosition(groupPosition);

        ((CartPresenter) presenter).changeProdNum(cpNumReq);
    }

    @Override
    public void onItemRemoved(int groupPosition, int childPosition) {

        // The server takes a list of ids; here only one row is deleted at a time.
        List<String> ids = new ArrayList<>();
        ProdList product = adapter.getChildItem(groupPosition, childPosition);
        ids.add(product.getId());

        DeleteProdRequestDTO dpReq = new DeleteProdRequestDTO();
        // The positions are kept in the request and handed back to onProductDeleted on success.
        dpReq.setGroupPosition(groupPosition);
        dpReq.setChildPosition(childPosition);
        dpReq.setIdList(ids);

        ((CartPresenter) presenter).deleteProd(dpReq);
    }

    @Override
    public void onItemToggled(int groupPosition, boolean isChecked) {

        // The adapter has already set the group's chosen flag before this call. Here only the
        // group's buyable products follow it, so unbuyable products keep their flag.
        CartProdList cartGroup = cartGroups.get(groupPosition);
        List<CartProdList.ProdList> cartItems = cartItemsMap.get(cartGroup.getCartPageName());
        for (int i = 0; i < cartItems.size(); i++) {

            if (isBuyable(cartItems.get(i))) {
                cartItems.get(i).setChoosed(isChecked);
            }
        }

        // isAllChosen looks only at group flags, so the all-check follows the groups rather than
        // the individual products.
        if (isAllChosen()) {
            allCheckBtn.setChecked(true);
        } else {
            allCheckBtn.setChecked(false);
        }

        adapter.notifyDataSetChanged();

        recalculateTotal();
    }

    @Override
    public void onCountChanged(int groupPosition, int childPosition, boolean isChecked) {

        CartProdList group = cartGroups.get(groupPosition);

        List<CartProdList.ProdList> childItems = cartItemsMap.get(group.getCartPageName());

        // flag stays true when every buyable product now matches the clicked state; unbuyable
        // products are skipped. With two buyable rows, checking the second while the first is
        // checked marks the group; unchecking either one clears it.
        boolean flag = true;
        for (int k = 0; k < childItems.size(); k++) {

            if (childItems.get(k).isChoosed() == isChecked || !isBuyable(childItems.get(k))) {
                continue;
            }
            flag = false;
            break;
        }

        if (flag) {
            group.setChoosed(isChecked);
        } else {
            group.setChoosed(false);
        }


        if (isAllChosen()) {
            allCheckBtn.setChecked(true);
        } else {
            allCheckBtn.setChecked(false);
        }

        adapter.notifyDataSetChanged();

        recalculateTotal();

    }

    /**
     * 是否全部都选中
     */
    private boolean isAllChosen() {

        // Every group must be chosen, including invalid groups whose checkbox is hidden. An empty
        // cart returns true.
        boolean allChoosed = true;
        for (int i = 0; i < cartGroups.size(); i++) {

            CartProdList group = cartGroups.get(i);
            if (!group.isChoosed()) {
                allChoosed = false;
                break;
            }
        }
        return allChoosed;
    }

    /**
     * 重新计算 价格 数量
     */
    private void recalculateTotal() {
        // The counters and the selected list are reset, so each call rebuilds them from the flags
        // alone.
        totalCount = 0;
        totalPrice = 0;

        selectedProducts.clear();
        for (int i = 0; i < cartGroups.size(); i++) {

            CartProdList group = cartGroups.get(i);
            List<CartProdList.ProdList> childItems = cartItemsMap.get(group.getCartPageName());

            for (int j = 0; j < childItems.size(); j++) {
                ProdList prod = childItems.get(j);

                // Only products that are both buyable and chosen count, so a chosen product that
                // becomes unbuyable drops out of the totals.
                if (isBuyable(prod) && prod.isChoosed()) {
                    totalCount += prod.getNumber();
                    // The amount is rounded to the nearest cent before it is added. For example,
                    // price 12.5 × 2 adds 2500.
                    totalPrice += Math.round(prod.getPrice() * prod.getNumber() * 100.0); // 金额，单位为分

                    // 封装选中的商品
                    CloseOrderRequestDTO.CartProduct product = new CloseOrderRequestDTO.CartProduct();
                    // The settle request carries product, colour, size and quantity, but not the
                    // price.
                    product.setColorId(prod.getColorId());
                    product.setNumber(prod.getNumber());
                    product.setSizeId(prod.getSizeId());
                    product.setProdId(prod.getProdId());
                    selectedProducts.add(product);
                }
            }
        }


        // A zero count restores the default labels and disables settling. Otherwise the count and
        // the price show: for example, count 3 and totalPrice 2500 give "已选  (3)" and "¥25.0 结算",
        // because the double prints with one decimal place.
        if (totalCount == 0) {
            allCheckBtn.setText("全选");
            closeAccountBtn.setText("结算");
            closeAccountBtn.setBackgroundResource(R.drawable.bg_close_c4);
            closeAccountBtn.setEnabled(false);
        } else {
            allCheckBtn.setText("已选  (" + totalCount + ")");
            closeAccountBtn.setText("¥" + (double) totalPrice / 100 + " 结算");
            closeAccountBtn.setBackgroundResource(R.drawable.bg_corner_black);
            closeAccountBtn.setEnabled(true);
        }

    }

    /**
     * 判断宝贝是否可以购买
     */
    private boolean isBuyable(ProdList prod) {
        // Null gives false. A product needs all three status codes at once: buyable 1, NtStatus 2
        // and TaobaoStatus 1.
        if (prod == null) {
            return false;
        } else if (prod.getBuyAble() == 1 // 可售
                && prod.getNtStatus() == 2 // 在南图 在售
                && prod.getTaobaoStatus() == 1) { // 淘宝状态

            return true;
        }

        return false;
    }

    /**
     * 点击 全选按钮
     */
    private void onAllCheckToggled() {
        // Every group gets the checkbox's new state, including invalid groups, but inside each
        // group only buyable products change.
        for (int i = 0; i < cartGroups.size(); i++) {

            CartProdList group = cartGroups.get(i);
            group.setChoosed(allCheckBtn.isChecked());
            List<CartProdList.ProdList> childItems = cartItemsMap.get(group.getCartPageName());

            for (int j = 0; j < childItems.size(); j++) {

                if (isBuyable(childItems.get(j))) {
                    childItems.get(j).setChoosed(allCheckBtn.isChecked());
                }
            }
        }

        adapter.notifyDataSetChanged();

        recalculateTotal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The whole cart is reloaded when REQUEST_SETTLE returns OK. The new response replaces the
        // groups and their selection flags.
        if (resultCode == RESULT_OK && requestCode == SettleActivity.REQUEST_SETTLE) {
            requestCartList();
        }

    }

}
