/*
 * Binds the cart's groups and product rows to an ExpandableListView, drawing each row from the
 * list and map that the activity passes to setData. It keeps those references rather than copies,
 * so the activity edits the data and then calls notifyDataSetChanged. Views are recycled, so every
 * bind sets all widget states again and installs new click listeners that capture the current
 * positions and objects. Checkbox clicks go to CartCountListener, and plus, minus and delete
 * clicks go to CartItemListener. A product's buyable status decides whether its controls are
 * enabled and how its row is coloured.
 */
package com.beldador.nothing.version2.instation.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.RoundedImageView;
import com.beldador.nothing.version2.instation.cart.listener.CartCountListener;
import com.beldador.nothing.version2.instation.cart.listener.CartItemListener;
import com.taltato.common.module.response.CartProdListResponseDTO.CartProdList;
import com.taltato.common.module.response.CartProdListResponseDTO.CartProdList.ProdList;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.widget.SideSlipLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseExpandableListAdapter {

    private Context context;
    private CartItemListener itemListener;
    private CartCountListener checkListener;

    private List<CartProdList> cartGroups;
    private Map<String, List<ProdList>> cartItemsMap;


    public CartAdapter(Context context) {
        this.context = context;
        // The list and map stay empty until setData is called, so getGroupCount returns 0 before
        // the first load.
        cartGroups = new ArrayList<>();
        cartItemsMap = new HashMap<>();
    }

    /**
     * 设置adapter的数据源
     *
     * @param groups 顶层目录
     * @param map    子条目
     */
    public void setData(List<CartProdList> groups, Map<String, List<ProdList>> map) {
        // Stores the caller's own objects, so later edits by the caller show after a refresh.
        this.cartGroups = groups;
        this.cartItemsMap = map;

        notifyDataSetChanged(); // 刷新适配器
    }

    public void setItemListener(CartItemListener itemListener) {
        // Must be set before the first click, because the row listeners call it directly.
        this.itemListener = itemListener;
    }

    public void setCheckListener(CartCountListener checkListener) {
        // Must be set before the first click, because the checkbox listeners call it directly.
        this.checkListener = checkListener;
    }

    @Override
    public int getGroupCount() {
        // Returns zero when the list is null or empty.
        return (cartGroups != null && cartGroups.size() > 0) ? cartGroups.size() : 0;
    }

    @Override
    public int getChildrenCount(int i) {
        // Children are found through the group's page name, so the map must hold an entry for
        // every group shown.
        String pageName = cartGroups.get(i).getCartPageName();
        return cartItemsMap.get(pageName).size();
    }

    @Override
    public Object getGroup(int i) {
        return getGroupItem(i);
    }

    public CartProdList getGroupItem(int i) {
        // Returns null for an empty list; an index past the end still throws from List.get.
        return (cartGroups != null && cartGroups.size() > 0) ? cartGroups.get(i) : null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return getChildItem(i, i1);
    }

    public ProdList getChildItem(int i, int i1) {
        String groupTitle = cartGroups.get(i).getCartPageName();
        return cartItemsMap.get(groupTitle).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are just positions, and hasStableIds is false, so the list view does not rely on ids
        // across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupHolder = null;
        // Each new view is inflated once and its widgets are cached in a holder stored as the tag;
        // a recycled view reuses that holder.
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_group, null);
            groupHolder.shopName = (TextView) convertView.findViewById(R.id.item_shop_name);
            groupHolder.divider = convertView.findViewById(R.id.item_group_divider);
            groupHolder.groupCheck = (CheckBox) convertView.findViewById(R.id.item_group_check);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        // The divider is reset first so that a recycled view from group 0 does not stay hidden;
        // only the first group has no divider.
        groupHolder.divider.setVisibility(View.VISIBLE);
        if (groupPosition == 0) {
            groupHolder.divider.setVisibility(View.GONE);
        }

        final CartProdList cartGroup = getGroupItem(groupPosition);

        if (cartGroup != null) {

            // A valid group shows its name and checkbox. An invalid group, with no buyable
            // product, shows a grey background and a fixed label in place of the name.
            if (cartGroup.isValid()) {
                convertView.setBackgroundResource(R.color.white);
                groupHolder.groupCheck.setVisibility(View.VISIBLE);
                groupHolder.shopName.setText(cartGroup.getCartPageName());

                // A new listener is installed on each bind, since the view may now show a
                // different group.
                groupHolder.groupCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The group flag is set first; the activity then makes the buyable
                        // children follow it.
                        cartGroup.setChoosed(((CheckBox) v).isChecked());

                        // 更新到listView中
                        checkListener.onItemToggled(groupPosition, ((CheckBox) v).isChecked());
                    }
                });
                // setChecked does not fire OnClickListener, so binding the state sends no toggle.
                groupHolder.groupCheck.setChecked(cartGroup.isChoosed());
            } else {

                convertView.setBackgroundResource(R.color.C36);
                groupHolder.groupCheck.setVisibility(View.GONE);
                groupHolder.shopName.setText("已失效");
            }

        }


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildViewHolder childHolder = null;

        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_child, null);

            childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_sub_check);
            childHolder.image = (RoundedImageView) convertView.findViewById(R.id.item_prod_img);
            childHolder.title = (TextView) convertView.findViewById(R.id.item_prod_title);
            childHolder.deleteBtn = (TextView) convertView.findViewById(R.id.item_prod_delete_btn);
            childHolder.condition = (TextView) convertView.findViewById(R.id.item_prod_condition);
            childHolder.price = (TextView) convertView.findViewById(R.id.item_prod_price);

            childHolder.numView = (TextView) convertView.findViewById(R.id.item_prod_num);
            childHolder.plusBtn = (ImageView) convertView.findViewById(R.id.item_prod_plus_btn);
            childHolder.minusBtn = (ImageView) convertView.findViewById(R.id.item_prod_minus_btn);

            childHolder.divider = convertView.findViewById(R.id.v_line);
            childHolder.slideLayout = (SideSlipLayout) convertView.findViewById(R.id.slide_layout);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // The divider is reset before hiding, for the same recycling reason; only the last child
        // has none.
        childHolder.divider.setVisibility(View.VISIBLE);
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            childHolder.divider.setVisibility(View.GONE);
        }

        final ProdList prod = getChildItem(groupPosition, childPosition);

        if (prod != null) {

            // 购买状态
            boolean canbuy = isBuyable(prod);

            // Unbuyable rows are grey, with their checkbox, plus and minus disabled; the delete
            // button stays active.
            if (canbuy) { // 正常宝贝
                convertView.setBackgroundResource(R.color.white);

                childHolder.minusBtn.setEnabled(true);
                childHolder.plusBtn.setEnabled(true);

                childHolder.checkBox.setEnabled(true);
            } else { // 非可购买状态

                convertView.setBackgroundResource(R.color.C36);
                childHolder.minusBtn.setEnabled(false);
                childHolder.plusBtn.setEnabled(false);
                childHolder.checkBox.setEnabled(false);

            }

            // 封面图片
            String tag = (String) childHolder.image.getTag(R.id.imageId);
            // The url last loaded into this image view is kept under R.id.imageId. The image is
            // requested again only when the url differs, so rebinding the same product does not
            // reload it.
            String url = prod.getPicture().getUrl();

            if (tag == null || !url.equals(tag)) {
                // 加载网络图片
                GlideLoader.getInstance().loadBitmapImage(context, prod.getPicture().getUrl(), childHolder.image);

                childHolder.image.setTag(R.id.imageId, url);
            }

            childHolder.title.setText(prod.getProdName());
            childHolder.numView.setText(prod.getNumber() + "");
            childHolder.condition.setText(prod.getSizeName() + "/" + prod.getColorName());
            childHolder.price.setText("¥" + prod.getPrice());

            // 初始化 side side 为隐藏状态
            childHolder.slideLayout.recover();

            // At a count of 1 the minus button shows the inactive icon, matching the activity
            // ignoring minus at 1.
            if (prod.getNumber() == 1) {
                childHolder.minusBtn.setImageResource(R.drawable.iv_un_minus);
            } else {
                childHolder.minusBtn.setImageResource(R.drawable.iv_minus);
            }

            // 复选框的点击监听
            childHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product flag is set before the callback, so the activity's group check
                    // sees the new value.
                    prod.setChoosed(((CheckBox) v).isChecked());

                    checkListener.onCountChanged(groupPosition, childPosition, ((CheckBox) v).isChecked());
                }
            });

            // 给复选框赋值
            childHolder.checkBox.setChecked(prod.isChoosed());

            // The holder is copied into a final local so that the anonymous listeners can use it.
            final ChildViewHolder holder = childHolder;


            // 删除
            childHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only positions are sent; the activity builds the delete request.
                    itemListener.onItemRemoved(groupPosition, childPosition);
                }
            });


            // 数量加
            childHolder.plusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 数量加
                    itemListener.onItemChecked(groupPosition, childPosition, holder.numView, holder.checkBox
                            .isChecked());
                }
            });


            // 数量减
            childHolder.minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus click goes to onItemChildClick in the same way.
                    itemListener.onItemChildClick(groupPosition, childPosition, holder.numView, holder
                            .checkBox.isChecked());
                }
            });

        }

        return convertView;
    }

    /**
     * 判断宝贝的购买状态
     */
    private boolean isBuyable(ProdList prod) {

        // Uses the same three status tests as the activity, so rows and totals agree on what is
        // buyable.
        if (prod == null) {
            return false;
        } else if (prod.getBuyAble() == 1 // 可售
                && prod.getNtStatus() == 2 // 在南图 在售
                && prod.getTaobaoStatus() == 1) { // 淘宝状态

            return true;
        }

        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Rows are not selectable; every action comes through the views inside them.
        return false;
    }


    /**
     * Caches the group row widgets so they are looked up only once per inflated view.
     */
    public static class GroupViewHolder {
        private TextView shopName;
        private View divider;
        private CheckBox groupCheck;
    }

    /**
     * Caches the product row widgets so they are looked up only once per inflated view.
     */
    public static class ChildViewHolder {

        private SideSlipLayout slideLayout; // 侧滑布局
        private CheckBox checkBox;
        private RoundedImageView image;
        private TextView title;


        private TextView deleteBtn; // 删除按钮
        private TextView condition;
        private TextView price;


        // 购买数量
        private TextView numView;
        private ImageView plusBtn;
        private ImageView minusBtn;

        private View divider;

    }


}
