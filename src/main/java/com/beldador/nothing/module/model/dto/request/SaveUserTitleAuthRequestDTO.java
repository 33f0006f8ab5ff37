/*
 * Holds the inputs for a user title authentication. authType and userTitle are ints; brandName,
 * weiboId, brandUrl, weixin and contact are strings; and picList holds PictureInfo entries. Every
 * field is public and also has a getter and setter, so callers may use either form.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.response.PictureInfo;

import java.util.List;

public class SaveUserTitleAuthRequestDTO extends RequestBaseDTO
{
    public int authType;

    public int userTitle;

    public String brandName;

    public String weiboId;

    public String brandUrl;

    public String weixin;

    public String contact;

    /**
     * setPicList stores the list by reference and getPicList hands back that same list, so changes
     * made to it through either side show through.
     */
    public List<PictureInfo> picList;

    /**
     * This is the only constructor, so there is no no-arg constructor and each instance must be
     * given an authType when built. The other fields start as null or 0 until set.
     */
    public SaveUserTitleAuthRequestDTO(int authType)
    {
        this.authType = authType;
    }

    public int getAuthType()
    {
        return authType;
    }

    public void setAuthType(int authType)
    {
        this.authType = authType;
    }

    public String getBrandName()
    {
        return brandName;
    }

    public void setBrandName(String brandName)
    {
        this.brandName = brandName;
    }

    public String getBrandUrl()
    {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl)
    {
        this.brandUrl = brandUrl;
    }

    public String getContact()
    {
        return contact;
    }

    public void setContact(String contact)
    {
        this.contact = contact;
    }

    public List<PictureInfo> getPicList()
    {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList)
    {
        this.picList = picList;
    }

    public int getUserTitle()
    {
        return userTitle;
    }

    public void setUserTitle(int userTitle)
    {
        this.userTitle = userTitle;
    }

    public String getWeiboId()
    {
        return weiboId;
    }

    public void setWeiboId(String weiboId)
    {
        this.weiboId = weiboId;
    }

    public String getWeixin()
    {
        return weixin;
    }

    public void setWeixin(String weixin)
    {
        this.weixin = weixin;
    }
}
