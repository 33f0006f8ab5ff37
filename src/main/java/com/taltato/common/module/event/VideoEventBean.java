/*
 * Holds an int view id and an arbitrary object, set and read through plain accessors; the id is 0
 * and the object null until set.
 */
package com.taltato.common.module.event;

public class VideoEventBean {

    private int viewId;
    private Object mObject ;


    public void setViewId(int viewId){
        this.viewId = viewId ;

    }

    public void setObject(Object object){
        this.mObject = object ;
    }

    public int getViewId(){
        return this.viewId ;
    }

    public Object getObject(){
        return this.mObject ;
    }

}
