/*
 * Plain JUnit checks of NativeAdCalculatorHelper, set up with the settings the ad adapter uses, by
 * laying out whole lists of radios and ad rows. Every position must be either an ad row or map
 * back to a radio, with all radios in order and none lost or repeated. Separate checks cover the
 * caps from the ad limit and from the count passed in.
 */
package com.cylavel.coreradio.ui.adapter.helper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NativeAdCalculatorHelperTest {

    /**
     * Configured as NativeAdBaseAdapter configures it.
     */
    private static NativeAdCalculatorHelper adapterHelper() {
        NativeAdCalculatorHelper helper = new NativeAdCalculatorHelper();
        helper.setFirstAdIndex(0);
        // Up to 10 ads, the first at index 0, then one after every 15 radios, so ad rows fall 16
        // positions apart.
        helper.setLimitOfAds(10);
        helper.setNoOfDataBetweenAds(15);
        return helper;
    }

    /**
     * Lays out the list as the adapter does with maxAds 10: the ad rows must be those given and the
     * other rows must map to the radios 0..radios-1 in order.
     */
    private static void assertLayout(NativeAdCalculatorHelper helper, int radios, Integer... ads) {
        List<Integer> adRows = new ArrayList<>();
        List<Integer> radioRows = new ArrayList<>();
        List<Integer> expectedRadios = new ArrayList<>();
        // The total row count is radios plus the ads the helper says to publish, so the loop
        // covers exactly the list the adapter would show.
        int count = radios + helper.getAdsCountToPublish(10, radios);
        for (int position = 0; position < count; position++) {
            // A position counts as an ad only if it is an ad slot and still within the passed
            // limit of 10; every other position is mapped back to a radio index.
            if (helper.canShowAdAtPosition(position, 10) && helper.isAdPosition(position)) {
                adRows.add(position);
            } else {
                radioRows.add(helper.getOriginalContentPosition(position, 10, radios));
            }
        }
        for (int i = 0; i < radios; i++) {
            expectedRadios.add(i);
        }
        assertEquals("ads for " + radios, Arrays.asList(ads), adRows);
        assertEquals("radios for " + radios, expectedRadios, radioRows);
    }

    @Test
    public void adRowsStandFirstThenAfterEveryFifteenRadiosButNeverPastTheLast() {
        NativeAdCalculatorHelper helper = adapterHelper();
        assertLayout(helper, 0);
        assertLayout(helper, 1, 0);
        assertLayout(helper, 15, 0);
        // With 16 radios the ad at 0 is followed by radios 0..14 at rows 1..15, the second ad at
        // 16 and radio 15 at 17.
        assertLayout(helper, 16, 0, 16);
        // 30 radios give 32 rows, 0..31, so the next ad slot, 32, falls past the last row and is
        // not published.
        assertLayout(helper, 30, 0, 16);
        assertLayout(helper, 31, 0, 16, 32);
    }

    @Test
    public void adsAreCappedByTheLimitAndByTheCountPassedIn() {
        NativeAdCalculatorHelper helper = adapterHelper();
        // 200 radios would have room for 13 ads, but the limit of 10 stops them at row 144.
        assertLayout(helper, 200, 0, 16, 32, 48, 64, 80, 96, 112, 128, 144);
        assertEquals(10, helper.getAdsCountToPublish(20, 200));
        assertEquals(3, helper.getAdsCountToPublish(3, 200));
        assertTrue(helper.canShowAdAtPosition(32, 3));
        assertFalse(helper.canShowAdAtPosition(48, 3));
        // Row 48 is past the third ad, so with a cap of 3 it is a radio: 48 minus 3 ad rows gives
        // radio 45, and row 100 likewise gives 97.
        assertEquals(45, helper.getOriginalContentPosition(48, 3, 200));
        assertEquals(100 - 3, helper.getOriginalContentPosition(100, 3, 200));
    }
}
