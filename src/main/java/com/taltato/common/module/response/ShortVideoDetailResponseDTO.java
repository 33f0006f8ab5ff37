package com.taltato.common.module.response;

/**
 * The details of a short video: the same fields as an item of the short video list.
 */
public class ShortVideoDetailResponseDTO extends ShortVideoListResponseDTO.ShortVideoList {
}
