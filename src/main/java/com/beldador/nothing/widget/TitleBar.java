/*
 * Gives an activity code access to a title bar layout it includes. The constructor looks up every
 * known child by id once, inside the included root, and stores them in final fields that the
 * getters return. init or build turns the back view into a finish button, and the choose methods
 * swap the arrow image for an open or closed drop-down. Each listener setter installs a click
 * handler that reads the listener field at click time. Any id the included layout lacks leaves its
 * field null.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * Wraps an included title bar layout, like ActionBar, and looks up its child views once so callers
 * reach them through the getters. Several getters return the same view under the names the pages
 * use for it. The back view finishes the activity after init or build; clicks on the right text,
 * the right image and the left text go to the listeners set here.
 */
public class TitleBar {

    /**
     * Kept only so the back view can finish it.
     */
    private final Activity activity;
    private final View rootView;
    private final View backView;
    private final ImageView backImageView;
    private final View leftLayout;
    private final TextView leftView;
    private final View titleLayout;
    private final TextView titleView;
    private final TextView subTitleView;
    private final View chooseView;
    private final ImageView titleIconView;
    private final View rightLayout;
    private final TextView rightView;
    private final ImageView rightImageView;
    private final View optionalView;
    private final View dividerView;

    private OnRightClickListener onRightClickListener;
    private OnTitleBarClickListener onTitleBarClickListener;
    /**
     * Each listener field stays null until its setter runs; the click handlers check for null
     * before calling.
     */
    private OnTitleLeftClickListener onTitleLeftClickListener;

    /**
     * includeId must already be in the activity's content view, so call this after
     * setContentView.
     */
    public TitleBar(Activity activity, int includeId) {
        this.activity = activity;
        // If includeId is not in the content view this is null and the next lookup throws a
        // NullPointerException. Searching inside rootView limits the lookups to this bar even when
        // another include on the page uses the same ids.
        this.rootView = activity.findViewById(includeId);
        backView = rootView.findViewById(R.id.action_bar_back_bt);
        // The casts require these ids to be ImageView or TextView subclasses in the layout; a view
        // of another type throws ClassCastException here.
        backImageView = (ImageView) rootView.findViewById(R.id.action_bar_back_iv);
        leftLayout = rootView.findViewById(R.id.action_bar_left_layout);
        leftView = (TextView) rootView.findViewById(R.id.action_bar_left_part);
        titleLayout = rootView.findViewById(R.id.action_bar_title_layout);
        titleView = (TextView) rootView.findViewById(R.id.action_bar_title);
        subTitleView = (TextView) rootView.findViewById(R.id.action_bar_subtitle);
        chooseView = rootView.findViewById(R.id.action_bar_show_choose);
        titleIconView = (ImageView) rootView.findViewById(R.id.action_bar_iv_choose);
        rightLayout = rootView.findViewById(R.id.action_bar_right_layout);
        rightView = (TextView) rootView.findViewById(R.id.action_bar_right_part);
        rightImageView = (ImageView) rootView.findViewById(R.id.action_bar_right_iv);
        optionalView = rootView.findViewById(R.id.action_bar_optional);
        dividerView = rootView.findViewById(R.id.action_bar_divider);
    }

    /**
     * Shows the back view and lets it close the activity; a listener set on it later replaces
     * this.
     */
    public void init() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes the activity directly, without going through onBackPressed.
                activity.finish();
            }
        });
    }

    public void build() {
        // Calling both, or either twice, only installs the same finish handler again.
        init();
    }

    /** The arrow beside the title points down while its drop-down is closed. */
    public void initChooseView() {
        // Same image as closeChoose, so a page can call either to put the arrow in its closed
        // state.
        titleIconView.setImageResource(R.drawable.rank_open);
    }

    public void openChoose() {
        titleIconView.setImageResource(R.drawable.rank_close);
    }

    public void closeChoose() {
        titleIconView.setImageResource(R.drawable.rank_open);
    }

    public void onDropDownShow() {
        // Named for drop-down show and dismiss callbacks; each just swaps the arrow as openChoose
        // and closeChoose do.
        openChoose();
    }

    public void onDropDownDismiss() {
        closeChoose();
    }

    /**
     * The views are wired only here, when a listener is set and the included layout has the view,
     * so a click listener bound to the view before this bar was built (ButterKnife) stays.
     */
    public void setOnRightClickListener(OnRightClickListener listener) {
        this.onRightClickListener = listener;
        // The handler reads the field when clicked, so a later call swaps the listener; passing
        // null still replaces the view's click listener with one that ignores taps.
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRightClickListener != null) {
                        onRightClickListener.onRightClick();
                    }
                }
            });
        }
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.onTitleBarClickListener = listener;
        // Taps on the right icon, not on the bar as a whole, reach this listener; null is handled
        // as in setOnRightClickListener.
        if (rightImageView != null) {
            rightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTitleBarClickListener != null) {
                        onTitleBarClickListener.onTitleBarClick();
                    }
                }
            });
        }
    }

    public void setOnTitleLeftClickListener(OnTitleLeftClickListener listener) {
        this.onTitleLeftClickListener = listener;
        // Only the left text view is wired here; the back view keeps its finish handler.
        if (leftView != null) {
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTitleLeftClickListener != null) {
                        onTitleLeftClickListener.onTitleLeftClick();
                    }
                }
            });
        }
    }

    /** The whole bar. */
    public View getRootView() {
        return rootView;
    }

    public View getBarLayout() {
        // getBarLayout, getContainer, getContainerView and getTitleBarLayout all return the same
        // included root as getRootView.
        return rootView;
    }

    public View getContainer() {
        return rootView;
    }

    public View getContainerView() {
        return rootView;
    }

    public View getTitleBarLayout() {
        return rootView;
    }

    /** The line along the bottom of the bar. */
    public View getDividerView() {
        return dividerView;
    }

    /** The back arrow at the left edge. */
    public View getBackView() {
        return backView;
    }

    /**
     * Same view as getBackView.
     */
    public View getBackButton() {
        return backView;
    }

    /** The arrow icon inside the back view. */
    public ImageView getBackImageView() {
        return backImageView;
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    /** The text at the left, after the back arrow. */
    public TextView getLeftView() {
        return leftView;
    }

    /**
     * getLeftTextView and getLeftButton return the same view as getLeftView, which is null if the
     * layout lacks it.
     */
    public TextView getLeftTextView() {
        return leftView;
    }

    public TextView getLeftButton() {
        return leftView;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * getTitleText and getTitleTextView both return the title view.
     */
    public TextView getTitleText() {
        return titleView;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /** The smaller line under the title. */
    public TextView getSubTitleView() {
        return subTitleView;
    }

    /**
     * Both alternative spellings return the same subtitle view.
     */
    public TextView getSubtitleView() {
        return subTitleView;
    }

    public TextView getSubView() {
        return subTitleView;
    }

    /** The tappable area beside the title that opens a drop-down, and its arrow. */
    public View getChooseView() {
        return chooseView;
    }

    public ImageView getTitleIconView() {
        return titleIconView;
    }

    public View getRightLayout() {
        return rightLayout;
    }

    /** The text action at the right, such as 完成 or 保存. */
    public TextView getRightView() {
        return rightView;
    }

    /**
     * These four getters all return the right text view.
     */
    public TextView getRightTextView() {
        return rightView;
    }

    public TextView getRightText() {
        return rightView;
    }

    public TextView getRightButton() {
        return rightView;
    }

    public TextView getActionView() {
        return rightView;
    }

    /** The icon at the right, such as share or settings. */
    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Both return the same right icon view.
     */
    public ImageView getRightImage() {
        return rightImageView;
    }

    public ImageView getRightIconView() {
        return rightImageView;
    }

    /** An extra view some pages show beside the right action. */
    public View getOptionalView() {
        return optionalView;
    }

    /** Told when the right text is tapped. */
    public interface OnRightClickListener {
        void onRightClick();
    }

    /** Told when the right icon is tapped. */
    public interface OnTitleBarClickListener {
        void onTitleBarClick();
    }

    /** Told when the left text is tapped. */
    public interface OnTitleLeftClickListener {
        void onTitleLeftClick();
    }
}
