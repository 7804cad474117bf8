/*
 * Checks DateUtils under Robolectric. getTime2 parses a date and a time joined with no separator.
 * getDate and getDate7 add one day and six days across a month end. isAfterNow compares a time
 * written in its year-month-day pattern with the clock. Input that does not fit the pattern gives
 * false or 0 instead of an exception.
 */
package com.evrovan.teaxianzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time rules the order screens rest on: a booking's start and end, and days ahead. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void bookingStartParsesDateJoinedToTimeAndDaysCarryOverMonthEnd() throws Exception {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The two strings join into one, with the date directly followed by the time and no space
        // between them, which is the form getTime2 parses.
        long start = DateUtils.getTime2("2026-01-31" + "19:30");
        assertEquals(full.parse("2026-01-31 19:30").getTime(), start);
        assertEquals("2026-02-01 19:30", full.format(DateUtils.getDate(new Date(start))));
        assertEquals("2026-02-06 19:30", full.format(DateUtils.getDate7(new Date(start))));
    }

    @Test
    public void chosenTimeIsAfterNowOnlyWhenInTheFuture() {
        assertTrue(DateUtils.isAfterNow("2999年01月01日 10时00分"));
        assertFalse(DateUtils.isAfterNow("2000年01月01日 10时00分"));
    }

    @Test
    public void timesThatDoNotFitThePatternDoNotCrash() {
        assertFalse(DateUtils.isAfterNow("2999-01-01 10:00"));
        assertEquals(0, DateUtils.getTime2("2026-01-31"));
    }
}
