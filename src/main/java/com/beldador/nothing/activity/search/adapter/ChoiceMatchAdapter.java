/*
 * Binds match search results into cards with a cover sized to its picture's aspect ratio, a praise
 * count, an optional description and the posting user, and handles three kinds of tap. bindItem
 * hands each item to bindChoiceMatch, which lays out the views and installs the click handlers. A
 * tap on the card logs an analytics event and passes the position and item id to the optional
 * OnMatchClickListener. A tap on the avatar opens the user's page, and a tap on the praise area
 * goes to praiseMatch or unpraiseMatch, which change the icon and count at once and roll them back
 * unless the server answers "1". The praise count and flag are written into the item itself, so a
 * later rebind shows the latest values.
 */
package com.beldador.nothing.activity.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.module.model.dto.response.MatchSearchResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class ChoiceMatchAdapter extends BaseAdapter2<MatchSearchResponseDTO.Item, BaseAdapter2.CommonViewHolder> {

    /**
     * Receives card taps with the adapter position and the value of item.getId().
     */
    public interface OnMatchClickListener {
         void onMatchClick(int position, String id);
    }

    /**
     * May stay null; card taps then only log the analytics event.
     */
    private OnMatchClickListener listener;

    public ChoiceMatchAdapter(Context context) {
        super(context);
    }

    public void setListener(OnMatchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, MatchSearchResponseDTO.Item choiceMatch, int position) {
        bindChoiceMatch(holder, choiceMatch, position);
    }

    private void bindChoiceMatch(final CommonViewHolder holder, final MatchSearchResponseDTO.Item item, final int position) {
        // Height divided by width of the cover picture; the float cast makes it a real division,
        // so a 600x500 picture gives 1.2 rather than integer 1.
        float ratio = (float) item.getMatch().getPicture().getHeight() / item.getMatch().getPicture().getWidth();
        final ImageView img = holder.getImageView(R.id.item_choice_match_cover);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) img.getLayoutParams();
        // Half the screen width minus 15dp, sized for two columns: on a 1080px screen where 15dp
        // converts to 45px the cover is 540 - 45 = 495px wide, and with ratio 1.2 it is 594px
        // tall.
        float width = DisplayUtils.getScreenWidth(context) / 2 - DisplayUtils.dpToPx(15);
        layoutParams.width = (int) width;
        layoutParams.height = (int) (width * ratio);
        img.setLayoutParams(layoutParams);

        // 封面
        holder.loadPictureImage(R.id.item_choice_match_cover, item.getMatch().getPicture());

        // 赞
        holder.setText(R.id.item_choice_match_like_num, StringUtils.formatCount(item.getMatch().getPraiseCount()));

        // 描述
        holder.setVisible(R.id.item_choice_match_desc, !StringUtils.isEmpty(item.getMatch().getDescription()));
        // The text is set whether or not the view is shown, so a recycled holder's earlier
        // description is always replaced.
        holder.setText(R.id.item_choice_match_desc, item.getMatch().getDescription());

        // 用户
        holder.setText(R.id.item_choice_match_user, item.getMatch().getUser().getName());
        holder.loadHeadImage(R.id.item_choice_match_header, item.getMatch().getUser().getHead());
        holder.findView(R.id.item_choice_match_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new activity for this match's user, built from a StartActivityModel that
                // carries the user id.
                StartActivityModel model = new StartActivityModel(2);
                model.setUid(item.getMatch().getUser().getId());
                StartActivityUtil.startByModelNewIntent(context, model);
            }
        });

        // The icon follows the stored flag, which changes only after the server confirms a praise
        // or cancel.
        holder.setImageResource(R.id.item_choice_match_like, item.getMatch().getIsPraise() ? R.drawable.iv_sm_like_select : R.drawable.iv_sm_like);

        holder.findView(R.id.item_choice_match_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged even when no listener is set.
                MobclickAgent.onEvent(context, "choice_match");
                if (listener != null) {
                    listener.onMatchClick(position, item.getId());
                }
            }
        });

        holder.findView(R.id.item_choice_match_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before anything else; checkLogin receives the context cast to
                // Activity, so the adapter needs an Activity context or this tap throws
                // ClassCastException.
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }
                // A disabled like icon means a request is still in flight; returning here stops a
                // second tap from sending a duplicate request and counting twice.
                if (!holder.getImageView(R.id.item_choice_match_like).isEnabled()) {
                    return;
                }
                // The action is chosen from the stored flag rather than the icon, and the flag
                // flips only on status "1", so after a rolled-back request the next tap retries
                // the same action.
                if (item.getMatch().getIsPraise()) {
                    unpraiseMatch(holder.getImageView(R.id.item_choice_match_like), (TextView) holder.findView(R.id.item_choice_match_like_num), item.getId(), item, position);
                } else {
                    praiseMatch(holder.getImageView(R.id.item_choice_match_like), (TextView) holder.findView(R.id.item_choice_match_like_num), item.getId(), item, position);
                }
            }
        });
    }

    /**
     * Applies the praise before the server answers: the icon pulses to the selected image, the
     * count goes up by one and the like icon is disabled, then the id is posted. Example: a count
     * of 9 shows 10 at once and drops back to 9 with the plain icon if the status isn't "1".
     */
    private void praiseMatch(final ImageView like, final TextView likeNum, final String matchId, final MatchSearchResponseDTO.Item item, int position) {
        MobclickAgent.onEvent(context, "index_like_button");
        final PraiseRequestDTO param = new PraiseRequestDTO();
        param.setId(matchId);
        // 立即生效
        ScaleAnimator.pulseAndSetImage(like, R.drawable.iv_sm_like_select);
        item.getMatch().setPraiseCount(item.getMatch().getPraiseCount() + 1);
        likeNum.setText(StringUtils.formatCount(item.getMatch().getPraiseCount()));
        like.setEnabled(false);
        HttpUtils.postEntity(context, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(param), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String msg, String data) {
                // isPraise is set only when the server returns status "1"; otherwise the icon and
                // count are restored. like is re-enabled once the request ends, however it ends.
                if (status.equals("1")) {
                    // 点赞成功
                    item.getMatch().setIsPraise(true);
                } else {
                    like.setImageResource(R.drawable.iv_sm_like);
                    item.getMatch().setPraiseCount(item.getMatch().getPraiseCount() - 1);
                    likeNum.setText(StringUtils.formatCount(item.getMatch().getPraiseCount()));
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                like.setEnabled(true);
            }
        });
    }

    /**
     * Mirror of praiseMatch: the icon switches without the pulse, the count drops by one, and the
     * cancel URL is posted; any status other than "1" restores the selected icon and adds the one
     * back.
     */
    private void unpraiseMatch(final ImageView like, final TextView likeNum, final String matchId, final MatchSearchResponseDTO.Item item, int position) {
        MobclickAgent.onEvent(context, "index_like_button");
        final PraiseRequestDTO param = new PraiseRequestDTO();
        param.setId(matchId);
        // 立即生效
        like.setImageResource(R.drawable.iv_sm_like);
        item.getMatch().setPraiseCount(item.getMatch().getPraiseCount() - 1);
        likeNum.setText(StringUtils.formatCount(item.getMatch().getPraiseCount()));
        like.setEnabled(false);
        HttpUtils.postEntity(context, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(param), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String msg, String data) {
                // isPraise is cleared only when the server returns status "1"; otherwise the icon
                // and count are restored. like is re-enabled once the request ends, however it ends.
                if (status.equals("1")) {
                    // 取消点赞成功
                    item.getMatch().setIsPraise(false);
                } else {
                    like.setImageResource(R.drawable.iv_sm_like_select);
                    item.getMatch().setPraiseCount(item.getMatch().getPraiseCount() + 1);
                    likeNum.setText(StringUtils.formatCount(item.getMatch().getPraiseCount()));
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                like.setEnabled(true);
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_choice_match;
    }
}
