/*
 * Shows the user's recently played radios in a list and lets them open or remove one. onCreate
 * injects dependencies, builds the RecyclerView with a divider that follows the night-mode
 * preference, and then calls loadRecentRadios. loadRecentRadios fetches the history from
 * RadioService on the io scheduler and either hands the list to RecentAdapter or swaps in the
 * empty view. The adapter calls back into onSelect and onRemove, and a removal reloads the list.
 * The subscription is kept in a field so onDestroy can dispose it.
 */
package com.cylavel.coreradio.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.ui.adapter.RecentAdapter;
import com.cylavel.coreradio.ui.listener.OnRadioActionListener;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class RecentRadiosActivity extends BaseActivity implements OnRadioActionListener {

    private RecyclerView recyclerView;
    private RecentAdapter adapter;
    private TextView emptyView;
    /**
     * Holds the latest history subscription so onDestroy can dispose it and a result arriving
     * after the activity is gone does not touch its views.
     */
    private Disposable disposable;

    @Inject
    RadioService radioService;
    @Inject
    FirebaseManager firebaseManager;
    @Inject
    AnalyticsManager analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_radios);
        ((App) getApplication()).getAppComponent().inject(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        analyticsManager.sendScreenView(AnalyticsManager.SCREEN_RECENT_RADIO_LIST_ACTIVITY);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        final DividerItemDecoration itemDecorator = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // Picks the dark or light divider drawable to match the stored night-mode preference.
        if (UserPreferencesUtil.isNightModeActive(this)) {
            itemDecorator.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_generic_dark_line_divider));
        } else {
            itemDecorator.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_generic_light_line_divider));
        }
        // The activity is both the adapter's context and its OnRadioActionListener, so row taps
        // and removals arrive in onSelect and onRemove.
        adapter = new RecentAdapter(this, this, AdManager.NATIVE_RECENT_RADIO_LIST);
        recyclerView = findViewById(R.id.recent_radios_recycle_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecorator);
        emptyView = findViewById(R.id.recent_radios_list_empty);
        // Loading starts only after recyclerView and emptyView are assigned, because both result
        // callbacks use them.
        loadRecentRadios();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recent_radios, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // dispose is called only on a live subscription; one that has already completed or been
        // disposed is left alone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSelect(Radio radio) {
        // A null radio is ignored and nothing is logged or opened. Otherwise the choice is logged
        // to both analytics services, the player opens, and finish removes this list from the back
        // stack so Back does not return to it.
        if (radio != null) {
            // Log & Analyze
            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_RECENT_RADIO_LIST_SELECTED, radio.getName());
            firebaseManager.logEventViewRadio(FirebaseManager.EVENT_SOURCE_RECENTLY_PLAYED_LIST, radio.getName());
            // Open Radio Player Activity
            startActivity(IntentUtil.getRadioPlayerActivityIntent(getApplicationContext(), radio));
            // Closing activity
            finish();
        }
    }

    @Override
    public void onRemove(Radio radio) {
        if (radio != null) {
            // Analytics
            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_REMOVE_RADIO_FROM_RECENT_RADIOS, radio.getName());
            // Firebase Analytics
            firebaseManager.logEventRemoveFromRecent(radio.getName());
            // Remove
            radioService.removeFromHistory(radio);
            // Reloading queries the history again so the removed radio disappears, and the result
            // goes through the same showRadios path as the first load.
            loadRecentRadios();
        }
    }

    private void loadRecentRadios() {
        // The query runs on the io scheduler and delivers on the main thread, because the callback
        // touches views.
        disposable = radioService.getRecentlyPlayed().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<List<Radio>>() {

            @Override
            public void onSuccess(List<Radio> radios) {
                showRadios(radios);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load shows the empty view, as an empty history does.
                showRadios(null);
            }

            public void showRadios(List<Radio> radios) {
                // Rows are shown only for a non-null list with at least one item and an existing
                // adapter. A null or empty list, for example zero recent radios or a failed query,
                // hides the RecyclerView and shows the empty view instead.
                if (radios != null && radios.size() > 0 && adapter != null) {
                    // This is RecentAdapter's own overload that takes the new list, not the
                    // no-argument RecyclerView method.
                    adapter.notifyDataSetChanged(radios);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
