package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's media base: the title, description and thumbnail that a shared item
 * carries. Nothing is shared here, so they are not kept.
 */
public abstract class BaseMediaObject {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
