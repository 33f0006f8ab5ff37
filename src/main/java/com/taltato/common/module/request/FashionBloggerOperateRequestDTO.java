/*
 * Three int codes naming a card, the choice and the swipe, all of which default to 0 when unset.
 */
package com.taltato.common.module.request;

/**
 * Reports what the user did with a card: actionType 1 liked, 0 passed; gesture is the swipe.
 */
public class FashionBloggerOperateRequestDTO extends BaseRequestDTO {

    private int itemId;
    /**
     * Because the default is 0, an actionType that is never set reads as passed.
     */
    private int actionType;
    private int gesture;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getGesture() {
        return gesture;
    }

    public void setGesture(int gesture) {
        this.gesture = gesture;
    }
}
