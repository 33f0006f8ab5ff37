/*
 * Shows a full-width tag picker anchored to the bottom of the screen. A TagChooseHeadView filled
 * from MyApplication.tagLists is placed in the content area, and its callback records the current
 * selection. Confirm passes that selection to the registered OnTagSelectedListener and then
 * dismisses. The style is set in onAttach, gravity and animation in onCreateDialog, and the window
 * width in onStart, while the inflated view is cached in rootView and reused by later onCreateView
 * calls.
 */
package com.beldador.nothing.activity.main.tabs.search.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.widget.TagChooseHeadView;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByTagsRequestDTO;

import java.util.List;

/**
 * 选择对应标签达人对话框
 */

public class ChooseTargetForVipUserDialogFragment extends DialogFragment {

    public static final String INTENT_TAG_LIST_KEY = "INTENT_TAG_LIST";
    TagChooseHeadView tagView;

    LinearLayout contentLayout;
    TextView cancelView;
    TextView confirmView;

    OnTagSelectedListener listener;
    /**
     * Holds the last list the tag view reported. It is null until the first report, and confirm
     * then passes null.
     */
    List<FindDynamicListByTagsRequestDTO.Tag> selectedTags;

    public static ChooseTargetForVipUserDialogFragment newInstance() {
        ChooseTargetForVipUserDialogFragment fragment = new ChooseTargetForVipUserDialogFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The style must be set before onCreateDialog builds the dialog, which happens after
        // onAttach.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_dialog);
    }

    public void setOnSelectedListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog res = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams wlp = res.getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        res.getWindow().setAttributes(wlp);
        // The animation is set on the live attributes object after setAttributes, so it is not
        // part of the earlier update.
        res.getWindow().getAttributes().windowAnimations = R.style.from_bottom;
        return res;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizing is done in onStart, once the dialog's window exists, and uses the display
            // width so the sheet spans the screen while its height wraps the content.
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are built only on the first call; later calls return the same rootView with
        // its listeners and tag state intact.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.dialog_choose_target_for_vip_user, null);
            tagView = new TagChooseHeadView(getContext());
            tagView.setLastDividerHeight(0.0F);
            tagView.setSelectListener(new TagChooseHeadView.TagSelectListener() {
                @Override
                public void onTagsSelected(List<FindDynamicListByTagsRequestDTO.Tag> list) {
                    selectedTags = list;
                }
            });
            contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
            cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
            confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);

            // Clears the content area so that it holds only the tag view's head view.
            contentLayout.removeAllViews();
            contentLayout.addView(tagView.headView);

            // The tags come from application-wide state, so the dialog shows whatever
            // MyApplication.tagLists holds when the view is first built.
            tagView.setTags(MyApplication.tagLists);

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; without one, confirm just closes the dialog.
                    if (listener != null)
                        listener.onTagsSelected(selectedTags);
                    dismiss();
                }
            });
        } else {
            // A view can have only one parent, so the cached root is detached from its previous
            // container before it is returned. Any exception from this step is ignored.
            try {
                ((FrameLayout) rootView.getParent()).removeView(rootView);
            } catch (Exception e) {
            }
        }
        return rootView;
    }

    View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Queues removal of this fragment from the manager before the show transaction adds it
        // again.
        manager.beginTransaction().remove(this).commit();
        super.show(manager, tag);
    }

    /**
     * Tag选择监听器
     */
    public interface OnTagSelectedListener {

        void onTagsSelected(List<FindDynamicListByTagsRequestDTO.Tag> tags);
    }
}
