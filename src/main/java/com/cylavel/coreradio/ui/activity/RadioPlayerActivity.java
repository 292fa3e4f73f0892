/*
 * Shows one radio station received through the intent and controls its playback through a media
 * browser connection to MediaService. onCreate reads the station, builds the browser and the
 * screen, loads the first native ad and may start playback at once. onStart connects the browser,
 * and on connection a MediaControllerCompat is built whose callback keeps the play, stop and
 * progress views and the metadata text matching the session. Play starts the service by intent,
 * while stop goes through the transport controls. Toolbar options and recent-station clicks show a
 * loaded interstitial, or else count the skipped ad and open their target directly.
 */
package com.cylavel.coreradio.ui.activity;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.AlarmRadio;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.ui.adapter.RecentGridAdapter;
import com.cylavel.coreradio.util.CacheUtil;
import com.cylavel.coreradio.util.ColorUtil;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.NativeAdUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.cylavel.coreradio.util.Util;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Flow of playing radio
 * <ol>
 * <li>Initialize UI</li>
 * <li>Initialize MediaBrowser</li>
 * <li>onStart -> Connect to MediaBrowser</li>
 * <li>onConnected -> Register callback</li>
 * <li>onStop -> Unregister callback | Disconnect from MediaBrowser</li>
 * <li>onDestroy -> Dispose recent radios subscription | Destroy the native ad</li>
 * </ol>
 */
public class RadioPlayerActivity extends BaseActivity implements RecentGridAdapter.OnClickListener {
    private static final String TAG = "RadioPlayerActivity";

    /**
     * The injected fields are filled by the app component's inject call in onCreate, so they are
     * null before that call. They are package-visible because RadioPlayerActivity_MembersInjector
     * assigns them directly.
     */
    @Inject
    Gson gson;

    @Inject
    AdManager adManager;

    @Inject
    RadioService radioService;

    @Inject
    FirebaseManager firebaseManager;

    @Inject
    AnalyticsManager analyticsManager;

    @Inject
    PlayerStateManager playerStateManager;

    /**
     * Station taken from the intent. Every listener, both media callbacks and the alarm dialog
     * dereference it without a null check, so the intent must carry it.
     */
    private Radio radio;
    /**
     * Shared with RecentGridAdapter. Its contents are replaced in place, never reassigned, so the
     * adapter keeps reading the same list object.
     */
    private List<Radio> recentRadios = new ArrayList<>();

    // Recently played radios
    private InterstitialAd recentRadioInterstitialAd;
    /**
     * Result of the recently-played query started in initViews. It is disposed in onDestroy so a
     * late result does not touch the views of a destroyed screen.
     */
    private Disposable recentRadiosSubscription;
    /**
     * Set by onClickRecent before any ad is shown and read later by openRecentRadio, which may run
     * from the interstitial's callback rather than straight from the click.
     */
    private Radio selectedRadio;

    // Menu options
    private InterstitialAd sleepTimerInterstitialAd;
    /**
     * Like the other interstitial fields, this is replaced by a fresh load in every onResume and
     * stays null until the first onResume.
     */
    private InterstitialAd alarmClockInterstitialAd;

    // Controls
    private ImageView playButton;
    /**
     * Visibility of these three views is switched only by
     * mediaControllerCallback.onPlaybackStateChanged, so at most one of play, stop and progress
     * shows at a time.
     */
    private ImageView stopButton;
    private ProgressBar progressBar;
    /**
     * Written by initViews with the cached description, then overwritten by both media callbacks
     * while this station is the active one.
     */
    private TextView metadataView;

    // Ad
    private CountDownTimer refreshTimer;
    /**
     * Assigned in initViews. loadNativeAd may narrow its width, and populateNativeAd swaps its
     * single child on each refresh.
     */
    private ViewGroup nativeAdContainer;
    /**
     * The ad currently on screen. It is destroyed when a newer ad replaces it or in onDestroy.
     */
    private UnifiedNativeAd nativeAd;

    // Media
    private MediaBrowserCompat mediaBrowser;
    /**
     * Null until onConnected succeeds. The stop button does nothing until then.
     */
    private MediaControllerCompat.TransportControls transportControls;


    /**
     * The order matters: the content view must exist before initViews looks up views, injection
     * must happen before analyticsManager is used, and radio must be read before initViews
     * dereferences it. The browser is only built here; it connects in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);
        ((App) getApplication()).getAppComponent().inject(this);
        analyticsManager.sendScreenView(AnalyticsManager.SCREEN_RADIO_PLAYER_ACTIVITY);

        // Get the transferred radio object
        radio = getIntent().getParcelableExtra(Constants.INTENT_DOMAIN_RADIO);

        // Initiate the MediaBrowserCompat to manage the MediaService
        ComponentName componentName = new ComponentName(this, MediaService.class);
        // connectionCallback is a field initializer, so it is already set when onCreate passes it
        // here.
        mediaBrowser = new MediaBrowserCompat(this, componentName, connectionCallback, null);

        // initViews must run before loadNativeAd, because loadNativeAd reads nativeAdContainer,
        // which initViews assigns.
        initViews();
        loadNativeAd();
        // Quick play starts only when quick play is on and either the Wi-Fi-only preference is off
        // or Wi-Fi is available. For example, with Wi-Fi-only on while on mobile data, the
        // condition is false || false, so nothing starts. Unlike the play button, no general
        // network check is made here.
        if ((!UserPreferencesUtil.getWifiPreference(getApplicationContext())
                || Util.isNetworkWifiAvailable(getApplicationContext()))
                && UserPreferencesUtil.isQuickPlayOn(getApplicationContext())) {
            startService(IntentUtil.getStartPlayIntent(getApplicationContext(), radio));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A failed connect is only logged. transportControls then stays null and the buttons keep
        // their laid-out state.
        try {
            if (mediaBrowser != null) {
                mediaBrowser.connect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Connect to MediaBrowser failed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each interstitial is loaded with the method that opens its target as its callback, so
        // showing the ad later leads on to that target.
        recentRadioInterstitialAd = adManager.loadInterstitialAd(AdManager.INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM, this::openRecentRadio);
        sleepTimerInterstitialAd = adManager.loadInterstitialAd(AdManager.INTERSTITIAL_SLEEP_TIMER, this::openSleepTimer);
        alarmClockInterstitialAd = adManager.loadInterstitialAd(AdManager.INTERSTITIAL_ALARM_CLOCK, this::openAlarmClock);
        // The native ad refresh that onPause cancelled starts again with a full 30 seconds.
        if (refreshTimer != null) {
            // Cancelling first keeps a timer that is still counting from running a second
            // countdown alongside the restarted one.
            refreshTimer.cancel();
            refreshTimer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The controller is the one stored in onConnected and is null if the connection never
        // completed. Unregistering before disconnecting stops state callbacks reaching a stopped
        // screen.
        if (MediaControllerCompat.getMediaController(this) != null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(mediaControllerCallback);
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The query may still be in flight; disposing it drops a result that would otherwise
        // update views after destroy.
        if (recentRadiosSubscription != null && !recentRadiosSubscription.isDisposed()) {
            recentRadiosSubscription.dispose();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Both toolbar options follow the same rule: show the interstitial if it is loaded, otherwise
     * report the skipped display with incrementInterstitialAdCount and open the target directly.
     * Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_sleep_timer) {
            if (sleepTimerInterstitialAd != null && sleepTimerInterstitialAd.isLoaded()) {
                sleepTimerInterstitialAd.show();
            } else {
                adManager.incrementInterstitialAdCount(AdManager.INTERSTITIAL_SLEEP_TIMER);
                openSleepTimer();
            }
            return true;
        } else if (itemId == R.id.action_alarm_clock) {
            if (alarmClockInterstitialAd != null && alarmClockInterstitialAd.isLoaded()) {
                alarmClockInterstitialAd.show();
            } else {
                adManager.incrementInterstitialAdCount(AdManager.INTERSTITIAL_ALARM_CLOCK);
                openAlarmClock();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_radio_player, menu);
        return true;
    }

    /**
     * Used to handle recent radios actions when user click the recent radio
     *
     * @param radio The radio that was clicked
     */
    @Override
    public void onClickRecent(Radio radio) {
        // Set the new radio to open
        selectedRadio = radio;
        // If ad available show if not continue without it
        if (recentRadioInterstitialAd != null && recentRadioInterstitialAd.isLoaded()) {
            recentRadioInterstitialAd.show();
        } else {
            // The missed ad is still reported to adManager before the station opens without it.
            adManager.incrementInterstitialAdCount(AdManager.INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM);
            openRecentRadio();
        }
    }

    /**
     * Call when an recent radio is selected to open
     */
    private void openRecentRadio() {
        // Relies on selectedRadio having been set by onClickRecent, the only place that assigns
        // it.
        analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_RECENT_RADIO_SELECTED, selectedRadio.getName());
        firebaseManager.logEventViewRadio(FirebaseManager.EVENT_SOURCE_RADIO_PLAYER_RECENTLY_PLAYED_LIST, selectedRadio.getName());
        // Opens a new player for the chosen station and finishes this one, so Back does not return
        // to the previous station's player.
        startActivityForResult(IntentUtil.getRadioPlayerActivityIntent(getApplicationContext(), selectedRadio), Constants.REQUEST_CODE_RADIO_SELECTED);
        finish();
    }

    /**
     * Call when sleep timer option should be shown
     */
    private void openSleepTimer() {
        analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_SLEEP_TIMER_SELECTED);
        firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_RADIO_PLAYER, FirebaseManager.EVENT_TOOLBAR_SLEEP_TIMER);
        startActivity(IntentUtil.getSleepTimerActivityIntent(getApplicationContext()));
    }

    /**
     * Call when alarm clock should be shown. If an alarm is already set, the user can choose
     * between viewing the current alarm and setting a new one
     */
    private void openAlarmClock() {
        analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_ALARM_CLOCK_SELECTED);
        firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_RADIO_PLAYER, FirebaseManager.EVENT_TOOLBAR_ALARM_CLOCK);
        // The alarm is stored as a JSON string. Null or an empty string means no alarm is set;
        // anything else is parsed with Gson into AlarmRadio.
        String radioAlarmClock = UserPreferencesUtil.getAlarmRadio(getApplicationContext());
        AlarmRadio alarmRadio = radioAlarmClock != null && !radioAlarmClock.equals("") ?
                gson.fromJson(radioAlarmClock, AlarmRadio.class) : null;
        if (alarmRadio != null) {
            CharSequence[] items = {getString(R.string.alarm_clock_view_current_alarm), getString(R.string.alarm_clock_set_new_alarm)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // which is the index into items: 0 opens the existing alarm, and any other index
            // starts a new alarm for the current station.
            builder.setItems(items, (dialogInterface, which) -> {
                startActivity(which == 0 ?
                        IntentUtil.getExistentAlarmClockActivityIntent(getApplicationContext())
                        : IntentUtil.getNewAlarmClockActivityIntent(getApplicationContext(), radio));
                dialogInterface.dismiss();
            });
            builder.show();
        } else {
            startActivity(IntentUtil.getNewAlarmClockActivityIntent(getApplicationContext(), radio));
        }
    }

    /**
     * Looks up every view, fills the header from radio, wires all button listeners and starts the
     * recently-played query. Requires radio and the injected services to be set, and is called
     * once from onCreate.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView shareButton = findViewById(R.id.player_controls_share);
        playButton = findViewById(R.id.player_play_action);
        stopButton = findViewById(R.id.player_stop_action);
        progressBar = findViewById(R.id.player_controls_progress_bar);
        ImageView favoriteButton = findViewById(R.id.player_controls_favorite);
        LinearLayout layoutRecentRadios = findViewById(R.id.player_recent_radios);
        RecyclerView recentRadioRecyclerView = findViewById(R.id.player_recent_radios_recycle_view);
        TextView moreButton = findViewById(R.id.recent_radio_more);
        ImageView headerImage = findViewById(R.id.player_header_image);
        nativeAdContainer = findViewById(R.id.layout_native_ad);

        // Toolbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Header
        TextView header = findViewById(R.id.player_header_name);
        header.setText(radio.getName());

        // Header metadata
        metadataView = findViewById(R.id.player_header_metadata);
        // The description is compared with equals, so CacheUtil.getRadioDescription is expected to
        // return a non-null string. An empty description leaves the text blank.
        String metadata = CacheUtil.getRadioDescription(radio);
        if (!metadata.equals("")) {
            metadataView.setText(metadata);
        } else {
            metadataView.setText("");
        }

        // A resource ID of 0 means no drawable was found for this station, so the name-based color
        // is used instead.
        int radioResId = CacheUtil.getRadioIdentifierDrawable(getApplicationContext(), radio);
        FrameLayout radioPlayerLayout = findViewById(R.id.radio_player_layout);
        if (radioResId != 0) {
            // Create blurry image
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at 1/32 of each side shrinks a 512×512 image to 16×16. Stretched over the
            // whole layout as a background, it looks blurred.
            options.inSampleSize = 32;
            // Canvas needs a mutable bitmap to draw into; without this flag the decoded bitmap
            // could not be tinted.
            options.inMutable = true;
            Bitmap bitmapSrc = BitmapFactory.decodeResource(getResources(), radioResId, options);
            Canvas canvas = new Canvas(bitmapSrc);
            // Paints the overlay color over the whole small bitmap, darkening or tinting it behind
            // the header.
            canvas.drawColor(ContextCompat.getColor(this, R.color.radio_player_header_overlay));

            radioPlayerLayout.setBackground(new BitmapDrawable(getResources(), bitmapSrc));
            headerImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), radioResId));
            headerImage.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        } else {
            // Uses the name's first character to pick a color, so the name must be non-empty here.
            int radioColor = ColorUtil.getColor(getApplicationContext(), radio.getName().toCharArray()[0]);
            radioPlayerLayout.setBackgroundColor(radioColor);
            headerImage.setBackgroundColor(radioColor);
        }

        // Player controls
        shareButton.setOnClickListener(view -> {
            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_SHARE_RADIO, radio.getName());
            firebaseManager.logEventShareRadio("radio_player", radio.getName());
            startActivity(IntentUtil.getShareRadioIntent(getApplicationContext(), radio));
        });
        // Play checks for any network first, then for Wi-Fi when the Wi-Fi-only preference is on.
        // Only when both pass does it log and start the service. The buttons change later through
        // the playback state callback, not here.
        playButton.setOnClickListener(view -> {
            if (!Util.isNetworkAvailable(getApplicationContext())) {
                Toast.makeText(this, getString(R.string.message_error_loading_radio_no_internet), Toast.LENGTH_SHORT).show();
            } else if (UserPreferencesUtil.getWifiPreference(getApplicationContext()) && !Util.isNetworkWifiAvailable(getApplicationContext())) {
                Toast.makeText(this, getString(R.string.message_error_loading_radio_no_wifi), Toast.LENGTH_SHORT).show();
            } else {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_PLAY_RADIO_FROM_RADIO_PLAYER, radio.getName());
                firebaseManager.logEventPlay("radio_player", radio.getName());
                startService(IntentUtil.getStartPlayIntent(getApplicationContext(), radio));
            }
        });
        // Stop goes through the session's transport controls and does nothing until onConnected
        // has set them.
        stopButton.setOnClickListener(view -> {
            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_STOP_RADIO_FROM_RADIO_PLAYER, radio.getName());
            firebaseManager.logEventStop("radio_player", radio.getName());
            if (transportControls != null) {
                transportControls.stop();
            }
        });
        favoriteButton.setImageDrawable(radioService.isFavorite(radio.getId()) ?
                ContextCompat.getDrawable(this, R.drawable.ic_radio_player_bookmark_on) :
                ContextCompat.getDrawable(this, R.drawable.ic_radio_player_bookmark_off));
        // Each click asks radioService for the current favorite state rather than keeping a local
        // flag, then toggles it and swaps the icon to match.
        favoriteButton.setOnClickListener(view -> {
            if (radioService.isFavorite(radio.getId())) {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_REMOVE_RADIO_FROM_FAVORITES, radio.getName());
                firebaseManager.logEventRemoveFromFavorites("radio_player", radio.getName());
                radioService.removeFromFavorite(radio);
                Toast.makeText(this, getString(R.string.message_radio_player_removed_favorites), Toast.LENGTH_SHORT).show();
                favoriteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_radio_player_bookmark_off));
            } else {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_ADD_RADIO_FROM_FAVORITES, radio.getName());
                firebaseManager.logEventAddToFavorites(radio.getName());
                radioService.addToFavorite(radio);
                Toast.makeText(this, getString(R.string.message_radio_player_added_favorites), Toast.LENGTH_SHORT).show();
                favoriteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_radio_player_bookmark_on));
            }
        });

        // Recent played radios
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        RecentGridAdapter recentGridAdapter = new RecentGridAdapter(this, recentRadios);
        recentRadioRecyclerView.setAdapter(recentGridAdapter);
        recentRadioRecyclerView.setLayoutManager(layoutManager);
        // The list scrolls horizontally inside the page, so nested scrolling is turned off.
        recentRadioRecyclerView.setNestedScrollingEnabled(false);
        // The query runs on the IO scheduler and delivers on the main thread, because the result
        // touches views. Errors are ignored, which leaves the adapter's list empty.
        recentRadiosSubscription = radioService.getRecentlyPlayed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Radio>>() {
                    @Override
                    public void onSuccess(List<Radio> radios) {
                        updateRecentRadios(radios);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // A null or empty result hides the whole recent section. Otherwise it copies
                    // the result into the shared list and notifies the adapter. The parameter
                    // shadows the field, hence the qualified RadioPlayerActivity.this reference.
                    public void updateRecentRadios(List<Radio> recentRadios) {
                        if (recentRadios == null || recentRadios.size() == 0) {
                            layoutRecentRadios.setVisibility(View.GONE);
                        } else {
                            RadioPlayerActivity.this.recentRadios.clear();
                            RadioPlayerActivity.this.recentRadios.addAll(recentRadios);
                            recentGridAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // Opens the full recent list and finishes this player.
        moreButton.setOnClickListener(view -> {
            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_BUTTON_MORE_RECENT_RADIOS_SELECTED);
            firebaseManager.logEventButtonMoreRadioPlayer();
            startActivity(IntentUtil.getRecentRadiosActivityIntent(getApplicationContext()));
            finish();
        });
    }

    /**
     * Inflate native ad into UI from Ad Manager
     */
    private void loadNativeAd() {
        // Limit the ad width to 720dp
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPx = displayMetrics.widthPixels;
        // Converts pixels to dp with px / (dpi / 160). For example, 2560 px at 320 dpi is 1280 dp,
        // which is over the cap, while 1440 px at 320 dpi is exactly 720 dp and is left alone.
        float widthDp = widthPx / (displayMetrics.densityDpi / 160f);
        if (widthDp > 720) {
            ViewGroup.LayoutParams layoutParams = nativeAdContainer.getLayoutParams();
            // Sets the width back in pixels as dpi × 720 / 160, with the multiplication first in
            // integer math. For example, 320 dpi gives 1440 px and 420 dpi gives 1890 px.
            layoutParams.width = displayMetrics.densityDpi * 720 / DisplayMetrics.DENSITY_DEFAULT;
            nativeAdContainer.setLayoutParams(layoutParams);
        }
        // Build and show ad
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .build();
        // The lambda's nativeAd parameter shadows the field; populateNativeAd assigns the field
        // once the new ad is shown.
        AdLoader adLoader = adManager.getNativeAdLoaderBuilder(AdManager.NATIVE_RADIO_PLAYER).forUnifiedNativeAd(nativeAd -> populateNativeAd(nativeAd))
                .withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAd(adManager.buildAdRequest());
        // Every load starts a new 30-second timer whose onFinish calls this method again, so ads
        // keep refreshing in a chain. onPause cancels the current timer and onResume starts it
        // again. Only this method makes a new one.
        refreshTimer = startNativeAdRefresh();
    }


    /**
     * Inflate the native ad layout with background and attach it to the ad container
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd) {
        // Inflated without attaching, because the layout is added into adView, not straight into
        // the container.
        View rootLayout = LayoutInflater.from(this).inflate(R.layout.native_ad_with_background, nativeAdContainer, false);
        View headlinePlaceholder = rootLayout.findViewById(R.id.native_ad_headline_placeholder);
        View bodyPlaceholder = rootLayout.findViewById(R.id.native_ad_body_placeholder);
        ImageView imageView = rootLayout.findViewById(R.id.native_ad_image);
        TextView headlineView = rootLayout.findViewById(R.id.native_ad_headline);
        TextView bodyView = rootLayout.findViewById(R.id.native_ad_body);
        TextView callToActionView = rootLayout.findViewById(R.id.native_ad_call_to_action_button);
        // The ad view wraps the layout so the headline, body and call-to-action views can be
        // registered with the ad.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(this);

        // Remove placeholders
        headlinePlaceholder.setVisibility(View.GONE);
        bodyPlaceholder.setVisibility(View.GONE);

        // Set image
        if (!NativeAdUtil.setImageFromIcon(getApplicationContext(), imageView, nativeAd)) {
            if (!NativeAdUtil.setImageFromImages(getApplicationContext(), imageView, nativeAd)) {
                Log.w(TAG, "Cannot find image to associated to UnifiedAd");
            }
        }

        // Set texts
        if (headlineView != null) {
            adView.setHeadlineView(headlineView);
            headlineView.setText(nativeAd.getHeadline());
            headlineView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (bodyView != null) {
            adView.setBodyView(bodyView);
            bodyView.setText(nativeAd.getBody());
            bodyView.setTextColor(ContextCompat.getColor(this, R.color.white_fading));
        }
        if (callToActionView != null) {
            adView.setCallToActionView(callToActionView);
            callToActionView.setText(nativeAd.getCallToAction());
        }

        // Attach the ad
        adView.setNativeAd(nativeAd);
        adView.addView(rootLayout);
        // Replaces the ad from any earlier refresh instead of stacking ad views in the container,
        // and destroys the replaced ad.
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
    }

    /**
     * Reloads the native ad after 30 seconds
     */
    private CountDownTimer startNativeAdRefresh() {
        // Counts down 30000 ms with ticks every 1000 ms. The ticks do nothing; only onFinish
        // matters.
        return new CountDownTimer(30000L, 1000) {
            @Override
            public void onTick(long l) {
                // No need to implement
            }

            @Override
            public void onFinish() {
                loadNativeAd();
            }
        }.start();
    }

    /**
     * Callback for the MediaBrowserCompat connection. Once connected, a media controller is
     * created from the session token and the UI is updated with the current state.
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();

            // Any failure while building the controller is only logged, which leaves
            // transportControls null and the buttons in their laid-out state.
            try {
                // Get the token for the MediaSession
                MediaSessionCompat.Token token = mediaBrowser.getSessionToken();

                // Create a MediaControllerCompat
                MediaControllerCompat mediaController = new MediaControllerCompat(RadioPlayerActivity.this, token);

                // Register a controller-specific callback, this callback will handle the changes made to the controller
                mediaController.registerCallback(mediaControllerCallback);

                // Save the controller
                MediaControllerCompat.setMediaController(RadioPlayerActivity.this, mediaController);

                // Save the transport controls
                transportControls = mediaController.getTransportControls();

                // Update UI
                boolean isActiveRadio = playerStateManager.getActiveRadio() == radio.getId();
                if (isActiveRadio) {
                    MediaMetadataCompat mediaMetadataCompat = mediaController.getMetadata();
                    // The artist field carries the now-playing text. If it is null or empty, the
                    // cached description is shown instead.
                    String metadata = mediaMetadataCompat != null ? mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) : null;
                    if (metadata == null || metadata.equals("")) {
                        String description = CacheUtil.getRadioDescription(radio);
                        if (!description.equals("")) {
                            metadataView.setText(description);
                        } else {
                            metadataView.setText("");
                        }
                    } else {
                        metadataView.setText(metadata);
                    }
                }

                // Update state
                PlaybackStateCompat playbackStateCompat = mediaController.getPlaybackState();
                // Pushes the session's current state through the same callback, so the buttons are
                // correct even if playback started before this screen connected.
                mediaControllerCallback.onPlaybackStateChanged(playbackStateCompat);
            } catch (Exception e) {
                Log.e(TAG, "Error onConnect the MediaBrowserCompact");
            }
        }
    };

    /**
     * Registered in onConnected and unregistered in onStop. It updates views directly, so it must
     * receive calls on the main thread.
     */
    private MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);

            boolean isActiveRadio = playerStateManager.getActiveRadio() == radio.getId();
            // If another station is active, or the state is null, the state is treated as
            // STATE_NONE. For example, while station A plays, the screen for station B shows its
            // play button.
            int newState = isActiveRadio && state != null ? state.getState() : PlaybackStateCompat.STATE_NONE;

            switch (newState) {
                case PlaybackStateCompat.STATE_BUFFERING:
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                // After an error the play button is shown again so the user can retry.
                case PlaybackStateCompat.STATE_ERROR:
                    Toast.makeText(RadioPlayerActivity.this, getString(R.string.message_error_loading_radio),
                            Toast.LENGTH_SHORT)
                            .show();
                    // If is error, we just allow the user to try again
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                // Covers STATE_NONE, stopped, paused and every other state: only play is shown.
                default:
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            // A null metadata object is ignored, leaving the current text in place.
            if (metadata != null) {
                String metadataAsString = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
                boolean isActiveRadio = playerStateManager.getActiveRadio() == radio.getId();
                if (isActiveRadio) {
                    // Only update the metadata view if the player is within the same ID otherwise
                    // it would rewrite the information when the player is stopped
                    if (metadataAsString == null || metadataAsString.equals("")) {
                        String description = CacheUtil.getRadioDescription(radio);
                        if (!description.equals("")) {
                            metadataView.setText(description);
                        } else {
                            metadataView.setText("");
                        }
                    } else {
                        metadataView.setText(metadataAsString);
                    }
                }
            }
        }
    };

}
