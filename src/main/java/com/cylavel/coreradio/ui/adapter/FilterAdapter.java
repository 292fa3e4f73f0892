/*
 * Lists filters by name with a station count under each, lets the user narrow them by a text
 * query, and reports a tapped filter to the Listener. It keeps a full list and a shown list. At
 * first both fields point to the caller's list. setFilter swaps in a new list of matches,
 * flushFilter restores a copy of the full list, and notifyDataSetChanged(List) replaces the
 * contents. Each of these ends by refreshing the whole RecyclerView.
 */
package com.cylavel.coreradio.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private Listener listener;
    private List<Filter> allFilters;
    private List<Filter> visibleFilters;

    public interface Listener {
        public void onFilterSelected(Filter filter);
    }

    public FilterAdapter(final Listener listener, final List<Filter> filters) {
        this.listener = listener;
        // The caller's list is kept by reference, not copied, so notifyDataSetChanged(List) clears
        // and refills that same list.
        this.allFilters = filters;
        this.visibleFilters = this.allFilters;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_adapter_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Filter filter = visibleFilters.get(position);
        // The click listener is set again on every bind because holders are recycled and must
        // report the filter now at this position.
        holder.container.setOnClickListener(view -> listener.onFilterSelected(filter));

        final String name = filter.getName();
        holder.titleView.setText(name);

        // A count of exactly 1 picks the singular string; any other count, including 0, picks the
        // plural one. The chosen string is then used as a format pattern that receives the count.
        String stationLabel = filter.getAmountOfRadios() == 1 ? holder.container.getContext().getString(R.string.label_station) : holder.container.getContext().getString(R.string.label_stations);
        String metaData = String.format(Locale.getDefault(), stationLabel, filter.getAmountOfRadios());
        holder.metadataView.setText(metaData);
    }

    @Override
    public int getItemCount() {
        return visibleFilters.size();
    }

    public void notifyDataSetChanged(List<Filter> items) {
        // While both fields still point to one list, the second clear empties the items just added
        // and the second addAll puts them back, so the list holds the items once; after setFilter
        // they are separate lists and each gets the items.
        allFilters.clear();
        allFilters.addAll(items);
        visibleFilters.clear();
        visibleFilters.addAll(items);
        notifyDataSetChanged();
    }

    public void flushFilter() {
        // visibleFilters may be the same list as allFilters, so copy instead of clearing
        visibleFilters = new ArrayList<>(allFilters);
        notifyDataSetChanged();
    }

    /**
     * Keeps filters whose name contains the query, ignoring case, e.g. query "ROCK" keeps "Classic
     * Rock"; an empty query keeps every filter. Building a new list leaves allFilters whole, so
     * flushFilter can restore it.
     */
    public void setFilter(final String filter) {
        visibleFilters = new ArrayList<>();
        for (final Filter filteredItem : allFilters) {
            if (filteredItem.getName().toLowerCase().contains(filter.toLowerCase())) {
                visibleFilters.add(filteredItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's container, which takes the click, and the title and count views, found once
     * when the row is inflated.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView titleView;
        TextView metadataView;

        ViewHolder(final View v) {
            super(v);

            container = v.findViewById(R.id.row_filter);
            titleView = v.findViewById(R.id.filter_title);
            metadataView = v.findViewById(R.id.filter_metadata);
        }
    }
}
