/*
 * Renders feed items as list rows whose layout depends on the item's picture count (1 to 9).
 * getItemViewType turns that count into a view type and getLayoutRes picks the matching row
 * layout. bindItem then fills the shared header and footer and hands off to the binder for that
 * count. Collect and picture taps are forwarded to attentionListener. Praise taps are handled here
 * with an optimistic network request, and pendingPraiseIds is the state shared between binding and
 * the request callbacks.
 */
package com.beldador.nothing.activity.tag.attention;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.TransmitActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.common.attention.AttentionActions;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * @Title: AttentionAdapter
 * @Package: com.beldador.nothing.activity.tag.attention
 */
public class AttentionAdapter extends BaseAdapter2<Dynamic, BaseAdapter2.CommonViewHolder> {
    /**
     * Read when a tap happens, not when the row is bound, so setting it later also affects rows
     * already on screen. While it is null, collect and picture taps do nothing.
     */
    private AttentionActions.OnAttentionActionListener attentionListener;

    /**
     * Match ids with a praise or unpraise request in flight. An id is added just before the
     * request is posted and removed in its finish callback. If a holder is rebound in the meantime
     * (for example after scrolling), bindItem reads this set so the icon stays disabled.
     */
    private final Set<String> pendingPraiseIds = new HashSet<String>();

    /**
     * Each callback receives the adapter position and an item id.
     */
    public interface ActionListener
    {
        void onPraiseClick(int position, String id);

        void onCommentClick(int position, String id);

        void onCollectClick(int position, String id);

        void onPictureClick(int position, String id);
    }

    /**
     * The context must be an Activity, because the click handlers cast it to Activity for the
     * login check and the transition animation.
     */
    public AttentionAdapter(Context context)
    {
        super(context);
    }

    public void setAttentionListener(AttentionActions.OnAttentionActionListener listener)
    {
        this.attentionListener = listener;
    }

    /**
     * Expects item.getMatch() and its user to be non-null. Because holders are recycled, every
     * view this method touches is set explicitly on each bind, and click listeners are replaced
     * each time so they capture this row's item and position.
     */
    @Override
    public void bindItem(final CommonViewHolder holder, final Dynamic item, final int position) {

        // Forced visible on every bind so that a recycled holder never keeps an earlier
        // visibility.
        holder.setVisible(R.id.common_item_bottom_collect_layout, true);
        // Shows the count only when it is positive, otherwise a fixed label. For example, 12
        // comments shows "12" and 0 comments shows the label.
        holder.setText(R.id.common_item_bottom_comment, item.getMatch().getCommCount() > 0 ? item.getMatch().getCommCount() + "" : "评论");
        // An empty description hides the title view instead of leaving a blank line.
        if (StringUtils.isEmpty(item.getMatch().getDescription())) {
           holder.setVisible(R.id.common_item_title_title, false);
        } else {
            holder.setVisible(R.id.common_item_title_title, true);
            holder.setText(R.id.common_item_title_title, item.getMatch().getDescription());
        }

        // The icon follows the confirmed isPraise state. The optimistic change made in
        // praise/unpraise only lasts until the row is rebound or the request finishes.
        holder.setImageResource(R.id.common_item_bottom_praise, item.getMatch().getIsPraise() ?  R.drawable.iv_other_like_select :  R.drawable.iv_other_like);
        // Disabled while a request for this match id is pending, so a rebound row cannot start a
        // second request.
        holder.getImageView(R.id.common_item_bottom_praise).setEnabled(!pendingPraiseIds.contains(item.getMatch().getId()));
        holder.setImageResource(R.id.common_item_bottom_collect, item.getMatch().getIsAddMagazine() ? R.drawable.home_starred_btn : R.drawable.home_star_btn);
        holder.setText(R.id.common_item_bottom_collect_tv, item.getMatch().getCollectCount() > 0 ? item.getMatch().getCollectCount() + "" : "收藏");
        // Collect is gated only by login. The toggle and the request itself are left to the
        // listener.
        holder.findView(R.id.common_item_bottom_collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns false, the tap is dropped.
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }
                if (attentionListener != null)
                    attentionListener.onCollectDynamic(position, item.getMatch().getId());
            }
        });

        // The holder's own views are looked up at tap time, so the request updates whichever views
        // this holder has when tapped.
        holder.findView(R.id.common_item_bottom_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }

                // This branches on the confirmed state. The icon is disabled from the tap until the
                // reply arrives, so a second tap cannot send the same request again
                // meanwhile.
                if (item.getMatch().getIsPraise()) {
                    unpraise(holder.getImageView(R.id.common_item_bottom_praise), (TextView) holder.findView(R.id.common_item_bottom_praise_num), item.getMatch().getId(), item);
                } else {
                    praise(holder.getImageView(R.id.common_item_bottom_praise), (TextView) holder.findView(R.id.common_item_bottom_praise_num), item.getMatch().getId(), item);
                }
            }
        });

        // Unlike the other handlers, this one passes the Dynamic's own id (item.getId()) rather
        // than the match id.
        holder.findView(R.id.common_item_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before navigating.
                com.umeng.analytics.MobclickAgent.onEvent(context, "index_comment_button");
                Intent intent = new Intent(context, TransmitActivity.class);
                intent.putExtra("comment", "评论");
                intent.putExtra("dynamic_id",item.getId());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
            }
        });

        // The trailing 1 is passed unchanged to the holder's loader.
        holder.loadImageIfChangedSized(R.id.common_item_title_header, item.getMatch().getUser().getHead().getUrl(), 1);

        // The text is set even when it is empty and the view is hidden, so a recycled view never
        // shows an earlier user's description.
        String desc = item.getMatch().getUser().getDescription();
        holder.setVisible(R.id.common_item_title_user_desc,!StringUtils.isEmpty(desc));
        holder.setText(R.id.common_item_title_user_desc, desc);
        holder.setText(R.id.common_item_title_name, item.getMatch().getUser().getName());
        holder.setText(R.id.common_item_title_time_tips, item.getMatch().getShowTime());
        // The numeric user type is turned into a String with + "" because setVerifiedIcon takes a
        // String.
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), item.getMatch().getUser().getType() + "");
        // The avatar opens a screen built from a StartActivityModel of kind 2 that carries the
        // author's uid.
        holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityModel model = new StartActivityModel(2);
                model.setUid(item.getMatch().getUser().getId());
                StartActivityUtil.startByModelNewIntent(context, model);
            }
        });
        // Counts pass through formatCount, the same formatting praise and unpraise use when they
        // change the number.
        holder.setText(R.id.common_item_bottom_praise_num, StringUtils.formatCount(item.getMatch().getPraiseCount()));
        // The product-count block appears only for a positive count. Its text is still written
        // either way.
        holder.setVisible(R.id.commit_item_bottom_pro_count_layout, item.getMatch().getProdCount() > 0);
        holder.setText(R.id.common_item_bottom_pro_count, StringUtils.formatCount(item.getMatch().getProdCount()));
        // 设置显示的图片数量
        switch (item.getMatch().getPictureCount()){

            // Cases 1 to 9 match getItemViewType, so the inflated layout holds exactly the view
            // ids that the chosen binder looks up. picList must hold at least pictureCount
            // entries, or the get calls throw IndexOutOfBoundsException.
            case 1:
                bindSingleImage(holder, item, position);
                break;

            case 2:
                bindTwoImages(holder, item, position);
                break;

            case 3:
                bindThreeImages(holder, item, position);
                break;

            case 4:
                bindFourImages(holder, item, position);
                break;

            case 5:
                bindFiveImages(holder, item, position);
                break;

            case 6:
                bindSixImages(holder, item, position);
                break;

            case 7:
                bindSevenImages(holder, item, position);
                break;

            case 8:
                bindEightImages(holder, item, position);
                break;

            case 9:
                bindNineImages(holder, item, position);
                break;

            // Any other count, including 0, binds no pictures. Such a row gets view type -1, which
            // getLayoutRes maps to the one-image layout, whose image is then left untouched.
            default: break;


        }

    }

    /**
     * Sizes the single image to two thirds of the width left after 91dp is taken from the screen
     * width, and keeps the picture's aspect ratio. For example, a 1080px screen at density 3 gives
     * 1080 − 273 = 807, then 807 / 3 * 2 = 538 wide, and a 1.5 ratio gives 807 high.
     */
    private void bindSingleImage(CommonViewHolder holder, final Dynamic item, final int position) {
        PictureInfo picture = item.getMatch().getPicList().get(0);
        // The cast to float keeps the fraction. Pure int division would truncate, for example
        // turning 3/2 into 1.
        float ratio = picture.getHeight() / (float)picture.getWidth();
        ImageView imageView = holder.getImageView(R.id.iv_item_attention_one_img_one);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        layoutParams.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(91.0F);
        // Integer division happens before multiplying, so up to two pixels of remainder are
        // dropped.
        layoutParams.width = layoutParams.width / 3 * 2;
        layoutParams.height = (int) (layoutParams.width * ratio);

        // The changed params are set back so the view re-lays out at the new size before the
        // thumbnail loads.
        imageView.setLayoutParams(layoutParams);

        holder.loadImageThumbnail(R.id.iv_item_attention_one_img_one, item.getMatch().getPicList().get(0).getUrl());

        // Only the single image view is clickable here. The multi-image binders attach their
        // listener to the whole grid container instead.
        holder.findView(R.id.iv_item_attention_one_img_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });

    }

    /**
     * Each picture is loaded through loadPictureWithSize with the same size argument 2, as in
     * every multi-image binder.
     */
    private void bindTwoImages(CommonViewHolder holder, final Dynamic item, final int position) {
        holder.loadPictureWithSize(R.id.iv_item_attention_two_img_one, item.getMatch().getPicList().get(0), 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_two_img_two, item.getMatch().getPicList().get(1), 2);
        // One listener on the container covers both images. Which picture was tapped is not
        // reported, only the row position and the match id.
        holder.findView(R.id.item_attention_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });
    }

    /**
     * Pictures are taken strictly in list order, so index 0 fills the first slot and so on.
     */
    private void bindThreeImages(CommonViewHolder holder, final Dynamic item, final int position) {
        PictureInfo picture1 = item.getMatch().getPicList().get(0);
        PictureInfo picture2 = item.getMatch().getPicList().get(1);
        PictureInfo picture3 = item.getMatch().getPicList().get(2);

        holder.loadPictureWithSize(R.id.iv_item_attention_three_img_one, picture1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_three_img_two, picture2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_three_img_three, picture3, 2);
        // Tapping anywhere in the three-image container reports the same position and id.
        holder.findView(R.id.item_attention_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });

    }

    /**
     * Needs at least four entries in picList.
     */
    private void bindFourImages(CommonViewHolder holder, final Dynamic item, final int position) {
        PictureInfo picture1 = item.getMatch().getPicList().get(0);
        PictureInfo picture2 = item.getMatch().getPicList().get(1);
        PictureInfo picture3 = item.getMatch().getPicList().get(2);
        PictureInfo picture4 = item.getMatch().getPicList().get(3);

        holder.loadPictureWithSize(R.id.iv_item_attention_four_img_one, picture1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_four_img_two, picture2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_four_img_three, picture3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_four_img_four, picture4, 2);
        // This listener replaces any left on the container from the holder's previous bind.
        holder.findView(R.id.item_attention_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least five entries in picList. The layout comes from item_attention_five.
     */
    private void bindFiveImages(CommonViewHolder holder, final Dynamic item, final int position) {
        PictureInfo picture1 = item.getMatch().getPicList().get(0);
        PictureInfo picture2 = item.getMatch().getPicList().get(1);
        PictureInfo picture3 = item.getMatch().getPicList().get(2);
        PictureInfo picture4 = item.getMatch().getPicList().get(3);
        PictureInfo picture5 = item.getMatch().getPicList().get(4);

        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_one, picture1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_two, picture2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_three, picture3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_four, picture4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_five, picture5, 2);
        // Reports the match id, not the Dynamic id used by the comment handler.
        holder.findView(R.id.item_attention_five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });

    }

    /**
     * Needs at least six entries in picList.
     */
    private void bindSixImages(CommonViewHolder holder, final Dynamic item, final int position) {
        PictureInfo picture1 = item.getMatch().getPicList().get(0);
        PictureInfo picture2 = item.getMatch().getPicList().get(1);
        PictureInfo picture3 = item.getMatch().getPicList().get(2);
        PictureInfo picture4 = item.getMatch().getPicList().get(3);
        PictureInfo picture5 = item.getMatch().getPicList().get(4);
        PictureInfo picture6 = item.getMatch().getPicList().get(5);

        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_one, picture1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_two, picture2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_three, picture3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_four, picture4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_five, picture5, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_six, picture6, 2);
        // With no listener set, the tap is ignored.
        holder.findView(R.id.item_attention_six).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least seven entries in picList.
     */
    private void bindSevenImages(CommonViewHolder holder, final Dynamic item, final int position) {
        PictureInfo picture1 = item.getMatch().getPicList().get(0);
        PictureInfo picture2 = item.getMatch().getPicList().get(1);
        PictureInfo picture3 = item.getMatch().getPicList().get(2);
        PictureInfo picture4 = item.getMatch().getPicList().get(3);
        PictureInfo picture5 = item.getMatch().getPicList().get(4);
        PictureInfo picture6 = item.getMatch().getPicList().get(5);
        PictureInfo picture7 = item.getMatch().getPicList().get(6);

        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_one, picture1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_two, picture2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_three, picture3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_four, picture4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_five, picture5, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_six, picture6, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_seven, picture7, 2);
        // This listener replaces any left on the container from the holder's previous bind.
        holder.findView(R.id.item_attention_seven).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least eight entries in picList. The layout comes from the eight-image resource
     * chosen in getLayoutRes.
     */
    private void bindEightImages(CommonViewHolder holder, final Dynamic item, final int position) {
        PictureInfo picture1 = item.getMatch().getPicList().get(0);
        PictureInfo picture2 = item.getMatch().getPicList().get(1);
        PictureInfo picture3 = item.getMatch().getPicList().get(2);
        PictureInfo picture4 = item.getMatch().getPicList().get(3);
        PictureInfo picture5 = item.getMatch().getPicList().get(4);
        PictureInfo picture6 = item.getMatch().getPicList().get(5);
        PictureInfo picture7 = item.getMatch().getPicList().get(6);
        PictureInfo picture8 = item.getMatch().getPicList().get(7);

        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_one, picture1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_two, picture2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_three, picture3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_four, picture4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_five, picture5, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_six, picture6, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_seven, picture7, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_eight, picture8, 2);
        // Tapping anywhere in the eight-image container reports the same position and id.
        holder.findView(R.id.item_attention_eight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least nine entries in picList, the largest count with its own layout.
     */
    private void bindNineImages(CommonViewHolder holder, final Dynamic item, final int position) {
        PictureInfo picture1 = item.getMatch().getPicList().get(0);
        PictureInfo picture2 = item.getMatch().getPicList().get(1);
        PictureInfo picture3 = item.getMatch().getPicList().get(2);
        PictureInfo picture4 = item.getMatch().getPicList().get(3);
        PictureInfo picture5 = item.getMatch().getPicList().get(4);
        PictureInfo picture6 = item.getMatch().getPicList().get(5);
        PictureInfo picture7 = item.getMatch().getPicList().get(6);
        PictureInfo picture8 = item.getMatch().getPicList().get(7);
        PictureInfo picture9 = item.getMatch().getPicList().get(8);

        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_one, picture1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_two, picture2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_three, picture3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_four, picture4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_five, picture5, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_six, picture6, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_seven, picture7, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_eight, picture8, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_nine, picture9, 2);
        // Reports the match id, not the Dynamic id used by the comment handler.
        holder.findView(R.id.item_attention_nine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onPictureClick(position, item.getMatch().getId());
                }
            }
        });
    }



    /**
     * The update is optimistic: the icon pulses and the count is raised on screen and in the item
     * before the request is sent. Only a success of "1" sets isPraise. Any other reply, or a failed
     * request, lowers the count again and restores the icon. Either way the icon is re-enabled.
     */
    private void praise(final ImageView praiseImage, final TextView praiseCountView, String id,
                        final Dynamic item)
    {
        // Records the analytics event before any state changes.
        com.umeng.analytics.MobclickAgent.onEvent(context, "index_like_button");
        PraiseRequestDTO dto = new PraiseRequestDTO();
        dto.setId(id);

        // The pulse and new icon appear before the server replies, and the finish callback
        // restores the old icon if the praise is not confirmed.
        ScaleAnimator.pulseAndSetImage(praiseImage, R.drawable.iv_other_like_select);
        // The Dynamic object itself is changed, so a rebind during the request also shows the
        // raised count. For example, 10 becomes 11.
        item.getMatch().setPraiseCount(item.getMatch().getPraiseCount() + 1);
        praiseCountView.setText(StringUtils.formatCount(item.getMatch().getPraiseCount()));
        // The icon is disabled and the id is marked pending before posting, so neither this view
        // nor a rebound row can start a duplicate request.
        praiseImage.setEnabled(false);
        pendingPraiseIds.add(id);
        HttpUtils.postEntity(context, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String success, String message, String data) {
                // Only the success value "1" counts as confirmed. Any other reply leaves isPraise
                // false.
                if (success.equals("1")) {
                    item.getMatch().setIsPraise(true);
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                // Removes the match id, which equals the id passed in because bindItem passes
                // item.getMatch().getId().
                pendingPraiseIds.remove(item.getMatch().getId());
                // Without confirmation the optimistic change is undone. For example, 11 goes back
                // to 10 and the unliked icon returns.
                if (!item.getMatch().getIsPraise()) {
                    item.getMatch().setPraiseCount(item.getMatch().getPraiseCount() - 1);
                    praiseCountView.setText(StringUtils.formatCount(item.getMatch().getPraiseCount()));
                    praiseImage.setImageResource(R.drawable.iv_other_like);
                }
                // Runs after success and after failure, so the icon is never left disabled.
                praiseImage.setEnabled(true);
            }
        });
    }
    /**
     * Mirror of praise for removing a praise. The icon switches without a pulse, the count drops
     * first, and the finish callback restores both unless the server confirms with "1".
     */
    private void unpraise(final ImageView praiseImage, final TextView praiseCountView, String id,  final Dynamic item)
    {
        com.umeng.analytics.MobclickAgent.onEvent(context, "index_like_button");
        PraiseRequestDTO dto = new PraiseRequestDTO();
        dto.setId(id);

        // The unliked icon is shown immediately, before the request is sent.
        praiseImage.setImageResource(R.drawable.iv_other_like);
        // For example, 11 becomes 10 on screen and in the item.
        item.getMatch().setPraiseCount(item.getMatch().getPraiseCount() - 1);
        praiseCountView.setText(StringUtils.formatCount(item.getMatch().getPraiseCount()));
        praiseImage.setEnabled(false);
        // Marked pending before posting, for the same reason as in praise.
        pendingPraiseIds.add(id);
        HttpUtils.postEntity(context, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String success, String message, String data) {
                if (success.equals("1")) {
                    // Only the success value "1" clears isPraise.
                    item.getMatch().setIsPraise(false);
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                pendingPraiseIds.remove(item.getMatch().getId());
                // If isPraise is still true, the change was not confirmed, so 10 goes back to 11
                // and the liked icon returns.
                if (item.getMatch().getIsPraise()) {
                    item.getMatch().setPraiseCount(item.getMatch().getPraiseCount() + 1);
                    praiseCountView.setText(StringUtils.formatCount(item.getMatch().getPraiseCount()));
                    praiseImage.setImageResource(R.drawable.iv_other_like_select);
                }
                // Re-enabled whatever the outcome.
                praiseImage.setEnabled(true);
            }
        });
    }



    @Override
    public int getItemViewType(int position) {
        if (getItems() != null && items.size() > 0) {
            switch (getItems().get(position).getMatch().getPictureCount()) {
                case 1: return 1;
                case 2: return 2;
                case 3: return 3;
                case 4: return 4;
                case 5: return 5;
                case 6: return 6;
                case 7: return 7;
                case 8: return 8;
                case 9: return 9;
                default: return -1;
            }
        }
        return -1;
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == 9) return R.layout.item_attention_nine;
        else if (viewType == 2) return R.layout.item_attention_two;
        else if (viewType == 3) return R.layout.item_attention_three;
        else if (viewType == 4) return R.layout.item_attention_four;
        else if (viewType == 5) return R.layout.item_attention_five;
        else if (viewType == 6) return R.layout.item_attention_six;
        else if (viewType == 7) return R.layout.item_attention_seven;
        else if (viewType == 8) return R.layout.item_attentin_eight;
        else
            return R.layout.item_attention_one;
    }
}
