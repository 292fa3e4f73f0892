/*
 * Base adapter for radio lists that mix native ad rows in between radio rows.
 * NativeAdCalculatorHelper decides how many ads the list holds, which adapter positions are ads,
 * and how a position maps back to a radio index, while subclasses build and bind the radio rows.
 * One UnifiedNativeAd is loaded through the injected AdManager and shown in every ad row.
 * Positions that getItemViewType reports as ads are recorded so they can be rebound when the ad
 * arrives. The radio list can be narrowed by a search query and restored, with the full list kept
 * apart from the shown one.
 */
package com.cylavel.coreradio.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.ui.adapter.helper.NativeAdCalculatorHelper;
import com.cylavel.coreradio.ui.adapter.viewholder.NativeAdViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NativeAdBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "NativeAdBaseAdapter";
    public static final int ITEM_TYPE_RADIO = 1;
    public static final int ITEM_TYPE_NATIVE_AD = 2;
    /**
     * Used by subclasses to inflate their rows.
     */
    protected final Context mContext;
    private final String adUnitId;
    /**
     * Null until the first ad arrives; ad rows bound before then stay unfilled until the load
     * callback rebinds them.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Positions reported as ad rows, each held once; entries are only added in this class.
     */
    private List<Integer> adPositions;
    private List<Radio> allRadios;
    private List<Radio> visibleRadios;
    private final NativeAdCalculatorHelper adCalculator;

    /**
     * True from the start of a load until the ad listener reports success or failure; while true,
     * refreshNativeAd drops further requests.
     */
    private boolean isLoading = false;
    @Inject
    AdManager adManager;

    public NativeAdBaseAdapter(final Activity context, final String ADS_KEY) {
        ((App) context.getApplication()).getAppComponent()
                .inject(this);
        mContext = context;
        allRadios = new ArrayList<>();
        visibleRadios = new ArrayList<>();
        adPositions = new ArrayList<>();
        adUnitId = ADS_KEY;

        refreshNativeAd();
        adCalculator = new NativeAdCalculatorHelper();
        // Default ad placement values
        adCalculator.setFirstAdIndex(0);
        adCalculator.setLimitOfAds(10);
        adCalculator.setNoOfDataBetweenAds(15);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == ITEM_TYPE_NATIVE_AD) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.native_ad, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            // Only the ad type is built here; subclasses build radio rows themselves and pass
            // other types to this method.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            Log.e(TAG, "This should never happens, ViewHolder is null");
            return;
        }

        if (holder.getItemViewType() == ITEM_TYPE_NATIVE_AD) {
            final NativeAdViewHolder adsHolder = (NativeAdViewHolder) holder;
            // With no ad loaded yet the row is left as inflated; the load callback later calls
            // notifyItemChanged on it.
            if (nativeAd != null) {
                adsHolder.bind(nativeAd);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Total rows are the visible radios plus the ad count the helper gives for that many
        // radios, so the count changes whenever filtering changes the visible list.
        return visibleRadios.size() + adCalculator.getAdsCountToPublish(10, visibleRadios.size());
    }

    @Override
    public int getItemViewType(final int position) {
        // A position is an ad only when both helper checks agree; recording it here is what lets a
        // later ad load rebind it.
        if (adCalculator.canShowAdAtPosition(position, 10)) {
            if (adCalculator.isAdPosition(position)) {
                if (!adPositions.contains(position)) {
                    adPositions.add(position);
                }
                return ITEM_TYPE_NATIVE_AD;
            } else {
                return ITEM_TYPE_RADIO;
            }
        } else {
            return ITEM_TYPE_RADIO;
        }
    }

    public Radio getRadioInPosition(final int position) {
        // Adapter positions count ad rows too, so the helper turns the position into an index in
        // visibleRadios before the lookup.
        int contentItemPosition = adCalculator.getOriginalContentPosition(position, 10, visibleRadios.size());
        return visibleRadios.get(contentItemPosition);
    }

    public void notifyDataSetChanged(List<Radio> items) {
        allRadios.clear();
        allRadios.addAll(items);
        visibleRadios.clear();
        visibleRadios.addAll(items);
        notifyDataSetChanged();
    }

    public void flushFilter() {
        // Clearing and refilling works here because visibleRadios is never the same list object as
        // allRadios: the constructor and setFilter each create their own.
        visibleRadios.clear();
        visibleRadios.addAll(allRadios);
        notifyDataSetChanged();
    }

    public void setFilter(final String filter) {
        // Keeps radios whose search terms contain the query, ignoring case; an empty query keeps
        // all of them. A new list is built so allRadios stays whole for flushFilter.
        visibleRadios = new ArrayList<>();
        for (final Radio radio : allRadios) {
            if (radio.getSearchTerms().toLowerCase().contains(filter.toLowerCase())) {
                visibleRadios.add(radio);
            }

        }
        notifyDataSetChanged();
    }

    public void refreshNativeAd() {
        if (isLoading) {
            Log.w(TAG, "NativeAd is already loading, discarding refresh operation");
            return;
        }
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .build();

        AdLoader adLoader = adManager.getNativeAdLoaderBuilder(adUnitId).forUnifiedNativeAd(unifiedNativeAd -> {
            // The new ad replaces any earlier one and is rebound at each recorded ad position.
            nativeAd = unifiedNativeAd;
            // Rebind every position that shows an ad
            if (adPositions.size() > 0) {
                for (int position : adPositions) {
                    notifyItemChanged(position);
                }
            }

        }).withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                isLoading = false;
            }

            @Override
            public void onAdLoaded() {
                isLoading = false;
            }
        }).withNativeAdOptions(adOptions)
                .build();
        // Set just before the load starts, so a second call made before either callback returns
        // early.
        isLoading = true;
        adLoader.loadAd(adManager.buildAdRequest());
    }
}
