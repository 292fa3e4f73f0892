package com.cylavel.coreradio.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeAdUtil {
    companion object {
        /**
         * Load image from asset icon [adImageView]
         * @param context: Context reference
         * @param adImageView: image view of ad view
         * @param unifiedNativeAd: AdMob Native Ad Class reference
         */
        @JvmStatic
        fun setImageFromIcon(
            context: Context,
            adImageView: ImageView,
            unifiedNativeAd: UnifiedNativeAd
        ) : Boolean {
            // A ready drawable takes priority over the URI and is set directly, without the center
            // crop.
            unifiedNativeAd.icon?.drawable?.let { drawable: Drawable ->
                adImageView.setImageDrawable(drawable)
                return true
            }
            // Used only when there is no drawable; Glide loads asynchronously, so true means the
            // load started, not that the image is shown.
            unifiedNativeAd.icon?.uri?.let { uri: Uri ->
                Glide.with(context)
                    .load(uri)
                    .apply(RequestOptions().centerCrop())
                    .into(adImageView)
                return true
            }
            // False when the icon is null or has neither drawable nor URI.
            return false
        }

        /**
         * Load image from asset image [adImageView]
         * @param context: Context reference
         * @param adImageView: image view of ad view
         * @param unifiedNativeAd: AdMob Native Ad Class reference
         */
        @JvmStatic
        fun setImageFromImages(
            context: Context,
            adImageView: ImageView,
            unifiedNativeAd: UnifiedNativeAd
        ): Boolean {
            val images = unifiedNativeAd.images
            if (images.size > 0) {
                // Only the first image is used; an empty list returns false.
                images[0]?.drawable?.let { drawable: Drawable ->
                    adImageView.setImageDrawable(drawable)
                    return true
                }
                images[0]?.uri?.let { uri: Uri ->
                    Glide.with(context)
                        .load(uri)
                        .apply(RequestOptions().centerCrop())
                        .into(adImageView)
                    return true
                }
            }
            return false
        }
    }
}
