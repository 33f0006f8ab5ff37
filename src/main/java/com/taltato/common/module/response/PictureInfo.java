/*
 * Bundles a picture's address, key, pixel size and colour string with three UI state fields in one
 * Serializable object. Because image values and selection state live side by side, an instance
 * handed to a picker carries its checked, editable and position values along with it. None of the
 * fields is transient, so all of them are included when the object is serialized.
 */
package com.taltato.common.module.response;

import java.io.Serializable;

/**
 * A picture: its address (url), storage key, size and main colour (rgb). checked, editable and position are kept by
 * the picture pickers and editors.
 */
public class PictureInfo implements Serializable {
    private String url;
    private String key;
    /**
     * Both sizes default to 0 when unset, so any aspect-ratio calculation must guard against
     * dividing by a zero width or height.
     */
    private int width;
    private int height;
    private String rgb;
    private int position;
    private boolean checked;
    private boolean editable;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
