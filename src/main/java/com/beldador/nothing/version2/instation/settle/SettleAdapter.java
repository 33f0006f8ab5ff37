/*
 * Feeds an expandable list on the settlement screen. Each group is one shop's order (a
 * BrandInfoBean), shown by its cart page name. Its children are that shop's products followed by
 * one extra summary row with freight, total, final and discount amounts, an editable remark and a
 * coupon row. Remarks the user types are kept in a map keyed by buy-shop id, so they survive row
 * recycling and can be gathered by collectRemarks. Taps on a coupon row go to the
 * CouponClickListener with the group position and that shop's coupon list, and setBrands swaps the
 * data and refreshes the list.
 */
package com.beldador.nothing.version2.instation.settle;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.RoundedImageView;
import com.taltato.common.module.bean.BrandInfoBean;
import com.taltato.common.module.bean.BrandInfoBean.BrandProductInfo;
import com.taltato.common.module.bean.BrandInfoBean.BrandSummaryBean;
import com.taltato.common.module.bean.CouponBean;
import com.taltato.common.module.bean.RemarkBean;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettleAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<BrandInfoBean> brands;
    /**
     * Remarks typed by the user, keyed by the buy shop's id. It holds only shops whose remark
     * field was edited, and a later edit for the same shop replaces the earlier text.
     */
    private Map<String, String> remarks;

    /**
     * May stay null, in which case taps on a coupon row do nothing.
     */
    private CouponClickListener couponListener;


    public SettleAdapter(Context context) {
        this.context = context;
        this.brands = new ArrayList<>();
        remarks = new HashMap<>();
    }

    public void setCouponListener(CouponClickListener couponListener) {
        this.couponListener = couponListener;
    }

    /**
     * Keeps the caller's list reference and triggers a redraw; null is accepted and gives zero
     * groups. Remarks typed earlier stay in the map across calls.
     */
    public void setBrands(List<BrandInfoBean> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getChildTypeCount() {
        // Product rows and the footer use different layouts, so the list hands a recycled view
        // only to a row of the same type. Type values must stay below this count (TYPE_PRODUCT 0,
        // TYPE_FOOTER 1).
        return 2;
    }

    @Override
    public int getGroupCount() {
        // A null list and an empty list both mean no groups.
        if (brands == null) {
            return 0;
        } else if (brands.size() == 0) {
            return 0;
        } else {
            return brands.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A shop with N products has N+1 children, the last being the summary footer. Example: 3
        // products give children 0 to 3, with 3 as the footer. A null or empty item list gives no
        // children at all, footer included.
        List<BrandProductInfo> brandProds = brands.get(groupPosition).getItemList();

        if (brandProds == null) {
            return 0;
        } else if (brandProds.size() > 0) {
            return brandProds.size() + 1; //多加了一个底部统计
        } else
            return 0;
    }

    @Override
    public BrandInfoBean getGroup(int groupPosition) {
        // Gives null for a null or empty list; a position outside a non-empty list still reaches
        // List.get.
        if (brands == null) {
            return null;
        } else if (brands.size() > 0) {
            return brands.get(groupPosition);
        } else
            return null;
    }

    @Override
    public BrandProductInfo getChild(int groupPosition, int childPosition) {
        // getChildView asks for a child only on product rows, because the footer position equals
        // the list size and has no product behind it.
        List<BrandProductInfo> brandProds = brands.get(groupPosition).getItemList();

        if (brandProds == null) {
            return null;
        } else if (brandProds.size() > 0) {
            return brandProds.get(childPosition);
        } else
            return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returning false tells the list not to rely
        // on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.settle_item_group, parent, false);
            holder = new GroupViewHolder();
            holder.shopNameView = (TextView) convertView.findViewById(R.id.item_shop_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        BrandInfoBean brandInfoBean = getGroup(groupPosition);
        if (brandInfoBean != null)
            holder.shopNameView.setText(brandInfoBean.getShopOrder().getCartPageName());

        return convertView;
    }

    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_FOOTER = 1;

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The footer sits one past the last product. Example: with 3 products, position 3 is
        // TYPE_FOOTER and positions 0 to 2 are TYPE_PRODUCT.
        if (childPosition == brands.get(groupPosition).getItemList().size()) {
            return TYPE_FOOTER;
        } else
            return TYPE_PRODUCT;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        // Because of getChildTypeCount, a non-null convertView here always comes from a row of the
        // same type, so its tag holds the matching holder.
        switch (getChildType(groupPosition, childPosition)) {
            case TYPE_PRODUCT:
                ProductViewHolder productHolder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.settle_item_list_child, parent, false);
                    productHolder = new ProductViewHolder();
                    productHolder.imageView = (RoundedImageView) view.findViewById(R.id.item_list_prod_img);
                    productHolder.nameView = (TextView) view.findViewById(R.id.item_child_list_prod_name);
                    productHolder.numberView = (TextView) view.findViewById(R.id.item_child_list_prod_num);
                    productHolder.priceView = (TextView) view.findViewById(R.id.item_child_list_prod_price);
                    productHolder.checkView = (TextView) view.findViewById(R.id.item_list_select);
                    view.setTag(productHolder);
                } else {
                    productHolder = (ProductViewHolder) view.getTag();
                }
                final BrandProductInfo productInfo = getChild(groupPosition, childPosition);
                if (productInfo != null) {
                    String imageUrl = productInfo.getPicture().getUrl(); //网络地址
                    // The URL last loaded into this recycled image view is stored under
                    // R.id.imageId. The load is skipped when the same picture is already shown and
                    // repeated when the row now shows another product.
                    String tagUrl = (String) productHolder.imageView.getTag(R.id.imageId);
                    if (tagUrl == null || !imageUrl.equals(tagUrl)) {
                        GlideLoader.getInstance().loadBitmapImage(context, productInfo.getPicture().getUrl(), productHolder.imageView);
                        productHolder.imageView.setTag(R.id.imageId, imageUrl);
                    }

                    productHolder.nameView.setText(productInfo.getProdName());
                    // Size and colour are joined with a slash; for example size M and colour Red
                    // give M/Red.
                    productHolder.checkView.setText(productInfo.getSizeName() + "/" + productInfo.getColorName());
                    // A quantity of 2 shows as X2.
                    productHolder.numberView.setText("X" + productInfo.getNumber());
                    productHolder.priceView.setText("¥ " + productInfo.getPrice());
                }
                break;
            case TYPE_FOOTER:
                SummaryViewHolder summaryHolder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.settle_item_bottom_child, parent, false);
                    summaryHolder = new SummaryViewHolder();
                    summaryHolder.freightView = (TextView) view.findViewById(R.id.item_bottom_child_freight);
                    summaryHolder.totalPriceView = (TextView) view.findViewById(R.id.item_bottom_child_total_price);
                    summaryHolder.realPriceView = (TextView) view.findViewById(R.id.item_bottom_child_real_price);
                    summaryHolder.remarkInput = (EditText) view.findViewById(R.id.item_bottom_child_remark);
                    summaryHolder.couponLayout = (LinearLayout) view.findViewById(R.id.settle_item_coupon_layout);
                    summaryHolder.couponTipsView = (TextView) view.findViewById(R.id.settle_item_coupon_tips);
                    summaryHolder.discountView = (TextView) view.findViewById(R.id.item_bottom_child_discounts_price);
                    summaryHolder.couponTitleView = (TextView) view.findViewById(R.id.settle_item_coupon_tips_title);
                    view.setTag(summaryHolder);
                } else {
                    summaryHolder = (SummaryViewHolder) view.getTag();
                }
                final BrandSummaryBean summary = getGroup(groupPosition).getShopOrder();
                // The watcher from the previous bind must come off before setText below. Otherwise
                // filling the recycled field with this shop's remark would fire it and save that
                // text under the shop the row showed before.
                if (summaryHolder.remarkWatcher != null)
                    summaryHolder.remarkInput.removeTextChangedListener(summaryHolder.remarkWatcher);
                if (summary != null) {
                    summaryHolder.freightView.setText("¥ " + summary.getFreight());
                    summaryHolder.totalPriceView.setText("¥ " + summary.getTotalMoney());
                    summaryHolder.realPriceView.setText("¥ " + summary.getTerminalMoney());
                    summaryHolder.discountView.setText("-¥ " + summary.getDiscountMoney());
                    // A remark typed for this shop comes first, so a recycled row shows its own text.
                    String remark = remarks.get(summary.getBuyShop().getId());
                    // Falls back to the remark in the shop summary when the user has typed none. A
                    // typed empty string is non-null, so it still wins over that remark.
                    summaryHolder.remarkInput.setText(remark != null ? remark : summary.getRemark());
                    // The new watcher captures this row's summary and is kept on the holder, so
                    // the next bind of this view can detach it.
                    summaryHolder.remarkWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Every change overwrites the shop's entry, so the map always holds
                            // the field's full current text.
                            remarks.put(summary.getBuyShop().getId(), s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    // Attached only after setText, so showing the stored remark doesn't write it
                    // back into the map.
                    summaryHolder.remarkInput.addTextChangedListener(summaryHolder.remarkWatcher);
                }
                final BrandInfoBean brandInfoBean = getGroup(groupPosition);
                if (brandInfoBean != null) {
                    final ArrayList<CouponBean> coupons = brandInfoBean.getShopOrder().getShopCouponList();
                    boolean hasCoupon;
                    //没有优惠券时
                    if (coupons == null || coupons.size() <= 0) {
                        hasCoupon = false;
                        bindCouponRow(hasCoupon, brandInfoBean.getShopOrder().getCouponIndicate()
                                , summaryHolder.couponLayout, summaryHolder.couponTipsView, summaryHolder.couponTitleView, 0);
                    } else {
                        hasCoupon = true;
                        bindCouponRow(hasCoupon, brandInfoBean.getShopOrder().getCouponIndicate()
                                , summaryHolder.couponLayout, summaryHolder.couponTipsView, summaryHolder.couponTitleView, coupons.size());
                    }
                    // The listener is replaced on each bind and captures this bind's groupPosition
                    // and coupons, so a recycled row reports the shop it now shows. A hidden
                    // (GONE) row gets no taps.
                    summaryHolder.couponLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (couponListener != null) {
                                couponListener.onCouponClick(groupPosition, coupons);
                            }
                        }
                    });

                }
                break;
        }
        return view;
    }

    /**
     * Shows the coupon row only when the shop has coupons, then sets its two labels. If
     * couponIndicate counts as selected, the title becomes a plain label and the tip shows that
     * indicator text. Otherwise the title says nothing is chosen and the tip shows the coupon
     * count. Example: an empty indicator with 3 coupons gives the title "优惠券: 未选择" and the tip
     * "3张".
     */
    private void bindCouponRow(boolean hasCoupon
            , String couponIndicate
            , LinearLayout couponLayout
            , TextView couponTipsView
            , TextView couponTitleView
            , int couponSize) {
        int showType = hasCoupon ? View.VISIBLE : View.GONE;

        couponLayout.setVisibility(showType);
        boolean hasSelected = true;
        // An empty indicator and the literal 未选择 both count as no coupon chosen.
        if (StringUtils.isEmpty(couponIndicate)
                || StringUtils.isEquals(couponIndicate, "未选择")) {
            hasSelected = false;
        }
        if (hasSelected) {
            couponTitleView.setText("优惠券:");
            couponTipsView.setText(couponIndicate);
        } else {
            couponTitleView.setText("优惠券: 未选择");
            couponTipsView.setText(couponSize + "张");
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows aren't selectable; the coupon row handles taps through its own click listener.
        return false;
    }

    /**
     * Builds one RemarkBean per entry in the remarks map, pairing shop id and text. It returns an
     * empty list, never null, when nothing was typed. Only edited shops appear, and the order
     * follows HashMap iteration rather than the shops' display order.
     */
    public List<RemarkBean> collectRemarks() {
        List<RemarkBean> list = new ArrayList<>();
        if (remarks != null && remarks.size() > 0) {
            Iterator<String> stringIterator = remarks.keySet().iterator();
            String buyShopId;
            while (stringIterator.hasNext()) {
                buyShopId = stringIterator.next();
                RemarkBean bean = new RemarkBean();
                bean.setBuyShopId(buyShopId);
                bean.setRemark(remarks.get(buyShopId));
                list.add(bean);
            }
        }
        return list;
    }

    public static class GroupViewHolder {
        private TextView shopNameView;
    }

    private static class ProductViewHolder {
        private RoundedImageView imageView;
        private TextView nameView;
        private TextView checkView;
        private TextView numberView;
        private TextView priceView;

    }

    private static class SummaryViewHolder {
        private TextView freightView;
        private TextView totalPriceView;
        private TextView realPriceView;
        private EditText remarkInput;
        /**
         * The watcher currently attached to remarkInput, kept so the next bind of this recycled
         * view can remove it.
         */
        private TextWatcher remarkWatcher;
        private LinearLayout couponLayout;
        private TextView couponTipsView;
        private TextView couponTitleView;
        private TextView discountView;
    }


    /**
     * Receives the group position and that shop's coupon list. The row that fires it is visible,
     * and so clickable, only when that list holds at least one coupon.
     */
    public interface CouponClickListener {
        void onCouponClick(int groupPosition, ArrayList<CouponBean> coupons);
    }
}
