/*
 * Holds one page of comments on a post: the DiscussDetailComment list plus pageSize, totalSize and
 * hasNextPage. Each comment carries its author (id, name, userType, description and a Head), its
 * text, an optional PictureInfo and a display time string. A reply also carries the name of the
 * user it answers. All of it is plain bean state filled through the setters, and nothing here
 * computes paging.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.Head;

import java.util.List;

/**
 * One page of the comments of a post.
 */
public class DiscussDetailCommentResponseDTO {

    private List<DiscussDetailComment> list;
    private int pageSize;
    /**
     * totalSize and pageSize are independent ints. Nothing here checks that list holds pageSize
     * items, or that the counts agree with hasNextPage.
     */
    private int totalSize;
    private boolean hasNextPage;

    public List<DiscussDetailComment> getList() {
        return list;
    }

    public void setList(List<DiscussDetailComment> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * A comment on a post. type 2 is a reply to the comment of replyUserName.
     */
    public static class DiscussDetailComment {

        private String id;
        /**
         * Points back to the post the comment belongs to, matching discId in
         * TopicDetailCommentRequestDTO.
         */
        private String discId;
        private String userId;
        private String userName;
        /**
         * An int code for the author's kind of account; this class does not define its values.
         */
        private int userType;
        private String description;
        private Head head;
        private String content;
        /**
         * Arrives as one PictureInfo object, whereas the request side sends picUrl, picWidth and
         * picHeight as separate fields.
         */
        private PictureInfo picture;
        /**
         * A ready-made display string rather than a timestamp, so it cannot be sorted or
         * reformatted without parsing.
         */
        private String showTime;
        /**
         * Mirrors the type sent in TopicDetailCommentRequestDTO: 2 marks a reply, and
         * replyUserName goes with it.
         */
        private int type;
        /**
         * Holds a name rather than a user id, so it identifies the replied-to user for display
         * only.
         */
        private String replyUserName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDiscId() {
            return discId;
        }

        public void setDiscId(String discId) {
            this.discId = discId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Head getHead() {
            return head;
        }

        public void setHead(Head head) {
            this.head = head;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }
    }
}
