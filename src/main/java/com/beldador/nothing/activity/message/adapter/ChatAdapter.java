/*
 * Binds chat messages to two row layouts, one for messages the current user sent and one for
 * received ones, chosen per row by Message.isSelf(). The list given to the constructor is kept as
 * is, so callers add to it (or to getMessages()) and then notify the adapter. Each bind renders
 * the content through the shared StringParseHelper and decides whether the time label repeats. It
 * also shows the sending and failure state on own messages and passes long presses to an optional
 * ListPopupHelper.
 */
package com.beldador.nothing.activity.message.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.javabean.Message;
import com.beldador.nothing.util.parse.StringParseHelper;
import com.beldador.nothing.view.panel.ListPopupHelper;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时通信
 */
public class ChatAdapter extends BaseAdapter {

    private List<Message> messages;
    private Activity activity;
    private static int TYPE_SELF = 0;
    private static int TYPE_OTHER = 1;
    private String failText = "发送失败";
    private StringParseHelper helper;
    private ListPopupHelper actionListener;

    public ChatAdapter(Activity activity, List<Message> messages) {
        this.activity = activity;
        // The caller's list is stored, not copied. A null list is replaced by an empty one, so
        // getView and getMessageType can index it without a null check.
        this.messages = messages;
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        // StringParseHelper comes from getInstance(), so enabling it here affects every other
        // caller that uses the same instance.
        helper = StringParseHelper.getInstance();
        helper.setEnabled(true);
    }

    public void setFailText(String failText) {
        this.failText = failText;
    }

    public void setActionListener(ListPopupHelper actionListener) {
        this.actionListener = actionListener;
    }

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        if (messages == null)
            return 0;
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getMessageType(int position) {
        Message message = messages.get(position);
        if (message.isSelf()) {
            return TYPE_SELF;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int viewType = 0;
        if (messages.get(position).isSelf()) {
            viewType = TYPE_SELF;
        } else {
            viewType = TYPE_OTHER;
        }

        // getItemViewType is not overridden, so the ListView may pass back a recycled view built
        // from the other layout. The holder's class tells which layout it is, and a mismatch
        // forces a fresh inflate.
        MessageHolder holder;
        if (convertView == null) {
            if (viewType == TYPE_OTHER) {
                convertView = View.inflate(activity, R.layout.item_messag_for_you, null);
                holder = new OtherMessageHolder(convertView);
                convertView.setTag(holder);
            } else {
                convertView = View.inflate(activity, R.layout.item_messag_for_me, null);
                holder = new MeMessageHolder(convertView);
                convertView.setTag(holder);
            }
        } else if ((viewType == TYPE_SELF && convertView.getTag() instanceof MeMessageHolder)
                || (viewType == TYPE_OTHER && convertView.getTag() instanceof OtherMessageHolder)) {
            holder = (MessageHolder) convertView.getTag();
        } else {
            if (viewType == TYPE_OTHER) {
                convertView = View.inflate(activity, R.layout.item_messag_for_you, null);
                holder = new OtherMessageHolder(convertView);
                convertView.setTag(holder);
            } else {
                convertView = View.inflate(activity, R.layout.item_messag_for_me, null);
                holder = new MeMessageHolder(convertView);
                convertView.setTag(holder);
            }
        }

        Message message = messages.get(position);
        // The view's current text color is passed along so the parsed text keeps the row's own
        // color.
        helper.showParsed(activity, StringUtils.toDisplayText(message.getContent()), holder.contentText, message.getClientDataMap(), holder.contentText.getCurrentTextColor());

        if (TextUtils.isEmpty(message.getShowTime())) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            // The time label is shown only when it differs from the previous message's, unless the
            // message asks to show it anyway. For example, two messages in a row both at "10:05"
            // show it once. At position 0, get(-1) throws and the catch shows the time.
            try {
                Message lastMessage = messages.get(position - 1);
                if (!message.isLocationIsShowTime() && message.getShowTime().equalsIgnoreCase(lastMessage.getShowTime())) {
                    holder.timeText.setVisibility(View.GONE);
                } else {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText("" + message.getShowTime());
                }
            } catch (Exception e) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText("" + message.getShowTime());
            }
        }

        // Only the self layout has a progress bar and failure label. In OtherMessageHolder these
        // fields stay null, so they are touched only in this branch.
        if (viewType == TYPE_SELF) {
            if (message.isLocationSending()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sendFailText.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }

            // This is checked after the sending state, so a message that is both sending and
            // failed ends up showing the failure text and no progress bar.
            if (message.isSendFail()) {
                holder.sendFailText.setVisibility(View.VISIBLE);
                holder.sendFailText.setText(failText);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.sendFailText.setVisibility(View.GONE);
            }
        }

        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A fresh action list is built for each long press and handed to the
                // ListPopupHelper together with the row position.
                List<String> actionList = new ArrayList<>();
                actionList.add("复制");

                if (actionListener != null) {
                    actionListener.showAtTouch(activity, v, position, actionList);
                }
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling can still run.
                return false;
            }
        });

        return convertView;
    }

    /**
     * The base holder binds only the views both layouts share. progressBar and sendFailText are
     * filled only by MeMessageHolder.
     */
    class MessageHolder {
        TextView timeText;
        TextView contentText;
        ProgressBar progressBar;
        TextView sendFailText;

        MessageHolder(View itemView) {
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Adds no views. Its class alone marks a tagged view as built from the received-message
     * layout.
     */
    class OtherMessageHolder extends MessageHolder {

        OtherMessageHolder(View itemView) {
            super(itemView);
        }
    }

    class MeMessageHolder extends MessageHolder {

        MeMessageHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_message);
            sendFailText = (TextView) itemView.findViewById(R.id.tv_send_fail_aler);
        }
    }
}
