/*
 * Shows one row per ChatDetailBean in a list of chat notifications, with the sender's avatar,
 * name, text, time and verified badge. The adapter owns its list, and callers fill it through
 * getMessages() before notifying. Tapping a row opens ChatRecordActivity for that sender, passing
 * the sender's name and id.
 */
package com.beldador.nothing.activity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.chat.chat.ChatRecordActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.util.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息的适配器
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Created empty in the constructor. getMessages() returns this same list, and that is the only
     * way entries get in.
     */
    private List<ChatDetailBean> messages;
    private Activity activity;
    private long chatId;

    public MessageAdapter(Activity activity, long chatId) {
        messages = new ArrayList<>();
        this.chatId = chatId;
        this.activity = activity;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public List<ChatDetailBean> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public ChatDetailBean getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationHolder holder;

        // Declared final so the click listener below can capture it. Each bind installs a new
        // listener that holds the row's current message.
        final ChatDetailBean message = getMessage(position);

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_chat_message_notification, null);
            holder = new NotificationHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NotificationHolder) convertView.getTag();
        }

        //加载用户头像
        GlideLoader.getInstance().loadBitmapWithMode(activity, message.getByUser().getHeadUrl(), holder.headImage, 1);
        // "" + value turns a null name, content or time into the text "null" rather than passing
        // null to setText.
        holder.nameText.setText("" + message.getByUser().getName());
        holder.contentText.setText("" + message.getContent());
        holder.timeText.setText("" + message.getShowTime());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRecordActivity.start(activity, message.getByUser().getName(), message.getByUser().getId());
            }
        });

        // Set on every bind, so a recycled row always ends up white whatever its background was
        // before.
        holder.rootLayout.setBackgroundColor(MyApplication.instance2.getResources().getColor(R.color.white));

        VerifiedIconUtil.setVerifiedIcon(holder.flagImage, message.getByUser().getType());

        return convertView;
    }

    /**
     * Looks up the row's views once per inflated view, and getView gets it back through the view's
     * tag.
     */
    class NotificationHolder {
        LinearLayout rootLayout;
        ImageView headImage;
        TextView timeText;
        TextView nameText;
        TextView contentText;
        ImageView flagImage;

        NotificationHolder(View view) {
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
            headImage = (ImageView) view.findViewById(R.id.civ_head);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            flagImage = (ImageView) view.findViewById(R.id.iv_flag);
        }
    }
}
