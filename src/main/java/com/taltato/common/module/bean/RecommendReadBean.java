package com.taltato.common.module.bean;

import com.taltato.common.module.response.DiscussRecommendResponseDTO;

/**
 * A recommended topic to read: the same fields as a recommended topic of the topic pages.
 */
public class RecommendReadBean extends DiscussRecommendResponseDTO.DiscussRecommend {
}
