package com.cylavel.coreradio.ui.adapter.viewholder

import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.cylavel.coreradio.R
import com.cylavel.coreradio.domain.Radio
import com.cylavel.coreradio.ui.listener.OnRadioActionListener

/**
 * A RecyclerView.ViewHolder that uses the row_radio layout.
 * Also includes a popup menu to remove the radio from the recent radios.
 */
class RecentRadioViewHolder(view: View,
                            onRadioActionListener: OnRadioActionListener):
                        RadioViewHolder(view, onRadioActionListener){

    /**
     * Uses the same view id as the favorites row, but this menu removes the radio from the recent
     * radios.
     */
    private val popMenuButton: ImageView = view.findViewById(R.id.radio_pop_menu)

    /**
     * Binds a Radio in the view. The radio is displayed
     * according to the RadioViewHolder#bind.
     */
    override fun bind(radio: Radio) {
        // Reuses the binding for RadioViewHolder
        super.bind(radio)

        // Pop up menu to delete this radio from the recent radios
        popMenuButton.setOnClickListener(object: View.OnClickListener {
            // The click listener is replaced on every bind, so the captured radio is the one this
            // row currently shows.
            override fun onClick(view: View?) {
                val menu: PopupMenu = PopupMenu(context, popMenuButton)
                menu.menuInflater.inflate(R.menu.menu_recent_radios_popup, menu.menu)
                menu.setOnMenuItemClickListener(object : android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item : MenuItem?): Boolean {
                        when (item?.itemId) {
                            R.id.popup_menu_remove_recent -> {
                                onRadioActionListener.onRemove(radio)
                            }
                        }
                        // Any item counts as handled, including items other than remove.
                        return true
                    }
                })

                menu.show()
            }
        })
    }
}
