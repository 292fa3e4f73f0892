package com.cylavel.coreradio.ui.adapter.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylavel.coreradio.R
import com.cylavel.coreradio.domain.Radio
import com.cylavel.coreradio.ui.listener.OnRadioActionListener
import com.cylavel.coreradio.util.CacheUtil
import com.cylavel.coreradio.util.ColorUtil
import com.bumptech.glide.Glide

/**
 * Base RecyclerView.ViewHolder that represents a Radio in a RecyclerView.
 */
open class RadioViewHolder(view: View,
                      protected val onRadioActionListener: OnRadioActionListener):
            RecyclerView.ViewHolder(view){

    /**
     * Shared with subclasses, which anchor their popup menus with it.
     */
    protected val context: Context = view.context

    private val rowLayout: RelativeLayout = view.findViewById(R.id.row_radio)

    /* The image for the radio might be
     1. A resource for the playlist identifier
     2. A replacement alphabetical image using the first letter
     */
    // 1
    private val radioImage: ImageView = view.findViewById(R.id.radio_image)
    // 2
    private val radioImageText: TextView = view.findViewById(R.id.radio_image_text)

    private val radioName: TextView = view.findViewById(R.id.radio_name)

    private val radioMetadata: TextView = view.findViewById(R.id.radio_metadata)

    /**
     * Binds a Radio in the view.
     * This binding is same for all the RadioViewHolder
     * subclasses.
     */
    open fun bind(radio: Radio) {
        // Replaced on every bind so a recycled row selects the radio it currently shows.
        rowLayout.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                onRadioActionListener.onSelect(radio)
            }
        })

        val radioNameStr = radio.name

        radioName.setText(radioNameStr)
        // We fill the sub metadata with the playlist metadata located in the cached playlist
        val description = CacheUtil.getRadioDescription(radio)
        // if there is no description we hide this view
        if (description == ""){
            // An empty description hides the line. Both branches set visibility because a recycled
            // row may still carry the other state.
            radioMetadata.setVisibility(View.GONE)
        }
        // otherwise shows and binds the description
        else {
            radioMetadata.setVisibility(View.VISIBLE)
            radioMetadata.setText(description)
        }

        // We try to find a resource icon for that radio using a fixed identifier
        val radioIdentifierDrawable = CacheUtil.getRadioIdentifierDrawable(context, radio)
        // Zero means no drawable was found for this radio, so the first-letter image is used
        // instead.
        if (radioIdentifierDrawable != 0){
            // Exactly one of the image and the letter is visible. Both are set on each bind
            // because rows are recycled.
            radioImage.visibility = View.VISIBLE
            radioImageText.visibility = View.GONE
            Glide.with(context).load(radioIdentifierDrawable).into(radioImage)
        }
        // We generate a color from the first letter of the radio name
        else{
            radioImage.visibility = View.GONE
            radioImageText.visibility = View.VISIBLE

            // Shows only the first character, so "Rock FM" displays "R". The name must not be
            // empty here.
            radioImageText.setText(radioNameStr.toCharArray(), 0, 1)
            // The background color is picked from that same first character.
            val color: Int = ColorUtil.getColor(context, radioNameStr.toCharArray()[0])
            radioImageText.setBackgroundColor(color)
        }
    }
    }
