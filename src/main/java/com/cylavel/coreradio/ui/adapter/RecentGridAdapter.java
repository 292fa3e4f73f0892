/*
 * Shows recently played radios as grid cards, each with a name and either a drawable or a colored
 * initial, and reports a tapped card through OnClickListener. The list is the caller's, kept by
 * reference, so the grid shows its current size and contents whenever the RecyclerView is told to
 * refresh.
 */
package com.cylavel.coreradio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.util.CacheUtil;
import com.cylavel.coreradio.util.ColorUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class RecentGridAdapter extends RecyclerView.Adapter<RecentGridAdapter.GridViewHolder> {
    private static final String tag = "RecentGridAdapter";
    private final OnClickListener listener;
    private final List<Radio> radios;

    public interface OnClickListener {
        public void onClickRecent(Radio radio);
    }

    public RecentGridAdapter(final OnClickListener listener, final List<Radio> radios) {
        this.listener = listener;
        // Not copied; changes to the caller's list appear after a notify call.
        this.radios = radios;
    }

    @Override
    public GridViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_adapter_grid_recent_radios, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        final Radio radio = radios.get(position);
        // Set on each bind so a recycled card reports the radio now at this position.
        holder.container.setOnClickListener(internalView -> listener.onClickRecent(radio));

        final String name = radio.getName();
        holder.nameView.setText(name);

        final Context context = holder.imageView.getContext();
        final int identifier = CacheUtil.getRadioIdentifierDrawable(context, radio);
        // A non-zero identifier from CacheUtil is loaded as the card image; zero falls back to the
        // initial.
        if (identifier != 0) {
            // Both views are switched on every bind because a recycled card may have shown the
            // other mode.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageTextView.setVisibility(View.GONE);

            Glide.with(context)
                    .load(identifier)
                    .into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.imageTextView.setVisibility(View.VISIBLE);

            // Shows only the first character of the name, e.g. "Jazz FM" shows "J", and colors the
            // background by that character; this relies on the name having at least one character.
            holder.imageTextView.setText(name.toCharArray(), 0, 1);
            int col = ColorUtil.getColor(context, name.toCharArray()[0]);
            holder.imageTextView.setBackgroundColor(col);
        }
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    /**
     * Holds the card, its image, the initial text used when there is no image, and the name view,
     * found once per inflated card.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {
        CardView container;
        ImageView imageView;
        TextView imageTextView;
        TextView nameView;

        public GridViewHolder(final View v) {
            super(v);

            container = v.findViewById(R.id.recent_radio_layout);
            imageView = v.findViewById(R.id.recent_radio_image);
            imageTextView = v.findViewById(R.id.recent_radio_image_text);
            nameView = v.findViewById(R.id.recent_radio_name);
        }
    }
}
