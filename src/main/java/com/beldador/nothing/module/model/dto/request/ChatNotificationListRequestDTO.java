package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the chat notifications.
 */
public class ChatNotificationListRequestDTO extends BaseListRequestDTO {
}
