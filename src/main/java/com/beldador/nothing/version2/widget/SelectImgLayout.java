/*
 * Grid ViewGroup that shows one square cell per adapter item, followed by an add-picture button
 * while there are fewer than nine items. A data-set observer on the adapter rebuilds all children
 * whenever the adapter reports a change; setAdapter alone does not rebuild. onMeasure works out
 * each cell's size and its left and top offsets, storing them in this class's LayoutParams, and
 * onLayout places the children at those offsets. Item clicks go to the item listener with their
 * position, and the add button reaches the open-photo listener through onClick.
 */
package com.beldador.nothing.version2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;

public class SelectImgLayout extends ViewGroup implements View.OnClickListener{

    private static final String TAG="SelectImgLayout";

    public static final int DEFAULT_SPACING =10;

    public static final int DEFAULT_COLUMNS =3;

    private int columns; //列数

    private int spacing; //边距

    private OnItemClickListener itemClickListener; // item监听

    private BaseAdapter adapter;

    private AdapterDataObserver adapterObserver;

    private SelectImgLayout.OnOpenPhotoListener openPhotoListener;

    public SelectImgLayout(Context context) {
        super(context);
        readAttributes(context,null);
    }

    public SelectImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
        // Only this constructor turns drawing off for the group.
        setWillNotDraw(true);
    }

    public SelectImgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }


    private void readAttributes(Context context,AttributeSet attrs){

        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.SelectImgLayout);

        // The default is used as raw pixels, because getDimension returns a pixel value.
        spacing= (int) typedArray.getDimension(1,DEFAULT_SPACING);

        // columns must be above one, because onMeasure divides by columns minus one.
        columns=typedArray.getInteger(0,DEFAULT_COLUMNS);

        // The add button exists from construction, before any adapter is set.
        addAddButton();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach, because onDetachedFromWindow clears the observer.
        if(adapter != null && adapterObserver == null){
            adapterObserver = new AdapterDataObserver();
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    /**
     * 设置item监听
     */
    public void setOnItemClickListener(SelectImgLayout.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAdapter(BaseAdapter adapter){

        if(this.adapter != null && adapterObserver != null){
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        this.adapter=adapter;

        if(this.adapter != null){
            // Registering builds no children; they are rebuilt only when the adapter reports a
            // change.
            adapterObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }

    }

    public void setItemView(){

        // This also removes the add button, which is added again below when there is room.
        removeAllViews();

        int nums=adapter.getCount();

        for (int i=0;i<nums;i++){
            final int position=i;

            // No view is passed for reuse, so every item view is created anew on each rebuild.
            final View itemView=adapter.getView(i,null,this);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener!=null){
                        itemClickListener.onItemClick(itemView,position);
                    }
                }
            });
            addView(itemView);
        }

        // Nine items fill the grid, so the add button is left out at that count.
        if(nums < 9){
            addAddButton();
        }
    }


    private void addAddButton(){
        ImageView addView = new ImageView(getContext());
        addView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.displayResource(R.drawable.icon_add_pic,addView);
        // Item views carry their own listeners, so in this class this handler serves the add
        // button.
        addView.setOnClickListener(this);
        addView(addView);
    }

    public void setOpenPhotoListener(OnOpenPhotoListener openPhotoListener) {
        this.openPhotoListener = openPhotoListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // mLines is the index of the last row started, and previousRowsHeight sums the rows before
        // it.
        int mLines=0;
        int row=0;
        int previousRowsHeight=0; // 已完成各行的高度之和
        int subHeight=0; // 当前行的高度
        int nums=getChildCount();
        int horizontalInterval=(columns-1)*spacing;
        int verticalInterval=horizontalInterval/(columns-1);
        // Example: a width of 340, padding of 5 on each side, 3 columns and a spacing of 10 give
        // gaps totalling 20 and a cell width of (340 - 20 - 10) / 3 = 103.
        int width=(MeasureSpec.getSize(widthMeasureSpec)-horizontalInterval-getPaddingRight()-getPaddingLeft())/columns;

        for (int i=0;i<nums;i++){
            View child=getChildAt(i);
            LayoutParams params= (LayoutParams) child.getLayoutParams();
            params.width=width;
            params.height=width;

            row=i/columns;
            // Cells are square, so a row's top is the row index times (cell + spacing), plus the
            // top padding. With a cell of 103, row 1 starts at 113 plus the padding.
            params.top=params.height*row+verticalInterval*row+getPaddingTop();

            // Entering a new row adds the finished row's height, and every row after the first
            // counts the gap above it. Four cells in 3 columns give 103 + 113 = 216, plus the
            // padding.
            if (mLines<row){
                previousRowsHeight+=subHeight;
                mLines=row;
                subHeight=params.height+verticalInterval;
            }
            else if (row==0){
                subHeight=params.height;
            }
            else {
                subHeight=params.height+verticalInterval;
            }

            int column=i%columns;
            // horizontalInterval / (columns - 1) equals spacing, so columns are spaced the same
            // way rows are.
            params.left=params.width*column+horizontalInterval/(columns-1)*column+getPaddingLeft();
            child.setLayoutParams(params);

            // measureChild turns the fixed cell size in the params into an exact size for the
            // child.
            measureChild(child,widthMeasureSpec,heightMeasureSpec);
        }

        int totalHeight=previousRowsHeight+(subHeight+getPaddingBottom()+getPaddingTop());

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpec = heightMeasureSpec;
        // An exact parent height is kept; otherwise the computed total becomes the size, under the
        // same mode.
        if (modeHeight != MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.makeMeasureSpec(totalHeight, modeHeight);
        }

        setMeasuredDimension(widthMeasureSpec, heightSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int nums=getChildCount();
        for (int i=0;i<nums;i++){
            View child=getChildAt(i);
            LayoutParams params= (LayoutParams) child.getLayoutParams();
            int width=child.getMeasuredWidth();
            int height=child.getMeasuredHeight();
            child.layout(params.left,params.top,params.left+width,params.top+height);

        }

    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
       // Children added without params get this class's LayoutParams, which onMeasure and onLayout
       // cast to.
       return  new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(),attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the observer lets onAttachedToWindow register a fresh one on reattach.
        if(adapter != null && adapterObserver != null){
            adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }

    }

    /**
     * item监听
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * 打开图片选择器
     */
    public interface OnOpenPhotoListener {

        void onOpenPhoto();

    }

    @Override
    public void onClick(View v) {

        if(openPhotoListener != null){
            openPhotoListener.onOpenPhoto();
        }

    }

    public static class LayoutParams extends MarginLayoutParams {


        /**
         * Set in onMeasure and read in onLayout as the child's offset inside this view.
         */
        public int left = 0;

        public int top = 0;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

    }

    class AdapterDataObserver extends DataSetObserver{

        @Override
        public void onChanged() {
            super.onChanged();
            // Any change rebuilds every child from the adapter.
            setItemView();
        }
    }

}
