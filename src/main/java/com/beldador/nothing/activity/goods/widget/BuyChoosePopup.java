/*
 * Builds a purchase popup for one product where the user picks size, color and quantity before
 * submitting an order. The choices live in the hosting activity's selection object, so they are
 * restored from it when initView sets up the views. The size and color tag rows each ask getStock
 * about a candidate combined with the other current choice. Each selection change refreshes the
 * other row, caps the quantity chooser by the stock of the chosen pair and rewrites the summary
 * text. The buy button passes the product and selection to submitOrder and closes the popup only
 * when that call returns true.
 */
package com.beldador.nothing.activity.goods.widget;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.GoodsInforActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.TagViewHolder;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.javabean.ProdColor;
import com.beldador.nothing.version2.http.javabean.ProdSize;
import com.beldador.nothing.version2.http.javabean.ProdStock;
import com.beldador.nothing.version2.http.javabean.ProductDetail;
import com.beldador.nothing.widget.BasePopupWindow;
import com.beldador.nothing.widget.ChooseTagsView;
import com.beldador.nothing.widget.NumberChooseLinearLayout;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.List;

public class BuyChoosePopup extends BasePopupWindow implements View.OnClickListener {


    LinearLayout sizeTagLayout;
    LinearLayout colorTagLayout;
    ChooseTagsView<ProdSize> sizeTags;
    ChooseTagsView<ProdColor> colorTags;
    TextView priceText;
    TextView originalPriceText;
    TextView titleText;
    ImageView brandImage;
    TextView chooseTagTitle;
    TextView chooseTagDesc;
    Button buyButton;
    NumberChooseLinearLayout countChooser;

    /**
     * Hosting screen; its selection object holds the chosen size, color and count, which this
     * popup reads and writes and getStock consults.
     */
    GoodsInforActivity activity2;
    ProductDetail product;

    public BuyChoosePopup(GoodsInforActivity activity2, ProductDetail product) {
        super(activity2, R.layout.pp_prod_buy_choose);
        this.activity2 = activity2;
        this.product = product;
    }

    @Override
    public void initView(View rootView, PopupWindow popupWindow) {
        sizeTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_size_tag);
        colorTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_color_tag);
        sizeTags = (ChooseTagsView<ProdSize>) rootView.findViewById(R.id.ctv_size_tags);
        colorTags = (ChooseTagsView<ProdColor>) rootView.findViewById(R.id.ctv_color_tags);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        originalPriceText = (TextView) rootView.findViewById(R.id.tv_original_price);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        brandImage = (ImageView) rootView.findViewById(R.id.iv_brand_pic);
        chooseTagTitle = (TextView) rootView.findViewById(R.id.tv_choose_tag_title);
        chooseTagDesc = (TextView) rootView.findViewById(R.id.tv_choose_tag_desc);
        buyButton = (Button) rootView.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);

        // Strike-through marks the original price as crossed out; ANTI_ALIAS is OR-ed in because
        // setFlags replaces the whole flag set rather than adding to it.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 设置基本信息
        ViewHelper.setTextOrEmpty(titleText, StringUtils.safeText(product.getName()));
        // A missing price falls back to "0", so the text passed here is the currency text followed
        // by 0 rather than only the currency text.
        ViewHelper.setTextOrHide(priceText, StringUtils.currencyText(product.getCurrency()) + StringUtils.textOrDefault(product.getPrice(), "0") + " ");
        ViewHelper.setTextOrHide(originalPriceText, StringUtils.currencyText(product.getCurrency()) + StringUtils.textOrDefault(product.getOriginalPrice(), "0"));
        // Only the first picture is shown; with a null or empty list an empty URL is handed to the
        // loader.
        String picUrl = (product.getPicList() == null || product.getPicList().size() <= 0) ? "" : product.getPicList().get(0).getUrl();
        GlideLoader.getInstance().loadBitmapInActivity(activity2, picUrl, brandImage);

        // 尺码颜色标签
        if (product.prodSizes != null && product.prodSizes.size() > 0) {
            setupSizeTags(product.prodSizes);
        } else {
            sizeTagLayout.setVisibility(View.GONE);
        }

        if (product.prodColors != null && product.prodColors.size() > 0) {
            setupColorTags(product.prodColors);
        } else {
            colorTagLayout.setVisibility(View.GONE);
        }

        // 数量选择框
        countChooser = (NumberChooseLinearLayout) rootView.findViewById(R.id.ncll_count);
        // A stored count of zero or less is ignored, leaving the chooser at its own starting
        // value.
        if (activity2.selection.count > 0) {
            countChooser.setCount(activity2.selection.count);
        }
        countChooser.setOnChangeListener(new NumberChooseLinearLayout.OnChangeListener() {
            @Override
            public void onCountChanged(int count) {
                // Each change is written straight back to the shared selection, so the order
                // submitted later carries the latest count.
                activity2.selection.count = count;
            }
        });

        refreshSelectionText();
    }

    /**
     * 刷新已选择文字:
     * 如果尺码和颜色都未选, 提示选择"尺码"和"颜色".
     * 否则显示"已选择:"及已选的尺码和颜色
     */
    private void refreshSelectionText() {
        if (activity2.selection.prodColor == null && activity2.selection.prodSize == null) {
            chooseTagTitle.setText("请选择\"尺码\"和\"颜色\"");
            chooseTagDesc.setText("");
            chooseTagTitle.setTextColor(AppResources.getColor(R.color.C15));
        } else {
            chooseTagTitle.setText("已选择:");
            chooseTagTitle.setTextColor(AppResources.getColor(R.color.C3));
            // Example: size "M" and color "Red" give "M" "Red" with quotes around each; with only
            // a color chosen the size part is skipped.
            String desc = "";
            if (activity2.selection.prodSize != null) {
                desc += "\"" + activity2.selection.prodSize.sizeName + "\" ";
            }
            if (activity2.selection.prodColor != null) {
                desc += "\"" + activity2.selection.prodColor.colorName + "\"";
            }
            chooseTagDesc.setText(desc);
        }
    }

    private void setupColorTags(final List<ProdColor> colors) {
        colorTags.setCallback(new ChooseTagsView.TagCallback<ProdColor>() {
            @Override
            public void bindItem(TagViewHolder holder, ProdColor data) {
                holder.getTextView(R.id.tv_text).setText(StringUtils.safeText(data.colorName));
            }

            @Override
            public void bindDisabled(TagViewHolder holder, ProdColor data) {
                styleDisabledTag(holder);
            }

            @Override
            public void bindNormal(TagViewHolder holder, ProdColor data) {
                styleUnselectedTag(holder);
            }

            @Override
            public void bindSelected(TagViewHolder holder, ProdColor data) {
                styleSelectedTag(holder);
            }

            @Override
            public int canSelect(ProdColor data) {
                // A color candidate is checked against the currently chosen size, so until a size
                // is chosen getStock returns Integer.MAX_VALUE for every color.
                return getStock(data, null);
            }

            @Override
            public void onSelectionChanged() {
                // color change effect size
                activity2.selection.prodColor = colorTags.getData();
                sizeTags.refresh();
                // Passing two nulls makes getStock use both stored choices, so the cap is the
                // stock of the exact pair, or Integer.MAX_VALUE while either is unset.
                countChooser.setMaxSize(getStock(null, null));
                refreshSelectionText();
            }
        }).setItems(colors, R.layout.item_text_circular_bead);

        // Restores a color kept in the shared selection from an earlier opening of the popup.
        if (activity2.selection.prodColor != null) {
            colorTags.select(activity2.selection.prodColor);
        }
    }

    private void setupSizeTags(final List<ProdSize> sizes) {
        sizeTags.setCallback(new ChooseTagsView.TagCallback<ProdSize>() {
            @Override
            public void bindItem(TagViewHolder holder, ProdSize data) {
                holder.getTextView(R.id.tv_text).setText(StringUtils.safeText(data.sizeName));
            }

            @Override
            public void bindDisabled(TagViewHolder holder, ProdSize data) {
                styleDisabledTag(holder);
            }

            @Override
            public void bindNormal(TagViewHolder holder, ProdSize data) {
                styleUnselectedTag(holder);
            }

            @Override
            public void bindSelected(TagViewHolder holder, ProdSize data) {
                styleSelectedTag(holder);
            }

            @Override
            public int canSelect(ProdSize data) {
                // A size candidate is checked against the currently chosen color, so with no color
                // chosen every size gets Integer.MAX_VALUE.
                return getStock(null, data);
            }

            @Override
            public void onSelectionChanged() {
                // size change effect color
                activity2.selection.prodSize = sizeTags.getData();
                colorTags.refresh();
                countChooser.setMaxSize(getStock(null, null));
                refreshSelectionText();
            }
        }).setItems(sizes, R.layout.item_text_circular_bead);

        // Restores a size kept in the shared selection from an earlier opening of the popup.
        if (activity2.selection.prodSize != null) {
            sizeTags.select(activity2.selection.prodSize);
        }
    }

    /**
     * The three style methods are shared by both tag rows, so sizes and colors look alike in each
     * state.
     */
    public void styleSelectedTag(TagViewHolder holder) {
        TextView textView = holder.getTextView(R.id.tv_text);
        textView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C15));
        textView.setBackgroundResource(R.drawable.bg_new_tag1_cut_line);
    }

    public void styleUnselectedTag(TagViewHolder holder) {
        TextView textView = holder.getTextView(R.id.tv_text);
        textView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C16));
        textView.setBackgroundResource(R.drawable.bg_new_tag3);
    }

    public void styleDisabledTag(TagViewHolder holder) {
        TextView textView = holder.getTextView(R.id.tv_text);
        textView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C15));
        textView.setBackgroundResource(R.drawable.bg_new_tag1_bg_c4);
    }

    /**
     * 获取库存
     */
    int getStock(ProdColor color, ProdSize size) {
        // 无库存列表, 认为库存无限
        if (product.prodStocks == null || activity2 == null || product.prodStocks.size() <= 0) {
            // Integer.MAX_VALUE stands for unlimited stock everywhere in this class; a null
            // activity also returns here, before the selection is read.
            return Integer.MAX_VALUE;
        }

        // Color, Size, 任意一个不提供, 使用已选择的值补充
        if (color == null) {
            color = activity2.selection.prodColor;
        }
        if (size == null) {
            size = activity2.selection.prodSize;
        }

        // 尺码和颜色都需确定, 否则认为库存无限
        int count = 0;
        if (color != null) {
            count += 1;
        }
        if (size != null) {
            count += 1;
        }
        // Example: getStock(red, null) with no stored size counts 1 and returns unlimited; only
        // when both a color and a size are known is the table searched.
        if (count <= 1) {
            return Integer.MAX_VALUE;
        }

        // 遍历库存表
        for (ProdStock stock : product.prodStocks) {
            // Ids are compared through StringUtils.isEqual; the first row matching both ids wins,
            // so a later duplicate row for the same pair is never read.
            if (StringUtils.isEqual(stock.colorId, color.id) && StringUtils.isEqual(stock.sizeId, size.id)) {
                // The stored number is returned as is, zero included.
                return stock.number;
            }
        }

        // 库存表无相关项, 认为库存无限
        return Integer.MAX_VALUE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy) {
            // activity here is the field inherited from BasePopupWindow; the popup stays open
            // whenever submitOrder returns false.
            boolean jumped = StartActivityUtil.submitOrder(activity, product, activity2.selection);
            if (jumped) {
                popupWindow.dismiss();
            }
        }
    }

}
