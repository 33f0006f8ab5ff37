/*
 * A drop-down tag picker that slides a board in from above over a translucent full-size mask.
 * show(position) starts an asynchronous fetch of the tag list through HttpHelper and animates both
 * layers in. When the response arrives, two fixed tags are put at the front, the list fills the
 * ChooseTagsView, and the entry at position is preselected. Choosing a tag posts its index on the
 * EventBus as a DataEvent keyed "TabMainPositon" and hides the board. The layout itself stays
 * visible; only the mask and board children toggle, which is why callers read getRootVisibility.
 */
package com.beldador.nothing.activity.main.tabs.main.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.tag.TagManagerActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetTagListResponseDTO;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.TagViewHolder;
import com.beldador.nothing.widget.ChooseTagsView;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class TabMainTagChooseBoardView extends RelativeLayout {

    Context context;

    View boardView;
    View maskView;

    TranslateAnimation showAnimation;
    TranslateAnimation hideAnimation;

    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    /**
     * Duration in milliseconds for all four animations; it is read only while init builds them, so
     * changing it later has no effect.
     */
    int animDuration = 250;

    ChooseTagsView<Tag_List> tagsView;
    TextView settingView;

    RelativeLayout hideLayout;

    public TabMainTagChooseBoardView(Context context) {
        super(context);
        init(context);
    }

    public TabMainTagChooseBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabMainTagChooseBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        maskView = new View(context);
        // The mask is added first so it sits under the board. It matches the parent on both
        // sides, while the board below fills the width and wraps its height.
        addView(maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        boardView = View.inflate(context, R.layout.view_tabmain_choose_tag_board, null);
        addView(boardView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The container stays VISIBLE for good; showing and hiding works on the two children
        // instead.
        super.setVisibility(View.VISIBLE);
        boardView.setVisibility(View.GONE);


        // Y moves from minus one own height to zero, so the board slides down into place from
        // above; hideAnimation runs the same path in reverse.
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(animDuration);
        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        hideAnimation.setDuration(animDuration);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(animDuration);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(animDuration);

        bindViews();

        // Consuming every touch on the board keeps taps on its empty areas from reaching the mask
        // underneath, whose click listener would call hide.
        boardView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        maskView.setBackgroundColor(AppResources.getColor(R.color.translucent_aa));

        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // The mask starts hidden together with the board; show turns both on.
        maskView.setVisibility(View.GONE);
    }

    private void bindViews() {
        tagsView = (ChooseTagsView<Tag_List>) boardView.findViewById(R.id.fl_tags);
        settingView = (TextView) boardView.findViewById(R.id.tv_setting);
        hideLayout = (RelativeLayout) boardView.findViewById(R.id.rl_hide);

        settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tag manager and then closes the board, so it is not left open on
                // return.
                context.startActivity(new Intent(context, TagManagerActivity.class));

                hide();
            }
        });

        hideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * The result arrives asynchronously, so the board may already be on screen with its previous
     * tags until onSuccess runs. Each call replaces both the callback and the items. A null list
     * leaves the board unchanged.
     */
    public void loadTags(final int position) {
        HttpHelper.request(true, context, ServerConfig.myTagListUrl, new RequestBaseDTO(), new HttpHelper.ResponseHandler<GetTagListResponseDTO>() {
            @Override
            public void onSuccess(final GetTagListResponseDTO dto) {
                if (dto.getList() == null) {
                    return;
                }

                // Both inserts go to index 0, so "推荐" ends up ahead of "关注". Server tags [A, B]
                // become ["推荐", "关注", A, B], and every server tag's position shifts by two;
                // position 2 selects A.
                dto.getList().add(0, new Tag_List("关注"));
                dto.getList().add(0, new Tag_List("推荐"));
                tagsView.setDeselectable(false).setCallback(new ChooseTagsView.TagCallback() {
                    @Override
                    public int canSelect(Object item) {
                        return canSelectTag((Tag_List) item);
                    }

                    // Returns the same value, 1, for every tag, so canSelect treats all items
                    // alike.
                    public int canSelectTag(Tag_List tag) {
                        return 1;
                    }

                    @Override
                    public void bindDisabled(TagViewHolder holder, Object item) {
                        bindNone(holder, (Tag_List) item);
                    }

                    @Override
                    public void bindNormal(TagViewHolder holder, Object item) {
                        bindNormalStyle(holder, (Tag_List) item);
                    }

                    @Override
                    public void bindSelected(TagViewHolder holder, Object item) {
                        bindSelectedStyle(holder, (Tag_List) item);
                    }

                    // The disabled style binds nothing, so such a tag keeps whatever look its
                    // holder already had.
                    public void bindNone(TagViewHolder holder, Tag_List tag) {
                    }

                    @Override
                    public void bindItem(TagViewHolder holder, Object item) {
                        bindText(holder, (Tag_List) item);
                    }

                    @Override
                    public void onSelectionChanged() {
                        if (tagsView.getData() != null) {
                            // The chosen object is looked up in the same list passed to setItems.
                            // Its index therefore uses the same numbering as the position
                            // argument: choosing A in the example above posts 2. An object not in
                            // the list would post -1.
                            DataEvent dataEvent = new DataEvent(new Integer(dto.getList().indexOf(tagsView.getData())), "TabMainPositon");
                            EventBus.getDefault().post(dataEvent);

                            hide();
                        }
                    }

                    public void bindText(TagViewHolder holder, Tag_List tag) {
                        holder.getTextView(R.id.text).setText(StringUtils.toDisplayString(tag.toString()));
                    }

                    public void bindSelectedStyle(TagViewHolder holder, Tag_List tag) {
                        holder.getTextView(R.id.text).setBackgroundResource(R.drawable.systag_choose_on);
                        holder.getTextView(R.id.text).setTextColor(AppResources.getColor(R.color.white));
                    }

                    public void bindNormalStyle(TagViewHolder holder, Tag_List tag) {
                        holder.getTextView(R.id.text).setBackgroundResource(R.drawable.button_corner_tips_small_off);
                        holder.getTextView(R.id.text).setTextColor(AppResources.getColor(R.color.C3));
                    }
                }).setItems(dto.getList(), R.layout.item_tab_main_tag_choose);

                // Positions past the end select nothing. For example, position 5 with a four-item
                // list leaves no preselection.
                if (dto.getList().size() > position) {
                    tagsView.select(dto.getList().get(position));
                }
            }
        });
    }

    public void show(int position) {

        // The fetch only starts here, so the animation begins before the new tags are bound.
        loadTags(position);

        maskView.startAnimation(fadeInAnimation);
        maskView.setVisibility(View.VISIBLE);

        boardView.startAnimation(showAnimation);
        boardView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Each animation is started before the view turns GONE. The parent keeps drawing a child
        // while its animation runs, so the fade and slide still play out.
        maskView.startAnimation(fadeOutAnimation);
        maskView.setVisibility(View.GONE);

        boardView.startAnimation(hideAnimation);
        boardView.setVisibility(View.GONE);
    }

    /**
     * GONE at first and after hide, VISIBLE after show.
     */
    public int getRootVisibility() {
        return boardView.getVisibility();
    }
}
