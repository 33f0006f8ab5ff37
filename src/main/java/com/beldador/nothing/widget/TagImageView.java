/*
 * A RelativeLayout that overlays draggable, clickable product labels on an image. addTagView picks
 * one of four label layouts based on whether the product has a buy link and which side the label
 * points to, then fills in the brand and price. It also wires a touch listener that either drags
 * the label or reports a click, and positions the label 100 ms later, once it has been measured.
 * moveTagView is the one place that clamps and stores a label's position. The moving and stopMove
 * fields are shared by every label's listener, and dispatchTouchEvent stops the grandparent from
 * stealing drags.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TagImageView extends RelativeLayout {

    /**
     * Root views of the inflated labels, in the order they were added; these indexes are the ones
     * OnTagClickListener and removeTag use. The list is created on the first addTagView, so it is
     * null before then.
     */
    List<View> tagViews;

    /**
     * Used for the inflater service and for the screen-width lookups in addTagView.
     */
    private Context context;

    public TagImageView(Context context) {
        super(context);
        this.context = context;
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TagImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * The view passed in must contain a tag_text TextView.
     */
    public void setTagText(View view, String text) {
        TextView mtTextView = (TextView) view.findViewById(R.id.tag_text);
        mtTextView.setText(text);
    }

    public void addTag(int x, int y, final OnTagClickListener listener) {
        // Hands off with a fresh Product, so the link, side and brand come from that object's
        // defaults.
        addTagView(x, y, new Product(), listener);
    }

    public void addTagView(final int x, final int y, final Product product, final OnTagClickListener listener) {
        if (tagViews == null) {
            tagViews = new ArrayList<>();
        }
        final View tagLayout;
        final TextView mtTextView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (!StringUtils.isEmpty(product.getBuyurl())) {
            final TextView mtTvLinkedPrice;
            final ImageView mtIvLinkIcon;
            final View mtLinkIcon;
            // The label points left when isLeft is 1, or when isLeft is negative and x lies past
            // two thirds of the screen width; isLeft 0 always gives the right-hand layout. On a
            // 1080 px screen the cut is 1080/3*2 = 720, so x=800 with isLeft -1 goes left. The
            // same test is repeated in the no-link branch and in the delayed positioning.
            if ((x > DensityUtil.getScreenWidth(context) / 3 * 2 && product.getIsLeft() < 0) || product.getIsLeft() == 1) {
                tagLayout = inflater.inflate(R.layout.tag_has_link_left, null);
                mtTextView = (TextView) tagLayout.findViewById(R.id.tag_text);
                mtLinkIcon = tagLayout.findViewById(R.id.tag_link_icon);
                mtTvLinkedPrice = (TextView) mtLinkIcon.findViewById(R.id.tv_tag_link_icon);
                mtIvLinkIcon = (ImageView) mtLinkIcon.findViewById(R.id.iv_tag_link_icon);
                // The text view's tag records which layout was chosen: 4 for tag_has_link_left, 3
                // for tag_has_link_right, 2 for tag_has_no_left and 1 for tag_has_no_right.
                mtTextView.setTag(4);
            } else {
                tagLayout = inflater.inflate(R.layout.tag_has_link_right, null);
                mtTextView = (TextView) tagLayout.findViewById(R.id.tag_text);
                mtLinkIcon = tagLayout.findViewById(R.id.tag_link_icon);
                mtTvLinkedPrice = (TextView) mtLinkIcon.findViewById(R.id.tv_tag_link_icon);
                mtIvLinkIcon = (ImageView) mtLinkIcon.findViewById(R.id.iv_tag_link_icon);
                mtTextView.setTag(3);
            }

            if (mtTvLinkedPrice == null || mtTvLinkedPrice == null) {
                return;
            }
            // 没有价格时显示链接图标
            try {
                // A zero price is sent to the catch block, which shows the link icon instead of a
                // price.
                if (product == null || product.getPrice() == 0) {
                    throw new Exception();
                }
                // Whole prices drop the decimal part: 25.0 shows as the currency symbol followed
                // by 25, while 25.5 stays 25.5.
                mtTvLinkedPrice.setText(StringUtils.getCurrencySymbol(product.getCurrency()) + (product.getPrice() % 1.0 == 0 ? (((int) product.getPrice()) + "") : (product.getPrice() + "")));
                mtIvLinkIcon.setVisibility(View.GONE);
                mtTvLinkedPrice.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                mtIvLinkIcon.setVisibility(View.VISIBLE);
                mtTvLinkedPrice.setVisibility(View.GONE);
            }


        } else {
            if ((x > DensityUtil.getScreenWidth(context) / 3 * 2 && product.getIsLeft() < 0) || product.getIsLeft() == 1) {
                tagLayout = inflater.inflate(R.layout.tag_has_no_left, null);
                mtTextView = (TextView) tagLayout.findViewById(R.id.tag_text);
                mtTextView.setTag(2);
            } else {
                tagLayout = inflater.inflate(R.layout.tag_has_no_right, null);
                mtTextView = (TextView) tagLayout.findViewById(R.id.tag_text);
                mtTextView.setTag(1);
            }
        }

        final View mtLayout = tagLayout.findViewById(R.id.tag_layout);
        if (StringUtils.isEmpty(product.getBrandName())) {
            // A missing brand name shows three spaces rather than empty text, so the label keeps
            // some width.
            mtTextView.setText("   ");
        } else {
            mtTextView.setText(product.getBrandName());
        }
        mtLayout.setOnTouchListener(new View.OnTouchListener() {

            // Drag state for each label: lastX/lastY follow the previous event for step-by-step
            // moves, and startX/startY keep the down point for the click test.
            int lastX = 0;
            int lastY = 0;
            int startX = 0;
            int startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.tag_layout) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = lastX = (int) event.getRawX();
                            startY = lastY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // With stopMove set, drags are ignored and moving stays false, so
                            // lifting the finger still counts as a click.
                            if (stopMove) return true;
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            int dx = x - lastX;
                            int dy = y - lastY;
                            // Moves by the change since the last event in raw screen pixels, so
                            // the label keeps following the finger even though it is repositioned
                            // between events.
                            moveTagView(v, dx, dy);
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            // Once the finger strays more than 12 px from the down point on either
                            // axis, the gesture becomes a drag and the release will not fire a
                            // click.
                            if (Math.abs(x - startX) > 12 || Math.abs(y - startY) > 12) {
                                moving = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!moving) {
                                if (listener != null) {
                                    int index = tagViews.indexOf(tagLayout);
                                    // The index is the label's position in tagViews; if the label
                                    // is not found, the last index is reported instead.
                                    listener.onTagClick(index<0?tagViews.size()-1:index);
                                }
                            } else {
                                int x1 = (int) event.getRawX();
                                int y1 = (int) event.getRawY();
                                int moveX = x1 - lastX;
                                int moveY = y1 - lastY;
                            }
                            // Cleared on every release because this one flag is shared by all
                            // labels.
                            moving = false;
                            break;
                    }
                }

                // Returning true consumes every event on the label, so after the down event the
                // move and up events keep arriving here.
                return true;
            }


        });
        // Kept hidden until the delayed positioning below has placed it, so it is never seen at
        // its initial spot.
        mtLayout.setVisibility(View.INVISIBLE);

        addView(mtLayout);

        tagViews.add(tagLayout);

        // The 100 ms delay gives a layout pass time to measure the label. Left-pointing labels are
        // shifted by their measured width so their right edge sits on x (x=800 with a width of 200
        // gives 600), and every label is centred vertically on y. Handler() binds to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((x > DensityUtil.getScreenWidth(context) / 3 * 2 && product.getIsLeft() < 0) || product.getIsLeft() == 1) {
                    moveTagView(mtLayout, x - mtLayout.getMeasuredWidth(), y - mtLayout.getMeasuredHeight() / 2);
                } else {
                    moveTagView(mtLayout, x, y - mtLayout.getMeasuredHeight() / 2);
                }
                mtLayout.setVisibility(View.VISIBLE);
            }
        }, 100);

    }

    public void setTagHasLinked(View view, boolean b) {

    }

    public void removeTag(int index) {
        // Indexes at or past the end, and calls made before any tag exists, are ignored.
        if (tagViews == null || index >= tagViews.size()) {
            return;
        }
        removeView(tagViews.get(index));
        tagViews.remove(index);
    }

    boolean moving = false;
    boolean stopMove = false;

    /**
     * dx and dy are added to the view's current left and top, then clamped so the whole view stays
     * inside this layout: with a 1000 px wide layout and a 200 px view, a left of 900 becomes 800.
     */
    private void moveTagView(View view, final int dx, final int dy) {
        final int screenwWidth = getWidth();// 控件宽度
        final int screenHeight = getHeight();// 控件高度

        int checkX = view.getLeft() + dx;
        int checkY = view.getTop() + dy;

        if (checkX < 0) {
            // 检查值防止越界
            checkX = 0;
        } else if (checkX + view.getWidth() >= screenwWidth) {
            // 检查值防止越界
            checkX = screenwWidth - view.getWidth();
        }
        if (checkY < 0) {
            // 检查值防止越界
            checkY = 0;
        } else if (checkY + view.getHeight() >= screenHeight) {
            // 检查值防止越界
            checkY = screenHeight - view.getHeight();
        }
        // layout() moves the view immediately, and the margins make later layout passes keep the
        // same position instead of putting the label back.
        view.layout(checkX, checkY, checkX + view.getWidth(),
                checkY + view.getHeight());

        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.leftMargin = checkX;
        params.topMargin = checkY;
        view.setLayoutParams(params);
    }

    public List<View> getTagViewList() {
        return tagViews;
    }

    public interface OnTagClickListener {
        void onTagClick(int index);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // During a move, the view two levels up is told not to intercept, so an enclosing
                // scroller cannot take the drag; up or cancel gives interception back. This needs
                // the view to have at least two ancestors.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Affects all labels at once, because every label's listener reads this one field.
     */
    public void setStopMove(boolean stopMove) {
        this.stopMove = stopMove;
    }
}
