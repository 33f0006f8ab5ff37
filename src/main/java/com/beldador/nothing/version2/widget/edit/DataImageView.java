/*
 * An image view that also carries the absolute path of its picture and a Bitmap; both are only set
 * and read through plain accessors, and storing them does not change what the view shows.
 */
package com.beldador.nothing.version2.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 文件描述: 保存图片绝对路径的ImageVIew
 */
public class DataImageView extends AppCompatImageView{

    /**
     * Stored as given and null until setAbsolutePath is called.
     */
    private String absolutePath;
    private Bitmap bitmap;

    public DataImageView(Context context) {
        this(context,null);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
