/*
 * Callbacks for taps and collects on feed items; each one gets the row position, so the page can
 * update that row alone.
 */
package com.beldador.nothing.version2.common.attention;

/**
 * Actions on the items of an attention feed, reported to the page that shows it.
 */
public interface AttentionActions {

    interface OnAttentionActionListener {
        void onCollectDynamic(int position, String dynamicId);

        void onVideoClick(int position, String videoId);

        void onPictureClick(int position, String dynamicId);

        void onArticleClick(int position, String videoId);

        void onTopicCommentClick(int position, String topicId, String commentId);

        void onCollectTopicComment(int position, String commentId);
    }
}
