/*
 * Checks the text helpers with fixed inputs and exact expected output. They cover date strings,
 * millisecond durations in several styles, coupon month-day dates, chat date parsing, expiry
 * windows, freight tiers and price parsing. The numbers below show how each helper rounds or cuts
 * values, and what it returns for input it cannot read.
 */
package com.beldador.nothing.util;

import com.beldador.nothing.Backend;
import com.beldador.nothing.version2.http.javabean.ProdFreight;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dates, durations and prices that the order, coupon and chat screens show. */
@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Test
    public void datesAndDurationsAreFormattedAndUnreadableDatesSaySo() {
        assertEquals("2024年03月07日", TimeFormatUtil.formatDateString("2024-03-07"));
        assertEquals("时间显示错误", TimeFormatUtil.formatDateString("7 March"));
        // 25 hours is 1 day and 1 hour, with both parts padded to two digits.
        assertEquals("01天01时", TimeFormatUtil.formatDaysHours(25 * 3600_000L));
        // 12 days and 59 minutes still shows 00时, so leftover minutes are dropped, not rounded up
        // into an hour.
        assertEquals("12天00时", TimeFormatUtil.formatDaysHours(12 * 24 * 3600_000L + 59 * 60_000L));
        // 3,725,000 ms is 62 min 5 s, yet it shows 2 分, so only the minutes within the hour
        // appear.
        assertEquals("2 分 5 秒", TimeFormatUtil.formatMinutesSeconds(3_725_000L));
        assertEquals("2'5''", TimeFormatUtil.formatMinutesSecondsShort(125_000L));
        // 5,400,000 ms is 90 minutes, shown as 1小时30分钟, while 59 seconds gives an empty span, so
        // anything under a minute shows nothing.
        assertEquals("1小时30分钟", TimeFormatUtil.formatDurationSpan(5_400_000L).toString());
        assertEquals("", TimeFormatUtil.formatDurationSpan(59_000L).toString());

        DateFormatter coupons = new DateFormatter();
        assertEquals("03月07日", coupons.formatMonthDayFromString("2024-03-07 10:20:30"));
        // The month-day form needs a full date-time string, and a date alone gives "".
        assertEquals("", coupons.formatMonthDayFromString("2024-03-07"));

        // A chat date that cannot be parsed yields 0.
        assertEquals(0, ChatTimeUtil.parseDateTime("yesterday"));
        // For a 7-day limit, time 0 and 8 days ago are expired, but 6 days ago is not.
        assertTrue(DateUtil.isExpired(0, 7));
        assertTrue(DateUtil.isExpired(System.currentTimeMillis() - 8 * 24 * 3600_000L, 7));
        assertFalse(DateUtil.isExpired(System.currentTimeMillis() - 6 * 24 * 3600_000L, 7));
    }

    @Test
    public void freightTakesTheLargestTierNotAboveTheCountForTheArea() {
        // Area 33 has tiers at counts 1, 3 and 5 with prices 10, 8 and 5. A count of 4 takes tier
        // 3 (price 8) and a count of 9 takes tier 5 (price 5), even though tier 3 comes after tier
        // 5 in the list.
        List<ProdFreight> freights = Arrays.asList(freight("33", 1, 10), freight("33", 5, 5), freight("33", 3, 8), freight("11", 1, 20));
        assertEquals(8, ProductPriceUtil.getFreightPrice(freights, "33", 4), 0);
        assertEquals(5, ProductPriceUtil.getFreightPrice(freights, "33", 9), 0);
        assertEquals(20, ProductPriceUtil.getFreightPrice(freights, "11", 2), 0);
        // An unknown area, a count of 0 below every tier, or an empty area id all give 0.
        assertEquals(0, ProductPriceUtil.getFreightPrice(freights, "44", 2), 0);
        assertEquals(0, ProductPriceUtil.getFreightPrice(freights, "33", 0), 0);
        assertEquals(0, ProductPriceUtil.getFreightPrice(freights, "", 2), 0);
        assertEquals(12.5, ProductPriceUtil.parsePrice("12.5"), 0);
        // A price that cannot be parsed gives 0 rather than throwing.
        assertEquals(0, ProductPriceUtil.parsePrice("abc"), 0);
    }

    private static ProdFreight freight(String areaId, int number, double price) {
        ProdFreight freight = new ProdFreight();
        freight.areaId = areaId;
        freight.number = number;
        freight.price = price;
        return freight;
    }
}
