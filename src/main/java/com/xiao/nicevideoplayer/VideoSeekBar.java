/*
 * A seek bar fixed to a 0–100 range that draws small dots over the track at given fractional
 * positions. setItemCounts supplies the fractions and triggers a redraw. onLayout records the
 * track width between the paddings, and onDraw multiplies that width by each fraction to find a
 * dot's x. Dots are painted red in full-screen mode and transparent otherwise. Every constructor
 * registers the bar as its own change listener.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.taltato.common.util.DisplayUtils;

import java.util.List;

public class VideoSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
  private static final String TAG = "VideoSeekBar";

  /**
   * 指示器的尺寸
   */
  private int indicatorSize;

  /**
   * 指示器绘制
   */
  private Paint paint;
  private RectF trackRect;
  private int trackWidth;
  private List<Float> itemPositions;
  private boolean fullScreen = false;

  public VideoSeekBar(Context context) {
    super(context);
    initPaint();
  }

  public VideoSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  /**
   * Shared by all three constructors, so every instance starts with max 100 and a filled,
   * anti-aliased paint.
   */
  private void initPaint() {
    trackRect = new RectF();
    this.paint = new Paint();
    this.paint.setColor(0xffffffff);
    this.paint.setAntiAlias(true);
    this.paint.setStyle(Paint.Style.FILL);
    this.setMax(100);
    setOnSeekBarChangeListener(this);
    indicatorSize = 14;
  }

  /**
   * Each value is a fraction of the track width, with 0 at the left padding edge and 1 at the
   * right padding edge.
   */
  public void setItemCounts(List<Float> data) {
    itemPositions = data;
    invalidate();
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // trackRect spans the full view height, so this gives the vertical middle, e.g. a 40 px tall
    // bar gives centerY 20.
    float centerY = (trackRect.bottom - trackRect.top) / 2.0f;
    if (itemPositions != null && itemPositions.size() > 0) {
      for (int i = 0; i < itemPositions.size(); i++) {
        // The colour is chosen at draw time, so a change from setFullScreen shows on the next
        // draw.
        if (fullScreen) {
          this.paint.setColor(Color.RED);
        } else {
          this.paint.setColor(Color.TRANSPARENT);
        }
        // Draws a 1dp-radius dot at x = left padding + trackWidth * fraction; with padding 16 and
        // trackWidth 600, fraction 0.25 lands at 166.
        canvas.drawCircle(getPaddingLeft() + trackWidth * itemPositions.get(i), centerY,
            DisplayUtils.dpToPx(1.0f), this.paint);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    this.trackRect.set((float) (left + getPaddingLeft()), (float) top,
        (float) (right - getPaddingRight()), (float) bottom);
    // Width inside the horizontal paddings, e.g. a 632 px bar with 16 px on each side gives 600.
    trackWidth = right - left - getPaddingRight() - getPaddingLeft();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
