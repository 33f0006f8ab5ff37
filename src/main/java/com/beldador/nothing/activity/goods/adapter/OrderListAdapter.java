/*
 * Fills each order row from the item list, building the total, freight, color and size texts, and
 * picks the action button from the order status. Status 1 rows open a payment chooser whose WeChat
 * or Alipay choice reaches a PayManager that getPresenter builds on first use. On rows with other
 * statuses the visible button reopens the product page. The brand image opens the brand, and the
 * row itself opens the order detail. The PayManager callback closes the loading dialog that
 * getPresenter opens, and reloads the list after a successful payment.
 */
package com.beldador.nothing.activity.goods.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.OrderListActivity;
import com.beldador.nothing.activity.goods.widget.PayChoosePopup;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.response.FindOrderListByStatusResponse;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.PayManager;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ThirdAppUtil;
import com.beldador.nothing.util.ViewHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends ListAdapter {
    /**
     * Backing list for the rows; getDataList returns this same list, so whatever a caller adds to
     * it or clears from it is what getCount and getView then see.
     */
    List<FindOrderListByStatusResponse.Item> items = new ArrayList<>();
    OrderListActivity activity;
    /**
     * Set on the first getPresenter call and reused for every later payment, so its callback is
     * registered once.
     */
    public PayManager presenter;

    public OrderListAdapter(Activity activity) {
        super();
        // The cast is needed because the pay callback calls refreshList and the loading methods of
        // OrderListActivity; an activity of any other type fails here.
        this.activity = (OrderListActivity) activity;
    }

    @Override
    protected int getDataSize() {
        return items.size();
    }

    @Override
    public List<FindOrderListByStatusResponse.Item> getDataList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderItemHolder holder = null;
        // Rows are recycled: the holder is built once per inflated view and kept as its tag, so
        // later binds skip the view lookups.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_order_list, null);
            holder = new OrderItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (OrderItemHolder) view.getTag();
        }
        final FindOrderListByStatusResponse.Item item = items.get(i);
        // A null entry still gets a row; its three click listeners are cleared so a recycled view
        // cannot open pages or payment for the item it showed before.
        if (item == null) {
            holder.buyAgainBtn.setOnClickListener(null);
            holder.brandHead.setOnClickListener(null);
            view.setOnClickListener(null);
            return view;
        }

        ImageLoaderHelper.displayTaggedDefault(StringUtils.toImageUrl(item.brandLogo), holder.brandHead, true);
        ImageLoaderHelper.displayTaggedDefault(StringUtils.toImageUrl(item.picture), holder.picture, true);
        ViewHelper.setTextOrEmpty(holder.brandName, StringUtils.nullToEmpty(item.brandName));
        //设置订单状态
        ViewHelper.setTextOrEmpty(holder.statusText, StringUtils.getOrderStatusText(item.orderStatus, item.logisticsUrl));
        //设置价格和运费
        String pirceAndFreight = "合计：￥" + StringUtils.formatPrice(item.totalPrice) + "（" + (item.freight == 0 ? "免运费" : "含运费￥" + StringUtils.formatPrice(item.freight)) + "）";
        // The text is 合计：￥ plus the formatted total, then in full-width brackets either 免运费 when
        // freight is exactly 0, or 含运费￥ plus the formatted freight for any other value.
        ViewHelper.setTextOrEmpty(holder.descText, pirceAndFreight);
        //设置颜色和尺寸
        StringBuffer colorAndSize = new StringBuffer();
        // Both labels are always written, so a missing color or size leaves an empty value after
        // its label rather than hiding it.
        colorAndSize.append("颜色：").append(StringUtils.nullToEmpty(item.colorName)).append("  ").append("尺码：").append(StringUtils.nullToEmpty(item.sizeName));
        ViewHelper.setTextOrEmpty(holder.desc, StringUtils.nullToEmpty(colorAndSize.toString()));
        //设置商品数量
        ViewHelper.setTextOrEmpty(holder.count, "x" + item.number);
        //设置价格
        ViewHelper.setTextOrEmpty(holder.price, "￥" + StringUtils.formatPrice(item.price));
        //设置商品名称
        ViewHelper.setTextOrEmpty(holder.name, StringUtils.nullToEmpty(item.prodName));
        //设置按钮
        if (item.orderStatus == 3) {
            // Status 3 hides the button; because rows are recycled, the other branch must set
            // visibility back along with text, color and background.
            holder.buyAgainBtn.setVisibility(View.GONE);
        } else {
            holder.buyAgainBtn.setVisibility(View.VISIBLE);
            // Status 1 gets the pay label in the C8 style; any other shown status gets the
            // buy-again label in the C3 style, matching the click branch below.
            if (item.orderStatus == 1) {
                //已下单
                holder.buyAgainBtn.setText("去支付");
                holder.buyAgainBtn.setTextColor(AppResources.getColor(R.color.C8));
                holder.buyAgainBtn.setBackgroundResource(R.drawable.bg_btn_c8);
            } else {
                holder.buyAgainBtn.setText("再次购买");
                holder.buyAgainBtn.setTextColor(AppResources.getColor(R.color.C3));
                holder.buyAgainBtn.setBackgroundResource(R.drawable.bg_btn_c3);
            }
        }

        //设置再次购买按钮点击
        holder.buyAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is read from the captured item at click time, so the action matches
                // the label set above for the same item.
                if (item.orderStatus == 1) {
                    new PayChoosePopup(activity, new PayChoosePopup.PayChooseListener() {
                        @Override
                        public void onWxPay() {

                            // The install check runs before getPresenter, so a missing WeChat app
                            // only shows a toast and never opens the loading dialog.
                            if (!ThirdAppUtil.isWeChatInstalled(activity)) {
                                ToastUtils.showMessage("微信未安装");
                                return;
                            }
                            // Pay type 2 is sent on the WeChat path and 1 on the Alipay path; both
                            // fetch parameters for this order's id.
                            getPresenter().fetchPayParams(item.id, 2);
                        }

                        @Override
                        public void onAliPay() {

                            getPresenter().fetchPayParams(item.id, 1);
                        }
                    }).show();
                } else {
                    // Any shown status other than 1 reopens the product page for this item's
                    // product id, passing 2.
                    StartActivityUtil.openProductItem(activity, item.prodId, 2);
                }
            }
        });
        //设置品牌点击
        holder.brandHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.openBrandDetail(activity, item.brandId);
            }
        });

        //设置订单点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.openOrderInfoByNo(activity, item.id);
            }
        });
        return view;
    }

    /**
     * Caches the child views of one item_order_list row.
     */
    class OrderItemHolder {
        public ImageView picture;
        public TextView name;
        public TextView buyAgainBtn;
        public RelativeLayout brandBottom;
        public TextView price;
        public TextView count;
        public TextView desc;
        public ImageView brandHead;
        public TextView brandName;
        public TextView statusText;
        public TextView descText;
        public TextView orderBtn;

        OrderItemHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.iv_good_pic);
            name = (TextView) view.findViewById(R.id.tv_pro_name);
            buyAgainBtn = (TextView) view.findViewById(R.id.tv_buy_again);
            brandBottom = (RelativeLayout) view.findViewById(R.id.ll_brand_bottom);
            price = (TextView) view.findViewById(R.id.tv_good_price);
            count = (TextView) view.findViewById(R.id.tv_count);
            desc = (TextView) view.findViewById(R.id.tv_order_desc);

            brandHead = (ImageView) view.findViewById(R.id.iv_head);
            brandName = (TextView) view.findViewById(R.id.tv_brand_name);
            statusText = (TextView) view.findViewById(R.id.tv_order_status);
            descText = (TextView) view.findViewById(R.id.tv_desc);

            orderBtn = (TextView) view.findViewById(R.id.tv_order_btn);
        }
    }

    /**
     * Builds the PayManager and its callback on the first call only, but shows the loading dialog
     * on every call, so each payment request relies on a callback that dismisses it.
     */
    public PayManager getPresenter() {
        if (presenter == null) {
            presenter = new PayManager(activity);
            presenter.setCallback(new PayManager.PayCallback() {
                @Override
                public void onPaySuccess(String mode) {
                    // A successful payment reloads the list so the paid order's status text and
                    // button are rebound.
                    activity.dismissLoading();
                    activity.refreshList();
                }

                @Override
                public void onPayCancelled() {
                    activity.dismissLoading();
                }

                @Override
                public void onPayFailed(String reason) {
                    activity.dismissLoading();
                }

                @Override
                public void onPayTypeSelected(int type) {
                    // Type 2 keeps the loading dialog open and stores a false flag under
                    // KEY_WX_PAY_NO_JUMP; any other type dismisses the dialog here.
                    if (type == 2) {
                        CacheUtil.putObject(IntentKeys.KEY_WX_PAY_NO_JUMP, new Boolean(false));
                    } else {
                        activity.dismissLoading();
                    }
                }

                @Override
                public void onPayStart() {
                }
            });
        }
        activity.showLoadingWithMessage(false, "");
        return presenter;
    }
}
