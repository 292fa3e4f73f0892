/*
 * Shows recently played radios in a list with native ad rows mixed in. Radio rows use the
 * recent-row layout and receive the action listener, while NativeAdBaseAdapter decides row types,
 * binds ads and maps positions to radios.
 */
package com.cylavel.coreradio.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.ui.adapter.viewholder.RecentRadioViewHolder;
import com.cylavel.coreradio.ui.listener.OnRadioActionListener;

public class RecentAdapter extends NativeAdBaseAdapter {
    private final OnRadioActionListener actionListener;

    public RecentAdapter(final Activity context, OnRadioActionListener actionListener, final String ADS_KEY) {
        super(context, ADS_KEY);
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Anything other than a radio row, such as an ad, is built by the base class.
        if (viewType == ITEM_TYPE_RADIO) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.row_adapter_recent_radios, parent, false);
            return new RecentRadioViewHolder(view, actionListener);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The base bind handles ad rows first; for radio rows it only checks for a null holder.
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == ITEM_TYPE_RADIO) {
            final RecentRadioViewHolder radioHolder = (RecentRadioViewHolder) holder;
            // getRadioInPosition skips over ad rows, so the radio shown matches the adapter
            // position.
            final Radio radio = getRadioInPosition(position);
            radioHolder.bind(radio);
        }
    }
}
