/*
 * Shows all valid radios from RadioService in a RecyclerView and narrows them with the toolbar
 * SearchView. The lifecycle matches the favorites tab: injection in onCreate, adapter and first
 * load in onCreateView, an interstitial fetched on every onResume, and one Rx subscription in
 * disposable that a reload or onDestroy cancels. A tap stores selectedRadio and reaches the player
 * through the ad or directly. Every text change or submit goes straight to the adapter's filter,
 * and closing the search clears it.
 */
package com.cylavel.coreradio.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.ui.adapter.RadioAdapter;
import com.cylavel.coreradio.ui.listener.OnRadioActionListener;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.google.android.gms.ads.InterstitialAd;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Home tab listing every radio in the stored sort order. The toolbar's search narrows the list by
 * the radios' search terms.
 */
public class RadiosFragment extends Fragment implements OnRadioActionListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private RadioAdapter adapter;
    private Disposable disposable;
    private InterstitialAd interstitialAd;
    private Radio selectedRadio;

    @Inject
    AdManager adManager;
    @Inject
    RadioService radioService;
    @Inject
    FirebaseManager firebaseManager;
    @Inject
    AnalyticsManager analyticsManager;

    public static RadiosFragment newInstance() {
        return new RadiosFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getAppComponent().inject(this);
        // Without this, onCreateOptionsMenu is never called for this fragment and the search
        // listeners are never attached.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radios, container, false);
        // This fragment is the row listener, and the native ad key sets the list's ad slot.
        adapter = new RadioAdapter(getActivity(), this, AdManager.NATIVE_RADIO_LIST);
        RecyclerView recyclerView = view.findViewById(R.id.radios_recycle_view);
        recyclerView.setAdapter(adapter);
        // The adapter is assigned above, so this first load is not skipped.
        refreshRadios();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad's close callback opens the player, so the player follows the ad.
        interstitialAd = adManager.loadInterstitialAd(AdManager.INTERSTITIAL_RADIO_ITEM, this::openRadioPlayer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // This method inflates no menu, so the item is found only if the menu already holds it.
        // Otherwise no search listener is set and the list stays unfiltered.
        if (searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
        }
    }

    /**
     * Loads the radios again in the sort order stored in the preferences.
     */
    public void refreshRadios() {
        // Null until onCreateView has run; a refresh before that does nothing.
        if (adapter == null) {
            return;
        }
        // Cancels a running load so a stale result cannot replace a newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        int sortOrder = UserPreferencesUtil.getOrderListPreference(getActivity().getApplicationContext());
        disposable = radioService.getValidRadios(sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Radio>>() {
                    @Override
                    public void onSuccess(List<Radio> radios) {
                        // There is no empty-state view on this tab; an empty result just leaves
                        // the list empty.
                        adapter.notifyDataSetChanged(radios);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void onSelect(Radio radio) {
        selectedRadio = radio;
        analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_RADIO_SELECTED, radio.getName());
        firebaseManager.logEventViewRadio(FirebaseManager.EVENT_SOURCE_RADIO_LIST, radio.getName());
        // When no ad is ready, the slot's count goes up and the player opens without an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            adManager.incrementInterstitialAdCount(AdManager.INTERSTITIAL_RADIO_ITEM);
            openRadioPlayer();
        }
    }

    @Override
    public void onRemove(Radio radio) {
    }

    /**
     * Started from the activity, so HomeActivity.onActivityResult receives the request code and
     * refreshes the favorites when the player closes.
     */
    private void openRadioPlayer() {
        getActivity().startActivityForResult(
                IntentUtil.getRadioPlayerActivityIntent(getActivity().getApplicationContext(), selectedRadio),
                Constants.REQUEST_CODE_RADIO_SELECTED);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit applies the same filter as typing. Returning false leaves the SearchView's
        // default submit handling in place.
        adapter.setFilter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Called on every keystroke, so the list narrows while the user types. An empty string is
        // passed to the adapter unchanged.
        adapter.setFilter(newText);
        return false;
    }

    @Override
    public boolean onClose() {
        // flushFilter drops the query so the full list comes back. false lets the SearchView clear
        // and collapse itself as usual.
        adapter.flushFilter();
        return false;
    }
}
