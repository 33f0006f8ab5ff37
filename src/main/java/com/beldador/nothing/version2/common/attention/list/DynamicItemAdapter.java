/*
 * Binds one dynamic post from the attention list into a row: the author header, description,
 * comment, collect, praise and product counts, and a grid of one to nine pictures picked by the
 * post's picture count. getItemLayoutId maps the same numbers 1 to 9 to row layouts. Click
 * handlers are set again on every bind, so each one holds the current bean and adapter position.
 * Collect and picture taps go to an OnItemActionListener, and header and comment taps start
 * activities. Praise taps call praise or cancelPraise, which change the Match and the row at once
 * and undo that change unless the server answers with status "1".
 */
package com.beldador.nothing.version2.common.attention.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.TransmitActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.common.delegate.ItemDelegate;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Its only state is the two fields set in the constructor, and all per-item data comes in through
 * convert's arguments, so one instance can bind every row.
 */
public class DynamicItemAdapter implements ItemDelegate<AttentionResponseDTO.AttentionContent.DynamicBean> {

    /**
     * May be null; every use checks it first, and when it is null collect and picture taps do
     * nothing.
     */
    private OnItemActionListener listener;
    /**
     * Used for analytics events, screen width, starting activities and login checks. The login
     * checks and the comment-screen transition cast it to Activity, so any other kind of Context
     * fails with ClassCastException on those taps.
     */
    private Context context;

    public DynamicItemAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Binds the widgets every row shares first, then the picture block for the post's count. A
     * null bean leaves the row untouched. bean.getMatch() and its user are read without checks, so
     * both must be present.
     */
    @Override
    public void convert(BaseAdapter2.CommonViewHolder viewHolder, AttentionResponseDTO.AttentionContent.DynamicBean bean, int position) {
        if (bean == null) {
            return;
        }
        final Match match = bean.getMatch();

        viewHolder.setVisible(R.id.common_item_bottom_collect_layout, true);
        // When positive, the comment and collect counts are shown as plain integers through string
        // concatenation. At zero or below they fall back to a fixed label. The praise and product
        // counts further down go through StringUtils.formatCount instead.
        viewHolder.setText(R.id.common_item_bottom_comment, match.getCommCount() > 0 ? "" + match.getCommCount() : "评论");

        // Both branches set visibility, so a reused row does not keep the previous post's title
        // state.
        if (StringUtils.isEmpty(match.getDescription())) {
            viewHolder.setVisible(R.id.common_item_title_title, false);
        } else {
            viewHolder.setVisible(R.id.common_item_title_title, true);
            viewHolder.setText(R.id.common_item_title_title, match.getDescription());
        }

        // Follows the stored flag. After a praise request that did not succeed, the request
        // callbacks also bring the icon back in line with this flag.
        if (match.getIsPraise()) {
            viewHolder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like_select);
        } else {
            viewHolder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like);
        }

        String userDesc = match.getUser().getDescription();
        viewHolder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(userDesc));
        viewHolder.setText(R.id.common_item_title_user_desc, userDesc);

        // The collect icon and count come from the Match as sent. This class never changes them;
        // collect taps only notify the listener.
        viewHolder.setImageResource(R.id.common_item_bottom_collect, match.getIsAddMagazine() ? R.drawable.home_starred_btn : R.drawable.home_star_btn);

        viewHolder.setText(R.id.common_item_bottom_collect_tv, match.getCollectCount() > 0 ? "" + match.getCollectCount() : "收藏");

        // Needs a logged-in user. The collect change itself is left to the listener, which
        // receives the match id rather than bean.getId().
        viewHolder.findView(R.id.common_item_bottom_collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }

                if (listener != null) {
                    listener.onCollectClick(position, bean.getMatch().getId());
                }
            }
        });

        // The listener sits on the icon itself, which praise and cancelPraise disable while their
        // request runs. Whether to praise or cancel is read from match.getIsPraise() at tap time.
        // That flag changes only when a request returns status "1", so the choice follows the last
        // state the server confirmed.
        viewHolder.findView(R.id.common_item_bottom_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }

                if (match.getIsPraise()) {
                    cancelPraise(viewHolder.getImageView(R.id.common_item_bottom_praise), (TextView) viewHolder.findView(R.id.common_item_bottom_praise_num), match);
                } else {
                    praise(viewHolder.getImageView(R.id.common_item_bottom_praise), (TextView) viewHolder.findView(R.id.common_item_bottom_praise_num), match);
                }

            }
        });

        // Opens the comment screen without a login check. It passes the dynamic bean's own id
        // (bean.getId(), not the match id) under the "dynamic_id" extra. overridePendingTransition
        // is called right after startActivity so the animation applies to this launch.
        viewHolder.findView(R.id.common_item_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context, "index_comment_button");

                Intent it = new Intent(context, TransmitActivity.class);
                it.putExtra("comment", "评论");
                it.putExtra("dynamic_id", bean.getId());
                context.startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
            }
        });

        viewHolder.loadHeadImage(R.id.common_item_title_header, bean.getMatch().getUser().getHead());
        viewHolder.setText(R.id.common_item_title_name, bean.getMatch().getUser().getName());
        viewHolder.setText(R.id.common_item_title_time_tips, bean.getMatch().getShowTime());

        // The user type is concatenated into a String because setVerifiedIcon takes one here.
        ViewUtil.setVerifiedIcon(viewHolder.getImageView(R.id.common_item_auth_img), "" + bean.getMatch().getUser().getType());

        // Opens the author's profile with the "dynamic" source tag and no login check.
        viewHolder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterBackActivity.start(context, bean.getMatch().getUser().getId(), "dynamic");
            }
        });

        // Uses formatCount even at zero, unlike the comment and collect labels. praise and
        // cancelPraise later rewrite this same view with the same formatting.
        viewHolder.setText(R.id.common_item_bottom_praise_num, StringUtils.formatCount(bean.getMatch().getPraiseCount()));

        // The product block is shown only for a positive count, though its text is still set when
        // it is hidden.
        viewHolder.setVisible(R.id.commit_item_bottom_pro_count_layout, bean.getMatch().getProdCount() > 0 ? true : false);
        viewHolder.setText(R.id.common_item_bottom_pro_count, StringUtils.formatCount(bean.getMatch().getProdCount()));

        // Each picture count has its own layout
        switch (bean.getMatch().getPictureCount()) {
            // The switch has no case for 0, negative or above-9 counts, so those rows bind no
            // picture and get no item tap handler.
            case 1:
                bindOnePicture(viewHolder, match, position);
                break;
            case 2:
                bindTwoPictures(viewHolder, match, position);
                break;
            case 3:
                bindThreePictures(viewHolder, match, position);
                break;
            case 4:
                bindFourPictures(viewHolder, match, position);
                break;
            case 5:
                bindFivePictures(viewHolder, match, position);
                break;
            case 6:
                bindSixPictures(viewHolder, match, position);
                break;
            case 7:
                bindSevenPictures(viewHolder, match, position);
                break;
            case 8:
                bindEightPictures(viewHolder, match, position);
                break;
            case 9:
                bindNinePictures(viewHolder, match, position);
                break;

        }

    }

    /**
     * Sizes the single image to two thirds of the screen width minus 91 dp and keeps the picture's
     * aspect ratio. Example: on a 1080 px screen with dpToPx(91.0F) returning 273, the width is
     * (1080 - 273) / 3 * 2 = 269 * 2 = 538 px, because integer division drops the remainder. An
     * 800x600 picture (ratio 0.75) then gets (int) 403.5 = 403 px of height.
     */
    private void bindOnePicture(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {

        PictureInfo picture = match.getPicList().get(0);
        // Float division: a picture width of 0 gives Infinity, or NaN when the height is also 0.
        // The int cast below turns these into Integer.MAX_VALUE or 0.
        float ratio = (float) picture.getHeight() / (float) picture.getWidth();
        ImageView iv = viewHolder.getImageView(R.id.iv_item_attention_one_img_one);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(91.0F)) / 3 * 2;
        layoutParams.height = (int) (layoutParams.width * ratio);
        iv.setLayoutParams(layoutParams);

        // Only the one-picture case sets the view size in code before loading.
        viewHolder.loadPictureWithSize(R.id.iv_item_attention_one_img_one, match.getPicList().get(0), 2);

        // Here only the image takes the item tap. For two to nine pictures the whole picture
        // container takes it instead.
        viewHolder.findView(R.id.iv_item_attention_one_img_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, match.getId());
                }
            }
        });
    }

    /**
     * No size check is made, so getPicList() must hold at least as many entries as
     * getPictureCount() reports for the matching binder.
     */
    private void bindTwoPictures(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {
        viewHolder.loadPictureWithSize(R.id.iv_item_attention_two_img_one, match.getPicList().get(0), 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_two_img_two, match.getPicList().get(1), 2);

        viewHolder.findView(R.id.item_attention_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClick(position, match.getId());
                }
            }
        });
    }

    /**
     * Same pattern as the other multi-picture binders: each picture goes to its fixed slot in list
     * order, then one tap handler on the container reports the match id.
     */
    private void bindThreePictures(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {

        PictureInfo pictureOne = match.getPicList().get(0);
        PictureInfo pictureTwo = match.getPicList().get(1);
        PictureInfo pictureThree = match.getPicList().get(2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_three_img_one, pictureOne, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_three_img_two, pictureTwo, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_three_img_three, pictureThree, 2);

        viewHolder.findView(R.id.item_attention_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, match.getId());
                }
            }
        });

    }

    private void bindFourPictures(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {
        PictureInfo pictureOne = match.getPicList().get(0);
        PictureInfo pictureTwo = match.getPicList().get(1);
        PictureInfo pictureThree = match.getPicList().get(2);
        PictureInfo pictureFour = match.getPicList().get(3);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_four_img_one, pictureOne, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_four_img_two, pictureTwo, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_four_img_three, pictureThree, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_four_img_four, pictureFour, 2);

        viewHolder.findView(R.id.item_attention_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, match.getId());
                }
            }
        });
    }

    /**
     * Index k of getPicList() always lands in slot k+1 of the layout, so the list order is the
     * display order.
     */
    private void bindFivePictures(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {
        PictureInfo pictureOne = match.getPicList().get(0);
        PictureInfo pictureTwo = match.getPicList().get(1);
        PictureInfo pictureThree = match.getPicList().get(2);
        PictureInfo pictureFour = match.getPicList().get(3);
        PictureInfo pictureFive = match.getPicList().get(4);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_five_img_one, pictureOne, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_five_img_two, pictureTwo, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_five_img_three, pictureThree, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_five_img_four, pictureFour, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_five_img_five, pictureFive, 2);

        viewHolder.findView(R.id.item_attention_five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, match.getId());
                }
            }
        });
    }

    private void bindSixPictures(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {
        PictureInfo pictureOne = match.getPicList().get(0);
        PictureInfo pictureTwo = match.getPicList().get(1);
        PictureInfo pictureThree = match.getPicList().get(2);
        PictureInfo pictureFour = match.getPicList().get(3);
        PictureInfo pictureFive = match.getPicList().get(4);
        PictureInfo pictureSix = match.getPicList().get(5);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_six_img_one, pictureOne, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_six_img_two, pictureTwo, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_six_img_three, pictureThree, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_six_img_four, pictureFour, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_six_img_five, pictureFive, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_six_img_six, pictureSix, 2);

        // The same handler as the anonymous classes above, written as a lambda. It captures this
        // bind's final position and match.
        viewHolder.findView(R.id.item_attention_six).setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(position, match.getId());
        });
    }

    private void bindSevenPictures(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {
        PictureInfo pictureOne = match.getPicList().get(0);
        PictureInfo pictureTwo = match.getPicList().get(1);
        PictureInfo pictureThree = match.getPicList().get(2);
        PictureInfo pictureFour = match.getPicList().get(3);
        PictureInfo pictureFive = match.getPicList().get(4);
        PictureInfo pictureSix = match.getPicList().get(5);
        PictureInfo pictureSeven = match.getPicList().get(6);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_seven_img_one, pictureOne, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_seven_img_two, pictureTwo, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_seven_img_three, pictureThree, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_seven_img_four, pictureFour, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_seven_img_five, pictureFive, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_seven_img_six, pictureSix, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_seven_img_seven, pictureSeven, 2);

        viewHolder.findView(R.id.item_attention_seven).setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(position, match.getId());
        });
    }

    private void bindEightPictures(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {
        PictureInfo pictureOne = match.getPicList().get(0);
        PictureInfo pictureTwo = match.getPicList().get(1);
        PictureInfo pictureThree = match.getPicList().get(2);
        PictureInfo pictureFour = match.getPicList().get(3);
        PictureInfo pictureFive = match.getPicList().get(4);
        PictureInfo pictureSix = match.getPicList().get(5);
        PictureInfo pictureSeven = match.getPicList().get(6);
        PictureInfo pictureEight = match.getPicList().get(7);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_eight_img_one, pictureOne, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_eight_img_two, pictureTwo, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_eight_img_three, pictureThree, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_eight_img_four, pictureFour, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_eight_img_five, pictureFive, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_eight_img_six, pictureSix, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_eight_img_seven, pictureSeven, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_eight_img_eight, pictureEight, 2);

        viewHolder.findView(R.id.item_attention_eight).setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(position, match.getId());
        });
    }

    /**
     * Nine is the largest count handled by the switch in convert.
     */
    private void bindNinePictures(BaseAdapter2.CommonViewHolder viewHolder, final Match match, final int position) {
        PictureInfo pictureOne = match.getPicList().get(0);
        PictureInfo pictureTwo = match.getPicList().get(1);
        PictureInfo pictureThree = match.getPicList().get(2);
        PictureInfo pictureFour = match.getPicList().get(3);
        PictureInfo pictureFive = match.getPicList().get(4);
        PictureInfo pictureSix = match.getPicList().get(5);
        PictureInfo pictureSeven = match.getPicList().get(6);
        PictureInfo pictureEight = match.getPicList().get(7);
        PictureInfo pictureNine = match.getPicList().get(8);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_one, pictureOne, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_two, pictureTwo, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_three, pictureThree, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_four, pictureFour, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_five, pictureFive, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_six, pictureSix, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_seven, pictureSeven, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_eight, pictureEight, 2);

        viewHolder.loadPictureWithSize(R.id.iv_item_attention_nine_img_nine, pictureNine, 2);

        viewHolder.findView(R.id.item_attention_nine).setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(position, match.getId());
        });

    }

    /**
     * Praises optimistically. The icon pulses to the selected image and the shown count rises
     * before the request, while match.getIsPraise() stays false until the server confirms.
     * Example: a count of 5 shows 6 at once. With status "1" the flag becomes true and the end
     * callback keeps 6. Otherwise the end callback finds the flag still false, drops the count
     * back to 5 and restores the plain icon.
     */
    private void praise(final ImageView icon, final TextView countView, final Match match) {

        MobclickAgent.onEvent(context, "index_like_button");

        PraiseRequestDTO dto = new PraiseRequestDTO();
        dto.setId(match.getId());
        // Only praise sets an event code; cancelPraise sends the id alone.
        dto.setEventCode("dynamic" + "-" + "praise");
        ScaleAnimator.pulseAndSetImage(icon, R.drawable.iv_other_like_select);
        match.setPraiseCount(match.getPraiseCount() + 1);
        countView.setText(StringUtils.formatCount(match.getPraiseCount()));
        // Disabling the icon stops further taps from reaching the click listener. It is enabled
        // again when the request ends, so until then no second praise or cancel request can be
        // sent. Without status "1" the count and icon are put back.
        icon.setEnabled(false);
        HttpUtils.postEntity(context, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String msg, String desc) {

                // Only status "1" counts as success. Any other status leaves the flag false, so
                // the end callback rolls the change back.
                if (status.equals("1")) {
                    match.setIsPraise(true);
                }
            }
        }, () -> {
            // Rollback is decided by the flag alone, which records whether the request took
            // effect.
            if (!match.getIsPraise()) {
                match.setPraiseCount(match.getPraiseCount() - 1);
                countView.setText(StringUtils.formatCount(match.getPraiseCount()));
                icon.setImageResource(R.drawable.iv_other_like);
            }
            icon.setEnabled(true);
        });
    }

    /**
     * Mirror of praise. The icon switches to plain without animation and the count drops before
     * the request, while the flag stays true until status "1" arrives. Example: a count of 6 shows
     * 5. If the request does not succeed, the end callback finds the flag still true, brings the
     * count back to 6 and restores the selected icon.
     */
    private void cancelPraise(final ImageView icon, final TextView countView, final Match match) {
        MobclickAgent.onEvent(context, "index_like_button");

        PraiseRequestDTO dto = new PraiseRequestDTO();
        dto.setId(match.getId());

        icon.setImageResource(R.drawable.iv_other_like);
        match.setPraiseCount(match.getPraiseCount() - 1);
        countView.setText(StringUtils.formatCount(match.getPraiseCount()));
        // Disabled as in praise, so this icon cannot start another praise or cancel until the end
        // callback enables it again.
        icon.setEnabled(false);

        HttpUtils.postEntity(context, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String msg, String desc) {

                if (status.equals("1")) {
                    match.setIsPraise(false);
                }
            }

        }, () -> {
            if (match.getIsPraise()) {
                match.setPraiseCount(match.getPraiseCount() + 1);
                countView.setText(StringUtils.formatCount(match.getPraiseCount()));
                icon.setImageResource(R.drawable.iv_other_like_select);
            }
            icon.setEnabled(true);
        });
    }


    /**
     * Both methods receive the adapter position and the match id. onCollectClick fires only after
     * a login check; onItemClick fires from any picture block without one.
     */
    public interface OnItemActionListener {

        void onCollectClick(int position, String dynamicId);

        void onItemClick(int position, String dynamicId);

    }

    /**
     * Maps item types 1 to 9, the same numbers as the picture-count cases in convert, to one row
     * layout each. Any other type returns -1.
     */
    @Override
    public int getItemLayoutId(int itemType) {
        if (itemType == 1) {
            return R.layout.item_attention_one;
        }
        if (itemType == 2) {
            return R.layout.item_attention_two;
        }
        if (itemType == 3) {
            return R.layout.item_attention_three;
        }

        if (itemType == 4) {
            return R.layout.item_attention_four;
        }

        if (itemType == 5) {
            return R.layout.item_attention_five;
        }
        if (itemType == 6) {
            return R.layout.item_attention_six;
        }
        if (itemType == 7) {
            return R.layout.item_attention_seven;
        }
        if (itemType == 8) {
            return R.layout.item_attentin_eight;
        }
        if (itemType == 9) {
            return R.layout.item_attention_nine;
        }
        return -1;
    }
}
