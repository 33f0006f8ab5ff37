/*
 * Drives the wallet screens through Robolectric against canned backend answers: the balance with
 * estimated income, the settled records with income and withdrawal rows, their detail screens, and
 * withdrawing with and without enough balance. startWallet registers the three answers the wallet
 * screen requests and starts it through its static start method, and row and find locate a record
 * row by its title so it can be clicked. Each test checks shown texts, toasts, result codes and
 * the last request body sent to a path.
 */
package com.beldador.nothing.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.wallet.detail.IncomeDetailActivity;
import com.beldador.nothing.version2.wallet.detail.IncomeDetailListActivity;
import com.beldador.nothing.version2.wallet.income.IncomeActivity;
import com.beldador.nothing.version2.wallet.withdraw.WithDrawActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance and estimated income, settled income and withdrawals, their details, and withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Balance answer with the remaining amount left as %s for startWallet to fill, so the same
     * minimum 10 and estimate 12.5 serve every test.
     */
    static final String BALANCE = "{\"alipayNickName\":\"ali\",\"userId\":\"u1\",\"minMoney\":10,\"predictTotalMoney\":12.5,\"remainAmount\":%s}";

    /**
     * Starts the backend once for the whole class, before any test registers answers.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Stores user id "u1" before every test, so each test starts with the same stored user id.
     */
    @Before
    public void logIn() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
    }

    @Test
    public void walletShowsIncomeAndOpensSettledRecords() {
        // The balance "88.8" shows as "88.80" and the estimate 12.5 as "¥12.50", both with two
        // decimals.
        Activity wallet = startWallet("88.8");
        assertTrue(Backend.texts(wallet).containsAll(Arrays.asList("钱包", "88.80", "¥12.50", "Linen Shirt", "+3.50", "预估收入")));
        // The estimate list is requested from row 0.
        assertTrue(Backend.lastSent("nothing/mall/alipay/predict.do").contains("\"startRow\":0"));

        // This switches to the settled records, served by actual.do in startWallet.
        wallet.findViewById(R.id.has_to_account_layout).performClick();
        Backend.settle();
        // In the served data the tradeType 1 record shows as income "+20.00" and the tradeType 2
        // record as withdrawal "-50.00".
        assertTrue(Backend.texts(wallet).containsAll(Arrays.asList("收入", "+20.00", "提现", "-50.00")));

        row(wallet, "提现").performClick();
        Activity withdrawal = Backend.start(IncomeDetailActivity.class, shadowOf(wallet).getNextStartedActivity());
        assertTrue(Backend.texts(withdrawal).toString(), Backend.texts(withdrawal).containsAll(Arrays.asList("交易详情", "-50.00", "提现成功", "A9")));

        row(wallet, "收入").performClick();
        Intent records = shadowOf(wallet).getNextStartedActivity();
        assertEquals(IncomeDetailListActivity.class.getName(), records.getComponent().getClassName());
        Backend.answer("nothing/mall/alipay/actual/detail.do", "{\"pageSize\":1,\"list\":[{\"id\":\"i3\",\"productName\":\"Linen Shirt\","
                + "\"orderNo\":\"N100\",\"bloggerSettleProfile\":2.5,\"createTime\":\"2020-01-02 10:00\",\"settlementTime\":\"2020-01-09\"}]}");
        Activity list = Backend.start(IncomeDetailListActivity.class, records);
        // The month header is built from the record's createTime.
        assertTrue(Backend.texts(list).containsAll(Arrays.asList("收入明细", "2020年01月", "Linen Shirt", "+2.50")));
        // Opening the income row starts the record list for that row's id "i2".
        assertTrue(Backend.lastSent("nothing/mall/alipay/actual/detail.do").contains("\"id\":\"i2\""));

        row(list, "Linen Shirt").performClick();
        Activity settled = Backend.start(IncomeDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(Backend.texts(settled).containsAll(Arrays.asList("+2.50", "实际收入", "N100", "2020-01-09")));
    }

    @Test
    public void withdrawingTransfersTheBalance() {
        Activity wallet = startWallet("88.8");
        Backend.answer("nothing/mall/alipay/transfer.do", "\"ok\"");
        wallet.findViewById(R.id.withdraw_bt).performClick();
        Activity withdraw = Backend.start(WithDrawActivity.class, shadowOf(wallet).getNextStartedActivity());
        assertTrue(Backend.texts(withdraw).containsAll(Arrays.asList("提现", "ali", "88.80", "最低提现金额10.00元")));
        withdraw.findViewById(R.id.withdraw_confirm_bt).performClick();
        Backend.settle();
        // The transfer body carries the balance as the formatted string "88.80".
        assertTrue(Backend.lastSent("nothing/mall/alipay/transfer.do").contains("\"remainAmount\":\"88.80\""));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The withdraw screen sets this result code after a successful transfer.
        assertEquals(987, shadowOf(withdraw).getResultCode());
    }

    @Test
    public void aBalanceUnderTheMinimumCannotBeWithdrawn() {
        // Balance 5 is below minMoney 10, so confirming shows the shortfall toast with the minimum
        // as "10.00" and sends no transfer.
        Activity wallet = startWallet("5");
        wallet.findViewById(R.id.withdraw_bt).performClick();
        Activity withdraw = Backend.start(WithDrawActivity.class, shadowOf(wallet).getNextStartedActivity());
        withdraw.findViewById(R.id.withdraw_confirm_bt).performClick();
        assertEquals("可提现金额不足10.00元", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers the balance, estimate and settled answers before the wallet starts; the balance
     * string goes into BALANCE unchanged.
     */
    static Activity startWallet(String balance) {
        Backend.answer("nothing/mall/alipay/pre/transfer.do", String.format(BALANCE, balance));
        Backend.answer("nothing/mall/alipay/predict.do", "{\"pageSize\":1,\"list\":[{\"id\":\"i1\",\"productName\":\"Linen Shirt\","
                + "\"orderStatus\":1,\"bloggerIncome\":3.5,\"createTime\":\"2020-01-02 10:00\"}]}");
        Backend.answer("nothing/mall/alipay/actual.do", "{\"pageSize\":2,\"list\":[{\"id\":\"i2\",\"tradeType\":1,\"tradeAmount\":20},"
                + "{\"id\":\"i4\",\"tradeType\":2,\"tradeAmount\":50,\"alipayOrderId\":\"A9\",\"createTime\":\"2020-01-03 10:00\"}]}");
        Activity host = Backend.host();
        IncomeActivity.start(host);
        return Backend.start(IncomeActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** The row of the record list on ACTIVITY's screen whose title is TITLE. */
    static View row(Activity activity, String title) {
        // find must locate the title, or view is null and the climb below fails.
        View view = find(activity.getWindow().getDecorView(), title);
        // Climbs until the view is a direct child of the RecyclerView, which is the row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search for the first record title whose text equals the given text; other views,
     * including texts equal to it with another id, are skipped.
     */
    static View find(View view, String text) {
        if (view.getId() == R.id.item_income_record_title && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test in the loop condition stops leaf views from being cast to ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null means no record title with this text exists below this view.
        return null;
    }
}
