/*
 * Sits between the chat screen and a ChatModelDelegate that wraps the remote model. Each request
 * method builds a request DTO, passes it to the repository with a callback, and that callback
 * forwards the result or error text to a method of the view. loadMessages sends first-page and
 * later-page results to different view methods based on whether startId is null. sendText checks
 * the user's identify status before the view submits anything. shouldShowTime is a local check
 * that decides whether a new entry should show a time label.
 */
package com.beldador.nothing.activity.message.chat.chat;

import com.beldador.nothing.activity.message.chat.chat.model.ChatModel;
import com.beldador.nothing.activity.message.chat.chat.model.ChatModelDelegate;
import com.beldador.nothing.activity.message.chat.chat.model.impl.ChatRemoteModel;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.module.request.CheckIdentifyRequestDTO;
import com.taltato.common.module.request.ObtainChatRecordRequestDTO;
import com.taltato.common.module.request.RemarkReadRequestDTO;
import com.taltato.common.module.response.ChatRecordResponseDTO;

import java.util.Calendar;
import java.util.List;

public class ChatPresenter extends BasePresenter<ChatRecordContract.ChatRecordView> implements ChatRecordContract.ChatRecordPresenter {

    private ChatModelDelegate repository;

    protected ChatPresenter(ChatRecordContract.ChatRecordView view) {
        super(view);
        repository = ChatModelDelegate.getInstance(ChatRemoteModel.getInstance());
    }

    /**
     * Nothing is done here because the repository is already set in the constructor.
     */
    @Override
    public void initModel() {
    }

    @Override
    public void loadMessages(final Long startId, final String byUserId) {
        final ObtainChatRecordRequestDTO dto = new ObtainChatRecordRequestDTO();
        dto.setStartId(startId);
        dto.setByUserId(byUserId);
        repository.loadChatRecord(dto, new ChatModel.RecordCallback() {
            @Override
            public void onSuccess(ChatRecordResponseDTO response) {
                view.hideLoading();
                // A null response counts as a failure and shows a fixed retry message instead of
                // calling either loaded method.
                if (response == null) {
                    view.showMessage("请求失败, 请稍后重试");
                    view.hideLoading();
                    return;
                }

                // A null startId means the first load, which replaces the list. Any id means a
                // later page. Both pass on the hasNextPage flag.
                if (startId == null) {
                    view.onMessagesLoaded(response.getList(), response.isHasNextPage());
                } else {
                    view.onMoreMessagesLoaded(response.getList(), response.isHasNextPage());
                }
                view.hideLoading();
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showMessage(msg);
            }
        });
    }

    @Override
    public void loadLatestMessages(final Long startId, final String byUserId) {
        final ObtainChatRecordRequestDTO dto = new ObtainChatRecordRequestDTO();
        dto.setStartId(startId);
        dto.setByUserId(byUserId);
        // Results go to onLatestMessagesLoaded with no paging flag, unlike loadMessages.
        repository.loadOlderRecords(dto, new ChatModel.RecordCallback() {
            @Override
            public void onSuccess(ChatRecordResponseDTO response) {
                view.hideLoading();
                if (response == null) {
                    view.showMessage("请求失败, 请稍后重试");
                    view.hideLoading();
                    return;
                }
                view.onLatestMessagesLoaded(response.getList());
                view.hideLoading();
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showMessage(msg);
            }
        });
    }

    @Override
    public void sendMessage(ChatDetailBean chat) {
        repository.sendMessage(chat, new ChatModel.SendCallback() {
            @Override
            public void onSuccess(ChatDetailBean chat) {
                // A message that was sent replaces its pending copy through onMessageSent. A
                // failure goes back with its message so the row can show the error.
                view.onMessageSent(chat);
            }

            @Override
            public void onError(ChatDetailBean chat, String msg) {
                view.onMessageSendFailed(chat, msg);
            }
        });
    }

    @Override
    public void markRead(String byUserId, Long lastNumId) {
        RemarkReadRequestDTO dto = new RemarkReadRequestDTO();
        dto.setByUserId(byUserId);
        dto.setLastNumId(lastNumId);
        repository.markRead(dto);
    }

    @Override
    public void sendText(final String userId) {
        CheckIdentifyRequestDTO dto = new CheckIdentifyRequestDTO();
        dto.setUserId(userId);
        repository.checkIdentify(dto, new ChatModel.CheckCallback() {
            @Override
            public void onResult(boolean hasIdentify) {
                view.onMessageSubmitted(userId, hasIdentify);
            }

            @Override
            public void onError(String msg) {
                view.showMessage(msg);
            }
        });
    }

    public boolean shouldShowTime(List<ChatDetailBean> chatPool) {
        // An empty or null list has no earlier time to compare, so no label is shown.
        if (chatPool == null || chatPool.size() <= 0) {
            return false;
        }
        String time = chatPool.get(chatPool.size() - 1).getShowTime();

        Calendar ca = Calendar.getInstance();
        int curHour = ca.get(Calendar.HOUR_OF_DAY);
        int curMinutes = ca.get(Calendar.MINUTE);
        // Only an HH:MM label is compared, so any other format always returns true. The date is
        // never checked, so a label from an earlier day with the same slot also counts as recent.
        if (time.matches("^[0-9]{2}:[0-9]{2}$")) {
            String[] tt = time.split(":");
            int hour = Integer.parseInt(tt[0]);
            int minutes = Integer.parseInt(tt[1]);
            // still inside the same five-minute slot as the last shown time
            if (curHour == hour && curMinutes < (int) (Math.floor(minutes / 5) * 5.0 + 5.0)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void detachView() {
        super.detachView();
        // The repository is told only after the base class has detached the view.
        repository.onCallback();
    }
}
