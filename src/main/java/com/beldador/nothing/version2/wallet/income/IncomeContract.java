/*
 * Declares the income screen's contract in four interfaces. A data source and a presenter share
 * the same three requests: account summary, income list and further income list. Two view variants
 * carry the three matching display callbacks. IncomeListView builds on MvpContract.View2 and is
 * the one IncomeActivity implements, while IncomeView builds on MessageListener.
 */
package com.beldador.nothing.version2.wallet.income;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.IncomeListRequestDTO;
import com.taltato.common.module.request.MineIncomeRequestDTO;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.module.response.MineIncomeResponseDTO;

public interface IncomeContract {

    interface IncomeDataSource {

        void requestMineIncome(MineIncomeRequestDTO requestDTO);

        void requestIncomeList(IncomeListRequestDTO requestDTO);

        void requestMoreIncome(IncomeListRequestDTO requestDTO);
    }

    interface IncomeListPresenter {

        void requestMineIncome(MineIncomeRequestDTO requestDTO);

        void requestIncomeList(IncomeListRequestDTO requestDTO);

        void requestMoreIncome(IncomeListRequestDTO requestDTO);
    }

    interface IncomeView extends MessageListener {

        void showMineIncome(MineIncomeResponseDTO responseDTO);

        void showIncomeList(IncomeListResponseDTO responseDTO);

        void showIncomeMoreList(IncomeListResponseDTO responseDTO);
    }

    interface IncomeListView extends MvpContract.View2 {

        void showMineIncome(MineIncomeResponseDTO responseDTO);

        void showIncomeList(IncomeListResponseDTO responseDTO);

        void showIncomeMoreList(IncomeListResponseDTO responseDTO);
    }
}
