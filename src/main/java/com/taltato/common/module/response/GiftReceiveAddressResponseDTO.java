/*
 * Reuses every field and accessor of ApplyGiftRequestDTO unchanged as a response type and adds
 * nothing of its own.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.request.ApplyGiftRequestDTO;

public class GiftReceiveAddressResponseDTO extends ApplyGiftRequestDTO {
}
