/*
 * Builds its whole layout in code: a 48dp header with a title and a back arrow, over a body where
 * a progress cover hides the pages until hideEmptyView is called. The category and colour
 * fragments share one container and are switched with hide and show rather than replace, so each
 * keeps its state. Both are handed this dialog through setDialog, and the public methods here are
 * what they can reach through it.
 */
package com.beldador.nothing.activity.announcement.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.announcement.fragment.CategoryChooseFragment;
import com.beldador.nothing.activity.announcement.fragment.ColorChooseFragment;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.taltato.common.module.event.DataEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Two-step picker for a published item's category and colour. The category page comes first;
 * picking a category moves on to the colours, and picking a colour posts the filled draft as a
 * DataEvent, which the page that opened the dialog takes. The back arrow returns from the colours
 * to the categories.
 */
public class CategoryAndColorChooseDialog extends DialogFragment {

    /** The draft being filled; it starts empty, without the brand of the cached draft. */
    private AnnouncementData announcement = new AnnouncementData();
    private CategoryChooseFragment categoryFragment;
    private ColorChooseFragment colorFragment;
    private TextView titleView;
    private View backView;
    private View emptyView;
    /**
     * Id of the pages container. It is saved in onSaveInstanceState and reused when the dialog is
     * re-created, so restored child fragments find a view with the id they were added to.
     */
    private int containerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No system title; the dialog draws its own header.
        setStyle(STYLE_NO_TITLE, R.style.annuncement_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(R.color.white));

        FrameLayout header = new FrameLayout(getContext());
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(getResources().getColor(R.color.C3));
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView back = new TextView(getContext());
        back.setText("〈");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        back.setTextColor(getResources().getColor(R.color.C3));
        // The 15dp padding on each side widens the tap area of the one-character arrow.
        back.setPadding(dp(15), 0, dp(15), 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is only visible on the colour page, because the two chooser methods
                // toggle its visibility.
                showCategoryChooser();
            }
        });
        header.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        backView = back;
        // The header is fixed at 48dp tall.
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout body = new FrameLayout(getContext());
        FrameLayout pages = new FrameLayout(getContext());
        // After re-creation the saved id wins. With no saved state, or no key in it, a fresh
        // runtime-unique id from generateViewId is used.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt("containerId", View.generateViewId()) : View.generateViewId();
        pages.setId(containerId);
        body.addView(pages, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Covers the pages until the category list has arrived.
        FrameLayout empty = new FrameLayout(getContext());
        empty.setBackgroundColor(getResources().getColor(R.color.white));
        empty.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the pages, so the FrameLayout draws it on top of them.
        body.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = empty;
        // A height of 0 with weight 1 gives the body all the space below the header.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After re-creation the child manager already holds both pages under these tags; adding
        // them again would stack extra copies in the container.
        categoryFragment = (CategoryChooseFragment) getChildFragmentManager().findFragmentByTag("category");
        colorFragment = (ColorChooseFragment) getChildFragmentManager().findFragmentByTag("color");
        if (categoryFragment == null || colorFragment == null) {
            categoryFragment = new CategoryChooseFragment();
            colorFragment = new ColorChooseFragment();
            // On a fresh start both pages are added in one transaction, with the colours hidden so
            // the category page shows.
            getChildFragmentManager().beginTransaction()
                    .add(containerId, categoryFragment, "category")
                    .add(containerId, colorFragment, "color")
                    .hide(colorFragment)
                    .commit();
        } else {
            // On a restored dialog the category page is shown, whichever page was showing before.
            getChildFragmentManager().beginTransaction().hide(colorFragment).show(categoryFragment).commit();
        }
        // Done in both branches, since the fragments a manager restores are new objects, and so is
        // this dialog.
        categoryFragment.setDialog(this);
        colorFragment.setDialog(this);
        titleView.setText("选择品类");
        backView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both null checks cover a fragment shown without a dialog window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // MATCH_PARENT in both directions makes the dialog window fill the screen instead of
            // wrapping its content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    private int dp(float value) {
        // Converts dp to pixels using the screen density and truncates the result. For example,
        // 15dp at density 2.0 is 30px; at density 1.5 it is 22.5, which becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public AnnouncementData getAnnouncement() {
        // Returns the same object every time, so changes made through it are what postAnnouncement
        // sends.
        return announcement;
    }

    public void hideEmptyView() {
        // emptyView is null before onCreateView has run, and then nothing happens.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves on to the colours of the category just picked.
     */
    public void showColorChooser() {
        // Hide and show keep the category page alive, so the back arrow returns to it as it was
        // left.
        getChildFragmentManager().beginTransaction().hide(categoryFragment).show(colorFragment).commit();
        colorFragment.restoreSelection();
        titleView.setText("选择颜色");
        backView.setVisibility(View.VISIBLE);
    }

    private void showCategoryChooser() {
        getChildFragmentManager().beginTransaction().hide(colorFragment).show(categoryFragment).commit();
        titleView.setText("选择品类");
        backView.setVisibility(View.INVISIBLE);
    }

    /**
     * Hands the filled draft to the page that opened the dialog.
     */
    public void postAnnouncement() {
        // Posted on the default EventBus, so only DataEvent subscribers registered at that moment
        // receive it. The dialog is not dismissed here.
        EventBus.getDefault().post(new DataEvent(announcement));
    }
}
