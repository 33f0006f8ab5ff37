/*
 * Holds one page of the attention feed as a list of AttentionContent items, plus pageSize and
 * whether more pages follow. Each item is a union-like holder: an int type with one slot per kind
 * of content, and the class comment says type tells which slot is filled. DynamicBean wraps a
 * Match together with its id. The mv slot reuses the short-video list item type from
 * ShortVideoListResponseDTO.
 */
package com.taltato.common.module.response;

import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.AttentionVideoBean;
import com.taltato.common.module.bean.TopicBean;
import com.taltato.common.module.bean.TopicCommentBean;

import java.util.List;

/**
 * One page of the attention feed.
 */
public class AttentionResponseDTO {

    /**
     * Null until set; the setter keeps the very list passed in.
     */
    private List<AttentionContent> list;
    private int pageSize;
    /**
     * Read through isHasNextPage, so the JavaBean property name is hasNextPage.
     */
    private boolean hasNextPage;

    public List<AttentionContent> getList() {
        return list;
    }

    public void setList(List<AttentionContent> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * One item of the feed. type says which of dynamic, video, discussion, topic, mv or data is
     * set.
     */
    public static class AttentionContent {

        /**
         * Nothing in this class ties type to the slots, and unused slots stay null unless set. A
         * reader must therefore check type before choosing a getter.
         */
        private int type;
        private DynamicBean dynamic;
        private AttentionVideoBean video;
        private TopicCommentBean discussion;
        /**
         * topic and data share the TopicBean type, so only type tells which of the two meanings a
         * TopicBean carries.
         */
        private TopicBean topic;
        private TopicBean data;
        /**
         * Typed with the nested ShortVideoList of ShortVideoListResponseDTO, so changes to that
         * class reach this slot too.
         */
        private ShortVideoListResponseDTO.ShortVideoList mv;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public DynamicBean getDynamic() {
            return dynamic;
        }

        public void setDynamic(DynamicBean dynamic) {
            this.dynamic = dynamic;
        }

        public AttentionVideoBean getVideo() {
            return video;
        }

        public void setVideo(AttentionVideoBean video) {
            this.video = video;
        }

        public TopicCommentBean getDiscussion() {
            return discussion;
        }

        public void setDiscussion(TopicCommentBean discussion) {
            this.discussion = discussion;
        }

        public TopicBean getTopic() {
            return topic;
        }

        public void setTopic(TopicBean topic) {
            this.topic = topic;
        }

        public TopicBean getData() {
            return data;
        }

        public void setData(TopicBean data) {
            this.data = data;
        }

        public ShortVideoListResponseDTO.ShortVideoList getMv() {
            return mv;
        }

        public void setMv(ShortVideoListResponseDTO.ShortVideoList mv) {
            this.mv = mv;
        }

        /**
         * A match (outfit) shared as a dynamic.
         */
        public static class DynamicBean {

            /**
             * The id of the dynamic itself, kept apart from the match it wraps.
             */
            private String id;
            private Match match;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Match getMatch() {
                return match;
            }

            public void setMatch(Match match) {
                this.match = match;
            }
        }
    }
}
