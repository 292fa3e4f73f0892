/*
 * Shows favorite radios in a list that also holds native ad rows. Radio rows are built and bound
 * here from the favorite-row layout, while the choice of row type, the ad rows and the position
 * mapping come from NativeAdBaseAdapter. Each radio holder gets the action listener, so actions on
 * a row reach the caller.
 */
package com.cylavel.coreradio.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.ui.adapter.viewholder.FavoriteRadioViewHolder;
import com.cylavel.coreradio.ui.listener.OnRadioActionListener;

public class FavoriteAdapter extends NativeAdBaseAdapter {
    private final OnRadioActionListener actionListener;

    public FavoriteAdapter(final Activity context, OnRadioActionListener actionListener, final String ADS_KEY) {
        super(context, ADS_KEY);
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Only radio rows are built here; the ad type and any other type go to the base class.
        if (viewType == ITEM_TYPE_RADIO) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.row_adapter_favorite_radios, parent, false);
            return new FavoriteRadioViewHolder(view, actionListener);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The base call runs first so ad rows get the loaded ad; for a radio row it only checks
        // for a null holder.
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == ITEM_TYPE_RADIO) {
            final FavoriteRadioViewHolder radioHolder = (FavoriteRadioViewHolder) holder;
            // The adapter position counts ad rows too, so getRadioInPosition maps it back to an
            // index in the visible radios.
            final Radio radio = getRadioInPosition(position);
            radioHolder.bind(radio);
        }
    }
}
