/*
 * Holds one page of comments on a video or article, with the page size and a next-page flag. Each
 * CommentBean has its author and text. A reply comment also names the user replied to and that
 * user's text. Fields and accessors only.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.User;

import java.util.List;

/**
 * One page of the comments on a video or article.
 */
public class VideoCommentResponseDTO {

    private List<CommentBean> list;
    private int pageSize;
    /**
     * False by default, so an unset flag ends paging.
     */
    private boolean hasNextPage;

    public List<CommentBean> getList() {
        return list;
    }

    public void setList(List<CommentBean> list) {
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
     * A comment. type 2 is a reply to the comment of reply, whose text is replyContent.
     */
    public static class CommentBean {

        /**
         * The comment's author as a User; may be null when unset.
         */
        private User auth;
        private String content;
        /**
         * 0 when unset, which is not 2, so an omitted type reads as a plain comment with no reply
         * part.
         */
        private int type;
        /**
         * Meaningful only when type is 2; for other types it is normally left null, and nothing
         * here enforces that.
         */
        private User reply;
        /**
         * Text of the comment being answered, kept alongside content so both can be shown without
         * another lookup.
         */
        private String replyContent;

        public User getAuth() {
            return auth;
        }

        public void setAuth(User auth) {
            this.auth = auth;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public User getReply() {
            return reply;
        }

        public void setReply(User reply) {
            this.reply = reply;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }
    }
}
