/*
 * Callback contract for reacting when a radio is selected or removed.
 */
package com.cylavel.coreradio.ui.listener;

import com.cylavel.coreradio.domain.Radio;

public interface OnRadioActionListener {
    void onSelect(Radio radio);

    void onRemove(Radio radio);
}
