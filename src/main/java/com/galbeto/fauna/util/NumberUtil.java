/*
 * Formats BigDecimal amounts, discounts and percentages into display strings and splits amounts
 * into integer and fraction parts. Each method is stateless and builds a fresh DecimalFormat or
 * NumberFormat per call. Null input gives an empty string for the string formatters and null for
 * the rounding and splitting helpers. Some formatters use the device's default locale while
 * transformAmount fixes Locale.US, so separators can differ between them.
 */
package com.galbeto.fauna.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

public class NumberUtil {

    /**
     * roundingMode takes the BigDecimal.ROUND_* int constants; for example 1.235 with scale 2 and
     * ROUND_HALF_UP gives "1.24".
     */
    public static String roundBigDecimal(BigDecimal bigDecimal, int scale, int roundingMode) {
        if (bigDecimal == null) return null;
        return bigDecimal.setScale(scale, roundingMode).toString();
    }

    /**
     * Returns a two-element array of integer part and two-digit fraction part, or null for a null
     * amount; for example 12.5 formats to "12.50" and yields ["12", "50"].
     */
    public static String[] splitAmount(BigDecimal amount) {
        if (amount != null) {
            // transformMoney formats with the default locale, and the split looks only for a dot.
            String[] split = NumberUtil.transformMoney(amount).split("\\.");
            if (split.length != 2) {
                // make room for the fraction part when there is no separator
                if (split.length < 2) {
                    // Widening to two slots gives the array a fraction slot that is then filled
                    // with "00".
                    split = Arrays.copyOf(split, 2);
                }
                split[1] = "00";
            }
            return split;
        }
        return null;
    }

    /**
     * Produces a plain decimal string with at most two fraction digits, trailing zeros removed and
     * no grouping commas; null gives "".
     */
    public static String transformAmount(BigDecimal amount) {
        String result = "";
        if (amount != null) {
            // Fixing US symbols keeps the separator a dot, so new BigDecimal can parse the text
            // back. DecimalFormat rounds half-even, so 2.345 becomes "2.34".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String format = df.format(amount);
            NumberFormat instance = NumberFormat.getInstance(Locale.US);
            // The US NumberFormat drops trailing fraction zeros but inserts grouping commas, which
            // are then stripped: 1234.5 becomes "1234.50", then "1,234.5", then "1234.5"; 3
            // becomes "3".
            result = instance.format(new BigDecimal(format)).replaceAll(",", "");
        }
        return result;
    }

    /**
     * Turns a fraction into a discount figure out of ten: 0.85 times 10 gives "8.5", and 0.8 gives
     * "8.0" trimmed to "8"; null gives "".
     */
    public static String transformDiscount(BigDecimal percentage) {
        String result;
        if (percentage != null) {
            DecimalFormat df = new DecimalFormat("0.0");
            result = df.format(percentage.multiply(new BigDecimal(10)));
            if ("0".equals(result.split("\\.")[1])) {
                result = result.split("\\.")[0];
            }
        } else {
            result = "";
        }
        return result;

    }

    /**
     * Always two fraction digits in the default locale, with DecimalFormat's half-even rounding,
     * so 3 gives "3.00"; null gives "".
     */
    public static String transformMoney(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(amount);
        return result;
    }

    /**
     * 格式化金额
     *
     * @param amount
     * @return
     */
    public static String transformMoneyPretty(BigDecimal amount) {
        String result;
        if (amount == null) {
            return "";
        }
        // Rounding half-up to two places first means DecimalFormat never rounds again, so 2.345
        // gives "2.35" here while transformMoney gives "2.34".
        BigDecimal bigDecimal = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = new DecimalFormat("0.00");
        result = df.format(bigDecimal);
        String[] split = result.split("\\.");
        // Trailing zeros are trimmed: "12.00" becomes "12", "12.50" becomes "12.5", and "12.34" is
        // kept as is.
        if (split.length == 2) {
            String two = split[1];
            if (TextUtils.equals(two, "00")) {
                result = split[0];
            } else {
                char[] chars = two.toCharArray();
                if (chars.length == 2 && chars[1] == '0') {
                    result = split[0] + "." + chars[0];
                }
            }
        }

        return result;
    }


    /**
     * @param percentage 0.09
     * @return 0.09%
     */
    public static String transformPercent(BigDecimal percentage) {
        String result = "";
        // Only values of zero or more are formatted, since compareTo returns -1 just for
        // negatives; null or negative input gives "".
        if (percentage != null && percentage.compareTo(new BigDecimal(0)) != -1) {
            percentage.divide(new BigDecimal(100));
            // The default number instance keeps at most three fraction digits and groups by
            // locale, so 0.09 formats to "0.09" before "%" is appended.
            NumberFormat inst = NumberFormat.getNumberInstance();
            inst.setMinimumFractionDigits(0);
            result = inst.format(
                    percentage.doubleValue()) + "%";
        }
        return result;
    }

    /**
     * @param percentage 0.09
     * @return 9.00%
     */
    public static String transformPercentage(BigDecimal percentage) {
        String result;
        if (percentage != null) {

            // The percent formatter multiplies by 100 itself and keeps at least two fraction
            // digits, so 0.09 gives "9.00%".
            NumberFormat nt = NumberFormat.getPercentInstance();
            nt.setMinimumFractionDigits(2);
            result = nt.format(percentage.doubleValue());
            if ("0%".equals(result.split("\\.")[1])) {
                result = result.split("\\.")[0] + "%";
            }

        } else {
            result = "";
        }
        return result;

    }

    /**
     * @param percentage 0.09
     * @return 9
     */
    public static String transformPercentageWithoutLabel(BigDecimal percentage) {
        String result = "";
        // Negative or null input gives ""; otherwise the value is scaled by 100 and printed with
        // up to three fraction digits and no sign, so 0.09 gives "9" and 0.12345 gives "12.345".
        if (percentage != null && percentage.compareTo(new BigDecimal(0)) != -1) {
            percentage = percentage.multiply(new BigDecimal(100));
            NumberFormat inst = NumberFormat.getNumberInstance();
            inst.setMinimumFractionDigits(0);
            result = String.valueOf(inst.format(
                    percentage.doubleValue()));
        }
        return result;

    }

    /**
     * Splits already formatted text at the dot; null or empty text gives null, and text with no
     * dot is padded, so "15" gives ["15", "00"]. A present fraction is not padded, so "15.5" gives
     * ["15", "5"].
     */
    public static String[] splitAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            String[] split = amount.split("\\.");
            if (split.length != 2) {
                // make room for the fraction part when there is no separator
                if (split.length < 2) {
                    split = Arrays.copyOf(split, 2);
                }
                split[1] = "00";
            }
            return split;
        }
        return null;
    }

}
