/*
 * Bottom sheet offering share targets for a ShareBean. newInstance packs the bean and a flag into
 * fragment arguments; onCreateView inflates the layout, onViewCreated looks up the views, and
 * onActivityCreated, which runs after it, wires clicks and reads the arguments. Each click closes
 * the dialog and, for a share target, hands the activity and bean to ShareUtil.
 */
package com.beldador.nothing.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.version2.http.javabean.ShareBean;

public class ShareDialog extends BaseBottomDialog implements View.OnClickListener {
    private static final String SHOW_BOTTOM_KEY = "intent_show_bottom";
    private static final String BEAN_KEY = "intent_bean";
    private ImageView microblogIcon;
    private ImageView weixinIcon;
    private ImageView wechatMomentsIcon;
    private ImageView qqZoneIcon;
    private TextView cancelButton;
    private LinearLayout copyButton;

    private ShareUtil shareHelper;

    private View bottomCutLine;
    private LinearLayout copyContainer;

    private ShareBean shareBean;

    /**
     * Stores the inputs as arguments rather than fields so they are restored when the framework
     * recreates the fragment; showBottom controls whether the copy row and its divider appear.
     */
    public static ShareDialog newInstance(ShareBean shareBean, boolean showBottom) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BEAN_KEY, shareBean);
        bundle.putBoolean(SHOW_BOTTOM_KEY, showBottom);
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        microblogIcon = (ImageView) view.findViewById(R.id.item_share_popupwindow_microblog);
        weixinIcon = (ImageView) view.findViewById(R.id.item_share_popupwindow_weixin);
        wechatMomentsIcon = (ImageView) view.findViewById(R.id.item_share_popupwindow_micromsg);
        qqZoneIcon = (ImageView) view.findViewById(R.id.item_share_popupwindow_qqzone);
        copyContainer = (LinearLayout) view.findViewById(R.id.item_share_popupwindow_copy_linearlayout);
        copyButton = (LinearLayout) view.findViewById(R.id.item_share_popupwindow_copy);
        bottomCutLine = view.findViewById(R.id.item_share_popupwindow_bottom_cut_line);
        cancelButton = (TextView) view.findViewById(R.id.item_share_popupwindow_cancel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Relies on the views found in onViewCreated, which the fragment lifecycle calls before
        // this method, and on the window setup done by the superclass chain.
        super.onActivityCreated(savedInstanceState);

        initListeners();
        initData();
    }

    private void initListeners() {
        cancelButton.setOnClickListener(this);
        microblogIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        wechatMomentsIcon.setOnClickListener(this);
        qqZoneIcon.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    private void initData() {
        shareHelper = new ShareUtil();
        // A missing flag reads as false, which hides the copy row.
        boolean showBottom = getArguments().getBoolean(SHOW_BOTTOM_KEY);
        shareBean = getArguments().getParcelable(BEAN_KEY);

        // GONE rather than INVISIBLE, so a hidden row takes no space at the bottom of the sheet.
        bottomCutLine.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        copyContainer.setVisibility(showBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * Only delegates, so the bottom-sheet style from BaseBottomDialog stays in force.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the fields set in onViewCreated.
        if (v == cancelButton) {
            dismiss();
        } else if (v == copyButton) {
            // TODO: copy button click
            dismiss();
        } else if (v == microblogIcon) {
            // The microblog share starts before dismissing, while the other targets dismiss first
            // and then share; every target gets getActivity() as its host.
            shareHelper.shareWeiboPost(getActivity(), shareBean);
            dismiss();
        } else if (v == weixinIcon) {
            dismiss();
            shareHelper.shareToWeChat(getActivity(), this.shareBean, false);
        } else if (v == wechatMomentsIcon) {
            dismiss();
            shareHelper.shareWebToWeChat(getActivity(), this.shareBean);
        } else if (v == qqZoneIcon) {
            dismiss();
            shareHelper.shareWebToQQ(getActivity(), this.shareBean);
        }
    }

    /**
     * Adds the dialog to the activity's support fragment manager under the tag "share".
     */
    public void show(FragmentActivity activity){
        show(activity.getSupportFragmentManager(), "share");
    }
}
