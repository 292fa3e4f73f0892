/*
 * Shows the radio stations that match one genre or city filter passed in the launching intent.
 * onCreate injects dependencies, builds the list, reads the filter, and sets the title and a
 * subtitle with the station count. It then starts the repository query that matches the filter
 * type. Results arrive on the main thread and fill the adapter, while a progress bar stands in for
 * the list until the query finishes. The filter type string read in onCreate also decides which
 * tracking events onSelect sends, and onDestroy disposes whichever query subscription was started.
 */
package com.cylavel.coreradio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Filter;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.repository.RadioRepository;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.ui.adapter.RadioAdapter;
import com.cylavel.coreradio.ui.listener.OnRadioActionListener;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class FilterResultActivity extends BaseActivity implements OnRadioActionListener {

    private static final String TAG = "FilterResultActivity";

    /**
     * Read once in onCreate and reused by onSelect to pick the tracking event; it also serves as
     * the extra key under which the Filter itself is stored.
     */
    private String filterType;
    private RadioAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * At most one of these two is assigned, according to the filter type; for any other type both
     * stay null, which onDestroy tolerates.
     */
    private Disposable genreDisposable;
    private Disposable cityDisposable;

    @Inject
    RadioRepository radioRepository;
    @Inject
    FirebaseManager firebaseManager;
    @Inject
    AnalyticsManager analyticsManager;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_result);
        ((App) getApplication()).getAppComponent().inject(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() !=  null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupRecyclerView();

        filterType = getIntent().getStringExtra(Constants.INTENT_DOMAIN_FILTER_TYPE);
        // The Filter parcelable is looked up under the type string itself, so the sender must
        // store it under the same key it passed as the type.
        Filter filter = getIntent().getParcelableExtra(filterType);

        if (filter != null) {
            setTitle(filter.getName());

            // The singular resource is chosen only for exactly one radio; a count of 0 or 5 picks
            // the plural one.
            String stationLabel = filter.getAmountOfRadios() == 1
                    ? getString(R.string.label_station)
                    : getString(R.string.label_stations);
            // The chosen string resource is used as the format pattern, with the count as its
            // argument, formatted in the device's default locale.
            String subtitle = String.format(Locale.getDefault(),
                    stationLabel,
                    filter.getAmountOfRadios());

            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(subtitle);
            }
        }

        // For a type matching neither constant, no query is started and showLoading is never
        // called.
        switch (filterType) {
            case Constants.INTENT_DOMAIN_FILTER_TYPE_GENRE: {
                loadGenreRadios(filter);
                break;
            }
            case Constants.INTENT_DOMAIN_FILTER_TYPE_CITY: {
                loadCityRadios(filter);
                break;
            }
            default: {
                // Type given is not supported
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Lets the adapter refresh its native ad each time the screen comes back to the
            // foreground.
            adapter.refreshNativeAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending result from reaching onSuccess or onError, which would
        // otherwise touch the views and adapter of a destroyed activity.
        if (genreDisposable != null && !genreDisposable.isDisposed()) {
            genreDisposable.dispose();
        }
        if (cityDisposable != null && !cityDisposable.isDisposed()) {
            cityDisposable.dispose();
        }
    }

    @Override
    public void onSelect(final Radio radio) {
        switch (filterType) {
            case Constants.INTENT_DOMAIN_FILTER_TYPE_GENRE: {
                // Send Tracking Event
                analyticsManager.sendEvent(
                        AnalyticsManager.CATEGORY_VIEW,
                        AnalyticsManager.EVENT_GENRE_RADIO_SELECTED,
                        radio.getName());

                firebaseManager.logEventViewRadio(FirebaseManager.EVENT_SOURCE_FILTER_GENRE_RESULT_LIST, radio.getName());
                break;
            }
            case Constants.INTENT_DOMAIN_FILTER_TYPE_CITY: {
                // Send Tracking Event
                analyticsManager.sendEvent(
                        AnalyticsManager.CATEGORY_VIEW,
                        AnalyticsManager.EVENT_CITY_RADIO_SELECTED,
                        radio.getName());

                firebaseManager.logEventViewRadio(FirebaseManager.EVENT_SOURCE_FILTER_CITY_RESULT_LIST, radio.getName());
                break;
            }
            default: {
                // Type given is not supported
                break;
            }
        }

        // The player is opened for result with the same request code for every filter type, after
        // the matching event, if any, has been logged.
        startActivityForResult(IntentUtil.getRadioPlayerActivityIntent(
                getApplicationContext(),
                radio), Constants.REQUEST_CODE_RADIO_SELECTED);
    }

    @Override
    public void onRemove(Radio radio) {
    }

    private void setupRecyclerView() {
        // progress bar
        progressBar = findViewById(R.id.progress_bar_filter_result);

        // divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // The divider drawable follows the night-mode preference as read at setup time.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                UserPreferencesUtil.isNightModeActive(getApplicationContext()) ? R.drawable.bg_generic_dark_line_divider : R.drawable.bg_generic_light_line_divider)
        );

        // recycler view
        adapter = new RadioAdapter(this, this, AdManager.NATIVE_FILTER_RESULT);
        recyclerView = findViewById(R.id.recycler_view_filter_result);
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip a layout pass when data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Hides the list behind the progress bar; the null checks cover views not found in the layout.
     */
    private void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadGenreRadios(Filter filter) {
        // Without an adapter or a filter there is nothing to query or fill, so the loading state
        // is never shown.
        if (adapter == null || filter == null) {
            return;
        }

        showLoading();

        // Load radios
        genreDisposable = radioRepository
                .getByGenre(filter.getId())
                .subscribeOn(Schedulers.io()) // "work" on io thread
                .observeOn(AndroidSchedulers.mainThread()) // "listen" on UIThread
                .subscribeWith(new DisposableSingleObserver<List<Radio>>() {
                    @Override
                    public void onSuccess(final List<Radio> value) {
                        // A null or empty result leaves the adapter's current contents untouched.
                        // Loading is hidden in either case, so the spinner does not stay up.
                        if (value != null && value.size() > 0) {
                            adapter.notifyDataSetChanged(value);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // The error is not reported to the user; the list simply reappears with
                        // whatever it already held.
                        hideLoading();
                    }
                });

    }

    /**
     * Follows the same flow as loadGenreRadios, but queries by city and keeps the subscription in
     * cityDisposable.
     */
    private void loadCityRadios(Filter filter) {
        if (adapter == null || filter == null) {
            return;
        }

        showLoading();

        // Load radios
        cityDisposable = radioRepository
                .getByCity(filter.getId())
                .subscribeOn(Schedulers.io()) // "work" on io thread
                .observeOn(AndroidSchedulers.mainThread()) // "listen" on UIThread
                .subscribeWith(new DisposableSingleObserver<List<Radio>>() {
                    @Override
                    public void onSuccess(final List<Radio> value) {
                        if (value != null && value.size() > 0) {
                            adapter.notifyDataSetChanged(value);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        hideLoading();
                    }
                });
    }

}
