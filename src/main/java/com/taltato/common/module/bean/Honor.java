package com.taltato.common.module.bean;

import com.taltato.common.module.response.PictureInfo;

/**
 * Honor text with its picture. Serializable, as the Match that holds it.
 */
public class Honor implements java.io.Serializable {
    private String honorDesc;
    private PictureInfo honorPicture;

    public String getHonorDesc() {
        return honorDesc;
    }

    public void setHonorDesc(String honorDesc) {
        this.honorDesc = honorDesc;
    }

    public PictureInfo getHonorPicture() {
        return honorPicture;
    }

    public void setHonorPicture(PictureInfo honorPicture) {
        this.honorPicture = honorPicture;
    }

}
