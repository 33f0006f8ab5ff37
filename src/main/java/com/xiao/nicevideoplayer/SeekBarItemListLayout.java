/*
 * Lays out thumbnail markers above a seek bar, placing each one horizontally by its item's time
 * rate along the width that is left after the side spaces. setDataList replaces all children with
 * one rounded tip image per item, loads its picture and wires its click to report the item's
 * index. onMeasure computes each child's x and y into the custom LayoutParams, and onLayout then
 * places children purely from those stored coordinates, so layout depends on measure having run
 * first. Children are matched to dataList by index. left_space and right_space come from XML
 * attributes and stay zero when the single-argument constructor is used.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltato.common.module.bean.VideoBean;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.widget.TipsImageVIew;

import java.util.List;

public class SeekBarItemListLayout extends ViewGroup {

  private DataSetObserver dataObserver;
  private List<VideoBean> dataList;
  /**
   * Horizontal insets in pixels, defaulting to 0, that shrink the usable track width and shift
   * every marker right by leftSpace.
   */
  private int leftSpace, rightSpace;
  private OnItemClickListener itemClickListener;

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return createDefaultLayoutParams();
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return createLayoutParams(attrs);
  }

  /**
   * Instance constructors.
   */
  public SeekBarItemListLayout(Context context) {
    super(context);
  }

  public SeekBarItemListLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }


  public SeekBarItemListLayout(Context context, @Nullable AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    loadAttributes(context, attrs);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SeekBarItemListLayout);
    leftSpace = ta.getDimensionPixelOffset(R.styleable.SeekBarItemListLayout_left_space, 0);
    rightSpace = ta.getDimensionPixelOffset(R.styleable.SeekBarItemListLayout_right_space, 0);
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public void setDataList(List<VideoBean> dataList) {
    this.dataList = dataList;
    // Old markers are removed first, so passing null or an empty list leaves the row empty.
    removeAllViews();
    if (dataList != null && dataList.size() > 0) {
      for (int i = 0; i < dataList.size(); i++) {
        TipsImageVIew imageVIew = new TipsImageVIew(getContext());
        imageVIew.setScaleType(ImageView.ScaleType.FIT_XY);
        imageVIew.setAngleHeight(DisplayUtils.dpToPx(3.0f));
        imageVIew.setPercent(0.5f);
        imageVIew.setRoundRadius(DisplayUtils.dpToPx(2.0f));
        // Copied into a final local so each anonymous click listener captures its own index.
        final int position = i;
        imageVIew.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (itemClickListener != null) {
              itemClickListener.onItemClick(position);
            }
          }
        });
        GlideLoader.getInstance().loadBitmapImage(getContext(), dataList.get(i).getPicUrl(),
            imageVIew);
        // Each marker gets a fixed 40 by 43 dp size through this class's own LayoutParams, the
        // type onMeasure and onLayout cast to.
        addView(imageVIew, new LayoutParams(DisplayUtils.dpToPx(40.0f), DisplayUtils.dpToPx(43.0f)));
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Usable track width is the given width minus both side spaces, e.g. 1000 - 20 - 20 = 960
    // pixels.
    int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - leftSpace - rightSpace;
    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    MeasureSpec.getMode(widthMeasureSpec);

    final int count = getChildCount();
    for (int index = 0; index < count; index++) {
      View child = getChildAt(index);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      final int iconWidth = child.getMeasuredWidth();
      final int iconHeight = child.getMeasuredHeight();
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      // Markers sit flush with the bottom edge of the view.
      lp.yPosition = sizeHeight - iconHeight;
      lp.width = iconWidth;
      lp.height = iconHeight;
      // The marker is centred on its time point: with timeRate 0.5, width 960, no padding, a 40 px
      // icon and leftSpace 20, x = 480 + 0 - 20 + 20 = 480.
      lp.xPosition = (int) (dataList.get(index).getTimeRate() * sizeWidth + getPaddingLeft()
          - iconWidth / 2 + leftSpace);
      child.setLayoutParams(lp);
    }
    // The parent's measure sets this view's own size from the specs, independent of where the
    // children were placed.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    // Positions come only from the coordinates stored during measure, and the l, t, r, b arguments
    // are not used.
    final int count = getChildCount();
    for (int index = 0; index < count; index++) {
      final View view = getChildAt(index);
      LayoutParams lp = (LayoutParams) view.getLayoutParams();
      final int left = lp.xPosition;
      final int top = lp.yPosition;
      final int bottom = lp.yPosition + view.getMeasuredHeight();
      view.layout(left, top, lp.xPosition + view.getMeasuredWidth(), bottom);
    }
  }

  public LayoutParams createLayoutParams(AttributeSet attr) {
    return new LayoutParams(getContext(), attr);
  }

  protected LayoutParams createDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  public class ItemDataObserver extends DataSetObserver {
    public ItemDataObserver() {
      super();
    }

    @Override
    public void onChanged() {
      super.onChanged();

    }
  }

  /**
   * Margin layout params extended with the absolute x and y at which a child is placed, both
   * filled in by onMeasure.
   */
  public static class LayoutParams extends ViewGroup.MarginLayoutParams {

    private int xPosition;
    private int yPosition;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(MarginLayoutParams source) {
      super(source);
    }

    public LayoutParams(LayoutParams source) {
      super(source);
    }
  }

  public interface OnItemClickListener {

    void onItemClick(int position);
  }
}
