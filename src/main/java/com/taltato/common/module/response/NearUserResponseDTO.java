/*
 * Wraps one page of NearUser entries with paging data. Each entry nests a Head, an int type and a
 * UserSite whose only content is display text. Reaching that text takes three steps, getList, then
 * getUserSite, then getShowText, and each level may be null.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.Head;

import java.util.List;

/**
 * One page of fashionable users nearby.
 */
public class NearUserResponseDTO {

    private List<NearUser> list;
    private int pageSize;
    private boolean hasNextPage;

    public List<NearUser> getList() {
        return list;
    }

    public void setList(List<NearUser> list) {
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
     * A user nearby and where the user is.
     */
    public static class NearUser {

        private String name;
        private String description;
        private Head head;
        /**
         * An int code whose meaning this class does not fix; it is stored and returned as given.
         */
        private int type;
        /**
         * May be null, so a reader must check it before calling getShowText.
         */
        private UserSite userSite;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public UserSite getUserSite() {
            return userSite;
        }

        public void setUserSite(UserSite userSite) {
            this.userSite = userSite;
        }

        /**
         * Where a user is, as shown text (for example a distance).
         */
        public static class UserSite {

            /**
             * Ready-made text: nothing here computes it from coordinates, so it is shown as
             * received.
             */
            private String showText;

            public String getShowText() {
                return showText;
            }

            public void setShowText(String showText) {
                this.showText = showText;
            }
        }
    }
}
