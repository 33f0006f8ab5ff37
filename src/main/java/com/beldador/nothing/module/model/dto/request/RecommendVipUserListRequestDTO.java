package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the recommended users.
 */
public class RecommendVipUserListRequestDTO extends BaseListRequestDTO {
}
