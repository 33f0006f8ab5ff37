package com.beldador.nothing.version2.common.attention;

import android.content.Context;

import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.AttentionResponseDTO;

/**
 * Feed adapter that delegates binding and layout lookup to AttentionListController. Item actions
 * come back here and go on to the optional listener.
 */
public class AttentionAdapter extends BaseAdapter2<AttentionResponseDTO.AttentionContent, BaseAdapter2.CommonViewHolder> implements AttentionListController.OnItemActionListener {

    private AttentionListController presenter;
    private AttentionAdapter.AttentionListener listener;

    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }

    public AttentionAdapter(Context context) {
        super(context);
        // Built in the constructor, so binding and layout lookup never run without a controller.
        presenter = new AttentionListController(this.context, this);
    }

    @Override
    public void bindItem(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent content, final int position) {
        presenter.bindItem(holder, content, position);
    }

    @Override
    public int getItemViewType(int position) {

        int itemViewType;
        // An absent or empty list yields view type -1.
        if ((getItems() == null) || (items.size() <= 0)) {
            itemViewType = -1;
        } else {
            // Server item types map to view types in separate ranges: 9 becomes 0, pictures 1–9,
            // 10 stays 10, discussions 11–12, and 13 and 14 stay as they are. Anything else
            // becomes -1. getLayoutRes hands these numbers to the controller, so both sides must
            // agree.
            switch (getItems().get(position).getType()) {
                case 9:
                    itemViewType = 0;
                    break;
                case 10:
                    itemViewType = 10;
                    break;
                case 1:
                    itemViewType = getPictureLayoutType(position);
                    break;
                case 12:
                    itemViewType = getDiscussionLayoutType(position);
                    break;
                case 13:
                    itemViewType = 13;
                    break;
                case 14:
                    itemViewType = 14;
                    break;
                default:
                    itemViewType = -1;
            }
        }
        presenter.removeItem(itemViewType);

        return itemViewType;
    }

    /**
     * The picture count is used directly as the view type. A count of 0 or above 9 falls back to
     * the single-picture type 1.
     */
    private int getPictureLayoutType(int position) {
        int pictureCount = getItems().get(position).getDynamic().getMatch().getPictureCount();
        switch (pictureCount) {

            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            default:
                return 1;
        }
    }

    /**
     * Exactly one picture selects type 11. No list, an empty list or several pictures select 12.
     */
    private int getDiscussionLayoutType(int position) {

        int picCount = 0;

        if (items.get(position).getDiscussion().getPicList() != null) {
            picCount = items.get(position).getDiscussion().getPicList().size();
        }

        if (picCount == 1) {
            return 11;
        } else {
            return 12;
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return presenter.getItemLayoutId(viewType);
    }

    //收藏动态
    @Override
    public void onArticleClick(int position, String matchId) {
        // Controller callbacks reach listener methods with other names. This one arrives as
        // onCollectDynamic. Comment goes to onVideoClick, dynamic to onPictureClick, match to
        // onArticleClick, and video to onCollectTopicComment.
        if (listener != null) {
            listener.onCollectDynamic(position, matchId);
        }
    }

    @Override
    public void onCommentClick(int position, String matchId) {
        if (listener != null) {
            listener.onVideoClick(position, matchId);
        }
    }

    //作品圈详情
    @Override
    public void onDynamicClick(int position, String matchId) {
        if (listener != null) {
            listener.onPictureClick(position, matchId);
        }
    }

    @Override
    public void onMatchClick(int position, String matchId) {
        if (listener != null) {
            listener.onArticleClick(position, matchId);
        }
    }


    @Override
    public void onTopicClick(int position, String topicId, String replyId) {
        if (listener != null) {
            listener.onTopicCommentClick(position, topicId, replyId);
        }
    }

    @Override
    public void onVideoClick(int position, String matchId) {
        if (listener != null) {
            listener.onCollectTopicComment(position, matchId);
        }
    }

    public interface AttentionListener {


        void onCollectDynamic(int position, String matchId);

        void onTopicCommentClick(int position, String topicId, String replyId);

        void onVideoClick(int position, String matchId);

        void onPictureClick(int position, String matchId);

        void onArticleClick(int position, String matchId);

        void onCollectTopicComment(int position, String matchId);

    }


}
