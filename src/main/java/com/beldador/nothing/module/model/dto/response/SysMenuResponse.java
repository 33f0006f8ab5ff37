/*
 * Carries a list of menu entries from the server, each with texts, an address, one picture or a
 * row of pictures, and the screen to open when it is tapped. The class only stores and returns
 * values. Which of picture and pictureList is shown follows picType, and the caller reads that
 * value. It adds no logic over BaseListResponseDTO. The list and every object field stay null
 * until their setter is called. The int picType starts at 0.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

/**
 * Menus: each opens a screen (model) and shows a picture or a row of pictures (picType).
 */
public class SysMenuResponse extends BaseListResponseDTO {
    /**
     * The menu entries in the order they are shown; null when the reply set no list.
     */
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * One menu entry, filled from the reply and then only read.
     */
    public static class Item {
        private String name;
        private String subName;
        private String title;
        private String url;
        /**
         * Chooses between picture and pictureList for display; this class never checks it against
         * which of them is set.
         */
        private int picType;
        private PictureInfo picture;
        /**
         * Used for the row form of the entry; it may be null when the single picture is used.
         */
        private List<PictureInfo> pictureList;
        /**
         * Describes the screen that opening this entry starts; null leaves the entry with nothing
         * to open.
         */
        private StartActivityModel model;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPicType() {
            return picType;
        }

        public void setPicType(int picType) {
            this.picType = picType;
        }

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
        }

        public List<PictureInfo> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<PictureInfo> pictureList) {
            this.pictureList = pictureList;
        }

        public StartActivityModel getModel() {
            return model;
        }

        public void setModel(StartActivityModel model) {
            this.model = model;
        }
    }
}
