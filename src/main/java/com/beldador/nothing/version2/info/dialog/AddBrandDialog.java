/*
 * Shows a dialog for entering a brand name and an average price, prefilled when an existing
 * BrandBean is given, and hands the entered text to an AddBrandCallback. show() inflates the
 * layout, wires the submit and close buttons, and stores the created AlertDialog in a field. The
 * click handlers dismiss through that field. The id passed to the callback is null only when the
 * dialog was built without a bean.
 */
package com.beldador.nothing.version2.info.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.module.bean.BrandBean;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class AddBrandDialog {

    private Context context;
    /**
     * Null when no brand is being edited; the inputs then start empty.
     */
    private BrandBean brand;
    private AlertDialog dialog;
    /**
     * May be null; a valid submit then neither closes the dialog nor reports anything.
     */
    private AddBrandCallback listener;

    public AddBrandDialog(Context context, BrandBean bean){
        this.context = context;
        this.brand = bean;
    }

    public interface AddBrandCallback{
        /**
         * avg is the raw text of the price field, not parsed. brandId is the bean's id, or null
         * when there is no bean.
         */
        void submit(String name, String avg, Integer brandId);
    }

    public void setListener(AddBrandCallback listener) {
        this.listener = listener;
    }

    public void show() {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_add_brand, null);
        Builder builder = new Builder(context);
        EditText brandNameInput = (EditText) parent.findViewById(R.id.dialog_plat_info_brand_name);
        EditText priceInput = (EditText) parent.findViewById(R.id.dialog_plat_info_price);
        TextView bindButton = (TextView) parent.findViewById(R.id.dialog_plat_info_bind);
        ImageView closeButton = (ImageView) parent.findViewById(R.id.dialog_plat_info_close);

        // Digits-only input, so neither a decimal point nor a sign can be typed.
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        if(brand != null){
            brandNameInput.setText(brand.getName());
            // String concatenation turns the numeric price into field text; a price of 300 shows
            // as "300".
            priceInput.setText("" + brand.getPrice());
        }

        bindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String brandName = brandNameInput.getText().toString();
                String price = priceInput.getText().toString();
                // Checks the name first, then the price. The first empty field shows a toast
                // asking for it, and the dialog stays open.
                if(StringUtils.isEmpty(brandName)) {
                    ToastUtils.showMessage("请输入品牌名称");
                }else if(StringUtils.isEmpty(price)) {
                    ToastUtils.showMessage("请输入品牌均价");
                }else if(AddBrandDialog.this.listener != null){
                    // The dialog is closed before the callback runs.
                    AddBrandDialog.this.dialog.dismiss();
                    if(brand != null){
                        AddBrandDialog.this.listener.submit(brandName, price, brand.getId());
                    }else{
                        AddBrandDialog.this.listener.submit(brandName, price, null);
                    }
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the input without calling the listener.
                dialog.dismiss();
            }
        });
        builder.setView(parent);
        dialog = builder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // 限制输入最多两位小数
    private static class DecimalWatcher implements TextWatcher {
        private EditText editText;

        private int decimalPlaces = 2;

        public DecimalWatcher(EditText editText) {
            this.editText = editText;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + decimalPlaces + 1);
                    editText.setText(s);
                    editText.setSelection(s.length()); //光标移到最后
                }
            }
            //如果"."在起始位置,则起始位置自动补0
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            //如果起始位置为0,且第二位跟的不是".",则无法后续输入
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
