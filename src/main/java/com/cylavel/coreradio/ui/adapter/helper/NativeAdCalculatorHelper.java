/*
 * A caller sizes the list with the count method, tests each row with isAdPosition and
 * canShowAdAtPosition, and maps rows to radios with getOriginalContentPosition; all three setters
 * should be called first, since each field starts at 0.
 */
package com.cylavel.coreradio.ui.adapter.helper;

/**
 * Position arithmetic for lists that mix radios with native ad rows. The first ad row sits at
 * firstAdIndex and each later one follows noOfDataBetweenAds radios. Ads are capped by limitOfAds
 * and by the maximum the caller passes, and no ad row is placed after the last radio.
 */
public class NativeAdCalculatorHelper {

    private int firstAdIndex;
    private int noOfDataBetweenAds;
    private int limitOfAds;

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        this.noOfDataBetweenAds = noOfDataBetweenAds;
    }

    public void setLimitOfAds(int limitOfAds) {
        this.limitOfAds = limitOfAds;
    }

    /**
     * Ad rows for dataCount radios. Ad k stands after firstAdIndex + k * noOfDataBetweenAds
     * radios, so it is placed only while at least one radio follows it. For example, 31 radios
     * with the first ad at 0 and 15 between ads give 3 ads.
     */
    public int getAdsCountToPublish(int maxAds, int dataCount) {
        if (dataCount <= firstAdIndex) {
            return 0;
        }
        // Ceiling division of the radios after firstAdIndex by the spacing; noOfDataBetweenAds
        // must be above 0, or this divides by zero.
        int ads = (dataCount - firstAdIndex + noOfDataBetweenAds - 1) / noOfDataBetweenAds;
        return Math.min(ads, getAdsCap(maxAds));
    }

    /**
     * True while the position lies in the part of the list where ad rows may stand, that is up to
     * the last ad row the cap allows.
     */
    public boolean canShowAdAtPosition(int position, int maxAds) {
        int cap = getAdsCap(maxAds);
        // Ad rows are noOfDataBetweenAds + 1 positions apart; with firstAdIndex 2, spacing 3 and a
        // cap of 3, the last allowed ad position is 2 + 2 * 4 = 10.
        return cap > 0 && position >= firstAdIndex
                && position <= firstAdIndex + (cap - 1) * (noOfDataBetweenAds + 1);
    }

    public boolean isAdPosition(int position) {
        // Ignores the cap: with firstAdIndex 2 and spacing 3, positions 2, 6, 10 and onward all
        // count.
        return position >= firstAdIndex
                && (position - firstAdIndex) % (noOfDataBetweenAds + 1) == 0;
    }

    /**
     * Maps a list position holding a radio to the radio's index by leaving out the ad rows in
     * front of it.
     */
    public int getOriginalContentPosition(int position, int maxAds, int dataCount) {
        // Counts the ad slots before the position: with the same settings, position 7 follows
        // slots 2 and 6, so (7 - 2 - 1) / 4 + 1 = 2 and the row holds radio 5.
        int adsBefore = position <= firstAdIndex
                ? 0
                : (position - firstAdIndex - 1) / (noOfDataBetweenAds + 1) + 1;
        return position - Math.min(adsBefore, getAdsCountToPublish(maxAds, dataCount));
    }

    private int getAdsCap(int maxAds) {
        return Math.min(limitOfAds, maxAds);
    }
}
