/*
 * Frame layout that inflates a settings-style row with a title, a subtitle, a line under the
 * subtitle, a bottom line and an optional tip icon. Every constructor ends in the three-argument
 * one. That constructor inflates the row and then applies the XML attributes through the same
 * public setters callers use later.
 */
package com.beldador.nothing.version2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;

public class ItemStubLayout extends FrameLayout{

    public ItemStubLayout(@NonNull Context context) {
        this(context,null);
    }

    public ItemStubLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemStubLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation has to come first, because readAttributes calls setters that dereference the
        // view fields assigned in initViews.
        initViews(context);
        readAttributes(context,attrs);

    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_stub,this);
        titleView= (TextView) findViewById(R.id.item_stub_title);
        subTitleView= (TextView) findViewById(R.id.item_stub_sub_title);
        subLine=findViewById(R.id.stub_layout_sub_line);
        bottomLine=findViewById(R.id.stub_layout_bottom_line);
        tipIcon= (ImageView) findViewById(R.id.item_stub_tip_icon);
    }

    private void readAttributes(@NonNull Context context,@Nullable AttributeSet attrs){

        // attrs is null when the view is built from code. The array then yields defaults, so the
        // title and subtitle are null and both lines are hidden.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ItemStubLayout);

        // Attributes are read by position, so these indexes must follow the attribute order of the
        // ItemStubLayout styleable.
        setTitle(typedArray.getString(3));
        setSubTitle(typedArray.getString(2));
        setBottomLineVisible(typedArray.getBoolean(0,false));
        setSubLineVisible(typedArray.getBoolean(1,false));

        // Recycling returns the array for reuse, so it must not be read after this.
        typedArray.recycle();

    }

    public void setTitle(@StringRes int titleRes){
        // Resolves the resource id to text; an id with no string resource throws.
        setTitle(getResources().getString(titleRes));
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle){
        subTitleView.setText(subTitle);
    }

    public void setSubTitle(@StringRes int subTitleRes){
        setSubTitle(getResources().getString(subTitleRes));
    }

    public void setTipIcon(@DrawableRes int iconRes){

        // Setting an icon also makes it visible; hideTipIcon hides it again.
        tipIcon.setVisibility(VISIBLE);
        tipIcon.setImageResource(iconRes);

    }

    public void hideTipIcon(){
        tipIcon.setVisibility(GONE);
    }

    public void setBottomLineVisible(boolean visible){
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSubLineVisible(boolean visible){
        subLine.setVisibility(visible ? VISIBLE : GONE);
    }

    private TextView titleView; // 标题

    private TextView subTitleView; // 子标题

    private View subLine; //子标题下划线

    private View bottomLine; //item底部下划线

    private ImageView tipIcon; //提示图标

}
