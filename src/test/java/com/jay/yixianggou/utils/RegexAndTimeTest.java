/*
 * Plain JUnit checks, run without Robolectric, of RegexUtils' phone, ID card and bank card rules
 * and of the date formatting in TimeUtils and TimeUtil.
 */
package com.jay.yixianggou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The input checks the forms rest on, and the date conversions of the plans and bills.
 */
public class RegexAndTimeTest {

    @Test
    public void phoneNumbers() {
        assertTrue(RegexUtils.isMobilePhoneNumber("13912345678"));
        // Rejected: a second digit of 2, and 10 or 12 digits instead of 11.
        assertFalse(RegexUtils.isMobilePhoneNumber("12912345678"));
        assertFalse(RegexUtils.isMobilePhoneNumber("1391234567"));
        assertFalse(RegexUtils.isMobilePhoneNumber("139123456789"));
    }

    @Test
    public void idCardsCheckTheirCheckDigit() {
        assertTrue(RegexUtils.isIdCard("11010519491231002X"));
        // The last character is accepted as X or x; changing it to 1 fails, and so does a 16-digit
        // string.
        assertTrue(RegexUtils.isIdCard("11010519491231002x"));
        assertFalse(RegexUtils.isIdCard("110105194912310021"));
        assertFalse(RegexUtils.isIdCard("1101051949123100"));
    }

    @Test
    public void bankCardsPassLuhn() {
        assertTrue(RegexUtils.checkBankCard("6222021234567890128"));
        assertTrue(RegexUtils.checkBankCard("4111111111111111"));
        // Changing only the last digit of a passing 16-digit number breaks the Luhn sum, and a
        // 12-digit number fails too.
        assertFalse(RegexUtils.checkBankCard("4111111111111112"));
        assertFalse(RegexUtils.checkBankCard("411111111111"));
    }

    @Test
    public void timesBecomeDays() {
        // Single-digit months and days are padded to two digits.
        assertEquals("2020-01-05", TimeUtils.getTime("2020-1-5"));
        // The expected day is formatted in the JVM's own zone, so the check holds in any zone; the
        // same instant written in seconds (10 digits) and in milliseconds (13 digits) must give
        // that day.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(1577836800000L));
        assertEquals(day, TimeUtils.getTime("1577836800"));
        assertEquals(day, TimeUtils.getTime("1577836800000"));
        // TimeUtil and TimeUtils must give the same day for the same input.
        assertEquals(TimeUtils.getTime("2021-3-9"), TimeUtil.getTime("2021-3-9"));
    }
}
