/*
 * Checks the three conversions in Utilities at zero, at truncation edges, at the hour boundary and
 * at values beyond the int range.
 */
package com.ralderio.lionroar.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void timerPercentageAndBarPositionAtTheirEdges() {
        assertEquals("0:00", Utilities.milliSecondsToTimer(0));
        // 59 999 ms truncates to 59 s; nothing rounds up.
        assertEquals("0:59", Utilities.milliSecondsToTimer(59_999));
        assertEquals("1:01", Utilities.milliSecondsToTimer(61_000));
        assertEquals("1:00:00", Utilities.milliSecondsToTimer(3_600_000));
        // 3 665 000 ms is 1 h with 65 000 ms left over, which is 1 min 5 s.
        assertEquals("1:01:05", Utilities.milliSecondsToTimer(3_665_000));

        assertEquals(0, Utilities.getProgressPercentage(0, 60_000));
        assertEquals(50, Utilities.getProgressPercentage(30_000, 60_000));
        assertEquals(100, Utilities.getProgressPercentage(60_000, 60_000));
        // 0 * 100.0 / 0 is NaN, and a cast of NaN to int gives 0.
        assertEquals(0, Utilities.getProgressPercentage(0, 0));

        assertEquals(0, Utilities.progressToTimer(0, 60_000));
        assertEquals(30_000, Utilities.progressToTimer(50, 60_000));
        // 100 × 36 000 000 is 3.6 billion, above the int maximum, so the product must be computed
        // as a long.
        assertEquals(36_000_000, Utilities.progressToTimer(100, 36_000_000));
    }
}
