/*
 * Formats large counts in units of ten thousand with BigDecimal, so no floating-point error enters
 * the digits.
 */
package com.taltato.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats counts for display.
 */
public class NumberFormatUtils {

    private static final long TEN_THOUSAND = 10000;

    private NumberFormatUtils() {
    }

    /**
     * A count below ten thousand as is; from ten thousand on in units of ten thousand ("万") with
     * the given number of decimals, rounded down and without needless zeros. For example
     * formatCount(1, 12345) gives "1.2万" and formatCount(1, 20000) gives "2万".
     */
    public static String formatCount(int decimals, long count) {
        if (count < TEN_THOUSAND) {
            return String.valueOf(count);
        }
        // Negative decimals count as 0. toPlainString avoids the exponent that stripTrailingZeros
        // can leave: 100000000 gives 10000.0, stripped to 1E+4, shown as "10000".
        BigDecimal value = BigDecimal.valueOf(count)
                .divide(BigDecimal.valueOf(TEN_THOUSAND), Math.max(decimals, 0), RoundingMode.DOWN)
                .stripTrailingZeros();
        return value.toPlainString() + "万";
    }
}
