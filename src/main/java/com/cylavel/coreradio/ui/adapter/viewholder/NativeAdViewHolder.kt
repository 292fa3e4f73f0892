/*
 * Shows a Google unified native ad inside a RecyclerView row. Construction builds one
 * UnifiedNativeAdView and inflates the native_ad layout once. On its first call, bind registers
 * the asset views with the ad view and later wraps the layout in it and puts it into the row's
 * container. Every call fills text and image from the given ad. The bound flag, set at the end of
 * bind, keeps later binds from re-registering or re-adding views.
 */
package com.cylavel.coreradio.ui.adapter.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylavel.coreradio.R
import com.cylavel.coreradio.util.NativeAdUtil
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class NativeAdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private var bound = false;

    private val context: Context = itemView.context
    private val adContainer: ViewGroup = itemView.findViewById(R.id.native_ad)

    private val nativeAdView: UnifiedNativeAdView = UnifiedNativeAdView(context)
    /**
     * Inflated with adContainer for layout params but not attached, since it is later added inside
     * nativeAdView instead.
     */
    private val inflatedAdView: View = LayoutInflater.from(context).inflate(R.layout.native_ad, adContainer, false)
    private val headlinePlaceholder: View = inflatedAdView.findViewById(R.id.native_ad_headline_placeholder)
    private val bodyPlaceholder: View = inflatedAdView.findViewById(R.id.native_ad_body_placeholder)
    private val adImage: ImageView = inflatedAdView.findViewById(R.id.native_ad_image)
    private val headlineView: TextView = inflatedAdView.findViewById(R.id.native_ad_headline)
    private val bodyView: TextView = inflatedAdView.findViewById(R.id.native_ad_body)
    private val callToActionView: TextView = inflatedAdView.findViewById(R.id.native_ad_call_to_action_button)

    fun bind(unifiedNativeAd: UnifiedNativeAd){
        if (!bound){
            nativeAdView.setImageView(adImage)
            nativeAdView.setHeadlineView(headlineView)
            nativeAdView.setBodyView(bodyView)
            nativeAdView.setCallToActionView(callToActionView)
        }

        // hide the placeholders
        headlinePlaceholder.visibility = View.GONE;
        // Nothing shows the placeholders again, so they stay gone for every later bind.
        bodyPlaceholder.visibility = View.GONE;

        // set up image (using icon or images)
        if (!NativeAdUtil.setImageFromIcon(context, adImage, unifiedNativeAd) &&
            !NativeAdUtil.setImageFromImages(context, adImage, unifiedNativeAd)){
            // Reached only when neither the icon nor the images gave an image; the text is still
            // bound below.
            Log.w(TAG, "Cannot find image to associated to UnifiedAd")
        }


        headlineView.text = unifiedNativeAd.headline
        bodyView.text = unifiedNativeAd.body
        callToActionView.text = unifiedNativeAd.callToAction

        nativeAdView.setNativeAd(unifiedNativeAd)

        // adds view into the ad layout
        if (!bound){
            nativeAdView.addView(inflatedAdView)
            // Clears whatever the container held, so it ends up holding only the ad view.
            adContainer.removeAllViews()
            adContainer.addView(nativeAdView)
        }

        bound = true;
    }

    companion object {
        val TAG: String = NativeAdViewHolder::class.java.simpleName
    }
}
