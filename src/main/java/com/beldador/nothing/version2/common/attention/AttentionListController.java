/*
 * Acts as one item delegate for the feed: it hands each bind to one of six per-type binders and
 * passes their click callbacks on to a single OnItemActionListener. removeItem(viewType) stores a
 * binder in the shared delegate field, and that choice holds until the next call. convert then
 * gives the chosen binder the matching part of AttentionContent (dynamic, mv, topic, video or
 * discussion). Click callbacks are renamed on the way, for example onItemClick2 to onMatchClick
 * and onCollectClick to onDynamicClick.
 */
package com.beldador.nothing.version2.common.attention;

import android.content.Context;

import com.beldador.nothing.version2.adapter.BaseAdapter2.CommonViewHolder;
import com.beldador.nothing.version2.common.delegate.ItemDelegate;
import com.beldador.nothing.version2.common.delegate.ItemDelegateExt;
import com.beldador.nothing.version2.common.attention.list.AttentionVideoDelegate;
import com.beldador.nothing.version2.common.attention.list.DynamicItemAdapter;
import com.beldador.nothing.version2.common.attention.list.TopicCommentDelegate;
import com.beldador.nothing.version2.common.attention.list.TopicItemBinder;
import com.beldador.nothing.version2.common.attention.list.VideoItemAdapter;
import com.beldador.nothing.version2.common.attention.list.VideoItemBinder;
import com.taltato.common.module.response.AttentionResponseDTO;

public class AttentionListController implements AttentionVideoDelegate.OnAttentionItemListener, TopicCommentDelegate.OnTopicItemListener, DynamicItemAdapter.OnItemActionListener, VideoItemBinder.VideoItemListener, ItemDelegateExt<AttentionResponseDTO.AttentionContent> {

    private static final String TAG = "AttentionListAdapterCon";

    private DynamicItemAdapter dynamicBinder;
    private VideoItemAdapter mvBinder;
    private TopicItemBinder topicBinder;
    /**
     * The binder chosen by the last removeItem call. It stays null until a view type matches a
     * case, and while it is null convert binds nothing.
     */
    private ItemDelegate delegate;
    private Context context;
    private OnItemActionListener listener;
    private VideoItemBinder videoBinder;
    private AttentionVideoDelegate articleBinder;
    private TopicCommentDelegate discussionBinder;

    /**
     * Binders are created once and reused for every row. Four of them get this controller as their
     * listener so their clicks come back here, while mvBinder and topicBinder get none.
     */
    public AttentionListController(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        discussionBinder = new TopicCommentDelegate(context, this);
        dynamicBinder = new DynamicItemAdapter(context, this);
        mvBinder = new VideoItemAdapter(context);
        topicBinder = new TopicItemBinder(context);
        videoBinder = new VideoItemBinder(context, this);
        articleBinder = new AttentionVideoDelegate(context, this);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the chosen binder's layout id as the view type. The TopicItemBinder and
        // VideoItemBinder shown here ignore the argument and return a fixed layout.
        return delegate.getItemLayoutId(position);
    }

    @Override
    public void convert(CommonViewHolder holder, AttentionResponseDTO.AttentionContent data, int position) {
        if (data == null) {
            return;
        }
        // The bound object is picked by the binder's class. VideoItemBinder and
        // AttentionVideoDelegate both receive data.getVideo().
        if (delegate instanceof DynamicItemAdapter) {
            ((DynamicItemAdapter) delegate).convert(holder, data.getDynamic(), position);
        } else if (delegate instanceof VideoItemAdapter) {
            ((VideoItemAdapter) delegate).convert(holder, data.getMv(), position);
        } else if (delegate instanceof TopicItemBinder) {
            ((TopicItemBinder) delegate).convert(holder, data.getTopic(), position);
        } else if (delegate instanceof VideoItemBinder) {
            ((VideoItemBinder) delegate).convert(holder, data.getVideo(), position);
        } else if (delegate instanceof AttentionVideoDelegate) {
            ((AttentionVideoDelegate) delegate).convert(holder, data.getVideo(), position);
        } else if (delegate instanceof TopicCommentDelegate) {
            ((TopicCommentDelegate) delegate).convert(holder, data.getDiscussion(), position);
        }
    }

    // picks the item delegate for the given view type
    @Override
    public void removeItem(int position) {
        // Maps view types to binders: 1 to 9 go to dynamicBinder, 0 to videoBinder, 10 to
        // articleBinder, 11 or 12 to discussionBinder, 13 to topicBinder and 14 to mvBinder. An
        // unlisted value such as 15 keeps the binder chosen before it.
        switch (position) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                delegate = dynamicBinder;
                break;
            case 14:
                delegate = mvBinder;
                break;
            case 0:
                delegate = videoBinder;
                break;
            case 11:
            case 12:
                delegate = discussionBinder;
                break;
            case 13:
                delegate = topicBinder;
                break;
            case 10:
                delegate = articleBinder;
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Always -1 here. The layout id actually used comes from the chosen binder through
        // getItemViewType.
        return -1;
    }

    @Override
    public void onItemClick2(int position, String id) {
        // Each relay drops the click when no listener was given.
        if (listener != null) {
            listener.onMatchClick(position, id);
        }
    }

    /**
     * The three-argument onItemClick carries a topic id and becomes onTopicClick. The two-argument
     * overload below becomes onArticleClick.
     */
    @Override
    public void onItemClick(int position, String discussionId, String topicId) {
        if (listener != null) {
            listener.onTopicClick(position, discussionId, topicId);
        }
    }

    @Override
    public void onCollectClick2(int position, String id) {
        if (listener != null) {
            listener.onCommentClick(position, id);
        }
    }

    @Override
    public void onVideoClick(int position, String id) {
        if (listener != null) {
            listener.onVideoClick(position, id);
        }
    }

    @Override
    public void onCollectClick(int position, String id) {
        if (listener != null) {
            listener.onDynamicClick(position, id);
        }
    }

    @Override
    public void onItemClick(int position, String dynamicId) {
        if (listener != null) {
            listener.onArticleClick(position, dynamicId);
        }
    }


    /**
     * Receives row clicks with the adapter position, so the receiver can patch that row when a
     * result comes back.
     */
    public interface OnItemActionListener {

        void onMatchClick(int position, String id);

        void onDynamicClick(int position, String id);

        void onVideoClick(int position, String id);

        void onCommentClick(int position, String id);

        void onArticleClick(int position, String id);

        void onTopicClick(int position, String discussionId, String topicId);
    }
}
