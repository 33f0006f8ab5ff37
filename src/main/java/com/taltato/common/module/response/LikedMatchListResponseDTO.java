/*
 * Wraps one page of LikedMatch entries with the page size and a next-page flag. Each entry is just
 * a match id, a picture address, a user name and a like count held in plain fields.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * One page of the matches the user liked.
 */
public class LikedMatchListResponseDTO {

    /**
     * Null until set. The getter returns the stored list itself, so edits made through it change
     * this page.
     */
    private List<LikedMatch> list;
    private int pageSize;
    private boolean hasNextPage;

    public List<LikedMatch> getList() {
        return list;
    }

    public void setList(List<LikedMatch> list) {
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
     * A liked match: its cover, blogger and like count.
     */
    public static class LikedMatch {

        private String matchId;
        private String picUrl;
        private String userName;
        /**
         * A plain int with no bounds check; whatever setLikeCount is given is stored, negatives
         * included.
         */
        private int likeCount;

        public String getMatchId() {
            return matchId;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }
    }
}
