/*
 * Declares the four roles of the gift application screen. The Presenter takes user actions, the
 * Model performs the network calls and reports results through ModelCallback, and the presenter
 * turns those results into ApplyGiftView updates.
 */
package com.beldador.nothing.version2.beblogger.gift;

import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.ApplyGiftRequestDTO;
import com.taltato.common.module.request.ReceiveAddressRequestDTO;
import com.taltato.common.module.response.GiftReceiveAddressResponseDTO;

public interface ApplyGiftContract {

    interface ApplyGiftView extends MvpContract.View2{
        void showClasses(GetClassesResponseDTO responseDTO);
        void showAddress(GiftReceiveAddressResponseDTO responseDTO);
        void showApplySuccess();
        void showValidationPassed();
        void showClassesError();
    }

    interface Presenter{
        void submitGift(ApplyGiftRequestDTO requestDTO);
        void submitAddress(ReceiveAddressRequestDTO requestDTO);
        void validateGift(ApplyGiftRequestDTO requestDTO);
        void loadClasses();
    }

    /**
     * Failure messages and request disposables arrive through onMessage and onSubscribe, inherited
     * from MessageListener; only class loading has its own failure callback.
     */
    interface ModelCallback extends  MessageListener{
        void onGiftApplied();
        void onClassesFailed();
        void onClassesLoaded(GetClassesResponseDTO responseDTO);
        void onAddressSaved(GiftReceiveAddressResponseDTO responseDTO);
    }

    interface Model{
        void applyGift(ApplyGiftRequestDTO requestDTO);
        void requestClasses();
        void saveAddress(ReceiveAddressRequestDTO requestDTO);
    }
}
