/*
 * Holds a ranking of bloggers as a list of SexRank entries, each with the blogger's id, name, head
 * picture, description and fans gained. Only fields and accessors.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * The ranking of bloggers of one gender.
 */
public class SexRankListResponseDTO {

    /**
     * SexRank carries no rank number, so the order of this list is the only place a ranking
     * position can come from.
     */
    private List<SexRank> list;

    public List<SexRank> getList() {
        return list;
    }

    public void setList(List<SexRank> list) {
        this.list = list;
    }

    /**
     * A ranked blogger and the fans gained.
     */
    public static class SexRank {

        private String userId;
        private String userName;
        /**
         * Kept as a plain string and shown as given; nothing here builds or checks it.
         */
        private String head;
        private String description;
        /**
         * Stays 0 when unset, which is the same as a blogger who gained no fans.
         */
        private int fansNum;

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

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }
    }
}
