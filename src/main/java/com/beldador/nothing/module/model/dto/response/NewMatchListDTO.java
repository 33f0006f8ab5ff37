/*
 * Bundles four separately wrapped responses into one object: three BaseResponseDTO wrappers of
 * MatchListResponseDTO and one of FindAllRankListResponseDTO. Nothing is merged; each slot is
 * filled by its own setter and stays null until then.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.response.BaseResponseDTO;

public class NewMatchListDTO {
	private BaseResponseDTO<MatchListResponseDTO> mResponseOne;
	private BaseResponseDTO<MatchListResponseDTO> mResponseTwo;
	private BaseResponseDTO<MatchListResponseDTO> mResponseThree;
	/**
	 * The accessor names drop the m prefix, so bean-style mapping sees the properties responseOne
	 * through responseFour. The fourth slot holds a different payload type from the other three.
	 */
	private BaseResponseDTO<FindAllRankListResponseDTO> mResponseFour;

	public BaseResponseDTO<MatchListResponseDTO> getResponseOne() {
		return mResponseOne;
	}

	public void setResponseOne(BaseResponseDTO<MatchListResponseDTO> mResponseOne) {
		this.mResponseOne = mResponseOne;
	}

	public BaseResponseDTO<MatchListResponseDTO> getResponseTwo() {
		return mResponseTwo;
	}

	public void setResponseTwo(BaseResponseDTO<MatchListResponseDTO> mResponseTwo) {
		this.mResponseTwo = mResponseTwo;
	}

	public BaseResponseDTO<MatchListResponseDTO> getResponseThree() {
		return mResponseThree;
	}

	public void setResponseThree(
			BaseResponseDTO<MatchListResponseDTO> mResponseThree) {
		this.mResponseThree = mResponseThree;
	}

	public BaseResponseDTO<FindAllRankListResponseDTO> getResponseFour() {
		return mResponseFour;
	}

	public void setResponseFour(
			BaseResponseDTO<FindAllRankListResponseDTO> mResponseFour) {
		this.mResponseFour = mResponseFour;
	}
}
