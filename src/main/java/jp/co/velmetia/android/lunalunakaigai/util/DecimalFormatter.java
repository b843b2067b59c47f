/*
 * Formats a float with exactly two decimals using the pattern #0.00 and US symbols, so the
 * separator is a dot. For example, 3.456f gives "3.46" and 0.5f gives "0.50".
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DecimalFormatter {

    public static String formatTwoDecimals(float iNum) {
        int scale = 2;

        StringBuffer sb = new StringBuffer("#0");
        sb.append(".");
        for (int i = 0; i < scale; i++) {
            sb.append("0");
        }
        return new DecimalFormat(sb.toString(), new DecimalFormatSymbols(Locale.US)).format(iNum);
    }
}
