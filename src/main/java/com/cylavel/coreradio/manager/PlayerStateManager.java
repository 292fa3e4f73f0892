/*
 * Stores the active radio's id under one key in the default shared preferences, so it outlives the
 * process. RADIO_DEFAULT (0) is returned until an id has been stored.
 */
package com.cylavel.coreradio.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlayerStateManager {
    private static final String TAG = "PlayerStateManager";
    
    public static final Long RADIO_DEFAULT = 0L;
    
    private SharedPreferences preferences;
    
    public PlayerStateManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    public Long getActiveRadio() {
        return preferences.getLong("player.state.KEY_RADIO", RADIO_DEFAULT);
    }
    
    /**
     * The id is unboxed to long, so null throws. apply() writes to disk in the background, but a
     * following getActiveRadio() already returns the new value.
     */
    public void setActiveRadio(Long radioId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("player.state.KEY_RADIO", radioId);
        editor.apply();
    }
}
