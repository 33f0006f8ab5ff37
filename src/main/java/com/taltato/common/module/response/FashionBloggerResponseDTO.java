/*
 * Carries a list of card entries, each a FashionBloggerBean made of identifiers, a display name,
 * picture addresses and several integer counts. The outer object only wraps that list. Every value
 * is set and read through plain accessors with no checks or conversion, so unset ints stay 0 and
 * unset references stay null.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * The match cards to guess the user's taste with.
 */
public class FashionBloggerResponseDTO {

    private List<FashionBloggerBean> list;

    public List<FashionBloggerBean> getList() {
        return list;
    }

    public void setList(List<FashionBloggerBean> list) {
        this.list = list;
    }

    /**
     * One card: a match of a blogger with its pictures and counts.
     */
    public static class FashionBloggerBean {

        /**
         * itemId is an int while matchId and userId are strings, so these identifiers can't be
         * compared or swapped without converting one side.
         */
        private int itemId;
        private String matchId;
        private String userId;
        private String userName;
        /**
         * The list reference is stored and returned as is; nothing checks that it is non-null or
         * non-empty before a card uses its pictures.
         */
        private List<String> picUrls;
        private int prodCount;
        private int similarProdCount;
        private int commentCount;
        /**
         * Kept as an int rather than a boolean, so it can hold more than two states; the code here
         * gives no meaning to any of its values.
         */
        private int isAttention;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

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

        public List<String> getPicUrls() {
            return picUrls;
        }

        public void setPicUrls(List<String> picUrls) {
            this.picUrls = picUrls;
        }

        public int getProdCount() {
            return prodCount;
        }

        public void setProdCount(int prodCount) {
            this.prodCount = prodCount;
        }

        public int getSimilarProdCount() {
            return similarProdCount;
        }

        public void setSimilarProdCount(int similarProdCount) {
            this.similarProdCount = similarProdCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }
    }
}
