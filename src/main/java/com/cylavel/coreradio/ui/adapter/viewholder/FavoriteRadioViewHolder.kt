package com.cylavel.coreradio.ui.adapter.viewholder

import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylavel.coreradio.R
import com.cylavel.coreradio.domain.Radio
import com.cylavel.coreradio.ui.listener.OnRadioActionListener

/**
 * A RecyclerView.ViewHolder that uses the row_radio layout and fills
 * the sub-metadata view with the number of times the radio was played.
 * Also includes a popup menu to remove the radio from the favorites.
 */
class FavoriteRadioViewHolder(view: View,
                              onRadioActionListener: OnRadioActionListener):
                        RadioViewHolder(view,
                                        onRadioActionListener){
    /**
     * Filled on every bind with the radio's play count, so a count of 12 shows as "12".
     */
    private val subMetadataView: TextView = view.findViewById(R.id.radio_sub_metadata)

    private val popMenuButton: ImageView = view.findViewById(R.id.radio_pop_menu)

    /**
     * Binds a Radio in the view. The radio is displayed
     * according to the RadioViewHolder#bind.
     * It also fills the sub-metadata view with the
     * number of times this radio was played.
     */
    override fun bind(radio: Radio) {
        // Reuses the binding for RadioViewHolder
        super.bind(radio)

        // # of times played
        subMetadataView.setText(radio.numPlayed.toString())

        // Pop up menu to delete this radio from the favorites
        popMenuButton.setOnClickListener(object: View.OnClickListener {
            // The click listener is replaced on every bind, so a recycled row removes the radio it
            // currently shows, not one it showed before.
            override fun onClick(view: View?) {
                // A fresh menu is built on each click and anchored to the button so it opens
                // beside it.
                val menu: PopupMenu = PopupMenu(context, popMenuButton)
                menu.menuInflater.inflate(R.menu.menu_favorite_popup, menu.menu)
                menu.setOnMenuItemClickListener(object : android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item : MenuItem?): Boolean {
                        when (item?.itemId) {
                            R.id.popup_menu_remove_favorites -> {
                                onRadioActionListener.onRemove(radio)
                            }
                        }
                        // Returns true for any item, so every menu click is reported as handled.
                        return true
                    }
                })

                menu.show()
            }
        })
    }
}
