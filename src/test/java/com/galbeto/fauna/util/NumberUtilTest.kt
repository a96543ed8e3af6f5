/*
 * Checks NumberUtil's formatting of money and discounts.
 */
package com.galbeto.fauna.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class NumberUtilTest {
    @Test
    fun formatsAndRoundsMoney() {
        // transformMoney rounds half-even, transformMoneyPretty half-up and trims zeros
        assertEquals("2.34", NumberUtil.transformMoney(BigDecimal("2.345")))
        assertEquals("2.35", NumberUtil.transformMoneyPretty(BigDecimal("2.345")))
        assertEquals("5.5", NumberUtil.transformMoneyPretty(BigDecimal("5.50")))
        // 5.001 rounds to 5.00, and trimming the zeros leaves 5.
        assertEquals("5", NumberUtil.transformMoneyPretty(BigDecimal("5.001")))
        // splitAmount gives the integer part and a two-digit fraction: 12.5 becomes 12 and 50.
        assertArrayEquals(arrayOf("12", "50"), NumberUtil.splitAmount(BigDecimal("12.5")))
        assertArrayEquals(arrayOf("12", "00"), NumberUtil.splitAmount("12"))
        // The discount is scaled by ten: 0.85 becomes 8.5.
        assertEquals("8.5", NumberUtil.transformDiscount(BigDecimal("0.85")))
        // null gives an empty string rather than an exception.
        assertEquals("", NumberUtil.transformMoney(null))
    }
}
