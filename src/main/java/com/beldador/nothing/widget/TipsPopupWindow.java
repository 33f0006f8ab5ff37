package com.beldador.nothing.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.beldador.nothing.R;
import com.taltato.common.util.DisplayUtils;

/**
 * Shows an image tip as a drop-down below an anchor view, 200 ms after show is called. show
 * configures the one PopupWindow and posts a message carrying the anchor; the handler then
 * displays it shifted 10 dp to the left.
 */
public class TipsPopupWindow {

    private View contentView;
    private ImageView imageView;

    /**
     * A single window is reused, so every show reconfigures the same instance.
     */
    private PopupWindow popupWindow=new PopupWindow();

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View view= (View) msg.obj;
            popupWindow.showAsDropDown(view, DisplayUtils.dpToPx(-10),0);
        }
    };

    public TipsPopupWindow(Context context,int image){
        contentView= LayoutInflater.from(context).inflate(R.layout.tips_layout,null);
        imageView=(ImageView)contentView.findViewById(R.id.tips_view);
        imageView.setImageResource(image);
    }

    public void show(View view){
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With a background set, touches outside the popup can close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //200毫秒后显示
        Message m=Message.obtain();
        m.obj=view;
        handler.sendMessageDelayed(m,200);

    }




}
