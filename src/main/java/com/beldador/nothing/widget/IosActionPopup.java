/*
 * Bottom sheet whose item views callers configure through the getters and which show() displays at
 * the bottom of the anchor's window. The layout is inflated once, and that single content view is
 * placed in each window show() creates, so text and listeners set on the items persist between
 * shows. No click handling is set here; callers attach it to the item views and close the sheet
 * through getPopupWindow. The optional DismissCallback is notified each time the current window
 * closes.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;

public class IosActionPopup {

    public interface DismissCallback{
        void onDismiss();
    }

    Activity activity;
    TextView item1View;
    TextView item2View;
    View item12View;
    TextView item3View;
    PopupWindow popupWindow;
    View contentView;
    String title = "";
    View anchorView;
    /**
     * Stays null when the two-argument constructor is used, so dismissal then notifies no one.
     */
    DismissCallback listener;


    public IosActionPopup(Activity activity,View anchorView){
        this.activity = activity;
        this.anchorView = anchorView;
        initViews();
    }

    public IosActionPopup(Activity activity,View anchorView,DismissCallback listener){
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        initViews();
    }

    private void initViews(){
        contentView = LayoutInflater.from(activity).inflate(R.layout.ios_popupwindow, null);
        item1View = (TextView) contentView.findViewById(R.id.ios_pop_item1);
        item12View = contentView.findViewById(R.id.ios_pop_item12);
        item2View = (TextView) contentView.findViewById(R.id.ios_pop_item2);
        item3View = (TextView) contentView.findViewById(R.id.ios_pop_item3);


    }

    public void show(){
        // A new focusable PopupWindow is made on each call unless one is still showing, so
        // getPopupWindow() returns null before the first show and afterwards returns the most recent one.
        if(popupWindow != null && popupWindow.isShowing()){
            return;
        }
        // The final true makes the window focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        if(!popupWindow.isShowing()){
            popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            // Set after showAtLocation, which still takes effect because the listener fires on the
            // later dismissal.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(listener != null){
                        listener.onDismiss();
                    }
                }
            });
        }else {
            return;
        }
    }

    public TextView getItem1View() {
        return item1View;
    }

    public TextView getItem2View() {
        return item2View;
    }

    public View getItem12View() {
        return item12View;
    }

    public TextView getItem3View() {
        return item3View;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
