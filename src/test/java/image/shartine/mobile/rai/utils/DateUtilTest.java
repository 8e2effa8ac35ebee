/*
 * Checks the two date rules: when a VIP end time counts as active, and whether the day of the
 * Baidu interstitial has been recorded.
 */
package image.shartine.mobile.rai.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import image.shartine.mobile.rai.app.MMKVCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the VIP refresh and the daily interstitial rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void aVipEndTimeCountsOnlyWhileItIsAhead() {
        long now = System.currentTimeMillis();
        // An end time one second in the past gives false; one a minute ahead gives true.
        assertFalse(DateUtil.compareNowTime(now - 1000));
        assertTrue(DateUtil.compareNowTime(now + 60_000));
    }

    @Test
    public void theBaiduInterstitialDayIsReadUnderTheKeyItIsWrittenUnder() {
        // With no day stored the interstitial is still due; once today's day is stored through
        // setInsertBaiduButton, it is not.
        assertTrue(DateUtil.isNotInsertBaidu());
        MMKVCache.Companion.get().setInsertBaiduButton(DateUtil.getNowDay());
        assertFalse(DateUtil.isNotInsertBaidu());
    }
}
