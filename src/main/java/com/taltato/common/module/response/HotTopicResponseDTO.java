package com.taltato.common.module.response;

/**
 * Answer to the hot topic tag request. Nothing reads its content, so it holds no fields.
 */
public class HotTopicResponseDTO {
}
