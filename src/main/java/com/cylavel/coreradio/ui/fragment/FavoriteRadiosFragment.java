/*
 * Lists the user's favorite radios in a RecyclerView and swaps it for the empty-state text when
 * the service returns none. Dependencies are injected in onCreate. onCreateView builds the adapter
 * and starts the first load through refreshRadios. Each onResume fetches an interstitial and
 * passes openRadioPlayer as its callback. A tap stores the radio, logs it, then shows the loaded
 * ad or opens the player at once, and a removal reloads the list. The single Rx subscription is
 * kept in disposable, so a reload or onDestroy can cancel it.
 */
package com.cylavel.coreradio.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.ui.adapter.FavoriteAdapter;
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
 * Home tab listing the favorite radios with their play counts. The row menu removes a favorite;
 * with none, a text says so.
 */
public class FavoriteRadiosFragment extends Fragment implements OnRadioActionListener {

    private FavoriteAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private Disposable disposable;
    private InterstitialAd interstitialAd;
    /**
     * Set by onSelect before the player is opened. openRadioPlayer reads it later, possibly from
     * the ad callback, so it must still hold the tapped radio then.
     */
    private Radio selectedRadio;

    @Inject
    AdManager adManager;
    @Inject
    RadioService radioService;
    @Inject
    FirebaseManager firebaseManager;
    @Inject
    AnalyticsManager analyticsManager;

    public static FavoriteRadiosFragment newInstance() {
        return new FavoriteRadiosFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_radios, container, false);
        // Passing this as listener routes the row taps and menu removals to onSelect and onRemove.
        adapter = new FavoriteAdapter(getActivity(), this, AdManager.NATIVE_FAVORITE_RADIO_LIST);
        recyclerView = view.findViewById(R.id.favorite_radios_recycle_view);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.favorite_radios_list_empty);
        // The adapter is assigned just above, so refreshRadios does not take its early return
        // here.
        refreshRadios();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is replaced on every resume with what the manager returns. onSelect shows it
        // only when it reports isLoaded().
        interstitialAd = adManager.loadInterstitialAd(AdManager.INTERSTITIAL_FAVORITE_RADIO_ITEM, this::openRadioPlayer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load still in flight, so its onSuccess never touches views of a destroyed
        // fragment.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Loads the favorites again in the sort order stored in the preferences.
     */
    public void refreshRadios() {
        // Null until onCreateView has run, for example when the activity refreshes a tab whose
        // view is not built yet. Nothing is loaded then.
        if (adapter == null) {
            return;
        }
        // Only one load is kept. A refresh during a running load cancels it, so an older, slower
        // result cannot overwrite the newer list.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        int sortOrder = UserPreferencesUtil.getOrderListPreference(getActivity().getApplicationContext());
        // The query runs on the io scheduler and the result is delivered on the main thread, where
        // the adapter and views may be changed.
        disposable = radioService.getFavoriteRadios(sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Radio>>() {
                    @Override
                    public void onSuccess(List<Radio> radios) {
                        adapter.notifyDataSetChanged(radios);
                        // An empty list hides the RecyclerView and shows emptyView, and a
                        // non-empty one does the reverse, so after each load exactly one of them
                        // is visible.
                        boolean empty = radios.isEmpty();
                        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void onSelect(Radio radio) {
        selectedRadio = radio;
        analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_FAVORITE_RADIO_SELECTED, radio.getName());
        firebaseManager.logEventViewRadio(FirebaseManager.EVENT_SOURCE_FAVORITES_LIST, radio.getName());
        // While the ad is null (before the first onResume) or not yet loaded, the player opens
        // directly and the manager's count for this slot goes up instead.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            adManager.incrementInterstitialAdCount(AdManager.INTERSTITIAL_FAVORITE_RADIO_ITEM);
            openRadioPlayer();
        }
    }

    @Override
    public void onRemove(Radio radio) {
        analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_REMOVE_RADIO_FROM_FAVORITES, radio.getName());
        firebaseManager.logEventRemoveFromFavorites(FirebaseManager.EVENT_SOURCE_FAVORITES_LIST, radio.getName());
        // The reload follows straight away and reads the list again with the stored sort order.
        radioService.removeFromFavorite(radio);
        refreshRadios();
    }

    /**
     * Started from the activity, so HomeActivity.onActivityResult receives the request code and
     * refreshes this list when the player closes.
     */
    private void openRadioPlayer() {
        getActivity().startActivityForResult(
                IntentUtil.getRadioPlayerActivityIntent(getActivity().getApplicationContext(), selectedRadio),
                Constants.REQUEST_CODE_RADIO_SELECTED);
    }
}
