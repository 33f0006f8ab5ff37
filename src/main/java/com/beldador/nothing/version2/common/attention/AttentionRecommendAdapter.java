/*
 * Binds recommended-blogger rows. A bean flagged as a title gets the header layout (view type 0)
 * and no data. Every other bean shows its name, an optional description, an avatar and a follow
 * icon chosen by its isAttention state. Tapping the icon calls the follow model, and its callback
 * writes the new state back into the bean and swaps the icon, so later taps and rebinds see the
 * change. Tapping the avatar opens a StartActivityModel of type 2 carrying the user id.
 */
package com.beldador.nothing.version2.common.attention;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.RecommendBloggerBean;
import com.taltato.common.util.StringUtils;

public class AttentionRecommendAdapter extends BaseAdapter2<RecommendBloggerBean, BaseAdapter2.CommonViewHolder> {

    public AttentionRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final RecommendBloggerBean bean, int position) {

        // Title rows use item_attention_recommend_header through getLayoutRes, so there are no
        // name or icon views to fill.
        if (bean.isTitle()) {
            return;
        }

        holder.setText(R.id.item_attention_recommend_name, bean.getUserName());

        holder.setVisible(R.id.item_attention_recommend_desc, !StringUtils.isEmpty(bean.getDescription()));
        // The text is set even when hidden, so a recycled view never keeps the previous blogger's
        // description.
        holder.setText(R.id.item_attention_recommend_desc, bean.getDescription());

        holder.loadImageIfChangedSized(R.id.item_attention_recommend_header, bean.getUserHeadUrl(), 1);
        final ImageView followView = (ImageView) holder.findView(R.id.item_attention_recommend_follow);
        updateFollowIcon(bean.getIsAttention(), followView);

        // A new listener is set on every bind, replacing the one from the holder's previous bean,
        // so a tap always acts on the bean now shown.
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time, so it follows the callbacks below. 2 and 3
                // trigger unfollow; every other value triggers follow.
                if (bean.getIsAttention() == 2 || bean.getIsAttention() == 3) {
                    unfollow(bean, followView);
                } else {
                    follow(bean, followView);
                }
            }
        });

        holder.findView(R.id.item_attention_recommend_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityModel model = new StartActivityModel(2);
                model.setUid(bean.getUserId());
                StartActivityUtil.startByModelNewIntent(context, model);
            }
        });
    }

    /**
     * States 0 to 3 each pick an icon and 4 hides the icon; 0, set after unfollowing, shows the
     * follow icon as 1 does. Any other value leaves the recycled view's icon and visibility as they were.
     */
    private void updateFollowIcon(int isAttention, ImageView followIcon) {
        switch (isAttention) {
            case 0:
            case 1:
                followIcon.setVisibility(View.VISIBLE);
                followIcon.setImageResource(R.drawable.new_follow);
                break;
            case 2:
                followIcon.setVisibility(View.VISIBLE);
                followIcon.setImageResource(R.drawable.new_following);
                break;
            case 3:
                followIcon.setVisibility(View.VISIBLE);
                followIcon.setImageResource(R.drawable.new_follow_each_other);
                break;
            case 4:
                followIcon.setVisibility(View.GONE);
                break;
        }
    }


    private void follow(final RecommendBloggerBean bean, final ImageView followView) {
        if (bean == null) {
            return;
        }
        FollowUserModel model = new FollowUserModel();
        model.follow(context, bean.getUserId(), new FollowUserModel.Callback() {
            @Override
            public void callback(int status) {
                // The callback does not read status; it always stores 2, which makes the next tap
                // call unfollow, and changes only the image, not visibility.
                bean.setIsAttention(2);
                followView.setImageResource(R.drawable.new_following);
            }
        });
    }

    private void unfollow(final RecommendBloggerBean bean, final ImageView followView) {
        if (bean == null) {
            return;
        }

        FollowUserModel model = new FollowUserModel();
        model.unfollow(context, bean.getUserId(), new FollowUserModel.Callback() {
            @Override
            public void callback(int status) {
                // Storing 0 sends the next tap to follow().
                bean.setIsAttention(0);
                followView.setImageResource(R.drawable.new_follow);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each title bean gives view type 0 and every other bean type 1; getLayoutRes maps these
        // two values to layouts.
        if (items.get(position).isTitle()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == 0) {
            return R.layout.item_attention_recommend_header;
        } else {
            return R.layout.item_attention_recommend;
        }
    }
}
