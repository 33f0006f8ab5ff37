/*
 * Holds one page of matches whose pictures can be used to make a video. Each CollectBean carries
 * the match id, the owner's id and name, and the picture list. The page size and next-page flag
 * sit beside the list. Fields and accessors only.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * One page of the matches whose pictures can make a video.
 */
public class ShortVideoImageResponseDTO {

    /**
     * Elements are the nested CollectBean below; no other CollectBean type is involved here.
     */
    private List<CollectBean> list;
    private int pageSize;
    /**
     * Defaults to false, so an unset flag marks the last page.
     */
    private boolean hasNextPage;

    public List<CollectBean> getList() {
        return list;
    }

    public void setList(List<CollectBean> list) {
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
     * A match with its pictures.
     */
    public static class CollectBean {

        /**
         * An id string kept as given; nothing here checks that it is non-null or unique in the
         * page.
         */
        private String matchId;
        private String userId;
        private String userName;
        /**
         * May be null or empty when unset, so a match can come with no usable pictures; readers
         * should check before use.
         */
        private List<PictureInfo> pictureList;

        public String getMatchId() {
            return matchId;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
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

        public List<PictureInfo> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<PictureInfo> pictureList) {
            this.pictureList = pictureList;
        }
    }
}
