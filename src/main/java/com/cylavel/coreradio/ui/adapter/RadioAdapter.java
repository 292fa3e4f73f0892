/*
 * Shows the main radio list with native ad rows mixed in. It builds and binds radio rows from the
 * radio-row layout and passes the action listener to each, leaving row types, ad rows and position
 * mapping to NativeAdBaseAdapter.
 */
package com.cylavel.coreradio.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.ui.adapter.viewholder.RadioViewHolder;
import com.cylavel.coreradio.ui.listener.OnRadioActionListener;

public class RadioAdapter extends NativeAdBaseAdapter {
    private final OnRadioActionListener actionListener;

    public RadioAdapter(final Activity context, OnRadioActionListener actionListener, final String ADS_KEY) {
        super(context, ADS_KEY);
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Ad rows and any other type fall through to the base class.
        if (viewType == ITEM_TYPE_RADIO) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.row_adapter_radios, parent, false);
            return new RadioViewHolder(view, actionListener);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Runs first so ad rows are bound with the current ad before the radio check.
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == ITEM_TYPE_RADIO) {
            final RadioViewHolder radioHolder = (RadioViewHolder) holder;
            // The position is mapped past any ad rows before it is used as a radio index.
            final Radio radio = getRadioInPosition(position);
            radioHolder.bind(radio);
        }
    }
}
