/*
 * Runs a Runnable after a delay by wrapping it as the obj of a MSG_RUN message sent to one shared
 * Handler, which unwraps and runs it when the message is delivered. The constructor throws, so the
 * class is used only through its two static postDelayed methods. The one-argument form uses
 * DEFAULT_DELAY.
 */
package com.beldador.nothing.widget;

import android.os.Handler;
import android.os.Message;

public class DelayedRunner {

    private DelayedRunner(){
        throw new UnsupportedOperationException();
    }

    private static final int MSG_RUN = 1000;  // 消息标识
    public static final int DEFAULT_DELAY = 16;  // 默认延时时间, 单位ms

    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * initializes this class, and every posted Runnable runs on that thread.
     */
    private static final Handler handler = new RunnableHandler();

    private static class RunnableHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {  // 这里处理延时要做的事情
            if(msg.what == MSG_RUN && msg.obj != null){
                Runnable r = (Runnable) msg.obj;  //  msg.obj 是一个Runnable
                r.run();  // 运行这个Runnable
            }

        }
    }

    /**
     * 延时启动一个Runnable
     */
    public static void postDelayed(Runnable runnable ){
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = runnable;

        handler.sendMessageDelayed(msg, DEFAULT_DELAY);
    }

    /**
     * 延时启动一个Runnable
     */
    public static void postDelayed(Runnable runnable, long delayMS ){
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = runnable;

        handler.sendMessageDelayed(msg, delayMS);
    }

}
